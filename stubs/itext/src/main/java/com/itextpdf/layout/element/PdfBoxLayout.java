// Part of the stand-in for the com.itextpdf calls of the web application (005_com): draws the
// stand-in's paragraphs and tables with PDFBox.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.TextAlignment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Draws the stand-in's paragraphs and tables with PDFBox, top to bottom within the margins: words
 * wrap at the width, a new page starts when the page is full, table cells get their share of the
 * width and a border (side borders as the cell asks).
 */
public final class PdfBoxLayout {

	private final PDDocument document;
	private final PDRectangle pageSize;
	private final float top, right, bottom, left;
	private PDPageContentStream stream;
	private float y;

	public PdfBoxLayout(PDDocument document, float width, float height, float top, float right, float bottom, float left) {
		this.document = document;
		this.pageSize = new PDRectangle(width, height);
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	private static final class Word {
		final String text;
		final PDFont font;
		final float size;
		final boolean lineBreak;

		Word(String text, PDFont font, float size, boolean lineBreak) {
			this.text = text;
			this.font = font;
			this.size = size;
			this.lineBreak = lineBreak;
		}

		float width() throws IOException {
			return font.getStringWidth(text) / 1000f * size;
		}
	}

	public void add(Object element) throws IOException {
		if (stream == null) {
			newPage();
		}
		if (element instanceof Paragraph) {
			// Any other element is skipped without notice, whereas iText's Document lays out every
			// block element it is given.
			paragraph((Paragraph) element, left, pageSize.getWidth() - left - right);
		} else if (element instanceof Table) {
			table((Table) element);
		}
	}

	public void finish() throws IOException {
		if (stream != null) {
			stream.close();
			stream = null;
		}
	}

	private void newPage() throws IOException {
		finish();
		PDPage page = new PDPage(pageSize);
		document.addPage(page);
		stream = new PDPageContentStream(document, page);
		y = pageSize.getHeight() - top;
	}

	/** Splits the paragraph into lines that fit the width. */
	private List<List<Word>> lines(Paragraph paragraph, float width) throws IOException {
		List<Word> words = new ArrayList<Word>();
		for (Text text : paragraph.texts) {
			boolean bold = text.bold || paragraph.bold;
			PDFont font = (text.font != null ? text.font : paragraph.font != null ? paragraph.font
					: com.itextpdf.kernel.font.PdfFontFactory.createFont("Helvetica")).load(document, bold);
			// A chunk size of exactly 12 counts as unset, so the paragraph's size reaches only
			// those chunks; in iText a size set on the chunk, 12 included, wins over the
			// paragraph's.
			float size = text.fontSize != 12f || paragraph.fontSize == null ? text.fontSize : paragraph.fontSize;
			String[] parts = text.text.split("\n", -1);
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					words.add(new Word("", font, size, true));
				}
				for (String w : parts[i].split(" ")) {
					if (!w.isEmpty()) {
						words.add(new Word(encodable(font, w), font, size, false));
					}
				}
			}
		}
		List<List<Word>> lines = new ArrayList<List<Word>>();
		List<Word> line = new ArrayList<Word>();
		float used = 0;
		for (Word word : words) {
			float space = line.isEmpty() ? 0 : word.font.getSpaceWidth() / 1000f * word.size;
			if (word.lineBreak || (!line.isEmpty() && used + space + word.width() > width)) {
				lines.add(line);
				line = new ArrayList<Word>();
				used = 0;
				space = 0;
				if (word.lineBreak) {
					continue;
				}
			}
			line.add(word);
			used += space + word.width();
		}
		lines.add(line);
		return lines;
	}

	/** Characters the font cannot draw become '?'. */
	private static String encodable(PDFont font, String word) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < word.length(); i = word.offsetByCodePoints(i, 1)) {
			String ch = new String(Character.toChars(word.codePointAt(i)));
			try {
				font.encode(ch);
				out.append(ch);
			} catch (Exception e) {
				out.append('?');
			}
		}
		return out.toString();
	}

	private float paragraph(Paragraph paragraph, float x, float width) throws IOException {
		float start = y;
		for (List<Word> line : lines(paragraph, width)) {
			float size = 12f;
			float lineWidth = 0;
			for (Word w : line) {
				size = w.size;
				lineWidth += w.width() + (lineWidth > 0 ? w.font.getSpaceWidth() / 1000f * w.size : 0);
			}
			float leading = paragraph.leading > 0 ? paragraph.leading : size * 1.2f;
			if (y - leading < bottom) {
				newPage();
			}
			y -= leading;
			float offset = paragraph.alignment == TextAlignment.CENTER ? (width - lineWidth) / 2 : 0;
			float cx = x + Math.max(0, offset);
			for (Word w : line) {
				stream.beginText();
				stream.setFont(w.font, w.size);
				stream.newLineAtOffset(cx, y + leading * 0.2f);
				stream.showText(w.text);
				stream.endText();
				cx += w.width() + w.font.getSpaceWidth() / 1000f * w.size;
			}
		}
		return start - y;
	}

	private void table(Table table) throws IOException {
		float total = 0;
		for (float w : table.columnWidths) {
			total += w;
		}
		float available = pageSize.getWidth() - left - right;
		int columns = table.columnWidths.length;
		for (int rowStart = 0; rowStart < table.cells.size(); rowStart += columns) {
			float rowTop = y;
			float lowest = y;
			float x = left;
			for (int c = 0; c < columns && rowStart + c < table.cells.size(); c++) {
				float width = table.columnWidths[c] / total * available;
				y = rowTop;
				for (Paragraph p : table.cells.get(rowStart + c).paragraphs) {
					paragraph(p, x + 2, width - 4);
				}
				lowest = Math.min(lowest, y - 2);
				x += width;
			}
			x = left;
			for (int c = 0; c < columns && rowStart + c < table.cells.size(); c++) {
				float width = table.columnWidths[c] / total * available;
				Cell cell = table.cells.get(rowStart + c);
				line(x, rowTop, x + width, rowTop);
				line(x, lowest, x + width, lowest);
				if (cell.leftBorder) {
					line(x, rowTop, x, lowest);
				}
				if (cell.rightBorder) {
					line(x + width, rowTop, x + width, lowest);
				}
				x += width;
			}
			y = lowest;
		}
	}

	private void line(float x1, float y1, float x2, float y2) throws IOException {
		stream.moveTo(x1, y1);
		stream.lineTo(x2, y2);
		stream.stroke();
	}
}
