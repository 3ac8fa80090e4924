/*
 * Specializes display port handling for one device: it computes a per-port base time from the baud
 * rate, and while opening it decides the port type and may set up a POS printer on the same port.
 * For port type 3 the type comes from a synchronous USB query in getUSBPortType; otherwise it is
 * the configured value. When a POS printer name is set and the type is not 2,
 * createPrinterInstance builds the state monitor, initializer and response analyzer, links them,
 * starts printer initialization and registers itself for initialization notices. Finally it reads
 * the OutputBufferSize resource.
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
 * D30固有のポート処理を実装するクラスである。
 */
public class DisplayPortControl extends jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl
		implements CommPowerListener, CommSendListener, PrinterInitializeListener{
	/**
	 * ポートの種類によって、ベースタイムを算出する。<br>
	 * <p>
	 * シリアルの場合：(10000÷ボーレート)<br>
	 * それ以外の場合：(10000÷115200)<br>
	 * </p>
	 * @return 			ベースタイム
	 */
	@Override
	protected float getBaseTime(){

		float fBaseTime = 0;
		int iBaudRate = 0;

		// Type 0 takes the baud rate from the serial init structure; the value stays 0 when that
		// structure is of another class.
		if(m_objDisplayPortStruct.getPortType() == 0){
			if(m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct){
				iBaudRate = ((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).getBaudRate();
			}
		}else{
			// シリアル以外の場合のbaudRateは115200bpsと規定する。
			iBaudRate = 115200;
		}

		// Worked values: 9600 baud gives 10000/9600 ≈ 1.042, and the fixed 115200 gives about
		// 0.0868.
		fBaseTime = (float)10000/iBaudRate;
		return fBaseTime;
	}

	/**
	 * ポート種別を確認し、必要に応じてプリンター制御のインスタンスを生成する。<br>
	 * @param objEntry リソース情報
	 * @throws jpos.JposException ポートのオープンでエラーが発生した場合
	 * @throws jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayIOException プリンター制御のインスタンス生成、及びリソース取得時にエラーが発生した場合
	 */
	@Override
	protected void createPrinterInstance(UPOSEntry objEntry) throws DisplayIOException,JposException {

		CommonProperties.getUposVersion();

		//判定用のPortHandlerIOStructの作成。
		PortHandlerIOStruct phis = new PortHandlerIOStruct();                    // I/O情報の生成
		byte[] abyPHValue = null;
		int lPortType = 0;

		//ポートの種類を取得
		if(m_objDisplayPortStruct.getPortType() == 3){
			phis = getUSBPortType(m_objPort);
			abyPHValue = phis.getRecvData();
			// The first four received bytes are combined with shifts of 28, 20, 12 and 0, so
			// received data starting 0,0,0,2 yields 2, the type the next check excludes.
			lPortType = ((abyPHValue[0] << 28)
					+ (abyPHValue[1] << 20)
					+ (abyPHValue[2] << 12)
					+ abyPHValue[3]);
		}else{
			lPortType = m_objDisplayPortStruct.getPortType();
		}

		// POSPrinter名が設定されていて、ポート種別が2でない場合
		if(!m_objDisplayPortStruct.getPOSPrinterName().equals("") && lPortType != 2){

			// POSPrinter状態監視クラスのインスタンスを生成する。
			m_objBaseConfirmState = PrinterStateFactory.createInstance(
				objEntry, m_objDisplayPortStruct.getPOSPrinterName()
			);
			// POSPrinter 初期化クラスのインスタンスを生成する。
			m_objPrinterInit = PrinterInitializeFactory.createInstance(
				m_objPort,
				m_objDisplayPortStruct.getPrinterInitClassName(),
				m_objDisplayPortStruct.getPrinterInitAssemName()
			);
			// POSPrinter レスポンス解析クラスのインスタンスを生成する。
			m_objBasePrinterResponse = ResponseAnalyzerFactory.createInstance(
				m_objPort,
				m_objDisplayPortStruct.getPrinterAnalyzerClassName(),
				m_objDisplayPortStruct.getPrinterAnalyzerAssemName()
			);

			// All three factory results must be usable; otherwise error code 20 is thrown before
			// this object is added as an initialization listener.
			if (isPOSPrinterInstance()) {
				// PrinterInitializeListener接続
				m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objBaseConfirmState);
				//プリンター初期化
				initalizePrinter();
			}
			else {
				// インスタンス情報生成エラー
				throw new DisplayIOException(20, "Failed to create an instance of the printer.");
			}
			// 初期化終了リスナの登録
			m_objPrinterInit.addPrinterInitializeListener(this);
		}

		// リソースからXMLの出力バッファサイズを取得

		try{
			// On any failure the field keeps its previous value, and opening continues.
			m_iXmlOutputBufferSize = objEntry.getIntValue("OutputBufferSize");
		}
		catch (Exception ex){
			//取得失敗
		}
	}

	/**
	 * USBポートのポート種別情報を取得する<br>
	 * @param objPort 取得用プロトコルコンポーネントへの参照
	 * @return ポート種別情報を格納したI/O情報
	 */
	@Override
	protected PortHandlerIOStruct getUSBPortType(BasePortControl objPort) {
		// コマンドバイト
		byte[] abySendData = null;
		// 受信バッファ
		byte[] abyRecvBuffer = new byte[127];

		PortHandlerIOStruct phis = new PortHandlerIOStruct();

		// Command 1 is sent with no payload and a 127-byte receive buffer; the caller reads the
		// answer from the returned structure's received data.
		phis.setCommandID(1);
		phis.setSendData(abySendData, 0);
		phis.setRecvBuffer(abyRecvBuffer);
		phis.setRecvByte(0);

		// With no port, the request structure is returned unsent.
		if (objPort == null) {
			return phis;
		}
		// 現在の同期/非同期を保持
		boolean bAsync = objPort.getAsyncMode();
		try {
			// Synchronous mode makes ioControl finish filling the buffer before it returns.
			objPort.setAsyncMode(false);
		} catch (Exception e) {
		}

		try {
			// I/O errors are swallowed, so the caller always gets the structure back, possibly
			// without data.
			objPort.ioControl(phis);
		} catch (Exception e) {
		} finally {
			// 大丈夫じゃなくても処理中断はしないで、元の同期状態に戻す
			try {
				// The saved mode is restored in finally, even when ioControl fails.
				objPort.setAsyncMode(bAsync);
			} catch (Exception e) {
			}
		}
		return phis;
	}
}
