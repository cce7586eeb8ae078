/*
 * Tab group whose first child screen is Tab31HomeAct.
 */
package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

public class Tab31GroupAct extends MyActTabGroupBaseAbs {

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab31HomeAct.class;
	}

}
