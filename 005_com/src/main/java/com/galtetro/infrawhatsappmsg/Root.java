/*
 * Holds the reply's Credit entries; the list starts empty, and setCredits replaces it with the
 * caller's list.
 */
package com.galtetro.infrawhatsappmsg;

import java.util.ArrayList;

/**
 * The credits reply of the WhatsApp gateway: a list of credit balances.
 */
public class Root {

	public ArrayList<Credit> credits = new ArrayList<Credit>();

	public ArrayList<Credit> getCredits() {
		return credits;
	}

	public void setCredits(ArrayList<Credit> credits) {
		this.credits = credits;
	}
}
