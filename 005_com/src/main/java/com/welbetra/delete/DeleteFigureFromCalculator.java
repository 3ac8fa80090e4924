/*
 * Removes one figure from a running list of amounts kept in the session and recomputes their sum
 * for the calculator view. validate reloads the list and sum from the session first, then execute
 * finds and drops the first matching amount and stores the list back.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteFigureFromCalculator extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 5434416551673566865L;
	private SessionMap<String, Object> sessionMap;
	private Float figureAmt;
	private ArrayList<Float> figureList = new ArrayList<>();
	private Float sumOfFigure;
	private Float multiply;
	
	
	public String execute()
	{
		String result=LOGIN;
		if(getSessionMap()!=null && getSessionMap().get("login")!=null)
		{
			try
			{
				setFigureList((ArrayList<Float>) getSessionMap().get("figureList"));
				int removeIndexCount=0;
				int index = 0;
				boolean value=false;
				// Find the first figure equal to the one to delete
				for (Float amt : getFigureList())
				{
					// Compares bit patterns, so NaN matches NaN while 0.0 and -0.0 do not match,
					// and the !value test keeps the first match. A null amount to delete or a null
					// list entry throws on unboxing and ends in ERROR.
					if( Float.floatToIntBits(amt)==Float.floatToIntBits(getFigureAmt()) && !value)
					{
						removeIndexCount = index;
						value=true;
					}
					index++;
				}
				if(value)
				{
					getFigureList().remove(removeIndexCount);
				}
				// Example: [2.5, 4.0, 2.5] less 2.5 removes index 0, leaving [4.0, 2.5] with a sum
				// of 6.5.
				Float sum=0.0f;
				for (Float i : getFigureList())
				{
					sum=sum+i;
				}
				setSumOfFigure(sum);
				getSessionMap().put("figureList", getFigureList());
			    result=SUCCESS;
			}
			catch(Exception e)
			{
				result=ERROR;
				addActionError("Something went wrong!");
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			result=LOGIN;
		}
		// Reset to 1.0 on every path, including LOGIN and ERROR.
		setMultiply(1.0f);
		return result;
	}
	
	//Validating values if input is null
	public void validate()
	{
			// Works straight from the session list; when it is null, the sum falls back to the
			// current figureList and null is then stored back.
			ArrayList<Float> a = (ArrayList<Float>) getSessionMap().get("figureList");
			
			if(getFigureAmt()==null || getFigureAmt().equals(""))
			{
				addActionError("Something went wrong!");
			}
			Float sum=0.0f;
			for (Float i : (a != null ? a : getFigureList()))
			{
				sum=sum+i;
			}
			setSumOfFigure(sum);
			setFigureList(a);
			getSessionMap().put("figureList", a);
	}

	public Float getFigureAmt()
	{
		return figureAmt;
	}

	public void setFigureAmt(Float figureAmt)
	{
		this.figureAmt = figureAmt;
	}

	public ArrayList<Float> getFigureList()
	{
		return figureList;
	}

	public void setFigureList(ArrayList<Float> figureList)
	{
		this.figureList = figureList;
	}

	public Float getSumOfFigure()
	{
		return sumOfFigure;
	}

	public void setSumOfFigure(Float sumOfFigure)
	{
		this.sumOfFigure = sumOfFigure;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public Float getMultiply()
	{
		return multiply;
	}

	public void setMultiply(Float multiply)
	{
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
	public void setSession(Map<String, Object> map)
	{
		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
