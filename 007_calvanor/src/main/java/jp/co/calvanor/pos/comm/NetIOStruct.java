package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * PosIO通信を行うポートのデータ入出力情報を定義します
 */
public class NetIOStruct extends CommonIOStruct {

	/**
	 * Both arrays start as null and are stored and returned by reference, not copied.
	 */
	protected byte[] m_abyOutput = null;
	protected byte[] m_abyInput = null;

	/**
	 * コンストラクタ
	 */
	public NetIOStruct() {
	}

	/**
	 * 出力データを取得します
	 * @return
	 */
	public byte[] getOutputData() {
		return m_abyOutput;
	}
	/**
	 * 出力データを格納します
	 * @param abyOutput -- 格納するデータ
	 */
	public void setOutputData(byte[] abyOutput) {
		m_abyOutput = abyOutput;
	}
	/**
	 * 入力データを取得します
	 * @return
	 */
	public byte[] getInputData() {
		return m_abyInput;
	}
	/**
	 * 入力データを格納します
	 * @param abyInput -- 格納するデータ
	 */
	public void setInputData(byte[] abyInput) {
		m_abyInput = abyInput;
	}
}
