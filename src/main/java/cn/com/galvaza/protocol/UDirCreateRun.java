/*
 * Requests creation of a named folder under a parent id, and reads the new entry as
 * FileSearchRun.UFileItem.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

public class UDirCreateRun extends QuickRunObjectBase {

    public UDirCreateRun(String ParentId, String Name) {
        super(LURLInterface.GET_DIR_CREATE(ParentId, Name), null, UDirCreateResultBean.class);
    }

    public static class UDirCreateResultBean extends HttpResultBeanBase {
        /**
         * Reuses the file search item shape and starts non-null, so getData never returns null
         * before setData.
         */
        private FileSearchRun.UFileItem data = new FileSearchRun.UFileItem();

        public FileSearchRun.UFileItem getData() {
            return data;
        }

        public void setData(FileSearchRun.UFileItem data) {
            this.data = data;
        }
    }
}
