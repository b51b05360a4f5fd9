/*
 * Adds a hook through which the view receives the uploaded avatar's path.
 */
package com.app.uploadavatar;

public interface IUploadavatarView extends IUploadavatarWidgetView {


	public void uploadAvatar(String path);
}
