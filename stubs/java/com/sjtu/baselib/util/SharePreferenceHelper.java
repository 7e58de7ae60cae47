// Stand-in for the sjtu baselib library, which no registry serves: only the members this app
// calls, storing Gson JSON in SharedPreferences.
package com.sjtu.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Keeps one object and one list per class, under keys made from the class name. */
public class SharePreferenceHelper {

    private static final String PREFS_NAME = "SharePreferenceHelper";
    private static final String LIST_PREFIX = "list:";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The saved object of this class, or a new instance when none was saved. */
    public static <T> T getObject(Context context, Class<T> classOfT) {
        String json = prefs(context).getString(classOfT.getName(), null);
        if (json != null) {
            return JsonHelper.GSON.fromJson(json, classOfT);
        }
        try {
            return classOfT.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(classOfT + " has no no-argument constructor", e);
        }
    }

    public static void saveObject(Context context, Object object) {
        prefs(context).edit().putString(object.getClass().getName(), JsonHelper.GSON.toJson(object)).apply();
    }

    /** The list saved for elements of this class (type is its list type), empty when none was saved. */
    public static <T> ArrayList<T> getList(Context context, Class<T> classOfT, Type type) {
        String json = prefs(context).getString(LIST_PREFIX + classOfT.getName(), null);
        if (json == null) {
            return new ArrayList<T>();
        }
        return JsonHelper.GSON.fromJson(json, type);
    }

    /** Saves the list under the class of its first element; an empty list has no class and is not saved. */
    public static <T> void saveList(Context context, List<T> list) {
        if (list.isEmpty()) {
            return;
        }
        prefs(context).edit().putString(LIST_PREFIX + list.get(0).getClass().getName(),
                JsonHelper.GSON.toJson(list)).apply();
    }
}
