/*
 * Checks the amount-in-words conversion. getConverted spells the rupee part of an amount string in
 * Indian grouping (thousand, lakh, crore) between "INR" and "Only" and drops the paise, while
 * convertPaise spells a two-digit paise string on its own.
 */
package com.welbetra.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The amount in words that the bill prints and receipts carry. */
class NumberToWordsConverterTest {

	@Test
	void rupeesAreSpelledInIndianGroupsAndPaiseDropped() {
		assertEquals("INR One Hundred Forty One Only", NumberToWordsConverter.getConverted("141.60"));
		assertEquals("INR Two Hundred Only", NumberToWordsConverter.getConverted("200"));
		// The paise are cut off, not rounded, so 1005.99 gives One Thousand Five, and the empty
		// hundreds place adds no word.
		assertEquals("INR One Thousand Five Only", NumberToWordsConverter.getConverted("1005.99"));
		assertEquals("INR Two Lakh Fifty Thousand Only", NumberToWordsConverter.getConverted("250000"));
		assertEquals("INR One Crore Twelve Lakh Three Hundred Only", NumberToWordsConverter.getConverted("11200300"));
		assertEquals("Forty Five", NumberToWordsConverter.convertPaise("45"));
		assertEquals("Zero", NumberToWordsConverter.convertPaise("00"));
	}
}
