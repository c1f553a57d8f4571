/*
 * Encodes client frames and decodes server frames for a binary framing scheme in which a 4-byte
 * header packs version, header size, message type, flag, serialization and compression into
 * nibbles, followed by optional big-endian fields and a length-prefixed payload. buildClientFrame
 * fixes the message type and flag and delegates to buildFrame, which writes the header, the event,
 * an optional length-prefixed session id and then the payload. parse reads the header and then
 * moves one offset through the error code, sequence, event and id fields in the order the header
 * selects, and finally copies the payload. Both directions share the big-endian int helpers, and
 * the class holds no state.
 */
package com.welvivel.cordova.common.volcano.tts.v3;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 火山引擎豆包 TTS 2.0 二进制帧协议编解码器。
 *
 * <p>帧结构：
 * <pre>
 * [byte0] Protocol(4bit)=0x01  +  HeaderSize(4bit)=0x01 (单位 4 字节，即 header 长度 4)
 * [byte1] MessageType(4bit)    +  Flag(4bit)
 * [byte2] Serialization(4bit)  +  Compression(4bit)
 * [byte3] Reserved = 0x00
 *
 * 可选字段（由 MessageType + Flag 决定）：
 *   - ErrorCode    (仅 MsgType=15)       uint32 大端
 *   - Sequence     (当 Flag=0x1 或 0x3)  int32 大端，正数=流中、负数=流末
 *   - Event        (当 Flag=0x4)         int32 大端
 *                  注意：Event 下 connectId 字段 *只在* event ∈ [50,51,52] 时出现，
 *                  其他 event（如 1/2/100/200/152 等）没有 connectId！
 *   - SessionId    (Flag=0x4 且 event∉[1,2,50,51,52])
 *                  uint32 大端长度前缀 + UTF-8 bytes
 *   - ConnectId    (Flag=0x4 且 event∈[50,51,52]) 同上
 *
 * PayloadSize      uint32 大端，后续载荷长度
 * Payload          二进制
 * </pre>
 *
 * <p>精简要点：
 * <ul>
 *   <li>Reserved 直接填 0，不做 compression 兜底</li>
 *   <li>仅支持 raw / json 两种 serialization（枚举状态机够用）</li>
 *   <li>parse 时不做解压，payload 原样返回</li>
 * </ul>
 */
public final class V3Protocol {

    // ──────────────────────── Protocol Version ────────────────────────
    public static final int VERSION_1 = 0x1;

    // ──────────────────────── Header Size（单位：4 字节）────────────────────────
    /** Header 长度 = 1 * 4 = 4 字节（我们的协议不扩展 header 时固定为 1） */
    public static final int HEADER_SIZE_4 = 0x1;

    // ──────────────────────── Message Type（4 bit）────────────────────────
    public static final int MSG_TYPE_FULL_CLIENT_REQUEST = 0x1; // 客户端发起的 Full 请求
    public static final int MSG_TYPE_AUDIO_ONLY_CLIENT = 0x2;    // 客户端发送的音频
    public static final int MSG_TYPE_FULL_SERVER_RESPONSE = 0x9; // 服务端完整响应
    public static final int MSG_TYPE_FRONT_END_RESULT = 0xC;     // 前端结果
    public static final int MSG_TYPE_AUDIO_ONLY_SERVER = 0xB;    // 服务端音频帧
    public static final int MSG_TYPE_ERROR = 0xF;                // 错误帧

    // ──────────────────────── Flag（客户端请求用 0x4；服务端响应用 0x0/0x1/0x2/0x3）────────────────────────
    /** 无 seq 无 event */
    public static final int FLAG_NO_SEQ = 0x0;
    /** 正数 seq，流中 */
    public static final int FLAG_POSITIVE_SEQ = 0x1;
    /** 最后一帧（无 seq） */
    public static final int FLAG_LAST_NO_SEQ = 0x2;
    /** 负数 seq，流末 */
    public static final int FLAG_NEGATIVE_SEQ = 0x3;
    /** 带 event 字段 */
    public static final int FLAG_WITH_EVENT = 0x4;

    // ──────────────────────── Serialization（4 bit）────────────────────────
    public static final int SERIALIZATION_RAW = 0x0;
    public static final int SERIALIZATION_JSON = 0x1;

    // ──────────────────────── Compression（4 bit，精简版仅支持 NONE）────────────────────────
    public static final int COMPRESSION_NONE = 0x0;
    public static final int COMPRESSION_GZIP = 0x1;

    // ──────────────────────── Event 常量────────────────────────
    // 连接建立
    public static final int EVENT_START_CONNECTION = 1;
    public static final int EVENT_FINISH_CONNECTION = 2;
    // Session
    public static final int EVENT_START_SESSION = 100;
    public static final int EVENT_CANCEL_SESSION = 101;
    public static final int EVENT_FINISH_SESSION = 102;
    // 连接响应（event ∈ [50,51,52] 时 payload 前面带 4 字节 connectId 长度 + connectId 字符串）
    public static final int EVENT_CONNECTION_STARTED = 50;
    public static final int EVENT_CONNECTION_FAILED = 51;
    public static final int EVENT_CONNECTION_FINISHED = 52;
    // Session 响应（connectId 不在 payload 里）
    public static final int EVENT_SESSION_STARTED = 150;
    public static final int EVENT_SESSION_CANCELED = 151;
    public static final int EVENT_SESSION_FINISHED = 152;
    public static final int EVENT_SESSION_FAILED = 153;
    public static final int EVENT_USAGE_RESPONSE = 154;
    // 任务
    public static final int EVENT_TASK_REQUEST = 200;
    public static final int EVENT_UPDATE_CONFIG = 201;
    // TTS 事件
    public static final int EVENT_TTS_SENTENCE_START = 350;
    public static final int EVENT_TTS_SENTENCE_END = 351;
    public static final int EVENT_TTS_RESPONSE = 352;
    public static final int EVENT_TTS_ENDED = 359;

    /**
     * Only static members are used, so instances are never created.
     */
    private V3Protocol() {
    }

    // ──────────────────────── 数据对象 ────────────────────────

    /**
     * 解析后的帧对象。按字段直接铺开。
     */
    public static class Frame {
        /**
         * parse copies these header nibbles as they are, so values outside the MSG_TYPE_ and FLAG_
         * constants are kept rather than rejected.
         */
        public int messageType;
        public int flag;
        public int serialization;
        public int compression;
        /** 错误码（仅 MSG_TYPE_ERROR 时有效） */
        public int errorCode;
        /** 序列号（仅 flag=POSITIVE_SEQ / NEGATIVE_SEQ 时有效） */
        public int sequence;
        /** 事件 ID（仅 flag=WITH_EVENT 时有效，否则为 -1） */
        public int event = -1;
        /** 会话 ID（仅 flag=WITH_EVENT 且 event 不在连接级事件集合时有效） */
        public String sessionId;
        /** 连接 ID（仅服务端 50/51/52 事件时有效） */
        public String connectId;
        /** payload 字节（可能为空数组，不为 null） */
        public byte[] payload = new byte[0];

        @Override
        public String toString() {
            // Shows only the payload length, not its bytes; sessionId, connectId and errorCode are
            // left out.
            return "Frame{type=" + messageType + ", event=" + event + ", seq=" + sequence
                + ", payloadLen=" + payload.length + "}";
        }
    }

    // ──────────────────────── 编码（客户端 → 服务端）────────────────────────

    /**
     * 构建一个带 event 的客户端帧。
     *
     * @param event     事件 ID（EVENT_* 常量）
     * @param sessionId 会话 ID（event 为连接级事件 1/2/50/51 时传 null）
     * @param payload   载荷字节
     * @return 完整帧字节序列
     */
    public static byte[] buildClientFrame(int event, String sessionId, byte[] payload) {
        // Header bytes come out as 0x11, 0x14, 0x10, 0x00: version 1 with header size 1, type 1
        // with flag 4, JSON with no compression.
        return buildFrame(MSG_TYPE_FULL_CLIENT_REQUEST, FLAG_WITH_EVENT, event, sessionId, payload);
    }

    /**
     * 构建通用帧。
     */
    public static byte[] buildFrame(int messageType, int flag, int event,
                                    String sessionId, byte[] payload) {
        // ByteArrayOutputStream grows in memory and its write(int) and write(byte[],int,int)
        // declare no IOException, so nothing here needs handling.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // byte0: version(4) + headerSize(4)
        out.write(((VERSION_1 & 0xF) << 4) | (HEADER_SIZE_4 & 0xF));
        // byte1: messageType(4) + flag(4)
        out.write(((messageType & 0xF) << 4) | (flag & 0xF));
        // byte2: serialization(4) + compression(4)
        out.write(((SERIALIZATION_JSON & 0xF) << 4) | (COMPRESSION_NONE & 0xF));
        // byte3: reserved
        out.write(0x00);

        // Flag=0x4 时写 event
        if (flag == FLAG_WITH_EVENT) {
            // The event is written as four big-endian bytes, so StartSession (100) becomes 00 00
            // 00 64.
            writeInt32(out, event);
            // 连接级事件（1/2/50/51）只写 event，不写 sessionId；其他才写 sessionId
            if (event != EVENT_START_CONNECTION
                && event != EVENT_FINISH_CONNECTION
                && event != EVENT_CONNECTION_STARTED
                && event != EVENT_CONNECTION_FAILED) {
                // A null sessionId is written as a zero length with no bytes, so the server still
                // sees the size field.
                writeString32(out, sessionId);
            }
        }

        // A null payload is turned into a zero-length one, so every frame ends with a 4-byte size
        // field. For example, StartConnection with "{}" is 14 bytes: 4 header, 4 event, 4 size and
        // 2 payload.
        if (payload == null) {
            payload = new byte[0];
        }
        writeInt32(out, payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    // ──────────────────────── 解码（服务端 → 客户端）────────────────────────

    /**
     * 解析服务端下发的帧。
     *
     * <p>精简版：
     * <ul>
     *   <li>maybe_payload 形如 {@code byte[]}，长度 ≥ 0</li>
     *   <li>不做 gzip 解压</li>
     *   <li>sessionId / connectId / payload 越界时留空，不抛异常</li>
     * </ul>
     *
     * @param data 帧字节
     * @return 解析结果
     * @throws IllegalArgumentException 长度不足
     */
    public static Frame parse(byte[] data) {
        // Only the fixed 4-byte header is length-checked up front; the later optional fields are
        // read through readInt32 at the running offset.
        if (data == null || data.length < 4) {
            throw new IllegalArgumentException(
                "Frame too short: " + (data == null ? "null" : data.length));
        }

        // byte0：高 4 位 version，低 4 位 headerSize（单位 4 字节），header 之后即可选字段
        int headerSize = (data[0] & 0x0F) * 4;
        // With data[0] = 0x11 the low nibble 1 gives headerSize 4, so optional fields start right
        // after byte 3; a larger nibble skips the extra header words.
        int offset = headerSize;
        // byte1：高 4 位 messageType，低 4 位 flag
        int messageType = (data[1] >> 4) & 0x0F;
        int flag = data[1] & 0x0F;
        // byte2：高 4 位 serialization，低 4 位 compression
        int serialization = (data[2] >> 4) & 0x0F;
        int compression = data[2] & 0x0F;

        Frame f = new Frame();
        f.messageType = messageType;
        f.flag = flag;
        f.serialization = serialization;
        f.compression = compression;

        // error code（MsgType=15 时）
        if (messageType == MSG_TYPE_ERROR) {
            // The error code comes before all other optional fields. For type 15 with flag 0, the
            // code sits at bytes 4..7 and the payload size at 8..11.
            f.errorCode = readInt32(data, offset);
            offset += 4;
        }
        // sequence（Flag=1 或 3 时）
        if (flag == FLAG_POSITIVE_SEQ || flag == FLAG_NEGATIVE_SEQ) {
            // Read as a signed int, so a stream-end sequence such as FF FF FF FE comes back as -2.
            f.sequence = readInt32(data, offset);
            offset += 4;
        }
        // event + connectId / sessionId（Flag=4 时）
        if (flag == FLAG_WITH_EVENT) {
            f.event = readInt32(data, offset);
            offset += 4;
            // For 1, 2, 50, 51 and 52 no session-id block is read; 50, 51 and 52 fall through to
            // the connectId block below.
            if (!isConnectionLevelEvent(f.event)) {
                // The size field is always consumed. If the size is zero, negative or runs past
                // the end, the id bytes are not skipped and sessionId stays null.
                int sessionIdSize = readInt32(data, offset);
                offset += 4;
                // 保护：offset + sessionIdSize 不越界才读
                if (sessionIdSize > 0 && offset + sessionIdSize <= data.length) {
                    f.sessionId = new String(data, offset, sessionIdSize, StandardCharsets.UTF_8);
                    offset += sessionIdSize;
                }
            }
            // connectId 事件（50/51/52）连接级响应有 connectId
            if (f.event == EVENT_CONNECTION_STARTED
                || f.event == EVENT_CONNECTION_FAILED
                || f.event == EVENT_CONNECTION_FINISHED) {
                // The connectId size is read only when four bytes remain, so a bare 50 frame with
                // no trailing bytes yields a null connectId.
                if (offset + 4 <= data.length) {
                    int connectIdSize = readInt32(data, offset);
                    offset += 4;
                    if (connectIdSize > 0 && offset + connectIdSize <= data.length) {
                        f.connectId = new String(data, offset, connectIdSize, StandardCharsets.UTF_8);
                        offset += connectIdSize;
                    }
                }
            }
        }
        // payload（PayloadSize + payload bytes）
        if (offset + 4 <= data.length) {
            int payloadSize = readInt32(data, offset);
            offset += 4;
            if (payloadSize > 0 && offset + payloadSize <= data.length) {
                // Copies the bytes so the Frame does not share the caller's array.
                f.payload = Arrays.copyOfRange(data, offset, offset + payloadSize);
            }
        }
        // compression != NONE 暂不支持，但保留原始字节不解压，由上层决定怎么处理。
        if (f.payload == null) {
            f.payload = new byte[0];
        }
        return f;
    }

    // ──────────────────────── 辅助方法 ────────────────────────

    private static void writeInt32(ByteArrayOutputStream out, int value) {
        // Writes the high byte first; write(int) keeps only the low 8 bits, so each masked shift
        // emits exactly one byte.
        out.write((value >> 24) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /**
     * 写字符串：4 字节长度前缀 + UTF-8 bytes。空字符串或 null 写长度 0。
     */
    private static void writeString32(ByteArrayOutputStream out, String s) {
        // The prefix counts UTF-8 bytes, not chars: a two-character Chinese string gives length 6.
        byte[] bytes = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        writeInt32(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static int readInt32(byte[] data, int offset) {
        // Masking each byte with 0xFF stops sign extension before the shift, so 00 00 00 FF reads
        // as 255 rather than -1.
        return ((data[offset] & 0xFF) << 24)
            | ((data[offset + 1] & 0xFF) << 16)
            | ((data[offset + 2] & 0xFF) << 8)
            | (data[offset + 3] & 0xFF);
    }

    /**
     * event 是否是连接级别事件（1/2 或 50/51/52）。
     * <p>这类事件的帧不带 sessionId，且 50/51/52 带 connectId。
     */
    private static boolean isConnectionLevelEvent(int event) {
        // parse uses this set to skip the session id; buildFrame has its own inline check over 1,
        // 2, 50 and 51.
        return event == EVENT_START_CONNECTION
            || event == EVENT_FINISH_CONNECTION
            || event == EVENT_CONNECTION_STARTED
            || event == EVENT_CONNECTION_FAILED
            || event == EVENT_CONNECTION_FINISHED;
    }
}
