/*
 * Holds one constant SKU string, read through static access.
 */
package com.renvovik.basketme.model;

public class VIP {

	public static final String SKU = "android.test.purchased";
	
}
