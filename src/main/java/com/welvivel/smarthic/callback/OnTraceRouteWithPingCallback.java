/*
 * Receives TraceRouteContainer results one at a time through onResult and onInternalIPResult, and
 * as complete lists through the two full-result methods.
 */
package com.welvivel.smarthic.callback;

import com.welvivel.smarthic.network.TraceRouteContainer;

import java.util.List;

public interface OnTraceRouteWithPingCallback {

    void onResult(TraceRouteContainer container);

    void onInternalIPResult(TraceRouteContainer container);

    void onFullInternalIPsResult(List<TraceRouteContainer> container);

    void onFullTraceRouteResult(List<TraceRouteContainer> containers);

}
