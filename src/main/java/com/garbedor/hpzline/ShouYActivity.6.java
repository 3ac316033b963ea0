package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbedor.hpzline.http.RequestFactory;
import com.garbedor.hpzline.util.MyCircleBar;
import com.garbedor.hpzline.util.PreferenceUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows the cleanliness counts per category, with rings for four of them, and a list
 * filtered by cleanType. The list is paged by startIndex and pageSize.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private String startIndex = "0";

    private String pageSize = "10";
    private String cleanType = "0";

    private int allNum = 0;

    private int wsj_num = 0;
    private int qj_num = 0;
    private int jz_num = 0;
    private int tz_num = 0;
    private int gz_num = 0;
    private int yty_num = 0;
    private int wxz_num = 0;
    private int wkz_num = 0;
    private int wxb_num;

    private boolean isFirstIn = true;
    float y1, y2;
    private Handler mHandler;

    Dialog dialog;

    private void getChartData() {
        mHandler.sendEmptyMessage(100);
        RequestParams params = new RequestParams();
        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("userId", PreferenceUtil.getUserName());
        params.put("cleanType", cleanType);

        RequestFactory.post("YYZS2500Fix.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    wsj_num = response.getInt("clean_wsj");
                    qj_num = response.getInt("clean_qj");
                    tz_num = response.getInt("clean_tz");
                    jz_num = response.getInt("clean_jz");
                    gz_num = response.getInt("clean_gz");
                    yty_num = response.getInt("clean_yty");
                    wxz_num = response.getInt("clean_wxz");
                    wkz_num = response.getInt("clean_wkz");
                    wxb_num = response.getInt("clean_wxb");

                    // The total must be summed after all nine counts are read, because showView
                    // uses it as the divisor and as each ring's maximum.
                    allNum = wsj_num + qj_num + jz_num + tz_num + gz_num + yty_num + wxz_num + wkz_num + wxb_num;
                    // This runs only on the first successful load. The first category with a
                    // nonzero count, in the order qj, tz, wsj, jz, gz, yty, wxz, wkz, wxb, becomes
                    // cleanType. If every count is 0, cleanType keeps its current value.
                    if (isFirstIn) {//一进入的时候按照有的先后顺序进行显示
                        if (qj_num > 0) {
                            cleanType = "0";
                        } else if (tz_num > 0) {
                            cleanType = "2";
                        } else if (wsj_num > 0) {
                            cleanType = "-1";
                        } else if (jz_num > 0) {
                            cleanType = "1";
                        } else if (gz_num > 0) {
                            cleanType = "5";
                        } else if (yty_num > 0) {
                            cleanType = "6";
                        } else if (wxz_num > 0) {
                            cleanType = "7";
                        } else if (wkz_num > 0) {
                            cleanType = "8";
                        } else if (wxb_num > 0) {
                            cleanType = "9";
                        }
                        // If any getInt above throws, this line is not reached. The first-entry
                        // selection is then tried again on the next response.
                        isFirstIn = false;
                    }
                    setSelected();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This is outside the try, so the list is still requested with the current
                // cleanType even when parsing the counts fails.
                getListData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                try {

                    dialog.dismiss();
                    Toast.makeText(ShouYActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                    // The counts are reset so a later showView shows zeros instead of figures left
                    // over from an earlier response.
                    wsj_num = 0;
                    qj_num = 0;
                    jz_num = 0;
                    tz_num = 0;
                    gz_num = 0;
                    yty_num = 0;
                    wxz_num = 0;
                    wkz_num = 0;
                    wxb_num = 0;
                    allNum = 0;


                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    private View showView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_chartbig, null);
        MyCircleBar wsjBar;
        MyCircleBar qjBar;
        MyCircleBar jzBar;
        MyCircleBar tzbBar;
        int wsj_int = 0;
        int wsj_yu = 0;
        int qj_int = 0;
        int qj_yu = 0;
        int jz_int = 0;
        int jz_yu = 0;
        int tz_int = 0;
        int tz_yu = 0;
        // 百分比四舍五入
        if (allNum != 0) {
            wsj_int = wsj_num * 100 / allNum;
            wsj_yu = wsj_num * 100 % allNum;
            // Rounds the percentage half up in integer arithmetic: when twice the remainder
            // reaches allNum, the truncated value goes up by one. Example: wsj_num=2, allNum=3
            // gives 200/3=66 with remainder 2, and 2*2>=3 makes it 67; wsj_num=1 gives 33 with
            // remainder 1, and 2<3 keeps 33.
            if (wsj_yu * 2 >= allNum) {
                wsj_int = wsj_int + 1;
            }
            qj_int = qj_num * 100 / allNum;
            qj_yu = qj_num * 100 % allNum;
            if (qj_yu * 2 >= allNum) {
                qj_int = qj_int + 1;
            }
            jz_int = jz_num * 100 / allNum;
            jz_yu = jz_num * 100 % allNum;
            if (jz_yu * 2 >= allNum) {
                jz_int = jz_int + 1;
            }
            tz_int = tz_num * 100 / allNum;
            tz_yu = tz_num * 100 % allNum;
            if (tz_yu * 2 >= allNum) {
                tz_int = tz_int + 1;
            }
        }
        wsjBar = (MyCircleBar) view.findViewById(R.id.wsjBar);
        qjBar = (MyCircleBar) view.findViewById(R.id.qjBar1);
        jzBar = (MyCircleBar) view.findViewById(R.id.jzBar);
        tzbBar = (MyCircleBar) view.findViewById(R.id.tzBar);
        TextView wsj1 = (TextView) view.findViewById(R.id.wsjNum);
        TextView wsj2 = (TextView) view.findViewById(R.id.wsjBfb);
        TextView qj1 = (TextView) view.findViewById(R.id.qj1Num);
        TextView qj2 = (TextView) view.findViewById(R.id.qj1Bfb);
        TextView jz1 = (TextView) view.findViewById(R.id.jzNum);
        TextView jz2 = (TextView) view.findViewById(R.id.jzBfb);
        TextView tz1 = (TextView) view.findViewById(R.id.tzNum);
        TextView tz2 = (TextView) view.findViewById(R.id.tzjBfb);
        TextView all = (TextView) view.findViewById(R.id.allNum);
        // 整理数据：
        all.setText(" " + allNum + " ");
        jz1.setText(jz_num + "");
        jz2.setText("较脏" + " " + jz_int + "%");
        wsj1.setText(wsj_num + "");
        wsj2.setText("无数据" + " " + wsj_int + "%");
        tz1.setText(tz_num + "");
        tz2.setText("太脏" + "" + tz_int + "%");
        qj1.setText(qj_num + "");
        qj2.setText("清洁" + " " + qj_int + "%");

        // Each ring gets the same total that the percentage text uses, so the ring and its label
        // describe the same share.
        wsjBar.setMaxstepnumber(allNum);
        wsjBar.update(wsj_num, 2000);
        qjBar.setMaxstepnumber(allNum);
        qjBar.update(qj_num, 2000);
        jzBar.setMaxstepnumber(allNum);
        jzBar.update(jz_num, 2000);
        tzbBar.setMaxstepnumber(allNum);
        tzbBar.update(tz_num, 2000);
        // 设置圆环各个部分的颜色
        wsjBar.setColor(0xffcccccc, 0xffababab, 0xffababab);
        qjBar.setColor(0xff96E98F, 0xff40B862, 0xff40B862);
        jzBar.setColor(0xffffd792, 0xffFCA611, 0xffFCA611);
        tzbBar.setColor(0xfffdb896, 0xffcd0000, 0xffcd0000);

        wsjBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cleanType changes only for a category with a nonzero count. An empty category
                // shows a toast and leaves the current selection as it is.
                if (wsj_num > 0) {
                    // These codes must match the ones chosen in getChartData: wsj "-1", qj "0", jz
                    // "1", tz "2".
                    cleanType = "-1";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qjBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qj_num > 0) {
                    cleanType = "0";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        jzBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (jz_num > 0) {
                    cleanType = "1";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tzbBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tz_num > 0) {
                    cleanType = "2";
                    mHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(ShouYActivity.this, "暂无此类信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

}
