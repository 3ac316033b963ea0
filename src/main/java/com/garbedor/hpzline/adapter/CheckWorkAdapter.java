/*
 * Binds the same work-order rows as the dealt-list adapter to rows inflated from listview_work,
 * reusing recycled views through a ViewHolder stored in the view tag. It shows the title, code,
 * creation date, exception type, exception date and data source, all derived by the same string
 * comparisons. The current-stage line is filled from the stageState outcome text, and no countdown
 * is shown.
 */
package com.garbedor.hpzline.adapter;

import android.content.Context;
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

public class CheckWorkAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference from the caller; getItem and getView assume it is non-null whenever
	 * getCount reports rows.
	 */
	private List<HashMap<String,String>> listitem;
	private Context context;
	private CommonFields commonFields;
	
	public CheckWorkAdapter(Context c,List<HashMap<String, String>> aListitem) {
		context = c;
		listitem = aListitem;
		SystemHelper.imageLoader.init(ImageLoaderConfiguration.createDefault(c));
		commonFields = CommonFields.getInstance(c);
	}

	@Override
	public int getCount() {
		return listitem == null ? 0 : listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and looks up the TextViews only for a fresh row; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_work, null);
			viewHolder = new ViewHolder();
			viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.item_code = (TextView) convertView.findViewById(R.id.item_code);
			viewHolder.item_formationdate = (TextView) convertView.findViewById(R.id.item_formationdate);
			viewHolder.item_type = (TextView) convertView.findViewById(R.id.item_type);
			viewHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.item_data = (TextView) convertView.findViewById(R.id.item_data);
			viewHolder.item_stage = (TextView) convertView.findViewById(R.id.item_stage);
			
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
		// flowType and exceptionType must be present; a missing key returns null and equals throws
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
		viewHolder.item_type.setText("异常类型："+ycType);
		viewHolder.item_date.setText("异常日期："+listitem.get(position).get("exceptionTime"));
		//数据来源
		String entpId = listitem.get(position).get("entpId");
		// entpId needs at least three characters for substring. An unknown prefix leaves the
		// source label empty.
		String entpIds = entpId.substring(0,3);
		String entpIdName = "";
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
		// The current-stage line here shows the outcome text chosen from flowType, stage and
		// stageState together, not the stage name alone. For example, flowType 1, stage 0,
		// stageState 1 selects the three-day not-recovered text. Under flowType 2, only stages 0
		// and 4 have a label.
		if(flowType.equals("0")){
			if(stage.equals("0")){
				if(stageState.equals("0")){
					jd = "终端故障";
				}else if(stageState.equals("1")){
					jd = "其他";
				}else if(stageState.equals("2")){
					jd = "净化器故障";
				}else if(stageState.equals("3")){
					jd = "净化器太脏";
				}
			}else if(stage.equals("1")){
				if(stageState.equals("0")){
					jd = "7日内恢复正常";
				}else if(stageState.equals("1")){
					jd = "7日内未恢复正常";
				}
			}else if(stage.equals("2")){
				if(stageState.equals("0")){
					jd = "5日内恢复正常";
				}else if(stageState.equals("1")){
					jd = "5日内未恢复正常";
				}
			}else if(stage.equals("3")){
				if(stageState.equals("0")){
					jd = "恢复正常";
				}else if(stageState.equals("1")){
					jd = "未恢复正常";
				}
			}else if(stage.equals("4")){
				jd = "办结";
			}
		}else if(flowType.equals("1")){
			if(stage.equals("0")){
				if(stageState.equals("0")){
					jd = "3日内恢复正常";
				}else if(stageState.equals("1")){
					jd = "3日内未恢复正常";
				}
			}else if(stage.equals("1")){
				if(stageState.equals("0")){
					jd = "7日内恢复正常";
				}else if(stageState.equals("1")){
					jd = "7日内未恢复正常";
				}
			}else if(stage.equals("2")){
				if(stageState.equals("0")){
					jd = "5日内恢复正常";
				}else if(stageState.equals("1")){
					jd = "5日内未恢复正常";
				}
			}else if(stage.equals("3")){
				if(stageState.equals("0")){
					jd = "5日恢复正常";
				}else if(stageState.equals("1")){
					jd = "5日未恢复正常";
				}
			}else if(stage.equals("4")){
				jd = "办结";
			}
		}else if(flowType.equals("2")){
			if(stage.equals("0")){
				jd = "未维保";
			}else if(stage.equals("4")){
				jd = "办结";

			}
		}
		// Every field is rewritten on each bind, so no text from a recycled row's earlier position
		// remains.
		viewHolder.item_stage.setText("目前阶段："+jd);
		
		return convertView;
		
	}
	
	/**
	 * Caches one row's TextViews; it has no countdown field, unlike the dealt-list holder.
	 */
	class ViewHolder{
		public TextView item_title;
		public TextView item_code;//工单编号
		public TextView item_formationdate;//工单形成日期
		public TextView item_type;//异常类型
		public TextView item_date;//异常日期
		public TextView item_data;//数据来源
		public TextView item_stage;//目前阶段
	}
}
