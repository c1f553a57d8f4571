/*
 * Creates one shared BaseCordovaAdapter on first request and returns that same instance on every
 * later call; it holds no other state.
 */
package com.welvivel.cordova.common.base;

public class BaseCordovaAdapter {
    private static BaseCordovaAdapter baseCordovaAdapter = null;

    private BaseCordovaAdapter() {

    }

    public static BaseCordovaAdapter getBaseCordovaAdapter() {
        if (baseCordovaAdapter == null) {
            baseCordovaAdapter = new BaseCordovaAdapter();
        }
        return baseCordovaAdapter;
    }

}
