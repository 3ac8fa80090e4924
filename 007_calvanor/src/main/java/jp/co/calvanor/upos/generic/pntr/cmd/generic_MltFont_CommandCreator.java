/*
 * Builds printer font, kanji-font and cutter command bytes, choosing its behaviour from an integer
 * type read from a UPOSEntry. setCommandCreatorObjectByUposEntry must be called before the command
 * methods to load that type; until then it stays 0. Types 1 and 2 build font commands here and
 * append a kanji-font switch, while other types fall back to the UTF-8 parent. The kanji byte
 * mapping differs per type, and types 0 and 3 wrap the parent's cutter command in zero padding.
 */
package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * ポジプリマルチフォント用コマンド作成クラス<br>
 */

public class generic_MltFont_CommandCreator extends UnicodeCommandCreator_UTF8
									implements Base_genericCommandCreator{
	/**
	 * UPOSEntry
	 */
	protected UPOSEntry	m_objEntry				= null;
	/**
	 * Branch selector for every command method; 0 until setCommandCreatorObjectByUposEntry reads a
	 * value. Values outside 0–3 get the parent font command, an unpadded cutter and no kanji
	 * switch.
	 */
	protected int m_iGenericCommandCreatorType = 0;
	
	protected int				m_FontHeight		= 0;

	
	/**
	 * フォントIndexよりコマンドを作成する。シングルライン対応
	 *
	 * 
	 * <p>Creates the commands corresponding to the value of the fontTypeFaceprintData
	 * property.</p>
	 *
	 * 
	 * @param iFontIndex			フォントIndex
	 * @param iStationIndex			プリンタ種別Index
	 * @return コマンドデータ
	 */
	public byte[] getCommandFont(int iFontIndex,
								boolean bBold,
								int iUnderline,
								int iHeight,
								int iWidth,
								int iStationIndex){

		byte[] abyCommand				= new byte[0];		// 16進コードデータ配列
		ByteArray objByteArray			= new ByteArray();
		int iFontType					= 0;
		// Only types 1 and 2 build the command here; bBold, iUnderline, iHeight and iWidth are not
		// used on this path.
		if (m_iGenericCommandCreatorType == 2 ||
			m_iGenericCommandCreatorType == 1) {
			if (m_strFontCommand.equals("")){
		
				iFontType = m_objDeviceCapabilityStruct
					.getFontInfo(iFontIndex, iStationIndex).getFontType();
				objByteArray.append(m_strFontCommand);
				// The font type from the capability table is cast to a single byte, so only its
				// low 8 bits are sent.
				objByteArray.append((byte)iFontType);
		
				abyCommand = objByteArray.getBytes();
			}
			
			/* 漢字フォントのコマンドを追加する */
			if(abyCommand.length > 0)
			{
				int iKanjiFontNumber = m_objDeviceCapabilityStruct
										.getKanjiFontNumber(iStationIndex);
				int iFixedKanjiFont = m_objDeviceCapabilityStruct
										.getFixedKanjiFont(iStationIndex);
				// One kanji font always selects index 0. Two or more follow iFontIndex unless a
				// fixed font is configured, whose 1-based number becomes 0-based (fixed 2 gives
				// index 1). A count below 1 adds nothing.
				if (iKanjiFontNumber == 1) {
					objByteArray.append(getCommandKanjiFont(0));
				}
				else if (iKanjiFontNumber >= 2) {
					if (iFixedKanjiFont == 0) {
						objByteArray.append(getCommandKanjiFont(iFontIndex));
					}
					else {
						objByteArray.append(getCommandKanjiFont(iFixedKanjiFont-1));
					}
				}
				abyCommand = objByteArray.getBytes();
			}			
		} else {
			abyCommand = super.getCommandFont(iFontIndex, bBold, iUnderline, iHeight, iWidth, iStationIndex);
		}
		
		return abyCommand;
	}

	/**
	 * オプションタグ存在のカスタマイズ値分岐処理
	 */
	public void setCommandCreatorObjectByUposEntry(UPOSEntry objEntry){
		m_objEntry = objEntry;
	
		try {
			// Any exception from the lookup leaves the type at 0.
			m_iGenericCommandCreatorType = m_objEntry.getIntValue("");
		}
		catch (Exception ex){
			//未指定の場合は初期値のまま
		}
	}

	/**
	 * カッターコマンドを作成する。<br>
	 *
	 */
	public byte[] getCommandCutter(int iCutType)
	{
		byte[] abyCommand				= super.getCommandCutter(iCutType);

		// Types 0 and 3 pad with three zero bytes on each side, e.g. parent bytes A B become 00 00
		// 00 A B 00 00 00.
		if ((m_iGenericCommandCreatorType == 0) ||
			(m_iGenericCommandCreatorType == 3)) {
			ByteArray objByteArray	= new ByteArray(abyCommand);
			
			objByteArray.insert(0,new byte[]{0, 0, 0});
			objByteArray.append(new byte[]{0, 0, 0});
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}

	/**
	 * 漢字フォントに対するコマンドを作成する。<BR>
	 *
	 * 
	 * <p>Creates the commands for the kunji fonts.</p>
	 *
	 * 
	 * @param iKanjiFontIndex
	 * 漢字フォント番号
	 *
	 * @return コマンドデータ</P>
	 *
	 * 作成したコマンドを返す。<BR>
	 * iKanjiFontIndexが不正な値の場合、漢字フォントの切り替え制御を行わない。<BR>
	 */
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
		byte[] abyCommand				= new byte[0];	// 16進コードデータ配列
		byte	byCommand;								// コマンド保存用
		ByteArray	objByteArray		= new ByteArray();

		if ((m_iGenericCommandCreatorType == 0) ||
			(m_iGenericCommandCreatorType == 1)) {
			// Types 0 and 1 map index 0 to byte 0x00 and indices 1 and 2 both to 0x01; any other
			// index returns an empty array, so no kanji switch is sent.
			switch (iKanjiFontIndex){
				case 0:
					byCommand = 0x00;
					break;
				case 1:
					byCommand = 0x01;
					break;
				case 2:
					byCommand = 0x01;
					break;
				default:
					return abyCommand;
				}

			if (!m_strKanjiFontCommand.equals("")) {
				objByteArray.append(m_strKanjiFontCommand);
				objByteArray.append(byCommand);
				abyCommand = objByteArray.getBytes();
			}
		} else if (m_iGenericCommandCreatorType == 2) {
			// Type 2 accepts indices 0–4: 0 gives 0x00, 1 and 3 give 0x01, 2 and 4 give 0x02;
			// others return empty.
			switch (iKanjiFontIndex){
				case 0:
					byCommand = 0x00;
					break;
				case 1:
					byCommand = 0x01;
					break;
				case 2:
					byCommand = 0x02;
					break;
				case 3:
					byCommand = 0x01;
					break;
				case 4:
					byCommand = 0x02;
					break;
				default:
					return abyCommand;
			}

			if (m_strKanjiFontCommand.equals("")) {
				objByteArray.append(m_strKanjiFontCommand);
				objByteArray.append(byCommand);
				abyCommand = objByteArray.getBytes();
			}
		} else if (m_iGenericCommandCreatorType == 3) {
			// Type 3 ignores iKanjiFontIndex and always uses byte 0x00.
			if (m_strKanjiFontCommand.equals("")) {
				objByteArray.append(m_strKanjiFontCommand);
				objByteArray.append((byte)0x00);
				abyCommand = objByteArray.getBytes();
			}
		}
		return abyCommand;
	}
}
