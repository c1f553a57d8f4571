/*
 * The music cloud stand-in's catalogue (see MusicCloudStandIn): a few invented songs, their lyrics, and the
 * audio the stand-in makes for them itself, a short sine tone per song as 8 kHz 16-bit mono WAV. A song marked
 * vip is for paid members only; the stand-in's user never is one, so it gets only the song's trial clip.
 */
package standin.cloud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class Catalogue {
    static final int SAMPLE_RATE = 8000;
    /** Trial clip of a paid song: [TRIAL_START, TRIAL_END) seconds of it. */
    static final int TRIAL_START = 30, TRIAL_END = 35;

    static class Song {
        final String id, name, album, albumId;
        final List<String> artists, tags, lines;
        final int seconds, hertz;
        final boolean vip;

        Song(String id, String name, String artist, String album, String albumId, int seconds, int hertz, boolean vip,
             List<String> tags, String... lines) {
            this.id = id;
            this.name = name;
            this.artists = Collections.singletonList(artist);
            this.album = album;
            this.albumId = albumId;
            this.seconds = seconds;
            this.hertz = hertz;
            this.vip = vip;
            this.tags = tags;
            this.lines = Arrays.asList(lines);
        }

        /** LRC text: the title, then one line every three seconds. */
        String lyric() {
            StringBuilder sb = new StringBuilder(String.format(Locale.US, "[00:00.00]%s - %s\n", name, artists.get(0)));
            for (int i = 0; i < lines.size(); i++) {
                int s = 3 * (i + 1);
                sb.append(String.format(Locale.US, "[%02d:%02d.00]%s\n", s / 60, s % 60, lines.get(i)));
            }
            return sb.toString();
        }

        /** The words a search matches against. */
        List<String> words() {
            List<String> w = new ArrayList<>(artists);
            w.add(name);
            w.add(album);
            w.addAll(tags);
            return w;
        }

        /** The song's tone from second `from` to second `to` as a WAV file. */
        byte[] wav(int from, int to) {
            int samples = (to - from) * SAMPLE_RATE;
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
            b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
            b.put("data".getBytes()).putInt(samples * 2);
            for (int i = from * SAMPLE_RATE; i < to * SAMPLE_RATE; i++) {
                b.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
            }
            return b.array();
        }
    }

    static final List<Song> SONGS = Arrays.asList(
            new Song("1001", "晨光", "林间乐队", "四季", "501", 60, 440, false, Arrays.asList("轻音乐", "早晨"),
                    "窗外的光落在桌上", "新的一天慢慢醒来"),
            new Song("1002", "雨巷小调", "林间乐队", "四季", "501", 60, 494, false, Arrays.asList("民谣", "雨天"),
                    "雨落在青石板上", "伞下是一段小调"),
            new Song("1003", "海风", "蓝鲸", "远方", "502", 60, 523, false, Arrays.asList("流行", "夏天"),
                    "海风吹过耳边", "浪花一朵一朵"),
            new Song("1004", "远方的灯", "蓝鲸", "远方", "502", 60, 587, false, Arrays.asList("流行", "夜晚"),
                    "远方有一盏灯", "照着回家的路"),
            new Song("1005", "Morning Tone", "Sine Trio", "Pure Tones", "503", 60, 659, false, Arrays.asList("纯音乐", "morning"),
                    "a tone for the morning", "and nothing more"),
            new Song("1006", "Evening Tone", "Sine Trio", "Pure Tones", "503", 60, 698, false, Arrays.asList("纯音乐", "evening"),
                    "a tone for the evening", "and nothing more"),
            new Song("1007", "星河", "夜航", "星河", "504", 60, 784, true, Arrays.asList("流行", "夜晚"),
                    "星河落在船头", "夜航的人不睡"),
            new Song("1008", "夜航船", "夜航", "星河", "504", 60, 880, true, Arrays.asList("摇滚", "夜晚"),
                    "船在夜里走", "灯在水里摇"));

    static Song find(String id) {
        for (Song s : SONGS) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    /**
     * The songs that a query names, best first: a song scores one point for each of its words (artist, title,
     * album, tags) that the query contains or that contains the query, so both a keyword and a spoken sentence
     * ("播放林间乐队的晨光") find it. Case and spaces do not count.
     */
    static List<Song> search(String query, int limit) {
        String q = norm(query);
        List<Song> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        if (q.isEmpty()) return found;
        for (Song s : SONGS) {
            int score = 0;
            for (String w : s.words()) {
                String n = norm(w);
                if (!n.isEmpty() && (q.contains(n) || n.contains(q))) score++;
            }
            if (score == 0) continue;
            int at = 0;
            while (at < found.size() && scores.get(at) >= score) at++;
            found.add(at, s);
            scores.add(at, score);
        }
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    private static String norm(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("\\s+", "");
    }
}
