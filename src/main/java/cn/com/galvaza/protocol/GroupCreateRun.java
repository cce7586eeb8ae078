/*
 * Requests creation of a group by name, using the base constructor that takes only a URL.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class GroupCreateRun extends QuickRunObjectBase {
	public GroupCreateRun(String name) {
		super(LURLInterface.GET_GROUP_CREATE(name));
	}
}
