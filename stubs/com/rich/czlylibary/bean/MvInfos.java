// Stand-in for the Migu music SDK's answer bean of HttpClientManager.getMVInfo; written from its callers in this program.
package com.rich.czlylibary.bean;

/**
 * No caller reads a field of this answer, so it declares none; a parsed answer is an empty object.
 */
public class MvInfos {
}
