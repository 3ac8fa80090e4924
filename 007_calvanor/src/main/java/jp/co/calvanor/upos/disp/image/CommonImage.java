/*
 * Base class for display images. A BaseSetBitmap obtained from ImageControlFactory decodes each
 * bitmap file, and the resulting column data is wrapped in a RegistrationImageStruct. A new image
 * is first held as the single work image; saveWorkImage moves it into the registered list,
 * replacing any entry with the same number, and clearWorkImage drops it. searchImage checks the
 * work image before the list. initInstance must run before createRegistrationImage, which uses the
 * bitmap object, and subclasses supply getDisplayCommand.
 */
package jp.co.calvanor.upos.disp.image;

import java.util.Vector;

import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;

public abstract class CommonImage
{
	///////////////////////////////
	// メンバ変数
	///////////////////////////////
	/** 画像クラス へのインターフェイス	*/
	protected BaseSetBitmap				m_objImage = null;
	
	/** ワーク画像データ	*/
	protected RegistrationImageStruct	m_objWorkImage = null;
	
	/** イメージ画像を記録	*/
	protected Vector					m_vImage = null;
	
	/** コマンド生成クラス	*/
	protected DisplayImageCommand		m_objCommand = null;
	
	/** 最大横幅	*/
	protected int						m_iMaxWidth = 1024;
	
	/** 最大高さ		*/
	protected int						m_iMaxHeight = 64;
	
	public void initInstance(BaseXMLDeviceInfo objDeviceInfo)
	{
		ImageControlFactory objFactory = null;
		
		m_objCommand = new DisplayImageCommand();
		
		objFactory = new ImageControlFactory();
		m_objImage = objFactory.createSetBitmap(objDeviceInfo);
	}
	
	public void destroyInstance()
	{
		// This calls deleteAllBitmap, which a subclass may override, so a subclass that also
		// resets its numbering there does so here too.
		deleteAllBitmap();
		
		m_objImage = null;
		m_objCommand = null;
	}
	
	public abstract byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
		throws IllegalParameterException;
	
	public synchronized RegistrationImageStruct searchImage(int iImageNumber)
	{
		if (m_objWorkImage != null) {
			// The unsaved work image takes priority over a saved image with the same number.
			if (m_objWorkImage.getImageNumber() == iImageNumber) {
				return m_objWorkImage;
			}
		}
		
		if (m_vImage == null) {
			return null;
		}
		
		RegistrationImageStruct objImage = null;
		
		int iImageSize = m_vImage.size();
		for (int iCount = 0; iCount < iImageSize; iCount++) {
			objImage = (RegistrationImageStruct) m_vImage.elementAt(iCount);
			
			if (objImage.getImageNumber() == iImageNumber) {
				break;
			}
			
			// Set to null on each miss so the method returns null when no entry matches.
			objImage = null;
		}
		
		return objImage;
	}
	
	public synchronized void deleteBitmap(int iImageNumber)
	{
		// 登録イメージが存在しないと終わりだ。
		if (m_vImage == null) {
			return;
		}
		
		RegistrationImageStruct objImage = null;
		
		int iImageSize = m_vImage.size();
		for (int iCount = 0; iCount < iImageSize; iCount++) {
			objImage = (RegistrationImageStruct) m_vImage.elementAt(iCount);
			
			if (objImage.getImageNumber() == iImageNumber) {
				// Only the first match is removed. saveWorkImage deletes before it adds, so image
				// numbers stay unique in the list.
				m_vImage.removeElementAt(iCount);
				
				break;
			}
		}
	}
	
	public synchronized void deleteAllBitmap()
	{
		if (m_vImage == null) {
			return;
		}
		
		m_vImage.removeAllElements();
		m_vImage = null;
	}
	
	public synchronized void saveWorkImage()
	{
		// 仮登録イメージが無いと終わり。
		if (m_objWorkImage == null) {
			return;
		}
		
		if (m_vImage == null) {
			m_vImage = new Vector();
		}
		
		// 過去に同じイメージ番号が登録されているかもしれないので
		// 番号だけで削除
		deleteBitmap(m_objWorkImage.getImageNumber());
		
		// The replacement is appended at the end, so list order follows save order, not image
		// number.
		m_vImage.addElement(m_objWorkImage);
		
		clearWorkImage();
	}
	
	public synchronized void clearWorkImage()
	{
		m_objWorkImage = null;
	}
	
	protected RegistrationImageStruct createRegistrationImage(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
			throws IllegalParameterException, DisplayImageException
	{
		RegistrationImageStruct	objImage = createRegistrationInstance();
		ImageDataStruct			objImageData = null;
		ImageCommandStruct		objCommand = null;
		
		int iWidthParam = iWidth;

		if(iWidthParam == -11)
		{
			iWidthParam = -11;
		}
		else if (iWidthParam <= 0) {
			// Any width of zero or less, other than -11, is rejected before the file is read.
			throw new IllegalParameterException(1004,"iWidth");
		}
		
		if(!checkAlignmentX(iAlignmentX))	{
			throw new IllegalParameterException(1004,"iAlignmentX");
		}

		if(!checkAlignmentY(iAlignmentY))	{
			throw new IllegalParameterException(1004,"iAlignmentY");
		}
		
		// Decoded images are bounded by m_iMaxWidth and m_iMaxHeight, which are 1024 and 64 as
		// initialized here.
		objImageData = new ImageDataStruct(m_iMaxWidth, m_iMaxHeight);
		objCommand = new ImageCommandStruct();
		objCommand.setCommandType(1);
		
		byte[] abyCommand = null;
		
		try {
			// checkImage must run first: objImageData then gives the size stored below, and
			// objCommand is passed to setBitmap.
			m_objImage.checkImage(1, strFileName, iWidthParam, -1, objImageData, objCommand);
			m_objImage.setBitmap(1, objCommand);
			// 登録形式が縦形式の場合、方向指定は無意味なものなので、固定値を指定する。
			abyCommand = m_objImage.getPrintingCommand(1, 1);
		} catch (PrinterImageException ppex) {
			// 画像クラスのエラーを表示用のエラーに変換する
			if (ppex.getErrorCode() == JposConst.JPOS_E_NOEXIST) {
				throw new DisplayImageException(1,
												ppex.getMessage(),
												ppex);
			} else if ((ppex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) &&
						(ppex.getErrorCodeExtended() == 1004)) {
				throw new DisplayImageException(11,
												ppex.getMessage(),
												ppex);
			} else if (ppex.getErrorCodeExtended() == 207) {
				throw new DisplayImageException(3,
												ppex.getMessage(), 
												ppex);
			} else if (ppex.getErrorCodeExtended() == 206) {
				throw new DisplayImageException(2,
												ppex.getMessage(), 
												ppex);
			}
			
			throw new DisplayImageException(0,
											ppex.getMessage(), 
											ppex);
		} catch (IllegalParameterException ipex) {
			throw ipex;
		}
		
		objImage.setAlignmentX(iAlignmentX);
		objImage.setAlignmentY(iAlignmentY);
		objImage.setColumnImageData(abyCommand);
		objImage.setImageHeight(objImageData.getImageHeight());
		objImage.setImageWidth(objImageData.getImageWidth());
		
		return objImage;
	}
	
	protected RegistrationImageStruct createRegistrationInstance()
	{
		return new RegistrationImageStruct();
	}
	
	protected boolean checkAlignmentX(int iAlignment)
	{
		boolean bRet = true;
		
		// Rejects only negative values other than -1, -2 and -3, so zero and every positive value
		// pass.
		if((iAlignment != -1) &&
			(iAlignment != -3) &&
			(iAlignment != -2) &&
			(iAlignment < 0)){
			bRet = false;
		}
		
		return bRet;
	}
	
	protected boolean checkAlignmentY(int iAlignment)
	{
		boolean bRet = true;
		
		// Uses the same rule as checkAlignmentX.
		if((iAlignment != -1) &&
			(iAlignment != -3) &&
			(iAlignment != -2) &&
			(iAlignment < 0)){
			bRet = false;
		}
		
		return bRet;
	}
	
}
