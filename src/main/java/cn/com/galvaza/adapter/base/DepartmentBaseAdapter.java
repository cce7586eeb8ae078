/*
 * Base list adapter that shows each item as a single title row. Subclasses supply the text through
 * onGetText, and each row's TextView is cached in a Holder set as the view tag so recycled rows
 * skip the lookup.
 */
package cn.com.galvaza.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

/***
 * 部门适配基类
 * 
 */
public abstract class DepartmentBaseAdapter<E> extends MyAdapterBaseAbs<E>
{

    /**
     * Called on every bind with the item at that position; the returned string becomes the row
     * title.
     */
    protected abstract String onGetText(E o);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_deparment_item,
                    null);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        E o = getItem(position);
        holder.item_title.setText(onGetText(o));
        return convertView;
    }

    public static class Holder
    {
        public TextView	item_title;
    }

}
