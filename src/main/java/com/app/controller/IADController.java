package com.app.controller;

import com.app.model.protocol.bean.ADB;

import java.util.List;

/**
 * 广告接口
 */
public interface IADController {

	/**
	 * 从服务器加载广告
	 */
	public void loadADFromServer() ;

	/**
	 * 获取广告
	 * @return
	 */
	public List<ADB> getAD(ADB.ADPosition position);

	/**
	 * 广告跳转
	 * @param url
	 */
	public void down(String url);
}
