/*
 * Stand-in for the network/shell helper of the board vendor's device SDK (szlt), which is not
 * served. Runs shell commands through Runtime.exec and reads this machine's network interfaces
 * through java.net.NetworkInterface.
 */
package api.szlt.com.api.api.Utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * 执行shell命令（经 sh -c，可含重定向），等待结束并返回其标准输出；失败时返回空字符串
     */
    public static String execCMD(String cmd) {
        StringBuilder out = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "execCMD failed: " + cmd, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return out.toString();
    }

    /**
     * 执行shell命令，返回去掉首尾空白的输出
     */
    public static String getCMD(String cmd) {
        return execCMD(cmd).trim();
    }

    /**
     * 网络是否可用：存在已启用、非回环且有地址的网卡
     */
    public static boolean checkEnable(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "checkEnable failed", e);
        }
        return false;
    }

    /**
     * 本机IPv4地址（第一个已启用、非回环网卡的地址），没有时返回null
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getLocalIpAddress failed", e);
        }
        return null;
    }
}
