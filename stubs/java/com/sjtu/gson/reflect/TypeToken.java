// Stand-in for the sjtu gson fork, which no registry serves: only the members this app calls.
package com.sjtu.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type: {@code new TypeToken<List<X>>() {}.getType()}. */
public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
