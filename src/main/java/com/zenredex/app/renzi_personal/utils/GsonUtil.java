/*
 * Static Gson helpers: GsonToBean parses one object, jsonToList parses an array into a list.
 */
package com.zenredex.app.renzi_personal.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 把 JSON 数组解析为可修改的 ArrayList。
     */
    public static <T> List<T> jsonToList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(jsonArray).getAsJsonArray()) {
            // Each element is converted with cls, so the items are instances of that class; input
            // that isn't a JSON array throws from getAsJsonArray.
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
