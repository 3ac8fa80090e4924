package jp.co.calvanor.pos.comm.v4_0001;

/**
 * USBポートの設定を保持するための基本クラスです。<br>
 */
public class UsbInitStruct extends PortInitStruct {
	
	/** 出力するパイプ値。 */
	protected int	m_iOutPipe =	0;

	/** 入力するパイプ値。 */
	protected int	m_iInPipe = 1;

	/** USBポート名の形式。 */
	protected int	m_iPortNameType = 0;

	/**
	 * コンストラクタ
	 */
	public UsbInitStruct() {
		// Default pipes are 0 for output and 1 for input, and the default name type is 0.
		super();
	}

	/**
	 * 設定された出力パイプ値を取得します。<br>
	 *
	 * @return 出力パイプ値。
	 *
	 */
	public int getOutPipe() {
		return m_iOutPipe;
	}

	/**
	 * 出力パイプ値を設定します。<br>
	 *
	 * @param iOutPipe 出力パイプ値。
	 *
	 */
	public void setOutPipe( int iOutPipe ) {
		m_iOutPipe = iOutPipe;
	}

	/**
	 * 設定された入力パイプ値を取得します。<br>
	 *
	 * @return 入力パイプ値。
	 *
	 */
	public int getInPipe() {
		return m_iInPipe;
	}

	/**
	 * 入力パイプ値を設定します。<br>
	 *
	 * @param iInPipe 入力パイプ値。
	 *
	 */
	public void setInPipe( int iInPipe ) {
		m_iInPipe = iInPipe;
	}

	/**
	 * 設定されたポート名形式を取得します。<br>
	 *
	 * @return ポート名形式。
	 */
	public int getPortNameType() {
		return m_iPortNameType;
	}

	/**
	 * ポート名形式を設定します。<br>
	 *
	 * @param iPortNameType ポート名形式。
	 *
	 */
	public void setPortNameType(int iPortNameType) {
		m_iPortNameType = iPortNameType;
	}

	/**
	 * 同値性判別のためのオーバーライデッドメソッド
	 * @param object 比較するインスタンス
	 * @return 比較したインスタンスが等しい場合true、異なる場合false
	 */
	public boolean equals(Object object) {

		// 同クラスかの検査
		if ( !( object instanceof UsbInitStruct)) {
			// A struct of another PortInitStruct subclass, such as SerialInitStruct, never equals
			// this one.
			return false;
		}
		UsbInitStruct uis = (UsbInitStruct)object;

		// プリミティブ型フィールドの検査
		if (
				!(
						(m_iOutPipe == uis.m_iOutPipe)	&&
						(m_iInPipe == uis.m_iInPipe)	&&
						(m_iPortNameType == uis.m_iPortNameType)
				 )
			) {
			// The USB-specific fields are compared first, and the common fields are left to the
			// parent class equals.
			return false;
		}

		// 親クラスのフィールド検査
		return super.equals(object);
	}

}
