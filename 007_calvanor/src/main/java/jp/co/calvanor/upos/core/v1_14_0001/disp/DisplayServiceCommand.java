/*
 * Builds the raw byte commands sent to a display device. The fixed commands for clearing all
 * descriptors, turning the cursor off and turning glyphs on are kept in protected arrays, and
 * their getters return those arrays as stored. The descriptor and window commands each wrap a
 * header array in a ByteArray, append bytes chosen by a switch on the argument, and return the
 * result of getBytes(). No state changes between calls.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>表示デバイスに発行するコマンドを生成するクラス<br>
 * ディスプレイにコマンドセットを獲得するクラスです。<br><br>
 * 
 */
public class DisplayServiceCommand {





    // ==========================================================================
    // メンバ変数
    // ==========================================================================
    
    /**
     * ディスクリプタのヘッダ部分
     */
    protected byte m_abyDescriptorHeader[] = new byte[] {0x1F, '#'};    
    
    /**
     * ディスクリプタの全クリアのコマンドを獲得<br>
     */
    protected byte m_abyAllClearDescriptor[] 
        = new byte[] {0x1F, '#', 0x00, 0x00};
    
    
    /**
     * カーソルオフコマンドを獲得<br>
     */
    protected byte m_abyCursorOff[] 
        = new byte[] {0x1F, 0x43, 0x00};
    
    
    /**
     * グリフONコマンドを獲得<br>
     */
    protected byte m_abyGlyphOn[] 
        = new byte[] {0x1B, '%', 0x01};        
    
    /**
     * SetScreenModeコマンドのヘッダー<br>
     */
    protected byte m_abySetScreenModeHeader[] 
        = new byte[] {0x1F, '(', 'D', 0x04, 0x00, 0x03};        



    // ==========================================================================
    // 独自メソッド
    // ==========================================================================

    /**
     * ディスプレイにディスクリプタを点灯/点滅/消灯するコマンドセットを生成。<br>
     * 
     * @param iDescriptor 設定するディスクリプタ番号
     * @param iAttribute 設定する属性
     * @return ディスクリプタを設定するコマンド
     */    
    public byte[] createDescriptorCommand(
        final int iDescriptor, final int iAttribute
    ) {

        // The command is laid out as header (0x1F, '#'), then an on/off byte, then the one-based
        // descriptor number. For example, descriptor 0 with attribute 1 gives {0x1F, '#', 0x01,
        // 0x01}.
        ByteArray objOutputCommand = new ByteArray(m_abyDescriptorHeader);
        
        // 属性に応じた値を追加
        switch (iAttribute) {
        case 0:     // 消灯
            objOutputCommand.append(0x00);
            break;
        case 1:     // 点灯
            objOutputCommand.append(0x01);
            break;
        // Blink appends the same 0x01 byte as the lit case, so the output cannot tell lit and
        // blinking apart.
        case 2:     // 点滅
            objOutputCommand.append(0x01);
            break;
        // Any attribute other than 0 to 2, including a negative one, produces the off byte.
        default:
            objOutputCommand.append(0x00);
            break;
        }

        // ディスクリプタ番号が0〜としてくるので、1〜にする。
        objOutputCommand.append(iDescriptor + 1);

        // The result is always four bytes long, the same shape as the all-clear command.
        return objOutputCommand.getBytes();
    }


    /**
     * ディスクリプタをすべて消灯するコマンドセットを生成。<br>
     * 
     * @return ディスクリプタを全消灯にするコマンド
     */    
    public byte[] getAllDescriptorClearCommand() {
        // This is the descriptor header followed by two zero bytes, the same as the off byte with
        // a zero number byte.
        return m_abyAllClearDescriptor;
    }


    /**
     * カーソルをオフするコマンドセットを生成。<br>
     * 
     * @return カーソルをオフにするコマンド
     */    
    public byte[] getCursorOffCommand() {
        return m_abyCursorOff;
    }


    /**
     * グリフをオンするコマンドセットを生成。<br>
     * 
     * @return グリフをONにするコマンド
     */    
    public byte[] getGlyphOnCommand() {
        return m_abyGlyphOn;
    }

    /**
     * 現在のウィンドウをセットするコマンドを生成<br>
     */
    public byte[] getSetCurrentWindowCommand(int iCharacterMode) {
    
        // The output is the six-byte header, one mode byte and two fixed bytes, nine bytes in all.
        // For example, mode 3 ends in 99, 0x01, 0x02.
        ByteArray objOutputCommand = new ByteArray(m_abySetScreenModeHeader);

        switch (iCharacterMode) {
        case 0:
            objOutputCommand.append(101);
            break;
        case 1:
            objOutputCommand.append(98);
            break;
        case 2:
            objOutputCommand.append(100);
            break;
        case 3:
            objOutputCommand.append(99);
            break;
        case 4:
            objOutputCommand.append(97);
            break;
        // Modes outside 0 to 4 fall back to 101, the same byte as mode 0.
        default:
            objOutputCommand.append(101);
            break;
        }
        // These two trailing bytes are appended whatever the mode is.
        objOutputCommand.append(0x01);
        objOutputCommand.append(0x02);
        return objOutputCommand.getBytes();
    }
}
