/*
 * Formats amounts with exactly two decimals; for example, 1234 cents becomes 12.34.
 */
package com.norlevel.utils;

import java.text.DecimalFormat;

public class FormatUtils {
	static public String getCentsToFloatStr(float cents)
	{
		return   getFloatToStr(cents/100f);
	}
	static public String getFloatToStr(float ds)
	{
		 DecimalFormat df = new DecimalFormat("0.00");
		return df.format(ds);
	}
}
