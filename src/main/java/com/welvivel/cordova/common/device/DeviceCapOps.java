/*
 * Translates a 0–100 volume or brightness request into the platform's own ranges, and reads
 * current levels back onto the same 0–100 scale, through one shared instance from getInstance.
 * Volume goes through reflectForward on the way in and reflectBackward on the way out, and both
 * directions are scaled by volumeScale. That field starts at 0, so setVolumeScale must be called
 * first or every volume read and write yields 0. The AudioManager is fetched from the first
 * Context passed in and reused afterwards. When DeviceStore reports the special model string,
 * fixed max and current values are used instead of querying AudioManager.
 */
package com.welvivel.cordova.common.device;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.welvivel.cordova.common.bean.device.DeviceStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceCapOps {

    /**
     * 流媒体音量曲线
     */
    private static final VOLUME_VARY_CURVE volumeVaryCurve;

    public static enum VOLUME_VARY_CURVE {
        /** 线性 */
        VOLUME_VARY_CURVE_LINEAR,

        /** 对数 */
        VOLUME_VARY_CURVE_LOG
    }

    private static final Logger DeviceCapOpsLogger = LoggerFactory.getLogger(DeviceCapOps.class);
    private static DeviceCapOps deviceCapOps = null;

    /**
     * 音量调节
     */
    private int volume;

    /**
     * 亮度调节
     */
    private int brightness;
    private AudioManager audioManager;

    /**
     * 音量系数
     */
    private float volumeScale;
    private int maxVolume;

    /**
     * These fixed values are used instead of AudioManager on the special device model. With
     * volumeScale 1.0 they report max 30 and current 10, which retrieveUniformCurrentVolume turns
     * into 10 / 30 × 100 = 33.
     */
    public static final int MAX_VOLUME_FOR_CYRATRA_MUSIC = 30;
    public static final int CURRENT_VOLUME_FOR_CYRATRA_MUSIC = 10;

    static {
        // Fixed to linear, so the logarithmic branches in reflectForward and reflectBackward never
        // run.
        volumeVaryCurve = DeviceCapOps.VOLUME_VARY_CURVE.VOLUME_VARY_CURVE_LINEAR;
    }

    private DeviceCapOps() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two first callers can't each create
     * one.
     */
    public static synchronized DeviceCapOps getInstance() {
        if (deviceCapOps == null)
            deviceCapOps = new DeviceCapOps();
        return deviceCapOps;
    }

    public int retrieveMaxVolume(Context context, int streamType) {
        String deviceModel = DeviceStore.getInstance().getDeviceModel();
        if ("YY-SS01".equalsIgnoreCase(deviceModel)) {
            return (int) (volumeScale * MAX_VOLUME_FOR_CYRATRA_MUSIC);
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // The stream's platform maximum multiplied by volumeScale and truncated; a maximum of 15
        // with scale 1.0 gives 15.
        return (int) (audioManager.getStreamMaxVolume(streamType) * volumeScale);
    }

    public int retrieveCurrentVolume(Context context, int streamType) {
        String deviceModel = DeviceStore.getInstance().getDeviceModel();
        if ("YY-SS01".equalsIgnoreCase(deviceModel)) {
            return (int) (volumeScale * CURRENT_VOLUME_FOR_CYRATRA_MUSIC);
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return (int) (audioManager.getStreamVolume(streamType) * volumeScale);
    }

    public int retrieveUniformCurrentVolume(Context context, int streamType) {
        // Each of these log calls runs the retrieve methods again, so current and max are each
        // queried twice per call.
        DeviceCapOpsLogger.debug("Retrieve current volume: {}", retrieveCurrentVolume(context, streamType));
        DeviceCapOpsLogger.debug("Retrieve max volume: {}", retrieveMaxVolume(context, streamType));

        // The ratio is scaled to 0–100 and truncated: current 7 of max 15 gives 0.4667 × 100 = 46.
        return reflectBackward((double) retrieveCurrentVolume(context, streamType)
                / (double) retrieveMaxVolume(context, streamType), 100);
    }

    /**
     * Returns the raw system setting, not converted back to the 0–100 scale that
     * setBrightnessValue takes; 0 is returned when the setting is missing.
     */
    public int retrieveCurrentBrightness(Context context) {
        int currentBrightness = 0;
        try {
            currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            DeviceCapOpsLogger.error("获取当前设备亮度值异常 设置未找到: ", e);
        }

        return currentBrightness;
    }

    public void setVolumeValue(Context context, int streamType, int volume) {
        // Clamps to 0–100 before the value is stored and mapped.
        if (volume <= 0) {
            volume = 0;
        }
        if (volume >= 100) {
            volume = 100;
        }
        // Stores the clamped request on the singleton, which is this same object because the
        // constructor is private.
        com.welvivel.cordova.common.device.DeviceCapOps.getInstance().setVolume(volume);
        int setVolume = 0;
        // Zero skips the mapping, so a mute always sets index 0. Otherwise, with a max of 15, a
        // request of 50 maps to 15 × 0.5 = 7.5, truncated to 7. Reading back then gives 46, not
        // 50, because each direction truncates.
        if (volume != 0) {
            setVolume = (int) (retrieveMaxVolume(context, streamType) * reflectForward(volume, 100));
        }

        DeviceCapOpsLogger.info("改变音量   Volume: {}, 实际设置音量   Volume: {}", volume, setVolume);
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Flags 0 asks for no UI or sound with the change.
        audioManager.setStreamVolume(streamType, setVolume, 0);
    }

    /**
     * 设置屏幕亮度
     */
    public void setBrightnessValue(Context context, int brightness) {
        if (brightness <= 0) {
            brightness = 0;
        }
        if (brightness >= 100) {
            brightness = 100;
        }
        com.welvivel.cordova.common.device.DeviceCapOps.getInstance().setBrightness(brightness);
        // Maps 0–100 onto 0–255 by integer division: 50 gives 50 × 255 / 100 = 127. The mask does
        // not change values already clamped to 0–100.
        int setBrightness = (brightness & 0xff) * 255 / 100;

        DeviceCapOpsLogger.info("改变亮度   Brightness: {}, 实际设置亮度   Brightness: {}", brightness, setBrightness);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, setBrightness);
    }

    /**
     * 正向曲线返回音量值
     *
     * @param volume 音量值
     * @param max    最大值
     */
    private double reflectForward(int volume, int max) {
        double val;
        switch (volumeVaryCurve) {
            case VOLUME_VARY_CURVE_LINEAR:
                // A request of 1 yields 0.1 rather than 0.01, so with a max of 15 it sets index 1
                // instead of truncating to 0. Any other value is volume divided by max.
                val = volume == 1 ? 0.1 : (double) (volume & 0xff) / max;
                break;
            default:
                val = volume == 1 ? 0.1 : Math.log(volume & 0xff) / Math.log(max);
                break;
        }

        return val;
    }

    /**
     * 反向曲线返回音量值
     *
     * @param val 音量结果
     * @param max 最大值
     */
    private int reflectBackward(double val, int max) {
        double val2;
        switch (volumeVaryCurve) {
            case VOLUME_VARY_CURVE_LINEAR:
                // Multiplies the ratio back to the 0–max range; the cast at the return truncates
                // it.
                val2 = val * max;
                break;
            default:
                val2 = Math.pow(max, val);
                break;
        }

        return (int) val2;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public int getVolume() {
        return this.volume;
    }

    public float getVolumeScale() {
        return this.volumeScale;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumeScale(float volumeScale) {
        // Must be called before the volume methods, because the default 0 makes every scaled
        // maximum and current value 0.
        this.volumeScale = volumeScale;
    }
}
