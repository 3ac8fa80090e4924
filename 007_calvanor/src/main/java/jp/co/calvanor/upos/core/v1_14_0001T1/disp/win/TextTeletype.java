/*
 * Turns a queue of character structs into teletype output for a text display window, one character
 * per step. Callers set the text data, capability info, cursor and queue, then call
 * createNextOutputData, read the bytes with getOutputCommand, and call completeOutput to notify
 * listeners; isEndFlag reports when the queue has emptied. Each step asks TextDisplayData to build
 * a command at the working row and column, and adopts the cursor it reports back as the next
 * start. Outside page mode, output reaching the bottom of the logical area triggers a pseudo
 * scroll-up: the characters on the last viewport rows are copied into a second queue with their
 * positions, and later steps replay that queue before normal output resumes. Plain and UTF-8 paths
 * run side by side, and the UTF-8 path also consumes one leading character of the original string
 * per step.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.util.ByteArray;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 文字テレタイプ出力を制御するクラスです。
 */
public class TextTeletype implements  BaseDisplayTeletype
{
	
	/** 擬似スクロールアップ発生時の位置情報管理クラス */
	protected TeletypePositionInfo m_objPositionInfo 
				= new TeletypePositionInfo();

	/** 文字データ */
	protected TextDisplayData m_objTextData = null;

	/** CapWindow情報 */
	protected CapWindowStruct m_objCapWindowStruct = null;
	
	/** テレタイプで処理する文字データ(CharacterDataStructのVector) */
	protected Vector m_vTeletypeData = null;

	/** テレタイプ出力を始める行の位置 */
	protected int m_iCurrentRowPosition = 0;

	/** テレタイプ出力を始める列の位置 */
	protected int m_iCurrentColumnPosition = 0;

	/** テレタイプ出力処理を開始する時点での行カーソルの位置 */
	protected int m_iCursorRow = 0;

	/** テレタイプ出力処理を開始する時点での列カーソルの位置 */
	protected int m_iCursorColumn = 0;
	
	/** テレタイプ処理を開始する時点での行間隔 */
	protected int m_iLineSpacing = 0;

	/** 擬似スクロール発生時、キャリッジリターンを行う行の位置 */
	protected int m_iScrollCursorRow = 0;	

	/** 擬似スクロール発生時、キャリッジリターンを行う列の位置  */
	protected int m_iScrollCursorColumn = 0;	
	
	/** 現在出力対象として用意したデータ */
	protected Vector m_vCurrentOutputData = null;
	
	/** 出力用意したコマンド */
	protected byte[] m_abyOutputCommand = null;
	
	/** 擬似スクロールアップ用データ(CharacterDataStructのVector) */
	protected Vector m_vScrollupData = null;
	
	/** getNextOutputDataで返すデータがなければtrue */
	protected boolean m_bEndFlag = false;			

	/** 擬似スクロールアップの出力実施時にtrue */
	protected boolean m_bScrollupOutput = false;

	/** テレタイプクライアントに出力通知を行う場合のコールバック */
	protected TeletypeNotifyCallback m_objNotifyCallback = null;

	/** 出力対象データ送信用イベント */	
	protected TeletypeNotifyEvent m_objEvent = null;

	/** 擬似スクロールアップ発生時、スクロールデータを送信する際に使用する */
	protected TeletypeNotifyEvent m_objScrollEvent = null;

	/** 途中で更新された変更後の属性 */
	protected volatile int m_iAttribute = -1;		

	/** テレタイプ出力処理を開始する時点のテレタイプ出力データの属性 */
	protected volatile int m_iTeletypeAttribute = -1;

	/** 前回処理した文字データ */
	protected CharacterDataStruct m_objPrevCharacter = null;

	/** UTF-8使用の有無を表すフラグ */
	protected boolean m_bUTF8State = false;
	/** 変換前の出力データ */
	protected String m_strOriginalData = "";

	/**
	 * 次のテレタイプ出力データを作成します。<BR>
	 */
	@Override
	public synchronized void createNextOutputData() {

		// Resets the pending chunk, so a step that builds no command leaves empty bytes rather
		// than the previous chunk.
		m_abyOutputCommand = new byte[0];
		// The UTF-8 flag picks the path, and the scroll flag picks between replaying the scroll-up
		// queue and taking from the normal teletype queue.
		if(!m_bUTF8State){
			if(m_bScrollupOutput){
				createScrollNextOutputData();
			}else{
				createNormalNextOutputData();
			}
		}
		else{
			if(m_bScrollupOutput){
				createScrollNextOutputData_UTF8();
			}else{
				createNormalNextOutputData_UTF8();
			}
		}
	}

	/**
	 * 残りのテレタイプ出力データをまとめて作成して返します。<BR>
	 * @return byte[] 出力用意したデータ
	 * @see #createNextOutputData		
	*/
	@Override
	public synchronized byte[] createAllOutputData() {

		// Concatenates, in order, the chunk still pending from the last step, any remaining
		// scroll-up characters drawn from the scroll cursor, and all remaining teletype data drawn
		// from the saved cursor, sending one notification per part.
		ByteArrayOutputStream objByteArray = new ByteArrayOutputStream();
		TeletypeNotifyEvent objEvent=null;
		
		//まず今回のデータを送信
		if((m_abyOutputCommand != null) && (m_abyOutputCommand.length != 0)) {
			try {
				// The catch exists only because OutputStream.write(byte[]) declares IOException.
				objByteArray.write(m_abyOutputCommand);
			} catch (IOException ie) {
			}

			//コールバッククライアント側の処理更新のためデータ通知を行う
			if (m_objNotifyCallback != null) {
				// m_objEvent still describes the pending chunk built by the last
				// createNextOutputData.
				m_objNotifyCallback.notifyTeletypeData(m_objEvent);
			}
		}
		//スクロールアップデータが残っている場合
		if((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
			//テレタイプ出力する行位置を擬似スクロールアップ時用に設定
			m_iCurrentRowPosition = m_iScrollCursorRow;
     		// Scroll-up characters are laid out from the scroll cursor, not from the teletype
     		// cursor.
     		m_iCurrentColumnPosition = m_iScrollCursorColumn;

			// 直接送信するためイベント再生成
			objEvent=new TeletypeNotifyEvent(this,m_iCurrentRowPosition,m_iCurrentColumnPosition,m_vScrollupData);
			
			//擬似スクロールアップデータの出力コマンドを作成
			try {
				// createOutputCommand moves the working position to the cursor the text data
				// reports, but the lines below reset it to the saved teletype cursor before the
				// rest is built.
				objByteArray.write( createOutputCommand(m_vScrollupData,false));
			} catch (java.io.IOException ioe) {}

			if (m_objNotifyCallback != null) {
				m_objNotifyCallback.notifyTeletypeData(objEvent);
			}

		}			
		// The remaining teletype data resumes from the cursor saved by the last normal step.
		m_iCurrentRowPosition = m_iCursorRow;
 		m_iCurrentColumnPosition = m_iCursorColumn;
 		//残りのデータをまとめて出力
		objEvent=new TeletypeNotifyEvent(this,m_iCurrentRowPosition,m_iCurrentColumnPosition,m_vTeletypeData);

		try {
			objByteArray.write( createOutputCommand(m_vTeletypeData,false));
		} catch (java.io.IOException ioe) {}

		if (m_objNotifyCallback != null) {
			m_objNotifyCallback.notifyTeletypeData(objEvent);
		}

		// The queues themselves are left untouched here; only bytes and notifications are
		// produced.
		byte[] abyOutputCommand = objByteArray.toByteArray();
		try {
			objByteArray.close();
		}catch(IOException ie) {}
		objByteArray=null;

		return abyOutputCommand;
	}

	/**
	 * 文字データを返します。<BR>
	 * @return TextDisplayData 文字データ
	*/
	@Override
	public synchronized TextDisplayData getTextDisplayData() {

		// Returns the result of clone() on the held data; throws NullPointerException if no data
		// has been set.
		return (TextDisplayData)m_objTextData.clone();
	}

	/**
	 * テレタイプ出力データを返します。
	 * @return Vector テレタイプ出力データ
	*/
	@Override
	public synchronized Vector getTeletypeData() {

		// Returns the same Vector that each step removes consumed elements from, not a copy.
		return m_vTeletypeData;
	}

	/**
	 * テレタイプ出力の最後のデータの取得時に<code>true</code>、それ以外の場合に<code>false</code>が返されます。
	 * @return boolean テレタイプ出力の最後のデータの取得時に<code>true</code>、それ以外の場合に<code>false</code>
	 */
	@Override
	public synchronized boolean isEndFlag() {

		return m_bEndFlag;
	}

	/**
	 * テレタイプ出力処理終了の制御を行います。<BR>
	 * テレタイプ出力用コマンドの保持領域を解放し、出力終了のイベントを通知します。<BR>
	 */
	@Override
	public synchronized void completeOutput() {

		// Drops the chunk that has just been output.
		m_abyOutputCommand = new byte[0];

		if (m_objNotifyCallback != null && m_objEvent != null) {
			// The main event goes first, then any scroll event prepared by initializeScrollupData,
			// which is sent once and cleared; without a callback or main event the scroll event
			// stays pending.
			m_objNotifyCallback.notifyTeletypeData(m_objEvent);

			if(m_objScrollEvent != null) {
				//擬似スクロールデータのイベントが残っている場合、続けて送信
				m_objNotifyCallback.notifyTeletypeData(m_objScrollEvent);
				m_objScrollEvent = null;
			}
		}
	}

	/**
	 * 文字テレタイプ出力に使用する文字データを設定します。<BR>
	 * @param objTextDisplayData 文字データ
	 * @see #getTextDisplayData
	*/
	@Override
	public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData) {

		if(m_objTextData != null) {
			// The outgoing instance is finalized before it is replaced, even when the same
			// instance is passed in again.
			m_objTextData.finalizeTextDisplayData();
		}	
		m_objTextData = objTextDisplayData;
	}

	/**
	 * テレタイプ出力を行う際に使用するデータを設定します。
	 * @param vTeletypeData テレタイプデータ
	 * @see #getTeletypeData
	*/
	@Override
	public synchronized void setTeletypeData(Vector vTeletypeData) {

		// テレタイプデータを格納
		m_vTeletypeData=vTeletypeData;

		// バッファにデータが存在する場合
		if(vTeletypeData.isEmpty()!=true){
		
			// 先頭のCharacterDataStructから
			// LineSpacingの取得を行う
			CharacterDataStruct objTemp = null;
			// Line spacing comes only from the first element and later drives the scroll check and
			// the scroll-row range; an empty Vector keeps the previous spacing, and a null one
			// throws after the assignment.
			objTemp = (CharacterDataStruct)vTeletypeData.firstElement();
			m_iLineSpacing= objTemp.getLineSpacing();

		}
	}

	/**
	 * CAP情報の設定を行います。<BR>
	 * @param objCapWindowStruct CAP情報Struct
	*/
	@Override
	public synchronized void setCapWindowStruct (CapWindowStruct objCapWindowStruct) {

		m_objCapWindowStruct = objCapWindowStruct;
	}

	/**
	 * 行列形式のカーソル位置を設定します。<BR>
	   * @param iCursorRow	行カーソル位置
	   * @param iCursorColumn	列カーソル位置
	 */
	@Override
	public synchronized void setCursorPosition (int iCursorRow,int iCursorColumn) {

		// Sets both the saved cursor, which is the start of the next normal step, and the working
		// position used by command building.
		m_iCursorRow = iCursorRow;
		m_iCursorColumn = iCursorColumn;
		m_iCurrentRowPosition = iCursorRow;
		m_iCurrentColumnPosition = iCursorColumn;

	}

	/**
	 * テレタイプ出力中に属性の変更を含むデータを処理する場合の制御に使用します。
	 * @param iAttribute 変更後の属性
	 * @see #getAttribute
	*/
	@Override
	public synchronized void setAttribute(int iAttribute) {

		// Bit 0 is blink and bit 1 is reverse; changeAttributes tracks an attribute's change only
		// while its bit here is clear.
		m_iAttribute = iAttribute;
	}

	/**
	 * テレタイプ出力中に属性の変更を含むデータを処理する場合の制御に使用します。
	 * @return 変更後の属性
	 * @see #setAttribute
	*/
	@Override
	public int getAttribute() {

		// Not synchronized; the field is volatile, so the latest write is visible.
		return m_iAttribute;
	}

	/**
	 * テレタイプ出力中のデータに属性の変更が含まれる場合の制御に使用します。
	 * @return テレタイプ出力開始直前の属性
	*/
	@Override
	public int getTeletypeAttribute() {

		return m_iTeletypeAttribute;
	}

	/**
	 * テレタイプ出力に使用するコマンドを返します。<BR>
	 * @return byte[] テレタイプ出力に使用するデータ(コマンド)
	 * @see #createNextOutputData
	*/
	@Override
	public synchronized byte[] getOutputCommand()
	{
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();

		try {
			// Mode 0 wraps the chunk between window create and delete commands, and any other mode
			// sends the bytes alone; the capability struct must be set first.
			if(m_objCapWindowStruct.getStandardMode() == 0) {//standard模式
				objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
				objStream.write(m_abyOutputCommand);
				objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			} 
			else {//performance模式
				objStream.write(m_abyOutputCommand);
				
			}
		}catch (IOException ie) {}

		byte[] abyRet = objStream.toByteArray();

		try {
			objStream.close();
		}catch (IOException ie) {}

		objStream = null;

		return abyRet;
	}

	/**
	 * コールバッククライアントを登録します。<BR>
	 * @param notify コールバックインタフェース
  	 * @see #createNextOutputData
	 * @see #removeNotifyCallback
	*/
	@Override
	public synchronized void addNotifyCallback(TeletypeNotifyCallback notify) {

		// Holds a single callback, so adding one replaces any earlier one.
		m_objNotifyCallback = notify;
	}
	/**
	 * コールバッククライアントを削除します。<BR>
	 * @param notify コールバックインタフェース
  	 * @see #createNextOutputData
	 * @see #addNotifyCallback
	*/
	@Override
	public synchronized void removeNotifyCallback (TeletypeNotifyCallback notify) {

		// Removes only when the same instance is passed, compared by identity.
		if (m_objNotifyCallback == notify) {
			m_objNotifyCallback = null;
		}
	}
	
	/**
	 * Teletypeクラスが保持する情報を削除します。
	 */
	@Override
	public synchronized void deleteInstance() {
		
		// m_vTeletypeData is the caller's Vector as given to setTeletypeData, so clearing it also
		// empties the caller's Vector.
		if(m_vTeletypeData != null) {
			m_vTeletypeData.removeAllElements();
		}
		
		if(m_vCurrentOutputData != null) {
			m_vCurrentOutputData.removeAllElements();
		}	
		
		if(m_vScrollupData !=null) {
			m_vScrollupData.removeAllElements();
		}	
		if(m_objTextData != null) {
			m_objTextData.finalizeTextDisplayData();
		}	
	}
	
	/**
	 * 通常出力データの作成を行います。 
	 */
	protected void createNormalNextOutputData() {
		// A normal step always starts from the saved cursor.
		m_iCurrentRowPosition = m_iCursorRow;
		m_iCurrentColumnPosition = m_iCursorColumn;
		// 取得したデータをもとに次に出力するデータを取得する
		m_vCurrentOutputData = getNextOutputData(m_vTeletypeData);

		// コールバッククライアントへの通知データ作成
		m_objEvent = new TeletypeNotifyEvent(this, m_iCursorRow, m_iCursorColumn, m_vCurrentOutputData);
		// getNextOutputData advanced the working position through createOutputCommand, and that
		// position becomes the start of the next step; the event already holds the old start.
		m_iCursorRow = m_iCurrentRowPosition;
		m_iCursorColumn = m_iCurrentColumnPosition;

		// 出力データが終了データかを判定
		m_bEndFlag = (m_vCurrentOutputData.size() == m_vTeletypeData.size());

		// テレタイプデータのFIFOから現在出力対象になっているデータを削除
		removeCurrentOutputData(m_vTeletypeData);
		// スクロールアップ発生時の処理
		if ((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
			// 擬似スクロールアップデータが残っている場合、終了データでないことを通知する
			m_bScrollupOutput = true;
			// Even when the teletype queue has just emptied, pending scroll-up characters mean
			// more steps follow, so the end flag is cleared.
			m_bEndFlag = false;
		}
	}
	
	/**
	 * 通常出力データの作成を行います。(UTF-8) 
	 */
	protected void createNormalNextOutputData_UTF8() {
		m_iCurrentRowPosition = m_iCursorRow;
		m_iCurrentColumnPosition = m_iCursorColumn;
		
		// 取得したデータをもとに次に出力するデータを取得する
		m_vCurrentOutputData = getNextOutputData_UTF8(m_vTeletypeData);

		// コールバッククライアントへの通知データ作成
		m_objEvent = new TeletypeNotifyEvent(this, m_iCursorRow, m_iCursorColumn, m_vCurrentOutputData, m_strOriginalData);
		m_iCursorRow = m_iCurrentRowPosition;
		m_iCursorColumn = m_iCurrentColumnPosition;

		// 出力データが終了データかを判定
		m_bEndFlag = (m_vCurrentOutputData.size() == m_vTeletypeData.size());

		// テレタイプデータの FIFO から現在出力対象になっているデータを削除
		removeCurrentOutputData(m_vTeletypeData);
	
		// Drops one leading character per step; the string must be non-empty here, since
		// substring(1, 0) throws StringIndexOutOfBoundsException.
		m_strOriginalData = m_strOriginalData.substring(1, m_strOriginalData.length());
		
		// スクロールアップ発生時の処理
		if ((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
			// 擬似スクロールアップデータが残っている場合、終了データでないことを通知する
			m_bScrollupOutput = true;
			m_bEndFlag = false;
		}
	}	

	/**
	 * 擬似スクロール発生時の処理です。 
	 */
	protected void createScrollNextOutputData() {
		// A scroll step starts from the scroll cursor.
		m_iCurrentRowPosition = m_iScrollCursorRow;
		m_iCurrentColumnPosition = m_iScrollCursorColumn;

		int iCursorRow = m_iCurrentRowPosition;
 		int iCursorColumn = m_iCurrentColumnPosition;

		// 取得したデータをもとに次に出力するデータを取得する
		m_vCurrentOutputData = getNextOutputData(m_vScrollupData);

		//擬似スクロールアップ発生時の位置情報取得
 		if(m_objPositionInfo.getPositionChange()) {
 			// When getNextOutputData drew from a recorded position, the event reports that
 			// position instead of the scroll cursor; it must be read before
 			// removeCurrentOutputData drops the first position.
 			iCursorColumn= m_objPositionInfo.getNextColumn();
 			iCursorRow= m_objPositionInfo.getNextRow();
 			m_objPositionInfo.setPositionChange(false);
 		}
 	
		// コールバッククライアントへの通知データ作成
		m_objEvent = new TeletypeNotifyEvent(this, iCursorRow, iCursorColumn, m_vCurrentOutputData);
		// Saves where this step ended as the start of the next scroll step.
		m_iScrollCursorRow = m_iCurrentRowPosition;
		m_iScrollCursorColumn = m_iCurrentColumnPosition;

		// 擬似スクロールデータFIFOから現在出力対象になっているデータを削除
		removeCurrentOutputData(m_vScrollupData);

		//擬似スクロールアップデータが送信済みでなければ次回のgetNextOutputData呼び出し時にも送信する
		if(m_vScrollupData.isEmpty()) {
			// Once the queue drains, scroll mode ends and the recorded positions are cleared, so
			// the next step takes the normal path.
			m_vScrollupData = null;
			m_bScrollupOutput = false;
			m_objPositionInfo.removeAllPosition();
		}
	}

	/**
	 * 擬似スクロール発生時の処理です。(UTF-8) 
	 */
	protected void createScrollNextOutputData_UTF8() {
		// Mirrors createScrollNextOutputData, but builds the chunk through the UTF-8 path.
		m_iCurrentRowPosition = m_iScrollCursorRow;
		m_iCurrentColumnPosition = m_iScrollCursorColumn;

		int iCursorRow = m_iCurrentRowPosition;
 		int iCursorColumn = m_iCurrentColumnPosition;

		// 取得したデータをもとに次に出力するデータを取得する
		m_vCurrentOutputData = getNextOutputData_UTF8(m_vScrollupData);

		//擬似スクロールアップ発生時の位置情報取得
 		if(m_objPositionInfo.getPositionChange()) {
 			// Same recorded-position override as in the non-UTF-8 scroll step.
 			iCursorColumn= m_objPositionInfo.getNextColumn();
 			iCursorRow= m_objPositionInfo.getNextRow();
 			m_objPositionInfo.setPositionChange(false);
 		}

		// コールバッククライアントへの通知データ作成
		m_objEvent = new TeletypeNotifyEvent(this, iCursorRow, iCursorColumn, m_vCurrentOutputData);
		m_iScrollCursorRow = m_iCurrentRowPosition;
		m_iScrollCursorColumn = m_iCurrentColumnPosition;

		// 擬似スクロールデータFIFOから現在出力対象になっているデータを削除
		removeCurrentOutputData(m_vScrollupData);

		// Same one-character consumption and non-empty precondition as the UTF-8 normal step.
		m_strOriginalData = m_strOriginalData.substring(1, m_strOriginalData.length());

		//擬似スクロールアップデータが送信済みでなければ次回のgetNextOutputData呼び出し時にも送信する
		if(m_vScrollupData.isEmpty()) {
			// Ends scroll mode once the replay queue has drained.
			m_vScrollupData = null;
			m_bScrollupOutput = false;
			m_objPositionInfo.removeAllPosition();
		}
	}	

	/**
	 * 次に出力するデータを取得します。<BR>
	 * 引数に指定されたVectorから文字幅に従ったデータ幅で出力用にデータ抜き出します。<BR>
	 * @param vOutputData 1行出力制限を考慮したテレタイプデータ
	 * @return Vector 文字制限に合わせて抽出した出力用データ
	 */
	protected Vector getNextOutputData(Vector vOutputData) {
		CharacterDataStruct objTemp = null;
		// vRet collects every element consumed, including leading bytes of multibyte characters,
		// while vData holds only the character currently being built.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iCount = 0;
		Vector vRet = new Vector();
		Vector vData = new Vector();
		int iCursorRow = m_iCurrentRowPosition;
 		int iCursorColumn = m_iCurrentColumnPosition;
 		int iOutputDataSize = vOutputData.size();
		//２バイト文字の途中に改行が入る場合、途中で切れる
		for(iCount = 0; iCount < iOutputDataSize; iCount++) {
			objTemp = (CharacterDataStruct)(vOutputData.elementAt(iCount));
			vData.addElement(objTemp);
			vRet.addElement(objTemp);
			// A character is complete only on its last byte. For example, with length 2, the
			// element at position 1 waits in vData and the element at position 2 builds the
			// command for both.
			if(objTemp.getCharLength() == objTemp.getMultiBytePosition()) {
				//文字単位でコマンド生成
				if(m_objPrevCharacter == null) {
					m_objPrevCharacter = new CharacterDataStruct();					
					changeAttributes(objTemp);
					if(m_iTeletypeAttribute == -1) {
						m_iTeletypeAttribute = m_iAttribute;
					}
				} else {
					changeAttributes(objTemp);
				}
				// The clone becomes the baseline for the next attribute comparison.
				m_objPrevCharacter = (CharacterDataStruct)objTemp.clone();
				// Start position of this character, passed to the scroll check.
				iCursorRow = m_iCurrentRowPosition;
			 	iCursorColumn = m_iCurrentColumnPosition;

				//擬似スクロールアップの発生を考慮し、現在の位置情報を変更する
				if(m_bScrollupOutput) {
					// During replay, the character is drawn at its position recorded in
					// m_objPositionInfo rather than where the text cursor would be.
					m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
					m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
					m_objPositionInfo.setPositionChange(true);
				}

				// Appends instead of assigning, so bytes from line feeds accumulate with the
				// character that follows them.
				objOutputCommand.append( createOutputCommand(vData,true));

				if((objOutputCommand != null) && (objOutputCommand.length() > 0)) {
					// Stops after the first complete non-line-feed character or at the last
					// element. For example, [LF, B] yields one chunk holding both commands, and
					// both elements are consumed.
					if((objTemp.getCharData() != 0x0A) || ((iCount+1) == iOutputDataSize)) {
						m_abyOutputCommand = objOutputCommand.getBytes();
						objOutputCommand = new ByteArray(new byte[0]);
						// Only the last character's start position and parts are checked for
						// scroll-up.
						if(checkScrollup(iCursorRow, iCursorColumn, vData)) {
							//擬似スクロールアップ発生
							initializeScrollupData();
						}
						// One chunk per call; if the loop ends without reaching here (for example,
						// the last element is an unfinished multibyte part), the elements are
						// still consumed but no bytes are set.
						break;
					}
				}
				vData.removeAllElements();
			}
		}
		vData.removeAllElements();
		return vRet;
	}
	
	/**
	 * 次に出力するデータを取得します。(UTF-8)
	 * <BR>
	 * 引数に指定されたVectorから文字幅に従ったデータ幅で出力用にデータ抜き出します。<BR>
	 * @param vOutputData 1行出力制限を考慮したテレタイプデータ
	 * @return Vector 文字制限に合わせて抽出した出力用データ
	 */
	protected Vector getNextOutputData_UTF8(Vector vOutputData) {

		// Same walk as getNextOutputData, except each element is treated as one whole character
		// with no multibyte-position test.
		CharacterDataStruct objTemp = null;
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		int iCount = 0;
		Vector vRet = new Vector();
		Vector vData = new Vector();
		int iCursorRow = m_iCurrentRowPosition;
 		int iCursorColumn = m_iCurrentColumnPosition;
 		int iOutputDataSize = vOutputData.size();

		//1文字単位(1テレタイプ通知単位)で求める。
		for(iCount = 0; iCount < iOutputDataSize; iCount++) {
			
			objTemp = (CharacterDataStruct)(vOutputData.elementAt(iCount));
			//コマンドデータの取得のため
			vData.addElement(objTemp);
			vRet.addElement(objTemp);

			//文字単位でコマンド生成
			if(m_objPrevCharacter == null) {
				m_objPrevCharacter = new CharacterDataStruct();					
				changeAttributes(objTemp);
				if(m_iTeletypeAttribute == -1) {
					m_iTeletypeAttribute = m_iAttribute;
				}
			} else {
				changeAttributes(objTemp);
			}
			
			m_objPrevCharacter = (CharacterDataStruct)objTemp.clone();
			iCursorRow = m_iCurrentRowPosition;
		 	iCursorColumn = m_iCurrentColumnPosition;

			//擬似スクロールアップの発生を考慮し、現在の位置情報を変更する
			if(m_bScrollupOutput) {
				m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
				m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
				m_objPositionInfo.setPositionChange(true);
			}
			
			objOutputCommand.append( createOutputCommand_UTF8(vData,true) );

			if((objOutputCommand != null) && (objOutputCommand.length() > 0)) {
				// The line-feed test compares the character string with "\n" instead of the byte
				// 0x0A.
				if((!"\n".equals(objTemp.getCharStringData())) || ((iCount+1) == iOutputDataSize)) {
					m_abyOutputCommand = objOutputCommand.getBytes();
					objOutputCommand = new ByteArray(new byte[0]);
					if(checkScrollup_UTF8(iCursorRow, iCursorColumn, vData)) {
						//擬似スクロールアップ発生
						initializeScrollupData(); 
					}
					break;
				}
			}
			vData.removeAllElements();
		}
		vData.removeAllElements();

		return vRet;
	}
	
	/**
	 * 有効で無い文字属性を変更の対象から削除します。<BR>
	 * CapWindowStructの情報を元に有効で無い文字属性を削除します。<BR>
	 * @param objTemp 処理対象の文字データ
	 */
	protected void changeAttributes(CharacterDataStruct objTemp) {
		// Leaves -1 in m_iTeletypeAttribute when no attribute changed; otherwise it holds the new
		// values of the changed attributes, with bit 0 blink and bit 1 reverse. Because the work
		// value starts at 0, reverse going from on to off gives 0 rather than -1.
		// m_objPrevCharacter must be non-null, which both callers ensure.
		int iTempAttribute = 0;
		boolean bChange = false;

		m_iTeletypeAttribute = -1;
		// ブリンク属性(ビット1)
		if ((m_objCapWindowStruct.getCapBlinkAttribute() == 1)
				&& ((m_iAttribute & 1) == 0)
				&& (objTemp.getBlinkAttribute() != m_objPrevCharacter.getBlinkAttribute())) {
			// Counted only if the capability supports blink, bit 0 of m_iAttribute is clear, and
			// the blink state differs from the previous character. For example, previous not
			// blinking and current blinking gives 1.
			if (objTemp.getBlinkAttribute()) {
				iTempAttribute|=1;
			} else {
				iTempAttribute&=(~1);
			}
			bChange = true;
		}
		// 反転属性(ビット2)
		if ((m_objCapWindowStruct.getCapReverseAttribute() == 1)
				&& ((m_iAttribute & 2) == 0)
				&& (objTemp.getReverseAttribute() != m_objPrevCharacter.getReverseAttribute())) {
			if (objTemp.getReverseAttribute()) {
				iTempAttribute |= 2;
			} else {
				iTempAttribute &= (~2);
			}
			bChange = true;
		}
		
		if(bChange) {
			m_iTeletypeAttribute = iTempAttribute;
		}
		
	}

	/**
	 * 出力対象データをリストから削除します。<BR>
	 * @param vOutputData 出力対象データを含むVector
	 */
	protected void removeCurrentOutputData(Vector vOutputData) {
		// Removes from the front as many elements as the step consumed, which relies on those
		// being exactly the leading elements taken by getNextOutputData.
		if (vOutputData == null || m_vCurrentOutputData == null) {
			return;
		}
		int iDataCount = m_vCurrentOutputData.size();
		for(int iCount = iDataCount; iCount > 0; iCount--) {
			vOutputData.removeElementAt(0);
			//スクロール制御のとき
			if(m_bScrollupOutput) {
				// In scroll mode, one recorded position is dropped per element, so positions stay
				// aligned with the scroll-up queue.
				m_objPositionInfo.removeFirstPosition();
			}
		}
		m_vCurrentOutputData.removeAllElements();
		// Cleared and nulled, so a second call without a new step does nothing.
		m_vCurrentOutputData = null;
	}
	/**
	 * テレタイプ出力するコマンドを作成します。<BR>
	 * @param vData 出力対象文字
	 * @param bTeletype テレタイプデータか否か
	 * @return byte[] テレタイプコマンド
	 */
	protected byte[] createOutputCommand(Vector vData,boolean bTeletype){
		byte[] byCommand = new byte[0];
		try {
			// An IllegalParameterException leaves the command empty.
			byCommand = m_objTextData.createCommandAndData(m_iCurrentRowPosition,m_iCurrentColumnPosition,vData,bTeletype);
		} catch(IllegalParameterException ie) {}

		// The working position always follows the cursor reported by the text data, whether or not
		// building succeeded.
		m_iCurrentRowPosition = m_objTextData.getCursorRow();
		m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

		return byCommand;
	}
	
	/**
	 * テレタイプ出力するコマンドを作成します。(UTF-8)<BR>
	 * @param vData 出力対象文字
	 * @param bTeletype テレタイプデータか否か
	 * @return byte[] テレタイプコマンド
	 */
	protected byte[] createOutputCommand_UTF8(Vector vData,boolean bTeletype){
		byte[] byCommand = new byte[0];
		try {
			byCommand = m_objTextData.createCommandAndData_UTF8(	m_iCurrentRowPosition, 
																	m_iCurrentColumnPosition, 
																	vData,
																	bTeletype,
																	m_strOriginalData);
		} catch(IllegalParameterException ie) {}

		m_iCurrentRowPosition = m_objTextData.getCursorRow();
		m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

		return byCommand;
	}

	/**
	 * 擬似スクロールアップの発生の有無を判断します。<BR>
	 * 現在出力用に取得されたデータを元に、擬似スクロールアップが発生するか否かを判断し <BR>
	 * 擬似スクロールアップが発生する場合、true、発生しない場合、false が返されます。<BR>
	 * 擬似スクロールアップの発生条件は以下の場合です：
	 * <UL>
	 * <LI>PageModeでない
	 * <LI>出力結果が視認可能範囲を越える
	 * <LI>出力結果の行位置が有効エリアの下限を越える
	 * <LI>出力結果の行位置が有効エリアの範囲内で他の文字と重なり合う
	 * </UL>
	 * @param iCursorRow 出力対象となるデータの開始行
	 * @param iCursorColumn 出力対象となるデータの開始列
	 * @param vData 出力対象データ
	 * @return boolean 擬似スクロールアップが発生する場合、true、発生しない場合、false
	 */
	protected boolean checkScrollup(int iCursorRow,
								int iCursorColumn,
								Vector vData) {
		//PageModeの場合、擬似スクロールアップは発生しない
		if(m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()) {
			// Page mode means the logical and viewport row counts are equal, so nothing can
			// scroll.
			return false;
		}
		
		CharacterDataStruct objData = null;
		int iDataSize = vData.size();
		
		//行間隔が0の場合はfalseを返す
		if(m_iLineSpacing == 0) {
			// With zero spacing, output never advances past a row, so no scroll-up is reported.
			return false;
		}
		//文字出力の行位置を取得
		int iViewRow = m_objTextData.getViewRow();
		
		//view rowsと、ViewPort rowsを比較
		if((m_objCapWindowStruct.getViewportRows() + iViewRow) == m_objCapWindowStruct.getLogicalRows()) {
			// The viewport already sits at the bottom of the logical area. For example, with 8
			// logical rows, 4 viewport rows and view row 4, the sum 4 + 4 = 8 returns false.
			return false;
		}	
		
		// Logicalサイズを越えて出力が行われるときは擬似スクロールアップが発生する。
		if((iCursorRow + m_iLineSpacing) >= m_objCapWindowStruct.getLogicalRows()) {

			//出力行でのみ、同じ位置に出力
			if(iCursorColumn == m_objCapWindowStruct.getLogicalColumns()) {
				// Reached only when the start row plus spacing meets the logical rows (for
				// example, row 7 + 1 >= 8); a start column equal to the logical column count is at
				// the right edge, so the output would wrap and scroll.
				return true;
			}
			// Right end of the visible columns, passed to checkDisplayCharacter.
			int iViewEndPosition = m_objCapWindowStruct.getStartColumn() + m_objCapWindowStruct.getViewportColumns();
			for(int iCount = 0; iCount < iDataSize; iCount++) {
				objData = (CharacterDataStruct)vData.elementAt(iCount);
					
				//出力列位置が有効範囲以上に変更される場合
				if((objData.getCharData() == 0x0A) && (objData.getCharLength() == 1)){
					// A single-byte line feed on the last row forces a scroll-up.
					return true;
				}
				
				//重なり、行が行範囲内でx座標の範囲が表示範囲以内
				if(!checkDisplayCharacter(iCursorColumn,iViewEndPosition,objData)) {
					// checkDisplayCharacter in this class returns true for every character, so
					// this branch can fire only where it is overridden.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 擬似スクロールアップの発生の有無を判断します。(UTF-8)<BR>
	 * 現在出力用に取得されたデータを元に、擬似スクロールアップが発生するか否かを判断し <BR>
	 * 擬似スクロールアップが発生する場合、true、発生しない場合、falseが返されます。<BR>
	 * 擬似スクロールアップの発生条件は以下の場合です：
	 * <UL>
	 * <LI>PageModeでない
	 * <LI>出力結果が視認可能範囲を越える
	 * <LI>出力結果の行位置が有効エリアの下限を越える
	 * <LI>出力結果の行位置が有効エリアの範囲内で他の文字と重なり合う
	 * </UL>
	 * @param iCursorRow 出力対象となるデータの開始行
	 * @param iCursorColumn 出力対象となるデータの開始列
	 * @param vData 出力対象データ
	 * @return boolean 擬似スクロールアップが発生する場合、true、発生しない場合、false
	 */
	protected boolean checkScrollup_UTF8(int iCursorRow,
								int iCursorColumn,
								Vector vData) {
		//PageModeの場合、擬似スクロールアップは発生しない
		if(m_objCapWindowStruct.getLogicalRows() == m_objCapWindowStruct.getViewportRows()) {
			return false;
		}
		
		CharacterDataStruct objData = null;
		int iDataSize = vData.size();
		
		//行間隔が0の場合はfalseを返す
		if(m_iLineSpacing == 0) {
			return false;
		}
		//文字出力の行位置を取得
		int iViewRow = m_objTextData.getViewRow();
		

		//view rowsと、ViewPort rowsを比較
		if((m_objCapWindowStruct.getViewportRows() + iViewRow) == m_objCapWindowStruct.getLogicalRows()) {
			return false;
		}	
		
		// Logicalサイズを越えて出力が行われるときは擬似スクロールアップが発生する。
		if((iCursorRow + m_iLineSpacing) >= m_objCapWindowStruct.getLogicalRows()) {
			//出力行でのみ、同じ位置に出力
			if(iCursorColumn == m_objCapWindowStruct.getLogicalColumns()) {
				return true;
			}
			int iViewEndPosition = m_objCapWindowStruct.getStartColumn() + m_objCapWindowStruct.getViewportColumns();
			for(int iCount = 0; iCount < iDataSize; iCount++) {
				objData = (CharacterDataStruct)vData.elementAt(iCount);
					
				//出力列位置が有効範囲以上に変更される場合
				if(("\n".equals(objData.getCharStringData())) && (objData.getCharLength() == 1)){
					return true;
				}
				
				//重なり、行が行範囲内でx座標の範囲が表示範囲以内
				if(!checkDisplayCharacter(iCursorColumn,iViewEndPosition,objData)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 擬似スクロールアップ発生時の状態更新を行います。<BR>
	 * 擬似スクロールアップ発生時の内容および位置情報を取得します。<BR>
	 */
	protected void initializeScrollupData() {
		//スクロール処理の開始位置（スクロールが発生した場合の最初に出力される行の位置）
		int iViewportTop = m_objTextData.getViewRow();
		// The scanned rows are the last spacing rows of the viewport. For example, with top 2, 4
		// viewport rows and spacing 1, only row 5 is scanned.
		int iViewportBottom = iViewportTop + m_objCapWindowStruct.getViewportRows() - m_iLineSpacing;
		int iViewportLeft = m_objTextData.getViewColumn();
		
		m_vScrollupData = new Vector();
		CharacterDataStruct[][] aobjDataStruct = null;
		
		m_objPositionInfo.setPositionChange(false);
		
		//文字情報の配列を取得
		aobjDataStruct = m_objTextData.getCharacterDataStruct(false);
		Vector vScrollData = new Vector();
		boolean bChara = false;
		CharacterDataStruct objSpace = new CharacterDataStruct();
		int iWidth = 0;
		int iLogicalColumn = m_objCapWindowStruct.getLogicalColumns();
		CharacterDataStruct objCurrentChar = null;
		int iRowMax = iViewportTop + m_objCapWindowStruct.getViewportRows();
		// Cells up to the first complete character at or right of the viewport's left column are
		// copied as they are into the event data. Each later cell goes into the replay queue with
		// its position, while the event data gets a default CharacterDataStruct in its place.
		// bChara is not reset per row, so only the first scanned row has a copied prefix.
		for(int iRow = iViewportBottom; iRow < iRowMax; iRow++) {
			for(int iColumn = 0; iColumn < iLogicalColumn; iColumn++) {
				objCurrentChar = aobjDataStruct[iRow][iColumn];
				if(objCurrentChar != null) {
					if(!bChara) {
						//文字データを追加
						vScrollData.addElement(aobjDataStruct[iRow][iColumn]);
						
						iWidth = getDisplayCharacterWidth(aobjDataStruct[iRow][iColumn]);
						if((iWidth != 0) && (iColumn >= iViewportLeft)) {
							//開始位置を記録する
							bChara = true;
							// The scroll cursor starts right after that first character. For
							// example, column 3 with width 2 gives 5.
							m_iScrollCursorColumn = iColumn + iWidth;
						}
					} else {
						vScrollData.addElement(objSpace);
						
						m_vScrollupData.addElement(aobjDataStruct[iRow][iColumn]);
						//位置情報を記録する
 						m_objPositionInfo.setPosition(iRow, iColumn);
					}
				}	
			}
		}
		
		// コールバッククライアントへの通知データ作成
		m_objScrollEvent = new TeletypeNotifyEvent(this,
													iViewportBottom,
													0,
													vScrollData);
		// Replay starts on the first scanned row; the event is held until completeOutput sends it.
		m_iScrollCursorRow = iViewportBottom;
		
	}

	/**
	 * 1文字を表示する場合のテレタイプ出力で使用される文字の幅を取得します。<BR>
	 * @return int 文字の幅(2の場合、2、1の場合、1、0の場合、0)
	 */
	protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter) {
		// Non-final bytes of a multibyte character have width 0, and the final byte gives the full
		// length. For example, length 2 gives 0 at position 1 and 2 at position 2.
		if(objCharacter.getCharLength() != objCharacter.getMultiBytePosition()) {
			return 0;
		}		
		return objCharacter.getCharLength();
	}

	/**
	 * 出力対象の文字がCAPの範囲内か判断をします。<BR>
	 * 範囲内の場合、true、範囲外の場合、false を返します。<BR>
	 * @param iStartColumn 有効エリアの開始列
	 * @param iViewEndPosition 有効エリアの範囲
	 * @param objCharacterData 処理対象となる文字
	 * @return boolean 範囲内の場合、true、範囲外の場合、false
	 */
	protected boolean checkDisplayCharacter(int iStartColumn, int iViewEndPosition, CharacterDataStruct objCharacterData) {
		return true;
	}
	
	/**
	 * UTF-8使用の有無の定義を行う。(UTF-8)
	 */
	@Override
	public void setUTF8State(boolean bUTF8State){
		// Selects the path used by createNextOutputData, so it should be set before stepping; it
		// is not synchronized.
		m_bUTF8State = bUTF8State;
	}
	/**
	 * 変換前のデータを保存する。(UTF-8)
	 */
	@Override
	public void setOriginalData(String strOriginalData){
		// This string is passed in its current state to each UTF-8 command build and loses one
		// leading character per UTF-8 step.
		m_strOriginalData = strOriginalData;
	}
}
