/*
 * Builds a PDF report of total commission per active salesman of the current shop over a date
 * range, optionally narrowed by a salesman-name filter, and streams it back as an inline PDF.
 * download reads the shop id, shop code and database key from the session map, which Struts fills
 * through setSession(Map) because the action is SessionAware, and reads the dates and filter from
 * the fields set through the setters. It runs one grouped query and lays the rows out page by page
 * with easytable, repeating the page header and column header on each page. It then saves the
 * document to a temp file, copies that file to the response and deletes it.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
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

public class DownloadSalesmanCommissionReport extends ActionSupport implements SessionAware {
    private static final long serialVersionUID = 778899001122334455L;

    /**
     * Set from the container session at the start of each download call; it only gates access and
     * is separate from sessionMap.
     */
    private HttpSession session;
    /**
     * Both servlet objects are overwritten from ServletActionContext on every logged-in download
     * call, so values set through the setters do not survive into that call.
     */
    public HttpServletRequest request;
    public HttpServletResponse response;
    private SessionMap<String, Object> sessionMap;

    /**
     * Both dates are bound into STR_TO_DATE with the pattern '%d-%m-%Y', so they must arrive as
     * day-month-year with hyphens.
     */
    private String fromDate;
    private String toDate;
    /**
     * A null or blank name means no filter; any other value is trimmed and matched as a substring.
     */
    private String salesmanName;

    private static final float PADDING5  = 5f;
    private static final float PADDING20 = 20f;
    private static final float PADDING30 = 30f;

    public void download() {
        // getSession(false) returns null instead of creating a session, so a request without a
        // session falls through to the login message.
        setSession(ServletActionContext.getRequest().getSession(false));
        if (getSession() != null && getSession().getAttribute("login") != null) {

            response = ServletActionContext.getResponse();
            request = ServletActionContext.getRequest();

            // shopId and shopCode scope every row of the query, and db chooses which database
            // GetDBConnection connects to.
            java.lang.String shopId   = (java.lang.String) getSessionMap().get("shopId");
            java.lang.String shopCode = (java.lang.String) getSessionMap().get("shopCode");
            java.lang.String db       = (java.lang.String) getSessionMap().get("db");

            Connection conn = null;
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                conn = GetDBConnection.getDBConnection(db);

                // commission totals per active salesman, with optional name filter
                String sql = "SELECT s.salesman_id, s.salesman_name, IFNULL(SUM(c.commission_amount),0) AS total_commission "
                           + "FROM shop_salesman_master s "
                           + "LEFT JOIN shop_salesman_commission c "
                           + "ON c.employee_id = s.salesman_id AND c.shop_id = s.shop_id AND c.shop_code = s.shop_code "
                           + "AND c.bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y') "
                           + "WHERE s.shop_id=? AND s.shop_code=? AND s.active='Y' ";

                // The same non-blank test guards the extra placeholder, its binding, the header
                // line and the file-name suffix, so all of them must change together or the
                // placeholder count will not match the bound values.
                if (salesmanName != null && !salesmanName.trim().isEmpty()) {
                    sql += "AND s.salesman_name LIKE ? ";
                }

                sql += "GROUP BY s.salesman_id, s.salesman_name ORDER BY s.salesman_name";

                pst = conn.prepareStatement(sql);
                // Bind order follows the placeholders: the two dates sit in the LEFT JOIN's ON
                // clause, so a salesman with no commission in the range still appears and IFNULL
                // reports 0. Shop id and code follow, and then the optional LIKE value.
                int idx = 1;
                pst.setString(idx++, getFromDate());
                pst.setString(idx++, getToDate());
                pst.setString(idx++, shopId);
                pst.setString(idx++, shopCode);

                if (salesmanName != null && !salesmanName.trim().isEmpty()) {
                    // The trimmed name is wrapped as "%name%", so a filter of "ram" matches any
                    // name containing "ram".
                    pst.setString(idx++, "%" + salesmanName.trim() + "%");
                }

                rs = pst.executeQuery();

                // Summed over every row on every page, but it is printed only once, in the total
                // row on the last page.
                double totalCommission = 0d;

                // PDF setup
                String shopNameEnglish = (String) getSessionMap().get("shopnameenglish");
                // A missing or blank shop name becomes an empty string, so the title cell still
                // gets non-null text.
                if (shopNameEnglish == null || shopNameEnglish.trim().isEmpty()) shopNameEnglish = "";

                PDDocument document = new PDDocument();
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                PDPageContentStream contentStream = new PDPageContentStream(document, page);
                // The page number is baked into the header text when the row is built, so each new
                // page needs a freshly built header table.
                int billingInvoiceSalesReportI = 1;

                // Table builder
                Table.TableBuilder tb = Table.builder()
                                       .addColumnsOfWidth(585f)
                                       .font(PDType1Font.HELVETICA)
                                       .borderColor(Color.BLACK)
                                       .horizontalAlignment(HorizontalAlignment.CENTER);

                // headers (use same style)
                Row tableHeaderShopName = Row.builder()
                        .add(TextCell.builder().text(shopNameEnglish).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10F).build())
                        .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(18).horizontalAlignment(HorizontalAlignment.CENTER).build();
                // Builds this page-1 title row, which the page-break branch rebuilds with the same
                // styling; keep the two copies in step.
                Row tableHeaderName = Row.builder().add(TextCell.builder().text("Salesman Commission Report       Page No . : " + billingInvoiceSalesReportI).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                        .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
                Row tableHeaderDate = Row.builder().add(TextCell.builder().text("From Date : "+getFromDate() + " and To Date : "+ getToDate()).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                        .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
                tb.addRow(tableHeaderShopName);
                tb.addRow(tableHeaderName);
                tb.addRow(tableHeaderDate);

                if (salesmanName != null && !salesmanName.trim().isEmpty()) {
                    Row tableHeaderSalesman = Row.builder().add(TextCell.builder().text("Salesman : " + salesmanName.trim()).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                            .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
                    tb.addRow(tableHeaderSalesman);
                }

                Table table1 = tb.build();

                // Commission table
                Table.TableBuilder commissionTb = Table.builder()
                                                             .addColumnsOfWidth(430f, 155f)
                                                             .font(PDType1Font.HELVETICA)
                                                             .borderWidth(0.5f)
                                                             .borderColor(Color.BLACK)
                                                             .horizontalAlignment(HorizontalAlignment.CENTER);

                Row commissionTableHeader = Row.builder()
                        .add(TextCell.builder().text("Salesman Name").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1F).build())
                        .add(TextCell.builder().text("Total Commission").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1F).build())
                        .backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
                commissionTb.addRow(commissionTableHeader);

                // draw headers first time 
                float startY = (page.getMediaBox().getHeight() - 20f);
                // currentY is an estimated cursor used only to decide page breaks. The tables
                // themselves are placed from startY, with the commission table at startY - 75 on
                // every page.
                float currentY = startY;
                TableDrawer.builder()
                        .contentStream(contentStream)
                        .table(table1)
                        .startX(5f)
                        .startY(startY)
                        .build()
                        .draw();

                // 80 points are reserved below the top offset for the header block. On A4, which
                // is about 841.89 points high, the cursor starts near 741.89.
                currentY = startY - 80f;

                while (rs.next()) {
                    rs.getInt("salesman_id");
                    String name = rs.getString("salesman_name");
                    double total = rs.getDouble("total_commission");
                    // getDouble returns 0 for SQL NULL, though IFNULL already turns a missing sum
                    // into 0.
                    totalCommission += total;

                    // A null salesman name is shown as a blank cell rather than the text "null".
                    Row infoRow = Row.builder()
                            .add(TextCell.builder().text(name == null ? "" : name).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1F).build())
                            .add(TextCell.builder().text(String.format("%.2f", total)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1F).build())
                            .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).height(25F).build();
                    commissionTb.addRow(infoRow);

                    // Each data row is 25 points high. From about 741.89, the 26th row brings the
                    // cursor to about 91.89, below 97, so each page holds 26 data rows under the
                    // column header.
                    currentY -= 25f;

                    // check page break
                    if (currentY < 97f) {
                        // finish current page's commission table before new page
                        Table commissionTable = commissionTb.build();
                        TableDrawer.builder()
                                   .contentStream(contentStream)
                                   .table(commissionTable)
                                   .startX(5f)
                                   .startY(startY - 75)
                                   .build()
                                   .draw();

                        // Each page has its own content stream, and the old one is closed before a
                        // new page and stream replace it.
                        contentStream.close();

                        // new page and draw headers again
                        billingInvoiceSalesReportI++;
                        PDPage newPage = new PDPage(PDRectangle.A4);
                        document.addPage(newPage);
                        contentStream = new PDPageContentStream(document, newPage);
                        page = newPage;

                        // Both cursors reset to 20 points below the new page's top edge, the same
                        // origin used for page 1.
                        currentY = page.getMediaBox().getHeight() - 20f;
                        startY = currentY;

                        // rebuild header table for the new page
                        Table.TableBuilder tb2 = Table.builder()
                                               .addColumnsOfWidth(585f)
                                               .font(PDType1Font.HELVETICA)
                                               .borderColor(Color.BLACK)
                                               .horizontalAlignment(HorizontalAlignment.CENTER);

                        Row h1 = Row.builder()
                                .add(TextCell.builder().text(shopNameEnglish).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10F).build())
                                .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(18).horizontalAlignment(HorizontalAlignment.CENTER).build();
                        Row h2 = Row.builder().add(TextCell.builder().text("Salesman Commission Report       Page No . : " + billingInvoiceSalesReportI).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
                        Row h3 = Row.builder().add(TextCell.builder().text("From Date : "+getFromDate() + " and To Date : "+ getToDate()).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
                        tb2.addRow(h1); tb2.addRow(h2); tb2.addRow(h3);
                        // Same filter condition as on page 1, so the salesman line appears on
                        // every page or on none.
                        if (salesmanName != null && !salesmanName.trim().isEmpty()) {
                            Row h4 = Row.builder().add(TextCell.builder().text("Salesman : " + salesmanName.trim()).borderWidthBottom(0f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                    .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
                            tb2.addRow(h4);
                        }
                        Table table2 = tb2.build();
                        TableDrawer.builder()
                                   .contentStream(contentStream)
                                   .table(table2)
                                   .startX(5f)
                                   .startY(startY)
                                   .build()
                                   .draw();

                        // reset commission table builder for new page
                        commissionTb = Table.builder()
                                            .addColumnsOfWidth(430f, 155f)
                                            .font(PDType1Font.HELVETICA)
                                            .borderWidth(0.5f)
                                            .borderColor(Color.BLACK)
                                            .horizontalAlignment(HorizontalAlignment.CENTER);

                        Row newCommissionTableHeader = Row.builder()
                                .add(TextCell.builder().text("Salesman Name").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1F).build())
                                .add(TextCell.builder().text("Total Commission").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1F).build())
                                .backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
                        commissionTb.addRow(newCommissionTableHeader);

                        // Restores the 80-point header reservation, matching the first page.
                        currentY = startY - 80f;
                    }
                }

                // add total row to the current page's commission table
                Row footerRow = Row.builder()
                        .add(TextCell.builder().text("Total").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1F).build())
                        .add(TextCell.builder().text(String.format("%.2f", totalCommission)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1F).build())
                        .backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).height(25F).build();
                // The total row joins whichever builder is current. If the last data row caused a
                // break, the final page holds only the column header and the total. With no rows
                // at all, page 1 shows the header and "0.00".
                commissionTb.addRow(footerRow);
                // Drawing happens only after building, since rows added after build would not be
                // part of the table.
                Table commissionTableFinal = commissionTb.build();

                // draw final table on current page/contentStream
                TableDrawer.builder()
                           .contentStream(contentStream)
                           .table(commissionTableFinal)
                           .startX(5f)
                           .startY(startY - 75)
                           .build()
                           .draw();

                // Close and save
                contentStream.close();

                // String.valueOf turns a null date into "null". Any character other than letters,
                // digits, underscore and hyphen becomes "_", so "a/b" becomes "a_b".
                String fromDatePart = String.valueOf(getFromDate()).replaceAll("[^a-zA-Z0-9_-]", "_");
                String toDatePart = String.valueOf(getToDate()).replaceAll("[^a-zA-Z0-9_-]", "_");
                // The name is only advertised to the browser; the bytes come from the separate
                // temp file created below.
                String fileName = "salesman-commission-fromDate-" + fromDatePart + "-ToDate-" + toDatePart;
                if (salesmanName != null && !salesmanName.trim().isEmpty()) {
                    // The same replacement applies to the salesman name, so "A B" adds
                    // "-Salesman-A_B" and no spaces end up in the unquoted filename header value.
                    String safe = salesmanName.trim().replaceAll("[^a-zA-Z0-9_-]", "_");
                    fileName += "-Salesman-" + safe;
                }
                fileName += "-report.pdf";

                // The PDF is saved to a uniquely named temporary file outside the webapp, so
                // requests never share a file, and it is removed once streamed.
                File pdfFile = File.createTempFile("salesman-commission-", ".pdf");
                String path = pdfFile.getAbsolutePath();
                // The document is saved before the length is read, so the Content-Length matches
                // the finished file.
                document.save(path);
                document.close();
                // "inline" asks the browser to display the PDF instead of saving it, with fileName
                // used as the suggested name.
                response.setHeader("Content-disposition", "inline; filename=" + fileName);
                response.setContentType("application/pdf");
                response.setContentLengthLong(pdfFile.length());

                FileInputStream fileInputStream = new FileInputStream(pdfFile);
                OutputStream responseOutputStream = response.getOutputStream();
                int bytes;
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1, writing only the number of bytes
                // actually read each time.
                while ((bytes = fileInputStream.read(buffer)) != -1) {
                    responseOutputStream.write(buffer, 0, bytes);
                }
                responseOutputStream.flush();
                fileInputStream.close();
                responseOutputStream.close();
                // The temp file is removed only after the copy succeeds, and the boolean result of
                // delete is not checked.
                pdfFile.delete();

            } catch (SQLException e) {
                // Database failures are recorded as action errors carrying the vendor error code
                // and message, and no PDF is sent.
                addActionError("" + e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
            } catch (IOException e) {
                addActionError("" + e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
            } finally {
                // Each JDBC resource is closed in its own try, in reverse order of opening, so a
                // failure closing one does not skip the others.
                try { if (rs != null) rs.close(); } catch (SQLException ignored) {}
                try { if (pst != null) pst.close(); } catch (SQLException ignored) {}
                try { if (conn != null) conn.close(); } catch (SQLException ignored) {}
            }
        } else {
            // Reached when there is no session or no "login" attribute; no query runs and nothing
            // is written to the response.
            addActionMessage("Please Login First !!!");
        }
    }

    // getters / setters
    public HttpSession getSession() { return session; }
    /**
     * This overload takes the servlet session and is the one download uses for the login check; it
     * is distinct from the Map overload below.
     */
    public void setSession(HttpSession session) { this.session = session; }
    public SessionMap<String, Object> getSessionMap() { return sessionMap; }
    public void setSessionMap(SessionMap<String, Object> sessionMap) { this.sessionMap = sessionMap; }
    /**
     * The SessionAware callback casts the map, so anything other than a SessionMap here throws
     * ClassCastException.
     */
    @Override
    public void setSession(Map<String, Object> map) { this.sessionMap = (SessionMap<String, Object>) map; }

    public HttpServletRequest getRequest() { return request; }
    public void setRequest(HttpServletRequest request) { this.request = request; }
    public HttpServletResponse getResponse() { return response; }
    public void setResponse(HttpServletResponse response) { this.response = response; }

    /**
     * These accessors are used by download for binding, header text and file naming, so all three
     * read the same values.
     */
    public String getFromDate() { return fromDate; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }
    public String getToDate() { return toDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }
    public String getSalesmanName() { return salesmanName; }
    public void setSalesmanName(String salesmanName) { this.salesmanName = salesmanName; }
}
