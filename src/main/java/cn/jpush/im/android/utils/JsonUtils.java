/*
 * Wraps one shared Gson instance; parse failures are logged and turned into null instead of
 * thrown.
 */
package cn.jpush.im.android.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public final class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * The TypeToken form keeps generic type arguments, such as a List element type, that a Class
     * cannot carry.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            // Gson returns null for null input too, so callers get null for both absent and
            // malformed JSON.
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            Logger.warn(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.warn(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
