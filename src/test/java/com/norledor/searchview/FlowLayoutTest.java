/*
 * Robolectric tests of FlowLayout's measuring and layout. Each test adds plain views with fixed or
 * MATCH_PARENT FlowLayout.LayoutParams, and lay() measures with the given width spec and an
 * UNSPECIFIED height, then lays the flow out at its own measured size, so the asserted bounds come
 * from a single measure-and-layout pass.
 */
package com.norledor.searchview;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The search screen's flow of suggestion and history chips: rows, padding and full-height children. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private final FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());

    private View child(int width, int height) {
        View view = new View(flow.getContext());
        flow.addView(view, new FlowLayout.LayoutParams(width, height));
        return view;
    }

    private void lay(int widthSpec) {
        flow.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    @Test
    public void rowsBreakWhereTheyWereMeasuredInsideThePadding() {
        flow.setPadding(20, 20, 20, 20);
        child(250, 10);
        View second = child(30, 10);
        lay(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        // Worked: 300 minus 20 padding on each side leaves 260, and 250 + 30 = 280 overflows it,
        // so the second child wraps; height is 20 + 10 + 10 + 20 = 60.
        assertEquals(60, flow.getMeasuredHeight());
        assertEquals(20, second.getLeft());
        // The wrapped row starts at the left padding, 20, and below the first row, 20 + 10 = 30.
        assertEquals(30, second.getTop());
    }

    @Test
    public void exactWidthIsKeptWithItsPadding() {
        flow.setPadding(20, 0, 20, 0);
        child(100, 10);
        lay(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // Under EXACTLY the width stays 300, with the 40 of padding counted inside it rather than
        // added on top.
        assertEquals(300, flow.getWidth());
    }

    @Test
    public void fullHeightChildKeepsTheWidthOfItsRowAboveANarrowLastRow() {
        View wide = child(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.MATCH_PARENT);
        wide.setMinimumHeight(10);
        child(50, 20);
        lay(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // The MATCH_PARENT child fills the whole 300 of its own row, and its height comes from its
        // minimum of 10, not from the 20 of the child below it.
        assertEquals(300, wide.getWidth());
        assertEquals(10, wide.getHeight());
    }
}
