/*
 * Turns an Activity's content into a tip screen: the constructor swaps in the qsdk_tip layout and
 * wires its close button, and show fills in a localized title and the message. Closing is reported
 * to the listener only when it is not null.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.view.View;

import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

public class TipView {
	
	private Px9TextView mMsg;
	private Px9TextView mTitle;
	private Activity mActivity;
	private QSDKListener mQSDKListener;

	public TipView(Activity activity, QSDKListener sdkListener){
		mActivity = activity;
		mQSDKListener = sdkListener;
		// This must run before init, because the findViewById lookups there search this layout.
		activity.setContentView(DynamicUtils.layout(activity
				, "qsdk_tip"));
		init(activity);
	}
	
	private void init(Activity activity){
		mMsg = (Px9TextView)activity
				.findViewById(DynamicUtils.id(mActivity, "msg"));
		mTitle = (Px9TextView)activity
				.findViewById(DynamicUtils.id(mActivity, "title"));
		
		activity.findViewById(DynamicUtils.id(mActivity
				, "pwdClose"))
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mQSDKListener != null){
					mQSDKListener.onTipClose();
				}
			}
		});
	}
	
	/**
	 * The activity argument is not used; the views found in the constructor are updated.
	 */
	public void show(Activity activity, String msg){
		refresh();
		mMsg.setText(msg);
	}
	
	
	private void refresh(){
		// The title is read from Language again on each show.
		mTitle.setText(Language.Tip_Title.toString());
	}
	
}
