/*
 * Converts dp to whole pixels using the Resources' display density; the cast drops the fraction.
 */
package com.bellalia.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util
{

	public static int dpToPx(Resources res, int dp)
	{
	
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	
	}

}
