/*
 * Base list adapter for selection lists, where each row is one TextView whose text comes from the
 * subclass's onGetText, with views recycled through a Holder stored as the row's tag.
 */
package cn.com.galvaza.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

/***
 * 选择适配基类
 * 
 */
public abstract class SelectBaseAdapter<E> extends MyAdapterBaseAbs<E>
{

    protected abstract String onGetText(E o);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if (convertView == null)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_item,
                    null);
            // The id is taken from the io.rong.imlib R class, so the inflated layout must contain
            // a view with that id.
            holder.text = (TextView) convertView.findViewById(io.rong.imlib.R.id.text);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        E o = getItem(position);
        holder.text.setText(onGetText(o));
        return convertView;
    }

    public static class Holder
    {
        public TextView	text;
    }

}
