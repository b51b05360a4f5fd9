package com.app.controller.impl;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IRouterController;
import com.app.model.form.UIDForm;
import com.app.util.MLog;

import java.net.URLDecoder;

public class RouterControllerImpl implements IRouterController {
	/**
	 * Created on the first getInstance call and kept in a static field, so every later call
	 * returns the same object.
	 */
	private static RouterControllerImpl instance = null;
	private IFunctionRouter functionRouter = null;

	/**
	 * Reads the function router only once, so the app controller must be able to supply it by the
	 * time getInstance is first called.
	 */
	private RouterControllerImpl() {
		functionRouter = ControllerFactory.getAppController()
				.getFunctionRouter();
	}

	public static RouterControllerImpl getInstance() {
		if (instance == null) {
			instance = new RouterControllerImpl();
		}
		return instance;
	}

	@Override
	public void urlRouter(String url) {
		if (url.startsWith("apk://")) {
			String apkUrl = url.replace("apk://", "http://");
			functionRouter.down(apkUrl, "", "", false);
		} else if (url.startsWith("browser://")) {
			String apkUrl = url.replace("browser://", "http://");
			functionRouter.openBrowser(apkUrl);
		} else if (url.startsWith("yf://")) {
			url = url.substring(5);
			String[] params = url.split("/");
			router(params);
		}
	}

	private void router(String[] params) {
		if (params != null) {
			// The first segment selects the feature area, and an unknown code does nothing.
			String key = params[0];
			if (key.equals("101700")) {
				funAccount(params);
			} else if (key.equals("101600")) {
				funActivity(params);
			} else if (key.equals("100200")) {
				funAlbum(params);
			} else if (key.equals("100100")) {
				funAvatar(params);
			} else if (key.equals("100400")) {
				funCondition(params);
			} else if (key.equals("100500")) {
				funFee(params);
			} else if (key.equals("100700")) {
				funHonest(params);
			} else if (key.equals("101100")) {
				funMessage(params);
			} else if (key.equals("101200")) {
				funNearby(params);
			} else if (key.equals("100800")) {
				funProduct(params);
			} else if (key.equals("100300")) {
				funProfile(params);
			} else if (key.equals("101900")) {
				funPush(params);
			} else if (key.equals("101800")) {
				funRePay(params);
			} else if (key.equals("101500")) {
				funSearch(params);
			} else if (key.equals("101300")) {
				funSeeMe(params);
			} else if (key.equals("101900")) {
				funUpdate(params);
			} else if (key.equals("100600")) {
				funUser(params);
			} else if (key.equals("101400")) {
				funYuanFen(params);
			}else if(key.equals("200100")){
				funWebView(params);
			}
		}
	}

	/**
	 * Uses the second segment as the action code when there is one and otherwise falls back to the
	 * first. A one-segment link therefore compares the area code itself against the action codes.
	 * The other handlers that read one key follow the same pattern.
	 */
	public void funAccount(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101701")) {
			functionRouter.changePassword();
		} else if (key.equals("101702")) {
			functionRouter.bindMobilePhone();
		}
	}

	public void funActivity(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101601")) {
			functionRouter.yuanfen();
		}
	}

	public void funAlbum(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100201")) {
			functionRouter.openBackCamera();
		} else if (key.equals("100205")) {
			functionRouter.openFrontCameraPriority();
		} else if (key.equals("100203")) {
			functionRouter.openUserAppAlbum();
		} else if (key.equals("100204")) {
			functionRouter.openAlbumFailReasonPage();
		} else if (key.equals("100202")) {
			functionRouter.openUserAppAlbum();
		}
	}

	public void funAvatar(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100101")) {
			functionRouter.openBackCamera();
		} else if (key.equals("100105")) {
			functionRouter.openFrontCameraPriority();
		} else if (key.equals("100104")) {
			functionRouter.openAvatarFailReasonPage();
		} else if (key.equals("100102")) {
			functionRouter.openPhoneAlbum();
		} else if (key.equals("100103")) {
			functionRouter.openUploadAvatar();
		}
	}

	public void funCondition(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100401")) {
			functionRouter.conditionFriend();
		}
	}

	public void funFee(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100508")) {
			functionRouter.activityDiscount();
		} else if (key.equals("100503")) {
			functionRouter.carMember();
		} else if (key.equals("100505")) {
			functionRouter.diamondMember();
		} else if (key.equals("100509")) {
			functionRouter.goBetween();
		} else if (key.equals("100510")) {
			functionRouter.helper();
		} else if (key.equals("100501")) {
			functionRouter.messageMonth();
		} else if (key.equals("100507")) {
			functionRouter.mobileRecharge();
		} else if (key.equals("100504")) {
			functionRouter.redBean();
		} else if (key.equals("100511")) {
			functionRouter.openPayPage();
		} else if (key.equals("100506")) {
			functionRouter.richesCenter();
		} else if (key.equals("100502")) {
			functionRouter.vipMemberDes();
		}
	}

	public void funHonest(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100701")) {
			functionRouter.bindMobilePhone();
		} else if (key.equals("100702")) {
			functionRouter.authIDCard();
		}
	}

	public void funMessage(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		// Opening a chat needs a third segment holding the uid; without it, this action does
		// nothing.
		if (key.equals("101104")) {
			if (params.length > 2) {
				String uid = params[2];
				UIDForm form = new UIDForm();
				form.setUid(uid);
				functionRouter.chatWith(form);
			}
		} else if (key.equals("101102")) {
			functionRouter.myFollowUserList();
		} else if (key.equals("101103")) {
			functionRouter.systemMessage();
		} else if (key.equals("101101")) {
			functionRouter.message();
		}
	}

	public void funNearby(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101202")) {
			functionRouter.radar();
		} else if (key.equals("101201")) {
			functionRouter.nearbyUserList();
		}
	}

	public void funProduct(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100800")) {
			functionRouter.productPage();
		}
	}

	public void funProfile(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("100301")) {
			functionRouter.profileEidt();
		} else if (key.equals("100302")) {
			functionRouter.mononlgueEdit();
		}
	}

	public void funPush(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101901")) {
			functionRouter.pushSetting();
		}
	}

	public void funRePay(String[] params) {
		String key = params[0];
		if (params.length > 2) {
			if (params[1].equals("101801")) {
				functionRouter.payProduct(params[2]);
			}
		}
	}

	public void funSearch(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101501")) {
			functionRouter.search();
		}
	}

	public void funSeeMe(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101301")) {
			functionRouter.seeMeList();
		}
	}

	public void funUpdate(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101901")) {
			functionRouter.checkUpdate();
		}
	}

	public void funUser(String[] params) {
		String key = params[0];
		if (params.length > 2) {
			key = params[1];
			if (key.equals("100603")) {
				functionRouter.greet(params[2]);
			} else if (key.equals("100601")) {
				UIDForm form = new UIDForm();
				form.setUid(params[2]);
				form.setStatus(true);
				functionRouter.userDetails(form);
			} else if (key.equals("100602")) {
				if (params.length > 2) {
					UIDForm form = new UIDForm();
					form.setUid(params[2]);
					functionRouter.chatWith(form);
				}
			}
		}
	}

	public void funYuanFen(String[] params) {
		String key = params[0];
		if (params.length > 1) {
			key = params[1];
		}
		if (key.equals("101401")) {
			functionRouter.yuanfen();
		}
	}
	
	public void funWebView(String[] params) {
		String key=params[0];
		if(params.length>2){
			key = params[1];
			try {
				// The third segment is URL-decoded as UTF-8, so the target URL must be
				// percent-encoded inside the link. Otherwise its own slashes would already have
				// split it into more segments, and only its first piece would reach this line.
				String url = URLDecoder.decode(params[2],"utf-8");
				if(key.equals("200101")){
					functionRouter.openWebView(url);
				}else if(key.equals("200102")){
					functionRouter.down(url, "", "", true);
				}else if(key.equals("200103")){
					functionRouter.down(url, "", "", false);
				}else if(key.equals("200104")){
					functionRouter.openBrowser(url);
				}
			} catch (Exception e) {
				if(MLog.debug){
					e.printStackTrace();
				}
			}
		}
	}
}
