/*
 * Builds a raster-image printer command from rows of packed image bytes, where each entry of
 * abyPrimaryColor is one line. The header carries the mode from the command struct plus the row
 * byte length and the row count, each as two little-endian bytes. When alignment is enabled, a
 * position command taken from the stored horizontal position is placed before the header, so both
 * setters must be called before getImageCommand. Invalid input returns null rather than throwing.
 * An optional sideway struct receives a copy of the finished command and its dot size.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/** プリンタのイメージファイル、レジスタ登録イメージのプリンタ印字コマンド生成を行います。
 * プリンタのRasterMode関連のコマンドを生成します。
 * ここでEPSONコマンドに対し生成を行う。
 * 
 */

public class RasterImage
	implements BaseImageCommand10
{
	// Position(HORIZONTAL) 
	protected int 			m_iHorizontalPosition 	= 0;
	/**
	 * When true, getImageCommand emits the position command before the image header.
	 */
	protected boolean		m_bAlignment			= false;
	
	/** プリンタのイメージファイルから印字用のイメージコマンド(RasterImage)を生成(Synchron)
	 * 
	 * @param abyPrimaryColor 印字するイメージデータ
	 * @param abyCustomColor 使用しない
	 * @param commandStruct 印字コマンド形式のデータ
	 * @param sidewayPrintImageStruct Sideway印字するための印字データ(プリンタコマンド)
	 * @return 印字用のイメージコマンド
	 */

	public byte[] getImageCommand( byte[][] abyPrimaryColor, 
						   byte[][] abyCustomColor, 
				   		   ImageCommandStruct commandStruct,
				   		   SidewayPrintImageStruct sidewayPrintImageStruct )
	{
		// The width is taken from the first row only; an empty array or an empty first row gives
		// null.
		if( abyPrimaryColor == null || abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0 )
		{
			return null;
		}
		
		if( commandStruct == null )
		{
			return null;
		}
		
		ByteArrayOutputStream baoPrintData 			= new ByteArrayOutputStream();
		byte abyCommandHeader[]	= { (byte)0x1d, (byte)0x76, (byte)0x30, (byte)0x00, (byte)0x00, 
									(byte)0x00, (byte)0x00, (byte)0x00 };

		int iMode = commandStruct.getFunctionType();
		// 255*256+255 is 65535, the largest value the two-byte width and height fields can hold.
		if( abyPrimaryColor[0].length > (255*256+255) )
		{
			return null;
		}
		else if( abyPrimaryColor.length > (255*256+255) )
		{
			return null;
		}
		else if( iMode < 0 || ( iMode > 0x03 && iMode < 0x30 ) || iMode > 0x33 )
		{
			return null;
		}

		// BitImage Modeの指定をする。
		
		abyCommandHeader[3] = (byte)iMode;
		
		// For example, a 300-byte row is written as 0x2C then 0x01.
		abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0xff);
		abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xff00)>>8);
		abyCommandHeader[6] = (byte)(abyPrimaryColor.length & 0xff);
		abyCommandHeader[7] = (byte)((abyPrimaryColor.length & 0xff00)>>8);

		try
		{
			if( m_bAlignment == true )
			{
				baoPrintData.write( getPositionCommand( m_iHorizontalPosition ) );
			}
			baoPrintData.write( abyCommandHeader );
			baoPrintData.write( getData(abyPrimaryColor, 0, abyPrimaryColor.length) );
		}
		catch( Exception e )
		{
			return null;
		}
		
			// Sideway対応
			if( sidewayPrintImageStruct != null )
			{
				sidewayPrintImageStruct.setCommandType( 2 );
				// Each byte carries 8 dots, so the dot width is the row byte count × 8 × the width
				// scale.
				sidewayPrintImageStruct.setDotWidth( abyPrimaryColor[0].length * 8 * commandStruct.getWidthScale() );
				sidewayPrintImageStruct.setDotHeight( abyPrimaryColor.length * commandStruct.getHeightScale() );
				sidewayPrintImageStruct.setLineFeedDots( sidewayPrintImageStruct.getDotHeight() );
				sidewayPrintImageStruct.setPrintingCommand( baoPrintData.toByteArray() );
			}
		return baoPrintData.toByteArray();
	}

	public void setHorizontalPosition( int iPosition )
	{
		m_iHorizontalPosition = iPosition;
	}
	

	public void setAlignmentEnable( boolean bEnable )
	{
		m_bAlignment = bEnable;
	}
	
	protected byte[] getPositionCommand( int iPosition )
	{
		// Position 0 gives no command at all. Only the low 16 bits of other values are sent, low
		// byte first.
		if( iPosition == 0 )
		{
			return new byte[ 0 ];
		}
		
		byte [] abyRet = { (byte)0x1b,				// ESC
						   (byte)0x24,				// $
					       (byte)(iPosition & 0xff),
					       (byte)((iPosition & 0xff00)>>8)};
		return abyRet;
	}
	
	/**
	 * Concatenates iLength rows starting at iOffset; an index or write failure returns an empty
	 * array instead of a partial result.
	 */
	byte[] getData( byte[][] abyData, int iOffset, int iLength )
	{
		try
		{
			ByteArrayOutputStream baoData = new ByteArrayOutputStream();
			for( int i = 0; i < iLength; i++) 
			{
				baoData.write( abyData[iOffset + i] );
			}
			return baoData.toByteArray();
		} 
		catch (Exception ex) 
		{
			return new byte[0];
		}
	}

}
