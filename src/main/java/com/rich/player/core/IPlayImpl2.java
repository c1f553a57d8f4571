/*
 * Plays a queue of music entries on one Android MediaPlayer and reports every state change through
 * MessageHandler2. A request goes from play(music, …) to checkMusicListenUrl. That step either
 * queues a local song at once or first fetches its listen URLs from HttpClientManager.
 * playOneMusic then updates the queue, picks a URL for the user's tone quality and hands it to
 * setDataSourceImpl, which prepares the player. The prepared, completion and error listeners carry
 * playback forward: start the song, move to next() or rebuild the player. Volatile flags are
 * shared with those async callbacks: isInited, isPrepared, isStopInvoke, isPauseInvoke and
 * isFirstStart. The queue and the position are saved to SharedPreferences so that
 * initPlayListFromCache can restore them.
 */
package com.rich.player.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.sdk.HttpClientManager;
import com.rich.czlylibary.sdk.ResultCallback;
import com.rich.gson.reflect.TypeToken;
import com.rich.player.asynplay.ClickUtil;
import com.rich.player.asynplay.GsonUtil;
import com.rich.player.asynplay.PlayMsgCenter;
import com.rich.player.clientmsgcenter.MessageHandler2;
import com.rich.player.init.PlayMusicModuleInit;
import com.rich.player.sdk.PlayMusicClient;
import com.rich.player.upload.UploadManager;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Stack;

/**
 * Holds one queue, one current song and one MediaPlayer; the player object may be replaced after
 * errors, so code must read curMediaPlayer each time rather than keep a reference to it.
 */
public class IPlayImpl2 implements IPlay<MusicInfo> {

    /**
     * Log tag; some log calls pass the same literal or other tags directly.
     */
    private static final String TAG = "IPlayImpl";

    /**
     * 顺序播放
     */
    private static final int MODE_ENDLESS_LOOP = 0;

    /**
     * 单曲循环
     */
    private static final int MODE_SINGLE = 1;

    /**
     * 随机播放
     */
    private static final int MODE_RANDOM = 2;

    /**
     * 列表循环一次 播完就暂停
     */
    public static final int MODE_LIST_LOOP_ONCE = 3;

    /**
     * 自定义播放模式 由用户控制下一首、上一首
     */
    public static final int MODE_CUSTOM = 4;

    /**
     * 资源类型 默认3
     */
    private int audioType = AudioManager.STREAM_MUSIC;

    private Context context;

    /**
     * Minimum play length and minimum gap between uploads in reportInfo: 5 * 1000 = 5000 ms.
     */
    private final int minTime = 5 * 1000;

    /**
     * Upper bound for a reported play length: 24 * 60 * 60 * 1000 = 86,400,000 ms; anything at or
     * above this is treated as not reportable.
     */
    private final int maxTime = 24 * 60 * 60 * 1000;

    /**
     * Set in onPrepared just before start(); reportInfo subtracts it from the current time to get
     * the play length.
     */
    private long mStartPlayTime;

    /**
     * The song started at mStartPlayTime; reported by onPrepared when the next song starts.
     */
    private MusicInfo mStartPlayMusic;

    /**
     * Updated by every reportInfo call on an online song, whether or not it uploaded, so two
     * reports within 5000 ms produce at most one upload.
     */
    private long mLastUploadTime;

    // 资源播放器
    private volatile MediaPlayer curMediaPlayer = new MediaPlayer();

    // 当前资源播放模式
    private volatile int playMode = MODE_ENDLESS_LOOP;

    // 当前播放队列
    private LinkedList<MusicInfo> musicInfos = new LinkedList<>();

    // 当前播放音乐
    private MusicInfo curMusic;

    // 当前播放的资源在播放队列中的位置
    private int curPos = 0;

    // 已播放资源的位置记录
    private Stack<Integer> prePlaySong = new Stack<>();

    /**
     * True only after onPrepared has started playback; position, duration, seek, pause and volume
     * calls all check it before touching the player.
     */
    private volatile boolean isPrepared = false;

    /**
     * True once setDataSource has succeeded and a prepare is pending or done; isInited without
     * isPrepared marks the preparing state, in which pause resets the player instead of pausing
     * it.
     */
    private volatile boolean isInited = false;

    /**
     * Stays true until some play call runs; while true, onPrepared does not start playback and the
     * end of a phone call does not resume it, so a queue restored from cache stays silent.
     */
    private volatile boolean isFirstStart = true;

    /**
     * Retry counter shared by onError (up to 5 rebuilds) and the IllegalStateException path of
     * setDataSourceImpl (up to 2); onPrepared resets it to 0.
     */
    private int illegalCount;

    /**
     * Set from the result of a focus request: it becomes true when the request was granted; when
     * it was not, the play path returns early. releaseAudioFocus sets it back to false.
     */
    private boolean isGetFouces = false;

    /**
     * Fixed by the constructor; when false, no focus listener exists and focus is never requested.
     */
    private volatile boolean isListening = false;

    private AudioManager audioManager;

    /**
     * Created only when focus listening is on; release() sets it to null, after which
     * requestAudioFocus always returns AUDIOFOCUS_REQUEST_FAILED.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    /**
     * Set by stop and stopPlayMusic and cleared by the play methods; the URL callback,
     * playOneMusic and onPrepared check it so that work started earlier does not begin playback
     * after a stop.
     */
    private volatile boolean isStopInvoke = false;

    /**
     * Set by pause and cleared by the play methods; checked at the same async points as
     * isStopInvoke.
     */
    private volatile boolean isPauseInvoke = false;

    /**
     * Marks that a transient focus loss paused or reset the player, so that a later
     * AUDIOFOCUS_GAIN may resume it; only that case resumes.
     */
    private boolean isAudioFocesChange = false;

    /**
     * Store named "PLAYLIST" with keys "list2" for the queue JSON and "pos2" for the last prepared
     * position.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Counts consecutive data-source failures in playOneMusic so that skipping ahead stops after
     * the queue length is used up.
     */
    private int playErrCount;
    /**
     * -1 means no session id; it is replaced only through this constructor argument or
     * setAudioSessionId.
     */
    private int sessionId = -1;
    private PhoneListener phoneListener;

    /**
     * 初始化IPlayImpl
     *
     * @param context         上下文
     * @param isListenerFoces 是否要监听音频焦点
     */
    public IPlayImpl2(Context context, boolean isListenerFoces) {
        // Kept for the whole object lifetime; it is used later by createAudioFocusListener,
        // setDataSourceImpl and getSharedPreferences.
        this.context = context;
        this.isListening = isListenerFoces;
        // The focus listener must exist before any play call, because requestAudioFocus returns
        // AUDIOFOCUS_REQUEST_FAILED when it is null.
        if (isListenerFoces) {
            createAudioFocusListener();
        }
        // Registers a call-state listener so that incoming or active calls pause playback and the
        // end of a call can resume it; release() unregisters it.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneListener = new PhoneListener(context),
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
        sharedPreferences = context.getSharedPreferences("PLAYLIST", Context.MODE_PRIVATE);
    }

    /**
     * Delegates everything to the two-argument constructor and then records the session id.
     */
    public IPlayImpl2(Context context, boolean isListenerFoces, int sessionId) {
        this(context, isListenerFoces);
        this.sessionId = sessionId;
    }

    /**
     * Resolves a song to a playable URL and then queues playOneMusic on PlayMsgCenter. Local songs
     * are queued at once. Online songs first go through findMusicInfoByid, and their fields are
     * copied into the given MusicInfo before playback.
     */
    private void checkMusicListenUrl(final MusicInfo musicInfo, final boolean isAdd) {
        if (musicInfo.isLocal()) {
            // Removing the pending runnable means that of several quick requests only the latest
            // reaches playOneMusic.
            if (playRunable != null) {
                PlayMsgCenter.getInstance().remove(playRunable);
            }
            playRunable = new Runnable() {
                @Override
                public void run() {
                    playOneMusic(musicInfo, isAdd);
                }
            };
            PlayMsgCenter.getInstance().post(playRunable);
            return;
        }
        // The picture size from the module settings is sent with the lookup; the reply carries
        // URLs, lyrics and artwork for this id.
        HttpClientManager.findMusicInfoByid(musicInfo.getMusicId(), PlayMusicModuleInit
                .getInstance().getPicSize().getSize(), new ResultCallback<MusicinfoResult>() {

            @Override
            public void onFailed(String errCode, String failedInfo) {
                // Error code "3" marks a failed lookup. The id is taken from curMusic, which by
                // now may be a newer request than musicInfo.
                MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                        (curMusic != null ? curMusic.getMusicId() : "", "get play url failed! " +
                                        "code:" + errCode + ";failedInfo:"
                                + failedInfo,
                                "3")
                );
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                Log.e("stopPlay", "onStart=" + isStopInvoke);
            }

            @Override
            public void onSuccess(MusicinfoResult result) {
                try {
                    Log.e("stopPlay", "onSuccess=" + isStopInvoke);
                    Log.e("stopPlay", "picsize=" + PlayMusicModuleInit.getInstance().getPicSize()
                            .getSize());
                    // A stop or pause issued while the lookup was in flight wins, so the fetched
                    // URLs are dropped and nothing is played.
                    if (isStopInvoke) {
                        return;
                    }
                    if (isPauseInvoke) {
                        return;
                    }
                    // An empty listen URL is reported with code "1"; the returned text treats it
                    // as a permissions problem.
                    if (TextUtils.isEmpty(result.getMusicInfo().getListenUrl())) {
                        MessageHandler2.sendMusicErrorMsg
                                (errorMsgToJSON(curMusic != null ? curMusic
                                        .getMusicId() : "", "get play url failed,missing " +
                                        "permissions;", "1"));
                        return;
                    }
                    // The fields are copied onto the caller's object rather than replacing it, so
                    // the instance already in musicInfos keeps its identity and indexOf still
                    // finds it.
                    MusicInfo m = result.getMusicInfo();
                    musicInfo.setListenUrl(m.getListenUrl());
                    musicInfo.setIsCollection(m.getIsCollection());
                    musicInfo.setBmp(m.getBmp());
                    musicInfo.setHqListenUrl(m.getHqListenUrl());
                    musicInfo.setIsCpAuth(m.getIsCpAuth());
                    musicInfo.setLanguage(m.getLanguage());
                    musicInfo.setLength(m.getLength());
                    musicInfo.setLrcUrl(m.getLrcUrl());
                    musicInfo.setLyricAuthorName(m.getLyricAuthorName());
                    musicInfo.setPicUrl(m.getPicUrl());
                    musicInfo.setSongAuthorName(m.getSongAuthorName());
                    musicInfo.setSqListenUrl(m.getSqListenUrl());
                    musicInfo.setMusicName(m.getMusicName());
                    // Same latest-request-wins replacement as in the local branch.
                    if (playRunable != null) {
                        PlayMsgCenter.getInstance().remove(playRunable);
                    }
                    playRunable = new Runnable() {
                        @Override
                        public void run() {
                            playOneMusic(musicInfo, isAdd);
                        }
                    };
                    // Rapid repeated requests are delayed by 800 ms; each newer request removes
                    // the pending runnable, so only the last one in a burst plays.
                    if (ClickUtil.isFastClick()) {
                        PlayMsgCenter.getInstance().postDelay(playRunable, 800);
                    } else {
                        PlayMsgCenter.getInstance().post(playRunable);
                    }
                    Log.e(TAG, "checkMusicListenUrl" + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());
                } catch (NullPointerException e) {
                    // A null anywhere in the result, for example a null getMusicInfo(), ends up
                    // here and is reported with code "2".
                    MessageHandler2.sendMusicErrorMsg(
                            errorMsgToJSON((curMusic != null ? curMusic.getMusicId() : ""), "get play url failed," +
                                    "use copyrightid get the play url;", "2"));
                }

            }
        });

    }

    private Runnable playRunable;

    /**
     * 创建音频焦点监听
     */
    private void createAudioFocusListener() {
        // Builds the focus listener used by requestAudioFocus and releaseAudioFocus; it does not
        // request focus itself.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChangse) {
                Log.e("AudioFocus", "" + focusChangse);
                Log.e("AudioFocus", "" + isAudioFocesChange);
                switch (focusChangse) {
                    // Ducking and transient states are handled the same way as a transient loss: a
                    // playing song is paused, and a song still preparing is reset so it will not
                    // start once prepared.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        try {
                            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                                curMediaPlayer.pause();
                                MessageHandler2.sendMusicPauseMsg();
                            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                                curMediaPlayer.reset();
                                isPrepared = false;
                                isInited = false;
                                MessageHandler2.sendMusicPauseMsg();
                            } else {
                                // Nothing was playing or preparing, so isAudioFocesChange stays
                                // false and a later GAIN will not start playback.
                                return;
                            }
                            // Recorded only after a real pause or reset, so that AUDIOFOCUS_GAIN
                            // resumes only what focus loss interrupted.
                            isAudioFocesChange = true;
                        } catch (Exception e) {
                            MessageHandler2.sendMusicOtherMsg("internal player engine has not" +
                                    " been initialized or has been released");
                        }
                        break;
                    // Same handling as the ducking group above.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        try {
                            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                                curMediaPlayer.pause();
                                MessageHandler2.sendMusicPauseMsg();
                            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                                curMediaPlayer.reset();
                                isPrepared = false;
                                isInited = false;
                                MessageHandler2.sendMusicPauseMsg();
                            } else {
                                return;
                            }
                            isAudioFocesChange = true;
                        } catch (Exception e) {
                            MessageHandler2.sendMusicOtherMsg("internal player engine has not" +
                                    " been initialized or has been released");
                        }
                        break;
                    // A permanent loss goes through pause(), which sets isPauseInvoke, and then
                    // gives up focus; isAudioFocesChange is not set, so no automatic resume
                    // follows.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        pause();
                        releaseAudioFocus();
                        break;
                    // After a transient reset, isPrepared is false, so the condition fails and
                    // playback is not restarted here; the flag is cleared either way.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (isAudioFocesChange) {
                            // 重新获得焦点,且符合播放条件,开始播放
                            if (!isStopInvoke && isPrepared && !isPauseInvoke) {
                                play();
                            }
                            isAudioFocesChange = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Appends without duplicate checks or position changes; curPos stays valid because items are
     * only added at the end.
     */
    @Override
    public synchronized void addMusicListToPlayList(Collection<? extends MusicInfo> collection) {
        musicInfos.addAll(collection);
    }

    /**
     * Same as the list variant: appends at the end, no duplicate check, no play.
     */
    @Override
    public synchronized void addMusicToPlayList(MusicInfo music) {
        musicInfos.add(music);
    }

    /**
     * Pauses for incoming or active calls and resumes afterwards only if something was playing
     * when the call began.
     */
    public class PhoneListener extends PhoneStateListener {

        private Context context;
        /**
         * Remembers that this listener paused playback, so that CALL_STATE_IDLE resumes only what
         * a call interrupted and not a user pause.
         */
        private boolean isPlaying = false;

        public PhoneListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            try {
                Log.e("onPhoneCall", state + "---" + incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Calls the outer isPlaying(), so a song that is still preparing is not
                        // counted as playing and will not be resumed after the call.
                        if (isPlaying()) {
                            isPlaying = true;
                            pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // 通话结束后，若来电前在播放则恢复播放
                        if (isFirstStart) {
                            return;
                        }

                        // play() without arguments resumes a prepared player, or restarts the
                        // current song through the full URL path when the player is not prepared.
                        if (isPlaying) {
                            isPlaying = false;
                            play();
                        }
                        break;
                    default:
                        break;
                }
            } catch (IllegalStateException e) {
                MessageHandler2.sendMusicOtherMsg("PhoneListener IllegalStateException:" + e
                        .getMessage());
            }
        }
    }

    /**
     * Maps player errors to recovery: the what values MEDIA_ERROR_SYSTEM and MEDIA_ERROR_UNKNOWN
     * rebuild the player and retry the same song, and server death rebuilds it and reports. For
     * what -38 the player is only reset after a stop. Other codes stop on single-song queues or
     * single mode, and otherwise fall through to advance.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The player is not usable after an error, so both flags are cleared before any branch
            // runs.
            isPrepared = false;
            isInited = false;
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SYSTEM:
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    // 重建播放器并重试当前歌曲，最多重试5次
                    Log.e("IPlayImpl", "当前尝试次数：" + illegalCount);
                    // The failed player is released and replaced, since a MediaPlayer in the error
                    // state cannot be reused without reset.
                    curMediaPlayer.release();
                    curMediaPlayer = new MediaPlayer();
                    // After 5 retries the counter is reset and the completion path is run directly,
                    // which moves to the next song; the current one is given up.
                    if (illegalCount >= 5) {
                        illegalCount = 0;
                        onCompletionListener.onCompletion(mp);
                        return true;
                    }
                    if (curMusic != null) {
                        // This retry goes through the URL lookup again for online songs, and
                        // illegalCount is raised after the call, so the count counts scheduled
                        // retries.
                        play(curMusic, true);
                    }
                    illegalCount++;
                    return true;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    // The player is rebuilt and the error reported, but true is returned, so
                    // playback does not advance.
                    curMediaPlayer.release();
                    curMediaPlayer = new MediaPlayer();
                    MessageHandler2.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic
                            .getMusicId() : "", "MEDIA_ERROR_SERVER_DIED:service " +
                                    "异常退出", ""));
                    return true;
                // Error code -38 is checked directly. When it follows a stop() call, the player is
                // only reset and the flags are cleared without any message.
                case -38:
                    // 状态错误：若是调用了stop导致，只重置播放器
                    if (isStopInvoke) {
                        curMediaPlayer.reset();
                        isStopInvoke = false;
                        isPauseInvoke = false;
                        isPrepared = false;
                        return true;
                    }
                    // Otherwise the player is rebuilt and the code falls through to the
                    // auto-advance report below.
                    curMediaPlayer.release();
                    curMediaPlayer = new MediaPlayer();
                    break;
                default:
                    // With one song or in single mode, advancing would replay the failing song, so
                    // playback stops here with an error message.
                    if (musicInfos.size() <= 1 || playMode == MODE_SINGLE) {
                        MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                                (curMusic != null ? curMusic.getMusicId() : "", "当前歌曲播放异常："
                                + what + "," + extra + ",停止播放", ""));
                        curMediaPlayer.release();
                        curMediaPlayer = new MediaPlayer();
                        return true;
                    }
                    break;
            }
            // 直接调用播放完成回调，自动进入下一首
            MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                    (curMusic != null ? curMusic.getMusicId() : "", "当前歌曲播放异常:"
                            + what + "," + extra + "，自动进入下一首", ""));
            Log.e("IPlayImpl", "Music Server Error what: "
                    + what + " extra: " + extra);
            onCompletionListener.onCompletion(mp);
            return true;
        }
    };


    /**
     * Payload serialized to JSON for sendMusicErrorMsg; object carries a short code such as "1",
     * "2", "3" or "urlEmpty" as chosen by each caller.
     */
    class ErrorMsg {
        private String musicId;
        private String msg;
        private Object object;

        public String getMusicId() {
            return musicId;
        }

        public void setMusicId(String musicId) {
            this.musicId = musicId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

    }

    /**
     * One instance is reused by all calls to errorMsgToJSON; each call overwrites all three fields
     * before serializing.
     */
    private ErrorMsg errorMsg;

    /**
     * Returns the JSON of an ErrorMsg, for example musicId "" and msg "play err …" with object "".
     */
    public String errorMsgToJSON(String musicId, String msg, Object object) {
        if (errorMsg == null) {
            errorMsg = new ErrorMsg();
        }
        errorMsg.setMsg(msg);
        errorMsg.setMusicId(musicId);
        errorMsg.setObject(object);
        return GsonUtil.bean2json(errorMsg, ErrorMsg.class);
    }


    /**
     * When a song ends, it reports play statistics and then moves on with next(false), so the play
     * mode decides what plays after it.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer
            .OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            isPrepared = false;
            isInited = false;
            try {
                // Reports the song at curPos rather than curMusic; any failure, such as an index
                // out of range, is only logged.
                reportInfo(musicInfos.get(curPos));
            } catch (Exception e) {
                Log.e("reportInfo-line-833", "exception:" + e
                        .getMessage());
            }
            mStartPlayMusic = null;

            // An empty queue has nothing to advance to; next() would also return on size 0.
            if (musicInfos == null || musicInfos.size() <= 0) {
                return;
            }

            next(false);
        }
    };

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer
            .OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            //seek结束
            MessageHandler2.sendMusicSeekCompleteMsg("complete");
        }
    };


    /**
     * Starts playback when preparation finishes, unless the first-start, stop or pause guards say
     * not to. On success it records the start time, reports the song and saves the position.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // A successful prepare ends any retry sequence, so the next error starts counting from
            // 0.
            illegalCount = 0;

            // A restored queue may reach this point before any explicit play call; leaving
            // isPrepared false means a later play() restarts the song through play(curMusic,
            // true).
            if (isFirstStart) {
                return;
            }

            Log.e("stopPlay", "OnPreparedListener=" + isStopInvoke);

            //处于未准备状态或暂停状态，如果这个时候MediaPlayer还在prepare 这一步骤,就会调用到此处
            if (isStopInvoke) {
                //stop状态下,不play
                return;
            }

            if (isPauseInvoke) {
                //pause状态下，不play
                return;
            }

            // Set before start() so that isPlaying, position and seek calls made during the play
            // message see a prepared player.
            isPrepared = true;
            try {
                // Reports the previously started song with its own start time, because the new
                // time and song are assigned only after this call.
                reportInfo(mStartPlayMusic);
            } catch (IndexOutOfBoundsException e) {
                Log.e("reportInfo-line-856", "exception:" + e
                        .getMessage());
            }
            //如果这里加载完成,则直接播放
            mStartPlayTime = System.currentTimeMillis();
            mStartPlayMusic = curMusic;

            mp.start();


            MessageHandler2.sendMusicPlayMsg();
            // The position is saved only once a song really starts, so "pos2" always points at the
            // last song that began playing.
            savePos();
        }
    };

    /**
     * Uploads one play record for online songs when the play lasted more than 5000 ms and less
     * than 86,400,000 ms, and the last report was more than 5000 ms ago. Example: a start at t=0
     * and a report at t=3000 gives playTime 3000, which is not above 5000, so nothing is uploaded,
     * but mLastUploadTime still becomes 3000.
     */
    private void reportInfo(MusicInfo musicInfo) {
        // 仅对线上歌曲做上报
        boolean isLocal = musicInfo != null && musicInfo.isLocal();
        if (musicInfo != null && !isLocal) {
            long endPlayTime = System.currentTimeMillis();
            long playTime = endPlayTime - mStartPlayTime;
            //防止重复上传
            if (endPlayTime - mLastUploadTime > minTime
                    && playTime > minTime
                    && playTime < maxTime) {
                UploadManager.uploadMusicPlayInfo(musicInfo.getMusicId(), "", "",
                        mStartPlayTime, endPlayTime);
            }
            mLastUploadTime = endPlayTime;
        }

    }

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer
            .OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            MessageHandler2.sendMusicBufferMsg(String.valueOf(percent));

        }
    };

    /**
     * Returns -1 until the song is prepared, so callers can tell "not ready" apart from position
     * 0.
     */
    @Override
    public long getCurPlayingTime() {
        if (curMediaPlayer != null && isPrepared) {
            return curMediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Returns 0 until prepared; MediaPlayer itself may also report -1 for streams without a known
     * duration.
     */
    @Override
    public long getDuration() {
        if (curMediaPlayer != null && isPrepared) {
            return curMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Computed with indexOf on curMusic rather than returned from curPos, so it follows
     * MusicInfo.equals and gives the first matching entry.
     */
    @Override
    public int getPlayPos() {
        return curMusic == null || musicInfos == null ? -1 : musicInfos.indexOf(curMusic);
    }

    @Override
    public int getPlaySize() {
        return musicInfos == null ? -1 : musicInfos.size();
    }

    /**
     * Returns the live queue object, not a copy; changes made by callers bypass this class's
     * synchronized methods.
     */
    @Override
    public LinkedList<MusicInfo> getPlayingMusic() {
        return musicInfos;
    }

    @Override
    public int getRepeatMode() {
        return playMode;
    }

    /**
     * Restores the queue saved under "list2" and the position saved under "pos2" without starting
     * playback. A position out of range falls back to 0; for example pos2 = 7 with 3 songs
     * restores song 0.
     */
    @Override
    public void initPlayListFromCache() {
        String json = sharedPreferences.getString("list2", "");
        int pos = sharedPreferences.getInt("pos2", -1);
        // An empty or invalid string is expected to give null or an empty list, in which case the
        // current queue is kept unchanged.
        LinkedList<MusicInfo> musicInfos = (LinkedList<MusicInfo>) GsonUtil.json2bean(json, new TypeToken<LinkedList<MusicInfo>>() {
        }.getType());
        if (musicInfos != null && musicInfos.size() > 0) {
            if (pos < 0 || pos >= musicInfos.size()) {
                curPos = 0;
                curMusic = musicInfos.get(curPos);
            } else {
                curMusic = musicInfos.get(pos);
                curPos = pos;
            }
            // The restored list replaces the field only after curMusic and curPos are set from it,
            // so the three stay consistent.
            this.musicInfos = musicInfos;
        }
    }

    @Override
    public boolean isMusicLocal() {
        return curMusic == null ? false : curMusic.isLocal();
    }

    /**
     * Any exception from the player, such as a released player, is reported and treated as not
     * playing.
     */
    @Override
    public boolean isPlaying() {
        if (curMediaPlayer != null && isPrepared) {
            try {
                return curMediaPlayer.isPlaying();
            } catch (Exception e) {
                MessageHandler2.sendMusicOtherMsg("internal player engine has not been initialized" +
                        " or has been released");
            }
        }
        return false;
    }

    /**
     * Returns isPrepared, so it is true once a song is prepared and playing, not while it is still
     * preparing.
     */
    @Override
    public boolean isPreparing() {
        return isPrepared;
    }

    /**
     * Picks the next position by play mode and plays it with addToPlayList true, so the queue is
     * not rebuilt. onClick tells a user action apart from automatic completion: completion in
     * single mode replays the same song, and completion at the end of list-once mode stops.
     */
    @Override
    public synchronized void next(boolean onClick) {
        if (musicInfos.size() == 0) {
            return;
        }
        // At the last song in list-once mode, only automatic advance ends the list; a user click
        // falls through and wraps to the first song.
        if (playMode == MODE_LIST_LOOP_ONCE && curPos == musicInfos.size() - 1) {
            if (!onClick) {
                MessageHandler2.sendMusicListPlayEnd();
                return;
            }
        }
        // Custom mode hands the choice to the client: 0 here asks for next, and preSong sends 1
        // for previous.
        if (playMode == MODE_CUSTOM) {
            MessageHandler2.sendPlayModeCustom(0);
            return;
        }
        // With a single song every mode replays it, so the mode switch is skipped.
        if (musicInfos.size() == 1) {
            curPos = 0;
            play(musicInfos.get(curPos), true);
            return;
        }
        switch (playMode) {
            case MODE_ENDLESS_LOOP:
            case MODE_LIST_LOOP_ONCE:
                if (curMusic != null) {
                    // The position is found from curMusic by indexOf rather than from curPos, so
                    // it follows list reordering. Example: 4 songs, current at index 3 → (3 + 1) %
                    // 4 = 0.
                    int index = musicInfos.indexOf(curMusic);
                    if (index != -1) {
                        curPos = (++index) % musicInfos.size();
                    } else {
                        curPos = 0;
                    }
                } else {
                    curPos = 0;
                }
                break;
            case MODE_SINGLE:
                // For automatic completion curPos is left as it is, so the current song plays
                // again; only a click moves to the neighbour.
                if (onClick) {
                    if (curMusic == null) {
                        curPos = 0;
                    } else {
                        int index = musicInfos.indexOf(curMusic);
                        if (index != -1) {
                            curPos = (++index) % musicInfos.size();
                        } else {
                            curPos = 0;
                        }
                    }
                }
                break;
            case MODE_RANDOM:
                // 随机数0[包括]到musicInfos.size()[不包括]
                curPos = (int) (Math.random() * musicInfos.size());
                break;
            default:
                break;
        }
        play(musicInfos.get(curPos), true);
    }

    /**
     * Pauses a playing song, or resets a song that is still preparing so it will not start when
     * ready. isPauseInvoke is set first, even when nothing was playing, so pending URL lookups and
     * prepares also stay silent.
     */
    @Override
    public void pause() {
        try {
            isPauseInvoke = true;
            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                curMediaPlayer.pause();
                //暂停了，TODO 例如是来电暂停了，那么来电结束后，因为音频焦点失去与获取，是否需要恢复播放？
            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                curMediaPlayer.reset();
                isPrepared = false;
                isInited = false;
            } else {
                return;
            }
            MessageHandler2.sendMusicPauseMsg();
        } catch (Exception e) {
            MessageHandler2.sendMusicOtherMsg("internal player engine has not " +
                    "been initialized or has been released");
        }
    }

    /**
     * Resumes after a pause or stop. An unprepared player restarts the current song from scratch
     * through the URL path; a prepared, non-playing player is started in place after focus is
     * requested.
     */
    @Override
    public void play() {
        isStopInvoke = false;
        isPauseInvoke = false;
        if (isFirstStart) {
            isFirstStart = false;
        }

        try {
            // Also handles the case where a pause reset a preparing player, and the first play
            // after a cache restore.
            if (curMediaPlayer != null && curMusic != null && !isPrepared) {
                //可以从停止回复播放状态
                //重新走一遍流程
                play(curMusic, true);
                return;
            }

            if (curMediaPlayer != null && isPrepared && !curMediaPlayer.isPlaying()) {
                if (isListening && !isGetFouces) {
                    int result = requestAudioFocus();
                    // isGetFouces becomes true when focus was granted; otherwise playback
                    // returns without starting.
                    isGetFouces = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    if (!isGetFouces) {
                        return;
                    }
                }
                curMediaPlayer.start();

                MessageHandler2.sendMusicPlayMsg();
            }
        } catch (Exception e) {
            MessageHandler2.sendMusicOtherMsg("internal player engine has not " +
                    "been initialized or has been released");
        }

    }

    /**
     * Entry point for playing one song: it clears the stop and pause flags, records the song and
     * announces the change, then leaves URL resolution and the actual start to
     * checkMusicListenUrl.
     */
    @Override
    public void play(MusicInfo music, boolean addToPlayList) {
        isStopInvoke = false;
        isPauseInvoke = false;
        if (isFirstStart) {
            isFirstStart = false;
        }

        if (music == null) {
            MessageHandler2.sendMusicEmptyMsg();
            return;
        }
        // curMusic is set before the URL is known, so error messages sent during the lookup carry
        // this song's id.
        curMusic = music;

        // 播放前准备指令逻辑，在此处不确定是否能播放
        MessageHandler2.sendMusicPreChangeMsg();

        checkMusicListenUrl(music, addToPlayList);


    }

    /**
     * Runs from PlayMsgCenter after the URL is known. It updates the queue, chooses a URL by tone
     * quality, requests focus and sets the data source. With addToPlayList false the whole queue
     * is replaced by this one song.
     */
    private void playOneMusic(MusicInfo music, boolean addToPlayList) {
        if (addToPlayList) {
            // Finds an existing equal entry, or appends the song and uses the new last index; a
            // queue of 3 songs gets the new one at index 3.
            int index = musicInfos.indexOf(music);
            if (index == -1) {
                musicInfos.add(music);
                index = musicInfos.size() - 1;
            }
            // 修改当前位置
            curPos = index;
        } else {
            musicInfos.clear();
            musicInfos.add(music);
            curPos = 0;
        }
        curMusic = music;
        // 设置当前歌曲播放音质
        String listenUrl = "";

        // A local path always wins over any network URL, and the tone-quality setting is not
        // touched for it.
        if (!TextUtils.isEmpty(curMusic.getLocalPath())) {
            listenUrl = curMusic.getLocalPath();
        } else {
            // Falls back from the requested quality to lower ones: SQ → HQ → normal, and HQ →
            // normal. The quality actually used is recorded in the module settings.
            PlayMusicClient.ToneQuality toneQuality = PlayMusicModuleInit
                    .getInstance().getUserSetToneQuality();
            switch (toneQuality) {
                case NORMAL:
                    listenUrl = curMusic.getListenUrl();
                    PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality
                            (PlayMusicClient.ToneQuality.NORMAL);
                    break;
                case HQ:
                    if (TextUtils.isEmpty(curMusic.getHqListenUrl())) {
                        listenUrl = curMusic.getListenUrl();
                        PlayMusicModuleInit.getInstance()
                                .setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.NORMAL);
                    } else {
                        listenUrl = curMusic.getHqListenUrl();
                        PlayMusicModuleInit.getInstance()
                                .setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.HQ);
                    }
                    break;
                case SQ:
                    if (TextUtils.isEmpty(curMusic.getSqListenUrl())) {
                        if (TextUtils.isEmpty(curMusic.getHqListenUrl())) {
                            listenUrl = curMusic.getListenUrl();
                            PlayMusicModuleInit
                                    .getInstance()
                                    .setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.NORMAL);
                        } else {
                            listenUrl = curMusic.getHqListenUrl();
                            PlayMusicModuleInit
                                    .getInstance()
                                    .setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.HQ);
                        }
                    } else {
                        listenUrl = curMusic.getSqListenUrl();
                        PlayMusicModuleInit.getInstance()
                                .setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.SQ);
                    }
                    break;
                default:
                    break;
            }

            // An empty URL after the fallbacks is reported with the requested quality as the
            // message and "urlEmpty" as the code.
            if (TextUtils.isEmpty(listenUrl)) {
                MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                        (curMusic.getMusicId(), toneQuality.toString(), "urlEmpty"));
                return;
            }
        }

        // 获取音频焦点
        if (isListening && !isGetFouces) {
            isGetFouces = requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (!isGetFouces) {
                return;
            }
        }


        // Checked after the URL work and focus request, so a stop or pause that arrives in the
        // meantime still prevents playback.
        if (isStopInvoke) {
            return;
        }

        if (isPauseInvoke) {
            return;
        }
        // A failed source skips ahead with next(false) until the error count reaches the queue
        // length; then the count is reset and an error is sent. Example with 3 songs: three
        // failures advance, and the fourth reports the error.
        if (setDataSourceImpl(curMediaPlayer, listenUrl)) {
            playErrCount = 0;
        } else {
            if (playErrCount < musicInfos.size()) {
                playErrCount++;
                next(false);
            } else {
                playErrCount = 0;
                MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                        (curMusic != null ? curMusic.getMusicId() : "", "play err , please check media " +
                        "source", ""));
            }
        }
    }

    /**
     * Replaces the whole queue with the caller's list and plays the song at pos. music must equal
     * musicList.get(pos), otherwise nothing happens.
     */
    @Override
    public void play(LinkedList<MusicInfo> musicList, MusicInfo music, int pos) {
        if (musicList == null || musicList.size() == 0 || musicList.size() <= pos || pos < 0 ||
                music == null) {
            MessageHandler2.sendMusicEmptyMsg();
            return;
        }

        if (!music.equals(musicList.get(pos))) {
            MessageHandler2.sendMusicOtherMsg("music和pos对应位置的music不一致");
            return;
        }
        // The random-mode history refers to positions in the old queue, so it is cleared before
        // the list is swapped.
        prePlaySong.clear();
        musicInfos = musicList;
        curMusic = music;
        curPos = pos;
        play(music, true);
        // Saved right away, before the song's URL is fetched or it starts playing.
        savePlayList();

    }

    @Override
    public void play(MusicInfo music, boolean addToPlayList, long startTimeMs) {
    }

    /**
     * Mirror of next(): goes back one position by play mode, and custom mode is passed to the
     * client with code 1. Random mode walks back through the history that setDataSourceImpl
     * pushes.
     */
    @Override
    public synchronized void preSong(boolean onClick) {
        if (musicInfos.size() == 0) {
            return;
        }
        // At the first song in list-once mode, only a user click goes back, wrapping to the last
        // song.
        if (playMode == MODE_LIST_LOOP_ONCE && curPos == 0) {
            if (!onClick) {
                return;
            }
        }
        if (playMode == MODE_CUSTOM) {
            MessageHandler2.sendPlayModeCustom(1);
            return;
        }

        if (musicInfos.size() == 1) {
            curPos = 0;
            play(musicInfos.get(curPos), true);
            return;
        }
        switch (playMode) {
            case MODE_ENDLESS_LOOP:
            case MODE_LIST_LOOP_ONCE:
                if (curMusic != null) {
                    int index = musicInfos.indexOf(curMusic);
                    if (index != -1) {
                        // Index 0 is moved to size, so subtracting 1 wraps to the last song;
                        // example with 4 songs: 0 → 4 → 3.
                        if (index == 0) {
                            index = musicInfos.size();
                        }
                        curPos = (index) - 1;
                    } else {
                        curPos = 0;
                    }
                } else {
                    curPos = 0;
                }
                break;
            case MODE_SINGLE:
                if (onClick) {
                    if (curMusic == null) {
                        curPos = 0;
                    } else {
                        int index = musicInfos.indexOf(curMusic);
                        if (index != -1) {
                            if (index == 0) {
                                index = musicInfos.size();
                            }
                            curPos = (index) - 1;
                        } else {
                            curPos = 0;
                        }
                    }
                }
                break;
            case MODE_RANDOM:
                try {
                    // The top of the history is the current song's own position, so it is dropped
                    // first and the one below it is played. Example: history [2, 5, 1] with 1
                    // current → curPos 5. Playing it pushes 5 again.
                    prePlaySong.pop();
                    curPos = prePlaySong.pop();
                    // The history may hold positions from before songs were removed, so an
                    // out-of-range value falls back to a random pick.
                    if (curPos >= musicInfos.size()) {
                        curPos = (int) (Math.random() * musicInfos.size());
                    }
                } catch (Exception e) {
                    // 随机数0[包括]到musicInfos.size()[不包括]
                    curPos = (int) (Math.random() * musicInfos.size());
                }
                break;
            default:
                break;
        }
        try {
            play(musicInfos.get(curPos), true);
        } catch (IndexOutOfBoundsException e) {
            play(musicInfos.get(0), true);
        }
    }

    /**
     * Gives up focus, clears the queue through stop() and releases the player. The object holds a
     * released player afterwards, so it should not be used to play again.
     */
    @Override
    public void release() {
        releaseAudioFocus();
        if (curMediaPlayer != null) {
            stop();
            curMediaPlayer.release();
        }
        audioManager = null;
        onAudioFocusChangeListener = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && phoneListener != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Removes a song from the queue and returns whether it was removed. Removing the playing song
     * stops the player and clears curMusic; removing the only song calls stop(), which empties the
     * whole queue and saved list.
     */
    @Override
    public synchronized boolean removeMusic(MusicInfo music) {
        if (music == null) {
            return false;
        }
        if (musicInfos.size() == 0) {
            return false;
        }
        if (musicInfos.size() == 1) {
            // 只剩最后一首
            if (musicInfos.contains(music)) {
                stop();
                MessageHandler2.sendMusicOtherMsg("stopMediaPlayer");
                return true;
            }
            return false;
        }
        int indexOf = musicInfos.indexOf(music);
        if (indexOf >= 0) {
            // Removes the first history entry equal to this position, autoboxed as an Integer;
            // other history entries keep their old positions.
            prePlaySong.removeElement(indexOf);
        }
        // 不是最后一首且要删除的是此首歌曲,把播放器停下来并恢复到初始状态
        if (music.equals(curMusic)) {
            isStopInvoke = true;
            if (isPrepared) {
                curMediaPlayer.stop();
                MessageHandler2.sendMusicOtherMsg("stopMediaPlayer");
            } else if (isInited) {
                curMediaPlayer.reset();
            }
            // curPos becomes 0 while curMusic is null, so a following next() or preSong() starts
            // from the first song.
            curMusic = null;
            curPos = 0;
            isPrepared = false;
            isInited = false;
            MessageHandler2.sendMusicEmptyMsg();
            return musicInfos.remove(music);
        } else {
            if (indexOf >= 0 && indexOf < curPos) {
                curPos--;
            }
            return musicInfos.remove(music);
        }
    }

    /**
     * Moves one queue entry from oldPos to newPos and recomputes curPos from curMusic so that it
     * follows the moved song. Any exception, such as oldPos equal to the size, is sent as an
     * "err," result instead of being thrown.
     */
    @Override
    public synchronized void resetPlayList(int oldPos, int newPos) {
        if (oldPos < 0 || newPos < 0 || oldPos == newPos) {
            MessageHandler2.sendResetPlayListMsg("error,oldPos < 0" +
                    " || newPos < 0 || oldPos == newPos");
            return;
        }
        int size = musicInfos.size();
        if (oldPos > size) {
            MessageHandler2.sendResetPlayListMsg("error,oldPos越界");
            return;
        }
        try {
            // Example: [A, B, C], move 2 to 0 → remove C → [C, A, B].
            if (newPos == 0) {
                // 移到第一位
                MusicInfo remove = musicInfos.remove(oldPos);
                musicInfos.addFirst(remove);
                if (curMusic != null) {
                    curPos = musicInfos.indexOf(curMusic);
                }
                MessageHandler2.sendResetPlayListMsg("suc");
            } else if (newPos >= size) {
                // 移动到末尾
                MusicInfo remove = musicInfos.remove(oldPos);
                musicInfos.addLast(remove);
                if (curMusic != null) {
                    curPos = musicInfos.indexOf(curMusic);
                }
                MessageHandler2.sendResetPlayListMsg("suc");
            } else {
                // 移动中间位置
                MusicInfo remove = musicInfos.remove(oldPos);
                // After removal, later indexes shift down by one, so newPos − 1 is used. Example:
                // [A, B, C, D], move 0 to 2 → [B, C, D] → insert at 1 → [B, A, C, D].
                if (oldPos < newPos) {// 实现蛇形队列
                    musicInfos.add(newPos - 1, remove);
                } else {
                    musicInfos.add(newPos, remove);
                }
                if (curMusic != null) {
                    curPos = musicInfos.indexOf(curMusic);
                }
                MessageHandler2.sendResetPlayListMsg("suc");
            }
        } catch (Exception e) {
            MessageHandler2.sendResetPlayListMsg("err," + e.getMessage());
        }
    }

    /**
     * Resumes a song that is not prepared. If a source is set, it prepares it again in place; if
     * not, it restarts through play(curMusic, true), which keeps the queue.
     * Prepared or playing players are left untouched.
     */
    @Override
    public void resumePlayMusic() {
        try {
            isStopInvoke = false;
            if (curMediaPlayer != null && !isPrepared) {
                if (curMusic != null) {
                    if (TextUtils.isEmpty(curMusic.getListenUrl()) && TextUtils.isEmpty(curMusic
                            .getLocalPath())) {
                        //TODO url为空，是否需要处理？
                        return;
                    }
                    // isInited means a source is still set, as after stopPlayMusic on a prepared
                    // player, so prepareAsync can be called without setting the source again;
                    // onPrepared then starts playback.
                    if (isInited) {
                        //播放url不为空,如果当前状态为停止,则调用一遍准备方法,
                        if (isListening && !isGetFouces) {
                            int result = requestAudioFocus();
                            isGetFouces = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                            if (!isGetFouces) {
                                return;
                            }
                        }
                        curMediaPlayer.prepareAsync();
                        MessageHandler2.sendMusicResumePlayMsg();
                    } else {
                        //播放器未初始化,调用play方法重新初始化播放器
                        play(curMusic, true);
                    }
                }
            }
        } catch (IllegalStateException e) {
            MessageHandler2.sendMusicOtherMsg("internal player engine has not been initialized");
        }
    }

    /**
     * Saves the queue as JSON under "list2"; when serialization fails on an empty or null queue,
     * an empty string is written instead.
     */
    @Override
    public void savePlayList() {
        try {
            sharedPreferences.edit().putString("list2", GsonUtil.bean2json(musicInfos, null))
                    .apply();
        } catch (Exception e) {
            if (musicInfos == null || musicInfos.size() == 0) {
                sharedPreferences.edit().putString("list2", "").apply();
            }
        }
    }

    /**
     * Ignored until prepared; SEEK_PREVIOUS_SYNC moves to the sync frame at or before the given
     * time, so the position reached may be earlier than requested.
     */
    @Override
    public void seek(long seekTime) {
        if (curMediaPlayer != null && isPrepared) {
            curMediaPlayer.seekTo(seekTime, MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }

    @Override
    public void setAudioSessionId(int audioSessionId) {
        if (curMediaPlayer != null) {
            sessionId = audioSessionId;
            // -1 is stored but not applied to the player.
            if (sessionId == -1) {
                //TODO -1 无效 表示:Audio session ID not information
                return;
            }
            try {
                // The id is applied to the current player only; a player rebuilt after an error is
                // not given it in this class.
                curMediaPlayer.setAudioSessionId(audioSessionId);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException setAudioSessionId = " + audioSessionId);
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.e(TAG, "IllegalStateException setAudioSessionId = " + audioSessionId);
                e.printStackTrace();
            }
        }
    }

    /**
     * Applied by setDataSourceImpl, so a new stream type takes effect from the next song, not for
     * the one playing.
     */
    @Override
    public void setAudioStreamTypeByUser(int audioStreamType) {
        audioType = audioStreamType;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // The value is stored as given, without a range check; next() and preSong() treat unknown
        // modes like the default branch and replay the current position.
        this.playMode = repeatMode;
    }

    @Override
    public void setVolume(float volume) {
        // Only applied while playing; in every other state the call has no effect.
        if (isPlaying()) {
            curMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Full stop: the player is stopped and reset, and then the queue is cleared, curMusic becomes
     * null, curPos becomes -1 and the empty queue is saved. Compare stopPlayMusic, which keeps the
     * queue.
     */
    @Override
    public void stop() {
        try {
            isStopInvoke = true;
            // Stop and reset happen only when prepared; a preparing player is left alone, and the
            // isStopInvoke flag keeps onPrepared from starting it.
            if (curMediaPlayer != null && isPrepared) {
                curMediaPlayer.stop();
                curMediaPlayer.reset();
                isPrepared = false;
                isInited = false;
            }
            musicInfos.clear();
            curMusic = null;
            curPos = -1;
            savePlayList();
        } catch (IllegalStateException e) {
            MessageHandler2.sendMusicOtherMsg("internal player engine has not been initialized");
        }
    }

    /**
     * Stops playback but keeps the queue and the current song, then gives up focus.
     * resumePlayMusic can prepare the same source again later.
     */
    @Override
    public void stopPlayMusic() {
        try {
            isStopInvoke = true;
            // A prepared player is stopped but keeps its source and isInited, which is what lets
            // resumePlayMusic call prepareAsync again.
            if (curMediaPlayer != null && isInited && isPrepared) {
                //如果已经播放了，那么stop
                curMediaPlayer.stop();
                isPrepared = false;
                MessageHandler2.sendMusicStopMsg();
            } else if (curMediaPlayer != null) {
                // 有可能 url 传的是null,所以只是重置播放器
                isInited = false;
                isPrepared = false;
                curMediaPlayer.reset();
            }

            // 放弃音频焦点
            releaseAudioFocus();

        } catch (IllegalStateException e) {
            MessageHandler2.sendMusicOtherMsg("internal player engine has not been initialized");
        }
    }

    /**
     * 设置音频资源
     */
    private boolean setDataSourceImpl(MediaPlayer mediaPlayer, String audioPath) {
        try {
            Log.e(TAG, "setDataSourceImpl:" + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());
            // Both flags are cleared before reset, so listeners and queries treat the player as
            // unprepared while the source changes.
            isPrepared = false;
            isInited = false;
            mediaPlayer.reset();
            Log.e(TAG, "player.reset():" + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());
            // The stream type must be set before the player is prepared, so it is applied right
            // after reset.
            mediaPlayer.setAudioStreamType(audioType);
            if (audioPath.startsWith("content://")) {
                mediaPlayer.setDataSource(context, Uri.parse(audioPath));
                isInited = true;
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
                mediaPlayer.setOnCompletionListener(onCompletionListener);
            } else { // 网络资源或者本地资源
                mediaPlayer.setDataSource(audioPath);
                isInited = true;
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
                mediaPlayer.prepareAsync(); // prepare async to not block main thread
            }
            // Pushed only when setDataSource succeeded, so preSong in random mode walks back
            // through the songs that were loaded, this one last.
            prePlaySong.add(curPos);
            MessageHandler2.sendMusicChangeMsg();
        } catch (IOException e) {
            MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                    (curMusic != null ? curMusic.getMusicId() : "", "the file path is not exists", ""));
            return false;
        } catch (IllegalArgumentException e) {
            MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                    (curMusic != null ? curMusic.getMusicId() : "", "cookies are provided and " +
                    "the " +
                    "installed handler is not a CookieManager", ""));
            return false;
        } catch (IllegalStateException e) {

            e.printStackTrace();
            // Up to 2 retries on a fresh player; then the error is reported, the counter is reset
            // and false is returned.
            if (illegalCount >= 2) {
                MessageHandler2.sendMusicErrorMsg(errorMsgToJSON
                        (curMusic != null ? curMusic.getMusicId() : "", "IllegalStateException:" + e
                        .getMessage(), ""));
                illegalCount = 0;
                return false;
            }
            // The retry runs on a new MediaPlayer, and illegalCount is raised before the recursive
            // call, whose result is returned.
            curMediaPlayer.release();
            curMediaPlayer = null;
            curMediaPlayer = new MediaPlayer();
            illegalCount++;
            return setDataSourceImpl(curMediaPlayer, audioPath);
        }
        // 要放到setDataSource后面
        mediaPlayer.setOnErrorListener(onErrorListener);
        // Only network sources report buffering progress.
        if (audioPath.startsWith("http://") || audioPath.startsWith("https://")) {
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        }
        return true;
    }

    /**
     * 请求聚焦音频
     */
    private int requestAudioFocus() {
        if (audioManager != null && onAudioFocusChangeListener != null) {
            return audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager
                    .STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    /**
     * 取消音频焦点
     */
    private void releaseAudioFocus() {
        // Cleared even when no listener exists, so the next play path requests focus again.
        isGetFouces = false;
        if (audioManager != null && onAudioFocusChangeListener != null)
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    /**
     * Saves curPos under "pos2"; it is called from onPrepared, so initPlayListFromCache restores
     * the last song that started playing.
     */
    private void savePos() {
        sharedPreferences.edit().putInt("pos2", curPos).apply();//记录当前位置
    }

}
