/*
 * Encodes the digits 123456789 as a Code 128 set B barcode, prints the absolute path of the target
 * file, then renders the image twice: into an in-memory stream and into mybarcode.png in the
 * working directory.
 */
package com.welbetra.test;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

public class StringTest {

	public static void main(String[] args) {
		
		OutputStream os=new ByteArrayOutputStream();
		try {
			   Barcode barcode = BarcodeFactory.createCode128B("123456789");
			   barcode.setBarWidth(1);
			   // The barcode is rendered at 203 dots per inch, with a bar width of 1 and a bar
			   // height of 2 in the library's units.
			   barcode.setResolution(203);
			   barcode.setBarHeight(2);
			   Font font = new Font("Plain", Font.PLAIN, 8);
			   barcode.setFont(font);
			   File f=new File("mybarcode.png");
			   System.out.println(f.getAbsolutePath());
			  
			   BarcodeImageHandler.writePNG(barcode, os);
			  
			   BarcodeImageHandler.savePNG(barcode,f);

			   System.out.println("HELLO");
		}
		catch (Exception e) {
			// Only the message is printed, so the stack trace of a failure is lost.
			System.out.println(e.getMessage());
		}
		

	}

}
