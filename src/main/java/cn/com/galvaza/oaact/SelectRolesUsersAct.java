/*
 * Lists the users of one role. The role arrives as JSON in the RolesItem extra, and each refresh
 * requests that role's users for the current pageNumber.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;

import cn.com.galvaza.protocol.RolesRun;
import cn.com.galvaza.protocol.RolesUserRun;

import com.alibaba.fastjson.JSON;

public class SelectRolesUsersAct extends cn.com.galvaza.oaact.SelectGroupUsersAct {

    private RolesRun.RolesItem it;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        it = JSON.parseObject(getIntent().getExtras().getString("RolesItem"), RolesRun.RolesItem.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRefresh() {
        quickHttpRequest(16, new RolesUserRun(it.getRoleId(), pageNumber));
    }
}
