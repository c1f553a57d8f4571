/*
 * Plays a queue of MusicInfo songs through one Android MediaPlayer. The queue, the current index
 * and the state flags live in instance fields shared by the public controls, the MediaPlayer
 * callbacks, the audio-focus listener and the call-state listener. A play request sets curMusic,
 * then checkMusicListenUrl either refreshes an online song through HttpClientManager or goes
 * straight to posting a Runnable on PlayMsgCenter. That Runnable's playOneMusic picks a source by
 * tone quality, takes audio focus and calls setDataSourceImpl, whose prepare ends in
 * onPreparedListener starting playback; completion and some errors loop back through next.
 * isPrepared and isInited decide which MediaPlayer calls each control may make, isStopInvoke and
 * isPauseInvoke let a stop or pause cancel a load still in progress, and the queue and index are
 * saved to the "PLAYLIST" preferences.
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
import com.rich.player.bear.ErrorMsg;
import com.rich.player.clientmsgcenter.MessageHandler;
import com.rich.player.init.PlayMusicModuleInit;
import com.rich.player.sdk.PlayMusicClient;
import com.rich.player.upload.UploadManager;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPlayImpl implements IPlay<MusicInfo> {
    private static final String TAG = "IPlayImpl";
    /**
     * Lower bound in ms used by reportInfo: a play span under 5000 ms, or a call under 5000 ms
     * after the previous one, is not uploaded.
     */
    private final int minTime = 5 * 1000;
    /**
     * Upper bound in ms on the play span reportInfo uploads: 24 * 60 * 60 * 1000 = 86,400,000.
     * Longer spans are skipped, such as the one measured from the initial zero mStartPlayTime.
     */
    private final int maxTime = 24 * 60 * 60 * 1000;

    private static final int MODE_ENDLESS_LOOP = 0;      //无限循环
    private static final int MODE_SINGLE = 1;            //单曲循环
    private static final int MODE_RANDOM = 2;            //随机播放
    /**
     * In this mode an automatic next at the last index only sends sendMusicListPlayEnd, and an
     * automatic preSong at index 0 does nothing; manual calls still wrap around.
     */
    public static final int MODE_LIST_LOOP_ONCE = 3;    //列表循环一次

    /**
     * next and preSong never move the index in this mode; they only send sendPlayModeCustom with 0
     * (next) or 1 (previous) and leave the choice to the receiver.
     */
    public static final int MODE_CUSTOM = 4;            //自定义播放

    /*****播放模式***
     * 0 无限循环
     * 1 单曲循环
     * 2 随机播放
     * 3 列表循环一次
     **/


    private int playErrCount;//播放出错次数
    /**
     * Applied to the player on every setDataSourceImpl call, so a change through
     * setAudioStreamTypeByUser takes effect from the next loaded song.
     */
    private int audioType = AudioManager.STREAM_MUSIC;       //音频流
    /**
     * Replaced with a fresh instance after release in the error listener and in
     * setDataSourceImpl's retry; volatile so callbacks and the play thread see the new reference.
     */
    private volatile MediaPlayer curMediaPlayer = new MediaPlayer();      //当前播放器
    private AudioManager audioManager;  //音频焦点控制
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener; //音频焦点监听事件
    /**
     * Read by next and preSong. setRepeatMode stores any int, so values outside 0 to 4 reach
     * next's default branch, which replays curPos, and leave preSong's index unchanged.
     */
    private volatile int playMode = MODE_ENDLESS_LOOP;         //播放模式
    /**
     * play(list, ...) and initPlayListFromCache replace this reference outright, so the caller's
     * list object becomes the live queue, and getPlayingMusic hands the same object back.
     */
    private LinkedList<MusicInfo> musicInfos = new LinkedList<>();       //播放队列
    /**
     * Set to -1 by stop and recomputed after reorders. It can disagree with curMusic, which is why
     * next and preSong look up indexOf(curMusic) instead of trusting it.
     */
    private int curPos = 0;                         //队列中的当前播放索引

    /**
     * Retry counter shared by the error listener (up to five retries) and setDataSourceImpl (up to
     * two). It is reset to 0 in onPrepared or when a limit is reached.
     */
    private int illegalCount;//非法状态重复次数

    private MusicInfo curMusic;                   //当前歌曲
    /**
     * Indexes pushed by each successful setDataSourceImpl. In random mode preSong pops twice to
     * reach the index played before the current one.
     */
    private Stack<Integer> prePlaySong = new Stack<>(); //播放过的歌曲POS
    /**
     * True only after onPrepared has started playback. seek, getDuration, getCurPlayingTime and
     * isPlaying all require it.
     */
    private volatile boolean isPrepared = false;    //是否就绪
    /**
     * Set once a data source is accepted. With isPrepared still false it marks a player that is
     * preparing, which pause and focus loss handle with reset instead of pause.
     */
    private volatile boolean isInited = false;
    /**
     * Stays true until the first play call, so onPrepared and the call-idle handler ignore events
     * that arrive before the user ever started playback.
     */
    private volatile boolean isFirstStart = true; //是否是第一次开始播放
    private boolean isGetFouces = false;  //是否已获取音频焦点

    /**
     * Checked at each asynchronous stage (fetch callback, playOneMusic, onPrepared) so a stop
     * issued mid-load cancels the pending start. Every play call clears it.
     */
    private volatile boolean isStopInvoke = false; //是否停止播放
    /**
     * Same role as isStopInvoke for pause. pause sets it; transient focus loss does not, which is
     * what lets a later focus gain resume.
     */
    private volatile boolean isPauseInvoke = false; //是否暂停播放
    /**
     * When false, no focus listener is built and no focus request is ever made before playing.
     */
    private volatile boolean isListening;
    /**
     * Set only when a focus loss actually paused, ducked or reset the player, so AUDIOFOCUS_GAIN
     * undoes nothing when there was nothing to undo.
     */
    private boolean isAudioFocesChange = false;   //音频焦点是否有过改变
    /**
     * Tells the gain branch that the volume was lowered to 0.3 and must be put back to 1.0.
     */
    private boolean isAudioFocesCanDuck = false;  //音频焦点是否可以降低音量
    private Context context;
    private ErrorMsg errorMsg;//播放错误信息对象
    private SharedPreferences sharedPreferences;
    /**
     * -1 means no session id is applied; any other value is set on the player before each new data
     * source.
     */
    private int sessionId = -1;

    /**
     * The play job pending on PlayMsgCenter. It is removed before a new one is posted so that
     * rapid requests leave only the latest.
     */
    private Runnable playRunable;

    /**
     * Start of the current play span for reportInfo. It is set in onPrepared just before start().
     */
    private long mStartPlayTime; // 歌曲开始播放的时间
    /**
     * Time of the last reportInfo call that got past the null and local check, whether or not it
     * uploaded.
     */
    private long mLastUploadTime;// 上一次上报报表的时间
    /**
     * The song whose play span starts at mStartPlayTime.
     */
    private MusicInfo mStartPlayMusic;
    private PhoneListener phoneListener;

    /**
     * Builds the focus listener only when isListening is set, registers the call-state listener,
     * and opens the preferences file the queue and index are saved to. The MediaPlayer already
     * exists from its field initializer.
     */
    public IPlayImpl(Context context, boolean isListening) {

        this.context = context;
        this.isListening = isListening;
        if (this.isListening) {
            //监听音频焦点
            createAudioFocusListener();
        }
        //监听来电
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If no TelephonyManager is returned, pausing on calls is simply not set up.
        if (telephonyManager != null)
            telephonyManager.listen(phoneListener = new PhoneListener(context), PhoneStateListener.LISTEN_CALL_STATE);

        sharedPreferences = context.getSharedPreferences("PLAYLIST", Context.MODE_PRIVATE);


    }

    /**
     * Stores sessionId after the main constructor. setDataSourceImpl applies it to the player
     * whenever a song is loaded.
     */
    public IPlayImpl(Context context, boolean isListening, int sessionId) {
        this(context, isListening);
        this.sessionId = sessionId;
    }

    /**
     * The return value follows MediaPlayer's contract: true means handled, false makes MediaPlayer
     * call the completion listener, which advances through next(false). Each branch below returns
     * false, or calls next(false) itself, exactly where the queue should move on.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            // Any error leaves the current load unusable, so both readiness flags drop before the
            // code-specific handling.
            isPrepared = false;
            isInited = false;

            switch (what) {
                // The old instance is released and replaced and the error is reported. Returning
                // true means no retry and no advance.
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                    /*** service异常，释放资源，重建mediaplayer **/
                    curMediaPlayer.release();
                    curMediaPlayer = new MediaPlayer();
                    MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "MEDIA_ERROR_SERVER_DIED:service 异常退出", ""));
                    return true;
                }
                // Retries the same song on a fresh player. With illegalCount 0 through 4 it
                // replays and increments; on the next error it resets to 0 and returns false to
                // advance. A successful prepare resets the count.
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e(TAG, "当前尝试次数：" + illegalCount);
                    if (illegalCount >= 5) { //限定非法状态重试的次数
                        illegalCount = 0;
                        return false;
                    } else {
                        curMediaPlayer.release();
                        curMediaPlayer = new MediaPlayer();
                        if (curMusic != null) {
                            play(curMusic, true); //重置当前播放器重试
                        }
                        illegalCount++;
                    }
                    return true;
                // If stopPlayMusic or stop set isStopInvoke, this code only resets the player and
                // clears the flags, and true keeps the queue still. Otherwise the player is
                // rebuilt and reported, and next(false) advances the queue.
                case -38: {
                    if (isStopInvoke) {
                        curMediaPlayer.reset();
                        isStopInvoke = false;
                        isPauseInvoke = false;
                        isPrepared = false;
                        return true;
                    } else {
                        curMediaPlayer.release();
                        curMediaPlayer = new MediaPlayer();
                    }
                    MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "当前歌曲播放异常:" + what + "," + extra + "，自动进入下一首", ""));
                    Log.e(TAG, "Music Server Error what: " + what + " extra: " + extra);
                    next(false);
                    return true;
                }
                //错误状态 -2147483648
                case Integer.MIN_VALUE:
                    Log.e(TAG, "当前尝试次数：" + illegalCount);
                    if(illegalCount >=5) { //限定非法状态重试的次数
                        illegalCount = 0;
                        return false;
                    } else {
                        curMediaPlayer.release();
                        curMediaPlayer = new MediaPlayer();
                        if (curMusic != null) {
                            play(curMusic,true); //重置当前播放器重试
                        }
                        illegalCount++;
                    }
                    return true;
            }

            //默认情况，如果存在下一首 ，自动进下一首，如果是列表播放完直接结束
            if (musicInfos.size() <= 1 || playMode == MODE_SINGLE) {    //单曲或播放至列表最后一首
                MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "当前歌曲播放异常：" + what + "," + extra + ",停止播放", ""));
                curMediaPlayer.release();
                curMediaPlayer = new MediaPlayer();
                return true;
            } else {
                MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "当前歌曲播放异常:" + what + "," + extra + "，自动进入下一首", ""));
                Log.e(TAG, "Music Server Error what: " + what + " extra: " + extra);
                return false;
            }
        }
    };


    /**
     * Reports the finished play span, then asks next(false) for the following song. next(false)
     * applies the mode's automatic rules: end of list in MODE_LIST_LOOP_ONCE, same song in
     * MODE_SINGLE.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPrepared = false;
            isInited = false;
            try {
                // curPos may be -1 or past the end after stop or removals. The catch keeps a
                // failed report from blocking the advance.
                reportInfo(musicInfos.get(curPos));
            } catch (Exception e) {
                Log.e("reportInfo-line-833", "exception:" + e.getMessage());
            }
            mStartPlayMusic = null;

            if (musicInfos != null && musicInfos.size() > 0) {
                next(false);
            }
        }
    };

    /**
     * Registered only for non-content sources in setDataSourceImpl; it forwards every completed
     * seek.
     */
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            MessageHandler.sendMusicSeekCompleteMsg("complete");
        }
    };

    /**
     * Starts playback only if no stop or pause came in while loading; in those cases isPrepared
     * stays false. reportInfo runs before mStartPlayTime is reset, so it measures from the
     * previous song's start and credits the song that started then. When onCompletion already
     * reported that song, mStartPlayMusic is null and nothing is uploaded twice.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            illegalCount = 0;//重置非法运行次数
            playErrCount = 0;

            // Ignores a prepare that finishes before any play call was made.
            if (isFirstStart) {
                return;
            }
            Log.e("stopPlay", "OnPreparedListener=" + isStopInvoke);
            if (isStopInvoke) {
                return;
            }
            if(isPauseInvoke) {
                return;
            }
            isPrepared = true;
            try {
                reportInfo(mStartPlayMusic);
            } catch (IndexOutOfBoundsException e) {
                Log.e("reportInfo-line-856", "exception:" + e.getMessage());
            }

            // The play span used by the next reportInfo starts here.
            mStartPlayTime = System.currentTimeMillis();
            mStartPlayMusic = curMusic;
            mp.start();
            MessageHandler.sendMusicPlayMsg();
            savePos(); //保存当前歌曲索引
        }
    };

    /**
     * Registered only for http and https sources; the percentage is sent as a string.
     */
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            MessageHandler.sendMusicBufferMsg(String.valueOf(percent));
        }
    };

    /**
     * Each focus loss pauses, ducks or resets the player and records what it did in
     * isAudioFocesChange and isAudioFocesCanDuck. A later AUDIOFOCUS_GAIN undoes only what those
     * flags record.
     */
    private void createAudioFocusListener() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Log.e("AudioFocus", focusChange + "");
                Log.e("AudioFocus", isAudioFocesChange+"");
                switch (focusChange) {
                    // Permanent loss goes through pause(), which sets isPauseInvoke, so the gain
                    // branch will not resume. Focus is abandoned, so the next play must request it
                    // again.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        pause();
                        releaseAudioFocus();
                        return;

                    //暂时丢失焦点，如收到来电短信
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        // Pauses without setting isPauseInvoke, so AUDIOFOCUS_GAIN can resume. A
                        // player still preparing is reset instead; with isPrepared then false,
                        // gain will not restart it. The else return leaves isAudioFocesChange
                        // false when nothing was affected.
                        isGetFouces = false;
                        try {
                            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                                curMediaPlayer.pause();
                                MessageHandler.sendMusicPauseMsg();
                            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                                curMediaPlayer.reset();
                                isPrepared = false;
                                isInited = false;
                                MessageHandler.sendMusicPauseMsg();
                            } else {
                                return;
                            }
                            isAudioFocesChange = true;
                        } catch (Exception e) {
                            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized or has been released");
                        }
                        return;
                    // Lowers the volume to 0.3 instead of pausing. setVolume acts only while
                    // isPlaying() is true. A player still preparing is reset as in the transient
                    // branch.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {

                        isGetFouces = false;
                        try {
                            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                                setVolume(0.3f);
                                MessageHandler.sendMusicPauseMsg();
                                isAudioFocesChange = true;
                            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                                curMediaPlayer.reset();

                                isPrepared = false;
                                isInited = false;
                                MessageHandler.sendMusicPauseMsg();
                                isAudioFocesChange = true;
                            } else {
                                return;
                            }
                            isAudioFocesCanDuck = true;
                        } catch (Exception e) {
                            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized or has been released");
                        }
                        return;
                    }
                    //获得音频焦点
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Acts only after a recorded loss. It restores full volume if ducked, then
                        // resumes through play() when prepared and the user has neither stopped
                        // nor paused.
                        if (isAudioFocesChange) {
                            if (isAudioFocesCanDuck) {
                                setVolume(1.0f);
                                isAudioFocesCanDuck = false;
                            }
                            if (!isStopInvoke && isPrepared && !isPauseInvoke) {
                                play();
                            }
                            isAudioFocesChange = false;
                        }
                        return;
                    default:
                        return;

                }
            }
        };
    }

    /*****
     * 设置播放队列
     *****/
    @Override
    public void play(LinkedList<MusicInfo> musicInfos, MusicInfo curMusic, int curPos) {
        // Rejects a null or empty list, an index outside 0 to size-1 (for a 3-song list, curPos 3
        // or -1) or a null song, and also a song not equal to the entry at curPos. The random
        // history is cleared because its indexes belong to the old list.
        if (musicInfos == null || musicInfos.size() == 0 || musicInfos.size() <= curPos || curPos < 0 || curMusic == null) { //列表为空或位置越界
            MessageHandler.sendMusicEmptyMsg();
            return;
        }
        if (!curMusic.equals(musicInfos.get(curPos))) {
            MessageHandler.sendMusicOtherMsg("music和pos对应位置的music不一致");
            return;
        }
        prePlaySong.clear();
        this.musicInfos = musicInfos;
        this.curMusic = curMusic;
        this.curPos = curPos;
        // isAdd true makes playOneMusic locate the song in the adopted list instead of replacing
        // the queue with it.
        play(this.curMusic, true);

        savePlayList();
    }


    /**
     * Clearing isGetFouces makes the next play path request focus again.
     */
    private void releaseAudioFocus() {
        isGetFouces = false;
        if (audioManager != null && onAudioFocusChangeListener != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }

    }

    /**
     * Returns 0 when the manager or listener is missing, as after release(). 0 is not
     * AUDIOFOCUS_REQUEST_GRANTED, so callers treat focus as refused and do not play.
     */
    private int requestAudioFocus() {
        if (audioManager != null && onAudioFocusChangeListener != null)
            return audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return 0;
    }

    /**
     * Pairs with the saved "list" entry so initPlayListFromCache can restore the same song.
     */
    private void savePos() {
        sharedPreferences.edit().putInt("pos", curPos).apply();
    }

    @Override
    public void savePlayList() {
        try {
            // Serializes a copy of the queue, so later changes to the live LinkedList do not
            // affect what is written.
            CopyOnWriteArrayList<MusicInfo> list = new CopyOnWriteArrayList<>(musicInfos);
            sharedPreferences.edit().putString("list", GsonUtil.bean2json(list, null)).apply();
        } catch (Exception e) {
            if (musicInfos == null || musicInfos.size() == 0) {
                sharedPreferences.edit().putString("list", "").apply();
            }
        }
    }

    @Override
    public void initPlayListFromCache() {
        String listJson = sharedPreferences.getString("list", "");
        int pos = sharedPreferences.getInt("pos", -1);
        LinkedList<MusicInfo> musicList = (LinkedList<MusicInfo>) GsonUtil.json2bean(listJson, new TypeToken<LinkedList<MusicInfo>>() {
        }.getType());
        if (musicList != null && musicList.size() > 0) {
            //判断索引是否有效
            if (pos >= 0 && pos < musicList.size()) {
                curMusic = musicList.get(pos);
                curPos = pos;
            } else {
                curPos = 0;
                curMusic = musicList.get(0);
            }
            musicInfos = musicList;
        }
    }

    /*****
     * 设置音频流类型
     *
     * @param mode AudioManager.XXX_STREAM_TYPE
     *             <p>
     *             STREAM_VOICE_CALL		:	语音通话 AudioManager.STREAM_VOICE_CALL
     *             STREAM_SYSTEM		:	系统的声音 AudioManager.STREAM_SYSTEM
     *             STREAM_RING			:	铃声 AudioManager.STREAM_RING
     *             STREAM_MUSIC			:	音乐 AudioManager.STREAM_MUSIC
     *             STREAM_ALARM			:	闹铃 AudioManager.STREAM_ALARM
     *             STREAM_NOTIFICATION	:	消息声音 AudioManager.STREAM_NOTIFICATION
     *             </p>
     *****/
    @Override
    public void setAudioStreamTypeByUser(int mode) {
        // Takes effect at the next setDataSourceImpl, not on the player currently loaded.
        audioType = mode;

    }

    /*****
     * 播放歌曲
     *
     * @param minfo
     *****/
    @Override
    public void play(MusicInfo minfo, boolean isAdd) {
        // Clearing both cancel flags lets the asynchronous stages below proceed; a stop or pause
        // issued after this point cancels again.
        isStopInvoke = false;
        isPauseInvoke = false;
        if (isFirstStart) isFirstStart = false;
        if (minfo == null) { //防止空指针异常
            MessageHandler.sendMusicEmptyMsg();
            return;
        } else {
            curMusic = minfo;
        }
        MessageHandler.sendMusicPreChangeMsg();
        // isAdd true keeps the queue and appends minfo if absent; false replaces the queue with
        // this one song (see playOneMusic).
        this.checkMusicListenUrl(minfo, isAdd); //尝试使用vist api获取listen_url
    }

    @Override
    public void play(MusicInfo minfo, boolean isAdd, long startTime) {
    }

    /**
     * Reloads the current song when nothing is prepared. A prepared but paused player is resumed
     * after making sure focus is held; if focus is refused the call returns without any message.
     */
    @Override
    public void play() {
        isStopInvoke = false;
        isPauseInvoke = false;
        if (isFirstStart) isFirstStart = false;
        try {
            if (curMediaPlayer != null && curMusic != null && !isPrepared) {
                play(curMusic, true);
            } else if (curMediaPlayer != null && isPrepared && !curMediaPlayer.isPlaying()) {
                Log.e("AudioFocus","play() isGetFouces = "+isGetFouces);
                if (isListening && !isGetFouces) {
                    isGetFouces = requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    if (!isGetFouces) return;
                }
                curMediaPlayer.start();
                MessageHandler.sendMusicPlayMsg();
            }
        } catch (Exception e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized or has been released");
        }

    }

    /**
     * Sets isPauseInvoke first so a pending fetch or prepare also stops short of starting. A
     * prepared player is paused; one still preparing is reset, so a later play() must reload it.
     */
    @Override
    public void pause() {
        isPauseInvoke = true;
        try {
            if (curMediaPlayer != null && isPrepared && curMediaPlayer.isPlaying()) {
                curMediaPlayer.pause();
            } else if (curMediaPlayer != null && !isPrepared && isInited) {
                curMediaPlayer.reset();
                isPrepared = false;
                isInited = false;
            } else {
                return;
            }
            MessageHandler.sendMusicPauseMsg();
        } catch (Exception e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized or has been released");
        }
    }

    /**
     * Unlike stop(), keeps the queue and current song. A prepared player is stopped with isInited
     * left true, so resumePlayMusic can prepare the same source again; any other player is reset
     * with both flags cleared.
     */
    @Override
    public void stopPlayMusic() {
        try {
            isStopInvoke = true;
            if (curMediaPlayer != null && isInited && isPrepared) {
                curMediaPlayer.stop();
                isPrepared = false;
                MessageHandler.sendMusicStopMsg();
            } else if (curMediaPlayer != null) {
                isInited = false;
                isPrepared = false;
                curMediaPlayer.reset();
            }
            releaseAudioFocus();
        } catch (IllegalStateException e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized");
        }

    }

    /**
     * Acts only when nothing is prepared and curMusic has a listen URL or local path. After
     * stopPlayMusic, isInited is still true and prepareAsync reuses the loaded source, with
     * onPrepared starting playback. Otherwise play(curMusic, true) reloads, which keeps the
     * queue.
     */
    @Override
    public void resumePlayMusic() {
        try {
            isStopInvoke = false;
            if (curMediaPlayer != null && !isPrepared && curMusic != null
                    && (!TextUtils.isEmpty(curMusic.getListenUrl()) || !TextUtils.isEmpty(curMusic.getLocalPath()))) {
                if (isInited) {
                    Log.e("AudioFocus","resumePlayMusic() isGetFouces = "+isGetFouces);
                    if (isListening && !isGetFouces) { //处于播放状态，被其他APP音频焦点丢失的情况
                        isGetFouces = requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                        if (!isGetFouces) return;
                    }
                    curMediaPlayer.prepareAsync();
                    MessageHandler.sendMusicResumePlayMsg();
                } else {
                    play(curMusic, true);
                }
            }
        } catch (IllegalStateException e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized");
        }
    }

    /**
     * Clears and saves the queue and drops the current song; curPos becomes -1. The player is
     * stopped and reset only if it was prepared.
     */
    @Override
    public void stop() {
        try {
            isStopInvoke = true;
            if (curMediaPlayer != null && isPrepared) {
                curMediaPlayer.stop();
                curMediaPlayer.reset();
                isPrepared = false;
                isInited = false;
            }
            musicInfos.clear();
            curMusic = null;
            curPos = -1;
            savePlayList(); //保存播放列表到本地
        } catch (IllegalStateException e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized");
        }
    }

    /**
     * isNext is true for a user request and false for automatic advance after completion or a load
     * failure. In MODE_ENDLESS_LOOP with 4 songs and curMusic at index 3, (3 + 1) % 4 = 0 wraps to
     * the first song.
     */
    @Override
    public synchronized void next(boolean isNext) {
        if (musicInfos.size() == 0) return;  //音乐列表没有音乐，直接返回
        // Only the automatic advance stops at the last index; a manual next goes on to the loop
        // branch below and wraps.
        if (playMode == MODE_LIST_LOOP_ONCE && curPos == musicInfos.size() - 1 && !isNext) {
            //列表播放完了
            MessageHandler.sendMusicListPlayEnd();
            return;
        }

        if (playMode == MODE_CUSTOM) {
            MessageHandler.sendPlayModeCustom(0);
            return;
        }

        // A single song is replayed in every mode except MODE_CUSTOM and the list-end case above.
        if (musicInfos.size() == 1) {  //音乐队列中只有一首音乐哦，重新播放
            curPos = 0;
            play(musicInfos.get(0), true);
            return;
        }
        switch (playMode) {
            //无限循环
            case MODE_ENDLESS_LOOP:
                //列表循环一次
            case MODE_LIST_LOOP_ONCE: {
                // The index comes from curMusic rather than curPos because reorders and removals
                // can leave curPos stale; a song no longer queued restarts at 0.
                if (curMusic != null) {
                    int index = musicInfos.indexOf(curMusic);
                    if (index != -1) { //当前列表存在正在播放的中，游标执行下一首
                        curPos = (index + 1) % musicInfos.size();
                    } else {
                        curPos = 0;
                    }
                } else {
                    curPos = 0;
                }

                play(musicInfos.get(curPos), true);
                return;
            }
            //单曲循环
            case MODE_SINGLE: {
                // Automatic advance keeps curPos and replays the same song; only a manual next
                // moves on, with the same wrap as the loop modes.
                if (isNext) { //用户手动点击下一首
                    if (curMusic == null) {
                        curPos = 0;
                    } else {
                        int index = musicInfos.indexOf(curMusic);
                        if (index != -1) {
                            curPos = (index + 1) % musicInfos.size();
                        } else {
                            curPos = 0;
                        }
                    }
                }
                play(musicInfos.get(curPos), true);
                return;
            }
            //随机播放
            case MODE_RANDOM:
                // Truncating Math.random() * size gives each index from 0 to size - 1 the same
                // chance. The current song can be chosen again.
                curPos = (int) (Math.random() * musicInfos.size());
                play(musicInfos.get(curPos), true);
                return;
            // Any other mode value replays the song at curPos.
            default:
                play(musicInfos.get(curPos), true);
        }
    }

    /**
     * Mirrors next but steps backwards. The switch only sets curPos, and a single play call at the
     * end loads the song.
     */
    @Override
    public synchronized void preSong(boolean isNext) {
        if (musicInfos.size() == 0) return;  //音乐列表没有音乐，直接返回
        // At index 0 only the automatic call returns; a manual call wraps to the last song.
        if (playMode == MODE_LIST_LOOP_ONCE && curPos == 0 && !isNext) {
            //已是列表第一首
            return;
        }
        if (playMode == MODE_CUSTOM) {
            MessageHandler.sendPlayModeCustom(1);
            return;
        }

        if (musicInfos.size() == 1) {  //音乐队列中只有一首音乐哦，重新播放
            curPos = 0;
            play(musicInfos.get(0), true);
            return;
        }


        switch (playMode) {
            case MODE_ENDLESS_LOOP:
            case MODE_LIST_LOOP_ONCE: {
                if (curMusic != null) {
                    int index = musicInfos.indexOf(curMusic);
                    if (index != -1) { //当前列表存在正在播放的中，游标执行上一首
                        // Index 0 wraps to size - 1 (3 for 4 songs); otherwise the index is index
                        // - 1.
                        curPos = (index == 0 ? musicInfos.size() : index) - 1;
                    } else {
                        curPos = 0;
                    }
                } else {
                    curPos = 0;
                }
                break;
            }
            case MODE_SINGLE:   // 单曲循环
            {
                if (isNext) { //用户手动切换上一首
                    if (curMusic == null) {
                        curPos = 0;
                    } else {
                        int index = musicInfos.indexOf(curMusic);
                        if (index != -1) {
                            curPos = (index == 0 ? musicInfos.size() : index) - 1;
                        } else {
                            curPos = 0;
                        }
                    }
                }
                break;
            }
            // The first pop drops the current song's own history entry; the second gives the one
            // before it. An empty stack throws, and an index past the end after removals is also
            // replaced by a random pick.
            case MODE_RANDOM: {// 随机播放
                try {
                    prePlaySong.pop(); //pop出当前的
                    curPos = prePlaySong.pop();
                    if (curPos >= musicInfos.size()) {
                        curPos = (int) (Math.random() * musicInfos.size());
                    }
                } catch (Exception e) {
                    curPos = (int) (Math.random() * musicInfos.size());
                }
                break;
            }
        }
        // An out-of-range curPos, such as the -1 left by stop, falls back to the first song.
        try {
            play(musicInfos.get(curPos), true);
        } catch (IndexOutOfBoundsException e) {
            play(musicInfos.get(0), true);
        }

    }

    /**
     * Ignored until prepared. SEEK_PREVIOUS_SYNC moves to the sync frame at or before the
     * requested millisecond position.
     */
    @Override
    public void seek(long seek) { //seek 毫秒数
        if (curMediaPlayer != null && isPrepared) {
            curMediaPlayer.seekTo(seek, MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }

    @Override
    public long getDuration() {  //获取当前播放的歌曲时长
        // Returns 0 while not prepared, whereas getCurPlayingTime returns -1 in the same state.
        return curMediaPlayer != null && isPrepared ? curMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurPlayingTime() {  //获取当前播放的歌曲已经运行的时间 ms
        return curMediaPlayer != null && isPrepared ? curMediaPlayer.getCurrentPosition() : -1;
    }


    //单个播放模式
    @Override
    public void setRepeatMode(int mode) {
        // Stored without a range check; see playMode for what values outside the mode constants
        // do.
        playMode = mode;
    }


    /**
     * Returns isPrepared, which is true only once onPrepared has started playback and false
     * throughout loading.
     */
    @Override
    public boolean isPreparing() {
        return isPrepared;
    }

    @Override
    public int getPlaySize() {
        return musicInfos != null ? musicInfos.size() : -1;
    }

    @Override
    public boolean isMusicLocal() {
        return curMusic != null ? curMusic.isLocal() : false;
    }


    @Override
    public int getPlayPos() {
        // Looks up curMusic with equals instead of returning curPos, so the result stays correct
        // after reorders. It is -1 when there is no current song or it is no longer queued.
        return curMusic != null && musicInfos != null ? musicInfos.indexOf(curMusic) : -1;
    }


    @Override
    public int getRepeatMode() {
        return playMode;
    }

    @Override
    public boolean isPlaying() {
        try {
            // isPlaying throws on a player in an invalid state; that case is reported and treated
            // as not playing.
            return curMediaPlayer != null && isPrepared ? curMediaPlayer.isPlaying() : false;
        } catch (Exception e) {
            MessageHandler.sendMusicOtherMsg("internal player engine has not been initialized or has been released");
            return false;
        }

    }

    @Override
    public void setVolume(float volume) {
        // Applied only while playing, so a duck on a paused player changes nothing.
        if (isPlaying())
            curMediaPlayer.setVolume(volume, volume);
    }


    /**
     * Returns the live queue, not a copy, so caller changes affect next, preSong and what gets
     * saved.
     */
    @Override
    public LinkedList<MusicInfo> getPlayingMusic() {
        return musicInfos;
    }

    @Override
    public synchronized void addMusicListToPlayList(Collection<? extends MusicInfo> collection) {
        // Appended without saving; the queue is written on the next play(list, ...), stop or
        // savePlayList call.
        musicInfos.addAll(collection);
    }

    /**
     * Removes by equals. When the playing song is removed, the player stops and no song is
     * current. For any other song the list changes and curPos follows the current song.
     */
    @Override
    public synchronized boolean removeMusic(MusicInfo minfo) {
        if (minfo == null) return false; //移除的元素为空
        if (musicInfos.size() == 0) return false; //列表为空
        // Removing the only song stops and clears everything through stop().
        if (musicInfos.size() == 1) { //列表中只有一个 直接停止播放
            if (musicInfos.contains(minfo)) {
                this.stop();
                MessageHandler.sendMusicOtherMsg("stopMediaPlayer");
                return true;
            } else return false;
        }

        int pos = musicInfos.indexOf(minfo);
        // removeElement takes an Object, so pos is boxed and the first history entry equal to that
        // index is removed, not the entry stored at position pos.
        if (pos >= 0) prePlaySong.removeElement(pos);
        //从随机播放历史纪录里移除这个元素
        if (minfo.equals(curMusic)) {
            //需要移除的是正在播放的音乐
            isStopInvoke = true;
            if (isPrepared) {
                // Stopping only a prepared player avoids calling stop on a player that is still
                // loading.
                curMediaPlayer.stop();
                MessageHandler.sendMusicOtherMsg("stopMediaPlayer");
            } else if (isInited) {
                curMediaPlayer.reset();
            }
            // With curMusic null, the next call to next or preSong starts from index 0.
            curMusic = null;
            curPos = 0;
            isPrepared = false;
            isInited = false;
            MessageHandler.sendMusicEmptyMsg();
            return musicInfos.remove(minfo);
        } else {
            if (pos >= 0 && pos < curPos) {
                curPos--;
            }
            return musicInfos.remove(minfo);
        }

    }

    /**
     * Moves the entry at oldPos to newPos and recomputes curPos from curMusic, replying "suc" or
     * an error text. For A B C D E with oldPos 1 and newPos 3, removing B gives A C D E, then
     * insertion at index 2 gives A C B D E.
     */
    @Override
    public synchronized void resetPlayList(int oldPos, int newPos) {
        if (oldPos >= 0 && newPos >= 0 && oldPos != newPos ) {
            int len = musicInfos.size();
            // oldPos equal to len passes this check but makes remove throw, and the catch replies
            // "err," with the exception message.
            if (oldPos > len) {
                MessageHandler.sendResetPlayListMsg("error,oldPos越界");
                return;
            }

            try {
                // newPos 0 moves to the front and any newPos at or beyond len moves to the end.
                if (newPos == 0) {
                    MusicInfo old = musicInfos.remove(oldPos);
                    musicInfos.addFirst(old);
                    if (curMusic != null) {
                        curPos = musicInfos.indexOf(curMusic);
                    }
                    MessageHandler.sendResetPlayListMsg("suc");
                    return;
                }

                if (newPos >= len) {
                    MusicInfo old = musicInfos.remove(oldPos);
                    musicInfos.addLast(old);
                    if (curMusic != null) {
                        curPos = musicInfos.indexOf(curMusic);
                    }
                    MessageHandler.sendResetPlayListMsg("suc");
                    return;
                }

                MusicInfo mi = musicInfos.remove(oldPos);

                // Moving forward inserts at newPos - 1 because removing oldPos shifted later
                // entries down by one.
                if (oldPos < newPos) {
                    musicInfos.add(newPos - 1, mi);
                } else {
                    musicInfos.add(newPos, mi);
                }
                if (curMusic != null) {
                    curPos = musicInfos.indexOf(curMusic);
                }

                MessageHandler.sendResetPlayListMsg("suc");
            } catch (Exception e) {
                MessageHandler.sendResetPlayListMsg("err," + e.getMessage());
            }

        } else {
            MessageHandler.sendResetPlayListMsg("error,oldPos < 0 || newPos < 0 || oldPos == newPos");
        }

    }

    /**
     * No duplicate check; a song added twice appears twice, and indexOf-based lookups then find
     * the first copy.
     */
    @Override
    public synchronized void addMusicToPlayList(MusicInfo minfo) {
        musicInfos.add(minfo);
    }

    /**
     * Stores the id for later loads and tries it on the current player at once; a player in the
     * wrong state throws, which is only logged, and the id still applies after setDataSourceImpl's
     * reset.
     */
    @Override
    public void setAudioSessionId(int sessionId) { //是否存在需要设置
        if (curMediaPlayer != null) {
            this.sessionId = sessionId;
            if (sessionId != -1) {
                try {
                    curMediaPlayer.setAudioSessionId(sessionId);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "IllegalArgumentException" + " setAudioSessionId = " + sessionId);

                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException" + " setAudioSessionId = " + sessionId);

                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * stop() clears and saves the queue before the player is released. The focus fields are
     * nulled, so later focus requests return 0; curMediaPlayer keeps the released instance.
     */
    @Override
    public void release() {
        releaseAudioFocus();
        if (curMediaPlayer != null) {
            this.stop();
            curMediaPlayer.release();
        }
        audioManager = null;
        onAudioFocusChangeListener = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneListener != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Pauses playback when a call rings or is answered, and resumes it when the line goes idle.
     */
    public class PhoneListener extends PhoneStateListener {
        private Context context;

        /**
         * Set only when this listener paused playback, so a call ending resumes only music it
         * interrupted.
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
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (IPlayImpl.this.isPlaying()) {
                            isPlaying = true;
                            // pause() sets isPauseInvoke; play() clears it again when the call
                            // ends.
                            pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Idle before any play call leaves the player alone.
                        if (isFirstStart) {
                            return;
                        }
                        if (isPlaying) {
                            isPlaying = false;
                            play();
                        }
                        break;
                }
            } catch (IllegalStateException e) {
                MessageHandler.sendMusicOtherMsg("PhoneListener IllegalStateException:" + e.getMessage());
            }

        }
    }

    private boolean setDataSourceImpl(MediaPlayer mediaPlayer ,String source) {
        try {
            Log.e(TAG, "setDataSourceImpl:" + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());
            isPrepared = false;
            isInited = false;
            mediaPlayer.reset();  //准备播放前释放资源
            Log.e(TAG, "player.reset():" + Thread.currentThread().getName() + "--" + Thread.currentThread().getId());
            mediaPlayer.setAudioStreamType(audioType);
            if (sessionId != -1) {
                mediaPlayer.setAudioSessionId(sessionId);
            }
            if (source.startsWith("content://")) {
                mediaPlayer.setDataSource(context, Uri.parse(source));
                // isInited is set before preparing so that pause and focus loss can reset a player
                // that is still preparing.
                isInited = true;
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.prepare(); //同步方法
                mediaPlayer.setOnCompletionListener(onCompletionListener);
            } else {
                mediaPlayer.setDataSource(source);
                isInited = true;
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
                mediaPlayer.prepareAsync();//异步方法
            }
            // Every accepted load pushes curPos; this is the history preSong pops in random mode.
            prePlaySong.add(curPos); //存入历史队列

            MessageHandler.sendMusicChangeMsg();
        } catch (IOException e) {
            MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "the file path is not exists", ""));
            return false;
        } catch (IllegalArgumentException e) {
            MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "cookies are provided and the installed handler is not a CookieManager", ""));
            return false;
        } catch (IllegalStateException e) {
            // The player is rebuilt and loading is retried on it, up to two times in a row; after
            // that the error is reported and false returned. The retry's own return value is
            // returned.
            e.printStackTrace();
            if (illegalCount >= 2) {
                MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "IllegalStateException:" + e.getMessage(), ""));
                illegalCount = 0;
                return false;
            } else {
                curMediaPlayer.release();
                curMediaPlayer = null;
                curMediaPlayer = new MediaPlayer();
                illegalCount++;
                return setDataSourceImpl(curMediaPlayer, source);
            }

        }

        mediaPlayer.setOnErrorListener(onErrorListener);
        // Buffering progress is only forwarded for network streams.
        if (source.startsWith("http://") || source.startsWith("https://"))
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        return true;
    }

    /**
     * Reuses one ErrorMsg, overwriting its fields before each serialization. obj carries the tag
     * callers use: "1", "2", "3", "urlEmpty" or "".
     */
    public String errorMsgToJSON(String musicID, String msg, Object obj) {
        if (errorMsg == null) {
            errorMsg = new ErrorMsg();
        }
        errorMsg.setMsg(msg);
        errorMsg.setMusicId(musicID);
        errorMsg.setObject(obj);

        return GsonUtil.bean2json(errorMsg, ErrorMsg.class);
    }

    /**
     * Same as the three-argument form plus vip. Because errorMsg is shared, this vip value stays
     * on it for later three-argument calls.
     */
    public String errorMsgToJSON(String musicID, String msg, Object obj, String vip) {
        if (errorMsg == null) {
            errorMsg = new ErrorMsg();
        }
        errorMsg.setMsg(msg);
        errorMsg.setMusicId(musicID);
        errorMsg.setObject(obj);
        errorMsg.setVip(vip);

        return GsonUtil.bean2json(errorMsg, ErrorMsg.class);
    }

    /**
     * 通过ID 获取songinfo对象 添加到主线程
     */
    private void checkMusicListenUrl(final MusicInfo musicInfo, final boolean isAdd) {

        // Online songs are refreshed from HttpClientManager before playing, passing the configured
        // picture size. Local songs skip the request and are posted straight away.
        if (!musicInfo.isLocal()) {


            HttpClientManager.findMusicInfoByid(musicInfo.getMusicId(), PlayMusicModuleInit.getInstance().getPicSize().getSize(), new ResultCallback<MusicinfoResult>() {
                @Override
                public void onStart() {
                    Log.e("stopPlay","onStart="+isStopInvoke);
                }

                @Override
                public void onSuccess(MusicinfoResult response) {
                    try {
                        Log.e("stopPlay","onSuccess="+isStopInvoke);
                        Log.e("stopPlay","picsize="+PlayMusicModuleInit.getInstance().getPicSize().getSize());
                        // A stop or pause that came while the request was in flight cancels this
                        // play.
                        if (isStopInvoke) {
                            return;
                        }
                        if(isPauseInvoke) {
                            return;
                        }
                        // An empty listen URL is reported twice, as a play error tagged "1" and as
                        // a vip message carrying getVIP(), and nothing is played.
                        if (TextUtils.isEmpty(response.getMusicInfo().getListenUrl())) {
                            MessageHandler.sendMusicErrorMsg(errorMsgToJSON(response.getMusicInfo() != null ? response.getMusicInfo().getMusicId() : "", "get play url failed,missing permissions;", "1"));
                            MessageHandler.sendVipCodeMsg(errorMsgToJSON(response.getMusicInfo() != null ? response.getMusicInfo().getMusicId() : "", "get play url failed,vip info;", "1", response.getMusicInfo().getVIP()));
                            return;
                        }


                        // Copies the fetched fields onto the object that was passed in, which may
                        // be the very entry held in musicInfos, so the queued song is updated in
                        // place.
                        MusicInfo tempA = response.getMusicInfo();

                        /*********
                         * 处理一次，更新musicinfo的主要数据
                         ***********/
                        musicInfo.setListenUrl(tempA.getListenUrl());
                        musicInfo.setIsCollection(tempA.getIsCollection());
                        musicInfo.setBmp(tempA.getBmp());
                        musicInfo.setHqListenUrl(tempA.getHqListenUrl());
                        musicInfo.setIsCpAuth(tempA.getIsCpAuth());
                        musicInfo.setLanguage(tempA.getLanguage());
                        musicInfo.setLength(tempA.getLength());
                        musicInfo.setLrcUrl(tempA.getLrcUrl());
                        musicInfo.setLyricAuthorName(tempA.getLyricAuthorName());
                        musicInfo.setPicUrl(tempA.getPicUrl());
                        musicInfo.setSongAuthorName(tempA.getSongAuthorName());
                        musicInfo.setSqListenUrl(tempA.getSqListenUrl());
                        musicInfo.setMusicName(tempA.getMusicName());
                        musicInfo.setAlbumNames(tempA.getAlbumNames());
                        musicInfo.setIsUserCollection(tempA.getIsUserCollection());

                        // Removes any earlier pending play so only the newest request runs.
                        if (playRunable != null) PlayMsgCenter.getInstance().remove(playRunable);
                        playRunable =  new Runnable() {
                            @Override
                            public void run() {
                                playOneMusic( musicInfo, isAdd);
                            }
                        };

                        // After a fast click the start waits 800 ms, so a following request can
                        // still remove it.
                        if (ClickUtil.isFastClick()) {
                            PlayMsgCenter.getInstance().postDelay(playRunable, 800L);
                        } else {
                            PlayMsgCenter.getInstance().post(playRunable);
                        }
                        Log.e("IPlayImpl","checkMusicListenUrl"+Thread.currentThread().getName()+"--"+Thread.currentThread().getId());


                    } catch (NullPointerException e) {
                        // A null response or a null song inside it ends up here and is reported
                        // with tag "2".
                        MessageHandler.sendMusicErrorMsg(errorMsgToJSON(musicInfo != null ? musicInfo.getMusicId() : "", "get play url failed,use copyrightid get the play url;", "2"));
                    }
                }



                @Override
                public void onFailed(String code, String info) {
                    // A failed request is reported with tag "3"; the queue does not advance.
                    MessageHandler.sendMusicErrorMsg(errorMsgToJSON(musicInfo != null ? musicInfo.getMusicId() : "", "get play url failed! code:" + code + ";failedInfo:" + info, "3"));
                }


                @Override
                public void onFinish() {

                }
            });
        } else {
            // Same single-pending-job rule as the online path, without the fast-click delay.
            if (playRunable != null) PlayMsgCenter.getInstance().remove(playRunable);
            playRunable =  new Runnable() {
                @Override
                public void run() {
                    playOneMusic( musicInfo, isAdd);
                }
            };


            PlayMsgCenter.getInstance().post(playRunable);




        }
    }

    /**
     * Runs from PlayMsgCenter. It fixes the queue position, chooses the source, takes focus and
     * loads. On a load failure it calls next(false) while playErrCount is below the queue size:
     * with 3 songs, three failures raise it to 3, and the fourth resets it to 0 and sends one
     * final error.
     */
    private void playOneMusic(MusicInfo musicInfo, boolean isAdd) {

        // isAdd keeps the queue and appends the song only if no equal entry exists; otherwise the
        // queue becomes this single song at index 0.
        if (isAdd) {
            int pos = musicInfos.indexOf(musicInfo);
            if (pos == -1) {
                musicInfos.add(musicInfo);
                pos = musicInfos.size() - 1;
            }
            curPos = pos;
        } else {
            musicInfos.clear();
            musicInfos.add(musicInfo);
            curPos = 0;
        }
        curMusic = musicInfo;

        String url = "";

        /********* 开始播放
         * 播放源优先级： 本地>在线
         *
         * 在线播放音质：按用户设置的音质加载，当前歌曲没有该音质时逐级降低
         * 无损：无损->高品质->普通
         * 高品质：高品质->普通
         * 普通音质，播放本对象默认listenurl的音质
         ********/


        if (!TextUtils.isEmpty(curMusic.getLocalPath())) {
            url = curMusic.getLocalPath();  //本地音源，只要不为空，肯定在本地
        } else {
            // A non-empty local path is used as is. Online songs take the first non-empty URL down
            // the chain for the user's tone setting, and the quality actually used is recorded
            // through setCurPlayMusicToneQuality.
            PlayMusicClient.ToneQuality userTone = PlayMusicModuleInit.getInstance().getUserSetToneQuality();
            switch (userTone) {
                case HQ: {
                    if (!TextUtils.isEmpty(curMusic.getHqListenUrl())) {
                        url = curMusic.getHqListenUrl();
                        PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.HQ);
                    } else {
                        //高品质 -> 普通
                        url = curMusic.getListenUrl();
                        PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.NORMAL);
                    }
                    break;
                }
                case SQ: {
                    if (!TextUtils.isEmpty(curMusic.getSqListenUrl())) {
                        url = curMusic.getSqListenUrl();
                        PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.SQ);
                    } else if (!TextUtils.isEmpty(curMusic.getHqListenUrl())) { //无损-> 高品质
                        url = curMusic.getHqListenUrl();
                        PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.HQ);
                    } else {//无损->普通
                        url = curMusic.getListenUrl();
                        PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.NORMAL);
                    }
                    break;
                }
                case NORMAL: { // 普通
                    url = curMusic.getListenUrl();
                    PlayMusicModuleInit.getInstance().setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality.NORMAL);
                    break;
                }
            }
            // An empty URL stops here with the tone name in the message; the queue does not
            // advance.
            if (TextUtils.isEmpty(url)) { //url为空，埋点统计
                MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic.getMusicId(), userTone.toString(), "urlEmpty"));
                return;
            }

        }


        // Focus is taken before loading; if refused, the song is not loaded and nothing is
        // reported.
        if (isListening && !isGetFouces) { //是否进行音频焦点控制 true 音频焦点控制
            isGetFouces = requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (!isGetFouces) {
                Log.e(TAG, "playOneMusic() isGetFouces = " + isGetFouces);
                return;
            }

        }

        // Checked again because a stop or pause may have arrived during the fetch or the posting
        // delay.
        if(isStopInvoke){
            return;
        }
        if(isPauseInvoke) {
            return;
        }
        // playErrCount is compared with the queue size so that a queue in which every source fails
        // does not call next forever.
        if (!setDataSourceImpl(curMediaPlayer,url)) {  //执行下一首
            if (playErrCount < musicInfos.size()) {
                playErrCount++;
                next(false);
            } else {
                playErrCount = 0;
                MessageHandler.sendMusicErrorMsg(errorMsgToJSON(curMusic != null ? curMusic.getMusicId() : "", "play err , please check media source", ""));
            }
        }
    }

    /**
     * Uploads the span from mStartPlayTime to now, for online songs only. Example: a song started
     * at 1,000,000 ms and finished at 1,200,000 ms gives 200,000 ms, inside the 5 s to 24 h
     * window, so it is uploaded if the previous call was before 1,195,000 ms.
     */
    private void reportInfo(MusicInfo info) {
        if (info == null || info.isLocal()) { // 本地及线上没获取到音乐 不上报
            return;
        }
        long currentTime = System.currentTimeMillis();
        long msec = currentTime - mStartPlayTime;
        // All three conditions must hold: over 5 s since the last call, and a span over 5 s and
        // under 24 h.
        if (currentTime - mLastUploadTime > minTime && msec > minTime && msec < maxTime) {
            UploadManager.uploadMusicPlayInfo(info.getMusicId(), "", "", mStartPlayTime, currentTime);
        }

        // Updated on every call that passes the null and local check, even without an upload, so
        // calls less than 5 s apart upload at most once.
        mLastUploadTime = currentTime;
    }


}
