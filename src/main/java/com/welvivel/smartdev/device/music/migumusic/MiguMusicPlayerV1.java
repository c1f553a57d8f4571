/*
 * Singleton adapter that drives PlayMusicClient for MusicInfo items through the IMusicPlayer
 * interface. Each direct player call first asks MiguMusic.getInstance().isReadyForPlayAction().
 * When that is false it logs an error and does nothing, and getters return 0, false or null
 * instead of a player value. The list methods (playRandom, playPrevious, playNext, playWhich,
 * playFirst, playLast) pick an index in a caller-supplied list, mostly accepting only items whose
 * isCpAuth parses to 1. They report the choice to the callback as a GeneralMusicInfo from
 * MiguMusicConverter, then hand list, item and index to the three-argument play. The only state
 * held here is the list-source tag.
 */
package com.welvivel.smartdev.device.music.migumusic;

import android.content.Context;

import com.welvivel.cordova.common.bean.music.api.IMusicPlayer;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.music.migumusic.converter.MiguMusicConverter;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.player.sdk.PlayMusicClient;

import java.util.LinkedList;
import java.util.Random;

public class MiguMusicPlayerV1 implements IMusicPlayer<MusicInfo> {
    /**
     * Created lazily by getInstance and never replaced once set.
     */
    private static MiguMusicPlayerV1 miguMusicPlayer = null;

    /**
     * Starts as DEVICE_MUSIC_LIST_SOURCE_UNKNOWN and changes only through the setter; nothing in
     * this class reads it.
     */
    private GeneralMusicConstant.DeviceMusicListSource playingDeviceMusicListSource = GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN;
    /**
     * get a singleton instance of music player client.
     *
     * @return
     */
    public static synchronized MiguMusicPlayerV1 getInstance(){
        // The method is synchronized, so concurrent first calls build only one instance.
        if(null == miguMusicPlayer){
            miguMusicPlayer = new MiguMusicPlayerV1();
        }
        return miguMusicPlayer;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MiguMusicPlayerV1(){

    }

    /**
     * Plays the specified music list.
     * If other music is playing, it will stop the current music playback,
     * jump to the specified position, and start playing the specified music.
     *
     * @param musicList to be played music list
     * @param playmusic specified music at specified position to be played
     * @param playPos   the position of music to be played
     */
    @Override
    public void play(LinkedList<MusicInfo> musicList, MusicInfo playmusic, int playPos){
        AAACommonLogger.getLogger().debug("播放歌曲 111: {}", MiguMusic.getInstance().isReadyForPlayAction());

        // This readiness gate repeats in every direct player call below; when it fails the call is
        // dropped, not queued, so it must be repeated once the client is ready.
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            AAACommonLogger.getLogger().debug("播放歌曲: {}", playmusic);
            // The list, item and index go through unchanged; nothing here checks that playmusic
            // sits at playPos in musicList.
            PlayMusicClient.getInstance().play(musicList, playmusic, playPos);
        }else{
            AAACommonLogger.getLogger().error("添加播放列表，并播放对应歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    /**
     * Add the specified music to the music list and play it.
     *
     * @param playMusic    the specified music will be played
     * @param isCompletely whether add the music to playlist and play it immediately
     */
    @Override
    public void play(MusicInfo playMusic, boolean isCompletely){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            // isCompletely is forwarded as is; its effect is decided by PlayMusicClient.
            PlayMusicClient.getInstance().play(playMusic, isCompletely);
        }else{
            AAACommonLogger.getLogger().error("播放单首歌曲 - 咪咕音乐播放客户端还未初始化！- 2");
        }
    }

    /**
     * Play or Continue playing the music.
     */
    @Override
    public void play(){
        // Resumes whatever PlayMusicClient has loaded; this class keeps no playlist of its own.
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().play();
        }else{
            AAACommonLogger.getLogger().error("继续播放当前歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Stops the music.
     */
    @Override
    public void stop(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().stop();
        }else{
            AAACommonLogger.getLogger().error("停止播放歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Pauses the music.
     */
    @Override
    public void pause(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().pause();
        }else{
            AAACommonLogger.getLogger().error("暂停正在播放的歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Play the previous music.
     *
     * @param completely Whether to skip the current music and start playing the previous song
     */
    @Override
    public void playPre(boolean completely){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().preSong(completely);
        }else{
            AAACommonLogger.getLogger().error("播放列表中的上一首歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Play next music.
     *
     * @param completely Whether to skip the current music and start playing the next song
     */
    @Override
    public void playNext(boolean completely){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().next(completely);
        }else{
            AAACommonLogger.getLogger().error("播放列表中的下一首歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Get the playing music list.
     *
     * @return the playing music list
     */
    @Override
    public LinkedList<MusicInfo> getPlayingMusic(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().getPlayingMusic();
        }else{
            AAACommonLogger.getLogger().error("获取当前播放器中的播放列表 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        // Reached only when the client is not ready: null rather than an empty list, so callers
        // must check before iterating.
        return null;
    }

    /**
     * Get the current playing time.
     *
     * @return the current playing time
     */
    @Override
    public long getCurPlayingTime(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().getCurPlayingTime();
        }else{
            AAACommonLogger.getLogger().error("获取当前歌曲当前播放时长 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        // Returns 0 when not ready, so a zero result may just mean the client is not ready.
        return 0;
    }


    /**
     * Get the duration of the current playing music.
     *
     * @return the duration of the current playing music.
     */
    @Override
    public long getDuration(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().getDuration();
        }else{
            AAACommonLogger.getLogger().error("获取当前歌曲持续时长 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        return 0;
    }

    /**
     * Set Repeat mode of the player.
     *
     * @param mode
     */
    @Override
    public void setRepeatMode(int mode){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            // mode is forwarded without any range check here.
            PlayMusicClient.getInstance().setRepeatMode(mode);
        }else{
            AAACommonLogger.getLogger().error("设置播放模式 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Get the repeat mode of the player.
     *
     * @return the repeat mode
     */
    @Override
    public int getRepeatMode(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().getRepeatMode();
        }else{
            AAACommonLogger.getLogger().error("获取当前播放器的播放模式 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        return 0;
    }


    /**
     * Get, whether it is playing music
     *
     * @return whether it is playing music
     */
    @Override
    public boolean isPlaying(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().isPlaying();
        }else{
            AAACommonLogger.getLogger().error("获取当前是否在播放歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        // Returns false when not ready, so a client that is not ready reads as not playing.
        return false;
    }


    /**
     * Get, whether the music is preparing
     *
     * @return whether the music is in preparing
     */
    @Override
    public boolean isPreparing(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().isPreparing();
        }else{
            AAACommonLogger.getLogger().error("获取当前待播放歌曲是否在缓冲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        return false;
    }

    /**
     * Get the position of the current music in the playing list.
     *
     * @return the position of the current music in the playing list.
     */
    @Override
    public int getPlayPos(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().getPlayPos();
        }else{
            AAACommonLogger.getLogger().error("获取当前播放歌曲在播放列表中的位置 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        // Not ready yields 0, which playPrevious reads as the first position and so does nothing,
        // while playNext instead walks forward from index 0.
        return 0;
    }

    /**
     * Seeks to specified time position.
     *
     * @param position the position to seek to.
     */
    @Override
    public void seek(int position){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            PlayMusicClient.getInstance().seek(position);
        }else{
            AAACommonLogger.getLogger().error("设置播放进度 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Get, whether the current playing music is a local music.
     *
     * @return if the current playing music is a local music,true will be returned,false will be returned.
     */
    @Override
    public boolean isMusicLocal(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            return PlayMusicClient.getInstance().isMusicLocal();
        }else{
            AAACommonLogger.getLogger().error("当前播放歌曲是否为本地歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
        return false;
    }

    /**
     * Remove the specified Music in the playing list.
     *
     * @param delMusic to be removed music.
     */
    @Override
    public void removeMusic(MusicInfo delMusic){
        if(MiguMusic.getInstance().isReadyForPlayAction()){

            // Removal is delegated per item; matching delMusic against the list is left to
            // PlayMusicClient.
            PlayMusicClient.getInstance().removeMusic(delMusic);
        }else{
            AAACommonLogger.getLogger().error("移除指定歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Removes the all musics in the playing list.
     */
    @Override
    public void removeAllMusics(){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            // getPlayingMusic checks readiness again, and the returned list is emptied one entry
            // at a time through removeMusic.
            LinkedList<MusicInfo> list = getPlayingMusic();
            for(MusicInfo musicInfo : list){
                PlayMusicClient.getInstance().removeMusic(musicInfo);
            }
        }else{
            AAACommonLogger.getLogger().error("移除播放列表中所有歌曲 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * Sets the player volume level.
     *
     * @param volume the volume level.
     */
    @Override
    public void setVolume(float volume){
        if(MiguMusic.getInstance().isReadyForPlayAction()){
            // The volume is passed through without clamping here.
            PlayMusicClient.getInstance().setVolume(volume);
        }else{
            AAACommonLogger.getLogger().error("设置播放音量 - 咪咕音乐播放客户端还未初始化！- 3");
        }
    }

    /**
     * play a random咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param callback
     */
    @Override
    public void playRandom(Context context, LinkedList<MusicInfo> miguMusicInfoList, MusicPlayCallback callback){
        // Null or empty lists are ignored without a callback. Unlike the other list methods, the
        // picked item's isCpAuth is only logged, never checked.
        if((null != miguMusicInfoList) && (!miguMusicInfoList.isEmpty())){
            Random random = new Random();
            // Uniform over every index: for a list of 5, nextInt(5) yields 0 to 4.
            int index = random.nextInt(miguMusicInfoList.size());
            MusicInfo currentMusic = miguMusicInfoList.get(index);
            AAACommonLogger.getLogger().debug("随机播放咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP(), currentMusic.getIsCpAuth());
            if(null != callback){
                // The success callback fires before play is called, and fires even if play then
                // only logs that the client is not ready.
                callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
            }
            play(miguMusicInfoList, currentMusic, index);
        }
    }

    /**
     * play previous咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param callback
     */
    @Override
    public void playPrevious(Context context, LinkedList<MusicInfo> miguMusicInfoList, MusicPlayCallback callback){
        // Returns at once when the player is already at index 0, which includes the not-ready case
        // where getPlayPos gives 0.
        if(null == miguMusicInfoList || miguMusicInfoList.isEmpty() || getPlayPos() == 0){
            return;
        }
        MusicInfo currentMusic;
        // The player's position is used as an index into the given list, so that list is expected
        // to match the player's current list in order.
        int playPos = getPlayPos();
        // Walks backward to the nearest item whose isCpAuth is non-null and parses to 1;
        // Integer.parseInt throws NumberFormatException on a non-numeric value. Example: at
        // position 3 with items 2 and 1 marked "0" and item 0 marked "1", item 0 is played. If
        // none qualifies, the method returns with no callback.
        while(true){
            playPos--;
            if(playPos < 0){
                return;
            }
            currentMusic = miguMusicInfoList.get(playPos);
            if(currentMusic.getIsCpAuth() != null && Integer.parseInt(currentMusic.getIsCpAuth()) == 1){
                break;
            }
        }
        AAACommonLogger.getLogger().debug("播放上一首咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP(), currentMusic.getIsCpAuth());
        if(null != callback){
            // As in playRandom, success is reported before play runs.
            callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
        }
        play(miguMusicInfoList, currentMusic, playPos);
    }

    /**
     * play next咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param callback
     */
    @Override
    public void playNext(Context context, LinkedList<MusicInfo> miguMusicInfoList, MusicPlayCallback callback){
        if((null == miguMusicInfoList) || miguMusicInfoList.isEmpty()){
            return;
        }
        MusicInfo currentMusic;
        // Index of the last item; if the player is already there, there is no next item to move
        // to.
        int max = miguMusicInfoList.size() - 1;
        if(getPlayPos() == max){
            return;
        }
        int playPos = getPlayPos();
        // Same search as playPrevious but forward: with 4 items at position 1, item 2 marked "0"
        // and item 3 marked "1", playPos ends at 3, and running past max returns silently.
        while(true){
            playPos++;
            if(playPos <= max){
                currentMusic = miguMusicInfoList.get(playPos);
                // Unauthorised items, including those with a null isCpAuth, are skipped by
                // continuing the loop.
                if(!(currentMusic.getIsCpAuth() != null && Integer.parseInt(currentMusic.getIsCpAuth()) == 1)){
                    continue;
                }
            }else{
                return;
            }
            // Reached only with an authorised item at a playPos within range.
            break;
        }
        AAACommonLogger.getLogger().debug("播放下一首咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP(),
                currentMusic.getIsCpAuth());
        if(null != callback){
            callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
        }
        play(miguMusicInfoList, currentMusic, playPos);
    }

    /**
     * play certain咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param playPos
     * @param callback
     */
    @Override
    public void playWhich(Context context, LinkedList<MusicInfo> miguMusicInfoList, int playPos, MusicPlayCallback callback){
        if(null == miguMusicInfoList || miguMusicInfoList.isEmpty()){
            return;
        }
        // Out-of-range positions are clamped rather than rejected: for 3 items, -2 becomes 0 and 7
        // becomes 2.
        if(playPos <= 0){
            playPos = 0;
        }
        if(playPos >= miguMusicInfoList.size() - 1){
            playPos = miguMusicInfoList.size() - 1;
        }
        // After clamping, get cannot go out of bounds because the list is non-empty.
        MusicInfo currentMusic = miguMusicInfoList.get(playPos);
        AAACommonLogger.getLogger().debug("播放指定咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP(), currentMusic.getIsCpAuth
                ());
        // Only the chosen item is tested; an unauthorised one is reported through onMusicPlayFail
        // and nothing is played, with no search for a neighbour.
        if(currentMusic.getIsCpAuth() != null && Integer.parseInt(currentMusic.getIsCpAuth()) == 1){
            if(null != callback){
                callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
            }
            play(miguMusicInfoList, currentMusic, playPos);
        }else{
            if(null != callback){
                // The fail callback still receives the converted item that was refused.
                callback.onMusicPlayFail(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
            }
        }
    }

    /**
     * play first咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param callback
     */
    @Override
    public void playFirst(Context context, LinkedList<MusicInfo> miguMusicInfoList, MusicPlayCallback callback){
        if(null == miguMusicInfoList || miguMusicInfoList.isEmpty()){
            return;
        }
        MusicInfo currentMusic;
        // Scans forward from index 0 for the first item whose isCpAuth parses to 1; if none does,
        // the method returns without any callback.
        int playPos = 0;
        while(true){
            if(playPos < miguMusicInfoList.size()){
                currentMusic = miguMusicInfoList.get(playPos);
                if(!(currentMusic.getIsCpAuth() != null && Integer.parseInt(currentMusic.getIsCpAuth()) == 1)){
                    playPos++;
                }else{
                    break;
                }
            }else{
                return;
            }
        }
        AAACommonLogger.getLogger().debug("查找并播放 播放咪咕音乐 {} 的歌曲 {}, VIP: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP());
        if(null != callback){
            callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
        }
        // playPos here is the index of the first authorised item, not necessarily 0.
        play(miguMusicInfoList, currentMusic, playPos);
    }

    /**
     * play last咪咕音乐 from咪咕音乐list
     *
     * @param context
     * @param miguMusicInfoList
     * @param callback
     */
    @Override
    public void playLast(Context context, LinkedList<MusicInfo> miguMusicInfoList, MusicPlayCallback callback){
        if((null == miguMusicInfoList) || miguMusicInfoList.isEmpty()){
            return;
        }
        // Only the final item is tested, with no backward search; if it is not authorised, the
        // fail callback is used, as in playWhich.
        int playPos = miguMusicInfoList.size() - 1;
        MusicInfo currentMusic = miguMusicInfoList.get(playPos);
        AAACommonLogger.getLogger().debug("播放最后一首咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", currentMusic.getSingerName(), currentMusic.getMusicName(), currentMusic.getVIP(),
                currentMusic.getIsCpAuth());
        if(currentMusic.getIsCpAuth() != null && Integer.parseInt(currentMusic.getIsCpAuth()) == 1){
            if(null != callback){
                callback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
            }
            play(miguMusicInfoList, currentMusic, playPos);
        }else{
            if(null != callback){
                callback.onMusicPlayFail(context, MiguMusicConverter.convertToGeneralMusicInfo(currentMusic));
            }
        }
    }

    /**
     * Returns the tag last passed to the setter, or the UNKNOWN value if it was never set.
     */
    public GeneralMusicConstant.DeviceMusicListSource getPlayingDeviceMusicListSource() {
        return playingDeviceMusicListSource;
    }

    /**
     * Any value, including null, is stored as given.
     */
    public void setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource playingDeviceMusicListSource) {
        this.playingDeviceMusicListSource = playingDeviceMusicListSource;
    }
}
