/*
 * Holds a list of picked names, each row with a delete button. Adding ignores a name that is
 * already present, so the list holds no repeats. Deleting removes the first entry equal to the
 * tapped row's name.
 */
package cn.com.galvaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.oaact.R;

import com.norlevel.adapterbase.MyAdapterBaseAbs;

public class MeetingPickAdapter extends MyAdapterBaseAbs<String> {
    class Holder {
        public TextView text;
        public ImageView del_btn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_create_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.del_btn = (ImageView) convertView.findViewById(R.id.del_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final String name = getItem(position);
        holder.text.setText(name);
        // The name rides on the button's tag, so the click deletes by value. A recycled row
        // therefore deletes what it currently shows, not what its position held when the listener
        // was made.
        holder.del_btn.setTag(name);

        holder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                delItem(name);

            }
        });
        return convertView;
    }

    /**
     * A linear scan that removes only the first equal entry and then stops. If the name is not
     * found, nothing changes.
     */
    private void delItem(String name) {
        for (int i = 0; i < getCount(); i++) {
            String _it = getItem(i);
            if (_it.equals(name)) {
                this.remove(i);
                break;
            }
        }
    }

    @Override
    public void addToListBack(String it) {
        for (int i = 0; i < getCount(); i++) {
            String _it = getItem(i);
            if (_it.equals(it)) {
                return;
            }
        }
        super.addToListBack(it);

    }
}
