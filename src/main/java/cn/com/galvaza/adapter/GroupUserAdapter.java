/*
 * Fills each group member row. getAsyncAvatar gets the avatar URL built from the user id plus the
 * item's name drawable, and the state area is always hidden.
 */
package cn.com.galvaza.adapter;

import android.view.View;

import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

public class GroupUserAdapter extends
		FriendsBaseAdapter<UnitandaddressItem> {

	@Override
	protected void onSetData(Holder holder, UnitandaddressItem it) {
		getAsyncAvatar(holder.home_icon, LURLInterface.GET_AVATAR(it.getUserId()), it.GET_NAME_DRAWABLE());
		holder.stateLi.setVisibility(View.GONE);
	}

}
