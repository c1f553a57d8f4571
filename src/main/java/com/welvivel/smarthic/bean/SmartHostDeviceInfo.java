/*
 * Holds one host's IP text, TCP port, HIC id and name as filled by
 * CommandUDPExploration.parseReceivedExplorationMsg; the name is set only for type 2 packets, and
 * unset fields stay null or 0.
 */
package com.welvivel.smarthic.bean;

/**
 *
 * 用于解析探测字段的信息容器类
 *
 */
public class SmartHostDeviceInfo {

    private String domain; //主控IP

    private int port; //TCP控制端口

    private int hicID; //HIC 设备ID

    private String name; //名称

    public String getDomain() {
        return domain;
    }

    public int getHicID() {
        return hicID;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHicID(int hicID) {
        this.hicID = hicID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
