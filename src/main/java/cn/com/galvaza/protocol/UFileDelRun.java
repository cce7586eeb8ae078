/*
 * Sets up a file deletion request from its id, passing only the URL.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class UFileDelRun extends QuickRunObjectBase {

    public UFileDelRun(String Id) {
        super(LURLInterface.GET_FILE_DEL(Id));
    }
}
