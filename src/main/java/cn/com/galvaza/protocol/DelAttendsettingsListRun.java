/*
 * Passes the URL built from id to the one-argument superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class DelAttendsettingsListRun extends QuickRunObjectBase{

	public DelAttendsettingsListRun(String id) {
		super(LURLInterface.GET_INFO_DEL(id));
	}
	
}
