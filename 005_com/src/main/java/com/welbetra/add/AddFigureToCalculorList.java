/*
 * Keeps a running calculator tape in the session under "figureList". Each execute multiplies the
 * entered figure by multiply (1 when absent), appends the product, and recomputes sumOfFigure over
 * the whole list. It also sets "inserted_this_calculator_bill" to false. validate recomputes the
 * same sum from the session list so the total is shown even when input is rejected.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddFigureToCalculorList extends ActionSupport implements SessionAware
{

	private static final long serialVersionUID = -6624014076990563496L;
	private SessionMap<String, Object> sessionMap;
	
	private Float figure;
	private Float multiply;
	private ArrayList<Float> figureList = new ArrayList<Float>();
	private Float sumOfFigure;

	public AddFigureToCalculorList()
	{
		
	}

	@SuppressWarnings("unchecked")
	public String execute()
	{
		String result;
		result = LOGIN;

		if (getSessionMap() != null && getSessionMap().get(LOGIN) != null)
		{
			// A missing multiplier counts as 1, so the entered figure is added unchanged.
			if(getMultiply() == null || getMultiply().equals(""))
			{
				setMultiply(1.0f);
			}
			
			// The list taken from the session is modified in place and then put back as the same
			// object.
			setFigureList((ArrayList<Float>)getSessionMap().get("figureList"));

			if(getFigureList() == null)
			{
				setFigureList(new ArrayList<Float>());
			} 

			// For example, figure 2.5 with multiply 4 appends 10.0. If the list was [3.0], it
			// becomes [3.0, 10.0] and the sum is 13.0.
			getFigureList().add(getFigure()*getMultiply());

         	Float sum = 0F;
			for(Float i: getFigureList())
			{
				sum += i;
			}

			setSumOfFigure(sum);

			// Marks the tape as changed since the last time it was saved as a bill.
			getSessionMap().put("inserted_this_calculator_bill", false);
			getSessionMap().put("figureList", getFigureList());

			// Clears the inputs so the next form starts empty with a multiplier of 1.
			setFigure(null);
			setMultiply(1f);

			result = SUCCESS;
		} else
		{
			addActionMessage("Please Login First !!!");
			result = LOGIN;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public void validate() {
		ArrayList<Float> sessionFigureList = (ArrayList<Float>) getSessionMap().get("figureList");
		// A null figure gets an error here, which keeps execute from unboxing null when it
		// multiplies.
		if (getFigure() == null || getFigure().equals(""))
		{
			addActionError("Please provide correct figure!");
		}
		Float sum = 0F;
		if (sessionFigureList != null)
		{
			for(Float i: sessionFigureList)
			{
				sum += i;
			}
		}

		setSumOfFigure(sum);
		setFigureList(sessionFigureList);
		// A missing session list stays null here, and execute replaces it with a new list.
		getSessionMap().put("figureList", sessionFigureList);
	}

	public Float getFigure() {
		return figure;
	}

	public void setFigure(Float figure) {
		this.figure = figure;
	}

	public ArrayList<Float> getFigureList() {
		return figureList;
	}

	public void setFigureList(ArrayList<Float> figureList) {
		this.figureList = figureList;
	}

	public Float getSumOfFigure() {
		return sumOfFigure;
	}

	public void setSumOfFigure(Float sumOfFigure) {
		this.sumOfFigure = sumOfFigure;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Float getMultiply() {
		return multiply;
	}

	public void setMultiply(Float multiply) {
		this.multiply = multiply;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {

		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
