/*
 * Shows a paged list of news items fetched from the URL_MY_COLLECT endpoint for the stored user,
 * with a title bar and a bottom tab bar for moving to other screens. onCreate wires the views and
 * adapter in initView, then GetDataTask loads the first page. Pulling down reloads from index 0
 * with GetDataTask, and pulling up requests the next index with GetNextPageTask. Both tasks store
 * the reply's raw JSON array text in newsListContentString, then call initData, which parses it
 * into newsListDatas, the list the adapter renders. startIndex and newsListContentString are
 * shared between the refresh listener, both tasks and initData, all on the UI thread apart from
 * doInBackground.
 */
package com.garbedor.hpzline;

import android.app.Activity;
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
import com.garbedor.hpzline.adapter.NewsListAdapter;
import com.garbedor.hpzline.model.NewsPo;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Class purpose(我的收藏)
 */
public class MyCollectActivity extends Activity {

    /**
     * Read options instance
     */
    private CommonFields commonFields;

    /**
     * PullToRefreshListView
     */
    private PullToRefreshListView pListView;
    /**
     * 当前用户
     */
    private User muser;

    /**
     * ImageView of News
     */
    private ImageView newsImg;
    /**
     * TextView of News
     */
    private TextView newsBtn;
    /**
     *
     * ImageView of Title Right
     */
    private ImageView title_right_image;
    private TextView titleMiddle;

    /**
     *
     * NewsListAdapter
     */
    private NewsListAdapter newsListAdapter;
    /**
     * Empty-state layout (backNo), made visible in place of the list when the first page comes
     * back with no rows.
     */
    private RelativeLayout background;

    /**
     * 返回按钮布局
     */
    private LinearLayout title_left_ll;
    /**
     * PreferenceUtil
     */
    private PreferenceUtil preferenceUtil;
    /**
     * Title text of 返回
     */
    private TextView title_left_tx;
    private ImageView title_left_return_iv;

    /**
     * 首页
     */
    private LinearLayout shouYe;

    /**
     * 服务
     */
    private LinearLayout fuWu;

    /**
     * 咨询
     */
    private LinearLayout ziXun;

    /**
     * 管理
     */
    private LinearLayout guanLi;

    /**
     * 我的
     */
    private LinearLayout woDe;

    /**
     * 开始索引
     */
    private int startIndex = 0;

    /**
     * 显示行数
     */
    private int pageSize = 10;

    /**
     * 查询获取咨询列表返回字符串
     */
    private String newsListContentString = "";

    /**
     * 咨询列表数据
     */
    private ArrayList<NewsPo> newsListDatas  = new ArrayList<NewsPo>();
    /**
     * OnClickListener
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Dispatches on view id. Only views passed to setOnClickListener in onCreate reach this
        // listener, so a case whose view is not registered there never fires.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.searchBtn:
                    Intent searchIntent = new Intent(MyCollectActivity.this, SearchActivity.class);
                    startActivity(searchIntent);
                    overridePendingTransition(0, 0);
                    break;

                // Opens NewsSearchActivity and passes the extra isNews="1".
                case R.id.title_right_img:
                    Intent intent = new Intent(MyCollectActivity.this, NewsSearchActivity.class);
                    intent.putExtra("isNews","1");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    break;

                case R.id.title_left_ll:
                    finish();
                    overridePendingTransition(0, 0);
                    break;

                // The home target depends on the stored user. Role "3" with manageNum "1" goes to
                // SingleRestaurantDetailsActivity, and any other pair goes to ShouYActivity. Nulls
                // from the user also take the else branch, because the constant is the receiver of
                // equals.
                case R.id.bottom1://首页
                    Intent intent1 = new Intent();

                    if(("3".equals(muser.getRoleId()))&&("1".equals(muser.getManageNum())))
                    {
                        intent1.setClass(MyCollectActivity.this, SingleRestaurantDetailsActivity.class);
                    }
                    else
                    {
                        intent1.setClass(MyCollectActivity.this, ShouYActivity.class);

                    }
                    startActivity(intent1);
                    // Finishing here makes the tab switch replace this screen instead of stacking
                    // on it.
                    MyCollectActivity.this.finish();
                    overridePendingTransition(0, 0);
                    break;
                case R.id.bottom2://服务
                    Intent intent2 = new Intent(MyCollectActivity.this, ServiceActivity.class);
                    startActivity(intent2);
                    MyCollectActivity.this.finish();
                    overridePendingTransition(0, 0);
                    break;
                case R.id.bottom3://咨询
                    Intent intent3 = new Intent(MyCollectActivity.this, NewsActivity.class);
                    startActivity(intent3);
                    MyCollectActivity.this.finish();
                    overridePendingTransition(0, 0);
                    break;
                // Unlike the other tabs, this one does not finish, so Back from ManageActivity
                // returns here.
                case R.id.bottom5://管理
                    Intent intent5 = new Intent(MyCollectActivity.this, ManageActivity.class);
                    startActivity(intent5);
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read once, with a new User() as the default when nothing is stored. The
        // home-tab role check uses this snapshot.
        muser = (User) PreferenceUtil.getObject(MyCollectActivity.this,"currentuser",new User());
        commonFields = CommonFields.getInstance(MyCollectActivity.this);
        setContentView(R.layout.activity_mycollect);
        ExitApp.getInstance().addActivity(this);
        x.view().inject(this);
        preferenceUtil = new PreferenceUtil(MyCollectActivity.this);
        // initView must run before setOnClickListener and the first task, because it assigns every
        // view and the adapter they use. The two listeners are field initializers, so they are
        // already non-null at this point.
        initView();
        setOnClickListener(shouYe, fuWu, ziXun,guanLi,woDe,title_right_image,title_left_ll);
        new GetDataTask().execute();
    }
    private void initView() {
        /***************咨询******************/
        newsImg = (ImageView) findViewById(R.id.zixunImg);
        // Highlights the 咨询 tab icon and label as the current tab.
        newsImg.setImageResource(R.drawable.zixun_lan);
        newsBtn = (TextView) findViewById(R.id.zixunTv);
        newsBtn.setTextColor(getResources().getColor(R.color.bottom_selected_text_color));
        /***************返回******************/
        title_left_tx = (TextView) findViewById(R.id.title_left_txt);
        title_left_tx.setVisibility(View.VISIBLE);
        title_left_tx.setText("返回");
        title_left_tx.setTextColor(getResources().getColor(R.color.black));
        title_left_return_iv = (ImageView) findViewById(R.id.title_left_img);
        title_left_return_iv.setVisibility(View.VISIBLE);
        title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
        /***************搜索***************/
        titleMiddle = (TextView)findViewById(R.id.title_middle_title);
        titleMiddle.setText("我的收藏");

        title_right_image = (ImageView) findViewById(R.id.title_right_img);
        title_right_image.setVisibility(View.VISIBLE);

        /*****************PullToRefreshListView****************/
        pListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        /***************底部button******************/
        shouYe = (LinearLayout) findViewById(R.id.bottom1);//首页
        fuWu = (LinearLayout) findViewById(R.id.bottom2);//服务
        ziXun = (LinearLayout) findViewById(R.id.bottom3);//咨询
        woDe = (LinearLayout) findViewById(R.id.bottom4);//我的
        guanLi = (LinearLayout) findViewById(R.id.bottom5);//管理
        // The clicked position indexes newsListDatas directly, so adapter rows must stay in list
        // order. The "content" extra carries the news id, not its body.
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(MyCollectActivity.this, NewsDetailActivity.class);
                intent.putExtra("content", newsListDatas.get(arg2).getId());
                intent.putExtra("title", newsListDatas.get(arg2).getTitle());
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });

        // The adapter receives this same list instance. Both tasks mutate it in place and then
        // call notifyDataSetChanged, so newsListDatas must never be reassigned.
        newsListAdapter = new NewsListAdapter(this,newsListDatas);
        pListView.setAdapter(newsListAdapter);
        pListView.setOnRefreshListener(onRefreshListener);
        background = (RelativeLayout) findViewById(R.id.backNo);
    }

    /**
     * OnRefreshListener2
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {

            // Back to the first index. GetDataTask also resets it in onPreExecute.
            startIndex = 0;
            new GetDataTask().execute();
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Advances by one per pull-up, not by pageSize. Successive requests send startIndex 1,
            // 2, 3, each with pageSize 10.
            startIndex = startIndex + 1;
            // GetNextPageTask never clears newsListDatas, so each pulled-up page is appended after
            // the rows already shown.
            new GetNextPageTask().execute();
        }
    };

    /**
     * @param views
     *            <br>设置监听
     */
    private void setOnClickListener(View... views) {
        // Every view passed in must already be assigned, or setOnClickListener throws on null.
        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }
    }
    /**
     * Reloads the first page and replaces all shown rows with the reply.
     */
    private class GetDataTask extends AsyncTask<String, Integer, String> {

        private String s;

        @Override
        protected void onPreExecute() {
            // Forces index 0 whatever a previous pull-up left, including the first call from
            // onCreate.
            startIndex = 0;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String ip = commonFields.getURL("URL_MY_COLLECT");

            String paramValue = "";
            /** 加入参数 */
            paramValue += "startIndex=" + startIndex + "&";
            paramValue += "pageSize=" + pageSize + "&";
            paramValue += "userId=" + PreferenceUtil.getUserName();
            s = NetWorkUtil.postForm(ip, paramValue);
            publishProgress(0);

            return s;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                // newsListContentString is only replaced when "result" is "success". Otherwise
                // initData re-parses whatever text it held before.
                if("success".equals(jsonObject.getString("result")))
                {
                    newsListContentString = jsonObject.getString("data");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing before initData makes the reply replace the rows. It also lets an empty
            // first page reach the empty-state branch, which tests for size 0.
            newsListDatas.clear();
            initData();
            newsListAdapter.notifyDataSetChanged();
            // Ends the pull indicator, even when the reply could not be parsed.
            pListView.onRefreshComplete();
        }
    }
    /**
     * Parses newsListContentString as a JSON array and appends one NewsPo per element. Each
     * element's "information" field is parsed again as a JSON object, and ten keys are read from
     * it with getString. A missing key or bad JSON throws into the catch. This ends the loop and
     * keeps any rows already appended.
     */
    private void initData() {
        try {

            JSONArray jsonArray = new JSONArray(newsListContentString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
                    String info = tempJsonObject.getString("information");
                    // getString returns a nested object's JSON text as well as a plain string, so
                    // this parse handles "information" in either form.
                    JSONObject information = new JSONObject(info);

                    String id = information.getString("id");
                    String title = information.getString("title");//资讯标题
                    String source = information.getString("source");//资讯来源
                    String releaseTime = information.getString("releaseTime");
                    String body = information.getString("body");
                    String typeId = information.getString("typeId");

                    String authorId = information.getString("authorId");//更新人
                    String picture = information.getString("picture");//资讯图片URL
                    String checkNum = information.getString("checkNum");//文章点击数
                    String type = information.getString("type");

                    // releaseTime passes through StringUtil.dealNull, then is formatted with the
                    // pattern yyyy-MM-dd.
                    NewsPo newsPo = new NewsPo(id, title, source, StringUtil.formatDate("yyyy-MM-dd",
                            StringUtil.dealNull(releaseTime)), body, typeId, authorId,picture, checkNum, type);

                    newsListDatas.add(newsPo);
                }
                // Scrolls the list view by -1 pixel over 10 ms after new rows are added.
                pListView.getRefreshableView().smoothScrollBy(-1, 10);
            } else {
                // if is the first page no data is ok
                if (newsListDatas.size() == 0) {
                    pListView.setVisibility(View.GONE);
                    background.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MyCollectActivity.this, "没有更多数据！", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        } catch (Exception e) {
            // Any failure, including text that is not a JSON array, is only logged. No rows are
            // added, and neither the empty state nor the toast is shown.
            e.printStackTrace();

        }
    }
    /**
     * Fetches the page at the startIndex set by the pull-up listener and appends it. It has no
     * onPreExecute, so it must run after that listener has advanced the index.
     */
    private class GetNextPageTask extends AsyncTask<String, Integer, String> {

        private String s;

        @Override
        protected String doInBackground(String... params) {
            String ip = commonFields.getURL("URL_MY_COLLECT");
            String paramValue = "";
            /** 加入参数 */
            paramValue += "startIndex=" + String.valueOf(startIndex) + "&";
            paramValue += "pageSize=" + String.valueOf(pageSize) + "&";
            paramValue += "userId=" + PreferenceUtil.getUserName();

            s = NetWorkUtil.postForm(ip, paramValue);
            publishProgress(0);
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first, so a reply without data appends nothing instead of the last page again.
            newsListContentString = "";
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Unlike GetDataTask, "data" is taken without checking the "result" field.
                newsListContentString = jsonObject.getString("data");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No clear before initData, so the new rows go after the existing ones.
            initData();
            newsListAdapter.notifyDataSetChanged();
            pListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the addActivity call in onCreate, so the ExitApp registry drops this instance
        // once it is destroyed.
        ExitApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
