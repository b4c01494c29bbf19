/*
 * Drives the history panel inside the activity's current layout: it finds the panel, keeps it
 * hidden until show(), and fills its RecyclerView through a HisAdapter that shares this class's
 * own list. addData appends rows and redraws. Tapping a section row's button sends that row's
 * account to the listener callback matching its login type, and the close control calls
 * onHisClose. refresh sets the title from Language and redraws the rows.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

import java.util.ArrayList;
import java.util.List;

public class HisView implements IBaseView {

    private Activity mActivity;
    private View mMain;
    private QSDKListener mQSDKListener;
    /**
     * The adapter holds this same list instance, which is how addData changes reach the screen, so
     * the field must not be reassigned.
     */
    private List<HisModel> list = new ArrayList<>();
    private HisAdapter mAdapter;
    private QRecyclerView mRecyclerView;
    private TextView mHisTitle;

    public HisView(Activity activity, QSDKListener iAccountListener) {
        mActivity = activity;
        mQSDKListener = iAccountListener;
        init(activity);
    }

    /**
     * Appends without removing duplicates, so calling it twice with the same data shows the rows
     * twice; a null argument makes addAll throw.
     */
    public void addData(List<HisModel> data) {
        list.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private void init(Activity activity) {
        // Views are looked up in the activity's content, so a layout containing them must already
        // be set before construction.
        mMain = activity.findViewById(DynamicUtils.id(mActivity, "mainHis"));
        mMain.setVisibility(View.GONE);

        mAdapter = new HisAdapter(activity, list);
        mAdapter.setHisAdapterListener(new HisAdapter.HisAdapterListener() {
            @Override
            public void onItemClick(int position) {
                HisModel hm = list.get(position);
                // Item rows carry no button, so only section rows dispatch; for example a section
                // row of type Apple calls onHisApple with its account.
                if (hm.getItemType() == HisModel.ITEM_TYPE.ITEM_TYPE_SECTION) {
                    if (mQSDKListener != null) {
                        // A type outside these five cases dispatches nothing.
                        switch (hm.getType()) {
                            case Google:
                                mQSDKListener.onHisGoogle(hm.getAccount());
                                break;
                            case Apple:
                                mQSDKListener.onHisApple(hm.getAccount());
                                break;
                            case Guest:
                                mQSDKListener.onHisGuest(hm.getAccount());
                                break;
                            case Account:
                                mQSDKListener.onHisAccount(hm.getAccount());
                                break;
                            case Facebook:
                                mQSDKListener.onHisFacebook(hm.getAccount());
                                break;
                        }
                    }
                }
            }
        });

        mRecyclerView = activity.findViewById(DynamicUtils.id(mActivity, "hisRecyclerView"));
        mHisTitle = activity.findViewById(DynamicUtils.id(mActivity, "hisTitle"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        View close = activity.findViewById(DynamicUtils.id(mActivity, "closeHis"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onHisClose();
                }
            }
        });

        // The adapter is attached after the layout manager, so the first layout pass already has
        // rows to measure.
        mRecyclerView.setAdapter(mAdapter);
        refresh();
    }

    @Override
    public void show(Activity activity) {
        mMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(Activity activity) {
        mMain.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        mHisTitle.setText(Language.His_Tip.toString());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
