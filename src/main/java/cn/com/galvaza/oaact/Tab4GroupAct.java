/*
 * Tab group whose first child screen is Tab4HomeAct.
 */
package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

public class Tab4GroupAct  extends MyActTabGroupBaseAbs{

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab4HomeAct.class;
	}

}
