/*
 * Turns an embedded barcode attribute string into a page-mode barcode for the current station.
 * createBarCodeCommand checks that the station supports barcodes in page mode and picks the
 * print-area extent by print direction. It then parses the attribute fields in a fixed order
 * through a shared offset and asks the printer service to set the symbology, build a barcode
 * creator and convert the data. The resulting structure goes to appendBarcodeData. Failures either
 * throw PrinterCommandException or return an empty array, depending on bThrowException.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;

/**
 * <p>Page mode printing area with barcode command support.</p>
 */
public class PageModeArea_2DBC extends CommonPageModeArea
{
	/**
	 * <p>Bar code command acquisition.</p>
	 * @param iNumber Bar code data character count.
	 * @param strAttribute Bar code data.
	 * @param bThrowException Exception is thrown flag.
	 * @return Bar code command.
	 * @exception PrinterCommandException Abnormality.
	 */
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException
	{
		int iStationIndex   = m_objCurrentPrinterSetting.getStation();
		// Station 1 is resolved to the current slip selection, so the capability lookups below use
		// that index instead.
		if (iStationIndex == 1)
		{
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// The non-short-circuit & evaluates both getters; page-mode barcode printing needs both
		// capabilities true.
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex) & m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);
		if(!bFunction)
		{
			return new byte [0];
		}

		int iPageModePrintDirection = getPrintDirection();
		int iAreaWidth = 0;
		// Directions 1 and 3 take the area width and 2 and 4 take the area height; any other
		// direction value yields an empty command.
		if(iPageModePrintDirection == 1 ||
		   iPageModePrintDirection == 3)
		{
			iAreaWidth = m_iPageModePrintAreaWidth;
		}
		else if (iPageModePrintDirection == 2 ||
			 iPageModePrintDirection == 4)
		{
			iAreaWidth = m_iPageModePrintAreaHeight;
		}
		else
		{
			return new byte [0];
		}

		// Station index 4 produces no barcode command.
		if(iStationIndex == 4)
		{
			return new byte [0];
		}

		ByteArray objCommandData = new ByteArray();

		// Feed a line first when the cursor is not at the line start.
		if(m_iWidthCharCursor != 0)
		{
			objCommandData.append("\n");
		}

		// Attribute format: s<symbology>h<height>w<width>a<alignment>t<textposition>d<data>e
		String cSymbology  = "s";
		String cHeight     = "h";
		String cWidth      = "w";
		String cAlignment  = "a";
		String cTextPosition  = "t";

		String cStartData  = "d";
		String cEndData    = "e";

		// A one-element array lets each parseBarCodeAttribute call advance a shared position, so
		// the five calls must run in the order the fields appear.
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		// Only the outer shape is checked here, for example "s...e"; the inner markers are checked
		// by the parses below.
		if(!(strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)))
		{
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		// Obtain attribution
		int iSymbology     = parseBarCodeAttribute(strAttribute, cSymbology,      cHeight, iOffset);
		int iHeight      = parseBarCodeAttribute(strAttribute,  cHeight,        cWidth, iOffset);
		int iWidth       = parseBarCodeAttribute(strAttribute,  cWidth,         cAlignment , iOffset);
		int iAlignment   = parseBarCodeAttribute(strAttribute,  cAlignment,     cTextPosition, iOffset);
		int iTextPosition= parseBarCodeAttribute(strAttribute,  cTextPosition,  cStartData, iOffset);

		int iStartIndex  = iOffset[0];
		int iEndIndex    = strAttribute.length() - 1;

		// A negative symbology, a non-positive height or width, or an offset past the trailing e
		// rejects the attribute.
		if(iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex)
		{
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Barcode print is not supported.");
			}
			return new byte[0];
		}

		// The data runs from one past the offset left by the last parse up to, but not including,
		// the final e.
		String strBarCodeData = strAttribute.substring(iStartIndex+1, iEndIndex);

		// Rotation mode
		int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
		byte[] abyCommand = new byte[0];

		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
		BarCodeCommandStruct objCommandStruct = null;

		try
		{
			// The symbology is set on the service before the creator is built and the data
			// converted.
			m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationIndex, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

			byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

			// Create barcode command. 
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);

			appendBarcodeData(objCommandStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);

		}
		catch(IllegalParameterException ex)
		{
			// Incorrect format
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL
												, "Embedded attribute is invalid. It does not match the attribute specification.");
			}

			return new byte[0];
		}
		catch(PrintBarCodeException ex)
		{
			// Incorrect format
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL
												, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}
		catch(PrinterCommandException pcex)
		{
			// Rethrown here so the catch-all below does not turn it into an empty result.
			throw pcex;
		}
		catch(Exception ex)
		{
			// Any other exception yields an empty array even when bThrowException is true.
			return new byte[0];
		}

		// abyCommand is never reassigned after its declaration, so this path also returns an empty
		// array.
		return abyCommand;
	}

}
