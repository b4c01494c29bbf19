/*
 * Manages one process-wide floating logo menu held in static fields. When no menu exists, show
 * stores the listener and calls initFloatView. That method reads which entries the init config
 * enables and builds the item list with close last. It also wraps the window callback so any
 * finger lift collapses the menu, then replaces any old menu with a new one. A click on the last
 * position fires onFloatClose and destroys the float. Any other click is matched by title to
 * customer or pay and collapses the menu. hide destroys the view but keeps the reference;
 * destroyFloat also clears it.
 */
package com.qo.qsdk.ui.base.floater;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.Window;

import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

import java.util.ArrayList;

public class FloatButtonUtil {

    /**
     * These flags are set from the init config on each initFloatView call and decide whether the
     * pay and customer entries are added.
     */
    static  boolean mHasPay;
    static  boolean mHasCustomer;


    public static void initFloatView(Activity activity ) {
        mActivity = activity;
        mHasPay=QSDKHelper.getInstance().getConfigureModel().getInitModel().hasRec();
        mHasCustomer=QSDKHelper.getInstance().getConfigureModel().getInitModel().hasCs();
        final ArrayList<FloatItem> itemList = new ArrayList<>();
        if(mHasPay)
            itemList.add( addItem(activity, Language.Float_Pay.toString(), DynamicUtils.mipmap(activity,"qsdk_float_pay") ,"", QSDKHelper.dip2px(activity, 24),  QSDKHelper.dip2px(activity, 24)));
        if(mHasCustomer)
            itemList.add( addItem(activity, Language.Float_Customer.toString(), DynamicUtils.mipmap(activity,"qsdk_float_msg"), "", QSDKHelper.dip2px(activity, 24),  QSDKHelper.dip2px(activity, 24)));
        itemList.add( addItem(activity, Language.Float_Close.toString(), DynamicUtils.mipmap(activity,"qsdk_float_close"), "",  QSDKHelper.dip2px(activity, 24),  QSDKHelper.dip2px(activity, 24)));
        final Window window = activity.getWindow();
        // Every event is passed on to the previous callback. Each ACTION_UP also collapses the
        // menu, so a tap anywhere in the window closes it.
        window.setCallback(new SimpleWinCallback(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mFloatMenu != null)
                        mFloatMenu.hide();
                }
                return super.dispatchTouchEvent(event);
            }
        });
        // Drops any existing menu first, because init only builds a menu when mFloatMenu is null,
        // and this way it builds a fresh one with the new items.
        destroyFloat();
        init(activity, itemList);
    }

    static Activity mActivity;
    
    /**
     * Every item gets the same parsed colour, the text "0", the given end path and pixel size, and
     * a bitmap decoded from the resource id.
     */
    private static FloatItem addItem(Activity activity, String title,  int resImgId, String endPath, int w, int h) {
            return new FloatItem(
                title, Color.parseColor("#F3E3BD"), 0,
                BitmapFactory.decodeResource(activity.getResources(), resImgId),
                String.valueOf(0), endPath,w, h);
        
    }




    public static boolean isVisible() {
        return mFloatMenu !=null && mFloatMenu.isShow();
    }

    static  FloatLogoMenu mFloatMenu ;
    static  QSDKListener mQSDKListener;
    /**
     * Does nothing when a menu already exists, so a rebuild depends on destroyFloat having cleared
     * the reference first.
     */
    private static void init(final Activity activity, final ArrayList<FloatItem> itemList ) {
        if (mFloatMenu == null) {
            mFloatMenu = new FloatLogoMenu.Builder()

                .withActivity(activity)
                .logo(BitmapFactory.decodeResource(activity.getResources(), DynamicUtils.mipmap(activity, "qsdk_float_m_l")))
                .drawCircleMenuBg(false)
                .backMenuColor(0x69000000)
                .setBgDrawable(activity.getResources().getDrawable(DynamicUtils.drawable(activity, "qsdk_float_bg_l")))
                .setFloatItems(itemList)
                .defaultLocation(FloatLogoMenu.LEFT)
                .drawRedPointNum(false)
                .showWithListener(new FloatMenuView.OnMenuClickListener() {
                    @Override
                    public void onItemClick(int position, String title) {
                        // the last item is always the close entry
                        if(position == itemList.size()-1){
                            if (mQSDKListener!= null) mQSDKListener.onFloatClose();
                            hide();
                        }else{

                            // Non-close entries are told apart only by their localised title, so a
                            // click whose title matches neither entry is ignored.
                            if(title.equals(Language.Float_Customer.toString())) {
                                if (mQSDKListener!= null) mQSDKListener.onFloatCustomer();
                                closeMenu();
                            }else if(title.equals(Language.Float_Pay.toString())){
                                if (mQSDKListener!= null) mQSDKListener.onFloatPay();
                                closeMenu();
                            }
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
        }
    }



    /**
     * Destroys the floating view but keeps the reference, so isInit stays true and a later show
     * reuses the same menu object.
     */
    public static void hide() {
        if (mFloatMenu != null) mFloatMenu.destroyFloat();
    }
    public static void closeMenu(){
        if(mFloatMenu !=null)
            mFloatMenu.hide();
    }

    /**
     * The listener is replaced on every call, even when the menu already exists, so the most
     * recent caller receives the clicks.
     */
    public static void show(Activity activity, QSDKListener mListener) {
        mQSDKListener=mListener;
        if (mFloatMenu == null) {
            initFloatView(activity);
        }
        if (!mFloatMenu.isShow()) mFloatMenu.show();
    }

    /**
     * Also clears the reference, so the next show builds a new menu through initFloatView.
     */
    public static void destroyFloat(){
        if (mFloatMenu != null) mFloatMenu.destroyFloat();
        mFloatMenu = null;
    }

    public static boolean isInit() {
        return mFloatMenu != null;
    }





}
