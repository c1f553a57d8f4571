// Stand-in for the Migu music SDK's shared Gson holder; written from its callers in this program.
package com.rich.czlylibary.b;

import com.rich.gson.Gson;

import java.lang.reflect.Type;

public class f {

    private static final Gson GSON = new Gson();

    public static Gson a() {
        return GSON;
    }

    /**
     * JSON text of src; a null type serialises by the runtime class of src.
     */
    public static String a(Object src, Type typeOfSrc) {
        return GSON.toJson(src, typeOfSrc);
    }
}
