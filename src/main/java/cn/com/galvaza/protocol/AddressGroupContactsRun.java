/*
 * Builds a contact-list request for one group, with an optional search term, and parses the reply
 * into the unit-and-address result bean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class AddressGroupContactsRun extends QuickRunObjectBase {

	public AddressGroupContactsRun(String groupId) {
		// With no search term given, an empty string is passed.
		this(groupId, "");
	}

	public AddressGroupContactsRun(String groupId, String search) {
		super(LURLInterface.GET_URL_GROUPCONTACTS_GETLIST(groupId, search), null, UnitandaddressRun.UnitandaddressResultBean.class);
	}
}
