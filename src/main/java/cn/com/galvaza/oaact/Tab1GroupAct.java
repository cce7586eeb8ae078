/*
 * Tab group that opens Tab1HomeAct as its first child screen.
 */
package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

public class Tab1GroupAct extends MyActTabGroupBaseAbs {

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab1HomeAct.class;
	}

}
