/*
 * Shared device profile and device-level hooks: identity strings such as model, name, serial, MAC
 * and client IP, a network-connected flag, and listener lists for network-state and
 * device-interaction callbacks. Once set, a DeviceInteractionOperations implementation exposes
 * connection start, stop and reset actions. launchDailyTimerTask ties a broadcast receiver to a
 * repeating alarm so that the receiver fires once a day at a given clock time.
 */
package com.welvivel.cordova.common.bean.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welvivel.cordova.common.callback.device.callback.DeviceInteractionCallback;
import com.welvivel.cordova.common.callback.device.callback.NetworkStateCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DeviceStore {
    private String deviceModel;
    private String deviceName;
    private String serial;
    private String macAddress;
    private String clientIP;
    /**
     * Defaults to false and changes only through setNetworkConnected.
     */
    private boolean isNetworkConnected;

    private static DeviceStore deviceStore = null;

    private final List<NetworkStateCallback> networkStateCallbacks = new ArrayList<>();
    private final List<DeviceInteractionCallback> deviceInteractionCallbacks = new ArrayList<>();
    private DeviceInteractionOperations deviceInteractionOperations;

    private DeviceStore() {

    }

    public static synchronized DeviceStore getInstance() {
        if (deviceStore == null) {
            deviceStore = new DeviceStore();
        }
        return deviceStore;
    }

    public void addNetworkStateCallback(NetworkStateCallback networkStateCallback) {
        // Null and listeners already present by equals are ignored, so each is held once.
        if (networkStateCallback != null && !networkStateCallbacks.contains(networkStateCallback)) {
            networkStateCallbacks.add(networkStateCallback);
        }
    }

    public void addDeviceInteractionCallback(DeviceInteractionCallback deviceInteractionCallback) {
        if (deviceInteractionCallback != null && !deviceInteractionCallbacks.contains(deviceInteractionCallback)) {
            deviceInteractionCallbacks.add(deviceInteractionCallback);
        }
    }

    /**
     * Builds today's date at the requested clock time in GMT+8, registers the receiver for the
     * action, then schedules a wake-up alarm that broadcasts that action every 24 hours.
     */
    public void launchDailyTimerTask(Context context, int hour, int minute, int second, int millisecond, String action, BroadcastReceiver broadcastReceiver) {
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        instance.setTimeInMillis(System.currentTimeMillis());
        // The calendar is created in GMT+8, so today's date and the field sets below are read as
        // GMT+8 wall-clock time. For example, hour 3, minute 0, second 0 and millisecond 0 give
        // 03:00:00.000 GMT+8 on today's date in that zone.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, second);
        instance.set(Calendar.MILLISECOND, millisecond);

        // The receiver is registered before the alarm is scheduled, so the first broadcast for
        // this action has a receiver here to reach.
        context.registerReceiver(
                broadcastReceiver,
                new IntentFilter(action)
        );

        // Request code 0 with the same action yields a matching PendingIntent, which
        // FLAG_UPDATE_CURRENT reuses. Scheduling again with the same action therefore replaces the
        // earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // 每天重复触发一次
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 86_400_000 ms is 24 × 60 × 60 × 1000, one day. RTC_WAKEUP uses wall-clock time and wakes
        // the device. If the computed start has already passed, the first broadcast fires right
        // away and then repeats daily.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                instance.getTimeInMillis(),
                86_400_000L,
                pendingIntent
        );
    }

    public String getClientIP() {
        return clientIP;
    }

    public List<DeviceInteractionCallback> getDeviceInteractionCallbacks() {
        return deviceInteractionCallbacks;
    }

    public DeviceInteractionOperations getDeviceInteractionOperations() {
        return deviceInteractionOperations;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public List<NetworkStateCallback> getNetworkStateCallbacks() {
        return networkStateCallbacks;
    }

    public String getSerial() {
        return serial;
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setDeviceInteractionOperations(DeviceInteractionOperations deviceInteractionOperations) {
        this.deviceInteractionOperations = deviceInteractionOperations;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetworkConnected(boolean networkConnected) {
        isNetworkConnected = networkConnected;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Host-side hooks for the device service and socket connections. The store only holds the
     * implementation, which is null until setDeviceInteractionOperations is called.
     */
    public interface DeviceInteractionOperations {
        void haltDeviceServiceConnection();

        void haltSocketConnection();

        void launchDeviceServiceConnection();

        void resetDeviceConnectionInfo();
    }

}
