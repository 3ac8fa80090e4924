/*
 * Builds the device byte commands that the display services send. Fixed commands are kept as byte
 * array fields and returned as they are. The descriptor and screen-mode commands start from a
 * header field and append parameter-dependent bytes through ByteArray.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * DisplayService用のUPOSのコマンドを返す。<br>
 */
public class DisplayServiceCommand
{
	//----- コマンドのデータ構造保持用変数
	//--- UPOSコマンドのデータ構造の宣言
	/** ディスクリプタ設定コマンドヘッダ */
	protected byte[] m_abyDescriptorHeader         = new byte[]{0x1F,0x23};
	
	/** ディスクリプタ全消しコマンド */
	protected byte[] m_abyAllClearDescriptor       = new byte[]{0x1F,0x23,0x0,0x0};
	
	/** カーソルオフコマンド */
	protected byte[] m_abyCursorOff   = new byte[]{0x1F,0x43,0x0};
	
	/** カスタムグリフON(グリフの開始)コマンド */
	protected byte[] m_abyGlyphOn                   = new byte[]{0x1B,0x25,0x01};

    /** 画面モード設定コマンドヘッダ */
    protected byte[] m_abySetScreenModeHeader = new byte[]{0x1F,0x28,0x44,0x04,0,0x3};

	/**
	 * 引数で受け取ったパラメータを元にDescriptorコマンドを生成して返す。
	 * 
	 * @param iDescriptor Descriptor
	 * @param iAttribute Attribute
	 * @return Descriptorコマンド群
	 */
	public byte[] createDescriptorCommand(
        int iDescriptor,
        int iAttribute)
	{
		// Starts from the descriptor header, then appends one attribute byte: 1 and 2 both give
		// 0x01, while 0 and any other value give 0x00. The descriptor index is then shifted by
		// PARAM_FIRST, so index 0 is sent as 1.
		ByteArray objOutputCommand = new ByteArray(m_abyDescriptorHeader);
        
        // アトリビュートに応じた値
        switch (iAttribute)
        {
        case 0:
            objOutputCommand.append(0x00);
            break;
        case 1:
            objOutputCommand.append(0x01);
            break;
        case 2:
            objOutputCommand.append(0x01);
            break;
        default:
            objOutputCommand.append(0x00);
            break;
        }

		// ディスクリプタ番号はデバイス上では1から始まる
		objOutputCommand.append(iDescriptor + DisplayServiceConst.PARAM_FIRST);

		// Return ByteArray.
		return objOutputCommand.getBytes();
	}
    
	/**
	 * Descriptorを全て消去するためのコマンドを返す。
	 * 
	 * @return Descriptorを全て消去するためのコマンド
	 */
	public byte[] getAllDescriptorClearCommand()
	{
		// Returns the field itself rather than a copy, so a caller that changes the array changes
		// the command for every later call. The same holds for the cursor-off and glyph-on getters
		// below.
		return m_abyAllClearDescriptor;
	}
	/**
	 * カーソルOFFのためのコマンドを返す。
	 * 
	 * @return カーソルOFFのためのコマンド
	 */
	public byte[] getCursorOffCommand()
	{
		return m_abyCursorOff;
	}
    
	/**
	 * グリフONのためのコマンドを返す。
	 * 
	 * @return グリフONのためのコマンド
	 */
	public byte[] getGlyphOnCommand()
	{
		return m_abyGlyphOn;
	}
    
    /**
     * 文字モードに応じた画面モード設定コマンドを返す。
     * 
     * @param iCharacterMode 文字モード
     * @return 画面モード設定コマンド
     */
    public byte[] getSetCurrentWindowCommand( 
        int iCharacterMode )
    {
        // After the header, appends one byte chosen by the character mode, then 0x1 and 0x2. Modes
        // 0 to 4 each have their own byte, and any other mode reuses the byte of mode 0.
        ByteArray objOutputCommand = new ByteArray(m_abySetScreenModeHeader);
        
        switch ( iCharacterMode )
        {
        case 0:
            objOutputCommand.append(0x65);
            break;
        case 1:
            objOutputCommand.append(0x62);
            break;
        case 2:
            objOutputCommand.append(0x64);
            break;
        case 3:
            objOutputCommand.append(0x63);
            break;
        case 4:
            objOutputCommand.append(0x61);
            break;
        default:
            objOutputCommand.append(0x65);
            break;
        }

        objOutputCommand.append(0x1);
        
        objOutputCommand.append(0x2);
        
        return objOutputCommand.getBytes();
    }
}
