/*
 * Builds the display commands that download user-defined glyphs. initializeInstance sets the glyph
 * width and height and creates a GlyphRegistryInfo capped at a maximum count. getGlyphCommand
 * checks one row-major bitmap, converts it to column-major bytes and returns its command, keeping
 * the result as the pending glyph. saveGlyphData then moves the pending glyph into the registry,
 * and clearGlyphData drops it. getAllGlyphDataCommand rebuilds commands for every registered
 * glyph, merging consecutive codes into one command. Most public methods are synchronized on the
 * instance, so updates to the pending glyph and the registry cannot interleave.
 */
package jp.co.calvanor.upos.disp.glyph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class DisplayGlyph
{
	///////////////////////////////
	// メンバ変数
	///////////////////////////////
	/** 文字登録情報クラスのインスタンス */
	protected GlyphRegistryInfo			m_objGlyphRegistry = null;
	
	/** 現在作成されている文字登録コード	*/
	protected int						m_iCode = 0;
	/** 現在作成されている文字画像データ	*/
	protected byte[]					m_abyData = null;

	/** 文字幅	*/
	protected int						m_iWidth = 0;
	/** 文字高さ	*/
	protected int						m_iHeight = 0;
	
	/**
	 * Calling this again replaces the registry with an empty one, so every glyph registered before
	 * is dropped.
	 */
	public synchronized void initializeInstance(int iWidth, int iHeight, int iMaxCode)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		
		m_objGlyphRegistry = new GlyphRegistryInfo();
		m_objGlyphRegistry.initializeInstance(iMaxCode);
	}
	
	/**
	 * After this, every method that calls checkInitialized throws GLYPH_E_INITIALIZE until
	 * initializeInstance runs again.
	 */
	public synchronized void deleteInstance()
	{
		if (m_objGlyphRegistry != null) {
			m_objGlyphRegistry.deleteInstance();
			m_objGlyphRegistry = null;
		}
	}

	public int getGlyphHeight()
	{
		return m_iHeight;
	}
	
	public int getGlyphWidth()
	{
		return m_iWidth;
	}
	
	public synchronized byte[] getAllGlyphDataCommand()
			throws DisplayGlyphException
	{
		checkInitialized();
		// Returns an empty array when nothing is registered. The pending glyph from
		// getGlyphCommand is left out until saveGlyphData stores it.
		return createGlyphCommand();
	}
	
	public synchronized byte[] getGlyphCommand(int iCode, byte[] abyGlyph)
			throws IllegalParameterException, DisplayGlyphException
	{
		checkInitialized();
		
		if(abyGlyph == null){
			throw new IllegalParameterException(1004,"abyGlyph");
		}

		// The count check runs before the bitmap is checked, so a full registry fails even a valid
		// glyph. A code already registered passes, because storing it overwrites the old entry.
		checkMaxGlyphCount(iCode);
		
		int iByteWidth = 0;
		int iDataLength = 0;
		
		/////////////////////////////////////////////////////////////////////
		// 引数のグリフデータの妥当性判定
		// '幅'→'byte 幅（＝文字幅を１ byte 長さへ換算）と'高さ'の長さ
		// の２次元データである。
		/////////////////////////////////////////////////////////////////////
		iByteWidth = (m_iWidth + 7) / 8;
		// Rows are padded to whole bytes. A 5-by-7 glyph needs (5+7)/8 = 1 byte per row, so
		// exactly 7 bytes are required.
		iDataLength = m_iHeight * iByteWidth;

		// 文字データ長定義と実際の文字データ長の検査
		if(iDataLength != abyGlyph.length) {
			throw new IllegalParameterException(1004,"abyGlyph");
		}
		
		/////////////////////////////////////////////////////////////////////
		// グリフデータの Epson 縦長イメージへの変換
		/////////////////////////////////////////////////////////////////////
		byte[] abyDataBytes = convertGlyphData(abyGlyph, m_iWidth, m_iHeight);
		
		
		/////////////////////////////////////////////////////////////////////
		// 実行コマンドをここで作成しておく
		// 「現在作成されている文字データ」として各データを保持
		/////////////////////////////////////////////////////////////////////
		byte[] abyCommand = createGlyphCommand(iCode, abyDataBytes);

		// The pending glyph is replaced only after the command is built. A call that throws
		// earlier leaves the previous pending glyph as it was.
		m_iCode = iCode;
		m_abyData = abyDataBytes;
		
		return abyCommand;
	}
	
	public synchronized void saveGlyphData()
	{
		if (m_abyData == null) {
			return;
		}
		
		try
		{
			// When the registry is full, the exception is ignored and the pending glyph is still
			// cleared below, so that glyph ends up neither registered nor pending.
			m_objGlyphRegistry.add(m_iCode, m_abyData);
		} catch(DisplayGlyphException ex) {
			// Do Nothing.
		}
		
		clearGlyphData();
	}
	
	public synchronized void clearGlyphData()
	{
		m_iCode = 0;
		m_abyData = null;
	}
	
	protected void checkInitialized()
			throws DisplayGlyphException
	{
		if (m_objGlyphRegistry == null) {
			throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_INITIALIZE, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_INITIALIZE);
		}
	}

	protected byte[] convertGlyphData(byte[] abyGlyph, int iWidth, int iHeight)
	{
		// まず、指定されたグリフデータより変換後のコマンドデータを算出
		int iByteWidth	  = (iWidth  + 7) / 8;	/* byte単位でのグリフ幅（変換前）			*/
		int iByteHeight   = (iHeight + 7) / 8;	/* byte単位でのグリフ高さ（変換後）		*/
		
		final byte[] abyBits = {(byte) 0x80,	// 2^7
									0x40,	// 2^6
									0x20,	// 2^5
									0x10,	// 2^4
									0x08,	// 2^3
									0x04,	// 2^2
									0x02,	// 2^1
									0x01};	// 2^0

		// The output is one leading width byte followed by iByteHeight bytes per column. Only the
		// low 8 bits of the width are kept.
		byte[] abyCommandBuffer = new byte[(iWidth * iByteHeight) + 1];
		Arrays.fill(abyCommandBuffer, (byte) 0);
		
		abyCommandBuffer[0] = (byte) (iWidth & 0xff);
		
		/////////////////////////////////////////////////////////////////////
		//			グリフデータ
		//				↓
		//		バーティカルフォーマット
		/////////////////////////////////////////////////////////////////////
		// サイズが８の倍数でない場合→８まで長さを余白で補充する
		/////////////////////////////////////////////////////////////////////

		// 幅に対し８の約束で余白の計算
		int iMargin = 0;
		if (iWidth % 8 != 0) {
			// Source rows are read as right-aligned in their bytes, so the first iMargin bits of
			// each row are skipped. For width 5, iMargin is 3, so pixel column 0 is bit 0x10 of
			// the row byte.
			iMargin = 8 - (iWidth % 8);
		}

		// 高さに対し８の約束で余白計算
		int iTopMargin = 0;
		if (iHeight % 8 != 0) {			
			// Column padding goes at the top. For height 7, iTopMargin is 1, so pixel row 0 lands
			// on bit 0x40 and row 6 on bit 0x01 of the column byte.
			iTopMargin = 8 - (iHeight % 8);
		}

		int iBaseVPosition = 0;
		int iBaseHPosition = 0;
		int iSourceHCount = 0;
		int iConvertVCount = 0;
		
		for (int iVCount = 0; iVCount < iHeight; iVCount++)
		{
			iBaseVPosition = iVCount * iByteWidth;
			for (int iHCount = 0; iHCount < iWidth; iHCount++)
			{
				// 余白を内部で加えるので、補正値を加える
				iSourceHCount = iHCount + iMargin;

				// (w / 8)バイトの値から対象ビットを判定
				// 画像データからの該当ビットが立っている場合だけ処理
				if ((abyGlyph[iBaseVPosition + (iSourceHCount / 8)] & abyBits[(iSourceHCount & 7)]) != 0)
				{
					iBaseHPosition = iHCount * iByteHeight;
					// 余白分の高さが追加されているので補正値を付け足す
					// ストレート値 & 7 ＝ ストレート値 % 8
					iConvertVCount = iVCount + iTopMargin;
					// The +1 skips the width byte. For example, column 2 of a glyph one byte high
					// goes to index 2*1+0+1 = 3.
					abyCommandBuffer[iBaseHPosition + (iConvertVCount / 8) + 1] |= abyBits[(iConvertVCount & 7)];
				}
			}
		}
		
		return abyCommandBuffer;
	}
	
	protected void checkMaxGlyphCount(int iCode)
			throws DisplayGlyphException
	{
		if (!m_objGlyphRegistry.checkRegistrationCode(iCode)) {
			throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_TOOMANY, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);
		}
	}
	
	protected byte[] createGlyphCommand(int iCode, byte[] abyData)
	{
		// グリフの高さをバイト単位に繰り上げる
		int iByteHeight = (m_iHeight + 7) / 8;
		
		// The start and end codes are the same, so this command defines a single glyph.
		return createCommandBytes(iCode, iCode, iByteHeight, abyData);
	}
	
	protected byte[] createGlyphCommand()
	{
		// Codes arrive sorted in ascending order, and the run detection below depends on that.
		int[] aiCodeSet = m_objGlyphRegistry.getAllRegistryCode();
		int iSize = aiCodeSet.length;
		
		if (iSize == 0) {
			return new byte[0];
		}
		
		ByteArrayOutputStream objRetCommand = new ByteArrayOutputStream();
		ByteArrayOutputStream objWork = new ByteArrayOutputStream();
		
		int iStartCode = -1;
		int iByteHeight = (m_iHeight + 7) / 8;
		byte[] abyCommand = null;
		byte[] abyData = null;
		
		boolean bCreate = true;
		
		for (int iDataCount = 0; iDataCount < iSize; iDataCount++)
		{
			try {
				abyData = m_objGlyphRegistry.getGlyphData(aiCodeSet[iDataCount]);
			} catch (IllegalParameterException ex) {
				// 本来例外は発生しないはず
				continue;
			}
			
			// 始まり文字を設定
			if (iStartCode == -1) {
				iStartCode = aiCodeSet[iDataCount];
			}
			
			// 文字データを積み上げる
			try {
				objWork.write(abyData);
			} catch (IOException ex) {
				//	Do Nothing.
			}
			
			// 次の文字と連番になっているかを確認
			bCreate = true;
			if ((iDataCount + 1) < iSize) {
				// A run ends when the next code is not exactly one higher. Codes 33, 34 and 37
				// give one command for 33 to 34 with two data blocks, and a second command for 37
				// alone.
				bCreate = ((aiCodeSet[iDataCount] + 1) != aiCodeSet[iDataCount + 1]);
			}
			
			// 連番でない場合、または最後のデータの場合にコマンドを作成する
			if (bCreate == true) {
				try {
					// Each data block keeps its own leading width byte from convertGlyphData, so
					// the blocks are concatenated as stored.
					abyCommand = createCommandBytes(iStartCode, aiCodeSet[iDataCount], iByteHeight, objWork.toByteArray());
					
					objRetCommand.write(abyCommand);
					
				} catch (IOException ex) {
					// Do Nothing.
				}
				
				abyCommand = null;
				objWork.reset();
				// Setting this back to -1 makes the next stored glyph start a new run.
				iStartCode = -1;
			}
		}
		
		abyCommand = objRetCommand.toByteArray();
		
		// クリア
		try
		{
			objRetCommand.close();
			objWork.close();
		} catch(IOException ex) {
		}

		objRetCommand = null;
		objWork = null;

		return abyCommand;
	}
	
	protected byte[] createCommandBytes(int iStartCode, int iEndCode, int iByteHeight, byte[] abyData)
	{
		ByteArrayOutputStream objByteStream = new ByteArrayOutputStream();
		byte[] abyCommand = null;
		
		abyCommand = createCommandHeader(iStartCode, iEndCode, iByteHeight);
		
		try {
			objByteStream.write(abyCommand);
			objByteStream.write(abyData);
			abyCommand = objByteStream.toByteArray();
			objByteStream.close();
			objByteStream = null;
		} catch (IOException ex) {
			// When a write fails, the whole command becomes empty rather than a header with no
			// data.
			abyCommand = new byte[0];
		}
		
		return abyCommand;
	}
	
	protected byte[] createCommandHeader(int iStartCode, int iEndCode, int iByteHeight)
	{
		byte[] abyHeader = new byte[]{
				(byte) 0x1B,	// ESC
				(byte) 0x26,	// '&'
				(byte) 0x00,	// 文字データ高さ
				(byte) 0x00,	// 通番開始コード
				(byte) 0x00		// 通番終了コード
		};

		// The height is given in bytes, matching how convertGlyphData packs columns. Each field
		// keeps only its low 8 bits, so code 289 is written as 33.
		abyHeader[2] = (byte) (iByteHeight & 0xff);
		abyHeader[3] = (byte) (iStartCode & 0xff);
		abyHeader[4] = (byte) (iEndCode & 0xff);

		return abyHeader;
	}

}
