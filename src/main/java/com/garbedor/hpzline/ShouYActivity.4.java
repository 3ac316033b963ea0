package com.garbedor.hpzline;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.hpzline.model.User;

/**
 * Activity holding nine groups of seven LinearLayout blocks, one group per field line below.
 * isVisi treats the suffix 1 to 7 as a column index shared by all groups, so each real name picks
 * the same column in every group.
 */
public class ShouYActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Each of these fields must be bound to its view before isVisi runs. One still null throws
	 * NullPointerException as soon as a matching branch touches it. A new group needs its own
	 * lines in every branch of isVisi, or it stays shown for every name.
	 */
	private LinearLayout big_qj_ll1,big_qj_ll2,big_qj_ll3,big_qj_ll4,big_qj_ll5,big_qj_ll6,big_qj_ll7;
	private LinearLayout big_wsj_ll1,big_wsj_ll2,big_wsj_ll3,big_wsj_ll4,big_wsj_ll5,big_wsj_ll6,big_wsj_ll7;
	private LinearLayout big_jz_ll1,big_jz_ll2,big_jz_ll3,big_jz_ll4,big_jz_ll5,big_jz_ll6,big_jz_ll7;
	private LinearLayout big_tz_ll1,big_tz_ll2,big_tz_ll3,big_tz_ll4,big_tz_ll5,big_tz_ll6,big_tz_ll7;
	private LinearLayout big_wkz_ll1,big_wkz_ll2,big_wkz_ll3,big_wkz_ll4,big_wkz_ll5,big_wkz_ll6,big_wkz_ll7;
	private LinearLayout big_wxz_ll1,big_wxz_ll2,big_wxz_ll3,big_wxz_ll4,big_wxz_ll5,big_wxz_ll6,big_wxz_ll7;
	private LinearLayout big_yty_ll1,big_yty_ll2,big_yty_ll3,big_yty_ll4,big_yty_ll5,big_yty_ll6,big_yty_ll7;
	private LinearLayout big_gz_ll1,big_gz_ll2,big_gz_ll3,big_gz_ll4,big_gz_ll5,big_gz_ll6,big_gz_ll7;
	private LinearLayout big_wxb_ll1,big_wxb_ll2,big_wxb_ll3,big_wxb_ll4,big_wxb_ll5,big_wxb_ll6,big_wxb_ll7;
	/**
	 * isVisi reads this without a null check, so it must be assigned before that call.
	 */
	private User muser;

	// For users of role "7", hides the layout blocks that do not belong to the user's real name.
	private void isVisi() {
		// The constant sits on the left of equals, so a null role id or real name just fails to
		// match and leaves every block as it was. Matching is exact and case-sensitive. Any other
		// role, or a role "7" user whose real name is not listed below, keeps all 63 blocks.
		if ("7".equals(muser.getRoleId())) {
			// Each branch below hides six columns and leaves one. View.GONE takes a block out of
			// layout, so the kept block moves to the top of its group instead of leaving gaps.
			// This method never sets VISIBLE, so blocks hidden by one call stay hidden if it runs
			// again for another user. In this method, column 1 stays shown only for TFC and for
			// users who match no branch.
			if ("TGL".equals(muser.getuRealname())) {
				// TGL keeps column 2 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);	
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);	
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);	
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);	
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);	
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TQD".equals(muser.getuRealname())) {
				// TQD keeps column 3 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TZY".equals(muser.getuRealname())) {
				// TZY keeps column 5 in all nine groups. Note that the ll5 lines are absent here,
				// not ll3.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TQS".equals(muser.getuRealname())) {

				// TQS keeps column 4 in all nine groups.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);
				big_qj_ll6.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll6.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll6.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll6.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll6.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TFC".equals(muser.getuRealname())) {
				// TFC hides only wxb_ll7 and keeps the other 62 blocks, across all seven columns.
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TZB".equals(muser.getuRealname())) {
				// TZB keeps column 6 in the groups from qj through gz.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);	
				big_qj_ll7.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll7.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);
				big_jz_ll7.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);
				big_tz_ll7.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);
				big_wkz_ll7.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);
				big_wxz_ll7.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll7.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll7.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
				big_wxb_ll7.setVisibility(View.GONE);
			}else if ("TPE".equals(muser.getuRealname())) {
				// TPE keeps column 7, so each group lists ll1 to ll6 and no ll7 line.
				big_qj_ll1.setVisibility(View.GONE);
				big_qj_ll2.setVisibility(View.GONE);
				big_qj_ll3.setVisibility(View.GONE);
				big_qj_ll4.setVisibility(View.GONE);
				big_qj_ll5.setVisibility(View.GONE);	
				big_qj_ll6.setVisibility(View.GONE);

				big_wsj_ll1.setVisibility(View.GONE);
				big_wsj_ll2.setVisibility(View.GONE);
				big_wsj_ll3.setVisibility(View.GONE);
				big_wsj_ll4.setVisibility(View.GONE);
				big_wsj_ll5.setVisibility(View.GONE);
				big_wsj_ll6.setVisibility(View.GONE);

				big_jz_ll1.setVisibility(View.GONE);
				big_jz_ll2.setVisibility(View.GONE);
				big_jz_ll3.setVisibility(View.GONE);
				big_jz_ll4.setVisibility(View.GONE);
				big_jz_ll5.setVisibility(View.GONE);	
				big_jz_ll6.setVisibility(View.GONE);

				big_tz_ll1.setVisibility(View.GONE);
				big_tz_ll2.setVisibility(View.GONE);
				big_tz_ll3.setVisibility(View.GONE);
				big_tz_ll4.setVisibility(View.GONE);
				big_tz_ll5.setVisibility(View.GONE);	
				big_tz_ll6.setVisibility(View.GONE);

				big_wkz_ll1.setVisibility(View.GONE);
				big_wkz_ll2.setVisibility(View.GONE);
				big_wkz_ll3.setVisibility(View.GONE);
				big_wkz_ll4.setVisibility(View.GONE);
				big_wkz_ll5.setVisibility(View.GONE);	
				big_wkz_ll6.setVisibility(View.GONE);

				big_wxz_ll1.setVisibility(View.GONE);
				big_wxz_ll2.setVisibility(View.GONE);
				big_wxz_ll3.setVisibility(View.GONE);
				big_wxz_ll4.setVisibility(View.GONE);
				big_wxz_ll5.setVisibility(View.GONE);	
				big_wxz_ll6.setVisibility(View.GONE);

				big_yty_ll1.setVisibility(View.GONE);
				big_yty_ll2.setVisibility(View.GONE);
				big_yty_ll3.setVisibility(View.GONE);
				big_yty_ll4.setVisibility(View.GONE);
				big_yty_ll5.setVisibility(View.GONE);
				big_yty_ll6.setVisibility(View.GONE);
				
				big_gz_ll1.setVisibility(View.GONE);
				big_gz_ll2.setVisibility(View.GONE);
				big_gz_ll3.setVisibility(View.GONE);
				big_gz_ll4.setVisibility(View.GONE);
				big_gz_ll5.setVisibility(View.GONE);
				big_gz_ll6.setVisibility(View.GONE);
				
				big_wxb_ll1.setVisibility(View.GONE);
				big_wxb_ll2.setVisibility(View.GONE);
				big_wxb_ll3.setVisibility(View.GONE);
				big_wxb_ll4.setVisibility(View.GONE);
				big_wxb_ll5.setVisibility(View.GONE);
				big_wxb_ll6.setVisibility(View.GONE);
			}
		}	
	}
}
