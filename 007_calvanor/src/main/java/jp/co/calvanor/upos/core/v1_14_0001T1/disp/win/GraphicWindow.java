/*
 * Adds bitmap display to the text window: a bitmap manager built through createInstcance in
 * createWindow, and the SetBitmap image set supplied through setBaseSetImage, are handed to each
 * window buffer, which keeps a list of ImageDataStruct placements next to its character grid.
 * displayBitmap registers an image with the manager, then asks the current buffer for the matching
 * command and stores it in the inherited output buffer that getOutputCommand copies out. Scrolling
 * moves the text through the inherited methods and then shifts or drops each image placement in
 * moveImageData. Image numbers of 256 and above are looked up in the bitmap manager, lower ones in
 * the SetBitmap set.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.RegistrationImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 * グラフィック文字を表示するウィンドウのクラス 
 */
public class GraphicWindow extends TextWindow implements BaseGraphicWindow
{
    /**
     * Built in createWindow before the inherited setup, given to every buffer made by
     * createDisplayDataInstance, and destroyed and set to null in deleteBaseDisplayWindow.
     */
    protected BaseDisplayImage  m_objDisplayImage = null;	//!<表示ビットマップ管理用クラス
    /**
     * Stays null until setBaseSetImage is called; getRegistrationImage uses it for every image
     * number below 256, and createDisplayDataInstance passes whatever it holds at that moment into
     * the new buffer.
     */
    protected BaseSetImage      m_objSetImage     = null;	//!<SetBitmap()の登録イメージ

    /**
     * ウィンドウを作成する
     *
     * @param objCapWindowStruct ウィンドウの内容のプロパティ詳細
     * @param objDeviceInfo XMLファイル解析クラス
     * @param objDisplayPortControl 論理入出力通信管理クラス
     *
     * @exception IllegalParameterException パラメータが不正
     * @exception DisplayWindowException 当関数の実行状態不正 
     */
    public void createWindow(CapWindowStruct objCapWindowStruct, BaseXMLDeviceInfo objDeviceInfo,
                                    DisplayPortControl objDisplayPortControl) throws IllegalParameterException, DisplayWindowException
    {
        // インターフェースのnull判定
        if (objDeviceInfo == null)
        {    
            // Code 1004 is the code every parameter check in this class passes with the offending
            // parameter name.
            throw new IllegalParameterException(1004, "objDeviceInfo");
        }

        // ビットマップ管理クラスの生成
        m_objDisplayImage = this.createDisplayImage();
        // The manager must be initialised with the device information before any buffer receives
        // it or any bitmap is displayed.
        m_objDisplayImage.initInstance(objDeviceInfo);

        // Both are reset before the inherited creation, so createDisplayDataInstance hands a null
        // no-character value to each new buffer.
        m_objNoChar = null;
        m_iDefaultCharacterCode = 0;
            
        // Runs only after the bitmap manager exists, because createDisplayDataInstance copies
        // m_objDisplayImage into each buffer it builds.
        super.createWindow( objCapWindowStruct, objDeviceInfo, objDisplayPortControl);

        // GraphicWindowのCapInternalVMarquee
        m_bCapInternalVMarquee = true;

        // Create表示ウィンドウコマンド
        DisplayWindowCommand objCommand  = new DisplayWindowCommand();
        // Overwrites whatever the inherited creation left in the output buffer, so the next
        // getOutputCommand returns the graphic-window create command.
        m_abyOutputCommand    = objCommand.getCreateGraphicWindowCommand(objCapWindowStruct);
    }
    
    /**
     * 指定したビットマップをウィンドウに表示する
     *
     * @param strFilename ファイル名
     * @param iWidth ビットマップの幅
     * @param iAlignmentX X座標の描画基準位置
     * @param iAlignmentY Y座標の描画基準位置
     *
     * @exception IllegalParameterException パラメータが不正
     * @exception DisplayWindowException 当関数の実行状態不正 
     */
    public void displayBitmap(String strFilename, int iWidth, int iAlignmentX, int iAlignmentY) throws DisplayWindowException, IllegalParameterException
    {
        // マーキー中はエラー
        if (isMarqueeMode())
        {
            // The marquee check comes before the marquee instance is dropped, so a running marquee
            // is left in place when this error is thrown.
            throw new DisplayWindowException(32 , "Marquee is in execution.");
        }

        // マーキーがクリアされたら，インスタンスを削除する
        m_objMarquee = null;

        // テレタイプ動作時はエラー
        if (isTeletypeMode())
        {
            // By this point the marquee instance is already null, so a teletype error still leaves
            // it cleared.
            throw new DisplayWindowException(31 , "Teletype mode");
        }
        
        int  iImageNumber = 0;
        // カーソル位置が変更されるのでカーソル位置を保存しておく
        int iCursorRow    = m_objDisplayWindowProperties.getCursorRow();
        // The cursor is read before the bitmap manager runs, and these saved values are the
        // position the buffer records for the image.
        int iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
        try
        {
            // The returned image number is the one stored in the buffer's placement list and later
            // matched by isDisplayImage.
            iImageNumber = m_objDisplayImage.displayBitmap(strFilename, iWidth, iAlignmentX, iAlignmentY);
        }catch (DisplayImageException ex)
        {
            // Image-layer failures are rewrapped with code 52; parameter errors from the manager
            // propagate unchanged.
            throw new DisplayWindowException(52, ex);
        }catch (IllegalParameterException ex)
        {
            throw ex;
        }

        // 表示ウィンドウコマンドの生成
        m_abyOutputCommand = new byte[0];
        // Locking the buffer keeps the command build from interleaving with moveImageData, which
        // locks the same object.
        synchronized(m_objCurrentLogicalWindowData)
        {
            try
            {
                // A parameter error here leaves an empty command instead of failing the call,
                // while window-state errors still propagate.
                m_abyOutputCommand = ((GraphicDisplayData)m_objCurrentLogicalWindowData).createImageCommandAndData(iCursorRow, iCursorColumn, 
                                                                                                               iImageNumber, 
                                                                                                               m_objCharacterData);
            }catch (DisplayWindowException ex)
            {
                throw ex;
            }catch (IllegalParameterException ex)
            {
                m_abyOutputCommand = new byte[0];
            }
        }

        // カーソルの更新
        DisplayWindowProperties objDisplayWinProps = m_objDisplayWindowProperties;

        // Only when cursor update is on does the window cursor move to where the buffer left it
        // after the image; otherwise the saved position stays.
        if (objDisplayWinProps.getCursorUpdate())
        {
            objDisplayWinProps.setCursorRow(m_objCurrentLogicalWindowData.getCursorRow());
            objDisplayWinProps.setCursorColumn(m_objCurrentLogicalWindowData.getCursorColumn());
        }
    }

    /**
     *  マーキー表示処理開始前、あるいはテレタイプ処理開始前にウィンドウバッファおよびビットマップリストのバックアップを取る
     *
     */
    public void saveData()
    {
        // Text buffers are backed up first, then the bitmap manager keeps its own work copy.
        super.saveData();
        // 現在のDisplayImageのバックアップを取る
        m_objDisplayImage.saveWorkImage();
    }

    /**
     * バックアップしておいたウィンドウバッファおよびビットマップリストを元に戻す
     *
     */
    public void undoData()
    {
        super.undoData();
        // After the inherited restore, the work image taken in saveData is discarded.
        m_objDisplayImage.clearWorkImage();
    }

    /**
     * ウィンドウに表示するためのコマンドを獲得する
     *
     * @return ウィンドウに表示するためのコマンド
     */
    public byte[] getOutputCommand()
    {
        // Null and empty both give a fresh empty array; otherwise a copy is returned so callers
        // cannot change the stored command.
        if (m_abyOutputCommand == null || m_abyOutputCommand.length == 0)
        {
            return new byte[0];
        }else
        {
            return m_abyOutputCommand.clone();
        }
    }

    /**
     * ウィンドウ作成コマンドを取得する
     *
     * @return 作成コマンド
     */
    public byte[] getCreateWindowCommand()
    {
        DisplayWindowCommand objCommand  = new DisplayWindowCommand();
        // Unlike createWindow, this builds the command from the current window structure each time
        // without touching the stored output buffer.
        return objCommand.getCreateGraphicWindowCommand(m_objCapWindowStruct);
    }
    /**
     * グラフィックウィンドウ表示デバイスあるいはフォントの行間のピクセル数を指定するメソッド
     * 行間ピクセル数は、現在のウィンドウに変更後のデータから有効とする
     *
     * @param iLineSpacing 行間スペース数(ピクセル単位)
     *
     * @exception IllegalParameterException パラメータが不正
     * @exception DisplayWindowException 処理失敗
     */
    public void setLineSpacing(int iLineSpacing) throws IllegalParameterException , DisplayWindowException
	{
    	// パラメータの確認
        if (iLineSpacing < 0)
        {
            // Only negative spacing is rejected; zero is accepted.
            throw new IllegalParameterException(1004, "iScrollRows");
        }
        // 文字属性クラスへの設定
        m_objCharacterData.setLineSpacing(iLineSpacing);
    }

	/**
	 * 文字フォントの設定を行う
     *
     * @param iFontType フォントタイプ
     *        1：フォントA，2：フォントB
     * @param iCharWidth 文字幅(ピクセル単位)
     * @param iCharHeight 高さ(ピクセル単位)
     *
     * @exception IllegalParameterException パラメータ不正
     * @exception DisplayWindowException ウィンドウの実行状態不正
	 */
	public void setFontType(int iFontType, int iCharWidth, int iCharHeight) throws IllegalParameterException, DisplayWindowException
	{    
        // フォントタイプの確認
        if (iFontType != 1 &&
            iFontType != 2)
        {
            // Only font types 1 and 2 pass.
            throw new IllegalParameterException(1004, "iFontType");
        }

        // 文字幅設定パラメータ値の確認
        if (iCharWidth <= 0)
        {
            throw new IllegalParameterException(1004, "iCharWidth");
        }

        // 文字高さ設定パラメータ値の確認
        if (iCharHeight <= 0)
        {
            throw new IllegalParameterException(1004, "iCharHeight");
        }

        // 文字属性クラスへの設定
        m_objCharacterData.setFontType(iFontType);
        // Width and height reach here only when both are strictly positive.
        m_objCharacterData.setCharWidth(iCharWidth);
        m_objCharacterData.setCharHeight(iCharHeight);

        // Before any buffer exists only the character data changes; buffers created later pick it
        // up through setInternalAttribute in createDisplayDataInstance.
        if(m_objCurrentLogicalWindowData != null)
        {
            ((GraphicDisplayData)m_objCurrentLogicalWindowData).setInternalAttribute(m_objCharacterData);
        }
	}

	/**
	 * ウィンドウを破棄する
	 */
	public void destroyWindow()
	{           
	    // 自分のウィンドウの破棄
	    super.destroyWindow();

        // Delete表示ウィンドウコマンドを生成する
        DisplayWindowCommand objCommand = new DisplayWindowCommand();
        // The inherited destroy runs first, then the output buffer is replaced with the delete
        // command for this window's structure.
        m_abyOutputCommand = objCommand.getDeleteGraphicWindowCommand(m_objCapWindowStruct);
	 }

    /**
     * 表示ウィンドウタイプ取得
     *
     * @return 表示ウィンドウタイプ
     */
    public int getCurrentWindowType()
    {
        return 2;
    }

	/**
	 * マーキーウィンドウ管理クラスやテレタイプウィンドウ管理クラスを削除する。
	 */
	public void deleteBaseDisplayWindow()
	{
        // 自分のクラスの削除
        super.deleteBaseDisplayWindow();
        
        // GraphicImageクラス
        m_objSetImage = null;
        // After this the manager is gone, so saveData, undoData, clearData and image lookups,
        // which all dereference it, can only be used before this call.
        m_objDisplayImage.destroyInstance();
        m_objDisplayImage = null;
	}

    /**
     * 表示デバイスコントロールクラスから、
     * インスタンスが生成されたイメージセットクラスのインターフェースを受け取り、
     * 管理する
     *
     * @param objSetIamge イメージセットクラスインターフェース
     *
     * @exception IllegalParameterException パラメータが不正
     */
	public void setBaseSetImage(BaseSetImage objSetIamge) throws IllegalParameterException
	{
 	    // nullチェック
        if (objSetIamge == null)
        {
            // A null set is refused here because getRegistrationImage dereferences it for every
            // image number below 256.
            throw new IllegalParameterException(1004, "objSetIamge");
        }

        m_objSetImage = objSetIamge;
    }

    /**
     * 指定したイメージを表示しているかどうかを判別する
     *
     * @param iImageNumber イメージタイプ or イメージ番号
     *        0：SetBitmap 1：指定したイメージ番号
     *
     * @return true：イメージ表示中，false：イメージ非表示中
     *
     * @exception IllegalParameterException パラメータが不正
     */
	public boolean isDisplayImage(int iImageNumber) throws IllegalParameterException
	{
    	// イメージ番号が負、またはカレントのウィンドウバッファがnullの場合はエラー
    	if(iImageNumber < 0 || m_objCurrentLogicalWindowData == null)
    	{
            // A negative number or a window with no current buffer is reported as a bad image
            // number.
            throw new IllegalParameterException(1004, "iImageNumber");
    	}

        Vector  vImageList = null;
    	vImageList = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);

    	ImageDataStruct  objImageData = null;
    	int              iMaxImage    = vImageList.size();
        boolean          bDisplay     = false;
    	// Linear scan that stops at the first placement with the requested number; with placements
    	// numbered 3, 300, 300, asking for 300 stops at the second entry.
    	for(int i = 0; i < iMaxImage; i++)
		{
            objImageData = (ImageDataStruct)vImageList.get(i);
            if(objImageData.getImageNumber() == iImageNumber)
            {
                bDisplay = true;
    			break;
            }
		 }
		 return bDisplay;
	}

    /**
     * ウィンドウバッファ情報管理クラスを生成し、メンバ変数をクラスに保持する
     *
     * @param objWindowStruct ウィンドウプロパティ情報
     *
     * @return 各クラス共通テキストバッファ管理情報クラス
     * 
     * @exception IllegalParameterException パラメータが不正
     * @exception DisplayWindowException 処理失敗   
     */
    protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct) throws IllegalParameterException, DisplayWindowException
    {
        // The concrete buffer class is created by name, so the configured class must be a
        // GraphicDisplayData.
        GraphicDisplayData	 objDisplayData = null;

        // バッファ管理クラス生成
        objDisplayData = (GraphicDisplayData)createInstcance( m_objClassName.getGraphicDisplayData(), m_objClassName.getGraphicDisplayDataAssem());

        // 各変数の設定
        objDisplayData.setCapWindowStruct(objWindowStruct);      // ウィンドウ情報クラスのメンバ変数セット
        objDisplayData.setDisplayImage(m_objDisplayImage);       // ビットマップ管理クラスのメンバ変数セット
        objDisplayData.setSetImage(m_objSetImage);               // SetBitmapリスト管理クラスのメンバ変数セット
        // The image list is initialised after both image managers are set on the buffer.
        objDisplayData.initImageList();
        // The character grid is sized by the logical rows and columns, not by the visible window.
        objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(), objWindowStruct.getLogicalColumns());
        objDisplayData.setNoCharacter(m_objNoChar); 
        objDisplayData.setInternalAttribute(m_objCharacterData);
        objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
        objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);

        // 初期データのバックアップを保持する
        m_objBackupLogicalWindowData = (GraphicDisplayData)objDisplayData.clone();
        
        // The returned buffer and the backup clone start from identical settings.
        return objDisplayData;
    }
    
    /**
     * テレタイプ管理クラスを生成し、メンバ変数をクラスに保持する
     *
     * @return テレタイプ管理クラス    
     *
     * @exception   DisplayWindowException 処理失敗
     */
    protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException
    {
        // テレタイプクラス生成
        return (BaseDisplayTeletype)createInstcance(m_objClassName.getGraphicTeletype(), m_objClassName.getGraphicTeletypeAssem());
    }

    /**
     * マーキー管理クラスを生成し、メンバ変数をクラスに保持する
     *
     *  @return マーキー管理クラス    
     *
     *  @exception   DisplayWindowException 処理失敗
     */
    protected BaseDisplayMarquee createMarqueeInstance()  throws DisplayWindowException
    {
        // マーキークラス生成    
        return (BaseDisplayMarquee)createInstcance(m_objClassName.getGraphicMarquee(), m_objClassName.getGraphicMarqueeAssem());
    }

    /**
     * ビットマップ管理クラスを生成し、メンバ変数をクラスに保持する
     *
     * @return ビットマップ管理クラス    
     *
     * @exception   DisplayWindowException 処理失敗   
     */
    protected BaseDisplayImage createDisplayImage() throws DisplayWindowException
    {
        // ビットマップ管理クラス生成    
        return (BaseDisplayImage)createInstcance(m_objClassName.getDisplayImage(), m_objClassName.getDisplayImageAssem());
    }

    /**
     * 各管理クラス、データバッファクリア
     *
     * @param objClearData ウィンドウバッファ情報管理クラス
     */
    protected void clearData(TextDisplayData objClearData)
    {
        // マーキー動作時，すべてのビットマップを削除しないので
        // m_objDisplayImage.deleteAllBitmap() は実行しない
        if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT)
        {
            // Outside the marquee init state every bitmap is deleted here; in either case the
            // buffer's image list is reinitialised after the inherited clear.
            m_objDisplayImage.deleteAllBitmap();
        }

        // 各管理クラス、データバッファクリア
        super.clearData(objClearData);

        // ビットマップ管理クラスクリア
        synchronized(objClearData)
        {
        	((GraphicDisplayData)objClearData).initImageList();
        }
    }

    /**
     * イメージ番号からSetBitmapで登録したイメージ あるいは
     * DisplayBitmapで登録したイメージを取得する
     *
     * @param iImageNumber イメージ番号
     *
     * @return イメージ登録構造体
     */
	protected RegistrationImageStruct getRegistrationImage(int iImageNumber)
	{
        RegistrationImageStruct objRegistrationImage = null;
		// 256 splits the two registries: image 300 is looked up in the bitmap manager, image 5 in
		// the SetBitmap set.
		if (iImageNumber >= 256)
		{
            objRegistrationImage = m_objDisplayImage.searchImage(iImageNumber);
		}else
		{
            objRegistrationImage = m_objSetImage.searchImage(iImageNumber);
		}
		return objRegistrationImage;
	}

    /**
     * 文字データ(ウィンドウバッファ)と属性データ(表示属性)を一定単位水平方向に移動する
     *
     * @param iDirection スクロール方向
     * @param iUnits 移動ピクセル数
     */
    protected void moveHorizontalWindowData(int iDirection , int iUnits)
    {
        // Images move by the same direction and units as the text, right after it.
        super.moveHorizontalWindowData(iDirection, iUnits);
        this.moveImageData(iDirection, iUnits);
    }

    /**
     * 文字データ(ウィンドウバッファ)と属性データ(表示属性)を一定単位垂直方向に移動する
     *
     * @param iDirection スクロール方向
     * @param iUnits 移動ピクセル数
     */
    protected void moveVerticalWindowData(int iDirection , int iUnits)
    {
        // Same order as the horizontal case: text first, then image placements.
        super.moveVerticalWindowData(iDirection, iUnits);
        this.moveImageData(iDirection, iUnits);
    }

    /**
     * イメージを水平方向、または垂直方向にスクロールする
     *
     * @param iDirection スクロール方向
     *        1：上，2：下，3：左，4：右
     * @param iUnits 移動ピクセル数
     */
    protected void moveImageData(int iDirection , int iUnits)
    {
        Vector    vImageData = null;

        // Holds the buffer lock for the whole pass, so removals and position updates appear
        // together.
        synchronized(m_objCurrentLogicalWindowData)
        {
            vImageData = ((GraphicDisplayData)m_objCurrentLogicalWindowData).getImageDataStruct(false);

            int                      iMaxImage        = vImageData.size();
            int                      iNewColumnPosition = 0;
            int                      iNewRowPosition = 0;
            int                      iImageNumber     = 0;
            ImageDataStruct          objTempImageData = null;
            RegistrationImageStruct  objRegistImage   = null;

            // Walks backwards so removeElementAt(i) only shifts entries already visited.
            for (int i = iMaxImage -1; i >= 0; i--)
            {
                objTempImageData = (ImageDataStruct)vImageData.elementAt(i);
                // ビットマップ番号を取得する
                iImageNumber = objTempImageData.getImageNumber();

                // 現在の表示位置を取得する
                iNewColumnPosition = objTempImageData.getColumnPosition();
                // Positions are read from the placement, while width and height come from the
                // registered image.
                iNewRowPosition = objTempImageData.getRowPosition();

                // ビットマップの幅と高さを取得する
                objRegistImage = getRegistrationImage(iImageNumber);
                
                // 新たな水平方向位置、垂直方向位置を計算する
                if ((iDirection == 3) || (iDirection == 1))
                {
                    // 水平スクロール(左)、垂直スクロール(上)の処理
                    if (iDirection == 1)
                    {
                        // 垂直スクロール(上)の処理
                        iNewRowPosition -= iUnits;
                    }else
                    {
                        // 水平スクロール(左)の処理
                        iNewColumnPosition -= iUnits;
                    }

                    // 左または上にはみ出してしまうイメージを削除する
                    if ((iNewColumnPosition + objRegistImage.getImageWidth() <= 0) ||
                        (iNewRowPosition + objRegistImage.getImageHeight() <= 0))
                    {
                        // 左または上にはみ出ているのでイメージ位置情報をリストから削除する
                        vImageData.removeElementAt(i);
                        // A placement is dropped only once it lies wholly off the left or top:
                        // width 5 at column 2 moved left 4 reaches -2 and is kept since -2+5 is 3;
                        // width 6 at column 2 moved left 8 reaches -6 and is dropped since -6+6 is
                        // 0.
                        continue;
                    }
                }else if ((iDirection == 4) || (iDirection == 2))
                {
                    // 水平スクロール(右)、垂直スクロール(下)の処理
                    if (iDirection == 2)
                    {
                        // 垂直スクロール(下)の処理
                        iNewRowPosition += iUnits;
                    }else
                    {
                        // 水平スクロール(右)の処理
                        iNewColumnPosition += iUnits;
                    }
                    // 右または下にはみ出してしまうイメージを削除する
                    if ((iNewColumnPosition > m_objCapWindowStruct.getLogicalColumns() -1) ||
                        (iNewRowPosition > m_objCapWindowStruct.getLogicalRows() -1))
                    {
                        // 右または下にはみ出ているのでイメージ位置情報をリストから削除する
                        vImageData.removeElementAt(i);
                        // Right or down drops a placement only when its start passes the last
                        // logical column or row: with 20 logical columns, column 18 moved right 2
                        // becomes 20, which exceeds 19, and is dropped; partial overlap is kept.
                        continue;
                    }
                }
                // For any direction outside 1 to 4 the position is written back unchanged.
                objTempImageData.setColumnPosition(iNewColumnPosition);
                objTempImageData.setRowPosition(iNewRowPosition);
            }
            // Shrinks the list's capacity after any removals.
            vImageData.trimToSize();
        }
    }

    /**
     * 多バイト文字の幅を設定する
     * 多バイト文字は、アプリケーションが発行した多バイト文字系デバイス制御コマンド(DisplayData()/RawDisplayData()等)で
     * 設定される
     *
     * @param iWidth 多バイト文字の幅 
     * 
     * @exception   IllegalParameterException パラメータが不正
     */
    public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException
    {
        // 引数のチェック
        if(iWidth < 0 || iWidth %2 != 0)
        {
            // The width must be zero or an even positive number: 0 and 4 pass, 3 and -2 are
            // rejected.
            throw new IllegalParameterException(1004, "iWidth");
        }

        // Stored in the inherited field, not on the character data.
        m_iMultibyteCharWidth = iWidth;
    }
}
