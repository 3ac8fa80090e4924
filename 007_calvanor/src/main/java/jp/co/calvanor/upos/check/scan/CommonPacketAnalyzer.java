package jp.co.calvanor.upos.check.scan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base for the ASCII and binary block parsers. It sorts each packet by type, collects image bytes
 * across data blocks and fills m_objImageData.
 */
public abstract class CommonPacketAnalyzer {
	/**
	 * パケットの解析結果
	 */
	protected int m_iResult = 0;

	/**
	 * 	データ解析結果
	 */
	protected ScanImageDataStruct m_objImageData = null;

	/**
	 * 	イメージデータ。スキャンデータと格納データで同じ
	 */
	protected ByteArrayOutputStream m_objByteStream = null;

	/**
	 * 	格納されたイメージを読み取るかを示すフラグ
	 */
	protected boolean m_bStorage = false;

	/**
	 * <p>プロトコル用データブロックの解析クラスのインスタンス化を行う。</p>
	 */
	public CommonPacketAnalyzer() {
		// 65536 is only the starting capacity; the stream grows as data blocks arrive.
		m_objByteStream = new ByteArrayOutputStream(65536);
	}
	
	/**
	 * <p>インスタンスを削除し、インスタンスが保持しているリソースの解放を行う。</p>
	 * 
	 */
	public void deleteInstance(){
		try {
			m_objByteStream.close();
		}
		catch(IOException e){
		}
		// After this, reset and analyzePacketData fail on the null stream, so the instance must
		// not be reused.
		m_objByteStream = null;
		m_objImageData = null;
	}

	/**
	 * 解析したデータを保持する領域を初期化する。
	 * @param objSetting ScanSettingStruct, スキャン設定
	 */
	public synchronized void initializeAnalyzer(ScanSettingStruct objSetting){

		// reset sets m_objImageData to null, so the new struct must be created after it, not
		// before.
		reset();
		m_objImageData = new ScanImageDataStruct();

		m_objImageData.setColor(objSetting.getColor());	   //カラーの種類
		m_objImageData.setFormat(objSetting.getFormat());  //格納形式
		m_objImageData.setComment(objSetting.getComment());//コメント
		m_objImageData.setType(objSetting.getType());      //スキャン対象
		//解像度
		m_objImageData.setXResolution(
			objSetting.getXResolution());
		m_objImageData.setYResolution(
			objSetting.getYResolution());

		//格納イメージ読み取りかを取り出す
		m_bStorage = objSetting.getStorage();
	}

	/**
	 * <p>パケットデータの解析を行う。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は処理完了
	 * 	エラーまたは中止の場合はエラーまたは中止
	 */
	public synchronized int analyzePacketData(byte[] abyData) {

		//種別判定
		int iType = 0;
		int iResult = 0;
		iType = checkDataType(abyData);
		// Type 0 matches no case, so the result stays 0, the value of CHECK_ANALYZE_INVALID.
		switch(iType){
			case ScanConst.CHECK_PACKET_TYPE_FILE:
				iResult = checkFileInfoBlock(abyData);
				break;
			case ScanConst.CHECK_PACKET_TYPE_SIZE:
				iResult = checkSizeInfoBlock(abyData);
				break;
			case ScanConst.CHECK_PACKET_TYPE_DATA:
				iResult = checkImageDataBlock(abyData);
				// Image bytes are copied out only at the last data block; earlier blocks only
				// append to the stream.
				if (iResult == ScanConst.CHECK_ANALYZE_END) {
				
					//ByteArrayOutputStreamからバイトデータを取り出して保持する。
					m_objImageData.setData(m_objByteStream.toByteArray());
				
				}
				break;
		}
		return iResult;
	}

	/**
	 * 解析結果を取得する。
	 * @return int, 解析結果
	 */
	public synchronized int getResult(){
		return m_iResult;
	}

	/**
	 * 抽出したデータを取得する。
	 * @return ScanImageDataStruct, 抽出したデータ
	 */
	public synchronized ScanImageDataStruct getImageData(){
		return m_objImageData;
	}

	/**
	 * 状態と抽出したイメージサイズをリセットする。
	 */
	public synchronized void reset(){
				
		// The stream keeps its capacity, so a scan after this reuses the grown buffer.
		m_objByteStream.reset();
		//解析結果の初期化
		m_iResult = 0;
		m_objImageData = null;
		
	}

	/**
	 * <p>パケットの種別を判定する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 種別判定結果。不正データは０、
	 *        ファイル情報は１、サイズ情報は２、イメージデータは３
	 */
	protected int checkDataType(byte[] abyData) {

		//妥当性チェック
		if (!checkPacket(abyData)) {
			return 0; //不正データ
		}

		//識別状態取得
		int iIdentificationState = getIdentificationStatus(abyData);
		
		//識別ビットの確認
		if ((iIdentificationState & 0x40) == 0) {
			// Every valid block has bit 0x40 set in the status; bit 0x02 then separates
			// information blocks from image data.
			return 0;
		}
		
		int iDataType = 0;
		if ((iIdentificationState & 0x02) == 0) {
		//ファイル情報・サイズ情報以外の場合。
		
			//イメージデータと判断する
			iDataType = 3;
		} else {
		//ファイル情報・サイズ情報ブロック
		
			int iBlockCode = getBlockCode(abyData);
			//ファイル情報
			if (iBlockCode == 0x46) { //F
			
				iDataType = 1;
				
			//サイズ情報
			} else if (iBlockCode == 0x53) { //S
			
				// An information block with any other code stays type 0 and is ignored.
				iDataType = 2;
				
			}
		}
		return iDataType;
	}

	/**
	 * バイトデータ配列のバイトを抽出する。<br>
	 * @param byFindByte バイト抽出する対象
	 * @param abySource 検索対象のバイト配列
	 * @param iOffset 検索を開始するオフセット
	 * @return 該当バイトの位置。オフセットからの相対。見つからない場合、-1。
	 */
	protected int findByte(byte byFindByte, byte[] abySource, int iOffset ) {

		int iLength = abySource.length;
		int iPosition = -1;		//見つからない場合は-1

		//指定バイトの位置を取得する。
		for (int iCount = iOffset; iCount < iLength; iCount++) {
			if (abySource[iCount] == byFindByte) {
				// The position is relative to iOffset, so it equals the field length that
				// convertBytesToInteger needs.
				iPosition = iCount - iOffset;
				break;
			}
		}

		return iPosition;
	}

	/**
	 * ASCII数字の配列を10進数としてintに変換する。
	 * @param abyData, バイト配列（ASCIIデータ）
	 * @param iOffset バイト配列の先頭位置
	 * @param iLength バイト配列の数
	 * @return 変換した値
	 */
	protected int convertBytesToInteger(
		byte[] abyData,		//バイト配列（ASCIIデータ）
		int    iOffset,		//バイト配列の先頭位置
		int    iLength		//バイト配列の数
	){

		int iReturnValue = 0;
		//変換する
		final int iLoopCount = iOffset + iLength;
		for (int iCount = iOffset; iCount < iLoopCount; iCount++) {
			// Only the low nibble of each byte is used. "123" (0x31 0x32 0x33) gives 123, and a
			// length of 0 gives 0.
			iReturnValue *= 10;
			iReturnValue += (abyData[iCount] & 0x0f);
		}
		return iReturnValue;
	}

	/**
	 * <p>読み取りステータスを解析して、スキャンの状態を解析する。</p>
	 * @param byState byte, 読み取りステータス
	 * @return int, 処理継続の場合は次処理、それ以外は処理完了
	 */
	protected int checkReadState(byte byState) {
		int iResult = ScanConst.CHECK_ANALYZE_NEXT;
		//処理継続
		if ((byState & 0x01) == 0) {

			// A clear bit 0 marks the last block of the transfer.
			iResult = ScanConst.CHECK_ANALYZE_END;
		}
		return iResult;
	}

	/**
	 * <p>ファイル情報データブロックの内容を解析する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 次処理、解析エラー、格納イメージの読み込みのいずれか
	 */
	protected int analyzeFileInformationData(byte[] abyData, int iOffset) {

		// m_iResult is set from the command status even when the read status reports an error.
		int iResult = ScanConst.CHECK_ANALYZE_NEXT;
		// 0x1f separates the fields of an information block.
		byte bySeparator = 0x1f;
		// iOffset points at the block code; the data ID starts one byte later.
		int iDataOffset = iOffset + 1;
		int iPosition = 0;
		int iLength = 0;
		int iDataID = 0;

		//対象データを識別するＩＤ
		iPosition = findByte(bySeparator, abyData, iDataOffset);  //0x1f
		if (iPosition != -1) {
			iDataID = convertBytesToInteger(
				abyData,
				iDataOffset,
				iPosition);
		}
		// With no separator, iPosition is -1 and the offset does not move; iDataID then stays 0.
		iDataOffset += iPosition + 1;
		
		//読み取りステータス、命令ステータス
		int    iReadState = abyData[iDataOffset];
		// The two bytes after the ID are the read status and the command status, in that order.
		int    iReadInfo  = abyData[iDataOffset+1];
         
		//読み取りステータスを確認する。
		if ((iReadState & 0x20) != 0) {

			// A storage read returns STORAGE_SUCCESS instead of NEXT, so checkFileInfoBlock skips
			// the read-state check for it.
			iResult = ScanConst.CHECK_ANALYZE_ERROR;
			
		} else {
		//格納イメージ
		
			if (m_bStorage) {
			
				iResult = ScanConst.CHECK_ANALYZE_STORAGE_SUCCESS;
				
			}
				
		}
		//命令ステータスを解析する。
		m_iResult = analyzeResult(iReadInfo);

		return iResult;
	}

	/**
	 * 命令ステータスを解析して、エラーの種類を返す。
	 * @param iReadInfo int, 命令ステータス
	 * @return エラーの種類を示す定数。エラーなしの場合は０
	 */
	protected int analyzeResult(int iReadInfo) {
		int iError = 0;
		// Unknown codes map to 0, the same as 0x40 (no error).
		switch (iReadInfo){
			case 0x40 : iError = 0;
				break;
			case 0x41 : iError = ScanConst.CHECK_ERROR_NODATA;
				break;
			case 0x42 : iError = ScanConst.CHECK_ERROR_CANCEL;
				break;
			case 0x43 : iError = ScanConst.CHECK_ERROR_INSERTION;
				break;
			case 0x44 : iError = ScanConst.CHECK_ERROR_COVEROPEN;
				break;
			case 0x45 : iError = ScanConst.CHECK_ERROR_PTRERROR;
				break;
			case 0x46 : iError = ScanConst.CHECK_ERROR_BADSIZE;
				break;
			case 0x47 : iError = ScanConst.CHECK_ERROR_COMPRESS;
				break;
			case 0x48 : iError = ScanConst.CHECK_ERROR_FEED;
				break;
			case 0x60 : iError = ScanConst.CHECK_ERROR_MEMORY_SPACE;
				break;
			case 0x61 : iError = ScanConst.CHECK_ERROR_MEMORY_WRITE;
				break;
			case 0x62 : iError = ScanConst.CHECK_ERROR_MEMORY_DELETE;
				break;
			case 0x63 : iError = ScanConst.CHECK_ERROR_MEMORY_READ;
				break;
			default :
				break;
		}
		return iError;
	}


	/**
	 * <p>サイズ情報データブロックの内容を解析し、イメージの幅と高さを設定する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @param iOffset int, 解析を開始するオフセット
	 */
	protected void analyzeSizeInformationData(byte[] abyData,int iOffset) {

		byte   bySeparator = 0x1f;
		int    iStartX = 0;
		int    iStartY = 0;
		int    iEndX = 0;
		int    iEndY = 0;
		int    iWidthBytes = 0;
		int    iHeight = 0;

		int    iDataOffset = iOffset;
		int    iPosition = 0;
		//先頭の項目を読み飛ばす
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		// The first field is skipped; start X, start Y, end X, end Y and byte width follow, each
		// ended by 0x1f.
		iDataOffset += iPosition + 1;

		//開始X座標
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iStartX = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;

		//開始Y座標
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iStartY = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;

		//終了X座標
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iEndX = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;

		//終了Y座標
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iEndY = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;

		//バイト幅
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iWidthBytes = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;

		//高さ
		if(abyData[abyData.length - 1] == 0x00){ //0で終端の場合
			//0x00までを高さとする
			iPosition = findByte((byte)0x00, abyData, iDataOffset);
		}else{
			//終端コードが0x00以外の場合は
			//データの最後までが高さとなる
			iPosition = abyData.length - iDataOffset;
		}
		// Height is the last field. It ends at a 0x00 terminator when the packet ends with one,
		// else at the packet end: "480" then 0x00 gives 480.
		iHeight = convertBytesToInteger(abyData, iDataOffset, iPosition);
		
		//モノクロの場合、バイト幅からピクセル幅を計算
		if (m_objImageData.getColor() == ScanConst.CHECK_COLOR_MONO) {
			
			// Mono packs 8 pixels per byte, so a byte width of 100 gives 800 pixels; other colors
			// use the byte width as the pixel width.
			m_objImageData.setWidth(iWidthBytes * 8);
			
		} else {
			
			m_objImageData.setWidth(iWidthBytes);
			
		}
		m_objImageData.setHeight(iHeight);
	}

	/**
	 * ファイル情報データを解析する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は次の処理
	 * 	エラーまたは中止の場合はエラー・中止
	 */
	abstract protected int checkFileInfoBlock(byte[] abyData);

	/**
	 * サイズデータブロックを解析する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は次の処理
	 * 	エラーまたは中止の場合はエラー・中止
	 */
	abstract protected int checkSizeInfoBlock(byte[] abyData);

	/**
	 * イメージデータブロックを解析する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は次の処理
	 * 	エラーまたは中止の場合はエラー・中止
	 */
	abstract protected int checkImageDataBlock(byte[] abyData);

	/**
	 * パケットの妥当性を確認する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return boolean, 正常な場合true、不正な場合はfalse
	 */
	abstract protected boolean checkPacket(byte[] abyData);

	/**
	 * 識別ステータス（ブロックコード前のステータス）を取得する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 識別ステータス
	 */
	abstract protected int getIdentificationStatus(byte[] abyData);

	/**
	 * ブロックコードを取得する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, ブロックコード
	 */
	abstract protected int getBlockCode(byte[] abyData);
}
