// Stand-in for the in-house framework's request listener (not the real framework).
package com.lantalio.patch.task;

public interface NetworkListener {
    /** The request failed before a result could be read. */
    void onNetError(NetworkParam param);

    /** param.result holds the parsed result for param.key. */
    void onMsgSearchComplete(NetworkParam param);
}
