package jp.co.calvanor.upos.T20.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

public class T20M42CRotatePrint extends UnicodeRotatePrint
{
	public T20M42CRotatePrint()
	{
		super();
	}


	public byte[] getRotateData()
	{
		if (m_listRotateData.isEmpty())
		{
			return new byte [0];
		}

		ByteArray objOutputData = new ByteArray();  // 出力データ用配列
		ByteArray objBufferData = new ByteArray();  // データ用バッファ
		int iLineFeedDots = 0;                      // 改行時のベースラインの移動量
		boolean bFirst = true;                      // 初回の場合は true

		int iStationIndex =
			m_objCurrentPrinterSetting.getStation();// ステーション

		// 現在の印字パラメータを保存する
		saveRotateData();

		// 行間隔設定の印字コマンドの生成と取り込み
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		//
		// バーコードの左右マージンは回転印刷時は上下マージンとして扱う
		// そのための、上下マージンの計算
		//
		int iTopMarginDots    = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots = m_iBarCodeRightMarginDots;
		// 印字方向によっては上下マージンを入れ替える
		if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)
		{
			iTopMarginDots    = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}

		// 上マージンの指定がある場合
		if (iTopMarginDots != 0)
		{
			objOutputData.append(
				m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
		}

		// ページモードにおける印刷領域サイズの指定
		objOutputData.append(
			m_objCommandCreator.getCommandPagePrintableAreaSize(
				m_iPageModeMaxHeight,   // ページモードで取り扱える最大高さ
				m_iPageModeWidth,       // ページモードでの印刷領域の幅
				0,                      // X, Y オフセット, 位置の値
				1));                    // X, Y オフセット, 単位の値

		// ページモードのデータ開始
		objOutputData.append(
				m_objCommandCreator.getCommandPageBegin(
					getModeDirection(),    // 印字方向
					m_iPageModeMaxHeight,  // 最大高さ
					m_iPageModeWidth));    // 幅

		// ページモードでの縦方向絶対位置の設定
		objOutputData.append("\u001d$\u0014\u0000");

		// 印字データの数だけ取り出して処理を行う
		Object obj;
		for (int i = 0; i < m_listRotateData.size(); i++)
		{
			obj = m_listRotateData.get(i);

			// 印字データの場合
			if (obj instanceof ByteArray)
			{
				objBufferData.append(((ByteArray)obj).getBytes());


				// 文字テーブル用に変更(ページモードに影響されないようにする為)
				if (obj instanceof UnicodeByteArray)
				{
					// 文字テーブルの設定
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(
						((UnicodeByteArray)obj).getCharacterTable());

					// 国際文字セットの設定
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(
						((UnicodeByteArray)obj).getInternationalCharset());
					// 漢字モードの変更
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(
						((UnicodeByteArray)obj).getKanjiMode());

				}

			}
			// 改行情報の場合
			else if (obj instanceof RotateLineFeedInfo)
			{
				// RotateLineFeedInfo のキャスト
				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)obj;

				// X 方向の印字位置が 0 の場合、ベースライン(印字基準点)の
				// 移動量を保持するのみとする
				if (objRotateLineFeedInfo.getWidthCursor() == 0)
				{
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				}
				// X 方向の印字位置が 1 以上の場合、印字バッファに保持している
				// 印字データの出力と、ベースライン(印字基準点)の移動処理を行う
				else
				{
					// 初回のみの特殊処理 --------------------------------------

					// 初回の場合
					if (bFirst == true)
					{
						// 基底部より上の高さがデバイスのベースライン位置より
						// 大きい場合は、その差分をベースライン移動量とし、
						// そうでない場合は移動しない
						if (objRotateLineFeedInfo.getAboveBaseLineDots() >
							m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex))
						{
							iLineFeedDots =
								objRotateLineFeedInfo.getAboveBaseLineDots() -
								m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						}
						else
						{
							iLineFeedDots = 0;
						}
					}
					// 2 回目以降の場合
					else
					{
						// 基底部より上の高さをベースライン移動量に加算
						iLineFeedDots +=
							objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// --------------------------------------------------------

					// ベースライン移動処理
					objOutputData.append(
						m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));

					// データバッファの出力
					objOutputData.append(objBufferData.getBytes());
					objBufferData = new ByteArray();


					//
					// 次のベースライン移動量の算出
					//

					// 改行量初期化
					iLineFeedDots = 0;

					if (
						// フォントの最大文字高さが改行量より大きい場合
						objRotateLineFeedInfo.getMaxCharHeightDots() >
						objRotateLineFeedInfo.getLineFeedDots())
					{
						// 最大文字高さと基底部より上の高さが異なる場合
						if (objRotateLineFeedInfo.getMaxCharHeightDots() !=
							objRotateLineFeedInfo.getAboveBaseLineDots())
						{
							iLineFeedDots =
								objRotateLineFeedInfo.getMaxCharHeightDots() -
								objRotateLineFeedInfo.getAboveBaseLineDots();
						}
						else
						{
							// 改行量から現在の文字高さを引いた値を使用
							iLineFeedDots =
								objRotateLineFeedInfo.getLineFeedDots() -
								m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					}
					else
					{
						// 通常の改行量から基底部より上の高さを
						// 引いた値をベースライン移動量として使用
						iLineFeedDots =
							objRotateLineFeedInfo.getLineFeedDots() -
							objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					// 0 より小さい場合は初期ベースライン位置を使用
					if (iLineFeedDots < 0)
					{
						iLineFeedDots =
							objRotateLineFeedInfo.getLineFeedDots() -
							objRotateLineFeedInfo.getMaxCharHeightDots();

						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}

					// 基底部より下に追加された高さを加算
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

					bFirst = false;

				}
			}
		}

		// データバッファに残りのデータがある場合、その出力を行う
		if (objBufferData.getBytes().length != 0)
		{
			objOutputData.append(objBufferData.getBytes());
		}

		// スリップ強調印字の開始
		if (getSlipEmphasis() == true)
		{
			// 現在のフォントインデックスの取得
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
				m_objCommandCreator.getCommandBold(
					iFontIndex, // フォントインデックス
					true,       // ON/OFF
					0,
					0,
					0,
					iStationIndex));        // ステーション
		}

		// ページモードデータの引き渡し (ページモードのデータの印刷)
		objOutputData.append(
				m_objCommandCreator.getCommandPagePrint());

		// スリップ強調印字の終了
		if (getSlipEmphasis() == true)
		{
			// 現在のフォントインデックスの取得
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
				m_objCommandCreator.getCommandBold(
					iFontIndex, // フォントインデックス
					false,      // ON/OFF
					0,
					0,
					0,
					iStationIndex));        // ステーション
		}

		// 下マージンの指定がある場合
		if (iBottomMarginDots != 0)
		{
			objOutputData.append(
				m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
		}

		return objOutputData.getBytes();

	}

}
