/*
 * Obtains one location fix and hands it to a callback as name-value pairs. Start creates the
 * location client once, configures it and registers this object as the listener. onReceiveLocation
 * takes the first non-null fix, stops the client and stores "longitude,latitude" in the shared
 * AppConfig. It then passes the pair list to the callback. The report flag blocks any later fix
 * until Start restarts a stopped client.
 */
package com.app.model;

import android.content.Context;

import com.app.controller.RequestDataCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LocationManager implements BDLocationListener {
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	private Context context = null;
	/**
	 * Replaced on every Start call, even when the client is already running.
	 */
	private RequestDataCallback<List<BasicNameValuePair>> dataCallback = null;
	/**
	 * True once a fix has been reported; reset only when Start actually starts the client.
	 */
	private boolean report = false;

	public LocationManager(Context context) {
		this.context = context;
	}

	public void Start(RequestDataCallback<List<BasicNameValuePair>> callback) {
		dataCallback = callback;
		try {
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(context);
			}
			// A client that is still running keeps its options and listener, so a second Start
			// only swaps the callback.
			if (!mLocationClient.isStarted()) {
				report = false;
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setAddrType("all");// 返回的定位结果包含地址信息
				option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
				option.setScanSpan(30 * 1000);// 设置发起定位请求的间隔时间为30000ms
				option.disableCache(true);// 禁止启用缓存定位
				option.setPoiNumber(5); // 最多返回POI个数
				option.setPoiDistance(1000); // poi查询距离
				option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
				mLocationClient.setLocOption(option);
				mLocationClient.registerLocationListener(this);
				mLocationClient.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs a prior Start, since mLocationClient stays null until Start creates it.
	 */
	public void stop() {
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || report) {
			return;
		}
		// The client is stopped before reporting so the 30 s scan interval does not deliver more
		// fixes; the report flag rejects any fix that still arrives.
		stop();
		report = true;

		// Longitude comes first here, e.g. "116.4,39.9", while the pair list below starts with
		// latitude.
		RuntimeData.getInstance().getAppConfig().latitude_longitude = new StringBuilder()
				.append(location.getLongitude()).append(",")
				.append(location.getLatitude()).toString();

		// Numbers are formatted with Double.toString or Float.toString, e.g. 39.9 becomes "39.9";
		// text fields are passed as the location object returns them.
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("latitude", Double.toString(location
				.getLatitude())));
		data.add(new BasicNameValuePair("longitude", Double
				.toString(location.getLongitude())));
		data.add(new BasicNameValuePair("province", location.getProvince()));
		data.add(new BasicNameValuePair("city", location.getCity()));
		data.add(new BasicNameValuePair("citycode", location.getCityCode()));
		data.add(new BasicNameValuePair("coortype", location.getCoorType()));
		data.add(new BasicNameValuePair("district", location.getDistrict()));
		data.add(new BasicNameValuePair("street", location.getStreet()));
		data.add(new BasicNameValuePair("poi", location.getPoi()));
		data.add(new BasicNameValuePair("altitude", Double.toString(location
				.getAltitude())));
		data.add(new BasicNameValuePair("derect", Float.toString(location
				.getDerect())));
		data.add(new BasicNameValuePair("radius", Float.toString(location
				.getRadius())));
		data.add(new BasicNameValuePair("speed", Float.toString(location
				.getSpeed())));
		dataCallback.dataCallback(data);
	}

	/**
	 * POI results are ignored; only onReceiveLocation delivers data.
	 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
