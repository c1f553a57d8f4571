/*
 * Passes a scene callback code taken from the frame to a SmartSceneAttrImpl created in
 * initBaseAttr, which must run before exec.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.smart.attrs.SmartSceneAttrImpl;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

/**
 * SCENE 指令处理实现类
 *
 */
public class SceneAttrProcessor extends BaseAttrProcessor {

    private SmartSceneAttrImpl iSmartSceneAttr;
    private static final int OP_ON_MUSIC_EVENT_CALLBACK = 1;
    private static final int OP_ON_KARAOKE_EVENT_CALLBACK = 2;
    private static final int OP_ON_VIDEO_EVENT_CALLBACK = 3;
    private static final int OP_ON_TOHOME_EVENT_CALLBACK = 4;
    private static final int OP_ON_SHUTDOWN_EVENT_CALLBACK = 5;
    private static final int OP_ON_SYSTEMBOOT_EVENT_CALLBACK = 6;

    @Override
    void initBaseAttr(Context ctx, Application app,  GeneralDeviceInfo generalDeviceInfo) {
        iSmartSceneAttr = new SmartSceneAttrImpl();
        iSmartSceneAttr.init(ctx, app, generalDeviceInfo);
    }

    @Override
    public void exec(byte[] object) {
        // The code is read at the fixed offset 28, without the long-frame adjustment the music and
        // voice processors make, and is passed on as a signed byte with no range check; frames
        // shorter than 29 bytes throw ArrayIndexOutOfBoundsException.
        byte op = object[28];
        iSmartSceneAttr.onSceneExecCallback(op);
    }

    @Override
    public BaseSmartAttr getBaseAttr() {
        return iSmartSceneAttr;
    }
}
