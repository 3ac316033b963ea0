/*
 * A Fragment base whose getContext() returns the activity saved in onAttach, or the MyApplication
 * singleton when no activity has been recorded.
 */
package com.garbedor.hpzline.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

	private Activity activity;
	
	@Override  
    public void onAttach(Context context) {
        super.onAttach((Activity) context);  
        activity = getActivity();
    }
	
    public  Context getContext(){
    	if(activity==null){
    		return MyApplication.getInstance();
    	}else{
    		return activity;
    	}
    }
	
}
