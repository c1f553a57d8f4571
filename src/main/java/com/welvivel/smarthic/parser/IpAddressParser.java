package com.welvivel.smarthic.parser;

import java.util.StringTokenizer;

public class IpAddressParser {
    /**
     * Converts an IP address in string format to an array of 4 bytes, with each
     * octet is represented as 1 byte.  For example,
     * "1.2.3.4" will be returned as [1, 2, 3, 4].
     *
     * @return null if the input string is an invalid numeric ip address.
     */
    public static final byte[] asBytes(String ipAddress) {
        int addr = parseNumericAddress(ipAddress);
        if (addr == 0) {
            return null;
        }
        return new byte[]{
                (byte) ((addr >> 24) & 0xFF),
                (byte) ((addr >> 16) & 0xFF),
                (byte) ((addr >> 8) & 0xFF),
                (byte) (addr & 0xFF)};
    }

    /**
     * Converts a numeric IPv4 address in standard IPv4 dot notation
     * into an int.
     *
     * @param ipString A numeric IPv4 address
     * @return The IPv4 address in int format, or 0 if it is invalid
     */
    public static final int parseNumericAddress(String ipString) {

        if (ipString == null || ipString.length() < 7 || ipString.length() > 15) {
            return 0;
        }

        StringTokenizer token = new StringTokenizer(ipString, ".");
        if (token.countTokens() != 4) {
            return 0;
        }

        int ipAddr = 0;

        while (token.hasMoreTokens()) {
            String ipNum = token.nextToken();
            try {
                int value = Integer.parseInt(ipNum);
                if (value < 0 || value > 255) {
                    return 0;
                }
                ipAddr = (ipAddr << 8) + value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return ipAddr;
    }
}
