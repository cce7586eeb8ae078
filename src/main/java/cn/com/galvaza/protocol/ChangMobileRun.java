/*
 * Builds a request from a mobile number using the superclass constructor that takes only a URL.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

public class ChangMobileRun extends QuickRunObjectBase {

    public ChangMobileRun(String mobile){
        super(LURLInterface.GET_CHANGE_MOBILE(mobile));
    }

}
