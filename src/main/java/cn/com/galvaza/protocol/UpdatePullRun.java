/*
 * Sends the caller's form map to the poll update URL and reads the reply only as the base result
 * bean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.Map;

public class UpdatePullRun extends QuickRunObjectBase {

    public UpdatePullRun(Map<String, Object> form) {
        super(LURLInterface.GET_URL_POLL_UPDATE(), form, HttpResultBeanBase.class);
    }
}
