/*
 * Requests the system privilege flags and reads them into SySPrivilegeResultBean.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 获取系统的权限
 *
 */
public class SysPrivilegeRun extends QuickRunObjectBase {
    public SysPrivilegeRun() {
        super(LURLInterface.GET_SYS_PRIVILEGE_GET(), null, SySPrivilegeResultBean.class);
    }

    public static class SySPrivilegeResultBean extends HttpResultBeanBase {
        /**
         * Defaults to a SySPrivilege whose attendAdmin is false, so getData().getAttendAdmin()
         * reads false rather than failing when no data is set.
         */
        private SySPrivilege data = new SySPrivilege();

        public SySPrivilege getData() {
            return data;
        }

        public void setData(SySPrivilege data) {
            this.data = data;
        }
    }

    /**
     * "data":{ "attendAdmin":false }
     */
    public static class SySPrivilege {
        private boolean attendAdmin;

        public boolean getAttendAdmin() {
            return attendAdmin;
        }

        public void setAttendAdmin(boolean attendAdmin) {
            this.attendAdmin = attendAdmin;
        }
    }
}
