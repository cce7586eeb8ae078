/*
 * Builds a parameterless daily-attendance request. Its reply bean declares no members of its own,
 * and the locations class declares none at all.
 */
package cn.com.galvaza.protocol;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.protocolbase.QuickRunObjectBase;

/**
 * 我的每日考情
 *
 */

public class AttendEmpdailyRun extends QuickRunObjectBase
{

	public AttendEmpdailyRun()
	{
		super(LURLInterface.GET_attend_empdaily(), null,
				AttendEmpdailyResultBean.class);
	}

	public static class AttendEmpdailyResultBean extends HttpResultBeanBase
	{

	}

	public static class locations
	{

	}
}
