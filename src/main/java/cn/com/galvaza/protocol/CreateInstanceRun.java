/*
 * Builds the instance-creation URL from a name, process id, business-unit id, deadline, integer
 * priority and description. The response maps to a bean whose data field carries the new process
 * instance id and workflow rule-log id. CancelSubmitRun takes the same two kinds of id.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class CreateInstanceRun  extends QuickRunObjectBase {

    public CreateInstanceRun(String name, String processId, String businessunitId, String deadLine, int priority, String description) {
        super(LURLInterface.GET_URL_INSTANCE_CREATE(name, processId, businessunitId, deadLine, priority, description), null, CreateInstanceResultBean.class);
    }

    public static class CreateInstanceResultBean extends HttpResultBeanBase{

        /**
         * Starts as an empty item, so getData does not return null unless setData(null) is called.
         */
        private CreateInstanceItem data = new CreateInstanceItem();

        public CreateInstanceItem getData() {
            return data;
        }

        public void setData(CreateInstanceItem data) {
            this.data = data;
        }
    }

    public static class CreateInstanceItem{
        private String processInstanceId;
        private String wfRuleLogId;

        public String getProcessInstanceId() {
            return processInstanceId;
        }

        public void setProcessInstanceId(String processInstanceId) {
            this.processInstanceId = processInstanceId;
        }

        public String getWfRuleLogId() {
            return wfRuleLogId;
        }

        public void setWfRuleLogId(String wfRuleLogId) {
            this.wfRuleLogId = wfRuleLogId;
        }
    }

}
