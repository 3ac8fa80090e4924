/*
 * Holds a message-sending reply as string fields, a nested Message and a list of MessageContect
 * entries, so a JSON reply can be bound onto it through its property setters. SaveMessageDetails
 * reads the balance, batch_id, cost and status from it, along with the sender and content of the
 * nested message.
 */
package com.lorsatec.message;

import java.util.ArrayList;

public class MessageReplyPojo {
	/**
	 * All figures are kept as strings exactly as received, so no number parsing or rounding
	 * happens here and callers store them unchanged.
	 */
	private String balance,batch_id,cost,num_messages;
	Message MessageObject;
	private String receipt_url;
	private String custom;
	public ArrayList<MessageContect> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageContect> messages) {
		this.messages = messages;
	}

	ArrayList<MessageContect> messages= new ArrayList<>();
	private String status;
	/**
	 * getMessage and getMessageObject read the same field, as do setMessage and setMessageObject,
	 * so either property name fills the one nested object.
	 */
	public Message getMessage()
	{
		return MessageObject;
	}
	public String getReceipt_url() {
		return receipt_url;
	}
	public String getCustom() {
		return custom;
	}
	public String getStatus() {
		return status;
	}
	public void setMessage(Message MessageObject)
	{
		this.MessageObject = MessageObject;

	}
	public void setReceipt_url(String receipt_url) {
		this.receipt_url=receipt_url;
	}
	public void setCustom(String custom) {
		this.custom=custom;
	}
	public void setStatus(String status) {
		this.status=status;
	}
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getNum_messages() {
		return num_messages;
	}

	public void setNum_messages(String num_messages) {
		this.num_messages = num_messages;
	}

	public Message getMessageObject() {
		return MessageObject;
	}

	public void setMessageObject(Message messageObject) {
		MessageObject = messageObject;
	}
}
