/*
 * Requests deletion of one draft by id, using the base constructor that takes only a URL.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class InstancedraftDelRun extends QuickRunObjectBase {
	public InstancedraftDelRun(String id) {
		super(LURLInterface.GET_INSTANCEDRAFT_DELETE(id));
	}
}
