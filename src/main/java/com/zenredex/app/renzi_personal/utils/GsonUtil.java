package com.zenredex.app.renzi_personal.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 返回可修改的 ArrayList。字符串列表按 List.toString() 的格式（如 "[a b, c]"，搜索历史即如此保存）以 ", " 拆分，其余按 JSON 数组解析。
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonToList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (cls == String.class) {
            list.addAll((List<T>) Arrays.asList(jsonArray.substring(1, jsonArray.length() - 1).split(", ")));
            return list;
        }
        for (JsonElement element : JsonParser.parseString(jsonArray).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
