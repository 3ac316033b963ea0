/*
 * Shows a server-loaded, paged list of records for one of two install states and lets the user
 * open, add, search or delete them. Tab clicks, pull-down and each onStart run GetDataTask, which
 * resets paging to the first page and replaces the rows. Pull-up increments startIndex and runs
 * GetNextPageTask, which appends the next page. Both tasks store the response's data array text in
 * listContentString and call initData, which parses it into listDatas, the list the adapter
 * displays. Long press deletes a row locally and posts the delete separately, while the title and
 * bottom-bar buttons switch screens.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.RestaurantListAdapter;
import com.garbedor.hpzline.model.RestaurantPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndPointActivity extends Activity {

    private TextView           titleMiddle, title_left_tx;
    private TextView           serviceBtn;
    private TextView           restaurant_tab_one, restaurant_tab_two;
    private ImageView          serviceImg, title_left_return_iv;
    private ImageView          title_right_search_iv, title_right_add_iv;
    private LinearLayout       title_left_ll, fuWu, shouYe, ziXun, woDe, guanLi;
    private RelativeLayout     background;
    /**
     * Current user loaded in onCreate; only its role id and manage number are read, to choose
     * where the home button goes.
     */
    private User               muser;
    /**
     * Built on listDatas itself, so every change to that list is followed by notifyDataSetChanged.
     */
    private RestaurantListAdapter listAdapter;                   // 列表适配器
    private PullToRefreshListView pListView;
    private CommonFields       commonFields;
    /**
     * Raw JSON array text from the last list response, written by either task's onPostExecute and
     * parsed by initData.
     */
    private String             listContentString = "";
    private ArrayList<RestaurantPo> listDatas         = new ArrayList<RestaurantPo>(); // 数据集合--主要用于Listview展示
    /**
     * Page counter sent as startIndex: reset to 0 by tab clicks and GetDataTask.onPreExecute, and
     * raised by one on each pull-up. Example: after two pull-ups the request carries
     * startIndex=2&pageSize=10.
     */
    private int startIndex = 0;
    /**
     * Rows requested per page, sent unchanged in every list request.
     */
    private int pageSize = 10;
    // 仅安装标识 0：安装完成  1：安装未完成
    private String isInstallFlg = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        muser=(User) PreferenceUtil.getObject(this, "currentuser", new User());
        commonFields = CommonFields.getInstance(this);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.activity_endpoint);
        initView();
        // All these views share one listener; fuWu (bottom2) has no case in its switch, so
        // clicking it does nothing.
        setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe, title_left_ll, title_right_search_iv,
                title_right_add_iv, restaurant_tab_one,restaurant_tab_two);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so the list reloads from the first page
        // after returning from the detail, add or search screens.
        new GetDataTask().execute();
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Marks the service entry of the bottom bar as the selected one.
        serviceImg = (ImageView) findViewById(R.id.fuwuImg);
        serviceImg.setImageResource(R.drawable.fuwu_lan);
        serviceBtn = (TextView) findViewById(R.id.fuwuTv);
        serviceBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
        shouYe = (LinearLayout) findViewById(R.id.bottom1);
        fuWu = (LinearLayout) findViewById(R.id.bottom2);
        ziXun = (LinearLayout) findViewById(R.id.bottom3);
        woDe = (LinearLayout) findViewById(R.id.bottom4);
        guanLi = (LinearLayout) findViewById(R.id.bottom5);
        // 头部布局
        title_left_tx = (TextView) findViewById(R.id.title_left_txt);
        title_left_tx.setVisibility(View.VISIBLE);
        title_left_tx.setText("服务");
        title_left_tx.setTextColor(getResources().getColor(R.color.black));
        title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
        title_left_return_iv.setVisibility(View.VISIBLE);
        title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
        titleMiddle = (TextView) findViewById(R.id.title_middle_title);
        titleMiddle.setText("终端安装");
        title_right_search_iv = (ImageView) findViewById(R.id.title_right_img);
        title_right_search_iv.setVisibility(View.VISIBLE);
        title_right_add_iv = (ImageView) findViewById(R.id.title_right_img2);
        title_right_add_iv.setVisibility(View.VISIBLE);
        title_right_add_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_2x));
        restaurant_tab_one=(TextView)findViewById(R.id.restaurant_tab_one);
        restaurant_tab_two=(TextView)findViewById(R.id.restaurant_tab_two);
        // 背景
        background = (RelativeLayout) findViewById(R.id.backNo);
        // 列表
        pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// from is 2 here and 1 from the add button; only this path passes a record
						// id as content.
						Intent intent = new Intent(EndPointActivity.this,EndPointDetailActivity.class);
						intent.putExtra("from", "2");
						// The click position is used directly as the index into listDatas, so
						// the adapter rows must stay in the same order as that list.
						intent.putExtra("content", listDatas.get(arg2).getId());
						EndPointActivity.this.startActivity(intent);
						overridePendingTransition(0, 0);
					}
       });
        pListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {
						 // arg2 is final so the dialog's button listener can still use it later as
						 // the row index into listDatas.
						 AlertDialog mAlertDialog =   new AlertDialog.Builder(EndPointActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
								                     .setTitle("提示")//设置对话框标题
								                     .setIcon(android.R.drawable.btn_star_big_on)//设置对话框图标
								                     .setMessage("确定删除吗？")//设置显示的内容
								                     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
								                    	 @Override
								                    	 public void onClick(DialogInterface dialog, int which) {
								                    		 // The row is removed locally right after the request
								                    		 // is sent, without waiting for the reply; the reply
								                    		 // only produces a toast.
								                    		 delete(listDatas.get(arg2).getId());
								                    		 listDatas.remove(arg2);
								                    		 listAdapter.notifyDataSetChanged();
																	// Switches to the empty-state background once the
																	// last row is gone.
																	if (listDatas.size() == 0) {
																		pListView.setVisibility(View.GONE);
																		background.setVisibility(View.VISIBLE);
																	} else {
																		pListView.setVisibility(View.VISIBLE);
																		background.setVisibility(View.GONE);

																	}
																}
															})
								                    	 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							                                     @Override
							                                     public void onClick(DialogInterface dialog,int which) {
							                                    	 
							                                     }
							                                 })
							                                 .create();//创建对话框
							                                 mAlertDialog.show();//显示对话框
			                                 // Returning true consumes the long press, so no item
			                                 // click follows it.
			                                 return true;
					}});
        // The tasks and the delete handler change listDatas in place, and this adapter reads that
        // same list.
        listAdapter = new RestaurantListAdapter(EndPointActivity.this, listDatas);
        pListView.setAdapter(listAdapter);
        // OnRefreshListener2 separates pull-down (reload first page) from pull-up (next page).
        pListView.setOnRefreshListener(onRefreshListener); // 列表刷新
    }

    private void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 初始化列表数据
     */
    private void initData() {
        // Appends one RestaurantPo per array element to listDatas and never clears it, so callers
        // that replace data clear the list first.
        try {
            JSONArray jsonArray = new JSONArray(listContentString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each field is read with getString, which throws when a key is missing; the
                    // catch below then ends the loop, keeping the rows already added.
                    String id = ((JSONObject) jsonArray.get(i)).getString("id");
                    String type = ((JSONObject) jsonArray.get(i)).getString("type");
                    String isInstall = ((JSONObject) jsonArray.get(i)).getString("isInstall");
                    String entpName = ((JSONObject) jsonArray.get(i)).getString("entpName");
                    String telephone = ((JSONObject) jsonArray.get(i)).getString("telephone");
                    String time = ((JSONObject) jsonArray.get(i)).getString("wtime");
                    String detail = ((JSONObject) jsonArray.get(i)).getString("detail");
                    String entpPer = ((JSONObject) jsonArray.get(i)).getString("entpPer");
                    String entpAdr = ((JSONObject) jsonArray.get(i)).getString("entpAdr");
                    String entpNo = ((JSONObject) jsonArray.get(i)).getString("entpNo");
                    RestaurantPo restaurantPo = new RestaurantPo(id, type, isInstall, entpName, telephone, time, detail, entpPer, entpAdr, entpNo);
                    listDatas.add(restaurantPo);
                }
                pListView.getRefreshableView().smoothScrollBy(-1, 10);
            } else {
                // An empty page with no rows shows the background; with rows already loaded it
                // means the end was reached. Example: a pull-up returning [] while 10 rows are
                // shown keeps the list and shows the toast.
                if (listDatas.size() == 0) {
                    pListView.setVisibility(View.GONE);
                    background.setVisibility(View.VISIBLE);
                } else {
                    pListView.setVisibility(View.VISIBLE);
                    background.setVisibility(View.GONE);
                    Toast.makeText(EndPointActivity.this , "没有更多数据！" , Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the record id to the delete URL; the reply only drives a toast and does not touch
     * listDatas.
     */
    private void delete(String id) {
		String ip = commonFields.getURL("URL_SERVICE_RESTAURANT_DELETE");
		RequestParams params = new RequestParams();
		try {
			params.put("id", id);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(ip, params, new HttpResponseHandler(EndPointActivity.this,
				null) {

			@Override
			public void success(JSONObject response) {
				try {
					String result = response.getString("result");
					// Any result other than success shows the error toast; a missing result key
					// throws and is only logged.
					if ("success".equals(result)) {
						// Toasts go through runOnUiThread so they reach the main thread whichever
						// thread calls the handler.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(EndPointActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(EndPointActivity.this, "返回错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject jsonObject) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(EndPointActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}

		});

	}

    /**
     * 点击事件监听
     */

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on view id for the title buttons, the bottom bar and the two
            // install-state tabs.
            switch (v.getId()) {
                case R.id.title_left_ll:
                    // Closes the screen with no transition animation.
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case R.id.title_right_img:
                    Intent search = new Intent(EndPointActivity.this , EndPointSearchActivity.class);
                    startActivity(search);
                    break;
                case R.id.title_right_img2:
                    Intent add = new Intent(EndPointActivity.this , EndPointDetailActivity.class);
                    add.putExtra("from", "1");
                    startActivity(add);
                    break;
                // 首页
                case R.id.bottom1:
					Intent intentHome = new Intent();
                	// Both user fields must match for the single-detail screen; if either differs,
                	// home goes to ShouYActivity.
                	if("3".equals(muser.getRoleId()) && "1".equals(muser.getManageNum())){
                		intentHome.setClass(EndPointActivity.this, SingleRestaurantDetailsActivity.class);
                	}else{
                		intentHome.setClass(EndPointActivity.this, ShouYActivity.class);
                	}
                	startActivity(intentHome);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                // 咨询
                case R.id.bottom3:
                	Intent newsintent = new Intent(EndPointActivity.this, NewsActivity.class);
                    startActivity(newsintent);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                // 管理
                case R.id.bottom5:
                	// Unlike the other bottom entries this one does not call finish, so this
                	// screen stays on the back stack under ManageActivity.
                	Intent guanintent = new Intent(EndPointActivity.this, ManageActivity.class);
                    startActivity(guanintent);
                    overridePendingTransition(0, 0);
                    break;
                // 我的
                case R.id.bottom4:
                    Intent myIntent = new Intent(EndPointActivity.this, MyActivity.class);
                    startActivity(myIntent);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                // 安装完成和未完成切换 0：安装完成 1：未完成
                case R.id.restaurant_tab_one:
                	// Switching tabs resets paging, restyles both tabs, then reloads; GetDataTask
                	// clears the old rows before showing the new state.
                	startIndex = 0;
                	isInstallFlg = "0";
                	restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_selected);
                	restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_shape);
                	restaurant_tab_one.setTextColor(getResources().getColor(R.color.white));
                	restaurant_tab_two.setTextColor(getResources().getColor(R.color.text_fill_color));
            		new GetDataTask().execute();
            		break;
            		
                case R.id.restaurant_tab_two:
                	startIndex = 0;
                	isInstallFlg = "1";
                	restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_selected);
                	restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_shape);
                	restaurant_tab_two.setTextColor(getResources().getColor(R.color.white));
                	restaurant_tab_one.setTextColor(getResources().getColor(R.color.text_fill_color));
            		new GetDataTask().execute();
                	break;
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            new GetDataTask().execute();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the task starts, and the task reads startIndex on its background
            // thread when building the request.
            startIndex++;
            GetNextPageTask task = new GetNextPageTask();
            task.execute();
        }
    };

    // 拉动刷新列表
		private class GetDataTask extends AsyncTask<String, Integer, String> {
			/**
			 * Raw response body, also returned to onPostExecute.
			 */
			private String s;

			@Override
			protected void onPreExecute() {
				// Reset here as well, so a pull-down after several pull-ups asks for the first
				// page again; the background stays hidden until initData decides.
				startIndex = 0;
				pListView.setVisibility(View.VISIBLE);
				background.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				// Builds the form body by plain string concatenation. Example with tab two
				// selected on the first page: type=安装&isInstall=未完成&startIndex=0&pageSize=10.
				String ip = commonFields
						.getURL("URL_SERVICE_RESTAURANT_LIST");
				// 设置请求参数项
				String paramValue = "";
                String typeString="安装";
				String isInstall;
				if("0".equals(isInstallFlg)) {
					isInstall = "安装完成";
				} else {
					isInstall = "未完成";
				}

				try {
                    // URLDecoder.decode returns these literals unchanged, since they contain no %
                    // or + characters.
                    typeString = URLDecoder.decode(typeString, "UTF-8");
                    isInstall = URLDecoder.decode(isInstall, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

				paramValue = paramValue + "type=" + typeString + "&";
				paramValue = paramValue + "isInstall=" + isInstall + "&";
				paramValue = paramValue + "startIndex=" + startIndex + "&";
				paramValue = paramValue + "pageSize=" + pageSize;
				// 发送请求
				s = NetWorkUtil.postForm(ip, paramValue);
				publishProgress(0);
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				// Cleared first, so a failed or unsuccessful response leaves initData nothing to
				// add.
				listContentString = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Data is taken only when result is success.
					if ("success".equals(jsonObject.getString("result"))) {
						listContentString = jsonObject.getString("data");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Rows are replaced, not appended: clear, then initData refills from this page.
				listDatas.clear();
				initData();
				listAdapter.notifyDataSetChanged();
				// Call onRefreshComplete when the list has been refreshed.
				pListView.onRefreshComplete();
			}
		}

		// 获取更多数据
		private class GetNextPageTask extends AsyncTask<String, Integer, String> {
			private String s;

			@Override
			protected String doInBackground(String... params) {

				// Same request as GetDataTask, but it keeps the incremented startIndex because
				// this task has no onPreExecute reset.
				String ip = commonFields
						.getURL("URL_SERVICE_RESTAURANT_LIST");
				// 设置请求参数项
				String paramValue = "";
                String typeString="安装";
				String isInstall;
				if("0".equals(isInstallFlg)) {
					isInstall = "安装完成";
				} else {
					isInstall = "未完成";
				}

				try {
                    typeString = URLDecoder.decode(typeString, "UTF-8");
                    isInstall = URLDecoder.decode(isInstall, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

				paramValue = paramValue + "type=" + typeString + "&";
				paramValue = paramValue + "isInstall=" + isInstall + "&";
				paramValue = paramValue + "startIndex=" + startIndex + "&";
				paramValue = paramValue + "pageSize=" + pageSize;
				// 发送请求
				s = NetWorkUtil.postForm(ip, paramValue);
				publishProgress(0);
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				listContentString = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Unlike GetDataTask, the result field is not checked; data is used whenever
					// the key exists.
					listContentString = jsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// No clear here, so initData appends the new page after the rows already shown.
				initData();
				listAdapter.notifyDataSetChanged();
				// Call onRefreshComplete when the list has been refreshed.
				pListView.onRefreshComplete();

				super.onPostExecute(result);
			}
		}

}
