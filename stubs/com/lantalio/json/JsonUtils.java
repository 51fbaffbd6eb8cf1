// Stand-in for the in-house framework's JSON helper (not the real framework), through fastjson.
package com.lantalio.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
