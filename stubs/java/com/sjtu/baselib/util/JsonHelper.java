// Stand-in for the sjtu baselib library, which no registry serves: only the members this app
// calls, handing the work on to Gson.
package com.sjtu.baselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/** Reads JSON text with Gson. */
public class JsonHelper {

    static final Gson GSON = new Gson();

    /**
     * The value of a top-level key of a JSON object text: strings and numbers as their plain text,
     * arrays and objects as compact JSON, a JSON null as "null"; "" when the key is absent or the
     * text is no JSON object.
     */
    public static String getJSONValueByKey(String json, String key) {
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return "";
        }
        JsonElement value = root.isJsonObject() ? root.getAsJsonObject().get(key) : null;
        if (value == null) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Parses a JSON array text to the list type given (a List or ArrayList type gives an ArrayList); null for empty text. */
    public static <T> T parserJson2List(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parserJson2Object(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
