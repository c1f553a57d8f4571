/*
 * Pairs each server event with a numeric code and a description, and turns an event into a system
 * Message that carries the code. NettyServer reports its lifecycle and send results to its
 * listener this way. fromState maps a code back to its constant.
 */
package com.welvivel.cordova.common.netty.constant;

import com.welvivel.cordova.common.netty.message.Message;

/**
 * Netty 服务端状态枚举。
 *
 * 使用状态码数字来区分不同状态。
 */
public enum NettyServerState {
    /** 服务端已启动 */
    SERVER_STARTED(1, "服务端已启动"),
    /** 服务端已停止 */
    SERVER_STOPPED(2, "服务端已停止"),
    /** 服务端已在运行 */
    SERVER_ALREADY_RUNNING(3, "服务端已在运行"),
    /** 启动失败 */
    SERVER_START_FAILED(4, "启动失败"),
    /** 服务端已关闭 */
    SERVER_CLOSED(5, "服务端已关闭"),
    /** 无客户端连接 */
    NO_CLIENT_CONNECTED(6, "无客户端连接"),
    /** 已广播消息 */
    MESSAGE_BROADCAST(7, "已广播消息"),
    /** 已广播分包 */
    CHUNKED_BROADCAST(8, "已广播分包"),
    /** 新客户端连接 */
    CLIENT_CONNECTED(9, "新客户端连接"),
    /** 客户端断开 */
    CLIENT_DISCONNECTED(10, "客户端断开"),
    /** 认证通过 */
    AUTH_PASSED(11, "认证通过"),
    /** 认证失败 */
    AUTH_FAILED(12, "认证失败"),
    /** 异常 */
    EXCEPTION(13, "异常"),
    /** 未知 */
    UNKNOWN(-1, "未知");

    /** 状态码 */
    private final int state;
    /** 状态描述 */
    private final String desc;

    NettyServerState(int state, String desc) {
        this.state = state;
        this.desc = desc;
    }

    /**
     * 根据状态码获取状态
     *
     * @param state 状态码，可以为 null
     * @return 对应的状态枚举，找不到返回 UNKNOWN（包括 state 为 null 的情况）
     */
    public static NettyServerState fromState(Integer state) {
        if (state == null) {
            return UNKNOWN;
        }
        for (NettyServerState nettyServerState : values()) {
            // Compares after unboxing: fromState(7) returns MESSAGE_BROADCAST, -1 matches UNKNOWN
            // itself, and an unmatched code such as 99 falls through to UNKNOWN.
            if (nettyServerState.state == state) {
                return nettyServerState;
            }
        }
        return UNKNOWN;
    }

    /**
     * 构建状态消息（system 类型，携带 state 和给定文本）。
     */
    public Message buildMessage(String logMessage) {
        // The text varies per call, so the numeric state set next is the stable field that
        // identifies the event.
        Message message = new Message(NettyConstant.TYPE_SYSTEM, logMessage);
        message.setState(this.state);
        return message;
    }

    @Override
    public String toString() {
        return "NettyServerState{" +
                "state=" + state +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getDesc() {
        return desc;
    }

    public int getState() {
        return state;
    }
}
