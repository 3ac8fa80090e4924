package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * Statisticsクラスで使用するエラー文字列定数情報クラス。
 * Statisticsクラスで使用するエラー文字列の定数を定義する。 <br>
 * Error string constant information class used by Statistics class.
 * Defines the constant an error string that the statistics class uses.<br>
 */
/* -------------------------------------------------------------------------- */
public interface StatisticsErrorStringConst {

    /*---- エラー文字列定数-------------------------------------------------------- */
    /*---- Error string constants-------------------------------------------------------- */
    public static final String ERROR_STR_RESET  = "The specified value is not resettable.";
    /**
     * Reset and update refusals use separate texts, so a new kind of refusal needs its own
     * constant here.
     */
    public static final String ERROR_STR_UPDATE  = "The specified value is not updatable.";

}
