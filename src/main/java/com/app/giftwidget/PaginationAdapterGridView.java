/*
 * Keeps a bounded list of paged items for a GridView and restores the scroll position after
 * trimming. In PAGE_UP mode each new page is appended below; in PAGE_DOWN mode it is inserted
 * above. getFirstPage and getNextPage set isFirstPage and then call the subclass hooks. The next
 * notifyDataSetChanged call uses that flag to decide whether to clear the list, and always resets
 * it to false.
 */
package com.app.giftwidget;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationAdapterGridView<T> extends BaseAdapter {
	public static final int PAGE_UP = 0;
	public static final int PAGE_DOWN = 1;
	private List<T> dataList = null;
	private GridView listView = null;
	private int firstPosition = 0;
	private int firstY = 0;
	private boolean isFirstPage = false;
	private int pageDirection = PAGE_UP;

	public PaginationAdapterGridView(GridView listView) {
		dataList = new ArrayList<T>();
		this.listView = listView;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike getItem, this returns null instead of throwing for a position past the end.
	 */
	public T get(int position) {
		return position < dataList.size() ? dataList.get(position) : null;
	}

	public void set(int position, T item) {
		dataList.set(position, item);
	}

	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers) {
		notifyDataSetChanged(data, itemCacheNumbers, data.size(), 0);
	}

	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers,
			int clearNumber) {
		notifyDataSetChanged(data, itemCacheNumbers, clearNumber, 0);
	}

	public void notifyDataSetChanged(List<T> data, int itemCacheNumbers,
			int clearNumber, int topReserveNumber) {
		// Null or empty data leaves the list untouched; only the first-page flag is reset below.
		if (data != null && data.size() > 0) {
			boolean dataRemove = false;

			if (isFirstPage) {
				dataList.clear();
				dataRemove = true;
				firstPosition = 0;
				firstY = 0;
			}

			// Once the list already holds itemCacheNumbers items, the oldest clearNumber items
			// after the reserved head are dropped before appending. With 20 per page and a limit
			// of 40, the third page removes items 0–19 and adds 20, leaving 40. firstPosition then
			// shifts back by 20 so setSelection keeps the same item on screen.
			if (pageDirection == PAGE_UP) {
				if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);

					// drop the leading items after the reserved ones
					for (int i = topReserveNumber; i < clearNumber; i++) {
						dataList.remove(topReserveNumber);
					}

					firstPosition -= clearNumber;
					dataRemove = true;
				}

				dataList.addAll(data);
			} else {
				if (clearNumber > 0 && dataList.size() >= itemCacheNumbers) {
					int index = dataList.size() - clearNumber;

					for (int i = dataList.size() - 1; i > index; i--) {
						dataList.remove(i);
					}

					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);
					firstPosition += data.size();
					dataRemove = true;
				}

				// New data is inserted after the reserved head, so it appears above the older
				// items.
				dataList.addAll(topReserveNumber, data);
			}

			notifyDataSetChanged();

			if (dataRemove) {
				// The selection moves only after removals; after a first-page clear firstPosition
				// is 0, so the grid returns to the top.
				listView.setSelection(firstPosition);
			}
		}

		isFirstPage = false;
	}

	public void clearData() {
		dataList.clear();
	}

	public void addDataToEnd(T data) {
		dataList.add(data);
	}

	protected abstract void firstPageData();

	protected abstract void nextPageData();

	public void getFirstPage() {
		isFirstPage = true;

		firstPageData();
	}

	public void getNextPage() {
		isFirstPage = false;

		nextPageData();
	}

	private int getFirstVisibleTop(GridView v) {
		View view = v.getChildAt(0);
		// Gives 0 when the grid has no laid-out child yet.
		return (view != null) ? view.getTop() : 0;
	}

	public int getPageDirection() {
		return pageDirection;
	}

	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}

	public void setFirstPage(boolean isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void remove(int position) {
		dataList.remove(position);
	}
}
