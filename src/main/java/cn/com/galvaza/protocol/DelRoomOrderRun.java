/*
 * Hands the URL built from id to the one-argument superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class DelRoomOrderRun extends QuickRunObjectBase {

	public DelRoomOrderRun(String id) {
		super(LURLInterface.GET_URL_ROOMORDER_DEL(id));
	}
}
