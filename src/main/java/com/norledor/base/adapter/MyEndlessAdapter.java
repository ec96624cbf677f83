/*
 * Adds scroll-triggered paging with a loading row to a BaseRecyclerViewAdapter. A scroll listener
 * checks how close the last visible position is to the end; near the end, while no load is
 * pending, it appends a null item and calls the listener's onLoadMore. Null items get their own
 * view type, drawn from the loading layout and never bound. The loading flag blocks new triggers
 * until removeLoadingItem, finishLoading or refresh clears it.
 */
package com.norledor.base.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyEndlessAdapter extends RecyclerViewAdapterWrapper {
	private RecyclerView recyclerView;
	private BaseRecyclerViewAdapter adapter;

	private OnLoadMoreListener listener;
	private int firstVisibleItem, lastVisibleItem;

	/**
	 * Number of items past the last visible one at which a load is started.
	 */
	private int visibleThreshold = 5;

	private boolean loading;

	private int loadingLayoutId;

	private Handler handler=new Handler();

	public MyEndlessAdapter(RecyclerView recyclerView,
							BaseRecyclerViewAdapter adapter,
							int loadingLayoutId,
							OnLoadMoreListener listener) {
		super(adapter);

		this.recyclerView = recyclerView;
		this.adapter = adapter;
		this.listener = listener;
		this.loadingLayoutId = loadingLayoutId;

		// The RecyclerView must already have its layout manager when this runs; a manager that is
		// not a LinearLayoutManager fails this cast.
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

				// Example: 20 items with last visible position 15 give 20 <= 20, so a load starts;
				// at position 14 it does not. An empty adapter never triggers a load.
				if (!loading && MyEndlessAdapter.this.adapter.getItemCount() <= lastVisibleItem + visibleThreshold) {
					if (MyEndlessAdapter.this.listener != null && MyEndlessAdapter.this.adapter.getItemCount() > 0) {

						// a null item is shown as the loading row
						Runnable addItemRunnable = new Runnable() {
							@Override
							public void run() {
								MyEndlessAdapter.this.adapter.addItem(null);
							}
						};
						// The insert is posted to run after this scroll callback instead of
						// changing the adapter inside it, so the row appears after onLoadMore has
						// already been called.
						handler.post(addItemRunnable);


						MyEndlessAdapter.this.listener.onLoadMore();
						// Set after onLoadMore returns, so a finishLoading called synchronously
						// from onLoadMore is overwritten and the flag stays true.
						loading = true;
					}
				}
			}
		});
	}

	private View createLoadingView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(loadingLayoutId, parent, false);
	}

	@Override
	public int getItemViewType(int position) {
		Object item = adapter.getItem(position);
		// 999 marks the loading row and must not clash with any view type the wrapped adapter
		// returns.
		if(item==null) return 999;
		else return super.getItemViewType(position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType==999) return new PendingViewHolder(createLoadingView(parent));
		else return super.onCreateViewHolder(parent, viewType);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The loading row has no item to bind.
		if(getItemViewType(position)==999) return;
		else super.onBindViewHolder(holder, position);
	}


	/**
	 * Drops whatever item is last, relying on the loading row being there, and reports its old
	 * index: with 21 items the row at 20 is removed, the count becomes 20, and position 20 is
	 * notified. On an empty list only the flag is reset.
	 */
	public void removeLoadingItem() {
		loading = false;
		if (adapter.getItemCount() > 0) {
			adapter.getItems().remove(adapter.getItemCount() - 1);
			adapter.notifyItemRemoved(adapter.getItemCount());
		}
	}

	/**
	 * clearItems runs first, so removeLoadingItem finds an empty list and only resets the flag;
	 * any exception is printed and swallowed.
	 */
	public void refresh() {
		try {
			adapter.clearItems();
			removeLoadingItem();
			recyclerView.scrollToPosition(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the flag without removing the loading row.
	 */
	public void finishLoading() {
		loading = false;
	}

	/**
	 * Blocks the scroll trigger until removeLoadingItem, finishLoading or refresh resets the flag.
	 */
	public void startLoading() { loading = true; }

	private static class PendingViewHolder extends RecyclerView.ViewHolder {
		PendingViewHolder(View view) {
			super(view);
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}


}
