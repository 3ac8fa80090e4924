package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

/**
 *  プリンタ入出力制御の定数定義
 */
public interface PrinterIOConst {
    /** 出力完了時点：書き込みキューにデータを格納したら完了とするケース */
    public static final int  PTR_OUTPUT_END_QUEUE        =   0;

    /** 出力完了時点：書き込みキューからデータを出力したら完了とするケース */
    public static final int  PTR_OUTPUT_END_TRANSMIT     =   1;

    /** 出力完了時点：印刷が終了したら完了とするケース */
    public static final int  PTR_OUTPUT_END_PRINT        =   2;

    /** 応答データタイプ byte */
    static final int PTR_INPUT_TYPE_BYTE           = (1 << 24);
    /** 応答データタイプ byte[] */
    static final int PTR_INPUT_TYPE_BYTEARRAY      = (1 << 25);
    /** 応答データタイプ int */
    static final int PTR_INPUT_TYPE_INT            = (1 << 30);
    /** 応答データタイプ String */
    static final int PTR_INPUT_TYPE_STRING         = (1 << 31);   //Integer.MIN_VALUE;

    /** 状態通知：ASB */
    static final int PTR_INPUT_RES_ASB             = (1 << 0);
    /** 状態通知：ExtendedASB */
    static final int PTR_INPUT_RES_EXTASB          = (1 << 1);
    /** 状態通知：インク残量 */
    static final int  PTR_INPUT_RES_INKASB         = (1 << 2);
    /** 状態通知：電源 */
    static final int PTR_INPUT_RES_POWER           = (1 << 3);
    /** 状態通知：バッテリー */
    static final int PTR_INPUT_RES_BATTERY         = (1 << 4);

    /** 状態通知：GS */
    static final int  PTR_INPUT_RES_GS                = (1 << 5);                   
    /** 状態通知：GS( */
    static final int  PTR_INPUT_RES_GS_PARENTHESIS    = (1 << 6);                   
    /** 状態通知：0x3D始まりの応答 */
    static final int PTR_INPUT_RES_3DH_HEAD        = (1 << 7);   
    /** 状態通知：0x37始まりの応答 */
    static final int  PTR_INPUT_RES_37H_HEAD       = (1 << 8); 
    /** 状態通知：0x5F始まりの応答 */
    static final int  PTR_INPUT_RES_5FH_HEAD       = (1 << 9); 
    /** 状態通知：チェックの情報 */
    static final int  PTR_INPUT_RES_CHECK_INFO       = (1 << 10); 
    /** 状態通知：チェックのデータ */
    static final int  PTR_INPUT_RES_CHECK_DATA       = (1 << 11);     
    /** 状態通知：0x5B始まりの応答 */
    static final int  PTR_INPUT_RES_5BH_HEAD       = (1 << 12); 
    /** 状態通知：MICR */
    static final int  PTR_INPUT_RES_MICR       = (1 << 13); 
    /** 状態通知：0x7B始まりの応答 */
    static final int  PTR_INPUT_RES_7BH_HEAD       = (1 << 14); 
    /** 状態通知：0x3F始まりの応答 */
    static final int  PTR_INPUT_RES_3FH_HEAD       = (1 << 15); 

    /** 状態通知：上記以外 */
    static final int  PTR_INPUT_RES_ELSE       = (1 << 16);       
    
    /** 入力データ処理：成功 */
    static final int PTR_INPUT_DATA_SUCCESS        = 0;
    /** 入力データ処理：失敗 */
    static final int PTR_INPUT_DATA_FAILED         = 1;

}
