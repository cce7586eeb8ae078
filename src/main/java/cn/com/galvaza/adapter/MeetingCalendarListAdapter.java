/*
 * Shows meeting-room appointments as an expandable list. Each group is a room key and each child
 * is one appointment for that room. replace() merges the caller's appointment map with the room
 * list so that every room gets a group, even with no bookings, and then copies the keys into
 * mapKeyList; every position lookup goes through that list and then into hasmap. Group rows show
 * the room name resolved through roomListBean, and tapping a row's icon opens the booking screen
 * for that room. tryRemove and clear edit the same map and then refresh the list.
 */
package cn.com.galvaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.galvaza.oaact.MeetingOrderCreateAct;
import cn.com.galvaza.oaact.R;
import cn.com.galvaza.protocol.RoomAppointRun;
import cn.com.galvaza.protocol.RoomListRun;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MeetingCalendarListAdapter extends BaseExpandableListAdapter {
    /**
     * Maps a room key to that room's appointments. replace adopts the caller's map by reference
     * and adds empty lists to it, so the caller's map and this adapter's data are one object that
     * tryRemove also edits.
     */
    private HashMap<String, List<RoomAppointRun.RoomAppointItem>> hasmap = new HashMap<String, List<RoomAppointRun.RoomAppointItem>>();
    /**
     * Fixes the group order: index i is group i. replace rebuilds it from hasmap's key set, so the
     * order follows HashMap iteration rather than the order of the room list.
     */
    private List<String> mapKeyList = new Stack<String>();
    private Activity act;

    class Holder {
        public TextView text;
        public TextView title;
    }

    public MeetingCalendarListAdapter(Activity act) {
        this.act = act;
    }

    @Override
    public RoomAppointRun.RoomAppointItem getChild(int groupPosition, int childPosition) {

        // Two steps: the group position selects a key from mapKeyList, then that key selects the
        // list in hasmap.
        return hasmap.get(mapKeyList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; hasStableIds returns false, so ids are not relied on.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // A new row is inflated only when there is no recycled view; the Holder caches the
            // view lookups on the row's tag for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        RoomAppointRun.RoomAppointItem it = getChild(groupPosition, childPosition);
        // The scheduled start string goes into the text field and the subject into the title
        // field.
        holder.text.setText(it.getScheduledStart());
        holder.title.setText(it.getSubject());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return hasmap.get(mapKeyList.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {

        return mapKeyList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        // Guards against a null key list, although the field is initialised at construction and
        // only replaced by a new list in replace.
        return mapKeyList == null ? 0 : mapKeyList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return 0;
    }

    class GroupHolder {
        TextView txt;
        View icon;
    }

    /**
     * Set only by replace when given a non-null bean. getGroupView and getGroupMeeting both read
     * it.
     */
    private RoomListRun.RoomListResultBean roomListBean;

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meeting_group_item, null);
            holder.txt = (TextView) convertView.findViewById(R.id.text);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The group key is a resource org id, and the bean turns it into the room's display name.
        String value = roomListBean.getNameByKey(getGroup(groupPosition));
        holder.txt.setText(value);
        // The position is stored on the icon at each bind, so a recycled row's click reads its
        // current group rather than the group it showed earlier.
        holder.icon.setTag(groupPosition);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nIdx = (Integer) v.getTag();
                RoomListRun.RoomListItem it = getGroupMeeting(nIdx);
                Intent intent = new Intent(act, MeetingOrderCreateAct.class);
                // The room item travels to the booking screen as a fastjson string under the extra
                // key "RoomListItem".
                intent.putExtra("RoomListItem", JSON.toJSONString(it));
                // With CLEAR_TOP, if the booking activity is already in the back stack, the
                // activities above it are closed instead of a second instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * A null room list empties the data but leaves the previous roomListBean in place. Otherwise,
     * every room in the list gets a key. For example, appointments {A:[x]} with rooms A and B
     * gives {A:[x], B:[]}, which makes two groups.
     */
    public void replace(HashMap<String, List<RoomAppointRun.RoomAppointItem>> appointments, RoomListRun.RoomListResultBean roomListBean) {
        if (roomListBean == null) {
            hasmap.clear();
            mapKeyList.clear();
        } else {
            hasmap = appointments;
            if (hasmap == null) {
                hasmap = new HashMap<String, List<RoomAppointRun.RoomAppointItem>>();
            }
            List<RoomListRun.RoomListItem> listData = roomListBean.getListData();
            for (RoomListRun.RoomListItem it : listData) {
                String key = it.getResourceOrgId();
                if (!hasmap.containsKey(key)) {
                    hasmap.put(key, new Stack<RoomAppointRun.RoomAppointItem>());
                }
            }
            // The key list is taken only after the missing rooms are added, so rooms with no
            // appointments still appear as groups.
            mapKeyList = new ArrayList(hasmap.keySet());
            this.roomListBean = roomListBean;
        }
        notifyDataSetChanged();
    }

    /**
     * Matching uses List.contains and List.remove, so an item is found by equals rather than by
     * its position.
     */
    public void tryRemove(Object it) {
        boolean bFound = false;
        for (Iterator<Map.Entry<String, List<RoomAppointRun.RoomAppointItem>>> iter = hasmap
                .entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, List<RoomAppointRun.RoomAppointItem>> entry = iter.next();
            List<RoomAppointRun.RoomAppointItem> val = entry.getValue();
            // Only the first group holding the item is touched, because of the break below.
            // the room keeps its (maybe empty) group, as replace builds it
            if (val.contains(it)) {
                val.remove(it);
                bFound = true;
                break;
            }
        }
        // The list is refreshed only when an item was actually removed.
        if (bFound) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the map and the key list but keeps roomListBean.
     */
    public void clear() {
        hasmap.clear();
        mapKeyList.clear();
        notifyDataSetChanged();
    }

    /**
     * Converts a group position to its key, then asks the room list for the matching room item;
     * the icon's click listener uses this.
     */
    public RoomListRun.RoomListItem getGroupMeeting(int pos) {
        String key = getGroup(pos);
        return roomListBean.getRoomListItemByKey(key);
    }
}
