/*
 * Loads product rows from a fixed comma-separated text file into shop_product_master and copies
 * every line that fails to a separate error file. Each line becomes one insert: the running
 * counter supplies product_id, several columns get fixed values (shop id and code, add date, tax,
 * HSN code, stock figures), and the names, alias, rates and units are taken from fixed positions
 * of the split line. Errors on a single line are caught inside the loop so reading continues. The
 * outer finally closes the JDBC objects whatever happens.
 */
package com.welbetra.test;

import com.welbetra.db.GetDBConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class InsertDairyMilkSupplierList {
	
	public static void main(String[] args) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;


		try {
			String sql = "";
			String db = "reallinkshop";
			// One connection to database "reallinkshop" is opened and reused for every line.
			connection = GetDBConnection.getDBConnection(db);

			File mslistfile = new File("e:\\shop_product_master_19.txt");
			BufferedReader br = new BufferedReader(new FileReader(mslistfile));

			File errorFile = new File("e:\\shop_product_master_19_error.txt");
			BufferedWriter bufferedErrorWriter = null;
			// FileWriter truncates the error file, so it holds failures from this run only.
			bufferedErrorWriter = new BufferedWriter(new FileWriter(errorFile));
			System.out.println("HEllo");
			String line = "";
			// product_id counter; it advances for every line read, including failed ones, so ids
			// follow line positions and leave gaps where inserts failed.
			int i = 1;
			while ((line = br.readLine()) != null) {
				System.out.println(line);
				// This is a plain comma split with no quote handling, and it drops trailing empty
				// fields. A line therefore needs at least 17 fields (index 16), or the
				// ArrayIndexOutOfBoundsException below sends it to the error file.
				String[] str = line.split(",");

				sql = "INSERT INTO shop_product_master (product_id,shop_id,shop_code,add_date,product_name_eng,product_name_mar,product_short_code,product_alias,"
						+ "low_stock_count,purchase_rate,customer_sales_price,dealer_sales_price,retailer_sales_price,tax_id,tax_percentage,purchase_unit,sales_unit,hsn_sac_code,"
						+ "stock_conversion_ratio,in_stock_quantity,rack_number) values (?,?,?,STR_TO_DATE(?, '%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				try {
					// A new statement is prepared for each line; only the last one is still
					// referenced when the finally block runs.
					preparedStatement = connection.prepareStatement(sql);

					preparedStatement.setString(1, i + "");
					preparedStatement.setString(2, "30");
					preparedStatement.setString(3, "SAMPLESHOPCODE");
					// The SQL wraps this string in STR_TO_DATE with '%d-%m-%Y', so it must stay in
					// day-month-year form.
					preparedStatement.setString(4, "06-07-2021");
					// Example: " dairy-milk " is uppercased to " DAIRY-MILK ", trimmed and
					// stripped of hyphens, giving "DAIRYMILK". Fields 7 onward are passed without
					// this cleanup.
					preparedStatement.setString(5, str[4].toUpperCase().trim().replace("-", ""));
					preparedStatement.setString(6, str[5].toUpperCase().trim().replace("-", ""));
					preparedStatement.setString(7, str[6].toUpperCase().trim().replace("-", ""));
					preparedStatement.setString(8, str[7]);
					preparedStatement.setString(9, "10");
					preparedStatement.setString(10, str[9]);
					preparedStatement.setString(11, str[10]);
					preparedStatement.setString(12, str[11]);
					preparedStatement.setString(13, str[12]);
					preparedStatement.setString(14, "1");
					preparedStatement.setString(15, "0");
					preparedStatement.setString(16, str[15]);
					preparedStatement.setString(17, str[16]);
					preparedStatement.setString(18, "1234");
					preparedStatement.setString(19, "1");
					preparedStatement.setString(20, "10000000");
					preparedStatement.setString(21, "NA");
					int result = preparedStatement.executeUpdate();

					if (result > 0) {
						System.out.println("Added Successfully!");
					} else {
						System.out.println("Errror Added Successfully!");
						// A newline is written before each failed line, so the error file starts
						// with a blank line and then holds one failed line per row.
						bufferedErrorWriter.newLine();
						bufferedErrorWriter.write(line);;
					}

				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					bufferedErrorWriter.newLine();
					bufferedErrorWriter.write(line);;
				}  catch (SQLException e) {
					e.printStackTrace();
					bufferedErrorWriter.newLine();
					bufferedErrorWriter.write(line);;
				} catch (Exception e) {
					// Any other per-line failure is logged to the error file without a stack
					// trace.
					bufferedErrorWriter.newLine();
					bufferedErrorWriter.write(line);;
				}
				i++;
			}
			// Reached only after the whole file has been read; an exception escaping the loop
			// skips the flush and the closes.
			bufferedErrorWriter.flush();
			br.close();
			bufferedErrorWriter.close();

		} catch (Exception e) {
			System.out.println("Errror Added Successfully!");
			e.printStackTrace();
		} finally {
			// Close failures are swallowed so that a failed close does not stop the later closes.
			if (resultSet != null) {
				try {
					resultSet.close();
					resultSet = null;
				} catch (SQLException sqle) {
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					preparedStatement = null;
				} catch (SQLException sqle) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
					connection = null;
				} catch (SQLException sqle) {
				}
			}
		}

	}
}
