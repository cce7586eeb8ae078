/*
 * Supplies the selectable group list, using each group's name as the row text.
 */
package cn.com.galvaza.adapter;

import cn.com.galvaza.adapter.base.SelectBaseAdapter;
import cn.com.galvaza.protocol.GroupRun.GroupItem;

public class GroupAdapter extends SelectBaseAdapter<GroupItem>{

	@Override
	protected String onGetText(GroupItem it) {
		return it.getName();
	}

}
