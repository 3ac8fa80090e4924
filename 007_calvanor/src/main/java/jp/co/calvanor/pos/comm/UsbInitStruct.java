/*
 * Adds USB pipe addresses and a port name type to the shared port settings, with defaults 0 for
 * output, 1 for input and 0 for the name type. The setters store values unchecked.
 */
package jp.co.calvanor.pos.comm;

/**
 * <p>Title: UsbInitStruct.java</p>
 * <p>Description:</p>
 * 本クラスの設定値により読込みパイプは指定可能になる。
 */

public class UsbInitStruct extends PortInitStruct {

	protected int m_iOutPipe             = 0;
	protected int m_iInPipe              = 1;

	protected int m_iPortNameType		 = 0;

	/**
	 * コンストラクタ。
	 */
	public UsbInitStruct() {
		super();
	}

	/**
	 * 出力パイプのアドレスを返す。
	 * @return int
	 */
	public int getOutPipe() {
		return m_iOutPipe;
	}

	/**
	 * 出力バイプのアドレスを設定する。
	 * @param iOutPipe int
	 */
	public void setOutPipe(int iOutPipe) {
		m_iOutPipe = iOutPipe;
	}

	/**
	 * 入力パイプのアドレスを返す。
	 * @return int
	 */
	public int getInPipe() {
		return m_iInPipe;
	}

	/**
	 * 入力バイプのアドレスを設定する。
	 * @param iInPipe int
	 */
	public void setInPipe(int iInPipe) {
		m_iInPipe = iInPipe;
	}

	/**
	 * USBポート使用における、ポート名タイプの値を返す。
	 * @return int
	 */
	public int getPortNameType() {
		return m_iPortNameType;
	}

	/**
	 * USBポート使用における、ポート名タイプの値を設定する。
	 * @param iPortNameType PortNameType
	 */
	public void setPortNameType(int iPortNameType) {
		m_iPortNameType = iPortNameType;
	}

	/**
	 * 現在のオブジェクトのﾊﾟﾗﾒｰﾀ設定値とﾊﾟﾗﾒｰﾀ指定された設定値を比較する
	 */
	public boolean equals(Object object){

		// Null and other types fail instanceof and return false.
		if((object instanceof UsbInitStruct) == false){
			return false;
		}

		UsbInitStruct uis = (UsbInitStruct)object;

		if((m_iOutPipe == uis.m_iOutPipe           )&&
		   (m_iInPipe  == uis.m_iInPipe            )&&
		   (m_iPortNameType == uis.m_iPortNameType )){

			// The base comparison runs only when all three USB fields match.
			return super.equals(object);

		}else{
			return false;
		}
	}
}
