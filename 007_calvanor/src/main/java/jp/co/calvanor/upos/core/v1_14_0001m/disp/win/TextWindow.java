/*
 * Implements a text-mode line-display window that keeps a logical character grid, turns input
 * strings into character data through an analyzer, and builds device byte commands. Display,
 * clear, scroll and refresh calls store their bytes in m_abyOutputCommand, and getOutputCommand
 * later wraps them between create-window and delete-window commands. A DisplayThread runs the
 * teletype (per-character wait) and marquee output, and teletype objects write back into the live
 * buffer through notifyTeletypeData. m_objCurrentLogicalWindowData is shared by these threads and
 * is used as the lock around every access to it. While the marquee type is DISP_MT_INIT, writes go
 * to the marquee's own copy of the buffer instead of the live one. setInstanceClassName must run
 * before createWindow, because createWindow builds its helper objects by reflection from the names
 * it holds.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 * TextWindowクラス
 */
public class TextWindow implements BaseDisplayWindow, TeletypeNotifyCallback {

	//********************************************************************************
	// Protected メンバ変数
	//********************************************************************************
	/** ウィンドウ情報 */
	protected CapWindowStruct m_objCapWindowStruct = null;

	/** マーキーオブジェクト */
	protected BaseDisplayMarquee m_objMarquee = null;

	/** ウィンドウのプロパティ */
	protected DisplayWindowProperties m_objDisplayWindowProperties = null;

	/** エスケープシーケンスの対応情報 */
	protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;

	/** 内部バッファ用のスペースキャラクタ構造体 */
	protected CharacterDataStruct m_objCharacterData = new CharacterDataStruct();

	/** カーソル位置のバックアップ（行） */
	protected int m_iBackupCursorRow = 0;

	/** カーソル位置のバックアップ（列） */
	protected int m_iBackupCursorColumn = 0;

	/** 出力コマンド（データ） */
	protected byte[] m_abyOutputCommand = null;

	/** 制御属性（反転・点滅） */
	protected int m_iAttribute = -1;

	/** マルチバイト文字送出コマンドのサポートフラグ */
	protected boolean m_bSupportMultibyteCommand = false;

	/** テキストデータバッファ */
	protected TextDisplayData m_objCurrentLogicalWindowData = null;

	/** テクストデータバッファ（バックアップ） */
	protected TextDisplayData m_objBackupLogicalWindowData = null;


	/** データアナライズオブジェクト */
	protected AnalyzeTextData m_objAnalyze = null;

	/** テレタイプ処理/マーキー処理のサスペンドと再開機能を
	 *  担当スレッドオブジェクト */
	protected DisplayThread m_objThread = null;

	/** 縦スクロールの機能情報 */
	protected boolean m_bCapInternalVMarquee = false;

	/** 横スクロールの機能情報 */
	protected boolean m_bCapInternalHMarquee = false;

	/** スペースキャラクタ構造体 */
	protected CharacterDataStruct m_objNoChar = new CharacterDataStruct();

	/** スペースライン */
	protected CharacterDataStruct[] m_aobjSpaceLine = null;

	/** 文字コードがNullの時の表示文字 */
	protected int m_iDefaultCharacterCode = 0x7F;

	/** 各インスタンスのクラス名 */
	protected ClassNameStruct m_objClassName = null;

	/** マルチバイト文字のキャラクタの幅 */
	protected int m_iMultibyteCharWidth = 2;

	//********************************************************************************
	// 制御（構築・破棄・有効化・無効化）メソッド
	//********************************************************************************
	/**
	 * ウィンドウ構築処理
	 *
	 * @param objCapWindowStruct システム情報
	 * @param objDeviceInfo オブジェクト作成用プロパティ
	 * @param objDisplayPortControl ポート制御オブジェクト
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException ウィンドウ例外
	 */
	@Override
	public void createWindow(CapWindowStruct objCapWindowStruct,
							BaseXMLDeviceInfo objDeviceInfo,
							DisplayPortControl objDisplayPortControl)
							throws IllegalParameterException, DisplayWindowException{
		//前処理
		//システム情報のチェック
		if(objCapWindowStruct == null){
			// Both the system information and the port control are required; a null for either
			// fails with code 1004 before any field is changed.
			throw new IllegalParameterException(1004,
												"objCapWindowStruct");
		}
		//ポート情報のチェック
		if(objDisplayPortControl == null){
			throw new IllegalParameterException(1004,
												"objDisplayPortControl");
		}

		// The clone() result is stored in the field, but createDisplayDataInstance, the analyzer
		// and the thread setup below are still given the caller's objCapWindowStruct argument.
		m_objCapWindowStruct = (CapWindowStruct)objCapWindowStruct.clone();

		//ウィンドウのプロパティ作成
		createWindowProperties();

		//スペース行データ設定
		m_aobjSpaceLine = createSpaceLine();

		//イメージ/テキストウィンドウデータ管理
		m_objCurrentLogicalWindowData = createDisplayDataInstance(objCapWindowStruct);
		//スクロール機能のOutOfOrderをクリア
		//水平スクロールは内部処理
		m_bCapInternalHMarquee = true;
		//垂直スクロールは外部コマンド
		m_bCapInternalVMarquee = false;
		//表示座標を左端に
		m_objCurrentLogicalWindowData.setViewRow(0);
		// The view origin starts at the top-left cell. The two capability flags set just above are
		// fixed here: horizontal marquee types (3, 4) are accepted by setMarqueeType, and vertical
		// ones (1, 2) are rejected with 1003, since nothing else in this class sets the vertical
		// flag to true.
		m_objCurrentLogicalWindowData.setViewColumn(0);

		//データ解析オブジェクト構築
		m_objAnalyze = createAnalyzeInstance();
		//データ解析初期化
		try{
			// The analyzer is sized to the viewport width, not the logical width. It receives
			// whatever escape-sequence info setCapEscapeSequence stored before createWindow ran,
			// which may be null. Exceptions from this setup are caught and not rethrown, so window
			// creation goes on even if the analyzer was not initialised.
			m_objAnalyze.initializeInstance(objCapWindowStruct.getViewportColumns(),
											m_objCapEscapeSequence);
			//マルチバイト文字のキャラクタの幅セット
			m_objAnalyze.setMultibyteCharWidth(m_iMultibyteCharWidth);
		}catch(DisplayWindowException ex){
			//ログ出力用
		}catch(IllegalParameterException ex){
			//ログ出力用
		}

		//出力コマンド退避用データ初期化
		m_abyOutputCommand = new byte[0];

		//モード（テレタイプ/マーキー）処理スレッド構築/起動/中断
		m_objThread = createThreadInstance();
		//スレッドに必要なコントロールオブジェクトを設定
		m_objThread.setBaseDisplayWindow(this);
		// The thread gets this window and the port control so it can drive teletype and marquee
		// output for this window number on its own.
		m_objThread.setDisplayPortControl(objDisplayPortControl);
		//outputにウィンドウ番号を設定
		m_objThread.setOutputID(objCapWindowStruct.getWindowNumber());
		// The thread is started and then parked right away. setDisplayThreadSuspend(true) blocks
		// until the thread reports that it is suspended, so createWindow returns with an idle
		// thread.
		m_objThread.start();
		setDisplayThreadSuspend(true);
	}

	//********************************************************************************
	// 表示/出力処理メソッド
	//********************************************************************************
	/**
	 * テキストを表示座標(col,row)から表示します。
	 *
	 * @param ulRow 行位置
	 * @param ulColumn 列位置
	 * @param oleData 文字列
	 * @param byAttribute 文字列の属性値
	 * @param byCharacterSet 文字列をデバイス文字セットで初期化するか、あるいはユニコード文字セットか。
	 *                       デフォルトでティサーバーは、ユニコードを選択します。
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void displayTextAt(int ulRow, int ulColumn, String oleData, int byAttribute, int byCharacterSet)
							 throws DisplayWindowException{
		//マーキー処理中チェック
		if(isMarqueeMode() == true){
			// Text is rejected with code 32 while a running marquee (any type other than NONE or
			// INIT) owns the display.
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		//マーキーオブジェクトクリア
		if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT){
			// Any marquee left over from an earlier start is dropped. It is kept only in INIT
			// mode, because then its buffer is the target of this write.
			m_objMarquee = null;
		}

		// getNewAttribute changes the shared m_objCharacterData object in place. The analyzer is
		// given a clone() of it so that it does not work on that shared instance.
		Vector vAnalyzedData = null;
		CharacterDataStruct objAttribute = getNewAttribute(byCharacterSet);

		//文字列長が0で属性値の設定のみ
		if((oleData != null) && (oleData.length() == 0)){
			// An empty string only records the attribute and produces no output. A null string
			// does not take this path and is passed to the analyzer.
			m_iAttribute = byAttribute;
			m_abyOutputCommand = new byte[0];
			return;
		}

		//文字列解析
		try{
			//索引作成
			vAnalyzedData = m_objAnalyze.analyzeData(oleData, byAttribute,
													(CharacterDataStruct)objAttribute.clone());
		}catch(IllegalParameterException ex){
			//例外発生は無いはず
		}catch(DisplayWindowException ex){
			//上位にスロー
			throw ex;
		}

		//点滅属性/反転属性確認
		boolean blnMustAllBlink = m_objAnalyze.getMustAllBlink();
		// These flags describe the analyzeData call just made, so they must be read after it and
		// before any other analysis.
		boolean blnMustAllReverse = m_objAnalyze.getMustAllReverse();

		//データ構築チェック
		if(vAnalyzedData == null){
			//データの作成ができなかったが、属性のみ変更されるのでここは正常
			m_iAttribute = byAttribute | getAnalyzedAttribute(blnMustAllBlink, blnMustAllReverse);
			// A null result with no exception means the input only changed attributes. The
			// blink/reverse bits the analyzer found are OR-ed into the stored attribute.
			m_abyOutputCommand = new byte[0];
			return;
		}

		//ターゲットのデータを取得
		TextDisplayData objWork = getCurrentDisplayData();
		//クリア
		m_abyOutputCommand = new byte[0];

		//テレタイプ（マーキー以外）
		if(isTeletypeMode() == true){
			//文字属性を記録
			m_iAttribute = byAttribute;
			//解析結果がイメージカテゴリーの場合エラー
			if(m_objAnalyze.getDisplayBitmapFlag() == true){
				// Teletype output is character-by-character text, so a bitmap escape sequence
				// found by the analyzer fails with code 41.
				throw new DisplayWindowException(41,
					"The image by escape sequence cannot be indicated in this operation mode.");
			}
			//バーチャルウィンドウにも記録
			if(m_objDisplayWindowProperties.getCursorUpdate() == true){
				// With cursor update on, the text is written at once into a throw-away clone. This
				// only lets the final cursor position be read at the end of this method. The real
				// buffer is filled later, one step at a time, through notifyTeletypeData.
				synchronized(m_objCurrentLogicalWindowData){
					objWork = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
				}
				try{
					objWork.createCommandAndData(ulRow, ulColumn, vAnalyzedData, false);
				}catch(IllegalParameterException ex){
				}
			}

			//値クリア
			m_abyOutputCommand = new byte[0];
			//テレタイプ設定
			BaseDisplayTeletype objTeletype = createTeletypeInstance();
			// Each teletype job gets its own clone of the buffer, the analyzed data and the
			// attribute, so later writes to the live buffer do not change what it plays out.
			// Registering this window as the callback is what copies its progress back into
			// m_objCurrentLogicalWindowData.
			objTeletype.setCapWindowStruct(m_objCapWindowStruct);
			objTeletype.setCursorPosition(ulRow, ulColumn);
			synchronized(m_objCurrentLogicalWindowData){
				objTeletype.setTextDisplayData(
				(TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}
			objTeletype.setTeletypeData(vAnalyzedData);
			objTeletype.setAttribute(byAttribute);
			//テレタイプキューの変化を通知
			objTeletype.addNotifyCallback(this);
			//テレタイプ設定
			m_objThread.setBaseDisplayTeletype(objTeletype);
		}else{
			//送出コマンド作成
			synchronized(objWork){
				//送出コマンド作成
				try{
					// Without teletype the command is built at once. objWork is the marquee's
					// buffer in INIT mode and the live buffer otherwise. Parameter errors leave an
					// empty command instead of propagating.
					m_abyOutputCommand = objWork.createCommandAndData(ulRow, ulColumn, vAnalyzedData, false);
				}catch(IllegalParameterException ex){
					m_abyOutputCommand = new byte[0];
				}
			}

			//マーキー表示
			if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT){
				// In INIT mode nothing is sent. The text stays in the marquee's buffer and the
				// combined attribute goes to the marquee object, for use once the marquee starts.
				m_abyOutputCommand = new byte[0];
				m_objMarquee.setAttribute(byAttribute | getAnalyzedAttribute(blnMustAllBlink, blnMustAllReverse));
			}else{
				//バーチャルウィンドウ
				m_iAttribute = byAttribute | getAnalyzedAttribute(blnMustAllBlink, blnMustAllReverse);
			}
		}

		//カーソル位置をターゲット側と合わせる
		if(m_objDisplayWindowProperties.getCursorUpdate() == true){
			// The cursor is copied from whichever buffer received the text. In teletype mode that
			// is the clone written above, so the cursor already shows the end of the text before
			// playback finishes.
			m_objDisplayWindowProperties.setCursorRow(objWork.getCursorRow());
			m_objDisplayWindowProperties.setCursorColumn(objWork.getCursorColumn());
		}
	}

	/**
	 * 必須機能ではないのでデフォルトの実装です。
	 *
	 * @param oleFilename ビットマップファイルネーム
	 * @param ulWidth イメージ幅
	 * @param byAlignmentX 水平位置
	 * @param byAlignmentY 垂直位置
	 * @throws DisplayWindowException Displayウィンドウ例外
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void displayBitmap(String oleFilename, int ulWidth, int byAlignmentX, int byAlignmentY)
							throws DisplayWindowException, IllegalParameterException{
		//エラー処理のみ
		throw new DisplayWindowException(23,
								"This operation cannot be performed in the current window mode.");
	}

	/**
	 * 表示画面をクリアします。
	 *
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void clearText() throws DisplayWindowException{
		//マーキー処理中チェック
		if(isMarqueeMode() == true){
			// Clearing is refused with code 32 while a marquee is running, for the same reason as
			// displayTextAt.
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		//テレタイプ中の場合テレタイプを終了
		if(isTeletypeMode() == true){
			 // A running teletype is flushed first. Its returned bytes are discarded, and with
			 // false the thread's teletype list is left in place; finishTeletype also takes a
			 // saveData backup.
			 finishTeletype(false);
		}

		//データクリア
		clearData();

		//インターフェースWaitをクリア
		if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT){
			//マーキーオブジェクトクリア
			m_objMarquee = null;
			//変更前イベント連係を排除するためここで送出コマンドを作成
			createRefreshCommand();
		}else{
			// In INIT mode, clearData wiped only the marquee's copy, so there is nothing to send
			// yet.
			m_abyOutputCommand = new byte[0];
		}
	}

	/**
	 * テレタイプデータをクリアします。
	 */
	@Override
	public void clearTeletypeData(){
		// Queued teletype jobs are removed by the thread itself; this window keeps no list of its
		// own.
		m_objThread.clearTeletypeData();
	}

	/**
	 * 繰り返し使用したり、クリアする前に現在の表示ウィンドウからデータを保存します。
	 */
	@Override
	public void saveData(){
		//カーソル位置のバックアップ
		m_iBackupCursorRow = m_objDisplayWindowProperties.getCursorRow();
		// The cursor is saved separately from the grid because the cursor lives in the properties
		// object, not in TextDisplayData.
		m_iBackupCursorColumn = m_objDisplayWindowProperties.getCursorColumn();

		//バックアップ（データ）
		//ターゲットのリソースを使用
		synchronized(m_objCurrentLogicalWindowData){
			//古いバックアップを削除
			if(m_objBackupLogicalWindowData != null){
				// The previous backup is finalized before it is replaced, so only one backup
				// exists at a time.
				m_objBackupLogicalWindowData.finalizeTextDisplayData();
			}
			// The clone is taken while holding the live buffer's lock, so a teletype callback
			// cannot change it halfway through the copy.
			m_objBackupLogicalWindowData = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
		}
	}

	/**
	 * saveData()を介して保存されたデータで表示を復元します。
	 */
	@Override
	public void undoData(){
		//カーソル位置のバックアップ
		m_objDisplayWindowProperties.setCursorRow(m_iBackupCursorRow);
		// The backup is cloned, not moved, so undoData can be called again and restore the same
		// state. createDisplayDataInstance already filled the backup, so this works even before
		// the first saveData.
		m_objDisplayWindowProperties.setCursorColumn(m_iBackupCursorColumn);

		//データ
		//ターゲットのリソースを使用
		TextDisplayData objTemp = m_objCurrentLogicalWindowData;
		// The old buffer object stays locked while the field is switched. It is finalized only
		// after the lock is released, so any thread already waiting on it still gets a valid
		// object.
		synchronized(objTemp){
			//バックアップ（データ）
			m_objCurrentLogicalWindowData = (TextDisplayData)m_objBackupLogicalWindowData.clone();
		}
		objTemp.finalizeTextDisplayData();
		objTemp = null;
	}

	/**
	 * クリアオペレーションによって上書きされるテキストデータまたはビットマップを、表示ウィンドウ
	 * データ（保存されたデータの代わりに）を再表示します。
	 *
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void refreshWindow() throws DisplayWindowException{
		//アクティブ状態チェック
		if(m_objThread.isSuspend() == false){
			// A refresh needs the thread to be suspended; if the thread is running a teletype or
			// marquee, the call fails with code 30.
			throw new DisplayWindowException(30,
					"The operation mode of the window is illegal.");
		}

		//Waitチェック
		if(isMarqueeMode() == true){
			//指定オブジェクトで作成処理を実行
			m_objMarquee.createRefreshCommand();

			//出力
			m_abyOutputCommand = m_objMarquee.getOutputCommand();

			//消去・再描画処理
			m_objMarquee.createNextOutputData();

		}else{
			//マーキー
			if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT){
				//マーキーオブジェクトクリア
				m_objMarquee = null;
			}
			//送出コマンド生成
			createRefreshCommand();
		}
	}

	/**
	 * テキストウィンドウを、現在表示されている行または列単位でスクロールします。
	 *
	 * @param ulDirection Display.DISP_ST_ values: Up, Down, Left, Right
	 * @param ulUnits 複数の単位をスクロールさせる
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void scrollText(int ulDirection, int ulUnits)
							throws IllegalParameterException, DisplayWindowException{
		//マーキー処理中チェック
		if(isMarqueeMode() == true){
			throw new DisplayWindowException(32, "Marquee is in execution.");
		}

		//正常処理
		boolean blnVartical = false;
		boolean blnHorizontal = false;

		//方向
		switch(ulDirection){
		// Directions 1 and 2 are vertical and 3 and 4 are horizontal. Any other value fails with
		// 1004 before any state changes.
		case 1:
			blnVartical = true;
			break;
		case 2:
			blnVartical = true;
			break;
		case 3:
			blnHorizontal = true;
			break;
		case 4:
			blnHorizontal = true;
			break;
		default:
			throw new IllegalParameterException(1004, "iDirection");
		}

		//単位数
		if(ulUnits < 0){
			// Zero units is allowed. It skips the move but still rebuilds the refresh command
			// below.
			throw new IllegalParameterException(1004, "iUnits");
		}

		//マーキーオブジェクトクリア
		if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT){
			m_objMarquee = null;
		}

		//スクロール
		if(ulUnits != 0){
			// When the logical size equals the viewport size there is nothing to pan over, so the
			// cell data itself is shifted. Example: 2 logical rows with a 2-row viewport shifts
			// the data, while 4 logical rows with a 2-row viewport moves the view row and clamps
			// it.
			if(blnVartical == true){
				//垂直スクロール
				if(m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()){
					//バーチャルウィンドウの垂直スクロール
					moveVerticalWindowData(ulDirection, ulUnits);
				}else{
					//表示座標の垂直スクロール
					moveVerticalViewPosition(ulDirection, ulUnits);
				}
			}else if(blnHorizontal == true){
				//水平スクロール
				if(m_objCapWindowStruct.getLogicalColumns() == m_objCapWindowStruct.getViewportColumns()){
					//バーチャルウィンドウの水平スクロール
					moveHorizontalWindowData(ulDirection, ulUnits);
				}else{
					//表示座標の水平スクロール
					moveHorizontalViewPosition(ulDirection, ulUnits);
				}
			}
		}

		//消去・再描画処理
		if(m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT){
			//通常の送出コマンド生成
			createRefreshCommand();
		}else{
			// In INIT mode the scroll still changes the live buffer, but no output is made while
			// the marquee is being set up.
			m_abyOutputCommand = new byte[0];
		}
	}

	/**
	 * バッファリングモードで呼び出された場合、デバイスに送信する表示ウィンドウからシリアルデータを返します。
	 * @return シリアルデータ
	 */
	@Override
	public byte[] getOutputCommand(){
		// An empty command returns an empty array with no wrapper, so the caller sends nothing to
		// the device.
		if((m_abyOutputCommand == null) || (m_abyOutputCommand.length == 0)){
			return new byte[0];
		}

		// The stored command is framed by this window's create and delete commands, so the device
		// output is built as a temporary window each time.
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();

		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		try{
			//テキストウィンドウの作成コマンド
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			//表示出力コマンド
			objStream.write(m_abyOutputCommand);
			//テキストウィンドウの破棄コマンド
			objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
		}catch(IOException ex){
		}

		// The result is a new array, and m_abyOutputCommand is not cleared, so repeated calls
		// return the same bytes.
		byte[] abyRet = objStream.toByteArray();
		try{
			objStream.close();
		}catch(IOException ex){
		}
		objStream = null;

		return abyRet;
	}

	//********************************************************************************
	// Get系メソッド
	//********************************************************************************
	/**
	 * バッファリングモードで呼び出された場合、デバイスに送信するキャラクターウィンドウからバイトデータを返します。
	 * @return バイトデータ
	 */
	@Override
	public byte[] getCreateWindowCommand(){
		// A text window sends its creation command together with each output in getOutputCommand,
		// so this separate command is always empty.
		return new byte[0];
	}

	/**
	 * cursor位置から現在の文字を取得します。
	 * cursor位置を変更できない場合、無効な値が返ります。
	 * @return 現在の文字
	 */
	@Override
	public int getCursorCharacter(){
		// The live grid, or the marquee copy in INIT mode, is read at the cursor position. Empty
		// or out-of-range positions return m_iDefaultCharacterCode (0x7F).
		CharacterDataStruct aobjCharData[][] = null;

		//作業領域
		TextDisplayData objCurrentDisplayData = getCurrentDisplayData();
		//ヌルキャラクタ
		int iCharCode = m_iDefaultCharacterCode;
		//カーソル位置
		int iColumn = m_objDisplayWindowProperties.getCursorColumn();
		// setCursorColumn accepts a column equal to the column count, and the check below treats
		// that position as off-grid. Example: with 20 columns, a cursor at column 20 returns 0x7F.
		int iRow = m_objDisplayWindowProperties.getCursorRow();

		//カーソル位置チェック
		if((iColumn >= m_objDisplayWindowProperties.getColumns()) ||
			(iRow >= m_objDisplayWindowProperties.getRows())){
			//ヌルキャラクタ
			return iCharCode;
		}

		//有効な文字を取得
		synchronized(objCurrentDisplayData){
			//キャラクタ・ウィンドウデータ取得
			aobjCharData = objCurrentDisplayData.getCharacterDataStruct(false);
			// A null cell keeps the default code and is not treated as an error.
			if(aobjCharData[iRow][iColumn] != null){
				CharacterDataStruct objCursor = aobjCharData[iRow][iColumn];
				// Only the low 8 bits are returned, so a value of 0x1A5 gives 0xA5, and the result
				// is always between 0 and 255.
				iCharCode = objCursor.getCharData() & 0xFF;
			}
		}

		return iCharCode;
	}

	//********************************************************************************
	// 状態問い合わせ
	//********************************************************************************
	/**
	 * マーキー処理中であるかを問い合わせます
	 * @return true:マーキー状態
	 */
	@Override
	public boolean isMarqueeMode(){
		boolean blnMode = false;

		// Only types other than NONE and INIT count as a running marquee. INIT is setup, during
		// which text may still be written.
		int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		if((iMarqueeType == LineDisplayConst.DISP_MT_NONE) ||
			(iMarqueeType == LineDisplayConst.DISP_MT_INIT)){
			blnMode = false;
		}else{
			blnMode = true;
		}
		return blnMode;
	}

	/**
	 * テレタイプ処理中であるかを問い合わせます
	 * @return true:テレタイプ状態
	 */
	@Override
	public boolean isTeletypeMode(){
		// Teletype needs both no marquee and a positive inter-character wait. Example: NONE with a
		// 100 ms wait is teletype, and NONE with 0 is direct output.
		boolean blnMode = false;
		int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		int iWait = m_objDisplayWindowProperties.getInterCharacterWait();
		if((iMarqueeType == LineDisplayConst.DISP_MT_NONE) && (iWait > 0)){
			blnMode = true;
		}
		return blnMode;
	}

	//********************************************************************************
	// プロパティ設定情報取得系メソッド
	//********************************************************************************
	/**
	 * 表示ウィンドウ上の可視カーソルの位置を設定します
	 * @param ulCursorColumn カーソル列位置
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setCursorColumn(int ulCursorColumn) throws IllegalParameterException{
		// Valid columns are 0 through the column count inclusive. Rows, in setCursorRow, stop one
		// short of the row count.
		if((ulCursorColumn < 0) ||
			(m_objDisplayWindowProperties.getColumns() < ulCursorColumn)){
			throw new IllegalParameterException(1004, "iCursorColumn");
		}
		m_objDisplayWindowProperties.setCursorColumn(ulCursorColumn);
	}

	/**
	 * 表示ウィンドウ上の可視カーソルの位置を設定します
	 * @param ulCursorRow カーソル行位置
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setCursorRow(int ulCursorRow) throws IllegalParameterException{
		// Example: with 2 rows, only 0 and 1 are accepted and 2 fails with 1004.
		if((ulCursorRow < 0) ||
			(m_objDisplayWindowProperties.getRows() <= ulCursorRow)){
			throw new IllegalParameterException(1004, "iCursorRow");
		}
		m_objDisplayWindowProperties.setCursorRow(ulCursorRow);
	}

	/**
	 * 表示ウィンドウ上の可視カーソルのタイプを設定します
	 * @param ulCursorType カーソルタイプ
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setCursorType(int ulCursorType) throws IllegalParameterException{
		// Only type 0 is stored. Types 2 to 6 are known but unsupported and fail with 1003. Every
		// other value, including 1, fails with 1004.
		boolean blnSupport = false;
		//パラメータチェック
		switch(ulCursorType){
		case 0:
			blnSupport = true;
			break;
		//以下無効値
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			break;
		default:
			throw new IllegalParameterException(1004, "iCursorType");
		}
		if(blnSupport == false){
			throw new IllegalParameterException(1003, "iCursorType");
		}
		m_objDisplayWindowProperties.setCursorType(ulCursorType);
	}

	/**
	 * フラグが設定されている場合、画面上のカーソル位置を表すために、表示文字位置が調整されます。
	 * フラグが設定されていない場合、photoPOSウィンドウ表示位置は変わりません。
	 * @param blnCursorUpdate trueは変化, falseは不変
	 */
	@Override
	public void setCursorUpdate(boolean blnCursorUpdate){
		// This flag decides whether displayTextAt copies the cursor position back from the buffer
		// it wrote.
		m_objDisplayWindowProperties.setCursorUpdate(blnCursorUpdate);
	}

	/**
	 * 通信速度を設定します
	 * @param ulInterCharacterWait 文字送出間のミリ秒
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setInterCharacterWait(int ulInterCharacterWait) throws IllegalParameterException{
		// Negative waits fail with 1004 before any state changes.
		if(ulInterCharacterWait < 0){
			throw new IllegalParameterException(1004, "iInterCharacterWait");
		}
		//テレタイプ中の場合、テレタイプを強制的に終了
		if((isTeletypeMode() == true) && (ulInterCharacterWait == 0)){
			//テレタイプを強制終了
			m_abyOutputCommand = finishTeletype(false);
		}
		// The teletype is flushed before the new wait is stored, because isTeletypeMode reads this
		// property. Once the wait is 0, finishTeletype would see no teletype and return nothing.
		// With false, the thread's queued jobs are kept.
		m_objDisplayWindowProperties.setInterCharacterWait(ulInterCharacterWait);
		//FWにも設定
		m_objThread.setInterCharacterWait(ulInterCharacterWait);
	}

	/**
	 * メッセージを右から左へスクロールし、左に消える方法を設定します。
	 *
	 * @param ulMarqueeFormat Display.DISP_MF_ values: Walk, Place
	 *
	 * @throws IllegalParameterException When ulParameter is invalid
	 */
	@Override
	public void setMarqueeFormat(int ulMarqueeFormat) throws IllegalParameterException{
		//同一値は何もしない
		if(ulMarqueeFormat == m_objDisplayWindowProperties.getMarqueeFormat()){
			//正常処理
			return;
		}
		// Only formats 0 and 1 are accepted. An existing marquee object is updated at once, so a
		// running marquee picks up the change.
		switch(ulMarqueeFormat){
		case 0:
		case 1:
			//作成済みのオブジェクトがあれば設定
			if(m_objMarquee != null){
				m_objMarquee.setMarqueeFormat(ulMarqueeFormat);
			}
			//プロパティ変更
			m_objDisplayWindowProperties.setMarqueeFormat(ulMarqueeFormat);
			//正常値
			break;
		default:
			//入力異常
			throw new IllegalParameterException(1004, "iMarqueeFormat");
		}
	}

	/**
	 * マーキーがアクティブであるか（水平方向または垂直方向）を設定します。
	 * 水平マーキーとは、表示ウィンドウに入るようにテキストをスクロールアウトすることです
	 * 右から左かその逆のいずれかです。cursor位置を無視します
	 * 繰り返しスクロール文字列の垂直マーキーとは、
	 * ウィンドウのアップスクロールを意味します。
	 * この方法は、同期的でなければなりません。また、クローズされるべきマーキーウィンドウにマーキーをクリアさせるために、使用することもできます。
	 * NOTE；このパラメータディスプレイはデバイスによってはサポートされていません。
	 * @param ulMarqueeType Display.DISP_MT_ values: None (Init), Up, Down, Left, Right
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void setMarqueeType(int  ulMarqueeType) throws IllegalParameterException, DisplayWindowException{
		//同一値は何もしない
		if(ulMarqueeType == m_objDisplayWindowProperties.getMarqueeType()){
			//正常処理
			return;
		}

		// Each call starts from an empty output command; only a return to NONE from INIT fills it
		// again, through createRefreshCommand.
		boolean blnCreate = false;
		boolean blnStartMarquee = false;
		m_abyOutputCommand = new byte[0];
		//入力値チェック
		switch(ulMarqueeType){
		// Returning to no marquee parks the thread, unless a teletype is running and still needs
		// it.
		case 0:
			//Non Marquee
			if(isTeletypeMode() == false){
				//マーキースレッドの中断
				setDisplayThreadSuspend(true);
			}
			//マーキー初期化中の場合、バーチャルウィンドウの復帰
			if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT){
				//バーチャルウィンドウに記録したデータを復帰
				m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
				// Leaving INIT adopts a copy of whatever text was written into the marquee buffer
				// during setup, as the new live buffer, with its attribute. The screen is then
				// redrawn from it.
				m_iAttribute = m_objMarquee.getAttribute();
				//表示再描画
				createRefreshCommand();
				//マーキーオブジェストの削除
				m_objMarquee = null;
			}
			break;
		// Types 1 and 2 need the vertical capability, which createWindow sets to false, so here
		// they fail with 1003.
		case 1:
			//MarqueeIn
			if(m_bCapInternalVMarquee == false){
				//無効値のエラー
				throw new IllegalParameterException(1003, "iMarqueeType");
			}
			blnCreate = true;
			blnStartMarquee = true;
			break;
		case 2:
			//MarqueeIn
			if(m_bCapInternalVMarquee == false){
				//無効値のエラー
				throw new IllegalParameterException(1003, "iMarqueeType");
			}
			blnCreate = true;
			blnStartMarquee = true;
			break;
		// Types 3 and 4 need the horizontal capability, which createWindow sets to true.
		case 3:
			//MarqueeIn
			if(m_bCapInternalHMarquee == false){
				//無効値のエラー
				throw new IllegalParameterException(1003, "iMarqueeType");
			}
			blnCreate = true;
			blnStartMarquee = true;
			break;
		case 4:
			//MarqueeIn
			if(m_bCapInternalHMarquee == false){
				//無効値のエラー
				throw new IllegalParameterException(1003, "iMarqueeType");
			}
			blnCreate = true;
			blnStartMarquee = true;
			break;
		// INIT stops the thread and discards queued teletype jobs and any old marquee, so setup
		// starts from a fresh marquee built from a copy of the current text.
		case 5:
			//MarqueeInit

			//マーキースレッドの中断
			setDisplayThreadSuspend(true);

			//テレタイプ中の場合はここで強制クリア
			if(isTeletypeMode() == true){
				//テレタイプを強制終了
				finishTeletype(true);
			}

			m_objMarquee = null;

			blnCreate = true;
			break;

		default:
			// Values outside 0 to 5 fail with 1004. Earlier branches may already have suspended
			// the thread or cleared the marquee before a 1003 error is thrown.
			throw new IllegalParameterException(1004, "iMarqueeType");
		}

		//スクロール系の場合テレタイプを終了してから開始
		if((blnStartMarquee == true) && (isTeletypeMode() == true)){
			//スクロールアウト終了
			finishTeletype(true);
		}

		//マーキースレッド用オブジェクト設定
		//マーキーオブジェクト未作成
		if((blnCreate == true) && (m_objMarquee == null)){
			//オブジェクト作成
			m_objMarquee = createMarqueeInstance();

			//値設定
			//マーキーに対しての設定
			m_objMarquee.setAttribute(m_iAttribute);
			// A newly made marquee takes the current attribute, window info, format and the
			// requested type.
			m_objMarquee.setCapWindowStruct(m_objCapWindowStruct);
			m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
			m_objMarquee.setMarqueeType(ulMarqueeType);
			//テキスト系の場合第1行を出力
			if(blnStartMarquee == true){
				// A starting marquee is given the live buffer object itself, not a copy, and makes
				// its first frame at once. INIT instead gets a clone, so text written during setup
				// stays out of the live buffer.
				m_objMarquee.setTextDisplayData(m_objCurrentLogicalWindowData);
				//第1行出力コマンドの作成
				m_objMarquee.createNextOutputData();
			}else{
				// This clone is the buffer that getCurrentDisplayData returns while in INIT mode.
				m_objMarquee.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
			}

		}else if(m_objMarquee != null){
			//マーキーに対しての設定
			m_objMarquee.setMarqueeType(ulMarqueeType);

			//マーキー初期化からの開始
			if((m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) &&
				(blnStartMarquee == true)){
				//マーキーに対しての設定
				m_objMarquee.setMarqueeFormat(m_objDisplayWindowProperties.getMarqueeFormat());
				//マーキーに対しての設定
				m_objMarquee.setMarqueeType(ulMarqueeType);
				//第1行出力コマンドの作成
				m_objMarquee.createNextOutputData();

				//マーキーデータそのものをテキストデータバッファにする。
				m_objCurrentLogicalWindowData = (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
			}
		}

		//プロパティに設定
		m_objDisplayWindowProperties.setMarqueeType(ulMarqueeType);
		//スレッドオブジェクトにマーキーオブジェクトを設定
		//5の場合はスレッドにマーキーを設定しない
		if(ulMarqueeType == LineDisplayConst.DISP_MT_INIT){
			//Marqueeを設定しない
			m_objThread.setBaseDisplayMarquee(null);
		}else{
			//Marqueeを設定
			m_objThread.setBaseDisplayMarquee(m_objMarquee);
		}
	}

	/**
	 * スクロールが最後に再び開始される前に、繰り返しスクロールを停止します（msecs）。
	 * 0の値は、ページがスクロールアップするときに、デバイスのデフォルトの値に設定されます。
	 *
	 * @param ulMarqueeRepeatWait ミリ秒単位で繰り返し間隔
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setMarqueeRepeatWait(int ulMarqueeRepeatWait) throws IllegalParameterException{
		if(ulMarqueeRepeatWait < 0){
			throw new IllegalParameterException(1004, "iMarqueeRepeatWait");
		}
		m_objDisplayWindowProperties.setMarqueeRepeatWait(ulMarqueeRepeatWait);
		//FWにも設定
		m_objThread.setMarqueeRepeatWait(ulMarqueeRepeatWait);
	}

	/**
	 * ひとつまたは複数のピクセルの次のスクロールの前に停止するミリ秒数を設定します。
	 * 0の値は、ページがスクロールアップするときに、デバイスのデフォルトの値に設定されます。
	 *
	 * @param ulMarqueeUnitWait ミリ秒単位で繰り返し間隔
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setMarqueeUnitWait(int ulMarqueeUnitWait) throws IllegalParameterException{
		if(ulMarqueeUnitWait < 0){
			throw new IllegalParameterException(1004, "iMarqueeUnitWait");
		}
		m_objDisplayWindowProperties.setMarqueeUnitWait(ulMarqueeUnitWait);
		//FWにも設定
		m_objThread.setMarqueeUnitWait(ulMarqueeUnitWait);
	}

	/**
	 * ウィンドウのエスケープシーケンスサポートを設定します。
	 *
	 * @param objCapEscapeSequence エスケープシーケンス情報
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence)
									throws IllegalParameterException{
		if(objCapEscapeSequence == null){
			throw new IllegalParameterException(1004, "objCapEscapeSequence");
		}

		m_objCapEscapeSequence = (CapEscapeSequenceStruct)objCapEscapeSequence.clone();

		//テクストウィンドウの場合アナライズ側で処理
		if(m_objAnalyze != null){
			m_objAnalyze.setCapEscapeSequence(m_objCapEscapeSequence);
		}
	}
	
	//********************************************************************************
	// 共通のウィンドウインターフェース
	//********************************************************************************
	/**
	 * 未サポート
	 * @param ulLineSpacing 行間スペースのピクセル数
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void setLineSpacing(int ulLineSpacing)
							   throws IllegalParameterException, DisplayWindowException{
		throw new DisplayWindowException(23,
		"This operation cannot be performed in the current window mode.");
	}

	/**
	 * 未サポート
	 * @param byFontType Display.DISP_FT_ values: Graphic, GRAPHIC2, SMALL, EXTRASMALL
	 * @param ulWidth 指定したフォントのピクセル幅
	 * @param ulHeight 指定したフォントのピクセル幅の高さ
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException Displayウィンドウ例外
	 */
	@Override
	public void setFontType(int byFontType, int ulWidth, int ulHeight)
							throws IllegalParameterException, DisplayWindowException{
		throw new DisplayWindowException(23,
		"This operation cannot be performed in the current window mode.");
	}

	//********************************************************************************
	// ウィンドウプロパティ情報取得系メソッド
	//********************************************************************************
	/**
	 * ウィンドウプロパティの取得
	 * @return ウィンドウのプロパティ
	 */
	@Override
	public DisplayWindowProperties getWindowProperties(){
		return m_objDisplayWindowProperties;
	}

	/**
	 * ウィンドウプロパティの設定
	 * @param objWindowProperties ウィンドウのプロパティ
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setWindowProperties(DisplayWindowProperties objWindowProperties)
								throws IllegalParameterException{
		//プロパティのチェック状態のチェック
		if(objWindowProperties == null){
			throw new IllegalParameterException(1004, "objWindowProperties");
		}

		//プロパティの変更
		m_objDisplayWindowProperties = objWindowProperties;
	}

	//********************************************************************************
	// ウィンドウ管理
	//********************************************************************************
	/**
	 * ウィンドウを破棄します。
	 */
	@Override
	public void destroyWindow(){
		//スレッドを中断
		setDisplayThreadSuspend(true);
		//出力コマンドのクリア
		m_abyOutputCommand = new byte[0];
	}
	//********************************************************************************
	// システム側ウィンドウ情報
	//********************************************************************************
	/**
	 * システム情報（UnifiedPOS外アクセス用メソッド）
	 * @return システム情報
	 */
	@Override
	public CapWindowStruct getCapWindowStruct(){
		// The stored clone made in createWindow is returned, not the caller's original object.
		return m_objCapWindowStruct;
	}

	/**
	 * このメソッドは、システムのみが使用します。
	 * ウィンドウの種類を取得します。
	 * @return ウィンドウの種類
	 */
	@Override
	public int getCurrentWindowType(){
		// Every text window reports the same fixed type value.
		return 1;
	}

	/**
	 * マルチバイト文字送出コマンドのサポートフラグを設定します
	 * @param blnSupportMultibyteCommand マルチバイトコマンドのサポートフラグ
	 */
	@Override
	public void setSupportMultibyteCommand(boolean blnSupportMultibyteCommand){
		// The flag reaches a buffer only in createDisplayDataInstance, so it must be set before
		// createWindow to take effect.
		m_bSupportMultibyteCommand = blnSupportMultibyteCommand;
	}

	/**
	 * 水平スクロールのウエイトの最小値を設定します
	 * @param iMinMarqueeWait 水平スクロールのウエイト
	 * @param iMinInterCharacterWait テレタイプのウエイト
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setMinimumThreadWait(int iMinMarqueeWait, int iMinInterCharacterWait)
									 throws IllegalParameterException{
		//最小値は0以上
		if(iMinMarqueeWait < 0){
			// Negative minimums fail with 1004 before the thread is touched.
			throw new IllegalParameterException(1004, "iMinMarqueeWait");
		}
		if(iMinInterCharacterWait < 0){
			throw new IllegalParameterException(1004, "iMinInterCharacterWait");
		}

		//FWに設定
		m_objThread.setMinMarqueeWait(iMinMarqueeWait);
		// After the minimums change, the stored unit, repeat and inter-character waits are sent to
		// the thread again, so it receives the current values alongside the new minima.
		m_objThread.setMinInterCharacterWait(iMinInterCharacterWait);

		//FWに設定
		m_objThread.setMarqueeUnitWait(m_objDisplayWindowProperties.getMarqueeUnitWait());
		m_objThread.setMarqueeRepeatWait(m_objDisplayWindowProperties.getMarqueeRepeatWait());
		m_objThread.setInterCharacterWait(m_objDisplayWindowProperties.getInterCharacterWait());
	}

	/**
	 * インスタンス生成用クラス名設定メソッド
	 * @param objClassName クラス名構造体
	 * @throws IllegalParameterException パラメータ異常
	 */
	@Override
	public void setInstanceClassName(ClassNameStruct objClassName) throws IllegalParameterException{
		//チェック
		if(objClassName == null){
			// The class-name set is read by every factory method, so it must be set before
			// createWindow.
			throw new IllegalParameterException(1004, "objClassName");
		}
		// The object is stored by reference and not copied.
		m_objClassName = objClassName;
	}

	/**
	 * マーキースレッドのサスペンド/レジュームを設定します
	 * @param blnSuspend true:サスペンドに変化
	 */
	@Override
	public void setDisplayThreadSuspend(boolean blnSuspend){
		//スレッドチェック
		if(m_objThread == null){
			//スレッドが作成されていない場合は何もしない
			return;
		}

		// Suspension is confirmed by polling. suspendThread is called again, followed by a 50 ms
		// wait, until the thread reports that it is suspended or has died. Example: a thread that
		// takes 120 ms to stop takes about three rounds. There is no timeout, and interrupts only
		// end the current wait.
		if(blnSuspend == true){
			//サスペンドに遷移
			Object objLockObject = new Object();
			//中断に遷移し、かつアライブの間継続
			while((m_objThread.isSuspend() == false) && (m_objThread.isAlive() == true)){
				m_objThread.suspendThread();
				//安定的な中断のためWait
				try{
					synchronized(objLockObject){
						objLockObject.wait(50);
					}
				}catch(InterruptedException ex){
					//Wait中の例外は無視
				}
			}
		}else{
			//レジューム
			m_objThread.resumeThread();
		}
	}

	//********************************************************************************
	// ウィンドウのバックアップ管理（サブクラスのシステムのみ）
	//********************************************************************************
	/**
	 * 制御属性（反転・点滅）の取得
	 * @return 制御属性（反転・点滅）
	 */
	@Override
	public int getAttribute() {
		// This getter is not synchronized, unlike setAttribute.
		return m_iAttribute;
	}

	/**
	 * 制御属性（反転・点滅）の設定
	 * @param attribute 制御属性（反転・点滅）
	 */
	@Override
	public synchronized void setAttribute(int attribute) {
		// Only this setter holds the window's monitor; displayTextAt and setMarqueeType write
		// m_iAttribute directly without it.
		m_iAttribute = attribute;
	}

	//********************************************************************************
	// プロテクトメソッド　ウィンドウ作成/破棄関連
	//********************************************************************************
	/**
	 * インスタンス削除メソッド
	 * エラーが出た場合に呼び出されます
	 * 出力を内部エリアに出すのみ
	 */
	@Override
	public void deleteBaseDisplayWindow(){
		//スレッドを停止
		if(m_objThread != null){
			//wait無しで終了
			m_objThread.stopThread();
			// The thread is stopped without waiting for it to finish, and then dropped. After this
			// method runs, the fields the other methods dereference are null.
			m_objThread = null;
		}

		//m_objCapWindowStruct
		m_objCapWindowStruct = null;

		//m_objMarquee
		m_objMarquee = null;

		//m_objDisplayWindowProperties
		m_objDisplayWindowProperties = null;

		//m_objCapEscapeSequence
		m_objCapEscapeSequence = null;

		//m_objAnalyze
		m_objAnalyze = null;

		//m_objNoChar
		m_objNoChar = null;

		//m_aobjSpaceLine
		m_aobjSpaceLine = null;

		//m_objCharacterData
		m_objCharacterData = null;

		//クラス名オブジェクト削除
		m_objClassName = null;

		//m_objCurrentLogicalWindowData
		if(m_objCurrentLogicalWindowData != null){
			// Both buffers are finalized before the references are cleared.
			m_objCurrentLogicalWindowData.finalizeTextDisplayData();
		}
		m_objCurrentLogicalWindowData = null;

		//m_objBackupLogicalWindowData
		if(m_objBackupLogicalWindowData != null){
			m_objBackupLogicalWindowData.finalizeTextDisplayData();
		}
		m_objBackupLogicalWindowData = null;
	}

	/**
	 * テレタイプノティファイコールバック
	 * @param e テレタイプ時バーチャル描画エンジンを持つためのノーティファイ
	 */
	@Override
	public void notifyTeletypeData(TeletypeNotifyEvent e){
		// Each teletype step is applied to the live buffer while holding its lock, so it does not
		// interleave with refresh, scroll or save on another thread. Parameter errors drop that
		// step.
		synchronized(m_objCurrentLogicalWindowData){
			//AbsolutePositonCommandで作成
			try{
				m_objCurrentLogicalWindowData.createCommandAndData(e.getCursorRow(),
						e.getCursorColumn(), e.getData(), false);
			}catch(IllegalParameterException ex){
				//何もしない
			}
		}
	}

	/**
	 * 各スレッドオブジェクト作成メソッド
	 * @return DisplayThreadオブジェクト
	 */
	protected DisplayThread createThreadInstance(){
		// Unlike the other helpers, the thread is built directly rather than by reflection, so
		// subclasses change it by overriding this method.
		return new DisplayThread();
	}

	/**
	 * 各種Displayオブジェクトのインスタンスを取得します。
	 * @param strClassName クラス名
	 * @param strAssemName パッケージ名
	 * @throws DisplayWindowException DisplayWindow例外
	 * @return {@link Object}
	 */
	protected Object createInstcance(String strClassName, String strAssemName)
							throws DisplayWindowException{
		Object objInstance = null;
		try{
			// Only the class name is used for loading, and the class must have a public
			// no-argument constructor.
			Class objClass = Class.forName(strClassName);
			Constructor objConstructor = objClass.getConstructor((Class[])null);
			objInstance = objConstructor.newInstance((Object[])null);
		}catch(Exception ex){
			// Any reflection failure, including a missing class, is wrapped with code 13.
			throw new DisplayWindowException(13, ex,
										"Could not create an instance.");
		}
		return objInstance;
	}

	/**
	 * テキストイメージデータオブジェクト作成メソッド
	 * @param objWindowStruct ウィンドウ情報
	 * @return テキストイメージデータオブジェクト
	 * @throws IllegalParameterException パラメータ異常
	 * @throws DisplayWindowException DisplayWindow例外
	 */
	protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct)
								throws IllegalParameterException, DisplayWindowException{
		TextDisplayData objDisplayData = null;

		// The concrete buffer class comes from the class-name set, so m_objClassName must already
		// be set.
		objDisplayData = (TextDisplayData) createInstcance(m_objClassName.getTextDisplayData(),
										m_objClassName.getTextDisplayDataAssem());

		objDisplayData.setCapWindowStruct(objWindowStruct);
		objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(),
												objWindowStruct.getLogicalColumns());
		// The buffer is handed the same space-character and attribute objects this window keeps in
		// its fields.
		objDisplayData.setNoCharacter(m_objNoChar);
		objDisplayData.setInternalAttribute(m_objCharacterData);
		objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
		// The multibyte flag is passed at this point only; later changes through
		// setSupportMultibyteCommand do not reach this buffer.
		objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);

		//クラス共通のバックアップ（バックアップ（データ））
		m_objBackupLogicalWindowData = (TextDisplayData)objDisplayData.clone();

		// The backup is filled as a clone here, so undoData never finds it null after creation.
		return objDisplayData;
	}

	/**
	 * テレタイプオブジェクト作成メソッド
	 * @return テレタイプオブジェクト
	 * @throws DisplayWindowException DisplayWindow例外
	 */
	protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException{
		// Each teletype job gets a fresh object from the configured class.
		return (BaseDisplayTeletype)createInstcance(m_objClassName.getTextTeletype(),
										m_objClassName.getTextTeletypeAssem());
	}

	/**
	 * Marqueeオブジェクト作成用メソッド
	 * @return Marqueeオブジェクト
	 * @throws DisplayWindowException DisplayWindow例外
	 */
	protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException{
		// Marquee objects come from the configured class as well.
		return (BaseDisplayMarquee)createInstcance(m_objClassName.getTextMarquee(),
										m_objClassName.getTextMarqueeAssem());
	}

	/**
	 * テキストデータ解析オブジェクト作成メソッド
	 * @return テキストデータ解析オブジェクト
	 * @throws DisplayWindowException DisplayWindow例外
	 */
	protected AnalyzeTextData createAnalyzeInstance() throws DisplayWindowException{
		// The analyzer class comes from the same name set.
		return (AnalyzeTextData)createInstcance(m_objClassName.getAnalyzeTextData(),
										m_objClassName.getAnalyzeTextDataAssem());
	}

	/**
	 * ウィンドウのプロパティの設定
	 */
	protected void createWindowProperties(){
		//プロパティを作成
		m_objDisplayWindowProperties = new DisplayWindowProperties();

		//初期値を変更
		//幅/高さ
		m_objDisplayWindowProperties.setColumns(m_objCapWindowStruct.getLogicalColumns());
		// Property sizes use the logical grid, not the viewport, so cursor limits cover the whole
		// logical window.
		m_objDisplayWindowProperties.setRows(m_objCapWindowStruct.getLogicalRows());
		//カーソル位置
		m_objDisplayWindowProperties.setCursorColumn(0);
		m_objDisplayWindowProperties.setCursorRow(0);
		//カーソルタイプ
		m_objDisplayWindowProperties.setCursorType(LineDisplayConst.DISP_CT_NONE);
		//カーソル配下
		m_objDisplayWindowProperties.setCursorUpdate(true);
		//文字送出間のミリ秒
		m_objDisplayWindowProperties.setInterCharacterWait(0);
		//水平スクロールのパラメータ
		m_objDisplayWindowProperties.setMarqueeFormat(LineDisplayConst.DISP_MF_WALK);
		// The defaults of wait 0 and marquee NONE mean a new window writes directly, with neither
		// teletype nor marquee active.
		m_objDisplayWindowProperties.setMarqueeType(LineDisplayConst.DISP_MT_NONE);
		m_objDisplayWindowProperties.setMarqueeRepeatWait(0);
		m_objDisplayWindowProperties.setMarqueeUnitWait(0);
	}

	/**
	 * 制御属性（反転・点滅）を初期化します。
	 * @param byCharacterSet キャラクタセット
	 * @return 制御属性（反転・点滅）
	 */
	protected CharacterDataStruct getNewAttribute(int byCharacterSet) {
		// No new object is made: the shared m_objCharacterData is changed and returned, so every
		// caller sees the latest character set.
		CharacterDataStruct objNewAttribute = m_objCharacterData;
		objNewAttribute.setCharacterSet(byCharacterSet);
		return objNewAttribute;
	}

	/**
	 * ターゲット画面に対応するテクストウィンドウイメージオブジェクトを返します。
	 * @return TextDisplayData オブジェクト
	 */
	protected TextDisplayData getCurrentDisplayData(){
		TextDisplayData objReturnDisplayData = null;
		// In INIT mode the marquee's private buffer is the write target, so m_objMarquee must not
		// be null whenever the type is INIT.
		if(m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT){
			objReturnDisplayData = m_objMarquee.getTextDisplayData();
		}else{
			objReturnDisplayData = m_objCurrentLogicalWindowData;
		}
		return objReturnDisplayData;
	}

	/**
	 * テクストウィンドウイメージをクリアします。
	 */
	protected void clearData(){
		// This clears whichever buffer is currently the target, which is the marquee copy in INIT
		// mode.
		clearData(getCurrentDisplayData());
	}

	/**
	 * テクストウィンドウイメージをクリアします。
	 * 引数からのテクストデータ
	 * @param objClearData TextDisplayData オブジェクト
	 */
	protected void clearData(TextDisplayData objClearData){
		//ウィンドウデータ
		CharacterDataStruct aobjWindowData[][] = null;

		//1文字ずつクリア
		synchronized(objClearData){
			//カーソルを使ったアクセスでないので型だけ
			aobjWindowData = objClearData.getCharacterDataStruct(false);
			// Each cell gets its own clone of the space character, so later changes to one cell do
			// not affect the others.
			for(int iRow = 0; iRow < aobjWindowData.length; iRow ++){
				for(int iColumn = 0; iColumn < aobjWindowData[iRow].length; iColumn ++){
					//SpaceCharを複製してセット
					aobjWindowData[iRow][iColumn] = cloneCharacter(m_objNoChar);
				}
			}
			//前後を初期化（X：Y）
			objClearData.setViewRow(0);
			// The view origin and the cursor are reset to (0,0), so a cleared window always starts
			// writing at the top-left.
			objClearData.setViewColumn(0);
			//カーソル位置を（0,0）に
			m_objDisplayWindowProperties.setCursorRow(0);
			m_objDisplayWindowProperties.setCursorColumn(0);
		}
	}

	/**
	 * 文字構造体のコピーを作成
	 * 文字構造体のクローンを作成
	 * @param objCharacter 文字構造体
	 * @return 文字構造体のクローン（コピー）
	 */
	protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter){
		CharacterDataStruct objCloneCharcter = null;
		// A null template gives a null cell, not an exception.
		if(objCharacter != null){
			objCloneCharcter = (CharacterDataStruct)objCharacter.clone();
		}
		return objCloneCharcter;
	}

	/**
	 * 出力コマンドの作成
	 * 現在の表示にあわせて出力コマンドを作成します
	 */
	protected void createRefreshCommand(){
		//現在のターゲットバッファから出力コマンドを生成
		synchronized(m_objCurrentLogicalWindowData){
			//表示を行う
			try{
				// The command covers exactly the visible rectangle. Example: view origin (1,5)
				// with a 2x20 viewport asks for rows 1 to 2 and columns 5 to 24. This always reads
				// the live buffer, never the marquee copy.
				int iStartRow = m_objCurrentLogicalWindowData.getViewRow();
				int iStartColumn = m_objCurrentLogicalWindowData.getViewColumn();
				m_abyOutputCommand = m_objCurrentLogicalWindowData.getOutputCommand(iStartRow,
									iStartColumn,
									iStartRow + (m_objCapWindowStruct.getViewportRows() - 1),
									iStartColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
									true);
			}catch(IllegalParameterException ex){
				//ここでの例外は発生しない
			}
		}
	}

	/**
	 * 出力コマンドの作成
	 * すでにTeletypeが出力したものから作成
	 * @param blnClearThreadData trueはThreadデータクリア, falseはThreadデータ保持
	 * @return 送出コマンド
	 */
	protected byte[] finishTeletype(boolean blnClearThreadData){
		// Without an active teletype there is nothing to flush, and the thread is left alone.
		if(isTeletypeMode() == false){
			//テレタイプ中でない
			return new byte[0];
		}

		//スレッドをサスペンドに
		setDisplayThreadSuspend(true);

		//アクティブの間データを保存
		saveData();

		//テレタイプのリストを取得
		Vector vTeletypeData = m_objThread.getTeletypeDataSet();
		// The thread is suspended and a backup is saved before the queue is read, so the list is
		// not changed while it is being drained.
		if(vTeletypeData == null){
			//リストなし（リスト処理窓と送出窓の結果なし）
			return new byte[0];
		}

		//作業用オブジェクト
		BaseDisplayTeletype objTeletype = null;
		TextDisplayData objDisplayData = null;

		//解析データをセット
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		//wait処理中のデータがあるのでシステム情報で送出
		//システム情報からリストカウント数を設定
		int iTeletypeDataSize = vTeletypeData.size();

		//作業データ作成
		for(int iCount = 0; iCount< iTeletypeDataSize; iCount ++){
			// Jobs run to completion in queue order, and the buffer a job ends with is handed to
			// the next one. Example with three jobs: job 1 gets job 0's buffer, job 2 gets job
			// 1's, and job 2's buffer is finalized at the end. All their bytes are joined into one
			// command.
			objTeletype = (BaseDisplayTeletype)vTeletypeData.elementAt(iCount);

			//エンジンを設定
			if(objDisplayData != null){
				objTeletype.setTextDisplayData(objDisplayData);
				objDisplayData = null;
			}
			//作業を実行し取得
			try{
				//出力コマンドを取得
				objStream.write(objTeletype.createAllOutputData());
			}catch(IOException ex){
			}
			//エンジンの変更
			objDisplayData = objTeletype.getTextDisplayData();
		}

		if(objDisplayData != null){
			//エンジン設定
			objDisplayData.finalizeTextDisplayData();
			objDisplayData = null;
		}
		vTeletypeData = null;

		//リストのクリア
		if(blnClearThreadData == true){
			// With true the drained jobs are also removed from the thread; with false they stay
			// queued.
			m_objThread.clearTeletypeData();
		}

		byte[] abyRet = objStream.toByteArray();
		try{
			objStream.close();
		}catch(IOException ex){
		}
		objStream = null;

		return abyRet;
	}

	/**
	 * 点滅属性・反転属性の処理
	 * @param blnMustAllBlink すべて点滅処理か
	 * @param blnMustAllReverse すべて反転処理か
	 * @return 属性
	 */
	protected int getAnalyzedAttribute(boolean blnMustAllBlink, boolean blnMustAllReverse){
		// Blink adds bit 0x1 and reverse adds bit 0x2, each only when the window capability equals
		// 1 and the analyzer asked for it on all characters. Example: both gives 0x3 before the
		// analyzer converts the value to its engine form.
		int iNewAttribute = 0;
		//項目：Attribute
		//1：Attributeに対する点滅の適用 BinaryConversion  BlinkOrDefaultカプセル文字
		if(m_objCapWindowStruct.getCapBlinkAttribute() == 1){
			//点滅する属性の場合点滅属性の変換
			if(blnMustAllBlink == true){
				//0000 0001にする
				iNewAttribute |= 0x0001;
			}
		}
		//2：Attributeに対する反転の適用 BinaryConversion ReverseまたはDefaultカプセル文字
		if(m_objCapWindowStruct.getCapReverseAttribute() == 1){
			//反転する属性の場合反転属性の変換
			if(blnMustAllReverse == true){
				//0000 0010にする
				iNewAttribute |= 0x0002;
			}
		}

		//属性に応じエンジン変換
		iNewAttribute = m_objAnalyze.convertAttributes(iNewAttribute, false);

		return iNewAttribute;
	}

	//********************************************************************************
	// プロテクトメソッド　スクロール関連
	//********************************************************************************
	/**
	 * バーチャルウィンドウをスクロールするときにデータを入れ替える処理
	 *
	 * @param ulDirection 方向
	 * @param ulUnits 単位数
	 */
	protected void moveHorizontalWindowData(int ulDirection, int ulUnits){
		//ウィンドウデータ
		CharacterDataStruct aobjCharData[][] = null;

		//1文字ずつクリア
		synchronized(m_objCurrentLogicalWindowData){
			//ボーダー外の処理が行われる可能性があるため同期
			aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);

			//ウィンドウデータ幅幅
			int iVLength = aobjCharData.length;
			// Each row is shifted on its own, so rows of different lengths are handled separately.
			int iHLength = 0;
			int iStartPosition = 0;
			int iEndPosition = 0;

			//左スクロール
			if(ulDirection == 3){
				//左にひとつづつずらす
				for(int iRow = 0; iRow < iVLength; iRow ++){
					iHLength = aobjCharData[iRow].length;

					for(int iColumn = 0; iColumn < iHLength; iColumn ++){
						//右端処理
						if((iColumn + ulUnits) < iHLength){
							// Moving left reads cells to the right that have not been overwritten
							// yet, so going from left to right is safe. Cells are moved as
							// references, not copies. Example: width 20 and 3 units puts column 3
							// into column 0 and clears columns 17 to 19.
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn + ulUnits];
						}else{
							//クリア
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try{
						//ボーダー外処理
						iStartPosition = 0;
						// The border check covers the kept span 0 to width-units-1, for example 0
						// to 16. It is skipped when that span ends before column 1 or goes past
						// the last logical column.
						iEndPosition = iHLength - ulUnits - 1;
						if(iEndPosition >= 1){
							if(getCapWindowStruct().getLogicalColumns() - 1 >= iEndPosition){
								aobjCharData[iRow] = m_objCurrentLogicalWindowData.checkHorizontalBorder(
												iStartPosition, iEndPosition, aobjCharData[iRow]);
							}
						}
					}catch(IllegalParameterException ex){
					}
				}
			}else if(ulDirection == 4){
				//右にひとつづつずらす
				for(int iRow = 0; iRow < iVLength; iRow ++){
					iHLength = aobjCharData[iRow].length;

					// Moving right goes from the right end backwards, so each source cell is read
					// before it is overwritten. Example: 3 units puts column 16 into column 19 and
					// clears columns 0 to 2.
					for(int iColumn = iHLength -1; iColumn >= 0; iColumn --){
						//左端処理
						if((iColumn - ulUnits) >= 0){
							aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn - ulUnits];
						}else{
							//クリア
							aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
						}
					}

					try{
						//ボーダー外処理
						iStartPosition = ulUnits;
						// The kept span runs from the unit count to the last column. It is checked
						// only when the start is at most logical columns minus 2.
						iEndPosition = iHLength -1;
						if(iStartPosition >= 0){
							if(getCapWindowStruct().getLogicalColumns() - 2 >= iStartPosition){
								aobjCharData[iRow] = m_objCurrentLogicalWindowData.checkHorizontalBorder(
												iStartPosition, iEndPosition, aobjCharData[iRow]);
							}
						}
					}catch(IllegalParameterException ex){
					}
				}
			}
		}
	}

	/**
	 * バーチャルウィンドウをスクロールするときにデータを入れ替える処理
	 *
	 * @param ulDirection 方向
	 * @param ulUnits 単位数
	 */
	protected void moveVerticalWindowData(int ulDirection, int ulUnits){
		//ウィンドウデータ
		CharacterDataStruct aobjCharData[][] = null;

		//1文字ずつクリア
		synchronized(m_objCurrentLogicalWindowData){
			//ボーダー外の処理が行われる可能性があるため同期
			aobjCharData = m_objCurrentLogicalWindowData.getCharacterDataStruct(false);

			//ウィンドウデータ高さ
			int iVLength = aobjCharData.length;

			//上スクロール
			if(ulDirection == 1){
				//上にひとつづつずらす
				for(int iRow = 0; iRow < iVLength; iRow ++){
					//下端処理
					if((iRow + ulUnits) < iVLength){
						// Moving up rebuilds row i from row i+units through the helper. Rows
						// within the unit count of the bottom are filled from the space line.
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(
											aobjCharData[iRow], aobjCharData[iRow + ulUnits]);
					}else{
						//クリア
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(
											aobjCharData[iRow], m_aobjSpaceLine);
					}
				}
			}else if(ulDirection == 2){
				//下にひとつづつずらす
				for(int iRow = iVLength -1; iRow >= 0; iRow --){
					//上端処理
					if((iRow - ulUnits) >= 0){
						// Moving down goes from the bottom upwards so source rows are read before
						// being replaced. Each source row first passes through checkBottomBorder
						// for its new row.
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(aobjCharData[iRow],
													checkBottomBorder(iRow, aobjCharData[iRow - ulUnits]));
					}else{
						//クリア
						aobjCharData[iRow] = CharacterDataStructHelper.cloneArray(
											aobjCharData[iRow], m_aobjSpaceLine);
					}
				}
			}
		}
	}

	/**
	 * ウィンドウの下端を確認します。
	 * 渡された行までの行間と行高さが、下端の値を超えているかチェックし、
	 * 超えている場合は設定されたCharacterData構造体をクリアします。
	 * @param int iRow 現在の行位置
	 * @param CharacterDataStruct[] aobjCurrentCharacter 現在のキャラクタオブジェクト配列
	 * @return CharacterDataStruct[] aobjRetCharacter 下端処理を行ったキャラクタオブジェクト配列
	 */
	protected CharacterDataStruct[] checkBottomBorder(int iRow,
					CharacterDataStruct[] aobjCurrentCharacter){
		//Viewportの行数等を取得
		CharacterDataStruct[] aobjRetCharacter = aobjCurrentCharacter;
		int iCount = 0;
		// The source array is changed in place and returned, not copied.
		int iLength = aobjRetCharacter.length;
		//下からの行数
		int iFromBottom = m_objCapWindowStruct.getLogicalRows() - iRow;

		for(iCount = 0; iCount < iLength; iCount ++){
			if(aobjRetCharacter[iCount] == null){
				continue;
			}

			//この個所に来て高さが超えている場合、データを消す
			if(iFromBottom < aobjRetCharacter[iCount].getLineSpacing()){
				aobjRetCharacter[iCount] = cloneCharacter(m_objNoChar);
			}
		}

		return aobjRetCharacter;
	}

	/**
	 * コピーイングスペース行。
	 * @return aobjSpaceLine  スペース行分のキャラクタ構造体の配列。
	 */
	protected CharacterDataStruct[] createSpaceLine(){
		CharacterDataStruct[] aobjSpaceLine = null;
		// The space line matches the logical width and is used to fill rows that vertical
		// scrolling clears.
		int iWindowWidth = m_objCapWindowStruct.getLogicalColumns();
		aobjSpaceLine = new CharacterDataStruct[iWindowWidth];
		// Without a space-character template, the line is left as nulls.
		if(m_objNoChar != null){
			for(int iCount = 0; iCount < iWindowWidth; iCount ++){
				aobjSpaceLine[iCount] = (CharacterDataStruct)(m_objNoChar.clone());
			}
		}
		return aobjSpaceLine;
	}

	/**
	 * 水平スクロールの場合TPに位置情報を露出
	 * 表示座標の移動処理
	 *
	 * @param ulDirection 方向
	 * @param ulUnits 単位数
	 */
	protected void moveHorizontalViewPosition(int ulDirection, int ulUnits){
		//元位置取得
		int iViewColumn = m_objCurrentLogicalWindowData.getViewColumn();

		// Scrolling left (3) moves the view origin right, to higher columns; right (4) moves it
		// left.
		if(ulDirection == 3){
			//プラス
			iViewColumn += ulUnits;
		}else if(ulDirection == 4){
			//マイナス
			iViewColumn -= ulUnits;
		}
		//表示座標の調整（Y）変更なし
		adjustAndSetViewPosition(m_objCurrentLogicalWindowData.getViewRow(), iViewColumn);
	}

	/**
	 * 垂直スクロールの場合TPに位置情報を露出
	 * 表示座標の移動処理
	 *
	 * @param ulDirection 方向
	 * @param ulUnits 単位数
	 */
	protected void moveVerticalViewPosition(int ulDirection, int ulUnits){
		//元位置取得
		int iViewRow = m_objCurrentLogicalWindowData.getViewRow();

		// Scrolling up (1) moves the view origin down, to higher rows; down (2) moves it up.
		if(ulDirection == 1){
			//プラス
			iViewRow += ulUnits;
		}else if(ulDirection == 2){
			//マイナス
			iViewRow -= ulUnits;
		}

		//表示座標の調整（X）
		adjustAndSetViewPosition(iViewRow, m_objCurrentLogicalWindowData.getViewColumn());
	}

	/**
	 * 表示座標の調整
	 * 範囲外の値を補正
	 *
	 * @param ulRow Y位置
	 * @param ulColumn X位置
	 */
	protected void adjustAndSetViewPosition(int ulRow, int ulColumn){
		int iViewPositionRow = ulRow;
		int iViewPositionColumn = ulColumn;
		//ウィンドウ行数から
		int iViewRows = m_objCapWindowStruct.getViewportRows();
		int iViewColumns = m_objCapWindowStruct.getViewportColumns();
		int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
		int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();

		// Negative positions are raised to 0 first, and then the far edge is capped at logical
		// size minus viewport size. Example: 40 logical columns with a 20-column viewport turns a
		// requested 25 into 20 and -3 into 0.
		if(iViewPositionRow < 0){
			iViewPositionRow = 0;
		}
		if(iViewPositionColumn < 0){
			iViewPositionColumn = 0;
		}
		if((iViewPositionRow + iViewRows) > iLogicalRows){
			iViewPositionRow = iLogicalRows - iViewRows;
		}
		if((iViewPositionColumn + iViewColumns) > iLogicalColumns){
			iViewPositionColumn = iLogicalColumns - iViewColumns;
		}

		// The clamped origin is written only to the live buffer, so createRefreshCommand uses it
		// on the next refresh.
		m_objCurrentLogicalWindowData.setViewRow(iViewPositionRow);
		m_objCurrentLogicalWindowData.setViewColumn(iViewPositionColumn);
	}

}
