/*
 * Lets the user tick contacts and turns the ticked set into a new chat group. Contacts and the
 * current selection both live in the DataInstance singleton. onRefresh binds the shared contact
 * list and, when it is empty, pages it in from the server, while each tap toggles a contact's flag
 * and adds or removes it from the selected list. The done button then runs two requests in order:
 * create the group, then add the selected members to it. On success it connects the IM client,
 * opens the group conversation and closes this screen.
 */
package cn.com.galvaza.oaact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvaza.adapter.SelectPersonAdapter;
import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.base.AddressBaseActAbs;
import cn.com.galvaza.oaact.base.IMTokenUtils;
import cn.com.galvaza.protocol.AddressSearchRun;
import cn.com.galvaza.protocol.ChatGroupAddRun;
import cn.com.galvaza.protocol.ChatGroupCreateRun;
import cn.com.galvaza.protocol.GroupRun;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class SelectGroupPersonAct extends AddressBaseActAbs {
    /**
     * Request ids passed to quickHttpRequest and matched again in onHttpResult to tell the replies
     * apart.
     */
    protected static int Create_Group = 15;
    protected static int ADD_GROUP = 16;
    private static final int ID_CONTACTS = 17;
    private IMTokenUtils tokenUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tokenUtils = new IMTokenUtils();
        // Clears any selection left from an earlier screen, because the selected list is kept in a
        // shared singleton, and the ticks left on the shared contacts with it.
        DataInstance.getInstance().getUnitandaddressItemList().clear();
        for (UnitandaddressRun.UnitandaddressItem u : DataInstance.getInstance().getContainsUser()) {
            u.setIsbSel(false);
        }
        addTextNav(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create();
            }
        }, "选择联系人", "完成");
        // Both pull directions do the same thing: rebind the shared contact list, fetching it only
        // while it is still empty.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                onRefresh();
                hideLoading(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                onRefresh();
                hideLoading(true);
            }

        });
        onRefresh();
    }

    private void create() {
        // The group name is fixed text, and the member list is built from the shared selection at
        // the moment of the tap.
        quickHttpRequest(Create_Group, new ChatGroupCreateRun("群组", DataInstance.getInstance().toUnitandaddressItemMenberList()));
    }

    @Override
    protected void onBroadcastReceiverListener(Context context, Intent intent) {
        super.onBroadcastReceiverListener(context, intent);
        // Another screen ends this one by sending this broadcast action.
        if (intent.getAction().equals("com.galvaza.sls.usersel.action")) {
            finish();
        }
    }

    @Override
    protected void onRefresh() {
        adapterFriends.replaceListRef(DataInstance.getInstance().getContainsUser());
        // Not filled yet (全部联系人 not visited since login): fetched as that screen does
        if (DataInstance.getInstance().getContainsUser().isEmpty()) {
            // The page number is passed as the request object, so onHttpResult can compute the
            // next page from it.
            quickHttpRequest(ID_CONTACTS, new AddressSearchRun("", 1), 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions here run one ahead of adapter indexes, so position 1 reads adapter item 0.
        UnitandaddressRun.UnitandaddressItem it = (UnitandaddressRun.UnitandaddressItem) adapterFriends.getItem(position - 1);
        it.setIsbSel(!it.getIsbSel());
        adapterFriends.notifyDataSetChanged();
        // The shared selected list follows the tick flag, so it stays in step with what create()
        // later sends.
        if (it.getIsbSel()) {
            DataInstance.getInstance().addUnitandaddressItem(it);
        } else {
            DataInstance.getInstance().removeUnitandaddressItem(it);
        }
    }

    protected GroupRun.GroupItem it;
    /**
     * Id and name of the group just created, kept from the create reply for the add-members
     * request and for opening the conversation.
     */
    private String sId;
    private String name;

    @Override
    protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {
        if (Create_Group == id) {
            if (obj.isOK()) {
                ChatGroupCreateRun.ChatGroupCreateResultBean o = (ChatGroupCreateRun.ChatGroupCreateResultBean) obj;
                sId = o.getData().getId();
                name = o.getData().getName();
                // The same selected-member list is sent again, now with the new group's id and
                // name.
                quickHttpRequest(ADD_GROUP, new ChatGroupAddRun(sId, name, DataInstance.getInstance().toUnitandaddressItemMenberList()));
            } else {
                showToast(obj.getMsg());
            }
        } else if (ID_CONTACTS == id && obj.isOK()) {
            List<UnitandaddressRun.UnitandaddressItem> ls = ((AddressSearchRun.AddressSearchResultBean) obj).getListData();
            DataInstance.getInstance().getContainsUser().addAll(ls);
            // Example: the reply to page 1 carries requestObj 1, so next is 2. Each full page asks
            // for the following one, and the first short page ends the chain and rebinds the
            // filled list.
            int next = (Integer) requestObj + 1;
            // a full page: more may follow
            if (ls.size() >= AddressContactsAct.PAGE_ROWS) {
                quickHttpRequest(ID_CONTACTS, new AddressSearchRun("", next), next);
            } else {
                adapterFriends.replaceListRef(DataInstance.getInstance().getContainsUser());
            }
        } else if (ADD_GROUP == id) {
            if (obj.isOK()) {
                // Opening the conversation is handed to the token helper, and finish() is called
                // right after start() returns.
                start(sId, name);
                finish();
            } else {
                showToast(obj.getMsg());
            }
        }
    }

    private void start(final String sId, final String name) {
        tokenUtils.tryConnect(new IMTokenUtils.IHttpRongIMConnectListener() {
            @Override
            public void onSuccess() {
                // The group conversation is opened with the id and name saved from the create
                // reply.
                RongIM.getInstance().startConversation(SelectGroupPersonAct.this, Conversation.ConversationType.GROUP, sId, name);
            }

            @Override
            public void onTokenIncorrect() {
                showToast("聊天功能启动失败");
            }

            @Override
            public void onError() {
                showToast("聊天功能启动失败");
            }
        });
    }

    /**
     * Clicks routed here open the search screen. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * instance of it to the front and closes any activities above it.
     */
    @Override
    public void onClick(View v) {
        startSearchAddressAct();
    }

    private void startSearchAddressAct() {
        Intent show = new Intent(this, SelectSearchAct.class);
        show.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(show);
    }

    @Override
    protected FriendsBaseAdapter onGetFriendsAdapter() {
        return new SelectPersonAdapter();
    }
}
