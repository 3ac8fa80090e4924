/*
 * Pairs one sent message's id with its recipient number, both held as unchecked strings.
 */
package com.lorsatec.message;

/**
 * One entry of an SMS reply's "messages" list: the message id and its recipient.
 */
public class MessageContect {

	private String id;
	private String recipient;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
