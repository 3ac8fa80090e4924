package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.pntr.image.ConvertImageArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseCheckImageFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseNVDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

import jpos.JposConst;
import jpos.POSPrinterConst;

//
//BaseClass of setBitmap
//

/**
 * <p>
 * Implements UPOS setBitmap function.
 * </p>
 *
 */
public class SetBitmap implements BaseSetBitmap{

	/**
	 * CheckImageFile instance
	 */
	protected BaseCheckImageFile m_CheckImageFile = null;
	/**
	 * CommandFactory instance
	 */
	protected ImageCommandFactory m_ImageCommandFactory = null;

	/**
	 * SetBitmap struct
	 */
	protected SetBitmapStruct m_SetBitmapStruct[] = null;
	/**
	 * Temporary SetBitmap struct.
	 */
	protected SetBitmapStruct m_TempSetBitmapStruct = new SetBitmapStruct();

	/**
	 * Sideway image data struct
	 */
	protected SidewayPrintImageStruct m_SidewayImageStruct = null;

	/**
	 * Flag of if sideway command is created by software.
	 */
	protected boolean m_bUseSidewayCommand = false;

	/**
	 * Flag of if command is created for Page Mode.
	 */
	protected boolean m_bPageModeCommandCreate = false;

	/**
	 * Alignment in Page mode
	 */
	protected int m_iPageModeAlignment = 0;

	/**
	 * PaperWidth in Page mode
	 */
	protected int m_iPageModeWidth = 0;

	/**
	 * constructor
	 */
	public SetBitmap() {
		// Registration numbers 1..20 map to indexes 0..19. Every slot starts reset so lookups find
		// an empty entry rather than null.
		m_SetBitmapStruct = new SetBitmapStruct[20];
		// allocate array
		for (int i=0; i<m_SetBitmapStruct.length; i++) {
			m_SetBitmapStruct[i] = new SetBitmapStruct();
			m_SetBitmapStruct[i].reset();
		}
	}

	/**
	 * Initialization of each class instances
	 *
	 * @param classNameStruct
	 *    ClassNames of instances managed in this class.
	 * @throws Exception Occurred from class constructor.
	 */
	@Override
	public void setClassNameStruct(final ImageClassNameStruct classNameStruct) throws Exception {

		try {
			// Both instances come from configured class names. On any failure both are nulled, so
			// checkImage reports "Was not initialized" instead of using one of them.
			m_CheckImageFile = (BaseCheckImageFile)Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();

		} catch (Exception ex) {
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw ex;
		}
	}

	/**
	 * Get S-Buffer check command.
	 *
	 *
	 * @param iCommandType Image type
	 * @return Command
	 */
	@Override
	public byte[] getCheckFreeSizeCommand(final int iCommandType) {

		byte abyRet[] = new byte[0];

		BaseDownloadImageCommand10 imgCmd = null;

		// A failed creation or cast is swallowed, and the result is an empty array.
		try {
			imgCmd = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(iCommandType);
		} catch (Exception ex) {
		}

		if (imgCmd != null) {
			abyRet = imgCmd.getCheckFreeSizeCommand(iCommandType);
		}

		return abyRet;
	}

	/**
	 * Clear image data in checkImageFile instance.
	 */
	@Override
	public void clearImageData() {

		if (m_CheckImageFile != null) {
			m_CheckImageFile.clear();
		}
	}

	/**
	 * Check image file and get setting command of specified image.<br>
	 * <br/>
	 * @param iRegistNum Registered number.
	 * @param strFileName Image file name.
	 * @param iWidth Width.
	 * @param iAlignment Alignment.
	 * @param imageDataStruct Image data struct. This struct is for getting the attrubute of checkFile.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type, and setting corrected image width and height.
	 * @return Setting command.
	 * @throws IllegalParameterException Illegal parameter.
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public byte[] checkImage(final int iRegistNum, final String strFileName, final int iWidth,
			final int iAlignment, final ImageDataStruct imageDataStruct,
			ImageCommandStruct imageCommandStruct) throws IllegalParameterException, PrinterImageException {

		return checkImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStruct, null);
	}

	/**
	 * Check image file and get setting command of specified image.<br>
	 * <br/>
	 * @param iRegistNum Registered number.
	 * @param strFileName Image file name.
	 * @param iWidth Width.
	 * @param iAlignment Alignment.
	 * @param imageDataStruct Image data struct. This struct is for getting the attrubute of checkFile.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type, and setting corrected image width and height.
	 * @param sidewayImageCommandStruct ImageCommand struct of sideway image. This struct is for getting the attrubute of command type.
	 * @return Setting command.
	 * @throws IllegalParameterException Illegal parameter.
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public byte[] checkImage(final int iRegistNum, final String strFileName, final int iWidth,
			final int iAlignment, final ImageDataStruct imageDataStruct,
			final ImageCommandStruct imageCommandStruct, final ImageCommandStruct sidewayImageCommandStruct) throws IllegalParameterException, PrinterImageException {

		if (imageDataStruct == null) {
			throw new IllegalParameterException(1004, "imageDataStruct");
		}

		if (imageCommandStruct == null) {
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}

		// The caller's struct is cloned so checkAndGetImage can rewrite its sizes. Only the
		// corrected width and height are copied back below.
		ImageCommandStruct clonedImageCommandStruct = (ImageCommandStruct)imageCommandStruct.clone();

		ImageCommandStruct clonedSidewayImageCommandStruct = null;

		if (sidewayImageCommandStruct != null) {
			clonedSidewayImageCommandStruct = (ImageCommandStruct)sidewayImageCommandStruct.clone();

		} else if (imageDataStruct.getDPIRatio() != 1.0f) {
			// Sideway command needs to be created regardless of the necessary,
			// if DPI ratio isn't 1f.
			clonedSidewayImageCommandStruct = (ImageCommandStruct)imageCommandStruct.clone();
		}

		if ((m_CheckImageFile == null) ||
			(m_ImageCommandFactory == null) ) {

			throw new PrinterImageException(-1, "Was not initialized.");
		}

		// An out-of-range number also discards the pending image, so a following setBitmap has
		// nothing to register.
		if ((iRegistNum < 1) || (iRegistNum > 20) ) {

			// Clear m_TempSetBitmapStruct
			m_TempSetBitmapStruct.reset();

			throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
		}

		// A null or empty file name clears both the pending image and the slot, and no command is
		// produced.
		if ( (strFileName == null) || (strFileName.length() == 0) ) {
			m_TempSetBitmapStruct.reset();
			m_SetBitmapStruct[iRegistNum-1].reset();

			return new byte[0];
		}

		// A different file name drops the loaded image so it is parsed again. The same name reuses
		// the loaded data.
		if (!m_TempSetBitmapStruct.getFileName().equals(strFileName)) {
			// clear of imagedata object of checkimagefile instance.
			clearImageData();
		}

		// Clear m_TempSetBitmapStruct
		m_TempSetBitmapStruct.reset();

		// The normal pass must run first because only it validates the parameters and fills
		// imageDataStruct. The sideway pass skips those checks and only stores its colour data and
		// header.
		byte setCmd[] = checkAndGetImage(iRegistNum,
				strFileName, iWidth, iAlignment, imageDataStruct, clonedImageCommandStruct, false);

		// Set correct size info to input instance
		imageCommandStruct.setImageWidth(clonedImageCommandStruct.getImageWidth());
		imageCommandStruct.setImageHeight(clonedImageCommandStruct.getImageHeight());

		if (clonedSidewayImageCommandStruct == null)
		{
			return setCmd;
		}

		checkAndGetImage(iRegistNum, strFileName, iWidth, iAlignment,
				imageDataStruct, clonedSidewayImageCommandStruct, true);

		return setCmd;
	}

	/**
	 * Check image file and get setting command of specified image.
	 *
	 * @param iRegistNum Registered number.
	 * @param strFileName Image file name.
	 * @param iWidth Width.
	 * @param iAlignment Alignment.
	 * @param imageDataStruct Image data struct. This struct is for getting the attrubute of checkFile.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type, and setting corrected image width and height.
	 * @param bSideway
	 * 					Flag of if create sideway command.
	 *
	 * @return Setting command.
	 * @throws IllegalParameterException Illegal parameter.
	 * @throws PrinterImageException Processing failed.
	 */
	protected byte[] checkAndGetImage(final int iRegistNum, final String strFileName, final int iWidth,
			final int iAlignment, final ImageDataStruct imageDataStruct,
			final ImageCommandStruct imageCommandStruct, final boolean bSideway) throws IllegalParameterException, PrinterImageException {

		// This method is for both of image and sidewayImage.

		int iRealWidth = iWidth;

		int iRetWidth;
		int iRetHeight;

		int iMonoWidth = 0;
		int iMonoHeight = 0;

		int iCorrectAlignment = iAlignment;

		byte[] setCommand;

		String strErrMsg = null;


		if (!bSideway) {
			// -11 is the only non-positive width allowed; it selects the image's own width.
			if ((iRealWidth != -11) && (iRealWidth <= 0)) {
				strErrMsg = "\"width\" parameter is illegal.";
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
			}

			if (iRealWidth > imageDataStruct.getMaxPaperWidth()) {
				strErrMsg = "\"width\" parameter is illegal.";
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
			}

			// Negative alignments must be -1, -2 or -3 (left, center, right). Zero or more is a
			// dot offset no larger than the max paper width.
			if (iCorrectAlignment < 0) {
				if ( (iCorrectAlignment != POSPrinterConst.PTR_BM_LEFT) &&
						(iCorrectAlignment != POSPrinterConst.PTR_BM_CENTER) &&
						(iCorrectAlignment != POSPrinterConst.PTR_BM_RIGHT) ) {

					strErrMsg = "\"alignment\" parameter is illegal.";
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
				}

			} else if (iCorrectAlignment > imageDataStruct.getMaxPaperWidth()) {
				strErrMsg = "\"alignment\" parameter is illegal.";
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
			}

		}


		// Check Image file
		//-------------------------
		// At first, Loading data from file, and get basic info like PaperWidth etc.
		if (m_CheckImageFile.getWidth() == 0) {
			// First parsing of the file.
			m_CheckImageFile.clear();

			// A width of zero means nothing is loaded, so the file is parsed. Otherwise the loaded
			// image is reused and only its info is reset, which lets the sideway pass run on the
			// same source.
			m_CheckImageFile.checkFile(strFileName);

		} else {
			// Re-parsing of the file.
			m_CheckImageFile.resetImageInfo();
		}


		// Width -11 means the width of the image itself.
		if (iRealWidth == -11) {
			iRealWidth = m_CheckImageFile.getWidth();

			if (iRealWidth > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}

			// For -11 the image must also fit together with the alignment. Negative selectors
			// shrink the sum, e.g. 500 + (-2) = 498 fits a 512 width.
			if ((iRealWidth + iCorrectAlignment) > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}
		}

		// Save real width and height of image header info.
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());


		// The width goes from dots to pixels only when it exceeds the width scale. Example: 400 at
		// scale 2 gives 200, while 2 at scale 2 stays 2.
		if (iRealWidth > imageCommandStruct.getWidthScale()) {
			iRealWidth = iRealWidth / imageCommandStruct.getWidthScale();
		}

		// When a command type has both bits 0x21 set and the function type's top bit is set
		// (multiple density), the pixel width is doubled here. The dot size is halved again at
		// 375, so the checked width still matches the request. Example: 200 becomes 400 pixels,
		// then 400 dots / 2 = 200.
		if (((imageCommandStruct.getCommandType() & 0x21) == 33) &&
				((imageCommandStruct.getFunctionType() & 0x80000000) != 0) ) {
			// In Multiple-density mode,
			iRealWidth = iRealWidth * 2;
		}

		// In the sideway pass, a DPI ratio r other than 1 scales the width by r. Example: r = 0.5
		// makes fWidthRatio 2, so 300 becomes 150.
		float fWidthRatio = imageDataStruct.getDPIRatio();
		if ((fWidthRatio != 1.0f) && (bSideway)) {
			// In case resolution differs between horizontal and vertical
			// Correct width for sideway command.
			fWidthRatio = 1.0f / fWidthRatio;

			if (iRealWidth > imageCommandStruct.getWidthScale()) {
				iRealWidth = (int)((float)iRealWidth / fWidthRatio);
			}
		}

		// In case resolution differs between horizontal and vertical
		fWidthRatio = fWidthRatio * ((float)imageCommandStruct.getWidthScale() / (float)imageCommandStruct.getHeightScale());

		// Convert base image to the bitmap image of this size.
		m_CheckImageFile.convImageToPixels(iRealWidth, fWidthRatio);

		iMonoWidth = m_CheckImageFile.getWidth();
		iMonoHeight = m_CheckImageFile.getHeight();

		iRetWidth = iMonoWidth * imageCommandStruct.getWidthScale();
		iRetHeight = iMonoHeight * imageCommandStruct.getHeightScale();

		if (((imageCommandStruct.getCommandType() & 0x21) == 33) &&
				((imageCommandStruct.getFunctionType() & 0x80000000) != 0) ) {
			// In Multiple-density mode,
			iRetWidth = iRetWidth / 2;
			iRetHeight = iRetHeight / 2;
		}

		// check image is too large or not.
		if ((iRetWidth > imageDataStruct.getMaxPaperWidth()) ||
				((imageDataStruct.getMaxPaperHeight() != -1) && (iRetHeight > imageDataStruct.getMaxPaperHeight())) ) {
			if (iWidth == -11) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
			}

			strErrMsg = "\"width\" parameter is illegal.";

			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
		}

		// Example: max 512, width 400 and offset 120 gives 520, which is rejected.
		if ((iCorrectAlignment > 0) &&
				(iRetWidth + iCorrectAlignment) > imageDataStruct.getMaxPaperWidth()) {

			strErrMsg = "\"width\" parameter is illegal.";

			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, strErrMsg);
		}

		// Center and right become absolute offsets only with DMA adjusting. Example: max 512 and
		// width 400 give 56 for center and 112 for right.
		if (iCorrectAlignment == POSPrinterConst.PTR_BM_LEFT) {
			// Image is set to the far left.
			iCorrectAlignment = 0;

		} else if (iCorrectAlignment == POSPrinterConst.PTR_BM_CENTER) {
			// Image is set to the center.
			if (imageDataStruct.getAdjustingWithDMA()) {

				iCorrectAlignment = (imageDataStruct.getMaxPaperWidth() - iRetWidth) / 2;
			}

		} else if (iCorrectAlignment == POSPrinterConst.PTR_BM_RIGHT) {
			// Image is set to the far right.
			if (imageDataStruct.getAdjustingWithDMA()) {

				iCorrectAlignment = imageDataStruct.getMaxPaperWidth() - iRetWidth;
			}

		}

		// Reduction of number of colors.
		m_CheckImageFile.reduceColor(imageDataStruct.getColor(), imageDataStruct.getReduceMode());


		// The sideway pass stores only its colour data and header in the 90-degree fields and
		// returns no command.
		if ( bSideway) {
			// Set data for sideway header info and color data.
			m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
			m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());

			imageCommandStruct.setImageWidth(iMonoWidth);
			imageCommandStruct.setImageHeight(iMonoHeight);

			// Set header info to member field.
			m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);

			return new byte[0];
		}

		// Set data for header info and color data.
		m_TempSetBitmapStruct.setPrimaryColorData(m_CheckImageFile.getPrimaryColorData());
		m_TempSetBitmapStruct.setCostomColorData(m_CheckImageFile.getCostom1ColorData());

		imageCommandStruct.setImageWidth(iMonoWidth);
		imageCommandStruct.setImageHeight(iMonoHeight);

		// Set header info to member field.
		m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);

		// Set info of setBitmap sentence
		m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct.getAdjustingWithDMA());
		m_TempSetBitmapStruct.setAlignment(iCorrectAlignment);
		m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct.getMaxPaperWidth());

		m_TempSetBitmapStruct.setImageWidth(iMonoWidth);
		m_TempSetBitmapStruct.setImageHeight(iMonoHeight);

		// Set return info
		imageDataStruct.setImageHeight(iRetHeight);
		imageDataStruct.setImageWidth(iRetWidth);

		// Only command types with bit 0x100 (band mode) build a setting command here. Others
		// return empty, and their printing command is built later by createCommand. Type 257 with
		// more than one colour also returns empty.
		if ((imageCommandStruct.getCommandType() & 0x100) != 256) {
			return new byte[0];
		}

		if ((imageCommandStruct.getCommandType() == 257) &&
				(imageDataStruct.getColor().length != 1) ) {

			return new byte[0];
		}


		// Band mode: setting command is created.

		SidewayPrintImageStruct sidewayImageStruct = new SidewayPrintImageStruct();

		BaseDownloadImageCommand10 command = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (command == null) {
			throw new PrinterImageException(-1, "Can not create instance.");
		}

		// Setting command is created by original data.
		byte[][] primaryData = m_CheckImageFile.getPrimaryColorData();
		byte[][] secondData = m_CheckImageFile.getCostom1ColorData();


		// The encode type of command depend on vertical format or horizontal format.
		if ((imageCommandStruct.getCommandType() & 1) == 1) {
			// convert raster format to column format
			primaryData = ConvertImageArray.convRasterToColumn(primaryData, iMonoWidth, iMonoHeight);

			if ((secondData != null) && (secondData.length != 0)) {
				secondData = ConvertImageArray.convRasterToColumn(secondData, iMonoWidth, iMonoHeight);
			}
		}

		setCommand = command.getImageCommand(primaryData, secondData, imageCommandStruct, sidewayImageStruct);

		// Backup created commands.
		m_TempSetBitmapStruct.setSettingCommand(setCommand);

		m_TempSetBitmapStruct.setPrintingCommand(command.getPrintingCommand());

		m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayImageStruct);

		// Backup check sum
		m_TempSetBitmapStruct.setCheckSum(createCheckSum(primaryData));

		return m_TempSetBitmapStruct.getSettingCommand();
	}

	/**
	 * Register the checked image at specified number.
	 * <br>
	 * You have to call clearImageData to release memory, if you would like to free data image
	 *        in CheckedImageFile instance.
	 * <br>
	 *
	 * @param iRegistNum    Registered number.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type.
	 * @throws IllegalParameterException Illegal parameter.
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public void setBitmap(final int iRegistNum, final ImageCommandStruct imageCommandStruct) throws IllegalParameterException, PrinterImageException {
		setBitmap(iRegistNum, imageCommandStruct, imageCommandStruct);
	}

	/**
	 * Register the checked image at specified number.
	 * <br>
	 * You have to call clearImageData to release memory, if you would like to free data image
	 *        in CheckedImageFile instance.
	 * <br>
	 * 
	 * @param iRegistNum    Registered bitmap number.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type.
	 * @param sidewayImageCommandStruct ImageCommand struct of sideway image. This struct is for getting the attrubute of command type.
	 * @throws IllegalParameterException Illegal parameter
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public void setBitmap(final int iRegistNum, final ImageCommandStruct imageCommandStruct,
			final ImageCommandStruct sidewayImageCommandStruct) throws IllegalParameterException, PrinterImageException {

		BaseNVDownloadImageCommand10 command = null;

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		if (imageCommandStruct == null) {
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}

		if (sidewayImageCommandStruct == null) {
			throw new IllegalParameterException(1004, "sidewayImageCommandStruct");
		}

		// A null header here means no image is pending.
		if (m_TempSetBitmapStruct.getImageCommandStruct() == null) {
			throw new PrinterImageException(-1);
		}

		// The scales must match those used when the image was converted, because the stored pixel
		// sizes depend on them.
		if ((m_TempSetBitmapStruct.getImageCommandStruct().getWidthScale() != imageCommandStruct.getWidthScale())
				|| (m_TempSetBitmapStruct.getImageCommandStruct().getHeightScale() != imageCommandStruct.getHeightScale())
			) {

			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
		}

		// A pending band image switched to a different non-band type drops its stored commands, so
		// createCommand builds from colour data later. Two different band types are rejected.
		if ((m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) ==
				256) {
			// In case previous command type is band mode,

			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() !=
					imageCommandStruct.getCommandType() ) {
				// if current image commandType is band mode too,
				if ((imageCommandStruct.getCommandType() & 0x100) ==
						256) {

					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
				}

				m_TempSetBitmapStruct.setSettingCommand(null);
				m_TempSetBitmapStruct.setPrintingCommand(null);
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(null);

			} else {
				// With both 0x300 bits set, the printing command is rebuilt for the new struct and
				// copied into the stored sideway struct. The setting command is dropped.
				if ((imageCommandStruct.getCommandType() & 0x300) ==
						768) {

					command = (BaseNVDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
					if (command == null) {
						throw new PrinterImageException(-1, "Can not create instance.");
					}

					// Create printing command.
					m_TempSetBitmapStruct.setPrintingCommand(command.getPrintingCommand(imageCommandStruct));

					m_TempSetBitmapStruct.getSidewayPrintImageStruct().setPrintingCommand(m_TempSetBitmapStruct.getPrintingCommand());

					m_TempSetBitmapStruct.setSettingCommand(null);
				}

				// Release image data.
				m_TempSetBitmapStruct.setPrimaryColorData((byte[][])null);
				m_TempSetBitmapStruct.setCostomColorData((byte[][])null);
			}

		} else {
			// Non-band images must be registered with exactly the checked command type.
			if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() !=
					imageCommandStruct.getCommandType() ) {

				// command type must be same in the narrow sense.
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
			}
		}


		// Setting command is backed.
		SetBitmapStruct tempSetBitmapStruct = (SetBitmapStruct)m_TempSetBitmapStruct.clone();

		tempSetBitmapStruct.setImageCommandStruct(
				(ImageCommandStruct)imageCommandStruct.clone() );

		// set info of temporary command to the contents of setCommand instance.
		tempSetBitmapStruct.getImageCommandStruct().setImageHeight(
				tempSetBitmapStruct.getImageHeight() );
		tempSetBitmapStruct.getImageCommandStruct().setImageWidth(
				tempSetBitmapStruct.getImageWidth() );


		// A sideway header is derived from the argument only when no sideway pass ran. Otherwise
		// the header from that pass, with its own sizes, is kept.
		if (m_TempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
			tempSetBitmapStruct.setSidewayImageCommandStruct(
					(ImageCommandStruct)sidewayImageCommandStruct.clone() );

			// set info of temporary command to the contents of setCommand instance.
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageHeight(
					tempSetBitmapStruct.getImageHeight() );
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageWidth(
					tempSetBitmapStruct.getImageWidth() );

		}

		// Real copy
		m_SetBitmapStruct[iRegistNum -1] = tempSetBitmapStruct;


		// Clear m_TempSetBitmapStruct
		m_TempSetBitmapStruct.reset();


		return;
	}

	/**
	 * Get setting command of specified image.
	 * <br>
	 *  In case setting command does not exist,
	 *  This method return empty byte array.
	 * <br/>
	 * @param iRegistNum Registered num
	 * @return Setting command for checking bitmap
	 * @throws IllegalParameterException Illegal parameter
	 */
	@Override
	public byte[] getSettingCommand(final int iRegistNum) throws IllegalParameterException {

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		if (m_SetBitmapStruct[iRegistNum -1].getImageCommandStruct() == null) {
			return new byte[0];
		}

		if ((m_SetBitmapStruct[iRegistNum -1].getImageCommandStruct().getCommandType() & 0x100) !=
				256) {
			return new byte[0];
		}

		return m_SetBitmapStruct[iRegistNum -1].getSettingCommand();
	}

	/**
	 * Get printing command of specified image.
	 *
	 * @param iRegistNum Registered number.
	 * @param iRotateMode Rotate mode
	 * @return PrintingCommand
	 * @throws IllegalParameterException Illegal parameter
	 * @throws PrinterImageException Processing failed
	 */
	@Override
	public byte[] getPrintingCommand(final int iRegistNum, final int iRotateMode) throws IllegalParameterException, PrinterImageException {
		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// Sideway rotations are refused here; they are served by getSidewayPrintImageStruct.
		if ((iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) ||
				(iRotateMode == POSPrinterConst.PTR_RP_LEFT90) ) {
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum -1];

		if (tempSetBitmapStruct.getImageCommandStruct() == null) {
			return new byte[0];
		}

		byte[] printingCommand = null;

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();

		// A band image prints its stored command wrapped in alignment set and reset. A write
		// failure yields an empty array.
		if ((tempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) ==
				256) {

			int alignment;

			try {
				alignment = m_SetBitmapStruct[iRegistNum -1].getAlignment();

				bosRet.write(setAlignmentCommand(alignment));
				bosRet.write(tempSetBitmapStruct.getPrintingCommand());
				bosRet.write(resetAlignmentCommand(alignment));

			} catch (Exception ex) {
				bosRet.reset();
			}

			return bosRet.toByteArray();
		}

		// copy ImageCommandStruct for call by reference
		ImageCommandStruct cmdInfo = (ImageCommandStruct)tempSetBitmapStruct.getImageCommandStruct().clone();

		printingCommand = createCommand(tempSetBitmapStruct, cmdInfo, iRotateMode);

		return printingCommand;
	}

	/**
	 * Get printing and image data of sideway image of specified image.
	 *
	 * @param iRegistNum Registered number.
	 * @param iRotateMode Rotate mode
	 * @return Sideway image struct
	 * @throws IllegalParameterException Illegal parameter.
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct(final int iRegistNum, final int iRotateMode) throws IllegalParameterException, PrinterImageException {

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		if ((iRotateMode != POSPrinterConst.PTR_RP_RIGHT90) &&
				(iRotateMode != POSPrinterConst.PTR_RP_LEFT90) ) {
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum -1];

		if (tempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
			return null;
		}

		// The stored struct is cloned before its printing command is set, so the registered slot
		// is not altered.
		m_SidewayImageStruct = tempSetBitmapStruct.getSidewayPrintImageStruct();
		if (m_SidewayImageStruct != null) {
			m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();

			m_SidewayImageStruct.setPrintingCommand(tempSetBitmapStruct.getPrintingCommand() );

		} else {
			// copy ImageCommandStruct for call by reference
			ImageCommandStruct cmdInfo = (ImageCommandStruct)tempSetBitmapStruct.getSidewayImageCommandStruct().clone();

			// createCommand sets m_SidewayImageStruct.
			createCommand(tempSetBitmapStruct, cmdInfo, iRotateMode);
		}

		// This is null when createCommand failed.
		return m_SidewayImageStruct;
	}

	/**
	 * Get page mode printing command of specified image.
	 *
	 * @param iRegistNum    Registered number
	 * @param iDirection    Direction
	 * @param iAlignment    Alignment
	 * @param iMaxWidth     AreaWidth
	 * @return Printing command
	 * @throws IllegalParameterException if iRegistNum is illegal,
	 * @throws PrinterImageException Processing failed.
	 */
	@Override
	public PageModeImageStruct getPageModeImageStruct(final int iRegistNum, final int iDirection,
			final int iAlignment, final int iMaxWidth) throws IllegalParameterException, PrinterImageException {

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		int rotateMode = iDirection;

		boolean bSideway = false;

		// Directions 1 and 3 print normally, while 2 and 4 map to sideway modes 258 and 257.
		switch(iDirection) {
			case 1:
				rotateMode = 1;
				bSideway = false;
				break;
			case 2:
				rotateMode = 258;
				bSideway = true;
				break;
			case 3:
				rotateMode = 1;
				bSideway = false;
				break;
			case 4:
				rotateMode = 257;
				bSideway = true;
				break;
			default:
				throw new IllegalParameterException(1004, "iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum -1];

		ImageCommandStruct cmdInfo = null;

		if (bSideway) {

			// Sideway image information is requested.
			cmdInfo = tempSetBitmapStruct.getSidewayImageCommandStruct();

			// It falls back to the normal image when no usable sideway header exists.
			if (cmdInfo == null) {
				bSideway = false;

			} else if (
					((cmdInfo.getCommandType() & 0x100) != 256) &&
					(!cmdInfo.getPageMode()) ) {
				// In case desired command is nether Band mode or PageMode,
				bSideway = false;
			}
		}

		if (!bSideway) {
			rotateMode = 1;
			// Bitmap image information is requested.
			cmdInfo = tempSetBitmapStruct.getImageCommandStruct();

			if (cmdInfo == null) {
				return null;
			}

			if (
					((cmdInfo.getCommandType() & 0x100) != 256) &&
					(!cmdInfo.getPageMode()) ) {
				// In case desired command is nether Band mode or PageMode,
				return null;
			}
		}


		// These fields feed adjustPageModeAlignment during createCommand.
		m_iPageModeAlignment = iAlignment;

		m_iPageModeWidth     = iMaxWidth;

		PageModeImageStruct ret = null;
		try {
			m_bPageModeCommandCreate = true;

			ret = createPageModeImageStruct(tempSetBitmapStruct, cmdInfo, rotateMode);

		} finally {

			// The flag is cleared in finally so an exception cannot leave later normal prints in
			// page-mode handling.
			m_bPageModeCommandCreate = false;
		}

		return ret;
	}


	/**  Adjust PageModeAlignment.
	 * @param iSetBitmapAlignment Alignment(comparison alignment of SetBitmap and PageModeImage)
	 * @param iImageWidth ImageWidth
	 * @return Correct alignment
	 */
	protected int adjustPageModeAlignment(final int iSetBitmapAlignment, final int iImageWidth) {

		int iAlignment = iSetBitmapAlignment;

		// -1 takes the caller's page-mode alignment, -3 the area width minus the image width, and
		// -2 half of that. Example: area 512 and image 400 give 112 for -3 and 56 for -2. Positive
		// values pass through.
		if (iAlignment == -1) {

			iAlignment = m_iPageModeAlignment;

		} else if (iAlignment == -3) {

			iAlignment = m_iPageModeWidth - iImageWidth;

		} else if (iAlignment == -2) {

			iAlignment = (m_iPageModeWidth - iImageWidth) / 2;
		}

		return iAlignment;
	}

	/**
	 * Get setting command of specified bitmap in Page mode.<br>
	 *
	 * @param objBitmapStruct Bitmap struct
	 * @param objImageCommandStruct Command struct
	 * @param iDirection Direction
	 * @return Page mode struct
	 * @throws PrinterImageException Processing failed.
	 */
	protected PageModeImageStruct createPageModeImageStruct(final SetBitmapStruct objBitmapStruct,
			final ImageCommandStruct objImageCommandStruct, final int iDirection) throws PrinterImageException {

		int               alignment;

		byte[] printingCommand = null;

		ByteArrayOutputStream bosRet = new  ByteArrayOutputStream();

		if ((objImageCommandStruct.getCommandType() & 0x100) ==
				256) {

			// Only the band path sets the sideway struct here; the other path gets it from
			// createCommand.
			m_SidewayImageStruct = objBitmapStruct.getSidewayPrintImageStruct();

			try {
				alignment = adjustPageModeAlignment(
						 objBitmapStruct.getAlignment(), (objBitmapStruct.getImageWidth() * objImageCommandStruct.getWidthScale()) );

				bosRet.write(setHorizontalPositionCommand(alignment));

				bosRet.write(objBitmapStruct.getPrintingCommand());

			} catch (Exception ex) {
				bosRet.reset();
			}

			printingCommand = bosRet.toByteArray();

			if (m_SidewayImageStruct != null) {
				m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
				m_SidewayImageStruct.setPrintingCommand(printingCommand);
			}

		} else {

				printingCommand = createCommand(objBitmapStruct, (ImageCommandStruct)objImageCommandStruct.clone(), iDirection);
		}

		PageModeImageStruct ret = null;

		if (m_SidewayImageStruct != null) {

			ret = new PageModeImageStruct();

			ret.setCommandType(m_SidewayImageStruct.getCommandType() );
			ret.setDotHeight(m_SidewayImageStruct.getDotHeight() );
			ret.setDotWidth(m_SidewayImageStruct.getDotWidth() );
			ret.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots() );
			ret.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand() );

		} else if (printingCommand != null) {

			ret = new PageModeImageStruct();

			ret.setCommandType(objImageCommandStruct.getCommandType() );
			ret.setDotHeight(objImageCommandStruct.getImageHeight() );
			ret.setDotWidth(objImageCommandStruct.getImageWidth() );
			ret.setLineFeedDots(objImageCommandStruct.getLineFeedDots() );
			ret.setPrintingCommand(printingCommand );
		}

		return ret;
	}

	/**
	 * Create horizontal position command.
	 *
	 * @param iPostion HorizontalPosition
	 * @return Command
	 */
	protected byte[] setHorizontalPositionCommand(final int iPostion) {

		// Position 0 sends nothing. Otherwise the position is sent as a 16-bit little-endian
		// value, e.g. 300 gives 0x2C, 0x01, and higher bits are dropped.
		if (iPostion == 0) {
			return new byte[0];
		}

		byte[] command = new byte[]{ 0x1B, '$', (byte) (iPostion & 0x00ff), (byte) ( (iPostion & 0xff00) >> 8 ) };

		return command;
	}

	/**
	 * Create printing command of specified image.<br>
	 *
	 * For sideway rotation or software sideway command, the sideway image data is used
	 * and m_SidewayImageStruct is created.<br>
	 * For 180 degrees rotation, the image data is rotated and the alignment is mirrored.<br>
	 * When adjusting with DMA, the image data is padded with a margin so that
	 * the alignment becomes a multiple of 8 dots.<br>
	 *
	 * @param bitmapStruct Bitmap struct stored in the printer but could be edited by its instance.
	 * @param imageCommandStruct ImageCommand struct. This struct is for getting the attrubute of command type, and setting corrected image width and height.
	 * @param iRotateMode
	 * 					RotateMode
	 *
	 * @return printing command of specified image.
	 * @throws PrinterImageException Processing failed.
	 */
	protected byte[] createCommand(final SetBitmapStruct bitmapStruct,
			final ImageCommandStruct imageCommandStruct, final int iRotateMode) throws PrinterImageException {

		boolean adjusting = bitmapStruct.getAdjustingWithDMA();

		int maxPaperWidth = bitmapStruct.getMaxPaperWidth();
		int alignment = bitmapStruct.getAlignment();

		int iMonoHeight = bitmapStruct.getImageHeight();
		int iMonoWidth = bitmapStruct.getImageWidth();

		byte[][] primaryData = bitmapStruct.getPrimaryColorData();
		byte[][] secondData = bitmapStruct.getCostomColorData();

		int correctPaperSize;

		BaseImageCommand10 imageCommand;
		byte[] printingCommand;

		// This starts as null, so a non-sideway or failed call leaves no stale sideway struct from
		// an earlier call.
		m_SidewayImageStruct = null;

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();


		// Sideway output uses the 90-degree colour data and the sizes held in the sideway header,
		// when that data exists. DMA adjusting never applies to it.
		if ((iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) ||
				(iRotateMode == POSPrinterConst.PTR_RP_LEFT90) ||
				(m_bUseSidewayCommand) ) {
			// only for Sideway

			if (bitmapStruct.getPrimaryColorData90() != null) {
				// Sideway image information is requested.
				primaryData = bitmapStruct.getPrimaryColorData90();
				secondData = bitmapStruct.getCostomColorData90();

				iMonoHeight = imageCommandStruct.getImageHeight();
				iMonoWidth  = imageCommandStruct.getImageWidth();
			}

			adjusting = false;
		}

		// correctPaperSize is the printed width in dots. In multiple-density mode it is halved,
		// matching the doubling done in checkAndGetImage.
		correctPaperSize = iMonoWidth * imageCommandStruct.getWidthScale();

		if (((imageCommandStruct.getCommandType() & 0x21) == 33) &&
				((imageCommandStruct.getFunctionType() & 0x80000000) != 0) ) {
			// In Multiple-density mode,
			correctPaperSize = correctPaperSize / 2;
		}

		// In page mode the alignment is resolved against the page-mode area width and position set
		// by getPageModeImageStruct, and none of the rotation handling below runs.
		if (m_bPageModeCommandCreate) {

			m_SidewayImageStruct = new SidewayPrintImageStruct();

			adjusting = true;

			// In case Pagemode,
			// Correct pictures by page mode offset
			alignment = adjustPageModeAlignment(alignment, correctPaperSize);

		} else {

			if ((iRotateMode == POSPrinterConst.PTR_RP_LEFT90) ||
					(iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) ||
					(m_bUseSidewayCommand) ) {

				alignment = 0;

				m_SidewayImageStruct = new SidewayPrintImageStruct();

			} else if (iRotateMode == POSPrinterConst.PTR_RP_ROTATE180) {

				// ---- Rotate 180 degrees: alignment is mirrored ----
				if ((alignment != -1) && (alignment != 0)) {

					// Rotating by 180 degrees mirrors the alignment. A positive offset becomes the
					// space left on the other side, e.g. max 512, width 400, offset 20 gives 512 -
					// (400 + 20) = 92. Right (-3) becomes 0 and center (-2) stays center.
					if (alignment > 0) {

						alignment = maxPaperWidth - (correctPaperSize + alignment);

					} else if (alignment == -2) {
						if (adjusting) {

							alignment = (maxPaperWidth - correctPaperSize) / 2;

						} else if (((iMonoWidth % 8) != 0) &&
								((imageCommandStruct.getCommandType() & 2) == 2) ) {

							adjusting = true;
						}

					} else if (alignment == -3) {

						alignment = 0;
					}

				} else if (adjusting) {

					alignment = maxPaperWidth - correctPaperSize;

				} else {

					alignment = -3;

					// Without adjusting, a width that is not a multiple of 8 on a command type
					// with bit 1 set switches margin padding on.
					if (((iMonoWidth % 8) != 0) &&
							((imageCommandStruct.getCommandType() & 2) == 2) ) {

						adjusting = true;
					}
				}

				int iXRatioAdjusting = 1;
				int iYRatioAdjusting = 1;
				int iWideLength = 0;

				if (adjusting) {

					// With DMA adjusting, the width and height scales are moved into the image
					// data and the struct's scales are set to 1. This mutates the passed struct,
					// which is why callers hand in a clone.
					if (bitmapStruct.getAdjustingWithDMA()) {

						iXRatioAdjusting = imageCommandStruct.getWidthScale();
						iYRatioAdjusting = imageCommandStruct.getHeightScale();

						imageCommandStruct.setWidthScale(1);
						imageCommandStruct.setHeightScale(1);
					}


					// A positive offset is rounded down to a multiple of 8 and the remainder
					// becomes the data margin. Example: 92 becomes 88 with a margin of 4.
					if (alignment > 0) {

						// remainder of division alignment per 8dot
						iWideLength = alignment % 8;

						// alignment becomes a multiple of 8 dots.
						alignment = alignment - iWideLength;

					} else if (alignment == -2) {

						if (bitmapStruct.getAdjustingWithDMA()) {
							// Center margin with DMA is 4 - (dots % 4), e.g. 402 dots gives 2. A
							// multiple of 4 gives 4, not 0.
							iWideLength = (4 - (correctPaperSize % 4));

						} else {
							// Center margin without DMA is half the padding to the next multiple
							// of 8, e.g. 100 pixels gives (8 - 4) / 2 = 2.
							iWideLength = ((8 - (iMonoWidth % 8)) / 2);
						}

					} else if (alignment == -3) {

						if (bitmapStruct.getAdjustingWithDMA()) {
							// Right margin is the padding to the next multiple of 8, e.g. 402 dots
							// gives 8 - 2 = 6. A multiple of 8 gives 8.
							iWideLength = (8 - (correctPaperSize % 8));

						} else {
							iWideLength = 8 - (iMonoWidth % 8);
						}
					}
				}

				// For 180-degree rotation the data is always rotated, even with no margin and
				// ratios of 1. The margin given by iWideLength is added on the left before
				// rotating, and the ratios scale the pixels up when DMA adjusting folded the
				// scales into the data.
				primaryData = ConvertImageArray.convRotate180WithinMargin(primaryData, iMonoWidth, iWideLength, iXRatioAdjusting ,iYRatioAdjusting );

				if (secondData != null) {

					secondData = ConvertImageArray.convRotate180WithinMargin(secondData, iMonoWidth, iWideLength, iXRatioAdjusting ,iYRatioAdjusting );
				}

				// Padding and scaling change the pixel size, so the command struct gets the new
				// size. Example: 100 pixels at X ratio 2 with a margin of 4 become 204 pixels.
				iMonoWidth = (iMonoWidth * iXRatioAdjusting) + iWideLength;
				iMonoHeight = iMonoHeight * iYRatioAdjusting;

				imageCommandStruct.setImageWidth(iMonoWidth);
				imageCommandStruct.setImageHeight(iMonoHeight);

			} else {

				// In normal orientation, left becomes offset 0. Center and right become absolute
				// offsets only when adjusting; otherwise they stay negative and are sent as
				// printer alignment selectors.
				if (alignment == -1) {
					alignment = 0;

				} else if (alignment == -2) {
					if (adjusting) {
						alignment = (maxPaperWidth - correctPaperSize) / 2;

					} else if (((iMonoWidth % 8) != 0) &&
							((imageCommandStruct.getCommandType() & 2) == 2) ) {

						adjusting = true;
					}

				} else if (alignment == -3) {
					if (adjusting) {
						alignment = (maxPaperWidth - correctPaperSize);

					} else if (((iMonoWidth % 8) != 0) &&
							((imageCommandStruct.getCommandType() & 2) == 2) ) {

						adjusting = true;
					}
				}

				int iXRatioAdjusting = 1;
				int iYRatioAdjusting = 1;
				int iWideLength = 0;

				if (adjusting) {

					// In normal orientation with DMA, the alignment is already absolute here, so
					// it splits into a multiple of 8 plus a remainder margin. Example: 57 gives 56
					// with a margin of 1, and 56 gives a margin of 0.
					if (bitmapStruct.getAdjustingWithDMA()) {

						iXRatioAdjusting = imageCommandStruct.getWidthScale();
						iYRatioAdjusting = imageCommandStruct.getHeightScale();

						imageCommandStruct.setWidthScale(1);
						imageCommandStruct.setHeightScale(1);

						// remainder of division per 8dot
						iWideLength = alignment % 8;
						// alignment becomes a multiple of 8 dots.
						alignment = alignment - iWideLength;

					} else if (alignment == -2) {

						iWideLength = ((8 - (iMonoWidth % 8)) / 2);

					} else if (alignment == -3) {

						iWideLength = 8 - (iMonoWidth % 8);
					}

					primaryData = ConvertImageArray.convRasterWithinMargin(primaryData, iMonoWidth, iWideLength, iXRatioAdjusting, iYRatioAdjusting);

					if (secondData != null) {
						secondData = ConvertImageArray.convRasterWithinMargin(secondData, iMonoWidth, iWideLength, iXRatioAdjusting, iYRatioAdjusting);
					}

					iMonoWidth = (iMonoWidth * iXRatioAdjusting) + iWideLength;
					iMonoHeight = iMonoHeight * iYRatioAdjusting;

					// returns corrected data to command struct.
					imageCommandStruct.setImageWidth(iMonoWidth);
					imageCommandStruct.setImageHeight(iMonoHeight);
				}
			}
		}

		imageCommand = m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (imageCommand == null) {
			throw new PrinterImageException(-1, "Can not create instance.");
		}

		if ((imageCommandStruct.getCommandType() & 1) ==
				1) {

			// From raster to column format
			primaryData  = ConvertImageArray.convRasterToColumn(primaryData, iMonoWidth, iMonoHeight);

			if ((secondData != null) && (secondData.length != 0)) {
				secondData = ConvertImageArray.convRasterToColumn(secondData, iMonoWidth, iMonoHeight);
			}
		}

		// In page mode the offset goes to the command generator as a horizontal position.
		// Alignment 0 then suppresses the alignment prefix and suffix.
		if (m_bPageModeCommandCreate) {
			imageCommand.setHorizontalPosition(alignment);
			alignment = 0;
		}

		// This flag is used for moving to correct horizontal position.
		imageCommand.setAlignmentEnable(m_bPageModeCommandCreate);

		// Any failure yields an empty command and clears m_SidewayImageStruct, so callers see null
		// rather than a half-built struct.
		try {
			bosRet.write(setAlignmentCommand(alignment));

			printingCommand = imageCommand.getImageCommand(
					primaryData, secondData, imageCommandStruct, m_SidewayImageStruct);

			bosRet.write(printingCommand);

			bosRet.write(resetAlignmentCommand(alignment));

		} catch (Exception ex) {

			bosRet.reset();
			m_SidewayImageStruct = null;
		}

		return bosRet.toByteArray();
	}

	/**
	 * Create alignment command.
	 *
	 * @param iPosition Position that is setted by image width and alignment attribute.
	 * @return Command
	 */
	protected byte[] setAlignmentCommand(final int iPosition) {

		byte[] command = new byte[0];

		// A positive offset is sent as a 16-bit little-endian value. -1..-3 select a mode with
		// byte 0, 1 or 2. Zero and other negatives send nothing.
		if (iPosition > 0) {

			command = new byte[]{ 0x1d, 'L', (byte) (iPosition & 0x00ff), (byte) ( (iPosition & 0xff00) >> 8 ) };

		} else if (iPosition == -1) {

			command = new byte[]{ 0x1b, 0x61, 0x00 };

		} else if (iPosition == -2) {

			command = new byte[]{ 0x1b, 0x61, 0x01 };

		} else if (iPosition == -3) {

			command = new byte[]{ 0x1b, 0x61, 0x02 };

		}

		return command;
	}

	/**
	 * reset  alignment.
	 *
	 * @param iPosition Position that is setted by image width and alignment attribute.
	 * @return Command of reset
	 */
	protected byte[] resetAlignmentCommand(final int iPosition) {

		byte[] command = new byte[0];

		// Each reset mirrors setAlignmentCommand for the same value: an offset goes back to 0 and
		// a mode goes back to 0.
		if (iPosition > 0) {

			command = new byte[]{ 0x1d, 'L', 0x00, 0x00 };

		} else if (iPosition == -1) {

			command = new byte[]{ 0x1b, 0x61, 0x00 };

		} else if (iPosition == -2) {

			command = new byte[]{ 0x1b, 0x61, 0x00 };

		} else if (iPosition == -3) {

			command = new byte[]{ 0x1b, 0x61, 0x00 };

		}

		return command;
	}

	/**
	 * Get CheckSum.
	 * <br>
	 * Get checksum of temporarly created setting command of specified image.
	 * <br>
	 *
	 * @return checkSum
	 */
	@Override
	public int getCheckSum() {
		int checkSum = -1;

		if (m_TempSetBitmapStruct != null) {

			checkSum = m_TempSetBitmapStruct.getCheckSum();
		}

		return checkSum;
	}

	/**
	 * Get key code.<br>
	 * This is valid only when image command type bits 0x300 are set, and
	 * it returns key code of the registered image.<br>
	 * Otherwise it returns -1.
	 *
	 * @param iRegistNum    Registered bitmap identified number.
	 * @return the key code
	 * @throws IllegalParameterException when iRegistNum parameter is not valid
	 */
	@Override
	public int getKeyCode(final int iRegistNum) throws IllegalParameterException{

		int keyCode = -1;

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		if (m_SetBitmapStruct[iRegistNum -1].getImageCommandStruct() == null) {
			return -1;
		}

		int commandType;

		commandType =
				m_SetBitmapStruct[iRegistNum -1].getImageCommandStruct().getCommandType() & 0x300;

		// A key code exists only when both 0x300 bits are set; otherwise the result is -1.
		if (commandType == 768) {

			keyCode = m_SetBitmapStruct[iRegistNum -1].getImageCommandStruct().getKeyCode();
		}

		return keyCode;
	}

	/**
	 * Create CheckSum.
	 *
	 * @param data Setting raw data.
	 * @return CheckSum
	 */
	protected int createCheckSum(final byte[][] data) {

		int cs = 0;

		for (int i=0; i<data.length ; i++) {

			for (int j=0; j<data[i].length; j++) {

				// Each byte is weighted by its column index. Example: row {1,2,3} gives 0 + 2 + 6
				// = 8, and 8 % 253 = 8. Empty data gives 0.
				cs += (data[i][j] & 0xff) * j;

				// Reducing modulo 0xFD once past 0x6fffffff keeps the running sum small; the
				// result is always in 0..252.
				if (cs > 0x6fffffff) {
					cs %= 0xFD;
				}

			}
		}

		return cs % 0xFD;
	}

	/**
	 * Get image command type.
	 *
	 * @param iRegistNum    Registered number.
	 * @return ImageCommandType commandType of specified image.
	 * @throws IllegalParameterException Illegal parameter.
	 */
	@Override
	public int getImageCommandType(final int iRegistNum) throws IllegalParameterException {

		// An empty slot reports type 0.
		int type = 0;

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		SetBitmapStruct tmpStruct = m_SetBitmapStruct[iRegistNum -1];

		if (tmpStruct.getImageCommandStruct() != null) {

			type = tmpStruct.getImageCommandStruct().getCommandType();
		}

		return type;
	}

	/**
	 * Delete specified bitmap data.<br>
	 * In case specified value is already deleted, it doesn't throw any exception,
	 * and just return void.
	 *
	 * @param iRegistNum    Registered bitmap identified number.
	 * @throws IllegalParameterException Illegal parameter
	 */
	@Override
	public void deleteBitmap(final int iRegistNum) throws IllegalParameterException {

		if ((iRegistNum < 1) || (iRegistNum > 20) ) {
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// The slot is reset in place, so deleting twice is harmless.
		m_SetBitmapStruct[iRegistNum -1].reset();
	}


}
