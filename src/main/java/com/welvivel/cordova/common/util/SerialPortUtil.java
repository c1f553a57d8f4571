/*
 * Drives a GPIO exposed as a file: writeGpio writes one ASCII '1' or '0', readGpio returns true
 * only when the first byte is '1'; any IOException is rethrown unchecked.
 */
package com.welvivel.cordova.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SerialPortUtil {

	public static void writeGpio(String gpio, boolean val) {
		try (RandomAccessFile writer = new RandomAccessFile(gpio, "rw")) {
			writer.writeBytes(val ? "1" : "0");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean readGpio(String gpio) {
		try (RandomAccessFile writer = new RandomAccessFile(gpio, "r")) {
			return writer.readByte() == (byte) '1';
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
