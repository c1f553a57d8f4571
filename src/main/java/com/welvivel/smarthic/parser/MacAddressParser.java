package com.welvivel.smarthic.parser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class MacAddressParser {
    /**
     * Reads a whole text file, e.g. /sys/class/net/eth0/address
     *
     * @return the file content, line breaks kept
     */
    public static String loadFileAsString(String filePath) throws IOException {
        StringBuilder fileData = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            char[] buf = new char[1024];
            int numRead;
            while ((numRead = reader.read(buf)) != -1) {
                fileData.append(buf, 0, numRead);
            }
        }
        return fileData.toString();
    }

    /**
     * Gets the MAC address of the named interface from the network interface list
     *
     * @param interfaceName e.g. wlan0, eth0
     * @return upper case "AA:BB:CC:DD:EE:FF", or "" when the interface or its address is missing
     */
    public static String getMACAddress(String interfaceName) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    if (buf.length() > 0) buf.append(':');
                    buf.append(String.format("%02X", b));
                }
                return buf.toString();
            }
        } catch (SocketException ignored) {
        }
        return "";
    }
}
