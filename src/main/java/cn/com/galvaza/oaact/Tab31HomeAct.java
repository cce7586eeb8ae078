/*
 * Shows the address book tab: a list of frequent contacts read from OfftenAddressDB, plus entries
 * that open department, group, phone, contact and search screens. The list is loaded from the
 * local store in onCreate and again on every resume. No network request is made, so onRefresh does
 * nothing. The away entry folds or unfolds the list and swaps its arrow icon. Tapping a contact
 * passes it to the detail screen as a JSON string.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.galvaza.adapter.AddressFridesBaseAdapter;
import cn.com.galvaza.db.OfftenAddressDB;
import cn.com.galvaza.protocol.UnitandaddressRun;

import com.alibaba.fastjson.JSON;
import com.norlevel.tab.HttpMyActTabChildBase;

import java.util.List;

public class Tab31HomeAct extends HttpMyActTabChildBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTextNav("通讯录");
        hideBackNav();
        addViewFillInRoot(R.layout.act_offten_address);
        refresh = (ListView) findViewById(R.id.refresh);
        // The arrow image is bound to the awayNext view and is changed only by showAway.
        awayLeft = (ImageView) findViewById(R.id.awayNext);
        findViewById(R.id.department).setOnClickListener(this);
        findViewById(R.id.group).setOnClickListener(this);
        findViewById(R.id.away).setOnClickListener(this);
        findViewById(R.id.mobile).setOnClickListener(this);
        findViewById(R.id.contacts).setOnClickListener(this);
        adapter = new AddressFridesBaseAdapter();
        refresh.setAdapter(adapter);
        refresh.setOnItemClickListener(this);
        // Fills the list once here; onResume reloads it after that.
        showData();
        findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchAddressAct();
            }
        });
        refresh.setFocusable(false);
    }


    private ListView refresh;

    private void showData() {
        // Reads the contacts from the local store only; no request is made.
        List<UnitandaddressRun.UnitandaddressItem> ls = OfftenAddressDB.getInstance().getData();
        adapter.replaceListRef(ls);
    }

    private AddressFridesBaseAdapter adapter = null;

    @Override
    public void onClick(View v) {
        // Each case below is one of the five views given this listener in onCreate; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.department:
                startDepartmentAct();
                break;
            case R.id.group:
                startGroupAct();
                break;
            case R.id.away:
                showAway();
                break;
            case R.id.mobile:
                startMobileAct();
                break;
            case R.id.contacts:
                startAddressContactsAct();
                break;
            default:
                break;
        }
    }

    private ImageView awayLeft;

    private void showAway() {
        // Toggles on the list's current visibility. A hidden list is shown with the down icon, and
        // a shown list is hidden with the arrow icon.
        if (refresh.getVisibility() == View.GONE) {
            refresh.setVisibility(View.VISIBLE);
            awayLeft.setImageResource(R.drawable.share_btn_down);
        } else {
            refresh.setVisibility(View.GONE);
            awayLeft.setImageResource(R.drawable.arrow);
        }
    }

    /**
     * The tab sends no request; its data comes only from showData.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return, so the list matches what the store holds at that moment.
        showData();
    }

    private void startAddressContactsAct() {
        Intent it = new Intent(this, AddressContactsAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    private void startMobileAct() {
        Intent it = new Intent(this, AddressLocalAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    private void startSearchAddressAct() {
        Intent it = new Intent(this, SearchAddressAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    private void startGroupAct() {
        Intent it = new Intent(this, AddressGroupAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    private void startDepartmentAct() {
        Intent it = new Intent(this, AddressDepartmentAct.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index. The item is sent as a JSON string
        // under the UnitandaddressItem key and, unlike the other screens opened here, without
        // FLAG_ACTIVITY_CLEAR_TOP.
        UnitandaddressRun.UnitandaddressItem it = adapter.getItem(position);
        Intent intent = new Intent(this, AddressDetailAct.class);
        intent.putExtra("UnitandaddressItem", JSON.toJSONString(it));
        startActivity(intent);
    }
}
