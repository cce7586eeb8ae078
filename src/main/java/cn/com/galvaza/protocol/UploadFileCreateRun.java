/*
 * Uploads files into a folder: fileParams is an IdentityHashMap, so distinct key objects with
 * equal text stay separate entries.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

import java.util.IdentityHashMap;

public class UploadFileCreateRun extends QuickRunObjectBase {

    public UploadFileCreateRun(String folderid, IdentityHashMap<String, Object> fileParams) {
        super(LURLInterface.GET_URL_FILE_UPLOAD_CREATE(folderid), null, fileParams, HttpResultBeanBase.class);
    }
}
