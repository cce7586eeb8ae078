/*
 * Sets up a folder deletion request from its id, passing only the URL.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class UDirDelRun extends QuickRunObjectBase {

    public UDirDelRun(String Id) {
        super(LURLInterface.GET_DIR_DEL(Id));
    }
}
