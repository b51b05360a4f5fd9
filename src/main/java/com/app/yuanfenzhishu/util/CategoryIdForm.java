/*
 * Form carrying the tapped category id, its name and the invite message from CategoryAdapter to
 * the question-choosing screen.
 */
package com.app.yuanfenzhishu.util;

import com.app.model.form.Form;

public class CategoryIdForm extends Form {
	/**
	 * Fixed serialVersionUID keeps serialized copies of this form compatible.
	 */
	private static final long serialVersionUID = -7034955019649378322L;
	private int categoryId;
	private String categotyName;
	private String invite_message;

	public String getInvite_message() {
		return invite_message;
	}

	public void setInvite_message(String invite_message) {
		this.invite_message = invite_message;
	}

	public String getCategotyName() {
		return categotyName;
	}

	public void setCategotyName(String categotyName) {
		this.categotyName = categotyName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

}
