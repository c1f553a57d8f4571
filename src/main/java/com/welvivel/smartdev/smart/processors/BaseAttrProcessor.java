/*
 * Keeps a registry of attribute processors, keyed by class name and created by reflection, and
 * passes lifecycle calls on to the attribute object of each registered processor.
 * initAllProcessors fills the registry from DeviceConfiguration.AttrConf and runs initBaseAttr on
 * each new processor. After that, getProcessor returns the cached entries. Subclasses decode their
 * command bytes in exec and expose, through getBaseAttr, the attribute object that the loop
 * methods drive.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.callback.AttrStatusReportCallback;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAttrProcessor {
    protected final Logger AttrProcessorLogger = LoggerFactory.getLogger(BaseAttrProcessor.class);
    /**
     * The registry belongs to each instance, not to the class, so lookups only see processors
     * created through this same object.
     */
    Map<String, BaseAttrProcessor> beanMap = new HashMap();

    /**
     * Attr处理器
     */
    public BaseAttrProcessor getProcessor(String cmdClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        BaseAttrProcessor baseAttrProcessor;
        if (beanMap.containsKey(cmdClassName)) {
            baseAttrProcessor = beanMap.get(cmdClassName);
        } else {
            // A name not yet registered is loaded, built with its no-argument constructor and
            // cached. initBaseAttr is not called here, so initAllProcessors should run first on
            // this instance for any processor that needs setup.
            Class mClass = Class.forName(cmdClassName);
            baseAttrProcessor = (BaseAttrProcessor) mClass.newInstance();
            beanMap.put(cmdClassName, baseAttrProcessor);
        }
        return baseAttrProcessor;
    }

    public void initAllProcessors(Context context, Application application, GeneralDeviceInfo bleDevice) {
        try {
            // Names already registered are skipped. Each new processor is initialized before it is
            // stored. A reflection failure ends the loop: processors created up to then stay
            // registered and the rest stay absent.
            for (String cmdClassName : DeviceConfiguration.AttrConf) {
                if (!beanMap.containsKey(cmdClassName)) {
                    Class mClass = Class.forName(cmdClassName);
                    BaseAttrProcessor baseAttrProcessor = (BaseAttrProcessor) mClass.newInstance();
                    baseAttrProcessor.initBaseAttr(context, application, bleDevice);
                    beanMap.put(cmdClassName, baseAttrProcessor);
                }
            }
        } catch (IllegalAccessException e) {
            AAACommonLogger.getLogger().error("非法访问异常: ", e);
        } catch (InstantiationException e) {
            AAACommonLogger.getLogger().error("实例化异常: ", e);
        } catch (ClassNotFoundException e) {
            AAACommonLogger.getLogger().error("未找到该类异常: ", e);
        }
    }

    void initBaseAttr(Context context, Application application, GeneralDeviceInfo bleDevice) {
        // to override
    }

    abstract void exec(byte[] data);

    /**
     * Returns null by default. Every processor stored in beanMap needs an override that returns a
     * non-null attribute, because the loops below call methods on the result without checking it.
     */
    public BaseSmartAttr getBaseAttr() {
        return null;
    }


    public void registerAttrStatusReportCallback(AttrStatusReportCallback reportCallback) {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            baseAttrProcessor.getBaseAttr().registerAttrStatusReportCallback(reportCallback);
        }
    }

    public void performBeforeCheckStatusChange() {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            baseAttrProcessor.getBaseAttr().performBeforeCheckStatusChange();
        }
    }

    public void performCheckStatusChange() {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            boolean isStatusChanged = baseAttrProcessor.getBaseAttr().performCheckStatusChange();
            if (isStatusChanged) {
                baseAttrProcessor.getBaseAttr().performStatusChange();
            }
        }
    }

    public void performFirstStatusRequestEvent() {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            baseAttrProcessor.getBaseAttr().performFirstStatusRequestEvent();
        }
    }

    public void performGeneralStatusRequestEvent() {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            baseAttrProcessor.getBaseAttr().performGeneralStatusRequestEvent();
        }
    }

    /**
     * Works on this processor's own attribute, not on the registry, and cancels both the restore
     * timer and the reverse timer for the given index.
     */
    void cancelRestoreReverseStatusTimer(int attrIndex) {
        getBaseAttr().cancelRestorePrevStatusTimer(attrIndex);
        getBaseAttr().cancelReverseCurrentStatusTimer(attrIndex);
    }


    public void release() {
        for (BaseAttrProcessor baseAttrProcessor : beanMap.values()) {
            baseAttrProcessor.getBaseAttr().release();
        }
    }

    /**
     * Decodes a packed delay. Values up to 20000 are returned unchanged, 20001 to 40000 become
     * (value − 20000) × 10, and values above 40000 become (value − 40000) × 100. For example,
     * 25000 gives 50000 and 45000 gives 500000.
     */
    int getDelayTime(int delayTime) {
        if (delayTime > 20000) {
            if (delayTime <= 40000) {
                delayTime -= 20000;
                delayTime *= 10;
            } else {
                delayTime = (delayTime - 40000) * 100;
            }
        }
        return delayTime;
    }
}
