/*
 * Holds three parsed fields of a message object, each set and read as text with no checks.
 */
package com.lorsatec.message;

/**
 * The "message" object of an SMS reply: how many parts were sent, the sender id and the text.
 */
public class Message {

	/**
	 * Kept as a String, so the part count arrives as text and must be parsed before any
	 * arithmetic.
	 */
	private String num_parts;
	private String sender;
	private String content;

	public String getNum_parts() {
		return num_parts;
	}

	public void setNum_parts(String num_parts) {
		this.num_parts = num_parts;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
