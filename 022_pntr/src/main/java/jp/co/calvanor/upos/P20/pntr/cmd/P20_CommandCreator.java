package jp.co.calvanor.upos.P20.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title: UnicodeCommandCreator for P20</p>
 *
 * <p>Description: This class is a subclass of UnicodeCommandCreator.
 *  It mainly provides methods for making PrinterDriver dependent
 *  commands.
 *  </p>
 *
 */
public class P20_CommandCreator extends UnicodeCommandCreator {
    protected int m_FontHeight = 0;

    public byte[] getCommandFont(int iSetFont,boolean bSetMode,int iItalics,
								 int iValue,int iColor, int iFontType) {
		byte[] abyReturn = new byte[0];
		ByteArray objCreatedData	= new ByteArray();

		if(m_strFontCommand.equals("\u001bM")){
			// ESC/POS
			int iFontNo =
				m_objDeviceCapabilityStruct.getFontInfo(iSetFont, iFontType).getFontType();
			objCreatedData.append(m_strFontCommand);
			objCreatedData.append((byte)iFontNo);
			// append font to CommandBuffer
			abyReturn = objCreatedData.getBytes();
		}

		/* change kanji font */
		if (abyReturn.length > 0) {
			int iKanjiFontNumber  = m_objDeviceCapabilityStruct.getKanjiFontNumber(iFontType);
			int iKanjiFixedFont   = m_objDeviceCapabilityStruct.getFixedKanjiFont(iFontType);

			// kanji font select command
			if(iKanjiFontNumber == 1) {
				// fixed oneKanjiFont
				objCreatedData.append(getCommandKanjiFont(0));
			} else if(iKanjiFontNumber >= 2) {
				// several Kanji Font
				if (iKanjiFixedFont == 0) {
					// not fixed oneKanjiFont
					objCreatedData.append(getCommandKanjiFont(iSetFont));
				} else {
					// fixed oneKanjiFont
					objCreatedData.append(getCommandKanjiFont(iKanjiFixedFont - 1));
				}
			}

			// append font to CommandBuffer
			abyReturn = objCreatedData.getBytes();
		}

		return abyReturn;
	}

	protected byte[] getCommandKanjiFont(int iSetFont) {
		byte[] abyReturn = new byte[0];
		ByteArray objCreatedData = new ByteArray();

		if(m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000")){
			int iFontNo = 0; // default
			switch(iSetFont){
				case 0:
					iFontNo = 0;
					break;
				case 1:
					iFontNo = 1;
					break;
				case 2:
					iFontNo = 2;
					break;
				case 3:
					iFontNo = 1;
					break;
				case 4:
					iFontNo = 2;
					break;
				default:
					return abyReturn;
			}

			objCreatedData.append(m_strKanjiFontCommand);
			objCreatedData.append((byte)iFontNo);
			// append font to CommandBuffer
			abyReturn = objCreatedData.getBytes();
		}
		return abyReturn;
	}


}
