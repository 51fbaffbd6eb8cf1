// Stand-in for the in-house framework's request record (not the real framework).
package com.lantalio.patch.task;

import com.lantalio.patch.model.response.BaseResult;

public class NetworkParam {
    public ServiceMap key;
    public Object param;
    public Object ext;
    public BaseResult result;
    public Conductor conductor;

    public interface DataBuilder {
        String buildHttpEntityString(NetworkParam entry);

        BaseResult buildHttpResultString(NetworkParam entry, byte[] body);
    }
}
