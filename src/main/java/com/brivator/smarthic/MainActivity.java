/*
 * On creation, starts the SmartDeviceMain service in the foreground, but only when the target
 * device package is installed and its service is not already running.
 */
package com.brivator.smarthic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.SmartDeviceMain;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smarthic.base.AppState;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A package uid greater than zero is taken to mean the target package is installed; otherwise
    // nothing further happens.
    boolean hasInstallSmartDevice = AppState.getPackageUid(getApplicationContext(), DeviceConfiguration.TARGET_PACKAGE) > 0;
    if (hasInstallSmartDevice) {
      boolean deviceServiceRunning = AppState.isServiceRunning(getApplicationContext(), DeviceConfiguration.TARGET_SERVICE);
      if (deviceServiceRunning) {
        AAACommonLogger.getLogger().debug("当前Service已启动，不再需要重复启动");
      } else {
        AAACommonLogger.getLogger().error("当前Service未启动，需要启动");
        AAACommonLogger.getLogger().debug("SDK INT: {}", Build.VERSION.SDK_INT);
        // startForegroundService is the API 26 form of starting a service, which is why the SDK
        // level is logged just before it.
        startForegroundService(new Intent(MainActivity.this, SmartDeviceMain.class));
      }
    }
  }
}
