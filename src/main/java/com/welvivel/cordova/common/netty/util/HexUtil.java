/*
 * Converts byte arrays to lower-case hex text and back; the Netty channel carries frames as hex
 * strings whose magic the server looks for as "fefe".
 */
package com.welvivel.cordova.common.netty.util;

public class HexUtil {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private HexUtil() {
    }

    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_CHARS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_CHARS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Decodes every complete pair of hex digits; a trailing odd digit (the first half of a byte
     * still in transit) is left out.
     *
     * @return the bytes, or null when the text holds a character that is not a hex digit
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
