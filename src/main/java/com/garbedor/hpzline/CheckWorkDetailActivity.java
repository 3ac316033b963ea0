/*
 * Shows one abnormal-data work order as read-only fields, plus up to three lists of review remarks
 * named fh, gz and zf. The order is fetched by the progressId passed in the launching Intent.
 * onCreate registers with ExitApp, then initView binds and locks the views and creates the loading
 * dialog, and only then does initData post the request, because the request path uses that dialog
 * and commonFields. The success callback reads the first order from data2 and sorts the remark
 * stages in data into fhlist, gzlist and zflist, setting matching state flags. A UI-thread
 * runnable then fills the fields, chooses labels through requestStr and those flags, attaches
 * adapters and hides empty sections, while mHandler shows or dismisses the loading dialog for
 * messages 100 and 0.
 */
package com.garbedor.hpzline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.adapter.CheckWorkFhAdapter;
import com.garbedor.hpzline.adapter.CheckWorkGzAdapter;
import com.garbedor.hpzline.adapter.CheckWorkZfAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.ExitApp;
import com.garbedor.hpzline.util.HttpResponseHandler;
import com.garbedor.hpzline.util.PreferenceUtil;
import com.garbedor.hpzline.util.ProgressDialog;
import com.garbedor.hpzline.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that shows one work order and its remark history; it is its own click listener, and
 * onClick handles only the back area of the title bar.
 */
@SuppressWarnings("deprecation")
public class CheckWorkDetailActivity extends Activity implements View.OnClickListener {


    private TextView title_middle_tv;
    private LinearLayout title_left_ll, title_right_ll;
    private ImageView title_left_img, title_right_img;
    /**
     * Loading dialog created in initView; mHandler shows and dismisses it, so it must exist before
     * any message reaches mHandler.
     */
    Dialog dialog;
    /**
     * Current user read from preferences under the key currentuser, with a fresh User as the
     * fallback when nothing is stored.
     */
    private User muser;
    private CommonFields commonFields;
    /**
     * Work order id from the Intent extra progressId; it is sent as the progressId request
     * parameter and is null if the extra is absent.
     */
    private String progressid;
    /**
     * Header fields of the order; setReadOnly makes every one of them non-focusable, so they only
     * display text.
     */
    private EditText work_no, work_date, work_qy_no, work_qy_name, work_shop, work_abnormal_type,
            work_abnormal_date, work_address, work_contacts, work_information, work_stage, work_problem_type,
            work_entp_streets, work_street_c, work_number_c;
    private ListView fhListView, gzListView, zfListView;
    private CheckWorkFhAdapter checkWorkFhAdapter;
    private CheckWorkGzAdapter checkWorkGzAdapter;
    private CheckWorkZfAdapter checkWorkZfAdapter;
    /**
     * Rows for the fh list, each holding the keys taker, review_date and review_situation; filled
     * in the success callback and handed to CheckWorkFhAdapter.
     */
    private ArrayList<HashMap<String, String>> fhlist = new ArrayList<HashMap<String, String>>();
    /**
     * Rows for the gz list, using the gz-prefixed keys gztaker, gz_solve, gzreview_date and
     * gzreview_situation, unlike the other two lists.
     */
    private ArrayList<HashMap<String, String>> gzlist = new ArrayList<HashMap<String, String>>();
    /**
     * Rows for the zf list, using the keys taker, solve, review_date and review_situation.
     */
    private ArrayList<HashMap<String, String>> zflist = new ArrayList<HashMap<String, String>>();
    /**
     * Scratch values overwritten for each parsed remark; after a loop only the last remark's
     * values remain, and they matter only through the maps built from them.
     */
    private String zftaker, gztaker, taker, zfreview_situation, zfreview_date, gzreview_situation, gzreview_date,
            review_date, review_situation;
    private LinearLayout ll_fh, ll_gz, ll_zf;
    /**
     * 0 means no fh row was built; 1 means the row came from the first stage; 2 means it came from
     * the second stage when the first stage had no remarks. The value decides whether questionT or
     * gz_solve drives the problem type label.
     */
    private int fh_state = 0;
    /**
     * Set to 1 once any gz row is added; only then is a gz adapter attached.
     */
    private int gz_state = 0;
    /**
     * Set to 1 once any zf row is added; only then is a zf adapter attached.
     */
    private int zf_state = 0;
    /**
     * Default "4" matches none of the problem type labels, so the label stays empty unless a
     * parsed remark overwrites this value.
     */
    private String gz_solve = "4";
    private String zf_solve;
    /**
     * Question type of the first fh remark; its default "4" matches no label. In flow type 1
     * nothing overwrites it, so the problem type field stays empty there even though fh_state
     * becomes 1.
     */
    private String questionT = "4";

    /**
     * Created during field initialisation, which runs when the activity is constructed, so
     * messages are handled on that thread's looper, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when the request finishes, on success or error, to close the loading
                // dialog.
                case 0:
                    dialog.dismiss();
                    break;
                // Sent before the request; shows the dialog if it is hidden and schedules a
                // dismissal after 6000 ms, so the dialog closes even if no finishing message ever
                // arrives.
                case 100:
                    try {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Dismissal runs in its own try block because by this time the
                                    // dialog may already be gone along with the activity.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 6000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other message code also just closes the dialog.
                default:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before initData, because initData reads
        // commonFields and sends message 100, which calls dialog.show().
        super.onCreate(savedInstanceState);
        // 把当前activity加入销毁队列
        ExitApp.getInstance().addActivity(this);
        ExitApp.getInstance().addServiceActivity(this);
        muser = (User) PreferenceUtil.getObject(this, "currentuser", new User());
        setContentView(R.layout.activity_check_work_detail);
        Intent intent = getIntent();
        // Without an Intent, progressid stays null and the request is still sent with that value.
        if (intent != null) {
            progressid = intent.getStringExtra("progressId");
        }
        initView();
        initData();
    }

    private void initView() {
        // commonFields must be set here before initData runs, since it supplies the request URL.
        commonFields = CommonFields.getInstance(this);
        title_middle_tv = (TextView) findViewById(R.id.title_middle_title);
        title_left_ll = (LinearLayout) findViewById(R.id.title_left_ll);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setImageResource(R.drawable.back2x);
        title_left_img.setVisibility(View.VISIBLE);

        title_left_ll.setOnClickListener(this);

        title_middle_tv.setText("异常数据处理任务单");
        // The dialog is created here but not shown; mHandler shows it when message 100 arrives.
        dialog = ProgressDialog.showProgressDialog(CheckWorkDetailActivity.this, "数据加载中", false, null);

        work_no = (EditText) findViewById(R.id.work_no);
        work_date = (EditText) findViewById(R.id.work_date);
        work_qy_no = (EditText) findViewById(R.id.work_qy_no);
        work_qy_name = (EditText) findViewById(R.id.work_qy_name);
        work_shop = (EditText) findViewById(R.id.work_shop);
        work_abnormal_type = (EditText) findViewById(R.id.work_abnormal_type);
        work_abnormal_date = (EditText) findViewById(R.id.work_abnormal_date);
        work_address = (EditText) findViewById(R.id.work_address);
        work_entp_streets = (EditText) findViewById(R.id.work_entp_streets);
        work_street_c = (EditText) findViewById(R.id.work_street_c);
        work_number_c = (EditText) findViewById(R.id.work_number_c);
        work_contacts = (EditText) findViewById(R.id.work_contacts);
        work_information = (EditText) findViewById(R.id.work_information);
        work_stage = (EditText) findViewById(R.id.work_stage);
        work_problem_type = (EditText) findViewById(R.id.work_problem_type);
        ll_fh = (LinearLayout) findViewById(R.id.ll_fh);
        ll_gz = (LinearLayout) findViewById(R.id.ll_gz);
        ll_zf = (LinearLayout) findViewById(R.id.ll_zf);
        fhListView = (ListView) findViewById(R.id.lv_fh);
        gzListView = (ListView) findViewById(R.id.lv_gz);
        zfListView = (ListView) findViewById(R.id.lv_zf);
        // Locks all fifteen header fields, so the screen cannot change any value it displays.
        setReadOnly(work_no, work_date, work_qy_no, work_qy_name, work_shop, work_abnormal_type, work_abnormal_date,
                work_address, work_contacts, work_information, work_stage, work_problem_type, work_entp_streets,
                work_street_c, work_number_c);
    }

    private void initData() {
        // Starts as an empty string, so if getURL throws, the request is still posted, to an empty
        // URL.
        String url = "";
        RequestParams params = new RequestParams();
        try {
            // Posts to the handler rather than showing the dialog directly; the dialog appears
            // once the main looper processes the message.
            mHandler.sendEmptyMessage(100);
            url = commonFields.getURL("URL_SEl_WORK_REMARK");
            params.put("progressId", progressid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Only success and error are overridden here; each sends message 0 first, so the dialog
        // closes whatever the outcome.
        client.post(url, params, new HttpResponseHandler(CheckWorkDetailActivity.this, null) {
            @SuppressLint("DefaultLocale")
            @Override
            public void success(JSONObject jsonObject) {
                mHandler.sendEmptyMessage(0);
                try {
                    // A missing result key throws JSONException, which the outer catch logs; in
                    // that case neither the fields nor the error toast are shown.
                    String result = jsonObject.getString("result");
                    Log.d("TAG", jsonObject.toString());
                    if ("success".equals(result)) {
                        // data2 holds an array of orders, and only the first is read; an empty
                        // array throws at getJSONObject(0) and ends in the outer catch.
                        String data2 = jsonObject.getString("data2");
                        Log.d("TAG", data2);
                        JSONArray jsonArray = new JSONArray(data2);
                        JSONObject order = jsonArray.getJSONObject(0);
                        final String no = order.getString("workCode");
                        final String date = order.getString("workCreatetime");
                        final String qy_no = order.getString("entpId");
                        final String qy_name = order.getString("entpNam");
                        final String shop = order.getString("shopSigns");
                        final String abnormal_type = order.getString("exceptionType");
                        final String abnormal_date = order.getString("exceptionTime");
                        final String address = order.getString("entpAdr");
                        final String contacts = order.getString("contPer");
                        final String information = order.getString("contTel");
                        final String stage = order.getString("stage");
                        final String stageState = order.getString("stageState");
                        final String problem_type = order.getString("flowType");
                        final String entp_streets = order.getString("entpStreet");
                        final String street_c = order.getString("streetC");
                        final String number_c = order.getString("numberC");
                        // data holds one object per stage, each with a remarkList array of remark
                        // objects carrying U_REALNAME, QUESTION_TYPE, CHECK_TIME and REMARK.
                        final String data = jsonObject.getString("data");
                        Log.d("TAG", String.valueOf(data.length()));
                        // "[]" means no remark records
                        if (data.length() != 2) {
                            JSONArray stages = new JSONArray(data);
                            // The first stage is read before the branches test any array length; a
                            // non-empty array of length other than 2 is expected.
                            JSONObject firstStage = stages.getJSONObject(0);
                            String firstRemarkList = firstStage.getString("remarkList");
                            // Remarks are routed only for flow types 0 and 1; other numbers fall
                            // to default and build no rows. A non-numeric flowType throws
                            // NumberFormatException, caught by the outer catch, so nothing is
                            // bound.
                            switch (Integer.parseInt(problem_type)) {
                                case 0:
                                    // Flow type 0 with remarks in the first stage: stage 0 gives a
                                    // single fh row, stages 1 and 2 give one gz row per remark,
                                    // stage 3 gives a single zf row, and later stages are ignored.
                                    // For example, with four stages holding 1, 2, 0 and 3 remarks,
                                    // this yields 1 fh, 2 gz and 1 zf rows.
                                    if (stages.length() > 0 && firstRemarkList.length() != 2) {
                                        for (int i = 0; i < stages.length(); i++) {
                                            JSONObject fhObject = stages.getJSONObject(i);
                                            String remarkList = fhObject.getString("remarkList");
                                            if (i == 0) {
                                                fh_state = 1;
                                                JSONArray jsonArray1 = new JSONArray(remarkList);
                                                // Only the first remark of stage 0 is used; its
                                                // QUESTION_TYPE becomes questionT, which later picks
                                                // the problem type label because fh_state is 1.
                                                JSONObject fhObject2 = jsonArray1.getJSONObject(0);
                                                questionT = fhObject2.getString("QUESTION_TYPE");
                                                taker = fhObject2.getString("U_REALNAME");
                                                review_date = fhObject2.getString("CHECK_TIME");
                                                review_situation = fhObject2.getString("REMARK");
                                                HashMap<String, String> fhMap = new HashMap<String, String>();
                                                fhMap.put("taker", taker);
                                                fhMap.put("review_date", review_date);
                                                fhMap.put("review_situation", review_situation);
                                                fhlist.add(fhMap);
                                            } else {
                                                if (i == 1 || i == 2) {
                                                    JSONArray jsonArray1 = new JSONArray(remarkList);
                                                    if (jsonArray1.length() != 0) {
                                                        // Every remark in stages 1 and 2 becomes its own gz
                                                        // row, and gz_solve ends up holding the last one's
                                                        // question type.
                                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                                            JSONObject gzObject = jsonArray1.getJSONObject(j);
                                                            gz_state = 1;
                                                            gztaker = gzObject.getString("U_REALNAME");
                                                            gz_solve = gzObject.getString("QUESTION_TYPE");
                                                            gzreview_date = gzObject.getString("CHECK_TIME");
                                                            gzreview_situation = gzObject.getString("REMARK");
                                                            HashMap<String, String> gzMap = new HashMap<String, String>();
                                                            gzMap.put("gztaker", gztaker);
                                                            // dealNull is applied to gz_solve before storing,
                                                            // while the other values are stored as parsed.
                                                            gzMap.put("gz_solve", StringUtil.dealNull(gz_solve));
                                                            gzMap.put("gzreview_date", gzreview_date);
                                                            gzMap.put("gzreview_situation", gzreview_situation);
                                                            gzlist.add(gzMap);
                                                        }
                                                    }
                                                } else {
                                                    if (i == 3) {
                                                        JSONArray jsonArray2 = new JSONArray(remarkList);
                                                        if (jsonArray2.length() != 0) {
                                                            // Stage 3 contributes at most one zf row, taken from
                                                            // its first remark, even if more are present.
                                                            JSONObject zfObject = jsonArray2.getJSONObject(0);
                                                            zf_state = 1;
                                                            zftaker = zfObject.getString("U_REALNAME");
                                                            zf_solve = zfObject.getString("QUESTION_TYPE");
                                                            zfreview_date = zfObject.getString("CHECK_TIME");
                                                            zfreview_situation = zfObject.getString("REMARK");
                                                            HashMap<String, String> zfMap = new HashMap<String, String>();
                                                            zfMap.put("taker", zftaker);
                                                            zfMap.put("solve", StringUtil.dealNull(zf_solve));
                                                            zfMap.put("review_date", zfreview_date);
                                                            zfMap.put("review_situation", zfreview_situation);
                                                            zflist.add(zfMap);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if (stages.length() > 1) {
                                        fh_state = 2;
                                        HashMap<String, String> fhMap = new HashMap<String, String>();
                                        JSONObject secondStage = stages.getJSONObject(1);
                                        String secondRemarkList = secondStage.getString("remarkList");
                                        // A second stage whose remarkList is also "[]" adds no
                                        // row; fh_state is still 2 and gz_solve keeps its default
                                        // "4", so both the fh section and the label come out
                                        // empty.
                                        if (secondRemarkList.length() != 2) {
                                            JSONArray jsonArray1 = new JSONArray(secondRemarkList);
                                            JSONObject fhObject2 = jsonArray1.getJSONObject(0);
                                            gz_solve = fhObject2.getString("QUESTION_TYPE");
                                            gztaker = fhObject2.getString("U_REALNAME");
                                            gzreview_date = fhObject2.getString("CHECK_TIME");
                                            gzreview_situation = fhObject2.getString("REMARK");
                                            fhMap.put("taker", gztaker);
                                            fhMap.put("review_date", gzreview_date);
                                            fhMap.put("review_situation", gzreview_situation);
                                            fhlist.add(fhMap);
                                        }
                                    }


                                    break;
                                case 1:

                                    // Flow type 1 has no fh rows: stages 0 and 1 always feed gz,
                                    // stage 2 feeds zf only when there are exactly three stages
                                    // and feeds gz otherwise, and stage 3 gives one zf row. For
                                    // example, three stages give gz, gz, zf, while four stages
                                    // give gz, gz, gz, zf.
                                    for (int i = 0; i < stages.length(); i++) {
                                        JSONObject fhObject = stages.getJSONObject(i);
                                        String remarkList = fhObject.getString("remarkList");
                                        if (i == 0) {
                                            // fh_state becomes 1 here even though no fh row is
                                            // added, so the problem type label depends on
                                            // questionT, which this flow type never sets.
                                            fh_state = 1;
                                            JSONArray jsonArray1 = new JSONArray(remarkList);
                                            if (jsonArray1.length() != 0) {
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    JSONObject gzObject = jsonArray1.getJSONObject(j);
                                                    gz_state = 1;
                                                    gztaker = gzObject.getString("U_REALNAME");
                                                    gz_solve = gzObject.getString("QUESTION_TYPE");
                                                    gzreview_date = gzObject.getString("CHECK_TIME");
                                                    gzreview_situation = gzObject.getString("REMARK");
                                                    HashMap<String, String> gzMap = new HashMap<String, String>();
                                                    gzMap.put("gztaker", gztaker);
                                                    gzMap.put("gz_solve", StringUtil.dealNull(gz_solve));
                                                    gzMap.put("gzreview_date", gzreview_date);
                                                    gzMap.put("gzreview_situation", gzreview_situation);
                                                    gzlist.add(gzMap);
                                                }
                                            }
                                        }
                                        if (i == 1) {
                                            JSONArray jsonArray1 = new JSONArray(remarkList);
                                            if (jsonArray1.length() != 0) {
                                                for (int j = 0; j < jsonArray1.length(); j++) {
                                                    JSONObject gzObject = jsonArray1.getJSONObject(j);
                                                    gz_state = 1;
                                                    gztaker = gzObject.getString("U_REALNAME");
                                                    gz_solve = gzObject.getString("QUESTION_TYPE");
                                                    gzreview_date = gzObject.getString("CHECK_TIME");
                                                    gzreview_situation = gzObject.getString("REMARK");
                                                    HashMap<String, String> gzMap = new HashMap<String, String>();
                                                    gzMap.put("gztaker", gztaker);
                                                    gzMap.put("gz_solve", StringUtil.dealNull(gz_solve));
                                                    gzMap.put("gzreview_date", gzreview_date);
                                                    gzMap.put("gzreview_situation", gzreview_situation);
                                                    gzlist.add(gzMap);
                                                }
                                            }
                                        }
                                        if (i == 2) {
                                            JSONArray jsonArray1 = new JSONArray(remarkList);
                                            // A three-stage order has no stage 3, so stage 2 is
                                            // treated as the final zf stage and all its remarks
                                            // become zf rows.
                                            if (stages.length() == 3) {
                                                if (jsonArray1.length() != 0) {
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        JSONObject zfObject = jsonArray1.getJSONObject(j);
                                                        zf_state = 1;
                                                        zftaker = zfObject.getString("U_REALNAME");
                                                        zf_solve = zfObject.getString("QUESTION_TYPE");
                                                        zfreview_date = zfObject.getString("CHECK_TIME");
                                                        zfreview_situation = zfObject.getString("REMARK");
                                                        HashMap<String, String> zfMap = new HashMap<String, String>();
                                                        zfMap.put("taker", zftaker);
                                                        zfMap.put("solve", StringUtil.dealNull(zf_solve));
                                                        zfMap.put("review_date", zfreview_date);
                                                        zfMap.put("review_situation", zfreview_situation);
                                                        zflist.add(zfMap);
                                                    }
                                                }
                                            } else {
                                                if (jsonArray1.length() != 0) {
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        JSONObject gzObject = jsonArray1.getJSONObject(j);
                                                        gz_state = 1;
                                                        gztaker = gzObject.getString("U_REALNAME");
                                                        gz_solve = gzObject.getString("QUESTION_TYPE");
                                                        gzreview_date = gzObject.getString("CHECK_TIME");
                                                        gzreview_situation = gzObject.getString("REMARK");
                                                        HashMap<String, String> gzMap = new HashMap<String, String>();
                                                        gzMap.put("gztaker", gztaker);
                                                        gzMap.put("gz_solve", StringUtil.dealNull(gz_solve));
                                                        gzMap.put("gzreview_date", gzreview_date);
                                                        gzMap.put("gzreview_situation", gzreview_situation);
                                                        gzlist.add(gzMap);
                                                    }
                                                }
                                            }
                                        }
                                        if (i == 3) {
                                            // Like flow type 0, the last stage contributes only
                                            // its first remark.
                                            JSONArray jsonArray2 = new JSONArray(remarkList);
                                            if (jsonArray2.length() != 0) {
                                                JSONObject zfObject = jsonArray2.getJSONObject(0);
                                                zf_state = 1;
                                                zftaker = zfObject.getString("U_REALNAME");
                                                zf_solve = zfObject.getString("QUESTION_TYPE");
                                                zfreview_date = zfObject.getString("CHECK_TIME");
                                                zfreview_situation = zfObject.getString("REMARK");
                                                HashMap<String, String> zfMap = new HashMap<String, String>();
                                                zfMap.put("taker", zftaker);
                                                zfMap.put("solve", StringUtil.dealNull(zf_solve));
                                                zfMap.put("review_date", zfreview_date);
                                                zfMap.put("review_situation", zfreview_situation);
                                                zflist.add(zfMap);
                                            }
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        // 将数据绑定到界面上
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                work_no.setText(StringUtil.dealNull(no));
                                // The creation time is turned into a date string by
                                // CommonFields.stampToDate before the null handling.
                                work_date.setText(StringUtil.dealNull(CommonFields.stampToDate(date)));
                                work_qy_no.setText(StringUtil.dealNull(qy_no));
                                work_qy_name.setText(StringUtil.dealNull(qy_name));
                                work_shop.setText(StringUtil.dealNull(shop));
                                String abnormalType = "";
                                // The abnormal type label depends on flowType and, for flow type 0
                                // only, on exceptionType; any other combination leaves the field
                                // empty.
                                if (problem_type.equals("0")) {
                                    if (abnormal_type.equals("0")) {
                                        abnormalType = "无数据连续两天";
                                    } else if (abnormal_type.equals("1")) {
                                        abnormalType = "太脏连续三天";
                                    }
                                } else if (problem_type.equals("1")) {
                                    abnormalType = "本年度尚未续保";
                                } else if (problem_type.equals("2")) {
                                    abnormalType = "当月维保不满两次";
                                }
                                work_abnormal_type.setText(StringUtil.dealNull(abnormalType));
                                work_abnormal_date.setText(StringUtil.dealNull(abnormal_date));
                                work_address.setText(StringUtil.dealNull(address));
                                work_contacts.setText(StringUtil.dealNull(contacts));
                                work_information.setText(StringUtil.dealNull(information));
                                // The stage field shows the label that requestStr derives from
                                // flowType, stage and stageState.
                                work_stage.setText(StringUtil.dealNull(requestStr(problem_type, stageState, stage)));
                                work_entp_streets.setText(StringUtil.dealNull(entp_streets));
                                work_street_c.setText(StringUtil.dealNull(street_c));
                                work_number_c.setText(StringUtil.dealNull(number_c));

                                String STATE = "";
                                // Chooses the question type source by fh_state: questionT when the
                                // fh row came from stage 0, gz_solve when it came from the second
                                // stage, and no label when fh_state is 0.
                                if (fh_state == 1) {
                                    if (questionT.equals("0")) {
                                        STATE = "终端故障";
                                    } else if (questionT.equals("1")) {
                                        STATE = "其他";
                                    } else if (questionT.equals("2")) {
                                        STATE = "净化器故障";
                                    } else if (questionT.equals("3")) {
                                        STATE = "净化器太脏";
                                    }
                                } else if (fh_state == 2) {
                                    if (gz_solve.equals("0")) {
                                        STATE = "终端故障";
                                    } else if (gz_solve.equals("1")) {
                                        STATE = "其他";
                                    } else if (gz_solve.equals("2")) {
                                        STATE = "净化器故障";
                                    } else if (gz_solve.equals("3")) {
                                        STATE = "净化器太脏";
                                    }
                                }
                                work_problem_type.setText(StringUtil.dealNull(STATE));

                                // The fh adapter is always attached, even with an empty list; the
                                // gz and zf adapters are attached only when their state flag is 1.
                                checkWorkFhAdapter = new CheckWorkFhAdapter(CheckWorkDetailActivity.this, fhlist);
                                fhListView.setAdapter(checkWorkFhAdapter);
                                if (gz_state == 1) {
                                    checkWorkGzAdapter = new CheckWorkGzAdapter(CheckWorkDetailActivity.this, gzlist);
                                    gzListView.setAdapter(checkWorkGzAdapter);
                                }
                                if (zf_state == 1) {
                                    checkWorkZfAdapter = new CheckWorkZfAdapter(CheckWorkDetailActivity.this, zflist);
                                    zfListView.setAdapter(checkWorkZfAdapter);
                                }
                                // Sections are hidden by list size, so a section with no rows
                                // disappears even if its adapter was set.
                                if (gzlist.size() == 0) {
                                    ll_gz.setVisibility(View.GONE);
                                }
                                if (fhlist.size() == 0) {
                                    ll_fh.setVisibility(View.GONE);
                                }
                                if (zflist.size() == 0) {
                                    ll_zf.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // The server answered with a result other than success; only a toast is
                        // shown, and the fields stay blank.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CheckWorkDetailActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void error(JSONObject jsonObject) {
                // Network or server failure: closes the dialog and shows a toast, leaving the
                // fields empty.
                mHandler.sendEmptyMessage(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CheckWorkDetailActivity.this, "网络异常，请检查后重试", 1000).show();
                    }
                });
            }
        });
    }

    /**
     * Maps flowType, stage and stageState to a stage label, returning an empty string when nothing
     * matches. For example, ("1", "0", "1") reaches the stage 0 branch of flow type 1 and returns
     * its not-recovered-in-3-days text. Stage "4" gives the same closed label in all three flow
     * types, whatever the state.
     */
    private String requestStr(String problem_type, String stageState, String stage) {
        String request = "";
        // Flow type 0: for stage 0, stageState holds a question type that uses the same four
        // labels as the problem type field; for stages 1 to 3 it means recovered (0) or not
        // recovered (1).
        if (problem_type.equals("0")) {
            if (stage.equals("0")) {
                if (stageState.equals("0")) {
                    request = "终端故障";
                } else if (stageState.equals("1")) {
                    request = "其他";
                } else if (stageState.equals("2")) {
                    request = "净化器故障";
                } else if (stageState.equals("3")) {
                    request = "净化器太脏";
                }
            } else if (stage.equals("1")) {
                if (stageState.equals("0")) {
                    request = "7日内恢复正常";
                } else if (stageState.equals("1")) {
                    request = "7日内未恢复正常";
                }
            } else if (stage.equals("2")) {
                if (stageState.equals("0")) {
                    request = "5日内恢复正常";
                } else if (stageState.equals("1")) {
                    request = "5日内未恢复正常";
                }
            } else if (stage.equals("3")) {
                if (stageState.equals("0")) {
                    request = "恢复正常";
                } else if (stageState.equals("1")) {
                    request = "未恢复正常";
                }
            } else if (stage.equals("4")) {
                request = "办结";
            }
        } else if (problem_type.equals("1")) {
            // Flow type 1: for stages 0 to 3, stageState means recovered (0) or not recovered (1)
            // within that stage's day window.
            if (stage.equals("0")) {
                if (stageState.equals("0")) {
                    request = "3日内恢复正常";
                } else if (stageState.equals("1")) {
                    request = "3日内未恢复正常";
                }
            } else if (stage.equals("1")) {
                if (stageState.equals("0")) {
                    request = "7日内恢复正常";
                } else if (stageState.equals("1")) {
                    request = "7日内未恢复正常";
                }
            } else if (stage.equals("2")) {
                if (stageState.equals("0")) {
                    request = "5日内恢复正常";
                } else if (stageState.equals("1")) {
                    request = "5日内未恢复正常";
                }
            } else if (stage.equals("3")) {
                if (stageState.equals("0")) {
                    request = "5日恢复正常";
                } else if (stageState.equals("1")) {
                    request = "5日未恢复正常";
                }
            } else if (stage.equals("4")) {
                request = "办结";
            }
        } else if (problem_type.equals("2")) {
            // Flow type 2 reads only the stage, so stageState is ignored and stages 1 to 3 give an
            // empty label.
            if (stage.equals("0")) {
                request = "未维保";
            } else if (stage.equals("4")) {
                request = "办结";
            }
        }
        return request;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title area is the back button, so tapping it closes the screen.
            case R.id.title_left_ll:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears both focus flags so the fields cannot get focus by key or by touch, which stops the
     * soft keyboard and editing while the text stays visible.
     */
    private void setReadOnly(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key press, not only back, and removes the activity from both ExitApp
        // collections before the default key handling runs.
        ExitApp.getInstance().removeActivity(this);
        ExitApp.getInstance().removeServiceActivity(this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from both ExitApp collections again when it is destroyed, which
        // also covers exits that never pass through onKeyDown.
        ExitApp.getInstance().removeActivity(this);
        ExitApp.getInstance().removeServiceActivity(this);
        super.onDestroy();
    }
}
