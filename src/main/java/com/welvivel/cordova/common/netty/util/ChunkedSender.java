/*
 * Splits a byte payload into Message chunks of at most CHUNK_SIZE bytes, each tagged with the
 * type, the total chunk count and its zero-based index. Null or empty input still yields one empty
 * message with total 1 and index 0.
 */
package com.welvivel.cordova.common.netty.util;

import com.welvivel.cordova.common.netty.message.Message;

import java.util.ArrayList;
import java.util.List;

public class ChunkedSender {

    public static final int CHUNK_SIZE = 4096;

    public static List<Message> splitData(byte[] data, String type) {
        List<Message> messages = new ArrayList<>();
        if (data == null || data.length == 0) {
            messages.add(new Message(type, new byte[0], 1, 0));
            return messages;
        }

        // The count rounds up, so a 5000-byte payload gives total 2, with chunks of 4096 and 904
        // bytes.
        int total = (int) Math.ceil(data.length / (double) CHUNK_SIZE);
        for (int i = 0; i < total; i++) {
            int start = i * CHUNK_SIZE;
            int end = Math.min(start + CHUNK_SIZE, data.length);
            byte[] chunk = new byte[end - start];
            System.arraycopy(data, start, chunk, 0, chunk.length);
            messages.add(new Message(type, chunk, total, i));
        }
        return messages;
    }
}
