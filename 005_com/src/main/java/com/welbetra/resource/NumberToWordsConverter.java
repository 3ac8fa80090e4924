/*
 * Converts an amount string into Indian-English words grouped by lakh and crore, with "INR" in
 * front and "Only" at the end. getConverted takes the first whitespace-separated token, splits it
 * at the dot and passes only the whole-rupee part to the recursive convert. convert peels off
 * crore, lakh, thousand and hundred in turn and ends on the two lookup tables. convertPaise reads
 * a fractional part of 0 to 99 on its own.
 */
package com.welbetra.resource;

import java.util.Scanner;

public class NumberToWordsConverter {
	
    /**
     * Indexed directly by values 0 to 19; the empty entry at 0 lets a zero remainder add no word.
     */
    public static final String[] units = {
        "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
        "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };

    /**
     * Indexed by the tens digit; slots 0 and 1 stay empty because values below 20 are taken from
     * units instead.
     */
    public static final String[] tens = {
        "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"
    };

    // Method to convert numbers to words
    public static String convertPaise(String paise) {
    	int n = Integer.parseInt(paise);
    	// Zero is spelled out here because units[0] is empty; for example, "05" parses to 5 and
    	// gives "Five".
    	if (n == 0) {
            return "Zero";
        }
        if (n < 20) {
            return units[n];
        }
        return tens[n / 10] + (n % 10 != 0 ? " " : "") + units[n % 10];
    }

    // Method to convert numbers to words
    public static String convert(int n) {
        if (n < 0) {
            return "Minus " + convert(-n);
        }
        if (n < 20) {
            return units[n];
        }
        if (n < 100) {
            return tens[n / 10] + ((n % 10 != 0) ? " " : "") + units[n % 10];
        }
        if (n < 1000) {
            // Example: 1234567 is under 10000000, so this becomes convert(12) + " Lakh " +
            // convert(34567), giving "Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven".
            return units[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + convert(n % 100);
        }
        if (n < 100000) {
            return convert(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + convert(n % 1000);
        }
        if (n < 10000000) {
            return convert(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + convert(n % 100000);
        }
        // The crore quotient recurses, so amounts of 100 crore or more spell out the quotient with
        // lower group names, as in "Two Hundred Fourteen Crore ...".
        return convert(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + convert(n % 10000000);
    }

    public static String getConverted(String input) {
        Scanner scanner = new Scanner(input);
        
        
        // Only the first token is used, so "1500.50 extra" converts just "1500.50".
        String inputSplit = scanner.next(); 
        String inputArray[] = new String[10];
        try {
        	// The dot is escaped because split takes a regex; "1500.50" gives ["1500", "50"], and
        	// the paise part is not used below.
        	inputArray= inputSplit.split("\\.");
		} catch (Exception e) {
			inputArray[0] = input;
			inputArray[1] = "0";
		}
        
        // Anything other than an integer before the dot throws NumberFormatException to the
        // caller.
        int rupees = Integer.parseInt(inputArray[0]);
        String numberInWords = ("INR " + convert(rupees)+" Only");
		scanner.close();
		return numberInWords;
	}

}
