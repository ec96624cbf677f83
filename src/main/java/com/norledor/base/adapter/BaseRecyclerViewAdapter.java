/*
 * RecyclerView adapter base that keeps a list of items and lets subclasses supply only a layout
 * and a holder type. Views are inflated from the layout id read once in the constructor, wrapped
 * by newViewHolder, and bound by passing the item at each position to the holder's bindData. The
 * mutators change the list the caller passed in, not a copy, and send the matching change notice.
 */
package com.norledor.base.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

	public Activity activity;
	private List<T> items;
	private int layoutResId;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BaseViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public BaseRecyclerViewAdapter(Activity activity,
			List<T> items) {
		this.activity = activity;
		this.items = items;
		// getLayoutId runs during this constructor, before a subclass's own fields are assigned,
		// so its result must not depend on them.
		this.layoutResId = getLayoutId();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * The new item lands at the old count, which is getItemCount() - 1 after the add; for example
	 * 3 items become 4 and position 3 is reported as inserted.
	 */
	public void addItem(T t) {
		items.add(t);
		notifyItemInserted(getItemCount() - 1);
	}


	public void addItems(List<T> ts) {
		items.addAll(ts);
		notifyDataSetChanged();
	}

	public void clearItems() {
		// The count is taken before clearing, since afterwards it is 0 and the removal notice
		// would cover nothing.
		int count = getItemCount();
		items.clear();
		notifyItemRangeRemoved(0, count);
	}

	public void setItems(List<T> ts) {
		items.clear();
		items.addAll(ts);
		notifyDataSetChanged();
	}

	public void removeItem(T t) {
		// indexOf compares with equals and finds the first match only; an item not in the list is
		// ignored with no notice.
		int index = items.indexOf(t);
		if (index == -1) return;
		items.remove(index);
		notifyItemRemoved(index);
	}

	public abstract int getLayoutId();
	public abstract BaseViewHolder<T> newViewHolder(View view);

	public BaseViewHolder<T> createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the parent's layout parameters apply while RecyclerView
		// attaches the view itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return newViewHolder(view);
	}

	@SuppressWarnings("unchecked")
	public void bindHolder(BaseViewHolder<T> holder, int position) {
		holder.bindData(getItem(position));
	}
}
