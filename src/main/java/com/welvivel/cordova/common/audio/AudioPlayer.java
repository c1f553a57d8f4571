/*
 * Plays one synthesized speech utterance as an ordered list of audio file segments through a
 * single shared MediaPlayer, moving on segment by segment as the files appear on disk. A caller
 * starts playback at a segment index. If that file is not there yet, the index is recorded as
 * pending and notifySegmentReady resumes it later. The completion listener either advances to the
 * next segment or reports the end. The singleton keeps the current utterance, segment, pending
 * index and flags as shared state, cleared by resetPlaybackContext, and reports each step to one
 * registered callback.
 */
package com.welvivel.cordova.common.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.volcano.tts.TtsAudioInfo;
import com.welvivel.cordova.common.volcano.tts.TtsAudioSegmentInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioPlayer {
    private static final Logger AudioPlayerLogger = LoggerFactory.getLogger(AudioPlayer.class);

    /**
     * Created lazily by getInstance; every caller shares its playback state.
     */
    private static AudioPlayer audioPlayer;
    private AudioPlayTTSCallback audioPlayTTSCallback;
    /**
     * Created on the first playback and reused through reset for every later segment; its three
     * listeners are attached only when it is created.
     */
    private MediaPlayer mMediaPlayer; // 用于播放音频的 MediaPlayer 实例


    /**
     * notifySegmentReady compares this by identity to tell the current utterance from a new one.
     */
    private TtsAudioInfo ttsAudioInfo;
    private TtsAudioSegmentInfo ttsAudioSegmentInfo; // 当前正在播放的段
    private int pendingIndex; // 等待播放的起始段 index（-1 表示无等待）
    private boolean interruptable; // 当前播放是否可被打断
    private boolean isAudioFileSaved; // 音频文件是否永久保存
    private boolean inSleep;
    private boolean onTTSAudioStartReported; // 本会话是否已上报过播放开始

    // 音频准备完成后开始播放
    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            AudioPlayerLogger.debug("开始播放 MP3 音频 - {}", ttsAudioInfo != null ? ttsAudioInfo.getText() : "null");
            // Prepared fires for every segment, but start is reported only for the first segment
            // played since the flag was last cleared by a new start or a reset.
            if (!onTTSAudioStartReported) {
                onTTSAudioStartReported = true;
                if (audioPlayTTSCallback != null) {
                    audioPlayTTSCallback.onTTSAudioStart(ttsAudioInfo, interruptable);
                }
            }
            mMediaPlayer.start(); // 开始播放
        }
    };

    // 音频播放结束时的处理逻辑
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AudioPlayerLogger.debug("结束播放 MP3 音频 - {}", ttsAudioInfo != null ? ttsAudioInfo.getText() : "null");
            // When no segment of the current utterance has played there is no segment to advance
            // from: an utterance waiting behind the finished audio starts from its pending index,
            // otherwise only the state is reset.
            if (ttsAudioInfo == null || ttsAudioSegmentInfo == null) {
                if (ttsAudioInfo != null && pendingIndex >= 0) {
                    tryPlayFromIndex(null, pendingIndex);
                    return;
                }
                resetPlaybackContext();
                return;
            }

            List<TtsAudioSegmentInfo> segments = ttsAudioInfo.getTtsAudioSegmentInfos();
            // Example: with three segments, when segment 1 ends nextIndex is 2 and playback
            // continues; when segment 2 ends nextIndex is 3, equal to the size, so the end is
            // reported.
            int nextIndex = ttsAudioSegmentInfo.getIndex() + 1;

            // 还有下一段，尝试继续播放
            if (nextIndex < segments.size()) {
                // A null context only suppresses the start log; if the next file is missing,
                // pendingIndex is set to it so that notifySegmentReady can resume.
                boolean readyToPlay = tryPlayFromIndex(null, nextIndex);
                if (!readyToPlay) {
                    // 下一段尚未就绪，等待 notifySegmentReady() 触发续播
                    AudioPlayerLogger.debug("下一段 index={} 尚未就绪，等待合成完成回调后自动续播", nextIndex);
                }
            } else {
                // 整段全部播放完毕
                AudioPlayerLogger.debug("整段 TTS 全部音频段播放完成，回调 onTTSAudioEnd");
                if (audioPlayTTSCallback != null) {
                    audioPlayTTSCallback.onTTSAudioEnd(ttsAudioInfo, interruptable, inSleep);
                }
                // Cleared only after the callback, so the callback still gets the finished
                // utterance and its flags.
                resetPlaybackContext();
            }
        }
    };

    // 错误处理
    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AudioPlayerLogger.error("播放 MP3 音频出错 - what={}, extra={}", what, extra);
            if (audioPlayTTSCallback != null) {
                audioPlayTTSCallback.onTTSAudioError(ttsAudioInfo, interruptable, what, extra);
            }
            // Returning false makes MediaPlayer also call the completion listener, so after an
            // error playback moves on to the next segment or reports the end.
            return false;
        }
    };

    private AudioPlayer() {
        pendingIndex = -1;
        // While this is true, deleteTempFileForTTSAudio keeps every file.
        isAudioFileSaved = true; // 默认情况下不删除音频
    }

    public static synchronized AudioPlayer getInstance() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return audioPlayer;
    }

    /**
     * 从第 0 段开始播放
     */
    public void startPlaybackForBase64Mp3(Context context, TtsAudioInfo ttsAudioInfo, boolean interruptable, boolean inSleep) {
        startPlaybackForBase64Mp3(context, ttsAudioInfo, 0, interruptable, inSleep);
    }

    /**
     * 开始播放 - 支持流式播放
     * 若起始段已就绪则立即播放；否则进入等待状态，等待 notifySegmentReady() 触发
     * @param startIndex 起始段 index（即已预处理段的 index）
     */
    public void startPlaybackForBase64Mp3(Context context, TtsAudioInfo ttsAudioInfo, int startIndex, boolean interruptable, boolean inSleep) {
        // Must run before the fields are replaced: stopPlayBack reads the old interruptable flag
        // and reports the old utterance, and the reset it ends with would otherwise wipe the new
        // values.
        stopCurPlayback(); // 先停掉上次的播放

        // 缓存
        this.ttsAudioInfo = ttsAudioInfo;
        this.interruptable = interruptable;
        this.inSleep = inSleep;
        this.pendingIndex = startIndex;
        this.onTTSAudioStartReported = false;

        // With null the previous playback is still stopped, so the call then acts only as a stop.
        if (ttsAudioInfo == null) {
            return;
        }

        if (ttsAudioInfo.getTtsAudioSegmentInfos().isEmpty()) {
            AudioPlayerLogger.error("startPlaybackForBase64Mp3: 无任何音频段");
            return;
        }

        // 尝试从 startIndex 开始播放
        tryPlayFromIndex(context, startIndex);
    }

    /**
     * 通知某音频段已就绪（由外部合成完成后调用）
     * 若正在等待该段播放，则自动开始播放
     */
    public void notifySegmentReady(Context context, TtsAudioInfo ttsAudioInfo, TtsAudioSegmentInfo segmentInfo,
                                   boolean interruptable, boolean inSleep) {
        if (ttsAudioInfo == null || segmentInfo == null) {
            return;
        }

        // 不是当前播放的 TTS
        if (this.ttsAudioInfo != ttsAudioInfo) {
            // 第0段就绪时启动播放（首段缓冲场景）
            if (segmentInfo.getIndex() == 0 && !isPlaying()) {
                // A non-current utterance takes over only when its first segment arrives and
                // nothing is playing; its later segments are ignored here, and audio that is
                // playing is never replaced.
                AudioPlayerLogger.debug("首段就绪，开始播放: {}", segmentInfo.getText());
                startPlaybackForBase64Mp3(context, ttsAudioInfo, 0, interruptable, inSleep);
            }
            return;
        }

        // 正在播放中，忽略（播放完成后会自动续播）
        if (isPlaying()) {
            // The completion listener will reach the next segment by itself through
            // tryPlayFromIndex.
            AudioPlayerLogger.debug("段 {} 就绪，但当前正在播放，稍后自动续播", segmentInfo.getIndex());
            return;
        }

        // 等待该段开始播放
        if (pendingIndex >= 0 && segmentInfo.getIndex() >= pendingIndex) {
            // Resumes from the pending index, not from the segment that became ready: if
            // pendingIndex is 2 and segment 3 arrives, segment 2 is checked again and, if it is
            // still missing, waiting continues.
            AudioPlayerLogger.debug("段 {} 就绪，从 pendingIndex={} 尝试续播", segmentInfo.getIndex(), pendingIndex);
            tryPlayFromIndex(context, pendingIndex);
        }
    }

    /**
     * 从指定段开始播放
     *
     * @param startIndex 起始段 index
     * @return true=成功开始播放, false=该段未就绪
     */
    private boolean tryPlayFromIndex(Context context, int startIndex) {
        if (ttsAudioInfo == null) {
            return false;
        }

        List<TtsAudioSegmentInfo> segments = ttsAudioInfo.getTtsAudioSegmentInfos();
        // startIndex 应在 [0, size] 范围内，size 表示播放完毕
        if (startIndex < 0) {
            // A negative index, such as the -1 "nothing pending" value, is treated as the first
            // segment.
            startIndex = 0;
        }

        if (startIndex < segments.size()) {
            TtsAudioSegmentInfo segment = segments.get(startIndex);
            if (isSegmentReady(segment) && !isPlaying()) {
                // pendingIndex also holds the segment being played, which notifySegmentReady later
                // compares against.
                pendingIndex = startIndex;
                ttsAudioSegmentInfo = segment;
                if (context != null) { // 第一次进入
                    AudioPlayerLogger.debug("开始播放段 index={}, text={}", segment.getIndex(), segment.getText());
                }
                // true only means a start was attempted; startPlayback can still return early
                // without playing.
                startPlayback(segment);
                return true;
            }
            // 该段未就绪，进入等待状态
            pendingIndex = startIndex;
            AudioPlayerLogger.debug("段 {} 尚未就绪，进入等待", startIndex);
            return false;
        }

        // startIndex == size：播放结束的边界情况（通常由 completion 处理）
        return false;
    }

    /**
     * 播放指定音频段
     */
    public void startPlayback(TtsAudioSegmentInfo ttsAudioSegmentInfo) {
        // A segment tagged with a session other than the store's current one is dropped; a segment
        // with no session ID is never checked.
        if (ttsAudioSegmentInfo.getSessionID() != null
                && !ttsAudioSegmentInfo.getSessionID().equals(DeviceVoiceStore.getInstance().getCurSessionID())) {
            AudioPlayerLogger.error("会话不匹配，放弃播放: 当前={}, 音频={}",
                    DeviceVoiceStore.getInstance().getCurSessionID(), ttsAudioSegmentInfo.getSessionID());
            return;
        }

        if (ttsAudioSegmentInfo.getPath() == null || ttsAudioSegmentInfo.getPath().isEmpty()) {
            AudioPlayerLogger.error("音频路径为空，无法播放: index={}", ttsAudioSegmentInfo.getIndex());
            return;
        }

        // The text is reported before preparation, so the callback hears of a segment even if
        // preparing its file then fails.
        if (audioPlayTTSCallback != null) {
            audioPlayTTSCallback.onTTSResponse(ttsAudioSegmentInfo.getText(), interruptable);
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnErrorListener(onErrorListener);
        } else {
            // reset returns the reused player to its idle state, which setDataSource needs before
            // it can be called again.
            mMediaPlayer.reset();
        }

        try {
            AudioPlayerLogger.debug("播放 TTS 音频路径: {}, 内容: {}, index={}, MediaPlayer: {}",
                    ttsAudioSegmentInfo.getPath(), ttsAudioSegmentInfo.getText(), ttsAudioSegmentInfo.getIndex(), mMediaPlayer);
            mMediaPlayer.setDataSource(ttsAudioSegmentInfo.getPath());
            // Blocks until the file is prepared; start is then issued from the prepared listener.
            mMediaPlayer.prepare();
        } catch (IOException e) {
            AudioPlayerLogger.error("准备播放出错", e);
            if (audioPlayTTSCallback != null) {
                audioPlayTTSCallback.onTTSPreparedError(this.ttsAudioInfo, e);
            }
        } catch (IllegalStateException e) {
            // Only logged; no callback is reported for this case.
            AudioPlayerLogger.error("非法状态异常", e);
        }
    }

    // ---- 状态查询 ----

    /**
     * 当前是否正在播放音频
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 检查指定段的音频文件是否已准备好（路径不为空且文件存在）
     */
    private boolean isSegmentReady(TtsAudioSegmentInfo segment) {
        if (segment == null) {
            return false;
        }
        String path = segment.getPath();
        if (path == null || path.isEmpty()) {
            return false;
        }
        // Readiness is existence alone; the file's size and content are not checked.
        return new File(path).exists();
    }

    /**
     * 停止<b>当前正在播放</b>的 TTS 音频
     */
    public void stopCurPlayback() {
        stopPlayBack(false);
        // The reset comes after stopPlayBack because stopPlayBack reports the current utterance
        // and reads interruptable.
        resetPlaybackContext();
    }

    /**
     * 停止<b>所有</b> TTS 音频
     */
    public void stopAllPlayback() {
        stopPlayBack(true);
        resetPlaybackContext();
    }

    private void stopPlayBack(boolean stopAllAudio) {
        // When playback is not interruptable nothing is stopped and no stop callback fires, yet
        // callers still reset the context, so the audio keeps playing and its completion then
        // starts any utterance waiting behind it, or finds no context and only resets.
        if (interruptable) {
            AudioPlayerLogger.debug("当前播放音频可被打断");
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    AudioPlayerLogger.warn("停止播放时状态异常", e);
                }
            }
            if (audioPlayTTSCallback != null) {
                if (stopAllAudio) {
                    AudioPlayerLogger.error("停掉所有 TTS 音频");
                    audioPlayTTSCallback.onTTSAudioAllStop(interruptable);
                } else {
                    AudioPlayerLogger.error("停掉当前 TTS 音频");
                    audioPlayTTSCallback.onTTSAudioCurStop(ttsAudioInfo, interruptable);
                }
            }
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            AudioPlayerLogger.error("当前播放音频不可被打断（可能是提示音）");
        }
    }

    /**
     * 删除当前 TTS 音频的临时文件
     *
     * @param isForce 是否同时删除所有待播放的临时文件
     */
    public void deleteTempFile(boolean isForce) {
        // Removes only the current utterance's files, and only when isAudioFileSaved is false.
        deleteTempFileForTTSAudio(ttsAudioInfo);

        if (!isForce) {
            return;
        }

        AudioPlayerLogger.debug("删除所有待播放临时文件");
        // With isForce, the store's queued utterances are swept as well.
        List<TtsAudioInfo> ttsAudioInfos = DeviceVoiceStore.getInstance().getTtsAudioInfos();
        for (TtsAudioInfo curTtsAudioInfo : ttsAudioInfos) {
            deleteTempFileForTTSAudio(curTtsAudioInfo);
        }
    }

    private void deleteTempFileForTTSAudio(TtsAudioInfo ttsAudioInfo) {
        if (ttsAudioInfo == null) {
            return;
        }

        for (TtsAudioSegmentInfo ttsAudioSegmentInfo : ttsAudioInfo.getTtsAudioSegmentInfos()) {
            if (ttsAudioSegmentInfo.getPath() != null && !ttsAudioSegmentInfo.getPath().isEmpty()) {
                File tempFile = new File(ttsAudioSegmentInfo.getPath());
                if (!isAudioFileSaved && tempFile.exists()) {
                    if (tempFile.delete()) {
                        AudioPlayerLogger.debug("成功删除临时文件: {}, index={}",
                                tempFile.getAbsolutePath(), ttsAudioSegmentInfo.getIndex());
                        // Clearing the path makes isSegmentReady treat this segment as not ready
                        // from now on.
                        ttsAudioSegmentInfo.setPath(null);
                    } else {
                        AudioPlayerLogger.error("未能删除临时文件: {}", tempFile.getAbsolutePath());
                    }
                }
            } else {
                // A segment without a path is logged even though there is nothing to delete.
                AudioPlayerLogger.error("待播放临时文件路径为空 - index={}, text={}",
                        ttsAudioSegmentInfo.getIndex(), ttsAudioSegmentInfo.getText());
            }
        }
    }

    /**
     * interruptable becomes false here, so a stop issued before the next start will not stop the
     * MediaPlayer.
     */
    private void resetPlaybackContext() {
        ttsAudioInfo = null;
        ttsAudioSegmentInfo = null;
        pendingIndex = -1;
        interruptable = false;
        inSleep = false;
        onTTSAudioStartReported = false;
    }

    public AudioPlayTTSCallback getAudioPlayTTSCallback() {
        return audioPlayTTSCallback;
    }

    /**
     * Only one callback is held; setting another replaces it.
     */
    public void setAudioPlayTTSCallback(AudioPlayTTSCallback audioPlayTTSCallback) {
        this.audioPlayTTSCallback = audioPlayTTSCallback;
    }
}
