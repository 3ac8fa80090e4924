/*
 * Extends the Unicode command creator with behavior chosen by an integer creator type read from a
 * UPOSEntry. The type starts at 0, so until setCommandCreatorObjectByUposEntry succeeds, the
 * type-0 cutter padding and kanji font mapping already apply. Type 2 builds its own font command
 * with a trailing kanji font selection, and every other type defers to the parent. The cutter
 * override pads the parent's cut command for types 0 and 3, and getCommandKanjiFont maps font
 * indexes to selector bytes differently for types 0 and 2.
 */
package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * <p>ESC/POS(Bのコード体系)用のコマンド生成クラスです。</p>
 * <p>UnicodeCommandCreatorクラスを継承しています。</p>
 *
 * ESC/POS(Bのコード体系)に使用しているクラスです。
 */
public class generic_CommandCreator extends UnicodeCommandCreator implements Base_genericCommandCreator{

//	-------------------------------------------------------------------------
//	メンバー変数宣言
//	-------------------------------------------------------------------------
	/** UPOSCommon設定ファイル系クラス */
	protected UPOSEntry m_objEntry =  null;
	
	/** コマンド生成タイプ */
	protected int m_iGenericCommandCreatorType = 0;

	/** フォント高さ(ドット単位) */
	protected int m_FontHeight = 0;

//	-------------------------------------------------------------------------
//	メソッド定義
//	-------------------------------------------------------------------------
	/**
	 * <p>フォント設定コマンドを生成します。</p>
	 *
	 * @param iFontIndex フォントインデックス
	 * @param isEmphasis 強調
	 * @param iUnderline 下線
	 * @param iHeightRate 高さ倍率
	 * @param iWidthRate 幅倍率
	 * @param iStation 稼動プリンタ面
	 * @return byte[]  実行コマンド
	 */
    public byte[] getCommandFont(
    		int iFontIndex,
    		boolean isEmphasis,
    		int iUnderline,
    		int iHeightRate,
    		int iWidthRate,
    		int iStation
    ){
    	// Only type 2 builds its own command; every other type passes all arguments to the parent,
    	// while this path ignores emphasis, underline and size rates.
    	if(m_iGenericCommandCreatorType == 2){
    		byte[] abyCommand = new byte[0];
    		ByteArray objByteArray = new ByteArray();
    		int iParam;
    		if(m_strFontCommand.equals("")){
		    	// The font selector byte is the device font type for this font index and station.
		    	iParam = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStation).getFontType();	
				objByteArray.append(m_strFontCommand);
				objByteArray.append((byte)iParam);
    			abyCommand = objByteArray.getBytes();
    		}
    		// A kanji font selection is added only when a font command was built; otherwise the
    		// empty array is returned.
    		if(abyCommand.length > 0){
    			int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation);
    			int iFixedKanjiFont = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStation);
    			// Kanji font count 1 always selects index 0; 2 or more uses iFontIndex unless a
    			// fixed kanji font is set, e.g. fixed 2 selects index 1; counts below 1 add
    			// nothing.
    			if(iKanjiFontNumber == 1){
					objByteArray.append(getCommandKanjiFont(0));
    			}else if(iKanjiFontNumber >= 2){
    				if(iFixedKanjiFont == 0){
    					//kanjiFont指定
    					objByteArray.append(getCommandKanjiFont(iFontIndex));
    				}else{
    					//kanjiFont固定
    					objByteArray.append(getCommandKanjiFont(iFixedKanjiFont - 1));
    				}
    	    	}
				abyCommand = objByteArray.getBytes();   			    
   			}
        	return abyCommand;
    	}else{    	
   	    	return super.getCommandFont(iFontIndex, isEmphasis, iUnderline, iHeightRate, iWidthRate, iStation);
    	}    		
    }

	/**
	 * <p>コマンド生成クラスにインスタンスを設定します。</p>
	 * <p>Xmlコマンド定義ファイルから生成されるコマンド生成クラスに必要な初期設定を行います。</p>
	 *
	 * @param objEntry 各コマンドファイルから取得した設定情報
	 */

	public void setCommandCreatorObjectByUposEntry(UPOSEntry objEntry){
		this.m_objEntry = objEntry;
		// If reading the type throws, the previous type stays, which is 0 before any successful
		// call.
		try{
			m_iGenericCommandCreatorType = m_objEntry.getIntValue("");	
		}catch(Exception e){
			//取得できない場合は既定値のまま
		}
	}

	/**
	 * <p>指定されたパーセント値に応じた用紙カットを行う命令を生成します。</p>
	 *
	 * @param iPercentage 1-100:残すパーセント値 
	 * @return カット命令
	 */
	public byte[] getCommandCutter(int iPercentage){
		// For types 0 and 3, three zero bytes are placed before and after the parent's cut
		// command, so a 3-byte cut becomes 9 bytes; other types get the parent's bytes unchanged.
		byte[] abyCommand = super.getCommandCutter(iPercentage);
		//カット命令の前後に[00, 00, 00]を付加
		if(m_iGenericCommandCreatorType == 0||m_iGenericCommandCreatorType == 3){
			ByteArray objByteArray = new ByteArray(abyCommand);
			objByteArray.insert(0, new byte[]{(byte)0x00, (byte)0x00, (byte)0x00});
			objByteArray.append(new byte[]{(byte)0x00, (byte)0x00, (byte)0x00});
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}

	/**
	 * <p>漢字フォントを選択する命令を生成します。</p>
	 *
	 * @param  iKanjiFontIndex 漢字フォントインデックス
	 * @return byte[]  実行コマンド
	 */
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		// Type 0 maps index 0 to 0x00 and indexes 1 and 2 to 0x01; type 2 maps 0 to 0x00, 1 and 3
		// to 0x01, and 2 and 4 to 0x02.
		if(m_iGenericCommandCreatorType == 0){
			
			if(!m_strKanjiFontCommand.equals("")){
				byte byCommand = 0x00;
				switch(iKanjiFontIndex){
					case 0:				
						//0x00:Font_A
						byCommand = 0x00;
						break;
					case 1:				
						//0x01:Font_B
						byCommand = 0x01;
						break;
					case 2:				
						//0x01:Font_B
						byCommand = 0x01;	
						break;
					default:
						// An index outside the mapped range yields an empty array, and so does any
						// type other than 0 or 2.
						return abyCommand;
				}
					
				// The result is the configured kanji font command string followed by one selector
				// byte.
				objByteArray.append(m_strKanjiFontCommand);
				objByteArray.append(byCommand);
				
				abyCommand = objByteArray.getBytes();
			}
		}else if(m_iGenericCommandCreatorType == 2){
			if(m_strKanjiFontCommand.equals("")){
				byte byCommand = 0x00;
				switch(iKanjiFontIndex){
					case 0:				
						//0x00:Font_A
						byCommand = 0x00;
						break;
					case 1:				
						//0x01:Font_B
						byCommand = 0x01;
						break;
					case 2:				
						//0x02:Font_C
						byCommand = 0x02;	
						break;
					case 3:				
						//0x01:Font_B
						byCommand = 0x01;	
						break;
					case 4:				
						//0x02:Font_C
						byCommand = 0x02;	
						break;
					default:
						return abyCommand;
				}
					
				objByteArray.append(m_strKanjiFontCommand);
				objByteArray.append(byCommand);
				
				abyCommand = objByteArray.getBytes();			
			}
		}
		return abyCommand;
	}	
}
