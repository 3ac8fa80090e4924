/*
 * Builds a PDF stock report for the shop held in the session and sends it inline in the HTTP
 * response. downloadStockReport reads the shop's products from shop_product_master, optionally
 * filtered by stockType, and turns each row into an ItemWiseStockDetailsDAO holding rounded
 * quantity and value strings, while it sums unrounded totals. It then lays the list out on A4
 * pages with PDFBox and easytable. The shop setting add_quntity2 picks one of two layouts, seven
 * columns or eight with a second quantity column; both repeat the shop header and column headings
 * on every page and end with a totals row. The session map and response must be set through the
 * Struts aware interfaces before the method runs, because it reads the one and writes the PDF to
 * the other.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ItemWiseStockDetailsDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * A Struts action whose work is done by downloadStockReport, which returns nothing and writes the
 * PDF directly to the servlet response; the three aware interfaces are how it receives the
 * session, request and response.
 */
public class DownloadStockReport extends ActionSupport implements SessionAware, ServletRequestAware, ServletResponseAware {

    private static final long serialVersionUID = 2231894051386352138L;
    private static final Color BLUE_DARK = new Color(76, 129, 190);
    private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
    private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
    private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
    private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
    private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);
    private static final float PADDING10 = 10;
    private static final float PADDING20 = 20;
    private static final float PADDING30 = 30;
    private static final float PADDING40 = 40;
    private static final float PADDING50 = 50;

    /**
     * Set through setSession or setSessionMap; downloadStockReport reads shop_settings, shopId,
     * shopCode, shopnameenglish and shopaddresseng from it. If it is null the first get throws
     * NullPointerException, which the outer catch prints, and no PDF is sent.
     */
    private SessionMap<String, Object> sessionMap;
    private HttpServletRequest request = null;
    private HttpServletResponse response = null;

    /**
     * Any value other than the two matched when the SQL is built, including this default and null,
     * leaves the query unfiltered, because equalsIgnoreCase returns false for both.
     */
    private String stockType = "ALL";

    /**
     * downloadStockReport appends one entry per result row to this list and prints the list in
     * order; the totals row covers only the entries added from the query.
     */
    private List<ItemWiseStockDetailsDAO> productStockList = new ArrayList<ItemWiseStockDetailsDAO>();

    /**
     * Runs the whole report in one pass: query, build rows and totals, render the PDF in memory,
     * then copy the bytes to the response. Nothing is sent when the query returns no rows or when
     * any step throws, since every exception is caught and printed; the JDBC resources are closed
     * in the finally block in every case.
     */
    public void downloadStockReport() throws Exception {

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";

        // Read from ActionContext's session rather than the injected sessionMap, and handed
        // unchanged to GetDBConnection.getDBConnection.
        Map<String, Object> session = ActionContext.getContext().getSession();
        String db = (String) session.get("db");

        try {


            // The cast is unchecked, and the map must hold an add_quntity2 entry: a missing key
            // makes equals run on null and throw, which the outer catch prints.
            HashMap<String, String> shopSetting = (HashMap<String, String>) getSessionMap().get("shop_settings");
            boolean addQuantity2 = false;

            // Only the exact upper-case string "TRUE" picks the eight-column layout; "true" or any
            // other value keeps the seven-column one.
            if (shopSetting.get("add_quntity2").equals("TRUE")) {
                addQuantity2 = true;
            }

            // Pattern "##" prints no fraction digits and rounds half-even, the DecimalFormat
            // default: 12.6 becomes "13" and 2.5 becomes "2". The same formatter is used for each
            // cell and for the totals.
            DecimalFormat df = new DecimalFormat("##");

            // Totals add the unrounded float values, so a total can differ from the sum of the
            // printed cells: two products worth 1.4 each print "1" and "1" but total 2.8, printed
            // "3".
            float totalPurchaseVal = 0.0f;
            float totalCustSaleVal = 0.0f;
            float totalDealerSaleVal = 0.0f;
            float totalRetailSaleVal = 0.0f;

            String shopId = (String) getSessionMap().get("shopId");
            String shopCode = (String) getSessionMap().get("shopCode");

            // Opened here and closed in the finally block together with the statement and result
            // set.
            con = GetDBConnection.getDBConnection(db);

            // The column positions read below (5 to 11) follow this select list, so reordering it
            // changes which value lands in which cell. shop_id and shop_code are the only values
            // from the session, and both go in as bind parameters.
            sql = "SELECT product_name_eng,product_name_mar,product_alias,low_stock_count,in_stock_quantity,in_stock_quantity_2,purchase_rate,customer_sales_price,dealer_sales_price,retailer_sales_price,stock_conversion_ratio FROM shop_product_master WHERE shop_id = ? AND shop_code = ? ";

            // The fixed fragments are appended before ORDER BY, which must stay last. Products
            // with negative stock appear only when neither fragment is added, since one keeps
            // values above zero and the other keeps exactly zero.
            if ("AVAILABLE STOCK".equalsIgnoreCase(stockType)) {
                sql += "AND in_stock_quantity > 0 ";
            } else if ("ZERO STOCK".equalsIgnoreCase(stockType)) {
                sql += "AND in_stock_quantity = 0 ";
            }
            // The sort on English name sets both the row order in the PDF and the serial numbers.
            sql += "ORDER BY product_name_eng";

            // The two placeholders are filled in order with shopId then shopCode; the stockType
            // fragments add no placeholders, so the indexes stay 1 and 2.
            ps = con.prepareStatement(sql);
            ps.setString(1, shopId);
            ps.setString(2, shopCode);

            rs = ps.executeQuery();

            // One DAO per product; each is added to productStockList and to the four running
            // totals in the same pass.
            while (rs.next()) {
                ItemWiseStockDetailsDAO itemWiseStockDetailsDAO = new ItemWiseStockDetailsDAO();

                // getFloat returns 0 for SQL NULL, so a product with no quantity reads as zero
                // stock, and a missing conversion ratio takes the zero branch below.
                float inStockQuantity = rs.getFloat(5);
                float stockConversionRatio = rs.getFloat(11);
                float purchaseRateOnBoxes = rs.getFloat(7);


                float purchaseValue = 0.0f;
                // The quantity is divided by the conversion ratio before it is multiplied by the
                // purchase rate: 120 with ratio 12 at rate 300 gives 10 × 300 = 3000. In float a
                // zero ratio would give Infinity or NaN, so the value stays 0 instead.
                if (stockConversionRatio != 0.0f) {
                    purchaseValue = (inStockQuantity / stockConversionRatio) * purchaseRateOnBoxes;
                }

                itemWiseStockDetailsDAO.setProductNameEn(rs.getString(1));
                itemWiseStockDetailsDAO.setProductNameMr(rs.getString(2));
                itemWiseStockDetailsDAO.setAlias(rs.getString(3));
                itemWiseStockDetailsDAO.setLowStockCount(rs.getString(4));
                // Values are stored as already rounded strings and printed as they are. Sale
                // values multiply the full quantity by each price column: 8 at a customer price of
                // 12.5 gives 100.
                itemWiseStockDetailsDAO.setStock(df.format(inStockQuantity));
                itemWiseStockDetailsDAO.setStock2(df.format(rs.getFloat(6)));
                itemWiseStockDetailsDAO.setPurchaseValue(df.format(purchaseValue));
                itemWiseStockDetailsDAO.setCustSaleValue(df.format(inStockQuantity * rs.getFloat(8)));
                itemWiseStockDetailsDAO.setDealerSaleValue(df.format(inStockQuantity * rs.getFloat(9)));
                itemWiseStockDetailsDAO.setRetailerSaleValue(df.format(inStockQuantity * rs.getFloat(10)));

                // The sale products are computed again from the result set instead of read back
                // from the formatted strings, which keeps the totals unrounded.
                totalPurchaseVal += purchaseValue;
                totalCustSaleVal += inStockQuantity * rs.getFloat(8);
                totalDealerSaleVal += inStockQuantity * rs.getFloat(9);
                totalRetailSaleVal += inStockQuantity * rs.getFloat(10);


                productStockList.add(itemWiseStockDetailsDAO);
            }

            // With no matching products nothing is written to the response, and the method returns
            // after closing its JDBC resources.
            if (productStockList.size() > 0) {

                // Seven-column layout without the second quantity; the else branch repeats the
                // same steps with an extra In Nos column.
                if (!addQuantity2) {

                    try {

                        //////////////////////////////Report Data/////////////////////////////////////////////////////////////////////////////////
                        String dairyNameEnglish = (String) getSessionMap().get("shopnameenglish");
                        String addressEnglish = (String) getSessionMap().get("shopaddresseng");
                        // One timestamp is taken for the whole report and printed in every page
                        // header: the date as day-month-year and the time through java.sql.Time's
                        // hours:minutes:seconds toString.
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String currentdate = sdf.format(date);
                        long milliseconds = date.getTime();
                        Time currtime = new Time(milliseconds);
                        int pageCount = 1;
                        // The document stays in memory and is saved to a byte buffer only after
                        // every page is drawn.
                        PDDocument doc = new PDDocument();
                        PDPage page = null;
                        page = new PDPage(PDRectangle.A4);
                        doc.addPage(page);

                        // Each page gets its own content stream, and the current one must be
                        // closed before the next page's stream is opened and before the document
                        // is saved.
                        PDPageContentStream contStr = new PDPageContentStream(doc, page);

                        Table.TableBuilder topHeaderTableBuilder; //Adding Table header


                        // Single 550-point column for shop name, address and report date, drawn at
                        // x 30; it is rebuilt with the same three rows on every new page.
                        topHeaderTableBuilder = Table.builder()
                                .addColumnsOfWidth(550)
                                .font(PDType1Font.HELVETICA)
                                .borderColor(Color.BLACK)
                                .horizontalAlignment(HorizontalAlignment.CENTER);

                        // borderWidth(0) on each header cell prints the name, address and date as
                        // plain centred lines without a box.
                        Row dairyNameEnRow = Row.builder()
                                .add(TextCell.builder().text(dairyNameEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE).textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(16)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .build();

                        Row addressEnglishRow = Row.builder()
                                .add(TextCell.builder().text(addressEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(8)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .build();

                        // The report date and time are joined with a space after the fixed label,
                        // using the one timestamp taken above.
                        Row stockDetailsInfo = Row.builder()
                                .add(TextCell.builder().text("Stock Details Report On : " + currentdate + " " + currtime).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(0.5f).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(12)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .build();

                        topHeaderTableBuilder.addRow(dairyNameEnRow);
                        topHeaderTableBuilder.addRow(addressEnglishRow);
                        topHeaderTableBuilder.addRow(stockDetailsInfo);


                        Table topHeaderTable = topHeaderTableBuilder.build();
                        // PDRectangle.A4 is about 595 by 842 points with y growing upward, so
                        // startY is near 822 and the header starts 20 points below the top edge.
                        // Later pages reuse this value, which holds because every page is also A4.
                        float startY = page.getMediaBox().getHeight() - PADDING20;

                        // The header table is drawn on the first page's stream right away; the
                        // stock table below it is drawn only when a page fills or after the last
                        // row.
                        TableDrawer tableDrawer = TableDrawer.builder()
                                .contentStream(contStr)
                                .table(topHeaderTable)
                                .startX(PADDING30)
                                .startY(startY)
                                .build();

                        tableDrawer.draw();

                        //////////////////Adding Main Table for Stock//////////////////////////

                        Table collectionTable = null;


                        // Widths 40 + 200 + 65 × 5 add up to 565 points, so drawn at x 20 the
                        // table ends near 585, inside the 595-point page width.
                        Table.TableBuilder currTableBuilder = Table.builder()
                                .addColumnsOfWidth(40, 200, 65, 65, 65, 65, 65) //Setting stock table column widths
                                .font(PDType1Font.HELVETICA)
                                .borderWidth(0.5f)
                                .borderColor(Color.BLACK)
                                .horizontalAlignment(HorizontalAlignment.CENTER);


                        // Headings follow the order of the data and total cells: quantity,
                        // purchase, customer, retailer, then dealer. This Row object is kept and
                        // added again to each new page's builder so the headings repeat.
                        Row headerCurrRow = Row.builder()
                                .add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Product Name").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("In Stock").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Purchase Value").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Customer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Retailer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Dealer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .backgroundColor(Color.LIGHT_GRAY)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(8)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .build();
                        currTableBuilder.addRow(headerCurrRow);
                        // The builder keeps collecting rows after this build; the table that is
                        // drawn is built from it again at a page break or after the totals row.
                        collectionTable = currTableBuilder.build();

                        // currentY counts downward from the top in the same 25-point steps as each
                        // row's height(25), not in PDF coordinates, and serves only to decide when
                        // to break the page.
                        float currentY = 75; //For Top Table and Header

                        //Feed stock data into table rows
                        int srno = 1;
                        // srno runs on across pages, so with 28 rows per page the second page
                        // starts at 29.
                        Iterator<ItemWiseStockDetailsDAO> iter = productStockList.iterator();
                        while (iter.hasNext()) {

                            ItemWiseStockDetailsDAO p = iter.next();
                            // The check runs before each row is added, so the first page holds 28
                            // data rows (75 to 750 in steps of 25). Later pages, which restart at
                            // 75, hold the same 28 rows.
                            if (currentY > 750) {

                                //Drawing Previous table
                                collectionTable = currTableBuilder.build();
                                // At a break the builder holds the headings plus that page's 28
                                // rows; they are drawn on the current page's stream, 50 points
                                // below the header start, before that stream is closed.
                                tableDrawer = TableDrawer.builder()
                                        .contentStream(contStr)
                                        .table(collectionTable)
                                        .startX(PADDING20)
                                        .startY(startY - 50)
                                        .build();
                                // The table must be drawn before the stream is closed below, or
                                // the rows would be lost from this page.
                                tableDrawer.draw();

                                //create another table for next page
                                collectionTable = null;
                                currTableBuilder = null;
                                // A fresh builder is needed because a table builder keeps every
                                // row added to it; reusing the old one would redraw the previous
                                // page's rows.
                                currTableBuilder = Table.builder().addColumnsOfWidth(40, 200, 65, 65, 65, 65, 65) //Setting stock table column widths
                                        .font(PDType1Font.HELVETICA)
                                        .borderWidth(0.5f)
                                        .borderColor(Color.BLACK)
                                        .horizontalAlignment(HorizontalAlignment.CENTER);
                                pageCount++;
                                //create new pageContetStream
                                contStr.close();
                                // The previous stream is closed just above, then the new page gets
                                // its own stream, and currentY restarts at 75 for the new page's
                                // row budget.
                                page = new PDPage(PDRectangle.A4);
                                contStr = new PDPageContentStream(doc, page);
                                currentY = 75;
                                doc.addPage(page);

                                //Adding Header into next Page.

                                topHeaderTableBuilder = Table.builder().addColumnsOfWidth(550).font(PDType1Font.HELVETICA)
                                        .borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

                                // The header rows are rebuilt with the same text and styling as on
                                // the first page, so every page carries the shop name, address and
                                // the single report timestamp.
                                dairyNameEnRow = Row.builder()
                                        .add(TextCell.builder().text(dairyNameEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                        .backgroundColor(Color.WHITE).textColor(Color.BLACK)
                                        .font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(16)
                                        .horizontalAlignment(HorizontalAlignment.CENTER).build();

                                addressEnglishRow = Row.builder().add(TextCell.builder().text(addressEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build()).backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
                                stockDetailsInfo = Row.builder()
                                        .add(TextCell.builder().text("Stock Details Report On : " + currentdate + " " + currtime).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(0.5f).build())
                                        .backgroundColor(Color.WHITE)
                                        .textColor(Color.BLACK)
                                        .font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(12)
                                        .horizontalAlignment(HorizontalAlignment.CENTER).build();

                                topHeaderTableBuilder.addRow(dairyNameEnRow);
                                topHeaderTableBuilder.addRow(addressEnglishRow);
                                topHeaderTableBuilder.addRow(stockDetailsInfo);

                                topHeaderTable = topHeaderTableBuilder.build();


                                // Drawn at the first page's startY and x 30, so the header sits in
                                // the same place on every page.
                                tableDrawer = TableDrawer.builder().contentStream(contStr).table(topHeaderTable).startX(PADDING30).startY(startY).build();

                                tableDrawer.draw();

                                // The kept headings Row opens the new builder before the current
                                // product is added, so the product that triggered the break
                                // becomes the first data row on the new page.
                                currTableBuilder.addRow(headerCurrRow);

                            }

                            // U+2010 HYPHEN is swapped for a space because the standard Helvetica
                            // font writes text in WinAnsi encoding, which has no code for that
                            // character, and PDFBox throws on characters it cannot encode. The
                            // fixed height of 25 matches the step added to currentY.
                            Row dataCurrRow = Row.builder()
                                    .add(TextCell.builder().text(srno + "").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getProductNameEn().replace('\u2010',' ')).fontSize(9).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getStock()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getPurchaseValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getCustSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getRetailerSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getDealerSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .backgroundColor(Color.WHITE)
                                    .textColor(Color.BLACK)
                                    .font(PDType1Font.HELVETICA)
                                    .fontSize(9)
                                    .horizontalAlignment(HorizontalAlignment.CENTER)
                                    .height(25)
                                    .build();
                            // currentY and srno advance only after the row is added, which the
                            // page-break check at the top of the loop relies on.
                            currTableBuilder.addRow(dataCurrRow);
                            //Increment y
                            currentY += 25;
                            srno++;
                        }


                        // colSpan(3) merges SrNo, Product Name and In Stock under the label,
                        // leaving four cells that line up with the purchase, customer, retailer
                        // and dealer columns.
                        Row rowDetails = Row.builder()
                                .add(TextCell.builder().text("Total:").colSpan(3).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalPurchaseVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalCustSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalRetailSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalDealerSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(9)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .height(25)
                                .build();
                        // The totals row follows the last product on the final page; it is added
                        // after the loop and so is not counted against the row budget, and a final
                        // page can hold 28 products plus this row.
                        currTableBuilder.addRow(rowDetails);

                        //Create, Config and Draw collectionTable into PageContentStream.
                        collectionTable = currTableBuilder.build();
                        // Recomputed from the last page, which is A4 like the others, so it equals
                        // the first page's value.
                        startY = page.getMediaBox().getHeight() - PADDING20;

                        // The 50-point offset below the header is the same one used at page
                        // breaks, so the final table lines up with the earlier pages.
                        TableDrawer collTableDrawer = TableDrawer.builder()
                                .contentStream(contStr)
                                .table(collectionTable)
                                .startX(PADDING20)
                                .startY(startY - PADDING50)
                                .build();

                        collTableDrawer.draw();
                        // The last page's stream must be closed before save so its drawing is
                        // written into the file.
                        contStr.close();

                        // Building the whole PDF in memory first means a failure during layout
                        // leaves the response untouched.
                        ByteArrayOutputStream reportBytes = new ByteArrayOutputStream();
                        // The document is closed only after its bytes are in the buffer.
                        doc.save(reportBytes);
                        doc.close();

                        // "inline" asks the browser to display the PDF rather than download it.
                        // Headers must be set before anything is written to the response.
                        response.setHeader("Content-disposition", "inline; filename=stock-report.pdf");
                        response.setContentType("application/pdf");

                        // Closing the output stream ends the response body, so nothing else can be
                        // written to it afterwards.
                        OutputStream out = response.getOutputStream();
                        out.write(reportBytes.toByteArray());
                        out.flush();
                        out.close();
                    } catch (Exception ex) {
                        // Any failure while drawing or writing is printed and swallowed, so the
                        // caller gets neither a PDF nor an exception; the outer finally still
                        // closes the JDBC resources.
                        ex.printStackTrace();
                    }


                } else {

                    // Eight-column layout for shops with add_quntity2 set: the same flow as the
                    // branch above, with stock2 in an In Nos column, a 580-wide header table and
                    // data cells at font size 10.
                    try {


                        //////////////////////////////Report Data/////////////////////////////////////////////////////////////////////////////////
                        String dairyNameEnglish = (String) getSessionMap().get("shopnameenglish");
                        String addressEnglish = (String) getSessionMap().get("shopaddresseng");
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String currentdate = sdf.format(date);
                        long milliseconds = date.getTime();
                        Time currtime = new Time(milliseconds);
                        int pageCount = 1;

                        //////////////////////////////Report Style Data///////////////////////////////////////////////////////////////////////
                        PDDocument doc = new PDDocument();
                        PDPage page = null;
                        // A4 again, so the startY computed below is the same as in the
                        // seven-column branch.
                        page = new PDPage(PDRectangle.A4);

                        doc.addPage(page);

                        PDPageContentStream contStr = new PDPageContentStream(doc, page);

                        Table.TableBuilder tableBuilder; //Adding Table header

                        // One column 580 points wide, drawn at x 30 on the first page and on every
                        // new page.
                        tableBuilder = Table.builder()
                                .addColumnsOfWidth(580)
                                .font(PDType1Font.HELVETICA)
                                .borderColor(Color.BLACK)
                                .horizontalAlignment(HorizontalAlignment.CENTER);

                        Row headerRow = Row.builder()
                                .add(TextCell.builder().text(dairyNameEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE).textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(16)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .build();

                        Row addressRow = Row.builder()
                                .add(TextCell.builder().text(addressEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(8)
                                .horizontalAlignment(HorizontalAlignment.CENTER).build();

                        Row stockDetailsRow = Row.builder()
                                .add(TextCell.builder().text("Stock Details Report On : " + currentdate + " " + currtime).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(0.5f).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(12)
                                .horizontalAlignment(HorizontalAlignment.CENTER).build();

                        tableBuilder.addRow(headerRow);
                        tableBuilder.addRow(addressRow);
                        tableBuilder.addRow(stockDetailsRow);

                        Table headertbl = tableBuilder.build();
                        // Reused unchanged for every later page's header and as the base for the
                        // stock table's 50-point offset.
                        float startY = page.getMediaBox().getHeight() - PADDING20;

                        TableDrawer tableDrawer = TableDrawer.builder()
                                .contentStream(contStr)
                                .table(headertbl)
                                .startX(PADDING30)
                                .startY(startY)
                                .build();

                        tableDrawer.draw();

                        Table currPageTable = null;

                        // Widths 40 + 170 + 40 + 40 + 65 × 4 add up to 550 points: the extra
                        // column is paid for by narrowing Product Name from 200 to 170 and In
                        // Stock from 65 to 40.
                        Table.TableBuilder currPageTblBuilder = Table.builder()
                                .addColumnsOfWidth(40, 170, 40, 40, 65, 65, 65, 65) //Setting stock table column widths
                                .font(PDType1Font.HELVETICA)
                                .borderWidth(0.5f)
                                .borderColor(Color.BLACK)
                                .horizontalAlignment(HorizontalAlignment.CENTER);


                        // Headings follow the data cell order below, with In Nos after In Stock;
                        // as in the seven-column branch, this Row object is reused on each new
                        // page.
                        Row headerCurrPgRow = Row.builder()
                                .add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Product Name").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("In Stock").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("In Nos").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Purchase Value").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Customer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Retailer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .add(TextCell.builder().text("Dealer Sale Value").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1.0f).build())
                                .backgroundColor(Color.LIGHT_GRAY)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(8)
                                .horizontalAlignment(HorizontalAlignment.CENTER).build();
                        currPageTblBuilder.addRow(headerCurrPgRow);
                        currPageTable = currPageTblBuilder.build();

                        // Same row budget as the seven-column layout: 28 rows on the first page
                        // and on each later page.
                        float currentY = 75;

                        //Feed stock data into table rows
                        int srno = 1;
                        // Same 25-step row budget and running serial number as the seven-column
                        // loop.
                        Iterator<ItemWiseStockDetailsDAO> iter = productStockList.iterator();
                        while (iter.hasNext()) {

                            ItemWiseStockDetailsDAO p = iter.next();
                            // A break draws the current builder on the old page, closes its
                            // stream, opens a new A4 page and redraws the header, in the same
                            // order as in the seven-column branch.
                            if (currentY > 750) {

                                //Drawing Previous table
                                currPageTable = currPageTblBuilder.build();
                                tableDrawer = TableDrawer.builder()
                                        .contentStream(contStr)
                                        .table(currPageTable)
                                        .startX(PADDING20)
                                        .startY(startY - 50)
                                        .build();
                                tableDrawer.draw();

                                //create another table for next page
                                currPageTable = null;
                                currPageTblBuilder = null;
                                currPageTblBuilder = Table.builder().addColumnsOfWidth(40, 170, 40, 40, 65, 65, 65, 65) //Setting stock table column widths
                                        .font(PDType1Font.HELVETICA)
                                        .borderWidth(0.5f)
                                        .borderColor(Color.BLACK)
                                        .horizontalAlignment(HorizontalAlignment.CENTER);
                                pageCount++;
                                //create new pageContetStream
                                contStr.close();
                                page = new PDPage(PDRectangle.A4);
                                contStr = new PDPageContentStream(doc, page);
                                currentY = 75;
                                doc.addPage(page);

                                //Adding Header into next Page.

                                tableBuilder = Table.builder()
                                        .addColumnsOfWidth(580)
                                        .font(PDType1Font.HELVETICA)
                                        .borderColor(Color.BLACK)
                                        .horizontalAlignment(HorizontalAlignment.CENTER);


                                headerRow = Row.builder()
                                        .add(TextCell.builder().text(dairyNameEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                        .backgroundColor(Color.WHITE).textColor(Color.BLACK)
                                        .font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(16)
                                        .horizontalAlignment(HorizontalAlignment.CENTER).build();

                                addressRow = Row.builder().add(TextCell.builder().text(addressEnglish).borderWidth(0).lineSpacing(0.5f).horizontalAlignment(HorizontalAlignment.CENTER).build())
                                        .backgroundColor(Color.WHITE)
                                        .textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(8)
                                        .horizontalAlignment(HorizontalAlignment.CENTER).build();
                                stockDetailsRow = Row.builder()
                                        .add(TextCell.builder().text("Stock Details Report On : " + currentdate + " " + currtime).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(0.5f).build())
                                        .backgroundColor(Color.WHITE)
                                        .textColor(Color.BLACK)
                                        .font(PDType1Font.HELVETICA_BOLD)
                                        .fontSize(12)
                                        .horizontalAlignment(HorizontalAlignment.CENTER).build();


                                tableBuilder.addRow(headerRow);
                                tableBuilder.addRow(addressRow);
                                tableBuilder.addRow(stockDetailsRow);

                                headertbl = tableBuilder.build();

                                tableDrawer = TableDrawer.builder()
                                        .contentStream(contStr)
                                        .table(headertbl)
                                        .startX(PADDING30)
                                        .startY(startY)
                                        .build();

                                tableDrawer.draw();

                                // The headings go in before the pending product, which becomes the
                                // new page's first row.
                                currPageTblBuilder.addRow(headerCurrPgRow);

                            }

                            // Same hyphen replacement as the seven-column rows; getStock2 fills
                            // the In Nos column with in_stock_quantity_2, rounded by the same
                            // formatter.
                            Row dataRow = Row.builder()
                                    .add(TextCell.builder().text(srno + "").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getProductNameEn().replace('\u2010',' ')).fontSize(9).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getStock()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getStock2()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getPurchaseValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getCustSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getRetailerSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .add(TextCell.builder().text(p.getDealerSaleValue()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                    .backgroundColor(Color.WHITE)
                                    .textColor(Color.BLACK)
                                    .font(PDType1Font.HELVETICA)
                                    .fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER)
                                    .height(25).build();
                            currPageTblBuilder.addRow(dataRow);
                            //Increment y
                            currentY += 25;
                            srno++;
                        }

                        // colSpan(4) now covers SrNo, Product Name, In Stock and In Nos, so the
                        // four totals still sit under the four value columns; neither quantity
                        // column gets a total.
                        Row rowDetails = Row.builder()
                                .add(TextCell.builder().text("Total:").colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalPurchaseVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalCustSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalRetailSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .add(TextCell.builder().text(df.format(totalDealerSaleVal)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
                                .backgroundColor(Color.WHITE)
                                .textColor(Color.BLACK)
                                .font(PDType1Font.HELVETICA_BOLD)
                                .fontSize(9)
                                .horizontalAlignment(HorizontalAlignment.CENTER)
                                .height(25)
                                .build();
                        currPageTblBuilder.addRow(rowDetails);

                        //Create, Config and Draw currPageTable into PageContentStream.
                        currPageTable = currPageTblBuilder.build();

                        startY = page.getMediaBox().getHeight() - PADDING20;

                        // The final table is drawn 50 points below the header start, matching the
                        // tables drawn at page breaks.
                        tableDrawer = TableDrawer.builder()
                                .contentStream(contStr)
                                .table(currPageTable)
                                .startX(PADDING20)
                                .startY(startY - 50)
                                .build();

                        tableDrawer.draw();
                        // Closing the last stream before save keeps the final page's drawing in
                        // the file.
                        contStr.close();

                        ByteArrayOutputStream reportBytes = new ByteArrayOutputStream();
                        doc.save(reportBytes);
                        doc.close();

                        // Same headers as the seven-column branch, so both layouts open inline
                        // under the name stock-report.pdf.
                        response.setHeader("Content-disposition", "inline; filename=stock-report.pdf");
                        response.setContentType("application/pdf");

                        OutputStream out = response.getOutputStream();
                        out.write(reportBytes.toByteArray());
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        // Printed and swallowed as in the other branch; no partial PDF reaches the
                        // response because the bytes are written only after save succeeds.
                        e.printStackTrace();
                    }

                }

            }

        } catch (SQLException e) {
            // Failures from the connection, prepare or query steps land here; like every other
            // catch in this method, it prints the trace and the method returns normally.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in reverse order of opening: result set, statement, then connection. Each
            // close has its own try, so a failure closing one does not skip the rest; close
            // failures are ignored.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (SQLException e) {
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (SQLException e) {
                }
            }

            if (con != null) {
                try {
                    con.close();
                    con = null;
                } catch (SQLException e) {
                }
            }
        }
    }


    @Override
    public void setSession(Map<String, Object> map) {
        // The cast requires a Struts SessionMap; any other Map implementation throws
        // ClassCastException here.
        this.sessionMap = (SessionMap) map;
    }

    public SessionMap<String, Object> getSessionMap() {
        return sessionMap;
    }

    /**
     * Sets the map directly, without the cast done in setSession.
     */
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

    /**
     * Writes the same field as setServletResponse, so whichever runs last decides where the PDF
     * goes.
     */
    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }


    @Override
    public void setServletResponse(HttpServletResponse httpServletResponse) {
        // downloadStockReport writes the PDF to the response stored here, so this must run before
        // it.
        this.response = httpServletResponse;

    }

    @Override
    public void setServletRequest(HttpServletRequest httpServletRequest) {
        // Stored for getRequest; the report method reads nothing from the request.
        this.request = httpServletRequest;
    }

    public List<ItemWiseStockDetailsDAO> getProductStockList() {
        return productStockList;
    }

    public void setProductStockList(List<ItemWiseStockDetailsDAO> productStockList) {
        // Entries already in the list are printed before the queried rows but are left out of the
        // totals, which are summed only from the query rows.
        this.productStockList = productStockList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getStockType() {
        return stockType;
    }

    /**
     * Read once per call when the SQL is built, so it must be set before downloadStockReport runs.
     */
    public void setStockType(String stockType) {
        this.stockType = stockType;
    }
}
