/*
 * Produces page-mode image data for one of 20 registered bitmaps. It maps a direction to a rotate
 * mode and picks a command struct that supports page mode, using command-type bit 0x100 or the
 * page-mode flag. It falls back from the sideway struct to the normal one and back again,
 * returning null when neither fits. The chosen struct, alignment and width go to the inherited
 * builder while the page-mode creation flag is raised.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;

/** プリンタのイメージファイル、レジスタ登録イメージのプリンタ印字コマンド生成を行います。<br>
 * プリンタのImageModule拡張に特化します。<br>
 * 
 */
public class SetBitmapEx2 extends SetBitmap implements BaseSetBitmap
{
	
	/** レジスタ登録イメージで登録した、印字イメージのページモードコマンドを生成する(Synchron)
	 * 
	 * @param iRegistNum レジスタ登録番号
	 * @param iDirection 印字方向 UP/DOWN/LEFT/RIGHT Normal or SideWay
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
	 * 
	 * @param iMaxWidth UnitXで指定されたPrintAreaWidth
	 * @return ページモード用のイメージ情報、対応するコマンド形式がない場合はnull
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */

	public PageModeImageStruct getPageModeImageStruct( int iRegistNum, int iDirection, int iAlignment, int iMaxWidth )
		throws IllegalParameterException,
			   PrinterImageException
	{
		
		// Registration numbers run from 1 to 20 and index the inherited struct array from 0.
		if( iRegistNum < 1 || iRegistNum > 20 )
		{
			throw new jp.co.calvanor.uposcommon.IllegalParameterException(
				1004,
				"iRegistNum");
		}
		
		int iRotateMode = iDirection;
		boolean bSideway = false;
		
		// Directions 1 and 3 print unrotated; 2 and 4 request sideway printing with rotate modes
		// 258 and 257.
		switch( iDirection )
		{
			case 1:
				iRotateMode = 1;
				bSideway = false;
				break;
			case 2:
				iRotateMode = 258;
				bSideway = true;
				break;
			case 3:
				iRotateMode = 1;
				bSideway = false;
				break;
			case 4:
				iRotateMode = 257;
				bSideway = true;
				break;
			default:
				throw new IllegalParameterException( 1004, "iRotateMode" );
		}
		
		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[ iRegistNum - 1 ];
		
		ImageCommandStruct imageCommandStruct = null;
		
		// A sideway request keeps its rotation only if a sideway struct exists and is page-mode
		// capable; otherwise it drops to the unrotated path.
		if( bSideway== true )
		{
			imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
			if( imageCommandStruct == null )
			{
				bSideway = false;
			}
			else
			{
				if( ( imageCommandStruct.getCommandType() & 0x100 ) == 0x100
				||  imageCommandStruct.getPageMode() == true )
				{
					// OK
				}
				else
				{
					bSideway = false;
				}
			}
		}
		
		// Here the rotate mode is always reset to 1, even if the sideway struct is used below as a
		// fallback.
		if( bSideway == false )
		{
			iRotateMode = 1;
			imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
			if( imageCommandStruct == null )
			{
				return( null );
			}
			if( ( imageCommandStruct.getCommandType() & 0x100 ) == 0x100
					||  imageCommandStruct.getPageMode() == true )
			{
				// OK
			}
			else
			{
				imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
				if( imageCommandStruct == null )
				{
					return( null );
				}
				// The sideway struct serves as an unrotated fallback only when its width and
				// height scales are equal.
				if( imageCommandStruct.getHeightScale() != imageCommandStruct.getWidthScale() )
				{
					return( null );
				}
				if( ( imageCommandStruct.getCommandType() & 0x100 ) == 0x100
						||  imageCommandStruct.getPageMode() == true )
				{
					// OK
				}
				else
				{
					return( null );
				}
			}
		}
		
		m_iPageModeAlignment = iAlignment;
		m_iPageModeWidth = iMaxWidth;
		PageModeImageStruct pageModeImageStruct = null;
		try
		{
			// The flag is cleared in the finally block, so it never stays raised if the builder
			// throws.
			m_bPageModeCommandCreate = true;
			pageModeImageStruct = createPageModeImageStruct( tempSetBitmapStruct, imageCommandStruct, iRotateMode );
		}
		finally
		{
			m_bPageModeCommandCreate = false;
		}
		return pageModeImageStruct;
	}

}
