/*
 * Builds a horizontal RecyclerView of two 100 by 100 cells with a DividerItemDecoration, draws it
 * once, and reads the private divider field by reflection. The divider's right edge must meet the
 * second cell's left edge, so the divider sits in the gap to the left of that item.
 */
package com.norledor.base.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list divider of the app's lists, here in a horizontal list. */
@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    @Test
    public void horizontalDividerIsDrawnInTheGapLeftOfTheItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(activity, null);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        // Idling lets layout run, so both children exist before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // A 1 by 1 bitmap is enough, because drawing is only needed to make the decoration set the
        // divider's bounds.
        list.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

        // The lookup depends on the field being named divider; renaming it makes this throw
        // NoSuchFieldException.
        Field field = DividerItemDecoration.class.getDeclaredField("divider");
        field.setAccessible(true);
        Drawable divider = (Drawable) field.get(decoration);
        View second = list.getChildAt(1);
        // The bounds are those left by the last item drawn, the second cell.
        assertEquals(second.getLeft(), divider.getBounds().right);
    }
}
