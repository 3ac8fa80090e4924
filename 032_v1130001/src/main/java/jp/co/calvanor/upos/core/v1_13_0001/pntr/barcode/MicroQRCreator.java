/*
 * Configures the inherited QR creator for Micro QR, versions 1 to 4, and replaces three hooks:
 * version selection, symbol size and quiet zone. The constructor swaps in per-version tables of
 * mode-indicator widths and bit capacities, and getVersion reads them by version index. getVersion
 * sums the data bits of every run that getCount finds. For each version in turn it adds indicator
 * and per-run overhead and returns the first 1-based version whose capacity holds the total.
 * getNumModules turns that version into a side length.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.barcode.QR1Creator;

/**
 * Micro QR Codeを生成するクラスです
 */
public class MicroQRCreator extends QR1Creator
{
	/**
	 * Data mode
	 */
	protected final int MODE_UNKNOWN = -1;
	protected final int MODE_NUMBER = 0;
	protected final int MODE_ALPHABET = 1;
	protected final int MODE_BINARY = 2;
	protected final int MODE_KANJI = 3;

	
	/**
	 * One entry per version, index 0 for version 1. A 0 marks a mode that version cannot encode,
	 * so getVersion skips that version when the data uses the mode.
	 */
	protected int[] m_aiIndicator_Micro_Number = new int[]
	{
		3, 4, 5, 6,
	};
	protected int[] m_aiIndicator_Micro_Alphabet = new int[]
	{
		 0,  3,  4,  5,
	};
	protected int[] m_aiIndicator_Micro_Binary = new int[]
	{
		 0,  0,  4,  5,
	};
	protected int[] m_aiIndicator_Micro_Kanji = new int[]
	{
		 0,  0,  3,  4,
	};

	/**
	 * Bit capacity per version, indexed by the 0-based version and compared with the required bit
	 * count.
	 */
	private final int[] m_aiBit3 = new int[]
	{
			20,     40,    84,     128
	};
	
	/**
	 * コンストラクタ
	 */
	public MicroQRCreator()
	{
		m_byQRModel = 51;
		m_aiBit = m_aiBit3;
		m_iMinModuleWidth = 3;

		m_aiIndicator_Number = m_aiIndicator_Micro_Number;
		m_aiIndicator_Alphabet = m_aiIndicator_Micro_Alphabet;
		m_aiIndicator_Binary = m_aiIndicator_Micro_Binary;
		m_aiIndicator_Kanji = m_aiIndicator_Micro_Kanji;
	}
	@Override
	protected int getVersion(byte[] data) throws PrintBarCodeException
	{
		int	version_Micro = 0;
		// One-element array passed to getCount and read back after each call to choose the run's
		// mode.
		int[] codeveMode = new int[] { MODE_NUMBER };
		// バージョンごとのグループあたりの追加ビット数
		int[] aiVersionBit = new int[] { 0, 1, 2, 3 };
		// Its initial values are overwritten after the loop; it then holds the number of runs per
		// mode, indexed by the mode constants.
		int[] codeArray = new int[] { MODE_NUMBER, MODE_ALPHABET, MODE_BINARY, MODE_KANJI };
		int iBitMode = 0;

		int iGroupingCount = 0;
		int iDataLength = data.length;
		int iOffset = 0;
		int iTotalBitNumber = 0;

		int iModeNum = 0;
		int iModeEn = 0;
		int iModeAsc = 0;
		int iModeKa = 0;

		// 文字種ごとに処理する
		while(iDataLength > 0)
		{
			// すべての文字の種類が同じ場合はまとめて処理する
			int iLength = getCount(data, iOffset, iDataLength, codeveMode);

			// 文字の種類ごとに必要ビット数を算出
			switch (codeveMode[0])
			{
			case MODE_NUMBER:
				{
					// e.g. 5 digits: one group gives 10 bits, and the remainder 2 adds 7, so 17
					// bits.
					int iGroup = iLength / 3; // 3桁の数字単位のグループ数を取得

					// 3桁の数字単位分のビット数
					iBitMode = iGroup * 10;

					// 余り桁を求める
					int remainder = iLength % 3;
					if (remainder == 1)
					{
						iBitMode += 4;
					}
					else if (remainder == 2)
					{
						iBitMode += 7;
					}

					iModeNum++;	 // 数字の種類数のカウントを加算
				}
				break;

			case MODE_ALPHABET:
				{
					int iGroup = iLength / 2; // 2桁の英文字単位のグループ数を取得

					// 2桁の英文字単位分のビット数
					iBitMode = iGroup * 11;

					// 余り桁を求める
					int remainder = iLength % 2;
					if (remainder == 1)
					{
						iBitMode += 6;
					}

					iModeEn++; // 英文字の種類数のカウントを加算
				}
				break;

			case MODE_BINARY:
				{
					iBitMode = iLength * 8;

					iModeAsc++; // アスキーコード(英数字、特殊記号)の種類数のカウントを加算
				}
				break;

			case MODE_KANJI:
				{
					iBitMode = iLength * 13;

					iModeKa++; // 漢字コードの種類数のカウントを加算
				}
				break;

			}

			iGroupingCount++; // グループの数のカウントを加算
			iTotalBitNumber += iBitMode;
			iDataLength -= iLength;

			// 次の文字をセット
			iOffset += iLength;
		}

		// モードごとのグループ数を処理バッファにセット
		codeArray[MODE_NUMBER ] = iModeNum;
		codeArray[MODE_ALPHABET ] = iModeEn;
		codeArray[MODE_BINARY ] = iModeAsc;
		codeArray[MODE_KANJI ] = iModeKa;


		// iModeIndex and version_Micro advance together, so version_Micro is 1-based once a fit
		// breaks the loop. Example: a single numeric run of 5 digits needs 17 + 1*3 + 1*0 = 20
		// bits, which equals the first capacity, so version 1 is returned.
		for (int iModeIndex = 0; iModeIndex < 4; iModeIndex++)
		{
			// このバージョンで使用できないモードが含まれる場合は次のバージョンへ
			if (((codeArray[MODE_NUMBER ] > 0) && (m_aiIndicator_Number[iModeIndex] == 0)) ||
				((codeArray[MODE_ALPHABET ] > 0) && (m_aiIndicator_Alphabet[iModeIndex] == 0)) ||
				((codeArray[MODE_BINARY ] > 0) && (m_aiIndicator_Binary[iModeIndex] == 0)) ||
				((codeArray[MODE_KANJI ] > 0)&& (m_aiIndicator_Kanji[iModeIndex] == 0)))
			{
				version_Micro++;
				continue;
			}

			// 必要ビット数に指定の文字コードインジケータ分のビット数を加算する
			int iNeedByteNum = iTotalBitNumber
				+ (codeArray[MODE_NUMBER ] * m_aiIndicator_Number[iModeIndex]) // 数字
				+ (codeArray[MODE_ALPHABET ] * m_aiIndicator_Alphabet[iModeIndex]) // 英字
				+ (codeArray[MODE_BINARY ] * m_aiIndicator_Binary[iModeIndex]) // バイナリ
				+ (codeArray[MODE_KANJI ] * m_aiIndicator_Kanji[iModeIndex]); // 漢字コード

			// 該当バージョンの使用可能最大ビット数規定値を取得
			int iMaxByte = m_aiBit[version_Micro];

			// 必要ビット数にグループ数分のバージョン情報ビット数を加算
			int bit = iNeedByteNum + (iGroupingCount * aiVersionBit[iModeIndex]);

			// 最大ビット数との比較
			if (bit <= iMaxByte)
			{
				// 使用できるバージョンの場合
				version_Micro++;
				break;
			}
			else
			{
				// At the last version nothing fits, so 0 is kept and the loop ends as iModeIndex
				// reaches 4, which triggers the exception below.
				if(version_Micro + 1 >= m_aiBit3.length)
				{
					version_Micro = 0;
				}
				else
				{
					version_Micro++;
					continue;
				}
			}
		}

		if (version_Micro == 0)
		{
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}

		return version_Micro;
	}

	@Override
	protected int getNumModules(int version) throws PrintBarCodeException
	{
		int iWidth = 0;

		if(version < 1 || version > 4)
		{
			throw new PrintBarCodeException(1004,"\"data\" is too big to fit in the form.");
		}
		// The side grows by 2 modules per version: version 1 gives 11, version 4 gives 17.
		iWidth = 9 + version * 2;
		return iWidth;
	}

	@Override
	protected void checkQuietZone(byte[] data)
	{
		// The quiet zone is fixed at two modules on every side, whatever the data.
		m_iLeftMargin = m_iModuleWidth * 2;
		m_iRightMargin = m_iModuleWidth * 2;
		m_iTopMargin = m_iModuleWidth * 2;
		m_iBottomMargin = m_iModuleWidth * 2;
	}
}
