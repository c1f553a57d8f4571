/*
 * Derives IPv4 subnet facts from an address and a mask. The constructors first validate both
 * strings, then convert them to numbers. From those they compute the network segment, broadcast,
 * first and last host, and host count, keeping several of these as both a number and dotted text.
 * All work happens once, during construction, and the getters only return stored fields.
 * calculateHosts must run after segment and broadcast are set.
 */
package com.welvivel.smarthic.network;

import com.welvivel.smarthic.util.IPCommonUtil;

public class NetworkIPInfo {
    /**
     * 网段
     */
    private Long segment;

    /**
     * 起始IP
     */
    private Long startIp;

    /**
     * 结束IP
     */
    private Long endIp;

    /**
     * 广播
     */
    private Long broadcast;

    /**
     * 可用的主机数量
     */
    private Long count;

    /**
     * 子网掩码
     */
    private Long mask;

    /**
     * IP地址
     */
    private Long ip;

    /**
     * ip地址
     */
    private String ipStr;

    private String maskStr;

    private String segmentStr;

    private String broadcastStr;

    private String startIpStr;

    private String endIpStr;

    /**
     * 构造方法
     *
     * @param ipStr  ip地址
     * @param maskStr 子网掩码或10进制的地址掩码
     */
    public NetworkIPInfo(String ipStr, String maskStr) {
        this.ipStr = ipStr;
        this.maskStr = maskStr;
        this.checkParam();
        this.init();
    }

    /**
     * 构造
     *
     * @param ipStr ip地址信息
     * @param mask  ip掩码
     */
    public NetworkIPInfo(String ipStr, int mask) {
        // The prefix length is looked up in NET_MASK_MAP. A length with no entry yields null,
        // which checkParam rejects as an invalid mask.
        this(ipStr, IPCommonUtil.NET_MASK_MAP.get(mask));
    }

    public void checkParam() {
        // Checks run in order (mask, empty IP, IP format), and each failure throws a
        // RuntimeException. The mask must equal one of the map's values exactly, so surrounding
        // whitespace makes it fail.
        if (this.maskStr == null || "".equals(this.maskStr.trim()) || !IPCommonUtil.NET_MASK_MAP.containsValue(this.maskStr)) {
            throw new RuntimeException("掩码无效");
        }

        if (this.ipStr == null || "".equals(this.ipStr.trim())) {
            throw new RuntimeException("IP地址为空");
        }

        //判断ip地址是否有效
        if (!this.ipStr.matches(IPCommonUtil.IP_REGEX)) {
            throw new RuntimeException("IP地址不合规范");
        }
    }

    private void init() {
        //转换成十进制的ip
        this.ip = IPCommonUtil.getIpFromString(this.ipStr);
        //获取十进制的子网掩码
        this.mask = IPCommonUtil.getIpFromString(this.maskStr);
        //根据ip和子网掩码获取十进制的网段
        this.segment = this.ip & this.mask;
        this.segmentStr = IPCommonUtil.getIpFromLong(this.segment);
        //根据子网掩码获取十进制的广播地址
        this.broadcast = this.segment | (~this.mask & IPCommonUtil.VALIDATE_DATA);
        this.broadcastStr = IPCommonUtil.getIpFromLong(this.broadcast);

        //以上信息获取以后才能计算出可用主机数
        this.calculateHosts();
    }

    /**
     * 计算可用主机数
     */
    public void calculateHosts() {
        this.startIp = this.segment + 1;
        this.startIpStr = IPCommonUtil.getIpFromLong(this.startIp);

        this.endIp = this.broadcast - 1;
        this.endIpStr = IPCommonUtil.getIpFromLong(this.endIp);

        this.count = this.broadcast - this.startIp;
    }

    public String getBroadcast() {
        return broadcastStr;
    }

    public Long getCount() {
        return count;
    }

    public Long getEndIp() {
        return endIp;
    }

    public String getIp() {
        return ipStr;
    }

    public String getMask() {
        return maskStr;
    }

    public String getSegment() {
        return segmentStr;
    }

    public Long getStartIp() {
        return startIp;
    }

}
