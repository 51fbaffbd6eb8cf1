/*
 * Implements NetworkParam.DataBuilder for hotel requests. The request body is the fastjson text of
 * entry.param. A response is decoded as protobuf when the conductor's result type is "proto", else
 * as UTF-8 JSON into the key's result class.
 */
package com.lantalio.atom.hotel.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lantalio.atom.hotel.model.IProto;
import com.lantalio.json.JsonUtils;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.tools.log.QLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.UnsupportedEncodingException;

public class ProtobufDataBuilder implements NetworkParam.DataBuilder {
    @Override
    public String buildHttpEntityString(NetworkParam entry) {
        return JSON.toJSONString(entry.param, SerializerFeature.WriteTabAsSpecial);
    }

    @Override
    public BaseResult buildHttpResultString(NetworkParam entry, byte[] bytes) {
        // Assumes every key used with this builder is a HotelServiceMap; any other key throws
        // ClassCastException.
        HotelServiceMap map = (HotelServiceMap) entry.key;
        BaseResult result = null;
        // In the proto path the key must also implement IProtoClazz with a non-null message class.
        // Wire parses the bytes into that class, then a new instance of the key's result class,
        // which must implement IProto, builds the bean with newJsonBean. Without IProtoClazz or a
        // message class, null is returned.
        if ("proto".equals(entry.conductor.getResultType())) {
            try {
                if (map instanceof IProtoClazz) {
                    Class<? extends Message> clazz = ((IProtoClazz) map).getProtoClazz();
                    if (clazz != null) {
                        if (IProto.class.isAssignableFrom(map.getClazz())) {
                            Message proto = new Wire().parseFrom(bytes, clazz);
                            IProto iResult = (IProto) map.getClazz().newInstance();
                            result = iResult.newJsonBean(proto);
                            return result;
                        } else {
                            throw new IllegalArgumentException("result must be imp IProto!");
                        }
                    }

                }
            } catch (Throwable e) {
                // Every failure in the proto path is rethrown unchecked, including the
                // IllegalArgumentException above and reflection errors from newInstance.
                throw new RuntimeException(e);
            }
        } else {
            String str = "";
            try {
                str = new String(bytes, "UTF-8");
                // The full response body is logged at info level.
                QLog.i(str);
            } catch (UnsupportedEncodingException e) {
                QLog.e(e);
            }
            // Parsed into the result class declared by the request key.
            result = (BaseResult) JsonUtils.parseObject(str, entry.key.getClazz());
        }
        return result;
    }
}
