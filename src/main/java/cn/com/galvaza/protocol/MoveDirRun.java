/*
 * Moves an item into a target folder. Only the LURLInterface address reaches the base class, with
 * no map and no result class.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class MoveDirRun extends QuickRunObjectBase{
	public MoveDirRun(String Id, String targetFolderId,String ObjectTypeCode) {
		super(LURLInterface.GET_DIR_MOVE(Id,targetFolderId, ObjectTypeCode));
	}
	
}
