package com.welvivel.smartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching, the daily recommendation and playback control from the start, against the music cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest {

    /** The song that a play-state message reports as starting to play, else "". */
    static String playing(JSONObject o) {
        JSONObject content = o.optJSONObject("device.music.play.state.content");
        return o.optInt("device.music.play.state") == 6 && content != null
                ? content.optJSONObject("device.music.play.info").optString("music.id") : "";
    }

    static int state(JSONObject o) {
        return o.optInt("device.music.play.state", -100);
    }

    static JSONObject list(int source, int index, String content) throws Exception {
        return new JSONObject().put("device.music.list.source", source).put("device.music.list.index", index)
                .put("device.music.list.source.content", content);
    }

    @Test
    public void searchPlayTheDailyListAndControlPlayback() throws Exception {
        try (MusicLanClient lan = MusicLanClient.start()) {
            lan.logIn();

            // a search that finds nothing answers an empty list
            lan.send("searchForSongListByContent", "完全不存在的东西");
            assertEquals(0, lan.await("searchForSongListByContent").getJSONArray("device.music.list.content").length());

            // the daily recommendation, and a paid song in it played by index: only its trial clip
            lan.send("requestMusicList", new JSONObject().put("device.music.list.source", 8).toString());
            JSONArray daily = lan.await("requestMusicList", o -> o.optInt("device.music.list.source") == 8)
                    .getJSONArray("device.music.list.content");
            assertEquals(8, daily.length());
            int paid = 0;
            while (daily.getJSONObject(paid).getBoolean("play.flag")) paid++;
            String paidId = daily.getJSONObject(paid).getString("music.id");
            lan.send("playByMusicList", list(8, paid, "").toString());
            JSONObject trial = lan.await("registerForMusicPlayStatus", o -> paidId.equals(playing(o)))
                    .getJSONObject("device.music.play.state.content").getJSONObject("device.music.play.info");
            assertFalse(trial.getBoolean("play.flag"));
            assertEquals(30, trial.getJSONObject("free.trial").getInt("start"));
            assertEquals(35, trial.getJSONObject("free.trial").getInt("end"));

            // search by content, play the first result
            lan.send("searchForSongListByContent", "林间乐队和蓝鲸");
            JSONArray found = lan.await("searchForSongListByContent").getJSONArray("device.music.list.content");
            assertEquals(4, found.length());
            String first = found.getJSONObject(0).getString("music.id");
            lan.send("playByMusicList", list(0, 0, "林间乐队和蓝鲸").toString());
            lan.await("registerForMusicPlayStatus", o -> first.equals(playing(o)));
            assertTrue(lan.cloud.playRecords.stream().anyMatch(r -> first.equals(r.get("id").getAsString())
                    && "startplay".equals(r.get("action").getAsString())));

            // the current music info, then again with its lyrics
            JSONObject info = null;
            for (int i = 0; i < 20 && (info == null || !info.has("lyric")); i++) {
                lan.send("retrieveCurMusicInfo");
                info = lan.await("retrieveCurMusicInfo");
                ProgramStart.turn(200);
            }
            assertEquals(first, info.getString("music.id"));
            assertTrue(info.getString("lyric"), info.getString("lyric").contains(info.getString("music.name")));

            // next, previous
            String second = found.getJSONObject(1).getString("music.id");
            lan.send("playNext", true);
            lan.await("registerForMusicPlayStatus", o -> second.equals(playing(o)));
            lan.send("playPrevious", true);
            lan.await("registerForMusicPlayStatus", o -> first.equals(playing(o)));

            // pause: playing does not start again (streaming, it would within a second); resume
            lan.send("pause");
            assertFalse(lan.heard("registerForMusicPlayStatus", o -> state(o) == 11 || state(o) == 6, 2000));
            lan.send("requestPlayingState");
            assertFalse(lan.await("requestPlayingState").getBoolean("device.music.play.playing"));
            lan.send("resumePlay");
            lan.await("registerForMusicPlayStatus", o -> state(o) == 11);

            // seek to 90 %: the song ends within seconds and the next one starts (the stand-in streams at twice real
            // time, so from where it was the song would need half a minute)
            lan.send("setPlayProgress", 90);
            lan.await("registerForMusicPlayStatus", o -> second.equals(playing(o)), 12000);

            // play mode single loop: at its end the song starts again
            lan.send("setPlayMode", 2);
            ProgramStart.turn(300);
            lan.send("requestPlayMode");
            assertEquals(2, lan.await("device.music.play.mode").getInt("device.music.play.mode"));
            lan.send("setPlayProgress", 90);
            lan.await("registerForMusicPlayStatus", o -> second.equals(playing(o)), 12000);
        }
    }
}
