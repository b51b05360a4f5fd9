/*
 * Collects profile answers into the current local user through the setters. updataUser then sends
 * that user to the user controller. On success, and also on a reported error, the view is told
 * that loading finished and the flow moves on through after(). Both after() and skip() either
 * finish the view or hand off to the StartProcess. after() passes the user's sex, and skip()
 * passes -1.
 */
package com.app.reganswerwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class RegAnswerPresenter extends Presenter
{

	private   IRegAnswerView iview;
	private  IUserController userController=null;
	/**
	 * Fetched once in the constructor; every setter does nothing while it is null.
	 */
	private  UserDetailP currUser;

	public RegAnswerPresenter(IRegAnswerView iview){
		this.iview=iview;
		userController=ControllerFactory.getUserController();
		currUser=userController.getCurrentLocalUser();
	}
	
	@Override
	public IView getIView()
	{
		return iview;
	}

	@Override
	public void onCreate(Context context)
	{
		
	}

	
	
	public void updataUser(){
		userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP result)
			{
				// When checkCallbackData rejects the result, nothing happens, not even
				// requestDataFinish.
				if(checkCallbackData(result, false)){
					if(result.getError()==BaseProtocol.Error.ErrorNone.getValue()){
						// Saves the edited user locally, then replaces currUser with the returned
						// details for any later edits.
						userController.setCurrentLocalUser(currUser);
						currUser=result;
						
						iview.requestDataFinish();
						after();
					}else{
						iview.requestDataFinish();
						// On an error code the reason is shown, but the flow still continues
						// through after().
						iview.requestDataFail(result.getError_reason());
						after();
					}
				}
			}
		});
	}
	
	public void setHeight(String h){
		if(currUser!=null){
			currUser.setHeight(h);
		}
	}
	
	public void setBlood(String info){
		if(currUser!=null){
			currUser.setBlood_type(info);
		}
	}
	
	public void setWeight(String info){
		if(currUser!=null){
			currUser.setWeight(info);
		}
	}
	
	public void setXueli(String info){
		if(currUser!=null){
			currUser.setEducation(info);
		}
	}
	
	public void setJop(String info){
		if(currUser!=null){
			currUser.setOccupation(info);
		}
	}
	
	public void setIncome(String info){
		if(currUser!=null){
			currUser.setIncome(info);
		}
	}
	
	public void setCar(String info){
		if(currUser!=null){
			currUser.setCar(info);
		}
	}
	
	public void setHouse(String info){
		if(currUser!=null){
			currUser.setHouse(info);
		}
	}
	
	public void setmarryInfo(String info){
		if(currUser!=null){
			currUser.setMarriage(info);
		}
	
	}
	public void setWillDistanceLove(String info){
		if(currUser!=null){
			currUser.setWill_long_distance(info);
		}
	}
	
	public void setAcceptSex(String info){
		if(currUser!=null){
			currUser.setWill_premarital_sex(info);
		}
	}
	
	@Override
	public void onDestroy()
	{
		
	}

	
	//回答完成最后调用这个接口
		public void after(){
			StartProcess	process=getAppController().getStartProcess();
			if(process==null){
				iview.finish();
			}else{
				
				// Reads the stored user again, so on success it sees the user saved just before.
				process.afterAnswer(userController.getCurrentLocalUser().getSex());
				
			}
			
		}
		//跳过答题
		public void skip(){
			StartProcess	process=getAppController().getStartProcess() ;
			if(process==null){
				iview.finish();
			}else{
				// Passes -1 in place of a sex value when the answers are skipped.
				process.afterAnswer(-1);
			}
			
		}
}
