/*
 * Splits an incoming command frame into its per-attribute records and sends each record to the
 * processor registered for that attribute. Byte 1 chooses the frame layout: a long layout with a
 * 30-byte header and 4-byte record lengths, or a short layout with a 26-byte header and 1-byte
 * lengths. Each record is joined to a copy of the whole header before it is passed to that
 * processor's exec, so downstream processors read header fields at fixed offsets. A frame with no
 * records is treated as a restore request, driven by a 24-bit mask. Processors are looked up
 * through this singleton's own registry, so initAllProcessors should have run on it.
 */
package com.welvivel.smartdev.smart.processors;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.DataUtil;

public class GeneralProcessAttrProcessor extends BaseAttrProcessor {
    private static GeneralProcessAttrProcessor processor;
    private static final int EXEC_COMMAND_TTS_PLAY = 0x51;
    private static final int EXEC_COMMAND_LOGIN_TOKEN = 0x53;
    private static final int EXEC_COMMAND_ASR_GRAMMAR = 0x07;

    private GeneralProcessAttrProcessor() {
    }

    /**
     * The shared instance is created lazily on first call, and its beanMap holds the processors it
     * dispatches to.
     */
    public static GeneralProcessAttrProcessor getInstance() {
        if (processor == null) {
            processor = new GeneralProcessAttrProcessor();
        }
        return processor;
    }

    @Override
    public void exec(byte[] cmdAttrBytes) {
        //拆分通用指令中的各属性指令，并分发给对应的属性处理器
        AttrProcessorLogger.debug("待处理命令消息: {}", DataUtil.byteArrayToHexStr(cmdAttrBytes));
        try {
            // The type byte at index 1 must exist, so shorter or null frames are dropped before
            // any dispatch.
            if (cmdAttrBytes == null || cmdAttrBytes.length < 2) {
                AttrProcessorLogger.error("Error parsing command message occurs, drop it!!!");
                return;
            }
            if (cmdAttrBytes[1] == GeneralConstant.ReceivedMessageTypeLong) {
                // The long layout needs all 30 header bytes, because the record count sits at
                // index 29.
                if (cmdAttrBytes.length < 30) {
                    AttrProcessorLogger.error("Long command message - Error parsing command message occurs, drop it!!!");
                    return;
                }
                // Big-endian 32-bit total length taken from bytes 2 to 5. It is only logged and
                // does not limit parsing.
                int cmdLength = ((cmdAttrBytes[2] & 0xFF) << 24) | ((cmdAttrBytes[3] & 0xFF) << 16) | ((cmdAttrBytes[4] & 0XFF) << 8) | (cmdAttrBytes[5] & 0XFF);
                AttrProcessorLogger.debug("Long command message - Message Length: {}", cmdLength);
                // Record count, read as a signed byte. Each loop pass below handles one record and
                // decrements it.
                int cmdAttrLength = cmdAttrBytes[29];
                int COMMAND_BIT_COUNT = 24;
                if (cmdAttrLength == 0) {//没有属性指令时，只处理状态恢复请求
                    // With no records, restore is considered only when byte 22 carries the restore
                    // flag. Otherwise the frame has no effect.
                    if (cmdAttrBytes[22] == GeneralConfig.RESTORE_PREV_STATUS) {//需要解析前面的值按位判断哪些属性状态需要恢复
                        AttrProcessorLogger.info("Long command message - 需要解析前面的值按位判断哪些属性状态需要恢复");
                        int startIndex = 23;
                        int ob0 = (cmdAttrBytes[startIndex++] & 0XFF) << 16;
                        int ob1 = (cmdAttrBytes[startIndex++] & 0XFF) << 8;
                        int ob2 = (cmdAttrBytes[startIndex++] & 0XFF);
                        // Bytes 23, 24 and 25 form a big-endian 24-bit mask, in which bit i
                        // selects attribute i. For example, bytes 00 00 05 give 5, which selects
                        // indices 0 and 2.
                        int ob = ob0 | ob1 | ob2;//(0~23)哪些属性需要恢复状态
                        int valuedBit = 0X01;//代表需要恢复的
                        for (int i = 0; i < COMMAND_BIT_COUNT; i++) {
                            boolean needRestore = (valuedBit & ob) != 0;
                            valuedBit <<= 1;
                            // Mask bits beyond the configured attribute count are ignored. Each
                            // selected attribute resets its restore counter and cancels its
                            // pending restore timer before it restores the earlier status.
                            if (needRestore && i < DeviceConfiguration.AttrConf.length) {
                                AttrProcessorLogger.info("Long command message - 恢复 Index - {} 对应的属性状态", i);
                                BaseSmartAttr baseSmartAttr = getProcessor(DeviceConfiguration.AttrConf[i]).getBaseAttr();
                                baseSmartAttr.resetRestoreCommandNumber(i);
                                baseSmartAttr.cancelRestorePrevStatusTimer(i);
                                baseSmartAttr.restorePrevStatus(i);
                            }
                        }
                    }
                    return;
                }
                //提取前面相应的指令信息
                int cmdProcessIndex = 30;
                // The 30-byte header, copied once and prefixed to every record passed on.
                byte[] prevCommand = DataUtil.subBytes(cmdAttrBytes, 0, cmdProcessIndex);
                AttrProcessorLogger.debug("Long command message - Prev attr message: {}", DataUtil.byteArrayToHexStr(prevCommand));
                if (prevCommand == null) {
                    AttrProcessorLogger.error("Long command message - Error parsing prev attr message occurs, drop it!!!");
                    return;
                }
                while (cmdAttrLength != 0) {
                    if (cmdProcessIndex + 1 >= cmdAttrBytes.length) {
                        AttrProcessorLogger.error("Long command message - Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    // Each record starts with an attribute index byte and a length byte. After
                    // this read, cmdProcessIndex points at the length byte.
                    byte commandIndex = cmdAttrBytes[cmdProcessIndex++];
                    int commandLength = cmdAttrBytes[cmdProcessIndex] & 0xff;
                    int extraLength = 0;
                    // A length byte equal to the long-type marker means the real payload length
                    // follows as a 4-byte big-endian value. extraLength then accounts for those 4
                    // bytes.
                    if (commandLength == GeneralConstant.ReceivedMessageTypeLong) {
                        if (cmdProcessIndex + 4 >= cmdAttrBytes.length) {
                            AttrProcessorLogger.error("Long command message - Error parsing next attr message occurs, drop it!!!");
                            return;
                        }
                        commandLength = ((cmdAttrBytes[cmdProcessIndex + 1] & 0xFF) << 24) | ((cmdAttrBytes[cmdProcessIndex + 2] & 0xFF) << 16) | ((cmdAttrBytes[cmdProcessIndex + 3] & 0XFF) << 8) | (cmdAttrBytes[cmdProcessIndex + 4] & 0XFF);
                        extraLength = 4;//长度字段额外占用的4个字节
                    }
                    // An index outside AttrConf, or an impossible length, stops processing.
                    // Records already dispatched in this frame stay applied.
                    if (commandIndex < 0 || commandIndex >= DeviceConfiguration.AttrConf.length
                            || commandLength < 0 || commandLength > cmdAttrBytes.length) {
                        AttrProcessorLogger.error("Long command message - Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    AttrProcessorLogger.debug("Long command message - Next attr message index:{}, len:{}", cmdProcessIndex, commandLength);
                    // The slice covers the index byte, the length byte, any 4-byte extended length
                    // and the payload, which is why it starts one byte back and spans
                    // commandLength + 2 + extraLength. A null result drops the rest of the frame.
                    byte[] nextCommand = DataUtil.subBytes(cmdAttrBytes, (cmdProcessIndex - 1), commandLength + 2 + extraLength);
                    AttrProcessorLogger.debug("Long command message - Index: {}, Parsed Commands: {}", commandIndex, DataUtil.byteArrayToHexStr(nextCommand));
                    if (nextCommand == null) {
                        AttrProcessorLogger.error("Long command message - Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    byte[] totalCommands = DataUtil.mergeBytes(prevCommand, nextCommand);
                    AttrProcessorLogger.debug("Long command message - Index: {}, Exec Commands: {}", commandIndex, DataUtil.byteArrayToHexStr(totalCommands));
                    //进一步触发相应的属性待执行指令
                    getProcessor(DeviceConfiguration.AttrConf[commandIndex]).exec(totalCommands);
                    //继续处理下一条属性命令指令
                    cmdProcessIndex = cmdProcessIndex + commandLength + 1 + extraLength;
                    cmdAttrLength--;
                }
            } else {
                // The short layout needs 26 header bytes, because the record count sits at index
                // 25.
                if (cmdAttrBytes.length < 26) {
                    AttrProcessorLogger.error("Error parsing command message occurs, drop it!!!");
                    return;
                }
                int cmdAttrLength = cmdAttrBytes[25];
                int COMMAND_BIT_COUNT = 24;
                if (cmdAttrLength == 0) {//没有属性指令时，只处理状态恢复请求
                    // Same restore handling as the long layout, but the flag is at byte 18 and the
                    // mask comes from bytes 19 to 21.
                    if (cmdAttrBytes[18] == GeneralConfig.RESTORE_PREV_STATUS) {//需要解析前面的值按位判断哪些属性状态需要恢复
                        AttrProcessorLogger.info("需要解析前面的值按位判断哪些属性状态需要恢复");
                        int startIndex = 19;
                        int ob0 = (cmdAttrBytes[startIndex++] & 0XFF) << 16;
                        int ob1 = (cmdAttrBytes[startIndex++] & 0XFF) << 8;
                        int ob2 = (cmdAttrBytes[startIndex++] & 0XFF);
                        int ob = ob0 | ob1 | ob2;//(0~23)哪些属性需要恢复状态
                        int valuedBit = 0X01;//代表需要恢复的
                        for (int i = 0; i < COMMAND_BIT_COUNT; i++) {
                            boolean needRestore = (valuedBit & ob) != 0;
                            valuedBit <<= 1;
                            if (needRestore && i < DeviceConfiguration.AttrConf.length) {
                                AttrProcessorLogger.info("恢复 Index - {} 对应的属性状态", i);
                                BaseSmartAttr baseSmartAttr = getProcessor(DeviceConfiguration.AttrConf[i]).getBaseAttr();
                                baseSmartAttr.resetRestoreCommandNumber(i);
                                baseSmartAttr.cancelRestorePrevStatusTimer(i);
                                baseSmartAttr.restorePrevStatus(i);
                            }
                        }
                    }
                    return;
                }
                //提取前面相应的指令信息
                int cmdProcessIndex = 26;
                // The 26-byte short header is copied once and prefixed to every record. A receiver
                // therefore sees the header at bytes 0 to 25, the index at 26, the length at 27
                // and the payload from 28.
                byte[] prevCommand = DataUtil.subBytes(cmdAttrBytes, 0, cmdProcessIndex);
                AttrProcessorLogger.debug("Prev attr message: {}", DataUtil.byteArrayToHexStr(prevCommand));
                if (prevCommand == null) {
                    AttrProcessorLogger.error("Error parsing prev attr message occurs, drop it!!!");
                    return;
                }
                while (cmdAttrLength != 0) {
                    if (cmdProcessIndex + 1 >= cmdAttrBytes.length) {
                        AttrProcessorLogger.error("Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    byte commandIndex = cmdAttrBytes[cmdProcessIndex++];
                    int commandLength = cmdAttrBytes[cmdProcessIndex] & 0xff;
                    // Only the index is range-checked here. The length is one unsigned byte, so it
                    // is at most 255.
                    if (commandIndex < 0 || commandIndex >= DeviceConfiguration.AttrConf.length) {
                        AttrProcessorLogger.error("Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    AttrProcessorLogger.debug("Next attr message index:{}, len:{}", cmdProcessIndex, commandLength);
                    // For example, a record at 26 with index 3 and length 4 yields the 6 bytes
                    // from 26 through 31.
                    byte[] nextCommand = DataUtil.subBytes(cmdAttrBytes, (cmdProcessIndex - 1), commandLength + 2);
                    AttrProcessorLogger.debug("Index: {}, Parsed Commands: {}", commandIndex, DataUtil.byteArrayToHexStr(nextCommand));
                    if (nextCommand == null) {
                        AttrProcessorLogger.error("Error parsing next attr message occurs, drop it!!!");
                        return;
                    }
                    byte[] totalCommands = DataUtil.mergeBytes(prevCommand, nextCommand);
                    AttrProcessorLogger.debug("Index: {}, Exec Commands: {}", commandIndex, DataUtil.byteArrayToHexStr(totalCommands));
                    //进一步触发相应的属性待执行指令
                    getProcessor(DeviceConfiguration.AttrConf[commandIndex]).exec(totalCommands);
                    //继续处理下一条属性命令指令
                    cmdProcessIndex = cmdProcessIndex + commandLength + 1;
                    cmdAttrLength--;
                }
            }
        } catch (IllegalAccessException e) {
            AAACommonLogger.getLogger().error("非法访问异常: ", e);
        } catch (ClassNotFoundException e) {
            AAACommonLogger.getLogger().error("未找到该类异常: ", e);
        } catch (InstantiationException e) {
            AAACommonLogger.getLogger().error("实例化异常: ", e);
        }
    }
}
