package com.welvivel.smartdev.bean.status;

/**
 * 功能描述: 语音操控状态
 */
public class VoiceOpsStatus extends DeviceAttrBaseStatus {
}
