/*
 * Holds the command codes used by the connection code: int codes for UDP exploration messages and
 * byte codes for device frames. All are compile-time constants, so callers copy the values in and
 * must be rebuilt after a change.
 */
package com.welvivel.smarthic.constant;

public class ConnConstant {

    public final static int UDP_CMD_EXPLORE_FOR_HOST_WANIP_RESPONSE = 1;

    public final static int UDP_CMD_EXPLORE_FOR_ALL_HOSTS_RESPONSE = 2;

    public final static int UDP_CMD_EXPLORE_FOR_HOST = 101;

    /**
     * A Java byte is signed, so -1 has the bit pattern 0xFF; a frame byte widened to the unsigned
     * int 255 won't equal this without a cast back to byte.
     */
    public final static byte DEV_CMD_DEV_DISCONNECT = -1;

    public final static byte DEV_CMD_DEV_INIT = 0x00;

    public final static byte DEV_CMD_DEV_ADD = 0x01;

    public final static byte DEV_CMD_DEV_JOIN = 0x02;

    public final static byte DEV_CMD_DEV_JOIN1 = 0x09;

    public final static byte DEV_CMD_DEV_STATUS = 0x05;

    public final static byte DEV_CMD_DEV_ATTR_CONF = 0x06;

    public final static byte DEV_CMD_DEV_CHECKHICID = 0x0b;

    public final static byte DEV_CMD_HIC_GET_ATTRLIST = 0x64;

    public final static byte DEV_CMD_HIC_CONFIRM = 0x65;

    public final static byte DEV_CMD_HIC_CTRL_DEV = 0x67;

    public final static byte DEV_CMD_HIC_JOIN_CONFIRM = 0x68;

    public final static byte DEV_CMD_DEV_ATTR_CONF_RSP = 0x69;

    public final static byte DEV_CMD_DEV_CHECKHICID_RSP = 0x6d;

    public final static byte DEV_CMD_DEV_DELETE_NOTIFY_RSP = 0x73;

    public final static byte DEV_CMD_HIC_NAMEID = 0x74;

    public final static byte DEV_CMD_HIC_ROOMID = 0x75;

}
