package com.app.controller;

/**
 * URL路由
 */
public interface IRouterController {

	/**
	 * 推送URL路由
	 * 
	 * @param url
	 */
	public void urlRouter(String url);
}
