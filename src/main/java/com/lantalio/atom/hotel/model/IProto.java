package com.lantalio.atom.hotel.model;

import com.lantalio.patch.model.response.BaseResult;
import com.squareup.wire.Message;

/**
 * A result class that is read from a protobuf message converts that message into itself.
 */
public interface IProto {
    BaseResult newJsonBean(Message proto);
}
