/*
 * Registers an image for a shared printer without naming a file. When a file name is given,
 * checkImage hands the call to SetBitmap; otherwise it validates the registration number and
 * structures and builds printer commands from the image data held by the inherited checker. It
 * resets the inherited working SetBitmapStruct and runs checkAndGetImageNoReg once for normal
 * printing. A second, sideways run follows when a sideways command structure is given or the DPI
 * ratio is not 1.0. Both runs work on clones of the command structures, and only width and height
 * are copied back to the caller's structure.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ｼｪｱﾘﾝｸﾞ使用時に、ﾌｧｲﾙ名を指定せずにｲﾒｰｼﾞﾃﾞｰﾀを登録するｸﾗｽです。<P>
 */
public class SetBitmapToSharing extends SetBitmap{

	/**
	 * <b>説明 : </b>ｲﾒｰｼﾞを登録します。<br>
	 * 		ﾌｧｲﾙ名が指定された場合はｽｰﾊﾟｰｸﾗｽの処理を行います。<br>
	 *
	 * @param	iRegistNum ﾋﾞｯﾄﾏｯﾌﾟを登録する場所
	 * @param	strFileName ﾋﾞｯﾄﾏｯﾌﾟﾌｧｲﾙのﾌﾙﾊﾟｽ指定
	 * @param	iWidth ﾋﾞｯﾄﾏｯﾌﾟの幅。<br>
	 * @param	iAlignment ﾋﾞｯﾄﾏｯﾌﾟの配置。<br>
	 * @param	imageDataStruct ｲﾒｰｼﾞ出力設定情報を格納するｸﾗｽ<br>
	 * @param	imageCommandStruct ｲﾒｰｼﾞ出力ｺﾏﾝﾄﾞ情報を格納するｸﾗｽ<br>
	 * @param	sidewayImageCommandStruct 
	 * 			横向き継続印刷時の画像出力ｺﾏﾝﾄﾞ情報を格納するｸﾗｽ<br>
	 * @return	ｾｯﾃｨﾝｸﾞｺﾏﾝﾄﾞ<br>
	 *	@throws	IllegalParameterException
	 * @throws	PrinterImageException
	 */
	@Override
	public byte[] checkImage( int iRegistNum
							, String strFileName
							, int iWidth, int iAlignment
							, ImageDataStruct imageDataStruct
							, ImageCommandStruct imageCommandStruct
							, ImageCommandStruct sidewayImageCommandStruct )
		throws IllegalParameterException, PrinterImageException{
	
		// strFileName must not be null, because length() is called on it directly; a non-empty
		// name takes the superclass path unchanged.
		if ( strFileName.length() > 0 ){
			return( super.checkImage( iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStruct, sidewayImageCommandStruct ) );
		}

		// Both structures are required, and each failure names the missing parameter alongside
		// code 1004.
		if( imageDataStruct == null ){
			throw new IllegalParameterException(1004,"imageDataStruct");
		}

		if( imageCommandStruct == null ){
			throw new IllegalParameterException(1004,"imageCommandStruct");
		}

		{
			// Works on a clone so checkAndGetImageNoReg can overwrite its width and height without
			// touching the caller's object; only those two values are copied back afterwards.
			ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

			ImageCommandStruct	sidewayImageCommandStructClone = null;
			if( sidewayImageCommandStruct != null ){
				sidewayImageCommandStructClone = (ImageCommandStruct)sidewayImageCommandStruct.clone();
			}else if ( imageDataStruct.getDPIRatio() != 1.0f ){
				sidewayImageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
			}

			// Both inherited collaborators must be set before any image can be checked; otherwise
			// nothing is reset and PrinterImageException is thrown.
			if( m_CheckImageFile != null && m_ImageCommandFactory != null ){
				// Valid registration numbers run from 1 to 20 inclusive; when the number is out of
				// range, the working struct is reset before throwing.
				if( iRegistNum < 1 || iRegistNum > 20 ){
					m_TempSetBitmapStruct.reset();
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"bitmapNumber\" parameter is illegal.");
				}else{
					byte[]	abySettingCommand = null;

					//ｵﾌﾞｼﾞｪｸﾄ初期化
					clearImageData();
					// The reset must come before both passes, because the sideways pass adds to
					// the same working struct that the normal pass fills.
					m_TempSetBitmapStruct.reset();
					
					// ﾃﾞｰﾀﾁｪｯｸ
					int iHeight	= imageDataStruct .getImageHeight();
					// The width argument is replaced by the image's own width, so the caller's
					// iWidth is not used on this path.
					iWidth		= imageDataStruct .getImageWidth();
					abySettingCommand = checkAndGetImageNoReg( iRegistNum, iHeight, iWidth, iAlignment, imageDataStruct, imageCommandStructClone, false );
					imageCommandStruct.setImageWidth	(imageCommandStructClone.getImageWidth());
					imageCommandStruct.setImageHeight	(imageCommandStructClone.getImageHeight());
					
					
					if( sidewayImageCommandStructClone == null ){
						return abySettingCommand;
					}

					//印字方向が横の場合の処理を実行
					checkAndGetImageNoReg( iRegistNum, iHeight, iWidth, iAlignment, imageDataStruct, sidewayImageCommandStructClone, true );
					return abySettingCommand;
				}
			}else{
				throw new PrinterImageException(-1,"Was not initialized.");
			}
		}
	}

	/**
	 * <b>説明 : </b>共有ﾌﾟﾘﾝﾀに対する画像ﾃﾞｰﾀのﾁｪｯｸ。<br>
	 *
	 * @param	iRegistNum ﾋﾞｯﾄﾏｯﾌﾟを登録する場所
	 * @param	iHeight ﾋﾞｯﾄﾏｯﾌﾟの高さ。<br>
	 * @param	iWidth ﾋﾞｯﾄﾏｯﾌﾟの幅。<br>
	 * @param	iAlignment ﾋﾞｯﾄﾏｯﾌﾟの配置。<br>
	 * @param	imageDataStruct ｲﾒｰｼﾞ情報を格納するｸﾗｽ<br>
	 * @param	imageCommandStruct ｲﾒｰｼﾞ出力ｺﾏﾝﾄﾞ情報を格納するｸﾗｽ<br>
	 * @param	bSideway 横向き継続印刷であるか？<br>
	 * @return	ｾｯﾃｨﾝｸﾞｺﾏﾝﾄﾞ<br>
	 *	@throws	IllegalParameterException
	 * @throws	PrinterImageException
	 */
	protected byte[] checkAndGetImageNoReg( int iRegistNum, int iHeight, int iWidth
											, int iAlignment
											, ImageDataStruct			imageDataStruct
											, ImageCommandStruct		imageCommandStruct
											, boolean				bSideway )
			throws IllegalParameterException, PrinterImageException{

		// Checks the image size and alignment against the paper and converts pixels to dots with
		// the command's scales, then records the results in the working struct. The normal pass
		// may also build and return the setting command; the sideways pass and command types
		// without bit 0x100 return an empty array.
		int iNewWidth = iWidth;
		int iPixelWidth = 0;
		int iPixelHeight = 0;
		int iDotWidth = 0;
		int iDotHeight = 0;

		// Width and alignment are range-checked only in the normal pass; the sideways pass reuses
		// the same values unchecked.
		if( !bSideway ){
			// -11 is accepted and means "use the image's own width"; any other value must be from
			// 1 up to the maximum paper width.
			if( iNewWidth != -11
				 && iNewWidth <= 0 ){
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");
			}else if( iNewWidth > imageDataStruct .getMaxPaperWidth() ){
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");
			}
	
			// -1:左寄せ -2:中央揃え -3:右寄せ
			if( iAlignment < 0 ){
				if( iAlignment != POSPrinterConst.PTR_BM_LEFT
					&& iAlignment != POSPrinterConst.PTR_BM_CENTER
					&& iAlignment != POSPrinterConst.PTR_BM_RIGHT ){
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"alignment\" parameter is illegal.");
				}
			}else{
				if( iAlignment > imageDataStruct .getMaxPaperWidth() ){
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"alignment\" parameter is illegal.");
				}
			}
		}//横向印字でない場合幅,配置を事前ﾁｪｯｸする

		m_CheckImageFile.clear();

		// 幅指定(-11)の場合は画像の幅を使用
		if( iNewWidth == -11 ){
			// The width reported by the image checker replaces -11, and it must fit the paper
			// together with the alignment; a failure here is an extended too-big error rather than
			// an illegal parameter.
			iNewWidth = m_CheckImageFile.getWidth();

			if( iNewWidth > imageDataStruct .getMaxPaperWidth()
				|| iNewWidth + iAlignment > imageDataStruct .getMaxPaperWidth() ){
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_TOOBIG,"This image is too big.");
			}
		}

		// ｲﾒｰｼﾞｻｲｽﾞｾｯﾄ
		imageDataStruct.setOrgImageHeight(iHeight);
		imageDataStruct.setOrgImageWidth(iWidth);

		// 処理するｲﾒｰｼﾞ幅を設定
		if ( iNewWidth > imageCommandStruct .getWidthScale() ){
			iNewWidth = iNewWidth / imageCommandStruct .getWidthScale(); // X scale
		}

		// Double Sized の場合は幅を補正
		if (   ( imageCommandStruct.getCommandType() & 0x21 ) == 0x21
				&& ( imageCommandStruct.getFunctionType() & 0x80000000 ) != 0){
			iNewWidth = iNewWidth * 2;
		}
		// Pixel sizes come from the image, and dot sizes multiply them by the command's scales;
		// for example, 200 x 100 pixels with width scale 2 and height scale 1 give 400 x 100 dots.
		iPixelWidth = ( iWidth == -11 ) ? m_CheckImageFile.getWidth() : iWidth;
		iPixelHeight= iHeight;

		iDotWidth = iPixelWidth * imageCommandStruct .getWidthScale();
		iDotHeight= iPixelHeight* imageCommandStruct .getHeightScale();

		// Double Sized の場合はﾄﾞｯﾄ数を補正
		if (   ( imageCommandStruct.getCommandType() & 0x21 ) == 0x21
				&& ( imageCommandStruct.getFunctionType() & 0x80000000 ) != 0){
			// Double-sized output needs both bits 0x01 and 0x20 in the command type and the top
			// bit of the function type; the earlier 400 x 100 example then becomes 200 x 50.
			iDotWidth = iDotWidth / 2;	// ここまでの計算でｲﾒｰｼﾞｻｲｽﾞが倍なっているので
			iDotHeight = iDotHeight / 2;	// データはそのサイズで持つ
		}

		// ﾃﾞｰﾀ幅/高さが用紙より大きい時はｴﾗｰ(最大高さ -1 は制限なし)
		if( iDotWidth > imageDataStruct .getMaxPaperWidth()
				|| (imageDataStruct .getMaxPaperHeight() != -1
					&& iDotHeight> imageDataStruct .getMaxPaperHeight() ) ){
			// The same size failure is reported as too big when the width came from the image, and
			// as an illegal width parameter when the caller supplied it.
			if( iWidth == -11 ){
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,POSPrinterConst.JPOS_EPTR_TOOBIG,"This image is too big.");
			}else{
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");
			}
		}

		// 中央揃え/右寄せの計算を行う
		if( iAlignment > 0 ){
			// ﾃﾞｰﾀ幅が用紙の幅より大きい場合はｴﾗｰ
			if (iDotWidth + iAlignment > imageDataStruct .getMaxPaperWidth())
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,1004,"\"width\" parameter is illegal.");
		}else{
			// LEFT becomes offset 0. CENTER and RIGHT become dot offsets only with DMA adjustment
			// on, otherwise they keep their negative values, and an alignment of 0 stays 0. For
			// example, paper of 576 dots and an image of 400 dots give 88 for centre and 176 for
			// right.
			if (iAlignment == POSPrinterConst.PTR_BM_LEFT)
				iAlignment = 0;
			else if (iAlignment == POSPrinterConst.PTR_BM_CENTER) {
				if (imageDataStruct .getAdjustingWithDMA())
					iAlignment = (imageDataStruct .getMaxPaperWidth() - iDotWidth) / 2;
			} else if (iAlignment == POSPrinterConst.PTR_BM_RIGHT) {
				if (imageDataStruct .getAdjustingWithDMA())
					iAlignment = imageDataStruct .getMaxPaperWidth() - iDotWidth;
			}
		}

		// ･･･この時点での戻りの処理
		if( !bSideway ){
			// Only the normal pass writes pixel sizes into the command structure and the working
			// struct, and hands dot sizes back through imageDataStruct.
			imageCommandStruct.setImageWidth	(iPixelWidth);
			imageCommandStruct.setImageHeight	(iPixelHeight);

			//ｲﾝｽﾀﾝｽを保持
			m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);

			// 計算済み情報を保持
			m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct .getAdjustingWithDMA());
			m_TempSetBitmapStruct.setAlignment(iAlignment);
			m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct .getMaxPaperWidth());
			m_TempSetBitmapStruct.setImageWidth(iPixelWidth);
			m_TempSetBitmapStruct.setImageHeight(iPixelHeight);
	
			// 計算済みの情報を返却
			imageDataStruct.setImageHeight(iDotHeight);
			imageDataStruct.setImageWidth(iDotWidth);
	
			// Commands are built only when the command type has bit 0x100; otherwise the method
			// falls through to an empty array, with the sizes recorded but no setting command.
			if( (imageCommandStruct .getCommandType() & 0x100) == 0x100 ){
				//ｺﾏﾝﾄﾞ種別が257で、1色以外の場合は、ここでﾘﾀｰﾝ
				if( imageCommandStruct.getCommandType()== 257 && (imageDataStruct .getColor().length != 1) ){
					return new byte[0];
				}

				SidewayPrintImageStruct sidewayPrintImageStruct = new SidewayPrintImageStruct();

				//ｷｬｯｼｭに保持しているｲﾒｰｼﾞﾃﾞｰﾀを
				//ﾌﾟﾘﾝﾀで処理が可能なﾃﾞｰﾀ構造に変更してﾌﾟﾘﾝﾀを設定したｺﾏﾝﾄﾞを作成し、返却
				BaseDownloadImageCommand10	imageCommand
					= (BaseDownloadImageCommand10)m_ImageCommandFactory .create(imageCommandStruct .getCommandType() );

				// A null result from the factory for this command type aborts the registration
				// before any command is built.
				if ( imageCommand == null ) {
					throw new PrinterImageException(-1, "Can not create instance.");
				}

				byte[][]	baPrimaryColor = m_CheckImageFile.getPrimaryColorData();
				byte[][]	baCustomColor  = m_CheckImageFile.getCostom1ColorData();

				// Command types with bit 0x01 take column-ordered data, so both planes are
				// converted; the custom plane is converted only when present and non-empty.
				if( (imageCommandStruct .getCommandType() & 1) == 1 ){
					// ﾗｽﾀ形式からｶﾗﾑ形式に変換
					baPrimaryColor = ConvertImageArray.convRasterToColumn( baPrimaryColor,iPixelWidth,iPixelHeight);

					if( baCustomColor!=null && baCustomColor.length != 0){
						baCustomColor  = ConvertImageArray.convRasterToColumn( baCustomColor,iPixelWidth,iPixelHeight);
					}
				}

				m_TempSetBitmapStruct .setSettingCommand( imageCommand .getImageCommand(
																baPrimaryColor
																, baCustomColor
																, imageCommandStruct
																, sidewayPrintImageStruct) );

				if( sidewayPrintImageStruct != null ){
					// The struct passed to getImageCommand gets its command type and dot sizes set
					// afterwards, and its line-feed amount is made equal to the dot height.
					sidewayPrintImageStruct .setCommandType(imageCommandStruct .getCommandType());
					sidewayPrintImageStruct .setDotWidth(iDotWidth);
					sidewayPrintImageStruct .setDotHeight(iDotHeight);
					sidewayPrintImageStruct .setLineFeedDots(sidewayPrintImageStruct .getDotHeight());
				}

				// Read from the same command object only after getImageCommand has run on it.
				m_TempSetBitmapStruct .setPrintingCommand( imageCommand .getPrintingCommand() );

				m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayPrintImageStruct);
	
				// ｾｯﾃｨﾝｸﾞｺﾏﾝﾄﾞを返却
				return m_TempSetBitmapStruct .getSettingCommand();

			}
		} else {
			// ･･･この時点での戻りの処理
			m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
			// The sideways pass keeps the raw colour planes from the checker as the 90 data and
			// stores its clone as the sideways command structure.
			m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());
			imageCommandStruct.setImageWidth	(iPixelWidth);
			imageCommandStruct.setImageHeight	(iPixelHeight);
			m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);

			return new byte[0];
		}

		//ｺﾗﾑ形式以外の場合はここでﾘﾀｰﾝ
		return new byte[0];
	}
}
