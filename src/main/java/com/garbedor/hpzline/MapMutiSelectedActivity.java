/*
 * Shows the list of map locations passed in by the launching Intent and opens a details screen for
 * the tapped one. onCreate registers the activity with ExitApp, reads the list, and then initView
 * sets up the title bar and binds the list to a MapInfoAdapter. The item click handler works out a
 * cleanType code from the tapped MapBean and sends it, with the bean's entity id, to
 * DetailsActivity. onDestroy unregisters the activity from ExitApp.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbedor.hpzline.adapter.MapInfoAdapter;
import com.garbedor.hpzline.model.MapBean;
import com.garbedor.hpzline.util.ExitApp;

import java.util.List;

/**
 * 多个地点
 */
public class MapMutiSelectedActivity extends Activity {
	
	private RelativeLayout title_ll;
	private LinearLayout  title_left_ll;
	private ImageView title_left_return_iv;
	private TextView title_left_tx,titleMiddle;

	private List<MapBean> listData;
	private ListView listView;
	private MapInfoAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_map_muti_selected);
		// The extra is cast to List<MapBean> without a check, so the sender must put a MapBean
		// list under "listData". The click handler indexes this same list by row position, so the
		// list must stay in step with what the adapter shows.
		listData = (List<MapBean>) getIntent().getExtras().get("listData");
		
		initView();
		setOnClickListener(title_left_ll);
	}

	private void initView() {
		title_ll = (RelativeLayout) findViewById(R.id.title_cantair);
		title_ll.setBackgroundColor(getResources().getColor(R.color.background));
		
		title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
		title_left_return_iv.setVisibility(View.VISIBLE);
		title_left_tx = (TextView) findViewById(R.id.title_left_txt);
		title_left_tx.setVisibility(View.VISIBLE);
		title_left_tx.setText("地图");
		title_left_tx.setTextColor(getResources().getColor(R.color.black));
		title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);

		titleMiddle = (TextView) findViewById(R.id.title_middle_title);
		listView = (ListView) findViewById(R.id.mapInfoList);
		mAdapter = new MapInfoAdapter(this);
		// If the list is null or empty, the middle title is never set and the adapter gets no
		// data. With three beans, the title reads "共3家".
		if(listData != null && listData.size()>0){
			titleMiddle.setText("共" + listData.size() + "家");
			mAdapter.setData(listData);
		}
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posn,  long id) {
			try {
				
				MapBean temp=listData.get(posn);
				Intent intent = new Intent(MapMutiSelectedActivity.this, DetailsActivity.class);
				// Qjd is used as is unless it equals "-1". In that case the positionType text
				// picks the code: 故障 gives "5", 停业 or 拆回 gives "6", 维修中 gives "7", and 未出租, 未使用,
				// 装修中 or 未开张 gives "8". A null or unmatched type stays "-1". The checks run in
				// order, so "故障维修中" gives "5".
				String cleanType = temp.getQjd();
				if (!"-1".equals(cleanType)){
					cleanType = temp.getQjd();
				} else {
					String type = temp.getPositionType();
					if (type != null && type.contains("故障")){
						cleanType = "5";
					} else if (type != null && (type.contains("停业") || type.contains("拆回"))){
						cleanType = "6";
					} else if (type != null && type.contains("维修中")){
						cleanType = "7";
					} else if (type != null && (type.contains("未出租")||type.contains("未使用")||type.contains("装修中")||type.contains("未开张"))){
						cleanType = "8";
					} else {
						cleanType = "-1";
					}
				}
				intent.putExtra("cleanType", cleanType);
				intent.putExtra("code", temp.getEntpId());
				MapMutiSelectedActivity.this.startActivity(intent);
				overridePendingTransition(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			}
			
		});
	}
	
	/**
	 * Puts the shared click listener on each view given; onCreate passes only the title's left
	 * area.
	 */
	private void setOnClickListener(View... views) {
		for (View view : views)
			view.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_ll:
				// The title's back area closes this screen with no transition animation.
				MapMutiSelectedActivity.this.finish();
				MapMutiSelectedActivity.this.overridePendingTransition(0, 0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
	

}
