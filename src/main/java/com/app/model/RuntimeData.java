/*
 * Process-wide singleton holding the session state that the app shares: the logged-in user, the
 * stored system config, the app config, the server base URL and the HTTP header set. The first
 * init call with a context wins, and it wires up storage, networking, images, statistics and push
 * in a fixed order. getURL turns relative API paths into full URLs against the chosen server.
 * setSelfData merges a freshly received user into the stored one and copies its session id into
 * the x-sid header. The remaining members get and set counters, flags and the current activity.
 */
package com.app.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.app.controller.impl.ImageControllerImpl;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.UserDetailP;
import com.app.msg.MsgPush;
import com.app.util.MLog;
import com.app.util.Util;
import com.umeng.analytics.AnalyticsConfig;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RuntimeData {
	/**
	 * Created on the first getInstance call.
	 */
	private static RuntimeData _instance = null;
	private UserDetailP selfData = null;
	private SysConfigB configData = null;
	private Context ctx = null;
	private String currentServerUrl = "";
	private Header[] header = null;
	public boolean whetherNew = false;
	public boolean whetherGirl = false;
	public boolean playAnim = false;
	private Activity currentActivity = null;
    private AppConfig appConfig = null;
    private int unReadMessageCount = 0;
    private boolean need_refresh = false;
    private int unReadVoipMsgCount = 0;
    private AbilitiesB abilitiesB;
    private UserDetailP pre_user;
    
    public int getUnReadVoipMsgCount() {
		return unReadVoipMsgCount;
	}
    
	public void setUnReadVoipMsgCount(int unReadVoipMsgCount) {
		this.unReadVoipMsgCount = unReadVoipMsgCount;
	}

	public UserDetailP getPre_user() {
		return pre_user;
	}

	public void setPre_user(UserDetailP pre_user) {
		this.pre_user = pre_user;
	}

	public boolean isNeed_refresh() {
		return need_refresh;
	}

	public void setNeed_refresh(boolean need_refresh) {
		this.need_refresh = need_refresh;
	}

	public AbilitiesB getAbilitiesB() {
		return abilitiesB;
	}

	public void setAbilitiesB(AbilitiesB abilitiesB) {
		this.abilitiesB = abilitiesB;
	}

	public static RuntimeData getInstance() {
        if (_instance == null) {
            _instance = new RuntimeData();
        }
        return _instance;
    }

    private RuntimeData() {
    }

    public void init(Context ctx, AppConfig appCfg) {
    	// Guarded by ctx, so every init call after the first one does nothing.
    	if(this.ctx == null) {
    		// An Activity is swapped for its application context so the singleton does not keep a
    		// screen alive.
    		if(ctx instanceof Activity) {
    			this.ctx = ctx.getApplicationContext();
    		}else {
    			this.ctx = ctx;
    		}
    		appConfig = appCfg;
    		MLog.debug = appConfig.debug;

    		// A channel set in the app config wins; otherwise getFR reads it, with a fixed default
    		// as the last resort.
    		if (TextUtils.isEmpty(appConfig.channel)) {
    			appConfig.channel = getFR();
    		}
    		// DaoManager must be initialized before getConfigData and getSelfData read from it,
    		// and both must run before initServerHeader so that x-sid can be filled from the
    		// loaded user.
    		DaoManager.Instance().init(this.ctx);
			HTTPCaller.Instance().setContext(this.ctx);
			
			getConfigData();
			getSelfData();
			initServerUrl();
			initServerHeader();
			ImageControllerImpl.getInstance().init(this.ctx);
			initStatistics();
			MsgPush.Instance().startMsgService();
    	}
    }
    
    /**
     * Hands the statistics key and the channel to the analytics library, but only the ones that
     * are set.
     */
    private void initStatistics() {
    	if (!TextUtils.isEmpty(appConfig.umengKey)) {
    		AnalyticsConfig.setAppkey(appConfig.umengKey);
    	}
    	if (!TextUtils.isEmpty(appConfig.channel)) {
			AnalyticsConfig.setChannel(appConfig.channel);
		}
    }
    
    public void destroy(){
    	DaoManager.Instance().onDestroy();
    }
    
    public Context getContext() {
    	return ctx;
    }
    
    private void initServerUrl() {
    	// A cached URL is used when Util.isURL accepts it; otherwise the base URL is appConfig.ip
    	// decoded from Base64.
    	String cache = Util.getUrl(ctx);
		if(Util.isURL(cache)){
			currentServerUrl = cache;
		}else {
			String ip =  new String(Base64.decode(appConfig.ip,Base64.DEFAULT));
			currentServerUrl = ip;
		}
    }
    
    public String getURL(String apiPath) {
    	String url = null;
    	if (apiPath != null && !apiPath.equals("")) {
			url = apiPath;
			if (!apiPath.contains("http://") && !apiPath.contains("https://")) {
				if (apiPath.startsWith("/")) {
					url = currentServerUrl + apiPath;
				} else {
					url = currentServerUrl + "/" + apiPath;
				}
			}
		}
		return url;
    }
    
    /**
     * Rebuilds all eight headers in the same array, so callers holding the result of
     * getServerHeader see the new values; x-sid stays empty until a user with a session id is
     * loaded.
     */
    public void initServerHeader() {
    	if(header == null) {
			header = new Header[8];
		}
    	header[0] = new BasicHeader("x-code", appConfig.xCode);
    	header[1] = new BasicHeader("x-platform", "android");
    	header[2] = new BasicHeader("x-platform-version", android.os.Build.VERSION.RELEASE);
    	header[3] = new BasicHeader("x-soft-version", Util.getVersionName(ctx));
    	header[4] = new BasicHeader("x-api-version", "1.5");
    	header[5] = new BasicHeader("x-ua", android.os.Build.MODEL);
    	header[6] = new BasicHeader("x-sid", "");
		if (selfData != null && !TextUtils.isEmpty(selfData.getSid())) {
			header[6] = new BasicHeader("x-sid", selfData.getSid());
		}
		header[7] = new BasicHeader("x-fr", appConfig.channel);
    }
    
    private String getFR() {
		String fr = Util.getChannel(ctx);
		if (TextUtils.isEmpty(fr)) {
			fr = "guanwang_web_01";
		}
		return fr;
	}
    
    public Header[] getServerHeader() {
    	return header;
    }

    /**
     * Needs configData to be set, which init ensures through getConfigData; an empty last uid
     * leaves selfData unchanged.
     */
    public void loadSelfData() {
        if(configData.getLastUid().length() > 0) {
        	selfData = null;
        	selfData = DaoManager.Instance().getUser(configData.getLastUid());
        }
    }
    
    /**
     * When the incoming user has the same uid as the current one, a missing sid and password are
     * carried over and the four last-edit timestamps are always taken from the stored user.
     * Separately, an incoming user with no uid inherits the current uid.
     */
    public void setSelfData(UserDetailP self) {
    	if (self != null && selfData != null && !TextUtils.isEmpty(selfData.getUid())) {
    		if (!TextUtils.isEmpty(self.getUid()) && selfData.getUid().equals(self.getUid())) {
    			if (TextUtils.isEmpty(self.getSid())) {
    				self.setSid(selfData.getSid());
    			}
    			if (TextUtils.isEmpty(self.getPassword())) {
    				self.setPassword(selfData.getPassword());
				}
    			self.setLastEditNickNameTime(selfData.getLastEditNickNameTime());
    			self.setLastEditProfileTime(selfData.getLastEditProfileTime());
    			self.setLastGotPKTime(selfData.getLastGotPKTime());
    			self.setLastUploadAvatarTime(selfData.getLastUploadAvatarTime());
			}
    		if (TextUtils.isEmpty(self.getUid())) {
    			self.setUid(selfData.getUid());
			}
		}
		selfData = self;
		// Only the x-sid entry is replaced; passing null clears selfData but leaves the header as
		// it was.
		if(header != null && selfData != null) {
			for(int i = 0; i < header.length; i++) {
				if(header[i].getName().equals("x-sid")) {
					header[i] = new BasicHeader("x-sid", selfData.getSid());
					break;
				}
			}
		}
    }
    
    /**
     * Loads lazily from storage and can still return null when no last uid is stored.
     */
    public UserDetailP getSelfData() {
    	if (selfData == null) {
    		loadSelfData();
		}
		return selfData;
    }
    
    /**
     * Falls back to a new empty SysConfigB when storage has none, so this never returns null; the
     * fallback is stored only after saveConfigData.
     */
    public SysConfigB getConfigData() {
    	if (configData == null) {
			configData = DaoManager.Instance().getSysConfig();
			if (configData == null) {
				configData = new SysConfigB();
			}
		}
		return configData;
    }
    
    public void saveConfigData() {
    	DaoManager.Instance().createOrUpdateSysConfig(configData);
    }
    
    public AppConfig getAppConfig(){
    	return appConfig;
    }

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
	
	/**
	 * Static, so the instance getter and setter below read and write one value for the whole
	 * class.
	 */
	public static String cid = "";
	
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		RuntimeData.cid = cid;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}
}
