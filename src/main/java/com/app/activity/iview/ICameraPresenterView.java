/*
 * Lets a presenter make its view show a picture menu or start activities.
 */
package com.app.activity.iview;

import android.content.Intent;

public interface ICameraPresenterView {

  public void showTakePictureMenu();

  public void startActivityForResult(Intent intent, int requestCode);

}
