// Stand-in for the in-house framework's request callback (not the real framework).
package com.lantalio.patch.task;

public class PatchTaskCallback {
    final NetworkListener listener;

    public PatchTaskCallback(NetworkListener listener) {
        this.listener = listener;
    }
}
