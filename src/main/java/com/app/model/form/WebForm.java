/*
 * Serializable settings bean for a page to load: a url, a title and whether it may be set, two
 * cache flags, and an optional back-button check with its key. Each field has a plain getter and
 * setter with no validation.
 */
package com.app.model.form;

public class WebForm extends Form {
	/**
	 * Strings start empty and flags false, so a fresh form returns non-null values until a setter
	 * stores null.
	 */
	private String url = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public boolean isAllowSetTitle() {
		return allowSetTitle;
	}

	public void setAllowSetTitle(boolean allowSetTitle) {
		this.allowSetTitle = allowSetTitle;
	}


	public boolean isClearCache() {
		return clearCache;
	}

	public void setClearCache(boolean clearCache) {
		this.clearCache = clearCache;
	}


	public boolean isUserCache() {
		return userCache;
	}

	public void setUserCache(boolean userCache) {
		this.userCache = userCache;
	}

	public boolean isCheckBack() {
		return checkBack;
	}

	public void setCheckBack(boolean checkBack) {
		this.checkBack = checkBack;
	}

	public String getCheckBackKey() {
		return checkBackKey;
	}

	public void setCheckBackKey(String checkBackKey) {
		this.checkBackKey = checkBackKey;
	}

	private String title="";
	private boolean allowSetTitle=false;
	private boolean clearCache =false;
	private boolean userCache=false;
	private boolean checkBack=false;//加载H5页面时，点击返回按钮是否检测返回
	private String checkBackKey="";
}
