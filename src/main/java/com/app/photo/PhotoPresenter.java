/*
 * Holds the photo list for the pager, fetched from the app controller's temporary data under the
 * form's uid, and answers count and item lookups from it.
 */
package com.app.photo;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.protocol.bean.AlbumPhotoB;
import com.app.ui.IView;

import java.util.List;

public class PhotoPresenter extends Presenter {
	
	private List<AlbumPhotoB> photos = null;
	private IPhotoView iview = null;
	
	public PhotoPresenter(IPhotoView iview){
		this.iview = iview;
	}
	
	@Override
	public void onCreate(Context ctx) {
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public IView getIView() {
		return iview;
	}
	
	public List<AlbumPhotoB> getPhotos(PhotoForm form){
		photos = (List<AlbumPhotoB>)getAppController().getTempData(form.getUid(), true);
		return photos;
	}
	
	public int getCount(){
		return photos == null ? 0 : photos.size();
	}
	
	public AlbumPhotoB getItem(int position){
		// Returns null instead of throwing for a position at or past the list size, or when
		// nothing is loaded.
		return (photos != null && photos.size() > position) ? photos.get(position) : null;
	}

	public void photoIndexChange(int index) {
		iview.photoIndexChanged(index, getCount());
	}

}
