/*
 * Turns barcode creator objects into printer command structs, adding the GS1, stacked, composite
 * and 2D handling on top of BarCodeCommandCreator_192. getNormalCommand picks the path by the
 * creator's type and pushes the stored DPI, print area and HRI settings into it. Composite
 * creators go to getNormalCommand_2D; the other types go to the superclass. The 1D and 2D helpers
 * hand size limits to the creator with widths multiplied by m_iResolution. After building the
 * command they read the sizes back, wrap the command in alignment bytes, and fill a
 * BarCodeCommandStruct with the size, line and margin figures.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator_192;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.Base1DCode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.Base2DCode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseCode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.CompositeCreatorForMBC;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.GS1DataCreatorForMBC;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.GS1DataStackedCreatorForMBC;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class BarcodeCommondCreator_GS1_AZ_DM extends BarCodeCommandCreator_192 {
	/**
	 * The DPI and print-area values are only forwarded to creators in getNormalCommand; the layout
	 * helpers do not read them.
	 */
	private int m_iPrintDpiX = 0;

	private int m_iPrintDpiY = 0;

	private int m_iPrintAreaX = 0;

	private int m_iPrintAreaY = 0;

	/**
	 * The stacked path and the five listed composite codes set this to 0, and it stays 0 until
	 * setHRIFontSizeX runs again.
	 */
	private int m_iHRIFontSizeX = 0;
	
	public BarcodeCommondCreator_GS1_AZ_DM(BarCodeNameStruct barCodeNameStruct){
		super(barCodeNameStruct);
	}

	protected BarCodeCommandStruct getNormalCommand(BaseCode barcodeInst, int iSymbologyType, byte[] barcode) throws IllegalParameterException,
		PrintBarCodeException{

		 // This branch only configures the creator and then reaches the superclass call at the end
		 // of the method.
		 if (barcodeInst instanceof GS1DataCreatorForMBC) {
			//set parameters
			((GS1DataCreatorForMBC)barcodeInst).setPrintDpiX(m_iPrintDpiX);
			((GS1DataCreatorForMBC)barcodeInst).setPrintDpiY(m_iPrintDpiY);
			((GS1DataCreatorForMBC)barcodeInst).setPrintAreaX(m_iPrintAreaX);
			((GS1DataCreatorForMBC)barcodeInst).setPrintAreaY(m_iPrintAreaY);
			((GS1DataCreatorForMBC)barcodeInst).setHRIFontSizeX(m_iHRIFontSizeX);
			((GS1DataCreatorForMBC)barcodeInst).setHRIFontSizeY(m_iFontHeight);
		}
		else if (barcodeInst instanceof GS1DataStackedCreatorForMBC) {
			//set parameters, no HRI
			((GS1DataStackedCreatorForMBC)barcodeInst).setSymbologyType(iSymbologyType);
			((GS1DataStackedCreatorForMBC) barcodeInst).setPrintDpiX(m_iPrintDpiX);
			((GS1DataStackedCreatorForMBC) barcodeInst).setPrintDpiY(m_iPrintDpiY);
			((GS1DataStackedCreatorForMBC) barcodeInst).setPrintAreaX(m_iPrintAreaX);
			((GS1DataStackedCreatorForMBC) barcodeInst).setPrintAreaY(m_iPrintAreaY);
			((GS1DataStackedCreatorForMBC) barcodeInst).setHRIFontSizeX(0);
			((GS1DataStackedCreatorForMBC) barcodeInst).setHRIFontSizeY(0);
			// These writes change the shared fields, not just this call, so later calls also see
			// zero HRI sizes.
			m_iHRIFontSizeX = 0;
			m_iFontHeight = 0;
			
			return super.getNormalCommand(barcodeInst, iSymbologyType, barcode);
		}
		else if(barcodeInst instanceof CompositeCreatorForMBC) {
			boolean QRSpecialCase = false;
			switch(iSymbologyType) {
			// These five codes force the HRI sizes to 0 and the text mode to -11, whatever the
			// caller set.
			case 13172869:
			case 13172870:
			case 13173244:
			case 13173245:
			case 13173246:
				QRSpecialCase = true;
				m_iHRIFontSizeX = 0;
				m_iFontHeight = 0;
				m_iText = -11;
				break;
			}
			// A text mode of -12 becomes -13, so composites never use -12 here; a mode already
			// forced to -11 is left alone.
			switch(m_iText) {
			case -12:
			case -13:
				m_iText = -13;
				break;
			}
			((CompositeCreatorForMBC) barcodeInst).setPrintDpiX(m_iPrintDpiX);
			((CompositeCreatorForMBC) barcodeInst).setPrintDpiY(m_iPrintDpiY);
			((CompositeCreatorForMBC) barcodeInst).setPrintAreaX(m_iPrintAreaX);
			((CompositeCreatorForMBC) barcodeInst).setPrintAreaY(m_iPrintAreaY);
			((CompositeCreatorForMBC) barcodeInst).setHRIFontSizeX(m_iHRIFontSizeX);
			((CompositeCreatorForMBC) barcodeInst).setHRIFontSizeY(m_iFontHeight);
			((CompositeCreatorForMBC) barcodeInst).setSymbologyType(iSymbologyType);
			((CompositeCreatorForMBC) barcodeInst).setText(m_iText);
			((CompositeCreatorForMBC) barcodeInst).setSymbologyType(iSymbologyType);
			((CompositeCreatorForMBC) barcodeInst).setFont(m_iFont);

			// Composite creators use this class's 2D layout, not the superclass path.
			return getNormalCommand_2D((Base2DCode) barcodeInst, barcode);
		}
		return super.getNormalCommand(barcodeInst, iSymbologyType, barcode);
	}

	public void setPrintDpiX(int iPrintDpiX) {
		m_iPrintDpiX = iPrintDpiX;
	}

	public void setPrintDpiY(int iPrintDpiY) {
		m_iPrintDpiY = iPrintDpiY;
	}

	public void setPrintAreaX(int iPrintAreaX) {
		m_iPrintAreaX = iPrintAreaX;
	}

	public void setPrintAreaY(int iPrintAreaY) {
		m_iPrintAreaY = iPrintAreaY;
	}

	public void setHRIFontSizeX(int iHRIFontSizeX) {
		m_iHRIFontSizeX = iHRIFontSizeX;
	}
	
	/**
	 * This writes the inherited m_iFontHeight, which also sets the top margin in both layout
	 * helpers as font height plus 2.
	 */
	public void setHRIFontSizeY(int iHRIFontSizeY) {
		m_iFontHeight = iHRIFontSizeY;
	}

	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode barcodeInst, int iSymbologyType, byte[] barcode)
		throws IllegalParameterException, PrintBarCodeException {
		barcodeInst.setMaxHeight(m_iMaxHeight);
		// Widths are multiplied by m_iResolution before they reach the creator, while heights pass
		// unscaled.
		barcodeInst.setMaxWidth(m_iMaxWidth * m_iResolution);

		barcodeInst.setHeight(m_iHeight);
		barcodeInst.setWidth(m_iWidth * m_iResolution);

		barcodeInst.setText(m_iText);
		barcodeInst.setSymbologyType(iSymbologyType);
		barcodeInst.setFont(m_iFont);

		// Symbology 123 with compact print mode 2 lowers the creator's minimum module size to 1.
		if (iSymbologyType == 123 &&
				m_iCode128CompactPrintMode == 2) {
			barcodeInst.setMinimumModuleSize(1);
		}
		byte[] barCode = barcodeInst.createBarCodeCommand(barcode);
		// Rounds up: a creator width of 385 at resolution 2 gives 193.
		if (barcodeInst.getWidth() % m_iResolution == 0) {
			m_iWidth = barcodeInst.getWidth() / m_iResolution;
		}
		else {
			m_iWidth = barcodeInst.getWidth() / m_iResolution + 1;
		}
		m_iHeight = barcodeInst.getHeight();

		byte[] left = { 0x1b, 0x61, 0x00 };
		byte[] center = { 0x1b, 0x61, 0x01 };
		byte[] right = { 0x1b, 0x61, 0x02 };

		byte[] leftPos = {0x1D, 0x4C, 0x00, 0x00};
		// Low and high bytes of the alignment; 300 gives 44 and 1.
		leftPos[2] = (byte)(m_iAlignment % 256);
		leftPos[3] = (byte)(m_iAlignment / 256);

		byte[] resetPos = {0x1D, 0x4C, 0x00, 0x00};

		// In 1D an overflowing symbol switches to right alignment only under rotate mode 1 or 259.
		if(m_iAlignment + m_iWidth > m_iMaxWidth && 
				(m_iRotateMode == 1 || m_iRotateMode == 259)){
			m_iAlignment = -3;
		}

		// Capability bits 4, 2 and 8 allow right, center and positioned alignment. An unsupported
		// request falls back to -1 and is written back to the shared field, which changes later
		// calls as well.
		switch (m_iAlignment) {
		case -3: // right
			if ((m_iCapAlignment & 4) != 0) {
				byte[] command = append(right, barCode);
				barCode = append(command, left);
			}else {
				m_iAlignment = -1;
			}
			break;
		case -2: // center
			if ((m_iCapAlignment & 2) != 0) {
				byte[] command = append(center, barCode);
				barCode = append(command, left);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -1: // left
			break;
		// Alignment 0 and unlisted negative values also land here: with bit 8 set they fall back
		// to -1, and without it they throw.
		default:
			if ((m_iCapAlignment & 8) != 0) {
				if (m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth) {
					byte[] command = append(leftPos, barCode);
					barCode = append(command, resetPos);
				} else {
					m_iAlignment = -1;
				}
			} else {
				throw new PrintBarCodeException(1005, "\"alignment\" parameter is illegal.");
			}
		}
		BarCodeCommandStruct br = new BarCodeCommandStruct();
		// With font height 24 and symbol height 100, mode -12 gives an above line of 126. Mode -13
		// gives an above line of 100 and a below line of 26. Both report a height of 126.
		int iTopMargin = m_iFontHeight + 2;
		int iBottomMargin = 0;
		int iAboveLine = 0;
		int iBelowLine = 0;

		if (m_iText == -12) {
			iAboveLine = barcodeInst.getHeight() + iTopMargin;
			iBottomMargin = 0;
		}
		else if (m_iText == -13) {
			iAboveLine = barcodeInst.getHeight();
			iBelowLine = iTopMargin;
			iBottomMargin = 0;
		}
		else {
			iAboveLine = barcodeInst.getHeight();
			iTopMargin = 0;
			iBottomMargin = 0;
		}

		br.setCommand(barCode);
		br.setWidth(m_iWidth);
		br.setHeight(m_iHeight + iTopMargin);
		br.setAlignment(m_iAlignment);
		br.setTopMargin(0);
		br.setBottomMargin(0);
		br.setAboveLine(iAboveLine);
		br.setBelowLine(iBelowLine);

		if(m_bWithMargin) {
			// Left and right margins come from the creator in scaled units and are divided back by
			// m_iResolution.
			br.setLeftMargin(barcodeInst.getLeftMargin() / m_iResolution);
			br.setRightMargin(barcodeInst.getRightMargin() / m_iResolution);
		}
		else {
			br.setLeftMargin(0);
			br.setRightMargin(0);
		}

		return br;

	}
	/**
	 * Differs from the 1D helper in three ways: the width is truncated, any overflow switches to
	 * right alignment, and the top and bottom margins come from the creator.
	 */
	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode barcodeInst, byte[] barcode) throws IllegalParameterException,
		PrintBarCodeException {
		barcodeInst.setMaxHeight(m_iMaxHeight);
		barcodeInst.setMaxWidth(m_iMaxWidth * m_iResolution);

		barcodeInst.setHeight(m_iHeight);
		barcodeInst.setWidth(m_iWidth * m_iResolution);
		
		byte[] barCode = barcodeInst.createBarCodeCommand(barcode);

		// Truncates: 385 at resolution 2 gives 192.
		m_iWidth = barcodeInst.getWidth() / m_iResolution;
		m_iHeight = barcodeInst.getHeight();

		byte[] left = { 0x1b, 0x61, 0x00 };
		byte[] center = { 0x1b, 0x61, 0x01 };
		byte[] right = { 0x1b, 0x61, 0x02 };

		byte[] leftPos = {0x1D, 0x4C, 0x00, 0x00};
		leftPos[2] = (byte)(m_iAlignment % 256);
		leftPos[3] = (byte)(m_iAlignment / 256);
		
		byte[] resetPos = {0x1D, 0x4C, 0x00, 0x00};

		// Here any overflow switches to right alignment, whatever the rotate mode.
		if(m_iAlignment + m_iWidth > m_iMaxWidth){
			m_iAlignment = -3;
		}


		switch (m_iAlignment) {
		case -3: // right
			if ((m_iCapAlignment & 4) != 0) {
				byte[] command = append(right, barCode);
				barCode = append(command, left);
			}else {
				m_iAlignment = -1;
			}
			break;
		case -2: // center
			if ((m_iCapAlignment & 2) != 0) {
				byte[] command = append(center, barCode);
				barCode = append(command, left);
			} else {
				m_iAlignment = -1;
			}
			break;
		case -1: // left
			break;
		default:
			if ((m_iCapAlignment & 8) != 0) {
				if (m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth) {
					byte[] command = append(leftPos, barCode);
					barCode = append(command, resetPos);
				} else {
					m_iAlignment = -1;
				}
			} else {
				throw new PrintBarCodeException(1005, "\"alignment\" parameter is illegal.");
			}
		}
		int iTopMargin = m_iFontHeight + 2;
		int iBottomMargin = 0;
		int iAboveLine = 0;
		int iBelowLine = 0;

		// Both -12 and -13 put the text and symbol below the line: with height 100 and font height
		// 24 the below line is 126.
		if (m_iText == -12) {
			iAboveLine = 0;
			iBelowLine = barcodeInst.getHeight() + iTopMargin;
		}
		else if (m_iText == -13) {
			iAboveLine = 0;
			iBelowLine = barcodeInst.getHeight() + iTopMargin;
		}
		else {
			iAboveLine = 0;
			iBelowLine = barcodeInst.getHeight();
			iTopMargin = 0;
			iBottomMargin = 0;
		}
		BarCodeCommandStruct br = new BarCodeCommandStruct();

		m_iWidth = barcodeInst.getWidth() / m_iResolution;
		m_iHeight = barcodeInst.getHeight();

		br.setCommand(barCode);
		br.setWidth(m_iWidth);
		br.setHeight(m_iHeight + iTopMargin);
		br.setAlignment(m_iAlignment);
		br.setAboveLine(iAboveLine);
		br.setBelowLine(iBelowLine);

		if(m_bWithMargin) {
			br.setLeftMargin(barcodeInst.getLeftMargin() / m_iResolution);
			br.setRightMargin(barcodeInst.getRightMargin() / m_iResolution);
			// Top and bottom margins are heights, so they pass through without division by
			// m_iResolution.
			br.setTopMargin(barcodeInst.getTopMargin());
			br.setBottomMargin(barcodeInst.getBottomMargin());
		}
		else {
			br.setLeftMargin(0);
			br.setRightMargin(0);
			br.setTopMargin(0);
			br.setBottomMargin(0);
		}

		return br;
	}
}
