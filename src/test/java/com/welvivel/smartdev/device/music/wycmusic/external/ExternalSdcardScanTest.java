/*
 * Runs ExternalSdcardSongScanner.loadLocalSongs over a temporary folder used as the card root and
 * checks which files come back, in what order, and which fields are built from the path and the
 * tags. Dummy files get their tags, or a read failure, from Robolectric's shadow retriever keyed
 * by path. Each test starts from an empty folder, because the TemporaryFolder rule makes a new one
 * per test.
 */
package com.welvivel.smartdev.device.music.wycmusic.external;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;
import com.welvivel.smartdev.device.music.wycmusic.external.scanner.ExternalSdcardSongScanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The scan that ExternalSdCardMusicManager.doScan runs over the card folder: loadLocalSongs, whose entries carry
 * the GeneralMusicInfo and WYCMusicInfo that ExternalSdcardMusicWrapper builds. (The manager itself only scans
 * under /storage/UUID, so the test hands the folder to the same call.) Tags come from Robolectric's retriever.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSdcardScanTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    /**
     * Writes three dummy bytes after creating parent folders, so nested paths such as Music/A.WAV
     * work; the content is not audio, so any tags come only from the shadow retriever.
     */
    File file(String path) throws Exception {
        File f = new File(card.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    List<ExternalSdcardSongEntry> scan() {
        return ExternalSdcardSongScanner.loadLocalSongs(RuntimeEnvironment.getApplication(), card.getRoot());
    }

    @Test
    public void musicFilesInAllFoldersAreListedInPathOrderAndOtherFilesAreNot() throws Exception {
        // b.mp3 sits at the root and A.WAV one folder down with an upper-case extension; the jpg
        // and txt files must be left out.
        File b = file("b.mp3");
        File a = file("Music/A.WAV");
        file("cover.jpg");
        file("notes.txt");

        List<ExternalSdcardSongEntry> songs = scan();

        // Order is by absolute path: after the shared root, "Music/A.WAV" starts with 'M' (77) and
        // "b.mp3" with 'b' (98), so the nested file comes first.
        assertEquals(2, songs.size());
        assertEquals(a.getAbsolutePath(), songs.get(0).filePath);
        assertEquals(b.getAbsolutePath(), songs.get(1).filePath);
        // With no title tag, the name is the file name without its extension.
        assertEquals("A", songs.get(0).general.getMusicName());
        assertEquals(songs.get(0).stableId, songs.get(0).wyc.getSong().getId());
        assertEquals(Uri.fromFile(a).toString(), songs.get(0).wyc.getPlayUrlInfo().getUrl());
    }

    @Test
    public void tagsAreReadAndPlaceholdersStandForMissingOnesEvenWhenTheFileCannotBeRead() throws Exception {
        String tagged = file("a.flac").getAbsolutePath();
        String broken = file("b.mp3").getAbsolutePath();
        // The artist has surrounding spaces that the scan trims, and the album is given as
        // "<unknown>", which the scan replaces with its placeholder.
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ARTIST, " Jay ");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ALBUM, "<unknown>");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_DURATION, "215000");
        // Reading b.mp3 throws, yet the file must still be listed, with its name taken from the
        // file name and placeholder tags.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken), new RuntimeException("damaged"));

        List<ExternalSdcardSongEntry> songs = scan();

        // a.flac sorts before b.mp3, so index 0 is the tagged file.
        assertEquals(2, songs.size());
        assertEquals("Jay", songs.get(0).general.getSingerName());
        assertEquals("未知专辑", songs.get(0).general.getAlbumName());
        assertEquals(215000L, songs.get(0).durationMs);
        assertEquals("b", songs.get(1).general.getMusicName());
        assertEquals("未知歌手", songs.get(1).general.getSingerName());
    }
}
