/*
 * Reuses AddProductToBill unchanged under its own action class name.
 */
package com.welbetra.add;

public class AddProductToCompositeBill extends AddProductToBill
{
	private static final long serialVersionUID = 1L;
}
