/*
 * Stand-in for the vendor voice app on the device, written from what the program's SDK part (VoiceControlImp,
 * VoiceService, VoiceControlService) asks of it and hears from it. It is the service the program binds by the action
 * com.youzhaun.duivoice (DUIVoiceControl): it keeps the wake-up switch, the main wake-up words and the DDS strings
 * it is given, records every call and what it is told to speak, and takes a text sent with DDS_CONTROL_SEND_TEXT as
 * if the user had said it. Bound to the program's VoiceControlService ({@link #connect}), it reports as the app does
 * (DUIVoiceOpenApiService): wake-up, recognized speech (onTTSResult tag 0, the program's answer coming back), the
 * assistant's own reply (tag 1) and voice status, each on a thread of its own as binder calls arrive.
 */
package standin.vendor;

import android.os.IBinder;

import com.cyratra.yz_duivoice.DUIVoiceControl;
import com.cyratra.yz_duivoice.DUIVoiceOpenApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VendorVoiceApp extends DUIVoiceControl.Stub {
    public static final String SEND_TEXT = "DDS_CONTROL_SEND_TEXT";
    static final int RECOGNIZED = 0, REPLY = 1;

    /** Every call the program made, as "name arg arg ...", in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** What the program asked the app to speak, in order. */
    public final List<String> spoken = Collections.synchronizedList(new ArrayList<>());
    /** What the program answered to each recognized text, in order ("text -> true|false"). */
    public final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> ddsStrings = new ConcurrentHashMap<>();
    public final List<String> wakeupWords = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean wakeUpOn = true;
    private final ExecutorService binderThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vendor-voice-binder");
        t.setDaemon(true);
        return t;
    });
    private volatile DUIVoiceOpenApiService program;

    /** Takes the binder of the program's VoiceControlService, as the app gets it when it binds it. */
    public void connect(IBinder voiceControlService) {
        program = DUIVoiceOpenApiService.Stub.asInterface(voiceControlService);
    }

    public Future<Void> wakeUp() {
        return report(() -> {
            program.onWakeUp();
            return null;
        });
    }

    /** The user's speech, recognized: the program answers whether it handled it (e.g. the host executed it). */
    public Future<Boolean> recognized(String text) {
        return report(() -> {
            boolean handled = program.onTTSResult(RECOGNIZED, text);
            answers.add(text + " -> " + handled);
            return handled;
        });
    }

    /** The assistant's own reply text. */
    public Future<Boolean> reply(String text) {
        return report(() -> program.onTTSResult(REPLY, text));
    }

    public Future<Void> status(String json) {
        return report(() -> {
            program.VoiceStatus(json);
            return null;
        });
    }

    private <T> Future<T> report(Callable<T> call) {
        if (program == null) throw new IllegalStateException("the program's VoiceControlService is not bound");
        return binderThread.submit(call);
    }

    private void call(String name, Object... args) {
        StringBuilder s = new StringBuilder(name);
        for (Object a : args) s.append(' ').append(a);
        calls.add(s.toString());
        System.out.println("[vendor voice app] " + s);
    }

    @Override
    public void speak(String text, String key) {
        call("speak", text, key);
        spoken.add(text);
    }

    @Override
    public void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName, String musicId, String musicName, String art, String artName, String imgurl) {
        call("feedbackNativeMusicApiResult", canOnx, albumId, albumName, musicId, musicName, art, artName, imgurl);
    }

    @Override
    public void setWakeUp(boolean switchOn, boolean needKws) {
        call("setWakeUp", switchOn, needKws);
        wakeUpOn = switchOn;
    }

    @Override
    public void addMainWakeupWord(String oldword, String newword, String cmd, String action) {
        call("addMainWakeupWord", oldword, newword, cmd, action);
        wakeupWords.remove(oldword);
        wakeupWords.add(newword);
    }

    @Override
    public String getMainWakeupWord() {
        return String.join(",", wakeupWords);
    }

    @Override
    public void removeMainWakeupWord(String newword) {
        call("removeMainWakeupWord", newword);
        wakeupWords.remove(newword);
    }

    @Override
    public void publishMsg(String topic, int qos) {
        call("publishMsg", topic, qos);
    }

    @Override
    public void publishMusicMsg(String st, String albumID, String trackName, String albumName, int onxlyp, String cmd, String openid, String msg) {
        call("publishMusicMsg", st, albumID, trackName, albumName, onxlyp, cmd, openid, msg);
    }

    @Override
    public void nativeResult(String data, String type) {
        call("nativeResult", data, type);
    }

    @Override
    public void updateVocabs(boolean insert, String type, String key) {
        call("updateVocabs", insert, type, key);
    }

    @Override
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(ddsStrings.get(key));
    }

    @Override
    public void setDDSString(String key, String value) {
        call("setDDSString", key, value);
        ddsStrings.put(key, value);
        // a text sent to the assistant goes through recognition as if said
        if (SEND_TEXT.equals(key) && program != null) recognized(value);
    }

    @Override
    public void voiceControl(int voicestate, String cmd) {
        call("voiceControl", voicestate, cmd);
    }
}
