package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.hpzline.adapter.ShouYAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private LinearLayout chartSmall;
	
	private ImageView mapBtn, searchBtn;
	
	private LinearLayout shouYe,fuWu,ziXun,woDe,guanLi;
	
	
	/**
	 * "0" is the initial clean type forwarded to the details screen.
	 */
	private String cleanType="0";
	
	
	/* 各保洁公司企业数   */
	//渠江
	private TextView big_qj_fucheng_count,big_qj_guangling_count,big_qj_qianduo_count,big_qj_qinshi_count,big_qj_zhongying_count,big_qj_zhengbao_count,big_qj_puen_count;
	
	//未上缴
	private TextView big_wsj_fucheng_count,big_wsj_guangling_count,big_wsj_qianduo_count,big_wsj_qinshi_count,big_wsj_zhongying_count,big_wsj_zhengbao_count,big_wsj_puen_count;
	
	//交账
	private TextView big_jz_fucheng_count,big_jz_guangling_count,big_jz_qianduo_count,big_jz_qinshi_count,big_jz_zhongying_count,big_jz_zhengbao_count,big_jz_puen_count;
	
	//停账
	private TextView big_tz_fucheng_count,big_tz_guangling_count,big_tz_qianduo_count,big_tz_qinshi_count,big_tz_zhongying_count,big_tz_zhengbao_count,big_tz_puen_count;
	
	//未开账号
	private TextView big_wkz_fucheng_count,big_wkz_guangling_count,big_wkz_qianduo_count,big_wkz_qinshi_count,big_wkz_zhongying_count,big_wkz_zhengbao_count,big_wkz_puen_count;
	
	//未下账
	private TextView big_wxz_fucheng_count,big_wxz_guangling_count,big_wxz_qianduo_count,big_wxz_qinshi_count,big_wxz_zhongying_count,big_wxz_zhengbao_count,big_wxz_puen_count;
	
	//预退账
	private TextView big_yty_fucheng_count,big_yty_guangling_count,big_yty_qianduo_count,big_yty_qinshi_count,big_yty_zhongying_count,big_yty_zhengbao_count,big_yty_puen_count;
	
	
	//挂账
	private TextView big_gz_fucheng_count,big_gz_guangling_count,big_gz_qianduo_count,big_gz_qinshi_count,big_gz_zhongying_count,big_gz_zhengbao_count,big_gz_puen_count;
	
	//未下拨
	private TextView big_wxb_fucheng_count,big_wxb_guangling_count,big_wxb_qianduo_count,big_wxb_qinshi_count,big_wxb_zhongying_count,big_wxb_zhengbao_count,big_wxb_puen_count;
	
	
	private PullToRefreshListView pListView;
	private ShouYAdapter sAdapter;
	/**
	 * "1" enables the long-press follow dialog. Any other value suppresses it.
	 */
	private String isShowBigChart = "0";
	/**
	 * Starts empty so that adapter and long-press lookups have an array before any data is loaded.
	 */
	private JSONArray sydata = new JSONArray();
	
	private String fjkg,jhqkg; //风机开工状态，聚合器开工状态
	
	private User muser;
	
	Dialog dialog;
	
	
	private PreferenceUtil preferenceUtil;
	
	
	private Handler mHandler;
	private JSONObject resultJson = null;
	
	
	
	/**
	 * Attaches the shared onClickListener field to every view given. It must be assigned before
	 * this runs, or the views get a null listener.
	 */
	private void setOnClickListener(View... views) {
		for (View v : views)
			v.setOnClickListener(onClickListener);
	}
	
	
	/**
	 * 当各保洁公司 企业数 的总数有了之后，填充各公司的企业数统计变化
	 */
	private void fillFactoryCount() {
		// Nothing is shown until a result object has arrived, so a call made before then leaves
		// the labels unchanged.
		if(resultJson == null)
			return;
		// Suffixes 1 to 7 map to the fucheng, guangling, qianduo, qinshi, zhongying, zhengbao and
		// puen labels, in that order, for every status group. A missing key leaves that label's
		// previous text. If one read throws, the labels after it in this block are not updated.
		try {
			if(resultJson.has("clean_qj_1"))
				big_qj_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_1")));
			if(resultJson.has("clean_qj_2"))
				big_qj_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_2")));
			if(resultJson.has("clean_qj_3"))
				big_qj_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_3")));
			if(resultJson.has("clean_qj_4"))
				big_qj_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_4")));
			if(resultJson.has("clean_qj_5"))
				big_qj_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_5")));
			if(resultJson.has("clean_qj_6"))
				big_qj_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_6")));
			if(resultJson.has("clean_qj_7"))
				big_qj_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_qj_7")));

			
			
			
			if(resultJson.has("clean_wsj_1"))
				big_wsj_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_1")));
			if(resultJson.has("clean_wsj_2"))
				big_wsj_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_2")));
			if(resultJson.has("clean_wsj_3"))
				big_wsj_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_3")));
			if(resultJson.has("clean_wsj_4"))
				big_wsj_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_4")));
			if(resultJson.has("clean_wsj_5"))
				big_wsj_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_5")));
			if(resultJson.has("clean_wsj_6"))
				big_wsj_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_6")));
			if(resultJson.has("clean_wsj_7"))
				big_wsj_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wsj_7")));

			
			
			if(resultJson.has("clean_jz_1"))
				big_jz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_1")));
			if(resultJson.has("clean_jz_2"))
				big_jz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_2")));
			if(resultJson.has("clean_jz_3"))
				big_jz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_3")));
			if(resultJson.has("clean_jz_4"))
				big_jz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_4")));
			if(resultJson.has("clean_jz_5"))
				big_jz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_5")));
			if(resultJson.has("clean_jz_6"))
				big_jz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_6")));
			if(resultJson.has("clean_jz_7"))
				big_jz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_jz_7")));

			
			
			
			if(resultJson.has("clean_tz_1"))
				big_tz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_1")));
			if(resultJson.has("clean_tz_2"))
				big_tz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_2")));
			if(resultJson.has("clean_tz_3"))
				big_tz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_3")));
			if(resultJson.has("clean_tz_4"))
				big_tz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_4")));
			if(resultJson.has("clean_tz_5"))
				big_tz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_5")));
			if(resultJson.has("clean_tz_6"))
				big_tz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_6")));
			if(resultJson.has("clean_tz_7"))
				big_tz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_tz_7")));

			
			
			
			if(resultJson.has("clean_wkz_1"))
				big_wkz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_1")));
			if(resultJson.has("clean_wkz_2"))
				big_wkz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_2")));
			if(resultJson.has("clean_wkz_3"))
				big_wkz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_3")));
			if(resultJson.has("clean_wkz_4"))
				big_wkz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_4")));
			if(resultJson.has("clean_wkz_5"))
				big_wkz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_5")));
			if(resultJson.has("clean_wkz_6"))
				big_wkz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_6")));
			if(resultJson.has("clean_wkz_7"))
				big_wkz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wkz_7")));

			
			
			
			if(resultJson.has("clean_wxz_1"))
				big_wxz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_1")));
			if(resultJson.has("clean_wxz_2"))
				big_wxz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_2")));
			if(resultJson.has("clean_wxz_3"))
				big_wxz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_3")));
			if(resultJson.has("clean_wxz_4"))
				big_wxz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_4")));
			if(resultJson.has("clean_wxz_5"))
				big_wxz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_5")));
			if(resultJson.has("clean_wxz_6"))
				big_wxz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_6")));
			if(resultJson.has("clean_wxz_7"))
				big_wxz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxz_7")));

			
			
			
			if(resultJson.has("clean_yty_1"))
				big_yty_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_1")));
			if(resultJson.has("clean_yty_2"))
				big_yty_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_2")));
			if(resultJson.has("clean_yty_3"))
				big_yty_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_3")));
			if(resultJson.has("clean_yty_4"))
				big_yty_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_4")));
			if(resultJson.has("clean_yty_5"))
				big_yty_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_5")));
			if(resultJson.has("clean_yty_6"))
				big_yty_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_6")));
			if(resultJson.has("clean_yty_7"))
				big_yty_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_yty_7")));

			
			
			
			if(resultJson.has("clean_gz_1"))
				big_gz_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_1")));
			if(resultJson.has("clean_gz_2"))
				big_gz_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_2")));
			if(resultJson.has("clean_gz_3"))
				big_gz_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_3")));
			if(resultJson.has("clean_gz_4"))
				big_gz_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_4")));
			if(resultJson.has("clean_gz_5"))
				big_gz_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_5")));
			if(resultJson.has("clean_gz_6"))
				big_gz_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_6")));
			if(resultJson.has("clean_gz_7"))
				big_gz_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_gz_7")));

			
			
			
			if(resultJson.has("clean_wxb_1"))
				big_wxb_fucheng_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_1")));
			if(resultJson.has("clean_wxb_2"))
				big_wxb_guangling_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_2")));
			if(resultJson.has("clean_wxb_3"))
				big_wxb_qianduo_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_3")));
			if(resultJson.has("clean_wxb_4"))
				big_wxb_qinshi_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_4")));
			if(resultJson.has("clean_wxb_5"))
				big_wxb_zhongying_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_5")));
			if(resultJson.has("clean_wxb_6"))
				big_wxb_zhengbao_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_6")));
			if(resultJson.has("clean_wxb_7"))
				big_wxb_puen_count.setText(StringUtil.dealEmpty(resultJson.getString("clean_wxb_7")));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		preferenceUtil = new PreferenceUtil(this);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Rebuilds the chart container first, then requests the list data for it.
				case 0:{
					//往小容器中 增加view,用于显示某一保洁机构的大环形图
					chartSmall.removeAllViews();
					chartSmall.addView(addView());
					getListData();
					break;
				}
				case 1:{
					// The big circle is filled before the per-company counts. Both read the same
					// result object.
					fillBigCircle();
					
					fillFactoryCount(); //填充各公司的企业数统计变化
					
					break;
				}
				case 2:{
					getListData();
				}
				case 3:{
					chartSmall.removeAllViews();
					chartSmall.addView(addView());
					break;
				}
				case 100:{ 
					try {
						// The show call is skipped while the dialog is already visible, but a new
						// dismissal is still scheduled below. An exception here, including a null
						// dialog, is only logged.
						if (!dialog.isShowing()) {
							dialog.show();
						}
						// Every 100 message queues its own dismissal 20000 ms (20 s) later.
						// Because a newer message does not cancel older ones, the earliest pending
						// runnable closes the dialog, even if a later message showed it again.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 20000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}
		};
	}
	
	
	private void initMonitor() {
		// Each view gets its own Click instance. Navigation buttons and search/map share the same
		// handler type.
		mapBtn.setOnClickListener(new Click());
		searchBtn.setOnClickListener(new Click());
		shouYe.setOnClickListener(new Click());
		fuWu.setOnClickListener(new Click());
		ziXun.setOnClickListener(new Click());
		woDe.setOnClickListener(new Click());
		guanLi.setOnClickListener(new Click());
		// This activity receives both pull-down and pull-up callbacks through OnRefreshListener2.
		pListView.setOnRefreshListener(this);
		// pListView下拉刷新样式
		pListView.setScrollingWhileRefreshingEnabled(false);

		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The code and both status values come from the row's displayed text, not from
				// sydata. They are passed to DetailsActivity exactly as shown on screen.
				TextView codeView = (TextView) view.findViewById(R.id.codeTv);
				String code = codeView.getText().toString();
				TextView kgztf = (TextView) view.findViewById(R.id.kgztf);
				TextView kgztj = (TextView) view.findViewById(R.id.kgztj);
				fjkg = kgztf.getText().toString();
				jhqkg = kgztj.getText().toString();
				Intent intent = new Intent(ShouYActivity.this,
						DetailsActivity.class);
				// cleanType stays "0" unless it is reassigned elsewhere. DetailsActivity receives
				// its current value.
				intent.putExtra("cleanType", cleanType);
				intent.putExtra("code", code);
				intent.putExtra("fjkg", fjkg);
				intent.putExtra("jhqkg", jhqkg);
				System.out.println(code+"----"+cleanType);
				startActivity(intent);
			}
		});
		// Only role ids "1", "4" and "5" get the long-press follow toggle. Other roles have no
		// long-click handler.
		if ("1".equals(muser.getRoleId()) || "4".equals(muser.getRoleId())
				|| "5".equals(muser.getRoleId())) {
			pListView.getRefreshableView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {
						// These fields belong to the single listener instance and carry over
						// between long presses. The confirm button acts on the row from the most
						// recent long press.
						private String entpId = "";
						private JSONObject json = null;

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
													   View view, int position, long id) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShouYActivity.this, 5)
									.setTitle("提示")
									.setIcon(
											android.R.drawable.btn_star_big_on)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													try {
														// The object is read again at confirm time instead
														// of reusing values from when the dialog opened.
														JSONObject elist = json
																.getJSONObject("enterpriseList");
														if (("" + elist)
																.contains("ENTP_ID")) {
															entpId = StringUtil
																	.dealNull(elist
																			.getString("ENTP_ID"));
														}
														if (("" + elist)
																.contains("isRemind")) {
															if ("yes"
																	.equals(StringUtil
																			.dealNull(elist
																					.getString("isRemind")))) {
																// The flag is flipped inside the object held by
																// sydata, so the refreshed adapter shows the new
																// state without reloading. Going from "yes" to "no"
																// calls notice with "0". Any other value becomes
																// "yes" and calls notice with "1".
																elist.put(
																		"isRemind",
																		"no");
																notice(entpId,
																		"0");
															} else {
																elist.put(
																		"isRemind",
																		"yes");
																notice(entpId,
																		"1");
															}
														}
													} catch (Exception e) {
													}
													// The adapter is refreshed even when the update
													// above threw an exception, because the catch block
													// is empty.
													sAdapter.setData(sydata);
													sAdapter.notifyDataSetChanged();
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											});
							try {
								// The row's id is parsed and used as an index into sydata. A
								// lookup failure leaves the message unset and is swallowed.
								json = (JSONObject) sydata
										.getJSONObject(Integer.parseInt(""
												+ id));
								JSONObject elist = json
										.getJSONObject("enterpriseList");
								// The check runs on the serialized text of the object, so it
								// passes if "ENTP_ID" appears anywhere in that text, not only as a
								// key.
								if (("" + elist).contains("ENTP_ID")) {
									entpId = StringUtil.dealNull(elist
											.getString("ENTP_ID"));
								}
								// If "isRemind" is absent, no message is set. The confirm button
								// then toggles nothing, because it runs the same check.
								if (("" + elist).contains("isRemind")) {
									if ("yes".equals(StringUtil.dealNull(elist
											.getString("isRemind")))) {
										builder.setMessage("确定取消关注吗？");
									} else {
										builder.setMessage("确定关注吗？");
									}
								}
							} catch (Exception e) {
							}
							// The dialog appears only while isShowBigChart is "1". Otherwise the
							// long press does nothing visible.
							if ("1".equals(isShowBigChart)) {
								AlertDialog mAlertDialog = builder.create();
								mAlertDialog.show();
							}
							// Returning true consumes the long press, so no item click fires for
							// the same touch.
							return true;
						}
					});
		}

	}


}
