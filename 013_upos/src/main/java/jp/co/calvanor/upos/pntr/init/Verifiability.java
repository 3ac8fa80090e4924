package jp.co.calvanor.upos.pntr.init;

/**
 * プリンタの検証コマンド生成と、プリンタから返されたコードの照合を行います。
 */
public class Verifiability {
	// 検証コマンド
	protected byte[] m_abyVerifiabilityCommand = new byte[]{
		0x1b, 0x28, 0x73, 0x04, 0x00, 0x30, 0x41, 0x00, 0x00
	};
	
	// 暗号コード生成用ネイティブライブラリのロード
    static {
        // Runs once when the class loads. Both native code generators need this library, so the
        // class cannot be used if it fails to load.
        System.loadLibrary("TMV");
    }
	
    /**
     * 暗号コード生成:タイプ１(ネイティブコール)
     * @param iSeed 種
     * @param abyResponse 返送データ
     */
	protected native void getRandomData1(int iSeed, byte[] abyResponse);

    /**
     * 暗号コード生成:タイプ２(ネイティブコール)
     * @param iSeed 種
     * @param abyResponse 返送データ
     */
	protected native void getRandomData2(int iSeed, byte[] abyResponse);
    
	/**
	 * プリンタから受け取ったデータをチェック
	 * @param iEncodePattern 解析パターン
	 * @param iSeed 種
	 * @param strResponse プリンタから送付されたコード情報
	 * @return 一致すればtrue
	 */
    public boolean checkPattern(int iEncodePattern, int iSeed, String strResponse) {

        // The native call fills exactly 8 bytes, matching the loop below.
        byte abyResponse[] = new byte[8];

        switch (iEncodePattern) {

            case 1 :
                getRandomData1(iSeed, abyResponse);
                break;

            case 2 :
                getRandomData2(iSeed, abyResponse);
                break;

            // Any pattern other than 1 or 2 falls back to type 1.
            default :
            //パターン1
            getRandomData1(iSeed, abyResponse);
        }

        StringBuffer strCodeString = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            // Bytes are not zero-padded. For example, 0x0A and 0xFF give "AFF", so the response
            // must use the same form.
            strCodeString.append(Integer.toHexString((int) abyResponse[i] & 0xFF));
        }
        String strTransferData = strCodeString.toString().toUpperCase();
        // The comparison is case-sensitive against upper case, and a null response throws
        // NullPointerException.
        return (strResponse.equals(strTransferData)) ? true : false;
    }
    
	/**
	 * 検証コマンド取得
	 * @param iType 種別
	 * @param iEncodePattern エンコードパターン
	 * @param iSeed 種
	 * @return 検証コマンド
	 */
    public byte[] getVerifiabilityCommand(int iType, int iEncodePattern, int iSeed) {
		// Writes the low 8 bits of each value into bytes 5, 7 and 8. The same array is returned
		// every time, so a later call changes arrays returned earlier.
		m_abyVerifiabilityCommand[5] = (byte)iType;
		m_abyVerifiabilityCommand[7]=(byte)(iEncodePattern);
		m_abyVerifiabilityCommand[8]=(byte)iSeed;
		return m_abyVerifiabilityCommand;
	}
}
