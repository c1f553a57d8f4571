// Stand-in for the Migu music SDK's request bean of HttpClientManager.updateCustomSheetMusic; written from its callers in this program.
package com.rich.czlylibary.bean;

/**
 * Sent as the JSON body of the request; no caller sets a field of it, so it declares none.
 */
public class UpdateCustomSheetMusicInfo {
}
