/*
 * Frames UTF-8 strings as magic, length, sequence, XOR checksum and body, and decodes such frames
 * while dropping stale or repeated ones. The client and server sides each keep their own send
 * counter and per-channel last-seen map. These are static and shared by every caller. Encoding
 * advances the sending side's counter, and decoding checks the frame against that side's map for
 * the channel. The reset methods clear a whole side, while the clear methods forget one channel so
 * its next frame is accepted at any sequence.
 */
package com.welvivel.cordova.common.netty.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *       协议格式：[MAGIC:2B][长度:4B][SEQ:4B][CHK:1B][数据:N]
 * */
public class ProtocolHelper {
    private ProtocolHelper() {
    }

    private static final short MAGIC = (short) 0xFEFE;

    private static final Logger logger = LoggerFactory.getLogger(ProtocolHelper.class);

    /**
     * Send counters start at 0 after reset, so the first encoded frame carries sequence 1.
     */
    private static int clientSendSeq = 0;
    private static final Map<String, Integer> clientLastSeqMap = new ConcurrentHashMap<>();
    private static int serverSendSeq = 0;
    private static final Map<String, Integer> serverLastSeqMap = new ConcurrentHashMap<>();

    public static synchronized void resetClient() {
        clientSendSeq = 0;
        clientLastSeqMap.clear();
    }

    public static synchronized void resetServer() {
        serverSendSeq = 0;
        serverLastSeqMap.clear();
    }

    public static void clearClientRecv(String channelId) {
        if (channelId != null) {
            clientLastSeqMap.remove(channelId);
        }
    }

    public static void clearServerRecv(String channelId) {
        if (channelId != null) {
            serverLastSeqMap.remove(channelId);
        }
    }

    public static byte[] encodeClient(String message) {
        return encode(message, true);
    }

    public static byte[] encodeServer(String message) {
        return encode(message, false);
    }

    private static byte[] encode(String message, boolean isClient) {
        byte[] body = message.getBytes(StandardCharsets.UTF_8);
        int seq;
        synchronized (ProtocolHelper.class) {
            // This locks on the class, the same monitor the static synchronized reset methods use,
            // so a reset can't interleave with an increment.
            seq = isClient ? ++clientSendSeq : ++serverSendSeq;
        }

        byte[] seqBytes = ByteBuffer.allocate(4).putInt(seq).array();
        byte checksum = 0;
        // The checksum XORs the four big-endian sequence bytes and every body byte; the decoder
        // recomputes it the same way.
        for (byte b : seqBytes) checksum ^= b;
        for (byte b : body) checksum ^= b;

        // The length field counts the sequence, checksum and body, but not the magic or the length
        // itself. A 3-byte body gives totalLen 8 and a 14-byte frame.
        int totalLen = 5 + body.length;
        ByteBuffer buf = ByteBuffer.allocate(6 + totalLen);
        buf.putShort(MAGIC);
        buf.putInt(totalLen);
        buf.putInt(seq);
        buf.put(checksum);
        buf.put(body);
        ((Buffer) buf).flip();

        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return bytes;
    }

    public static String decodeClient(byte[] data, String channelId) {
        return decode(data, channelId, true);
    }

    public static String decodeServer(byte[] data, String channelId) {
        return decode(data, channelId, false);
    }

    private static String decode(byte[] data, String channelId, boolean isClient) {
        // Eleven bytes is the bare header (2+4+4+1), so shorter input can't be a frame.
        if (data.length < 11) return null;

        ByteBuffer buf = ByteBuffer.wrap(data);
        if (buf.getShort() != MAGIC) return null;

        int totalLen = buf.getInt();
        // The length must match exactly, so truncated or concatenated frames are rejected rather
        // than split.
        if (totalLen != data.length - 6) return null;

        int seq = buf.getInt();
        byte recvChecksum = buf.get();
        int bodyLen = totalLen - 5;
        byte[] body = new byte[bodyLen];
        buf.get(body);
        String text = new String(body, StandardCharsets.UTF_8);

        byte[] seqBytes = ByteBuffer.allocate(4).putInt(seq).array();
        byte calcChecksum = 0;
        for (byte b : seqBytes) calcChecksum ^= b;
        for (byte b : body) calcChecksum ^= b;

        if (calcChecksum != recvChecksum) {
            return null;
        }

        // A frame is accepted if it is the first for the channel or its sequence is strictly
        // larger. An equal sequence counts as a duplicate.
        Map<String, Integer> recvMap = isClient ? clientLastSeqMap : serverLastSeqMap;
        synchronized (recvMap) {
            Integer last = recvMap.get(channelId);
            if (last == null || seq > last) {
                recvMap.put(channelId, seq);
                return text;
            }
            int delta = last - seq;
            // A large step back resynchronises: with last 5000 and seq 3, delta is 4997, so the
            // map takes 3 and the text is returned. With last 10 and seq 8, the frame returns
            // null.
            if (delta > 1000) {
                logger.warn("检测到 seq 大幅后退 {} -> {}（对端可能重启），重置接收序列", last, seq);
                recvMap.put(channelId, seq);
                return text;
            }
            return null;
        }
    }
}
