/*
 * Holder base that binds ButterKnife-annotated fields to the item view at construction, so they
 * are ready before bindData receives each item. isPositionValid tells whether the holder still
 * maps to an adapter position.
 */
package com.norledor.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	protected abstract void bindData(T data);


	public boolean isPositionValid() {
		return getAdapterPosition() != RecyclerView.NO_POSITION;
	}
}
