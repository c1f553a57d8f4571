/*
 * Plays a text-to-speech reply made of ordered audio segments, one file after another, through a
 * single ExoPlayer. The player is built and driven on its own HandlerThread. Its listener starts
 * playback once a segment is ready. When a segment ends, it either advances to the next segment or
 * reports the whole reply finished and deletes the segment files. startPlaybackForBase64Mp3 is the
 * entry point: it first tries to stop what is playing, then records the reply, its flags and its
 * first segment, which the listener reads later. A reply whose stop is refused waits for the
 * current one to end. A callback, if set, hears each segment's text,
 * starts, ends and stops.
 */
package com.welvivel.smartdev.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.welvivel.cordova.common.audio.AudioPlayTTSCallback;
import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.volcano.tts.TtsAudioInfo;
import com.welvivel.cordova.common.volcano.tts.TtsAudioSegmentInfo;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 播放MP3音频
 */
public class AudioExoPlayer {

    private static final Logger AudioExoPlayerLogger = LoggerFactory.getLogger(AudioExoPlayer.class);

    /**
     * Built asynchronously on playerThread, so it is null until that posted task runs.
     * startPlayback assumes it already exists.
     */
    private ExoPlayer mExoPlayer;
    private AudioPlayTTSCallback audioPlayTTSCallback;
    private TtsAudioInfo ttsAudioInfo;
    /**
     * The segment now playing; its index decides whether the end of playback advances to the next
     * segment or finishes the reply.
     */
    private TtsAudioSegmentInfo ttsAudioSegmentInfo;
    /**
     * Only when true can stopPlayBack stop the player. It is cleared after a reply ends or is
     * stopped, so each new reply must set it again.
     */
    private boolean interruptable;
    private boolean inSleep;
    private Handler playerHandler;
    private HandlerThread playerThread;
    /**
     * When true, deleteTempFile keeps segment files on disk.
     */
    private boolean isAudioFileSaved;
    /** Mirrors the player's isPlaying for callers on other threads. */
    private volatile boolean playing;
    /** Starts the reply that arrived while a non-interruptable one was playing. */
    private Runnable pendingReply;

    private AudioExoPlayer() {}

    /**
     * Creates the single instance lazily under the class lock. Only the first caller's context is
     * used; later contexts are ignored.
     */
    public static synchronized AudioExoPlayer getInstance(Context context) {
        if (audioPlayer == null) {
            audioPlayer = new AudioExoPlayer(context);
        }
        return audioPlayer;
    }

    private static AudioExoPlayer audioPlayer;

    private AudioExoPlayer(Context context) {

        // A dedicated thread gives the player its own looper, so listener callbacks run there
        // rather than on the caller's thread.
        playerThread = new HandlerThread("ExoPlayerThread");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
        // Posted rather than run inline so the player is built on the looper it is bound to.
        playerHandler.post(() -> {
            mExoPlayer = new ExoPlayer.Builder(context).setLooper(playerHandler.getLooper()).build();
            // Passing true lets ExoPlayer handle audio focus with the default attributes.
            mExoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);

            mExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    AudioExoPlayerLogger.debug("播放MP3音频状态变化 - {}, {}", playbackState, ttsAudioInfo.getText());
                    // prepare() does not start playback, so play is called by hand once the
                    // segment is buffered. The start callback fires whenever READY is reached, at
                    // least once per segment.
                    if (playbackState == Player.STATE_READY) {
                        AudioExoPlayerLogger.debug("开始播放MP3音频 - {}", ttsAudioInfo.getText());
                        if (audioPlayTTSCallback != null) {
                            audioPlayTTSCallback.onTTSAudioStart(ttsAudioInfo, interruptable);
                        }
                        mExoPlayer.play();
                    }
                    else if (playbackState == Player.STATE_ENDED) {
                        AudioExoPlayerLogger.debug("结束播放MP3音频 - {}", ttsAudioInfo.getText());
                        int index = ttsAudioSegmentInfo.getIndex();
                        // Example: with three segments, indexes 0 and 1 advance to the next file,
                        // and only index 2 ends the reply.
                        if (index == ttsAudioInfo.getTtsAudioSegmentInfos().size() - 1) {
                            if (audioPlayTTSCallback != null) {
                                audioPlayTTSCallback.onTTSAudioEnd(ttsAudioInfo, interruptable, inSleep);
                            }
                            interruptable = false;
                            // Files are deleted only after the last segment, because earlier-ended
                            // segments are followed by ones that still need their files.
                            deleteTempFile(false);
                            startPendingReply();
                        } else {
                            ttsAudioSegmentInfo = ttsAudioInfo.getTtsAudioSegmentInfos().get(++index);
                            AudioExoPlayerLogger.error("继续播放下一段音频 - {}, {}", index, ttsAudioSegmentInfo.getText());
                            // Chains from inside the listener on the player thread, reusing the
                            // context captured at construction.
                            startPlayback(context, ttsAudioSegmentInfo);
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    AudioExoPlayerLogger.debug("播放MP3音频正在播放变化 - {}", isPlaying);
                    playing = isPlaying;
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    AudioExoPlayerLogger.error("播放MP3音频出错 - {}, {}, {}", error.errorCode, error.getErrorCodeName(), error.getMessage());
                    int index = ttsAudioSegmentInfo.getIndex();
                    if (index < ttsAudioInfo.getTtsAudioSegmentInfos().size() - 1) {
                        ttsAudioSegmentInfo = ttsAudioInfo.getTtsAudioSegmentInfos().get(++index);
                        startPlayback(context, ttsAudioSegmentInfo);
                    } else {
                        if (audioPlayTTSCallback != null) {
                            audioPlayTTSCallback.onTTSAudioEnd(ttsAudioInfo, interruptable, inSleep);
                        }
                        interruptable = false;
                        deleteTempFile(false);
                        startPendingReply();
                    }
                }
            });
        });
    }

    /**
     * The stop succeeds only if the previous reply was interruptable; otherwise this reply starts
     * when that one ends. An empty segment list records the reply but never plays or calls back.
     */
    public void startPlaybackForBase64Mp3(Context context, TtsAudioInfo ttsAudioInfo, boolean interruptable, boolean inSleep) {
        playerHandler.post(() -> {
            stopPlayBack(false);
            int state = mExoPlayer.getPlaybackState();
            if (state == Player.STATE_BUFFERING || state == Player.STATE_READY) {
                pendingReply = () -> startPlaybackForBase64Mp3(context, ttsAudioInfo, interruptable, inSleep);
                return;
            }
            this.ttsAudioInfo = ttsAudioInfo;
            this.interruptable = interruptable;
            this.inSleep = inSleep;
            List<TtsAudioSegmentInfo> ttsAudioSegmentInfos = ttsAudioInfo.getTtsAudioSegmentInfos();
            if (!ttsAudioSegmentInfos.isEmpty()) {
                ttsAudioSegmentInfo = ttsAudioSegmentInfos.get(0);
                startPlayback(context, ttsAudioSegmentInfo);
            }
        });
    }

    /**
     * Only prepares the item; the READY listener starts playback. End handling still uses the
     * stored reply and the stored current segment.
     */
    public void startPlayback(Context context, TtsAudioSegmentInfo info) {
        if (audioPlayTTSCallback != null) {
            audioPlayTTSCallback.onTTSResponse(info.getText(), interruptable);
        }
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(info.getPath()));
        mExoPlayer.setMediaItem(mediaItem);
        mExoPlayer.prepare();
        AudioExoPlayerLogger.debug("播放TTS内容: {}, ExoPlayer: {}", info.getText(), mExoPlayer);
    }

    private void startPendingReply() {
        if (pendingReply != null) {
            playerHandler.post(pendingReply);
            pendingReply = null;
        }
    }

    public boolean isPlaying() {
        AudioExoPlayerLogger.info("音频&视频是否正在播放... ");
        return playing;
    }

    public void stopCurPlayback() {
        playerHandler.post(() -> stopPlayBack(false));
    }

    public void stopAllPlayback() {
        playerHandler.post(() -> stopPlayBack(true));
    }

    /**
     * While interruptable is false, a stop request only logs. The flag is cleared before the
     * callbacks run, so they always receive false.
     */
    private void stopPlayBack(boolean stopAll) {
        if (interruptable) {
            AudioExoPlayerLogger.debug("当前播放音频可被打断");
            if (mExoPlayer != null) {
                mExoPlayer.stop();
            }
            interruptable = false;
            deleteTempFile(stopAll);
            if (audioPlayTTSCallback != null) {
                if (stopAll) {
                    audioPlayTTSCallback.onTTSAudioAllStop(interruptable);
                } else {
                    audioPlayTTSCallback.onTTSAudioCurStop(ttsAudioInfo, interruptable);
                }
            }
        } else {
            if (mExoPlayer != null && mExoPlayer.isPlaying()) {
                AudioExoPlayerLogger.error("当前播放音频不可被打断 应该是提示音等等");
            } else {
                AudioExoPlayerLogger.error("当前默认设置为不可被打断");
            }
        }
    }

    private void deleteTempFile(boolean stopAll) {
        if (isAudioFileSaved) {
            return;
        }
        // Deletes the current reply's files. With stopAll it also deletes the files of every reply
        // held in DeviceVoiceStore.
        deleteTempFileForTTSAudio(ttsAudioInfo);
        if (stopAll) {
            AudioExoPlayerLogger.error("删除所有待播放临时文件");
            List<TtsAudioInfo> tmps = DeviceVoiceStore.getInstance().getTtsAudioInfos();
            for (TtsAudioInfo audio : tmps) {
                deleteTempFileForTTSAudio(audio);
            }
        }
    }

    private void deleteTempFileForTTSAudio(TtsAudioInfo info) {
        List<TtsAudioSegmentInfo> infos = info.getTtsAudioSegmentInfos();
        for (TtsAudioSegmentInfo segmentInfo : infos) {
            // Files already gone are skipped, and a failed delete is ignored without logging.
            File file = new File(segmentInfo.getPath());
            if (file.exists()) {
                if (file.delete()) {
                    AudioExoPlayerLogger.error("删除待播放临时文件: {}", file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * May be null; every use checks for null first.
     */
    public void setAudioPlayTTSCallback(AudioPlayTTSCallback audioPlayTTSCallback) {
        this.audioPlayTTSCallback = audioPlayTTSCallback;
    }
}
