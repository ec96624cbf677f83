/*
 * Callback that receives the clicked position together with the item at that position.
 */
package com.norledor.base.adapter;

public interface OnItemClickListener<T> {
	public void onItemClick(int position, T item);
}
