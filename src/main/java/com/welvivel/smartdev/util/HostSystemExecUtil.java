/*
 * Runs the host chroot entry command with root on a background thread and logs its output streams.
 * The directory substituted into the command comes from a static field set through
 * setCustomHostDirectory. That field is read when the thread runs, so it should be set before
 * launchHostSystem is called.
 */
package com.welvivel.smartdev.util;

import com.welvivel.cordova.common.shell.CommandExecution;
import com.welvivel.smarthic.constant.GeneralConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostSystemExecUtil {

  private static final boolean isDebugEnabled = true;

  private static final boolean isRootEnabled = true;

  private static final Logger HostSystemExecLogger = LoggerFactory.getLogger(HostSystemExecUtil.class);

  private static String customHostDirectory = GeneralConfig.DEFAULT_HOST_DIRECTORY_FOR_TEST;

  public static void startHostMainService() {
  }

  public static void restartHostMainService() {
  }

  public static void stopHostMainService() {
  }

  public static void resetHostMainService() {
  }

  public static void launchHostSystem() {
    // A new thread starts on every call and is never joined, so the caller returns at once.
    // Separate calls can run the command concurrently.
    new Thread(() -> {
      CommandExecution.CommandResult cmdResult = CommandExecution.execCommand(
          GeneralConfig.LOCAL_ENTER_CHROOT.replace("/system/media", customHostDirectory),
          isRootEnabled
      );
      // The two checks are independent, so a command that writes to both streams logs both a
      // success and a failure.
      if (cmdResult.successMsg != null && !cmdResult.successMsg.isEmpty()) {
        HostSystemExecLogger.info("启动镜像成功 \n{}", cmdResult.successMsg);
      }
      if (cmdResult.errorMsg != null && !cmdResult.errorMsg.isEmpty()) {
        HostSystemExecLogger.error("启动镜像失败 \n{}", cmdResult.errorMsg);
      }
    }).start();
  }

  public static void setCustomHostDirectory(String directory) {
    customHostDirectory = directory;
  }

}
