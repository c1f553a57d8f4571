// Stand-in for the Migu music SDK's search-range request bean; written from its callers in this program.
package com.rich.czlylibary.bean;

/**
 * Callers only create it empty and send its JSON form as the searchRange parameter.
 */
public class SearchRangeNewReq {
}
