/*
 * Serves a warehouse stock report as a PDF or an Excel download for the shop held in the Struts
 * session. download checks the login, reads stock rows for one warehouse or summed across all
 * warehouses, merges them per product into productStockTransferList, and then hands off to the PDF
 * or Excel builder chosen by defaultfileType. The PDF path draws a header table, a paged data
 * table and a footer with easytable on PDFBox pages, saving to a temporary file before streaming
 * it. The Excel path builds an HSSF sheet with shared cell styles, writes it to a file and streams
 * that file. The form fields defaultwarehouse, defaultfileType and defaultstockType are bound
 * before download reads them, and the session map supplies shopId, shopCode, db and the shop name
 * and address.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.stockTransferDetailsDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetGodownDetailsById;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action. SessionAware makes the framework inject the session map through setSession(Map),
 * and the getters and setters let the form and the result page bind and read the fields below.
 */
public class DownloadWarehouseStockTransferReport extends ActionSupport implements SessionAware {
    private static final long serialVersionUID = 9126248917004948090L;

    /**
     * Session attributes injected by Struts; read for the shop id, shop code, database name and
     * the shop's English name and address.
     */
    private SessionMap<String, Object> sessionMap;
    /**
     * Servlet session, looked up in download only to check for the login attribute.
     */
    private HttpSession session;
    /**
     * Per-product rows built by download; both report builders iterate this list, so it must be
     * filled before either is called.
     */
    private List<stockTransferDetailsDAO> productStockTransferList = new ArrayList<>();
    /**
     * Choices offered for the download format; the keys pdf and xls are the values download
     * compares against defaultfileType.
     */
    private Map<String, String> fileTypeList = new HashMap<>();
    private String defaultfileType;
    /**
     * Warehouse choices from GetListResource plus an All entry; the key All selects the summed
     * query in download.
     */
    private Map<String, String> warehouseList = new HashMap<>();
    private String defaultwarehouse;
    /**
     * When equal to AVAILABLE STOCK, the queries drop products whose quantity is not above zero;
     * any other value, including null, keeps them.
     */
    private String defaultstockType;
    /**
     * Today's date as dd-MM-yyyy, set at the start of download and used in the headers and the
     * file names.
     */
    private String transferDate;
    private HttpServletRequest request;
    private HttpServletResponse response;
    private String addSideBarJs;
    /**
     * Shared colours: a light fill for header and total rows, grey table borders, and grey for the
     * dashed rule lines in the PDF header.
     */
    private static final Color HEADER_BG = new Color(248, 249, 250);
    private static final Color BORDER_COLOR = new Color(169, 169, 169);
    private static final Color ACCENT_LINE = new Color(108, 117, 125);
    /**
     * Spacing in PDF points; PADDING_30 is the left margin and the gap below the top edge of each
     * page.
     */
    private static final float PADDING_5 = 5f;
    private static final float PADDING_30 = 30f;
    /**
     * Font sizes in points for the PDF title, subtitle, table header and total, body rows, and the
     * rule lines and footer.
     */
    private static final int TITLE_FONT_SIZE = 18;
    private static final int SUBTITLE_FONT_SIZE = 14;
    private static final int HEADER_FONT_SIZE = 12;
    private static final int BODY_FONT_SIZE = 10;
    private static final int SMALL_FONT_SIZE = 8;

    /**
     * Action entry point. It returns early with a message when no session exists or the session
     * lacks the login attribute; getSession(false) avoids creating a new session just for this
     * check. Otherwise it fills the option lists, queries stock, merges rows per product and
     * writes the chosen file straight to the response. Failures are reported as action errors, and
     * the result set, statement and connection are closed in the finally block.
     */
    public void download() {
        session = ServletActionContext.getRequest().getSession(false);
        if (session == null || session.getAttribute("login") == null) {
            addActionMessage("Please Login First !!!");
            return;
        }

        response = ServletActionContext.getResponse();
        request = ServletActionContext.getRequest();
        
        // One Date instance supplies both the date and the time, so the two always describe the
        // same moment.
        Date d = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        setTransferDate(dateFormat.format(d));
        String currentTime = timeFormat.format(d);
        
        // Tenant keys for the queries; db picks which database GetDBConnection connects to.
        String shopId = (String) getSessionMap().get("shopId");
        String shopCode = (String) getSessionMap().get("shopCode");
        String db = (String) getSessionMap().get("db");

        // The option lists are refilled on each call; put and putAll replace existing keys, so
        // repeated calls do not duplicate entries.
        fileTypeList.put("pdf", "PDF");
        fileTypeList.put("xls", "Excel");
        
        warehouseList.putAll(GetListResource.getGodownList(sessionMap));
        warehouseList.put("All", "All Warehouses");

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        
        Map<String, stockTransferDetailsDAO> productMap = new HashMap<>();
        String warehouseName = "";

        try {
            connection = GetDBConnection.getDBConnection(db);
            
            // All: one row per product with quantities summed over every warehouse of the shop, so
            // a product held in three warehouses appears once with the combined total.
            if ("All".equals(getDefaultwarehouse())) {
                warehouseName = "All Warehouses";
                String sql = "SELECT product_id, product_name, SUM(in_stock_quantity) AS in_stock_quantity "
                           + "FROM warehouse_stock_master "
                           + "WHERE shop_id = ? AND shop_code = ? "
                           + "GROUP BY product_id, product_name ";
                
                // HAVING tests the summed total rather than each warehouse row, so the filter
                // applies to the combined quantity.
                if ("AVAILABLE STOCK".equals(defaultstockType)) {
                    sql += "HAVING SUM(in_stock_quantity) > 0 ";
                }
                
                sql += "ORDER BY product_name";
                
                preparedStatement = connection.prepareStatement(sql);
                preparedStatement.setString(1, shopId);
                preparedStatement.setString(2, shopCode);
            } else {
                // Looks up the warehouse's display name for the report; a null map or a blank
                // GODOWNNAME falls back to a generic label, so headers and file names never carry
                // an empty name.
                HashMap<String, String> goDownDetails = GetGodownDetailsById.getGodownDetails(getDefaultwarehouse(), getSessionMap(), connection);
                
                if (goDownDetails != null) {
                    warehouseName = goDownDetails.get("GODOWNNAME");
                }
                if (warehouseName == null || warehouseName.trim().equals("")){
                    warehouseName = "Selected Warehouse";
                }
                // Only the part before the first hyphen is sent as warehouse_id: a value such as
                // 12-North gives 12, and a value without a hyphen is used whole.
                String warehouseId = getDefaultwarehouse().split("-")[0];

                String sql = "SELECT product_id, product_name, in_stock_quantity "
                           + "FROM warehouse_stock_master "
                           + "WHERE shop_id = ? AND shop_code = ? AND warehouse_id = ? ";
                
                // Here the filter runs on each row, before any merging.
                if ("AVAILABLE STOCK".equals(defaultstockType)) {
                    sql += "AND in_stock_quantity > 0 ";
                }
                
                sql += "ORDER BY product_name";
                
                preparedStatement = connection.prepareStatement(sql);
                preparedStatement.setString(1, shopId);
                preparedStatement.setString(2, shopCode);
                preparedStatement.setString(3, warehouseId);
            }

            resultSet = preparedStatement.executeQuery();

            // Rows sharing a product_id are merged: the latest name is kept, and each row's
            // quantity is added to the quantity already held for that id.
            while (resultSet.next()) {
                String productId = resultSet.getString("product_id");
                String productName = resultSet.getString("product_name");
                double quantity = resultSet.getDouble("in_stock_quantity");

                stockTransferDetailsDAO dao = productMap.getOrDefault(productId, new stockTransferDetailsDAO());
                
                dao.setProductName(productName);
                dao.setInStockquantity(dao.getInStockquantity() + quantity);
                
                productMap.put(productId, dao);
            }

            // The list is rebuilt from the map values, so each product appears once and any
            // earlier contents are discarded.
            productStockTransferList.clear();
            for (stockTransferDetailsDAO dao : productMap.values()) {
                productStockTransferList.add(dao);
            }

            // An empty result stops here with an error before any file is started, leaving the
            // response untouched.
            if (productStockTransferList.isEmpty()) {
                addActionError("No Stock Details Found!");
                return;
            }

            // A file type other than pdf or xls, compared case-insensitively, produces no output
            // and no error.
            if ("pdf".equalsIgnoreCase(getDefaultfileType())) {
                generateProfessionalPDF(warehouseName, currentTime);
            } else if ("xls".equalsIgnoreCase(getDefaultfileType())) {
                generateProfessionalExcel(warehouseName, currentTime);
            }

        } catch (SQLException e) {
            // SQL failures and every other exception become action errors carrying the exception
            // message; the stack trace goes to standard error.
            e.printStackTrace();
            addActionError("Database Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            addActionError("System Error: " + e.getMessage());
        } finally {
            // Runs on every path out of the try, including the early return for an empty result.
            closeResources(resultSet, preparedStatement, connection);
        }
    }

    /**
     * Builds the PDF and streams it inline. The first page and its content stream are created here
     * and handed to the header builder and then the table builder, which draw onto them in that
     * order. A missing shop name or address becomes an empty string, so the header cells always
     * receive text.
     */
    private void generateProfessionalPDF(String warehouseName, String currentTime) throws Exception {
        String companyName = (String) getSessionMap().get("shopnameenglish");	
		String companyAddress = (String) getSessionMap().get("shopaddressenglish");

		if (companyName == null)
			companyName = "";
		if (companyAddress == null)
			companyAddress = "";


		PDDocument document = new PDDocument();
		PDPage page = new PDPage(PDRectangle.A4);
		document.addPage(page);

		PDPageContentStream contentStream = new PDPageContentStream(document, page);
		createProfessionalHeader(contentStream, page, companyName, companyAddress, warehouseName, currentTime);
		createProfessionalDataTable(document, contentStream, page, companyName, companyAddress, warehouseName, currentTime);
		// The first page's stream may already have been closed on a page break
		try {
			contentStream.close();
		} catch (Exception e) {
		}

		// Whitespace runs in the warehouse name become single hyphens, so All Warehouses gives
		// warehouse-stock-report-All-Warehouses-<date>.pdf.
		String fileName = "warehouse-stock-report-" + warehouseName.replaceAll("\\s+", "-") + "-"
				+ getTransferDate() + ".pdf";
		// The document is saved to a unique temporary file first, then read back from disk and streamed.
		File tempFile = File.createTempFile("warehouse-stock-report-", ".pdf");
		// The document is saved before it is closed, because a closed PDDocument can no longer be
		// saved.
		document.save(tempFile);
		document.close();

		// reset clears any buffered headers and body so that only the PDF goes out; this needs a
		// response that is not yet committed.
		response.reset();
		// inline lets the browser show the PDF in place while still suggesting a file name.
		response.setHeader("Content-Disposition", "inline; filename=\"" + fileName + "\"");
		response.setContentType("application/pdf");

		try (FileInputStream fileInputStream = new FileInputStream(tempFile);
				ServletOutputStream outputStream = response.getOutputStream()) {
			// Copies in 8 KB chunks; read returns -1 at end of file, and only the count actually
			// read is written, so the last partial chunk is not padded.
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = fileInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
		} finally {
			// The temporary file is removed whether or not the copy to the client succeeded.
			tempFile.delete();
		}
    }

    /**
     * Draws the six-row centred page header: the shop name in upper case, the address, a dashed
     * rule, the report title, a warehouse, date and time line, and a second rule. It runs for the
     * first page and again for each page added by the data table, so every page repeats it. The
     * single column spans the page width less both 30-point margins, 535.28 points on A4.
     */
    private void createProfessionalHeader(PDPageContentStream contentStream, PDPage page, 
                                        String companyName, String companyAddress, 
                                        String warehouseName, String currentTime) throws Exception {
        
        float pageWidth = page.getMediaBox().getWidth();
        // PDF y values grow upward, so the header starts 30 points below the top edge and the
        // drawer works downward from there.
        float startY = page.getMediaBox().getHeight() - PADDING_30;
        
        if (companyName == null) companyName = "";
        if (companyAddress == null) companyAddress = "";

        Table header = Table.builder()
                .addColumnsOfWidth(pageWidth - (PADDING_30 * 2))
                .font(PDType1Font.HELVETICA)
                .borderWidth(0f)
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text(companyName.toUpperCase())
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(Color.BLACK)
                        .font(PDType1Font.HELVETICA_BOLD)
                        .fontSize(TITLE_FONT_SIZE)
                        .build())
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text(companyAddress)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(Color.BLACK)
                        .font(PDType1Font.HELVETICA_OBLIQUE)
                        .fontSize(BODY_FONT_SIZE)
                        .build())
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text("------------------------------------------------------------")
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(ACCENT_LINE)
                        .font(PDType1Font.HELVETICA)
                        .fontSize(SMALL_FONT_SIZE)
                        .build())
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text("WAREHOUSE STOCK REPORT")
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(Color.BLACK)
                        .font(PDType1Font.HELVETICA_BOLD)
                        .fontSize(SUBTITLE_FONT_SIZE)
                        .build())
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text(String.format("Warehouse: %s  |  Date: %s  |  Time: %s", 
                                    warehouseName, getTransferDate(), currentTime))
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(Color.BLACK)
                        .font(PDType1Font.HELVETICA)
                        .fontSize(BODY_FONT_SIZE)
                        .build())
                .addRow(Row.builder()
                        .add(TextCell.builder()
                                .text("------------------------------------------------------------")
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .borderWidth(0f)
                                .build())
                        .backgroundColor(Color.WHITE)
                        .textColor(ACCENT_LINE)
                        .font(PDType1Font.HELVETICA)
                        .fontSize(SMALL_FONT_SIZE)
                        .build())
                .build();

        TableDrawer.builder()
                .contentStream(contentStream)
                .table(header)
                .startX(PADDING_30)
                .startY(startY)
                .build()
                .draw();
    }

    /**
     * Lays out the stock rows under the header and starts new pages as the estimated space runs
     * out. It tracks a running y position with estimateStockTransferRowHeight rather than
     * measuring drawn rows, so page breaks depend on that estimate. Each page's table is drawn
     * only when the page is full or the list ends. Serial numbers and the total carry across
     * pages, and the TOTAL row and the footer appear only on the last page.
     */
    private void createProfessionalDataTable(PDDocument document, PDPageContentStream contentStream,
                                           PDPage page, String companyName, String companyAddress, 
                                           String warehouseName, String currentTime) throws Exception {
        float pageWidth = page.getMediaBox().getWidth();
        float startY = page.getMediaBox().getHeight() - PADDING_30;
        // The table begins 130 points below the header start to leave room for the six header
        // rows, and 20 points below that are reserved for the column header row; on A4, 841.89
        // points tall, this gives tableStartY 681.89 and currentY 661.89.
        float tableStartY = startY - 130f;
        float currentY = tableStartY - 20f;
        // False while drawing on the caller's first-page stream; set true once this method opens a
        // stream for an added page, so it knows which stream it must close itself.
        boolean ownsContentStream = false;

        Table.TableBuilder tableBuilder = createStockTableBuilder(pageWidth);
        Row tableHeader = createStockTableHeader();
        tableBuilder.addRow(tableHeader);

        int srNo = 1;
        double totalQuantity = 0.0;

        // With every row at the 20-point minimum, a page holds 30 rows: after 30 rows currentY is
        // 61.89, and 61.89 - 20 falls below 50, so row 31 opens a new page.
        for (stockTransferDetailsDAO detailsDAO : getProductStockTransferList()) {
            float rowHeight = estimateStockTransferRowHeight(detailsDAO);
            
            // Flush the current table and continue on a fresh page when the row would run into the footer area
            if (currentY - rowHeight < 50f) {
                Table currentTable = tableBuilder.build();
                TableDrawer.builder()
                        .contentStream(contentStream)
                        .table(currentTable)
                        .startX(PADDING_30)
                        .startY(tableStartY)
                        .build()
                        .draw();

                // The finished page's stream is closed before the next page gets its own stream;
                // on the first break this is the caller's stream.
                contentStream.close();
                PDPage newPage = new PDPage(PDRectangle.A4);
                document.addPage(newPage);
                
                contentStream = new PDPageContentStream(document, newPage);
                ownsContentStream = true;
                // The header is redrawn and the table builder restarted with the same header row
                // object, so the column titles repeat on each page.
                createProfessionalHeader(contentStream, newPage, companyName, companyAddress, warehouseName, currentTime);
                tableBuilder = createStockTableBuilder(pageWidth);
                tableBuilder.addRow(tableHeader);
                
                // Positions reset to the same offsets as on the first page, and page moves forward
                // so the footer later lands on the last page.
                startY = newPage.getMediaBox().getHeight() - PADDING_30;
                tableStartY = startY - 130f;
                currentY = tableStartY - 20f;
                page = newPage;
            }

            // Even serial numbers get a faint grey fill, giving alternating row shading.
            Color rowBG = (srNo % 2 == 0) ? new Color(250, 250, 250) : Color.WHITE;
            
            // Four cells per row, matching the four columns. Quantities use %,.2f, so 1234.5
            // prints as 1,234.50, and the Signature cell is left blank.
            Row dataRow = Row.builder()
                    .add(TextCell.builder()
                            .text(String.valueOf(srNo))
                            .horizontalAlignment(HorizontalAlignment.CENTER)
                            .borderWidth(0.5f)
                            .build())
                    .add(TextCell.builder()
                            .text(detailsDAO.getProductName())
                            .horizontalAlignment(HorizontalAlignment.LEFT)
                            .borderWidth(0.5f)
                            .build())
                    .add(TextCell.builder()
                            .text(String.format("%,.2f", detailsDAO.getInStockquantity()))
                            .horizontalAlignment(HorizontalAlignment.RIGHT)
                            .borderWidth(0.5f)
                            .build())
                    .add(TextCell.builder()
                            .text("")
                            .horizontalAlignment(HorizontalAlignment.CENTER)
                            .borderWidth(0.5f)
                            .build())
                    .backgroundColor(rowBG)
                    .textColor(Color.BLACK)
                    .font(PDType1Font.HELVETICA)
                    .fontSize(BODY_FONT_SIZE)
                    .build();

            tableBuilder.addRow(dataRow);
            // The running position and the total advance only after the row is queued, so a row
            // moved to a new page counts against that page.
            currentY -= rowHeight;
            totalQuantity += detailsDAO.getInStockquantity();
            srNo++;
        }

        // The TOTAL row holds the sum over every product on all pages, not just the last page.
        Row totalRow = Row.builder()
                .add(TextCell.builder()
                        .text("")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text("TOTAL")
                        .horizontalAlignment(HorizontalAlignment.RIGHT)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text(String.format("%,.2f", totalQuantity))
                        .horizontalAlignment(HorizontalAlignment.RIGHT)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text("")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .build())
                .backgroundColor(HEADER_BG)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(HEADER_FONT_SIZE)
                .build();

        tableBuilder.addRow(totalRow);

        Table finalTable = tableBuilder.build();
        // Draws the table that remains: the only table when everything fits on one page, otherwise
        // the last page's rows plus TOTAL.
        TableDrawer.builder()
                .contentStream(contentStream)
                .table(finalTable)
                .startX(PADDING_30)
                .startY(tableStartY)
                .build()
                .draw();

        // srNo was advanced past the last row, so srNo - 1 is the product count.
        addProfessionalFooter(contentStream, page, srNo - 1, totalQuantity);

        // Streams opened here for additional pages are not visible to the caller
        if (ownsContentStream) {
            contentStream.close();
        }
    }

    /**
     * Column widths for serial number, product name, quantity and signature; the name column takes
     * the page width less both margins and 300 points, 235.28 points on A4.
     */
    private Table.TableBuilder createStockTableBuilder(float pageWidth) {
        return Table.builder()
                .addColumnsOfWidth(60f, pageWidth - (PADDING_30 * 2) - 300f, 100f, 100f)
                .font(PDType1Font.HELVETICA)
                .borderWidth(0.5f)
                .borderColor(BORDER_COLOR)
                .horizontalAlignment(HorizontalAlignment.LEFT);
    }

    /**
     * One shared header row; the same instance is added to the first table and to each new page's
     * table.
     */
    private Row createStockTableHeader() {
        return Row.builder()
                .add(TextCell.builder()
                        .text("Sr. No.")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text("Product Name")
                        .horizontalAlignment(HorizontalAlignment.LEFT)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text("Stock Quantity")
                        .horizontalAlignment(HorizontalAlignment.RIGHT)
                        .borderWidth(0.5f)
                        .build())
                .add(TextCell.builder()
                        .text("Signature")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.5f)
                        .build())
                .backgroundColor(HEADER_BG)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(HEADER_FONT_SIZE)
                .build();
    }

    /**
     * Draws a one-line summary 30 points above the bottom edge of the given page, with the product
     * count, the total quantity and a generation time taken fresh at drawing, formatted dd-MM-yyyy
     * HH:mm. The 50-point floor in the page-break check leaves this band free of estimated rows.
     */
    private void addProfessionalFooter(PDPageContentStream contentStream, PDPage page, int totalProducts, double totalQuantity) throws Exception {
        float pageWidth = page.getMediaBox().getWidth();
        
        String summaryText = String.format("Summary: %d Products | Total Stock: %,.2f Units | Generated: %s",
                totalProducts, totalQuantity, new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));

        Row summaryRow = Row.builder()
                .add(TextCell.builder()
                        .text(summaryText)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0f)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_OBLIQUE)
                .fontSize(SMALL_FONT_SIZE)
                .build();

        Table footerTable = Table.builder()
                .addColumnsOfWidth(pageWidth - (PADDING_30 * 2))
                .font(PDType1Font.HELVETICA)
                .borderWidth(0f)
                .addRow(summaryRow)
                .build();

        TableDrawer.builder()
                .contentStream(contentStream)
                .table(footerTable)
                .startX(PADDING_30)
                .startY(30f)
                .build()
                .draw();
    }

    /**
     * Builds the .xls workbook and sends it as a download. Unlike the PDF name, the file name also
     * carries the time with colons turned into hyphens, such as
     * ...-Main-Store-<date>-14-30-05.xls, and the sheet has three columns with no signature
     * column. The workbook is written to a file named fileName, which as a relative path resolves
     * against the process's working directory, and that file is then read back and streamed.
     */
    private void generateProfessionalExcel(String warehouseName, String currentTime) throws Exception {
        String fileName = "warehouse-stock-report-" + warehouseName.replaceAll("\\s+", "-") + "-"
                + getTransferDate() + "-" + currentTime.replace(":", "-") + ".xls";
                
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            HSSFSheet sheet = workbook.createSheet("Warehouse Stock Report");
            
            // Widths are in 1/256 of a character, so these give about 15, 40 and 20 characters for
            // serial number, name and quantity.
            sheet.setColumnWidth(0, 15 * 256);
            sheet.setColumnWidth(1, 40 * 256);
            sheet.setColumnWidth(2, 20 * 256);

            // Each style is created once and reused for every cell, so the workbook's count of
            // styles and fonts stays fixed however many rows are written.
            HSSFCellStyle titleStyle = createExcelTitleStyle(workbook);
            HSSFCellStyle headerStyle = createExcelHeaderStyle(workbook);
            HSSFCellStyle dataStyle = createExcelDataStyle(workbook);
            HSSFCellStyle quantityStyle = createExcelQuantityStyle(workbook);
            HSSFCellStyle totalStyle = createExcelTotalStyle(workbook);

            // rowNum is post-incremented at each createRow, so the title lands on row 0, details
            // on row 1, column headers on row 3 and data from row 4; with two products the data is
            // on rows 4 and 5 and TOTAL on row 6.
            int rowNum = 0;
            
            HSSFRow titleRow = sheet.createRow(rowNum++);
            titleRow.setHeightInPoints(25);
            Cell titleCell = titleRow.createCell(0);
            titleCell.setCellValue("WAREHOUSE STOCK REPORT");
            titleCell.setCellStyle(titleStyle);
            // The title and details lines are each merged across columns A to C, the width of the
            // table.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 2));
            
            HSSFRow detailsRow = sheet.createRow(rowNum++);
            Cell detailsCell = detailsRow.createCell(0);
            detailsCell.setCellValue("Warehouse: " + warehouseName + " | Date: " + getTransferDate() + " | Time: " + currentTime);
            detailsCell.setCellStyle(dataStyle);
            sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 2));
            
            // Skipping one row index leaves row 2 empty as a gap above the table.
            rowNum++;

            HSSFRow headerRow = sheet.createRow(rowNum++);
            headerRow.setHeightInPoints(22);
            
            Cell headerCell1 = headerRow.createCell(0);
            headerCell1.setCellValue("Sr. No.");
            headerCell1.setCellStyle(headerStyle);
            
            Cell headerCell2 = headerRow.createCell(1);
            headerCell2.setCellValue("Product Name");
            headerCell2.setCellStyle(headerStyle);
            
            Cell headerCell3 = headerRow.createCell(2);
            headerCell3.setCellValue("Stock Quantity");
            headerCell3.setCellStyle(headerStyle);

            int srNo = 1;
            double totalQuantity = 0.0;
            
            for (stockTransferDetailsDAO dao : getProductStockTransferList()) {
                HSSFRow dataRow = sheet.createRow(rowNum++);
                
                Cell cell1 = dataRow.createCell(0);
                cell1.setCellValue(srNo);
                cell1.setCellStyle(dataStyle);
                
                Cell cell2 = dataRow.createCell(1);
                cell2.setCellValue(dao.getProductName());
                cell2.setCellStyle(dataStyle);
                
                Cell cell3 = dataRow.createCell(2);
                // Quantities stay numeric under the #,##0.00 format, so the spreadsheet can sum or
                // sort them while showing two decimals.
                double quantity = dao.getInStockquantity();
                cell3.setCellValue(quantity);
                cell3.setCellStyle(quantityStyle);
                
                totalQuantity += quantity;
                srNo++;
            }

            // The total is written as a number rather than a formula, so editing a data cell later
            // does not change it.
            HSSFRow totalRow = sheet.createRow(rowNum++);
            totalRow.setHeightInPoints(22);
            
            Cell totalCell1 = totalRow.createCell(0);
            totalCell1.setCellValue("");
            totalCell1.setCellStyle(totalStyle);
            
            Cell totalCell2 = totalRow.createCell(1);
            totalCell2.setCellValue("TOTAL");
            totalCell2.setCellStyle(totalStyle);
            
            Cell totalCell3 = totalRow.createCell(2);
            totalCell3.setCellValue(totalQuantity);
            totalCell3.setCellStyle(totalStyle);

            // The file is fully written and closed inside the workbook block before it is read
            // back below.
            try (FileOutputStream fileOut = new FileOutputStream(fileName)) {
                workbook.write(fileOut);
            }
        }

        // attachment makes the browser save the file rather than open it in place.
        response.reset();
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        response.setContentType("application/vnd.ms-excel");
        
        try (FileInputStream fileInputStream = new FileInputStream(fileName);
             ServletOutputStream outputStream = response.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        }
    }

    /**
     * Bold 16-point text, centred and wrapped, with a thick bottom border under the title.
     */
    private HSSFCellStyle createExcelTitleStyle(HSSFWorkbook workbook) {
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short)16);
        style.setFont(font);
        style.setBorderBottom(BorderStyle.THICK);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        return style;
    }

    /**
     * Bold 12-point centred column headers with thin borders on all sides.
     */
    private HSSFCellStyle createExcelHeaderStyle(HSSFWorkbook workbook) {
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short)12);
        style.setFont(font);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        return style;
    }

    /**
     * 10-point thin-bordered cells for text and serial numbers; no horizontal alignment is set, so
     * the spreadsheet's default applies.
     */
    private HSSFCellStyle createExcelDataStyle(HSSFWorkbook workbook) {
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short)10);
        style.setFont(font);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setWrapText(true);
        return style;
    }

    /**
     * Like the data style but right-aligned, with two decimals and thousands separators, so 1234.5
     * shows as 1,234.50.
     */
    private HSSFCellStyle createExcelQuantityStyle(HSSFWorkbook workbook) {
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short)10);
        style.setFont(font);
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.RIGHT);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        
        HSSFDataFormat format = workbook.createDataFormat();
        style.setDataFormat(format.getFormat("#,##0.00"));
        
        return style;
    }

    /**
     * Bold 11-point, right-aligned, with a thick bottom border; the number format also sits on the
     * blank and TOTAL text cells, where it has no effect on text.
     */
    private HSSFCellStyle createExcelTotalStyle(HSSFWorkbook workbook) {
        HSSFCellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short)11);
        style.setFont(font);
        style.setBorderBottom(BorderStyle.THICK);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.RIGHT);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        
        HSSFDataFormat format = workbook.createDataFormat();
        style.setDataFormat(format.getFormat("#,##0.00"));
        
        return style;
    }

    /**
     * Closes in the reverse order of opening. Each close has its own try, so a failure on one
     * still lets the rest close, and null arguments left by an early failure are skipped.
     */
    private void closeResources(ResultSet rs, PreparedStatement ps, Connection conn) {
        try {
            if (rs != null) rs.close();
        } catch (SQLException e) { }
        
        try {
            if (ps != null) ps.close();
        } catch (SQLException e) { }
        
        try {
            if (conn != null) conn.close();
        } catch (SQLException e) { }
    }

    /**
     * Adds an action error for each missing choice, a blank warehouse or a blank file type; null
     * and whitespace-only values count as missing. defaultstockType is not checked and may be
     * absent.
     */
    @Override
    public void validate() {
        if (getDefaultwarehouse() == null || getDefaultwarehouse().trim().equals("")) {
            addActionError("Please Provide Warehouse Name !");
        }
        if (getDefaultfileType() == null || getDefaultfileType().trim().equals("")) {
            addActionError("Please Provide Download File Type !");
        }
    }

    /**
     * Struts calls this with the session map; the cast expects the SessionMap that Struts
     * supplies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setSession(Map<String, Object> map) {
        sessionMap = (SessionMap<String, Object>) map;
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
     * Overload of setSession that takes the servlet session; download overwrites this field from
     * the request in any case.
     */
    public void setSession(HttpSession session) {
        this.session = session;
    }

    public String getAddSideBarJs() {
        return addSideBarJs;
    }

    public void setAddSideBarJs(String addSideBarJs) {
        this.addSideBarJs = addSideBarJs;
    }

    public List<stockTransferDetailsDAO> getProductStockTransferList() {
        return productStockTransferList;
    }

    public void setProductStockTransferList(List<stockTransferDetailsDAO> productStockTransferList) {
        this.productStockTransferList = productStockTransferList;
    }

    public Map<String, String> getFileTypeList() {
        return fileTypeList;
    }

    public void setFileTypeList(Map<String, String> fileTypeList) {
        this.fileTypeList = fileTypeList;
    }

    public String getDefaultfileType() {
        return defaultfileType;
    }

    public void setDefaultfileType(String defaultfileType) {
        this.defaultfileType = defaultfileType;
    }

    public Map<String, String> getWarehouseList() {
        return warehouseList;
    }

    public void setWarehouseList(Map<String, String> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public String getDefaultstockType() {
        return defaultstockType;
    }

    public void setDefaultstockType(String defaultstockType) {
        this.defaultstockType = defaultstockType;
    }

    public String getDefaultwarehouse() {
        return defaultwarehouse;
    }

    public void setDefaultwarehouse(String defaultwarehouse) {
        this.defaultwarehouse = defaultwarehouse;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    /**
     * Estimates a row's height from the product name alone. Whitespace runs collapse to single
     * spaces, every 40 characters count as one line at 11 points, and no row is shorter than 20
     * points. A 30-character name gives 1 line and 20 points; a 95-character name gives ceil(95 /
     * 40) = 3 lines and 33 points. A null row or name counts as empty and gets 20.
     */
    private float estimateStockTransferRowHeight(stockTransferDetailsDAO dao) {
        String productName = (dao == null || dao.getProductName() == null)
                ? ""
                : String.valueOf(dao.getProductName()).replaceAll("\\s+", " ").trim();
        int lines = Math.max(1, (int) Math.ceil(productName.length() / 40.0));
        return Math.max(20f, lines * 11f);
    }
}
