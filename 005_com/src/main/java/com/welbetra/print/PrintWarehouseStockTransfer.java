/*
 * Serves a printable PDF of one stock transfer between godowns for the logged-in shop, written
 * straight into the HTTP response. printStockTransfer checks the session and decrypts the request
 * key into a transfer entry id, loadStockTransferDetails fills the instance fields and productList
 * from the shop's database, and generatePDF lays out a header, a paged product table and a totals
 * footer with PDFBox and easytable. The fields are shared state between these steps, so loading
 * must finish before any drawing method runs. On success the action returns NONE because the
 * response already holds the PDF; failures end in ERROR with an action error.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetGodownDetailsById;

import java.awt.Color;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

/**
 * Struts action whose key property is set from the request and whose session is injected through
 * SessionAware before printStockTransfer runs.
 */
public class PrintWarehouseStockTransfer extends ActionSupport implements SessionAware {

    private static final long serialVersionUID = 1L;
    /**
     * Session holding the login flag, the shop's ids, the database name and the shop's display
     * name and address.
     */
    private SessionMap<String, Object> sessionMap;
    /**
     * Encrypted transfer entry id from the request; it is decrypted into transferEntryId.
     */
    private String key;
    private HttpServletRequest request;
    private HttpServletResponse response;
    private String transferEntryId;
    private String transferDate;
    private String transferTime;
    private String fromWarehouseName;
    private String toWarehouseName;
    private String companyName;
    private String companyAddress;
    /**
     * Filled once per request by loadStockTransferDetails, in entry_id order, which becomes the
     * Sr. No. order in the PDF.
     */
    private List<StockTransferProduct> productList = new ArrayList<StockTransferProduct>();

    private static final Color HEADER_BG = new Color(248, 249, 250);
    private static final Color BORDER_COLOR = new Color(169, 169, 169);
    private static final Color ACCENT_LINE = new Color(108, 117, 125);

    /**
     * Page margin in points, used for the left edge, the header's top offset and the footer's
     * distance from the bottom.
     */
    private static final float PADDING_30 = 30;

    private static final int TITLE_FONT_SIZE = 18;
    private static final int SUBTITLE_FONT_SIZE = 14;
    private static final int HEADER_FONT_SIZE = 11;
    private static final int BODY_FONT_SIZE = 10;
    private static final int SMALL_FONT_SIZE = 8;

    /**
     * Returns NONE after writing the PDF, or ERROR with an action error when the user is not
     * logged in, the key is blank or does not decrypt, nothing is found, or any step throws.
     */
    public String printStockTransfer() {
        request = ServletActionContext.getRequest();
        response = ServletActionContext.getResponse();

        // Only the presence of a "login" entry is checked, not its value.
        if (sessionMap == null || sessionMap.get("login") == null) {
            addActionError("Please Login First !!!");
            return ERROR;
        }

        try {
            // String.valueOf turns a missing session entry into the text "null", not a null
            // reference.
            String shopId = String.valueOf(sessionMap.get("shopId"));
            String shopCode = String.valueOf(sessionMap.get("shopCode"));
            String db = String.valueOf(sessionMap.get("db"));

            // Because of String.valueOf, a missing name arrives as "null", which the check below
            // replaces with a default title.
            companyName = String.valueOf(sessionMap.get("shopnameenglish"));
            if (companyName == null || companyName.equals("null") || companyName.trim().isEmpty()) {
                companyName = "SAMPLE STORE";
            }

            companyAddress = String.valueOf(sessionMap.get("shopaddresseng"));
            if (companyAddress == null || companyAddress.equals("null")) {
                companyAddress = "";
            }

            // A blank key is rejected before decryption so no database access happens for it.
            if (key == null || key.trim().isEmpty()) {
                addActionError("Invalid Stock Transfer Key !");
                return ERROR;
            }

            // The decrypted value is the stock_transfer_entry_id used in both queries.
            transferEntryId = EncryptionDecryption.decrypt(key);
            if (transferEntryId == null || transferEntryId.trim().isEmpty()) {
                addActionError("Invalid Stock Transfer Key !");
                return ERROR;
            }

            // Throws if the master row is missing, which the catch below turns into an error
            // message.
            loadStockTransferDetails(db, shopId, shopCode);

            // A transfer with a master row but no product rows is treated as not found.
            if (productList.isEmpty()) {
                addActionError("No Stock Transfer Details Found!");
                return ERROR;
            }

            // Writes directly to the response, so NONE tells Struts not to render a result page.
            generatePDF();
            return NONE;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Once PDF bytes have started going out, headers are already sent and no error
                // page can follow, so ERROR is returned without a message.
                if (response.isCommitted()) {
                    return ERROR;
                }
                addActionError("Error while printing Stock Transfer: " + e.getMessage());
                return ERROR;
            } catch (Exception ex) {
                return ERROR;
            }
        }
    }

    /**
     * Loads the master row, resolves both godown names and then the product rows, all over one
     * connection that try-with-resources closes at the end; shopId and shopCode scope every query
     * to the current shop.
     */
    private void loadStockTransferDetails(String db, String shopId, String shopCode) throws Exception {
        try (Connection connection = GetDBConnection.getDBConnection(db)) {

            String masterSql = "SELECT stock_transfer_date, stock_transfer_time, from_godown_id, to_godown_id "
                    + "FROM shop_stock_transfer_info_master "
                    + "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ?";

            String fromGodownId = null;
            String toGodownId = null;

            try (PreparedStatement ps = connection.prepareStatement(masterSql)) {
                ps.setString(1, transferEntryId);
                ps.setString(2, shopId);
                ps.setString(3, shopCode);

                try (ResultSet rs = ps.executeQuery()) {
                    // Only the first matching master row is read.
                    if (rs.next()) {
                        Date date = rs.getDate("stock_transfer_date");
                        if (date != null) {
                            // The transfer date is shown, and used in the file name, as
                            // day-month-year with dashes; a null date becomes an empty string.
                            transferDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                        } else {
                            transferDate = "";
                        }

                        // Read as a generic object so any SQL time or text type prints through its
                        // own toString form.
                        Object timeObj = rs.getObject("stock_transfer_time");
                        if (timeObj != null) {
                            transferTime = String.valueOf(timeObj);
                        } else {
                            transferTime = "";
                        }

                        fromGodownId = rs.getString("from_godown_id");
                        toGodownId = rs.getString("to_godown_id");
                    } else {
                        // Stops before the godown and product queries when the entry does not
                        // exist for this shop.
                        throw new Exception("Stock Transfer Entry not found!");
                    }
                }
            }

            // Godown names are looked up on the still-open connection used for the master query.
            fromWarehouseName = getGodownName(fromGodownId, connection);
            toWarehouseName = getGodownName(toGodownId, connection);

            String productSql = "SELECT product_id, product_name, stock_transfer_quantity, stock_transfer_unit "
                    + "FROM shop_stock_transfer_product_details_master "
                    + "WHERE stock_transfer_entry_id = ? AND shop_id = ? AND shop_code = ? "
                    + "ORDER BY entry_id";

            try (PreparedStatement ps = connection.prepareStatement(productSql)) {
                ps.setString(1, transferEntryId);
                ps.setString(2, shopId);
                ps.setString(3, shopCode);

                try (ResultSet rs = ps.executeQuery()) {
                    // Cleared first so a second call on the same action does not append
                    // duplicates.
                    productList.clear();
                    while (rs.next()) {
                        StockTransferProduct product = new StockTransferProduct();
                        product.setProductId(rs.getString("product_id"));
                        product.setProductName(rs.getString("product_name"));
                        // getFloat returns 0 for a SQL NULL quantity.
                        product.setQuantity(rs.getFloat("stock_transfer_quantity"));
                        product.setUnit(rs.getString("stock_transfer_unit"));
                        productList.add(product);
                    }
                }
            }
        }
    }

    /**
     * Returns "MAIN" for a null, blank or "0" id, otherwise the GODOWNNAME from the lookup,
     * falling back to the raw id when the lookup gives no map or a blank name.
     */
    private String getGodownName(String godownId, Connection connection) throws Exception {
        if (godownId == null || godownId.trim().isEmpty() || "0".equals(godownId)) {
            return "MAIN";
        }

        Map<String, String> godownDetails = GetGodownDetailsById.getGodownDetails(godownId, sessionMap, connection);
        if (godownDetails != null) {
            String name = godownDetails.get("GODOWNNAME");
            if (name != null && !name.trim().isEmpty()) {
                return name;
            }
        }

        return godownId;
    }

    /**
     * Builds the whole document in memory before touching the response, so an exception while
     * drawing leaves the response uncommitted and still able to report an error.
     */
    private void generatePDF() throws Exception {
        PDDocument document = new PDDocument();
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);

        // This first-page stream is passed into createProductTable, which may replace it for later
        // pages but leaves closing this one to here.
        PDPageContentStream contentStream = new PDPageContentStream(document, page);

        createProfessionalHeader(contentStream, page);
        createProductTable(document, contentStream, page);

        // The page content must be closed before the document is saved.
        contentStream.close();

        // For example entry 57 gives "Stock-Transfer-57-" followed by the formatted date and
        // ".pdf".
        String fileName = "Stock-Transfer-" + transferEntryId + "-" + transferDate + ".pdf";

        // Clears any buffered output and headers before switching the response to PDF.
        response.reset();
        response.setContentType("application/pdf");
        response.setHeader("Content-Disposition", "inline; filename=\"" + fileName + "\"");
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);

        // Closing the servlet output stream ends the response; the in-memory document is released
        // afterwards.
        try (OutputStream out = response.getOutputStream()) {
            document.save(out);
            out.flush();
        }
        document.close();
    }

    /**
     * Draws the header as one borderless full-width table hanging down from 30 points below the
     * top edge: shop name, address, title, date and time, godowns and a divider line.
     */
    private void createProfessionalHeader(PDPageContentStream contentStream, PDPage page) throws Exception {
        float pageWidth = page.getMediaBox().getWidth();
        float currentY = page.getMediaBox().getHeight() - PADDING_30;
        float availableWidth = pageWidth - (PADDING_30 * 2);

        // Upper-cased shop name in bold at the title size; every header row uses a single centered
        // borderless cell.
        Row companyRow = Row.builder()
                .add(TextCell.builder()
                        .text(companyName.toUpperCase())
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(TITLE_FONT_SIZE)
                .build();

        Row addressRow = Row.builder()
                .add(TextCell.builder()
                        .text(companyAddress)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_OBLIQUE)
                .fontSize(10)
                .build();

        Row titleRow = Row.builder()
                .add(TextCell.builder()
                        .text("STOCK TRANSFER PRINT")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_BOLD)
                .fontSize(SUBTITLE_FONT_SIZE)
                .build();

        String dateText = "Date: " + transferDate + "  |  Time: " + transferTime;
        Row dateRow = Row.builder()
                .add(TextCell.builder()
                        .text(dateText)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA)
                .fontSize(BODY_FONT_SIZE)
                .build();

        String warehouseText = "From Godown: " + fromWarehouseName + "     |     To Godown: " + toWarehouseName;
        Row warehouseRow = Row.builder()
                .add(TextCell.builder()
                        .text(warehouseText)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA)
                .fontSize(BODY_FONT_SIZE)
                .build();

        Row dividerRow = Row.builder()
                .add(TextCell.builder()
                        .text("------------------------------------------------------------")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(ACCENT_LINE)
                .font(PDType1Font.HELVETICA)
                .fontSize(SMALL_FONT_SIZE)
                .build();

        // One column of the full width between margins, 595.28 - 60 = 535.28 points on A4.
        Table headerTable = Table.builder()
                .addColumnsOfWidth(availableWidth)
                .font(PDType1Font.HELVETICA)
                .borderWidth(0)
                .addRow(companyRow)
                .addRow(addressRow)
                .addRow(titleRow)
                .addRow(dateRow)
                .addRow(warehouseRow)
                .addRow(dividerRow)
                .build();

        // easytable draws downward from startY, so the header occupies space below 811.89 on an A4
        // page.
        TableDrawer.builder()
                .contentStream(contentStream)
                .table(headerTable)
                .startX(PADDING_30)
                .startY(currentY)
                .build()
                .draw();
    }

    /**
     * Accumulates rows into a table and, whenever the estimated height would pass the bottom
     * limit, draws what it has, starts a new page with the header and the column header row again,
     * and goes on; totals are summed across all pages.
     */
    private void createProductTable(PDDocument document, PDPageContentStream contentStream, PDPage page) throws Exception {
        // Kept to tell whether contentStream was replaced by a page break, which decides who
        // closes it.
        PDPageContentStream firstContentStream = contentStream;
        float pageWidth = page.getMediaBox().getWidth();
        float startX = PADDING_30;
        // the product table starts below the page header
        float currentY = page.getMediaBox().getHeight() - PADDING_30 - 125;
        float tableStartY = currentY;

        // Fixed widths of 55, 110 and 100 points; the name column takes the rest, 595.28 - 60 -
        // 265 = 270.28 points on A4.
        float[] columnWidths = {
            55,
            pageWidth - (PADDING_30 * 2) - 55 - 110 - 100,
            110,
            100
        };

        Table.TableBuilder tableBuilder = Table.builder()
                .addColumnsOfWidth(columnWidths)
                .font(PDType1Font.HELVETICA)
                .borderWidth(0.5f)
                .borderColor(BORDER_COLOR)
                .horizontalAlignment(HorizontalAlignment.LEFT);

        Row headerRow = Row.builder()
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
                        .text("Quantity")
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

        tableBuilder.addRow(headerRow);

        // srNo counts on across pages, so numbering does not restart after a page break.
        int srNo = 1;
        float totalQuantity = 0;

        // currentY tracks estimated space only; the column header row is not subtracted from it.
        for (StockTransferProduct product : productList) {
            float rowHeight = estimateRowHeight(product);
            // draw what fits and continue on a new page with its own header
            if (currentY - rowHeight < 55) {
                // Rows gathered so far are drawn from the same tableStartY, so each page's table
                // starts just under its header.
                Table table = tableBuilder.build();
                TableDrawer.builder()
                        .contentStream(contentStream)
                        .table(table)
                        .startX(startX)
                        .startY(tableStartY)
                        .build()
                        .draw();

                // The stream is closed before the next page is opened; a page break at the first
                // product still draws the column header alone on the first page.
                contentStream.close();
                PDPage newPage = new PDPage(PDRectangle.A4);
                document.addPage(newPage);
                contentStream = new PDPageContentStream(document, newPage);
                // Each new page repeats the full page header.
                createProfessionalHeader(contentStream, newPage);
                tableBuilder = Table.builder()
                        .addColumnsOfWidth(columnWidths)
                        .font(PDType1Font.HELVETICA)
                        .borderWidth(0.5f)
                        .borderColor(BORDER_COLOR)
                        .horizontalAlignment(HorizontalAlignment.LEFT);
                // The same headerRow object is reused on every page's table.
                tableBuilder.addRow(headerRow);
                tableStartY = newPage.getMediaBox().getHeight() - PADDING_30 - 125;
                currentY = tableStartY;
            }

            // Even serial numbers get a very light grey background, giving alternating row
            // shading.
            Color rowBG = (srNo % 2 == 0) ? new Color(250, 250, 250) : Color.WHITE;
            String quantityText = formatQuantity(product.getQuantity());

            Row dataRow = Row.builder()
                    .add(TextCell.builder()
                            .text(String.valueOf(srNo))
                            .horizontalAlignment(HorizontalAlignment.CENTER)
                            .borderWidth(0.5f)
                            .build())
                    .add(TextCell.builder()
                            .text(product.getProductName())
                            .horizontalAlignment(HorizontalAlignment.LEFT)
                            .borderWidth(0.5f)
                            .build())
                    .add(TextCell.builder()
                            .text(quantityText)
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

            // With 20-point rows and a start at 841.89 - 30 - 125 = 686.89, 31 rows fit above the
            // 55-point limit and the 32nd moves to a new page.
            currentY -= rowHeight;
            totalQuantity += product.getQuantity();
            srNo++;
        }

        // Draws the rows of the last, or only, page.
        Table finalTable = tableBuilder.build();
        TableDrawer.builder()
                .contentStream(contentStream)
                .table(finalTable)
                .startX(startX)
                .startY(tableStartY)
                .build()
                .draw();

        // srNo was incremented once per product, so this equals productList.size().
        int totalProducts = srNo - 1;
        // The footer goes on the stream of the last page; the page argument only supplies the
        // width, which is A4 on every page.
        addFooter(contentStream, page, totalProducts, totalQuantity);

        // streams opened here for extra pages are not closed by the caller
        if (contentStream != firstContentStream) {
            contentStream.close();
        }
    }

    /**
     * Draws one borderless centered line of totals and generation time, starting 30 points above
     * the bottom edge.
     */
    private void addFooter(PDPageContentStream contentStream, PDPage page, int totalProducts, float totalQuantity) throws Exception {
        float pageWidth = page.getMediaBox().getWidth();
        float availableWidth = pageWidth - (PADDING_30 * 2);

        // Generated time is the server's current local time at print.
        String footerText = "Total Products: " + totalProducts + "  |  Total Quantity: " + formatQuantity(totalQuantity)
                + "  |  Generated: " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());

        Row footerRow = Row.builder()
                .add(TextCell.builder()
                        .text(footerText)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0)
                        .build())
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .font(PDType1Font.HELVETICA_OBLIQUE)
                .fontSize(SMALL_FONT_SIZE)
                .build();

        Table footerTable = Table.builder()
                .addColumnsOfWidth(availableWidth)
                .font(PDType1Font.HELVETICA)
                .borderWidth(0)
                .addRow(footerRow)
                .build();

        TableDrawer.builder()
                .contentStream(contentStream)
                .table(footerTable)
                .startX(PADDING_30)
                .startY(PADDING_30)
                .build()
                .draw();
    }

    /**
     * Whole numbers print with grouping and no decimals, others with two decimals; in an English
     * locale 1234.0 gives "1,234" and 12.5 gives "12.50".
     */
    private String formatQuantity(float quantity) {
        // The cast truncates, so the values are equal only when there is no fractional part.
        if (quantity == (long) quantity) {
            return String.format("%,d", (long) quantity);
        } else {
            return String.format("%,.2f", quantity);
        }
    }

    /**
     * Rough height in points from the name length at about 40 characters per line and 11 points
     * per line, never under 20; it decides page breaks but not the drawn height.
     */
    private float estimateRowHeight(StockTransferProduct product) {
        String name = product != null && product.getProductName() != null
                ? product.getProductName().replaceAll("\\s+", " ").trim() : "";
        int nameWidthChars = 40;
        // Runs of whitespace are collapsed first; an 85-character name gives ceil(85 / 40.0) = 3
        // lines.
        int nameLines = Math.max(1, (int) Math.ceil(name.length() / (double) nameWidthChars));
        // One or two lines stay at 20 or 22 points, while three lines give 33.
        return Math.max(20f, nameLines * 11f);
    }

    /**
     * Struts calls this with the HTTP session map; the cast expects Struts' SessionMap
     * implementation.
     */
    @Override
    public void setSession(Map<String, Object> sessionMap) {
        this.sessionMap = (SessionMap<String, Object>) sessionMap;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    public void setSessionMap(SessionMap<String, Object> sessionMap) {
        this.sessionMap = sessionMap;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * One product row of the transfer as read from the database.
     */
    private static class StockTransferProduct {

        private String productId;
        private String productName;
        private float quantity;
        private String unit;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public float getQuantity() {
            return quantity;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
