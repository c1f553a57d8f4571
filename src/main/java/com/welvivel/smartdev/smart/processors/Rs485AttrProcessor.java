/*
 * Creates an RS485 attribute in initBaseAttr, initialised with the given context, application and
 * device info, and exposes it through getBaseAttr.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.smart.attrs.SmartRs485AttrImpl;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

/**
 * RS485 指令处理实现类
 *
 */
public class Rs485AttrProcessor extends BaseAttrProcessor {

    private SmartRs485AttrImpl iSmartRs485Attr;

    @Override
    void initBaseAttr(Context ctx, Application app,  GeneralDeviceInfo generalDeviceInfo) {
        iSmartRs485Attr = new SmartRs485AttrImpl();
        iSmartRs485Attr.init(ctx, app, generalDeviceInfo);
    }

    @Override
    void exec(byte[] object) {

    }

    @Override
    public BaseSmartAttr getBaseAttr() {
        // Null until initBaseAttr has created the attribute.
        return iSmartRs485Attr;
    }
}
