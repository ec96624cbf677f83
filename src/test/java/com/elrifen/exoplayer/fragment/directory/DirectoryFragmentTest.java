/*
 * Checks the directory browser behind MainLocalActivity's tab_setting tab: the root listing of
 * external storage, filtering down to folders and video files, entering a folder, starting
 * PlayerActivity, going back, upper-case extensions, and keeping the open folder across
 * recreation. Each test creates files, builds the activity, clicks the tab, and reads rows through
 * shownList, which idles the looper 100 ms and takes the RecyclerView of
 * DirectoryContainerFragment's top child fragment. The container's title TextView shows the
 * current path, and names collects the titles of the rows currently attached.
 */
package com.elrifen.exoplayer.fragment.directory;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alfredplayer.playtube.R;
import com.elrifen.exoplayer.LocalMedia;
import com.elrifen.exoplayer.activity.MainLocalActivity;
import com.elrifen.exoplayer.activity.PlayerActivity;
import com.elrifen.exoplayer.entity.VideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom bar's folders tab browses the storage, filtered to video files, and plays one. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryFragmentTest {

    @Test
    public void browsesVideoFilesAndPlaysOne() throws Exception {
        LocalMedia.install();
        File video = LocalMedia.addVideo("Movies/a.mp4", 100);
        File root = Environment.getExternalStorageDirectory();
        // Non-video files at the root and in Movies, including a name that contains .mp4 but ends
        // in .part, must be left out of the listing.
        new File(root, "notes.txt").createNewFile();
        new File(root, "Movies/song.mp3").createNewFile();
        new File(root, "Movies/c.mp4.part").createNewFile();
        MainLocalActivity activity = Robolectric.buildActivity(MainLocalActivity.class).setup().get();

        activity.findViewById(R.id.tab_setting).performClick();
        RecyclerView list = shownList(activity);
        assertEquals(root.getAbsolutePath(), title(activity));
        assertTrue(names(list).contains("Movies"));
        // Movies is listed while notes.txt is not, so the filter keeps folders and drops non-video
        // files.
        assertTrue(!names(list).contains("notes.txt"));

        list.getChildAt(names(list).indexOf("Movies")).performClick();
        list = shownList(activity);
        // Only a.mp4 remains: song.mp3 and c.mp4.part are filtered out.
        assertEquals(Arrays.asList("a.mp4"), names(list));
        assertEquals(video.getParent(), title(activity));

        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoEntity entity = (VideoEntity) play.getSerializableExtra("KEY_VIDEO");
        // The entity's title is the file name without its extension.
        assertEquals("a", entity.getTitle());
        assertEquals(video.getAbsolutePath(), entity.getPath());

        // Back closes the open folder, not the activity: the title returns to the root path.
        activity.onBackPressed();
        shownList(activity);
        assertEquals(root.getAbsolutePath(), title(activity));
    }

    @Test
    public void listsVideoFilesWithUpperCaseExtension() throws Exception {
        LocalMedia.install();
        // An upper-case .MP4 name checks that the extension match ignores case.
        LocalMedia.addVideo("DCIM/MVI_0001.MP4", 100);
        MainLocalActivity activity = Robolectric.buildActivity(MainLocalActivity.class).setup().get();

        activity.findViewById(R.id.tab_setting).performClick();
        RecyclerView list = shownList(activity);
        list.getChildAt(names(list).indexOf("DCIM")).performClick();
        assertEquals(Arrays.asList("MVI_0001.MP4"), names(shownList(activity)));
    }

    @Test
    public void openFolderKeptWhenActivityIsRecreated() throws Exception {
        LocalMedia.install();
        File video = LocalMedia.addVideo("Movies/a.mp4", 100);
        ActivityController<MainLocalActivity> controller = Robolectric.buildActivity(MainLocalActivity.class).setup();
        controller.get().findViewById(R.id.tab_setting).performClick();
        RecyclerView list = shownList(controller.get());
        list.getChildAt(names(list).indexOf("Movies")).performClick();
        shownList(controller.get());

        // recreate gives a new instance; reopening the tab must still show Movies open.
        MainLocalActivity activity = controller.recreate().get();
        activity.findViewById(R.id.tab_setting).performClick();
        assertEquals(Arrays.asList("a.mp4"), names(shownList(activity)));
        assertEquals(video.getParent(), title(activity));
    }

    private static RecyclerView shownList(MainLocalActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment container = find(activity.getSupportFragmentManager(), DirectoryContainerFragment.class);
        // getTopChildFragment's result is cast to Fragment, so the list comes from whichever
        // directory level is currently on top.
        Fragment top = (Fragment) ((DirectoryContainerFragment) container).getTopChildFragment();
        return top.getView().findViewById(R.id.directory_recycler_view);
    }

    private static String title(MainLocalActivity activity) {
        Fragment container = find(activity.getSupportFragmentManager(), DirectoryContainerFragment.class);
        return ((TextView) container.getView().findViewById(R.id.title)).getText().toString();
    }

    /**
     * Only attached children are read, so rows not laid out would be missed; the lists here are
     * short.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_file_title)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first over child fragment managers; returns null if no fragment matches.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragmentClass.isInstance(fragment) ? fragment
                    : find(fragment.getChildFragmentManager(), fragmentClass);
            if (found != null) return found;
        }
        return null;
    }
}
