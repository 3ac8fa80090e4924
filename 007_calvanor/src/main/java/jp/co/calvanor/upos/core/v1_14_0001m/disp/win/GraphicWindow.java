/*
 * Extends the text window with bitmap display, tracking of images placed in each logical window,
 * and commands for the device's graphic windows. createWindow must run first: it builds and
 * initializes the display-image helper from the device info, then runs the parent's setup, then
 * leaves the create-graphic-window command in m_abyOutputCommand. getOutputCommand hands that
 * buffer out as a copy, and most operations here overwrite the same buffer. The image list inside
 * the current logical window's GraphicDisplayData is shifted along with the text on scrolling.
 * Each new GraphicDisplayData receives whatever SetImage reference is set when it is built, so
 * setBaseSetImage affects only windows created after it.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.RegistrationImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 * グラフィックスディスプレイ ウィンドウ処理基底クラス。
 */
public class GraphicWindow extends TextWindow implements BaseGraphicWindow {
	/**
	 * <p>DisplayImage インタフェースオブジェクト。</p>
	 */
	protected BaseDisplayImage m_objDisplayImage = null;
	/**
	 * <p>SetImage インタフェースオブジェクト。</p>
	 */
	protected BaseSetImage m_objSetImage = null;
	
	//------------------------------------------------------------------
	//	DisplayWindow クラス抽象メソッド実装.
	//------------------------------------------------------------------
	/**
	 * <p>ウィンドウ情報、印字モード情報を設定します。</p>
	 * @param objCapWindowStruct ウィンドウ情報
	 * @param objDeviceInfo XMLデータパーサ
	 * @param objDisplayPortControl 通信制御
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	public void createWindow(
		CapWindowStruct objCapWindowStruct,
		BaseXMLDeviceInfo objDeviceInfo,
		DisplayPortControl objDisplayPortControl) throws IllegalParameterException, DisplayWindowException {
		
		// Null device info is rejected before anything is created, because initInstance below
		// needs it.
		if (objDeviceInfo == null)
			throw new IllegalParameterException(1004, "objDeviceInfo");
		
		// createDisplayDataInstance passes m_objDisplayImage to each logical window's data, so the
		// helper has to exist before any such data is built.
		m_objDisplayImage = createDisplayImage();
		m_objDisplayImage.initInstance(objDeviceInfo);
		// These are reset before the parent's setup, so createDisplayDataInstance hands a null
		// no-character object to each logical window.
		m_objNoChar = null;
		m_iDefaultCharacterCode = 0;
		super.createWindow(objCapWindowStruct, objDeviceInfo, objDisplayPortControl);
		// Set after the parent's setup, so this value holds whatever that setup assigned.
		m_bCapInternalVMarquee = true;
		
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		// The create command is left in the shared output buffer for the caller to fetch through
		// getOutputCommand.
		m_abyOutputCommand = objCommand.getCreateGraphicWindowCommand(objCapWindowStruct);
		
		return;
	}
	
	/**
	 * <p>ウィンドウを消去します。</p>
	 */
	public void destroyWindow(){
		// The parent runs first, then the buffer is overwritten with the graphic delete command,
		// replacing anything the parent left there.
		super.destroyWindow();
		DisplayWindowCommand	objCommand			= new DisplayWindowCommand();
		m_abyOutputCommand = objCommand.getDeleteGraphicWindowCommand(m_objCapWindowStruct);
	}
	
	/**
	 * <p>ウィンドウ種別を取得します。</p>
	 * @return  ウィンドウ種別（グラフィック）
	 */
	public int getCurrentWindowType(){
		// 2 is the value this class reports as the graphic window type.
		return 2;
	}

	/**
	 * <p>Display属性情報を各クラスから削除します。</p>
	 */
	public void deleteBaseDisplayWindow() {
		super.deleteBaseDisplayWindow();
		
		m_objSetImage = null;
		// After this, saveData, undoData, displayBitmap and clearData would hit a null helper
		// until createWindow builds a new one.
		m_objDisplayImage.destroyInstance();
		m_objDisplayImage = null;
	}
	
	//------------------------------------------------------------------
	//	DisplayWindow クラス、BaseGraphicWindowインタフェース抽象メソッド実装.
	//------------------------------------------------------------------
	/**
	 * <p>制御コマンドを返します。</p>
	 * @return 制御コマンド
	 */
	public byte[] getOutputCommand() {
		// Null and empty buffers both give a new empty array, so callers never receive null;
		// otherwise a copy is returned and the stored buffer cannot be changed through it.
		if (m_abyOutputCommand == null)
			return new byte[0];
		
		if (m_abyOutputCommand.length == 0)
			return new byte[0];
		else
			return m_abyOutputCommand.clone();
	}
	
	/**
	 * <p>ウィンドウ設定コマンドを作成して返します。</p>
	 * <p><code>createWindow()</code>メソッドやキャップ情報から、ウィンドウ設定コマンドを作成して返します。</p>
	 * @return ウィンドウ設定コマンド。
	 */
	public byte[] getCreateWindowCommand() {
		// Built fresh from the current window info, so the shared output buffer is left untouched.
		DisplayWindowCommand	objCommand			= new DisplayWindowCommand();
		return objCommand.getCreateGraphicWindowCommand(m_objCapWindowStruct);
	}
	
	//------------------------------------------------------------------
	//	TextWindow クラス抽象メソッド実装.
	//------------------------------------------------------------------
	/**
	 * <p>行間ドット数を設定します。</p>
	 * @param iLineSpacing 1行あたりのドット数
	 * @throws DisplayWindowException サービス固有のエラー
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 */
	public void setLineSpacing(int iLineSpacing) throws IllegalParameterException, DisplayWindowException{
		// Only negative values are rejected; zero is accepted.
		if(iLineSpacing < 0)
			throw new IllegalParameterException(1004, "iScrollRows");
		
		m_objCharacterData.setLineSpacing(iLineSpacing);
		
		return;
	}
	
	/**
	 * <p>フォント種別を設定します。</p>
	 * @param iFontType フォント種別
	 * @param iCharWidth フォント横幅
	 * @param iCharHeight フォント縦幅
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	public void setFontType(int iFontType, int iCharWidth, int iCharHeight) 
		throws IllegalParameterException, DisplayWindowException 
	{
		// Only font types 1 and 2 are accepted, and width and height must be at least 1.
		if(iFontType != 1
			&& iFontType != 2)
			throw new IllegalParameterException(1004, "iFontType");
		
		if(iCharWidth <= 0)
			throw new IllegalParameterException(1004, "iCharWidth");
		
		if(iCharHeight <= 0)
			throw new IllegalParameterException(1004, "iCharHeight");
		
		
		m_objCharacterData.setFontType(iFontType);
		m_objCharacterData.setCharWidth(iCharWidth);
		m_objCharacterData.setCharHeight(iCharHeight);
		
		// With no current logical window, the new attributes reach window data later, when
		// createDisplayDataInstance passes m_objCharacterData on.
		if (m_objCurrentLogicalWindowData != null)
			((GraphicDisplayData)m_objCurrentLogicalWindowData).setInternalAttribute(m_objCharacterData);
		
		return;
	}
	
	/**
	 * <p>データを保存します。</p>
	 */
	public void saveData(){
		super.saveData();
		
		// The work image is saved in the same step as the parent's data, so that undoData can
		// discard it.
		m_objDisplayImage.saveWorkImage();
	}
	
	/**
	 * <p>データを元に戻します。</p>
	 */
	public void undoData(){
		super.undoData();
		
		m_objDisplayImage.clearWorkImage();
	}
	
	//------------------------------------------------------------------
	//	BaseGraphicWindow インタフェース インタフェースメソッド実装.
	//------------------------------------------------------------------
	/**
	 * <p>ビットマップを表示し、その表示コマンドを作成します。</p>
	 * @param strFileName ビットマップファイル名
	 * @param iWidth イメージの文字列としての幅（文字数）
	 * @param iAlignmentX 水平方向印字位置
	 * @param iAlignmentY 垂直方向印字位置
	 * @throws DisplayWindowException サービス固有のエラー
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 */
	public void displayBitmap(
		String strFileName,
		int iWidth,
		int iAlignmentX,
		int iAlignmentY)
		throws DisplayWindowException, IllegalParameterException{
		
		// A running marquee gives error 32. Otherwise the marquee object is dropped, even if the
		// teletype check then throws error 31.
		if (isMarqueeMode() == true)
			throw new DisplayWindowException(32, "Marquee is in execution.");
		
		m_objMarquee = null;
		
		if (isTeletypeMode() == true)
			throw new DisplayWindowException(31, "Teletype mode");
		
		int		iImageNumber	= 0;
		// The cursor is read before the image is registered, so the command places the image at
		// the position the cursor had when the call began.
		int		iCursorRow		= m_objDisplayWindowProperties.getCursorRow();
		int		iCursorColumn	= m_objDisplayWindowProperties.getCursorColumn();
		
		try {
			// The helper returns the image number. Its DisplayImageException becomes window error
			// 52, and parameter errors pass through unchanged.
			iImageNumber = m_objDisplayImage.displayBitmap(
				strFileName,
				iWidth,
				iAlignmentX,
				iAlignmentY);
		} catch (DisplayImageException de) {
			throw new DisplayWindowException(
				52, de);
		} catch (IllegalParameterException iae) {
			throw iae;
		}
		
		// The buffer is cleared first. If command building throws DisplayWindowException, that
		// exception propagates and the buffer stays empty. If it throws a parameter error, the
		// buffer stays empty and the cursor update below still runs.
		m_abyOutputCommand = new byte[0];
		// This takes the same lock on the current logical window data as moveImageData.
		synchronized (m_objCurrentLogicalWindowData) {
			try {
				m_abyOutputCommand = (
					(GraphicDisplayData)m_objCurrentLogicalWindowData).createImageCommandAndData(
						iCursorRow, iCursorColumn, iImageNumber, m_objCharacterData);
			} catch (DisplayWindowException dwe) {
				throw dwe;
			} catch (IllegalParameterException iae) {
				m_abyOutputCommand = new byte[0];
			}
		}
		
		// The display cursor follows the logical window's cursor only when cursor update is
		// enabled.
		if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
			m_objDisplayWindowProperties.setCursorRow(m_objCurrentLogicalWindowData.getCursorRow());
			m_objDisplayWindowProperties.setCursorColumn(m_objCurrentLogicalWindowData.getCursorColumn());
		}
		
		return;
	}
	
	/**
	 * <p>画像の表示有無を調べます。</p>
	 * @param iImageNumber 画像番号
	 * @return 画像状態 (true:表示,false:未表示)
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 */
	public boolean isDisplayImage(int iImageNumber) throws IllegalParameterException{
		// A negative number and the absence of a current logical window are both reported as a
		// parameter error.
		if (iImageNumber < 0 || m_objCurrentLogicalWindowData == null)
			throw new IllegalParameterException(1004, "iImageNumber");
		
		Vector vImageList = null;
		
		// This is a linear search for an entry with the number. For example, with listed numbers 3
		// and 300, asking for 300 returns true at the second entry; an empty list returns false.
		vImageList = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);
		ImageDataStruct objImageData = null;
		int iMaxImage = vImageList.size();
		boolean bDisplay = false;
		
		for (int i = 0; i < iMaxImage; i++) {
			objImageData = (ImageDataStruct)vImageList.get(i);
			
			if (objImageData.getImageNumber() == iImageNumber) {
				bDisplay = true;
				break;
			}
		}
		
		return bDisplay;
	}
	/**
	 * <p>SetImage インタフェースオブジェクトを設定します。</p>
	 * @param objSetImage SetImage インタフェースオブジェクト
	 * @throws IllegalParameterException objSetImage が null の場合に発生します。
	 */
	public void setBaseSetImage(BaseSetImage objSetImage) throws IllegalParameterException{
		// A null SetImage object is rejected, so this method never stores null.
		if (objSetImage == null)
			throw new IllegalParameterException(1004, "objSetImage");
		m_objSetImage = objSetImage;
	}
	
	
	
	//------------------------------------------------------------------
	//	protected 抽象クラス実装.
	//------------------------------------------------------------------
	/**
	 * TextDisplayDataオブジェクトを生成して返します。
	 * @param objWindowStruct ウィンドウ情報（論理）
	 * @return TextDisplayDataオブジェクト
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct) throws IllegalParameterException, DisplayWindowException{
		GraphicDisplayData objDisplayData = null;
		
		// The concrete class comes from configured names and is created reflectively, then wired
		// with the shared image helpers, character attributes and escape-sequence settings.
		objDisplayData = (GraphicDisplayData)createInstcance(
			m_objClassName.getGraphicDisplayData(), m_objClassName.getGraphicDisplayDataAssem());
		
		objDisplayData.setCapWindowStruct(objWindowStruct);
		objDisplayData.setDisplayImage(m_objDisplayImage);
		objDisplayData.setSetImage(m_objSetImage);
		objDisplayData.initImageList();
		objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(), objWindowStruct.getLogicalColumns());
		objDisplayData.setNoCharacter(m_objNoChar);
		objDisplayData.setInternalAttribute(m_objCharacterData);
		objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
		objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
		
		// A clone of the freshly set-up data is kept as the backup logical window data.
		m_objBackupLogicalWindowData = (GraphicDisplayData)objDisplayData.clone();
		
		return objDisplayData;
	}
	
	/**
	 * TeletypeDisplayオブジェクトを生成して返します。
	 * @return TeletypeDisplayオブジェクト
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException{
		// The concrete teletype class is taken from the configured class names.
		return (BaseDisplayTeletype)createInstcance(
			m_objClassName.getGraphicTeletype(),
			m_objClassName.getGraphicTeletypeAssem());
	}
	
	/**
	 * マーキー処理を行うオブジェクトを生成して返します。
	 * @return Marqueeオブジェクト
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException{
		// The concrete marquee class is taken from the configured class names.
		return (BaseDisplayMarquee)createInstcance(
			m_objClassName.getGraphicMarquee(),
			m_objClassName.getGraphicMarqueeAssem());
	}
	
	/**
	 * <p>BaseDisplayImageを実装しているクラスのインスタンスを生成し、返します。</p>
	 * @return BaseDisplayImageを実装しているクラスのインスタンス
	 * @throws DisplayWindowException サービス固有のエラー
	 */
	protected BaseDisplayImage createDisplayImage() throws DisplayWindowException{
		// createWindow calls this before initInstance, so the returned object is not yet
		// initialized.
		return (BaseDisplayImage)createInstcance(
			m_objClassName.getDisplayImage(),
			m_objClassName.getDisplayImageAssem());
	}
	
	/**
	 * <p>表示すべきデータ領域を初期化します。</p>
	 * @param objClearData 表示データ
	 */
	protected void clearData(TextDisplayData objClearData){
		
		// All bitmaps are deleted unless the marquee type is DISP_MT_INIT. Despite its
		// indentation, the parent's clearData call below runs in every case.
		if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT)
			m_objDisplayImage.deleteAllBitmap();
			
			super.clearData(objClearData);
		
		// The image list is reset while holding the data object's lock.
		synchronized (objClearData) {
			((GraphicDisplayData)objClearData).initImageList();
		}
	}
	
	/**
	 * <p>画像登録情報を取得します。</p>
	 * @param iImageNumber 画像番号
	 * @return 画像登録情報
	 */
	protected RegistrationImageStruct getRegistrationImage(int iImageNumber){
		RegistrationImageStruct	objRegistrationImage	= null;

		// 256以上の番号は DisplayImage 側、それ未満は SetImage 側で管理される
		if (iImageNumber >= 256)
			objRegistrationImage = m_objDisplayImage.searchImage(iImageNumber);
		else
			objRegistrationImage = m_objSetImage.searchImage(iImageNumber);
		
		return objRegistrationImage;
	}
	
	/**
	 * <p>水平方向の文字単位でデータを移動させます。</p>
	 * @param iDirection スクロール方向
	 * @param iUnits 移動単位
	 */
	protected void moveHorizontalWindowData(int iDirection, int iUnits){
		
		// The text moves first, then the images are shifted by the same direction and unit count.
		super.moveHorizontalWindowData(iDirection, iUnits);
		
		moveImageData(iDirection, iUnits);
	}
	
	/**
	 * <p>垂直方向の文字単位でデータを移動させます。</p>
	 * @param iDirection スクロール方向
	 * @param iUnits 移動単位
	 */
	protected void moveVerticalWindowData(int iDirection, int iUnits){
		
		// The text moves first, then the images are shifted by the same direction and unit count.
		super.moveVerticalWindowData(iDirection, iUnits);
		
		moveImageData(iDirection, iUnits);
	}
	
	/**
	 * <p>画像データ移動処理</p>
	 * @param iDirection スクロール方向
	 * @param iUnits 移動単位
	 */
	protected void moveImageData(int iDirection, int iUnits){
		Vector vImageData = null;
		
		// This holds the same lock on the current logical window data as displayBitmap.
		synchronized (m_objCurrentLogicalWindowData) {
			vImageData = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);
			int iMaxImage = vImageData.size();
			int iNewColumnPosition = 0;
			int iNewRowPosition = 0;
			int iImageNumber = 0;
			ImageDataStruct objTempImageData = null;
			RegistrationImageStruct objRegistImage = null;
			
			// The loop walks backward, so removeElementAt(i) never shifts an entry that has not
			// been visited yet.
			for (int i = (iMaxImage - 1); i >= 0; i--) {
				objTempImageData = (ImageDataStruct)vImageData.elementAt(i);
				iImageNumber = objTempImageData.getImageNumber();
				iNewColumnPosition = objTempImageData.getColumnPosition();
				iNewRowPosition = objTempImageData.getRowPosition();
				// The registration supplies the image's width and height for the removal test in
				// directions 1 and 3.
				objRegistImage = getRegistrationImage(iImageNumber);
				
				// 方向1,3は位置を減らし、画像全体が領域外に出たら削除する
				if (iDirection == 3 || iDirection == 1) {
					if (iDirection == 1)
						iNewRowPosition -= iUnits;
					else
						iNewColumnPosition -= iUnits;
					
					// Both extents are tested in either direction. For example, an image at column
					// 2 with width 3, shifted 5 in direction 3, moves to -3, and -3+3=0, so it is
					// removed. Shifted 4, it moves to -2, and -2+3=1, so it stays partly outside
					// the window.
					if ((iNewColumnPosition + objRegistImage.getImageWidth()) <= 0
						|| (iNewRowPosition + objRegistImage.getImageHeight()) <= 0){
						vImageData.removeElementAt(i);
						continue;
					}
				}else{
					// 方向2,4は位置を増やし、開始位置が領域外に出たら削除する
					if (iDirection == 4 || iDirection == 2) {
						// Direction 2 moves rows and direction 4 moves columns.
						if (iDirection == 2)
							iNewRowPosition += iUnits;
						else
							iNewColumnPosition += iUnits;
						
						// Only the start position is tested. For example, with 20 logical columns,
						// an image at column 17 shifted 3 reaches 20, which is greater than 19, so
						// it is removed; shifted 2, it stays at 19.
						if (iNewColumnPosition > m_objCapWindowStruct.getLogicalColumns() - 1
							|| iNewRowPosition > m_objCapWindowStruct.getLogicalRows() - 1){
							vImageData.removeElementAt(i);
							continue;
						}
					}
				}
				
				// Surviving entries are written back. For any direction other than 1 to 4, they
				// are written back unchanged.
				objTempImageData.setColumnPosition(iNewColumnPosition);
				objTempImageData.setRowPosition(iNewRowPosition);
			}
			
			// This releases the spare capacity left after removals.
			vImageData.trimToSize();
		}
		
		return;
	}
	
	/**
	 * <p>マルチバイト文字の領域幅を設定します。</p>
	 * @param iWidth 幅
	 * @throws IllegalParameterException 不当な引数を指定した場合に発生します。
	 */
	public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException{
		// The width must be zero or a positive even number; for example, 0, 2 and 4 are accepted
		// and 3 is rejected.
		if (iWidth < 0 || iWidth % 2 != 0)
			throw new IllegalParameterException(1004, "iWidth");
		
		m_iMultibyteCharWidth = iWidth;
		
		return;
	}
}
