package lanvavik.bjkyzh.combo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON reply as a flat string map: strings, numbers and booleans keep their text, null
 * becomes "null", nested objects and arrays come back as their JSON text.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    public static <T> List<T> toList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
