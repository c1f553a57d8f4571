package com.welvivel.smartdev.smart.cmd;

/**
 * 通用执行命令。
 */
public class CommonExecCommand {
    /**
     * 执行特定设备操作。
     */
    public static final int EXEC_COMMAND_EXEC_OPS_FOR_DEVICE = 90;
}
