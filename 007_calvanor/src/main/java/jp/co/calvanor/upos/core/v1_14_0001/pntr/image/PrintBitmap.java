/*
 * Builds printer command bytes for a bitmap read from a file or passed in memory. A
 * reflection-loaded image checker decodes, scales and reduces colour, and a reflection-loaded
 * factory picks the command encoder for the command type. setClassNameStruct must succeed first,
 * or building fails with "Was not initialized.". getImageCommandExtended validates parameters and
 * sizes and stores pixel, dot, alignment and rotation state in fields; createCommand reads that
 * state to rework alignment, rotate or pad the colour planes, and wrap the encoder output in
 * alignment and reset bytes. Page mode runs the same path with m_bPageMode set and captures the
 * sideway data into a page mode struct, and both structs are handed out once by getters that clear
 * them.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.pntr.image.ConvertImageArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseCheckImageFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class PrintBitmap implements BasePrintBitmap
{
	/**
	 * Image checker created by setClassNameStruct; it holds the decoded image across the check,
	 * convert and colour-reduce steps, so getImageCommandExtended clears it before each new image.
	 */
	protected
	BaseCheckImageFile m_CheckImageFile = null;

	/**
	 * Factory that createCommand asks for an encoder matching the command type.
	 */
	protected
	ImageCommandFactory m_ImageCommandFactory = null;

	/**
	 * Pixel size after convImageToPixels; createCommand later grows the width by scale and padding
	 * margin so it keeps matching the arrays it passes on.
	 */
	protected
	int		m_iPixelWidth	= 0;

	protected
	int		m_iPixelHeight	= 0;
	/**
	 * Positive means a position in dots, while -1, -2 and -3 select left, center and right;
	 * createCommand rewrites this value in place.
	 */
	protected
	int		m_iAlignment	= 0;
	protected
	int		m_iRotateMode	= 0;
	protected
	int		m_iMaxPaperSize	= 0;
	protected	
	boolean m_bAdjustingWithDMA = false;
	/**
	 * Dot size is pixel size times the command scale; it is checked against the paper and used to
	 * place the image.
	 */
	protected
	int		m_iDotWidth		= 0;
	protected
	int		m_iDotHeight	= 0;
	protected
	int		m_iCommandType  = 0;
	protected
	int		m_iLFDot  = 0;
	protected
	SidewayPrintImageStruct m_SidewayImageStruct = null;
	protected
	PageModeImageStruct	m_PageModeImageStruct = null;
	/**
	 * True only while checkPageModeImage runs; the finally block there resets it.
	 */
	protected
	boolean m_bPageMode = false;
	/**
	 * Page size in dots, with width and height swapped for directions 2 and 4, read by
	 * createCommand to place the image.
	 */
	protected
	int		m_iPageWidth	= 0;
	protected
	int		m_iPageHeight	= 0;

	/**
	 * Instantiates both helpers by class name with their no-argument constructors; on any failure
	 * both go back to null and the exception is rethrown, so the builder then refuses with "Was
	 * not initialized." instead of running with one helper.
	 */
	@Override
	public void setClassNameStruct(ImageClassNameStruct classNameStruct) throws Exception
	{
		try
		{
			m_CheckImageFile =
				(BaseCheckImageFile)Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
			 m_ImageCommandFactory =
				(ImageCommandFactory)Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();
		}
		catch(Exception e)
		{
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw e;
		}
	}

	@Override
	public void clearImageData()
	{
		// Does nothing until setClassNameStruct has succeeded.
		if( m_CheckImageFile != null)
		{
			m_CheckImageFile.clear();
		}
	}

	/**
	 * Builds the image in page mode only to collect its sideway data: directions 1 and 3 keep the
	 * page size, 2 and 4 swap width and height and map to rotation 258 or 257, and any other
	 * direction throws. The command bytes are discarded; the result is stored for
	 * getPageModeImageStruct.
	 */
	@Override
	public void checkPageModeImage(
		int		eImageDataType,
		String 	strFileName,
		byte[]  objBitmap,
		int		iWidth,
		int		iAlignment,
		int		iDirection,
		Dimension objPageModeSize,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct
	) throws IllegalParameterException, PrinterImageException
	{
		int iRotateMode = iDirection;
		byte[] abyCommand = null;
		m_bPageMode = true;
		// Saved so the sideway data of a normal print job survives this page mode build; the
		// finally block restores it.
		SidewayPrintImageStruct objSidewayBackup = m_SidewayImageStruct;
		PageModeImageStruct objPageModeImageData = null;

		switch(iDirection)
		{
		case	1:
			iRotateMode = 1;
			m_iPageWidth = (int)objPageModeSize.getWidth();
			m_iPageHeight = (int)objPageModeSize.getHeight();
			break;
		case	2:
			iRotateMode = 258;
			m_iPageWidth = (int)objPageModeSize.getHeight();
			m_iPageHeight = (int)objPageModeSize.getWidth();
			break;
		case	3:
			iRotateMode = 1;
			m_iPageWidth = (int)objPageModeSize.getWidth();
			m_iPageHeight = (int)objPageModeSize.getHeight();
			break;
		case	4:
			iRotateMode = 257;
			m_iPageWidth = (int)objPageModeSize.getHeight();
			m_iPageHeight = (int)objPageModeSize.getWidth();
			break;
		default:
			throw	new	IllegalParameterException(
				1004,
				"iRotateMode"
			);
		}

		try
		{
			// A null or empty name, or a supplied bitmap, selects the memory path.
			if(null == strFileName || strFileName.equals("") || objBitmap != null)
			{
				abyCommand = getMemoryBitmapImageCommand(
					objBitmap,
					iWidth,
					iAlignment,
					iRotateMode,
					imageDataStruct,
					imageCommandStruct
				);
			}
			else
			{
				abyCommand = getImageCommand(
					strFileName,
					iWidth,
					iAlignment,
					iRotateMode,
					imageDataStruct,
					imageCommandStruct
				);
			}

			// Null here when createCommand returned early because the image is wider than the
			// page, or when writing the command failed; then no page mode data is produced.
			if(m_SidewayImageStruct != null)
			{
				objPageModeImageData = new PageModeImageStruct();
				objPageModeImageData.setCommandType(
					m_SidewayImageStruct.getCommandType()
				);
				objPageModeImageData.setDotHeight(
					m_SidewayImageStruct.getDotHeight()
				);
				objPageModeImageData.setDotWidth(
					m_SidewayImageStruct.getDotWidth()
				);
				objPageModeImageData.setLineFeedDots(
					m_SidewayImageStruct.getLineFeedDots()
				);
				objPageModeImageData.setPrintingCommand(
					m_SidewayImageStruct.getPrintingCommand()
				);
			}
		}
		finally
		{
			m_bPageMode = false;
			m_SidewayImageStruct = objSidewayBackup;
		}

		// Reached only when nothing was thrown, so a failed call leaves the previous page mode
		// data in place.
		m_PageModeImageStruct = objPageModeImageData;
	}

	/**
	 * Reads the image from a file path, using the data type held by CommonPrinterService.
	 */
	@Override
	public byte[] getImageCommand(
		String 	strFileName,
		int		iWidth,
		int		iAlignment,
		int		iRotateMode,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct
	)
		throws IllegalParameterException, PrinterImageException
	{
		return	getImageCommandExtended(
			CommonPrinterService.imageDataType,
			strFileName,
			null,
			iWidth,
			iAlignment,
			iRotateMode,
			imageDataStruct,
			imageCommandStruct
		);
	}

	/**
	 * Same as getImageCommand, but the image comes from bitmap bytes in memory.
	 */
	@Override
	public byte[] getMemoryBitmapImageCommand(
		byte[] objBitmap,
		int		iWidth,
		int		iAlignment,
		int		iRotateMode,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct
	)
		throws IllegalParameterException, PrinterImageException
	{
		return	getImageCommandExtended(
			CommonPrinterService.imageDataType,
			null,
			objBitmap,
			iWidth,
			iAlignment,
			iRotateMode,
			imageDataStruct,
			imageCommandStruct
		);
	}

	//	get image command
	//	eImageDataType		IN data type
	//	strFileName			IN file path
	//	objBitmap			IN Bitmap
	//	iWidth				IN printing width
	//	iAlignment			IN Alignment method
	//	iRotateMode			IN Rotation
	//	imageDataStruct		IN Printer specification 
	//	imageCommandStruct	IN Command set format
	//	Command string data (serial form)
	public byte[] getImageCommandExtended(
		int		eImageDataType,
		String 	strFileName,
		byte[] objBitmap,
		int		iWidth,
		int		iAlignment,
		int		iRotateMode,
		ImageDataStruct imageDataStruct,
		ImageCommandStruct imageCommandStruct
	)
		throws IllegalParameterException, PrinterImageException
	{
    if( imageDataStruct == null)
		{
			throw	new	IllegalParameterException(
				1004,
				"imageDataStruct"
			);
		}

		
    if( imageCommandStruct == null)
		{
			throw	new	IllegalParameterException(
				1004,
				"imageCommandStruct"
			);
		}
		//	Work Memory
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

		// Checked after the null checks and the clone, so a missing struct is reported before an
		// uninitialized instance.
		if( m_CheckImageFile == null || m_ImageCommandFactory == null)
		{
			throw new PrinterImageException(-1,
											"Was not initialized.");
		}

		// -11 asks for the image's own width; any other value must be from 1 up to the maximum
		// paper width.
		int iNewWidth = iWidth;

		//	Parameter check
		if( iNewWidth != -11 && iNewWidth <= 0)
		{
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
											1004,
											"\"width\" parameter is illegal.");
		}

		if( iNewWidth > imageDataStruct.getMaxPaperWidth())
		{
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
											1004,
											"\"width\" parameter is illegal.");
		}

		// Negative alignments other than -1, -2 and -3 are rejected; positive values pass
		// unchecked here.
		if( iAlignment < 0 &&
			iAlignment != -1 &&
			iAlignment != -2 &&
			iAlignment != -3)
		{
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
											1004,
											"\"alignment\" parameter is illegal.");
		}

		//	Check Bitmap
		m_CheckImageFile.clear();
		// Same source choice as checkPageModeImage: a supplied bitmap wins over the file name.
		if( null == strFileName || strFileName.equals("") || objBitmap != null)
		{
			m_CheckImageFile.setBitmapData(objBitmap);
		}
		else
		{
			m_CheckImageFile.checkFile(strFileName);
		}

		//	Check Printing original size
		//	Adjustment width from printing image width
		if( iNewWidth == -11)
		{
			// Alignment is added to the width, e.g. an image 500 wide at position 100 on paper 576
			// gives 600 and throws.
			iNewWidth = m_CheckImageFile.getWidth();

			if( iNewWidth > imageDataStruct.getMaxPaperWidth() ||
				iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth())
			{
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,
												POSPrinterConst.JPOS_EPTR_TOOBIG,
												"This image is too big.");
			}
		}

		//	Set Check_ImageFile -> Printing class
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		imageDataStruct.setOrgImageWidth (m_CheckImageFile.getWidth());


		// Example: width 400 with width scale 2 becomes 200 pixels, so the later multiply by scale
		// gives back 400 dots; a width not above the scale is left as is.
		if( iNewWidth > imageCommandStructClone.getWidthScale())
		{
			iNewWidth /= imageCommandStructClone.getWidthScale();
		}

		//	Font bitmap: double the width
		if( (imageCommandStructClone.getCommandType() & 0x21)
			== 33
			&&
			(imageCommandStructClone.getFunctionType() & 0x80000000)
			!= 0
			)
		{
			// Reached when command type has both bits 0x01 and 0x20 (0x21 is 33) and the function
			// type's top bit is set; the dot size is halved below for the same case.
			iNewWidth *= 2;
		}

		//	direction 90 & 270 
		float	fRatio = imageDataStruct.getDPIRatio();
		// Example: width 300 with ratio 1.5 becomes 200 pixels.
		if( ( fRatio != 1.0F && iRotateMode == POSPrinterConst.PTR_RP_LEFT90 ) || 
			iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)
		{
			iNewWidth = (int) (iNewWidth / fRatio);
		}

		// The ratio also folds in the scale aspect: ratio 1.0 with width scale 2 and height scale
		// 1 gives 2.0.
		fRatio *= (float) imageCommandStructClone.getWidthScale() /
						imageCommandStructClone.getHeightScale();
		m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);

		// Read back after conversion because the checker decides the final pixel size.
		m_iPixelWidth	= m_CheckImageFile.getWidth();
		m_iPixelHeight	= m_CheckImageFile.getHeight();
		
		//	Dot	= Pixel x Scale
		m_iDotWidth		= m_iPixelWidth * imageCommandStructClone.getWidthScale();
		m_iDotHeight	= m_iPixelHeight * imageCommandStructClone.getHeightScale();

		//	When font Bitmap, halve the dot size
		if( (imageCommandStructClone.getCommandType() & 0x21)
			== 33
			&&
			(imageCommandStructClone.getFunctionType() & 0x80000000)
			!= 0
		)
		{
			m_iDotWidth /= 2;
			m_iDotHeight /= 2;
		}
		
		//	Check maximum paper width
		if( m_iDotWidth <= imageDataStruct.getMaxPaperWidth() &&
			(imageDataStruct.getMaxPaperHeight() == -1 ||
				m_iDotHeight <= imageDataStruct.getMaxPaperHeight()))
		{
			//	Reducing color
			m_CheckImageFile.reduceColor(imageDataStruct.getColor(),
										 imageDataStruct.getReduceMode());
			//	Make printing data
			byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();
			byte[][] abyCustomColor = m_CheckImageFile.getCostom1ColorData();

			// The command struct gets pixel size while imageDataStruct below gets dot size.
			imageCommandStructClone.setImageWidth(m_iPixelWidth);
			imageCommandStructClone.setImageHeight(m_iPixelHeight);

			//	Write class members
			m_iAlignment	= iAlignment;
			// createCommand takes its input from these fields, so they must be set before the
			// call.
			m_iRotateMode	= iRotateMode;
			m_iMaxPaperSize = imageDataStruct.getMaxPaperWidth();
			m_bAdjustingWithDMA = imageDataStruct.getAdjustingWithDMA();
			m_iCommandType  = imageCommandStructClone.getCommandType();

			// imageDataStruct carries the original size and the printed dot size back to the
			// caller.
			imageDataStruct.setImageHeight(m_iDotHeight);
			imageDataStruct.setImageWidth(m_iDotWidth);
			return createCommand(
				abyPrimaryColor,
				abyCustomColor,
				imageCommandStructClone
			);
		}

		// The original width argument decides the error: -11 means the image itself is too big, an
		// explicit width means that width was wrong.
		if( iWidth == -11)
		{
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,
											POSPrinterConst.JPOS_EPTR_TOOBIG,
											"This image is too big.");
		}
		throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
										1004,
										"\"width\" parameter is illegal.");
	}

	//	Make command string
	//	abyPrimaryColor		IN Primary color data
	//	abyCustomColor		IN Custom 1 color data
	//	imageCommandStruct	IN  Command Set format style,
	//							 may be changed
	/*	Command string data */
	protected byte[] createCommand(
		byte[][] abyPrimaryColor,
		byte[][] abyCustomColor,
		ImageCommandStruct imageCommandStruct
	) throws PrinterImageException
	{
		//	Adjusting for DMA
		int		iMargin = 0;
		//	local
		boolean bAdjustingWithDMA = m_bAdjustingWithDMA;
		// Cleared first so a stale struct is not handed out; only the sideways and page mode
		// branches create a new one.
		m_SidewayImageStruct = null;

		if(m_bPageMode)
		{
			// In page mode an image that does not fit yields no bytes at all.
			if(m_iAlignment + m_iDotWidth > m_iPageWidth)
			{
				return	new byte[0];
			}

			// DMA padding is never applied in page mode.
			bAdjustingWithDMA = false;
			m_SidewayImageStruct = new SidewayPrintImageStruct();

			if(m_iAlignment == -1)
			{
				m_iAlignment = 0;
			}
			else if(m_iAlignment == -2)
			{
				// Example: page 576 and image 200 dots gives position 188.
				m_iAlignment = (m_iPageWidth - m_iDotWidth) / 2;
			}
			else if(m_iAlignment == -3)
			{
				m_iAlignment = m_iPageWidth - m_iDotWidth;
			}
		}
		else
		{
			// 258 and 257 are the rotation codes checkPageModeImage uses for directions 2 and 4.
			if(m_iRotateMode == 258 ||
				m_iRotateMode == 257)
			{
				//	Sideways printing: the image is built as sideway data
				m_iAlignment = 0;
				m_SidewayImageStruct = new SidewayPrintImageStruct();
			}
			else if(m_iRotateMode == 259)
			{
				//	Reverse Dot line
				//	print posi
				//	 	Left align. -->Right align.
				//	 	Right align. --> Left align.
				//	 	Center align. --> Center Align.
				if(m_iAlignment > 0)
				{
					// Mirrors the position: paper 576, image 200 and position 50 gives 326, the
					// same gap measured from the other edge.
					m_iAlignment = m_iMaxPaperSize
					- (m_iDotWidth  + m_iAlignment);
				}
				else if(m_iAlignment == -2)
				{
					if(bAdjustingWithDMA)
					{
						m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
					}
					else
					{
						//	Adjusting for DMA, make Padding to 8bit width
						if( m_iPixelWidth % 8 != 0 &&
							(imageCommandStruct.getCommandType() & 2)
							==	2)
						{
							// Padding is turned on only for a pixel width that is not a multiple
							// of 8 and a command type with bit 0x02 set.
							bAdjustingWithDMA = true;
						}
					}
				}
				else if(m_iAlignment == -3)
				{
					// Right alignment becomes position 0.
					m_iAlignment = 0;
				}
				else
				{
					// Covers -1 and 0, turning left into right.
					if(bAdjustingWithDMA)
					{
						m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
					}
					else
					{
						// Right stays as an alignment code rather than a computed position.
						m_iAlignment = -3;
						//	Adjusting for DMA, make Padding to 8bit width
						if( m_iPixelWidth % 8 != 0 &&
							(imageCommandStruct.getCommandType() & 2)
							==	2)
						{
							bAdjustingWithDMA = true;
						}
					}
				}

				int iXScale = 1;
				int iYScale = 1;

				if(bAdjustingWithDMA)
				{
					// When set, scaling is done in the arrays and the command scale is reset to 1,
					// so the encoder does not scale a second time.
					if(m_bAdjustingWithDMA)
					{
					iXScale = imageCommandStruct.getWidthScale();
					iYScale = imageCommandStruct.getHeightScale();
					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
				}
					if(m_iAlignment > 0)
					{
						// Example: position 13 gives margin 5 and position 8, so the position is a
						// multiple of 8 and the margin keeps the image at the same dot.
						iMargin = m_iAlignment % 8;
						m_iAlignment -= iMargin;
					}
					else if(m_iAlignment == -2)
					{
						if(m_bAdjustingWithDMA)
						{
						// Example: 10 dots gives 4 - 2 = 2.
						iMargin = 4 - (m_iDotWidth % 4);
						}
						else
						{
							// Example: 10 pixels gives (8 - 2) / 2 = 3, half the padding up to 16.
							iMargin = (8 - (m_iPixelWidth % 8)) / 2;
						}
					}
					else if(m_iAlignment == -3)
					{
						if(m_bAdjustingWithDMA)
						{
							iMargin = 8 - ( m_iDotWidth % 8 );
						}
						else
						{
							// Example: 10 pixels gives 6, padding up to 16.
							iMargin = 8 - ( m_iPixelWidth % 8 );
						}
					}

				}

					// Runs on every 180 path, with margin 0 and scales of 1 when no padding
					// applies.
					abyPrimaryColor = ConvertImageArray.convRotate180WithinMargin(
						abyPrimaryColor, 
						m_iPixelWidth,
						iMargin,
						iXScale,
						iYScale
					);

					if(abyCustomColor != null)
					{
						abyCustomColor = ConvertImageArray.convRotate180WithinMargin(
							abyCustomColor,
							m_iPixelWidth,
							iMargin,
							iXScale,
							iYScale
						);				
					}
					// Width grows by scale, then by margin: 10 pixels at scale 2 with margin 6
					// gives 26, matching the padded arrays.
					m_iPixelWidth *= iXScale;
					m_iPixelWidth += iMargin;
					m_iPixelHeight *= iYScale;

					imageCommandStruct.setImageWidth(m_iPixelWidth);
					imageCommandStruct.setImageHeight(m_iPixelHeight);

			}
			else
			{
				//	Horizontal Dot Line
				if(m_iAlignment == -1)
				{
					// Left stays as the left alignment code.
					m_iAlignment = -1;
				}
				else if(m_iAlignment == -2)
				{
					if(bAdjustingWithDMA)
					{
						m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
					}
					else
					{
						//	Adjusting for DMA, make Padding to 8bit width
						if( m_iPixelWidth % 8 != 0 &&
							(imageCommandStruct.getCommandType() & 2)
							==	2)
						{
							bAdjustingWithDMA = true;
						}
					}
				}
				else if(m_iAlignment == -3)
				{
					if(bAdjustingWithDMA)
					{
						m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
					}
					else
					{
						//	Adjusting for DMA, make Padding to 8bit width
						if( m_iPixelWidth % 8 != 0 &&
							(imageCommandStruct.getCommandType() & 2)
							==	2)
						{
							bAdjustingWithDMA = true;
						}
					}
				}
				if(bAdjustingWithDMA)
				{
					int iXScale = 1;
					int iYScale = 1;
					// The positive position check sits inside this block; the -2 and -3 branches
					// below are the else of m_bAdjustingWithDMA, not of that check.
					if(m_bAdjustingWithDMA)
					{
					iXScale = imageCommandStruct.getWidthScale();
					iYScale = imageCommandStruct.getHeightScale();
					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
					if(m_iAlignment > 0)
					{
						iMargin = m_iAlignment % 8;
						m_iAlignment -= iMargin;
					}
					}
					else if(m_iAlignment == -2)
					{
						iMargin = (8 - (m_iPixelWidth % 8)) / 2;
					}
					else if(m_iAlignment == -3)
					{
						iMargin = 8 - (m_iPixelWidth % 8);
					}
					// The arrays are rebuilt only when there is something to pad or scale.
					if( iMargin != 0 || iXScale != 1 || iYScale != 1)
					{
						abyPrimaryColor = ConvertImageArray.convRasterWithinMargin(abyPrimaryColor,
																				   m_iPixelWidth,
																				   iMargin,
																				   iXScale,
																				   iYScale
																				  );
						if(abyCustomColor != null)
						{
							abyCustomColor
							= ConvertImageArray.convRasterWithinMargin(
								abyCustomColor,
								m_iPixelWidth,
								iMargin,
								iXScale,
								iYScale
							);
						}
					}
					m_iPixelWidth	*= iXScale;
					m_iPixelWidth	+= iMargin;
					m_iPixelHeight	*= iYScale;

					imageCommandStruct.setImageWidth(m_iPixelWidth);
					imageCommandStruct.setImageHeight(m_iPixelHeight);
				}
			}
		}

		//	Get Command
		BaseImageCommand10 imageComand = m_ImageCommandFactory.create(
			imageCommandStruct.getCommandType()
		);
		// A null from the factory ends the build with an exception.
		if( imageComand == null)
		{
			throw new PrinterImageException(-1,
											"Can not create instance.");
		}

		// Bit 0x01 of the command type selects column order, so the planes are transposed from row
		// data using the final pixel size.
		if( (imageCommandStruct.getCommandType() & 1)
			==	1)
		{
			//	Change to Vertical direction
			abyPrimaryColor = ConvertImageArray.convRasterToColumn(abyPrimaryColor,
																   m_iPixelWidth,
																   m_iPixelHeight);
			// The custom colour plane may be null or empty; only a non-empty plane is converted.
			if( abyCustomColor != null && abyCustomColor.length != 0)
			{
				abyCustomColor = ConvertImageArray.convRasterToColumn(abyCustomColor,
																   m_iPixelWidth,
																   m_iPixelHeight);
			}
		}

		//	Make command string
		//	Make align command
		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();


		if(m_bPageMode)
		{
			// The position goes to the encoder and the alignment is zeroed, so no separate
			// alignment bytes surround the image.
			imageComand.setHorizontalPosition(m_iAlignment);
			m_iAlignment  = 0;
		}

		imageComand.setAlignmentEnable(m_bPageMode);


		try
		{
			// Output is alignment bytes, image command, then reset bytes, all derived from the
			// same alignment value.
			bosRet.write(setAlignmentCommand(m_iAlignment));
			bosRet.write(	imageComand.getImageCommand(
												abyPrimaryColor,
												abyCustomColor,
												imageCommandStruct,
												m_SidewayImageStruct)
										);
			//	reset align
			bosRet.write(resetAlignmentCommand(m_iAlignment));
		}
		catch(Exception e)
		{
			// Any failure, including one from the encoder, yields an empty array and drops the
			// sideway data instead of throwing.
			bosRet.reset();
			m_SidewayImageStruct = null;
		}
		return bosRet.toByteArray();
	}


	//	create aligment command
	protected byte[] setAlignmentCommand(int iAlignment)
	{
		// Zero and negative values other than -1 to -3 produce no bytes.
		byte abyRet[] =new byte[0];

		//	Horizontal position
		if(iAlignment > 0)
		{
			abyRet = new byte[4];

			abyRet[0] = 0x1d;
			abyRet[1] = 'L';

			abyRet[2] = (byte)(iAlignment & 0xff);
			// The position is written low byte first, e.g. 300 gives 0x2C then 0x01; only the
			// lower 16 bits are kept.
			abyRet[3] = (byte)((iAlignment & 0xff00) >> 8);
		}
		//	Align left
		else if(iAlignment == -1)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x00;
		}
		//	Align center
		else if(iAlignment == -2)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x01;
		}
		//	Align right
		else if(iAlignment == -3)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x02;
		}

		return  abyRet;
	}


	//	Make reset align command
	protected byte[] resetAlignmentCommand(int iAlignment)
	{
		// Mirrors setAlignmentCommand: the position goes back to 0 and every alignment code back
		// to left (0x00), so later output starts from the left again.
		byte abyRet[] = new byte[0];

		//	Horizontal position
		if(iAlignment > 0)
		{
			abyRet = new byte[4];

			abyRet[0] = 0x1d;
			abyRet[1] = 'L';

			abyRet[2] = 0x00;
			abyRet[3] = 0x00;
		}
		//	Align left
		else if(iAlignment == -1)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x00;
		}
		//	Align center
		else if(iAlignment == -2)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x00;
		}
		//	Align right
		else if(iAlignment == -3)
		{
			abyRet = new byte[3];
			abyRet[0] = 0x1b;
			abyRet[1] = 'a';
			abyRet[2] = 0x00;
		}

		return  abyRet;
	}
	
	//	Returns a copy of the sideway print data and clears it
	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct()
	{
		// Returning a copy and clearing the field means each build's sideway data is handed out
		// once; later calls get null.
		if(m_SidewayImageStruct == null)
		{
			return	null;
		}
		else
		{
			SidewayPrintImageStruct ret = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
			m_SidewayImageStruct = null;
			return	ret;
		}
	}
	
	
	//	Returns a copy of the page mode print data and clears it
	@Override
	public PageModeImageStruct getPageModeImageStruct()
	
	throws PrinterImageException
	{
		// Same one-time hand-off as the sideway getter; only checkPageModeImage sets this field.
		if(m_PageModeImageStruct == null)
		{
			return	null;
		}
		else
		{
			PageModeImageStruct ret = (PageModeImageStruct)m_PageModeImageStruct.clone();
			m_PageModeImageStruct = null;
			return	ret;
		}
	}
}
