/*
 * Turns hex-text fragments from each connected channel into checked frames and acts on the JSON
 * messages they carry. Each incoming string is appended to a per-channel buffer. channelRead0
 * finds the fefe marker, reads a four-byte big-endian length, cuts one whole frame and passes it
 * through ProtocolHelper.decodeServer to processMessage. A channel must send an "auth" message
 * whose text matches the server MAC; any other message before that closes it. Chunked payloads are
 * gathered by handleChunk until every index has arrived. Per-connection state lives in channel
 * attributes, while the shared ChannelGroup and NettyServer receive state notifications and the
 * client list.
 */
package com.welvivel.cordova.common.netty.server;

import com.welvivel.cordova.common.netty.constant.NettyServerState;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.util.HexUtil;
import com.welvivel.cordova.common.netty.util.ProtocolHelper;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.util.AttributeKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerHandler extends SimpleChannelInboundHandler<String> {

    private static final Logger logger = LoggerFactory.getLogger(ServerHandler.class);

    /**
     * Values stored under these keys belong to each channel, so connections never share a buffer,
     * an auth flag or chunk data.
     */
    private static final AttributeKey<StringBuilder> BUF_KEY = AttributeKey.valueOf("buffer");
    private static final AttributeKey<Boolean> AUTH_KEY = AttributeKey.valueOf("authenticated");
    private static final AttributeKey<String> CLIENT_IP_KEY = AttributeKey.valueOf("clientIp");
    /**
     * Maps a "type_total" key to an index-to-bytes map for each chunked transfer still in progress
     * on the channel.
     */
    private static final AttributeKey<Map<String, Map<Integer, byte[]>>> REASSEMBLE_MAP = AttributeKey.valueOf("reassembleMap");
    /** Largest length field accepted; a peer chunks payloads over 4 KB, so real frames stay far below. */
    private static final int MAX_FRAME_LEN = 1024 * 1024;

    /**
     * Every connected channel is added here in channelActive and removed in channelInactive;
     * updateClientList iterates it.
     */
    private final ChannelGroup channelGroup;
    private final NettyServer nettyServer;

    public ServerHandler(ChannelGroup channelGroup, NettyServer nettyServer) {
        this.channelGroup = channelGroup;
        this.nettyServer = nettyServer;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String hexFragment) throws Exception {
        // The buffer is created on the first read and kept across reads, so a frame split over
        // several reads is joined here.
        StringBuilder buf = ctx.channel().attr(BUF_KEY).get();
        if (buf == null) {
            buf = new StringBuilder();
            ctx.channel().attr(BUF_KEY).set(buf);
        }
        buf.append(hexFragment);

        // Each pass consumes one frame, drops bytes, or breaks to wait for more input. continue is
        // used only after the buffer has shrunk, so the loop always ends.
        while (true) {
            String bufHex = buf.toString();
            if (bufHex.isEmpty()) break;

            int magicIndex = bufHex.indexOf("fefe");
            if (magicIndex < 0) {
                // A tail of f, fe or fef may be the first part of a marker split across reads, so
                // the buffer is kept whole and the size limit is not applied.
                if (bufHex.endsWith("f") || bufHex.endsWith("fe") || bufHex.endsWith("fef")) {
                    break;
                }
                // With no marker, up to 65536 hex chars (32 KB of data) are kept; beyond that the
                // whole buffer is cleared.
                if (bufHex.length() > 65536) {
                    logger.warn("缓冲过大且无魔数，清空");
                    buf.delete(0, bufHex.length());
                }
                break;
            }

            // Text before the marker is dropped and the scan reruns, so below this point the
            // marker is always at index 0.
            if (magicIndex > 0) {
                String dropped = bufHex.substring(0, magicIndex);
                logger.warn("⚠️ 粘包检测：丢弃无效前缀 ({} 字符): {}", dropped.length(), dropped);
                buf.delete(0, magicIndex);
                continue;
            }

            // The whole buffer is converted, not just one frame; a null result means it is not
            // hex, and everything is discarded.
            byte[] allBytes = HexUtil.hexToBytes(bufHex);
            if (allBytes == null) {
                logger.warn("非十六进制数据，丢弃缓冲");
                buf.delete(0, bufHex.length());
                break;
            }
            // Fewer than 11 bytes are treated as too short to read a header, so the loop waits for
            // more input.
            if (allBytes.length < 11) break;

            int magic = ((allBytes[0] & 0xFF) << 8) | (allBytes[1] & 0xFF);
            if (magic != 0xFEFE) {
                logger.warn("无效魔数，丢弃该包");
                buf.delete(0, bufHex.length());
                break;
            }

            // Example: length bytes 00 00 01 2C give 300, so the frame is 306 bytes, made of the
            // 2-byte marker, the 4-byte length and 300 bytes of data.
            int jsonLen = ((allBytes[2] & 0xFF) << 24) | ((allBytes[3] & 0xFF) << 16)
                    | ((allBytes[4] & 0xFF) << 8) | (allBytes[5] & 0xFF);
            // A set top bit makes the value negative. Both that case and a value over 1 MB are
            // treated as a broken stream: the buffer is cleared and the connection closed.
            if (jsonLen < 0 || jsonLen > MAX_FRAME_LEN) {
                logger.warn("无效长度 {}，丢弃该包", jsonLen);
                buf.delete(0, bufHex.length());
                ctx.close();
                break;
            }
            int frameBytes = jsonLen + 6;
            if (allBytes.length < frameBytes) break;

            byte[] frameData = new byte[frameBytes];
            System.arraycopy(allBytes, 0, frameData, 0, frameBytes);

            // Each byte is two hex chars, so a 306-byte frame removes 612 chars; any following
            // chars stay for the next pass.
            int consumeHexLen = frameBytes * 2;
            if (consumeHexLen > bufHex.length()) break;
            buf.delete(0, consumeHexLen);

            // Decoding state is tied to the remote address, which channelActive and
            // channelInactive reset. A null result drops only this frame, and the loop goes on
            // with the rest.
            String jsonStr = ProtocolHelper.decodeServer(frameData, ctx.channel().remoteAddress().toString());
            if (jsonStr == null) {
                logger.warn("协议验证失败，丢弃该包");
                continue;
            }
            processMessage(ctx, jsonStr);
        }
    }

    /**
     * Sets the message source, then routes it: chunks go to handleChunk, and complete messages go
     * to the listener before auth, ping, music/voice or echo handling.
     */
    private void processMessage(ChannelHandlerContext ctx, String jsonStr) throws Exception {
        String remoteAddr = ctx.channel().remoteAddress().toString();
        Message msg = Message.fromJson(jsonStr);
        if (msg == null) {
            logger.warn("无效JSON，来自 {}", remoteAddr);
            return;
        }

        // 设置来源
        String sourceIp = ctx.channel().attr(CLIENT_IP_KEY).get();
        // CLIENT_IP_KEY is set only after successful auth; until then the IP is parsed from the
        // address string.
        if (sourceIp == null) sourceIp = extractIp(remoteAddr);
        msg.setSourceIp(sourceIp);
        msg.setSourceAddr(remoteAddr);

        // 处理分包消息
        Integer total = msg.getTotal();
        Integer index = msg.getIndex();
        // A message with both total and index set is a chunk. Its index must lie in 0..total-1, so
        // index 3 with total 3 is dropped.
        if (total != null && index != null) {
            Boolean chunkAuthed = ctx.channel().attr(AUTH_KEY).get();
            if (chunkAuthed == null || !chunkAuthed) {
                logger.warn("未认证客户端发送分包消息，断开连接");
                ctx.close();
                return;
            }
            if (total <= 0 || index < 0 || index >= total) {
                logger.warn("无效分包序号 {}/{}，丢弃", index, total);
                return;
            }
            // 分包预览日志
            if (msg.getBinary() != null && msg.getBinary().length > 0) {
                int previewLen = Math.min(msg.getBinary().length, 100);
                String preview = new String(msg.getBinary(), 0, previewLen, StandardCharsets.UTF_8);
                logger.info("📦 分包 {}/{} 内容预览: {}", msg.getIndex() + 1, msg.getTotal(),
                        preview + (msg.getBinary().length > previewLen ? "..." : ""));
            }
            // Single chunks never reach notifyMessage; only the assembled message does.
            handleChunk(ctx, msg);
            return;
        }

        // 完整消息预览
        logger.info("收到来自 {} 的完整消息: {}", sourceIp, jsonStr);

        // Every complete message reaches the listener here, before the type is checked or any auth
        // check runs.
        nettyServer.notifyMessage(msg);

        if (msg.getBinary() != null && msg.getBinary().length > 0) {
            String preview = new String(msg.getBinary(), StandardCharsets.UTF_8);
            logger.info("还原文本预览: {}", preview.length() > 200 ? preview.substring(0, 200) + "..." : preview);
        }

        // 按业务类型分发
        String type = msg.getType();
        if ("auth".equals(type)) {
            // 认证处理：比对 client_id 与服务端 MAC
            String expectedMac = nettyServer.getServerMac();
            String actualId = msg.getText();
            String clientIpPure = extractIp(remoteAddr);
            logger.info("认证请求，客户端IP: {}，客户端ID: {}，服务端MAC: {}", clientIpPure, actualId, expectedMac);

            // The comparison ignores case. If the server MAC is null, every attempt fails. On
            // success the bare IP is stored, so later messages and the client list show it.
            if (expectedMac != null && expectedMac.equalsIgnoreCase(actualId)) {
                ctx.channel().attr(CLIENT_IP_KEY).set(clientIpPure);
                ctx.channel().attr(AUTH_KEY).set(true);
                sendResponse(ctx, new Message("auth_resp", "ok"));
                logger.info("认证通过（MAC匹配），客户端IP: {}", clientIpPure);
                nettyServer.notifyMessage(NettyServerState.AUTH_PASSED.buildMessage("认证通过: " + clientIpPure));
                updateClientList();
            } else {
                sendResponse(ctx, new Message("auth_resp", "fail"));
                logger.warn("认证失败，客户端ID与MAC不匹配: {}", actualId);
                nettyServer.notifyMessage(NettyServerState.AUTH_FAILED.buildMessage("认证失败: " + actualId));
                ctx.close();
            }
            return;
        }

        // 未认证拦截
        Boolean authed = ctx.channel().attr(AUTH_KEY).get();
        // Any message other than auth on a channel that is not yet authenticated closes that
        // channel.
        if (authed == null || !authed) {
            logger.warn("未认证客户端发送消息，断开连接");
            ctx.close();
            return;
        }

        // 根据 type 分发
        if ("ping".equals(type)) {
            sendResponse(ctx, new Message("pong", "pong"));
            return;
        }

        // music 和 voice 命令由上层业务处理，不 echo 回去
        if ("music".equals(type) || "voice".equals(type)) {
            logger.debug("{} 命令已交由业务层处理，服务端不 echo", type);
            return;
        }

        // 其余消息 echo 回去
        if (msg.getBinary() != null && msg.getBinary().length > 0) {
            // A binary payload wins over text; a message with neither gets no reply.
            sendResponse(ctx, new Message("echo", msg.getBinary()));
        } else if (msg.getText() != null && !msg.getText().isEmpty()) {
            sendResponse(ctx, new Message("echo", msg.getText()));
        }
    }

    private String extractIp(String remoteAddr) {
        if (remoteAddr == null) return "unknown";
        int idx = remoteAddr.indexOf('/');
        if (idx >= 0) remoteAddr = remoteAddr.substring(idx + 1);
        int colon = remoteAddr.lastIndexOf(':');
        if (colon > 0) remoteAddr = remoteAddr.substring(0, colon);
        return remoteAddr;
    }

    private void sendResponse(ChannelHandlerContext ctx, Message msg) {
        nettyServer.sendToChannel(ctx.channel(), msg);
    }

    private void handleChunk(ChannelHandlerContext ctx, Message msg) {
        // Two transfers with the same type and total on one channel share this key. A repeated
        // index replaces the earlier chunk and does not raise the count.
        String key = msg.getType() + "_" + msg.getTotal();
        Map<String, Map<Integer, byte[]>> map = ctx.channel().attr(REASSEMBLE_MAP).get();
        if (map == null) {
            map = new ConcurrentHashMap<>();
            ctx.channel().attr(REASSEMBLE_MAP).set(map);
        }
        Map<Integer, byte[]> chunks = map.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        chunks.put(msg.getIndex(), msg.getBinary());
        int receivedCount = chunks.size();
        int total = msg.getTotal();
        logger.info("📦 收到分包 {}/{} (当前已收 {}/{})", msg.getIndex() + 1, total, receivedCount, total);

        // Chunks are copied in index order, whatever their arrival order; sizes 4096, 4096 and 100
        // give a 8292-byte message.
        if (receivedCount == total) {
            long totalLen = 0;
            for (int i = 0; i < total; i++) {
                byte[] part = chunks.get(i);
                if (part == null) {
                    logger.error("缺少第{}块", i);
                    return;
                }
                totalLen += part.length;
            }
            // Lengths are summed in a long, so an oversized total is caught before the int cast
            // and the allocation.
            if (totalLen > Integer.MAX_VALUE - 8) {
                logger.error("组包长度过大: {} 字节，丢弃", totalLen);
                map.remove(key);
                return;
            }
            byte[] full = new byte[(int) totalLen];
            int offset = 0;
            for (int i = 0; i < total; i++) {
                byte[] part = chunks.get(i);
                System.arraycopy(part, 0, full, offset, part.length);
                offset += part.length;
            }
            // The key is removed after assembly, so the next transfer with the same key starts
            // empty.
            map.remove(key);
            Message complete = new Message(msg.getType(), full);
            complete.setSourceIp(msg.getSourceIp());
            complete.setSourceAddr(msg.getSourceAddr());
            logger.info("✅ 组包完成，类型: {}, 长度: {} 字节", complete.getType(), complete.getBinary().length);
            nettyServer.notifyMessage(complete);
        }
    }

    /**
     * Clears any ProtocolHelper receive state left for this address before the first frame, then
     * registers the channel as not yet authenticated.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        String addr = ctx.channel().remoteAddress().toString();
        ProtocolHelper.clearServerRecv(addr);
        logger.info("清空来自 {} 的接收缓存", addr);
        channelGroup.add(ctx.channel());
        logger.info("新客户端连接: {}，等待认证", addr);
        nettyServer.notifyMessage(NettyServerState.CLIENT_CONNECTED.buildMessage("新客户端连接: " + addr));
        updateClientList();
    }

    /**
     * Removes the channel from the group and drops its protocol state, chunk map and buffer before
     * refreshing the client list.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        String addr = ctx.channel().remoteAddress().toString();
        channelGroup.remove(ctx.channel());
        String clientIp = ctx.channel().attr(CLIENT_IP_KEY).get();
        logger.info("客户端断开: {} (IP:{})", addr, clientIp);
        ProtocolHelper.clearServerRecv(addr);
        nettyServer.notifyMessage(NettyServerState.CLIENT_DISCONNECTED.buildMessage("客户端断开: " + addr + (clientIp != null ? " (IP:" + clientIp + ")" : "")));
        ctx.channel().attr(REASSEMBLE_MAP).set(null);
        ctx.channel().attr(BUF_KEY).set(null);
        updateClientList();
    }

    /**
     * Any exception is logged, reported to the listener and ends the connection; closing the
     * channel triggers channelInactive and its cleanup.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        logger.error("异常", cause);
        nettyServer.notifyMessage(NettyServerState.EXCEPTION.buildMessage("异常: " + cause.getMessage()));
        ctx.close();
    }

    /**
     * Authenticated channels are listed by IP, all others by full remote address. Runs on connect,
     * successful auth and disconnect.
     */
    private void updateClientList() {
        List<String> clientInfos = new ArrayList<>();
        for (Channel ch : channelGroup) {
            String addr = ch.remoteAddress().toString();
            String clientIp = ch.attr(CLIENT_IP_KEY).get();
            Boolean auth = ch.attr(AUTH_KEY).get();
            if (auth != null && auth && clientIp != null) {
                clientInfos.add(clientIp + " - 已认证");
            } else {
                clientInfos.add(addr + " - 未认证");
            }
        }
        nettyServer.notifyClientListUpdate(clientInfos);
    }
}
