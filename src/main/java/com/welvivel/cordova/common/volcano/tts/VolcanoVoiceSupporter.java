/*
 * Turns text into speech through a two-level cache and plays it with the shared AudioPlayer.
 * playTTS first looks in DeviceVoiceStore for an entry with identical text. On a miss it records a
 * new entry, then handles the text as one segment or, above 300 characters, as several. Each
 * segment is looked up as an MD5-named file and, if absent, synthesized asynchronously by the V3
 * client, whose callback saves the file and notifies the player. The isTtsRequestEnabled flag and
 * the current session ID are checked before playback, so stopped or superseded requests stay
 * silent.
 */
package com.welvivel.cordova.common.volcano.tts;

import android.content.Context;

import com.welvivel.cordova.common.audio.AudioPlayTTSCallback;
import com.welvivel.cordova.common.audio.AudioPlayer;
import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.cordova.common.util.StringUtil;
import com.welvivel.cordova.common.volcano.tts.v3.V3TtsWebSocketClient;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 火山引擎TTS语音服务支撑类
 */
public class VolcanoVoiceSupporter {
	
	private static final Logger VolcanoVoiceSupporterLogger = LoggerFactory.getLogger(VolcanoVoiceSupporter.class);
	
	/**
	 * Cleared by stopAllPlayTTS and set again only by the four-argument playTTS. Every path checks
	 * it before playing or synthesizing, and the synthesis callback checks it again. It is
	 * volatile so that a stop made on one thread is seen on the others.
	 */
	public static volatile boolean isTtsRequestEnabled = true;
	
    private static final V3TtsWebSocketClient v3Client = V3TtsWebSocketClient.getInstance();
    
    /**
     * 播放TTS语音
     * @param context Android上下文
     * @param curSessionID 当前会话ID
     * @param text 要合成的文本
     * @param interruptable 是否可被打断
     */
    public static void playTTS(Context context, UUID curSessionID, String text, boolean interruptable) {
        // Re-arms playback after an earlier stopAllPlayTTS. The five-argument and list overloads
        // leave the flag as it is, so calling them after a stop plays nothing, although they still
        // record a new store entry.
        isTtsRequestEnabled = true;
        playTTS(context, curSessionID, text, interruptable, false);
    }

    /**
     * 播放TTS语音
     * @param context Android上下文
     * @param curSessionID 当前会话ID
     * @param text 要合成的文本
     * @param interruptable 是否可被打断
     * @param inSleep 是否处于睡眠状态
     */
    public static void playTTS(Context context, UUID curSessionID, String text, boolean interruptable, boolean inSleep) {
        VolcanoVoiceSupporterLogger.info("准备进行 TTS 播放: {}", text);
        List<TtsAudioInfo> ttsAudioInfos = DeviceVoiceStore.getInstance().getTtsAudioInfos();
        VolcanoVoiceSupporterLogger.info("当前音频列表中已有 {} 条缓存", ttsAudioInfos.size());
        // A linear search by exact text. The first matching entry is reused, whatever state its
        // segments are in.
        for (TtsAudioInfo ttsAudioInfo : ttsAudioInfos) {
            if (ttsAudioInfo.getText().equals(text)) {
            	VolcanoVoiceSupporterLogger.debug("命中 TtsAudioInfo 缓存: {}", text);
                // 1. 更新时间戳和新的会话ID
                ttsAudioInfo.setTimestamp(System.currentTimeMillis());
                // The entry and every segment move to the new session before the stop check, so
                // even a suppressed hit is re-bound.
                ttsAudioInfo.setSessionID(curSessionID);
                for (TtsAudioSegmentInfo segmentInfo : ttsAudioInfo.getTtsAudioSegmentInfos()) {
                    segmentInfo.setSessionID(curSessionID);
                }
                //如果已中断  则返回，不播放
                if(!isTtsRequestEnabled){
                	VolcanoVoiceSupporterLogger.debug("命中缓存但已被中断");
                    return;
                }
                // 2. 检查会话有效性
                if (curSessionID == null || curSessionID.equals(DeviceVoiceStore.getInstance().getCurSessionID())) {
                    // 2. 播放流程
                    AudioPlayer.getInstance().startPlaybackForBase64Mp3(context, ttsAudioInfo, interruptable, inSleep);
                } else {
                	VolcanoVoiceSupporterLogger.error("命中缓存但会话已变更，不播放");
                }
                return;
            }
        }
        // 3. 缓存未命中，创建新信息
        TtsAudioInfo newTtsAudioInfo = new TtsAudioInfo(text, System.currentTimeMillis(), curSessionID);
        // The entry is added before any audio exists, so a repeated request for the same text hits
        // this entry even while synthesis is still running.
        DeviceVoiceStore.getInstance().getTtsAudioInfos().add(newTtsAudioInfo);
        // Example: a 301-character text goes to playMultiSegment and a 300-character text stays
        // single. The same limit is passed to splitTextByLimit.
        if (text.length() > 300) {
        	VolcanoVoiceSupporterLogger.info("文本过长({})，进入分段流程", text.length());
            // 4-A. 分段流程
        	playMultiSegment(context, curSessionID, newTtsAudioInfo, text, interruptable, inSleep);
        } else {
            // 4-B. 单段流程：先查文件缓存，再走V3合成
        	VolcanoVoiceSupporterLogger.debug("文本长度({})未超限，单段处理", text.length());
        	playSingleSegment(context, curSessionID, newTtsAudioInfo, text, interruptable, inSleep);
        }
    }

    /**
     * 播放TTS语音
     * @param context Android上下文
     * @param ttsTextList TTS文本列表
     * @param interruptable 是否可被打断
     * @param inSleep 是否处于睡眠状态
     */
    public static void playTTS(Context context, List<String> ttsTextList, boolean interruptable, boolean inSleep) {
        if (ttsTextList != null && !ttsTextList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String text : ttsTextList) {
                sb.append(text);
            }
            // The texts are joined with no separator and played with no session ID, so the session
            // check never blocks them. A null or empty list does nothing.
            playTTS(context, null, sb.toString(), interruptable, inSleep);
        }
    }

    /**
     * 停止所有播放
     */
    public static void stopAllPlayTTS() {
        // Clearing the flag first also makes pending synthesis callbacks drop their audio before
        // it is saved.
        isTtsRequestEnabled = false;
        AudioPlayer.getInstance().stopAllPlayback();
    }

    /**
     * 单段处理逻辑
     */
    private static void playSingleSegment(Context context, UUID sessionId, TtsAudioInfo ttsAudioInfo, 
                                        String text, boolean interruptable, boolean inSleep) {
        // 1. 创建单段 Segment 对象
        TtsAudioSegmentInfo segmentInfo = new TtsAudioSegmentInfo(0, UUID.randomUUID(), text, sessionId);
        // A single segment always has index 0 and a fresh request ID. It is attached before the
        // cache check so that both the hit path and the miss path see it.
        ttsAudioInfo.getTtsAudioSegmentInfos().add(segmentInfo);

        // 2. 检查文件缓存
        String fileKey = new String(Hex.encodeHex(DigestUtils.md5(text)));
        File cacheDir = getAudioCacheDir(context);
        String filePath = cacheDir.getAbsolutePath() + File.separator + fileKey;

        if (FileUtil.isFileExistsInDirectory(fileKey, cacheDir.getAbsolutePath())) {
        	VolcanoVoiceSupporterLogger.debug("命中文件缓存，直接播放: {}", text);
            // 命中文件缓存 -> 直接播放（复用 AudioPlayer 队列）
            segmentInfo.setPath(filePath);
            //如果已中断  则返回，不播放
            if(!isTtsRequestEnabled){
            	return;
            }
            if (sessionId == null || sessionId.equals(DeviceVoiceStore.getInstance().getCurSessionID())) {
                AudioPlayer.getInstance().startPlaybackForBase64Mp3(context, ttsAudioInfo, interruptable, inSleep);
            } else {
            	VolcanoVoiceSupporterLogger.error("文件缓存命中但会话已变更，不播放");
            }
        } else {
        	VolcanoVoiceSupporterLogger.debug("文件缓存未命中，调用 V3 合成: {}", text);
            // 未命中 -> 调用 V3 合成 (回调里负责播放)
            //如果已中断  则返回，不播放
            if(!isTtsRequestEnabled){
            	DeviceVoiceStore.getInstance().getTtsAudioInfos().remove(ttsAudioInfo);
            	return;
            }
            // On a miss nothing plays here; the synthesis callback saves the audio and notifies
            // the player.
            launchV3Request(context, ttsAudioInfo, segmentInfo, interruptable, inSleep);
        }
    }

    /**
     * 多段处理逻辑
     */
    private static void playMultiSegment(Context context, UUID sessionId, TtsAudioInfo ttsAudioInfo, 
            String text, boolean interruptable, boolean inSleep) {
        // 1. 分段
        List<String> segments = StringUtil.splitTextByLimit(text, 300);
        VolcanoVoiceSupporterLogger.debug("文本分段结果: {}", JSON.toJSON(segments));
        File cacheDir = getAudioCacheDir(context);
        for (int i = 0; i < segments.size(); i++) {
        	//如果已中断  则返回，不播放
        	if(!isTtsRequestEnabled){
        		VolcanoVoiceSupporterLogger.debug("已中断，停止后续分段处理");
        		DeviceVoiceStore.getInstance().getTtsAudioInfos().remove(ttsAudioInfo);
            	break;
            }
        	String segmentText = segments.get(i);
        	// 2. 为每段生成唯一的 UUID
        	TtsAudioSegmentInfo segmentInfo = new TtsAudioSegmentInfo(i, UUID.randomUUID(), segmentText, sessionId);
        	ttsAudioInfo.getTtsAudioSegmentInfos().add(segmentInfo);
        	// 3. 检查文件缓存
        	String fileKey = new String(Hex.encodeHex(DigestUtils.md5(segmentText)));
        	String filePath = cacheDir.getAbsolutePath() + File.separator + fileKey;
        	if (FileUtil.isFileExistsInDirectory(fileKey, cacheDir.getAbsolutePath())) {
        		VolcanoVoiceSupporterLogger.debug("分段 {} 命中文件缓存: {}", i, segmentText);
        		// 缓存命中 -> 标记为 Ready (复用之前的状态管理)
        		segmentInfo.setPath(filePath);
        		// 如果是第一段，触发播放
        		if (i == 0) {
        			if (sessionId == null || sessionId.equals(DeviceVoiceStore.getInstance().getCurSessionID())) {
        				VolcanoVoiceSupporterLogger.debug("第 0 段命中文件缓存，触发播放");
	                	AudioPlayer.getInstance().startPlaybackForBase64Mp3(context, ttsAudioInfo, 0, interruptable, inSleep);
	                } else {
	                	VolcanoVoiceSupporterLogger.error("第 0 段命中缓存但会话已变更");
	                }
        		}
        	} else {
        		VolcanoVoiceSupporterLogger.debug("分段 {} 未命中文件缓存，调用 V3 合成", i);
	            // 缓存未命中 -> 调用 V3 (回调中负责触发播放或更新 Ready 状态)
        		launchV3Request(context, ttsAudioInfo, segmentInfo, interruptable, inSleep);
        	}
        }
    }

    /**
     * V3 异步请求核心方法
     */
    private static void launchV3Request(Context context, TtsAudioInfo ttsAudioInfo, TtsAudioSegmentInfo segmentInfo, 
                                      boolean interruptable, boolean inSleep) {
        String text = segmentInfo.getText();
        int index = segmentInfo.getIndex();
        ttsAudioInfo.getSessionID();

        VolcanoVoiceSupporterLogger.info("提交 V3 合成请求: index={}, text={}", index, text);

        // Each call starts an independent asynchronous request. The callback captures this
        // segment, so its own text and index name the saved file and the ready notice.
        v3Client.synthesizeAsync(text, "zh_female_tianmeixiaoyuan_uranus_bigtts", new V3TtsWebSocketClient.SynthesisCallback() {
            @Override
            public void onComplete(byte[] audioData) {
                //如果已中断  则返回，不播放
            	if(!isTtsRequestEnabled){
            		VolcanoVoiceSupporterLogger.debug("V3 合成完成但已被中断，丢弃: index={}, text={}", index, text);
            		DeviceVoiceStore.getInstance().getTtsAudioInfos().remove(ttsAudioInfo);
            		return;
            	}
                // 保存音频文件
                String path = saveAudioData(context, text, audioData);
                segmentInfo.setPath(path);
                if (path == null) {
                    // No audio was saved; the entry is dropped so a later request synthesizes again.
                    DeviceVoiceStore.getInstance().getTtsAudioInfos().remove(ttsAudioInfo);
                }
                VolcanoVoiceSupporterLogger.info("V3 合成完成并保存: index={}, path={}, size={} bytes", 
                    index, path, audioData != null ? audioData.length : 0);
                // 通知播放器：该段已准备好
                AudioPlayer.getInstance().notifySegmentReady(context, ttsAudioInfo, segmentInfo, interruptable, inSleep);
            }

            @Override
            public void onError(String error) {
            	VolcanoVoiceSupporterLogger.error("V3 合成失败: index={}, text={}, error={}", index, text, error);
                // The error reaches the player's TTS callback only if one is registered. The
                // segment keeps a null path and no retry is made now; the entry is dropped so a
                // later request for the same text synthesizes again.
                DeviceVoiceStore.getInstance().getTtsAudioInfos().remove(ttsAudioInfo);
                AudioPlayTTSCallback callback = AudioPlayer.getInstance().getAudioPlayTTSCallback();
                if (callback != null) {
                    callback.onTTSAudioRequestError(error);
                }
            }
        });
    }

    // ---------------- 辅助方法 ----------------

    private static File getAudioCacheDir(Context context) {
        // Runs on every lookup and save, so the directory is recreated if the cache has been
        // cleared.
        File dir = new File(context.getCacheDir(), "volc_tts_cache");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private static String saveAudioData(Context context, String text, byte[] audioData) {
        // Nothing is written, and the segment is left without a path.
        if (audioData == null || audioData.length == 0) {
        	VolcanoVoiceSupporterLogger.error("音频数据为空，无法保存: {}", text);
            return null;
        }
        try {
            String fileKey = new String(Hex.encodeHex(DigestUtils.md5(text)));
            File cacheDir = getAudioCacheDir(context);
            File audioFile;
            // Non-empty text is written under its MD5 name, replacing any older file, so the next
            // lookup hits. Empty text gets a unique file with a timestamp prefix, which lookups by
            // key never find.
            if (text != null && !text.isEmpty()) {
                // 使用文本md5作为文件名，方便后续检查缓存
                audioFile = new File(cacheDir, fileKey);
            } else {
                // 文本为空时使用时间戳前缀的临时文件
                audioFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), "", cacheDir);
            }
            try (FileOutputStream fos = new FileOutputStream(audioFile)) {
                fos.write(audioData);
                fos.flush();
            }
            VolcanoVoiceSupporterLogger.info("保存音频文件成功: {}, size={} bytes", audioFile.getAbsolutePath(), audioData.length);
            return audioFile.getAbsolutePath();
        } catch (IOException e) {
        	VolcanoVoiceSupporterLogger.error("保存音频文件失败: {}", text, e);
        }
        return null;
    }

}
