/*
 * Static helpers used when turning Wire protobuf messages into JSON beans. They copy lists, unbox
 * with defaults, and round-trip a message through fastjson text into a BaseResult subclass.
 */
package com.lantalio.atom.hotel.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.tools.log.QLog;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 将一个proto转换成对应的json string再转换为json bean
 */
public class ProtoUtils {

    /**
     * Shallow copy that keeps the same element references. A null or empty list gives null, not an
     * empty list.
     */
    public static <T> List<T> copyOf(List<T> shadows) {

        List<T> array = null;
        if (shadows != null && shadows.size() > 0) {
            array = new ArrayList<T>(shadows.size());
            for (T next : shadows) {
                array.add(next);
            }
        }
        return array;
    }

    /**
     * Returns the boxed value when present, else the fallback ori.
     */
    public static int copyOfPrimitive(int ori, Integer shadow) {
        return shadow != null ? shadow : ori;
    }

    /**
     * 转化数字
     *
     * @param shadows
     * @return
     */
    public static int[] copyOfPrimitive(List<Integer> shadows) {
        // A null or empty list gives null. Null elements become 0, so [3, null, 5] gives {3, 0,
        // 5}.
        int[] res = null;
        if (shadows != null && shadows.size() > 0) {
            int length = shadows.size();
            res = new int[length];
            for (int i = 0; i < length; i++) {
                Integer next = shadows.get(i);
                res[i] = next == null ? 0 : next;
            }
        }
        return res;
    }

    /**
     * Any serialization or parse error is logged and null is returned. The elapsed time in ms is
     * logged under the "performance" tag either way.
     */
    public static BaseResult fastBean(Message proto, Class<? extends BaseResult> clazz) {
        long start = System.currentTimeMillis();
        BaseResult result = null;
        String parseImpl = null;
        try {
            parseImpl = JSONObject.toJSONString(proto, SerializerFeature.WriteTabAsSpecial);
            result = JSONObject.parseObject(parseImpl, clazz);
        } catch (Exception e) {
            QLog.e(e);
        }
        long now = System.currentTimeMillis();
        QLog.d("performance", "proto bean -> json bean performance : " + (now - start) + "ms", new Object[0]);
        return result;
    }
}
