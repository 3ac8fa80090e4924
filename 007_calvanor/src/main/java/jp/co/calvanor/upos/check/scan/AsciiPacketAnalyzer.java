package jp.co.calvanor.upos.check.scan;

/**
 * ASCIIデータブロックの解析を行う。
 */
public class AsciiPacketAnalyzer extends CommonPacketAnalyzer {

	/**
	 * バイナリデータに変換された
	 * 解析対象のバイトデータバッファ
	 */
	protected byte [] m_abyBinary = null;

	/**
	 * <p>ASCIIデータブロックの解析クラスのインスタンス化を行う。</p>
	 * <p>バイナリ変換用バッファを確保する。</p>
	 */
	public AsciiPacketAnalyzer() {
		// Starts at 128 bytes and is reused across packets; checkImageDataBlock replaces it with a
		// larger array when a packet is longer.
		m_abyBinary = new byte[128];
	}

	/**
	 * <p>ASCIIデータブロックのファイル情報の解析を行う。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中の場合は次処理、正常の場合は次の処理
	 * 	エラーまたは中止の場合はエラー・中止
	 */
	protected int checkFileInfoBlock(byte[] abyData) {

		int iResult = 0;

		iResult = analyzeFileInformationData(abyData, 3);
		//処理継続
		if (iResult == ScanConst.CHECK_ANALYZE_NEXT){
			
			// Index 2 is the status byte; checkReadState reports more blocks to come while its bit
			// 0 is set.
			iResult = checkReadState(abyData[2]);
			
		}

		return iResult;
	}

	/**
	 * <p>ASCIIデータブロックのサイズ情報に対して、データ解析とエラー解析を行う。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, エラーまたは中止ではエラー・中止、正常は次の処理
	 */
	protected int checkSizeInfoBlock(byte[] abyData) {

		int iResult = 0;

		analyzeSizeInformationData(abyData, 3);
		iResult = checkReadState(abyData[2]);

		return iResult;
	}

	/**
	 * <p>ASCIIデータブロックのイメージデータに対して、エラー解析とデータ解析を行う。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return int, 処理途中ではイメージデータ解析中、正常ではデータ解析完了
	 * 	エラー・中止ではエラー・中止
	 */
	protected int checkImageDataBlock(byte[] abyData) {

		int iResult = 0;

		final int iOffset = 5;
		int iLength = abyData.length;
		
		//バイナリデータ変換バッファを拡張する。
		if (m_abyBinary.length < abyData.length) {
			
			// Two characters make one output byte, so the packet length is always enough room.
			m_abyBinary = new byte[iLength];
			
		}

		byte[] abyHiLo = new byte []{0, 0};
		byte   byTmp   = 0;
		//バイナリデータに変換して保持する。
		//2文字・バイトづつに分けて処理する。ヘッダーは除外する
		//ヘッダーの長さは３固定
		int    iArrayCnt = 0;
		
		// Skips the 3-byte header and reads two characters per output byte; a trailing odd
		// character is dropped. A 9-byte packet yields 3 bytes from indices 3 to 8.
		for (int iCnt = 3; iCnt < iLength - 1; iCnt += 2) {
		
			for (int iByte = 0; iByte < 2; iByte++) {
			
				// '0' to '9' (0x30-0x39) keep their low nibble; any other character gets low
				// nibble plus 9, so 'A' (0x41) becomes 10 and 'F' becomes 15.
				abyHiLo[iByte] = abyData[iCnt + iByte];
				//0-9かA-Fか
				if ((abyHiLo[iByte] & 0xf0 ) == 0x30) {
				
					abyHiLo[iByte] &= 0x0f;
					
				} else {
				//A-F
					abyHiLo[iByte]  = (byte) ((abyHiLo[iByte] & 0x0f) + 0x09);
				
				}
				
			}
			//HIGH側の左シフト加算し、LOW側を取得する。
			byTmp = (byte) (abyHiLo[0] << 4 & 0xf0 | abyHiLo[1] & 0x0f);
			//バイナリデータに変換する。
			m_abyBinary[iArrayCnt] = byTmp;
			iArrayCnt++;
		
		}
		
		//イメージをバッファに設定する。
		m_objByteStream.write(m_abyBinary, 0, iArrayCnt);

		//イメージデータの解析
		iResult = checkReadState(abyData[2]);

		return iResult;
	}

	/**
	 * <p>ASCIIデータブロックの妥当性を確認する。</p>
	 * @param abyData of byte, 解析対象のバイトデータ
	 * @return boolean, 妥当な場合はtrue、不正な場合はfalse
	 */
	protected boolean checkPacket(byte[] abyData) {

		//ヌルチェック
		if (abyData == null) {
		
			return false;
			
		}
		//最低でも4バイト(ヘッダ、状態、ブロックコード)は存在する必要がある
		if (abyData.length < 4) {
		
			return false;
			
		}
		//ヘッダの確認
		if (abyData[0] != 0x37 ||
			abyData[1] != 0x74) {
		
			// The ASCII block has only a two-byte fixed header and no length field to check.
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
		// The block code follows the status byte directly in ASCII blocks.
		return abyData[3] & 0xff;
	}
}
