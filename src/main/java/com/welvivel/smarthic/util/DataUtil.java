/*
 * Converts between ints, strings, hexadecimal text and byte arrays, and slices or joins byte
 * arrays. Every method is static and stands alone. The int writers always emit four bytes, while
 * byteArrayToInt reads any length as big-endian, so it round-trips with intToByteArrayBigEndian.
 */
package com.welvivel.smarthic.util;

/**
 * 数据工具类
 * */
public class DataUtil {

    /**
     * 转换为字节数组(小端表示法)
     * */
    public static byte[] intToByteArrayLittleEndian(int intVal){
        byte[] bytes = new byte[4];
        for(int i = 0; i < 4; i++){
            // Byte i takes bits i*8 to i*8+7, so the lowest byte comes first: 0x01020304 gives
            // {0x04, 0x03, 0x02, 0x01}.
            bytes[i] = (byte) ((intVal >> i*8) & 0xFF);
        }
        return bytes;
    }

    /**
     * 转换为字节数组(大端表示法)
     * */
    public static byte[] intToByteArrayBigEndian(int intVal){
        byte[] bytes = new byte[4];
        for(int i = 0; i < 4; i++){
            // Shifting by (3-i)*8 puts the highest byte first: 0x01020304 gives {0x01, 0x02, 0x03,
            // 0x04}.
            bytes[i] = (byte) ((intVal >> (3-i)*8) & 0xFF);
        }
        return bytes;
    }

    /**
     * 将字节数组转换为转换为整型
     * */
    public static int byteArrayToInt(byte[] bytes){
        int intVal = 0;
        for(int i = 0; i < bytes.length; i++){
            // The mask stops negative bytes from sign-extending. Each byte shifts by its distance
            // from the end, so {0x01, 0x02} gives 258. Past four bytes, the leading ones shift
            // out.
            intVal |= (bytes[i]&0xff) << (bytes.length-i-1)*8;
        }
        return intVal;
    }

    /**
     * 将字符串转换为字节数组
     * */
    public static byte[] strToByteArray(String val){
        if(val == null){
            return null;
        }
        // Uses the platform default charset, as byteArrayToStr does.
        return val.getBytes();
    }

    /**
     * 将字节数组转换为字符串
     * */
    public static String byteArrayToStr(byte[] bytes){
        if(bytes == null){
            return null;
        }
        return new String(bytes);
    }

    /**
     * 将字节数组转换为16进制字符串
     * */
    public static String byteArrayToHexStr(byte[] bytes){
        if(bytes == null){
            return null;
        }
        char[] hexDigit = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns byte -1 into 255, whose two nibbles both index 'F', giving "FF".
            int byteVal = bytes[i] & 0xff;
            hexChars[i*2] = hexDigit[byteVal >>> 4];
            hexChars[i*2+1] = hexDigit[byteVal & 0x0f];
        }
        return new String(hexChars);
    }

    /**
     * 将16进制字符串转换为字节数组
     * */
    public static byte[] hexStrToByteArray(String hexStr){
        if(hexStr == null){
            return null;
        }
        if(hexStr.isEmpty()){
            return new byte[0];
        }
        // Integer division drops a trailing odd character, so "0aF" yields the single byte 10. A
        // non-hex pair makes parseInt throw.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++){
            String byteStr = hexStr.substring(i*2, i*2+2);
            bytes[i] = (byte) Integer.parseInt(byteStr, 16);
        }
        return bytes;
    }

    /**
     * 截取部分字节生成一组新的字节
     * */
    public static byte[] subBytes(byte[] originBytes, int start, int len){
        byte[] newBytes = new byte[len];
        for(int i = start; i < start+len; i++){
            // A range running past the source returns null rather than a partial array.
            if(i >= originBytes.length){
                return null;
            }
            newBytes[i-start] = originBytes[i];
        }
        return newBytes;
    }

    /**
     * 合并多个字节数组
     * */
    public static byte[] mergeBytes(byte[]... bytes){
        int totalLen = 0;
        for(byte[] tempBytes : bytes){
            totalLen += tempBytes.length;
        }
        byte[] mergedBytes = new byte[totalLen];
        int start = 0;
        for(byte[] tempBytes : bytes){
            System.arraycopy(tempBytes, 0, mergedBytes, start, tempBytes.length);
            start += tempBytes.length;
        }
        return mergedBytes;
    }

}
