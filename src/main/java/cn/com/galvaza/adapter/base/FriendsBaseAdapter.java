/*
 * Base adapter for a contact list that mixes directory rows with member rows, where the list is
 * sorted by PinyinComparator and member rows are grouped under a first-letter header. Adding or
 * replacing data appends, sorts, notifies and remembers the resulting list as oldList. filterStr
 * narrows a list copy without touching oldList, and reToOldListRef swaps the remembered list back
 * in. getView picks a layout from getItemViewType, binds name and header, then hands the holder to
 * onSetData.
 */
package cn.com.galvaza.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyImgAdapterBaseAbs;
import com.norlevel.sortlistview.GroupMemberBean;
import com.norlevel.sortlistview.HanyuToPinyinUtils;
import com.norlevel.sortlistview.PinyinComparator;

import java.util.Collections;
import java.util.List;

/*****
 * 总的适配基类
 */
public abstract class FriendsBaseAdapter<E> extends MyImgAdapterBaseAbs<E> {

    /**
     * Called after the title and letter header are set; for directory rows only item_title is
     * bound in the holder, so the other fields are null there.
     */
    protected abstract void onSetData(Holder holder, E o);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupMemberBean mContent = (GroupMemberBean) this.getItem(position);
        int type = getItemViewType(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Type 0 is a directory row; because getViewTypeCount returns 2, a recycled
            // convertView comes from a row of the same type, so the holder fields it carries
            // match.
            if (type == 0) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_dir_item, null);
                holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_alluser_item, null);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                holder.item_text_state = (TextView) convertView.findViewById(R.id.item_text_state);
                holder.home_icon = (ImageView) convertView.findViewById(io.rong.imkit.R.id.info);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
                holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
                holder.item_text1 = (TextView) convertView.findViewById(R.id.item_text1);
                holder.item_text2 = (TextView) convertView.findViewById(R.id.item_text2);
                holder.stateLi = convertView.findViewById(R.id.stateLi);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.item_title.setText(mContent.GET_USER_NAME());
        if (!mContent.getIsDir()) {
            // Shows the letter header only on the first row of its group: with sort letters B, B,
            // C at positions 3, 4, 5, positions 3 and 5 show B and C and position 4 hides it.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(mContent.getSortLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }
        }
        this.onSetData(holder, (E) mContent);
        return convertView;
    }

    /***
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        GroupMemberBean it = (GroupMemberBean) this.getItem(position);
        // Sort letters must be non-empty; the section is the char code of the first letter, so "B"
        // gives 66.
        return it.getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan on each call, returning the first index whose upper-cased first letter
        // matches, or -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            GroupMemberBean it = (GroupMemberBean) this.getItem(i);
            String sortStr = it.getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private List<E>     oldList      = null;
    private PinyinComparator pinyinComparator = new PinyinComparator();
    public static class Holder {
        public TextView		tvLetter;
        public TextView		item_title;
        public TextView		item_text;
        public TextView		item_text1;
        public TextView		item_text2;
        public View		stateLi;
        public TextView		item_text_state;
        public ImageView	home_icon;
    }

    /***
     * 根据字符串进行过滤
     *
     * @param filterStr
     */
    public void filterStr(String filterStr) {
        List<E> ls_ust = this.getListCopy();
        // Walks backwards so removing index i never shifts entries not yet checked; directory rows
        // are always kept.
        for (int i = ls_ust.size() - 1; i >= 0; i--) {
            GroupMemberBean us = (GroupMemberBean) ls_ust.get(i);
            if (!us.getIsDir()) {
                String name = us.GET_USER_NAME();
                // A member stays if its name contains the filter or its pinyin starts with it; an
                // empty filter keeps everyone, since indexOf of "" is 0.
                if ((name.indexOf(filterStr) == -1)
                        && (!HanyuToPinyinUtils.HanyuToPinyin(name).startsWith(filterStr))) {
                    ls_ust.remove(i);
                }
            }
        }
        Collections.sort(ls_ust, pinyinComparator);
        // The base replaceListRef is used to bypass this class's override, which would overwrite
        // oldList with the filtered list.
        super.replaceListRef(ls_ust);
        sort(pinyinComparator);
        notifyDataSetChanged();
    }

    @Override
    public void addToListBack(List<E> list) {
        this.addToListBackWithOutNotifyData(list);
        sort(pinyinComparator);
        notifyDataSetChanged();
        // Remembers the list reference just built so reToOldListRef can restore it after
        // filtering.
        oldList = this.getListRef();
    }

    /*******替换原来的数据***************/
    @Override
    public void replaceListRef(List<E> list) {
        super.clear();
        this.addToListBack(list);
    }
    public void reToOldListRef() {
        if(oldList!=null)
            super.replaceListRef(oldList);
    }

    @Override
    public int getItemViewType(int position) {
        GroupMemberBean it = (GroupMemberBean) getItem(position);
        return it.getIsDir() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


}
