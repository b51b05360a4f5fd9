/*
 * Base for a start-up flow: subclasses implement start and getProcessType, and override only the
 * after-step hooks they need, which do nothing by default.
 */
package com.app.model;

public abstract class StartProcess {
	public static final int CANCEL = -1;
	public static final int MAN_FINISH = 1;
	public static final int WOMAN_FINISH = 0;
	public static final int PASS = -2;

	public enum EProcessType {
		EProcessRegister,
		EProcessStart,
		EProcessMaleChat,
		EProcessRun
	}

	public void afterRegister(int result) {
	}
	
	public void afterMobileRegister(int result) {
	}
	
	public void afterAnswer(int result){
	}
	
	public void afterPK(int result) {
		
	}
	
	public void afterEditNickName(int result) {
		
	}
	
	public void afterUploadAvatar(int result) {
		
	}
	
	public void afterTransitionPage(){
		
	}

	/**
	 * Messaging is refused unless a subclass overrides this.
	 */
	public boolean canMessage() {
		return false;
	}
	
	public void afterHelloVoice(){
		
	}
	
	public abstract boolean start();

	public abstract EProcessType getProcessType();
}
