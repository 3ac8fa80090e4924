/*
 * Jackson binding target for one credit entry: credits_bal holds the balance CheckBalance reads,
 * and title holds a label.
 */
package com.galtetro.infrawhatsappmsg;

public class Credit {

	public int credits_bal;

	public String title;

	public int getCredits_bal() {
		return credits_bal;
	}

	public void setCredits_bal(int credits_bal) {
		this.credits_bal = credits_bal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
