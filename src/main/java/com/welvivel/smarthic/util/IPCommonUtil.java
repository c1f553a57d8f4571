/*
 * IPv4 helpers: conversions between dotted text, numbers and bytes, the prefix-length to mask
 * table, the private-range check, the local interface address, and the external (public) address
 * as seen by an address-echo service.
 */
package com.welvivel.smarthic.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * IP 工具类
 * */
public class IPCommonUtil {

    /**
     * 外网 IP 查询服务地址，返回纯文本 IP
     * */
    public static String EXTERNAL_IP_QUERY_URL = "http://ip.example/";

    /**
     * 32 位全 1，用于把取反后的 long 限制在 IPv4 范围内
     * */
    public static final long VALIDATE_DATA = 0xFFFFFFFFL;

    /**
     * IPv4 点分十进制格式
     * */
    public static final String IP_REGEX = "^((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)$";

    /**
     * 掩码位数 -> 子网掩码，如 24 -> 255.255.255.0
     * */
    public static final Map<Integer, String> NET_MASK_MAP = new HashMap<>();

    static {
        for (int bits = 0; bits <= 32; bits++) {
            NET_MASK_MAP.put(bits, getIpFromLong((VALIDATE_DATA << (32 - bits)) & VALIDATE_DATA));
        }
    }

    /**
     * 点分十进制转十进制，如 192.168.1.1 -> 3232235777
     * */
    public static Long getIpFromString(String ip) {
        // There is no check of range or part count: each part is shifted in 8 bits, so "1.2" gives
        // 258, and a non-numeric part throws NumberFormatException. internalIp checks IP_REGEX
        // before it calls this.
        String[] parts = ip.trim().split("\\.");
        long result = 0;
        for (String part : parts) {
            result = (result << 8) | Long.parseLong(part);
        }
        return result;
    }

    /**
     * 十进制转点分十进制(大端)
     * */
    public static String getIpFromLong(long ip) {
        // Each octet is masked with 0xFF, so only the low 32 bits of the value count.
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /**
     * 4 字节(网络字节序)转点分十进制
     * */
    public static String getIpFromBytes(byte[] bytes) {
        // The & 0xFF turns Java's signed bytes back into 0 to 255, so (byte) 0xC0, which is -64,
        // gives 192. Only the first four bytes are read.
        return (bytes[0] & 0xFF) + "." + (bytes[1] & 0xFF) + "." + (bytes[2] & 0xFF) + "." + (bytes[3] & 0xFF);
    }

    /**
     * Android DhcpInfo 中的 int 地址(低字节在前)转点分十进制
     * */
    public static String intToIp(int ip) {
        // Low byte first: 0x0101A8C0 gives 192.168.1.1. Masking after each shift keeps negative
        // ints correct.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 是否为内网地址：10.0.0.0/8、172.16.0.0/12、192.168.0.0/16
     * */
    public static boolean internalIp(String ip) {
        if (ip == null || !ip.matches(IP_REGEX)) {
            return false;
        }
        long value = getIpFromString(ip);
        return (value >> 24) == 10
                || (value >> 20) == ((172L << 4) | 1)
                || (value >> 16) == ((192L << 8) | 168);
    }

    /**
     * 获取本机网卡上第一个非回环 IPv4 地址
     *
     * @return 地址，没有时为空字符串
     * */
    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces are taken in the order the system lists them, so with several
                // adapters up the result comes from the first one listed.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address qualifies or when the enumeration throws, including a null
        // enumeration that Collections.list rejects.
        return "";
    }

    /**
     * 通过 EXTERNAL_IP_QUERY_URL 获取外网 IP
     *
     * @return 外网 IP，失败或返回内容不是 IP 时为 null
     * */
    public static String fetchExternalIP() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(EXTERNAL_IP_QUERY_URL).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                String ip = line == null ? "" : line.trim();
                // Only the first line counts, and it is trimmed; an empty body or text that is not
                // a dotted IPv4 address gives null rather than the raw text.
                return ip.matches(IP_REGEX) ? ip : null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }
}
