/*
 * Fills the person rows of the shared friends list layout with an avatar, the mobile number and a
 * selected or unselected label, read live from DataInstance's shared selection.
 */
package cn.com.galvaza.adapter;

import android.view.View;

import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

/**
 * People to pick: avatar, mobile and whether the person is in the shared selection
 * (DataInstance.getUnitandaddressItemList()).
 */
public class SelectPersonAdapter extends FriendsBaseAdapter<UnitandaddressItem> {

	@Override
	protected void onSetData(Holder holder, UnitandaddressItem it) {
		// Directory entries get nothing set here. Only people get an avatar, a number and a state
		// label.
		if (!it.getIsDir()) {
			getAsyncAvatar(holder.home_icon, LURLInterface.GET_AVATAR(it.getUserId()), it.GET_NAME_DRAWABLE());
			holder.item_text.setText(it.getMobile());
			holder.stateLi.setVisibility(View.VISIBLE);
			// The label is read from the shared selection each time a row is bound, so a refresh
			// after a pick shows the new state.
			holder.item_text_state.setText(DataInstance.getInstance().isContains(it) ? "已选" : "未选");
		}
	}
}
