/*
 * Records one marking entry for an employee: the marking type and date, who entered it, an entry
 * id, the employee's id and name, and free details. All are Strings that start null and pass
 * through their accessors unchanged.
 */
package com.welbetra.DAO;


/**
 * Bean of EmployeePresentDetails rows: each property as its callers set and read it.
 */
public class EmployeePresentDetailsDAO {

	/**
	 * A key held apart from entryId; the two are set independently and nothing links them.
	 */
	private String key;

	private String details;
	private String employeeId;
	private String employeeName;
	private String entryBy;
	private String entryId;
	/**
	 * The date is text, so comparing or sorting markings by it depends on the format callers
	 * write.
	 */
	private String markingDate;
	private String typeOfMarking;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEntryBy() {
		return entryBy;
	}

	public void setEntryBy(String entryBy) {
		this.entryBy = entryBy;
	}

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getMarkingDate() {
		return markingDate;
	}

	public void setMarkingDate(String markingDate) {
		this.markingDate = markingDate;
	}

	public String getTypeOfMarking() {
		return typeOfMarking;
	}

	public void setTypeOfMarking(String typeOfMarking) {
		this.typeOfMarking = typeOfMarking;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
