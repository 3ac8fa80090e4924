/*
 * Asks EWayBillAccess whether E-Way Bill is enabled for the session, and if it is not, returns
 * ERROR with an action error. When it is enabled, execute writes a whole HTML page straight to the
 * servlet response: a timestamp, then a two-column table of the bound request fields, with the
 * transport mode code turned into a word. Every table value passes through row, which turns null
 * into an empty string and escapes HTML. Returning NONE tells Struts to render no result, because
 * the page is already written.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.utils.EWayBillAccess;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

// Renders a demo E-Way Bill preview page; no GSP/NIC API is called.
public class GenerateEWayBill extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;

	/**
	 * Every input is bound as a string and printed as received; none is parsed or checked for
	 * format.
	 */
	private String billNumber;
	private String billDateTime;
	private String billType;
	private String customerName;
	private String customerMobileNumber;
	private String totalPaybleAmount;
	private String transportCharge;
	private String ewbDistanceKm;
	private String ewbTransportMode; // 1=Road,2=Rail,3=Air,4=Ship
	private String vehicleNumberEW;

	public GenerateEWayBill() {
	}

	@Override
	public String execute() throws Exception {
		// The check runs before the response is touched, so a shop without the feature gets the
		// normal ERROR result instead of a partial page.
		if (!EWayBillAccess.isEnabled(sessionMap)) {
			addActionError("E-Way Bill is disabled for this shop.");
			return ERROR;
		}
		HttpServletResponse resp = ServletActionContext.getResponse();
		// The content type with its charset must be set before getWriter, or the writer would not
		// use UTF-8.
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();

		// Day-month-year with 24-hour time, in the server's default time zone.
		String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
		// Any value other than "1" to "4", including null, leaves the mode blank.
		String modeText = "";
		if ("1".equals(ewbTransportMode)) {
			modeText = "Road";
		} else if ("2".equals(ewbTransportMode)) {
			modeText = "Rail";
		} else if ("3".equals(ewbTransportMode)) {
			modeText = "Air";
		} else if ("4".equals(ewbTransportMode)) {
			modeText = "Ship";
		}

		out.println("<html><head><title>E-Way Bill (Demo)</title>");
		out.println("<meta charset='utf-8'/><style>body{font-family:Arial;margin:20px;} table{border-collapse:collapse;width:100%;} td,th{border:1px solid #ccc;padding:6px;} h2{margin:0 0 10px 0;} .note{color:#c00;font-weight:bold;}</style></head><body>");
		out.println("<h2>E-Way Bill - Preview (Demo)</h2>");
		out.println("<div class='note'>This is a placeholder. Wire to NIC/GSP per docs once keys are configured.</div>");
		out.println("<p>Generated at: " + now + "</p>");

		out.println("<table>");
		out.println(row("Bill Number", billNumber));
		out.println(row("Bill Date", billDateTime));
		out.println(row("Bill Type", billType));
		out.println(row("Customer", customerName));
		out.println(row("Mobile", customerMobileNumber));
		out.println(row("Total Amount", safe(totalPaybleAmount)));
		out.println(row("Transport Charges", safe(transportCharge)));
		out.println(row("Distance (KM)", safe(ewbDistanceKm)));
		out.println(row("Transport Mode", modeText));
		out.println(row("Vehicle Number", safe(vehicleNumberEW)));
		out.println("</table>");

		out.println("</body></html>");
		// Flushing sends the page to the client before NONE ends the action.
		out.flush();
		return NONE; // we already wrote the response
	}

	/**
	 * Maps null to an empty string; row calls it as well, so the extra calls on some fields change
	 * nothing.
	 */
	private static String safe(String v) { return v == null ? "" : v; }
	/**
	 * Only the value is escaped; the label is inserted as it is, so callers pass only fixed text
	 * there.
	 */
	private static String row(String k, String v) { return "<tr><th>" + k + "</th><td>" + escapeHtml(safe(v)) + "</td></tr>"; }

	// Escapes request values before they are written into the HTML page
	private static String escapeHtml(String v) {
		// Needs a non-null string, which row ensures; the capacity is only a starting size,
		// because each escaped character grows the output, e.g. "A&B" becomes "A&amp;B".
		StringBuilder sb = new StringBuilder(v.length());
		for (char c : v.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The cast assumes Struts hands in a SessionMap; any other Map type throws
		// ClassCastException.
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	// getters/setters
	public String getBillNumber() { return billNumber; }
	public void setBillNumber(String billNumber) { this.billNumber = billNumber; }
	public String getBillDateTime() { return billDateTime; }
	public void setBillDateTime(String billDateTime) { this.billDateTime = billDateTime; }
	public String getBillType() { return billType; }
	public void setBillType(String billType) { this.billType = billType; }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public String getCustomerMobileNumber() { return customerMobileNumber; }
	public void setCustomerMobileNumber(String customerMobileNumber) { this.customerMobileNumber = customerMobileNumber; }
	public String getTotalPaybleAmount() { return totalPaybleAmount; }
	public void setTotalPaybleAmount(String totalPaybleAmount) { this.totalPaybleAmount = totalPaybleAmount; }
	public String getTransportCharge() { return transportCharge; }
	public void setTransportCharge(String transportCharge) { this.transportCharge = transportCharge; }
	public String getEwbDistanceKm() { return ewbDistanceKm; }
	public void setEwbDistanceKm(String ewbDistanceKm) { this.ewbDistanceKm = ewbDistanceKm; }
	public String getEwbTransportMode() { return ewbTransportMode; }
	public void setEwbTransportMode(String ewbTransportMode) { this.ewbTransportMode = ewbTransportMode; }
	public String getVehicleNumberEW() { return vehicleNumberEW; }
	public void setVehicleNumberEW(String vehicleNumberEW) { this.vehicleNumberEW = vehicleNumberEW; }
}
