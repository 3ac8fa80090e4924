/*
 * Extends bitmap printing with a dithered path. When the gradation type is 1, it validates the
 * arguments and rejects a .bmp input whose header is not 24-bit. It then loads and resizes the
 * image through the inherited image checker, reduces its colours, rebuilds the result as an
 * in-memory 24-bit BMP and encodes it into a printer command wrapped in alignment commands. Any
 * other gradation type hands the whole call to the parent class. The gradation type is the only
 * state this class adds, and it must be set before getImageCommand is called. The dithered path
 * also writes the inherited pixel and dot sizes.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.bitmap.V1.PrintBitmapGradationInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/** プリンタのイメージファイル、レジスタ登録イメージのプリンタ印字コマンド生成を行います。
 * プリンタのRasterMode、Graphic2関連のコマンドを生成します。
 * dithering機能を提供します。
 *  */
public class PrintBitmapGradation
	extends jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrintBitmap
	implements jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation
{
	/**
	 * Chooses the path in getImageCommand: only the value 1 takes the dithering branch, and 0 or
	 * any other value uses the parent's processing.
	 */
	protected long						m_lGradationType		= 0L;
	
	/** グラデーションの種類を取得する<BR>
	 * @return グラデーションの種類
	 * <dl>
	 * <dt>　<dd>0：　通常
	 * <dt>　<dd>1：　ディザリング
	 * </dl>
	 */

	public long getGradationType()
	{
		return( m_lGradationType );
	}

	/** グラデーションの種類を設定する<BR>
	 * @param lGradationType
	 * <dl>
	 * <dt>　<dd>0：　通常
	 * <dt>　<dd>1：　ディザリング
	 * </dl>
	 */

	public void setGradationType( long lGradationType )
	{
		m_lGradationType = lGradationType;
	}

	/** プリンタのイメージファイルから印字用のイメージコマンドを生成(Synchron)
	 * 
	 * @param strFileName イメージファイルのファイル名(パス付き)
	 * @param iRotateMode 印字回転 Normal or SideWay
	 * @param iWidth      印字幅                 
	 * @param iAlignment  アライメント 
	 * <dl>
	 * <dt><dd>
	 * <DL>
	 * <DT><DD>-1	<LI>:左寄せ
	 * <DT><DD>-2	<LI>:中央寄せ
	 * <DT><DD>-3	<LI>:右寄せ
	 * <DT><DD>iAlignmentが正の数のとき(iAlignment:左余白距離)
	 * </DL>
	 * </dl>
	 * @param imageDataStruct 印字に必要なデータ
	 * @param imageCommandStruct 印字コマンド形式のデータ
	 * @return 印字用のイメージコマンド
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */

	public byte[] getImageCommand( String strFileName, int iWidth, int iAlignment, 
									int iRotateMode, ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct  )
	throws jp.co.calvanor.uposcommon.IllegalParameterException
		  ,PrinterImageException
	{
		// ディザリング以外は通常の処理
		if( m_lGradationType != 1L )
		{
			return super.getImageCommand( strFileName, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct );
		}
		
		// Both scales are forced to 1 on the caller's struct before it is cloned below, so the
		// dithered output is never enlarged by scaling.
		imageCommandStruct.setWidthScale( 1 );
		imageCommandStruct.setHeightScale( 1 );
		
		if( imageDataStruct == null )
		{
			throw new IllegalParameterException( 1004, "imageDataStruct" );
		}

		if( imageCommandStruct == null )
		{
			throw new IllegalParameterException( 1004, "imageCommandStruct" );
		}

		if( strFileName == null || strFileName.equals( "" ) )
		{
			throw new IllegalParameterException( 1004, "strFileName" );
		}

		try
		{
			
			// Only names ending in .bmp (in any letter case) are pre-read for the header check;
			// other formats go straight to the image checker.
			if( strFileName.toLowerCase().endsWith( ".bmp" ) == true )
			{
				// Thirty bytes are enough to reach the bit-count field at index 28 of a BMP
				// header.
				byte byBuf[] = new byte[ 30 ];

				URL url = null;

				// The prefix match is case-sensitive; any name without one of these three prefixes
				// is opened as a local path.
				if( ( strFileName.startsWith( "http:" ) == true )
				||  ( strFileName.startsWith( "ftp:" ) == true )  
				||  ( strFileName.startsWith( "file:" ) == true ) )
				{
					url = new URL( strFileName );
					if( url != null )
					{
						URLConnection uc = url.openConnection();
						Object ob = uc.getContent();
						InputStream is = uc.getInputStream();
						is.read( byBuf );
						is.close();
						uc = null;
					}
				}
				else
				{
					FileInputStream fis = new FileInputStream( strFileName );
					fis.read( byBuf );
					fis.close();
				}
				
				// 24ビットカラー以外のBMPは扱わない
				if( byBuf[0] == (byte)0x42 && byBuf[1] == (byte)0x4D )
				{
					if( byBuf[28] != 0x18 )
					{
						throw new PrinterImageException( JposConst.JPOS_E_EXTENDED, 
														 POSPrinterConst.JPOS_EPTR_BADFORMAT,
														 "The file type is different." );
					}
				}
			}
		}
		catch( FileNotFoundException fnfe )
		{
			throw new PrinterImageException( JposConst.JPOS_E_NOEXIST, 
											 "The file was not found." ); 
		}
		catch( IOException ioe )
		{
			// MalformedURLException is an IOException, so a bad URL is also reported as not
			// existing.
			throw new PrinterImageException( JposConst.JPOS_E_NOEXIST, 
											 "Could not access to the URL" ); 
		}
			
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
		
		// Both inherited helpers must have been set up before this call; otherwise the method
		// fails with code -1 at the end.
		if ( m_CheckImageFile != null 									// 初期化済みか
		  && m_ImageCommandFactory != null )
		{
			// パラメータチェック

			int iNewWidth = iWidth;
			// -11 means "use the image's own width"; any other zero or negative width is rejected.
			if ( iNewWidth != -11 
			  && iNewWidth <= 0 )
			{
				throw new PrinterImageException(
								JposConst.JPOS_E_ILLEGAL,
								1004,
								"\"width\" parameter is illegal." ); 
			}
			if ( iNewWidth > imageDataStruct.getMaxPaperWidth() )
			{
				throw new PrinterImageException(
								JposConst.JPOS_E_ILLEGAL,
								1004,
								"\"width\" parameter is illegal." ); 
			}

			// A negative alignment must be one of the three named constants; a non-negative value
			// is taken as a left margin and passes this check.
			if ( iAlignment < 0
			  && iAlignment != POSPrinterConst.PTR_BM_LEFT
			  && iAlignment != POSPrinterConst.PTR_BM_CENTER
			  && iAlignment != POSPrinterConst.PTR_BM_RIGHT )
			{
				throw new PrinterImageException(
								JposConst.JPOS_E_ILLEGAL,
								1004,
								"\"alignment\" parameter is illegal." ); 
			}
		
			//--- 該当イメージファイルをチェック
			
			m_CheckImageFile.clear();
			
			m_CheckImageFile.checkFile( strFileName );

			//--- 画像MAX幅からの補正
			
			if ( iNewWidth == -11 )
			{
				// With an automatic width, the image plus its margin must fit the paper. For
				// example, a 500-dot image with alignment 100 on 576-dot paper gives 600 > 576 and
				// fails as too big.
				iNewWidth = m_CheckImageFile.getWidth();

				if ( iNewWidth > imageDataStruct.getMaxPaperWidth()
				  || iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth() )
				{
					throw new PrinterImageException(
									JposConst.JPOS_E_EXTENDED,
									POSPrinterConst.JPOS_EPTR_TOOBIG,
									"This image is too big." ); 
				}
			}
		
			imageDataStruct.setOrgImageHeight( m_CheckImageFile.getHeight() );
			imageDataStruct.setOrgImageWidth( m_CheckImageFile.getWidth() );
			
			
			// The width is divided by the width scale only when it exceeds that scale, so a width
			// of 1 or less is left as is.
			if( iNewWidth > imageCommandStructClone.getWidthScale() )
			{
				iNewWidth /= imageCommandStructClone.getWidthScale();
			}
			
			// When both command-type bits 0x21 and the top function-type bit are set, the width is
			// doubled here and the dot sizes are halved again after conversion.
			if( ( imageCommandStructClone.getCommandType() & 0x21 )
				== 0x21 )
			{
				if( ( imageCommandStructClone.getFunctionType() & 0x80000000 ) != 0 ) 
				{
					iNewWidth *= 2;
				}
			}
			
			float fRatio = imageDataStruct.getDPIRatio();
			
			// DPI比率が1でない場合の258の回転指定、および257の回転指定はエラーとする
			
			if( fRatio != 1.0F && iRotateMode == POSPrinterConst.PTR_RP_LEFT90 )
			{
				throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 
									  	 		 1003,
									  	 		 "There is no function." );
			}
			else if(  iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 )
			{
				throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 
										  	 	 1003,
										  	 	 "There is no function." );
			}

			// The aspect ratio passed to the converter folds in the scale ratio; for example, a
			// DPI ratio of 1.0 with width scale 2 and height scale 1 becomes 2.0.
			fRatio = fRatio * ( (float)imageCommandStructClone.getWidthScale() / (float)imageCommandStructClone.getHeightScale() );
			
			// After conversion, the checker's width and height report the resized image, which the
			// following lines read.
			m_CheckImageFile.convImageToPixels( iNewWidth, fRatio );

			// ピクセルの幅と高さから座標を算出

			m_iPixelWidth = m_CheckImageFile.getWidth();	// image for printing
			m_iPixelHeight = m_CheckImageFile.getHeight();
			
			m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
			m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();
			
			if( ( imageCommandStructClone.getCommandType() & 0x21 )
				== 0x21 )
			{
				if( ( imageCommandStructClone.getFunctionType() & 0x80000000 ) != 0 ) 
				{
					m_iDotWidth /= 2;
					m_iDotHeight /= 2;
				}
			}
			
			// A maximum height of -1 means no height limit. The error reported depends on whether
			// the caller asked for an automatic width.
			if ( m_iDotWidth > imageDataStruct.getMaxPaperWidth()
			  ||( imageDataStruct.getMaxPaperHeight() != -1 
				  && m_iDotHeight > imageDataStruct.getMaxPaperHeight() ) )
			{
				if ( iWidth == -11 )
				{
					throw new PrinterImageException(
									JposConst.JPOS_E_EXTENDED,
									POSPrinterConst.JPOS_EPTR_TOOBIG,
									"This image is too big." ); 
				}
				else
				{
					throw new PrinterImageException(
									JposConst.JPOS_E_ILLEGAL,
									1004,
									"\"width\" parameter is illegal." ); 
				}
			}
			
			
			// Dithering処理を行う
					
			m_CheckImageFile.reduceColor( imageDataStruct.getColor(), 16 );

            // ディザ済みイメージを取得する
            
            byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();

			// プリンタコマンド生成
            	
				imageCommandStructClone.setImageWidth( m_iPixelWidth );
				imageCommandStructClone.setImageHeight( m_iPixelHeight );

				// The buffer is a 54-byte header plus padded 3-byte-per-pixel rows; for example, a
				// 10-pixel width gives 30 bytes plus 2 padding, so 54 + 32 × height.
				int iBufSize = 54;
				int iBlackWidth = ( ( m_iPixelWidth * 3 ) % 4 );
				iBlackWidth = 4 - iBlackWidth;
				
				iBufSize += ( ( ( m_iPixelWidth * 3 ) + iBlackWidth ) * m_iPixelHeight );
				
				byte[] abyBitmap = new byte[iBufSize];
			
				abyBitmap[0] = 0x42;
				abyBitmap[1] = 0x4d;
				
				// The total file size is stored little-endian in bytes 2–5, followed by the pixel
				// data offset 0x36 (54) and the 40-byte info header size.
				abyBitmap[2] = (byte)( iBufSize & 0x000000ff );
				abyBitmap[3] = (byte)( ( iBufSize & 0x0000ff00 ) >> 8 );
				abyBitmap[4] = (byte)( ( iBufSize & 0x00ff0000 )>> 16 );
				abyBitmap[5] = (byte)( ( iBufSize & 0xff000000 )>> 24 );
				
				abyBitmap[10] = 0x36;
				
				abyBitmap[14] = 0x28;
				
				// Width and height are written little-endian, and plane count 1 and bit count 24
				// follow them.
				abyBitmap[18] = (byte)( m_iPixelWidth & 0x000000ff );
				abyBitmap[19] = (byte)( ( m_iPixelWidth & 0x0000ff00 ) >> 8 );
				abyBitmap[20] = (byte)( ( m_iPixelWidth & 0x00ff0000 ) >> 16 );
				abyBitmap[21] = (byte)( ( m_iPixelWidth & 0xff000000 ) >> 24 );
				
				abyBitmap[22] = (byte)( m_iPixelHeight & 0x000000ff );
				abyBitmap[23] = (byte)( ( m_iPixelHeight & 0x0000ff00 ) >> 8 );
				abyBitmap[24] = (byte)( ( m_iPixelHeight & 0x00ff0000 ) >> 16 );
				abyBitmap[25] = (byte)( ( m_iPixelHeight & 0xff000000 ) >> 24 );
				
				abyBitmap[26] = 0x01;
				
				abyBitmap[28] = 0x18;	// set 3 byte
	
				int nCount = 54;
				// BMP rows are stored bottom-up, so the normal mode copies the dithered rows from
				// last to first, each row's bytes as they come.
				if( iRotateMode == POSPrinterConst.PTR_RP_NORMAL )
				{
					for( int i = abyPrimaryColor.length - 1 ; i >= 0 ; i-- )
					{
						for( int j = 0 ; j < abyPrimaryColor[i].length  ; j++ )
						{
							abyBitmap[nCount++] = abyPrimaryColor[i][j];
						}
					}
				}
				else
				{
					// Every mode other than normal copies rows top-down and each row's pixels
					// right to left, turning the image a half turn compared with the normal
					// branch.
					for( int i = 0 ; i < abyPrimaryColor.length  ; i++ )
					{
						int iWidthBlock = m_iPixelWidth;
						// The modulo keeps the padding in 0–3 bytes; for example, a 10-pixel row
						// has 30 bytes, so (4 − 2) % 4 = 2 zero bytes are added.
						int iBlank = ( 4 - ( ( iWidthBlock * 3 ) % 4 ) ) % 4;
					
						// 画素を行の末尾から逆順に並べる
						for(int j = ( iWidthBlock * 3 ) - 3 ; j >= 0 ; j-=3 )
						{
							abyBitmap[nCount++] = abyPrimaryColor[i][j];
							abyBitmap[nCount++] = abyPrimaryColor[i][j+1];
							abyBitmap[nCount++] = abyPrimaryColor[i][j+2];
						}
						
						for( int k = 0 ; k < iBlank ; k++ )
						{
							abyBitmap[nCount++] = (byte)0x00;
						}
					}
				}
				// These parameters, the value 16 and the option are passed unchanged to the
				// encoder along with the assembled BMP.
				int[] iP = new int[4];
				iP[0] = 112;
				iP[1] = 1;
				iP[2] = 1;
				iP[3] = 0;
				
				int iOption = 0;
				byte[] abyCommand = PrintBitmapGradationInfo.EncodeBitmap( abyBitmap, 16, iP, iOption );
				
				// アライメント設定
				
				ByteArrayOutputStream baoResult = new ByteArrayOutputStream();
				// ドットデータの追加.
				try
				{
					// The alignment command goes before the image and its reset after it, so the
					// alignment affects only this image; if any write fails, the buffer is emptied
					// and an empty array is returned.
					baoResult.write( setAlignmentCommand( iAlignment ) );
					baoResult.write( abyCommand );
					baoResult.write( resetAlignmentCommand( iAlignment ) );
				}
				catch( Exception e )
				{
					baoResult.reset();
				}
			
			return baoResult.toByteArray();
		}
		else
		{
			throw new PrinterImageException( -1, 
											 "Was not initialized." ); 
		}
	}
}
