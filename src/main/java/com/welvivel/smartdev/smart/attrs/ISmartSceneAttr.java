/*
 * Declares one callback that takes a scene id.
 */
package com.welvivel.smartdev.smart.attrs;

public interface ISmartSceneAttr {
    void onSceneExecCallback(int sceneId);
}
