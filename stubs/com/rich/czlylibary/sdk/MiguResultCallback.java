// Stand-in for the Migu music SDK's raw-answer callback; written from its callers in this program.
package com.rich.czlylibary.sdk;

/**
 * Same course as ResultCallback, for the list calls whose answer is handed on unparsed (T is String).
 */
public interface MiguResultCallback<T> extends ResultCallback<T> {
}
