package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * A SetBitmap whose checkImage can also work without a file. With an empty file name, the image
 * comes from the supplied image data structure, and no registration takes place.
 */
public class SetBitmapToSharing extends SetBitmap{
	
	////////////////////////////////////////////////////////////////////////////
	//	API
	///////////////////////////////////////////////////////////////////////////
	public byte[] checkImage(
		int iRegistNum,	
		String strFileName,
		int iWidth,	
		int iAlignment,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct,
		ImageCommandStruct sidewayImageCommandStruct
	) throws jp.co.calvanor.uposcommon.IllegalParameterException, PrinterImageException{
		// Stays empty when the path without a file builds no command, for example when the command
		// type is not a character type.
		byte[] bySetting = new byte[0];
		
		// A non-empty file name takes the base-class path unchanged. strFileName must not be null,
		// because length() is called on it.
		if (strFileName.length() > 0){
			// Previous processing
			bySetting = super.checkImage(
				iRegistNum,	
				strFileName,
				iWidth,	
				iAlignment,
				imageDataStruct,
				imageCommandStruct,
				sidewayImageCommandStruct
			);
		}else{
			// Error check
			if (imageDataStruct == null){
				throw new jp.co.calvanor.uposcommon.IllegalParameterException(1004, "imageDataStruct");
			}
			if (imageCommandStruct == null){
				throw new jp.co.calvanor.uposcommon.IllegalParameterException(1004, "imageCommandStruct");
			}
			
			// Create clone 
			ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
			ImageCommandStruct sidewayImageCommandStructClone = null;
			if (sidewayImageCommandStruct != null){
				sidewayImageCommandStructClone = (ImageCommandStruct)sidewayImageCommandStruct.clone();
			}else{
				// With no sideways struct given, a clone of the normal struct is used for the
				// rotated pass, but only when the DPI ratio is not 1. With ratio 1, only the
				// normal pass runs.
				if (imageDataStruct.getDPIRatio() != 1f){
					sidewayImageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
				}
			}
			
			if ((m_CheckImageFile == null) || (m_ImageCommandFactory == null)){
				// Was not initialized
				throw new PrinterImageException(
					-1,
					"Was not initialized.");
			}
			
			// Check bitmap number
			if ((iRegistNum < 1 ) || (iRegistNum > 20)){
				// Bitmap numbers 1 to 20 are accepted. The temporary struct is cleared before
				// throwing, so no half-built state from an earlier call remains.
				m_TempSetBitmapStruct.reset();
				// Parameter error
				throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"bitmapNumber\" parameter is illegal.");
			}
			// Clear cache of bitmap data
			clearImageData();
			// Clear structure of temporary
			m_TempSetBitmapStruct.reset();

			int iHeight = imageDataStruct.getImageHeight();
			int iWidth2 = imageDataStruct.getImageWidth();
			bySetting = checkAndGetImageNoReg(
				iRegistNum,
				iHeight,
				iWidth2,
				iAlignment,
				imageDataStruct,
				imageCommandStructClone,
				false);
			
			// Only the width and height are passed back to the caller's struct. Every other change
			// stays in the clone.
			imageCommandStruct.setImageWidth(imageCommandStructClone.getImageWidth());
			imageCommandStruct.setImageHeight(imageCommandStructClone.getImageHeight());
			
			if (sidewayImageCommandStructClone == null){
				return bySetting;
			}
			// The rotated pass always returns an empty array, so its result is not kept. It only
			// fills the 90-degree fields of the temporary struct.
			checkAndGetImageNoReg(
				iRegistNum,
				iHeight,
				iWidth2,
				iAlignment,
				imageDataStruct,
				sidewayImageCommandStructClone,
				true);
		}

		return bySetting;
	}

	////////////////////////////////////////////////////////////////////////////
	//	API
	//		Parameter
	//		iRegistNum		Image registration number
	//		iHeight			Original image height
	//		iWidth			Original image width
	//		iAlignment		Position
	//		imageDataStruct	Device information structure
	//		imageCommandStruct	Object of ImageCommandStruct
	//		bSideway		true：Rotate 90 degrees
	////////////////////////////////////////////////////////////////////////////
	protected byte[] checkAndGetImageNoReg(
		int iRegistNum,	
		int iHeight,	
		int iWidth,
		int iAlignment,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct,
		boolean bSideway
	) throws jp.co.calvanor.uposcommon.IllegalParameterException, PrinterImageException{
		// Copy the variable
		int iNewWidth = iWidth;
		
		int iPixelWidth = 0;		// Image pixels
		int iPixelHeight = 0;
		int iDotWidth = 0;			// Dots on the printer (multiplied by the scale of the image)
		int iDotHeight = 0;

		////////////////////////////////////////////////////////////////////////
		//	Check the variable of arguments
		////////////////////////////////////////////////////////////////////////
		// When the image is not rotated
		if (bSideway == false){
			// -11: use the width of the image as is
			if (iNewWidth != -11 ){
				if (iNewWidth <= 0){
					// Parameter error
					throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"width\" parameter is illegal.");
				}
			}
			// A width of -11 passes this test. The real width is checked after it has been read
			// from the image checker.
			if (iNewWidth > imageDataStruct.getMaxPaperWidth()){
				// Parameter error
				throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"width\" parameter is illegal.");
			}
			if (iAlignment < 0){
				// -1: start, -2: center, -3: right
				if (!((iAlignment == POSPrinterConst.PTR_BM_LEFT) || (iAlignment == POSPrinterConst.PTR_BM_CENTER) || (iAlignment == POSPrinterConst.PTR_BM_RIGHT))){
					// Parameter error
					throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"alignment\" parameter is illegal.");
				}
			}else{
				// A zero or positive alignment is a dot offset from the start and may not exceed
				// the paper width.
				if (iAlignment > imageDataStruct.getMaxPaperWidth()){
					// Parameter error
					throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"alignment\" parameter is illegal.");
				}
			}
		}
		
		// Clear the image checker
		m_CheckImageFile.clear();
		
		// When a width-less stretch is specified
		if (iNewWidth == -11){
			iNewWidth = m_CheckImageFile.getWidth();
			// Validity check by comparing the number of x direction pixels with PrintableWidth
			if ((iNewWidth > imageDataStruct.getMaxPaperWidth()) || ((iNewWidth + iAlignment) > imageDataStruct.getMaxPaperWidth())){
				// Error size over
				throw new PrinterImageException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_TOOBIG,
					"This image is too big.");
			}
		}

		// Store origin height and width
		imageDataStruct.setOrgImageHeight(iHeight);
		imageDataStruct.setOrgImageWidth(iWidth);

		// If the width of the image is larger than the horizontal magnification,
		// Divide the number of horizontal pixels of the image by the number of horizontal magnification.
		if (iNewWidth > imageCommandStruct.getWidthScale()){
			iNewWidth /= imageCommandStruct.getWidthScale();
		}

		// When using the new printer and rotating 90 degrees,
		if ((((imageCommandStruct.getCommandType() & 0x21) == 0x21) && 
			(((imageCommandStruct.getFunctionType() & 0x80000000) != 0)))){
			// Double the horizontal size of the image ( here the Primary color layer )
			iNewWidth *= 2;
		}
		
		// Calculate correction of image width/height
		iPixelWidth = (iWidth == -11) ? m_CheckImageFile.getWidth() : iWidth;
		// Pixel size comes from the original arguments (for -11, the image's own width), not from iNewWidth.
		iPixelHeight = iHeight;
		// Calculation of dot size of printer that Image is output
		iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();
		// Example: 200 x 100 pixels with width scale 2 and height scale 3 gives 400 x 300 dots.
		iDotHeight = iPixelHeight * imageCommandStruct.getHeightScale();
		// When using the new printer and rotating 90 degrees
		if ((((imageCommandStruct.getCommandType() & 0x21) == 0x21) && 
			((((imageCommandStruct.getFunctionType() & 0x80000000) != 0))))){
			// Example: 200 pixels at width scale 2 gives 400 dots, and halving gives 200 dots.
			iDotWidth /= 2;
			iDotHeight /= 2;
		}
		
		// Size over check (-1: no height limit)
		if ((iDotWidth > imageDataStruct.getMaxPaperWidth()) || 
			((imageDataStruct.getMaxPaperHeight() != -1) && (iDotHeight > imageDataStruct.getMaxPaperHeight()))){
			// iWidth is the original argument, so the "too big" error is reported only when the
			// width was taken from the image itself.
			if (iWidth == -11){
				// Error oversize
				throw new PrinterImageException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_TOOBIG,
					"This image is too big.");
			}else{
				// Parameter error
				throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"width\" parameter is illegal.");
			}
		}
		// FirstPosition check 
		if (iAlignment > 0){
			// An alignment of 0 skips this check and is used as is.
			if ((iDotWidth + iAlignment) > imageDataStruct.getMaxPaperWidth()){
				// Parameter error
				throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"width\" parameter is illegal.");
			}
		}else{
			if (iAlignment == POSPrinterConst.PTR_BM_LEFT){
				iAlignment = 0;
			}else if (iAlignment == POSPrinterConst.PTR_BM_CENTER){
				if (imageDataStruct.getAdjustingWithDMA() == true){
					// Example: a paper width of 512 dots and an image of 400 dots give an offset
					// of 56. Without DMA adjusting, -2 and -3 stay negative and are stored as they
					// are.
					iAlignment = (imageDataStruct.getMaxPaperWidth() - iDotWidth) / 2;
				}
			}else if (iAlignment == POSPrinterConst.PTR_BM_RIGHT){
				if (imageDataStruct.getAdjustingWithDMA() == true){
					iAlignment = (imageDataStruct.getMaxPaperWidth() - iDotWidth);
				}
			}
		}
		
		if (bSideway == false){
			// When image is not rotated
			// Cache input information for calculating CheckSum.
			imageCommandStruct.setImageWidth(iPixelWidth);
			imageCommandStruct.setImageHeight(iPixelHeight);
			// The temporary struct holds the same instance that was passed in, not a copy.
			m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);
			m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct.getAdjustingWithDMA());
			m_TempSetBitmapStruct.setAlignment(iAlignment);
			m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct.getMaxPaperWidth());
			m_TempSetBitmapStruct.setImageWidth(iPixelWidth);
			m_TempSetBitmapStruct.setImageHeight(iPixelHeight);
			// New bitmap data size calculation
			imageDataStruct.setImageHeight(iDotHeight);
			imageDataStruct.setImageWidth(iDotWidth);

			// At this moment, m_TempSetBitmapStruct is not complete.
			// Because CheckSum is not done or other.
			if ((imageCommandStruct.getCommandType() & 0x100) == 0x100){
				// Text Character
				if ((imageCommandStruct.getCommandType() == 257) && (imageDataStruct.getColor().length != 1)){
					// Only a single color is supported for this command type
					return new byte[0];
				}
				// Subscription command structure of sideways printing
				SidewayPrintImageStruct sidewayPrintingImageStruct = new SidewayPrintImageStruct();
				// Command factory
				BaseDownloadImageCommand10 downloadImageCommand = null;
				downloadImageCommand = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
				if (downloadImageCommand == null){
					// Impossible system error
					throw new PrinterImageException(
						-1,
						"Can not create instance.");
				}
	
				byte[][] baPrimaryColor = m_CheckImageFile.getPrimaryColorData();
				byte[][] baCustomColor = m_CheckImageFile.getCostom1ColorData();
				
				// Convert raster data to column data
				if ((imageCommandStruct.getCommandType() & 1) == 1){
					// Primary color data
					baPrimaryColor = 
						ConvertImageArray.convRasterToColumn(
							baPrimaryColor, iPixelWidth, iPixelHeight);
					if ((baCustomColor != null) && (baCustomColor.length != 0)){
						// Secondary color data
						baCustomColor = 
							ConvertImageArray.convRasterToColumn(
								baCustomColor, iPixelWidth, iPixelHeight);
					}
				}
				
				// Get setting command
				m_TempSetBitmapStruct.setSettingCommand(
					downloadImageCommand.getImageCommand(
						baPrimaryColor,
						baCustomColor,
						imageCommandStruct,
						sidewayPrintingImageStruct));

				if (sidewayPrintingImageStruct != null){
					sidewayPrintingImageStruct.setCommandType(imageCommandStruct.getCommandType());
					sidewayPrintingImageStruct.setDotWidth(iDotWidth);
					sidewayPrintingImageStruct.setDotHeight(iDotHeight);
					// The line feed becomes the image's dot height, which replaces the default of
					// 8.
					sidewayPrintingImageStruct.setLineFeedDots(sidewayPrintingImageStruct.getDotHeight());
				}
				
				// Get printing command
				m_TempSetBitmapStruct.setPrintingCommand(downloadImageCommand.getPrintingCommand());
				// Set information of sideway image.
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayPrintingImageStruct);

				// Returns an empty array, never null, even when the command builder produced
				// nothing.
				return m_TempSetBitmapStruct.getSettingCommand();
			}
			
			return new byte[0];
		}
		
		// When image is rotated 90 degrees.
		// Cache information for calculating CheckSum
		m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
		m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());
		// Cache input information for CheckSum
		imageCommandStruct.setImageWidth(iPixelWidth);
		imageCommandStruct.setImageHeight(iPixelHeight);
		m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);

		return new byte[0];
	}

}
