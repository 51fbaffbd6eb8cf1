/*
 * Lists the hotel service keys, each bound to the result class its answer is parsed into; the two
 * send keys use plain BaseResult, whose status is all the screens read. Every key shares one
 * DATA_BUILDER and returns null from getProtoClazz, which IProtoClazz reads as a JSON answer.
 */
package com.lantalio.atom.hotel.util;

import com.lantalio.atom.hotel.model.response.HotelCommentReplyInfoResult;
import com.lantalio.atom.hotel.model.response.HotelUserCommentListResult;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.ServiceMap;
import com.squareup.wire.Message;

/**
 * The hotel services with their result classes. Every request body and response goes through
 * the module's own codec.
 */
public enum HotelServiceMap implements ServiceMap, IProtoClazz {
    HOTEL_USER_COMMENT_LIST(HotelUserCommentListResult.class),
    HOTEL_COMMENT_REPLY_INFO(HotelCommentReplyInfoResult.class),
    HOTEL_SEND_COMMENT_REPLY(BaseResult.class),
    HOTEL_SUBMIT_COMMENT(BaseResult.class);

    /**
     * Built once when the enum loads and shared by all keys.
     */
    private static final NetworkParam.DataBuilder DATA_BUILDER = new ProtobufDataBuilder();
    private final Class<? extends BaseResult> clazz;

    HotelServiceMap(Class<? extends BaseResult> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<? extends BaseResult> getClazz() {
        return clazz;
    }

    @Override
    public Class<? extends Message> getProtoClazz() {
        return null;
    }

    @Override
    public NetworkParam.DataBuilder getDataBuilder() {
        return DATA_BUILDER;
    }
}
