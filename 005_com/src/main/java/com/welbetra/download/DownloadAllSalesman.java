/*
 * Builds a PDF report of the active salesmen for the shop whose identifiers are stored in the
 * Struts session, and streams it inline to the browser. execute runs download, which checks the
 * login, queries shop_salesman_master and lays out the rows page by page. Each page gets a header
 * table from createHeaderTable and a column table started by createSalesmanTableHeader, filled
 * with rows until the running vertical position falls below 100 points. The finished document is
 * buffered in memory, then written to the servlet response with its length set; database or PDF
 * errors become a 500 response.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

public class DownloadAllSalesman extends ActionSupport implements SessionAware 
{
    private static final long serialVersionUID = 1L;
    /**
     * Filled by Struts through setSession before execute; download reads shopId, shopCode, db and
     * shopnameenglish from it.
     */
    private SessionMap<String, Object> sessionMap;
    /**
     * download overwrites this and the next two fields from ServletActionContext on each call, so
     * values given through the setters below do not reach the report.
     */
    private HttpServletRequest request;
    private HttpServletResponse response;
    private HttpSession session;
	
	/**
	 * X offset of the salesman table; its five columns total 585 points, so the table ends at x =
	 * 590.
	 */
	private static final float PADDING5 = 5;
	/**
	 * Top margin: the header table starts this far below the page top, and the salesman table
	 * starts 70 points lower still.
	 */
	private static final float PADDING20 = 20;
	/**
	 * X offset of the header table.
	 */
	private static final float PADDING30 = 30;
	
    public String execute()
    {
    	download();
    	// download has already written the response or redirected, so "none" (Action.NONE) tells
    	// Struts to render no result.
    	return "none";
    }
    
    public void download()
    {
    	request = ServletActionContext.getRequest();
    	response = ServletActionContext.getResponse();
    	// Passing false avoids creating a new session here; without a session or its login
    	// attribute the user is redirected and no query runs.
    	session = request.getSession(false);
    	if (session == null || session.getAttribute("login") == null) {
			try {
				response.sendRedirect("login.jsp");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
    	
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		String db = (String) getSessionMap().get("db");
		String shopName = (String) getSessionMap().get("shopnameenglish");
		// A blank or missing shop name falls back to a fixed title for the header.
		if (shopName == null || shopName.trim().isEmpty()) {
			shopName = "SHOP BILLING";
		}
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PDDocument document = null;
		PDPageContentStream contentStream = null;
		
		try {
			con = GetDBConnection.getDBConnection(db);
			
			String qry = "SELECT salesman_id, salesman_name, mobile_number, "
		               + "commission_percentage, active "
		               + "FROM shop_salesman_master "
		               + "WHERE shop_id = ? AND shop_code = ? AND active = 'Y' "
		               + "ORDER BY salesman_name";
			
			// Both shop identifiers are bound as parameters; a row must match both and be marked
			// active 'Y', and results are sorted by name.
			ps = con.prepareStatement(qry);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			
			rs = ps.executeQuery();
			
			document = new PDDocument();
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			contentStream = new PDPageContentStream(document, page);
			
			// Printed in each page header and incremented on every page break.
			int pageCount = 1;
			Table headerTable = createHeaderTable(shopName, pageCount);
			// For A4, about 841.89 points tall, this is about 821.89.
			float startY = page.getMediaBox().getHeight() - PADDING20;
			float yPosition = startY;
			
			TableDrawer.builder()
			.contentStream(contentStream)
			.table(headerTable)
			.startX(PADDING30)
			.startY(startY)
			.build()
			.draw();
			
			// Collects the rows of the current page; nothing is drawn until the page is full or
			// the results end.
			Table.TableBuilder salesmanTableBuilder = createSalesmanTableHeader();
			
			int rowCount = 0;
			while (rs.next()) {
				// Checked before a row is added, so a break always leaves the new page holding at
				// least that row. On page one yPosition starts near 821.89 and drops 25 per row,
				// reaching 96.89 after 29 rows, so row 30 starts page two. Later pages start near
				// 751.89 after the 70-point reservation and take 27 rows each.
				if (yPosition < 100) {
					Table salesmanTable = salesmanTableBuilder.build();
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(salesmanTable)
					.startX(PADDING5)
					.startY(startY - 70)
					.build()
					.draw();
					
					// The old page's stream is closed before a stream is opened on the new page.
					contentStream.close();
					
					pageCount++;
					page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					contentStream = new PDPageContentStream(document, page);
					yPosition = page.getMediaBox().getHeight() - PADDING20;
					
					headerTable = createHeaderTable(shopName, pageCount);
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(headerTable)
					.startX(PADDING30)
					.startY(yPosition)
					.build()
					.draw();
					
					// A fresh builder keeps the last page's rows from being drawn again and
					// repeats the column header row.
					salesmanTableBuilder = createSalesmanTableHeader();
					// Reserves room for the header block, matching the startY - 70 used to draw
					// the table.
					yPosition -= 70;
				}
				
				// JDBC getInt and getDouble return 0 for SQL NULL, so a missing id prints as 0 and
				// a missing commission as 0.00; a commission of 12.5 prints as 12.50.
				String salesmanId = String.valueOf(rs.getInt("salesman_id"));
				String salesmanName = rs.getString("salesman_name");
				String mobileNumber = rs.getString("mobile_number");
				String commission = String.format("%.2f", rs.getDouble("commission_percentage"));
				String active = rs.getString("active");
				
				// Nulls from the text columns become empty strings so every cell gets text.
				if (salesmanName == null) salesmanName = "";
				if (mobileNumber == null) mobileNumber = "";
				if (active == null) active = "";
				
				Row salesmanRow = Row.builder()
				.add(TextCell.builder()
						.text(salesmanId)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.borderWidth(0.5f)
						.lineSpacing(1f)
						.build())
				.add(TextCell.builder()
						.text(salesmanName)
						.horizontalAlignment(HorizontalAlignment.LEFT)
						.borderWidth(0.5f)
						.lineSpacing(1f)
						.build())
				.add(TextCell.builder()
						.text(mobileNumber)
						.horizontalAlignment(HorizontalAlignment.LEFT)
						.borderWidth(0.5f)
						.lineSpacing(1f)
						.build())
				.add(TextCell.builder()
						.text(commission)
						.horizontalAlignment(HorizontalAlignment.RIGHT)
						.borderWidth(0.5f)
						.lineSpacing(1f)
						.build())
				.add(TextCell.builder()
						.text(active)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.borderWidth(0.5f)
						.lineSpacing(1f)
						.build())
				.backgroundColor(Color.WHITE)
				.textColor(Color.BLACK)
				.font(PDType1Font.HELVETICA)
				.fontSize(9)
				.horizontalAlignment(HorizontalAlignment.CENTER)
				.height(25f)
				.build();
				
				salesmanTableBuilder.addRow(salesmanRow);
				
				// Matches the 25-point row height set above.
				yPosition -= 25f;
				rowCount++;
			}
			
			// With no matching rows, a single 30-point row spanning all five columns appears under
			// the column headers.
			if (rowCount == 0) {
				Row noDataRow = Row.builder()
				.add(TextCell.builder()
						.text("No salesman found")
						.colSpan(5)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.borderWidth(0.5f)
						.build())
				.backgroundColor(Color.WHITE)
				.textColor(Color.BLACK)
				.font(PDType1Font.HELVETICA)
				.fontSize(10)
				.horizontalAlignment(HorizontalAlignment.CENTER)
				.height(30f)
				.build();
				
				salesmanTableBuilder.addRow(noDataRow);
			}
			
			// Draws the rows of the last page, or the column headers and the no-data row when the
			// query returned nothing.
			Table salesmanTable = salesmanTableBuilder.build();
			TableDrawer.builder()
			.contentStream(contentStream)
			.table(salesmanTable)
			.startX(PADDING5)
			.startY(startY - 70)
			.build()
			.draw();
			
			contentStream.close();
			
			String fileName = "salesman-list-report.pdf";
			
			// Buffering the whole PDF first lets the exact Content-Length be set before any byte
			// reaches the client.
			ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
			document.save(pdfBytes);
			document.close();
			
			// Clears any buffered output and headers so only the PDF is sent.
			response.reset();
			response.setContentType("application/pdf");
			// inline asks the browser to display the PDF rather than save it, under the given file
			// name.
			response.setHeader("Content-Disposition", "inline; filename=\"" + fileName + "\"");
			
			response.setContentLengthLong(pdfBytes.size());
			
			OutputStream os = response.getOutputStream();
			pdfBytes.writeTo(os);
			
			os.flush();
			os.close();
			
		} catch (SQLException e) {
			// SQL failures from connecting, preparing or reading rows end here with a 500 and a
			// fixed message.
			e.printStackTrace();
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Database error while generating salesman report.");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			// An IOException from drawing, saving or writing the response also gives a 500; if
			// sending that error fails, the failure is only printed.
			e.printStackTrace();
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error while generating salesman PDF.");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
			// Each resource is closed in its own try, so a failing close does not stop the later
			// ones; close errors are ignored.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
				}
			}
			if (document != null) {
				try {
					document.getNumberOfPages();
				} catch (Exception e) {
				}
			}
		}
	}
    
    /**
     * Returns a one-column table 585 points wide with three rows: the shop name in 18-point bold
     * with no border, the report title with the page number in 11 point, and a fixed subtitle in 8
     * point. It is rebuilt for each page so the page number changes.
     */
    private Table createHeaderTable(String shopName, int pageCountInt) {
        Table.TableBuilder tableHeaderBuilder = Table.builder()
                .addColumnsOfWidth(new float[]{585})
                .font(PDType1Font.HELVETICA)
                .borderColor(Color.BLACK)
                .horizontalAlignment(HorizontalAlignment.CENTER);

        Row headerName = Row.builder()
                .add(TextCell.builder()
                        .text(shopName)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0f)
                        .lineSpacing(10f)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(18)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .build();

        Row reportName = Row.builder()
                .add(TextCell.builder()
                        .text("Salesman List       Page No. : " + pageCountInt)
                        .borderWidthBottom(0f)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(11)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .build();

        Row reportInfo = Row.builder()
                .add(TextCell.builder()
                        .text("All Active Salesman")
                        .borderWidthBottom(0f)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(8)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .build();

        tableHeaderBuilder.addRow(headerName);
        tableHeaderBuilder.addRow(reportName);
        tableHeaderBuilder.addRow(reportInfo);

        return tableHeaderBuilder.build();
    }
    
    /**
     * Returns an unbuilt builder with five columns (80, 180, 120, 100 and 105, totalling 585
     * points) and a light gray bold header row. The caller adds data rows whose cell alignments
     * match these headers, then builds it.
     */
    private Table.TableBuilder createSalesmanTableHeader() {
        Table.TableBuilder tableBuilder = Table.builder()
                .addColumnsOfWidth(new float[]{80, 180, 120, 100, 105})
                .font(PDType1Font.HELVETICA)
                .borderWidth(0.5f)
                .borderColor(Color.BLACK)
                .horizontalAlignment(HorizontalAlignment.CENTER);

        Row tableHeader = Row.builder()
                .add(TextCell.builder()
                        .text("ID")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .lineSpacing(1f)
                        .build())
                .add(TextCell.builder()
                        .text("Name")
                        .horizontalAlignment(HorizontalAlignment.LEFT)
                        .borderWidth(0.5f)
                        .lineSpacing(1f)
                        .build())
                .add(TextCell.builder()
                        .text("Mobile")
                        .horizontalAlignment(HorizontalAlignment.LEFT)
                        .borderWidth(0.5f)
                        .lineSpacing(1f)
                        .build())
                .add(TextCell.builder()
                        .text("Commission %")
                        .horizontalAlignment(HorizontalAlignment.RIGHT)
                        .borderWidth(0.5f)
                        .lineSpacing(1f)
                        .build())
                .add(TextCell.builder()
                        .text("Active")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .lineSpacing(1f)
                        .build())
                .backgroundColor(Color.LIGHT_GRAY)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(9)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .build();

        tableBuilder.addRow(tableHeader);

        return tableBuilder;
    }
    
    public void setSession(Map<String, Object> map) {
        // The cast assumes Struts supplies a SessionMap; any other Map type throws
        // ClassCastException here.
        this.sessionMap = (SessionMap<String, Object>) map;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap) {
        this.sessionMap = sessionMap;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public HttpSession getSession() {
        return session;
    }

    /**
     * This overload shares its name with setSession(Map) but sets a different field; download
     * replaces its value with request.getSession(false).
     */
    public void setSession(HttpSession session) {
        this.session = session;
    }
}
