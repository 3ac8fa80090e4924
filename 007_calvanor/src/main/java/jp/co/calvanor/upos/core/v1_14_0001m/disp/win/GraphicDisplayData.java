package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.BaseDisplayImage;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.RegistrationImageStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * [概 要] 画像データクラス。
 *
 * [詳 細] 画像情報の格納を主に行う。
 *			また、文字・画像の描画に必要なコマンドと描画データのセットを
 *          生成するクラス。
 */
public class GraphicDisplayData extends TextDisplayData
{
	/***********************************************************************
	 * メンバ変数
	 ***********************************************************************/
	/** 				   		  画像セットステータス情報               	                     **/
	protected BaseSetImage		  				m_objBaseSetImage = null;
	/** 					   イメージディスプレイのステータス情報                             **/
	protected BaseDisplayImage		  			m_objBaseDisplayImage = null;
	/** 					        画像データリスト                                      **/
	protected Vector							m_vImageData = null;
	/***********************************************************************
	 * メンバメソッド
	 ***********************************************************************/
    /**********************************************************************
     *  概 要  デストラクタ処理を行う。
     *  詳 細  使用していたすべてのメンバ変数を開放する。
     *  引 数  なし
     *  戻 値  なし
     **********************************************************************/
	public void finalizeTextDisplayData()
	{
		// 親クラスのデータを開放する。
		super.finalizeTextDisplayData();

		// イメージディスプレイ情報をクリアする。
		m_objBaseDisplayImage = null;

		// 画像セット情報をクリアする。
		m_objBaseSetImage = null;

		// 画像データを削除する。
		if (m_vImageData != null){
			// The list is emptied before the reference is dropped, so any holder of the live list
			// sees it empty.
			m_vImageData.removeAllElements();
		}

		m_vImageData = null;

	}

    /**********************************************************************
     *  概 要  画像データをセットする。
     *  詳 細  画像セットされたイメージ情報を DisplayWindow からセットする。
     *  引 数  [in] BaseSetImage  objBaseSetImage  画像セット情報
     *  例 外  IllegalParameterException  objBaseSetImage が null の場合
     **********************************************************************/
	public void setSetImage(BaseSetImage objBaseSetImage) throws IllegalParameterException
	{
		// イメージセット情報が設定されていない場合、例外をスローする。
		if (objBaseSetImage == null){
			// 引数異常。objBaseSetImage がnull値
			throw new IllegalParameterException(1004,
					                            "objBaseSetImage");
		}

		m_objBaseSetImage = objBaseSetImage;
	}

    /**********************************************************************
     *  概 要  画像データをセットする。
     *  詳 細  イメージディスプレイされたイメージ情報を DisplayWindow からセットする。
     *  引 数  [in] BaseDisplayImage  objBaseDisplayImage  イメージディスプレイ情報
     *  例 外  IllegalParameterException  objBaseDisplayImage が null の場合
     **********************************************************************/
	public void setDisplayImage(BaseDisplayImage objBaseDisplayImage) throws IllegalParameterException
	{
		// イメージディスプレイ情報が設定されていない場合、例外をスローする。
		if (objBaseDisplayImage == null){
			// 引数異常。objBaseDisplayImage が NULL値
			throw new IllegalParameterException(1004,
					                            "objBaseDisplayImage");
		}

		m_objBaseDisplayImage = objBaseDisplayImage;
	}

    /**********************************************************************
     *  概 要  画像データリストを返す。
     *  詳 細  各画像の整理データを返す。
     *  引 数  [in] boolean  bCreateClone  true：Cloneしたものを渡す。
     *                                     false：クラス内のオブジェクトを渡す。
     *  戻 値  Vector  画像データリスト
     **********************************************************************/
	public Vector getImageDataStruct(boolean bCreateClone)
	{
		// true returns a new list of cloned elements; false returns the live list, so changes made
		// through it affect this object.
		if (bCreateClone){
			return createImageClone(m_vImageData);
		}

		return m_vImageData;
	}

    /**********************************************************************
     *  概 要  画像データリストをセットする。
     *  詳 細  各画像の整理データをセットする。
     *  引 数  [in] Vector  vImageDataStruct  画像データリスト
     *         [in] boolean  true：Cloneしたものを記憶・false：直接格納
     *  例 外  IllegalParameterException  vImageDataStruct が null の場合
     **********************************************************************/
	public void setImageDataStruct(Vector vImageDataStruct, boolean bCreateClone) throws IllegalParameterException
	{
		// 画像情報が設定されていない場合、例外をスローする。
		if (vImageDataStruct == null){
			// 引数異常。vImageDataStruct が null値
			throw new IllegalParameterException(1004,
					                            "vImageDataStruct");
		}

		// With false the caller's Vector is stored directly and later changes by either side are
		// shared.
		if (bCreateClone){
			m_vImageData = createImageClone(vImageDataStruct);
		}
		else{
			m_vImageData = vImageDataStruct;
		}
	}

    /**********************************************************************
     *  概 要  内部データの生成を行う。
     *  詳 細  拡張判定を加える。
     *  引 数  [in] int  iLogicalRows : 論理行数
     *         [in] int  iLogicalColumns : 論理列数
     *  例 外  IllegalParameterException 引数異常
     **********************************************************************/
	public void createCharacterDataStruct(int iLogicalRows, int iLogicalColumns) throws IllegalParameterException
	{
		// Passes false as the third argument of the overload.
		createCharacterDataStruct(iLogicalRows, iLogicalColumns, false);
	}

    /**********************************************************************
     *  概 要  デフォルトテキスト属性設定処理
     *  詳 細  空白文字を基に、現在の属性のフォント・サイズ情報を引き継ぐ。
     *  引 数  [in] CharacterDataStruct objCurrentAttribute : 現在の属性情報
     *  戻 値  デフォルト属性
     **********************************************************************/
	protected CharacterDataStruct getDefaultAttribute(CharacterDataStruct objCurrentAttribute)
	{
		// Clearing keeps the font, size, spacing and rates of the cell being cleared, so the
		// replacement occupies the same geometry.
		CharacterDataStruct objDefaultAttribute = cloneCharacter(m_objBlankCharacter);

		objDefaultAttribute.setFontType(objCurrentAttribute.getFontType());
		objDefaultAttribute.setCharHeight(objCurrentAttribute.getCharHeight());
		objDefaultAttribute.setCharWidth(objCurrentAttribute.getCharWidth());
		objDefaultAttribute.setLineSpacing(objCurrentAttribute.getLineSpacing());
		objDefaultAttribute.setHeightRate(objCurrentAttribute.getHeightRate());
		objDefaultAttribute.setWidthRate(objCurrentAttribute.getWidthRate());

		return objDefaultAttribute;
	}

    /**********************************************************************
     *  概 要  解析済みデータを文字データへ変更する。
     *  詳 細  全要素を解析（ループ処理）を行う。
     *  引 数  [in] DisplayDataStruct[] aobjDisplayData : 解析済みデータ
     *  戻 値  文字データ配列
     **********************************************************************/
	protected CharacterDataStruct[] convertArrayDataToChar(DisplayDataStruct[] aobjDisplayData)
	{
		int iSize = aobjDisplayData.length;
		CharacterDataStruct[] objNewCharacter = new CharacterDataStruct[iSize];

		for (int iCount = 0; iCount < iSize; iCount++){
			// Every element must be a CharacterDataStruct, or the cast throws ClassCastException.
			objNewCharacter[iCount] = (CharacterDataStruct)aobjDisplayData[iCount];
		}

		return objNewCharacter;
	}

    /**********************************************************************
     *  概 要  ラインスペース設定を確認する。
     *  詳 細  最初の文字データのラインスペースを参照し、
     *         文字データがない場合は現在の設定を返す。
     *  引 数  [in] Vector vAnalyzedData : 文字情報
     *  戻 値  行間隔
     **********************************************************************/
	protected int checkLineSpacing(Vector vAnalyzedData)
	{
		int iAnalyzedSize = vAnalyzedData.size();
		int iLineSpacing = m_iLineSpacing;
		DisplayDataStruct objCurrentData = null;

		for (int iDataPosition = 0; iDataPosition < iAnalyzedSize; iDataPosition++){
			objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(iDataPosition);
			// Type 1 is character data. With no characters the current m_iLineSpacing is returned
			// unchanged.
			if (objCurrentData.getDataType() == 1){
				iLineSpacing = ((CharacterDataStruct)objCurrentData).getLineSpacing();
				break;
			}
		}

		return iLineSpacing;
	}

    /**********************************************************************
     *  概 要  指定領域のデータクリアを行う。
     *  詳 細  文字データが存在する位置のみクリアする。
     *  引 数  [in] int iStartRow     : 開始行 ( 論理行 )
     *         [in] int iStartColumn  : 開始列 ( 論理列 )
     *         [in] int iEndRow       : 終了行 ( 論理行 ）
     *         [in] int iEndColumn    : 終了列 ( 論理列 )
     *  戻 値  byte[] (clearコマンド)
     **********************************************************************/
	protected byte[] getClearCommand(int iStartRow, int iStartColumn,
			                         int iEndRow, int iEndColumn)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		int iRowPosition = 0;
		int iColumnPosition = 0;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		CharacterDataStruct objCharacter = null;

		for (iRowPosition = iStartRow; iRowPosition <= iEndRow; iRowPosition++){
			// 内部データの行数を超える場合は終了する。
			if (iRowPosition >= m_aobjCharacterData.length){
				break;
			}

			for (iColumnPosition = iStartColumn; iColumnPosition <= iEndColumn; iColumnPosition++){

				if (iColumnPosition < m_aobjCharacterData[iRowPosition].length){
					objCharacter = m_aobjCharacterData[iRowPosition][iColumnPosition];

					// クリアコマンドを生成する
					if (objCharacter != null){
						iDisplayRow = getDisplayRowPosition(iRowPosition);
						iDisplayColumn = getDisplayColumnPosition(iColumnPosition);

						// clear コマンドを指定する。
						objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
						objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(objCharacter)));
						// Each occupied cell gets a position, the cell's default attribute and one
						// 0x7F byte; empty cells produce nothing.
						objOutputCommand.append((byte)0x7F);
					}
				}
			}
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  登録画像のイメージ情報を取得する。
     *  詳 細  イメージディスプレイ(256以上)及び画像セットに対応。
     *  引 数  [in] ImageDataStruct objImageData   イメージデータ(イメージナンバー使用)
     *  戻 値  RegistrationImageStruct 登録イメージ情報
     **********************************************************************/
	protected RegistrationImageStruct getRegistrationImage(ImageDataStruct objImageData)
	{
		int iImageNumber = objImageData.getImageNumber();

		return getRegistrationImage(iImageNumber);
	}

    /**********************************************************************
     *  概 要  登録画像のイメージ情報を取得する。
     *  詳 細  イメージディスプレイ(256以上)及び画像セットに対応。
     *  引 数  [in] int iImageNumber   イメージナンバー
     *  戻 値  RegistrationImageStruct 登録イメージ情報
     **********************************************************************/
	protected RegistrationImageStruct getRegistrationImage(int iImageNumber)
	{
		RegistrationImageStruct objRegistrationImage = null;

		// Numbers 256 and above are looked up in m_objBaseDisplayImage, lower numbers in
		// m_objBaseSetImage. The matching store must have been set through setDisplayImage or
		// setSetImage before any image with that number is measured or drawn.
		if (iImageNumber >= 256){
			objRegistrationImage = m_objBaseDisplayImage.searchImage(iImageNumber);
		}
		else{
			objRegistrationImage = m_objBaseSetImage.searchImage(iImageNumber);
		}

		return objRegistrationImage;
	}

    /**********************************************************************
     *  概 要  指定位置にイメージ情報を生成する。
     *  詳 細  各種引数を使用し、ImageDataStructを生成する。
     *  引 数  [in] int iCursorRow     : 現在の行数
     *         [in] int iCursorColumn  : 現在のカラム数
     *         [in] ImageDataStruct objImageData : イメージデータ
     *  戻 値  ImageDataStruct(配置可能時) / null (配置不可時)
     **********************************************************************/
	protected ImageDataStruct setImagePosition(int iCursorRow, int iCursorColumn,
			                                   ImageDataStruct objImageData)
	{
		ImageDataStruct objNewImageData = null;
		int iRowPosition = -1;
		int iColumnPosition = -1;
		RegistrationImageStruct objCurrentRegistImage = null;

		int iImageNumber = objImageData.getImageNumber();

		// 登録画像を基に画像の座標位置をチェックする。
		objCurrentRegistImage = getRegistrationImage(iImageNumber);

		if (objCurrentRegistImage != null){
			iColumnPosition = checkImageAlignment(objCurrentRegistImage.getAlignmentX(),
					                              iCursorColumn,
					                              m_objCapWindowStruct.getLogicalColumns(),
					                              getCharacterWidth(m_objInternalAttribute),
					                              objCurrentRegistImage.getImageWidth());
			iRowPosition    = checkImageAlignment(objCurrentRegistImage.getAlignmentY(),
					                              iCursorRow,
					                              m_objCapWindowStruct.getLogicalRows(),
					                              getCharacterLineSpace(m_objInternalAttribute),
					                              objCurrentRegistImage.getImageHeight());
		}

		// Both axes must fit. An unregistered image leaves both positions at -1, so null is
		// returned as well.
		if ((iRowPosition >= 0) && (iColumnPosition >= 0)){
			objNewImageData = new ImageDataStruct();

			objNewImageData.setDataType(2);
			objNewImageData.setImageNumber(iImageNumber);
			objNewImageData.setColumnPosition(iColumnPosition);
			objNewImageData.setRowPosition(iRowPosition);
		}

		return objNewImageData;
	}

    /**********************************************************************
     *  概 要  画像に指定されたAlignmentX(Y)の座標位置を確認する。
     *  詳 細  -1:カーソル位置、-2:文字の中央、-3:文字の終端に合わせる。
     *         それ以外は指定値を座標とする。
     *  引 数  [in] int iAlignment       : 配置情報
     *         [in] int iCursorPosition  : カーソル位置
     *         [in] int iLogicalWindowSize : 論理ウィンドウサイズ
     *         [in] int iCharacterSize   : 文字サイズ（列/行の判定のため）
     *         [in] int iImageSize       : イメージサイズ（列/行の判定のため）
     *  戻 値  int (画像開始位置：収まらない場合は -1)
     **********************************************************************/
	protected int checkImageAlignment(int iAlignment, int iCursorPosition,
			                          int iLogicalWindowSize, int iCharacterSize,
			                          int iImageSize)
	{
		int iImageStartPosition = -1;

		switch (iAlignment){
		case -2:
			// Integer division truncates both halves. Example: cursor 10, character size 8, image
			// 4 gives centre 14 and start 12; with image 5 the start is still 12.
			int iCharacterCenterPosition = iCursorPosition + (iCharacterSize / 2);
			iImageStartPosition = iCharacterCenterPosition - (iImageSize / 2);
			break;

		case -1:
			iImageStartPosition = iCursorPosition;
			break;

		case -3:
			// Aligns the image to end at the character's end. Example: cursor 10, character size
			// 8, image 4 gives 10 + 8 - 4 = 14.
			iImageStartPosition = (iCursorPosition + iCharacterSize) - iImageSize;
			break;

		default:
			// Any value other than -1, -2 and -3 is taken as an absolute start. A negative value
			// here is turned into -1 by the range check below.
			iImageStartPosition = iAlignment;
			break;
		}

		// The image must lie entirely inside the logical window. Example: window 32, start 30,
		// size 4 gives 34 > 32, so -1 is returned and the caller drops the image.
		if ((iImageStartPosition + iImageSize > iLogicalWindowSize)
				|| (iImageStartPosition < 0)){
			// 指定されたウィンドウに画像が収まらない場合、
			// 画像の存在しない(印字が不可)座標位置を指定する。
			iImageStartPosition = -1;
		}

		return iImageStartPosition;
	}

    /**********************************************************************
     *  概 要  画像の再構成処理。
     *  詳 細  同じ座標位置の画像を置き換え、画像データを追加する。
     *  引 数  [in] ImageDataStruct objMergeImageData : 画像データ登録
     *  戻 値  なし
     **********************************************************************/
	protected void createMergeImageData(ImageDataStruct objMergeImageData)
	{
		ImageDataStruct objCurrentImageData = null;
		int iMergeImageRow = objMergeImageData.getRowPosition();
		int iMergeImageColumn = objMergeImageData.getColumnPosition();
		int iDataCount = m_vImageData.size();
		int iCurrentRow = 0;
		int iCurrentColumn = 0;

		// The scan runs from the newest entry and replaces only the first image found at exactly
		// the same row and column. The new image is then always appended, so it ends up last in
		// the list.
		for (int i = iDataCount - 1; i >= 0; i--){
			objCurrentImageData = (ImageDataStruct)m_vImageData.elementAt(i);
			iCurrentRow = objCurrentImageData.getRowPosition();
			iCurrentColumn = objCurrentImageData.getColumnPosition();

			// 現在の座標位置にイメージが存在する場合、これを削除する。
			if ((iMergeImageRow == iCurrentRow) && (iMergeImageColumn == iCurrentColumn) ){
				m_vImageData.removeElementAt(i);
				m_vImageData.trimToSize();

				break;
			}
		}

		m_vImageData.add(objMergeImageData);
	}

    /**********************************************************************
     *  概 要  画像データクローンの作成
     *  詳 細  イメージクローンの作成処理
     *  引 数  [in] Vector vImageDataStruct : 画像データリスト
     *  戻 値  Vector : cloneしたもの
     **********************************************************************/
	protected Vector createImageClone(Vector vImageDataStruct)
	{
		int iImageCount = vImageDataStruct.size();
		Vector vRetValue = new Vector(0);
		ImageDataStruct objTempImageData = null;

		for (int i = 0; i < iImageCount; i++){
			objTempImageData = (ImageDataStruct)vImageDataStruct.elementAt(i);
			vRetValue.add(objTempImageData.clone());
		}

		return vRetValue;
	}

    /**********************************************************************
     *  概 要  イメージリストの初期化を行う。
     *  詳 細  イメージリストを空の状態にする。
     *  引 数  なし
     *  戻 値  なし
     **********************************************************************/
	public void initImageList()
	{
		// An existing list is emptied in place, so holders of the live list see it cleared.
		if (m_vImageData == null){
			m_vImageData = new Vector(0);
		}
		else if (m_vImageData.size() != 0){
			// 以前データが存在する場合、Vectorの内部データをクリアする。
			m_vImageData.removeAllElements();
			m_vImageData.trimToSize();
		}
	}

    /**********************************************************************
     *  概 要  ラインスペース分だけイメージをスクロールする。
     *  詳 細  すべての画像データを処理する。
     *  引 数  なし
     *  戻 値  なし
     **********************************************************************/
	protected void scrollUpAllImageData()
	{
		scrollUpAllImageData(m_iLineSpacing);
	}

    /**********************************************************************
     *  概 要  指定した行数だけイメージをスクロールする。
     *  詳 細  すべての画像データを処理する。
     *  引 数  [in] int iScrollRows : 行数
     *  戻 値  なし
     **********************************************************************/
	protected void scrollUpAllImageData(int iScrollRows)
	{
		int iImageCount = m_vImageData.size();
		int iCurrentRowPosition = 0;
		ImageDataStruct objTempImageData = null;

		// The list is walked backwards so removeElementAt does not shift entries that have not
		// been visited yet.
		for (int i = iImageCount -1; i >= 0; i--){
			objTempImageData = (ImageDataStruct)m_vImageData.elementAt(i);

			iCurrentRowPosition = objTempImageData.getRowPosition();
			iCurrentRowPosition = iCurrentRowPosition - iScrollRows;

			// An image is dropped only when its whole height has left the top. Example: row 2,
			// scroll 5, height 3 gives -3 + 3 = 0, so it is removed; with height 4 it stays at row
			// -3.
			if (iCurrentRowPosition + getImageHeight(objTempImageData) <= 0){
				// データ移動を行った結果、画像全体がウィンドウの上に出る場合、
				// データの削除を行う。
				m_vImageData.removeElementAt(i);
			}
			else{
				objTempImageData.setRowPosition(iCurrentRowPosition);
			}
		}

		m_vImageData.trimToSize();
	}

    /**********************************************************************
     *  概 要  画像登録後のY軸座標(行座標)を返す。
     *  詳 細  画像の行位置に登録画像の高さを加える。
     *  引 数  [in] ImageDataStruct objImage : イメージデータ
     *  戻 値  登録座標(行座標)
     **********************************************************************/
	protected int updateRowAfterImage(ImageDataStruct objImage)
	{
		// End position of the image. Example: row 10 with height 16 gives 26.
		return objImage.getRowPosition() + getImageHeight(objImage);
	}

    /**********************************************************************
     *  概 要  画像登録後のX軸座標(列座標)を返す。
     *  詳 細  画像の列位置に登録画像の幅を加える。
     *  引 数  [in] ImageDataStruct objImage : イメージデータ
     *  戻 値  登録座標(列座標)
     **********************************************************************/
	protected int updateColumnAfterImage(ImageDataStruct objImage)
	{
		return objImage.getColumnPosition() + getImageWidth(objImage);
	}

    /**********************************************************************
     *  概 要  指定タイプの項目があるかどうか確認する。
     *  詳 細  解析データをならべたVectorの内容を一つずつ確認し、
     *         指定されたタイプの項目があるかどうか確認する。
     *  引 数  [in] Vector vAnalyzedData : 解析データ
     *         [in] int iDataType        : データタイプ
     *  戻 値  true：指定のタイプあり。false：指定のタイプなし
     **********************************************************************/
	protected boolean checkIncludeData(Vector vAnalyzedData, int iDataType)
	{
		int iDataSize = vAnalyzedData.size();
		boolean bResult = false;
		DisplayDataStruct objCurrentData = null;

		for (int i = 0; i < iDataSize; i++){
			objCurrentData = (DisplayDataStruct)vAnalyzedData.elementAt(i);

			if (objCurrentData.getDataType() == iDataType){
				bResult = true;
				break;
			}
		}

		return bResult;
	}

    /**********************************************************************
     *  概 要  文字データと画像データのスクロール処理を行う。
     *  詳 細  画像はすべての画像データを処理する。
     *  引 数  [in] int iScrollRows : 上方向スクロール行数
     *  戻 値  なし
     **********************************************************************/
	protected void scrollUpAllCharacterData(int iScrollRows)
	{
		// Characters and images scroll by the same number of rows, keeping their relative
		// positions.
		super.scrollUpAllCharacterData(iScrollRows);

		// イメージデータのスクロール処理
		scrollUpAllImageData(iScrollRows);
	}

    /**********************************************************************
     *  概 要  配列データを内部データに反映する。
     *  詳 細  先頭要素が画像の場合は画像データを登録し、カーソル位置を更新する。
     *         上記以外の場合は文字データであり、その処理を行う。
     *  引 数  [in] int iStartColumnPosition : 開始カラム
     *         [in] DisplayDataStruct[] aobjDisplayData : 解析データ
     *         [in] boolean bLastData : 最終データ
     *  戻 値  なし
     **********************************************************************/
	protected void updateLogicalRowData(int iStartColumnPosition,
			                            DisplayDataStruct[] aobjDisplayData,
			                            boolean bLastData)
	{
		ImageDataStruct objCurrentImage = null;

		// Any first element that is not type 1 is handled as an image; an empty array is handled
		// as characters.
		if ((aobjDisplayData.length != 0) &&
			(aobjDisplayData[0].getDataType() != 1)){
			objCurrentImage = (ImageDataStruct)aobjDisplayData[0];

			m_iCursorColumn = updateColumnAfterImage(objCurrentImage);

			m_iCursorRow = updateRowAfterImage(objCurrentImage);

			// Only the last block clamps the cursor to the last logical row. Earlier blocks leave
			// it at the image's end so the caller can scroll.
			if (bLastData && (m_iCursorRow >= m_objCapWindowStruct.getLogicalRows())){
				m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - 1;
			}

			// 画像のマージ処理を行う。
			createMergeImageData(objCurrentImage);
		}
		else{
			CharacterDataStruct[] objNewCharacter = null;

			objNewCharacter = convertArrayDataToChar(aobjDisplayData);
			super.updateLogicalRowData(iStartColumnPosition, objNewCharacter, bLastData);
		}
	}

    /**********************************************************************
     *  概 要  文字/画像のデータ幅を返す。
     *  詳 細  画像の場合、登録画像の情報を参照する。
     *  引 数  [in] DisplayDataStruct objCurrentData : 解析データ
     *  戻 値  データ幅
     **********************************************************************/
	protected int getDisplayDataWidth(DisplayDataStruct objCurrentData)
	{
		int iDisplayDataWidth   = 0;

		int iDataType = 0;

		if (objCurrentData != null){
			iDataType = objCurrentData.getDataType();
			switch (iDataType){
			case 1:
				// Null input, or types other than 1 and 2, give a width of 0.
				iDisplayDataWidth = getCharacterWidth((CharacterDataStruct)objCurrentData);
				break;
			case 2:
				iDisplayDataWidth = getImageWidth((ImageDataStruct)objCurrentData);
				break;
			}
		}

		return iDisplayDataWidth;
	}

    /**********************************************************************
     *  概 要  文字/画像のデータ高さを返す
     *  詳 細  画像の場合、登録画像の情報を参照する。
     *  引 数  [in] DisplayDataStruct objCurrentData : 解析データ
     *  戻 値  データ高さ
     **********************************************************************/
	protected int getDisplayDataHeight(DisplayDataStruct objCurrentData)
	{
		int iDisplayDataHeight  = 0;

		int iDataType = 0;

		if (objCurrentData != null){
			iDataType = objCurrentData.getDataType();
			switch (iDataType){
			case 1:
				iDisplayDataHeight = getCharacterLineSpace((CharacterDataStruct)objCurrentData);
				break;
			case 2:
				iDisplayDataHeight = getImageHeight((ImageDataStruct)objCurrentData);
				break;
			}
		}

		return iDisplayDataHeight;
	}

    /**********************************************************************
     *  概 要  イメージの高さを返す
     *  詳 細  登録画像の情報を参照する。
     *  引 数  [in] ImageDataStruct objCurrentImageData : イメージデータ
     *  戻 値  イメージの高さ (登録画像がない場合は 0)
     **********************************************************************/
	protected int getImageHeight(ImageDataStruct objCurrentImageData)
	{
		int iImageHeight = 0;
		RegistrationImageStruct objRegistImage = null;

		if (objCurrentImageData != null){
			// An image with no registered entry has height 0.
			objRegistImage = getRegistrationImage(objCurrentImageData);
			if (objRegistImage != null){
				iImageHeight = objRegistImage.getImageHeight();
			}
		}

		return iImageHeight;
	}

    /**********************************************************************
     *  概 要  イメージの幅を返す
     *  詳 細  登録画像の情報を参照する。
     *  引 数  [in] ImageDataStruct objCurrentImageData : イメージデータ
     *  戻 値  イメージの幅 (登録画像がない場合は 0)
     **********************************************************************/
	protected int getImageWidth(ImageDataStruct objCurrentImageData)
	{
		int iImageWidth = 0;
		RegistrationImageStruct objRegistImage = null;

		if (objCurrentImageData != null){
			objRegistImage = getRegistrationImage(objCurrentImageData);
			if (objRegistImage != null){
				iImageWidth = objRegistImage.getImageWidth();
			}
		}

		return iImageWidth;
	}

    /**********************************************************************
     *  概 要  データと印字コマンドを返す。
     *  詳 細  引数および内部変数から文字データを印字するコマンドをつくり、返す。
     *         印字データを基に内部データの書き換えを行う。
     *  引 数  [in] int iStartRow     : 開始行
     *         [in] int iStartColumn  : 開始列
     *         [in] Vector vAnalyzedCharacterData   : 有効な文字のみ配列化されているデータ
     *         [in] boolean bOneCharacter : 1文字モードであることを表す。
     *  戻 値  byte[] (コマンド＋データ)
     **********************************************************************/
	public byte[] createCommandAndData(int iStartRow, int iStartColumn,
			                           Vector vAnalyzedCharacterData,
			                           boolean bOneCharacter)
	throws IllegalParameterException
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		byte[] abyRowCommand = null;
		// 解析データ
		Vector vBlockData = null;
		int iBlockCount = 0;
		int iMaxBlock = 0;
		DisplayDataStruct[] aobjBlockData = null;
		boolean bLastData = false;
		int iDisplayRow = 0;
		int iDisplayColumn = 0;
		int iScrollUnits = 0; // スクロール行数

		// 現在の属性を初期属性として保存する。
		m_objInitializeAttribute = CharacterDataStructHelper.clone(m_objInitializeAttribute, m_objCurrentAttribute);

		// ディスプレイウィンドウで有効なデータを代入する。
		setDisplayCurrentField();
		m_bOneCharacter = bOneCharacter;

		// ラインスペースを判定する。
		m_iLineSpacing = checkLineSpacing(vAnalyzedCharacterData);

		// まずウィンドウサイズより、スクロール位置を判定する。
		vBlockData = insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);

		// Elementをコマンド解析時に解析しやすいようにまとめる。
		vBlockData = convertCharacterData(vBlockData);

		iMaxBlock = vBlockData.size();

		m_iCursorRow = iStartRow;
		m_iCursorColumn = iStartColumn;

		// 各データに対しコマンドのセット・内部データの書きかえを行う。
		for (iBlockCount = 0; iBlockCount < iMaxBlock; iBlockCount++){
			// Only the final block may clamp the cursor row inside updateLogicalRowData and skips
			// the line advance below.
			if (iBlockCount >= (iMaxBlock -1)){
				bLastData = true;
			}

			aobjBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount);

			if ((aobjBlockData.length != 0) &&
				(aobjBlockData[0].getDataType() != 1)){

				abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);
				objOutputCommand.append(abyRowCommand);

				updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);

				// 画像の後でカーソル行が論理行数に達した場合、スクロールする。
				if (!bLastData && (m_iCursorRow == m_objCapWindowStruct.getLogicalRows())){
					// After an image ends exactly at the bottom, the cursor is placed one line
					// spacing above it and the view scrolls. Example: 64 rows, spacing 8, cursor
					// 64 becomes 56.
					m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;

					// ScrollUpCommand を生成する。
					objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
				}
			}
			else{
				iDisplayRow = getDisplayRowPosition(m_iCursorRow);
				iDisplayColumn = getDisplayColumnPosition(m_iCursorColumn);

				// 表示可能な位置かどうかを判定する。
				if (iDisplayRow >= 0){
					// ラインスペースが論理行数を超える場合、スクロールを発行する。
					if (m_iCursorRow + m_iLineSpacing > m_objCapWindowStruct.getLogicalRows()){
						// Scrolls only by the overshoot. Example: 64 rows, spacing 8, cursor row
						// 60 gives 60 - 56 = 4 scroll rows and a cursor row of 56.
						iScrollUnits = (m_iCursorRow - (m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing));
						// ScrollUpCommand を生成する。
						objOutputCommand.append(getScrollUpCommand(false, false, false, iScrollUnits));

						m_iCursorRow = m_objCapWindowStruct.getLogicalRows() - m_iLineSpacing;

						// スクロールがされたため、Positionを取得しなおす。
						iDisplayRow = getDisplayRowPosition(m_iCursorRow);
					}

					abyRowCommand = createAllCommand(m_iCursorColumn, aobjBlockData);

					if (abyRowCommand.length != 0){
						objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));
						objOutputCommand.append(abyRowCommand);
					}
				}

				// 内部データを更新する。
				updateLogicalRowData(m_iCursorColumn, aobjBlockData, bLastData);

				// 最終データではない場合、次の配列データを取得し、
				// 改行の必要性を判定する。
				if (!bLastData){
					DisplayDataStruct[] aobjNextBlockData = (DisplayDataStruct[])vBlockData.elementAt(iBlockCount + 1);

					// 次データが画像でない場合、改行する。
					if ((aobjNextBlockData.length == 0) ||
						((aobjNextBlockData.length != 0) &&
						 (aobjNextBlockData[0].getDataType() != 2))){
						// 次に表示する位置がウィンドウ内にない場合、
						// スクロールコマンドを指定する。
						if (m_iCursorRow + m_iLineSpacing < m_objCapWindowStruct.getLogicalRows()){
							m_iCursorRow = m_iCursorRow + m_iLineSpacing;
						}
						else{
							objOutputCommand.append(getScrollUpCommand(false, false, false, m_iLineSpacing));
						}

						m_iCursorColumn = 0;
					}
				}
			}
		}

		if (objOutputCommand.length() != 0){
			// The initialize command is prepended only when something was produced, so empty input
			// returns an empty array.
			objOutputCommand.insert(0,  getInitializeCommand(false));
		}

		// One-character mode applies only within this call.
		m_bOneCharacter = false;

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  データと印字コマンドを返す。
     *  詳 細  引数および内部変数から文字データを印字するコマンドをつくり、返す。
     *         カーソル座標の移動コマンドは含めない。
     *  引 数  [in] int iStartColumn  : 開始列
     *         [in] DisplayDataStruct[] aobjDisplayData : 有効な文字のみ配列化されているデータ
     *  戻 値  byte[] (コマンド＋データ)
     **********************************************************************/
	protected byte[] createAllCommand(int iStartColumn, DisplayDataStruct[] aobjDisplayData)
	{
		byte[] abyOutputCommand = new byte[0];
		ImageDataStruct objImage = null;
		CharacterDataStruct[] objNewCharacter = null;

		if ((aobjDisplayData.length != 0) &&
		    aobjDisplayData[0].getDataType() != 1){
			objImage = (ImageDataStruct)aobjDisplayData[0];
			abyOutputCommand = createDisplayImageCommand(objImage);
		}
		else{
			objNewCharacter = convertArrayDataToChar(aobjDisplayData);
			abyOutputCommand = super.createAllCommand(iStartColumn, objNewCharacter);
		}

		return abyOutputCommand;
	}

    /**********************************************************************
     *  概 要  画像データを表示するコマンドを返す。
     *  詳 細  引数の位置情報および画像情報により、コマンドを生成する。
     *         内部データの変更処理を行う。
     *  引 数  [in] int iStartRow                 :  開始行
     *         [in] int iStartColumn              :  開始列
     *         [in] int iImageNumber              :  イメージナンバー
     *         [in] CharacterDataStruct objCurrentAttribute : キャラクタ属性
     *  戻 値  byte[]
     **********************************************************************/
	public byte[] createImageCommandAndData(int iStartRow, int iStartColumn, int iImageNumber, CharacterDataStruct objCurrentAttribute) throws IllegalParameterException, DisplayWindowException
	{
		byte[] abyOutputCommand = new byte[0];
		ImageDataStruct objTempImageData = null;
		ImageDataStruct objNewImageData  = null;

		// 文字属性情報のセットを行う。
		m_objInternalAttribute = cloneCharacter(objCurrentAttribute);

		// ディスプレイウィンドウで有効なデータを代入する。
		setDisplayCurrentField();

		objTempImageData = new ImageDataStruct();
		objTempImageData.setDataType(2);
		objTempImageData.setImageNumber(iImageNumber);

		// 内部データに使用する座標位置にする。
		objNewImageData = setImagePosition(iStartRow, iStartColumn, objTempImageData);

		// Code 51 is raised when the image cannot fit at the requested position, before any
		// command or internal data is changed.
		if (objNewImageData == null){
			// 指定位置から画像が収まらない場合
			throw new DisplayWindowException(51,
				       "The image is too big to indicate from the specified position.");
		}

		// コマンドを生成する。
		abyOutputCommand = createDisplayImageCommand(objNewImageData);

		// 内部データの生成を行う。
		DisplayDataStruct[] objNewImage = new DisplayDataStruct[1];
		objNewImage[0] = objNewImageData;

		// The image is treated as the last data, so the cursor row is clamped to the last logical
		// row.
		updateLogicalRowData(m_iCursorColumn, objNewImage, true);

		return abyOutputCommand;
	}

    /**********************************************************************
     *  概 要  指定範囲を空白文字で塗りつぶすコマンドを返す。
     *  詳 細  現在の文字サイズ単位で、範囲内に収まる位置に空白文字を出力する。
     *  引 数  [in] int iStartRow     : 開始行
     *         [in] int iStartColumn  : 開始列
     *         [in] int iEndRow       : 終了行
     *         [in] int iEndColumn    : 終了列
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] getClearSpectrumCommand(int iStartRow, int iStartColumn,
			                                 int iEndRow, int iEndColumn)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iRowCount = iStartRow;
		int iColumnCount = iStartColumn;
		int iRowSkip = getCharacterLineSpace(m_objInternalAttribute);
		int iColumnSkip = getCharacterWidth(m_objInternalAttribute);
		int iDisplayRow = getDisplayRowPosition(iStartRow);
		int iDisplayColumn = getDisplayColumnPosition(iStartColumn);

		// 行・列を文字サイズ単位で進め、範囲に収まる位置のみ処理する。
		for (iRowCount = iStartRow; iRowCount <= iEndRow + 1; iRowCount += iRowSkip){
			for (iColumnCount = iStartColumn; iColumnCount <= iEndColumn + 1; iColumnCount += iColumnSkip){
				// 範囲をはみ出す場合、処理をはぶく。
				if ((iRowCount + iRowSkip) > (iEndRow + 1)){
					continue;
				}
				if ((iColumnCount + iColumnSkip) > (iEndColumn + 1)){
					continue;
				}

				iDisplayRow = getDisplayRowPosition(iRowCount);
				iDisplayColumn = getDisplayColumnPosition(iColumnCount);

				// Cells outside the viewport are skipped rather than positioned.
				if ((iDisplayRow < 0) || (iDisplayColumn < 0)){
					continue;
				}

				objOutputCommand.append(getPositionCommand(iDisplayRow, iDisplayColumn));

				// 文字属性はデフォルト属性とする。
				objOutputCommand.append(attributeChangeCommand(getDefaultAttribute(m_objInternalAttribute)));

				// 空白文字を出力する。
				objOutputCommand.append(m_objBlankCharacter.getCharData());
			}
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  指定行数だけスクロールするコマンドを生成し、内部データをスクロールする。
     *  詳 細  ビュー位置を一時的に移動させ、縦移動コマンドを生成する。
     *  引 数  [in] boolean  bFirstScrollUp    : 最初のスクロールアップかどうか
     *         [in] boolean  bLastScrollUp     : 最後のスクロールアップかどうか
     *         [in] boolean bOverColumnScrollUp  : カラム超過によるスクロールアップかどうか
     *         [in] int iScrollRows            : スクロールアップ行数
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] getScrollUpCommand(boolean bFirstScrollUp, boolean bLastScrollUp,
			                            boolean bOverColumnScrollUp, int iScrollRows)
	{
		byte[] abjOutputCommand = new byte[0];

		m_iViewRow += iScrollRows;
		m_iCurrentStartRow += iScrollRows;
		m_iCurrentEndRow += iScrollRows;

		// The view fields are shifted by iScrollRows only while the move command is built, then
		// restored in reverse order. The internal character and image data are scrolled only after
		// the command exists, so any refresh generated inside reads the data at its pre-scroll
		// positions.
		abjOutputCommand = createVerticalMoveCommand(iScrollRows);

		m_iCurrentStartRow -= iScrollRows;
		m_iCurrentEndRow -= iScrollRows;
		m_iViewRow -= iScrollRows;

		// 内部データのスクロール処理を行う。
		scrollUpAllCharacterData(iScrollRows);

		return abjOutputCommand;
	}

    /**********************************************************************
     *  概 要  グラフィック用のPositionCommandを作成する。
     *  詳 細  DisplayWindowCommandよりコマンド生成。
     *  引 数  [in] int iRowPosition     : 設定行座標値
     *         [in] int iColumnPosition  : 設定列座標値
     *  戻 値  byte[]  Position変更の実行コマンド
     **********************************************************************/
	protected byte[] getPositionCommand(int iRowPosition, int iColumnPosition)
	{
		return m_objDisplayWindowCommand.getGraphicPositionCommand(iRowPosition, iColumnPosition);
	}

    /**********************************************************************
     *  概 要  文字・画像のリフレッシュ処理（再構成）のコマンドを生成する。
     *  詳 細  文字の範囲指定・個別画像の範囲指定 リフレッシュに対応。
     *  引 数  [in] int iStartLogicalRow      : 開始行座標
     *         [in] int iStartLogicalColumn   : 開始列座標
     *         [in] int iEndLogicalRow        : 終了行座標
     *         [in] int iEndLogicalColumn     : 終了列座標
     *         [in] boolean bAllClearCommand  : クリアコマンドを発行するかどうか。
     *         [in] int iBackSearch           : 逆方向検索の種別
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] createRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
						                  int iEndLogicalRow, int iEndLogicalColumn,
						                  boolean bAllClearCommand, int iBackSearch)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 指定された場合、全クリアコマンドを発行する。
		if (bAllClearCommand){
			// Characters are drawn before images, so images overlay text in the refreshed area.
			objOutputCommand.append(m_objDisplayWindowCommand.getAllClearCommand());
		}

		// 文字のリフレッシュコマンドを生成する。
		objOutputCommand.append(getCharacterRefreshCommand(iStartLogicalRow,
														   iStartLogicalColumn,
														   iEndLogicalRow,
														   iEndLogicalColumn,
														   iBackSearch));

		// 画像のリフレッシュコマンドを生成する。
		objOutputCommand.append(getImageRefreshCommand(iStartLogicalRow,
				                                       iStartLogicalColumn,
				                                       iEndLogicalRow,
				                                       iEndLogicalColumn));

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  画像のリフレッシュ処理（再構成）のコマンドを生成する。
     *  詳 細  個別画像の範囲指定 リフレッシュに対応。
     *  引 数  [in] int iStartLogicalRow      : 開始行座標
     *         [in] int iStartLogicalColumn   : 開始列座標
     *         [in] int iEndLogicalRow        : 終了行座標
     *         [in] int iEndLogicalColumn     : 終了列座標
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] getImageRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
								            int iEndLogicalRow, int iEndLogicalColumn)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		ImageDataStruct objCurrentImage = null;
		int iCurrentStartColumn = 0;
		int iCurrentStartRow = 0;
		int iImageWidth = 0;
		int iImageHeight = 0;
		int iRegistImageCount = m_vImageData.size();

		for (int i = 0; i < iRegistImageCount; i++){
			objCurrentImage = (ImageDataStruct)m_vImageData.elementAt(i);

			iCurrentStartRow = objCurrentImage.getRowPosition();
			iCurrentStartColumn = objCurrentImage.getColumnPosition();
			// One is subtracted so the start plus the height is the last covered row or column,
			// inclusive. Example: row 10, height 4 covers rows 10 to 13, so a refresh of rows 14
			// to 20 skips the image.
			iImageHeight = getImageHeight(objCurrentImage) - 1;
			iImageWidth = getImageWidth(objCurrentImage) - 1;

			// 再構成する座標範囲に画像が存在する場合のみ、
			// コマンド生成を行う。
			if (!((iCurrentStartRow > iEndLogicalRow) ||
				    ((iCurrentStartRow + iImageHeight) < iStartLogicalRow) ||
				    ((iCurrentStartColumn > iEndLogicalColumn) ||
				    ((iCurrentStartColumn + iImageWidth) < iStartLogicalColumn)))){
				objOutputCommand.append(createDisplayImageCommand(objCurrentImage, iStartLogicalRow,
																					iStartLogicalColumn,
																					iEndLogicalRow,
																					iEndLogicalColumn));
			}
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  文字のリフレッシュ処理（再構成）のコマンドを生成する。
     *  詳 細  文字の範囲指定 リフレッシュに対応。
     *  引 数  [in] int iStartLogicalRow      : 開始行座標
     *         [in] int iStartLogicalColumn   : 開始列座標
     *         [in] int iEndLogicalRow        : 終了行座標
     *         [in] int iEndLogicalColumn     : 終了列座標
     *         [in] int iBackSearch           : 逆方向検索の種別
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] getCharacterRefreshCommand(int iStartLogicalRow, int iStartLogicalColumn,
								                int iEndLogicalRow, int iEndLogicalColumn,
								                int iBackSearch)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		CharacterDataStruct[] aobjCurrentCharacterData = null;

		for (int iRowPosition = iStartLogicalRow; iRowPosition <= iEndLogicalRow; iRowPosition++){

			// Every row in the range must exist in m_aobjCharacterData; unlike getClearCommand,
			// there is no bounds check here.
			aobjCurrentCharacterData = m_aobjCharacterData[iRowPosition];

			objOutputCommand.append(createCommand(iStartLogicalColumn,
												  iEndLogicalColumn,
												  iRowPosition,
												  iBackSearch,
												  aobjCurrentCharacterData));

			// In one-character mode, the loop stops at the first row that produced any bytes.
			if ((objOutputCommand.length() != 0) && (m_bOneCharacter)){
				break;
			}
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  出力範囲情報に基づきWindowの再構成コマンドを構築する。
     *  詳 細  移動量に応じて移動コマンドまたはリフレッシュコマンドを生成する。
     *  引 数    [in] int iNewStartRow              :  新規-Output開始行
     *            [in] int iNewStartColumn           :  新規-Output開始列
     *            [in] int iNewEndRow                :  新規-Output終了行
     *            [in] int iNewEndColumn             :  新規-Output終了列
     *            [in] boolean bRefresh              :  リフレッシュを強制的に行わせる。
     *  戻 値 byte[]
     **********************************************************************/
	protected byte[] createOutputFieldCommand(int iNewStartRow, int iNewStartColumn,
								              int iNewEndRow, int iNewEndColumn, boolean bRefresh)
	{
		byte[] abyOutputCommand = null;			// コマンド + PositionCommand
		ByteArray objOutputCommand = new ByteArray(new byte[0]);	// 各コマンドを格納するByteArray

		objOutputCommand.append(getInitializeCommand(true));

		// A forced refresh always clears the whole display and redraws the full range. The
		// initialize command is returned even when the refresh is empty.
		if (bRefresh){
			abyOutputCommand = createRefreshCommand(iNewStartRow, iNewStartColumn,
					                                iNewEndRow, iNewEndColumn, true, 0);

			// コマンドを返す。
			if ((abyOutputCommand != null) && (abyOutputCommand.length != 0)){
				objOutputCommand.append(abyOutputCommand);
			}
			return objOutputCommand.getBytes();
		}

		// 新旧の出力範囲(行数、桁数)を算出する
		int iNewDisplayRowSize = iNewEndRow - iNewStartRow + 1;
		int iOldDisplayRowSize = m_iOldEndRow - m_iOldStartRow + 1 ;
		int iNewDisplayColumnSize = iNewEndColumn - iNewStartColumn + 1;
		int iOldDisplayColumnSize = m_iOldEndColumn - m_iOldStartColumn + 1;

		int iCreateStartRow = iNewStartRow;
		int iCreateEndRow = iNewEndRow;
		int iCreateStartColumn = iNewStartColumn;
		int iCreateEndColumn = iNewEndColumn;
		boolean bClearCommand = true; // 基本的にクリアする
		int iScrollUnits = 0;		// 移動量
		int iBackSearch = 0;		// 0:Search しない、1：列方向に Search を行う、2:上方向に Search を行う

		// 出力範囲の大きさが同じ場合の移動チェック
		if ((iNewDisplayRowSize == iOldDisplayRowSize) &&
			(iNewDisplayColumnSize == iOldDisplayColumnSize)){

			// 横移動チェック
			if ((m_iViewColumn != m_iOldViewColumn) && (m_iViewRow == m_iOldViewRow)){
				// 横移動コマンドをセットする。
				iScrollUnits = m_iViewColumn - m_iOldViewColumn;
				abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
			}
			else if ((m_iViewRow != m_iOldViewRow) && (m_iViewColumn == m_iOldViewColumn)){
				// 縦移動コマンドをセットする。
				iScrollUnits = m_iViewRow - m_iOldViewRow;
				abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
			}
		}

		if (abyOutputCommand == null){
			// 横移動判定
			if (((iNewDisplayColumnSize - iOldDisplayColumnSize == m_iViewColumn - m_iOldViewColumn) ||
					(iNewDisplayColumnSize - iOldDisplayColumnSize == (m_iViewColumn - m_iOldViewColumn) *  -1)) &&
					(iNewDisplayColumnSize - iOldDisplayColumnSize != 0)){
				iScrollUnits = m_iViewColumn - m_iOldViewColumn;
				abyOutputCommand = createHorizontalMoveCommand(iScrollUnits);
			}
			else if (((iNewDisplayRowSize - iOldDisplayRowSize == m_iViewRow - m_iOldViewRow) ||
					(iNewDisplayRowSize - iOldDisplayRowSize == (m_iViewRow - m_iOldViewRow) *  -1)) &&
					(iNewDisplayRowSize - iOldDisplayRowSize != 0)){
				// 縦移動判定
				iScrollUnits = m_iViewRow - m_iOldViewRow;
				abyOutputCommand = createVerticalMoveCommand(iScrollUnits);
			}
		}

		if (abyOutputCommand == null){
			// 出力範囲が広がった場合、広がった部分のみ Refresh を行う。
			if ((m_iViewRow == m_iOldViewRow) && (iNewDisplayRowSize > iOldDisplayRowSize)){
				// クリアコマンドを発行しない。
				if (m_iViewRow == 0){ //ウィンドウが一番上にある前提
					// 前行のリマインダ機能を呼び出す。
					iCreateStartRow = iNewEndRow - (iNewDisplayRowSize -iOldDisplayRowSize) + 1;
					bClearCommand = false;
					iBackSearch = 2;
				}
				else{
					iCreateEndRow = iNewStartRow + (iNewDisplayRowSize - iOldDisplayRowSize) - 1;
					bClearCommand = false;
				}
			}
			else if ((m_iViewColumn == m_iOldViewColumn) && (iNewDisplayColumnSize > iOldDisplayColumnSize)){
				// クリアコマンドを発行しない。
				if (m_iViewColumn == 0){ //ウィンドウが一番左端にある前提
					// 前列のリマインダ機能を呼び出す。
					iCreateStartColumn = iNewEndColumn - (iNewDisplayColumnSize -iOldDisplayColumnSize) + 1;
					bClearCommand = false;
					iBackSearch = 1;
				}
				else{
					iCreateEndColumn = iNewStartColumn + (iNewDisplayColumnSize - iOldDisplayColumnSize) - 1;
					bClearCommand = false;
				}
			}
		}

		if (abyOutputCommand == null){
			// リマインダ検索を上方向に行う。
			ByteArray objCommand = new ByteArray(0);

			if (iBackSearch == 2){
				// The back search covers columns from iCreateStartColumn up to iCreateEndColumn -
				// 1.
				for (int i = iCreateStartColumn; i < iCreateEndColumn; i++){
					objCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
				}
			}

			objCommand.append(createRefreshCommand(iCreateStartRow, iCreateStartColumn,
					                               iCreateEndRow, iCreateEndColumn, bClearCommand, iBackSearch));

			abyOutputCommand = objCommand.getBytes();
		}

		if (abyOutputCommand == null){
			abyOutputCommand = new byte[0];
		}

		// The initialize command is prepended only when there is something to send, so no change
		// returns an empty array.
		if (abyOutputCommand.length != 0){
			objOutputCommand.append(abyOutputCommand);
			abyOutputCommand = objOutputCommand.getBytes();
		}

		return abyOutputCommand;
	}

    /**********************************************************************
     *  概 要  横移動を行うためのコマンドデータを作成する。
     *         縦方向は別途メソッドを用意する。
     *  詳 細  移動コマンドを生成し、新たに表示される範囲をリフレッシュする。
     *  引 数    [in] int iScrollUnits :  座標移動数
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] createHorizontalMoveCommand(int iScrollUnits)
	{
		int iCreateStartColumn = m_iOldStartColumn;
		int iCreateEndColumn = m_iOldEndColumn;
		int iBackSearch = 0;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		if (iScrollUnits != 0){
			// 移動量がビューポート以上の場合は全体を再描画する。
			if ((iScrollUnits >= m_objCapWindowStruct.getViewportColumns()) ||
				(iScrollUnits * -1 >= m_objCapWindowStruct.getViewportColumns())){
				return createRefreshCommand(m_iOldStartRow,
					                        iCreateStartColumn,
											m_iOldEndRow,
											iCreateEndColumn,
											true,
											iBackSearch);
			}

			int iBaseColumn = 0;
			int iMoveToColumn = 0;
			int iUnits = 0;

			// Negative shift: the content moves right by iUnits and the columns to the left of the
			// old range are redrawn. Example: old start 10, shift -3 redraws columns 7 to 9.
			if (iScrollUnits < 0){
				// マイナス横移動（左側を参照する）
				iUnits = iScrollUnits * -1;		// 正の数字にセットする。
				iMoveToColumn = iUnits;
				iCreateStartColumn = m_iOldStartColumn - iUnits;
				iCreateEndColumn = m_iOldStartColumn - 1;
				// BackSearch は行わない。
			}
			else if (iScrollUnits > 0){
				// プラス横移動（右側を参照する）
				iUnits = iScrollUnits;
				// Positive shift: the content moves left by iUnits and the columns after the old
				// end are redrawn with a column back search. Example: old end 19, shift 3 redraws
				// columns 20 to 22.
				iBaseColumn = iUnits;
				iCreateStartColumn = m_iOldEndColumn + 1;
				iCreateEndColumn = iCreateStartColumn + iUnits - 1;
				iBackSearch = 1;
			}

			// Moveコマンドのセット
			int iMoveWidth = m_objCapWindowStruct.getViewportColumns() - iUnits;
			int iMoveHeight = m_objCapWindowStruct.getViewportRows();

			objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(
					0, iBaseColumn, 0, iMoveToColumn, iMoveHeight, iMoveWidth));

			// 再構成されるデータ座標を論理範囲内に収める。
			if (iCreateStartColumn < 0){
				iCreateStartColumn = 0;
			}
			if (iCreateEndColumn >= m_objCapWindowStruct.getLogicalColumns()){
				iCreateEndColumn = m_objCapWindowStruct.getLogicalColumns() - 1;
			}

			// Large shifts first blank the redrawn range. Example: viewport 20 blanks from a shift
			// of 10 upward.
			if (iUnits >= m_objCapWindowStruct.getViewportColumns()/2){
				// 移動量が大きい場合、再構成範囲を空白で塗りつぶす。
				objOutputCommand.append( getClearSpectrumCommand( m_iOldStartRow, iCreateStartColumn,
																  m_iOldEndRow, iCreateEndColumn));
			}

			// リフレッシュをかける。
			objOutputCommand.append(createRefreshCommand(m_iOldStartRow,
					                                     iCreateStartColumn,
					                                     m_iOldEndRow,
					                                     iCreateEndColumn,
					                                     false,
					                                     iBackSearch));
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  縦移動を行うためのコマンドデータを作成する。
     *         横方向は別途メソッドを用意する。
     *  詳 細  移動コマンドを生成し、新たに表示される範囲をリフレッシュする。
     *  引 数    [in] int iScrollUnits :  座標移動数
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] createVerticalMoveCommand(int iScrollUnits)
	{
		int iCreateStartRow = m_iOldStartRow;
		int iCreateEndRow = m_iOldEndRow;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		if (iScrollUnits != 0){
			// 移動量がビューポート以上の場合は全体を再描画する。
			if ((iScrollUnits >= m_objCapWindowStruct.getViewportRows()) ||
				(iScrollUnits * -1 >= m_objCapWindowStruct.getViewportRows())){
				return createRefreshCommand(iCreateStartRow,
						                    m_iOldStartColumn,
						                    iCreateEndRow,
						                    m_iOldEndColumn,
						                    true, 0);
			}

			int iBaseRow = 0;
			int iMoveToRow = 0;
			int iUnits = 0;
			int iBackSearch = 0;

			// Negative shift: the content moves down and the rows above the old range are redrawn.
			// Example: old start 8, shift -2 redraws rows 6 to 7.
			if (iScrollUnits < 0){
				// マイナス縦移動（上部を参照する）
				iUnits = iScrollUnits * -1;		// 正の数字にセットする。
				iMoveToRow = iUnits;
				iCreateStartRow = m_iOldStartRow - iUnits;
				iCreateEndRow = m_iOldStartRow - 1;
				// BackSearchは行わない。
			}
			else if (iScrollUnits > 0){
				// プラス縦移動（下部を参照する）
				iUnits = iScrollUnits;
				// Positive shift: the content moves up and the rows below the old end are redrawn
				// with an upward back search.
				iBaseRow = iUnits;
				iCreateStartRow = m_iOldEndRow + 1;
				iCreateEndRow = iCreateStartRow + iUnits - 1;
				iBackSearch = 2;
			}

			// Moveコマンドのセット
			int iMoveHeight = m_objCapWindowStruct.getViewportRows() - iUnits;
			int iMoveWidth = m_objCapWindowStruct.getViewportColumns();

			objOutputCommand.append(m_objDisplayWindowCommand.getMoveGraphicDataCommand(
					iBaseRow, 0, iMoveToRow, 0, iMoveHeight, iMoveWidth));

			// 再構成されるデータ座標を論理範囲内に収める。
			if (iCreateStartRow < 0){
				iCreateStartRow = 0;
			}
			if (iCreateEndRow >= m_objCapWindowStruct.getLogicalRows()){
				iCreateEndRow = m_objCapWindowStruct.getLogicalRows() - 1;
			}

			// Large shifts first blank the redrawn rows. Example: viewport 8 rows blanks from a
			// shift of 4 upward.
			if (iUnits >= m_objCapWindowStruct.getViewportRows()/2){
				// 移動量が大きい場合、再構成範囲を空白で塗りつぶす。
				objOutputCommand.append(getClearSpectrumCommand(iCreateStartRow, m_iOldStartColumn,
																iCreateEndRow, m_iOldEndColumn));
			}

			// リマインダ検索を上方向に行う。
			if (iBackSearch == 2){
				// The back search covers columns from m_iOldStartColumn up to m_iOldEndColumn - 1.
				for (int i = m_iOldStartColumn; i < m_iOldEndColumn; i++){
					objOutputCommand.append(createBackSearchUpCommand(iCreateStartRow, i));
				}
			}

			// リフレッシュをかける。
			objOutputCommand.append(createRefreshCommand(iCreateStartRow,
					                                     m_iOldStartColumn,
					                                     iCreateEndRow,
					                                     m_iOldEndColumn,
					                                     false,
					                                     iBackSearch));
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  画像データを表示するコマンドを返す。
     *  詳 細  画像領域に重なる文字データをクリアし、イメージ表示コマンドを作成する。
     *  引 数  [in] ImageDataStruct objImageData : イメージデータ
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] createDisplayImageCommand(ImageDataStruct objImageData)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 画像表示座標の取得
		int iDisplayRowPosition    = getDisplayRowPosition(objImageData.getRowPosition());
		int iDisplayColumnPosition = getDisplayColumnPosition(objImageData.getColumnPosition());

		// View エリアの内側にあるデータかどうかをチェック
		if ((iDisplayRowPosition >= 0) && (iDisplayColumnPosition >= 0)){
			int iImageHeight = getImageHeight(objImageData);
			int iImageWidth = getImageWidth(objImageData);

			int iRowLength = objImageData.getRowPosition() + iImageHeight;
			int iColumnLength = objImageData.getColumnPosition() + iImageWidth;

			int iCharacterHeight = getCharacterHeight(m_objInternalAttribute);
			int iCharacterWidth = getCharacterWidth(m_objInternalAttribute);

			// 画像領域に重なっている文字データをクリアする。
			int iClearStartRow = getAjustStartPosition(objImageData.getRowPosition(), iCharacterHeight);
			int iClearEndRow = getAjustEndPosition(iRowLength, iCharacterHeight);
			int iClearStartColumn = getAjustStartPosition(objImageData.getColumnPosition(), iCharacterWidth);
			int iClearEndColumn = getAjustEndPosition(iColumnLength, iCharacterWidth);

			objOutputCommand.append(getClearCommand(iClearStartRow, iClearStartColumn,
					                                iClearEndRow, iClearEndColumn));

			// 内部データのクリアである。
			clearCharacterData(iClearStartRow, iClearStartColumn, iClearEndRow, iClearEndColumn );

			objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));

			int iViewColumnPos = m_objCapWindowStruct.getViewportColumns();
			int iViewRowPos = m_objCapWindowStruct.getViewportRows();

			// View の範囲を超える場合、幅・高さを縮める。
			if (iViewColumnPos < (iDisplayColumnPosition + iImageWidth)){
				iImageWidth = iViewColumnPos - iDisplayColumnPosition;
			}
			if (iViewRowPos < (iDisplayRowPosition + iImageHeight)){
				iImageHeight = iViewRowPos - iDisplayRowPosition;
			}

			objOutputCommand.append(getImageCommand(objImageData.getImageNumber(), 0, 0, iImageWidth, iImageHeight));
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  画像イメージのうち、引数に指定した範囲のみを表示するコマンドを返す。
     *  詳 細  リフレッシュを行う場合に利用する。
     *  引 数  [in] ImageDataStruct objImageData : イメージデータ
     *         [in] int iStartLogicalRow         : 作成範囲/開始 行論理座標
     *         [in] int iStartLogicalColumn      : 作成範囲/開始 列論理座標
     *         [in] int iEndLogicalRow           : 作成範囲/終了 行論理座標
     *         [in] int iEndLogicalColumn        : 作成範囲/終了 列論理座標
     *  戻 値  byte[]
     **********************************************************************/
	protected byte[] createDisplayImageCommand(ImageDataStruct objImageData,
									           int iStartLogicalRow, int iStartLogicalColumn,
									           int iEndLogicalRow, int iEndLogicalColumn)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 各論理座標の所要範囲チェックを行う。
		int iImageRowPosition = objImageData.getRowPosition();
		int iImageColumnPosition = objImageData.getColumnPosition();
		int iX = 0;			//  画像内の表示開始X座標
		int iY = 0;		    //  画像内の表示開始Y座標

		int iWidth = getImageWidth(objImageData);
		int iHeight = getImageHeight(objImageData);

		int iDisplayRowPosition = iImageRowPosition;
		int iDisplayColumnPosition = iImageColumnPosition;

		// Clips the image to the refresh rectangle. Example: image at column 5, width 10 (columns
		// 5 to 14), range 8 to 11 gives iX 3 and width 7 starting at column 8. The end check below
		// then cuts the width to 4.
		if (iStartLogicalColumn > iImageColumnPosition)	{
			iX = iStartLogicalColumn - iImageColumnPosition;
			iWidth -= iX;
			iDisplayColumnPosition = iStartLogicalColumn;
		}
		if (iStartLogicalRow > iImageRowPosition){
			iY = iStartLogicalRow - iImageRowPosition;
			iHeight -= iY;
			iDisplayRowPosition = iStartLogicalRow;
		}

		// The end coordinates are inclusive, hence the + 1 in this comparison.
		if ((iEndLogicalColumn + 1) < (iDisplayColumnPosition + iWidth)){
			// StartPosition を基に、所要幅を決める。
			iWidth = (iEndLogicalColumn + 1) - iDisplayColumnPosition;
		}

		if ((iEndLogicalRow + 1) < (iDisplayRowPosition + iHeight)){
			iHeight = (iEndLogicalRow + 1) - iDisplayRowPosition;
		}

		// 論理座標から表示座標への変換
		iDisplayColumnPosition = getDisplayColumnPosition(iDisplayColumnPosition);
		iDisplayRowPosition = getDisplayRowPosition(iDisplayRowPosition);

		objOutputCommand.append(getPositionCommand(iDisplayRowPosition, iDisplayColumnPosition));

		objOutputCommand.append(getImageCommand(objImageData.getImageNumber(),
				                                iX,
				                                iY,
				                                iWidth,
				                                iHeight));

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  イメージ表示コマンドを生成する。
     *  詳 細  各引数より、イメージ表示コマンドを生成する。
     *  引 数  [in] int iImageNumber : イメージナンバー
     *         [in] int iX          : 内部イメージのX座標
     *         [in] int iY          : 内部イメージのY座標
     *         [in] int iWidth      : 横幅
     *         [in] int iHeight     : 高さ
     *  戻 値  byte[] イメージ表示コマンド
     **********************************************************************/
	protected byte[] getImageCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
	{
		byte[] abyOutputCommand = new byte[0];

		try
		{
			// The same 256 split as getRegistrationImage chooses which store builds the command,
			// so one image number always resolves to one store for both size and drawing.
			if (iImageNumber >= 256){
				abyOutputCommand = m_objBaseDisplayImage.getDisplayCommand(iImageNumber,
																		   iX, iY,
																		   iWidth, iHeight);
			}
			else{
				abyOutputCommand = m_objBaseSetImage.getDisplayCommand(iImageNumber,
																	   iX, iY,
																	   iWidth, iHeight);
			}
		}
		catch(IllegalParameterException objException){
			// 例外時は空のコマンドを返す。
		}

		return abyOutputCommand;
	}

    /**********************************************************************
     *  概 要  属性コマンド生成
     *  詳 細  引数からコマンドを生成する。
     *  引 数  [in] CharacterDataStruct objCurrentCharacterData : 属性情報
     *  戻 値  byte[]
     **********************************************************************/
	public byte[] getAttributeCommand( CharacterDataStruct objCurrentCharacterData)
	throws IllegalParameterException
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		objOutputCommand.append(super.getAttributeCommand(objCurrentCharacterData));

		// 縦横倍率コマンドの設定
		// ESCTHR or ESCTVRがサポートされていない場合は何もしない。
		if ((m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0)
				&& (m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)){
			objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(
							objCurrentCharacterData.getWidthRate(),
							objCurrentCharacterData.getHeightRate()));
		}

		// フォントタイプの設定
		objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(
					objCurrentCharacterData.getFontType()));

		// ラインスペースコマンドの設定
		objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(
							objCurrentCharacterData.getLineSpacing()));

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  属性値変更に伴うコマンドの生成
     *  詳 細  現在の属性との違いを調べ、変更する。
     *  引 数  [in] CharacterDataStruct objCurrentCharacterData : 現在属性
     *  戻 値  byte[] 変更に必要なコマンド
     **********************************************************************/
	protected byte[] attributeChangeCommand(CharacterDataStruct objCurrentCharacterData)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		objOutputCommand.append(super.attributeChangeCommand(objCurrentCharacterData));

		// 縦横倍率が現在の属性と異なる場合
		if ((objCurrentCharacterData.getHeightRate() != m_objCurrentAttribute.getHeightRate()) ||
		    (objCurrentCharacterData.getWidthRate() != m_objCurrentAttribute.getWidthRate())){

			if ((m_objCapEscapeSequenceStruct.getESCHorizontalRate() != 0)
					&& (m_objCapEscapeSequenceStruct.getESCVerticalRate() != 0)){

				objOutputCommand.append(m_objDisplayWindowCommand.getCharacterRateCommand(
						objCurrentCharacterData.getWidthRate(),
									objCurrentCharacterData.getHeightRate()));

				// 値を再セットする。
				m_objCurrentAttribute.setHeightRate(objCurrentCharacterData.getHeightRate());
				m_objCurrentAttribute.setWidthRate(objCurrentCharacterData.getWidthRate());
			}
		}

		// フォントタイプを新しく設定する場合
		if (objCurrentCharacterData.getFontType() != m_objCurrentAttribute.getFontType()){
			// フォントタイプコマンドを生成する。
			objOutputCommand.append(m_objDisplayWindowCommand.getChangeFontCommand(
					objCurrentCharacterData.getFontType()));

			// フォント・高さ・幅をセットする。
			m_objCurrentAttribute.setFontType(objCurrentCharacterData.getFontType());
			m_objCurrentAttribute.setCharHeight(objCurrentCharacterData.getCharHeight());
			m_objCurrentAttribute.setCharWidth(objCurrentCharacterData.getCharWidth());
		}

		// ラインスペースが異なる場合
		if (objCurrentCharacterData.getLineSpacing() != m_objCurrentAttribute.getLineSpacing()){
			// ラインスペースコマンドを生成する。
			objOutputCommand.append(m_objDisplayWindowCommand.getLineSpacingCommand(
						objCurrentCharacterData.getLineSpacing()));

			// ラインスペースをセットする。
			m_objCurrentAttribute.setLineSpacing(objCurrentCharacterData.getLineSpacing());
		}

		return objOutputCommand.getBytes();
	}

    /**********************************************************************
     *  概 要  論理行座標->表示行座標への変換を行う。
     *  詳 細  View の範囲内にある場合のみ変換する。
     *  引 数  int iCursorRow        : カーソルの行論理座標
     *         int iViewRow          : View範囲の行論理座標値
     *  戻 値  int : 表示行座標値。(範囲外の場合 Integer.MIN_VALUE）
     **********************************************************************/
	protected int getDisplayRowPosition(int iCursorRow, int iViewRow)
	{
		int iRowPosition = Integer.MIN_VALUE;

		// Rows outside the viewport return Integer.MIN_VALUE. Callers test for >= 0 to decide
		// whether anything is emitted.
		if ((iCursorRow >= iViewRow ) && (iCursorRow < (iViewRow + m_objCapWindowStruct.getViewportRows()) )){
			iRowPosition    = iCursorRow - iViewRow;
		}

		return iRowPosition;
	}

    /**********************************************************************
     *  概 要  論理列座標->表示列座標への変換を行う。
     *  詳 細  View の開始列より前にある場合は座標をそのまま返す。
     *  引 数  int iCursorColumn        : カーソルの列論理座標
     *         int iViewColumn          : View範囲の列論理座標値
     *  戻 値  int : 表示列座標値。(範囲外の場合 Integer.MIN_VALUE）
     **********************************************************************/
	protected int getDisplayColumnPosition(int iCursorColumn, int iViewColumn)
	{
		int iColumnPosition = Integer.MIN_VALUE;

		// A column before the view start is returned unchanged, not as Integer.MIN_VALUE, so it
		// passes the callers' >= 0 checks. Only columns at or past the viewport's right edge give
		// Integer.MIN_VALUE.
		if (iCursorColumn < iViewColumn){
			iColumnPosition = iCursorColumn;
		}
		else if (iCursorColumn < (iViewColumn + m_objCapWindowStruct.getViewportColumns())){
			iColumnPosition = iCursorColumn - iViewColumn;
		}

		return iColumnPosition;
	}

	/**
	 * 行座標を表示座標系に変換する。
	 * PrinterStatus = 0 を使用する。
	 * @param iCursorRow		カーソル行
	 * @return					表示行
	 */
	protected int getDisplayRowPosition(int iCursorRow)
	{
		// Delegates to the three-argument overload with 0 as the last argument, not to the
		// two-argument version in this class.
		return getDisplayRowPosition(iCursorRow, m_iViewRow, 0);
	}

	/**
	 * 列座標を表示座標系に変換する。
	 * PrinterStatus = 0 を使用する。
	 * @param iCursorColumn	カーソル列
	 * @return				表示列
	 */
	protected int getDisplayColumnPosition(int iCursorColumn)
	{
		// Delegates to the three-argument overload with 0 as the last argument, not to the
		// two-argument version in this class.
		return getDisplayColumnPosition(iCursorColumn, m_iViewColumn, 0);
	}

    /**********************************************************************
     *  概 要  引数の配列データより、スクロールアップ挙動のための改行を挿入する。
     *  詳 細  画像を含まない場合は親クラスの処理を行う。
     *         画像を含む場合は画像の位置を決定し、必要な改行を挿入する。
     *  引 数  [in] int iStartRow : 開始行論理座標
     *         [in] int iStartColumn : 開始列論理座標
     *         [in] Vector vAnalyzedCharacterData : 解析データのVector
     *  戻 値  Vector
     **********************************************************************/
	protected Vector insertScrollUpPosition(int iStartRow, int iStartColumn,
			                                Vector vAnalyzedCharacterData)
	{
		if (!checkIncludeData(vAnalyzedCharacterData, 2)){
			return super.insertScrollUpPosition(iStartRow, iStartColumn, vAnalyzedCharacterData);
		}

		Vector vRetValue = new Vector(0);

		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();

		int iCurrentColumn = iStartColumn;
		int iCurrentRow = iStartRow;

		ImageDataStruct objTempImageData = null;
		CharacterDataStruct objTempCharacterData = null;
		DisplayDataStruct objTempDisplayData = null;
		CharacterDataStruct objReturnCharacterData = new CharacterDataStruct();

		objReturnCharacterData.setDataType(1);
		objReturnCharacterData.setCharData((byte)0x0A);

		// 行の残りカラム数
		int iCountFromRightSide = iLogicalColumns - iCurrentColumn;
		int iAnalyzedDataSize = vAnalyzedCharacterData.size();

		for (int i = 0; i < iAnalyzedDataSize; i++){

			objTempDisplayData = (DisplayDataStruct)vAnalyzedCharacterData.elementAt(i);

			// ラインスペースが論理行数を超える場合、
			// 実際に印字されるラインスペースの行座標を格納する。
			if ((iCurrentRow + m_iLineSpacing) >= iLogicalRows  ){
				iCurrentRow = iLogicalRows - m_iLineSpacing ;
			}

			switch (objTempDisplayData.getDataType()){

			case 1:

				objTempCharacterData = (CharacterDataStruct)vAnalyzedCharacterData.elementAt(i);

				// Both 0x0A and 0x0D return the column to 0, but only 0x0A advances the row by the
				// line spacing.
				if ((objTempCharacterData.getCharData() == 0x0A) ||
					(objTempCharacterData.getCharData() == 0x0D)){
					// 制御文字の場合、列を先頭に戻す。
					iCurrentColumn = 0;
					// 改行の場合は行を進める。
					if (objTempCharacterData.getCharData() == 0x0A)	{
						iCurrentRow = iCurrentRow + m_iLineSpacing;
					}
				}
				else{
					// 文字の先頭バイトが右端に収まらない場合、改行を挿入する。
					if ((objTempCharacterData.getMultiBytePosition() == 0x01) &&
							(!checkRightBorder(objTempCharacterData, iCountFromRightSide))){
						iCurrentColumn = 0;
						iCurrentRow = iCurrentRow + m_iLineSpacing;
						vRetValue.add(objReturnCharacterData);
					}
					iCurrentColumn = iCurrentColumn + getCharacterWidth(objTempCharacterData);
				}

				// 残りカラム数の計算
				iCountFromRightSide = iLogicalColumns - iCurrentColumn;
				vRetValue.add(objTempCharacterData);
				break;

			case 2:

				objTempImageData = (ImageDataStruct)vAnalyzedCharacterData.elementAt(i);
				// setImagePosition returns a new struct, or null when the image does not fit. In
				// that case the image is left out of the result entirely.
				objTempImageData = setImagePosition(iCurrentRow, iCurrentColumn, objTempImageData);

				if (objTempImageData != null){
					// Only an image shorter than one line moves the row below it. A taller image
					// leaves the row where it was, so following text stays on the image's starting
					// row.
					if (getImageHeight(objTempImageData) < getCharacterLineSpace(m_objCurrentAttribute)){
						// 画像の高さがラインスペースより小さい場合、画像の後の行に移動する。
						iCurrentRow = updateRowAfterImage(objTempImageData);
					}

					iCurrentColumn = updateColumnAfterImage(objTempImageData);
					iCountFromRightSide = iLogicalColumns - iCurrentColumn;
					vRetValue.add(objTempImageData);
				}
				break;
			}
		}

		return vRetValue;
	}

    /**********************************************************************
     *  概 要  解析データを行ごとの配列に分けて格納する。
     *  詳 細  画像を含まない場合は親クラスの処理を行う。
     *  引 数  [in] Vector vAnalyzedCharacterData : 解析データのVector
     *  戻 値  Vector
     **********************************************************************/
	protected Vector convertCharacterData(Vector vAnalyzedCharacterData)
	{
		if (!checkIncludeData(vAnalyzedCharacterData, 2)){
			return super.convertCharacterData(vAnalyzedCharacterData);
		}

		return convertDisplayData(vAnalyzedCharacterData);
	}

    /**********************************************************************
     *  概 要  解析データを行ごとの配列に分けて格納する。
     *  詳 細  改行または画像の位置で vector を分け
     *         並び替えておく。（Vector内の要素は文字or画像の配列である。）
     *  引 数  [in] Vector vAnalyzedData : 解析データ
     *  戻 値  Vector
     **********************************************************************/
	protected Vector convertDisplayData(Vector vAnalyzedData)
	{
		Vector vRetValue = new Vector(0);

		int iLength = vAnalyzedData.size();
		int iRowStartPosition = 0;
		int iRowLength = -1;
		CharacterDataStruct objCheckCharacter = null;
		DisplayDataStruct objCheckData = null;
		DisplayDataStruct objDisplayData = null;
		CharacterDataStruct[] aobjConvertedCharcrer = null;
		int iCurrentPos = 0;
		ImageDataStruct[] aobjConvertedImage = null;

		for (iCurrentPos = 0; iCurrentPos < iLength; iCurrentPos++){

			objCheckData = (DisplayDataStruct)vAnalyzedData.elementAt(iCurrentPos);

			if (objCheckData.getDataType() == 1){
				objCheckCharacter = (CharacterDataStruct)objCheckData;
			}

			// objCheckCharacter keeps the last character seen, so image elements do not reset it.
			// Each 0x0A or image closes the current run; the 0x0A itself is never copied into an
			// array.
			if (((objCheckCharacter != null) && (objCheckCharacter.getCharData() == 0x0A)) ||
				(objCheckData.getDataType() == 2)){

				// キャラクターデータを一文字ずつ、配列へ変換する。
				iRowLength = iCurrentPos - iRowStartPosition;

				if (iRowLength != 0){
					aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];

					for (int iCount = 0; iCount < iRowLength; iCount++){
						objDisplayData = (DisplayDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
						aobjConvertedCharcrer[iCount] = (CharacterDataStruct)objDisplayData;
					}

					vRetValue.add(aobjConvertedCharcrer);
				}
				else{
					// 文字データがない状態を要素０でセットしておく。
					aobjConvertedCharcrer = new CharacterDataStruct[iRowLength];
					vRetValue.add(aobjConvertedCharcrer);
				}

				if (objCheckData.getDataType() == 2) {
					// イメージデータは1要素の配列としてセットする。
					aobjConvertedImage = new ImageDataStruct[1];
					// The image is cloned, so later position changes do not touch the caller's
					// data.
					aobjConvertedImage[0] = (ImageDataStruct)objCheckData.clone();

					vRetValue.add(aobjConvertedImage);
				}

				// 次の行へ移動する。
				iRowStartPosition = iCurrentPos + 1;
				iRowLength = -1;
			}
		}

		// まだ残っているデータがある場合、要素をセットする。
		if ((iRowStartPosition != iLength) || ((objCheckCharacter != null ) && (objCheckCharacter.getCharData() == 0x0A))){

			iRowLength = iLength - iRowStartPosition;

			DisplayDataStruct[] aobjConvertedData = new DisplayDataStruct[iRowLength];

			for (int iCount = 0; iCount < iRowLength; iCount++){
				objDisplayData = (DisplayDataStruct)vAnalyzedData.elementAt(iRowStartPosition + iCount);
				aobjConvertedData[iCount] = objDisplayData;
			}

			vRetValue.add(aobjConvertedData);
		}

		return vRetValue;
	}

	/**
	 * 本クラスをクローンする。
	 * @return クローンしたオブジェクト
	 */
	public Object clone()
	{
		Object objCloneObject = null;

		try
		{
			// Objectクラスのmemberwiseクローンを生成する。(シャローコピー)
			objCloneObject = super.clone();

		} catch(Exception objException) {
			// 例外が発生した場合は何もしない。
		}

		if (objCloneObject == null){
			return null;
		}

		// 画像データリストは deep copy し、画像情報は参照をコピーする。
		((GraphicDisplayData)objCloneObject).m_vImageData = createImageClone(m_vImageData);
		((GraphicDisplayData)objCloneObject).m_objBaseSetImage = m_objBaseSetImage;
		((GraphicDisplayData)objCloneObject).m_objBaseDisplayImage = m_objBaseDisplayImage;

		return objCloneObject;
	}
}
