/*
 * Defines the in-app purchase plugin contract: a subclass performs payForProduct using a map keyed
 * by the _paykey_ constants and reports results through the stored PayResultListener. Some payment
 * keys share their string values with FendeBexUser keys, so one map can carry both payment and
 * user data. The base class reports no supported functions, does nothing on release, and names
 * itself "IAPPlugin".
 */
package fendebex.framework.protocol;

import java.util.HashMap;

import fendebex.framework.listener.PayResultListener;

/**
 * 计费接口类
 */
public abstract class OnlySDKIAP extends FendeBexProtocol{
    /**
     * 以下是游戏和SDK支付必须传递的字段
     */
    public static final String _paykey_orderNo= "orderNo";
    public static final String _paykey_extraGoods= "extraGoods";
    public static final String _paykey_itemId= "itemId";
    public static final String _paykey_itemName = "itemName";
    public static final String _paykey_itemNum = "itemNum";
    public static final String _paykey_itemKind = "itemKind";
    public static final String _paykey_price = "price";

    public static final String _paykey_itemdesc = "itemDesc";
    public static final String _paykey_productid = "productid";

    public static final String _paykey_payTime = "payTime";
    public static final String _paykey_currencyName = "currencyName";
    public static final String _paykey_rate = "rate";

    /**
     * roleID, roleName, roleLevel and vipLevel use the same strings as the matching FendeBexUser
     * keys, so one map can carry both payment and user data.
     */
    public static final String _paykey_roleID = "roleID";
    public static final String _paykey_roleName = "roleName";
    public static final String _paykey_serverName = "serverName";
    public static final String _paykey_vipLevel = "vipLevel";
    public static final String _paykey_roleLevel = "roleLevel";
    public static final String _paykey_openID = "openID";
    /**
     * The value "accessToken" differs in case from FendeBexUser's "accesstoken", so in a shared
     * map the two are separate entries.
     */
    public static final String _paykey_accessToken = "accessToken";
    public static final String _paykey_payCallbackURL = "payCallbackURL";
    public static final String _paykey_payType= "payType";
    public static final String _paykey_appName = "appName";
    public static final String _paykey_totalGoods = "totalGoods";
    public static final String _paykey_remainGoods = "remainGoods";


    //支付需要额外的字段
    public static final String _paykey_authToken = "authToken";
    /**
     * money, roleCreateTime and factionName also equal FendeBexUser key strings, so they must stay
     * in step with that class.
     */
    public static final String _paykey_money = "money";
    /**
     * The value "userID" is a separate key from FendeBexUser's lowercase "userid".
     */
    public static final String _paykey_userID = "userID";
    public static final String _paykey_roleCreateTime = "roleCreateTime";
    public static final String _paykey_factionName = "factionName";
    public static final String _paykey_wechatId = "wechatId";

    //游戏现有字段中不存在的字段
    public static final String _paykey_serviceID= "serviceID";
    /**
     * serviceName is the same string as the FendeBexUser serviceName key.
     */
    public static final String _paykey_serviceName= "serviceName";

    /**
     * Stays null until setResultListener is called; this class only stores and returns it.
     */
    protected PayResultListener _listenerPayResult = null;

    //发起支付
    public abstract void payForProduct(HashMap<String, String> userInfo);

    public final void setResultListener(PayResultListener listener) {
        _listenerPayResult = listener;
    }

    public final PayResultListener getPayResultListener() {
        return _listenerPayResult;
    }

    @Override
    public String getPluginName() {
        // The same value is reported for every IAP subclass unless it overrides this method.
        return "IAPPlugin";
    }

    // 判断当前内购接口类是否支持对应的数据
    public boolean isSupportFunction() {return false;}

    //释放数据
    public void releaseData() {}
};
