/*
 * Sends a push message for a rule log id, a process instance id and a message text. No parameter
 * map is sent, and the result bean adds nothing to the base reply.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 通知
 */
public class PushMessageRun extends QuickRunObjectBase
{
    public PushMessageRun(String Wfrulelogid, String processInstanceId, String Message)
    {
        super(LURLInterface.GET_URL_PUSHMESSAGE(Wfrulelogid, processInstanceId, Message), null,
                PushMessageResultBean.class);
    }

    public static class PushMessageResultBean extends HttpResultBeanBase
    {
    }

}
