package jp.co.calvanor.upos.core.v1_14_0001T1;

/**
 * サービスクラスの定数クラス。<br>
 * 
 * 
 */
public interface ServiceConst
{
    // デバイスクレーム
	/** デバイスクレーム：Claimレベルない */
	public final static int				SERVICE_CL_NONE					 = 1;
	/** デバイスクレーム：Shareレベル */
	public final static int				SERVICE_CL_SHAREABLE			 = 2;
	/** デバイスクレーム：Exclusiveレベル */
	public final static int				SERVICE_CL_EXCLUSIVE			 = 3;
	
	// ヘルスチェックレベル
	/** デバイスヘルスチェックレベル：内部チェック */
	public final static int				SERVICE_CH_INTERNAL				 = 1;
	/** デバイスヘルスチェックレベル：外部チェック */
	public final static int				SERVICE_CH_EXTERNAL				 = 2;
	/** デバイスヘルスチェックレベル：対話形式チェック */
	public final static int				SERVICE_CH_INTERACTIVE			 = 4;

	// Eventタイプ
	/** イベントタイプ：データイベント */
	public final static int				SERVICE_EVENT_DATA					 = 1;
	/** イベントタイプ：エラーイベント */
	public final static int				SERVICE_EVENT_ERROR					 = 2;
	/** イベントタイプ：ステータスアップデートイベント */
	public final static int				SERVICE_EVENT_STATUSUPDATE			 = 3;
	/** イベントタイプ：出力完了イベント */
	public final static int				SERVICE_EVENT_OUTPUTCOMPLETE		 = 4;
	/** イベントタイプ：ダイレクトＩＯイベント */
	public final static int				SERVICE_EVENT_DIRECTIO				 = 5;
	/** イベントタイプ：データイベントEx */
	public final static int				SERVICE_EVENT_DATA_EX				 = 101;
	/** イベントタイプ：エラーイベントEx */
	public final static int				SERVICE_EVENT_ERROR_EX				 = 102;
};
