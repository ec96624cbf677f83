package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.rd.draw.data.Indicator;
import com.rd.draw.drawer.Drawer;

/**
 * Stand-in for PageIndicatorView (com.rd, not served by any registry here): one dot per page of the
 * ViewPager named by the piv_viewPager attribute, the current page's dot in the selected colour.
 * The dots are drawn by the project's com.rd.draw.drawer.Drawer (basic dots, no animation).
 */
public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x66FFFFFF;

    private final Indicator indicator = new Indicator();
    private final Drawer drawer = new Drawer(indicator);
    private final int padding;
    private int viewPagerId;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            indicator.setSelectedPosition(position);
            invalidate();
        }
    };

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only piv_viewPager is read. The library's other attributes, such as piv_radius,
        // piv_padding, piv_selectedColor, piv_unselectedColor and piv_animationType, are ignored
        // here, and the fixed sizes and colours set below are used instead.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        viewPagerId = array.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, View.NO_ID);
        array.recycle();

        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(Math.round(4 * density));
        indicator.setStroke(Math.round(density));
        indicator.setSelectedColor(SELECTED_COLOR);
        indicator.setUnselectedColor(UNSELECTED_COLOR);
        padding = Math.round(8 * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != View.NO_ID) {
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                View view = ((View) parent).findViewById(viewPagerId);
                if (view instanceof ViewPager) {
                    viewPager = (ViewPager) view;
                    viewPager.addOnPageChangeListener(pageChangeListener);
                    indicator.setSelectedPosition(viewPager.getCurrentItem());
                    requestLayout();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(getDotsWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getDiameter() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The dots are centred in the space between the paddings.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int diameter = getDiameter();
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - getDotsWidth()) / 2;
        int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0; i < getCount(); i++) {
            int x = left + diameter / 2 + i * (diameter + padding);
            drawer.setValues(i, x, y);
            drawer.drawBasic(canvas, i == indicator.getSelectedPosition());
        }
    }

    private int getDiameter() {
        return indicator.getRadius() * 2 + indicator.getStroke();
    }

    private int getDotsWidth() {
        int count = getCount();
        return count == 0 ? 0 : count * getDiameter() + (count - 1) * padding;
    }

    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }
}
