/*
 * Binds a JSON array of monitoring records to list rows. Each record holds timing, status and
 * reading fields plus a nested "enterpriseList" object with the site's address, contact and
 * FOUNDER_ID status text. Callers hand the array over with setData. getView then inflates or
 * reuses a row, caches its views in a ViewHolder, and maps the codes in qjd_l, kgzt_j and kgzt_f
 * onto icons, with FOUNDER_ID substrings choosing the cleanliness icon. The current user, read
 * once in the constructor, decides whether the reminder notice may show.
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

public class ShouYAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    /**
     * Snapshot of the user stored under "currentuser" at construction, so later changes to that
     * stored user are not seen by this adapter instance; only its role id is used, in the notice
     * check.
     */
    private User muser;

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it is only
     * meaningful during that call.
     */
    ViewHolder viewHolder;

    /**
     * Starts as an empty array so getCount returns 0 and the list draws nothing until setData
     * supplies records.
     */
    JSONArray list = new JSONArray();
    Context context;

    /**
     * The current user is read here once, falling back to a new User when none is stored; the
     * inflater is what getView uses for new rows.
     */
    public ShouYAdapter(Context context) {
        muser = (User) PreferenceUtil.getObject(context, "currentuser", new User());
        mInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {

        // The row count comes straight from the JSON array, so it changes only when setData swaps
        // the array.
        return list.length();
    }

    /**
     * Replaces the backing array by reference without notifying observers, so the list redraws
     * with the new data only after notifyDataSetChanged is called.
     */
    public void setData(JSONArray list) {
        this.list = list;
    }

    /**
     * An index out of range or an entry that is not an object makes getJSONObject throw; the
     * exception is logged and null is returned, so callers must handle null.
     */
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

    /**
     * The position doubles as the id, so ids follow list order and are not stable across setData
     * calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        // findViewById runs only when a new row is inflated; the holder is stored as the view tag
        // so recycled rows skip the lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.shouy_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.kgztf = (TextView) convertView.findViewById(R.id.kgztf);
            viewHolder.kgztj = (TextView) convertView.findViewById(R.id.kgztj);

            viewHolder.address = (TextView) convertView.findViewById(R.id.addressTv);
            viewHolder.code = (TextView) convertView.findViewById(R.id.codeTv);
            viewHolder.comName = (TextView) convertView.findViewById(R.id.comNameTv);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phoneTv);
            viewHolder.dianliu = (TextView) convertView.findViewById(R.id.dianliuTv);
            viewHolder.timeDate = (TextView) convertView.findViewById(R.id.timeDateTv);
            viewHolder.timeSecond = (TextView) convertView.findViewById(R.id.timeSecondTv);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userNameTv);
            viewHolder.fjTv = (TextView) convertView.findViewById(R.id.fjTv);
            viewHolder.jhqTv = (TextView) convertView.findViewById(R.id.jhqTv);
            viewHolder.fjImg = (ImageView) convertView.findViewById(R.id.fj);
            viewHolder.jhqDImg = (ImageView) convertView.findViewById(R.id.jhq1);
            viewHolder.jhqQImg = (ImageView) convertView.findViewById(R.id.jhq2);
            viewHolder.qjdImg = (ImageView) convertView.findViewById(R.id.qjd);
            viewHolder.weizhiImg = (ImageView) convertView.findViewById(R.id.weuzhiImg);
            viewHolder.cleType = (TextView) convertView.findViewById(R.id.cleType);
            viewHolder.shopType = (ImageView) convertView.findViewById(R.id.shopType);
            viewHolder.shouy_list_item_notice= (TextView) convertView.findViewById(R.id.shouy_list_item_notice);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // A recycled row still shows the previous record, so each view needs a value on every path
        // below. Any JSONException ends binding at that point, and the views not reached keep
        // their old content.
        try {
            JSONObject json = list.getJSONObject(position);
            // Every record must carry this nested object; without it the row binds nothing and
            // shows whatever it held before.
            JSONObject elist = json.getJSONObject("enterpriseList");
            Log.i("elist", "" + elist);
//            把时间分隔开
            if (json.has("jcsj")) {
                // Splitting on a single space puts the date part in the first slot. With no space
                // only the date view is set and the time view keeps its previous text.
                String[] times = json.getString("jcsj").split(" ");
                viewHolder.timeDate.setText(times[0]);
                if (times.length > 1) {
                    // At most the first 8 characters after the space, so a value like "10:15:30.0"
                    // shows "10:15:30" and "10:15" shows as it is.
                    viewHolder.timeSecond.setText(times[1].substring(0, Math.min(8, times[1].length())));
                }
            } else {
                viewHolder.timeDate.setText("");
                viewHolder.timeSecond.setText("");
            }


            // A missing fj_e leaves the default text in place but hidden; INVISIBLE rather than
            // GONE keeps the row layout from shifting.
            if (json.has("fj_e")) {
                viewHolder.fjTv.setVisibility(View.VISIBLE);
                viewHolder.fjTv.setText(json.getString("fj_e"));
            } else {
                viewHolder.fjTv.setVisibility(View.INVISIBLE);
                viewHolder.fjTv.setText("风机A");
            }
            if (json.has("jhq_e")) {
                viewHolder.jhqTv.setVisibility(View.VISIBLE);
                viewHolder.jhqTv.setText(json.getString("jhq_e"));
            } else {
                viewHolder.jhqTv.setVisibility(View.INVISIBLE);
                viewHolder.jhqTv.setText("净化器A");
            }

            // Grey fan icon as a starting value; each path of the kgzt_f block further down
            // replaces it, so it stays only if binding stops with an exception before then.
            viewHolder.fjImg.setImageResource(R.drawable.fengji_hui);

            // qjd_l is shown raw in cleType and chooses the cleanliness icon. Its values 0, 2 and
            // -1 fall back to FOUNDER_ID text, and the first matching substring wins. A value
            // other than 0, 1, 2 or -1 sets only the text, and the icon keeps what the row showed
            // before.
            if (json.has("qjd_l")){
                viewHolder.cleType.setText(json.getString("qjd_l"));
                // getString throws if FOUNDER_ID is absent, which stops binding for this row
                // before any icon is chosen.
                String faultType=elist.getString("FOUNDER_ID");
                //            显示清洁度
                if (json.getString("qjd_l").equals("0")) {
                    // Here "未续保" is checked before "故障", so text containing both shows
                    // img_wxb_open for qjd_l 0 but img_error for qjd_l -1, where that check comes
                    // later in the chain.
                    if (faultType!=null&&faultType.contains("未续保")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
                    }
                    else if (faultType!=null&&faultType.contains("故障")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_error);
                    }
                    else if (faultType!=null&&(faultType.contains("停业")||faultType.contains("拆回"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
                    }
                    else if (faultType!=null&&faultType.contains("停用")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
                    }
                    else
                    if (faultType!=null&&(faultType.contains("未出租")||faultType.contains("未使用")||faultType.contains("装修中")||faultType.contains("未开张"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_open);
                    }else {
                        viewHolder.qjdImg.setImageResource(R.drawable.cleanm);
                        viewHolder.shopType.setVisibility(View.GONE);
                    }

                } else if (json.getString("qjd_l").equals("1")) {
                    // Value 1 ignores FOUNDER_ID entirely and always shows the dirty icon.
                    viewHolder.shopType.setVisibility(View.GONE);
                    viewHolder.qjdImg.setImageResource(R.drawable.dirty);
                }else if (json.getString("qjd_l").equals("2")) {

                    // Value 2 only distinguishes "故障", "停业"/"拆回" and "停用"; any other FOUNDER_ID
                    // text, such as "维修中" or "未续保", falls through to tdirty.
                    if (faultType!=null&&faultType.contains("故障")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_error);
                    }
                    else if (faultType!=null&&(faultType.contains("停业")||faultType.contains("拆回"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
                    }
                    else if (faultType!=null&&faultType.contains("停用")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
                    }else {
                        viewHolder.shopType.setVisibility(View.GONE);
                        viewHolder.qjdImg.setImageResource(R.drawable.tdirty);
                    }
                }
                else if (json.getString("qjd_l").equals("-1")) {
                    // The text is set to the literal "-1", the same as the value just compared,
                    // and FOUDNER_ID is read a second time before the longest chain of checks
                    // runs.
                    viewHolder.cleType.setText("-1");
                    faultType=elist.getString("FOUNDER_ID");

                    if (faultType!=null&&faultType.contains("故障")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_error);
                    }
                    else if (faultType!=null&&(faultType.contains("停业")||faultType.contains("拆回"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
                    }
                    else if (faultType!=null&&faultType.contains("停用")){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
                    }
                    else if (faultType!=null&&(faultType.contains("维修中"))){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_fixing);
                    }
                    else if (faultType!=null&&(faultType.contains("未出租")||faultType.contains("未使用")||faultType.contains("装修中")||faultType.contains("未开张"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_open);
                    }
                    else if (faultType!=null&&(faultType.contains("未续保"))){
                        viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
                    }
                    else if (faultType!=null&&(faultType.contains("较脏"))){
                        // "较脏" is matched only in the -1 branch, and only after every other
                        // substring has failed.
                        viewHolder.qjdImg.setImageResource(R.drawable.dirty);
                    }else{
                        viewHolder.qjdImg.setImageResource(R.drawable.ndate);
                    }
                }

            }else  {
                // With no qjd_l the icon comes from FOUNDER_ID alone, using the -1 chain minus the
                // "较脏" check. Unmatched text shows ndate, and cleType is not updated on this path.
                String faultType=elist.getString("FOUNDER_ID");
                if (faultType!=null&&faultType.contains("故障")){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_error);
                }
                else if (faultType!=null&&(faultType.contains("停业")||faultType.contains("拆回"))){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_yitingye);
                }
                else if (faultType!=null&&faultType.contains("停用")){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_yitingyong);
                }
                else if (faultType!=null&&(faultType.contains("维修中"))){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_fixing);
                }
                else if (faultType!=null&&(faultType.contains("未出租")||faultType.contains("未使用")||faultType.contains("装修中")||faultType.contains("未开张"))){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_open);
                }
                else if (faultType!=null&&(faultType.contains("未续保"))){
                    viewHolder.qjdImg.setImageResource(R.drawable.img_wxb_open);
                }
                else {
                    viewHolder.qjdImg.setImageResource(R.drawable.ndate);
                }

            }

            //            显示控制状态
            if (json.has("kgzt_j")) {
                // The raw text is shown first, and getInt then reads the same value as a number. A
                // numeric string such as "1.0" counts as 1, while text that is not a number throws
                // and ends binding here.
                viewHolder.kgztj.setText(json.getString("kgzt_j"));
            // 1 shows the blue running icons. 2 to 10 show no-data icons plus a matching small
            // badge. -1 shows no-data, and any other value shows the grey icons; both of these
            // and 1 hide the badge.
            if ( json.getInt("kgzt_j")==1) {

                viewHolder.jhqDImg.setImageResource(R.drawable.dian_lan);
                viewHolder.jhqQImg.setImageResource(R.drawable.quan_lan);
                viewHolder.shopType.setVisibility(View.GONE);

            } else if (json.getInt("kgzt_j")==2) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.guzhang_xiao);
            } else if (json.getInt("kgzt_j")==3) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.yitingye_xiao);
            } else if (json.getInt("kgzt_j")==4) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.weichuzu_xiao);
            } else if (json.getInt("kgzt_j")==5) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.weishiyong_xiao);
            } else if (json.getInt("kgzt_j")==6) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.zhuangxiuzhong_xiao);
            } else if (json.getInt("kgzt_j")==7) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.weikaizhang_xiao);
            } else if (json.getInt("kgzt_j")==8) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
            viewHolder.shopType.setVisibility(View.VISIBLE);
            viewHolder.shopType.setImageResource(R.drawable.yichaihui_xiao );
            }else if (json.getInt("kgzt_j")==9) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
                viewHolder.shopType.setVisibility(View.VISIBLE);
                viewHolder.shopType.setImageResource(R.drawable.weixiuzhong_xiao );
            } else if (json.getInt("kgzt_j")==-1) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
                viewHolder.shopType.setVisibility(View.GONE);
            }
                else if (json.getInt("kgzt_j")==10) {
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                    viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
                viewHolder.shopType.setVisibility(View.VISIBLE);
                viewHolder.shopType.setImageResource(R.drawable.weixubao_xiao);
                }
                else {
                viewHolder.jhqDImg.setImageResource(R.drawable.dian_hui);
                viewHolder.jhqQImg.setImageResource(R.drawable.quan_hui);
                viewHolder.shopType.setVisibility(View.GONE);
            }
            }else {
                // A missing kgzt_j displays "-1" and shows the same icons and hidden badge as an
                // explicit -1.
                viewHolder.kgztj.setText("-1");
                viewHolder.jhqDImg.setImageResource(R.drawable.nodate);
                viewHolder.jhqQImg.setImageResource(R.drawable.nodate);
                viewHolder.shopType.setVisibility(View.GONE);
            }

            // kgzt_f picks the fan icon: 1 shows blue, 2 to 8 and -1 show no-data, and every other
            // number shows grey.
            if (json.has("kgzt_f")) {
                viewHolder.kgztf.setText(json.getString("kgzt_f"));
                // The string test catches "1" and "1.0" before any parsing. Other values go
                // through getInt, so "2.7" truncates to 2 and shows no-data, while text that is
                // not a number throws.
                if ( json.getString("kgzt_f").equals("1")||json.getString("kgzt_f").equals("1.0")) {
                    viewHolder.fjImg.setImageResource(R.drawable.fenfji_lan);
                }
                else if (json.getInt("kgzt_f")==2){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==3){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==4){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==5){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==6){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==7){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==8){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }else if (json.getInt("kgzt_f")==-1){
                    viewHolder.fjImg.setImageResource(R.drawable.nodate);
                }
                else {
                    // Reached by 0, 9, 10 and any other unlisted number, so unlike kgzt_j, the
                    // values 9 and 10 give the grey fan here rather than no-data.
                    viewHolder.fjImg.setImageResource(R.drawable.fengji_hui);
                }

            } else {
                // A missing kgzt_f is displayed as "-1" and shows the no-data fan, the same as an
                // explicit -1.
                viewHolder.kgztf.setText("-1");
                viewHolder.fjImg.setImageResource(R.drawable.nodate);
            }

            // With a street present the address reads " 【street】  address"; otherwise only
            // ENTP_ADR is shown, and getString throws if that key is missing in either case.
            if(elist.has("ENTP_STREET")&&!StringUtil.isNull(elist.getString("ENTP_STREET"))){
                viewHolder.address.setText(" 【"+elist.getString("ENTP_STREET")+"】  "+elist.getString("ENTP_ADR"));
            }else{
                viewHolder.address.setText(elist.getString("ENTP_ADR"));
            }
                // equpVal is required; if it is missing, binding stops before the code, name,
                // contact and notice views below are updated.
                String dianliuValue = json.getString("equpVal");
                Log.i("dlz",dianliuValue);
                // Only the exact text "-1.000" is replaced by 0.000; a plain "-1" is displayed as
                // it is.
                if (dianliuValue.equals("-1.000")) {
                    viewHolder.dianliu.setText("电流值:" + "0.000");
                } else {
                    if (!TextUtils.isEmpty(dianliuValue)) {
                        viewHolder.dianliu.setText("电流值:" + dianliuValue);
                    } else {
                        viewHolder.dianliu.setText("电流值:" + "0.000");
                    }

                }
            // These four keys are read with getString, so each must be present; a missing one
            // stops binding at that view.
            viewHolder.code.setText(elist.getString("ENTP_ID"));
            viewHolder.comName.setText(elist.getString("ENTP_NAM"));
            viewHolder.userName.setText(elist.getString("CONT_PER") + ":");
            viewHolder.phone.setText(elist.getString("CONT_TEL"));

            viewHolder.weizhiImg.setImageResource(R.drawable.weizhi_shouye);
            // This tests the whole serialized object, so "isRemind" appearing in any key or value
            // passes. If it is not an actual key, getString throws and ends binding. A reused row
            // starts without the notice.
            viewHolder.shouy_list_item_notice.setVisibility(View.GONE);
            if((""+elist).contains("isRemind")){
               if("yes".equals(StringUtil.dealNull(elist.getString("isRemind")))){
                   // Roles "3" and "7" never get the notice shown.
                   if(!"3".equals(muser.getRoleId())&&!"7".equals(muser.getRoleId())){
                       viewHolder.shouy_list_item_notice.setVisibility(View.VISIBLE);
                   }
               }else{
                   viewHolder.shouy_list_item_notice.setVisibility(View.GONE);
               }
            }

        } catch (JSONException e) {
            // Logged only; the row is still returned, with every view bound before the failing key
            // already updated.
            e.printStackTrace();
        }


        // The same view is returned whether it was inflated or recycled, so the list always
        // receives a row even when binding stopped early.
        return convertView;
    }



    /**
     * Caches the row's child views so binding touches fields instead of searching the hierarchy;
     * one instance lives in each row's tag.
     */
    public class ViewHolder {
        public TextView fjTv;
        public TextView jhqTv;
        public TextView dianliu;
        public TextView code;
        public TextView comName;
        public TextView phone;
        public TextView address;
        public TextView timeDate;
        public TextView timeSecond;
        public TextView userName;
        public ImageView fjImg;
        public ImageView jhqDImg;
        public ImageView jhqQImg;
        public ImageView qjdImg;
        public TextView kgztf;
        public TextView kgztj;
        public ImageView weizhiImg;
        public TextView cleType;
        public ImageView shopType;
        public TextView shouy_list_item_notice;
    }
}
