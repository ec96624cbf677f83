/*
 * Robolectric end-to-end tests of MainActivityPlay as the launcher reaches it, with StandInServer
 * answering every network call. start() launches NavigationActivity with a launcher intent, takes
 * the intent it starts, builds MainActivityPlay from it and waits until the search and hot tabs
 * have views; it closes any screen still open first, so a test may call it twice to check what
 * survives a restart. The helpers find fragments, lists, row texts and the search box, scroll
 * lists until paging stops, and run the clock while drawing frames so the player panel animates.
 * Each test drives the UI with clicks, editor actions and touches and waits with Host.idleUntil
 * rather than fixed sleeps.
 */
package com.raltator.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alfredplayer.playtube.Host;
import com.alfredplayer.playtube.R;
import com.elrifen.exoplayer.helper.NavigationActivity;
import com.norledor.base.utils.SharedPreferencesUtils;
import com.raltator.controller.DatabaseHelper;
import com.raltator.entity.VideoItemDao;
import com.raltator.fragment.InfoFragment;
import com.raltator.fragment.PlayingListFragment;
import com.raltator.fragment.RelatedFragment;
import com.raltator.fragment.SearchFragment;
import com.raltator.fragment.TopVideoFragment;
import com.raltator.sao.APIKeyController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online screen as the launcher opens it, answered by the stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityPlayTest {

    /**
     * Started on a free port before every test and stopped after it; one test stops it early to
     * exercise the server-error path.
     */
    private StandInServer server;
    /**
     * Null while no screen is open; close() checks it so that it can run from both start() and
     * stop().
     */
    private ActivityController<MainActivityPlay> controller;
    private MainActivityPlay main;

    /** A new user: no stored preferences, and no receivers left by screens of earlier tests in this JVM. */
    @Before
    public void serve() throws Exception {
        // Stored preferences are cleared so each test starts with the defaults, such as the
        // "Repeat ALL" play mode.
        server = StandInServer.start(0).pointApp();
        SharedPreferencesUtils.getInstance().preferences.edit().clear().commit();
        // Setting LocalBroadcastManager's static instance to null through reflection drops
        // receivers that screens of earlier tests registered, since the singleton outlives each
        // test in the same JVM.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stop() {
        close();
        server.stop();
    }

    /** Closes the screen, and forgets what it started. */
    private void close() {
        if (controller == null) return;
        controller.pause().stop().destroy();
        controller = null;
        // Drains the queue of activities the screen started, so a later getNextStartedActivity in
        // the same test returns only what the next screen starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    /** The launcher's activity routes through the config gate; the tabs appear once the key has loaded. */
    private void start() throws Exception {
        close();
        // Restricting the intent to the app's own package makes Robolectric resolve the launcher
        // entry of this app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        // A one-element array lets the lambda store the started intent, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(navigation).getNextStartedActivity()) != null);
        assertEquals(MainActivityPlay.class.getName(), next[0].getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivityPlay.class, next[0]).setup();
        main = controller.get();
        // Both tabs must have views before a test touches them; start() does not return until they
        // do.
        Host.idleUntil(() -> page(SearchFragment.class) != null && page(TopVideoFragment.class) != null);
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a fragment still in the manager but not
            // created yet or already torn down counts as absent.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        return page(type).getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static EditText box(View searchView) {
        // Relies on the search view's layout: its first child is a container whose second child is
        // the text box.
        return (EditText) ((ViewGroup) ((ViewGroup) searchView).getChildAt(0)).getChildAt(1);
    }

    private void search(String query) {
        EditText box = box(page(SearchFragment.class).getView().findViewById(R.id.searchView));
        box.setText(query);
        // Fires the keyboard's search action, which is the path by which a query is submitted.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scrolls to the last row until no more rows come; the list's loading row (view type 999) shows a page on its way. */
    private static int scrollToEnd(RecyclerView list) throws Exception {
        RecyclerView.Adapter rows = list.getAdapter();
        int count;
        do {
            count = rows.getItemCount();
            // Scrolling to the last row reaches the wrapper's loading row and makes it request the
            // next page.
            list.scrollToPosition(count - 1);
            long until = System.currentTimeMillis() + 300;
            // Waits at least 300 ms and until the last row is not the loading row, so a page still
            // being fetched is not mistaken for the end.
            Host.idleUntil(() -> System.currentTimeMillis() > until && rows.getItemViewType(rows.getItemCount() - 1) != 999);
        } while (rows.getItemCount() != count);
        return count;
    }

    /** Lets the clock run, drawing a frame every 20 ms as the display would (the panel slides while drawn). */
    private void advance(long millis) {
        // Drawing into a 1x1 bitmap is enough to run the views' draw code, which is what advances
        // the panel's slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Steps of 20 ms, so advance(1000) idles the looper 50 times and draws 50 frames.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void searchListsMatchesPageByPageAndShowsThemOnNextStart() throws Exception {
        start();
        search("and");
        RecyclerView results = list(SearchFragment.class);
        // Waits for the first result row before reading its fields.
        Host.idleUntil(() -> results.getChildCount() > 0);
        View first = results.getChildAt(0);
        assertEquals("Electric Guitar Tone Tips in Ten Minutes", text(first, R.id.textView));
        assertEquals("Amp Room", text(first, R.id.channelName));
        assertEquals("57:11", text(first, R.id.video_duration));
        assertEquals("2,079,052 views", text(first, R.id.viewCount));
        assertTrue(text(first, R.id.publishDate).endsWith("2016"));
        // 24 catalog videos mention "and": pages of 10, 10 and 4, then no more.
        assertEquals(24, scrollToEnd(results));

        start();
        // On the second start the list already holds all 24 results without any scrolling, so the
        // earlier search result is kept across restarts.
        assertEquals(24, list(SearchFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void suggestionsFillTheBoxOrSearch() throws Exception {
        start();
        View searchView = page(SearchFragment.class).getView().findViewById(R.id.searchView);
        // The suggestion list is the search view's second child.
        RecyclerView suggestions = (RecyclerView) ((ViewGroup) searchView).getChildAt(1);
        box(searchView).setText("s");
        // The catalog has ten names with a word starting with "s"; six are offered.
        Host.idleUntil(() -> suggestions.getChildCount() == 6);
        assertEquals("Riverside Music School", text(suggestions.getChildAt(0), R.id.textView));
        // The sixth suggestion's fill button puts its text into the box instead of searching.
        suggestions.getChildAt(5).findViewById(R.id.fillTextBtn).performClick();
        assertEquals("Street Kitchen", box(searchView).getText().toString());
        // After the fill, the suggestions narrow to the single entry matching the filled text;
        // tapping it runs the search.
        Host.idleUntil(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.getChildCount() == 1);
        suggestions.getChildAt(0).performClick();
        RecyclerView results = list(SearchFragment.class);
        Host.idleUntil(() -> results.getChildCount() == 2);
        assertEquals("Street Kitchen", text(results.getChildAt(0), R.id.channelName));
        assertEquals("Street Kitchen", text(results.getChildAt(1), R.id.channelName));
        // Once a search runs, the suggestion list is hidden.
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void hotListShowsTheCountrysPopularVideosPagedBy20() throws Exception {
        start();
        RecyclerView hot = list(TopVideoFragment.class);
        Host.idleUntil(() -> hot.getChildCount() > 0);
        assertEquals("Lofi Beats to Relax and Study", text(hot.getChildAt(0), R.id.textView));
        // 20 catalog videos are popular in the US: one full page, and nothing after it.
        assertEquals(20, scrollToEnd(hot));

        // Changing the SIM country to "br" changes which popular videos the refresh asks for.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("br");
        page(TopVideoFragment.class).onRefresh();
        // Waits for a full first page of 20 and a drawn row before reading the new top title.
        Host.idleUntil(() -> hot.getAdapter().getItemCount() == 20 && hot.getChildCount() > 0);
        assertEquals("Full Body Home Workout, No Equipment", text(hot.getChildAt(0), R.id.textView));
        // 23 are popular in Brazil: a page of 20, then the last 3.
        assertEquals(23, scrollToEnd(hot));
    }

    private void tapHotRow(int position) throws Exception {
        RecyclerView hot = list(TopVideoFragment.class);
        // Waits until the row at that position exists, then after the click until the queue list
        // has rows, which shows the player has opened.
        Host.idleUntil(() -> hot.getChildCount() > position);
        hot.getChildAt(position).performClick();
        Host.idleUntil(() -> list(PlayingListFragment.class).getChildCount() > 0);
    }

    private String playing() {
        return ((TextView) page(InfoFragment.class).getView().findViewById(R.id.video_title)).getText().toString();
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, at the given point in the coordinates of the view
        // it is dispatched to, with no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void tapOpensThePlayerWithInfoQueueAndRelatedVideos() throws Exception {
        start();
        // Noted before the tap so the history entry's time stamp can be checked as written at or
        // after it.
        long tapped = System.currentTimeMillis();
        tapHotRow(0);
        View top = main.findViewById(R.id.drag_view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.draggable_view).getVisibility());
        // The player's top view starts at 0: the panel opens maximised.
        assertEquals(0, top.getTop());
        advance(1000);
        // After a second of clock and frames the playback position has reached at least 1000, so
        // playback is running.
        assertTrue(main.getDraggablePosition() >= 1000);

        View info = page(InfoFragment.class).getView();
        assertEquals("Lofi Beats to Relax and Study", playing());
        assertEquals("Night Owl Radio", text(info, R.id.channelName));
        assertEquals("Soft lofi hip hop beats, rain sounds and warm vinyl crackle.", text(info, R.id.video_description));
        assertEquals("8,922,785", text(info, R.id.video_view_count));
        assertEquals("182,097", text(info, R.id.video_like_count));
        assertEquals("7,827", text(info, R.id.video_dislike_count));
        assertTrue(text(info, R.id.publishDate).endsWith("2018"));
        info.findViewById(R.id.shareBtn).performClick();
        // The share button starts an ACTION_SEND intent whose text is the video's link.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.youtube.com/watch?v=PX3BDmjXa4z", share.getStringExtra(Intent.EXTRA_TEXT));

        RecyclerView queue = list(PlayingListFragment.class);
        // The queue holds the whole hot list of 20, and its first card, the one playing, has the
        // cyan highlight.
        assertEquals(20, queue.getAdapter().getItemCount());
        assertEquals(main.getResources().getColor(R.color.cyan_100),
                ((CardView) queue.getChildAt(0).findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        RecyclerView related = list(RelatedFragment.class);
        Host.idleUntil(() -> related.getAdapter().getItemCount() == 8 && related.getChildCount() > 0);
        assertEquals("Acoustic Guitar Lesson for Beginners: First Five Chords", text(related.getChildAt(0), R.id.title));
        VideoItemDao history = DatabaseHelper.getInstance(main).getDaoSession().getVideoItemDao();
        // The tapped video is written to the history table with a time stamp no earlier than the
        // tap.
        Host.idleUntil(() -> history.load("PX3BDmjXa4z") != null && history.load("PX3BDmjXa4z").getTimeStamp() >= tapped);

        // Over the maximised panel the toolbar shows the title and the up arrow: a finger on the arrow reaches it and
        // docks the player in the corner. A tap on the player opens it again, Back docks it, a drag aside closes and pauses it.
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("Lofi Beats to Relax and Study", title.getText().toString());
        assertTrue(title.getGlobalVisibleRect(new Rect()));
        View arrow = null;
        // The up arrow is found as the toolbar's ImageButton child, since it is not looked up by
        // id.
        for (int i = 0; i < main.getToolbar().getChildCount(); i++) {
            if (main.getToolbar().getChildAt(i) instanceof ImageButton) arrow = main.getToolbar().getChildAt(i);
        }
        assertTrue(arrow.getGlobalVisibleRect(new Rect()));
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        // Touching the decor view at the arrow's centre in window coordinates checks that the
        // arrow is reachable over the panel, not only that it exists.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + arrow.getWidth() / 2f, at[1] + arrow.getHeight() / 2f);
        advance(200);
        // Still pressed after 200 ms of frames, so the touch went to the arrow and not to the
        // panel beneath.
        assertTrue(arrow.isPressed());
        touch(window, MotionEvent.ACTION_UP, at[0] + arrow.getWidth() / 2f, at[1] + arrow.getHeight() / 2f);
        advance(1000);
        // Docked means moved down from the top and scaled below full size.
        assertTrue(top.getTop() > 0 && top.getScaleX() < 1);
        tapPlayer(0);
        advance(1000);
        assertEquals(0, top.getTop());
        main.onBackPressed();
        advance(1000);
        // A drag 600 pixels to the left, in ten steps, slides the docked player off the screen.
        tapPlayer(-600);
        advance(1000);
        assertTrue(top.getRight() <= 0);
        // Once closed, the position stays the same over another second, so playback is paused.
        int pausedAt = main.getDraggablePosition();
        advance(1000);
        assertEquals(pausedAt, main.getDraggablePosition());
        // Its saved state brings it back on the side it was closed to.
        SparseArray<Parcelable> saved = new SparseArray<>();
        main.findViewById(R.id.draggable_view).saveHierarchyState(saved);
        // Saving and restoring the panel's view state in place must keep it off screen on the side
        // it left.
        main.findViewById(R.id.draggable_view).restoreHierarchyState(saved);
        advance(1000);
        assertTrue(top.getRight() <= 0);
    }

    @Test
    public void aSecondVideoOpenedAtOnceListsOnlyItsOwnRelatedVideos() throws Exception {
        start();
        RecyclerView hot = list(TopVideoFragment.class);
        Host.idleUntil(() -> hot.getChildCount() > 1);
        hot.getChildAt(0).performClick();
        // Two taps in a row, before the first video's related list arrives; the wait below lasts
        // at least a second so a late answer for the first video would have landed.
        hot.getChildAt(1).performClick();
        RecyclerView related = list(RelatedFragment.class);
        long until = System.currentTimeMillis() + 1000;
        Host.idleUntil(() -> System.currentTimeMillis() > until && related.getChildCount() > 0);
        assertEquals("Vietnamese Pho at Home", playing());
        // Only the second video's six related items are listed, none of the first one's eight.
        assertEquals(6, related.getAdapter().getItemCount());
        assertEquals("Homemade Sourdough Bread from Scratch", text(related.getChildAt(0), R.id.title));
    }

    @Test
    public void controlBarStepsThroughTheQueueAndTheRepeatModeDecidesTheEnd() throws Exception {
        start();
        tapHotRow(0);
        // The player opened on the first hot row, so Previous goes to the last video of the queue
        // and Next twice goes past the first to the second.
        main.findViewById(R.id.btnPrevious).performClick();
        advance(100);
        assertEquals("Fingerstyle Guitar: Gentle Morning Melody", playing());
        main.findViewById(R.id.btnNext).performClick();
        advance(100);
        assertEquals("Lofi Beats to Relax and Study", playing());
        main.findViewById(R.id.btnNext).performClick();
        advance(100);
        assertEquals("Vietnamese Pho at Home", playing());

        // A new user's mode is "Repeat ALL": at the end (each video runs 30 s here) the next one plays.
        TextView mode = main.findViewById(R.id.repeatText);
        assertEquals("Repeat ALL", mode.getText().toString());
        endOfVideo();
        assertEquals("Why Is the Sky Blue? Light Scattering Explained", playing());

        main.findViewById(R.id.btnRepeat).performClick();
        assertEquals("Repeat ONE", mode.getText().toString());
        // The mode is stored under KEY_MEDIA_PLAY_MODE: 0 for Repeat ALL, 1 for Repeat ONE, 3 for
        // NO repeat.
        assertEquals(1, SharedPreferencesUtils.getInstance().getInt("KEY_MEDIA_PLAY_MODE"));
        endOfVideo();
        assertEquals("Why Is the Sky Blue? Light Scattering Explained", playing());
        // Under Repeat ONE the same video restarts, so the position is back under 30000.
        assertTrue(main.getDraggablePosition() < 30000);

        main.findViewById(R.id.btnRepeat).performClick();
        assertEquals("SHUFFLE all", mode.getText().toString());
        endOfVideo();
        // Shuffle also starts another video, either way from below 30000.
        assertTrue(main.getDraggablePosition() < 30000);

        main.findViewById(R.id.btnRepeat).performClick();
        assertEquals("NO repeat", mode.getText().toString());
        assertEquals(3, SharedPreferencesUtils.getInstance().getInt("KEY_MEDIA_PLAY_MODE"));
        String last = playing();
        endOfVideo();
        assertEquals(last, playing());
        // With NO repeat the last video stays on and stops at its end, 30000.
        assertEquals(30000, main.getDraggablePosition());

        main.findViewById(R.id.btnRepeat).performClick();
        assertEquals("Repeat ALL", mode.getText().toString());
        assertEquals(0, SharedPreferencesUtils.getInstance().getInt("KEY_MEDIA_PLAY_MODE"));
    }

    @Test
    public void storedKeyNoResultServerErrorAndNoNetworkPaths() throws Exception {
        SharedPreferencesUtils.getInstance().putString("KEY_APP_API_KEY", "stored-key");
        start();
        // The key server's address is blank in the code, so the stored key serves.
        assertEquals("stored-key", APIKeyController.getInstance().getKey());
        TextView noResult = page(SearchFragment.class).getView().findViewById(R.id.no_result_text);
        search("zzzz");
        Host.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        // An empty answer shows the no-result text and leaves the list empty.
        assertEquals(0, list(SearchFragment.class).getAdapter().getItemCount());

        // With the server stopped, both the search and the hot refresh fail and show their
        // no-result text.
        server.stop();
        search("guitar");
        Host.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        page(TopVideoFragment.class).onRefresh();
        Host.idleUntil(() -> page(TopVideoFragment.class).getView().findViewById(R.id.no_result_text).getVisibility() == View.VISIBLE);

        // With no active network, the search is refused before any request, with the no-internet
        // toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("guitar");
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the clock past the end of the playing video, plus a second. */
    private void endOfVideo() {
        // Idles exactly the time left to 30000, the length of every video here, then a second of
        // frames so the end is handled and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000 - main.getDraggablePosition()));
        advance(1000);
    }

    /** Presses the player where it is drawn and lets go dx pixels aside. */
    private void tapPlayer(float dx) {
        View panel = main.findViewById(R.id.draggable_view), top = main.findViewById(R.id.drag_view);
        int[] at = new int[2], origin = new int[2];
        top.getLocationOnScreen(at);
        panel.getLocationOnScreen(origin);
        // The centre of the top view as drawn, taking its scale into account, in the panel's
        // coordinates, since the docked player is scaled down.
        float x = at[0] - origin[0] + top.getWidth() * top.getScaleX() / 2;
        float y = at[1] - origin[1] + top.getHeight() * top.getScaleY() / 2;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        // A dx of 0 skips the moves, so the same call serves as a plain tap.
        for (int i = 1; i <= 10 && dx != 0; i++) {
            advance(20);
            touch(panel, MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        }
        touch(panel, MotionEvent.ACTION_UP, x + dx, y);
    }
}
