/*
 * Reads whatever bytes the stream reports as available at that moment and decodes them as UTF-8,
 * with no waiting for further data.
 */
package com.welvivel.smartdev.util;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SerialPortDataUtil {

    /**
     * @param inputStream : 输入流类型
     * @return 返回的字符串
     */
    public String readFromInputStream(InputStream inputStream) {
        // When nothing is available the buffer has length zero and "" is returned. Callers should
        // treat null as failure and "" as no data.
        try {
            // 获取输入流中所有可用的字节数
            byte[] buffer = new byte[inputStream.available()];
            // 从输入流中读取数据
            int length = inputStream.read(buffer);
            // 将读取的字节转换为字符串 (假设输入流是 UTF-8 编码)
            return new String(buffer, 0, Math.max(length, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any exception, including a null stream, is logged here and turned into a null result
            // instead of being rethrown.
            AAACommonLogger.getLogger().error("从输入流获取数据异常: ", e);
            return null;
        }
    }
}
