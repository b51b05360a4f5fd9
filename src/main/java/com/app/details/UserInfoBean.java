package com.app.details;

/**
 * One row of the profile list on the detail screen: a field label and the user's value for it.
 */
public class UserInfoBean {

	private String name;
	private String value;

	/**
	 * Either may be null. UserInfoAdapter shows a null or empty value as its placeholder.
	 */
	public UserInfoBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
