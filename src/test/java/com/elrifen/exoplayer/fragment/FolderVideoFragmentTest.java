/*
 * Exercises MainLocalActivity's local video screens: FolderVideoFragment's folder list,
 * DetailFolderVideoFragment's grid for one folder, the play intent, the details dialog, deleting a
 * folder or a video, recreation, and FolderVideoController.loadFolders called directly. The class
 * runs with LocalMedia.Scanner as a Robolectric shadow, and setUp registers three videos in two
 * folders before building the activity, so every test starts with DCIM holding one video and
 * Movies holding two. Fragments are reached by find, which also searches child fragment managers,
 * and rows are read only after 100 ms of looper time so the RecyclerView has laid them out. Row
 * actions go through the row's popup menu and then the latest MaterialDialog.
 */
package com.elrifen.exoplayer.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.elrifen.exoplayer.LocalMedia;
import com.elrifen.exoplayer.activity.MainLocalActivity;
import com.elrifen.exoplayer.activity.PlayerActivity;
import com.elrifen.exoplayer.entity.VideoEntity;
import com.elrifen.exoplayer.entity.VideoFolder;
import com.raltator.presenter.FolderVideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's videos grouped by folder, a folder's grid, playing and deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalMedia.Scanner.class)
public class FolderVideoFragmentTest {

    private MainLocalActivity activity;
    private File older;
    private File newer;
    private File other;

    @Before
    public void setUp() throws Exception {
        LocalMedia.install();
        // The ordering assertions follow these second arguments: DCIM's 300 puts it above Movies,
        // whose highest is 200, and c.mp4 at 200 comes before a.mp4 at 100.
        older = LocalMedia.addVideo("Movies/a.mp4", 100);
        other = LocalMedia.addVideo("DCIM/b.mp4", 300);
        newer = LocalMedia.addVideo("Movies/c.mp4", 200);
        activity = Robolectric.buildActivity(MainLocalActivity.class).setup().get();
    }

    @Test
    public void foldersListedNewestFirstAndFolderDeleted() throws Exception {
        RecyclerView list = shownList(FolderVideoFragment.class);
        // Folders load after the activity is built, so the test waits for both DCIM and Movies.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("DCIM", text(list, 0, R.id.folderName));
        assertEquals("1", text(list, 0, R.id.videoNumber));
        assertEquals("Movies", text(list, 1, R.id.folderName));
        assertEquals("2", text(list, 1, R.id.videoNumber));

        // The first entry of DCIM's row menu, once confirmed, must remove the DCIM directory
        // itself from disk, leaving Movies as the only row.
        pickMenuItem(list.getChildAt(0), 0);
        confirm();
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(other.getParentFile().exists());
        assertEquals("Movies", text(list, 0, R.id.folderName));
    }

    @Test
    public void detailPlaysAndDeletesVideo() throws Exception {
        RecyclerView folders = shownList(FolderVideoFragment.class);
        Host.idleUntil(() -> folders.getAdapter().getItemCount() == 2);
        // Row 1 is Movies; tapping it opens the detail grid.
        folders.getChildAt(1).performClick();
        RecyclerView grid = shownList(DetailFolderVideoFragment.class);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("c.mp4", text(grid, 0, R.id.textView));
        // Each cell of the 2-column grid has room to show its video's name.
        assertTrue(grid.getChildAt(0).findViewById(R.id.textView).getWidth() > 0);

        // Tapping the first cell starts PlayerActivity with a VideoEntity serialized under
        // KEY_VIDEO that points at c.mp4.
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), ((VideoEntity) play.getSerializableExtra("KEY_VIDEO")).getPath());

        // Menu entry 0 opens a details dialog whose resolution and path fields are read, then it
        // is closed so later dialog lookups find the delete confirmation.
        pickMenuItem(grid.getChildAt(0), 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("128x72", ((TextView) details.findViewById(R.id.resolution)).getText().toString());
        assertEquals(newer.getAbsolutePath(), ((TextView) details.findViewById(R.id.filePath)).getText().toString());
        details.dismiss();

        // Menu entry 1 on a.mp4 deletes it: the file goes, rowsAt reports no media row for it, and
        // c.mp4's row stays.
        pickMenuItem(grid.getChildAt(1), 1);
        confirm();
        Host.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertFalse(older.exists());
        assertEquals(0, LocalMedia.rowsAt(older.getAbsolutePath()));
        assertEquals(1, LocalMedia.rowsAt(newer.getAbsolutePath()));
    }

    @Test
    public void recreatedActivityShowsFoldersOnce() throws Exception {
        // setup followed by recreate rebuilds the activity from saved state; each container must
        // then hold one child, so the fragments are not stacked twice.
        activity = Robolectric.buildActivity(MainLocalActivity.class).setup().recreate().get();
        shownList(FolderVideoFragment.class);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void aVideoWithoutDurationIsListedWithTheOthers() {
        ContentValues row = new ContentValues();
        // The row has only a path, a video media type and a date, with no duration, and no file is
        // created on disk for it.
        row.put(MediaStore.MediaColumns.DATA, new File(older.getParentFile(), "d.mp4").getPath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        row.put(MediaStore.MediaColumns.DATE_ADDED, 400);
        activity.getContentResolver().insert(LocalMedia.FILES, row);
        // loadFolders still gives two folders; Movies now comes first because 400 is the newest
        // date, and it holds three items.
        List<VideoFolder> folders = new FolderVideoController(activity).loadFolders();
        assertEquals(2, folders.size());
        assertEquals(3, folders.get(0).getItems().size());
    }

    private RecyclerView shownList(Class<? extends Fragment> fragmentClass) {
        // 100 ms of clock lets fragment transactions and loading run first; if find returns null,
        // getView throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(activity.getSupportFragmentManager(), fragmentClass).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Depth-first search: a matching fragment is returned, otherwise its child fragments are
     * searched; null when nothing matches.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = fragmentClass.isInstance(fragment) ? fragment
                    : find(fragment.getChildFragmentManager(), fragmentClass);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(RecyclerView list, int row, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void pickMenuItem(View row, int position) {
        row.findViewById(R.id.menuBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is either the ListView itself or a group whose first child is the
        // ListView.
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        // position serves as both the adapter position and the item id.
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the latest dialog is not a MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
