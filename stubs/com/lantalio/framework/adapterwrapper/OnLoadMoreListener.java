// Stand-in for the in-house framework's load-more listener (not the real framework).
package com.lantalio.framework.adapterwrapper;

import android.widget.AdapterView;

public interface OnLoadMoreListener {
    void onLoad(AdapterView<?> adapterView);
}
