package com.app.activity.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.activity.iview.IActivityResult;
import com.app.activity.iview.ICameraPresenterView;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.ui.IView;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera (ACTION_IMAGE_CAPTURE) or the gallery (ACTION_PICK), copies it
 * into the app's cache folder, optionally lets the user crop it in a crop activity (extras "path"
 * and "new_path", result data = the new path) and hands the final local file path to the pending
 * callback. The view starts the system activities and passes their results back through
 * onActivityResult; request codes are IActivityResult.EActivityResult values.
 */
public class CameraPresenter extends Presenter {

	private static final String TAG = "CameraPresenter";
	/**
	 * The three codes must differ; onActivityResult ignores any other code, so results of the
	 * host's own requests pass through untouched.
	 */
	private static final int REQUEST_TAKE_PIC = IActivityResult.EActivityResult.AR_TAKE_PIC.getValue();
	private static final int REQUEST_CLIP_PIC = IActivityResult.EActivityResult.AR_CLIP_PIC.getValue();
	private static final int REQUEST_SELECT_PIC = IActivityResult.EActivityResult.AR_SELECT_PIC.getValue();

	private ICameraPresenterView iview;
	private Context ctx;
	/** Receives the local path of the finished picture; cleared once used. */
	private RequestDataCallback<String> callback;
	/** Crop step after the pick, or null to hand the picture over as it is. */
	private Class<? extends Activity> cropActivity;
	/** Local file the camera picture ends up in. */
	private String capturePath;
	/** Media store entry the camera writes to, or null when the camera returns only a thumbnail. */
	private Uri captureUri;
	/** Picture being cropped and the crop result file. */
	private String cropSourcePath;
	private String cropPath;

	public CameraPresenter(ICameraPresenterView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public IView getIView() {
		return iview instanceof IView ? (IView) iview : null;
	}

	@Override
	public void onDestroy() {
		// A result arriving after this calls nothing back.
		callback = null;
		cropActivity = null;
	}

	/**
	 * Lets the user choose camera or gallery (the view shows the menu and then calls
	 * getPicFromCamera or getPicFromAlbum).
	 */
	public void takePicture(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		setPending(callback, cropActivity);
		// The callback is stored before the menu shows, so either choice finds it.
		iview.showTakePictureMenu();
	}

	/**
	 * Takes a picture with the camera.
	 */
	public void camera(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		setPending(callback, cropActivity);
		getPicFromCamera();
	}

	/**
	 * Picks a picture from the gallery.
	 */
	public void selectAlbum(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		setPending(callback, cropActivity);
		getPicFromAlbum();
	}

	private void setPending(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		this.callback = callback;
		this.cropActivity = cropActivity;
	}

	/**
	 * Opens the camera app. The full picture is written to a new media store entry when one can be
	 * created; otherwise the camera's thumbnail is used.
	 */
	public void getPicFromCamera() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		// A new name per shot (time in milliseconds), so a later picture does not overwrite an
		// earlier one.
		capturePath = newImageFile(context, "camera_").getAbsolutePath();
		// Reset so that a failed insert below leads to the thumbnail path.
		captureUri = null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(capturePath).getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// insert may return null or throw; both leave captureUri null, and the camera then
			// only puts a thumbnail in the result.
			captureUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			captureUri = null;
		}
		if (captureUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			// The camera app needs these grants to write into the entry.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		start(intent, REQUEST_TAKE_PIC);
	}

	/**
	 * Opens the gallery to pick one image.
	 */
	public void getPicFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(intent, REQUEST_SELECT_PIC);
	}

	private void start(Intent intent, int requestCode) {
		try {
			iview.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// No camera or gallery app, or the camera permission is missing.
			if (MLog.debug) {
				MLog.e(TAG, "cannot start " + intent.getAction() + " " + e);
			}
			// The empty media store entry made for the failed start is removed; for other starts
			// captureUri is already null.
			removeCaptureEntry();
		}
	}

	/**
	 * Handles the results of the camera, gallery and crop activities; cancelled results only clean
	 * up and call nothing back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_TAKE_PIC && requestCode != REQUEST_SELECT_PIC
				&& requestCode != REQUEST_CLIP_PIC) {
			return;
		}
		Context context = getContext();
		// A missing context is handled as a cancel.
		if (resultCode != Activity.RESULT_OK || context == null) {
			if (requestCode == REQUEST_TAKE_PIC) {
				removeCaptureEntry();
			} else if (requestCode == REQUEST_CLIP_PIC && cropSourcePath != null) {
				// Removes the copied picture that was waiting to be cropped.
				new File(cropSourcePath).delete();
				cropSourcePath = null;
			}
			return;
		}
		if (requestCode == REQUEST_TAKE_PIC) {
			String path = saveCameraResult(context, data);
			if (path != null) {
				pictureReady(context, path);
			}
		} else if (requestCode == REQUEST_SELECT_PIC) {
			Uri uri = data == null ? null : data.getData();
			if (uri != null) {
				File file = newImageFile(context, "album_");
				if (copy(context, uri, file)) {
					pictureReady(context, file.getAbsolutePath());
				}
			}
		} else {
			// The crop activity may answer with its own file as the result data; otherwise the
			// path it was told to write is used.
			String path = cropPath;
			if (data != null && data.getData() != null && data.getData().getPath() != null) {
				path = data.getData().getPath();
			}
			// The source is kept only when the crop handed back that same file.
			if (cropSourcePath != null && !cropSourcePath.equals(path)) {
				new File(cropSourcePath).delete();
			}
			cropSourcePath = null;
			// A missing or empty crop file calls nothing back, and the callback stays pending.
			if (path != null && new File(path).length() > 0) {
				deliver(path);
			}
		}
	}

	/**
	 * Copies the camera picture from its media store entry (then removed) into capturePath, or
	 * saves the thumbnail the camera put in the result; null when there is neither.
	 */
	private String saveCameraResult(Context context, Intent data) {
		// A new file name is used when this presenter has no capture path.
		File file = new File(capturePath != null ? capturePath
				: newImageFile(context, "camera_").getAbsolutePath());
		boolean saved = false;
		if (captureUri != null) {
			saved = copy(context, captureUri, file);
			// The entry is removed whether or not the copy worked.
			removeCaptureEntry();
		}
		// Order of sources: media store entry, then a Uri in the result, then the thumbnail
		// bitmap.
		if (!saved && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				saved = copy(context, uri, file);
			}
			if (!saved && data.getExtras() != null) {
				Object thumb = data.getExtras().get("data");
				if (thumb instanceof Bitmap) {
					saved = save((Bitmap) thumb, file);
				}
			}
		}
		return saved ? file.getAbsolutePath() : null;
	}

	/**
	 * Sends the picture to the crop activity when one is set, otherwise hands it over.
	 */
	private void pictureReady(Context context, String path) {
		if (cropActivity != null) {
			cropSourcePath = path;
			cropPath = newImageFile(context, "crop_").getAbsolutePath();
			Intent intent = new Intent(context, cropActivity);
			intent.putExtra("path", path);
			intent.putExtra("new_path", cropPath);
			start(intent, REQUEST_CLIP_PIC);
		} else {
			deliver(path);
		}
	}

	private void deliver(String path) {
		// Cleared before the call so it runs at most once, even when it starts another pick.
		RequestDataCallback<String> cb = callback;
		callback = null;
		if (cb != null) {
			cb.dataCallback(path);
		}
	}

	private void removeCaptureEntry() {
		if (captureUri != null) {
			try {
				Context context = getContext();
				if (context != null) {
					context.getContentResolver().delete(captureUri, null, null);
				}
			} catch (Exception e) {
				// The entry stays; it is an empty or copied picture.
			}
			// Cleared even when the delete failed, so a later cleanup does not try again.
			captureUri = null;
		}
	}

	private Context getContext() {
		if (ctx != null) {
			return ctx;
		}
		// Falls back from the context given to onCreate, to the view itself, to the app-wide
		// context.
		if (iview instanceof Context) {
			return (Context) iview;
		}
		return RuntimeData.getInstance().getContext();
	}

	/**
	 * A new file name under the cache folder (external when there is one).
	 */
	private static File newImageFile(Context context, String prefix) {
		// External cache when one is available, the internal cache otherwise.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * True when the content of uri was copied and is not empty.
	 */
	private static boolean copy(Context context, Uri uri, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} catch (Exception e) {
			if (MLog.debug) {
				MLog.e(TAG, "copy " + uri + " " + e);
			}
			// A partly written file is removed.
			target.delete();
			return false;
		} finally {
			close(in);
			close(out);
		}
		// An empty copy counts as failure and leaves no file.
		if (target.length() == 0) {
			target.delete();
			return false;
		}
		return true;
	}

	private static boolean save(Bitmap bitmap, File target) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
