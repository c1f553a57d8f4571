/*
 * Base for the status classes: a previous command number that starts at -1, plus two timers.
 */
package com.welvivel.smartdev.bean.status;

import java.util.Timer;

/**
 * 功能描述: 用于缓存需要存储的阻塞操作前一个命令号以及自动恢复到此命令号前操作的Timer
 */
public class DeviceAttrBaseStatus {

    public int previous_cmd_number = -1;
    //前一个操作动作命令号
    public Timer reverseCurrentStatusTimer;
    //恢复到前一个命令操作动作条件计时器
    public Timer restorePrevStatusTimer;

}
