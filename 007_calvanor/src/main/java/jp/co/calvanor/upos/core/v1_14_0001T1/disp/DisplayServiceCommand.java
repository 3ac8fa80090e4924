/*
 * Builds the byte sequences for a line display. Each method starts from one of the fixed prefix
 * arrays held in the fields, appends bytes derived from its arguments through ByteArray, and
 * returns the result. No state is kept between calls beyond those prefix fields, so the methods
 * can be called in any order. Numbers wider than one byte are split into a low byte followed by a
 * high byte.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class DisplayServiceCommand {

	/**
	 * Fixed prefix arrays that are sent exactly as written, with the methods below appending
	 * parameters after them. createDescriptorCommand uses this two-byte header, whereas
	 * m_abyAllClearDescriptor is already a complete command.
	 */
	protected byte[] m_abyDescriptorHeader = { 0x1F, 0x23, };
	protected byte[] m_abyAllClearDescriptor = { 0x1F, 0x23, 0x00, 0x00 };
	protected byte[] m_abyCursorOff = { 0x1F, 0x43, 0x00 };
	protected byte[] m_abyGlyphOn = { 0x1B, 0x25, 0x01 };
	protected byte[] m_abySetScreenModeHeader = { 0x1F, 0x28, 0x44, 0x04, 0x00, 0x03 };
	protected byte[] m_abySlideShow = { 0x1F, 0x28, 0x4B, 0x02, 0x00, 0x03 };
	protected byte[] m_abyFontPriority = { 0x1F, 0x28, 0x4E, 0x03, 0x00, 0x3C, 0x00 };
	protected byte[] m_abyClearBarcode = { 0x1F, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x60, 0x30 };
	protected byte[] m_abyBarcodeType = { 0x1F, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41 };
	protected byte[] m_abyBarcodeModuleSize = { 0x1F, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43 };
	protected byte[] m_abyBarcodeData = { 0x1F, 0x28, 0x6B };
	protected byte[] m_abyBarcodeDisplay = { 0x1F, 0x28, 0x6B, 0x08, 0x00, 0x31, 0x51, 0x30, 0x01 };
	protected byte[] m_abyLayoutMode = { 0x1F, 0x28, 0x4B, 0x02, 0x00, 0x01 };
	protected byte[] m_abyRowColumn = { 0x1F, 0x28, 0x4B, 0x05, 0x00, 0x02 };
	protected byte[] m_abyBackGroundColor = { 0x1F, 0x28, 0x48 };
	protected byte[] m_abyTextColor = { 0x1F, 0x28, 0x47, 0x05, 0x00, 0x23 };
	protected byte[] m_abyRegisterImage = { 0x1F, 0x38, 0x4C };
	protected byte[] m_abyDisplayImage = { 0x1F, 0x28, 0x4C, 0x0D, 0x00, 0x30, 0x5B };
	protected byte[] m_abyDisplayNVImage = { 0x1F, 0x28, 0x4C, 0x0D, 0x00, 0x30, 0x4B };
	protected byte[] m_abyDisplayClearImage = { 0x1F, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x7F };
	protected byte[] m_abyUTF8Enabled = { 0x1F, 0x28, 0x4E, 0x02, 0x00, 0x30, 0x02 };
	protected byte[] m_abyUTF8Disabled = { 0x1F, 0x28, 0x4E, 0x02, 0x00, 0x30, 0x01 };

	/**
	 * Attributes 1 and 2 both produce 0x01, and every other value, negatives included, falls into
	 * the 0x00 case. The final byte is the descriptor index plus one, so descriptor 0 is sent as
	 * 1.
	 */
	public byte[] createDescriptorCommand(int iDescriptor, int iAttribute) {
		ByteArray objOutputCommand = new ByteArray(m_abyDescriptorHeader);

		switch (iAttribute) {
		case 0:
		default:
			objOutputCommand.append(0x00);
			break;
		case 1:
			objOutputCommand.append(0x01);
			break;
		case 2:
			objOutputCommand.append(0x01);
			break;
		}

		objOutputCommand.append(iDescriptor + 1);
		return objOutputCommand.getBytes();
	}

	/**
	 * Returns the field array itself rather than a new one, as the cursor-off and glyph-on getters
	 * also do, so every caller shares one instance and must not change its bytes.
	 */
	public byte[] getAllDescriptorClearCommand() {
		return m_abyAllClearDescriptor;
	}

	public byte[] getCursorOffCommand() {
		return m_abyCursorOff;
	}

	public byte[] getGlyphOnCommand() {
		return m_abyGlyphOn;
	}

	/**
	 * Modes 0 to 4 each select one byte. Any other mode is treated like mode 0 and gets 0x65. Two
	 * fixed bytes follow the mode byte.
	 */
	public byte[] getSetCurrentWindowCommand(int iCharacterMode) {
		ByteArray objOutputCommand = new ByteArray(m_abySetScreenModeHeader);

		switch (iCharacterMode) {
		case 0:
		default:
			objOutputCommand.append(0x65);
			break;
		case 1:
			objOutputCommand.append(0x62);
			break;
		case 2:
			objOutputCommand.append(0x64);
			break;
		case 3:
			objOutputCommand.append(0x63);
			break;
		case 4:
			objOutputCommand.append(0x61);
			break;
		}

		// Specification of display number
		objOutputCommand.append(0x01);
		// Screen display mode
		objOutputCommand.append(0x02);
		return objOutputCommand.getBytes();
	}

	public byte[] getClearBarcodeCommand() {
		ByteArray objOutputCommand = new ByteArray(m_abyClearBarcode);
		return objOutputCommand.getBytes();
	}

	/**
	 * The byte is inverted relative to the state: 1 gives 0x00, and any other state, such as 0 or
	 * 2, gives 0x01.
	 */
	public byte[] getSlideShowCommand(int iSlideshowState) {
		ByteArray objOutputCommand = new ByteArray(m_abySlideShow);

		if (iSlideshowState == 1) {
			objOutputCommand.append(0x00);
		} else {
			objOutputCommand.append(0x01);
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * Only 0, 11, 21, 31 and 41 are recognised, and each is sent as its own value in one byte, so
	 * 41 becomes 0x29. Any other language falls back to 0x00.
	 */
	public byte[] getFontPriorityCommand(int iLanguage) {
		ByteArray objOutputCommand = new ByteArray(m_abyFontPriority);

		if (iLanguage == 0) {
			objOutputCommand.append(0x00);
		} else if (iLanguage == 11) {
			objOutputCommand.append(0x0B);
		} else if (iLanguage == 21) {
			objOutputCommand.append(0x15);
		} else if (iLanguage == 31) {
			objOutputCommand.append(0x1F);
		} else if (iLanguage == 41) {
			objOutputCommand.append(0x29);
		} else {
			objOutputCommand.append(0x00);
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * Joins four sub-commands into one array: barcode type, module size, data with its length, and
	 * display at a position. The type is offset by 0x30, so type 2 is sent as 0x32. abyBacodeData
	 * must not be null and is copied in as given.
	 */
	public byte[] getBacodeDataCommand(int iX, int iY, int iModeleSize, int iBarcodeType, byte[] abyBacodeData) {
		ByteArray objOutputCommand = new ByteArray(m_abyBarcodeType);

		// Type of barcode
		objOutputCommand.append((byte) (iBarcodeType + 0x30));

		// Character value
		objOutputCommand.append(0x00);

		objOutputCommand.append(m_abyBarcodeModuleSize);
		// Parameter(Module size) value
		objOutputCommand.append((byte) iModeleSize);

		objOutputCommand.append(m_abyBarcodeData);


		// Data length plus the three fixed bytes
		int iPl = (abyBacodeData.length + 3) % 256;
		// Example: 10 data bytes give 13, so pL is 13 and pH is 0. 300 data bytes give 303, so pL
		// is 47 and pH is 1.
		int iPh = (abyBacodeData.length + 3) / 256;

		// Number of data lines(lower eight bits)
		objOutputCommand.append((byte)iPl);
		// Number of data lines(higher eight bits)
		objOutputCommand.append((byte)iPh);
		// Fixation
		objOutputCommand.append(0x31);
		// Fixation
		objOutputCommand.append(0x50);
		// Fixation
		objOutputCommand.append(0x30);

		objOutputCommand.append(abyBacodeData);


		// Example: X 300 splits into XL 44 and XH 1, and Y 20 gives YL 20 and YH 0. For
		// non-negative values up to 65535, the two bytes hold the value exactly.
		int iXL = iX % 256;
		int iXH = iX / 256;
		int iYL = iY % 256;
		int iYH = iY / 256;

		objOutputCommand.append(m_abyBarcodeDisplay);
		// Horizontal start position(lower eight bits)
		objOutputCommand.append((byte)iXL);
		// Horizontal start position(higher eight bits)
		objOutputCommand.append((byte)iXH);
		// Vertical start position(lower eight bits)
		objOutputCommand.append((byte)iYL);
		// Vertical start position(higher eight bits)
		objOutputCommand.append((byte)iYH);

		return objOutputCommand.getBytes();
	}

	public byte[] getLayoutModeCommand(int iMode) {
		ByteArray objOutputCommand = new ByteArray(m_abyLayoutMode);
		objOutputCommand.append((byte)iMode);
		return objOutputCommand.getBytes();
	}

	/**
	 * iaMode must have at least two entries. Index 1 is written before index 0, each as one byte
	 * followed by 0x00, so only values 0 to 255 come through unchanged.
	 */
	public byte[] getRowColumnCommand(int[] iaMode) {
		ByteArray objOutputCommand = new ByteArray(m_abyRowColumn);

		objOutputCommand.append((byte)iaMode[1]);
		objOutputCommand.append(0x00);
		objOutputCommand.append((byte)iaMode[0]);
		objOutputCommand.append(0x00);

		return objOutputCommand.getBytes();
	}

	/**
	 * laColor[0] holds the colour as 0xRRGGBB. laColor[1] chooses the form: values 1 to 255 select
	 * the longer header, and anything else selects the shorter one.
	 */
	public byte[] getBackGroundColorCommand(long[] laColor) {
		ByteArray objOutputCommand = new ByteArray(m_abyBackGroundColor);

		if ((laColor[1] > 0) && (laColor[1] < 256)) {
			objOutputCommand.append(0x07);
			objOutputCommand.append(0x00);
			objOutputCommand.append(0x22);
		} else {
			objOutputCommand.append(0x06);
			objOutputCommand.append(0x00);
			objOutputCommand.append(0x23);
		}

		// Example: 0x112233 gives red 0x11, green 0x22 and blue 0x33. The masks drop any bits
		// above the lowest 24.
		long lRedColor   = (laColor[0] & 0xFF0000) >>> 16;
		long lGreenColor = (laColor[0] & 0x00FF00) >>> 8;
		long lBlueColor  = (laColor[0] & 0x0000FF);

		objOutputCommand.append(0x00);
		objOutputCommand.append((byte)lRedColor);
		objOutputCommand.append((byte)lGreenColor);
		objOutputCommand.append((byte)lBlueColor);

		// 0, 256 and 257 map to 0x00, 0x01 and 0x02. Values below 0 or above 257 append nothing
		// more, so the command ends after the blue byte.
		if (laColor[1] == 0) {
			objOutputCommand.append(0x00);
		} else if (laColor[1] == 256) {
			objOutputCommand.append(0x01);
		} else if (laColor[1] == 257) {
			objOutputCommand.append(0x02);
		} else if ((laColor[1] > 0) && (laColor[1] < 256)) {
			// The command built so far is saved, so that each entry after laColor[1] repeats it in
			// full before its own value byte and 0x00. Example: {0x112233, 5, 7} yields the prefix
			// ending 00 11 22 33, then 05 00, then the same prefix again, then 07 00.
			byte[] abyTempData = objOutputCommand.getBytes();

			for (int i = 1; i < laColor.length; i++) {
				if (i != 1) {
					objOutputCommand.append(abyTempData);
				}

				objOutputCommand.append((byte)laColor[i]);
				objOutputCommand.append(0x00);
			}
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * Uses the same 0xRRGGBB split as the background colour, written after a 0x00 byte. Example:
	 * 0xFF8000 gives FF 80 00.
	 */
	public byte[] getTextColorCommand(long lTextColor) {
		ByteArray objOutputCommand = new ByteArray(m_abyTextColor);

		long lRedColor   = (lTextColor & 0xFF0000) >>> 16;
		long lGreenColor = (lTextColor & 0x00FF00) >>> 8;
		long lBlueColor  = (lTextColor & 0x0000FF);

		objOutputCommand.append(0x00);
		objOutputCommand.append((byte)lRedColor);
		objOutputCommand.append((byte)lGreenColor);
		objOutputCommand.append((byte)lBlueColor);

		return objOutputCommand.getBytes();
	}

	/**
	 * The length field counts the image data plus four bytes, namely the two format bytes and the
	 * two label characters. Example: 1000 data bytes give 1004, sent lowest byte first as EC 03 00
	 * 00.
	 */
	public byte[] getRegisterImageCommand(int iImageNum, byte[] abyImageData) {
		ByteArray objOutputCommand = new ByteArray(m_abyRegisterImage);

		// Number of parametres(Lowest byte)
		objOutputCommand.append((byte)((abyImageData.length + 4) & 0x0000FF));
		// Number of parametres
		objOutputCommand.append((byte)(((abyImageData.length + 4) & 0x00FF00) >> 8));
		// Number of parametres
		objOutputCommand.append((byte)(((abyImageData.length + 4) & 0xFF0000) >> 16));
		// Number of parametres(Highest byte)
		objOutputCommand.append((byte)(((abyImageData.length + 4) & 0xFF000000) >> 24));

		// Format specifier
		objOutputCommand.append((byte)0x30);
		objOutputCommand.append((byte)0x5A);

		// The image number becomes two uppercase hexadecimal digit characters. Example: 26 splits
		// into 1 and 10, giving '1' and 'A'. Numbers 0 to 255 give two valid digits, while larger
		// ones push the first character past 'F'.
		int iKc1 = iImageNum / 16;
		int iKc2 = iImageNum % 16;

		if (iKc1 < 10) {
			iKc1 += 0x30;
		} else {
			iKc1 += 0x37;
		}

		if (iKc2 < 10) {
			iKc2 += 0x30;
		} else {
			iKc2 += 0x37;
		}

		// Stored label(Higher digit character code)
		objOutputCommand.append((byte)iKc1);
		// Stored label(Lower digit character code)
		objOutputCommand.append((byte)iKc2);

		objOutputCommand.append(abyImageData);

		return objOutputCommand.getBytes();
	}

	/**
	 * iaDisplayImageParam needs four entries: x, y, clipping width and clipping height, each
	 * written low byte first. The label uses the same two-character hexadecimal form as
	 * getRegisterImageCommand, so image 26 is sent here as '1' 'A' as well.
	 */
	public byte[] getDisplayImageCommand(int iImageNum, int[] iaDisplayImageParam) {
		ByteArray objOutputCommand = new ByteArray(m_abyDisplayImage);

		int iKc1 = iImageNum/16;
		int iKc2 = iImageNum%16;

		if(iKc1 < 10){
			iKc1 += 0x30;
		}
		else{
			iKc1 += 0x37;
		}

		if(iKc2 < 10){
			iKc2 += 0x30;
		}
		else{
			iKc2 += 0x37;
		}

		int iaXL = iaDisplayImageParam[0] % 256;
		int iaXH = iaDisplayImageParam[0] / 256;
		int iaYL = iaDisplayImageParam[1] % 256;
		int iaYH = iaDisplayImageParam[1] / 256;

		// Stored label (higher digit character code).
		objOutputCommand.append((byte)iKc1);
		// Stored label(Lower digit character code)
		objOutputCommand.append((byte)iKc2);
		// Horizontal start position(lower eight bits)
		objOutputCommand.append((byte)iaXL);
		// Horizontal start position(higher eight bits)
		objOutputCommand.append((byte)iaXH);
		// Vertical start position(lower eight bits)
		objOutputCommand.append((byte)iaYL);
		// Vertical start position(higher eight bits)
		objOutputCommand.append((byte)iaYH);
		// Fixation
		objOutputCommand.append(0x00);

		// Clipping horizontal size(lower eight bits)
		int iaWL = iaDisplayImageParam[2] % 256;
		// Clipping horizontal size(higher eight bits)
		int iaWH = iaDisplayImageParam[2] / 256;
		// Clipping vertical size(lower eight bits)
		int iaHL = iaDisplayImageParam[3] % 256;
		// Clipping vertical size(higher eight bits)
		int iaHH = iaDisplayImageParam[3] / 256;

		objOutputCommand.append(iaWL);
		objOutputCommand.append(iaWH);
		objOutputCommand.append(iaHL);
		objOutputCommand.append(iaHH);

		return objOutputCommand.getBytes();
	}

	/**
	 * iaDisplayNVImageParam needs six entries. The first two are sent as single bytes, then x, y,
	 * width and height follow, each as a low and a high byte. Unlike getDisplayImageCommand, no
	 * image number is converted to characters.
	 */
	public byte[] getDisplayNVImageCommand(int[] iaDisplayNVImageParam) {
		ByteArray objOutputCommand = new ByteArray(m_abyDisplayNVImage);

		objOutputCommand.append((byte)iaDisplayNVImageParam[0]);
		objOutputCommand.append((byte)iaDisplayNVImageParam[1]);

		int iaXL = iaDisplayNVImageParam[2] % 256;
		int iaXH = iaDisplayNVImageParam[2] / 256;
		int iaYL = iaDisplayNVImageParam[3] % 256;
		int iaYH = iaDisplayNVImageParam[3] / 256;

		// Horizontal start position(lower eight bits)
		objOutputCommand.append(iaXL);
		// Horizontal start position(higher eight bits)
		objOutputCommand.append(iaXH);
		// Vertical start position(lower eight bits)
		objOutputCommand.append(iaYL);
		// Vertical start position(higher eight bits)
		objOutputCommand.append(iaYH);

		// Fixation
		objOutputCommand.append(0x00);

		// Clipping horizontal size(lower eight bits)
		int iaWL = iaDisplayNVImageParam[4] % 256;
		// Clipping horizontal size(higher eight bits)
		int iaWH = iaDisplayNVImageParam[4] / 256;
		// Clipping vertical size(lower eight bits)
		int iaHL = iaDisplayNVImageParam[5] % 256;
		// Clipping vertical size(higher eight bits)
		int iaHH = iaDisplayNVImageParam[5] / 256;

		objOutputCommand.append(iaWL);
		objOutputCommand.append(iaWH);
		objOutputCommand.append(iaHL);
		objOutputCommand.append(iaHH);

		return objOutputCommand.getBytes();
	}

	/**
	 * Four fixed bytes follow the prefix. The method takes no arguments and builds the same
	 * sequence on every call.
	 */
	public byte[] getClearDisplayImageCommand() {
		ByteArray objOutputCommand = new ByteArray(m_abyDisplayClearImage);

		objOutputCommand.append(0x40);
		objOutputCommand.append(0x43);
		objOutputCommand.append(0x4C);
		objOutputCommand.append(0x52);

		return objOutputCommand.getBytes();
	}

	/**
	 * The enabled and disabled UTF-8 commands differ only in their last byte.
	 */
	public byte[] getEnabledUTF8Command() {
		ByteArray objOutputCommand = new ByteArray(m_abyUTF8Enabled);
		return objOutputCommand.getBytes();
	}

	public byte[] getDisabledUTF8Command() {
		ByteArray objOutputCommand = new ByteArray(m_abyUTF8Disabled);
		return objOutputCommand.getBytes();
	}
}
