/*
 * Holds the package's custom JPUSH_MESSAGE permission name as a constant.
 */
package cn.com.galvaza.oaact;

public final class Manifest
{
	public static final class permission
	{
		public static final String JPUSH_MESSAGE = "cn.com.galvaza.oaact.permission.JPUSH_MESSAGE";
	}
}
