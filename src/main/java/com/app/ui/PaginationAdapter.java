/*
 * A list adapter that keeps its items in its own list. Subclasses fetch data in firstPageData or
 * nextPageData, then pass each batch to notifyDataSetChanged(data, cacheSize, ...). getFirstPage
 * sets a flag so the next batch replaces the list. pageDirection decides whether batches are
 * appended (PAGE_UP) or inserted at preserveSize (PAGE_DOWN). Once the list holds cacheSize items,
 * part of it is cut from the other end and the scroll position is restored so rows do not jump.
 */
package com.app.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页功能的adapter抽象类<br>
 * 由这个类封装了相对复杂的对界面和数据对缓存处理<br>
 * 需要子类来实现2个抽象方法,第一次获取数据(这时需要重新获取);获取下一页数据;
 */
public abstract class PaginationAdapter<T> extends BaseAdapter{

	public final static int PAGE_UP = 0; //获取更早的数据
	public final static int PAGE_DOWN = 1; //获取更晚的数据

	private List<T> dataList = null;
	private ListView listView = null;
	private int firstPosition = 0; //列表上第一个显示的item的位置
	private int firstY = 0; //第一个显示的item相对列表顶部的高度
	private boolean isFirstPage = false;
	private int pageDirection = PAGE_UP; //指下一页的方向,0为更早的数据;1为更晚的数据
	
	public PaginationAdapter(ListView listView){
		dataList = new ArrayList<T>();
		this.listView = listView;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public T get(int position) {
		// Returns null past the end, where getItem would throw.
		return position < dataList.size() ? dataList.get(position) : null;
	}
	
	public void set(int i, T t) {
		dataList.set(i, t);
	}
	
	/**
	 * 状态发生改变
	 * @param data			数据
	 * @param cacheSize		缓存条目数
	 */
	public void notifyDataSetChanged(List<T> data, int cacheSize){
		// pageSize defaults to the batch size and preserveSize to 0.
		notifyDataSetChanged(data, cacheSize, data.size());
	}
	
	public void notifyDataSetChanged(List<T> data, int cacheSize, int pageSize){
		notifyDataSetChanged(data, cacheSize, pageSize, 0);
	}
	
	public void notifyDataSetChanged(List<T> data, int cacheSize, int pageSize, int preserveSize) {
		boolean changePosition = false;
		// Null or empty data leaves the list as it is, but still clears isFirstPage below.
		if(data != null && data.size() > 0){
			//如果是第一页,那么清空原列表
			if(isFirstPage){
				dataList.clear();
				changePosition = true;
				firstPosition = firstY = 0;
			}
			//设置更早数据
			if(pageDirection == PAGE_UP){
				//清除条目数大于0且列表数据达到缓存个数时,删除前面一部分数据
				if(pageSize > 0 && dataList.size() >= cacheSize){
					//先记住当前屏幕显示的数据,防止更新数据后错乱,造成视觉上的突兀
					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);
					//删除前面的一部分数据
					for(int i = preserveSize; i < pageSize; i++){
						dataList.remove(0);
					}
					//相对得向下滚动一段距离
					firstPosition -= pageSize;
					changePosition = true;
				}
				dataList.addAll(data);
			}
			//设置更晚数据
			else{
				//清除条目数大于0且列表数据达到缓存个数时,删除后面一部分数据
				if(pageSize > 0 && dataList.size() >= cacheSize){
					//删除后面一部分数据
					int deleteIndex = dataList.size() - pageSize;
					// Removes indices above size - pageSize, e.g. size 50, pageSize 20 removes
					// indices 49 down to 31.
					for(int i = dataList.size() - 1; i > deleteIndex; i--){
						dataList.remove(i);
					}
					firstPosition = listView.getFirstVisiblePosition();
					firstY = getFirstVisibleTop(listView);
					firstPosition += data.size();
					changePosition = true;
				}
				// New items go in at preserveSize, so the first preserveSize items stay on top.
				// firstPosition moves forward by the batch size so the same rows stay on screen.
				dataList.addAll(preserveSize, data);
			}
			//设置数据适配器
			notifyDataSetChanged();
			//重新设置位置
			if(changePosition){
				// Restores both the row and its pixel offset from the top.
				listView.setSelectionFromTop(firstPosition, firstY);
			}
		}
		isFirstPage = false;
	}
	
	/**
	 * 清空所有数据
	 */
	public void clearData(){
		this.dataList.clear();
	}
	
	//将新的数据添加到List的尾部
	public void addDataToEnd(T data){
		dataList.add(data);
	}
	
	/**
	 * 获取第一页数据处理后,展示在屏幕上面
	 */
	public void getFirstPage(){
		// Set before the request so the batch that comes back replaces the list.
		isFirstPage = true;
		firstPageData();
	}

	public void getNextPage(){
		isFirstPage = false;
		nextPageData();
	}
	
	/**
	 * 第一次获取仍然要请求数据
	 */
	protected abstract void firstPageData();
	
	/**
	 * 获取下一页数据
	 */
	protected abstract void nextPageData();
	
	/**
	 * 获取listview当前显示的第一个view的顶部高度
	 * @param listView
	 * @return
	 */
	private int getFirstVisibleTop(ListView listView){
		View firstView = listView.getChildAt(0);
		return firstView != null ? firstView.getTop() : 0;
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
