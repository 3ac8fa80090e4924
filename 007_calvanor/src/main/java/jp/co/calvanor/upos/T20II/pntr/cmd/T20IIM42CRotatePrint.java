/*
 * Builds one byte stream that prints the queued rotated lines as a single page-mode page. It opens
 * with a start-margin feed, the printable-area and page-begin commands and an absolute vertical
 * position. It then walks m_listRotateData in order. Byte entries are held in a buffer. Each
 * line-feed entry with a non-zero width cursor emits a unit feed followed by the held bytes, then
 * works out the feed that carries over to the next line. The page print, with bold around it when
 * slip emphasis is on, and the end-margin feed close the stream.
 */
package jp.co.calvanor.upos.T20II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * Rotated print data builder for the T20II.
 *
 */
public class T20IIM42CRotatePrint extends UnicodeRotatePrint {
    /**
     * Builds the page mode command data for rotated printing.
     *
     * @return rotated print data
     */
	@Override
	public byte[] getRotateData() {

		// With nothing queued, an empty array is returned and no page-mode command is produced.
		if (m_listRotateData.isEmpty() == true) {
			return new byte[0];
		}

		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();
		// Feed in dots still owed before the next printed line; it builds up from zero-width feeds
		// and from the part below the previous line's base line.
		int iFeedDots           = 0;
		boolean bFirstLine      = true;
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

		saveRotateData();

		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		int iStartMargin = m_iBarCodeLeftMarginDots;
		int iEndMargin   = m_iBarCodeRightMarginDots;
		// For a left-90 rotation the margins trade places, so the right margin is fed before the
		// page and the left margin after it.
		if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
			iStartMargin = m_iBarCodeRightMarginDots;
			iEndMargin   = m_iBarCodeLeftMarginDots;
		}

		if (iStartMargin != 0) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iStartMargin));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
		objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));

        // absolute vertical print position in page mode
        objOutputData.append("\u001d$\u0014\0");

		for (int i = 0; i < m_listRotateData.size(); i++) {
		    Object object = m_listRotateData.get(i);

			if (object instanceof ByteArray) {
				objBufferData.append(((ByteArray)object).getBytes());

				if (object instanceof UnicodeByteArray) {
					// The Unicode state of each segment is copied into the current setting, so
					// after the loop the setting holds the state of the last Unicode segment.
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)object).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)object).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)object).getKanjiMode());
				}
				continue;
			}

			if (object instanceof RotateLineFeedInfo) {
			    RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo) object;

				// A line-feed entry with no printed width only adds its feed to the pending total
				// and flushes nothing.
				if (objRotateLineFeedInfo.getWidthCursor() == 0) {
					iFeedDots += objRotateLineFeedInfo.getLineFeedDots();
					continue;
				}

				// first line: feed only the part above the device base line
				if (bFirstLine == true) {
					// Example: with 30 dots above the base line and a device base line of 24, the
					// first line is fed 6 dots; with 20 dots above it, the feed is 0.
					if (objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
						iFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
					}
					else {
						iFeedDots = 0;
					}
				}
				else {
					// After the first line, the part above this line's base line is added to what
					// the previous line left below its own base line.
					iFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
				}

				objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iFeedDots));
				objOutputData.append(objBufferData.getBytes());
				// The buffer is replaced after each flush so every line's bytes are emitted
				// exactly once.
				objBufferData = new ByteArray();
				iFeedDots     = 0;

				// feed remaining below the base line for the next line
				if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
					// Example: max height 40, line feed 30, 30 above the base line gives 10 dots
					// carried below the base line to the next line.
					if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
						iFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					else {
						// When the whole height lies above the base line, the carry is the line
						// feed minus the current character height instead.
						iFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
					}
				}
				else {
					iFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
				}

				if (iFeedDots < 0) {
					iFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();

					// A negative carry is replaced by the entry's initial base-line dots.
					iFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
				}

				iFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

				bFirstLine = false;
			}
		}

		// Bytes left after the last line-feed entry are still placed on the page.
		if (objBufferData.getBytes().length != 0) {
			objOutputData.append(objBufferData.getBytes());
		}

		// Bold is switched on just before the page is printed and off just after it, using the
		// current font and station.
		if (getSlipEmphasis() == true) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		if (getSlipEmphasis() == true) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		if (iEndMargin != 0) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iEndMargin));
		}

		return objOutputData.getBytes();
	}
}
