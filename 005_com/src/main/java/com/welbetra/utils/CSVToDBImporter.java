/*
 * Imports a CSV file into a named database table. importCSVToDatabase first reads the file, taking
 * the first line as column headers and every later line as a data row. It then inserts each row,
 * putting shop_id and shop_code from the Struts session before the CSV columns. Column names come
 * from the headers after sanitizeColumnName, and every value is bound as text or NULL. The headers
 * and rows are instance state filled by readCSVFile, so the insert step and generateCreateTableSQL
 * depend on a read having happened. Failures are reported through ImportResult instead of being
 * thrown.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.dispatcher.SessionMap;

public class CSVToDBImporter {
    private String csvFilePath;
    private String tableName;
    private String[] columnHeaders;
    private List<String[]> csvData;
    /**
     * Supplies db, shopId and shopCode at insert time. Each must be stored as a String because the
     * values are cast directly.
     */
    private SessionMap<String, Object> sessionMap;

    public CSVToDBImporter(String csvFilePath, String tableName, SessionMap<String, Object> sessionMap) {
        this.csvFilePath = csvFilePath;
        this.tableName = tableName;
        this.sessionMap = sessionMap;
        this.csvData = new ArrayList<>();
    }

    /**
     * Rows that fail to insert are skipped but still counted in recordsProcessed, so
     * recordsInserted can be lower. An exception from the read or insert step sets success to
     * false and puts the exception message in the result.
     */
    public ImportResult importCSVToDatabase() {
        ImportResult result = new ImportResult();
        
        try {
            // Step 1: Read CSV file and get column headers
            if (!readCSVFile()) {
                result.setSuccess(false);
                result.setMessage("Failed to read CSV file");
                return result;
            }

            // Step 2: Insert data into database
            int insertedRecords = insertDataToDatabase();
            
            result.setSuccess(true);
            result.setMessage("Successfully imported " + insertedRecords + " records");
            result.setRecordsProcessed(csvData.size());
            result.setRecordsInserted(insertedRecords);
            
        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage("Error during import: " + e.getMessage());
            e.printStackTrace();
        }
        
        return result;
    }

    private boolean readCSVFile() {
        // Every line, blank ones included, becomes a row, and a blank line yields a single empty
        // value. An empty file leaves columnHeaders null, and the later header loops then throw,
        // which importCSVToDatabase reports as a failed import.
        try (BufferedReader br = new BufferedReader(new FileReader(csvFilePath))) {
            String line;
            boolean isFirstLine = true;
            
            while ((line = br.readLine()) != null) {
                String[] values = parseCSVLine(line);
                
                if (isFirstLine) {
                    // First line contains column headers
                    this.columnHeaders = values;
                    isFirstLine = false;
                    System.out.println("Column Headers: ");
                    for (int i = 0; i < columnHeaders.length; i++) {
                        System.out.println((i + 1) + ". " + columnHeaders[i].trim());
                    }
                } else {
                    // Data rows
                    csvData.add(values);
                }
            }
            
            System.out.println("Total records found: " + csvData.size());
            return true;
            
        } catch (IOException e) {
            System.err.println("Error reading CSV file: " + e.getMessage());
            return false;
        }
    }

    private String[] parseCSVLine(String line) {
        // Handle CSV parsing with quotes and commas
        List<String> values = new ArrayList<>();
        StringBuilder currentValue = new StringBuilder();
        boolean inQuotes = false;
        
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            
            // Quote characters only toggle quoting and are never kept. So "x,y",z gives the two
            // values x,y and z, and a doubled quote as in "a""b" toggles twice and yields ab.
            if (ch == '"') {
                inQuotes = !inQuotes;
            } else if (ch == ',' && !inQuotes) {
                values.add(currentValue.toString().trim());
                currentValue = new StringBuilder();
            } else {
                currentValue.append(ch);
            }
        }
        
        // Add the last value
        values.add(currentValue.toString().trim());
        
        // Every value is trimmed, and the number of values is the count of commas outside quotes
        // plus one.
        return values.toArray(new String[0]);
    }

    private int insertDataToDatabase() throws SQLException, IOException {
        String db = (String) sessionMap.get("db");
        String shopId = (String) sessionMap.get("shopId");
        String shopCode = (String) sessionMap.get("shopCode");
        
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int insertedCount = 0;
        
        try {
            connection = GetDBConnection.getDBConnection(db);
            // With auto-commit off the whole file is one transaction. Rows that succeed are
            // committed together at the end, and an exception outside the per-row catch rolls all
            // of them back before it is rethrown.
            connection.setAutoCommit(false); // Use a single transaction
            
            // Build dynamic INSERT statement
            String insertSQL = buildInsertSQL();
            System.out.println("Generated SQL: " + insertSQL);
            
            preparedStatement = connection.prepareStatement(insertSQL);
            
            // Insert data row by row
            for (String[] row : csvData) {
                try {
                    // Every placeholder is bound again for each row, so no value from the previous
                    // row stays bound.
                    setParametersForRow(preparedStatement, row, shopId, shopCode);
                    int result = preparedStatement.executeUpdate();
                    if (result > 0) {
                        insertedCount++;
                    }
                    
                    // Progress is printed whenever the count is a multiple of 100, which includes
                    // 0, and the same line repeats while the following rows fail.
                    if (insertedCount % 100 == 0) {
                        System.out.println("Processed " + insertedCount + " records...");
                    }
                    
                } catch (SQLException e) {
                    // A failed row is logged and left out, and the loop carries on so the other
                    // rows are still committed.
                    System.err.println("Error inserting row: " + String.join(",", row));
                    System.err.println("SQL Error: " + e.getMessage());
                    // Continue with next record
                }
            }
            
            connection.commit();
            System.out.println("Successfully inserted " + insertedCount + " records");
            
        } catch (Exception e) {
            if (connection != null) {
                connection.rollback();
            }
            throw e;
        } finally {
            // These closes have no catch of their own, so a close error propagates to
            // importCSVToDatabase.
            if (preparedStatement != null) preparedStatement.close();
            if (connection != null) connection.close();
        }
        
        return insertedCount;
    }

    private String buildInsertSQL() {
        StringBuilder sql = new StringBuilder();
        // For table t and headers Name, Price this builds INSERT INTO t (shop_id, shop_code, name,
        // price) VALUES (?, ?, ?, ?), with one placeholder per header after the two shop
        // placeholders.
        sql.append("INSERT INTO ").append(tableName).append(" (");
        
        // Add shop_id and shop_code first
        sql.append("shop_id, shop_code, ");
        
        // Add all CSV column headers
        for (int i = 0; i < columnHeaders.length; i++) {
            String columnName = sanitizeColumnName(columnHeaders[i]);
            sql.append(columnName);
            if (i < columnHeaders.length - 1) {
                sql.append(", ");
            }
        }
        
        sql.append(") VALUES (?, ?, ");
        
        // Add placeholders for all columns
        for (int i = 0; i < columnHeaders.length; i++) {
            sql.append("?");
            if (i < columnHeaders.length - 1) {
                sql.append(", ");
            }
        }
        
        sql.append(")");
        return sql.toString();
    }

    /**
     * For example, " Unit Price (Rs) " becomes unit_price_rs: it is trimmed and lowercased, spaces
     * become underscores, and every character other than letters, digits and underscores is
     * removed.
     */
    private String sanitizeColumnName(String columnName) {
        // Convert CSV header to valid database column name
        return columnName.trim()
                        .toLowerCase()
                        .replaceAll(" ", "_")
                        .replaceAll("[^a-zA-Z0-9_]", "");
    }

    private void setParametersForRow(PreparedStatement stmt, String[] row, String shopId, String shopCode) throws SQLException {
        // Set shop_id and shop_code parameters
        stmt.setString(1, shopId);
        stmt.setString(2, shopCode);
        
        // Set CSV data parameters
        for (int i = 0; i < row.length && i < columnHeaders.length; i++) {
            // Placeholder i+3 matches header i, and values beyond the header count are ignored.
            String value = row[i].trim();
            
            // Handle different data types based on column content
            if (value.isEmpty() || value.equalsIgnoreCase("null")) {
                // Empty cells and the word null in any letter case are stored as SQL NULL.
                stmt.setNull(i + 3, Types.VARCHAR); // +3 because first two params are shopId and shopCode
            } else {
                // Numeric values are bound as text too, so the stored text matches the file
                stmt.setString(i + 3, value);
            }
        }
        
        // Fill remaining parameters with null if row has fewer columns
        for (int i = row.length; i < columnHeaders.length; i++) {
            // Short rows get NULL for the missing trailing columns. For example, with three
            // headers a two-value row binds parameters 3 and 4 and sets 5 to NULL.
            stmt.setNull(i + 3, Types.VARCHAR);
        }
    }

    /**
     * Needs columnHeaders from an earlier importCSVToDatabase call. It adds an auto-increment id
     * key and the two shop columns, then one TEXT column per sanitised header, matching the
     * all-text binding used on insert.
     */
    public String generateCreateTableSQL() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (\n");
        sql.append("    id INT AUTO_INCREMENT PRIMARY KEY,\n");
        sql.append("    shop_id VARCHAR(50) NOT NULL,\n");
        sql.append("    shop_code VARCHAR(50) NOT NULL,\n");
        
        for (int i = 0; i < columnHeaders.length; i++) {
            String columnName = sanitizeColumnName(columnHeaders[i]);
            sql.append("    ").append(columnName).append(" TEXT");
            if (i < columnHeaders.length - 1) {
                sql.append(",");
            }
            sql.append("\n");
        }
        
        sql.append(");");
        return sql.toString();
    }

    // Inner class for import result
    public static class ImportResult {
        /**
         * recordsProcessed counts the data rows read, excluding the header. recordsInserted counts
         * rows whose executeUpdate reported at least one affected row.
         */
        private boolean success;
        private String message;
        private int recordsProcessed;
        private int recordsInserted;

        // Getters and Setters
        public boolean isSuccess() { return success; }
        public void setSuccess(boolean success) { this.success = success; }
        
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        
        public int getRecordsProcessed() { return recordsProcessed; }
        public void setRecordsProcessed(int recordsProcessed) { this.recordsProcessed = recordsProcessed; }
        
        public int getRecordsInserted() { return recordsInserted; }
        public void setRecordsInserted(int recordsInserted) { this.recordsInserted = recordsInserted; }
    }

    
}
