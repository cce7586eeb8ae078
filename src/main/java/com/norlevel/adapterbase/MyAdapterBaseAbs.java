package com.norlevel.adapterbase;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List adapter base holding the items in one list; subclasses only build the row views.
 */
public abstract class MyAdapterBaseAbs<E> extends BaseAdapter {
	private List<E> listData = new ArrayList<E>();

	public MyAdapterBaseAbs() {
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public E getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when items are added, removed or sorted.
		return position;
	}

	/** The live list; changes to it show after notifyDataListSetChanged. */
	public List<E> getListRef() {
		return listData;
	}

	public List<E> getListCopy() {
		return new ArrayList<E>(listData);
	}

	/** Keeps the given list itself (not a copy); null gives an empty list. */
	public void replaceListRef(List<E> list) {
		listData = (list == null) ? new ArrayList<E>() : list;
		notifyDataSetChanged();
	}

	public void addToListBack(List<E> list) {
		addToListBackWithOutNotifyData(list);
		notifyDataSetChanged();
	}

	public void addToListBack(E it) {
		listData.add(it);
		notifyDataSetChanged();
	}

	/**
	 * A null list adds nothing; the caller must notify the view itself.
	 */
	public void addToListBackWithOutNotifyData(List<E> list) {
		if (list != null) {
			listData.addAll(list);
		}
	}

	/** Starts a new empty list, so a list passed to replaceListRef is not emptied. */
	public void clear() {
		listData = new ArrayList<E>();
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// A position outside the list is ignored, with no change and no notify.
		if (position >= 0 && position < listData.size()) {
			listData.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * The raw comparator must accept E; any other type throws ClassCastException during the sort.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void sort(Comparator comparator) {
		Collections.sort(listData, comparator);
		notifyDataSetChanged();
	}

	public void notifyDataListSetChanged() {
		notifyDataSetChanged();
	}
}
