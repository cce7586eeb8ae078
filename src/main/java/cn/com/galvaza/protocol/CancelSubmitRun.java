/*
 * Builds the cancel-submit URL from a rule-log id and a process instance id; the response maps to
 * a bean that adds no fields to HttpResultBeanBase.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class CancelSubmitRun extends QuickRunObjectBase {

    public CancelSubmitRun(String Wfrulelogid, String processInstanceId) {
        super(LURLInterface.GET_URL_CANCELSUBMIT(Wfrulelogid, processInstanceId), null, CancelSubmitResultBean.class);
    }

    public static class CancelSubmitResultBean extends HttpResultBeanBase {
    }

}
