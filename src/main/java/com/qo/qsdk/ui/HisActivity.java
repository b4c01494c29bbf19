/*
 * Activity for previously used accounts. onCreate only calls super, and getAccountType turns a
 * numeric account-type code into a HisModel.ACCOUNT_TYPE.
 */
package com.qo.qsdk.ui;

import android.os.Bundle;

import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.ui.base.HisView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HisActivity extends BaseActivity {
    private HisView mHisView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init(List<HisModel> data) {
    }

    /**
     * The map is rebuilt on each call. Unknown codes fall back to Guest, the same as 9:
     * getAccountType(3) gives Apple, while getAccountType(0) gives Guest because 0 is not a key.
     */
    private HisModel.ACCOUNT_TYPE getAccountType(int accountType) {
        Map<Integer, HisModel.ACCOUNT_TYPE> map = new HashMap<Integer, HisModel.ACCOUNT_TYPE>() {
            {
                put(9, HisModel.ACCOUNT_TYPE.Guest);
                put(1, HisModel.ACCOUNT_TYPE.Account);
                put(2, HisModel.ACCOUNT_TYPE.Facebook);
                put(3, HisModel.ACCOUNT_TYPE.Apple);
                put(4, HisModel.ACCOUNT_TYPE.Google);
            }
        };
        return map.containsKey(accountType) ? map.get(accountType) : HisModel.ACCOUNT_TYPE.Guest;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
