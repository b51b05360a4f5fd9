/*
 * Forwards image work to an image controller that the factory builds from the default image
 * resource id given to the constructor. The display overloads differ only in the cache flag, an
 * optional callback and, for the blur variants, a radius and context; the private displayImage
 * carries the four-argument form. onDestroy drops the controller, so calls belong between
 * construction and onDestroy.
 */
package com.app.activity.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.app.controller.IImageController;
import com.app.controller.RequestDataCallback;
import com.app.ui.IView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImagePresenter extends Presenter {
  private IImageController imgController = null;

  public ImagePresenter(int defaultImgRsp) {
    imgController = ControllerFactory.getImageController(defaultImgRsp);
  }

  @Override
  public void onCreate(Context ctx) {

  }

  @Override
  public void openNetwork() {

  }

  @Override
  public void onDestroy() {
    imgController = null;
  }

  public void displayImageWithCacheable(String url, ImageView iv) {
    displayImage(url, iv, true, null);
  }

  public void displayImageWithCacheable(String url, ImageView iv, RequestDataCallback<Boolean> callback) {
    displayImage(url, iv, true, callback);
  }

  public void displayImageWithNoCache(String url, ImageView iv) {
    displayImage(url, iv, false, null);
  }

  public void displayImageWithNoCache(String url, ImageView iv, RequestDataCallback<Boolean> callback) {
    displayImage(url, iv, false, callback);
  }

  /**
   * The blur variants always pass false for caching and true for the blur flag, plus the radius
   * and context.
   */
  public void displayImageWithNoCacheBlur(String url, ImageView iv, int radius, Context ctx, RequestDataCallback<Boolean> callback) {
    imgController.displayImage(url, iv, false, callback, true, radius, ctx);
  }

  public void displayImageWithNoCacheBlur(String url, ImageView iv, int radius, Context ctx) {
    imgController.displayImage(url, iv, false, null, true, radius, ctx);
  }

  private void displayImage(String url, ImageView iv, boolean isCacheable, RequestDataCallback<Boolean> callback) {
    imgController.displayImage(url, iv, isCacheable, callback);
  }

  @Override
  public IView getIView() {
    return null;
  }

  public Bitmap loadBitmap(String url) {
    return imgController.loadBitmap(url);
  }

  public void loadBitmap(String url, RequestDataCallback<Bitmap> callback) {
    imgController.loadBitmap(url, callback);
  }

  public void displayImageRound(String url, ImageView iv, int cornerRadius, RequestDataCallback<Boolean> callback) {
    imgController.displayImageRound(url, iv, cornerRadius, callback);
  }

  public Bitmap blur(Context context, Bitmap image, int radius) {
    return imgController.blur(context, image, radius);
  }

  public void pauseOnScroll(ListView lv) {
    // A null list is ignored; otherwise the loader pauses while the list is scrolled or flung,
    // since both flags are true.
    if (lv != null) {
      lv.setOnScrollListener(new PauseOnScrollListener(imgController.ImageLoader(), true, true));
    }
  }

  /**
   * Hands the url, the view and true to the controller's three-argument loadBitmap and returns
   * nothing.
   */
  public void loadImageWhithCache(String url, ImageView iv) {
    imgController.loadBitmap(url, iv, true);
  }

}
