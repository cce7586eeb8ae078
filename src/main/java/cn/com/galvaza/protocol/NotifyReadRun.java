/*
 * Marks a notification as read by building the request URL from the four string arguments and
 * passing only that URL to the base.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 通知标为已读
 * 
 * 
 */
public class NotifyReadRun extends QuickRunObjectBase
{
    public NotifyReadRun(String instanceName, String processInstanceId,String members,String Message)
    {
        super(LURLInterface.GET_URL_notfiyread(instanceName, processInstanceId,members,Message));
    }
}
