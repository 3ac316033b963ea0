package com.garbedor.hpzline;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.hpzline.adapter.ShouYAdapter;
import com.garbedor.hpzline.model.User;
import com.garbedor.hpzline.util.NetWorkUtil;
import com.garbedor.hpzline.util.PreferenceUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two background loading tasks that fetch and append list data,
 * and the page change listener that toggles the chart views.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/*
	 * 下拉刷新
	 * */
	private class GetDataTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			mHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			contentString="";
			String paramValue = "";
			paramValue += "startIndex=" + sindex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId="+ PreferenceUtil.getUserName() +"&";
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "mohu=广聆&";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "mohu=乾铎&";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "mohu=中映&";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "mohu=勤世&";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "mohu=富程&";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "mohu=政宝&";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "mohu=普恩&";
				}
				paramValue += "source=app&";
			}else if("3".equals(muser.getRoleId())){
				paramValue += "contTel="+muser.getUserName()+"&";
			}
			paramValue += "cleanType="+cleanType;
			contentString = NetWorkUtil.loginCheck_Post_HttpClient("http://203.0.113.10/YYZS100Fix.do", paramValue);
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				dialog.dismiss();
				JSONObject object=new JSONObject(result);
				JSONArray jArray=object.getJSONArray("data");
				sydata=new JSONArray();
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						sydata.put(jArray.getJSONObject(i));
					}
				}else{
					Toast.makeText(ShouYActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				sAdapter.setData(sydata);
				sAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ShouYActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
				sAdapter.notifyDataSetChanged();
			}

			pListView.onRefreshComplete();
		}
	}
	/*
	 * 上拉加载
	 * */
	private class GetDataTask2 extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			mHandler.sendEmptyMessage(100);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String paramValue = "";
			paramValue += "startIndex=" + sindex + "&";
			paramValue += "pageSize=" + pageSize + "&";
			paramValue += "userId="+ PreferenceUtil.getUserName() +"&";
			if("7".equals(muser.getRoleId())){
				if("TGL".equals(muser.getuRealname())){
					paramValue += "mohu=广聆&";
				}else if("TQD".equals(muser.getuRealname())){
					paramValue += "mohu=乾铎&";
				}else if("TZY".equals(muser.getuRealname())){
					paramValue += "mohu=中映&";
				}else if("TQS".equals(muser.getuRealname())){
					paramValue += "mohu=勤世&";
				}else if("TFC".equals(muser.getuRealname())){
					paramValue += "mohu=富程&";
				}else if("TZB".equals(muser.getuRealname())){
					paramValue += "mohu=政宝&";
				}else if("TPE".equals(muser.getuRealname())){
					paramValue += "mohu=普恩&";
				}
				paramValue += "source=app&";
			}else if("3".equals(muser.getRoleId())){
				paramValue += "contTel="+muser.getUserName()+"&";
			}
			paramValue += "cleanType="+cleanType;
			contentString = NetWorkUtil.loginCheck_Post_HttpClient("http://203.0.113.10/YYZS100Fix.do", paramValue);
			return contentString;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				dialog.dismiss();
				JSONObject object=new JSONObject(result);
				JSONArray jArray=object.getJSONArray("data");
				if(jArray.length()>0){
					for(int i=0;i<jArray.length();i++){
						sydata.put(jArray.getJSONObject(i));
					}
					((ListView)pListView.getRefreshableView()).smoothScrollBy(-1, 10);
				}else{
					Toast.makeText(ShouYActivity.this, "无更多数据...", Toast.LENGTH_SHORT).show();
				}
				sAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ShouYActivity.this, "暂无更多数据...", Toast.LENGTH_SHORT).show();
				sAdapter.notifyDataSetChanged();
			}
			pListView.onRefreshComplete();
		}
	}

	private String pageSize = "10";
	private String contentString="";//查询到的数据
	private String cleanType="0";//根据状态进行刷选，传递给服务器
	Dialog dialog;//网络对话框
	private JSONArray sydata =new JSONArray();//服务器返回的data数据
	private String sindex = "0";
	private User muser;
	private TextView chartbig_one_graph_one,chartbig_one_graph_two,chartbig_two_graph_one,
	chartbig_two_graph_two,chartbig_two_graph_three,chartbig_three_graph_one,chartbig_three_graph_two;  
	private int flipFlag = 0;    
	
	public class TopOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
    	public void onPageSelected(int arg0) {
            switch (arg0) {
            case 0: 
            	flipFlag = 0;
            	chartbig_one_graph_one.setVisibility(View.VISIBLE);
            	chartbig_one_graph_two.setVisibility(View.VISIBLE);
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
                break;  
            case 1:  
            	flipFlag = 1;
            	chartbig_one_graph_one.setVisibility(View.GONE);
            	chartbig_one_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_one.setVisibility(View.VISIBLE);
            	chartbig_two_graph_two.setVisibility(View.VISIBLE);
            	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                break;  
            case 2:  
            	flipFlag = 2;
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_one.setVisibility(View.VISIBLE);
            	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                break;  
            default:  
                break;  
            }  
        }

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 1) {
				chartbig_one_graph_one.setVisibility(View.GONE);
            	chartbig_one_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_one.setVisibility(View.GONE);
            	chartbig_two_graph_two.setVisibility(View.GONE);
            	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_one.setVisibility(View.INVISIBLE);
            	chartbig_three_graph_two.setVisibility(View.INVISIBLE);
            } else if(arg0 == 2) {
            	if (flipFlag == 0) {
            		chartbig_one_graph_one.setVisibility(View.VISIBLE);
                	chartbig_one_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                } else if(flipFlag == 1) {
                	chartbig_one_graph_one.setVisibility(View.GONE);
                	chartbig_one_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_one.setVisibility(View.VISIBLE);
                	chartbig_two_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                } else if(flipFlag == 2) {
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
                	chartbig_three_graph_one.setVisibility(View.VISIBLE);
                	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                }
            } else {
            	if (flipFlag == 0) {
            		chartbig_one_graph_one.setVisibility(View.VISIBLE);
                	chartbig_one_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                } else if(flipFlag == 1) {
                	chartbig_one_graph_one.setVisibility(View.GONE);
                	chartbig_one_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_one.setVisibility(View.VISIBLE);
                	chartbig_two_graph_two.setVisibility(View.VISIBLE);
                	chartbig_two_graph_three.setVisibility(View.VISIBLE);
                } else if(flipFlag == 2) {
                	chartbig_two_graph_one.setVisibility(View.GONE);
                	chartbig_two_graph_two.setVisibility(View.GONE);
                	chartbig_two_graph_three.setVisibility(View.INVISIBLE);
                	chartbig_three_graph_one.setVisibility(View.VISIBLE);
                	chartbig_three_graph_two.setVisibility(View.VISIBLE);
                }
            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	}

	private PullToRefreshListView pListView;// 列表
	private ShouYAdapter sAdapter;// 适配器
	private Handler mHandler;
}
