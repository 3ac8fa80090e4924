/*
 * Converts Devanagari text into Kruti Dev font codes in two passes. The first pass reorders a copy
 * of the text so the reph and the short i sign sit where the font draws them. The second pass
 * replaces each piece with its code, trying the longest piece first. The static block fills the
 * map and its key list once, and convert only reads them, so concurrent calls share nothing
 * mutable. Characters with no entry are copied as they are, and null comes back as null.
 */
package com.welbetra.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns Devanagari (Unicode) text into the character codes of the Kruti Dev font, which the prints
 * draw Marathi text with. The short i sign is moved before its consonant cluster and the reph
 * (र्) after its syllable, as the font needs; other text passes unchanged.
 */
public class UnicodeToKrutiDev {

	/**
	 * Private-use character that the reph pass inserts where the moved reph belongs. It has its
	 * own map entry, so the lookup pass turns it into the reph code like any other key.
	 */
	private static final char REPH_MARK = '\uE000';
	private static final Map<String, String> MAP = new LinkedHashMap<String, String>();
	/**
	 * The map's keys ordered longest first. The lookup stops at the first key that matches, so the
	 * three-character क्ष must be tried before क् and क, or it would be split into separate codes.
	 */
	private static final List<String> KEYS;

	static {
		String[][] pairs = {
				{ "क्ष", "{k" }, { "त्र", "=" }, { "ज्ञ", "K" }, { "श्र", "J" },
				{ "क्", "D" }, { "ख्", "[" }, { "ग्", "X" }, { "घ्", "?" }, { "च्", "P" }, { "ज्", "T" },
				{ "ञ्", "¥" }, { "ण्", "." }, { "त्", "R" }, { "थ्", "F" }, { "ध्", "/" }, { "न्", "U" },
				{ "प्", "I" }, { "ब्", "C" }, { "भ्", "H" }, { "म्", "E" }, { "य्", "¸" }, { "ल्", "Y" },
				{ "व्", "O" }, { "श्", "'" }, { "ष्", "\"" }, { "स्", "L" }, { "्र", "z" },
				{ "क", "d" }, { "ख", "[k" }, { "ग", "x" }, { "घ", "?k" }, { "ङ", "³" }, { "च", "p" },
				{ "छ", "N" }, { "ज", "t" }, { "झ", ">" }, { "ञ", "¥k" }, { "ट", "V" }, { "ठ", "B" },
				{ "ड", "M" }, { "ढ", "<" }, { "ण", ".k" }, { "त", "r" }, { "थ", "Fk" }, { "द", "n" },
				{ "ध", "/k" }, { "न", "u" }, { "प", "i" }, { "फ", "Q" }, { "ब", "c" }, { "भ", "Hk" },
				{ "म", "e" }, { "य", ";" }, { "र", "j" }, { "ल", "y" }, { "ळ", "G" }, { "व", "o" },
				{ "श", "'k" }, { "ष", "\"k" }, { "स", "l" }, { "ह", "g" },
				{ "औ", "vkS" }, { "ओ", "vks" }, { "आ", "vk" }, { "अ", "v" }, { "ई", "bZ" }, { "इ", "b" },
				{ "ऊ", "Å" }, { "उ", "m" }, { "ऐ", ",s" }, { "ए", "," }, { "ऋ", "_" },
				{ "ा", "k" }, { "ि", "f" }, { "ी", "h" }, { "ु", "q" }, { "ू", "w" }, { "ृ", "`" },
				{ "े", "s" }, { "ै", "S" }, { "ो", "ks" }, { "ौ", "kS" }, { "ं", "a" }, { "ः", "%" },
				{ "ँ", "¡" }, { "्", "~" }, { "़", "+" }, { "।", "A" }, { "॥", "AA" },
				{ "०", "0" }, { "१", "1" }, { "२", "2" }, { "३", "3" }, { "४", "4" }, { "५", "5" },
				{ "६", "6" }, { "७", "7" }, { "८", "8" }, { "९", "9" }, { String.valueOf(REPH_MARK), "Z" } };
		for (String[] pair : pairs) {
			MAP.put(pair[0], pair[1]);
		}
		KEYS = new ArrayList<String>(MAP.keySet());
		// Ties of equal length need no particular order: two different keys of the same length can
		// never both match at the same position.
		KEYS.sort(Comparator.comparingInt(String::length).reversed());
	}

	/**
	 * Covers U+0915 (क) to U+0939 (ह), which includes ळ. Precomposed nukta letters from U+0958
	 * upward fall outside this range, so the reph and short-i passes do not treat them as
	 * consonants.
	 */
	private static boolean isConsonant(char c) {
		return c >= '\u0915' && c <= '\u0939';
	}

	/**
	 * Dependent vowel signs U+093E to U+094C, plus anusvara and candrabindu. The virama U+094D is
	 * not counted, so a syllable ending in a halant stops the reph scan.
	 */
	private static boolean isSign(char c) {
		return (c >= '\u093E' && c <= '\u094C') || c == '\u0902' || c == '\u0901';
	}

	public static String convert(String unicodeText) {
		if (unicodeText == null) {
			return null;
		}
		StringBuilder text = new StringBuilder(unicodeText);
		// reph: र् before a consonant goes after that syllable (its consonant and signs)
		for (int i = 0; i + 2 < text.length(); i++) {
			if (text.charAt(i) == '\u0930' && text.charAt(i + 1) == '\u094D' && isConsonant(text.charAt(i + 2))) {
				// Example: कर्म is क र ् म. At i = 1, र् is found before म and deleted, leaving
				// कम. end starts at 2, just past म. There is no cluster and no sign, so the mark
				// goes in at 2, giving कम plus the mark, which the lookup turns into the codes for
				// क, म and the reph.
				text.delete(i, i + 2);
				// After the deletion, the consonant that followed र् now sits at i, so the
				// syllable starts there.
				int end = i + 1;
				// Steps over each further halant and consonant pair, so the reph lands after the
				// whole cluster, for example after र्त्य rather than after त alone.
				while (end + 1 < text.length() && text.charAt(end) == '\u094D' && isConsonant(text.charAt(end + 1))) {
					end += 2;
				}
				while (end < text.length() && isSign(text.charAt(end))) {
					end++;
				}
				// The inserted mark is not र, so the scan continuing at i + 1 never triggers on it
				// again.
				text.insert(end, REPH_MARK);
			}
		}
		// short i: the sign goes before its consonant cluster
		for (int i = 1; i < text.length(); i++) {
			if (text.charAt(i) == '\u093F') {
				int start = i - 1;
				// Walks back over consonant and halant pairs to the start of the cluster. Example:
				// स्थि is स ् थ ि. At i = 3, start begins at 2 (थ); text[1] is a halant and
				// text[0] a consonant, so start becomes 0 and the sign is moved to the front. The
				// characters from start to i - 1 shift right by one, so position i now holds a
				// consonant and the sign is not seen twice.
				while (start >= 2 && text.charAt(start - 1) == '\u094D' && isConsonant(text.charAt(start - 2))) {
					start -= 2;
				}
				text.deleteCharAt(i);
				text.insert(start, '\u093F');
			}
		}
		String prepared = text.toString();
		StringBuilder out = new StringBuilder();
		int i = 0;
		// Greedy scan: at each position the first key in longest-first order wins. Text with no
		// entry, such as spaces or Latin letters, is copied one char at a time.
		while (i < prepared.length()) {
			String match = null;
			for (String key : KEYS) {
				if (prepared.startsWith(key, i)) {
					match = key;
					break;
				}
			}
			if (match == null) {
				out.append(prepared.charAt(i++));
			} else {
				out.append(MAP.get(match));
				i += match.length();
			}
		}
		return out.toString();
	}
}
