package jp.co.calvanor.pos.comm.v4_0001;

/**
 * USBポート独自のIOコントロールを行うための構造体です。<br>
 */
public class UsbIOStruct extends CommonIOStruct {
	/**
	 * 出力用データ
	 */
	protected Object	m_objOutData = null;

	/**
	 * 入力用データ
	 */
	protected Object	m_objInData = null;

	/**
	 * コンストラクタ
	 */
	public UsbIOStruct() {
		super();
	}

    /**
     * IoControlメッセージの出力用データを取得します。<br>
     *
     * @return		アプリケーションから設定された値。
     */
	public Object getOutData() {
		return m_objOutData;
	}

    /**
     * IoControlメッセージの出力用データを設定します。<br>
     *
     * @param objOut 出力データ。
     */
	public void setOutData(Object objOut) {
		// The reference is kept as given, with no type check, so the receiving side must know what
		// type to expect.
		m_objOutData = objOut;
	}

    /**
     * USBデバイスからの入力結果を取得します。<br>
     *
     * @return		入力結果。
     */
	public Object getInData() {
		return m_objInData;
	}

    /**
     * USBデバイスからの入力結果を設定します。<br>
     *
     * @param objOut 入力結果。
     */
	public void setInData(Object objOut) {
		// The result is kept as the same untyped reference and is null until set.
		m_objInData = objOut;
	}
}
