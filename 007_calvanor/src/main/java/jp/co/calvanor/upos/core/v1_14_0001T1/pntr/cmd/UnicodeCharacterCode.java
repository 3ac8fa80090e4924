package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
  * 本クラスは<br>
  * Unicode用の文字コード関連コマンドを作成するクラスとする。
  *
  */
public class UnicodeCharacterCode {
	protected byte[] createKANJICommand(int iKanjiSet) {
		if (iKanjiSet == 0) {
			// KANJIコードが設定されていない場合は、発行しない。
			return new byte[0];
		}
		byte[] baCommand;

		// Only 932 gets the three-byte form. Every other non-zero value, including 936, gets the
		// same two-byte command.
		if (iKanjiSet == 932) {
			// 漢字文字コード体系がShift-JIS
			baCommand = new byte[] { 0x1C, 0x43, 0x01 };

		}
		else {
			baCommand = new byte[] { 0x1C, 0x26 };
		}

		return baCommand;
	}

	protected byte[] createKANJIResetCommand() {
		byte[] baCommand;
		baCommand = new byte[] { 0x1C, 0x43, 0x00, 0x1C, 0x2e };

		return baCommand;
	}

	protected byte[] createCharTableSelectCommand(int iCharacterTable) {
		// Only 0xff and 0xfe produce a command; any other table gives an empty array.
		if ( iCharacterTable == 0xff || iCharacterTable == 0xfe ) {
			return new byte[]{ 0x1B, 0x74, (byte) iCharacterTable };
		}
		else {
			return new byte[0];
		}
	}

	protected byte[] createInternationalCharSelectCommand(int iInternationalChar, int iKanjiSet) {
		byte[] baCommand = { 0x1B, 0x52, (byte) iInternationalChar };
		// The comparison is on bytes, so 255 and -1 both match. With any kanji set other than 936
		// or 932, the byte stays 0xff.
		if ( (byte) iInternationalChar == (byte)0xff ) {
			if ( iKanjiSet == 936 ) {
				baCommand[2] = (byte) 0x0f; // KANJI
			}
			else if ( iKanjiSet == 932 ) {
				baCommand[2] = (byte) 0x08; // KANJI
			}
		}
		else {
			baCommand[2] = (byte) iInternationalChar;
		}
		return baCommand;

	}
}
