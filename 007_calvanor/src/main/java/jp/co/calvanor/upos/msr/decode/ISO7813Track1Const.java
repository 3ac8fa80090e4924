/*
 * Constants read by the track 1 parser: the format code letters, the 79-character limit, the field
 * delimiters, and the fixed widths of the expiration date and service code.
 */
package jp.co.calvanor.upos.msr.decode;

/**
 * ISO7813 に沿ったトラック1データの解析クラス定数定義インターフェース。
 */
public interface ISO7813Track1Const{

    public static final char FORMAT_TYPE_A = 'A';// トラックデータのFormatCode
    public static final char FORMAT_TYPE_B = 'B';// トラックデータのFormatCode
    public static final int MAX_LENGTH = 79;//トラックデータの最大長

    // デリミタ
    public static final String ACCOUNTNUMBER_TOKEN  = "^";
    /**
     * Same character as ACCOUNTNUMBER_TOKEN. The parser tells the two apart only by searching for
     * this one from the cursor.
     */
    public static final String SECONDFIELD_TOKEN    = "^";
    public static final String SURNAME_TOKEN        = "/";
    public static final String FIRSTNAME_TOKEN      = " ";
    public static final String MIDDLE_INITIAL_TOKEN = "."; // ミドルイニシャルのデリミタ

    public static final int EXPIRATION_DATE_LENGTH = 4;// 満了日長
    public static final int SERVICE_CODE_LENGTH = 3;// サービスコード長

}
