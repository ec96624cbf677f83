/*
 * ArrayAdapter base that reuses row views with a holder kept in each row's tag. getView inflates
 * the layout only when no recycled view is given, gets a holder from the subclass's
 * createViewHolder, lets it find its child views once through initViews, and stores it on the row;
 * later calls take the holder back from the tag. Every call then passes the position to
 * setPosition so the holder can update the row for that item.
 */
package com.norledor.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    protected Activity activity;

    private List<T> items;
    private int layoutResId;
    private LayoutInflater inflater;

    public BaseArrayAdapter(Activity activity,
                            int layoutResId,
                            List<T> items) {
        super(activity, layoutResId, items);

        this.layoutResId = layoutResId;
        this.activity = activity;
        this.items = items;

        inflater = this.activity.getLayoutInflater();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase viewHolderBase = null;
        View rowView = convertView;
        if (rowView == null) {
            // With a null root, the layout's root XML layout parameters are not kept and the list
            // supplies its own.
            rowView = inflater.inflate(layoutResId, null);
            viewHolderBase = createViewHolder();
            viewHolderBase.initViews(rowView);
            rowView.setTag(viewHolderBase);
        } else {
            // A recycled view must carry the holder set above; a view without one gives null and
            // fails at setPosition.
            viewHolderBase = (ViewHolderBase) rowView.getTag();
        }

        viewHolderBase.setPosition(position);
        return rowView;
    }

    /**
     * Called once per newly inflated row and must return a new, non-null holder, since each row
     * keeps its own.
     */
    protected abstract ViewHolderBase createViewHolder();

    public interface ViewHolderBase {

        public void initViews(View convertView);

        public void setPosition(int position);
    }
}
