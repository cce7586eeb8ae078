/*
 * Reuses the inherited LBSAddressAct screen for picking a place and adds a confirm button to the
 * top navigation bar.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.View;

/**
 * 用来选择 地址的界面
 */
public class LBSAddressSelectAct extends LBSAddressAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTextNav(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on confirm hands off to the inherited startResult.
                startResult();
            }
        }, "选择地点", "确定");
    }
}
