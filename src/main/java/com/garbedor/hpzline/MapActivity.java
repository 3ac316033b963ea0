/*
 * Loads every enterprise for the current user from the server and plots each one as a marker on a
 * Baidu map, then shows an info window when a marker is tapped. The flow runs in a fixed order:
 * onCreate builds the views, the map, the icons and the listeners, and then getData posts the
 * request. The response handler turns grouped locations into extra entries and passes one array to
 * setData, which adds the markers on a background thread. addMarker stores a MapBean and a list of
 * MapBeans in each marker's extra Bundle, and showLocation reads them back to fill the window and
 * to choose which screen the next tap opens.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.MapInfoAdapter;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.model.MapBean;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Activity{
	private MapView mapView  = null;
	private ImageView backBtn,searchBtn,shouyeImg;
	private TextView shouyeTv;
	private LinearLayout shouYe,fuWu,ziXun,woDe,guanLi;
	private User muser;
	private BaiduMap mBaiduMap = null;
	/**
	 * Icons are created once in initData and shared by all markers: green for qjd "0", orange for
	 * "1", red for "2", blue for groups, and status-based icons for "-1".
	 */
	private BitmapDescriptor bitmap_jz,bitmap_qj,bitmap_tz,bitmap_wsj,bitmap_yty,bitmap_wkz,bitmap_wxz,bitmap_gz,bitmap_lan;
	Dialog dialog;
	private CommonFields commonFields;
	/**
	 * Assigned only in setData and read by its background thread; the response handler declares a
	 * local array of the same name that shadows this field.
	 */
	private JSONArray jsonArray = null;
	private int start = 0;
	private int end = 0;
	private String size = "";
	private int count = 0;
	
	JSONObject jsonObject;
	JSONObject jObject;
	String[] str;
	/**
	 * Overwritten on every marker tap, so the window's click listener always acts on the most
	 * recently tapped marker.
	 */
	private MapBean currentEntpInfo;
	Gson gson = new Gson();
	private InfoWindow mInfoWindow;
	private ListView mListView;
	private MapInfoAdapter mAdapter;
	private TextView company;
	/**
	 * These two fields are set only when a single (non-group) marker is tapped.
	 */
	private String currentEntpId = "";
	private String currentCleanType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK must be initialized before setContentView inflates the MapView in the
		// layout, and the user must be loaded before getData reads its id.
		super.onCreate(savedInstanceState);
		commonFields = CommonFields.getInstance(this);
		//获取当前用户信息
		muser = (User)PreferenceUtil.getObject(MapActivity.this, "currentuser", new User());
		//初始化baiduMap设置
		SDKInitializer.initialize(getApplicationContext());
		
		setContentView(R.layout.activity_map);
		ExitApp.getInstance().addActivity(this);
		
		// Order matters: initData needs mapView from initView, initMonitor needs mBaiduMap and the
		// views, and getData needs the dialog that initData creates.
		initView();
		initData();
		initMonitor();
		getData();
	}
	
	private void initView(){
		shouyeImg = (ImageView)findViewById(R.id.shouyeImg);
		shouyeImg.setImageResource(R.drawable.shouye_lan);
		shouyeTv = (TextView)findViewById(R.id.shouyeTv);
		shouyeTv.setTextColor(getResources().getColor(R.color.main));
		mapView = (MapView)findViewById(R.id.mapView);
		backBtn = (ImageView)findViewById(R.id.backBtn);
		searchBtn = (ImageView)findViewById(R.id.searchBtn);
		shouYe = (LinearLayout)findViewById(R.id.bottom1);
		fuWu = (LinearLayout)findViewById(R.id.bottom2);
		ziXun = (LinearLayout)findViewById(R.id.bottom3);
		woDe = (LinearLayout)findViewById(R.id.bottom4);
		guanLi = (LinearLayout)findViewById(R.id.bottom5);
	}
	private void initData(){
		mBaiduMap = mapView.getMap();
		// The dialog is created hidden here; message 100 to myHandler shows it.
		dialog =  ProgressDialog.showProgressDialog(this,"数据加载中",false,null);
		//自定义覆盖图标
		bitmap_qj = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_lv);
		bitmap_jz = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_cheng);
		bitmap_tz = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_hong);
		bitmap_wsj = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_hui);
		bitmap_wkz = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_openning);
		bitmap_wxz = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_repaire);
		bitmap_yty = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_closed);
		bitmap_gz = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_fault);
		bitmap_lan = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_lan);
	}
	private void initMonitor(){
		mBaiduMap.setOnMarkerClickListener(new Click());
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open marker window.
				mBaiduMap.hideInfoWindow();
			}
			});
		backBtn.setOnClickListener(new BtnClick());
		searchBtn.setOnClickListener(new BtnClick());
		shouYe.setOnClickListener(new BtnClick());
		fuWu.setOnClickListener(new BtnClick());
		ziXun.setOnClickListener(new BtnClick());
		woDe.setOnClickListener(new BtnClick());
		guanLi.setOnClickListener(new BtnClick());
	}
	private void getData(){
		// Shows the loading dialog and starts its 15-second auto-dismiss before the request goes
		// out.
		myHandler.sendEmptyMessage(100);
		RequestParams rParams = new  RequestParams();
		// An empty entpName with the user id asks for all enterprises visible to that user.
		rParams.put("entpName","");
		rParams.put("userId",muser.getuId());
		RequestFactory.post("selAllEnterpriseForMap.do", rParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if("success".equals(response.getString("result"))){
						//获取返回的数据为一级数据
						JSONArray jsonArray = response.getJSONArray("dataOne");
						//给一级数据中每个JsonObject对象中添加一个属性isMore为no
						for(int i=0;i<jsonArray.length();i++){
							jsonObject = jsonArray.getJSONObject(i);
							// Marking each single entry "no" sends it down the status-icon branch
							// in addMarker.
							jsonObject.put("isMore", "no");
						}
						//获取二级数据
						JSONArray jsonArray_more = response.getJSONArray("dataMore");
						// With no grouped data, the single entries are plotted as they are.
						if(jsonArray_more.length()<=0){
							setData(jsonArray);
						}else{
							for(int i=0;i<jsonArray_more.length();i++){
								// Each dataMore element is an array of enterprises sharing one
								// spot, and its first element supplies the coordinates and qjd.
								// For example, with 10 singles and 2 groups of 3, the array grows
								// to 12 entries, each group entry holding all 3 in moreData.
								String xposition = jsonArray_more.getJSONArray(i).getJSONObject(0).getString("xposition");
								String yposition = jsonArray_more.getJSONArray(i).getJSONObject(0).getString("yposition");
								String qjd = jsonArray_more.getJSONArray(i).getJSONObject(0).getString("qjd");
								jObject = new JSONObject();
								jObject.put("xposition", xposition);
								jObject.put("yposition", yposition);
								jObject.put("isMore", "yes");
								jObject.put("qjd", qjd);
								jObject.put("moreData", jsonArray_more.getJSONArray(i));
								jsonArray.put(jObject);
							}
							setData(jsonArray);
						}
					}else{
						// On a non-success result the dialog is not dismissed here; it closes when
						// the 15-second timeout in myHandler fires.
						Toast.makeText(MapActivity.this, "数据加载失败!", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				dialog.dismiss();
				Toast.makeText(MapActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}
	
	/**
	 * Centers the map on a fixed point at zoom 17, then adds markers off the UI thread and
	 * dismisses the dialog on the UI thread only after the last entry.
	 */
	private void setData(JSONArray jArray){
		this.jsonArray = jArray;
		try{
			setUserMapCenter(31.2256483353, 121.482936559);
			new Thread(new Runnable(){
				@Override
				public void run() {
					for(int i = 0; i<jsonArray.length() ;i++){
						JSONObject json;
						try {
							json = jsonArray.getJSONObject(i);
							// A JSON error on one entry is logged and the loop moves on, so only
							// that marker is lost.
							addMarker(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					MapActivity.this.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}).start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds entries from index start up to end (exclusive) and then moves start to end, so a later
	 * call resumes where this one stopped.
	 */
	private void addMarkers(){
		try{
			for(int i = start; i<end ;i++){
				JSONObject json;
				try {
					json = jsonArray.getJSONObject(i);
					addMarker(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			start = end; 
		}catch(Exception e){}
	}
	
	private void setUserMapCenter(double latitude,double longitude){
		LatLng center = new LatLng(latitude,longitude);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(17).build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * Picks an icon from isMore, qjd and positionType, adds the marker, and attaches the parsed
	 * MapBean plus the group list for showLocation.
	 */
	private void addMarker(JSONObject json){
		String isMore = "";
		MarkerOptions overlayOptions  = null;
		String positionType = "";
		MapBean tempMapBean;
		List<MapBean> list = new ArrayList<MapBean>();
		try {
			// yposition holds the latitude and xposition the longitude.
			double latitude = Double.parseDouble(json.getString("yposition"));
			double longitude = Double.parseDouble(json.getString("xposition"));
			String qjd = json.getString("qjd");
			// positionType is optional and stays "" when the entry lacks it.
			if(json.has("positionType")){
				positionType = json.getString("positionType");
			}
			LatLng point = new LatLng(latitude,longitude);
			if(json.has("isMore")){
				isMore = json.getString("isMore");
			}
			if("yes".equals(isMore)){
				// Every enterprise in the group becomes one MapBean in the list that travels with
				// the marker.
				JSONArray array = json.getJSONArray("moreData");
				for(int i=0;i<array.length();i++){
					MapBean temp = gson.fromJson(array.getJSONObject(i).toString(), MapBean.class);
					list.add(temp);
				}
				// moreData is stripped before the outer object is parsed, so outInfo carries only
				// position, qjd and isMore. This also changes the object stored in jsonArray.
				json.remove("moreData");
				tempMapBean = gson.fromJson(json.toString(), MapBean.class);
				overlayOptions = new MarkerOptions().position(point).icon(bitmap_lan);
			}else{
				// qjd picks the icon. For "-1", positionType keywords decide, and the first match
				// wins: a type containing both 故障 and 停业 gets the fault icon. Any other qjd value
				// gets the no-data icon.
				if("0".equals(qjd)){
					overlayOptions = new MarkerOptions().position(point).icon(bitmap_qj);
				}else if("1".equals(qjd)){
					count ++;
					overlayOptions = new MarkerOptions().position(point).icon(bitmap_jz);
				}else if("2".equals(qjd)){
					count ++;
					overlayOptions = new MarkerOptions().position(point).icon(bitmap_tz);
				}else if("-1".equals(qjd)){
					if(positionType != "" && positionType.contains("故障")){
						count ++;
						overlayOptions = new MarkerOptions().position(point).icon(bitmap_gz);
					}else if(positionType != "" && (positionType.contains("停业") || positionType.contains("拆回"))){
						overlayOptions = new MarkerOptions().position(point).icon(bitmap_yty);
					}else if(positionType != "" && positionType.contains("维修中")){
						overlayOptions = new MarkerOptions().position(point).icon(bitmap_wxz);
					}else if(positionType != "" && (positionType.contains("未出租") || positionType.contains("未使用") || positionType.contains("装修中") || positionType.contains("未开张"))){
						overlayOptions = new MarkerOptions().position(point).icon(bitmap_wkz);
					}else{
						overlayOptions = new MarkerOptions().position(point).icon(bitmap_wsj);
					}
				}else{
					overlayOptions = new MarkerOptions().position(point).icon(bitmap_wsj);
				}
				// For single entries the list stays empty and the entry itself becomes outInfo.
				tempMapBean = gson.fromJson(json.toString(), MapBean.class);
			}
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			// The extra Bundle is the only link from a marker back to its data; showLocation reads
			// the same two keys.
			Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			Bundle bundle = new Bundle();
			bundle.putSerializable("outInfo", tempMapBean);
			bundle.putParcelableArrayList("inInfoList", (ArrayList) list);
			marker.setExtraInfo(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private class Click implements BaiduMap.OnMarkerClickListener{
		@Override
		public boolean onMarkerClick(Marker marker) {
			showLocation(marker);
			// Returning true consumes the tap, so only the custom window appears.
			return true;
		}
	}
	@SuppressLint({ "NewApi", "InflateParams" })
	@SuppressWarnings("unchecked")
	private void showLocation(Marker marker){
		MapBean outInfo = (MapBean)marker.getExtraInfo().get("outInfo");
		currentEntpInfo = outInfo;
		final List<MapBean> list = (List<MapBean>)marker.getExtraInfo().get("inInfoList");
		try {
			double latitude = Double.parseDouble(outInfo.getYposition());
			double longitude = Double.parseDouble(outInfo.getXposition());
			if("yes".equals(outInfo.getIsMore())){
				// A group of 3 enterprises shows "共3家" as its title.
				size = "共"+list.size()+"家";
				View view = LayoutInflater.from(this).inflate(R.layout.infowindow, null);
				TextView comName_tv = (TextView)view.findViewById(R.id.comName);
				comName_tv.setText(size);
				TextView userName_tv = (TextView)view.findViewById(R.id.userName);
				// Only the first group member's contact and address are shown; the full list goes
				// to the next screen.
				userName_tv.setText(list.get(0).getContPer()+":  ");
				TextView userNum_tv = (TextView)view.findViewById(R.id.userNum);
				userNum_tv.setText(list.get(0).getContTel());
				TextView address_tv = (TextView)view.findViewById(R.id.address);
				address_tv.setText(list.get(0).getEntpAdr());
				//为布局添加OnClickListener监听
				view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(MapActivity.this,MapMutiSelectedActivity.class);
						Bundle tempBundle = new Bundle();
						tempBundle.putParcelableArrayList("listData", (ArrayList) list);
						intent.putExtras(tempBundle);
						startActivity(intent);
						MapActivity.this.overridePendingTransition(0, 0);
					}
				});
				LatLng pt1 = new LatLng(latitude,longitude);
				// The window is anchored at the marker's point with a y offset of -30dp, converted
				// to pixels.
				mInfoWindow = new InfoWindow(view, pt1, -commonFields.dip2px(30));
				mBaiduMap.showInfoWindow(mInfoWindow);
			}else{
				String comName = outInfo.getEntpName();
				
				String userName = outInfo.getContPer();
				String userNum = outInfo.getContTel();
				String address = outInfo.getEntpAdr();
				currentCleanType = outInfo.getQjd();
				currentEntpId = outInfo.getEntpId();
				
				LatLng pt = new LatLng(latitude,longitude);
				View view = LayoutInflater.from(this).inflate(R.layout.infowindow, null);
				TextView comName_tv = (TextView)view.findViewById(R.id.comName);
				comName_tv.setText(comName);
				TextView userName_tv = (TextView)view.findViewById(R.id.userName);
				userName_tv.setText(userName+":  ");
				TextView userNum_tv = (TextView)view.findViewById(R.id.userNum);
				userNum_tv.setText(userNum);
				TextView address_tv = (TextView)view.findViewById(R.id.address);
				address_tv.setText(address);
				//为布局添加OnClickListener监听
				view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						try {
							if(currentEntpInfo != null){
								Intent intent = new Intent(MapActivity.this,DetailsActivity.class);
								String qjd = currentEntpInfo.getQjd();
								// qjd values other than "-1" pass through. "-1" becomes 5 to 8,
								// using the same keyword order as the icon choice; for example, a
								// positionType containing 维修中 sends "7".
								if(!"-1".equals(qjd)){
									qjd = qjd;
								}else{
									String faultType = currentEntpInfo.getPositionType();
									if(faultType != null && faultType.contains("故障")){
										qjd = "5";
									}else if(faultType != null && (faultType.contains("停业") || faultType.contains("拆回"))){
										qjd = "6";
									}else if(faultType != null && faultType.contains("维修中")){
										qjd = "7";
									}else if(faultType != null && (faultType.contains("未出租") || faultType.contains("未使用") || faultType.contains("装修中") || faultType.contains("未开张"))){
										qjd = "8";
									}else{
										qjd = "-1";
									}
								}
								intent.putExtra("cleanType", qjd);
								intent.putExtra("code", currentEntpId);
								startActivity(intent);
								MapActivity.this.overridePendingTransition(0, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
				});
				mInfoWindow = new InfoWindow(view, pt, -commonFields.dip2px(30));
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must get the activity's lifecycle calls to release and pause its rendering.
        mapView.onDestroy();
        ExitApp.getInstance().removeActivity(this);
    }
	@Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
	@Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
	}
	private class BtnClick implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// One listener class serves all seven buttons and dispatches on view id.
			switch(arg0.getId()){
				case R.id.backBtn:
					// Back and the first bottom tab both just close this screen.
					MapActivity.this.finish();
					break;
				case R.id.searchBtn:
					Intent intent2 = new Intent(MapActivity.this,SearchActivity.class);
					MapActivity.this.startActivity(intent2);
					// Search, services, news and the mine tab replace this screen, while the
					// manage tab leaves it on the back stack.
					MapActivity.this.finish();
					break;
				case R.id.bottom1:
					MapActivity.this.finish();
					break;
				case R.id.bottom2:
					Intent serviceIntent = new Intent(MapActivity.this,ServiceActivity.class);
					MapActivity.this.startActivity(serviceIntent);
					MapActivity.this.finish();
					MapActivity.this.overridePendingTransition(0, 0);
					break;
				case R.id.bottom3:
					Intent newIntent = new Intent(MapActivity.this,NewsActivity.class);
					MapActivity.this.startActivity(newIntent);
					MapActivity.this.finish();
					MapActivity.this.overridePendingTransition(0, 0);
					break;
				case R.id.bottom5:
					Intent guanIntent = new Intent(MapActivity.this,ManageActivity.class);
					MapActivity.this.startActivity(guanIntent);
					MapActivity.this.overridePendingTransition(0, 0);
					break;
				case R.id.bottom4:
					Intent myIntent = new Intent(MapActivity.this,MyActivity.class);
					MapActivity.this.startActivity(myIntent);
					MapActivity.this.finish();
					break;
			}
		}
	}

	//设置消息
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 100:
				try {
					// Repeated message 100 will not show the dialog twice.
					if(!dialog.isShowing()){
						dialog.show();
					}
					// Caps the loading dialog at 15 seconds even if no callback dismisses it; each
					// message schedules one more dismissal.
					myHandler.postDelayed(new Runnable(){
						public void run(){
							try {
								dialog.dismiss();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}, 15000);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
