/*
 * Watches connectivity broadcasts and tells the caller's Handler when Wi-Fi or mobile data is
 * connected. The constructor builds the filter and an anonymous receiver, and the owner then pairs
 * registerReceiver() with unregisterReceiver() on the same Context. Each broadcast checks both
 * network types. Apart from the first delivery after construction, it sends message 101 to the
 * Handler when either type is connected.
 */
package com.garbedor.hpzline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetStateReceiver {
 
 private Context context=null;
 private Handler handler=null;
 private   IntentFilter mIntentFilter=null;
 private BroadcastReceiver mReceiver=null;
 private boolean isFirst=false;
 
 
	/**
	 * handler在网络连接成功时收到消息
	 * @param context
	 * @param handler
	 */
	public NetStateReceiver(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
		 
		// Builds mIntentFilter and mReceiver, which registerReceiver() and unregisterReceiver()
		// both rely on.
		broadcastReceiver();
		
		/**
		 * onReceive(...)中跳过第一次被回调的处理
		 */
		isFirst=true;
	}
	
	/**
	 * 注册网络状态广播
	 */
	public void registerReceiver() {
		context.registerReceiver(mReceiver, mIntentFilter);
	}
	
	/**
	 * 注销网络状态广播
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(mReceiver);
	}
	
	 
	private void broadcastReceiver() {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				boolean isConnect = false;
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
				NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if(NetworkInfo.State.CONNECTED == wifiState){
					isConnect=true;
				}
				
				// A device without a mobile radio, such as a Wi-Fi-only tablet, has no mobile info.
				NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(mobile != null && NetworkInfo.State.CONNECTED == mobile.getState()){
					isConnect=true;
				}
				  
				// isFirst is set only in the constructor, so each object ignores just one
				// delivery. The first callback clears the flag whether or not a network is up.
				// Later callbacks send 101 when connected and do nothing otherwise, even after the
				// receiver is unregistered and registered again.
				if(!isFirst&&isConnect){
					handler.sendEmptyMessage(101);
				}else{
					isFirst=false;
				}
				
				
			}
		};
		
		
	}

}
