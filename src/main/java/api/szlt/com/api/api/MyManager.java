/*
 * Wraps a set of device-control operations for an Android board behind one lazily created
 * instance. The first getInstance call also opens a serial port and starts a background thread.
 * Every second, that thread writes a four-byte frame: a command queued by delayTimeOpen if one is
 * waiting, otherwise a filler frame of 0xFF bytes. The caller and the sending thread share that
 * queued command through a static field guarded by the class lock, so a command queued before the
 * port opens simply waits. The remaining methods are independent one-shot wrappers: they read system
 * properties and display metrics, run shell commands (some through su), locate storage, and
 * install packages.
 */
package api.szlt.com.api.api;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.storage.StorageManager;
import android.serialport.SerialPort;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import api.szlt.com.api.api.Utils.NetUtils;
import api.szlt.com.api.api.Utils.StorageUtils;
import api.szlt.com.api.api.Utils.TimeUtils;
import api.szlt.com.api.api.Utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyManager {
    private MyManager() {
    }


    /**
     * Created once by getInstance and reused for the life of the process.
     */
    private static MyManager myManager;
    private DisplayMetrics metric;
    private DisplayManager mDisplayManager;
    /**
     * Opened by getInstance and cleared by closeSerialPort; while it is null, the next getInstance
     * call tries to open it again.
     */
    private static SerialPort mSerialPort = null;
    private static OutputStream mOutputStream;
    private static SendingThread mSendingThread;
    /**
     * Holds at most one frame. A new delayTimeOpen call replaces an unsent frame, and
     * SendingThread sets it back to null once the frame is written, so each frame goes out only
     * once.
     */
    private static byte[] pengdingCommand;

    /**
     * The instance is created only once, but opening the serial port is retried on every call
     * until it succeeds. Devices ttyS1, ttyS0 and ttyS2 are tried in that order at 115200 baud,
     * and the first one that opens wins.
     */
    public static synchronized MyManager getInstance() {
        if (myManager == null) {
            myManager = new MyManager();
        }
        if (mSerialPort == null) {
            try {
                mSerialPort = new SerialPort(new File("dev/ttyS1"), 115200, 0);
            } catch (IOException e) {
                try {
                    mSerialPort = new SerialPort(new File("dev/ttyS0"), 115200, 0);
                } catch (IOException e1) {
                    try {
                        mSerialPort = new SerialPort(new File("dev/ttyS2"), 115200, 0);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // If all three devices fail to open, no stream or thread is created and the instance
            // is still returned. Callers therefore get a usable object even when no serial output
            // is possible.
            if (null != mSerialPort) {
                mOutputStream = mSerialPort.getOutputStream();
                mSendingThread = new SendingThread();
                mSendingThread.start();

            }
        }

        return myManager;
    }


    /**
     * 每秒向串口写入待发送命令，没有命令时写入 0xFF
     */
    private static class SendingThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps one second before writing, so a queued frame can wait up to about a
            // second before it is sent.
            while (!isInterrupted()) {
                byte[] errorData = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
                byte[] rightData = errorData;
                OutputStream out = mOutputStream;
                try {
                    if (out != null) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // A queued frame is taken once and then cleared, so the following pass
                        // goes back to the 0xFF filler frame.
                        synchronized (MyManager.class) {
                            if (pengdingCommand != null && pengdingCommand.length != 0) {
                                rightData = pengdingCommand;
                                pengdingCommand = null;
                            }
                        }
                        Log.i("seriaport", "sult" + bytesToHexString(rightData));
                        out.write(rightData);
                    } else {
                        // Exits the thread if the stream is missing, and also, below, on the first
                        // write failure; nothing restarts it except a later getInstance call that
                        // finds the port null.
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * 命令格式: 0x55, 延时高字节, 延时低字节, 0xAA
     */
    public void delayTimeOpen(int delayMs) {
        // Builds a zero-padded four-digit hex string and splits it into high and low bytes. For
        // 300 the hex is "12c", which is padded to "012c" and gives the frame 0x55, 0x01, 0x2C,
        // 0xAA.
        String hexCommand = "";
        // Zero or a negative delay queues nothing, and any earlier queued frame is left unchanged.
        if (delayMs <= 0) {
            return;
        }
        // Clamps the delay to the 16-bit maximum, so 70000 becomes 65535 and is sent as 0xFF,
        // 0xFF.
        if (delayMs >= 0xFFFF) {
            delayMs = 0xFFFF;
        }
        String ms = Integer.toHexString(delayMs);
        int inc = 4 - ms.length();
        if (inc > 0) {
            for (int k = 0; k < (4 - ms.length()); k++) {
                hexCommand = hexCommand + "0";
            }
        }
        hexCommand = hexCommand + ms;
        String start = hexCommand.substring(0, 2);
        String end = hexCommand.substring(2, hexCommand.length());
        byte[] command = new byte[4];
        command[0] = (byte) 0x55;
        command[1] = (byte) Integer.parseInt(start,16);
        command[2] = (byte) Integer.parseInt(end,16);
        command[3] = (byte) 0xAA;
        synchronized (MyManager.class) {
            pengdingCommand = command;
        }
    }

    /**
     * Each byte is written as two lowercase hex digits followed by a tab, so {0x0A, 0xFF} becomes
     * "0a\tff\t". A null or empty array returns null rather than an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + "\t");
        }
        return stringBuilder.toString();
    }

    /**
     * 获取系统型号
     */
    public String getDeviceModel() {
        return Utils.get("ro.product.model");
    }

    /**
     * 系统版本
     */
    public String getAndroidSystemVersion() {
        return Utils.get("ro.build.version.release");
    }

    /**
     * 固件版本
     */
    public String getFirmwareVersion() {
        return Utils.get("ro.build.version.incremental");
    }

    /**
     * 内核版本
     */
    public String getKernelVersion() {
        return System.getProperty("os.version");
    }

    /**
     * 编译日期
     */
    public String getCompileDate() {
        return Utils.get("ro.build.date");
    }

    /**
     * 运行内存
     */

    public String getRunningMemory() {
        return StorageUtils.getRealMeoSize();
    }

    /**
     * 内置存储
     */

    public String getInternalStorageMemory() {
        return StorageUtils.getRealSizeOfNand();
    }

    /**
     * 关机
     */
    public void shutdown() {
        try {
            // Runs through su, so this needs root; a failure to start the process is only logged.
            Runtime.getRuntime().exec("su -c \"/system/bin/shutdown\"");
        } catch (IOException e) {
            Log.i("shutdown", "失败==" + e);
            e.printStackTrace();
        }
    }

    /**
     * 重启
     */
    public void reboot() {
        try {
            Runtime.getRuntime().exec("su -c \"/system/bin/reboot\"");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置系统时间
     */
    public void setSysTime(Context context, int year, int month, int day, int hour, int min) {
        // Takes a 1-based month and converts it to Calendar's 0-based field; seconds and
        // milliseconds are forced to zero.
        Calendar systemTime = Calendar.getInstance();
        systemTime.set(Calendar.YEAR, year);
        systemTime.set(Calendar.MONTH, month - 1);
        systemTime.set(Calendar.DAY_OF_MONTH, day);
        systemTime.set(Calendar.HOUR_OF_DAY, hour);
        systemTime.set(Calendar.MINUTE, min);
        systemTime.set(Calendar.SECOND, 0);
        systemTime.set(Calendar.MILLISECOND, 0);
        long when = systemTime.getTimeInMillis();

        // The clock is set only when the time in seconds since the epoch stays below
        // Integer.MAX_VALUE. Later times are silently ignored.
        if (when / 1000 < Integer.MAX_VALUE) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(when);
        }
    }


    /**
     * 截屏
     *
     * @param path 截屏存储位置
     */
    public void takeScreenshot(String path) {
        // The command is written to a root shell's standard input, and closing that input ends the
        // session. The method waits for the shell to exit but does not check whether the capture
        // succeeded.
        String execCommand = "screencap -p " + shellQuote(path);
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(execCommand);
            os.flush();
            os.close();
            process.getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                try {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
    }

    /**
     * 录屏
     *
     * @param limit    录屏时长
     * @param filePath 存储位置
     */
    public void takeScreenRecord(int limit, String filePath) {
        // The path is quoted so it reaches screenrecord as a single argument. The limit is
        // inserted unquoted as a number.
        String cmd = "screenrecord --time-limit " + limit + " " + shellQuote(filePath);
        Log.i("cmd", "cmd==" + cmd);
        NetUtils.execCMD(cmd);
    }

    /**
     * 屏幕旋转
     */
    public void rotateScreen(String rot) {
        // Passes the rotation string unchanged to Utils.set under the Constant.ROTATION_ARR key.
        Utils.set(Constant.ROTATION_ARR, rot);
    }

    /**
     * 获取系统时间
     * pattern 格式串，请参考SimpleDateFormat(String pattern)
     */
    public String getTime(String pattern) {
        // The pattern follows SimpleDateFormat rules, and an invalid pattern throws
        // IllegalArgumentException from the constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * 设置系统时间
     */
    public void setTime(Context content, String now) {
        TimeUtils.setAndroidSystemTime(content, now);
    }

    /**
     * Maps "0", "90", "180" and "270" to the Surface rotation constants. Any other string falls
     * through to 0, which is the same value as ROTATION_0, and a null string throws
     * NullPointerException in the switch.
     */
    private int getDisplayRot(String rot) {
        int disPlayRot = 0;
        switch (rot) {
            case "0":
                disPlayRot = Surface.ROTATION_0;
                break;
            case "90":
                disPlayRot = Surface.ROTATION_90;
                break;
            case "270":
                disPlayRot = Surface.ROTATION_270;
                break;
            case "180":
                disPlayRot = Surface.ROTATION_180;
                break;
        }

        return disPlayRot;
    }

    /**
     * 获取屏幕分辨率
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics metric;
        metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取屏幕分辨率
     */
    public int getScreenHeight(Context context) {
        DisplayMetrics metric;
        metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * 获取显示分辨率
     */
    public int getDisplayWidth(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        // Unlike getScreenWidth, getMetrics reports the area available to the app, which can be
        // smaller than the physical size when system bars take space.
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取显示分辨率
     */
    public int getDisplayHeight(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * MAC地址
     */
    public String getMAC() {
        // Reads the MAC address of eth0 only; other interfaces are not consulted.
        return NetUtils.getCMD("cat /sys/class/net/eth0/address ");
    }

    /**
     * 关闭hdmi显示
     */
    public void closeHDMI() {
        NetUtils.execCMD("echo 0 >/sys/class/display/HDMI/enable");
    }

    /**
     * 打开hdmi显示
     */
    public void openHDMI() {
        NetUtils.execCMD("echo 1 >/sys/class/display/HDMI/enable");
    }

    /**
     * 关闭背光
     */
    public void closeBackLight() {
        // bl_power is inverted: writing 1 turns the backlight off and writing 0 turns it on.
        NetUtils.execCMD("echo 1 >/sys/devices/backlight.17/backlight/rk28_bl/bl_power");
    }

    /**
     * 打开背光
     */
    public void openBackLight() {
        NetUtils.execCMD("echo 0 >/sys/devices/backlight.17/backlight/rk28_bl/bl_power");
    }

    /**
     * 控制底层节点
     */
    public void controlIONode(String command) throws IOException {
        NetUtils.execCMD(command);
    }

    /**
     * 设置屏幕亮度值
     */
    public void controlBrightness(String light) {
        // The brightness value is single-quoted so it is written as one literal token.
        NetUtils.execCMD("echo " + shellQuote(light) + " >/sys/devices/backlight.17/backlight/rk28_bl/brightness");
    }

    /**
     * 是否连接HDMI显示屏
     */
    public boolean getHDMIConnect() {
        // Returns true only when the command output equals exactly "1".
        return NetUtils.getCMD("cat /sys/class/display/HDMI/connect").equals("1");
    }

    /**
     * 获取SD卡路径
     */
    public String getSDcardPath(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Uses reflection to call StorageManager.getVolumeList and StorageVolume.getPath, then
            // returns the path of the first volume in the list. It returns null if the list is
            // empty or any reflective step throws.
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Object result = getVolumeList.invoke(mStorageManager);
            if (Array.getLength(result) > 0) {
                Object storageVolumeElement = Array.get(result, 0);
                String path = (String) getPath.invoke(storageVolumeElement);
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取USB存储设备路径
     */
    public List<String> getUSBStoragePath(Context context) {
        return StorageUtils.getUSBPaths(context);
    }

    /**
     * 执行linux shell命令
     */
    public void execShellByRoot(String command) {
        NetUtils.execCMD(command);
    }

    /**
     * 网络是否连接
     */
    public boolean getNetWorkState(Context context) {
        return NetUtils.checkEnable(context);
    }

    /**
     * 获取ip地址
     */
    public String getIP(Context context) {
        return NetUtils.getLocalIpAddress(context);
    }

    /**
     * 静默安装apk
     *
     * @param apkPath apk文件路径
     */
    public boolean installSlient(String apkPath) {
        // The -r flag makes pm reinstall over an existing package. The quoted path is sent to a
        // root shell followed by "exit", so the shell terminates once the install has run.
        String command = "pm install -r " + shellQuote(apkPath);
        Process process = null;
        DataOutputStream os = null;
        String outStr = null;
        String errStr = null;
        BufferedReader bufferedReader = null;
        BufferedReader errBufferedReader = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\n");
            os.writeBytes("exit\n");
            os.flush();
            // Standard output and standard error are read only after the process has exited.
            process.waitFor();
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errBufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((outStr = bufferedReader.readLine()) != null) {
                successMsg.append(outStr);
            }
            while ((errStr = errBufferedReader.readLine()) != null) {
                errorMsg.append(errStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (errBufferedReader != null) {
                    errBufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Output lines are joined with no separator. The result is true only when that joined
        // output equals exactly "Success", and it is false after any exception.
        return successMsg != null && successMsg.toString().equals("Success") ? true : false;
    }

    /**
     * 打开串口
     */
    public SerialPort openSerialport(String path, int baudrate) {
        // The returned port is separate from the one managed by getInstance, and the caller is
        // responsible for closing it. The method returns null if opening fails.
        SerialPort serialPort = null;
        try {
            serialPort = new SerialPort(new File(path), baudrate, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serialPort;
    }

    /**
     * 关闭串口
     */
    public void closeSerialPort() {
        // Closes only the port opened by getInstance. Ports returned by openSerialport are not
        // affected.
        if (mSerialPort != null) {
            if (mSendingThread != null) {
                mSendingThread.interrupt();
                mSendingThread = null;
            }
            mOutputStream = null;
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    /**
     * 查看当前SDK版本
     */
    public String getApiVersion(){
        return "V1.0-zj_20200310";
    }

    /**
     * Wraps the value in single quotes and rewrites each embedded quote as '\'' so the shell
     * treats the whole value as one literal argument. For example, a'b becomes 'a'\''b', and null
     * becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }




}
