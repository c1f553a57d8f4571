package com.welvivel.smartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music account jobs from the start, against the music cloud stand-in, driven by a LAN client. */
@RunWith(RobolectricTestRunner.class)
public class MusicAccountTest {

    @Test
    public void logInByQrCodeReadTheUserThenLogOut() throws Exception {
        try (MusicLanClient lan = MusicLanClient.start()) {
            String key = lan.logIn();

            lan.send("requestLoginUserInfo");
            JSONObject info = lan.await("requestLoginUserInfo");
            assertTrue(info.toString(), info.getBoolean("login.userinfo.request.result"));
            JSONObject user = new JSONObject(info.getString("login.userinfo.request.content")).getJSONObject("data");
            assertEquals("云端听众", user.getString("nickname"));
            assertEquals(0, user.getInt("redVipLevel"));
            assertEquals(0, user.getJSONArray("vipDetail").length());

            // an unknown action is only logged: the program goes on answering
            lan.send("noSuchAction");
            lan.send("requestMusicSource");
            assertEquals(2, lan.await("requestMusicSource").getInt("device.music.source"));

            lan.send("logout");
            lan.await("logout");
            // logged out: the user can no longer be read, and the used code is gone
            lan.send("requestLoginUserInfo");
            JSONObject after = lan.await("requestLoginUserInfo");
            assertFalse(after.getBoolean("login.userinfo.request.result"));
            assertEquals("2509", after.getString("login.userinfo.request.code"));
            lan.send("checkLoginStatus", key);
            JSONObject stale = lan.await("checkLoginStatus");
            assertFalse(stale.getBoolean("login.status.check.result"));
            assertEquals("800", stale.getString("login.status.check.code"));
        }
    }
}
