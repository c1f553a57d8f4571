/*
 * Completion listener for a domain request: an IOException on failure, or the response text.
 */
package com.welvivel.smarthic.callback;

import java.io.IOException;

/**
 * callback interface when request for domain data
 *
 */
public interface RequestForDomainCallback {

    public void onFailure(IOException ioe);

    public void onResponse(String resp);
}
