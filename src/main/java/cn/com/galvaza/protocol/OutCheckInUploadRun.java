/*
 * Sends a check-in upload built from the file parameter map. Because it is an IdentityHashMap,
 * keys with equal text can still be separate entries.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class OutCheckInUploadRun extends QuickRunObjectBase
{
    public OutCheckInUploadRun(IdentityHashMap<String, Object> fileParams)
    {
        super(LURLInterface.GET_checkin(), null,fileParams, OutCheckInUploadResultBean.class);
    }

    public static class OutCheckInUploadResultBean extends HttpResultBeanBase {
    }
}
