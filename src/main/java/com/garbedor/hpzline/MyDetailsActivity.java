/*
 * Shows the logged-in user's name, phone, email and avatar from preferences. Each row opens
 * MyChangeActivity with a type code and closes this screen. The values are filled in onStart
 * rather than onCreate, so they are read again each time the screen becomes visible.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.SystemHelper;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 我的资料: the user's avatar, name, phone and email as stored at login. Each of the three rows
 * opens MyChangeActivity for that field, which comes back to a new copy of this screen.
 */
public class MyDetailsActivity extends Activity {

	private ImageView photo;
	private TextView name, phone, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_details);
		// The instance is discarded at once, so only the constructor's side effect matters, and it
		// comes before the static getters used in onStart.
		new PreferenceUtil(this);
		((TextView) findViewById(R.id.title_middle_title)).setText("我的资料");
		findViewById(R.id.title_right_img).setVisibility(View.GONE);
		photo = (ImageView) findViewById(R.id.detailsPhoto);
		name = (TextView) findViewById(R.id.detailsName);
		phone = (TextView) findViewById(R.id.detailsPhone);
		email = (TextView) findViewById(R.id.detailsEmail);
		// Type codes passed to MyChangeActivity: "1" for the name, "2" for the phone, "3" for the
		// email.
		change(R.id.detailsNameLin, "1");
		change(R.id.detailsPhoneLin, "2");
		change(R.id.detailsEmailLin, "3");
	}

	@Override
	protected void onStart() {
		super.onStart();
		name.setText(PreferenceUtil.getUser());
		phone.setText(PreferenceUtil.getPhone());
		email.setText(PreferenceUtil.getEmail());
		// An empty stored path leaves the layout's own image. Otherwise the stored path is
		// appended to the server address, for example Request_URL + "a.png".
		if (!PreferenceUtil.getPath().equals("")) {
			SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			SystemHelper.imageLoader.displayImage(RequestFactory.Request_URL + PreferenceUtil.getPath(), photo,
					SystemHelper.getOptions(10));
		}
	}

	private void change(int rowId, final String type) {
		findViewById(rowId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyDetailsActivity.this, MyChangeActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				// This screen closes as the change screen opens, so Back from there does not
				// return to this copy.
				finish();
			}
		});
	}
}
