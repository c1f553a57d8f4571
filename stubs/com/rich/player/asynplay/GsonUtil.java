// Stand-in for the Migu music SDK's JSON helper of the player; written from its callers in this program.
package com.rich.player.asynplay;

import com.rich.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * A null type serialises by the runtime class of bean.
     */
    public static String bean2json(Object bean, Type type) {
        return GSON.toJson(bean, type);
    }

    /**
     * Null for an empty text.
     */
    public static Object json2bean(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
