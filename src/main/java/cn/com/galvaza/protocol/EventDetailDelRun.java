/*
 * Passes the URL built from id to the one-argument superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * @des 删除日程信息
 */
public class EventDetailDelRun extends QuickRunObjectBase {

	public EventDetailDelRun(String id) {
		super(LURLInterface.GET_URL_EVENT_DEL(id));
	}
}
