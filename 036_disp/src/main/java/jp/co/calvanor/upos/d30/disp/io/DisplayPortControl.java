/*
 * Extends the core display port control for the display's I/O port. getBaseTime turns the baud
 * rate into the transfer time of one character. createPrinterInstance finds the effective port
 * type, asking a USB port for its real type through getUSBPortType. When a POS printer name is set
 * and the type is not 2, it builds the printer state, initialization and response objects,
 * connects their listeners and initializes the printer, then reads OutputBufferSize from the XML
 * entry. getUSBPortType makes a synchronous ioControl request and then puts the port's async mode
 * back as it was.
 */
package jp.co.calvanor.upos.d30.disp.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

/**
* DisplayPortControl.java
* ＩＯポート監視クラス
*/
public class DisplayPortControl extends jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl
							implements CommPowerListener, CommSendListener, PrinterInitializeListener {

	// コンストラクタ
	public DisplayPortControl() {
	}

	/**
	 * ＳＴＡＲＴ／ＳＴＯＰビットを考慮した１キャラクタの速度(msec)を取得します。
	 * <br>(bit/boundより算出します。)
	 * @return データ伝送に必要な時間
	 */
	protected float getBaseTime() {
		// 戻り値
		float fBaseTime = 0;
		// Port type 0 is handled as serial and takes its baud rate from SerialInitStruct; every
		// other port type uses a fixed 115200.
		int iBaudRate = 0;

		if( m_objDisplayPortStruct.getPortType() == 0){
			if(m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct){
				iBaudRate = ((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).getBaudRate();
			}
		}else{
			iBaudRate = 115200;				// シリアル以外の場合
		}

		// One character is 10 bits, so the time in milliseconds is 10 × 1000 / baud; for example
		// 9600 gives about 1.042 ms and 115200 gives about 0.0868 ms.
		fBaseTime = 10000.0f / iBaudRate;		// ＳＴＡＲＴＢＩＴ＋８ｂｉｔ＋ＳＴＯＰＢＩＴの合計１０ｂｉｔ

		return fBaseTime;
	}

	/**
	 * プリンタインスタンスの生成。
	 * @param objEntry XMLエントリ
	 * @throws DisplayIOException
	 * @throws JposException
	 */
	protected void createPrinterInstance(final UPOSEntry objEntry) throws DisplayIOException, JposException{
		CommonProperties.getUposVersion();
		PortHandlerIOStruct phis = new PortHandlerIOStruct();
		byte[] abyPHValue=null;
		int lPortType = 0;
		// USB接続の場合は実際のポート種別を問い合わせる
		if (m_objDisplayPortStruct.getPortType() == 3) {
			// For USB (type 3) the effective port type is the first byte of the ioControl reply.
			phis = getUSBPortType(m_objPort);
			abyPHValue = phis.getRecvData();
			lPortType = abyPHValue[0];
		}else
		{
			lPortType = m_objDisplayPortStruct.getPortType();
		}
		// Printer objects are created only when a POS printer name is configured and the effective
		// port type is not 2; otherwise only OutputBufferSize is read.
		if (!m_objDisplayPortStruct.getPOSPrinterName().equals("") && lPortType != 2) {

			// 状態確認処理を開始します。
			m_objBaseConfirmState = PrinterStateFactory.createInstance(objEntry, m_objDisplayPortStruct.getPOSPrinterName());

			// プリンタ初期化処理を生成します。
			m_objPrinterInit = PrinterInitializeFactory.createInstance(
					m_objPort,
					m_objDisplayPortStruct.getPrinterInitClassName(),
					m_objDisplayPortStruct.getPrinterInitAssemName());

			// プリンタレスポンス処理を生成します。
			m_objBasePrinterResponse = ResponseAnalyzerFactory.createInstance(
					m_objPort,
					m_objDisplayPortStruct.getPrinterAnalyzerClassName(),
					m_objDisplayPortStruct.getPrinterAnalyzerAssemName());

			// Throws error code 20 when isPOSPrinterInstance reports false. The state object is
			// registered as the init status listener before initalizePrinter runs, and this object
			// is added as a listener only afterwards.
			if (!isPOSPrinterInstance()) {
				throw new DisplayIOException(20, "Failed to create an instance of the printer.");
			}

			// 状態変化通知の実装クラスを設定する
			m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener) m_objBaseConfirmState);

			// プリンタを初期化
			initalizePrinter();

			// プリンタ状態監視を開始
			m_objPrinterInit.addPrinterInitializeListener(this);
		}

        // OutputBufferSize情報
        try {
            // OutputBufferSize is optional; if reading it throws any exception,
            // m_iXmlOutputBufferSize keeps its earlier value.
            m_iXmlOutputBufferSize = objEntry.getIntValue("OutputBufferSize");
        } catch (Exception e) {
            // 処理無し
        }
	}
	
	/**
	 * USBポートの種別を取得
	 * 		
	 * @param objPort ポート
	 * @return USBポート種別
	 */
	protected PortHandlerIOStruct getUSBPortType(BasePortControl objPort) {
		
		// The request is command ID 1, sends no data and receives into a 127-byte buffer with the
		// received byte count starting at 0.
		PortHandlerIOStruct phis = new PortHandlerIOStruct();
		byte[]  abySendData = null;
		byte[]	abyRecvBuffer	= new byte[127];

		phis.setCommandID(1);
		phis.setSendData(abySendData, 0);
		phis.setRecvBuffer(abyRecvBuffer);
		phis.setRecvByte(0);

		// With no port, the request is returned without any I/O.
		if( objPort == null ) return phis;


		// Saves the current async mode and forces synchronous mode so the reply is in phis when
		// ioControl returns; the finally block restores the saved mode even if ioControl fails.
		boolean bAsync = objPort.getAsyncMode();
		try {
			objPort.setAsyncMode(false);
		} catch (Exception e1) {
		}
		
		// Exceptions from ioControl are swallowed, so the caller receives phis in whatever state
		// the call left it.
		try {
			objPort.ioControl( phis);
		}catch (Exception e) {
			
		}finally {
			try {
				objPort.setAsyncMode(bAsync);
			} catch (Exception e1) {
				
			}
		}

		return phis;
	}	
}
