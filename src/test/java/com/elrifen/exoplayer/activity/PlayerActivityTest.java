/*
 * Drives PlayerActivity under Robolectric against videos registered through LocalMedia, checking
 * the title, time labels, play/pause icon, seek bar, overlay auto-hide, orientation, singleTop
 * intent handling, background play with the ad counter, and the failure toast. Each test builds
 * the activity from a view or launch intent, acts through click, which drains the main looper
 * after each click, and waits with the two run helpers. Those helpers advance the Robolectric
 * clock in 20 ms steps while really sleeping, so the player's own thread also makes progress.
 * Tests that keep their controller end with pause, stop and destroy, so the activity finishes its
 * lifecycle before the next test.
 */
package com.elrifen.exoplayer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alfredplayer.playtube.R;
import com.elrifen.exoplayer.LocalMedia;
import com.elrifen.exoplayer.exoplayer.ExoPlayerUtil;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.view.IconicsImageView;
import com.norledor.base.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlayerActivity plays a local video file with its controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Set anew by setUp before every test; each viewing intent points at this file.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        LocalMedia.install();
        // Every test gets this file from a fresh install followed by addVideo.
        video = LocalMedia.addVideo("Movies/clip.mp4", 100);
    }

    @Test
    public void playsViewedFileWithControls() throws Exception {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup();
        Activity player = controller.get();
        // The title is polled for rather than asserted at once, because it appears only after the
        // player has loaded; "clip" is the file name without ".mp4".
        run(() -> "clip".equals(text(player, R.id.video_title)));
        assertEquals("00:01", text(player, R.id.totalTimeTv));
        // A pause icon right after setup means playback started without any click.
        assertEquals(GoogleMaterial.Icon.gmd_pause_circle_filled, icon(player));

        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // The listener is called directly, as a user drag would call it: progress 600 with
        // fromUser true, then stop-tracking to commit the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The range 600 to 699 allows for the player moving on a little past the seek before the
        // looper is idled.
        assertTrue(seekBar.getProgress() >= 600 && seekBar.getProgress() < 700);

        // One click pauses: the icon flips to play and the root view stops keeping the screen on.
        click(player, R.id.playBtn);
        assertEquals(GoogleMaterial.Icon.gmd_play_circle_filled, icon(player));
        assertFalse(player.findViewById(R.id.root).getKeepScreenOn());
        click(player, R.id.playBtn);
        // After the resuming click, the wait ends only once the icon reads play again with no
        // further click from the test.
        run(() -> icon(player) == GoogleMaterial.Icon.gmd_play_circle_filled);
        // 4500 ms of clock with no input must hide the overlay; tapping root then shows it again.
        run(4500);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.overlayLayout).getVisibility());
        click(player, R.id.root);
        assertEquals(View.VISIBLE, player.findViewById(R.id.overlayLayout).getVisibility());

        click(player, R.id.playBtn);
        run(() -> icon(player) == GoogleMaterial.Icon.gmd_pause_circle_filled);
        // Backward from the resumed position brings the label down to 00:00.
        click(player, R.id.backwardBtn);
        assertEquals("00:00", text(player, R.id.auto_hide_tv));
        click(player, R.id.forwardBtn);
        // After forward, the test again waits for the play icon without clicking.
        run(() -> icon(player) == GoogleMaterial.Icon.gmd_play_circle_filled);

        click(player, R.id.fullScreenBtn);
        // Full screen requests landscape; the first back press only restores portrait and must not
        // finish the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void fileViewedWhilePlayerIsOnTopPlaysFromItsStartInTheSameActivity() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerActivity.class), 0);
        // The manifest must declare singleTop, since the rest of this test replays what the system
        // does for such an activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup();
        Activity player = controller.get();
        run(() -> "clip".equals(text(player, R.id.video_title)));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        // Seeking to 600 and then pausing leaves the first video mid-way and stopped when the
        // second arrives.
        click(player, R.id.playBtn);

        File second = LocalMedia.addVideo("Movies/second.mp4", 200);
        // A singleTop activity on top is paused, handed the intent, and resumed.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(second))).resume();
        // The same activity instance must show the new title, not a new activity.
        run(() -> "second".equals(text(player, R.id.video_title)));
        run(100);
        assertEquals(GoogleMaterial.Icon.gmd_pause_circle_filled, icon(player));
        // After 100 ms the new video plays, and progress under 500 shows it began at its start
        // rather than keeping the earlier 600.
        assertTrue(seekBar.getProgress() < 500);
        controller.pause().stop().destroy();
    }

    @Test
    public void backgroundPlayKeepsPlayingAfterBackAndBackCountsTowardAd() throws Exception {
        MainLocalActivity caller = Robolectric.buildActivity(MainLocalActivity.class).setup().get();
        // The player is launched the way the app does it, from MainLocalActivity through
        // ExoPlayerUtil.launchPlayer, and the recorded for-result intent builds the activity, so
        // it carries the extras launchPlayer sets.
        ExoPlayerUtil.launchPlayer(caller, "clip", video.getAbsolutePath());
        Intent launch = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, launch).setup();
        PlayerActivity player = controller.get();
        run(() -> "clip".equals(text(player, R.id.video_title)));

        click(player, R.id.backgroundPlay);
        // Two clicks toggle the preference: false after the first, true after the second.
        assertFalse(SharedPreferencesUtils.getInstance().getBoolean("PLAY_BACKGROUND"));
        click(player, R.id.backgroundPlay);
        assertTrue(SharedPreferencesUtils.getInstance().getBoolean("PLAY_BACKGROUND"));
        player.onBackPressed();
        // With background play on, back does finish the activity.
        assertTrue(player.isFinishing());
        controller.pause().stop();
        // Even after pause and stop, the current time still reaches 00:01, so playback carried on.
        run(() -> "00:01".equals(text(player, R.id.currentTimeTv)));
        controller.destroy();

        // The player's result code is handed back to the caller, whose handling is expected to
        // raise ADS_COUNT to 1.
        shadowOf(caller).receiveResult(launch, shadowOf(player).getResultCode(), null);
        assertEquals(1, SharedPreferencesUtils.getInstance().getInt("ADS_COUNT"));
    }

    @Test
    public void fileThatCannotBePlayedShowsToastAndCloses() throws Exception {
        File broken = new File(video.getParentFile(), "broken.mp4");
        // A file with a video extension but plain text inside.
        Files.write(broken.toPath(), "not a video".getBytes());
        Activity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(broken))).setup().get();
        // Waits until the activity finishes itself, then the most recent toast must be the
        // cannot-play message.
        run(player::isFinishing);
        assertEquals(player.getString(R.string.cannot_play_this_video), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the view and drains the main looper so work posted by the click has run before the
     * caller asserts.
     */
    private static void click(Activity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * The result is compared by identity with GoogleMaterial constants.
     */
    private static IIcon icon(Activity player) {
        return ((IconicsImageView) player.findViewById(R.id.playImg)).getIcon().getIcon();
    }

    /** Moves the clock on in steps, giving the player's thread real time at each. */
    private static void run(int millis) throws Exception {
        // Integer division sets the step count: 4500 gives 225 steps of 20 ms of clock and 10 ms
        // of real sleep each, and anything under 20 gives none.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static void run(Callable<Boolean> condition) throws Exception {
        // The 20 s deadline is wall-clock time, not looper time; the condition is checked before
        // each 20 ms step, so one already true costs nothing.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            run(20);
        }
    }
}
