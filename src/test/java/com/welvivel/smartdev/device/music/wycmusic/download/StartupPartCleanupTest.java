/*
 * Sets up a download folder holding a partial download, a finished song and an unrelated file,
 * then runs SmartDeviceMain's initMusicDownloadEnvironment step on its own and checks that only
 * the partial file is removed.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvivel.smartdev.SmartDeviceMain;
import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** SmartDeviceMain's start-up step removes the .part files that downloads leave and keeps finished songs. */
@RunWith(RobolectricTestRunner.class)
public class StartupPartCleanupTest {

    @Test
    public void initMusicDownloadEnvironmentDeletesPartFilesOfTheDownloadFolderOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadTaskStore store = DownloadTaskStore.get(context);
        // obtain gives each song a download task from the shared store; song 1's part file plays
        // the cut-off download and song 2's target file the finished one.
        File part = store.obtain(new DBSong("1", "Cut Off", "A", null, 1000, "http://127.0.0.1/1", 10)).getPartFile();
        File done = store.obtain(new DBSong("2", "Finished", "B", null, 1000, "http://127.0.0.1/2", 10)).getTargetFile();
        Files.write(part.toPath(), new byte[]{1, 2, 3});
        Files.write(done.toPath(), new byte[]{4, 5, 6});
        // notes.txt sits beside the part file, so the step must pick files by kind rather than
        // clear the whole folder.
        File other = new File(part.getParentFile(), "notes.txt");
        Files.write(other.toPath(), new byte[]{7});

        // get() without create() hands back the service instance without running its onCreate, so
        // only the step invoked below touches the folder.
        SmartDeviceMain service = Robolectric.buildService(SmartDeviceMain.class).get();
        // The step is reached by reflection with setAccessible, so renaming it breaks this test at
        // run time rather than at compile time.
        Method init = SmartDeviceMain.class.getDeclaredMethod("initMusicDownloadEnvironment");
        init.setAccessible(true);
        init.invoke(service);

        assertFalse(part.exists());
        assertTrue(done.exists());
        assertTrue(other.exists());
    }
}
