/*
 * Holds the fixed settings shared by the server and its messages. These are the listening port
 * NettyServer binds, the fixed server address, the type strings placed in Message.type, and the
 * size limit for chunking. A payload of up to 4096 bytes goes out as one message; a longer one is
 * split through ChunkedSender.
 */
package com.welvivel.cordova.common.netty.constant;

/**
 * Netty 常量配置
 */
public class NettyConstant {
    /**
     * Private constructor: the class only carries constants and is never instantiated.
     */
    private NettyConstant() {
    }

    /** 服务器端口 */
    public static final int SERVER_PORT = 8735;

    /** 服务器固定 MAC 地址 */
    public static final String SERVER_MAC = "00:e0:9a:1d:e1:d1";

    /**
     * 消息类型：认证请求
     */
    public static final String TYPE_AUTH = "auth";
    /**
     * 消息类型：认证响应
     */
    public static final String TYPE_AUTH_RESP = "auth_resp";

    /**
     * 消息类型：服务端消息
     */
    public static final String TYPE_SERVER = "server";

    /**
     * 消息类型：系统消息
     */
    public static final String TYPE_SYSTEM = "system";

    /**
     * 消息类型：请求大数据
     */
    public static final String TYPE_REQUEST_BIGDATA = "request_bigdata";

    /** 消息类型：文本聊天 */
    public static final String TYPE_CHAT = "chat";

    /** 消息类型：二进制文件 */
    public static final String TYPE_FILE = "file";

    /** 消息类型：ping 心跳 */
    public static final String TYPE_PING = "ping";

    /** 消息类型：pong 心跳响应 */
    public static final String TYPE_PONG = "pong";

    /** 消息类型：回声测试 */
    public static final String TYPE_ECHO = "echo";

    /**
     * 消息类型：音乐结果
     */
    public static final String TYPE_MUSIC = "music";

    /**
     * 消息类型：文章/文本结果
     */
    public static final String TYPE_ARTICLE = "article";

    /**
     * 消息类型：语音结果
     */
    public static final String TYPE_VOICE = "voice";

    /**
     * 分包阈值（4KB）
     */
    public static final int CHUNK_THRESHOLD = 4 * 1024;
}
