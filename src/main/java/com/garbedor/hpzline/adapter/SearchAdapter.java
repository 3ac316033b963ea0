/*
 * Binds a JSON array of records to rows of a list layout; each record carries status fields plus a
 * nested "enterpriseModel" object with name, contact and address data. setData stores the array,
 * getCount and getItem read from it, and getView inflates a row or reuses a recycled one, caching
 * its child views in a ViewHolder kept as the row's tag. getView then fills texts and picks
 * drawables from numeric status codes and from substrings of the enterprise's founderId. It shows
 * a notice badge based on isRemind and the role id of the user loaded once in the constructor.
 * Rows are recycled, so any view a path leaves unset keeps the previous item's content, and a
 * JSONException stops binding with the row only partly filled.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.hpzline.R;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter{
	Context context;
	/**
	 * Starts as an empty array so getCount returns 0 before setData is first called.
	 */
	JSONArray list = new JSONArray();
	private LayoutInflater mInflater;
	/**
	 * Shared by every getView call and reassigned on each one; it points at the holder of the row
	 * currently being bound.
	 */
	ViewHolder viewHolder;
	/**
	 * The user is read once from preferences under "currentuser", with a fresh User as the
	 * default; getView reads its role id to decide whether the notice is shown.
	 */
	private User muser;
	public SearchAdapter(Context context) {
		muser = (User)PreferenceUtil.getObject(context, "currentuser", new User());
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.length();
	}
	/**
	 * Replaces the whole backing array by reference. The list shows the new rows only after the
	 * adapter is notified of the change, and this method does not do that.
	 */
	public void setData(JSONArray list){
		this.list = list;
	}
	@Override
	public JSONObject getItem(int position) {
		JSONObject jsonObject = null;
		try {
			jsonObject = list.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when setData swaps in a different
		// array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when there is nothing to recycle. Otherwise the holder stored by
		// setTag on first inflation is reused, which avoids a findViewById pass for every row.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.shouy_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.kgztf = (TextView) convertView
					.findViewById(R.id.kgztf);
			viewHolder.kgztj = (TextView) convertView
					.findViewById(R.id.kgztj);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.addressTv);
			viewHolder.code = (TextView) convertView.findViewById(R.id.codeTv);
			viewHolder.comName = (TextView) convertView
					.findViewById(R.id.comNameTv);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phoneTv);
			viewHolder.dianliu = (TextView) convertView.findViewById(R.id.dianliuTv);
			viewHolder.timeDate = (TextView) convertView.findViewById(R.id.timeDateTv);
			viewHolder.timeSecond = (TextView) convertView.findViewById(R.id.timeSecondTv);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.userNameTv);
			viewHolder.fjTv = (TextView) convertView.findViewById(R.id.fjTv);
			viewHolder.jhqTv = (TextView) convertView.findViewById(R.id.jhqTv);
			viewHolder.cleType = (TextView) convertView.findViewById(R.id.cleType);
			viewHolder.shouy_list_item_notice = (TextView) convertView.findViewById(R.id.shouy_list_item_notice);
			viewHolder.fjImg = (ImageView) convertView.findViewById(R.id.fj);
			viewHolder.jhqDImg = (ImageView)convertView.findViewById(R.id.jhq1);
			viewHolder.jhqQImg = (ImageView)convertView.findViewById(R.id.jhq2);
			viewHolder.qjdImg = (ImageView)convertView.findViewById(R.id.qjd);
			viewHolder.weizhiImg = (ImageView)convertView.findViewById(R.id.weuzhiImg);
			viewHolder.shopType = (ImageView)convertView.findViewById(R.id.shopType);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any JSONException below, such as a missing "enterpriseModel", "founderId", "equpVal" or
		// "entpAdr", ends binding at that point. The row is still returned, with the later views
		// showing the recycled item's values.
		try {
			JSONObject json = list.getJSONObject(position);
			JSONObject elist = json.getJSONObject("enterpriseModel");
			
			Log.i("elist", elist+"");
			if(json.has("jcsj")){
				// The text before the first space goes to the date view. The time part is cut to
				// at most its first eight characters, so "hh:mm:ss.S" shows "hh:mm:ss".
				String[] times = json.getString("jcsj").split(" ");
				viewHolder.timeDate.setText(times[0]);
				// When the value has no space, times has length 1 and timeSecond is not updated,
				// so it keeps the recycled row's text.
				if(times.length>1){
					viewHolder.timeSecond.setText(times[1].substring(0, Math.min(8, times[1].length())));
				}
			}else{
				viewHolder.timeDate.setText("");
				viewHolder.timeSecond.setText("");
			}
			if(json.has("fj_e")){
				viewHolder.fjTv.setVisibility(View.VISIBLE);
				viewHolder.fjTv.setText(json.getString("fj_e"));
			}else{
				// INVISIBLE rather than GONE keeps the label's space in the layout, so the row
				// does not shift when "fj_e" is absent.
				viewHolder.fjTv.setVisibility(View.INVISIBLE);
				viewHolder.fjTv.setText("风机A");
			}
			if(json.has("jhq_e")){
				viewHolder.jhqTv.setVisibility(View.VISIBLE);
				viewHolder.jhqTv.setText(json.getString("jhq_e"));
			}else{
				viewHolder.jhqTv.setVisibility(View.INVISIBLE);
				viewHolder.jhqTv.setText("净化器A");
			}
			
			// The kgzt_f step below sets this image again for every row that gets that far. This
			// grey icon stays only if a JSON error stops binding in between.
			viewHolder.fjImg.setImageResource(R.drawable.fengji_hui);

			// The qjd_l value is matched as a string against "0", "1", "2" and "-1". Any other
			// value, such as "3", leaves qjdImg with the recycled row's image. Within each case,
			// founderId is tested by substring in a fixed order, and the first match wins. The
			// order differs by case: under "0" the first substring check comes before the fault
			// check, while under "-1" it comes after several others.
			if(json.has("qjd_l")){
				viewHolder.cleType.setText(json.getString("qjd_l"));
				// getString throws when "founderId" is missing, which aborts binding even for the
				// "1" case that never uses the value.
				String founder = elist.getString("founderId");
				if(json.getString("qjd_l").equals("0")){
					if (founder != null && founder.contains("未续保")) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
					} else if (founder != null && founder.contains("故障")) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_error);
					} else if (founder != null && (founder.contains("停业") || founder.contains("拆回"))) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
					} else if (founder != null && founder.contains("停用")) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
					} else if(founder != null &&(founder.contains("未出租")||founder.contains("未使用") || founder.contains("装修中") || founder.contains("未开张"))){
						viewHolder.qjdImg.setImageResource(R.drawable.img_open);
					} else {
						viewHolder.qjdImg.setImageResource(R.drawable.cleanm);
						viewHolder.shopType.setVisibility(View.GONE);
					}
				}else if(json.getString("qjd_l").equals("1")){
					viewHolder.shopType.setVisibility(View.GONE);
					viewHolder.qjdImg.setImageResource(R.drawable.dirty);
				}else if(json.getString("qjd_l").equals("2")){
					if (founder != null && founder.contains("故障")) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_error);
					} else if (founder != null && (founder.contains("停业") || founder.contains("拆回"))) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
					} else if (founder != null && founder.contains("停用")) {
						viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
					} else {
						viewHolder.shopType.setVisibility(View.GONE);
						viewHolder.qjdImg.setImageResource(R.drawable.tdirty);
					}
				}else if(json.getString("qjd_l").equals("-1")){
					viewHolder.cleType.setText("-1");
					 founder = elist.getString("founderId");
					 if (founder != null && founder.contains("故障")) {
							viewHolder.qjdImg.setImageResource(R.drawable.img_error);
						} else if (founder != null && (founder.contains("停业") || founder.contains("拆回"))) {
							viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
						} else if (founder != null && founder.contains("停用")) {
							viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
						} else if (founder != null && founder.contains("维修中")) {
							viewHolder.qjdImg.setImageResource(R.drawable.img_fixing);
						} else if (founder != null &&(founder.contains("未出租") || founder.contains("未使用") || founder.contains("装修中") || founder.contains("未开张"))
								){
							viewHolder.qjdImg.setImageResource(R.drawable.img_open);
						} else if (founder != null && founder.contains("未续保")) {
							viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
						} else if (founder != null && founder.contains("较脏")) {
							viewHolder.qjdImg.setImageResource(R.drawable.dirty);
						} else{
							viewHolder.qjdImg.setImageResource(R.drawable.ndate);
						}
						
				}
			}else{
				String f = elist.getString("founderId");
				if (f != null && f.contains("故障")) {
					viewHolder.qjdImg.setImageResource(R.drawable.img_error);
				} else if (f != null && (f.contains("停业") || f.contains("拆回"))) {
					viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
				} else if (f != null && f.contains("停用")) {
					viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
				} else if (f != null && f.contains("维修中")) {
					viewHolder.qjdImg.setImageResource(R.drawable.img_fixing);
				}  else if(f != null &&(f.contains("未出租") || f.contains("未使用") || f.contains("装修中") || f.contains("未开张"))
						){
					viewHolder.qjdImg.setImageResource(R.drawable.img_open);
				}else if (f != null && f.contains("未续保")) {
					viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
				} else {
						viewHolder.qjdImg.setImageResource(R.drawable.ndate);
				}
			}
			
			// getInt also accepts numeric strings, so "3" and 3 take the same branch, while a
			// non-numeric string throws. Code 1 shows the blue icons. Codes 2 to 10 show the
			// no-data icons, and every one of them except -1 also shows a small shopType badge.
			// Any other value, e.g. 0, shows the grey icons and leaves shopType as the qjd_l step
			// or the recycled row left it.
			if(json.has("kgzt_j")){
				viewHolder.kgztj.setText(json.getString("kgzt_j"));
				if(json.getInt("kgzt_j") == 1){
					viewHolder.jhqDImg.setImageResource(R.drawable.dian_lan);
					viewHolder.jhqQImg.setImageResource(R.drawable.quan_lan);
				}else if(json.getInt("kgzt_j") == 2){//故障
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.guzhang_xiao);
				}else if(json.getInt("kgzt_j") == 3){//已停业
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.yitingye_xiao);
				}else if(json.getInt("kgzt_j") == 4){//未出租
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.weichuzu_xiao);
				}else if(json.getInt("kgzt_j") == 5){//未使用
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.weishiyong_xiao);
				}else if(json.getInt("kgzt_j") == 6){//装修中
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.zhuangxiuzhong_xiao);
				}else if(json.getInt("kgzt_j") == 7){//未开张
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.weikaizhang_xiao);
				}else if(json.getInt("kgzt_j") == 8){//已拆回
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.yichaihui_xiao);
				}else if(json.getInt("kgzt_j") == 9){//维修中
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.weixiuzhong_xiao);
				}else if(json.getInt("kgzt_j") == -1){//无数据
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.GONE);
				}else if(json.getInt("kgzt_j") == 10){//未续保
					viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
					viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
					viewHolder.shopType.setVisibility(View.VISIBLE);
					viewHolder.shopType.setImageResource(R.drawable.weixubao_xiao);
				}else{
					viewHolder.jhqDImg.setImageResource(R.drawable.dian_hui);
					viewHolder.jhqQImg.setImageResource(R.drawable.quan_hui);
				}
			}else{
				viewHolder.kgztj.setText("-1");
				viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
				viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
				viewHolder.shopType.setVisibility(View.GONE);
			}
			if(json.has("kgzt_f")){
				viewHolder.kgztf.setText(json.getString("kgzt_f"));
				// The string test runs first so that both an integer 1 (getString gives "1") and a
				// double 1.0 (getString gives "1.0") select the blue fan. Codes 2 to 8 and -1 show
				// the no-data icon. Values with no branch here, including 9 and 10, fall through
				// to the grey fan.
				if(json.getString("kgzt_f").equals("1") || json.getString("kgzt_f").equals("1.0")){
					viewHolder.fjImg.setImageResource(R.drawable.fenfji_lan);
				}else if(json.getInt("kgzt_f") == 2){//故障
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == 3){//已停业
					viewHolder.fjImg.setImageResource(R.drawable.nodate);		
				}else if(json.getInt("kgzt_f") == 4){//未出租
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == 5){//未使用
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == 6){//装修中
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == 7){//未开张
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == 8){//已拆回
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else if(json.getInt("kgzt_f") == -1){//无数据
					viewHolder.fjImg.setImageResource(R.drawable.nodate);
				}else{
					viewHolder.fjImg.setImageResource(R.drawable.fengji_hui);
				}			
			}else{
				viewHolder.kgztf.setText("-1");
				viewHolder.fjImg.setImageResource(R.drawable.nodate);
			}
			// With a street value that StringUtil.isNull does not reject, the address reads "
			// 【street】  address"; otherwise only "entpAdr" is shown.
			if(elist.has("entpStreet")&& !StringUtil.isNull(elist.getString("entpStreet"))){
				viewHolder.address.setText(" 【"+elist.getString("entpStreet")+"】  "
						+ elist.getString("entpAdr"));
			}else
				viewHolder.address.setText(elist.getString("entpAdr"));
			
			String dlz = json.getString("equpVal");
			Log.i("dlz", dlz);
			// "-1.000" is compared as an exact string, so "-1" or "-1.0" would be shown as is. For
			// example, "12.345" displays after the label prefix unchanged, while "-1.000" and ""
			// both display "0.000".
			if(dlz.equals("-1.000")){
				viewHolder.dianliu.setText("电流值:"+"0.000");
			}else if (!TextUtils.isEmpty(dlz)) {
				viewHolder.dianliu.setText("电流值:"+dlz);
			} else {
				viewHolder.dianliu.setText("电流值:"+"0.000");
			}
			viewHolder.code.setText(elist.getString("entpId"));
			viewHolder.comName.setText(elist.getString("entpNam"));
			viewHolder.userName.setText(elist.getString("contPer")+":");
			viewHolder.phone.setText(elist.getString("contTel"));
			viewHolder.weizhiImg.setImageResource(R.drawable.weizhi_shouye);
			// The notice is shown only when isRemind is "yes" and the role id is neither "3" nor
			// "7"; a reused row starts without it.
			viewHolder.shouy_list_item_notice.setVisibility(View.GONE);
			// The check runs on the serialized JSON text, so it also matches "isRemind" appearing
			// inside some value. In that case getString throws and the catch ends binding. With no
			// such text, the notice stays hidden from the reset above.
			if(("" + elist).contains("isRemind")) {
				if("yes".equals(StringUtil.dealNull(elist.getString("isRemind")))){
					if(!("3".equals(muser.getRoleId()) || "7".equals(muser.getRoleId()))) {
						viewHolder.shouy_list_item_notice.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.shouy_list_item_notice.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Holds one row's child views so recycled rows skip the lookups. It is a non-static inner
	 * class, so each instance also keeps a reference to its adapter.
	 */
	public class ViewHolder {
		public TextView code;
		public TextView comName;
		public TextView address;
		public TextView dianliu;
		public TextView timeDate,timeSecond;
		public TextView userName;
		public TextView phone;
		/**
		 * kgztf, kgztj and cleType show the raw status values from the record, or "-1" when the
		 * record lacks kgzt_f or kgzt_j.
		 */
		public TextView kgztf,kgztj,fjTv,jhqTv,cleType;
		/**
		 * fjImg, jhqDImg, jhqQImg and qjdImg are status icons chosen in getView; shopType is the
		 * small badge whose visibility depends on both the qjd_l and kgzt_j steps.
		 */
		public ImageView fjImg,jhqDImg,jhqQImg,qjdImg,weizhiImg,shopType;	
		public TextView shouy_list_item_notice;
		
	}
}
