/*
 * Supplies the row label for a department list of UnitandaddressItem entries, using each item's
 * name as the text shown.
 */
package cn.com.galvaza.adapter;

import cn.com.galvaza.adapter.base.DepartmentBaseAdapter;
import cn.com.galvaza.protocol.UnitandaddressRun.UnitandaddressItem;

public class AddressDepartmentAdapter  extends DepartmentBaseAdapter<UnitandaddressItem>
{
	@Override
	protected String onGetText(UnitandaddressItem it)
	{
		return it.getName();
	}
}
