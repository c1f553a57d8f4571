/*
 * Constants for opening the RS485 serial port (device path, baud rate, open flags) and for a
 * read/write mode file.
 */
package com.cyratra.config;

public class Rs485Configuration {

    /**
     * 设备
     */
    public static final String RS485_DEVICE = "/dev/ttyS2";

    /**
     * 波特率
     */
    public static final int baudRate = 9600;

    /**
     * Unblock
     */
    public static final int flags = 0;

    /**
     * Read and write mode values, kept as strings.
     */
    public static final String DE_READ = "0";

    public static final String DE_WRITE = "1";

    /**
     * 是否支持配置RS485为读/写模式
     */
    public static boolean isSupportDE = true;

    /**
     * RS485写模式文件
     */
    public static final String RS485_DE_FILE = "/proc/qdroid/rs485_de";

}
