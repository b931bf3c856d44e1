/*
 * A generic RecyclerView adapter base that keeps its items in an internal list. Each bound item is
 * handed, together with the adapter, to an inner view holder whose onBindViewHolder subclasses
 * override. Because the holders are inner classes, each one is created from an adapter instance.
 */
package com.garmelia.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<MT> extends RecyclerView.Adapter<RecyclerAdapter<MT>.RecyclerViewHolder> {

	private final List<MT> all = new ArrayList<>();

	/**
	 * Copies into the internal list rather than keeping the caller's list. No change notification
	 * is sent here, so the caller must notify the RecyclerView.
	 */
	protected void replaceAll(List<MT> newList) {
		replaceList(all, newList);
	}

	protected void replaceList(List<MT> currentList, List<MT> newList) {
		currentList.clear();
		// A null or empty list leaves the target cleared.
		if (newList != null && !newList.isEmpty()) {
			currentList.addAll(newList);
		}
	}

	/**
	 * Positions outside 0..size-1 throw from List.get.
	 */
	protected MT getItem(int position) {
		return all.get(position);
	}

	@Override
	public int getItemCount() {
		return all.size();
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		holder.onBindViewHolder(all.get(position), this);
	}

	/**
	 * Basic RecyclerViewHolder
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {

		private final View itemView;

		public RecyclerViewHolder(Context context, ViewGroup parent, int resId) {
			this(LayoutInflater.from(context).inflate(resId, parent, false));
		}

		public RecyclerViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			setIsRecyclable(true);
		}

		public View getItemView() {
			return itemView;
		}

		public void onBindViewHolder(MT item, RecyclerAdapter<MT> adapter) {
			// per default nothing is bound
		}
	}

	/**
	 * Mutable holder for a single untyped value, which is null when created with no argument.
	 */
	public static class AdapterItem {
		private Object item;

		public AdapterItem() {
			this(null);
		}

		public AdapterItem(Object item) {
			this.item = item;
		}

		public Object getItem() {
			return item;
		}

		public void setItem(Object item) {
			this.item = item;
		}
	}
}
