/*
 * Common contract for SDK services: release resources and report an identifying flag.
 */
package com.cyratra.huidansdk;

public interface IService {

    void release();

    String getFlag();
}
