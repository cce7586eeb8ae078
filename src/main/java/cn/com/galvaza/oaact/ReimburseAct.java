/*
 * Builds a fixed reimbursement menu of three grids, each backed by its own adapter. The grids are
 * filled once with hard-coded icon entries, and tapping any entry only shows its title as a toast.
 * onCreate sets the nav title and inflates the layout before inittab1 looks up the grids. inittab1
 * then creates and binds the adapters before initItem fills them. onRefresh and onHttpResult do
 * nothing, so no data here comes from the network, and the "0" amounts in the first grid are
 * constants.
 */
package cn.com.galvaza.oaact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevel.actbase.HttpMyActBase;
import com.norlevel.adapterbase.MyAdapterBaseAbs;
import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.view.NoScrollGridView;

public class ReimburseAct extends HttpMyActBase implements AdapterView.OnItemClickListener {
    /**
     * One grid entry: an id, a drawable resource for the icon, a title and a description line.
     */
    public static class ItemIcon {
        public int id;
        public int icon;
        public String title;
        public String des;

        /**
         * Uses an empty description, which ReimburseAdapter2 never shows and ReimburseAdapter1
         * would show as a blank line.
         */
        public ItemIcon(int id, int icon, String title) {
            this(id, icon, title, "");
        }

        public ItemIcon(int id, int icon, String title, String des) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.des = des;
        }
    }

    /**
     * Grid adapter for entries with icon, title and description. It inflates a row only when no
     * recycled view is offered, and caches the looked-up child views in a Holder set as the view's
     * tag.
     */
    public static class ReimburseAdapter1 extends MyAdapterBaseAbs<ItemIcon> {
        public static class Holder {
            public ImageView icon;
            public TextView title;
            public TextView des;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reimburse13_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.des = (TextView) convertView.findViewById(R.id.des);
                convertView.setTag(holder);
            } else {
                // A recycled view already carries its Holder, so the findViewById lookups are
                // skipped.
                holder = (ReimburseAdapter1.Holder) convertView.getTag();
            }
            // Binding runs on every call, new or recycled, so a reused view never keeps the
            // previous entry's icon or text.
            ItemIcon it = getItem(position);
            holder.icon.setImageResource(it.icon);
            holder.title.setText(it.title);
            holder.des.setText(it.des);
            return convertView;
        }
    }

    /**
     * Same holder pattern as ReimburseAdapter1, but with its own layout and no description view,
     * so an entry's des is ignored.
     */
    public static class ReimburseAdapter2 extends MyAdapterBaseAbs<ItemIcon> {
        public static class Holder {
            public ImageView icon;
            public TextView title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reimburse2_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ReimburseAdapter2.Holder) convertView.getTag();
            }
            ItemIcon it = getItem(position);
            holder.icon.setImageResource(it.icon);
            holder.title.setText(it.title);
            return convertView;
        }
    }

    private NoScrollGridView gridview1, gridview2, gridview3;
    /**
     * adapter1 and adapter3 share a class, but onItemClick tells the grids apart by adapter
     * reference, so each grid needs its own instance.
     */
    private ReimburseAdapter1 adapter1, adapter3;
    private ReimburseAdapter2 adapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTextNav("报销费用");
        addViewFillInRoot(R.layout.act_reimburse);
        inittab1();
        onRefresh();
    }

    private void inittab1() {
        // The three grids are looked up inside the reimbrse1 container, which exists only after
        // addViewFillInRoot has inflated the layout.
        View reimbrse1 = this.findViewById(R.id.reimbrse1);
        gridview1 = (NoScrollGridView) reimbrse1.findViewById(R.id.gridview1);
        gridview2 = (NoScrollGridView) reimbrse1.findViewById(R.id.gridview2);
        gridview3 = (NoScrollGridView) reimbrse1.findViewById(R.id.gridview3);

        adapter1 = new ReimburseAdapter1();
        adapter2 = new ReimburseAdapter2();
        adapter3 = new ReimburseAdapter1();
        gridview1.setAdapter(adapter1);
        gridview2.setAdapter(adapter2);
        gridview3.setAdapter(adapter3);

        // One listener serves all three grids, and onItemClick works out which grid was tapped.
        gridview1.setOnItemClickListener(this);
        gridview2.setOnItemClickListener(this);
        gridview3.setOnItemClickListener(this);
        initItem();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks the tapped grid by comparing adapter references; the entry shows its title.
        ItemIcon item = null;
        if (parent.getAdapter() == adapter1) {
            item = adapter1.getItem(position);
        } else if (parent.getAdapter() == adapter2) {
            item = adapter2.getItem(position);
        } else if (parent.getAdapter() == adapter3) {
            item = adapter3.getItem(position);
        }
        showToast(item.title);
    }

    private void initItem() {
        // List order is display order. The first grid gets two summary entries whose description
        // shows a zero amount.
        adapter1.addToListBack(new ItemIcon(1, R.drawable.me_remine_icon_1, "借款余额", "0"));
        adapter1.addToListBack(new ItemIcon(2, R.drawable.me_remine_icon_2, "未报销费用", "0"));

        // The second grid's six actions use the three-argument constructor, since its adapter
        // shows no description.
        adapter2.addToListBack(new ItemIcon(3, R.drawable.me_remine_icon_3, "消费记账"));
        adapter2.addToListBack(new ItemIcon(4, R.drawable.me_remine_icon_4, "报销"));
        adapter2.addToListBack(new ItemIcon(5, R.drawable.me_remine_icon_5, "出差申请"));
        adapter2.addToListBack(new ItemIcon(6, R.drawable.me_remine_icon_6, "借款"));
        adapter2.addToListBack(new ItemIcon(7, R.drawable.me_remine_icon_7, "预算"));
        adapter2.addToListBack(new ItemIcon(8, R.drawable.me_remine_icon_8, "全部"));

        // The third grid's entries carry a subtitle shown under the title by ReimburseAdapter1.
        adapter3.addToListBack(new ItemIcon(1, R.drawable.me_remine_icon_9, "报销单", "生成费用报销单"));
        adapter3.addToListBack(new ItemIcon(2, R.drawable.me_remine_icon_10, "行程单", "填写你要去哪里吧"));
        adapter3.addToListBack(new ItemIcon(1, R.drawable.me_remine_icon_11, "审批单", "审批待办报销单"));
        adapter3.addToListBack(new ItemIcon(2, R.drawable.me_remine_icon_12, "发票助手", "获取单位开票信息"));
    }
}
