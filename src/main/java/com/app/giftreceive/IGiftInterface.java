/*
 * Paging and refresh calls the widget makes on either list adapter.
 */
package com.app.giftreceive;

public interface IGiftInterface {
	public void getFirstPage();
	public void getNextPage();
	public void dateChanged(); 
}
