/*
 * Full-screen avatar viewer: reads a title and image URL from the intent extras, loads the image
 * without cache, hides the progress bar once loading succeeds, and offers a back button that
 * closes the screen.
 */
package com.minotix.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.minotix.main.R;

public class AvatarActivity extends Activity {

	private ImageView avatar;
	private ProgressBar pb;

	private ImagePresenter imPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		// Registering with the shared ActivityManager lets its finishAllActivity, as used by the
		// router on login, close this screen too.
		ActivityManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Expects the launching intent to carry extras with keys name and img;
		// ChatActivity.openBigimg supplies only img.
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("name");
		String img = bundle.getString("img");
		TextView txt_top_center = (TextView) findViewById(R.id.txt_top_center);
		txt_top_center.setText(name);
		imPresenter = new ImagePresenter(R.drawable.avatar_default);
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		pb = (ProgressBar) findViewById(R.id.pb_start);
		imPresenter.displayImageWithNoCache(img, avatar, new RequestDataCallback<Boolean>() {
			@Override
			public void dataCallback(Boolean result) {
				// The spinner is hidden only on a true result; after a failed load it stays
				// visible.
				if (result)
					pb.setVisibility(View.GONE);
			}
		});
		Button rightBut = (Button) findViewById(R.id.btn_top_right);
		// The right header button is hidden and the left one becomes a back arrow that finishes
		// the activity.
		rightBut.setVisibility(View.GONE);
		Button leftBut = (Button) findViewById(R.id.btn_top_left);
		leftBut.setBackgroundResource(R.drawable.back_arrow);
		leftBut.setVisibility(View.VISIBLE);
		leftBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
