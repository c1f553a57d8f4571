/*
 * One custom wakeup command kept in DeviceVoiceStore's list; no caller reads its parts yet.
 */
package com.welvivel.cordova.common.bean.voice;

public class CustomWakeupCommand {
}
