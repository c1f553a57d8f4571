// Stand-in for the Gson copy bundled in the Migu music SDK: its TypeToken, used as new TypeToken<X>() {}.getType().
package com.rich.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An anonymous subclass captures X; getType returns it for Gson to use.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
