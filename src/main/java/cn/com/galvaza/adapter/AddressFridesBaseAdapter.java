/*
 * Fills friend rows built from UnitandaddressItem entries: for entries that are not directories,
 * it loads the user's avatar asynchronously and shows the mobile number in the item text.
 */
package cn.com.galvaza.adapter;

import cn.com.galvaza.adapter.base.FriendsBaseAdapter;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

public class AddressFridesBaseAdapter  extends FriendsBaseAdapter<UnitandaddressItem>
{
	@Override
	protected void onSetData(Holder holder,UnitandaddressItem it)
	{
		if(!it.getIsDir())
		{
			// The avatar URL is built from the user id, and the item's name drawable is passed
			// along with it.
			getAsyncAvatar(holder.home_icon, LURLInterface.GET_AVATAR(it.getUserId()),it.GET_NAME_DRAWABLE());
			holder.item_text.setText(it.getMobile());
		}
		
	}
}
