/*
 * Stand-in for the vendor music app on the device, written from what the program's SDK part (RemoteMusicOptionImp,
 * RemoteMusicUpdateInfoService) asks of it and hears from it. It is the service the program binds by the action
 * com.cyratra.music.api_RemoteMusicOptionServer (IRemoteMusicOptionServer): it keeps each area's volume, source,
 * play state and modes, answers the getters from them, and records every call it gets (the RS485 frames the program
 * writes to the bus among them). Bound to the program's RemoteMusicUpdateInfoService ({@link #connect}), it reports
 * as the app does: play status changes (also when a call starts or stops play), data read from the RS485 bus and
 * key events, each on a thread of its own as binder calls arrive.
 */
package standin.vendor;

import android.os.IBinder;
import android.os.RemoteException;

import com.cyratra.music.CustomKeyEvent;
import com.cyratra.music.IRemoteMusicOptionServer;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.RemoteMusicUpdateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VendorMusicApp extends IRemoteMusicOptionServer.Stub {
    public static final int MAX_VOLUME = 15;

    /** Every call the program made, as "name arg arg ...", in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The hex frames the program wrote to the RS485 bus, in order. */
    public final List<String> rs485Out = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Integer> volume = new ConcurrentHashMap<>(), source = new ConcurrentHashMap<>(),
            eqMode = new ConcurrentHashMap<>(), playMode = new ConcurrentHashMap<>();
    public final Map<Integer, Boolean> playing = new ConcurrentHashMap<>();
    public volatile String launcherUrl, btName;
    public volatile int areaControl;
    private final String deviceImi;
    private final ExecutorService binderThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vendor-music-binder");
        t.setDaemon(true);
        return t;
    });
    private volatile RemoteMusicUpdateInfo program;

    public VendorMusicApp(String deviceImi) {
        this.deviceImi = deviceImi;
    }

    /** Takes the binder of the program's RemoteMusicUpdateInfoService, as the app gets it when it binds it. */
    public void connect(IBinder updateInfoService) {
        program = RemoteMusicUpdateInfo.Stub.asInterface(updateInfoService);
    }

    /** Reports a play status change to the program. */
    public Future<Void> playStatus(boolean isPlay, String name, int area) {
        playing.put(area, isPlay);
        return report(() -> {
            program.onPlayStatusChanged(isPlay, name, area);
            return null;
        });
    }

    /** Hands the program data read from the RS485 bus, as a hex string. */
    public Future<Void> rs485(String hex) {
        return report(() -> {
            program.onRs485DataListener(hex);
            return null;
        });
    }

    /** Reports a key event (e.g. CustomKeyEvent.KEY_CODE_RESET, ACTION_KEY_DOWN); the program's answer comes back. */
    public Future<Boolean> key(int keyCode, int action) {
        CustomKeyEvent event = new CustomKeyEvent();
        event.setKeyCode(keyCode);
        event.setAction(action);
        event.setDesc("key " + keyCode);
        return report(() -> program.onKeyEvent(event));
    }

    /** Reports a source change. */
    public Future<Void> musicSource(int area, int src) {
        source.put(area, src);
        return report(() -> {
            program.onMusicSourceChanged(area, src);
            return null;
        });
    }

    private <T> Future<T> report(Callable<T> call) {
        if (program == null) throw new IllegalStateException("the program's RemoteMusicUpdateInfoService is not bound");
        return binderThread.submit(call);
    }

    private void call(String name, Object... args) {
        StringBuilder s = new StringBuilder(name);
        for (Object a : args) s.append(' ').append(a);
        calls.add(s.toString());
        System.out.println("[vendor music app] " + s);
    }

    private void setPlaying(int area, boolean isPlay) {
        call(isPlay ? "play" : "pause", area);
        if (!Boolean.valueOf(isPlay).equals(playing.put(area, isPlay)) && program != null) playStatus(isPlay, "", area);
    }

    @Override
    public void play(int area) {
        setPlaying(area, true);
    }

    @Override
    public void pause(int area) {
        setPlaying(area, false);
    }

    @Override
    public void next(int area) {
        call("next", area);
    }

    @Override
    public void previous(int area) {
        call("previous", area);
    }

    @Override
    public void playAndPause(int area) {
        setPlaying(area, !playing.getOrDefault(area, false));
    }

    @Override
    public void playByIndex(int index, int area) {
        call("playByIndex", index, area);
    }

    @Override
    public void playByPath(String path, int area) {
        call("playByPath", path, area);
    }

    @Override
    public void playByMusicId(int musicId, int area) {
        call("playByMusicId", musicId, area);
    }

    @Override
    public void doSwitchSource(int sourceId, int area) {
        call("doSwitchSource", sourceId, area);
        source.put(area, sourceId);
    }

    @Override
    public void reset(int area) {
        call("reset", area);
    }

    @Override
    public void setFavourite() {
        call("setFavourite");
    }

    @Override
    public void cancelFavourite() {
        call("cancelFavourite");
    }

    @Override
    public void setEQMode(int mode, int area) {
        call("setEQMode", mode, area);
        eqMode.put(area, mode);
    }

    @Override
    public void setPlayMode(int mode, int area) {
        call("setPlayMode", mode, area);
        playMode.put(area, mode);
    }

    @Override
    public void setVolume(int v, int area) {
        call("setVolume", v, area);
        volume.put(area, Math.max(0, Math.min(MAX_VOLUME, v)));
    }

    @Override
    public void seek(int seek, int area) {
        call("seek", seek, area);
    }

    @Override
    public void openMute(int area) {
        call("openMute", area);
    }

    @Override
    public void cancelMute(int area) {
        call("cancelMute", area);
    }

    @Override
    public void download() {
        call("download");
    }

    @Override
    public void shutDown() {
        call("shutDown");
    }

    @Override
    public void playCustomMusic(String title, String path, int area) {
        call("playCustomMusic", title, path, area);
    }

    @Override
    public void playRandomMusic(int area) {
        call("playRandomMusic", area);
    }

    @Override
    public void playFavouriteMusic(int area) {
        call("playFavouriteMusic", area);
    }

    @Override
    public void playLocalMusic(int area) {
        call("playLocalMusic", area);
    }

    @Override
    public void playXMLYMusic(String albumId, String trackId, String category, String imageUrl, String sourceUrl, String sourceContent, int area) {
        call("playXMLYMusic", albumId, trackId, category, imageUrl, sourceUrl, sourceContent, area);
    }

    @Override
    public void playRandomXMLY(int area) {
        call("playRandomXMLY", area);
    }

    @Override
    public void backHome() {
        call("backHome");
    }

    @Override
    public void openBluetooth(int area) {
        call("openBluetooth", area);
    }

    @Override
    public void closeBluetooth(int area) {
        call("closeBluetooth", area);
    }

    @Override
    public void openSettings() {
        call("openSettings");
    }

    @Override
    public void openAUX(int area) {
        call("openAUX", area);
    }

    @Override
    public void closeAUX(int area) {
        call("closeAUX", area);
    }

    @Override
    public boolean getPlayState(int area) {
        return playing.getOrDefault(area, false);
    }

    @Override
    public int getMusicSource(int area) {
        return source.getOrDefault(area, 0);
    }

    @Override
    public int getEQMode(int area) {
        return eqMode.getOrDefault(area, 0);
    }

    @Override
    public int getPlayMode(int area) {
        return playMode.getOrDefault(area, 0);
    }

    @Override
    public int getVolume(int area) {
        return volume.getOrDefault(area, MAX_VOLUME / 2);
    }

    @Override
    public int getMaxVolume(int area) {
        return MAX_VOLUME;
    }

    @Override
    public String getMusicList(int type) {
        return "[]";
    }

    @Override
    public void rs485Write(String paras) {
        call("rs485Write", paras);
        rs485Out.add(paras);
    }

    @Override
    public void setLauncherUrl(String url) {
        call("setLauncherUrl", url);
        launcherUrl = url;
    }

    @Override
    public void update() {
        call("update");
    }

    @Override
    public String getDeviceImi() {
        return deviceImi;
    }

    @Override
    public void areaControl(int area) {
        call("areaControl", area);
        areaControl = area;
    }

    @Override
    public void playMusicId(int songId, int musicSource) {
        call("playMusicId", songId, musicSource);
    }

    @Override
    public int getAreaControl() {
        return areaControl;
    }

    @Override
    public PlayMusicInfo getPlayMusicInfo(int area) {
        PlayMusicInfo info = new PlayMusicInfo();
        info.setIsPlay(getPlayState(area) ? 1 : 0);
        info.setCurrentVolume(getVolume(area));
        info.setMaxVolume(MAX_VOLUME);
        info.setMusicSource(getMusicSource(area));
        info.setPlayMode(getPlayMode(area));
        info.setEQMode(getEQMode(area));
        return info;
    }

    @Override
    public void setBtName(String name) {
        call("setBtName", name);
        btName = name;
    }

    /** The calls whose name is one of the given, in order. */
    public List<String> calls(String... names) {
        List<String> found = new ArrayList<>();
        synchronized (calls) {
            for (String c : calls) if (Arrays.asList(names).contains(c.split(" ", 2)[0])) found.add(c);
        }
        return found;
    }
}
