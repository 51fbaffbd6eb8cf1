package com.lantalio.atom.hotel.util;

import com.squareup.wire.Message;

/**
 * A service key whose response may come as protobuf names the message class; null means JSON.
 */
public interface IProtoClazz {
    Class<? extends Message> getProtoClazz();
}
