/*
 * Passes payment results from the SDK to the native side, but only when the platform ID is "msdk".
 * A payment success sends the serial and pay state; an order success sends the order parameters.
 */
package com.brivaria.unicorn;

import com.dorrolin.shihun.game.JniProxy;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.listener.PayResultListener;

class MyPayResultListener extends PayResultListener
{
    @Override
    public void onPayResult(PayResultCode ret, String msg, HashMap<String, String> info)
    {
        if(ret == PayResultCode.kPaySuccess)
        {
            String platformID = JniProxy.getPlatformID(); 
            if(platformID.equals("msdk") == true)
            {
               String pay_state =  info.get("pay_state");
               String sn   = info.get("sn");
               // Integer.valueOf throws NumberFormatException if "pay_state" is missing or not
               // numeric.
               JniProxy.PaySuc(sn,Integer.valueOf(pay_state)); 
            }
        }
        else if(ret == PayResultCode.kPayOrderSuccess)
        {
            String platformID = JniProxy.getPlatformID(); 
            if(platformID.equals("msdk") == true)
            {
              String  sn = info.get("sn");
              String  param = info.get("param");
              // Argument order is parameter then serial, the reverse of the reads above.
              JniProxy.PayParam(param,sn);
            }
        }
    }
}
