/*
 * Builds a request from a single Wi-Fi setting id through the URL-only superclass constructor.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class DelAttendWiFIsettingsListRun  extends QuickRunObjectBase{


    public DelAttendWiFIsettingsListRun(String id) {
        super(LURLInterface.GET_INFO_DEL_WIFI(id));
    }
}
