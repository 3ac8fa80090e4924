package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;

/**
 * プリンタより送信されるレスポンスデータを解析するレスポンス解析部に対するインターフェースです。
 */
public interface BasePrinterResponseAnalyzer {
  /**
   * プリンタからのレスポンス受信時に通知を受け取るためのリスナー設定処理です。
   *
   * @param listener 通知を受け取るためのリスナーを指定します。
   * @param bResponse レスポンスをサポートしている場合には<CODE>true</CODE>
   *   を指定し、サポートしていない場合は<CODE>false</CODE>を指定します。
   */

  void addPrinterResponseListener(PrinterResponseListener listener,boolean bResponse);

  /**
   * プリンタからのレスポンス受信時に通知を受け取るためのリスナー設定処理です。
   *
   * @param listener 通知を受け取るためのリスナーを指定します。
   * @param sID テンポラリーステータスレスポンス種別の上位１バイトを指定します。
   * @param bContinuousTemporaryStatus 連続テンポラリステータスerrコードか否かを指定します。
   */

  void addPrinterResponseListener(PrinterResponseListener listener,int sID,boolean bContinuousTemporaryStatus);

  /**
   * リスナーの解除を行う処理です。
   *
   * @param listener リスナーを指定します。
   */

  void removePrinterResponseListener(PrinterResponseListener listener);

  /**
   * 現在の機種の状態を通知する処理です。
   *
   * @param basePrinterAnalyze 現在の機種の状態通知を行うインスタンスを渡します。
   */

  void setStateAnalyze(BaseStateAnalyzer basePrinterAnalyze);

  /**
   * 出力部クラスに対して設定を行うためのインスタンスを渡す処理です。
   *
   * @param outputResponse 出力部クラスに対して設定を行うためのインスタンス
   *          を設定します。
   */

  void setOutputResponse(BaseOutputResponse outputResponse);

  /**
   * ポートコントロールを設定します。
   * @param acPortControl ポートコントロールの指定
   */

  void setBasePortControl(BasePortControl acPortControl);

  /**
   * 指定されたリスナーに対して PowerOn の event を発生させます。
   * @param listener PrinterResponseListenerのインスタンスの指定
   */

  void firePowerEvent(PrinterResponseListener listener);

  /**
   * 電源状態監視をする為の通信量を設定します。
   * @param counter 電源で監視をする為の通信量を設定
   */

  void setPowerCounter(int counter);

}
