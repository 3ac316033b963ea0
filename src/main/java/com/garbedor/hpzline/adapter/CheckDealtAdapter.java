/*
 * Binds a list of work-order rows, each a HashMap of string fields, to rows inflated from
 * listview_dealt for an AdapterView. getView reuses recycled row views through a ViewHolder kept
 * in the view's tag. It then turns coded fields (flowType, exceptionType, stage, stageState and
 * the first three characters of entpId) into fixed display labels by nested string comparisons. It
 * also computes the time left, or the time overdue, in the current stage from stageCreatetime and
 * the device clock, and shows that time in red once it is overdue.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garbedor.hpzline.R;
import com.garbedor.hpzline.util.CommonFields;
import com.garbedor.hpzline.util.SystemHelper;

import java.util.HashMap;
import java.util.List;

public class CheckDealtAdapter extends BaseAdapter{
	
	/**
	 * Stored by reference, so each call reads whatever the caller's list holds at that moment;
	 * entries may be changed or reordered by the caller between calls.
	 */
	private List<HashMap<String,String>> listitem;
	private Context context;
	private CommonFields commonFields;
	
	public CheckDealtAdapter(Context c,List<HashMap<String, String>> aListitem) {
		context = c;
		listitem = aListitem;
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(c));
		commonFields = CommonFields.getInstance(c);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never asked for a position;
		// they assume a non-null list and a position below this count.
		return listitem == null ? 0 : listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a row if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its TextViews are looked up once; a recycled row gets them
		// back from its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_dealt, null);
			viewHolder = new ViewHolder();
			viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.item_code = (TextView) convertView.findViewById(R.id.item_code);
			viewHolder.item_formationdate = (TextView) convertView.findViewById(R.id.item_formationdate);
			viewHolder.item_yc_type = (TextView) convertView.findViewById(R.id.item_yc_type);
			viewHolder.item_yc_date = (TextView) convertView.findViewById(R.id.item_yc_date);
			viewHolder.item_data = (TextView) convertView.findViewById(R.id.item_data);
			viewHolder.item_stage = (TextView) convertView.findViewById(R.id.item_stage);
			viewHolder.item_wt_type = (TextView) convertView.findViewById(R.id.item_wt_type);
			viewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_title.setText("【"+listitem.get(position).get("entpId")+"】"+listitem.get(position).get("entpNam"));
		viewHolder.item_code.setText("工单编号："+listitem.get(position).get("workCode"));
		viewHolder.item_formationdate.setText("工单形成日期："+listitem.get(position).get("workCreatetime"));
		
		//异常类型
		String flowType = listitem.get(position).get("flowType");
		String exceptionType = listitem.get(position).get("exceptionType");//异常类型
		String ycType = "";
		// flowType, exceptionType, stage, stageState and entpId must all be present in the row; a
		// missing key returns null and the equals or substring call on it throws
		// NullPointerException. Codes that match no branch leave the label empty.
		if(flowType.equals("0")){
			if(exceptionType.equals("0")){
				ycType = "无数据连续两天";
			}else if(exceptionType.equals("1")){
				ycType = "太脏连续三天" ;
			}
		}else if(flowType.equals("1")){ //年度保养
			ycType = "本年度尚未续保";
		}else if(flowType.equals("2")){ //月度保养
			ycType = "当月维保不满两次";
		}
		viewHolder.item_yc_type.setText("异常类型："+ycType);
		viewHolder.item_yc_date.setText("异常日期："+listitem.get(position).get("exceptionTime"));
		//数据来源
		String entpId = listitem.get(position).get("entpId");
		// entpId must have at least three characters, or substring throws
		// StringIndexOutOfBoundsException; the prefix picks a fixed source name.
		String entpIds = entpId.substring(0,3);
		String entpIdName = "";
		// An unknown prefix leaves the source label empty.
		if(entpIds.equals("SHH")){
			entpIdName = "富程环保";
		}else if(entpIds.equals("TGL")){
			entpIdName = "广聆环保";
		}else if(entpIds.equals("TQD")){
			entpIdName = "乾铎环保";
		}else if(entpIds.equals("TQS")){
			entpIdName = "勤世环保";
		}else if(entpIds.equals("TZY")){
			entpIdName = "中映环保";
		}else if(entpIds.equals("TPE")){
			entpIdName = "普恩环保";
		}else if(entpIds.equals("TZB")){
			entpIdName = "政宝环保";
		}
		viewHolder.item_data.setText("数据来源："+entpIdName);
		
		//目前阶段
		String stage = listitem.get(position).get("stage");
		String stageState = listitem.get(position).get("stageState");
		String jd = "";
		// Stage labels depend on flowType. Under flowType 0, stages 1 and 2 both map to the same
		// label. flowType 2 only defines stages 0 and 4.
		if(flowType.equals("0")){
			if(stage.equals("0")){
				jd = "复核阶段";
			}else if(stage.equals("1")){
				jd = "告知阶段";
			}else if(stage.equals("2")){
				jd = "告知阶段";
			}else if(stage.equals("3")){
				jd = "执法阶段";
			}else if(stage.equals("4")){
				jd = "办结";
			}
		}else if(flowType.equals("1")){
			if(stage.equals("0")){
				jd = "电话告知";
			}else if(stage.equals("1")){
				jd = "复核阶段";
			}else if(stage.equals("2")){
				jd = "告知阶段";
			}else if(stage.equals("3")){
				jd = "执法阶段";
			}else if(stage.equals("4")){
				jd = "办结";
			}
		}else if(flowType.equals("2")){
			if(stage.equals("0")){
				jd = "未维保阶段";
			}else if(stage.equals("4")){
				jd = "办结";
			}
		}
		viewHolder.item_stage.setText("目前阶段："+jd);

		//问题类型
		String ycType1 = "";
		// The problem type is chosen from flowType, stage and stageState together; under flowType
		// 0 stage 0, stageState picks one of four fault kinds.
		if(flowType.equals("0")){
			if(stage.equals("0")){
				if(stageState.equals("0")){
					ycType1 = "终端故障";
				}else if(stageState.equals("1")){
					ycType1 = "其他";
				}else if(stageState.equals("2")){
					ycType1 = "净化器故障";
				}else if(stageState.equals("3")){
					ycType1 = "净化器太脏";
				}
			}else if(stage.equals("1")){
				if(stageState.equals("0")){
					ycType1 = "7日内恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "7日内未恢复正常";
				}
			}else if(stage.equals("2")){
				if(stageState.equals("0")){
					ycType1 = "5日内恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "5日内未恢复正常";
				}
			}else if(stage.equals("3")){
				if(stageState.equals("0")){
					ycType1 = "恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "未恢复正常";
				}
			}else if(stage.equals("4")){
				ycType1 = "办结";
			}
		}else if(flowType.equals("1")){
			if(stage.equals("0")){
				if(stageState.equals("0")){
					ycType1 = "3日内恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "3日内未恢复正常";
				}
			}else if(stage.equals("1")){
				if(stageState.equals("0")){
					ycType1 = "7日内恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "7日内未恢复正常";
				}
			}else if(stage.equals("2")){
				if(stageState.equals("0")){
					ycType1 = "5日内恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "5日内未恢复正常";
				}
			}else if(stage.equals("3")){
				if(stageState.equals("0")){
					ycType1 = "5日恢复正常";
				}else if(stageState.equals("1")){
					ycType1 = "5日未恢复正常";
				}
			}else if(stage.equals("4")){
				ycType1 = "办结";
			}
		}else if(flowType.equals("2")){
			if(stage.equals("0")){
				ycType1 = "未维保";
			}else if(stage.equals("4")){
				ycType1 = "办结";

			}
		}
		viewHolder.item_wt_type.setText("问题类型："+ycType1);
		
		//计算阶段时间
		long aNowTime = System.currentTimeMillis();
		// An empty stageCreatetime shows no countdown. Otherwise it must parse as epoch
		// milliseconds, since it is subtracted from currentTimeMillis; non-numeric text throws
		// NumberFormatException.
		if(!listitem.get(position).get("stageCreatetime").equals("")){
			long aTimeZ = Long.parseLong(listitem.get(position).get("stageCreatetime"));
			// Stays 0 when no branch below matches, for example at stage 4; the time text then
			// stays null.
			long aTimeS = 0l;
			long day,hour,minute,second;//天，小时，分钟，秒
			String time = null;
			// Remaining time is the allowance returned by CommonFields.getMs for this flowType and
			// stage, minus the time elapsed since stageCreatetime. Under flowType 0 stage 0,
			// stageState 0 gets a different allowance from every other state.
			if(flowType.equals("0")){
				if(stage.equals("0")){
					if(stageState.equals("0")){
						aTimeS = CommonFields.getMs(3)-(aNowTime-aTimeZ);
					}else{
						aTimeS = CommonFields.getMs(2)-(aNowTime-aTimeZ);
					}
				}else if(stage.equals("1")){
					aTimeS = CommonFields.getMs(7)-(aNowTime-aTimeZ);
				}else if(stage.equals("2")){
					aTimeS = CommonFields.getMs(5)-(aNowTime-aTimeZ);
				}else if(stage.equals("3")){
					aTimeS = CommonFields.getMs(5)-(aNowTime-aTimeZ);
				}
			}else if(flowType.equals("1")){
				if(stage.equals("0")){
					aTimeS = CommonFields.getMs(3)-(aNowTime-aTimeZ);
				}else if(stage.equals("1")){
					aTimeS = CommonFields.getMs(7)-(aNowTime-aTimeZ);
				}else if(stage.equals("2")){
					aTimeS = CommonFields.getMs(5)-(aNowTime-aTimeZ);
				}else if(stage.equals("3")){
					aTimeS = CommonFields.getMs(5)-(aNowTime-aTimeZ);
				}
			}else if(flowType.equals("2")){
				if(stage.equals("0")){
					aTimeS = CommonFields.getMs(5)-(aNowTime-aTimeZ);
				}
			}
			// Splits aTimeS into days, hours, minutes and seconds. For example, 90061000 ms gives
			// day 1, hour 1, minute 1, second 1.
			day = (aTimeS / (24*60*60*1000));//天
			hour = ((aTimeS % (24*60*60*1000))/(60*60*1000));//小时
			minute = (((aTimeS % (24*60*60*1000))%(60*60*1000))/(60*1000));//分钟
			second = ((((aTimeS % (24*60*60*1000))%(60*60*1000))%(60*1000))/1000);//秒
			// Java division and remainder truncate toward zero, so for a negative aTimeS every
			// part is zero or negative. The first negative part chooses the leading unit. For
			// example, -3723000 gives day 0, hour -1, minute -2, second -3, which produces the
			// hours form.
			if(aTimeS < 0){ //超过时间
				if(day < 0){
					time = "已超时："+day+"天"+hour+"小时"+minute+"分"+second+"秒";
				}else if(hour < 0){
					time = "已超时："+hour+"小时"+minute+"分"+second+"秒";
				}else if(minute < 0){
					time = "已超时："+minute+"分"+second+"秒";
				}else if(second < 0){
					time = "已超时："+second+"秒";
				}
				if(time != null){
					// Removes the minus signs, so an overdue span reads as a positive duration
					// after the overdue prefix.
					time = time.replace("-", "");
				}
				// The colour is set on every bind, because a recycled row would otherwise keep the
				// colour of the row it showed before.
				viewHolder.item_time.setTextColor(Color.parseColor("#FF0000"));
			}else{
				// When less than one second remains, every part is 0 and time stays null.
				if(day > 0){
					time = day+"天"+hour+"小时"+minute+"分"+second+"秒";
				}else if(hour > 0){
					time = hour+"小时"+minute+"分"+second+"秒";
				}else if(minute > 0){
					time = minute+"分"+second+"秒";
				}else if(second > 0){
					time = second+"秒";
				}
				viewHolder.item_time.setTextColor(Color.parseColor("#333333"));
			}
			viewHolder.item_time.setText(time);
		} else {
			// Clears any countdown left on a recycled row.
			viewHolder.item_time.setText("");
		}
		return convertView;
		
	}
	
	/**
	 * Holds a row's TextViews; it is stored as the row view's tag so recycled rows can skip
	 * findViewById.
	 */
	class ViewHolder{
		public TextView item_title;
		public TextView item_code;//工单编号
		public TextView item_formationdate;//工单形成日期
		public TextView item_yc_type;//异常类型
		public TextView item_yc_date;//异常日期
		public TextView item_data;//数据来源
		public TextView item_stage;//目前阶段
		public TextView item_wt_type;//问题类型
		public TextView item_time;//阶段剩余时间
	}
}
