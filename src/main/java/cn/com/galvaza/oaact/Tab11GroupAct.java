/*
 * Tab group that opens Tab11HomeAct as its first child screen.
 */
package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

public class Tab11GroupAct extends MyActTabGroupBaseAbs {

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab11HomeAct.class;
	}

}
