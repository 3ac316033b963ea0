/*
 * Feedback screen with a text box, a submit label and two back controls. Submitting checks only
 * that the text is not empty, then shows a toast and closes the screen. Both back controls simply
 * finish. It registers with ExitApp in onCreate and is removed in onDestroy.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedor.hpzline.util.ExitApp;

/**
 * 意见反馈界面,只放了一个输入框进去
 *
 *
 */
public class YijianActivity extends Activity{
	private ImageView fhImg;
	private TextView fhTv,submit;
	private EditText yjInput;//意见输入框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijian);
		// Registration lets ExitApp close this screen along with the others; onDestroy removes it.
		ExitApp.getInstance().addActivity(this);
		fhImg = (ImageView) findViewById(R.id.yjfhImg);
		fhTv = (TextView) findViewById(R.id.yjfhTv);
		submit = (TextView) findViewById(R.id.submit);
		yjInput = (EditText) findViewById(R.id.yjara);
		// Each view gets its own Click instance. The class holds no state, so the instances behave
		// the same.
		fhImg.setOnClickListener(new Click());
		fhTv.setOnClickListener(new Click());
		submit.setOnClickListener(new Click());
	}
	private class Click implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yjfhImg:
				finish();
				break;
			case R.id.yjfhTv:
				finish();
				break;
			case R.id.submit:
				// Only an empty string fails this check, so input made only of spaces counts as
				// feedback and the screen closes.
				if(!yjInput.getText().toString().equals("")){
					Toast.makeText(YijianActivity.this, "意见反馈成功", 1000).show();
					finish();
				}else{
					Toast.makeText(YijianActivity.this, "请输入意见信息", 1000).show();
				}
				break;
			}
		}		
	}
	@Override
	protected void onDestroy() {
		// Removes the registration made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
