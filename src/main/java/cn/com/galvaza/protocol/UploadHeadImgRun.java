/*
 * Uploads an avatar image from fileParams, with no form map, and reads the reply as the base
 * result bean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadHeadImgRun extends QuickRunObjectBase {

    public UploadHeadImgRun(IdentityHashMap<String, Object> fileParams) {
        super(LURLInterface.GET_URL_uploadavatar(), null, fileParams, HttpResultBeanBase.class);
    }
}
