/*
 * Loads one shop's product rows from shop_product_master into a map keyed by product short code,
 * stores it under barcodeProductDetails in either a Struts SessionMap or an HttpSession, and turns
 * that map into a JSON catalog for the client. The two loadAndPutInSession overloads run the same
 * query. They differ only in which session they read shopId, shopCode and db from and write to.
 * buildClientCatalogJson reads the map from the HttpSession and runs the HttpSession loader first
 * when the map is absent or empty, so it needs no earlier load. The two string helpers give the
 * session lookups a null-tolerant String view.
 */
package com.welbetra.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.pojo.BarcodeProductCatalogItem;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * Builds {@code barcodeProductDetails} session map (product code → details).
 * Uses Struts {@link SessionMap} where available and HTTP session for the client catalog JSON.
 */
public final class BarcodeProductDetailsSessionLoader {

    private BarcodeProductDetailsSessionLoader() {
    }

    /**
     * Returns null when the session or the entry is missing. Any non-String value is converted
     * with String.valueOf, so an Integer 12 stored under shopId reads as "12".
     */
    public static String sessionString(SessionMap<String, Object> session, String key) {
        if (session == null) {
            return null;
        }
        Object o = session.get(key);
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return (String) o;
        }
        return String.valueOf(o);
    }

    /**
     * Has the same null handling and conversion as sessionString but reads HttpSession attributes,
     * so the HttpSession loader also accepts non-String shopId or db values.
     */
    public static String httpSessionString(HttpSession httpSession, String key) {
        if (httpSession == null) {
            return null;
        }
        Object o = httpSession.getAttribute(key);
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return (String) o;
        }
        return String.valueOf(o);
    }

    /**
     * Fills {@link HttpSession} with {@code barcodeProductDetails} (same shape as Struts session).
     *
     * @return number of rows loaded
     */
    public static int loadAndPutInSession(HttpSession httpSession) throws SQLException, IOException {
        if (httpSession == null) {
            return 0;
        }
        String shopId = httpSessionString(httpSession, "shopId");
        String shopCode = httpSessionString(httpSession, "shopCode");
        String db = httpSessionString(httpSession, "db");

        // If any of the three is missing or empty there is no shop or database to query. The
        // method then returns 0 and leaves any existing barcodeProductDetails attribute as it was.
        if (shopId == null || shopId.isEmpty() || shopCode == null || shopCode.isEmpty() || db == null || db.isEmpty()) {
            return 0;
        }

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            // GetDBConnection picks the connection by the db name taken from the session. The
            // connection, statement and result set are closed in the finally block whether the
            // query succeeds or throws.
            connection = GetDBConnection.getDBConnection(db);

            String sql = "SELECT product_id,product_short_code,product_name_eng,product_name_mar,"
                    + "tax_id,tax_percentage,sales_unit,hsn_sac_code,barcode_mrp,discount_type,"
                    + "discount_amount_percentage,sales_price,default_barcode_quantity,purchase_rate,"
                    + "customer_sales_price,product_alias,in_stock_quantity,in_stock_quantity_2 "
                    + "FROM shop_product_master WHERE shop_id = ? AND shop_code = ? ";

            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();

            Map<String, ProductBarcodeDetailsDAO> barcodeDetailsMap = new HashMap<String, ProductBarcodeDetailsDAO>();
            // count counts every result row, while the map holds one entry per distinct product
            // code. With duplicate codes the returned count is therefore larger than the map size.
            int count = 0;

            while (resultSet.next()) {
                count++;
                ProductBarcodeDetailsDAO detailsDAO = new ProductBarcodeDetailsDAO();
                // Column indexes follow the SELECT list order, so reordering the SQL columns means
                // renumbering every getter below. getInt and getFloat return 0 for SQL NULL.
                detailsDAO.setProductId(resultSet.getString(1));
                detailsDAO.setProductCode(resultSet.getString(2));
                detailsDAO.setProductNameEn(resultSet.getString(3));
                detailsDAO.setProductNameMr(resultSet.getString(4));
                detailsDAO.setTaxId(resultSet.getInt(5));
                detailsDAO.setTaxPercentage(resultSet.getFloat(6));
                detailsDAO.setSalesUnit(resultSet.getString(7));
                detailsDAO.setHsnSacCode(resultSet.getString(8));
                detailsDAO.setBarcodeMRP(resultSet.getFloat(9));
                detailsDAO.setDiscountType(resultSet.getString(10));
                detailsDAO.setDiscount(resultSet.getFloat(11));
                detailsDAO.setSalesPrice(resultSet.getFloat(12));
                detailsDAO.setBarCodeQuantity(resultSet.getFloat(13));
                detailsDAO.setPurchasePrice(resultSet.getFloat(14));
                detailsDAO.setCustomerSalePrice(resultSet.getFloat(15));
                detailsDAO.setProductAlias(resultSet.getString(16));
                detailsDAO.setInStockQuantity(resultSet.getFloat(17));
                detailsDAO.setInStockQuantity2(resultSet.getFloat(18));

                // Entries are keyed by product_short_code. A later row with the same code replaces
                // the earlier one, and a null code becomes the HashMap's null key.
                barcodeDetailsMap.put(resultSet.getString(2), detailsDAO);
            }

            httpSession.removeAttribute("barcodeProductDetails");
            // Each load replaces the whole map, so a reload drops products that no longer exist
            // for the shop. When there are no rows, an empty map is stored and 0 is returned.
            httpSession.setAttribute("barcodeProductDetails", barcodeDetailsMap);

            return count;

        } finally {
            // Close failures are swallowed so they cannot replace the method's result or an
            // exception already thrown from the try block.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException ignored) {
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
        }
    }

    /**
     * JSON array of catalog items built from {@code barcodeProductDetails} in the {@link HttpSession}
     * (must not throw — return {@code []} on error or when not logged in).
     * Loads the map into the session first when it is missing or empty.
     */
    public static String buildClientCatalogJson(HttpSession httpSession) {
        // Without a login attribute the catalog is empty and no database query is made.
        if (httpSession == null || httpSession.getAttribute("login") == null) {
            return "[]";
        }
        try {
            Object raw = httpSession.getAttribute("barcodeProductDetails");
            Map<String, ProductBarcodeDetailsDAO> map = null;
            if (raw instanceof Map) {
                // This is an unchecked cast that assumes the entries are ProductBarcodeDetailsDAO
                // values. A map holding anything else fails in the loop below with a
                // ClassCastException, which the outer catch turns into "[]".
                map = (Map<String, ProductBarcodeDetailsDAO>) raw;
            }
            // An empty map also triggers a reload, so a shop with no products queries the database
            // on every call. Load errors are ignored here and the session attribute is simply read
            // again.
            if (map == null || map.isEmpty()) {
                try {
                    loadAndPutInSession(httpSession);
                } catch (SQLException | IOException ignored) {
                }
                raw = httpSession.getAttribute("barcodeProductDetails");
                if (raw instanceof Map) {
                    map = (Map<String, ProductBarcodeDetailsDAO>) raw;
                }
            }
            if (map == null || map.isEmpty()) {
                return "[]";
            }
            List<BarcodeProductCatalogItem> out = new ArrayList<BarcodeProductCatalogItem>();
            // Iterates over a copy of the values rather than over the live view of the map held in
            // the session.
            for (ProductBarcodeDetailsDAO d : new ArrayList<ProductBarcodeDetailsDAO>(map.values())) {
                // Entries without a product code are left out of the catalog.
                if (d == null || d.getProductCode() == null) {
                    continue;
                }
                try {
                    BarcodeProductCatalogItem row = new BarcodeProductCatalogItem();
                    String alias = d.getProductAlias() != null ? d.getProductAlias() : "";
                    String nameE = d.getProductNameEn() != null ? d.getProductNameEn() : "";
                    String nameM = d.getProductNameMr() != null ? d.getProductNameMr() : "";
                    row.setProductId(d.getProductId() != null ? d.getProductId().trim() : "");
                    row.setProductCode(d.getProductCode().trim());
                    // The label joins the three names with " | " and uses blanks for nulls. For
                    // example, English name "Soap", no NameMr value and alias "SP" give "Soap |  |
                    // SP".
                    row.setLabel(nameE + " | " + nameM + " | " + alias);
                    row.setProductName(nameE);
                    row.setProductNameMr(nameM);
                    row.setProductAlias(alias);
                    // taxId is sent as text, so tax_id 5 becomes "5" and a NULL tax_id arrives as
                    // "0".
                    row.setTaxId(String.valueOf(d.getTaxId()));
                    row.setSalesUnit(d.getSalesUnit());
                    // salesRate and amount both carry barcode_mrp, amountAfterDiscount carries
                    // sales_price, and quantity carries default_barcode_quantity.
                    row.setSalesRate(d.getBarcodeMRP());
                    row.setAmount(d.getBarcodeMRP());
                    row.setAmountAfterDiscount(d.getSalesPrice());
                    row.setQuantity(d.getBarCodeQuantity());
                    out.add(row);
                } catch (RuntimeException ex) {
                    // skip one bad row; keep the rest
                }
            }
            // A new ObjectMapper serialises the list. Any failure here or earlier in the try block
            // is returned as "[]" instead of being thrown.
            return new ObjectMapper().writeValueAsString(out);
        } catch (Exception e) {
            return "[]";
        }
    }
    /**
     * Runs the same query and builds the same map as the HttpSession overload, but reads shopId,
     * shopCode and db from the Struts SessionMap and stores the map there. The two bodies match
     * line for line, so keeping the column mapping in step means editing both.
     */
    public static int loadAndPutInSession(SessionMap<String, Object> session) throws SQLException, IOException {
        if (session == null) {
            return 0;
        }
        String shopId = sessionString(session, "shopId");
        String shopCode = sessionString(session, "shopCode");
        String db = sessionString(session, "db");

        if (shopId == null || shopId.isEmpty() || shopCode == null || shopCode.isEmpty() || db == null || db.isEmpty()) {
            return 0;
        }
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {

            connection = GetDBConnection.getDBConnection(db);

            String sql = "SELECT product_id,product_short_code,product_name_eng,product_name_mar,tax_id,"
                    + "tax_percentage,sales_unit,hsn_sac_code,barcode_mrp,discount_type,"
                    + "discount_amount_percentage,sales_price,default_barcode_quantity,purchase_rate,customer_sales_price,"
                    + "product_alias,in_stock_quantity,in_stock_quantity_2 FROM shop_product_master WHERE shop_id = ? AND shop_code = ? ";

            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setString(1, shopId);
            preparedStatement.setString(2, shopCode);
            resultSet = preparedStatement.executeQuery();

            Map<String, ProductBarcodeDetailsDAO> barcodeDetailsMap = new HashMap<String, ProductBarcodeDetailsDAO>();
            int count = 0;
            while (resultSet.next()) {
                count++;
                ProductBarcodeDetailsDAO detailsDAO = new ProductBarcodeDetailsDAO();
                detailsDAO.setProductId(resultSet.getString(1));
                detailsDAO.setProductCode(resultSet.getString(2));
                detailsDAO.setProductNameEn(resultSet.getString(3));
                detailsDAO.setProductNameMr(resultSet.getString(4));
                detailsDAO.setTaxId(resultSet.getInt(5));
                detailsDAO.setTaxPercentage(resultSet.getFloat(6));
                detailsDAO.setSalesUnit(resultSet.getString(7));
                detailsDAO.setHsnSacCode(resultSet.getString(8));
                detailsDAO.setBarcodeMRP(resultSet.getFloat(9));
                detailsDAO.setDiscountType(resultSet.getString(10));
                detailsDAO.setDiscount(resultSet.getFloat(11));
                detailsDAO.setSalesPrice(resultSet.getFloat(12));
                detailsDAO.setBarCodeQuantity(resultSet.getFloat(13));
                detailsDAO.setPurchasePrice(resultSet.getFloat(14));
                detailsDAO.setCustomerSalePrice(resultSet.getFloat(15));
                detailsDAO.setProductAlias(resultSet.getString(16));
                detailsDAO.setInStockQuantity(resultSet.getFloat(17));
                detailsDAO.setInStockQuantity2(resultSet.getFloat(18));

                barcodeDetailsMap.put(resultSet.getString(2), detailsDAO);
            }

            // Only the barcodeProductDetails key is replaced; other session entries are left
            // alone.
            session.remove("barcodeProductDetails");
            session.put("barcodeProductDetails", barcodeDetailsMap);
            return count;
        }
        finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException ignored) {
                }
            }
            if (preparedStatement != null) {
                try {
                    preparedStatement.close();
                } catch (SQLException ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
            }
        }
    }
}
