package cn.com.galvaza.oaact;

import com.norlevel.tab.MyActTabGroupBaseAbs;

/**
 * Tab group whose first child screen is Tab2HomeAct.
 */
public class Tab2GroupAct extends MyActTabGroupBaseAbs {

	@Override
	protected Class<?> getFirstChildTabActCls() {
		return Tab2HomeAct.class;
	}

}
