/*
 * Provides null-or-empty checks and a string equality test whose handling of two nulls is chosen
 * by a flag.
 */
package com.norlevel.utils;

/**处理常用的参数检查工具
* 
*/
public class ParamsCheckUtils {
	
	static public boolean isNull(String sz)
	{
		// Strings made only of whitespace count as empty.
		return sz==null || sz.trim().length()<=0;
	}
	static public boolean isNull(byte[] b)
	{
		return b==null || b.length<=0;
	}
	static public boolean isNull(Object sz)
	{
		return sz==null;
	}
	static public boolean isEquals(String sz1,String sz2,boolean bEqualsNull)
	{
		// Two nulls match only when bEqualsNull is true, and a single null never matches.
		if(bEqualsNull==true && sz1==null &&  sz2==null)
		{
			return true;
		}
		if(sz1!=null && sz2!=null)
		{
			return sz1.equals(sz2);
		}
		return false;
	}
}
