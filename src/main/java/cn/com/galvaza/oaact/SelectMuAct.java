/*
 * Shows a multi-select list built from comma-separated extras and returns the ticked entries. The
 * DATA extra gives the labels, and the optional VALUE extra gives a parallel list of integer ids;
 * with no VALUE, the ids are the label positions. Taps toggle entries. The confirm button returns
 * RESULT_OK with SelectItem and SelectIdx, the ticked labels and ids each joined by commas in list
 * order.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.galvaza.adapter.SelectMuAdapter;
import cn.com.galvaza.entity.SelectMuItem;

import com.norlevel.actbase.MyActBase;
import com.norlevel.pulltorefresh.PullToRefreshBase;
import com.norlevel.pulltorefresh.PullToRefreshListView;
import com.norlevel.utils.ParamsCheckUtils;

import java.util.List;
import java.util.Stack;

public class SelectMuAct extends MyActBase implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mList = null;
    private SelectMuAdapter adapter = null;
    private String TITLE;
    private String DATA;
    private String VALUE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with TITLE and DATA, while VALUE defaults to
        // empty.
        TITLE = getIntent().getExtras().getString("TITLE");
        DATA = getIntent().getExtras().getString("DATA");
        VALUE = getIntent().getExtras().getString("VALUE", "");
        addTextNav(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("SelectItem", getSel());
                data.putExtra("SelectIdx", getSelIdx());
                SelectMuAct.this.setResult(RESULT_OK, data);
                SelectMuAct.this.finish();
            }
        }, TITLE, "确定");
        addViewFillInRoot(R.layout.act_select);
        mList = ((PullToRefreshListView) this.findViewById(R.id.refreshListView));
        // Pull-to-refresh is off, and the list is built once from the extras.
        mList.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SelectMuAdapter();
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
        onRefresh();
    }

    protected void onRefresh() {
        List<SelectMuItem> ls = new Stack<SelectMuItem>();
        // String.split drops trailing empty pieces, so "A,B," gives two labels, while "A,,B" keeps
        // an empty middle label.
        String[] texts = DATA.split(",");
        if (ParamsCheckUtils.isNull(VALUE)) {
            for (int i = 0; i < texts.length; i++) {
                SelectMuItem it = new SelectMuItem();
                it.setId(i);
                it.setText(texts[i]);
                ls.add(it);
            }
        } else {
            // Each VALUE piece must parse as an int, and VALUE needs at least as many pieces as
            // DATA. For example, DATA "A,B,C" with VALUE "5,7,9" gives ids 5, 7 and 9.
            String[] values = VALUE.split(",");
            for (int i = 0; i < texts.length; i++) {
                SelectMuItem it = new SelectMuItem();
                it.setId(Integer.parseInt(values[i]));
                it.setText(texts[i]);
                ls.add(it);
            }
        }
        adapter.replaceListRef(ls);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 is adapter item 0, as the list rows run one ahead of adapter indexes.
        SelectMuItem it = adapter.getItem(position - 1);
        it.setBsel(!it.getBsel());
        adapter.notifyDataListSetChanged();
    }

    /**
     * Example: with labels A,B,C and A and C ticked, this returns "A,C", and getSelIdx gives "0,2"
     * when no VALUE was passed.
     */
    private String getSel() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            SelectMuItem it = adapter.getItem(i);
            if (it.getBsel()) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(it.getText());
            }
        }
        return sb.toString();
    }

    private String getSelIdx() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            SelectMuItem it = adapter.getItem(i);
            if (it.getBsel()) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(it.getId());
            }
        }
        return sb.toString();
    }
}
