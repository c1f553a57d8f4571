/*
 * Drives the device through its LAN client to collect songs, download them and choose a default
 * list, checking each step by listing a source again. Helpers send a requestMusicList for one
 * source and take the reply for that source, collect the music.id of each entry, and scan a
 * download-state message for one song's state or progress. The single test runs in order on one
 * logged-in client. Every later step uses free songs picked from the daily list (source 8), and
 * the collection and download lists must hold exactly what the test put in them.
 */
package com.welvivel.smartdev;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Collections, downloads and the default music list from the start, against the music cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    static List<String> ids(JSONArray songs) throws Exception {
        List<String> ids = new ArrayList<>();
        // getString throws when an entry lacks music.id, so a malformed list fails the test here
        // instead of yielding a null id.
        for (int i = 0; i < songs.length(); i++) ids.add(songs.getJSONObject(i).getString("music.id"));
        return ids;
    }

    static String arg(String key, Object value) throws Exception {
        return new JSONObject().put(key, value).toString();
    }

    static JSONArray listed(MusicLanClient lan, int source) throws Exception {
        lan.send("requestMusicList", arg("device.music.list.source", source));
        // The reply is matched on its source as well as its action, so a list answer for another
        // source is not taken for this one.
        return lan.await("requestMusicList", o -> o.optInt("device.music.list.source") == source)
                .getJSONArray("device.music.list.content");
    }

    static void awaitPlaying(MusicLanClient lan, String id) throws Exception {
        // Only a state-6 message whose play info carries this id ends the wait.
        lan.await("registerForMusicPlayStatus", o -> o.optInt("device.music.play.state") == 6
                && id.equals(o.optJSONObject("device.music.play.state.content")
                .optJSONObject("device.music.play.info").optString("music.id")));
    }

    /** The state of a song in a download-state message, -1 when it is not listed. */
    static int downloadState(JSONObject o, String id) {
        JSONArray tasks = o.optJSONArray("device.music.download.state");
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            if (id.equals(tasks.optJSONObject(i).optString("ID"))) return tasks.optJSONObject(i).optInt("state");
        }
        // -1 means the song is absent, and also that the message has no task array.
        return -1;
    }

    static double downloadProgress(JSONObject o, String id) {
        JSONArray tasks = o.optJSONArray("device.music.download.state");
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            if (id.equals(tasks.optJSONObject(i).optString("ID"))) return tasks.optJSONObject(i).optDouble("progress");
        }
        // -1 for an absent song also fails the strict 0..1 progress check in the test.
        return -1;
    }

    @Test
    public void collectDownloadAndSetTheDefaultList() throws Exception {
        try (MusicLanClient lan = MusicLanClient.start()) {
            lan.logIn();
            JSONArray daily = listed(lan, 8);
            List<Integer> free = new ArrayList<>();
            for (int i = 0; i < daily.length(); i++) {
                // Free songs are kept by their index in the daily list. The test needs at least
                // three, or free.get(2) throws.
                if (daily.getJSONObject(i).getBoolean("play.flag")) free.add(i);
            }
            List<String> dailyIds = ids(daily);
            String a = dailyIds.get(free.get(0)), b = dailyIds.get(free.get(1)), c = dailyIds.get(free.get(2));

            // collect two songs of the daily list, play the second collected one, cancel the first
            lan.send("addMusicCollection", arg("device.music.collection.item.infos",
                    new JSONObject().put("source", 8).put("index", new JSONArray().put(free.get(0)).put(free.get(1)))));
            // Source 3 lists the collection in the order added: free[0] then free[1], giving [a,
            // b].
            JSONArray collected = listed(lan, 3);
            assertEquals(List.of(a, b), ids(collected));
            assertEquals("1", collected.getJSONObject(0).getString("is.collection"));
            // Index 1 of the collection is b, the second collected song.
            lan.send("playByMusicList", new JSONObject().put("device.music.list.source", 3).put("device.music.list.index", 1).toString());
            awaitPlaying(lan, b);
            // Cancelling index 0 removes a, leaving only [b].
            lan.send("cancelMusicCollection", arg("device.music.collection.item.indexes", new JSONArray().put(0)));
            assertEquals(List.of(b), ids(listed(lan, 3)));
            lan.send("stop");

            // download two songs, follow their progress, cancel the second; play the first, then delete it
            lan.cloud.bytesPerSecond = 256 * 1024;
            // Daily indexes free[0] and free[2] make the download list a then c, so c is index 1
            // for the cancel below.
            lan.send("addMusicDownload", arg("device.music.download.item.infos",
                    new JSONObject().put("source", 8).put("index", new JSONArray().put(free.get(0)).put(free.get(2)))));
            // Waits until a is part way, with progress strictly between 0 and 1, while c reports
            // state 3. The byte rate set above paces the transfer.
            lan.await("requestMusicDownloadState", o -> downloadProgress(o, a) > 0 && downloadProgress(o, a) < 1
                    && downloadState(o, c) == 3);
            lan.send("cancelMusicDownload", arg("device.music.download.item.indexes", new JSONArray().put(1)));
            // After the cancel, c may report state 6 or drop out of the message (-1). Either ends
            // this wait.
            lan.await("requestMusicDownloadState", o -> downloadState(o, c) == 6 || downloadState(o, c) == -1);
            // a must reach state 4 with c gone before source 12 is read.
            lan.await("requestMusicDownloadState", o -> downloadState(o, a) == 4 && downloadState(o, c) == -1);
            assertEquals(List.of(a), ids(listed(lan, 12)));
            lan.send("playByMusicList", new JSONObject().put("device.music.list.source", 12).put("device.music.list.index", 0).toString());
            awaitPlaying(lan, a);
            // Waiting for a to disappear keeps the empty-list check below from racing the
            // deletion.
            lan.send("deleteMusicDownload", arg("device.music.download.item.indexes", new JSONArray().put(0)));
            lan.await("requestMusicDownloadState", o -> downloadState(o, a) == -1);
            assertEquals(List.of(), ids(listed(lan, 12)));

            // the default music list: the collection ("红心歌单")
            lan.send("setDefaultMusicList", 2);
            // The result of setting 2 is checked first, then requestDefaultMusicList must read
            // back the same 2.
            assertEquals(true, lan.await("setDefaultMusicList").getBoolean("result"));
            lan.send("requestDefaultMusicList");
            assertEquals(2, lan.await("requestDefaultMusicList").getInt("defaultListType"));
        }
    }
}
