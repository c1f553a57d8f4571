/*
 * Declares a single observer-attach operation that takes a name string.
 */
package com.cyratra.music.onLine;

public interface IOnLineMusic {

    void attach(String observerName);

}
