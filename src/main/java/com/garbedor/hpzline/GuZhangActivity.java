/*
 * Shows a paged, pull-to-refresh list of fault records from one of two server lists, picked by a
 * two-tab switch, and lets some roles add records or long-press to delete them. GetDataTask
 * reloads from the first page, and GetNextPageTask appends the next page. Both post form
 * parameters built from startIndex, pageSize and the stored user, then hand the JSON text through
 * listContentString to initData, which fills listDatas for the adapter. The isInstallFlg tab flag
 * picks the list URL, the delete URL and the extra passed to the detail screen. myHandler shows
 * the shared progress dialog when a load starts and closes it after ten seconds at most.
 */
package com.garbedor.hpzline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garbedor.hpzline.adapter.GuZhangListAdapter;
import com.garbedor.hpzline.model.GuZhangPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障管理界面
 */
public class GuZhangActivity extends Activity
{

    /**
     * Message code that makes myHandler show the progress dialog; both load tasks send it from
     * onPreExecute.
     */
    private final int REFRESH_MESSAGE = 100;
    
    /**
     * JSON array text from the latest response, handed from a task's onPostExecute to initData. It
     * is reset to "" before each parse, so a failed parse never leaves old rows to be added again.
     */
    private String listContentString = "";
    /**
     * Backing list shared with GuZhangListAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps this same instance.
     */
    private ArrayList<GuZhangPo> listDatas = new ArrayList<GuZhangPo>();

    private PullToRefreshListView pListView;
    private GuZhangListAdapter listAdapter;
    
    private CommonFields commonFields;
    /**
     * Page counter sent as the startIndex parameter. It is 0 on every full reload and tab switch,
     * and goes up by one, not by pageSize, on each pull-up.
     */
    private int startIndex = 0;
    /**
     * Rows asked for per request; it is sent as the pageSize parameter and never changed here.
     */
    private int pageSize = 10;
    
    /** 底部布局:首页按钮、服务按钮、资讯按钮、我的按钮、管理按钮 */
    private LinearLayout shouYe, fuWu, ziXun, woDe, guanLi;

    /** 底部布局:服务文字按钮 */
    private TextView serviceBtn;
    private ImageView serviceImg;
    /**
     * User read from preferences in onCreate; its role id and names decide the visible buttons,
     * the bottom-bar target and the request filter.
     */
    private User muser;

    /** 标题:左边返回按钮、右边搜索按钮、右边添加按钮 */
    private ImageView title_left_return_iv, title_right_search_iv,
            title_right_add_iv;;
    /** 标题:左边按钮 */
    private TextView title_left_tx;
    /** 标题:左边返回区域 */
    private LinearLayout title_left_ll;
    /** 标题:中间标题 */
    private TextView titleMiddle;
    /** "滞点/接回表"按钮 **/
    private TextView restaurant_tab_one, restaurant_tab_two;
    /** 当前选中的表："0"为滞点表，"1"为接回表 **/
    private String isInstallFlg="0";
    
    /**
     * One progress dialog for the whole screen, made in initView and shown again through myHandler
     * for each load.
     */
    private Dialog dialog;
    
    /**
     * Placeholder view shown in place of the list when there are no rows.
     */
    private RelativeLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loads the stored user under "currentuser", falling back to a new empty User. It must
        // come before initView, which reads the role id.
        muser=(User) PreferenceUtil.getObject(this, "currentuser", new User());
        ExitApp.getInstance().addActivity(this);
        ExitApp.getInstance().addServiceActivity(this);
        commonFields = CommonFields.getInstance(this);
        // The layout has to be set before initView, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.activity_guzhang);
        initView();
        // Runs after initView because every view passed here must already be found. fuWu gets the
        // listener but has no case in the switch, so tapping it does nothing.
        setOnClickListener(shouYe, fuWu, ziXun, guanLi, woDe,title_left_ll,title_right_search_iv,title_right_add_iv,restaurant_tab_one, restaurant_tab_two);
    }

    @Override
    protected void onStart()
    {
        // Reloads from the first page whenever the screen becomes visible again, for example after
        // returning from the detail or add screen, so changes made there show up.
        new GetDataTask().execute();
        super.onStart();
    }

    /**
     * 初始化页面，引用父类findViewById
     */
    private void initView()
    {
        // 底部按钮：服务按钮
        serviceImg = (ImageView) findViewById(R.id.fuwuImg);
        serviceImg.setImageResource(R.drawable.fuwu_lan);
        serviceBtn = (TextView) findViewById(R.id.fuwuTv);
        serviceBtn
                .setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
        shouYe = (LinearLayout) findViewById(R.id.bottom1);
        fuWu = (LinearLayout) findViewById(R.id.bottom2);
        ziXun = (LinearLayout) findViewById(R.id.bottom3);
        woDe = (LinearLayout) findViewById(R.id.bottom4);
        guanLi = (LinearLayout) findViewById(R.id.bottom5);
        // 标题:左返回按钮
        title_left_tx = (TextView) findViewById(R.id.title_left_txt);
        title_left_tx.setVisibility(View.VISIBLE);
        title_left_tx.setText("服务");
        title_left_tx.setTextColor(getResources().getColor(R.color.black));
        title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
        title_left_return_iv.setVisibility(View.VISIBLE);
        title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
        // 标题：中间按钮
        titleMiddle = (TextView) findViewById(R.id.title_middle_title);
        titleMiddle.setText("故障管理");
        // 标题：右搜索按钮
        title_right_search_iv = (ImageView) findViewById(R.id.title_right_img);
        title_right_search_iv.setVisibility(View.VISIBLE);
        // 标题：右添加按钮
        title_right_add_iv = (ImageView) findViewById(R.id.title_right_img2);
        // "滞点表"、"接回表"
        restaurant_tab_one = (TextView) findViewById(R.id.restaurant_tab_one);
        restaurant_tab_two = (TextView) findViewById(R.id.restaurant_tab_two);
        
        
        background=(RelativeLayout) findViewById(R.id.backNo);
        // 故障列表
        pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only role ids "6" to "9" get the add button and the long-press delete. For other roles
        // the add icon is found but never made visible, and no long-click listener is set.
        if("6".equals(muser.getRoleId()) || "7".equals(muser.getRoleId()) || "8".equals(muser.getRoleId()) || "9".equals(muser.getRoleId())){
        	title_right_add_iv.setVisibility(View.VISIBLE);
        	title_right_add_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_2x));
        	//长按删除事件
            pListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
                @Override  
                public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) { 
                    // The confirm dialog's positive button deletes the pressed row. The negative
                    // button has an empty handler, so choosing it only closes the dialog.
                    AlertDialog mAlertDialog = new AlertDialog.Builder(GuZhangActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setIcon(android.R.drawable.btn_star_big_on).setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete request is sent, and the row is removed right away
							// without waiting for the reply. position indexes listDatas, the
							// same list the adapter shows.
							delete(listDatas.get(position).getId());
							listDatas.remove(position);
							listAdapter.notifyDataSetChanged();
							// After the local removal, an emptied list swaps to the placeholder
							// view; otherwise the list stays visible.
							if(listDatas.size()==0)
							{
								pListView.setVisibility(View.GONE);
								background.setVisibility(View.VISIBLE);
							}
							else{
								 pListView.setVisibility(View.VISIBLE);
								 background.setVisibility(View.GONE);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();  
                    mAlertDialog.show();  
                    return true;  
                }  
              });
      	 }
        //点击详情事件
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) { 
            		Intent intent = new Intent(GuZhangActivity.this, GuZhangDetailActivity.class);
			         // Tab "0" sends isZD "1" and tab "1" sends isZD "2", the same mapping the add
			         // button uses. "from" is "2" here and "1" on the add path, so the detail
			         // screen can tell the two callers apart.
			         if("0".equals(isInstallFlg))
			         {
			         	intent.putExtra("isZD", "1");
			         }
			         else{
			        	 intent.putExtra("isZD", "2");
			         }
			         intent.putExtra("from", "2");
			         intent.putExtra("content", listDatas.get(arg2).getId());
			   	     startActivity(intent);
			   	     overridePendingTransition(0, 0);
            }
        });
        //初始化适配器
        listAdapter = new GuZhangListAdapter(this, listDatas);
        pListView.setAdapter(listAdapter);
        //实现下拉刷新接口
        pListView.setOnRefreshListener(onRefreshListener);
        // The dialog is made once here. Later shows and dismissals go through myHandler and the
        // tasks' onPostExecute.
        dialog = ProgressDialog.showProgressDialog(GuZhangActivity.this, "数据加载中",false, null);
    }

    /**
     * 批量设置按钮监听
     */
    private void setOnClickListener(View... views)
    {
        for (View view : views)
        {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 按钮监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches on the view id of the clicked button. Only the ids registered in onCreate
            // reach this listener.
            switch (v.getId())
            {   
                case R.id.title_left_ll:
                    // 标题：返回
                    GuZhangActivity.this.finish();
                    GuZhangActivity.this.overridePendingTransition(0, 0);
                    break;
                case R.id.title_right_img://标题栏右边放大镜搜索按钮
                    Intent searchIntent = new Intent(GuZhangActivity.this,GuZhangSearchActivity.class);
                    startActivity(searchIntent);
                    break;
                case R.id.title_right_img2://标题栏右边添加按钮
                    Intent addIntent = new Intent(GuZhangActivity.this,GuZhangDetailActivity.class);
                    // The new record is created for the tab now selected: isZD "1" for tab "0" and
                    // "2" for tab "1".
                    if("0".equals(isInstallFlg))
                    {
                    	addIntent.putExtra("isZD", "1");
                    }
                    else{
                    	addIntent.putExtra("isZD", "2");
                    }
                    addIntent.putExtra("from", "1");
                    startActivity(addIntent);
                    break;
                case R.id.bottom1:
                    // 底部按钮：首页
                    Intent intent1 = new Intent();
                    // Role "3" users whose manage number is "1" go to the single-restaurant
                    // screen; every other user goes to the main home screen. This screen is
                    // finished in both cases.
                    if ("3".equals(muser.getRoleId())&& "1".equals(muser.getManageNum()))
                    {
                         intent1.setClass(GuZhangActivity.this,
                                SingleRestaurantDetailsActivity.class);
                    }
                    else
                    {
                        intent1.setClass(GuZhangActivity.this, ShouYActivity.class);
                    }
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case R.id.bottom3:
                    // 底部按钮：资讯
                    Intent intentZiXun = new Intent(GuZhangActivity.this,
                            NewsActivity.class);
                    startActivity(intentZiXun);
                    overridePendingTransition(0, 0);
                    finish();
                    break;
                case R.id.bottom5:
                    // 底部按钮：管理
                    Intent Guanintnt = new Intent(GuZhangActivity.this,
                            ManageActivity.class);
                    // Unlike the other bottom buttons, this one does not call finish, so going
                    // back from the manage screen returns here.
                    startActivity(Guanintnt);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.bottom4:
                    // 底部按钮：我的
                    Intent intent = new Intent(GuZhangActivity.this,
                            MyActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                // "滞点表"按钮点击事件
                case R.id.restaurant_tab_one:
                    // Setting startIndex here is repeated in GetDataTask.onPreExecute. The tab
                    // flag must be set before the task starts, because doInBackground reads it to
                    // pick the URL.
                    startIndex = 0;
                    isInstallFlg = "0";
                    restaurant_tab_one.setBackgroundResource(R.drawable.service_tab_left_border_selected);
                    restaurant_tab_two.setBackgroundResource(R.drawable.service_tab_right_border_shape);
                    restaurant_tab_one.setTextColor(getResources().getColor(R.color.white));
                    restaurant_tab_two.setTextColor(getResources().getColor(R.color.text_fill_color));
                    new GetDataTask().execute();
                    break;
                case R.id.restaurant_tab_two:
                    // "接回表"按钮点击事件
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

    /******************************************************** 异步加载数据，刷新 *****************************************************************************************************/
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        /**
         * 下滑
         */
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView)
        {
            // A pull-down does a full reload; GetDataTask resets startIndex itself, so nothing
            // needs changing here.
            new GetDataTask().execute();
        }
        
        /**
         * 上滑
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // The counter is raised before the task is built, so doInBackground sends the next
            // page number. For example, after the first page (0), one pull-up requests
            // startIndex=1 with pageSize=10.
            startIndex++;
            new GetNextPageTask().execute();
        }
    };

    /**
     * Full reload: it resets paging, clears listDatas and fills it again from the first page of
     * the selected tab.
     */
    private class GetDataTask extends AsyncTask<String, Integer, String>
    {
        private String s;

        @Override
        protected void onPreExecute()
        {
            // Resets paging to the first page and shows the list, hiding the placeholder until the
            // result decides which one to show.
            startIndex = 0;
            pListView.setVisibility(View.VISIBLE);
            background.setVisibility(View.GONE);
            // Goes through myHandler, which shows the dialog and schedules a dismissal after ten
            // seconds, even if this task finishes sooner.
            myHandler.sendEmptyMessage(REFRESH_MESSAGE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The URL depends on the tab flag read at run time. A tab switch during a request
            // changes only the next request.
            String paramValue = "", ip;
            if("0".equals(isInstallFlg))
            {
            	ip = commonFields.getURL("URL_SERVICE_GZ_ZD_LIST");
            }
            else{
            	ip = commonFields.getURL("URL_SERVICE_GZ_JHQ_LIST");
            }
            
            // The form body is built by hand. For example, with startIndex 0, a role "7" user
            // whose real name is "TGL" sends "startIndex=0&pageSize=10&entpId1=TGL". Other users
            // send "startIndex=0&pageSize=10&userId= ".
            paramValue += "startIndex=" + startIndex + "&";
            paramValue += "pageSize=" + pageSize + "&";
            // For role "7", entpId1 is added only when the real name equals one of the seven
            // listed codes. Any other name leaves the body ending in "&" with no filter.
            if ("7".equals(muser.getRoleId())) {
				if ("TGL".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TQD".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TZY".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TQS".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TFC".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TZB".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TPE".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				}
			} else {
					paramValue += "userId= ";
			}
            // Posts the form on this background thread; the returned text reaches onPostExecute as
            // result.
            s = NetWorkUtil.postForm(ip
                    , paramValue);
            publishProgress(0);
            return s;
        }

        @Override
        protected void onPostExecute(String result)
        {
            dialog.dismiss();
            // 初始化数据
            listContentString = "";
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // Rows are taken only when the server reports "success". Otherwise
                // listContentString stays "", which initData fails to parse and catches, so the
                // cleared list stays empty.
                if ("success".equals(jsonObject.getString("result")))
                {
                    listContentString =  jsonObject.getString("data");
                } 
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // A full reload replaces the list. GetNextPageTask never clears, so its rows are added
            // after the ones already shown.
            listDatas.clear();
            initData();
            listAdapter.notifyDataSetChanged();
            pListView.onRefreshComplete();
        }
    }
    
    
    /**
     * 异步加载数据，继续加载
     */
    private class GetNextPageTask extends AsyncTask<String, Integer, String>
    {
        /**
         * Holds the response text between postForm and the return to onPostExecute.
         */
        private String s;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Unlike GetDataTask, this leaves startIndex and the list visibility alone, so the
            // page counter raised by the pull-up is kept.
            myHandler.sendEmptyMessage(REFRESH_MESSAGE);
        }

        @Override
        protected String doInBackground(String... params)
        {
            String paramValue = "" , ip;
            if("0".equals(isInstallFlg))
            {
            	ip = commonFields.getURL("URL_SERVICE_GZ_ZD_LIST");
            }
            else{
            	ip = commonFields.getURL("URL_SERVICE_GZ_JHQ_LIST");
            }
            paramValue += "startIndex=" + startIndex + "&";
            paramValue += "pageSize=" + pageSize + "&";
            if ("7".equals(muser.getRoleId())) {
				if ("TGL".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TQD".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TZY".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TQS".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TFC".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TZB".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				} else if ("TPE".equals(muser.getuRealname())) {
					paramValue += "entpId1=" + muser.getuRealname();
				}
			} else {
					paramValue += "userId= ";
			}
            s = NetWorkUtil.postForm(ip
                    ,  paramValue);
            publishProgress(0);
            return s;
        }

        @Override
        protected void onPostExecute(String result)
        {
            dialog.dismiss();
            // 初始化数据
            listContentString = "";
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // The "result" field is not checked here. Any response that has a "data" field is
                // passed on to initData.
                listContentString = jsonObject.getString("data");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Without a clear beforehand, the parsed rows are appended after the rows already
            // shown.
            initData();
            listAdapter.notifyDataSetChanged();
            pListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * 初始化list选项
     */
    private void initData()
    {
        try
        {
            // Parses the array text left by the last task. A parse failure, or a row missing a
            // field, jumps to the catch; rows added before that point stay in listDatas.
            JSONArray jsonArray = new JSONArray(listContentString);
            if (jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    String id = ((JSONObject) (jsonArray.get(i))).getString("id");
                    String entpNo = ((JSONObject) (jsonArray.get(i))).getString("entpNo");
                    String entpName = ((JSONObject) (jsonArray.get(i))).getString("entpName");
                    String entpAdr = ((JSONObject) (jsonArray.get(i))).getString("entpAdr");
                    String telephone = ((JSONObject) (jsonArray.get(i))).getString("telephone");
                    String recordtime = ((JSONObject) (jsonArray.get(i))).getString("recordtime");
                    String entpPer = ((JSONObject) (jsonArray.get(i))).getString("entpPer");
                    String fialCause = ((JSONObject) (jsonArray.get(i))).getString("fialCause");
                    // The advice field is not read from the response; every GuZhangPo built here
                    // gets an empty string for it.
                    String advices = "";
                    String result = ((JSONObject) (jsonArray.get(i))).getString("result");
                    String inserttime = ((JSONObject) (jsonArray.get(i))).getString("inserttime");
                    GuZhangPo guZhangPo = new GuZhangPo(id, entpNo, entpName, entpAdr,
                            telephone, recordtime, entpPer,fialCause,advices, result,inserttime);
                    // Rows are appended in server order. After the loop, the list is nudged by one
                    // pixel over 10 ms so it scrolls a little after new rows arrive.
                    listDatas.add(guZhangPo);
                }
                // 刷新数据，设置自动滚动
                pListView.getRefreshableView().smoothScrollBy(-1, 10);
            } else
            {
                // An empty array means two things. If nothing is shown at all, the placeholder
                // replaces the list. If rows already exist, as after a pull-up past the last page,
                // they stay and a "no more data" toast appears.
                if(listDatas.size()==0)
                {
                	pListView.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
                }
                else{
                	pListView.setVisibility(View.VISIBLE);
					background.setVisibility(View.GONE);
                	Toast.makeText(this, "没有更多数据！", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 定义handler
     */
    private Handler myHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    super.handleMessage(msg);
         switch (msg.what) {
	         case REFRESH_MESSAGE:
		         try {
		             // Shows the dialog only if it is hidden, so two loads in a row do not show it
		             // twice.
		             if (!dialog.isShowing()) {
		                 dialog.show();
		             }
		             // Dismisses the dialog 10000 ms after each load starts, whether or not the
		             // load has finished. Any error from dismiss is caught here.
		             myHandler.postDelayed(new Runnable() {
		                 public void run() {
		                     try {
		                         dialog.dismiss();
		                     } catch (Exception e) {
		                         e.printStackTrace();
		                     }
		                 }
		             }, 10000);
		         } catch (Exception e) {
		             e.printStackTrace();
		         }
		         break;
	             default:
	        	 break;
			 }
		}
	};
	
	private void delete(String id) {
        String ip = "";
        RequestParams params = new RequestParams();
        try {
            // The delete URL follows the tab selected when the user confirms, which is the same
            // tab whose list holds the pressed row.
            if("0".equals(isInstallFlg))
            {
            	ip = commonFields.getURL("URL_SERVICE_GZ_ZD_DELETE");
            }
            else{
            	ip = commonFields.getURL("URL_SERVICE_GZ_JHQ_DELETE");
            }
            // Only the record id is sent. The server's reply does not change the local list, which
            // was already updated.
            params.put("id", id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A new client is made per delete. Its callbacks post their toasts through runOnUiThread,
        // so they run on the UI thread.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ip, params, new HttpResponseHandler(
                GuZhangActivity.this, null) {

            @Override
            public void success(JSONObject response) {
                try {
                	String result=response.getString("result");
                	// A reply whose result is not "success" shows a generic error toast. A reply
                	// without a "result" field throws and is only logged.
                	if("success".equals(result))
                	{
                		runOnUiThread( new Runnable() {
                	    	public void run() {
                                Toast.makeText(GuZhangActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
                            }
                        });
                	}
                	else{
                		runOnUiThread( new Runnable() {
                	    	public void run() {
                                Toast.makeText(GuZhangActivity.this, "返回错误", Toast.LENGTH_LONG).show();
                            }
                        });
                	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                // Called by HttpResponseHandler on failure; it only shows a network-error toast,
                // and the row already removed is not put back.
                runOnUiThread( new Runnable() {
                	@Override
	    	     public void run() {
	    	    	Toast.makeText(GuZhangActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
	    	     }
                });
            }

        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, so ExitApp no longer holds this finished
        // activity.
        ExitApp.getInstance().removeActivity(this);
        ExitApp.getInstance().removeServiceActivity(this);
    }

}
