package com.welvivel.plugins.smartx.device.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.plugins.smartx.device.music.PluginExample.Answer;
import com.welvivel.plugins.smartx.device.music.PluginExample.Call;
import com.welvivel.smartdev.ProgramStart;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugin's jobs (jobs.md §O) inside Capacitor's bridge of the started MainActivity, called as the web page
 * calls them ({@link PluginExample}). The music cloud is not there: these are the answers the program gives
 * without it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMusicImplementationPluginTest {
    static final long WAIT = 5000;

    @Test
    public void everyJobGroupAnswersThroughItsCallback() throws Exception {
        ProgramStart.boot();
        ProgramStart.turn(2000);
        Call list = PluginExample.exec("registerForMusicList", new JSONArray());
        Call user = PluginExample.exec("registerForMusicUserStatus", new JSONArray());

        // O1 source: the chosen source is kept and reported
        assertFalse(MusicMMKVHelper.getInstance().getPropsKv().contains("device.music.source"));
        PluginExample.exec("setMusicSource", new JSONArray("[2]"));
        assertEquals(2, ok(PluginExample.exec("requestMusicSource", new JSONArray())).getInt("device.music.source"));
        assertEquals(2, MusicMMKVHelper.getInstance().getPropsKv().decodeInt("device.music.source", -1));

        // O2 current info and list: nothing is playing yet
        assertEquals(0, ok(PluginExample.exec("retrieveCurMusicInfo", new JSONArray())).length());
        JSONObject current = ok(PluginExample.exec("retrieveCurMusicList", new JSONArray()));
        assertEquals(9, current.getInt("device.music.list.source"));
        assertEquals(0, current.getJSONArray("device.music.list.content").length());

        // O4 lists: a requested list arrives on the list registration (the favourites: empty)
        PluginExample.exec("requestMusicList", new JSONArray().put("{\"device.music.list.source\":3}"));
        JSONObject favourites = (JSONObject) list.answer(0, WAIT).message;
        assertEquals(3, favourites.getInt("device.music.list.source"));
        assertEquals("收藏歌曲", favourites.getString("device.music.list.desc"));
        assertEquals(0, favourites.getJSONArray("device.music.list.content").length());

        // O5 subscriptions: a registration keeps its callback for every later event of its kind, and only those
        PluginExample.exec("requestMusicList", new JSONArray().put("{\"device.music.list.source\":9}"));
        Answer second = list.answer(1, WAIT);
        assertTrue(list.answers.get(0).keepCallback && second.keepCallback);
        assertEquals(9, ((JSONObject) second.message).getInt("device.music.list.source"));
        assertEquals(0, user.answers.size());

        // O3 account: logging out is told to the user registration
        PluginExample.exec("logout", new JSONArray());
        JSONObject loggedOut = (JSONObject) user.answer(0, WAIT).message;
        assertEquals("logout", loggedOut.getString("device.music.user.action"));
        assertEquals(0, loggedOut.getJSONObject("device.music.user.state.content").length());

        // O6 playback queries
        assertFalse(ok(PluginExample.exec("requestPlayingState", new JSONArray())).getBoolean("device.music.play.playing"));
        assertEquals(0, ok(PluginExample.exec("requestPlayingTime", new JSONArray())).getLong("device.music.play.indent"));
        assertEquals(0, ok(PluginExample.exec("requestDuration", new JSONArray())).getLong("device.music.play.duration"));
        int mode = ok(PluginExample.exec("requestPlayMode", new JSONArray())).getInt("device.music.play.mode");

        // O7 playback control: the play mode is set on the player thread and then reported
        int newMode = (mode + 1) % 3;
        PluginExample.exec("setPlayMode", new JSONArray().put(newMode));
        int reported = mode;
        for (int i = 0; i < 50 && reported != newMode; i++) {
            reported = ok(PluginExample.exec("requestPlayMode", new JSONArray())).getInt("device.music.play.mode");
        }
        assertEquals(newMode, reported);

        // O8 volume: the device volume is set and kept
        PluginExample.exec("setDeviceVolume", new JSONArray("[23]"));
        for (int i = 0; i < 100 && volume() != 23; i++) ProgramStart.turn(50);
        assertEquals(23, volume());

        // O9 favourites: cancelling an index the (empty) favourites don't hold fails in the list, answered as ERROR
        Answer cancel = PluginExample.exec("cancelMusicCollection",
                new JSONArray().put("{\"device.music.collection.item.indexes\":[0]}")).answer(0, WAIT);
        assertFalse(cancel.success);
        assertEquals(PluginResult.Status.ERROR.ordinal(), cancel.status);

        // a mistake the code checks: an action it doesn't know answers false (Cordova's INVALID_ACTION)
        Answer unknown = PluginExample.exec("requestLyrics", new JSONArray()).answer(0, WAIT);
        assertFalse(unknown.success);
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), unknown.status);
    }

    /** The call's first answer: OK, the call finished, a JSON object. */
    private static JSONObject ok(Call call) throws Exception {
        Answer a = call.answer(0, WAIT);
        assertNotNull(call.action + " answered nothing", a);
        assertEquals(PluginResult.Status.OK.ordinal(), a.status);
        assertFalse(a.keepCallback);
        return (JSONObject) a.message;
    }

    private static int volume() {
        return MusicMMKVHelper.getInstance().getPropsKv().decodeInt("device.music.volume", -1);
    }
}
