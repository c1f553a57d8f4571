/*
 * Carries every payload exchanged over the socket as one JSON object, built by its constructors or
 * fromJson and written with toJson through a single shared Gson instance. Byte arrays go through a
 * custom adapter as Base64 strings, so binary content survives the text-based pipeline. Chunked
 * transfers fill total and index; plain text or binary messages leave them null, and Gson's
 * default settings then omit them from the JSON. The transient source fields are never serialized
 * and are set in process only.
 */
package com.welvivel.cordova.common.netty.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Base64;

/**
 * 统一消息 POJO，用于序列化/反序列化。
 *
 * 消息类型（type）：
 *  - auth       : 认证请求
 *  - auth_resp  : 认证响应
 *  - server     : 服务端消息
 *  - system     : 系统消息（服务端状态，含 state 字段）
 *  - chat       : 文本消息
 *  - file       : 文件传输（二进制）
 *  - ping       : 心跳
 *  - pong       : 心跳响应
 *  - echo       : 回显消息
 */
public class Message {
    /**
     * Shared by all instances; Gson instances are thread-safe, so toJson can run on the send
     * thread while fromJson runs elsewhere.
     */
    private static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // 注册 byte[] 的自定义适配器（使用 Base64 编码）
        TypeAdapter<byte[]> byteArrayAdapter = new TypeAdapter<byte[]>() {
            @Override
            public void write(JsonWriter out, byte[] value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // Standard Base64 with padding turns every three bytes into four characters,
                    // so a 4096-byte chunk takes 5464 characters.
                    out.value(Base64.getEncoder().encodeToString(value));
                }
            }

            @Override
            public byte[] read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String base64 = in.nextString();
                return Base64.getDecoder().decode(base64);
            }
        };
        gson = builder.registerTypeAdapter(byte[].class, byteArrayAdapter).create();
    }

    /** 消息类型 */
    private String type;
    /** 文本内容 */
    private String text;
    /** 二进制内容（使用 Base64 编码） */
    private byte[] binary;
    /** 总分片数（用于分包传输） */
    private Integer total;
    /** 当前分片索引 */
    private Integer index;

    /** 源节点地址（不序列化） */
    private transient String sourceAddr;
    /** 源节点的 IP 地址（不序列化） */
    private transient String sourceIp;

    /** 状态码（和 text 组成具体消息），主要用于 system 消息类型 */
    private Integer state;

    /**
     * No-argument constructor that Gson uses before filling the fields when parsing.
     */
    public Message() {
    }

    /**
     * 创建文本消息
     */
    public Message(String type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * 创建二进制消息
     */
    public Message(String type, byte[] binary) {
        this.type = type;
        this.binary = binary;
    }

    /**
     * 创建分片消息
     */
    public Message(String type, byte[] binary, int total, int index) {
        this.type = type;
        this.binary = binary;
        // Total and index are stored as Integer, so toJson emits them only for messages built by
        // this constructor or given them through the setters.
        this.total = total;
        this.index = index;
    }

    // ---------- 序列化 / 反序列化 ----------

    public String toJson() {
        return gson.toJson(this);
    }

    public static Message fromJson(String json) {
        return gson.fromJson(json, Message.class);
    }

    // ---------- Getter / Setter ----------

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public byte[] getBinary() { return binary; }
    public void setBinary(byte[] binary) { this.binary = binary; }

    public Integer getTotal() { return total; }
    public void setTotal(Integer total) { this.total = total; }

    public Integer getIndex() { return index; }
    public void setIndex(Integer index) { this.index = index; }

    public String getSourceAddr() { return sourceAddr; }
    public void setSourceAddr(String sourceAddr) { this.sourceAddr = sourceAddr; }

    public String getSourceIp() { return sourceIp; }
    public void setSourceIp(String sourceIp) { this.sourceIp = sourceIp; }

    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
}
