/*
 * Sets up a share deletion request from an id, passing only the URL LURLInterface returns for it.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class ShareDelRun extends QuickRunObjectBase {
    public ShareDelRun(String id) {
        super(LURLInterface.GET_URL_SHARE_DEL(id));
    }
}
