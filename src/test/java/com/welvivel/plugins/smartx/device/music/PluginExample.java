package com.welvivel.plugins.smartx.device.music;

import com.getcapacitor.Bridge;
import com.welvivel.smartdev.ProgramStart;

import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web page's part of DeviceMusicImplementationPlugin: what {@code cordova.exec(win, fail, service, action, args)}
 * does in the page, done against the running bridge of the started MainActivity. Each call goes to the bridge's
 * Cordova PluginManager on the bridge's task thread, as Capacitor's MessageHandler sends it. The answers are taken
 * where the bridge hands them to the page: Capacitor's MockCordovaWebViewImpl puts every PluginResult on its
 * NativeToJsMessageQueue, whose bridge mode turns it into the {@code cordova.callbackFromNative(id, success, status,
 * [message], keepCallback)} call that the page's cordova.js receives. Here a bridge mode of the example's own takes
 * that call in place of the WebView and hands it to the {@link Call} with that callback id.
 *
 * <p>From the start (README), {@link #main} boots the program, makes the calls given as pairs of action and JSON args,
 * keeps the program running for {@code start.seconds} (default 10) and prints what came back on each call.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /** The plugin's service name (feature name in res/xml/config.xml). */
    public static final String SERVICE = "DeviceMusicImplementationPlugin";

    private static final Map<String, Call> calls = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static NativeToJsMessageQueue page;

    /** One answer, the arguments of cordova.callbackFromNative. */
    public static class Answer {
        public final boolean success;
        public final int status;
        public final Object message;
        public final boolean keepCallback;

        Answer(JSONArray a) throws Exception {
            success = a.getBoolean(1);
            status = a.getInt(2);
            message = a.getJSONArray(3).opt(0);
            keepCallback = a.getBoolean(4);
        }

        @Override
        public String toString() {
            return "success=" + success + " status=" + status + " keepCallback=" + keepCallback + " message=" + message;
        }
    }

    /** One cordova.exec call and the answers that arrived for its callback id, in order. */
    public static class Call {
        public final String action;
        public final List<Answer> answers = new CopyOnWriteArrayList<>();

        Call(String action) {
            this.action = action;
        }

        /** The n-th answer (0-based), waiting for it while the program runs for at most the given time; else null. */
        public Answer answer(int n, long millis) throws InterruptedException {
            for (long i = 0; i < millis / 50 && answers.size() <= n; i++) ProgramStart.turn(50);
            return answers.size() > n ? answers.get(n) : null;
        }
    }

    /** cordova.exec(…, SERVICE, action, args) against the running bridge. */
    public static Call exec(String action, JSONArray args) {
        Bridge bridge = ProgramStart.activity.get().getBridge();
        PluginManager pluginManager = ReflectionHelpers.getField(bridge.cordovaInterface, "pluginManager");
        if (page == null) {
            page = ReflectionHelpers.getField(pluginManager.getPlugin(SERVICE).webView, "nativeToJsMessageQueue");
            page.addBridgeMode(new NativeToJsMessageQueue.BridgeMode() {
                @Override
                public void onNativeToJsMessageAvailable(NativeToJsMessageQueue queue) {
                    deliver(queue.popAndEncodeAsJs());
                }
            });
            page.setBridgeMode(1); // Capacitor's eval mode is 0
        }
        String callbackId = SERVICE + ids.incrementAndGet();
        Call call = new Call(action);
        calls.put(callbackId, call);
        String rawArgs = args.toString();
        bridge.execute(() -> pluginManager.exec(SERVICE, action, callbackId, rawArgs));
        return call;
    }

    /** Called for each message as it is queued, so the script is one {@code cordova.callbackFromNative(…);}. */
    private static void deliver(String js) {
        try {
            JSONArray a = new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
            Call call = calls.get(a.getString(0));
            if (call != null) call.answers.add(new Answer(a));
        } catch (Exception e) {
            System.err.println("not a plugin answer: " + js);
        }
    }

    @Test
    public void run() throws Exception {
        ProgramStart.boot();
        ProgramStart.turn(3000);
        String[] a = System.getProperty("example.calls", "requestMusicSource\n[]").split("\n");
        List<Call> sent = new ArrayList<>();
        for (int i = 0; i + 1 < a.length; i += 2) {
            sent.add(exec(a[i], new JSONArray(a[i + 1])));
            ProgramStart.turn(500);
        }
        ProgramStart.turn(Long.getLong("start.seconds", 10) * 1000);
        for (Call call : sent) {
            System.out.println(call.action + ": " + call.answers.size() + " answer(s)");
            call.answers.forEach(answer -> System.out.println("    " + answer));
        }
    }

    /** The arguments: pairs of action and JSON args, e.g. {@code registerForMusicUserStatus [] logout []}. */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("example.calls", String.join("\n", args));
        Result result = new JUnitCore().run(PluginExample.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
