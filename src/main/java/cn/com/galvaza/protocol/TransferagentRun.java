/*
 * Sets up a transfer request from an instance name, process instance id, members and message,
 * passing only the URL LURLInterface builds from them.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class TransferagentRun extends QuickRunObjectBase {

    public TransferagentRun(String instanceName, String processInstanceId, String members,
            String Message) {
        super(LURLInterface.GET_URL_TRANSFERAGENT(instanceName, processInstanceId, members,
                Message));
    }
}
