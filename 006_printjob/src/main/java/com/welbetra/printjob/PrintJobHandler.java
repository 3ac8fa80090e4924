/*
 * Fetches a bill's PDF from a billing server and prints it on a printer the user picks at the
 * console. main takes the key from its argument, requests the PDF with the URL-encoded key and
 * loads it with PDFBox, then findPrintService lists the print services found and reads a chosen
 * index before printing. I/O failures are reported on the console, and the stream is closed in the
 * finally block.
 */
package com.welbetra.printjob;

import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

public class PrintJobHandler {

	public static final String FILE_TO_RECEIVED = "bill.pdf";
	public static final int FILE_SIZE = 100000;

	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception {

		InputStream is = null;
		try {
			// The argument is "<prefix>:<key>", where the key starts with the bill number followed by '#'
			String[] data = args[0].split(":");
			String[] billData = data[1].split("#");
			String billNumber = billData[0];
			// The base address comes from the billing.url system property. The whole key, '#' part
			// included, is encoded: for "A:123#x" the key is "123#x" and the bill number is "123".
			String PDFURL = System.getProperty("billing.url", "https://www.billing.example") + "/billPrintOnly?key=" + URLEncoder.encode(data[1], "UTF-8");
			System.out.println("Bill Number : " + billNumber);
			is = new BufferedInputStream(new URL(PDFURL).openStream());
			PDDocument document = PDDocument.load(is);
			PrintService myPrintService = findPrintService();
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(new PDFPageable(document));
			job.setPrintService(myPrintService);
			job.print();
			document.close();

		} catch (IOException e) {
			// the address unreachable, or an answer that is not the bill's PDF
			System.out.println("Bill not printed: " + e);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}
	private static PrintService findPrintService() {

		DocFlavor psInFormat = DocFlavor.INPUT_STREAM.AUTOSENSE;
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(psInFormat, aset);
		Map<String, String> printers = new LinkedHashMap<String, String>();
		for (int i = 0; i < services.length; i++) {
			String svcName = services[i].toString();
			// Index strings are the keys, so the typed text is looked up directly.
			printers.put(i + "", svcName);
		}
		System.out.println("Printer Number      Printer Name");
		for (int i = 0; i < printers.size(); i++)
			System.out.println(String.valueOf(i) + ":" + printers.get(i + ""));
		// Let the user pick a printer by its listed number
		Scanner in = new Scanner(System.in);
		System.out.print("Please Enter Printer Number: ");
		String printerNumber = in.nextLine();
		// Non-numeric input throws NumberFormatException, which main does not catch. An index
		// outside the list fails at the return below.
		int printerIndex = Integer.parseInt(printerNumber);
		System.out.println("Selected Printer : " + printers.get(printerNumber));
		// Closing the Scanner also closes System.in.
		in.close();
		return services[printerIndex];

	}
}
