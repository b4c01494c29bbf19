/*
 * Defines the share plugin contract: a subclass performs share for a given ShareType using a map
 * keyed by the _sharekey_ constants, and reports back through the stored ShareResultListener. The
 * base class reports no support for any ShareType, and it names itself "SharePlugin".
 */
package fendebex.framework.protocol;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;
import fendebex.framework.listener.ShareResultListener;

public abstract class FendeBexShare extends FendeBexProtocol {
	/**
	 * 以下是游戏和SDK分享必须传递的字段, title, content, picUrl为文档中必须传要到SDK的字段
	 */
	public final static String _sharekey_title= "title";
	public final static String _sharekey_content= "content";
	public final static String _sharekey_picUrl = "picUrl";
    public final static String _sharekey_link = "link";
	//defined by myself
	public final static String _sharekey_subTitle = "subTitle";
	
    /**
     * Stays null until setResultListener is called; this class never invokes it.
     */
    protected ShareResultListener _listenerShareResult = null;

	//分享发起
	public abstract void share(ShareType type, HashMap<String, String> userInfo);
	
    public final void setResultListener(ShareResultListener listener) {
        _listenerShareResult = listener;
    }
    
	public final ShareResultListener getShareResultListener() {
		return _listenerShareResult;
	}
	
	@Override
	public String getPluginName() {
		return "SharePlugin";
	}

	/**
	 * The base answer is false for every ShareType, so a subclass must override it to report
	 * support.
	 */
	public boolean isSupportFunction(ShareType type) {return false;}
	
	//释放数据
	public void releaseData() {
	}
};
