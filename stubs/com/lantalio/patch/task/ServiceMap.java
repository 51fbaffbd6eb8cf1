// Stand-in for the in-house framework's service key (not the real framework). A module's enum of
// services implements it: the service's name is its address under the server, and the module
// hands on the codec that writes its request bodies and reads its results.
package com.lantalio.patch.task;

import com.lantalio.patch.model.response.BaseResult;

public interface ServiceMap {
    String name();

    Class<? extends BaseResult> getClazz();

    NetworkParam.DataBuilder getDataBuilder();
}
