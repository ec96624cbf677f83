package com.norledor.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Every call is passed straight to the wrapped adapter, so subclasses change behaviour only by
 * overriding these methods.
 */
public class RecyclerViewAdapterWrapper extends RecyclerView.Adapter {

    private final RecyclerView.Adapter wrappedAdapter;

    public RecyclerViewAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;

        // Change reports from the wrapped adapter are re-sent from this wrapper with the same
        // arguments.
        this.wrappedAdapter.a(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                RecyclerViewAdapterWrapper.this.notifyDataSetChanged();
            }

            @Override
            public void a(int positionStart, int itemCount) {
                RecyclerViewAdapterWrapper.this.a(positionStart, itemCount);
            }

            @Override
            public void b(int positionStart, int itemCount) {
                RecyclerViewAdapterWrapper.this.b(positionStart, itemCount);
            }

            @Override
            public void c(int positionStart, int itemCount) {
                RecyclerViewAdapterWrapper.this.c(positionStart, itemCount);
            }
        });
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Count, view types and ids come only from the wrapped adapter, so a subclass that adds
        // rows must override them.
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public void a(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        wrappedAdapter.a(holder);
    }

    @Override
    public boolean onFailedToRecycleView(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void c(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        wrappedAdapter.c(holder);
    }

    @Override
    public void d(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        wrappedAdapter.d(holder);
    }

    /**
     * Observers passed in here go straight to the wrapped adapter's method of the same name.
     */
    @Override
    public void a(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.a(observer);
    }

    @Override
    public void b(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.b(observer);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        wrappedAdapter.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        wrappedAdapter.b(recyclerView);
    }
}
