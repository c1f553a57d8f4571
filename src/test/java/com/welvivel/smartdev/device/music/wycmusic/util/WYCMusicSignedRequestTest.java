/*
 * Calls WYCMusicCommonUtil.genParams directly with a fixed app id, secret, device id, client IP
 * and token, and checks the map it returns: the sign computed over the other entries, and the JSON
 * in bizContent built from the argument list. The second test makes a start record and then an end
 * record, and the end record has to come after the start for it to pick up the start time.
 */
package com.welvivel.smartdev.device.music.wycmusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The signed parameter map that WYCMusic's callers send as the query of each open API call. */
@RunWith(RobolectricTestRunner.class)
public class WYCMusicSignedRequestTest {

    /**
     * The song-search command path, passed in as the command and expected back as opi_cmd.
     */
    static final String SEARCH = "/openapi/music/basic/search/song/get/v2";

    static String md5(String text) {
        return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** sign = md5 of every other entry as key=value in key order, joined by &, with the secret after. */
    @Test
    public void signCoversEveryOtherParameterInKeyOrderAndBizContentCarriesTheSearchTerm() throws Exception {
        // For search, the argument list holds only the keyword.
        Map<String, Object> p = WYCMusicCommonUtil.genParams("app1", "s3cret", "SN01", SEARCH,
                "1.2.3.4", Collections.singletonList("晴天"), "tok");

        assertTrue(String.valueOf(p.get("bizContent")).contains("\"keyword\":\"晴天\""));
        // Keys in ASCII order: accessToken, app_id, bizContent, client_ip, device_id, opi_cmd,
        // timestamp; the timestamp is read back from the map because genParams sets it itself.
        String signed = "accessToken=tok&app_id=app1&bizContent=" + p.get("bizContent")
                + "&client_ip=1.2.3.4&device_id=SN01&opi_cmd=" + SEARCH + "&timestamp=" + p.get("timestamp");
        // Eight entries: the seven signed ones plus sign itself.
        assertEquals(8, p.size());
        // The secret is appended straight after the last value, with no & or key in front of it.
        assertEquals(md5(signed + "s3cret"), p.get("sign"));
    }

    /** The end-of-play record reports the start time that the start record sent, and its own play time. */
    @Test
    public void endPlayRecordCarriesTheStartTimeOfTheStartRecord() throws Exception {
        String record = "/openapi/music/basic/play/data/record";
        // Lower bound for startLogTime, in milliseconds like currentTimeMillis.
        long before = System.currentTimeMillis();
        // A true flag makes a startplay record and false a play record; the fourth value, 42, is
        // what lands in time.
        Map<String, Object> start = WYCMusicCommonUtil.genParams("app1", "s3cret", "SN01", record, "1.2.3.4",
                Arrays.asList(320, "song9", true, 0, "Name"), "tok");
        Map<String, Object> end = WYCMusicCommonUtil.genParams("app1", "s3cret", "SN01", record, "1.2.3.4",
                Arrays.asList(320, "song9", false, 42, "Name"), "tok");

        JSONObject started = JSON.parseObject((String) start.get("bizContent"));
        JSONObject ended = JSON.parseObject((String) end.get("bizContent"));
        assertEquals("startplay", started.getString("action"));
        assertEquals("play", ended.getString("action"));
        assertTrue(started.getLongValue("startLogTime") >= before);
        // Equal times show that the start record's time is carried into the end record made after
        // it.
        assertEquals(started.getLong("startLogTime"), ended.getLong("startLogTime"));
        assertEquals(42, ended.getIntValue("time"));
    }
}
