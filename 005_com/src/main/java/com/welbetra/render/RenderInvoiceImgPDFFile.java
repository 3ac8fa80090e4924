/*
 * Struts action that streams a purchase invoice file stored as a BLOB back to the browser for
 * inline display. The purchase number comes from the request's id parameter. The database name,
 * shop id and shop code come from the existing HTTP session, so the lookup is limited to the
 * caller's shop. The leading bytes of the file pick the Content-Type and file extension, and
 * toFileNamePart cleans the id before it goes into the Content-Disposition header.
 */
package com.welbetra.render;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 
 * @Descryption This class is for rendering the invoice(image for pdf file) file
 *              like jpg, jpeg, png, gif, pdf from the database for purchase
 *
 */
public class RenderInvoiceImgPDFFile extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private HttpSession session;

	/**
	 * @Descryption This method is for rendering the invoice(image) file like JPEG, PNG,
	 *              GIF and PDF file from the database for purchase
	 */
	public void rederImgPassing() {
		HttpServletResponse response = ServletActionContext.getResponse();
		String purOrId = ServletActionContext.getRequest().getParameter("id");

		// Setting the new session object
		session = ServletActionContext.getRequest().getSession(false);

		// Declaring the database related variables
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// getSession(false) returns null when no session exists, so this line then throws a
			// NullPointerException that the catch block only logs, and the browser gets an empty
			// response.
			String db = (String) session.getAttribute("db");
			String shopId = (String) session.getAttribute("shopId");
			String shopCode = (String) session.getAttribute("shopCode");

			// Without a db name nothing is queried and the body stays empty, the same outcome as
			// no matching row or a null BLOB.
			if (db != null) {
				// Creating the database connection
				new GetDBConnection();
				con = GetDBConnection.getDBConnection(db);

				// SQL statement for selecting the image file from the database
				String query = "SELECT invoice_pic FROM shop_purchase_info_master WHERE purchase_number = ? AND shop_id = ? AND shop_code = ?";

				// Creating the prepared statement object
				ps = con.prepareStatement(query);

				// Setting the values for the prepared statement
				ps.setString(1, purOrId);
				ps.setString(2, shopId);
				ps.setString(3, shopCode);

				// Getting the result set to retrieve the image from the database
				rs = ps.executeQuery();

				if (rs.next()) {
					Blob imageBlob = rs.getBlob("invoice_pic");

					if (imageBlob != null) {
						// Read Blob data
						byte[] imageData = imageBlob.getBytes(1, (int) imageBlob.length());

						// Try to detect file type (PDF or image)
						String contentType = "application/octet-stream"; // default fallback
						String fileExt = ".bin";

						// The checks run in order and stop at the first match; anything
						// unrecognised keeps the octet-stream type and .bin extension, leaving the
						// handling to the browser.
						if (imageData.length >= 4 && imageData[0] == 0x25 && imageData[1] == 0x50
								&& imageData[2] == 0x44 && imageData[3] == 0x46) {
							// PDF starts with '%PDF' => 0x25 50 44 46
							contentType = "application/pdf";
							fileExt = ".pdf";

						} else if (imageData.length >= 3 && (imageData[0] & 0xFF) == 0xFF
								&& (imageData[1] & 0xFF) == 0xD8 && (imageData[2] & 0xFF) == 0xFF) {
							// JPEG starts with FF D8 FF
							contentType = "image/jpeg";
							fileExt = ".jpg";

						} else if (imageData.length >= 4 && (imageData[0] & 0xFF) == 0x89 && (imageData[1] & 0xFF) == 0x50
								&& (imageData[2] & 0xFF) == 0x4E && (imageData[3] & 0xFF) == 0x47) {
							// PNG header: 89 50 4E 47
							contentType = "image/png";
							fileExt = ".png";

						} else if (imageData.length >= 6 && imageData[0] == 0x47 && imageData[1] == 0x49
								&& imageData[2] == 0x46) {
							// GIF header: 47 49 46
							contentType = "image/gif";
							fileExt = ".gif";
						}

						// Set the correct headers
						response.setContentType(contentType);
						response.setHeader("Content-Disposition",
								"inline; filename=\"Purchase_Invoice_" + toFileNamePart(purOrId) + fileExt + "\"");
						// The length is the exact BLOB size, e.g. a 48213-byte file sends
						// Content-Length: 48213.
						response.setContentLength(imageData.length);

						// Stream the file to browser
						OutputStream out = response.getOutputStream();
						out.write(imageData);
						out.flush();
						out.close();
					}

				}
			}

		} catch (Exception e) {
			// All failures, including SQL errors and a missing session, are only logged; no error
			// page is written.
			e.printStackTrace();
		} finally {
			// Closing all the related database objects
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Makes the id fit inside the quoted filename: control characters, DEL, double quotes and
	 * backslashes become underscores, e.g. P"7\1 becomes P_7_1. String.valueOf turns a null id
	 * into the text null.
	 */
	private static String toFileNamePart(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append((c < 0x20 || c == 0x7F || c == '"' || c == '\\') ? '_' : c);
		}
		return sb.toString();
	}

}
