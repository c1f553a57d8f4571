/*
 * Serves music requests for a smart device: it reads and stores the default playlist type, reports
 * the maximum volume scale as a binary status frame, and mounts or unmounts a removable SD card.
 * Each request handler fills a JSONObject and passes it to sendMusicResponseBack with the request
 * ID and a fixed storage tag. The volume report instead goes out through attrStatusReportCallback
 * with no request ID. The SD card handlers block the calling thread for two seconds after
 * submitting a mount or unmount, then re-read the volume state to decide whether
 * externalSdCardMusicManager should rescan or clear its SD song list.
 */
package com.welvivel.smartdev.smart.attrs;

import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.StorageVolumeUnmountHelper;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.util.AttrCommonUtil;
import com.welvivel.smarthic.util.DataUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    /**
     * Used only after a verified state change: scanNow after a successful mount and clearSongs
     * after a successful unmount. Being final, it is assigned once when the object is built.
     */
    private final ExternalSdCardMusicManager externalSdCardMusicManager;

    /**
     * 查询默认音乐列表类型
     *
     * @param requestId 请求ID
     */
    private void handleGetDefaultMusicList(String requestId) {
        int defaultType = getDefaultMusicListType();
        JSONObject data = new JSONObject();
        // JSON errors are swallowed, so a response is always sent, even if some keys are missing.
        try {
            data.put("defaultListType", defaultType);
            data.put("description", describeDefaultListType(defaultType));
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("查询默认播放歌单: type={}", defaultType);
        sendMusicResponseBack("requestDefaultMusicList", data, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 设置默认音乐列表类型
     *
     * @param listType  默认歌单类型，取值限定在 0~4
     * @param requestId 请求ID
     */
    private void handleSetDefaultMusicList(int listType, String requestId) {
        // Out-of-range input is clamped rather than rejected, for example 7 becomes 4, -2 becomes
        // 0 and 3 stays 3.
        int clamped = Math.max(0, Math.min(4, listType));
        // Only the clamped value is persisted, and the response echoes that same value, so the
        // caller sees what was actually stored rather than what it asked for.
        MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.default.music.list", clamped);
        SmartAttrLogger.info("设置默认播放歌单: {} ({})", clamped, describeDefaultListType(clamped));
        JSONObject data = new JSONObject();
        try {
            data.put("defaultListType", clamped);
            data.put("description", describeDefaultListType(clamped));
            data.put("result", true);
        } catch (JSONException e) { /* ignore */ }
        sendMusicResponseBack("setDefaultMusicList", data, requestId, "SmartMusicAttrImpl.storage");
    }
    /**
     * 上报最大音量的刻度
     * @param scale 最大音量刻度
     */
    private void reportMaxVolumeScale(int scale){
        // The argument order matters: a constant 1 comes first, then the scale. genMessageBytes
        // packs them under message code 91, and cmdMusicStructureStatus wraps the result with
        // deviceInfo.
        List<Object> maxVolumeArgs = new ArrayList<>();
        maxVolumeArgs.add(1);
        maxVolumeArgs.add(scale);
        byte[] bytes = DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo,
                AttrCommonUtil.genMessageBytes(91, maxVolumeArgs));
        SmartAttrLogger.debug("SmartMusicAttrImpl send volume scale status: {}", DataUtil.byteArrayToHexStr(bytes));
        // This is a pushed status report rather than a reply, so it has no request ID and does not
        // go through sendMusicResponseBack.
        attrStatusReportCallback.onAttrStatusReport(bytes);

    }

    // ============================================================
    // SD Card Mount / Unmount Commands
    // ============================================================

    /**
     * 处理外接SD卡挂载请求：已挂载则直接返回当前状态，否则提交挂载，等待后校验状态，
     * 挂载成功时主动触发一次 SD 卡扫描。
     */
    private void handleSdCardMount(String requestId) {
        JSONObject data = new JSONObject();
        String volumeId = null;
        String uuid = null;
        String stateBefore = null;
        String stateAfter = null;
        boolean scanTriggered = false;
        boolean result = false;
        boolean verified = false;
        String err = null;

        try {
            // A non-null removable UUID is taken to mean the card is already mounted, so the
            // mounted volume ID is looked up; otherwise the handler looks for an unmounted
            // removable volume to mount.
            uuid = ExternalSdCardHelper.getRemovableUuid(context);
            if (uuid != null) {
                volumeId = ExternalSdCardHelper.getMountedRemovableVolumeId(context);
            } else {
                volumeId = ExternalSdCardHelper.getUnmountedRemovableVolumeId(context);
            }
            if (uuid != null) {
                // 已经挂载，不再重复提交挂载
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                err = "already_mounted";
                verified = true;
                stateAfter = stateBefore;
            } else if (volumeId == null) {
                err = "no_removable_sd_card";
            } else {
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                result = StorageVolumeUnmountHelper.mountByVolumeId(context, volumeId);
                // mountByVolumeId only reports whether the request was submitted. This fixed
                // two-second wait blocks the caller before the state is re-checked, and the UUID
                // is re-read so the response carries the new one.
                Thread.sleep(2000);
                uuid = ExternalSdCardHelper.getRemovableUuid(context);
                stateAfter = ExternalSdCardHelper.getVolumeState(context, volumeId);
                // Only "mounted" or "mounted_ro" counts as success, so submitted can be true while
                // verified is false if the volume is still changing state after the wait.
                verified = "mounted".equals(stateAfter)
                        || "mounted_ro".equals(stateAfter);
                if (verified) {
                    // A scan failure is only logged. It leaves verified true and error unset, and
                    // shows up only as scanTriggered false.
                    try {
                        // 已经正常挂载，手动扫描一次歌曲
                        externalSdCardMusicManager.scanNow();
                        scanTriggered = true;
                        SmartAttrLogger.info("挂载成功，已主动触发 SD 卡扫描");
                    } catch (Exception e) {
                        SmartAttrLogger.error("主动扫描失败", e);
                    }
                }
            }
        } catch (InterruptedException e) {
            // 等待被中断：不校验、不记录错误
        } catch (Exception e) {
            // Any other failure replaces err with the exception's class and message. Catching
            // InterruptedException above leaves err null and verified false, and the thread's
            // interrupt flag stays cleared.
            err = e.getClass().getSimpleName() + ": " + e.getMessage();
            SmartAttrLogger.error("handleSdCardMount failed", e);
        }

        try {
            data.put("submitted", result);
            data.put("verified", verified);
            // Null values become empty strings so every key is always present. The error key is
            // added only when err is set, including the non-failure case "already_mounted".
            data.put("volumeId", volumeId == null ? "" : volumeId);
            data.put("uuid", uuid == null ? "" : uuid);
            data.put("stateBefore", stateBefore == null ? "" : stateBefore);
            data.put("stateAfter", stateAfter == null ? "" : stateAfter);
            data.put("scanTriggered", scanTriggered);
            if (err != null) {
                data.put("error", err);
            }
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("挂载外接SD卡 submitted={}, verified={}, scanTriggered={}, volumeId={}, uuid={}, state={}->{}, err={}",
                result, verified, scanTriggered, volumeId, uuid, stateBefore, stateAfter, err);
        sendMusicResponseBack("requestSdCardMount", data, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 处理外接SD卡卸载请求：提交卸载，等待后校验状态，卸载成功时主动清空 SD 卡歌曲列表。
     */
    private void handleSdCardUnmount(String requestId) {
        JSONObject data = new JSONObject();
        String volumeId = null;
        String uuid = null;
        String stateBefore = null;
        String stateAfter = null;
        boolean listCleared = false;
        boolean result = false;
        boolean verified = false;
        String err = null;

        try {
            uuid = ExternalSdCardHelper.getRemovableUuid(context);
            // Unlike mount, unmount only targets a currently mounted removable volume. The UUID is
            // read before the unmount and is not refreshed afterwards.
            volumeId = ExternalSdCardHelper.getMountedRemovableVolumeId(context);
            if (volumeId == null) {
                err = "no_mounted_removable_sd_card";
            } else {
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                result = StorageVolumeUnmountHelper.unmountByVolumeId(context, volumeId);
                Thread.sleep(2000);
                stateAfter = ExternalSdCardHelper.getVolumeState(context, volumeId);
                // A null state after the wait also counts as success, since the volume is treated
                // as gone once the system no longer reports it.
                verified = "unmounted".equals(stateAfter)
                        || "removed".equals(stateAfter)
                        || "bad_removal".equals(stateAfter)
                        || stateAfter == null;
                if(verified){
                    // 若已经卸载，主动清空 SD 卡歌曲列表
                    try {
                        // Clearing happens only after a verified unmount. A clear failure is
                        // logged and only leaves listCleared false.
                        externalSdCardMusicManager.clearSongs();
                        listCleared =true;
                        SmartAttrLogger.info("卸载成功，已主动清空 SD 卡歌曲列表");
                    } catch (Exception e) {
                        SmartAttrLogger.error("主动清空失败", e);
                    }
                }
            }
        } catch (InterruptedException e) {
            // 等待被中断：不校验、不记录错误
        } catch (Exception e) {
            err = e.getClass().getSimpleName() + ": " + e.getMessage();
            SmartAttrLogger.error("handleSdCardUnmount failed", e);
        }

        // The response has the same shape as the mount response, except that listCleared replaces
        // scanTriggered.
        try {
            data.put("submitted", result);
            data.put("verified", verified);
            data.put("volumeId", volumeId == null ? "" : volumeId);
            data.put("uuid", uuid == null ? "" : uuid);
            data.put("stateBefore", stateBefore == null ? "" : stateBefore);
            data.put("stateAfter", stateAfter == null ? "" : stateAfter);
            data.put("listCleared", listCleared);
            if (err != null) {
                data.put("error", err);
            }
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("卸载外接SD卡 submitted={}, verified={}, listCleared={}, volumeId={}, uuid={}, state={}->{}, err={}",
                result, verified, listCleared, volumeId, uuid, stateBefore, stateAfter, err);
        sendMusicResponseBack("requestSdCardUnmount", data, requestId, "SmartMusicAttrImpl.storage");
    }

}
