/*
 * Tab group whose first child screen is Tab3HomeAct.
 */
package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

public class Tab3GroupAct extends MyActTabGroupBaseAbs{

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab3HomeAct.class;
	}

}
