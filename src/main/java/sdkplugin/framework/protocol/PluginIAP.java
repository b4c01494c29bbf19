/*
 * Turns a purchase request from the game, given as a string map, into a QSDK payment.
 * payForProduct reads the order, item, server, role and account fields and logs each one when
 * _isDebugMode is set. It then fills some null fields with defaults, copies the order, role,
 * server and item name into PayParams and calls QSDK pay. A successful payment is only logged and
 * a cancel does nothing. An error is logged and shown in a dialog.
 */
package sdkplugin.framework.protocol;

import android.app.AlertDialog;
import android.util.Log;

import com.dorrolin.shihun.game.GameApp;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.listener.PayResultListener;
import com.qo.qsdk.param.PayParams;

import java.util.HashMap;

import fendebex.framework.protocol.OnlySDKIAP;

public final class PluginIAP extends OnlySDKIAP{
    private static final String TAG = "xiaoma";

    public PluginIAP() {
        _channelName = "ldaz";
     }

    @Override
    public void releaseData() {
        super.releaseData();
    }

	@Override
    public void payForProduct(HashMap<String,String> hashInfo) {
    	String productOrderNo;
    	String productId;
    	String productName;
    	String productCount;
    	String productPrice;
    	String productSvrId;
    	String productSvrName;
    	String productPayType;
    	String productRoleName;
    	String productRoleId;
    	String productRate;
    	String productRoleLevel;
    	String productUserId;
    	String sessionId;
    	String productExtInfo;
    	String APPName;
        String productKind;
    	// A null map returns at once, with no payment and no callback.
    	if(hashInfo == null){
    		return;
    	}

    	// Keys missing from the map give null; some of these get defaults later, while the server
    	// ID and server name can reach PayParams as null.
    	productOrderNo = hashInfo.get("orderNo");
    	productId = hashInfo.get("itemId");
    	productName = hashInfo.get("itemName");
    	productCount = hashInfo.get("itemNum");
    	productPrice = hashInfo.get("price");
    	productSvrId = hashInfo.get("serviceID");
    	productSvrName = hashInfo.get("serviceName");
    	productPayType = hashInfo.get("payType");
    	productRoleName = hashInfo.get("roleName");
    	productRoleId = hashInfo.get("roleID");
    	productRate = hashInfo.get("rate");
    	productRoleLevel = hashInfo.get("roleLevel");
    	productUserId = hashInfo.get("userID");
    	sessionId = hashInfo.get("accessToken");
    	productExtInfo = hashInfo.get("payCallbackURL");
    	APPName = hashInfo.get("appName");
        try {
            productKind = hashInfo.get("itemKind");
        } catch(Exception e)
        {
        	productKind= "";
            e.printStackTrace();
        }
        // In debug mode each field is logged under its map key, with "null" for a missing one.
        if(_isDebugMode){
            Log.d(_channelName, "payForProduct");
            if(null == productOrderNo){
                Log.d(_channelName, "orderNo: null");
            }
            else {
                Log.d(_channelName, "orderNo: " + productOrderNo);
            }

            if(null == productId){
                Log.d(_channelName, "itemId: null");
            }
            else {
                Log.d(_channelName, "itemId: " + productId);
            }
            if(null == productName){
                Log.d(_channelName, "itemName: null");
            }
            else {
                Log.d(_channelName, "itemName: " + productName);
            }
            if(null == productCount){
                Log.d(_channelName, "itemNum: null");
            }
            else{
                Log.d(_channelName, "itemNum: " + productCount);
            }
            if(null == productPrice) {
                Log.d(_channelName, "price: null");
            }
            else{
                Log.d(_channelName, "price: " + productPrice);
            }
            if(null == productSvrId){
                Log.d(_channelName, "serviceID: null");
            }
            else {
                Log.d(_channelName, "serviceID: " + productSvrId);
            }
            if(null == productPayType){
                Log.d(_channelName, "payType: null");
            }
            else {
                Log.d(_channelName, "payType: " + productPayType);
            }
            if(null == productRoleName){
                Log.d(_channelName, "roleName: null");
            }
            else {
                Log.d(_channelName, "roleName: " + productRoleName);
            }
            if(null == productRoleId){
                Log.d(_channelName, "roleID: null");
            }
            else {
                Log.d(_channelName, "roleID: " + productRoleId);
            }
            if(null == productRate){
                Log.d(_channelName, "rate: null");
            }
            else {
                Log.d(_channelName, "rate: " + productRate);
            }
            if(null == productRoleLevel){
                Log.d(_channelName, "str_roleLevel: null");
            }
            else {
                Log.d(_channelName, "str_roleLevel: " + productRoleLevel);
            }
            if(null == productUserId){
                Log.d(_channelName, "userID: null");
            }
            else {
                Log.d(_channelName, "userID: " + productUserId);
            }
            if(null == sessionId){
                Log.d(_channelName, "accessToken: null");
            }
            else{
                // the token itself is not written to the log
                Log.d(_channelName, "accessToken: ***");
            }
            if(null == productExtInfo){
                Log.d(_channelName, "payCallbackURL: null");
            }
            else {
                Log.d(_channelName, "payCallbackURL: " + productExtInfo);
            }
            if(null == APPName) {
                Log.d(_channelName, "appName: null");
            }
            else
            {
                Log.d(_channelName, "appName: " + APPName);
            }
            if(null == productKind) {
                Log.d(_channelName, "itemKind: null");
            }
            else {
                Log.d(_channelName, "itemKind: " + productKind);
            }
        }

    	// The order number, item name, role name, role ID and callback URL become an empty string
    	// when null.
    	if(null == productOrderNo){
    		productOrderNo = "";
    	}

    	if(null == productName){
    		productName = "";
    	}

        // When non-empty, the count, price and server ID are parsed as Integer, Float and Integer;
        // a non-numeric value throws NumberFormatException out of payForProduct before QSDK is
        // called.
        if(null == productCount || productCount.equals("")){
        }
        else{
            Integer.valueOf(productCount);
        }
        if(null == productPrice || productPrice.equals("")){
        }
        else{
            Float.valueOf(productPrice);	
        }
        if(null == productSvrId || productSvrId.equals("")){
        }
        else{
            Integer.valueOf(productSvrId);	
        }	
        	
		if(null == productRoleName){
			productRoleName = "";
		}

    	if(null == productRoleId){
    		productRoleId = "";
    	}

    	// A null or empty role level is sent as "0". Any other value must parse as an integer, and
    	// the original string is then sent unchanged.
    	if(null == productRoleLevel || productRoleLevel.equals("")){
    		productRoleLevel = "0";
    	}
    	else{
            Integer.valueOf(productRoleLevel);	
    	}
        	
        if(null == productExtInfo){
        	productExtInfo = "";
        }

        // Only the order, role, server and product fields are set, so count, price, pay type, user
        // ID, token, rate, app name, kind and callback URL do not reach QSDK.
        PayParams params = new PayParams();
        
        params.setOrderNo(productOrderNo);
        params.setRoleId(productRoleId);
        params.setRoleName(productRoleName);
        params.setRoleLevel(productRoleLevel);
        params.setServerId(productSvrId);
        params.setServerName(productSvrName);
        
        
        // QSDK receives the item name as its product ID, not the itemId value.
        params.setProductId(productName);
        
        // Final copy so that the error callback can put it in the dialog title.
        final String k_ProductId = productName;
        
        QSDK.getInstance().pay(_activity, params, new PayResultListener() {
			
			@Override
			public void onSuccess() {
				Log.i(TAG, "支付成功");
			}
			
			@Override
			public void onError(int code, String msg) {
				Log.i(TAG, "支付失败：" + code + ",msg:" + msg);
				// Uses the GameApp instance as context. For code 5 and item name Gems, the title
				// reads "5 id Gems" and the message is QSDK's text. The dialog is not cancelable,
				// so the back key does not dismiss it.
				AlertDialog.Builder builder = new AlertDialog.Builder(GameApp.getApp(),
                            android.R.style.Theme_Material_Light_Dialog_Alert);
		        builder.setTitle(String.valueOf(code)+" id "+k_ProductId);
		        builder.setMessage(msg);
		        builder.setCancelable(false);
		        AlertDialog dlg = builder.create();
		        dlg.show();
		        return ;
			}
			    
			@Override
			public void onCancel() {
 			}
		});
    }

	@Override
    public String getPluginVersion() {
		return "1.0.3";
    }

    @Override
    public boolean isSupportFunction() {
        return true;
    }
}
