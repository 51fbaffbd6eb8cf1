// Stand-in for the in-house framework's screen contract (not the real framework).
package com.lantalio.patch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface IBaseActFrag {
    Context getContext();

    void qStartActivity(Class<? extends Activity> cls, Bundle extras);
}
