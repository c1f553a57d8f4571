/*
 * Listener handed the result of an extra request as a Bundle.
 */
package com.welvivel.smartdev.smart.callback;

import android.os.Bundle;

public interface ExtraRequestResultCallback {

    /**
     * 额外请求结果获取。
     */
    public void onExtraRequestResult(Bundle bundle);
}
