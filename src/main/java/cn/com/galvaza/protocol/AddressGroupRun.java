/*
 * Builds an address-list group request, optionally filtered by a search term, and parses the reply
 * into the group result bean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class AddressGroupRun extends QuickRunObjectBase
{

	public AddressGroupRun()
	{
		this("");
	}

	public AddressGroupRun(String search)
	{
		super(LURLInterface.GET_URL_addresslist_group(search), null,
				GroupRun.GroupResultBean.class);
	}

}
