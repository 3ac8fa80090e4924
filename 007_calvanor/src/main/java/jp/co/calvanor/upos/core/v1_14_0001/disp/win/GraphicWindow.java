/*
 * Extends the text window with bitmap display and image tracking for graphic windows. createWindow
 * builds the image manager before the superclass call, and createDisplayDataInstance passes that
 * manager and the set-image source to each new GraphicDisplayData. Bitmaps are drawn at the cursor
 * into the current logical window data, and scrolling moves or drops each placed image along with
 * the text. Window create and delete commands come from DisplayWindowCommand and become the
 * pending output command.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.RegistrationImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;

import jpos.LineDisplayConst;

/**
 * <p>グラフィックウィンドウの処理を行う<br>
 * イメージ表示の追加<br>
 * マーキー処理（縦マーキーの追加）<br></p>
 */
public class GraphicWindow extends TextWindow implements BaseGraphicWindow
{
/*
	////////////////////////////////////////////////////////////////////////////////////
	//
	//	メンバーの宣言
	//
	////////////////////////////////////////////////////////////////////////////////////
*/
	//	メンバー変数
	/**	<p>イメージ管理</p>	*/
	protected BaseDisplayImage m_objDisplayImage = null;
	/**
	 * Source for registered images numbered below 256; setBaseSetImage rejects null.
	 */
	protected BaseSetImage m_objSetImage = null;

	//	End of member variable of GraphicWindow

	//	設定関数

	/**
	 * <p>論理ウィンドウを作成する。具体的な処理はこのクラスで<br>
	 * なく、このクラスに登録されている文字ごとのデータや文字で<br>
	 * はない特殊なデータに対して処理を行なうクラスへ渡される。<br></p>
	 */
	public void createWindow(
			CapWindowStruct			objCapWindowStruct,
			BaseXMLDeviceInfo		objDeviceInfo,
			DisplayPortControl		objDisplayPortControl
		)
	throws
		IllegalParameterException,
		DisplayWindowException
	{
		// Device info is checked first because the image manager is initialised from it.
		if( objDeviceInfo == null )
		{
			throw new IllegalParameterException(1004,"objDeviceInfo");
		}

		m_objDisplayImage = createDisplayImage();
		m_objDisplayImage.initInstance(objDeviceInfo);


		//	上位クラスの前処理
		m_objNoChar = null;
		m_iDefaultCharacterCode = 0;

		super.createWindow( objCapWindowStruct,
							objDeviceInfo,
							objDisplayPortControl );

		// Set after super.createWindow, so this value replaces anything the superclass stored.
		m_bCapInternalVMarquee = true;

		//	論理ウィンドウの作成：専用コマンドを作成する。
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		// The graphic create command replaces whatever output command the superclass left.
		m_abyOutputCommand = objCommand.getCreateGraphicWindowCommand(objCapWindowStruct);

	}

	public void displayBitmap(
							String strFilename,
							int iWidth,
							int iAlignmentX,
							int iAlignmentY )
	throws
		DisplayWindowException,
		IllegalParameterException
	{
		// Bitmaps are refused while a marquee runs or in teletype mode; the marquee reference is
		// cleared between the two checks, so it is dropped even when the teletype check then
		// throws.
		if( isMarqueeMode() )
		{
			throw new DisplayWindowException(32,
											"Marquee is in execution." );
		}
		m_objMarquee = null;
		if( isTeletypeMode() )
		{
			throw new DisplayWindowException(31,
											"Teletype mode");
		}

		int iImageNumber = 0;
		// The cursor is read before the image is created, so the image is placed where the cursor
		// stood at call time.
		int iCursorRow = m_objDisplayWindowProperties.getCursorRow();
		int iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();

		try
		{
			//	イメージ管理クラスでイメージを作成する。
			iImageNumber = m_objDisplayImage.displayBitmap(strFilename,
														iWidth,
														iAlignmentX,
														iAlignmentY);
		}
		catch( DisplayImageException ex )
		{
			// Image errors are wrapped with code 52; parameter errors pass through unchanged.
			throw new DisplayWindowException(52, ex);
		}
		catch( IllegalParameterException ex )
		{
			throw ex;
		}
		
		m_abyOutputCommand = new byte[0];
		// The logical window data is locked while the image command is built and the data updated.
		synchronized( m_objCurrentLogicalWindowData )
		{
			try
			{
				//	Imageのコマンドと、データの更新
				m_abyOutputCommand =
						((GraphicDisplayData)m_objCurrentLogicalWindowData).createImageCommandAndData(iCursorRow,
						iCursorColumn,
						iImageNumber,
						m_objCharacterData);
			}
			catch( DisplayWindowException ex )
			{
				throw ex;
			}
			catch( IllegalParameterException ex )
			{
				// A parameter error while building the command leaves an empty output command
				// instead of failing the call.
				m_abyOutputCommand = new byte[0];
			}
		}
		// The cursor is copied back from the window data only when cursor update is on.
		if( m_objDisplayWindowProperties.getCursorUpdate() )
		{
			//	カーソル更新
			m_objDisplayWindowProperties.setCursorRow(m_objCurrentLogicalWindowData.getCursorRow());
			m_objDisplayWindowProperties.setCursorColumn(m_objCurrentLogicalWindowData.getCursorColumn());
		}

	}
	/**
	 * <p>イメージ管理のワーク領域も保存する。</p>
	 */
	public void saveData()
	{
		// The image work area is saved with the text data and cleared on undo, keeping both in
		// step.
		super.saveData();
		m_objDisplayImage.saveWorkImage();
	}

	/**
	 * <p>イメージ管理のワーク領域もクリアする。</p>
	 */
	public void undoData()
	{
		super.undoData();
		m_objDisplayImage.clearWorkImage();
	}
	//	文字列表示用の出力データを取得する。
	public byte[] getOutputCommand()
	{
		// Null or empty yields a new empty array; otherwise a copy is returned, so callers cannot
		// change the stored command.
		if( m_abyOutputCommand == null || m_abyOutputCommand.length == 0 )
		{
			return (new byte[0]);
		}

		//	出力コマンドを返す。
		return m_abyOutputCommand.clone();
	}
	public byte[] getCreateWindowCommand()
	{
		//ウィンドウ作成
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		// Built fresh from the stored window structure, independent of the pending output command.
		return ( objCommand.getCreateGraphicWindowCommand(m_objCapWindowStruct) );
	}

	/**
	 * <p>行間を設定する。</p>
	 */
	public void setLineSpacing( int iLineSpacing )
	throws
		IllegalParameterException,
		DisplayWindowException
	{
		// Only negative values are rejected; zero is allowed.
		if( iLineSpacing < 0 )
		{
			throw new IllegalParameterException(1004,"iScrollRows");
		}

		m_objCharacterData.setLineSpacing(iLineSpacing);

	}
	public void setFontType( int iFontType,
								int iCharWidth,
								int iCharHeight )
	throws
		IllegalParameterException,
		DisplayWindowException
	{
		// Font type must be 1 or 2 and both sizes positive; values are stored only after every
		// check passes, and the current window data picks them up at once when it exists.
		if( (iFontType != 1) && (iFontType != 2) )
		{
			throw new IllegalParameterException(1004,"iFontType");
		}
		if( iCharWidth <= 0 )
		{
			throw new IllegalParameterException(1004,"iCharWidth");
		}
		if( iCharHeight <= 0 )
		{
			throw new IllegalParameterException(1004,"iCharHeight");
		}

		m_objCharacterData.setFontType(iFontType);
		m_objCharacterData.setCharWidth(iCharWidth);
		m_objCharacterData.setCharHeight(iCharHeight);

		if( m_objCurrentLogicalWindowData != null )
		{
			((GraphicDisplayData)m_objCurrentLogicalWindowData).setInternalAttribute(m_objCharacterData);
		}
	}

	public void destroyWindow()
	{
		//	親クラスの論理ウィンドウ削除処理
		super.destroyWindow();
		//	論理ウィンドウの削除：専用コマンドを作成する。
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		// After the superclass cleanup the pending command becomes the graphic delete command.
		m_abyOutputCommand = objCommand.getDeleteGraphicWindowCommand(m_objCapWindowStruct);
	}

	public int getCurrentWindowType()
	{
		return 2;
	}

	public void deleteBaseDisplayWindow()
	{
		// The superclass cleans up first, then the set-image reference is dropped and the image
		// manager destroyed.
		super.deleteBaseDisplayWindow();
		m_objSetImage = null;
		m_objDisplayImage.destroyInstance();
		m_objDisplayImage = null;
	}

	public void setBaseSetImage(BaseSetImage objSetIamge)
	throws IllegalParameterException
	{
		if( objSetIamge == null )
		{
			throw new IllegalParameterException(1004,"objSetIamge");
		}
		m_objSetImage = objSetIamge;
	}

	public boolean isDisplayImage( int iImageNumber )
	throws IllegalParameterException
	{
		// A negative number or missing window data is reported as a bad image number.
		if( iImageNumber < 0 || m_objCurrentLogicalWindowData == null )
		{
			throw new IllegalParameterException(1004,"iImageNumber");
		}
		Vector vImageList = null;
		// Linear search of the current window's placed images, returning true on the first match.
		vImageList = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);
		ImageDataStruct objImageData = null;
		int iMaxImage = vImageList.size();
		boolean bDisplay = false;
		for( int i = 0; i < iMaxImage; ++i )
		{
			objImageData = (ImageDataStruct)vImageList.get(i);
			if( objImageData.getImageNumber() == iImageNumber )
			{
				bDisplay = true;
				break;
			}
		}
		return bDisplay;
	}

	//	DisplayWindowからの関数
	protected TextDisplayData createDisplayDataInstance( CapWindowStruct objWindowStruct )
	throws
		IllegalParameterException,
		DisplayWindowException
	{
		GraphicDisplayData objDisplayData = null;
		// The data class is created by name, then receives the window structure, the image
		// manager, the set-image source, an empty image list and a character grid sized to the
		// logical rows and columns.
		objDisplayData = (GraphicDisplayData)createInstcance(m_objClassName.getGraphicDisplayData(), m_objClassName.getGraphicDisplayDataAssem());


		//	window情報の設定
		objDisplayData.setCapWindowStruct(objWindowStruct);

		//	imageData情報の設定
		objDisplayData.setDisplayImage(m_objDisplayImage);
		objDisplayData.setSetImage(m_objSetImage);
		objDisplayData.initImageList();

		//	文字データの作成と、デバイス情報の設定
		objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(),objWindowStruct.getLogicalColumns());
		objDisplayData.setNoCharacter(m_objNoChar);

		//	内部属性
		objDisplayData.setInternalAttribute(m_objCharacterData);

		objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);

		//	マルチバイト対応のフラグを設定する。
		objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);

		//	バックアップの作成
		m_objBackupLogicalWindowData = (GraphicDisplayData)(objDisplayData.clone());


		return objDisplayData;
	}

	protected BaseDisplayTeletype createTeletypeInstance()
	throws DisplayWindowException
	{
		return	(BaseDisplayTeletype)createInstcance(m_objClassName.getGraphicTeletype(), m_objClassName.getGraphicTeletypeAssem());
	}

	protected BaseDisplayMarquee createMarqueeInstance()
	throws DisplayWindowException
	{
		return	(BaseDisplayMarquee)createInstcance(m_objClassName.getGraphicMarquee(), m_objClassName.getGraphicMarqueeAssem());
	}

	protected BaseDisplayImage createDisplayImage()
	throws DisplayWindowException
	{
		return	(BaseDisplayImage)createInstcance(m_objClassName.getDisplayImage(),
													m_objClassName.getDisplayImageAssem());
	}

	protected void clearData( TextDisplayData objClearData )
	{
		// Bitmaps are deleted from the image manager unless the marquee type is DISP_MT_INIT; the
		// cleared data's image list is reset under its own lock after the text is cleared.
		if( m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT )
		{
			m_objDisplayImage.deleteAllBitmap();
		}

		super.clearData(objClearData);
		//	イメージリストのクリア
		synchronized( objClearData )
		{
			((GraphicDisplayData)objClearData).initImageList();
		}
	}

	protected RegistrationImageStruct getRegistrationImage(int iImageNumber)
	{
		RegistrationImageStruct objRegistrationImage = null;

		//	imageNumber = 256 以上ならアプリで表示した画像ファイル、そうでないなら
		//	その他の登録画像なので、それぞれのイメージ管理クラスで探す。
		if( iImageNumber >= 256 )
		{
			objRegistrationImage = m_objDisplayImage.searchImage(iImageNumber);
		}
		else
		{
			objRegistrationImage = m_objSetImage.searchImage(iImageNumber);
		}
		return objRegistrationImage;
	}

	protected void moveHorizontalWindowData( int iDirection, int iUnits )
	{
		// Images move with the text for both horizontal and vertical scrolls.
		super.moveHorizontalWindowData(iDirection,iUnits);
		moveImageData(iDirection,iUnits);
	}

	protected void moveVerticalWindowData( int iDirection, int iUnits )
	{
		super.moveVerticalWindowData(iDirection,iUnits);
		moveImageData(iDirection,iUnits);
	}

	/**
	 * <p>移動方向と移動量に応じて
	 * カレントウィンドウデータの画像の位置を移動させる</p>
	 *
	 * @param iDirection 移動方向
	 * @param iUnits 移動量
	 */
	protected void moveImageData( int iDirection, int iUnits )
	{
		Vector vImageData = null;

		synchronized( m_objCurrentLogicalWindowData )
		{
			vImageData = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);

			int iMaxImage = vImageData.size();

			//	イメージデータの廃棄チェック
			int iNewColumnPosition = 0;
			int iNewRowPosition = 0;
			int iImageNumber = 0;
			ImageDataStruct objTempImageData = null;
			RegistrationImageStruct objRegistImage = null;

			// Walking from the end lets removeElementAt drop entries without shifting ones not yet
			// visited.
			for( int i = iMaxImage-1; i >= 0; --i )
			{
				objTempImageData = (ImageDataStruct)vImageData.elementAt(i);

				iImageNumber = objTempImageData.getImageNumber();
				iNewColumnPosition = objTempImageData.getColumnPosition();
				iNewRowPosition = objTempImageData.getRowPosition();
				objRegistImage = getRegistrationImage(iImageNumber);

				//	1:上、3:左への移動
				if( iDirection == 1 ||
					iDirection == 3 )
				{
					// Up and left subtract iUnits, and an image is dropped once its far edge is at
					// 0 or less. Example: column 2, width 3, moved left by 5 gives -3, and -3 + 3
					// = 0, so it is removed.
					if( iDirection == 1 )
					{
						iNewRowPosition -= iUnits;
					}
					else
					{
						iNewColumnPosition -= iUnits;
					}
					if( iNewColumnPosition + objRegistImage.getImageWidth() <= 0 ||
						iNewRowPosition + objRegistImage.getImageHeight() <= 0 )
					{
						vImageData.removeElementAt(i);
						continue;
					}
				}
				//	2:下、4:右への移動
				else if( iDirection == 2 ||
					iDirection == 4 )
				{
					// Down and right add iUnits, and an image is dropped once its start passes the
					// last logical row or column. Example: with 20 columns, column 18 moved right
					// by 2 gives 20 > 19, so it is removed.
					if( iDirection == 2 )
					{
						iNewRowPosition += iUnits;
					}
					else
					{
						iNewColumnPosition += iUnits;
					}
		
					if( iNewColumnPosition > m_objCapWindowStruct.getLogicalColumns() - 1 ||
						iNewRowPosition > m_objCapWindowStruct.getLogicalRows() - 1 )
					{
						vImageData.removeElementAt(i);
						continue;
					}
				}
				// Surviving images keep their new positions, which may be negative while part of
				// the image is still visible.
				objTempImageData.setColumnPosition(iNewColumnPosition);
				objTempImageData.setRowPosition(iNewRowPosition);
			}
			// Shrinks the vector's capacity after removals.
			vImageData.trimToSize();
		}
	}

	public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException
	{
		// The width must be non-negative and even: 0 and 4 pass, while 3 and -2 throw.
		if( iWidth < 0 || iWidth % 2 != 0 )
		{
			throw new IllegalParameterException(1004,"iWidth");
		}

		m_iMultibyteCharWidth = iWidth;
	}

}
