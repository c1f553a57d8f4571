// Stand-in for the Gson copy bundled in the Migu music SDK; hands every call on to com.google.gson.Gson.
package com.rich.gson;

import java.lang.reflect.Type;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * A null type serialises by the runtime class of src.
     */
    public String toJson(Object src, Type typeOfSrc) {
        return typeOfSrc == null ? gson.toJson(src) : gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
