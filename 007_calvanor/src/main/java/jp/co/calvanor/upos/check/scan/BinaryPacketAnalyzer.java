package jp.co.calvanor.upos.check.scan;

/**
 *バイナリデータブロックの解析を行う。
 */
public class BinaryPacketAnalyzer extends CommonPacketAnalyzer {

	/**
	 * ファイルデータブロックの解析を行う。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は次の処理
	 * 	エラーまたは中止の場合はエラー・中止
	 */
	protected int checkFileInfoBlock(byte[] abyData) {

		// Offset 5 is where the block code sits; the file-information fields begin one byte after
		// it.
		int iResult = 0;

		//ファイル情報の解析
		iResult = analyzeFileInformationData(abyData, 5);
		//処理継続
		if (iResult == ScanConst.CHECK_ANALYZE_NEXT) {

			iResult = checkReadState(abyData[2]);
			
		}

		return iResult;
	}

	/**
	 * サイズデータブロックに対して、データ解析とエラー解析を行う。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, エラーまたは中止ではエラー・中止、正常は次の処理
	 */
	protected int checkSizeInfoBlock(byte[] abyData) {

		int iResult = 0;

		//サイズ情報の解析
		analyzeSizeInformationData(abyData, 5);
		//読み取り状態の確認
		iResult = checkReadState(abyData[2]);

		return iResult;
	}

	/**
	 * イメージデータブロックに対して、エラー解析とデータ解析を行う。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中ではイメージデータ解析中、正常ではデータ解析完了
	 * 	エラー・中止ではエラー・中止
	 */
	protected int checkImageDataBlock(byte[] abyData) {

		int iResult = 0;

		//イメージ取得
		final int iOffset = 5;
		// Image data follows the 5-byte header: two fixed bytes, the status byte and the two
		// length bytes.
		int iLength = abyData.length - iOffset;
		
		//イメージをバッファに設定する。
		m_objByteStream.write(abyData, iOffset, iLength);

		//読み取り状態の確認
		iResult = checkReadState(abyData[2]);

		return iResult;
	}

	/**
	 * バイナリデータブロックの妥当性を確認する。
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return boolean, 妥当な場合はtrue、不正な場合はfalse
	 */
	protected boolean checkPacket(byte[] abyData) {

		//ヌルチェック
		if(abyData == null) {
			return false;
		}

		//最低でも5バイトは存在する必要がある
		if(abyData.length < 5) {
			return false;
		}

		//ヘッダの確認
		if ((abyData[0] != 0x53) ||		//S
		    (abyData[1] != 0x20)) {		//SP
			return false;
		}

		//全長確認
		int iLength = 0;
		//長さの取得
		iLength = (abyData[3] & 0xFF);
		// The length is little-endian over indices 3 and 4: bytes 0x10, 0x02 give 0x0210 = 528, so
		// a valid packet is 533 bytes long.
		iLength |= ((abyData[4] & 0xFF) << 8);
		if ((iLength + 5) != abyData.length) {
			return false;
		}

		return true;
	}

	/**
	 * <p>ステータスを取得する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, ステータス
	 */
	protected int getIdentificationStatus(byte[] abyData) {
		return abyData[2] & 0xff;
	}
	
	/**
	 * <p>ブロックコードを取得する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, ブロックコード
	 */
	protected int getBlockCode(byte[] abyData) {
		// The block code is the first byte after the length field.
		return abyData[5] & 0xff;
	}
}
