/*
 * Wraps a URL built from a group id, a group name and a single user-id string in a request object.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class ChatGroupAddRun extends QuickRunObjectBase{
    public ChatGroupAddRun(String GroupId, String GroupName, String UserIds){
        super(LURLInterface.GET_CHAT_GROUP_ADD(GroupId,GroupName,UserIds));
    }
}
