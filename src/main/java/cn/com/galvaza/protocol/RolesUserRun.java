/*
 * Lists one page of a role's users, reusing the unit-and-address result bean for the reply.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 角色人员列表
 * 
 */
public class RolesUserRun extends QuickRunObjectBase
{
    public RolesUserRun(String rolesId, int pageNumber)
    {
        // Delegates with an empty search string.
        this(rolesId, pageNumber, "");
    }

    public RolesUserRun(String rolesId, int pageNumber, String search)
    {
        super(LURLInterface.GET_ROLEUSERS_GETLIST(rolesId, pageNumber, search), null,
                UnitandaddressRun.UnitandaddressResultBean.class);
    }
}
