package jp.co.calvanor.upos.core.v1_14_0001m.firm;

// ファームライブラリ用定数クラス
public class FirmwareUpdateAPIConst {

 /** 処理結果*/

    /** ダウンロード成功 */
    public final static int DOWNLOAD_SUCCESS = 0x00000000;
    /** 接続確認成功 */
    public final static int PORTFIND_SUCCESS = 0x00010000;
    /** 通信テスト成功 */
    public final static int COMMTEST_SUCCESS = 0x00020000;
    /** アップロード成功 */
    public final static int UPLOAD_SUCCESS = 0x00030000;

 /** エラー */

    /** バージョンチェックエラー */
    public final static int ERR_CHECK_VERSION_1 = 0x00000001;
    /** バージョンチェックエラー */
    public final static int ERR_CHECK_VERSION_2 = 0x00000002;
    /** バージョンチェックエラー */
    public final static int ERR_CHECK_VERSION_3 = 0x00000003;
    /** バージョンチェックエラー */
    public final static int ERR_CHECK_VERSION_4 = 0x00000004;

    /** ポートエラー*/

    /** ポートのオープンに失敗した */
    public final static int ERR_PORT_OPEN = 0x00000064;
    /** 通信テストに失敗した */
    public final static int ERR_COMM_TEST = 0x00000065;
    /** モードインに失敗した */
    public final static int ERR_MODEIN = 0x00000066;
    /** ネゴシエーションに失敗した */
    public final static int ERR_NEGOTIATION = 0x00000067;

    /** ファイルエラー */

    /** ファイルのオープンに失敗した */
    public final static int ERR_FILE_OPEN = 0x000000C8;
    /** ファイル形式 0 エラー */
    public final static int ERR_FILE_FORMAT_0 = 0x000000C9;
    /** ファイル形式 1 エラー */
    public final static int ERR_FILE_FORMAT_1 = 0x000000CA;
    /** ファイル形式 2 エラー */
    public final static int ERR_FILE_FORMAT_2 = 0x000000CB;
    /** 遠隔アップデータ対応エラー */
    public final static int ERR_FILE_REMOTE = 0x000000CC;
    /** プリンタID エラー */
    public final static int ERR_FILE_PTRID = 0x000000CD;

    /** 情報 03 の要求エラー*/

    /** 情報 03 エラー 原因不明 */
    public final static int ERR_INFO = 0x0000012C;
    /** 情報 00 エラー */
    public final static int ERR_INFO_00 = 0x0000012D;
    /** 情報 10 エラー */
    public final static int ERR_INFO_10 = 0x0000012E;
    /** 情報 20 エラー */
    public final static int ERR_INFO_20 = 0x0000012F;
    /** 情報 21 エラー */
    public final static int ERR_INFO_21 = 0x00000130;
    /**  インタフェースボードリセットタイムアウト　or 通信エラー */
    public final static int ERR_INFO_09 = 0x00000131;
    /**  インタフェースボード通信エラー */
    public final static int ERR_INFO_19 = 0x00000132;
    /**  インタフェースボードＲＯＭエラー */
    public final static int ERR_INFO_29 = 0x00000133;
    /**  メインボードのＦＬＡＳＨエラー */
    public final static int ERR_INFO_39 = 0x00000134;
    /**  タイムアウトエラー */
    public final static int ERR_INFO_49 = 0x00000135;

    /** データ送信の失敗*/

    /** 転送失敗 原因不明 */
    public final static int ERR_SEND_DATA = 0x00000190;
    /** タイムアウト */
    public final static int ERR_TIMEOUT = 0x00000191;
    /** STATUSエラー */
    public final static int ERR_STATUS = 0x00000192;
    /** STATUSエラー(チェックサムエラー) */
    public final static int ERR_STATUS_CHECKSUM = 0x00000193;
    /** STATUSエラー(通信エラー) */
    public final static int ERR_STATUS_COMM_ERROR = 0x00000194;
    /** STATUSエラー(Flash イレースエラー) */
    public final static int ERR_STATUS_FLASH_ERASE = 0x00000195;
    /** STATUSエラー(受信バッファオーバーフローエラー) */
    public final static int ERR_STATUS_BUFFER_FULL = 0x00000196;
    /** STATUSエラー(ＣＲＣエラー) */
    public final static int ERR_STATUS_CRC = 0x00000197;
    /** STATUSエラー(ブロックエラー) */
    public final static int ERR_STATUS_BLOCKSIZE = 0x00000198;
    /** STATUSエラー(Flash 領域エラー) */
    public final static int ERR_STATUS_NO_FLASH = 0x00000199;
    /** STATUSエラー(Flash ライトエラー) */
    public final static int ERR_STATUS_FLASH_WRITE = 0x0000019A;
    /** STATUSエラー(S23 の Ack エラー) */
    public final static int ERR_STATUS_S23_ACK = 0x0000019B;
    /** STATUSエラー(SA H の Ack エラー) */
    public final static int ERR_STATUS_SA_H_ACK = 0x0000019C;
    /** STATUSエラー(SA D の Ack エラー) */
    public final static int ERR_STATUS_SA_D_ACK = 0x0000019D;
    /** STATUSエラー(S87Z の Ack エラー) */
    public final static int ERR_STATUS_S87Z_ACK = 0x0000019E;
    /** モードアウトに失敗した */
    public final static int ERR_MODEOUT = 0x0000019F;
    /** ハードリセットに失敗した */
    public final static int ERR_HARD_RESET = 0x000001A0;


    /** ファームウェアバージョン比較*/

    /** 更新ファイルの方が古いファイル */
    public final static int FIRMWARE_OLDER = 0x000001F4;
    /** デバイス本体の方が新しい */
    public final static int FIRMWARE_NEWER = 0x000001F5;
    /** 同じバージョン */
    public final static int FIRMWARE_SAME = 0x000001F6;
    /** 比較不能 */
    public final static int FIRMWARE_UNKNOWN = 0x000001F7;


    /**
     * Error codes are grouped by decimal hundreds: port from 0x64 (100), file 0xC8 (200), info
     * 0x12C (300), send 0x190 (400), comparison 0x1F4 (500); this group starts at 0x258 (600).
     */
    public final static int ERR_HS_VERSION = 0x00000258;
    /**
     * Success codes differ only in the upper 16 bits, e.g. PORTFIND_SUCCESS is 0x00010000, so none
     * equals an error code, all of which are below 0x10000.
     */
    public final static int ERR_HS_BLOCKSIZE = 0x00000259;
    /**
     * Comparison results here are 500 to 503, not FirmwareConst's 11 to 14; the two sets share no
     * values.
     */
    public final static int ERR_HS_BOOTCHECK = 0x0000025A;

    /** 処理の中断 */

    /** 処理の強制中断 */
    public final static int ERR_STOP = 0x000003E8;
    /**
     * Continues from ERR_STOP at 0x3E8 (1000); the next unused value in this group is 0x3EC.
     */
    public final static int ERR_PORT_CLOSE = 0x000003E9;
    /**
     * UpdateFirmwareThread treats only 0, which is DOWNLOAD_SUCCESS, as success, so the other
     * success codes get no final progress of 1000.
     */
    public final static int ERR_MEMORY = 0x000003EA;
    public final static int ERR_HISTORY = 0x000003EB;

}
