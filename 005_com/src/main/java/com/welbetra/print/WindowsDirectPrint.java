/*
 * Struts action that prints a plain-text receipt header on a printer known to the server's Java
 * print system, then answers the browser with a small HTML page that closes itself after 1.5
 * seconds. Request parameters fill the bill and customer fields through the setters, and the
 * framework injects the session map, from which buildReceipt reads the shop name and address.
 * print resolves a print service with findPrinter and submits the built text as a plain-text
 * document. It reports success, a missing printer or any exception through write.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class WindowsDirectPrint extends ActionSupport implements SessionAware {

	private SessionMap<String, Object> sessionMap;
	private String billNumber;
	private String billDateTime;
	private String customerName;
	private String customerMobile;
	/**
	 * Match target for findPrinter; the constructor sets a default and a request parameter can
	 * replace it through setPrinterName.
	 */
	private String printerName; // optional override

	public WindowsDirectPrint() {
		// fallback default
		this.printerName = "EPSON TM-T88V ReceiptE4";
	}

	/**
	 * Always returns null, so Struts renders no result view; the HTML written straight to the
	 * response is the whole reply, whatever the outcome.
	 */
	public String print() {
		HttpServletResponse resp = ServletActionContext.getResponse();
		try {
			// pick printer: matching the given name, otherwise the system default
			PrintService ps = findPrinter(printerName);
			// Null only when no service matched and the JVM reports no default printer either.
			if (ps == null) {
				String html = "<h3>Windows printer not found: " + escapeHtml(printerName) + "</h3>";
				write(resp, html);
				return null;
			}

			String escPosText = buildReceipt();
			// The receipt goes out as a Java String with an empty attribute set, so all formatting
			// is left to the printer driver.
			DocFlavor flavor = DocFlavor.STRING.TEXT_PLAIN;
			Doc doc = new SimpleDoc(escPosText, flavor, null);
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

			DocPrintJob job = ps.createPrintJob();
			job.print(doc, aset);

			String html = "<h3>Sent to Windows printer</h3><div>Printer: " + escapeHtml(ps.getName()) + "</div>";
			write(resp, html);
			return null;
		} catch (Exception ex) {
			// getMessage may be null, which escapeHtml turns into an empty string, leaving only
			// the prefix text.
			String html = "<h3>Windows print failed: " + escapeHtml(ex.getMessage()) + "</h3>";
			write(resp, html);
			return null;
		}
	}

	/**
	 * Returns the first service whose name equals the given one ignoring case, or contains it
	 * exactly as written, so a partial name is enough. With no match it falls back to the system
	 * default, which may itself be null. A null name makes contains throw, and print reports that
	 * as a failure page.
	 */
	private PrintService findPrinter(String name) {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		if (services != null) {
			for (PrintService s : services) {
				if (s.getName().equalsIgnoreCase(name) || s.getName().contains(name)) {
					return s;
				}
			}
		}
		return PrintServiceLookup.lookupDefaultPrintService();
	}

	private String buildReceipt() {
		StringBuilder sb = new StringBuilder();
		// Header: the shop's name and address the login put in the session
		Map<String, Object> shopDetails = sessionMap;
		if (shopDetails != null) {
			String shopName = (String) shopDetails.get("shopnameenglish");
			String addr = (String) shopDetails.get("shopaddresseng");
			if (shopName != null) sb.append(shopName).append("\n");
			if (addr != null) sb.append(addr).append("\n");
		}
		// Dashed rules separate the shop header, the bill line and the footer, and the trailing
		// newlines add blank lines after the last text.
		sb.append("-----------------------------------------------\n");
		sb.append("Inv: ").append(nullToEmpty(billNumber)).append("    Date: ").append(nullToEmpty(billDateTime)).append("\n");
		// The customer line appears when either field is set; a mobile without a name prints an
		// empty Cust: followed by the Mob: part.
		if (customerName != null || customerMobile != null) {
			sb.append("Cust: ").append(nullToEmpty(customerName));
			if (customerMobile != null) sb.append("  Mob: ").append(customerMobile);
			sb.append("\n");
		}
		sb.append("-----------------------------------------------\n");
		sb.append("Items printed via Windows driver\n");
		sb.append("-----------------------------------------------\n\n\n");
		return sb.toString();
	}

	private static String nullToEmpty(String s) { return s == null ? "" : s; }

	/**
	 * Ampersand is replaced first so the entities added afterwards are not escaped again; only &,
	 * < and > are handled, which covers text placed in element content.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;" );
	}

	/**
	 * Failures while writing are swallowed, so a committed or closed response leaves the browser
	 * with whatever was already sent.
	 */
	private void write(HttpServletResponse resp, String html) {
		try {
			resp.setContentType("text/html; charset=UTF-8");
			resp.getWriter().write("<html><body>" + html + "<script>setTimeout(function(){window.close();},1500);</script></body></html>");
			resp.getWriter().flush();
		} catch (Exception ignored) {}
	}

	/**
	 * Unchecked cast: the map handed over must be a SessionMap, or a ClassCastException is thrown
	 * here.
	 */
	@Override
	public void setSession(Map<String, Object> map) { this.sessionMap = (SessionMap<String, Object>) map; }

	// Bean setters/getters for parameters
	public String getBillNumber() { return billNumber; }
	public void setBillNumber(String billNumber) { this.billNumber = billNumber; }
	public String getBillDateTime() { return billDateTime; }
	public void setBillDateTime(String billDateTime) { this.billDateTime = billDateTime; }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public String getCustomerMobile() { return customerMobile; }
	public void setCustomerMobile(String customerMobile) { this.customerMobile = customerMobile; }
	public String getPrinterName() { return printerName; }
	public void setPrinterName(String printerName) { this.printerName = printerName; }
}
