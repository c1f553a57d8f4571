/*
 * Provides one process-wide LiveData of CordovaCommonData, so every observer shares the same
 * posted values, such as the server base path.
 */
package com.welvivel.cordova.common.base;

import androidx.lifecycle.MutableLiveData;

import com.welvivel.cordova.common.bean.CordovaCommonData;

public class CordovaCommonLiveData extends MutableLiveData<CordovaCommonData> {

    private CordovaCommonLiveData() {
    }

    public static synchronized CordovaCommonLiveData getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final CordovaCommonLiveData INSTANCE = new CordovaCommonLiveData();
    }
}
