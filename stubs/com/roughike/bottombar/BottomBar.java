package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stand-in for BottomBar (com.roughike.bottombar, not served by any registry here): a row of tabs
 * read from the XML file that the bb_tabXmlResource attribute names, as in the library:
 * {@code <tabs><tab id="@+id/..." icon="@drawable/..." title="..." /></tabs>}. Each tab view carries
 * the tab's id. The first tab starts selected; tapping another selects it and reports its id.
 */
public class BottomBar extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.6f;

    private int selectedTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only bb_tabXmlResource is read. The library's other attributes, such as
        // bb_activeTabColor, bb_inActiveTabColor and bb_inActiveTabAlpha, are ignored here, so
        // inactive tabs always get UNSELECTED_ALPHA and no tab is tinted.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXmlResource = array.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        array.recycle();
        if (tabXmlResource != 0) {
            addTabs(tabXmlResource);
        }
    }

    /**
     * The listener hears each change of the selected tab; with shouldFireInitially it first hears
     * the tab selected now.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && listener != null && selectedTabId != View.NO_ID) {
            listener.onTabSelected(selectedTabId);
        }
    }

    private void addTabs(int tabXmlResource) {
        XmlResourceParser parser = getResources().getXml(tabXmlResource);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Bad tab XML resource", e);
        } finally {
            parser.close();
        }
        if (getChildCount() > 0) {
            selectTab(getChildAt(0).getId());
        }
    }

    private void addTab(XmlResourceParser parser) {
        TextView tab = new TextView(getContext());
        // Only id, icon and title are read from each tab. The library's other tab attributes, such
        // as activeColor, inActiveColor and barColorWhenSelected, are skipped here.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            int resource = parser.getAttributeResourceValue(i, 0);
            if ("id".equals(name)) {
                tab.setId(resource);
            } else if ("icon".equals(name)) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, resource, 0, 0);
            } else if ("title".equals(name)) {
                tab.setText(resource != 0 ? getContext().getString(resource) : parser.getAttributeValue(i));
            }
        }
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != selectedTabId) {
                    selectTab(v.getId());
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelected(selectedTabId);
                    }
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTab(int tabId) {
        selectedTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setAlpha(tab.getId() == tabId ? 1f : UNSELECTED_ALPHA);
        }
    }
}
