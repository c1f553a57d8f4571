/*
 * Runs a single TCP server that accepts clients, keeps them in one shared ChannelGroup, and pushes
 * Message objects to one channel or to all of them. start and shutdown only queue doStart or
 * doShutdown on a single control thread, so lifecycle steps run one at a time and never block the
 * caller. Every send is queued on a separate single send thread, which serializes the message to
 * JSON, encodes it with ProtocolHelper and writes it as a hex string. Outcomes are reported as
 * system messages through the listener, so listener callbacks run on the control or send thread,
 * not the caller's.
 */
package com.welvivel.cordova.common.netty.server;

import com.welvivel.cordova.common.netty.constant.NettyConstant;
import com.welvivel.cordova.common.netty.constant.NettyServerState;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.util.ChunkedSender;
import com.welvivel.cordova.common.netty.util.HexUtil;
import com.welvivel.cordova.common.netty.util.ProtocolHelper;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Netty 服务端核心类
 *
 * <p>提供服务端功能，包括：
 * <ul>
 *   <li>服务端生命周期管理（启动/关闭）</li>
 *   <li>客户端连接管理（ChannelGroup）</li>
 *   <li>消息发送（单播、广播、分包广播）</li>
 * </ul>
 */
public class NettyServer {
    private static final Logger logger = LoggerFactory.getLogger(NettyServer.class);

    static {
        // 禁用 Netty 的 JMX
        System.setProperty("io.netty.noJmx", "true");
    }

    // ================================
    // 单例实例
    // ================================
    private static NettyServer instance;

    // ================================
    // 核心组件
    // ================================
    /** Boss 线程组（接受连接） */
    private EventLoopGroup bossGroup;
    /** Worker 线程组（处理 I/O） */
    private EventLoopGroup workerGroup;
    /** 服务端 Channel Future */
    private ChannelFuture channelFuture;
    /** 客户端连接组 */
    private final ChannelGroup channelGroup = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    // ================================
    // 服务端配置
    // ================================
    /** 服务端 MAC 地址（可通过 setServerMac 动态设置） */
    private String serverMac;
    /** 是否正在运行 */
    private volatile boolean running = false;
    /** 监听器（用于通知状态变化） */
    private ServerStatusListener listener;

    /**
     * Single daemon thread: sends run in submission order, so every chunk of one broadcast is
     * written before the next queued message, and pending sends don't keep the process alive.
     */
    private final ExecutorService sendExecutor =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "netty-server-send");
                t.setDaemon(true);
                return t;
            });

    // ================================
    // 控制线程（用于异步启动/关闭服务端，避免阻塞调用线程）
    // ================================
    /** 控制线程池（单线程，用于异步启动/关闭服务端） */
    private final ExecutorService controlExecutor =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "netty-server-control");
                t.setDaemon(true);
                return t;
            });

    // ================================
    // 构造函数和单例方法
    // ================================

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private NettyServer() {
    }

    /**
     * 获取单例实例
     *
     * @return NettyServer 单例实例
     */
    public static synchronized NettyServer getInstance() {
        if (instance == null) {
            instance = new NettyServer();
        }
        return instance;
    }

    // ================================
    // 监听器回调（内部使用）
    // ================================

    /**
     * 通知消息监听器（内部方法）
     */
    public void notifyMessage(Message message) {
        // Reads the field once into a local, so the null check and the call use the same listener
        // even if setListener runs in between.
        ServerStatusListener listener = this.listener;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /**
     * 通知客户端列表更新（内部方法）
     */
    public void notifyClientListUpdate(List<String> clients) {
        ServerStatusListener listener = this.listener;
        if (listener != null) {
            listener.onClientListChanged(clients);
        }
    }

    // ================================
    // 服务端生命周期管理
    // ================================

    /**
     * 启动服务端（异步）
     *
     * <p>将启动操作提交到控制线程池异步执行，避免阻塞调用线程。
     * 如果服务端已经在运行，将忽略重复启动请求。
     */
    public void start() {
        controlExecutor.execute(this::doStart);
    }

    /**
     * 实际执行启动服务端的逻辑
     */
    private synchronized void doStart() {
        // Skips only when the flag is set and the bound channel is still active; in any other
        // state it builds new groups.
        if (running && channelFuture != null && channelFuture.channel().isActive()) {
            logger.debug("服务端已在运行中，忽略重复启动");
            notifyMessage(NettyServerState.SERVER_ALREADY_RUNNING.buildMessage("服务端已在运行中"));
            return;
        }

        ProtocolHelper.resetServer();
        logger.info("服务端固定 MAC 地址: {}", serverMac);

        // 创建线程组
        bossGroup = new NioEventLoopGroup(1);
        // One thread accepts connections, while the worker group uses Netty's default thread count
        // for client I/O.
        workerGroup = new NioEventLoopGroup();

        try {
            // 创建服务端启动类
            ServerBootstrap b = new ServerBootstrap();
            b.group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .option(ChannelOption.SO_BACKLOG, 128)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    // 写缓冲高/低水位：64KB / 32KB
                    .childOption(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, 64 * 1024)
                    .childOption(ChannelOption.WRITE_BUFFER_LOW_WATER_MARK, 32 * 1024)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            // Inbound bytes are decoded as UTF-8 text before ServerHandler sees
                            // them, and outbound hex strings are encoded back to UTF-8 bytes.
                            ch.pipeline().addLast(new StringDecoder(StandardCharsets.UTF_8));
                            ch.pipeline().addLast(new StringEncoder(StandardCharsets.UTF_8));
                            // Each connection gets its own handler, but all of them share this
                            // server's channelGroup, the same group that the broadcast methods
                            // loop over and hasClients counts.
                            ch.pipeline().addLast(new ServerHandler(channelGroup, NettyServer.this));
                        }
                    });

            // 绑定端口并启动
            channelFuture = b.bind(NettyConstant.SERVER_PORT).sync();
            // Set only after bind has completed, so a bind failure such as an occupied port leaves
            // running false and goes to the catch below.
            running = true;
            logger.info("服务端启动成功，端口: {}", NettyConstant.SERVER_PORT);
            notifyMessage(NettyServerState.SERVER_STARTED.buildMessage("服务端已启动，端口 " + NettyConstant.SERVER_PORT + "，MAC: " + serverMac));
        } catch (Exception e) {
            logger.error("启动失败", e);
            running = false;
            notifyMessage(NettyServerState.SERVER_START_FAILED.buildMessage("启动失败: " + e.getMessage()));
            // Releases the groups and clears all three fields, so the next doStart builds fresh
            // ones and doShutdown treats the server as already stopped.
            if (bossGroup != null) bossGroup.shutdownGracefully();
            if (workerGroup != null) workerGroup.shutdownGracefully();
            bossGroup = null;
            workerGroup = null;
            channelFuture = null;
        }
    }

    /**
     * 关闭服务端（异步）
     *
     * <p>将关闭操作提交到控制线程池异步执行，避免阻塞调用线程。
     * 如果服务端已经停止，将忽略重复关闭请求。
     */
    public void shutdown() {
        controlExecutor.execute(this::doShutdown);
    }

    /**
     * 实际执行关闭服务端的逻辑
     */
    private synchronized void doShutdown() {
        // 如果已经停止，忽略重复关闭
        if (!running && bossGroup == null && workerGroup == null) {
            // Reached when an earlier shutdown or a failed start already cleared everything; it
            // still reports SERVER_STOPPED to the listener.
            logger.debug("服务端已停止，无需重复关闭");
            notifyMessage(NettyServerState.SERVER_STOPPED.buildMessage("服务端已停止"));
            return;
        }

        // Cleared first, so isRunning reports stopped while the slower steps below are in
        // progress.
        running = false;
        // 优雅关闭线程组
        if (bossGroup != null) {
            // shutdownGracefully returns at once. Shutting the groups down also closes the bound
            // server channel, and the wait below depends on that.
            bossGroup.shutdownGracefully();
        }
        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
        }

        // 等待服务端 Channel 关闭
        if (channelFuture != null) {
            try {
                // Blocks the control thread until the listening socket is closed, so a start
                // queued after this shutdown can bind the port again.
                channelFuture.channel().closeFuture().sync();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the cleanup below still runs.
                Thread.currentThread().interrupt();
            }
            channelFuture = null;
        }

        // 清理资源
        bossGroup = null;
        workerGroup = null;

        // 关闭所有客户端连接
        channelGroup.close().awaitUninterruptibly();

        logger.info("服务端已关闭");
        notifyMessage(NettyServerState.SERVER_CLOSED.buildMessage("服务端已关闭"));
    }

    // ================================
    // 消息发送方法（单播）
    // ================================

    /**
     * 发送消息到指定通道
     */
    public void sendToChannel(Channel channel, Message message) {
        // Checked on the caller's thread; a channel that closes after this check makes the write
        // fail, and the failure is logged.
        if (channel == null || !channel.isActive()) {
            return;
        }
        // Serialization and encoding happen on the send thread, in queue order with broadcasts. A
        // failed write is only logged, with no retry and no listener notification.
        sendExecutor.execute(() -> {
            String json = message.toJson();
            String hex = HexUtil.bytesToHex(ProtocolHelper.encodeServer(json));
            channel.writeAndFlush(hex).addListener((ChannelFutureListener) future -> {
                if (!future.isSuccess()) {
                    logger.error("发送消息到 {} 失败: {}", channel.remoteAddress(), future.cause().getMessage());
                }
            });
        });
    }

    // ================================
    // 消息发送方法（广播）
    // ================================

    /**
     * 将文本消息广播给所有已连接的客户端
     */
    public void sendTextToAll(String text, String type) {
        // Checked when called; clients that disconnect before the queued send runs are skipped by
        // the isActive check in the send loop.
        if (channelGroup.isEmpty()) {
            logger.warn("无客户端连接");
            notifyMessage(NettyServerState.NO_CLIENT_CONNECTED.buildMessage("无客户端连接，消息未发送"));
            return;
        }

        // The threshold is measured in UTF-8 bytes, not characters: 2000 Chinese characters take
        // 6000 bytes and are chunked, while 4096 ASCII characters still go as one message.
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        int threshold = NettyConstant.CHUNK_THRESHOLD;

        if (textBytes.length <= threshold) {
            // 少量数据直接发送
            Message bcastMsg = new Message(type, textBytes);
            // The text travels in the binary field, Base64-encoded in the JSON, not in the text
            // field, so receivers must decode it from binary.
            sendToAllInternal(bcastMsg);
        } else {
            // 大量数据分包发送
            sendChunkedToAllInternal(textBytes, type);
        }
    }

    /**
     * 将二进制数据广播给所有已连接的客户端
     */
    public void sendBinaryToAll(byte[] data, String type) {
        if (channelGroup.isEmpty()) {
            logger.warn("无客户端连接");
            notifyMessage(NettyServerState.NO_CLIENT_CONNECTED.buildMessage("无客户端连接，消息未发送"));
            return;
        }

        int threshold = NettyConstant.CHUNK_THRESHOLD;
        // A payload of exactly 4096 bytes is still sent whole; 4097 bytes take the chunked path.
        if (data.length <= threshold) {
            // 少量数据直接发送
            Message bcastMsg = new Message(type, data);
            sendToAllInternal(bcastMsg);
        } else {
            // 大量数据分包发送
            sendChunkedToAllInternal(data, type);
        }
    }

    /**
     * 将音乐结果（二进制）广播给所有已连接的客户端
     */
    public void sendMusicResultToAll(byte[] mp3Data) {
        // Music results take the same size-based path as any other binary payload, tagged with the
        // music type.
        sendBinaryToAll(mp3Data, NettyConstant.TYPE_MUSIC);
    }

    /**
     * 发送单个消息到所有客户端（内部方法）
     */
    private void sendToAllInternal(Message message) {
        sendExecutor.execute(() -> {
            String json = message.toJson();
            // Encoded once, and the same hex string is written to every active client.
            String hex = HexUtil.bytesToHex(ProtocolHelper.encodeServer(json));
            for (Channel ch : channelGroup) {
                if (ch.isActive()) {
                    ch.writeAndFlush(hex).addListener((ChannelFutureListener) future -> {
                        if (!future.isSuccess()) {
                            logger.error("发送消息到 {} 失败: {}", ch.remoteAddress(), future.cause().getMessage());
                        }
                    });
                }
            }

            // Builds a preview for the notification. Binary payloads, such as text sent through
            // sendTextToAll, are decoded as UTF-8, and anything over 100 characters is cut to the
            // first 100 followed by an ellipsis.
            String preview = message.getText();
            if (preview == null && message.getBinary() != null) {
                preview = new String(message.getBinary(), StandardCharsets.UTF_8);
            }
            if (preview != null && preview.length() > 100) {
                preview = preview.substring(0, 100) + "...";
            }
            // Reported once the writes are queued; writeAndFlush is asynchronous, so delivery may
            // still fail after this notification.
            notifyMessage(NettyServerState.MESSAGE_BROADCAST.buildMessage("已广播消息: " + preview));
        });
    }

    /**
     * 发送分包数据到所有客户端（内部方法）
     */
    private void sendChunkedToAllInternal(byte[] data, String type) {
        sendExecutor.execute(() -> {
            // Splitting happens on the send thread, so the caller returns before the data is
            // divided.
            List<Message> chunks = ChunkedSender.splitData(data, type);
            int total = chunks.size();

            // Each chunk goes to every client before the next chunk is encoded, so every client
            // receives the chunks in list order.
            for (int i = 0; i < total; i++) {
                Message chunk = chunks.get(i);
                String json = chunk.toJson();
                String hex = HexUtil.bytesToHex(ProtocolHelper.encodeServer(json));
                for (Channel ch : channelGroup) {
                    if (ch.isActive()) {
                        // Effectively final copy of the loop index for the listener; the log shows
                        // it 1-based, for example chunk 3 of 5.
                        final int index = i;
                        ch.writeAndFlush(hex).addListener((ChannelFutureListener) future -> {
                            if (!future.isSuccess()) {
                                logger.error("发送分包 {}/{} 到 {} 失败", index + 1, total, ch.remoteAddress());
                            }
                        });
                    }
                }
            }
            logger.info("已广播 {} 个分包", total);
            // As with single broadcasts, this reports queued writes, not confirmed delivery.
            notifyMessage(NettyServerState.CHUNKED_BROADCAST.buildMessage("已广播 " + total + " 个分包"));
        });
    }

    // ================================
    // 状态查询方法
    // ================================

    /**
     * 检查是否有客户端连接
     */
    public boolean hasClients() {
        return !channelGroup.isEmpty();
    }

    /**
     * 获取客户端连接数量
     */
    public int getClientCount() {
        return channelGroup.size();
    }

    /**
     * 获取客户端连接组
     */
    public ChannelGroup getChannelGroup() {
        // Returns the live group, so anything a caller adds or removes changes who receives
        // broadcasts.
        return channelGroup;
    }

    /**
     * 获取服务端 MAC 地址
     */
    public String getServerMac() {
        return serverMac;
    }

    /**
     * 检查服务端是否正在运行
     */
    public boolean isRunning() {
        // running is volatile, so callers on other threads see the value the control thread last
        // wrote.
        return running;
    }

    // ================================
    // 监听器管理
    // ================================

    /**
     * 服务端状态监听器接口
     */
    public interface ServerStatusListener {
        /**
         * 收到消息时的回调
         */
        void onMessage(Message message);

        /**
         * 客户端列表变化时的回调
         *
         * @param deviceIps 客户端列表
         */
        void onClientListChanged(List<String> deviceIps);
    }

    /**
     * 设置服务端状态监听器
     *
     * @param listener 监听器实例，可以为 null
     */
    public void setListener(ServerStatusListener listener) {
        // Passing null silences all notifications, since both notify methods check for null.
        this.listener = listener;
    }

    // ================================
    // 配置方法
    // ================================

    /**
     * 设置服务端 MAC 地址
     *
     * @param serverMac 服务端 MAC 地址
     */
    public void setServerMac(String serverMac) {
        // Used only in the start log and the SERVER_STARTED text, so it must be set before start
        // to appear there; otherwise both show null.
        this.serverMac = serverMac;
    }

}
