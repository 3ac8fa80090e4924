/*
 * Track 2 limits: a 40-character maximum, '=' after the account number, and four- and
 * three-character widths for the date and service code.
 */
package jp.co.calvanor.upos.msr.decode;

/**
 * ISO7813 に沿ったトラック2データの解析クラス定数定義インターフェース。
 */
public interface ISO7813Track2Const{

    public static final int MAX_LENGTH = 40; //トラックデータの最大長

    // デリミタ
    public static final String ACCOUNTNUMBER_TOKEN = "=";

    public static final int EXPIRATION_DATE_LENGTH = 4;// 満了日長
    public static final int SERVICE_CODE_LENGTH = 3;// サービスコード長

}
