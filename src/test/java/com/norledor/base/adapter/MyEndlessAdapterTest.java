/*
 * Robolectric tests that wrap a BaseRecyclerViewAdapter of strings in MyEndlessAdapter and check
 * what the RecyclerView shows and when the wrapper asks for more rows. Before each test, show()
 * gives the list a vertical LinearLayoutManager, wraps the inner adapter with the item_loading
 * layout and a callback that counts loads, installs the wrapper, attaches the list to a live
 * activity and calls startLoading. idle() drains the main looper after each step, so posted
 * notifications and layout passes have finished before anything is asserted.
 */
package com.norledor.base.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alfredplayer.playtube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The online part's endless video lists (search, hot, related): the wrapper as the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyEndlessAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);
    /**
     * The inner adapter binds nothing and inflates item_loading for every row, so the tests depend
     * only on row counts, not on row content.
     */
    private final BaseRecyclerViewAdapter<String> rows = new BaseRecyclerViewAdapter<String>(activity, new ArrayList<String>()) {
        @Override
        public int getLayoutId() {
            return R.layout.item_loading;
        }

        @Override
        public BaseViewHolder<String> newViewHolder(View view) {
            return new BaseViewHolder<String>(view) {
                @Override
                protected void bindData(String data) {
                }
            };
        }
    };
    private MyEndlessAdapter endless;
    /**
     * Counts calls of the load callback passed to MyEndlessAdapter; JUnit makes a new instance per
     * test, so each test starts at zero.
     */
    private int loads;

    @Before
    public void show() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        endless = new MyEndlessAdapter(list, rows, R.layout.item_loading, () -> loads++);
        list.setAdapter(endless);
        activity.setContentView(list);
        // As the search screen does until its first results.
        endless.startLoading();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationsSentByTheWrapperReachTheList() {
        rows.getItems().add("a");
        // The string goes into the inner list without any notification from it, so only the
        // wrapper's notifyItemInserted can tell the RecyclerView; one child after idling shows
        // that the notification got through.
        endless.notifyItemInserted(0);
        idle();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void afterARefreshTheNextRowsLoadMore() {
        rows.addItems(new ArrayList<>(Arrays.asList("a", "b")));
        idle();
        endless.refresh();
        idle();
        rows.addItems(new ArrayList<>(Arrays.asList("c", "d")));
        idle();
        // Exactly one load is expected across both batches of rows, with refresh called between
        // them.
        assertEquals(1, loads);
    }
}
