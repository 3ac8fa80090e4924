/*
 * Turns an embedded barcode attribute string into printer bytes for the current station.
 * createBarCodeCommand resolves the station, checks barcode capability, splits the attribute at
 * its marker letters, and checks rotation support and the slip. It then has the common printer
 * service create a creator, convert the data and build the command. The result is wrapped with a
 * leading newline when text is pending, an upside-down on/off pair for 180° rotation, and an
 * alignment switch and restore, and the printed-count state is updated. Each failure throws
 * PrinterCommandException when bThrowException is set and otherwise returns an empty array.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p><code>AnalyzeESCSequence_2DBC</code>は{@link
 * jp.co.calvanor.upos.pntr.cmd.CommonAnalyzeESCSequence CommonAnalyzeESCSequence
 * クラス}から派生し、バーコードのコマンド分析を行います。</p>
 *
 */
public class AnalyzeESCSequence_2DBC extends CommonAnalyzeESCSequence {

    /**
     * <p>バーコードコマンドを生成します。</p>
     *
     * @param iNumber バーコード印字時のデバイス固有の変換テーブルの値
     * @param strAttribute バーコード印字時の属性情報
     * @param bThrowException 例外を投げることを許可するフラグ
     * @return 生成されたコマンドを返却します。
     * @exception PrinterCommandException 処理結果が異常の場合に発生します。
     *
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute,
            boolean bThrowException)
            throws PrinterCommandException {

        // 印字ステーションの取得
        int iStation = m_objPrinterSetting.getStation();

        // スリップ選択状態からステーションを決定する場合
        if (iStation == 1) {
            // The resolved station drives every capability and rotation lookup below.
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // バーコード機能が存在しないステーションである場合
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if (!bFunction) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");

            // 例外を投げない
            } else {
                return new byte[0];
            }
        }

        // Each parse call below is given one field's marker and the marker that follows it.
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";

        // This shared one-element offset carries the position from each parse call to the next, so
        // the calls must stay in marker order; the value left after the last call locates the
        // data.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // Only the first and last characters are checked here; field contents are left to the
        // parsing below.
        if (!strAttribute.startsWith(cSymbology)
                || !strAttribute.endsWith(cEndData)) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        // シンボル分類の取得
        int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);

        // 高さ単位の取得
        int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);

        // 幅単位の取得
        int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);

        // アライメントの取得
        int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);

        // テキスト位置の取得
        int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);

        // バーコードデータのオフセットを取得
        int iStartIndex = iOffset[0];
        // The data ends before the final character, which the check above requires to be "e".
        int iEndIndex = strAttribute.length() - 1;
        // Alignment and text position are passed on without checks here; only symbology, height,
        // width and the data bounds are validated.
        if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0
                || iStartIndex < 0 || iEndIndex < 0
                || iStartIndex > iEndIndex) {
            // パラメータエラー
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");

            // 例外を投げない
            } else {
                return new byte[0];
            }
        }

        // The data starts one past the offset left by the last parse and stops before the trailing
        // "e". With an offset of 14 and a length of 20, it is characters 15 to 18.
        String strBarCodeData = strAttribute.substring((iStartIndex + 1), iEndIndex);

        // 回転方向チェック
        // 90°,180°回転は各プリンタごとにサポートされていない場合があるためここでチェック
        int iRotationMode = m_objPrinterSetting.getRotationMode();

        // サポートしている回転状態を取得
        int[] aiBarCodeRotationList =
                m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

        // 90°回転指示チェック
        if ((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) ||
                (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)) {
            // Rotation of 90° in either direction must appear in the station's rotation list;
            // normal rotation is never looked up.
            boolean bSupport = false;
            for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {

                // サポートしている場合
                if (aiBarCodeRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }

            // サポートしていない場合
            if (!bSupport) {
                if (bThrowException) {
                    // 本メッセージはUPOSに該当するものがないため、"-1"をセットします
                    throw new PrinterCommandException(
                            -1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                } else {
                    return new byte[0];
                }
            }
        }

        // 180°回転指示チェック
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            boolean bSupport = false;
            for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {

                // サポートしている場合
                if (aiBarCodeRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }

            // サポートしていない場合
            if (!bSupport) {
                if (bThrowException) {
                    // 本メッセージはUPOSに該当するものがないため、"-1"をセットします
                    throw new PrinterCommandException(
                            -1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                } else {
                    return new byte[0];
                }
            }
        }

        // スリップにはバーコードを印字しない
        if (iStation == 4) {
            // The slip is refused only after the capability and rotation checks, so on the slip
            // those errors are reported first.
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
                    "BC is not supported.");

            // 印字しない
            } else {
                return new byte[0];
            }
        }

        // 作成するコマンドをクリア
        ByteArray objCommandData = new ByteArray();

        // バーコード印字前に印字途中の文字列があれば改行コードを付加
        if (m_iCursorPosition != 0) {
            // This ends a partly printed text line so that the barcode starts on a fresh line.
            objCommandData.append("\n");
        }

        // 回転フラグ
        // 回転状態が正順の場合は回転コマンドを付加しない
        boolean bAddRotateCommand = true;
        // Any rotation other than normal asks the creator to add its rotate command, and that
        // includes 180°, which is also bracketed by upside-down commands below.
        if (iRotationMode == POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = false;
        }

        // バーコードの設定
        byte[] abyCommand = new byte[0];

        // バーコードのコマンド作成クラス
        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        // バーコードのコマンド
        BarCodeCommandStruct objCommandStruct = null;

        // バーコードクラス作成
        try {
            // シンボル分類の設定
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

            // The symbology is set on the service first, and the same value is passed to data
            // conversion and command creation.
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation,
                    iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

            // バーコードデータの変換
            byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData,
                    iSymbology);

            // バーコードコマンドの生成
            objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData,
                    bAddRotateCommand);

            abyCommand = objCommandStruct.getCommand();

        } catch (IllegalParameterException ex1) {
            // Parameter errors from the service or the creator are reported as an illegal
            // attribute.
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");

            // 例外を投げない
            } else {
                return new byte[0];
            }

        } catch (PrintBarCodeException ex2) {
            // Data that does not fit is reported the same way as a bad attribute.
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");

            // 例外を投げない
            } else {
                return new byte[0];
            }

        } catch (Exception ex) {
            // Every other exception, unchecked ones included, ends up here.
            if (bThrowException) {
                // 本メッセージはUPOSに該当するものがないため、"-1"をセットします
                throw new PrinterCommandException(
                        -1,
                        "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");

            // 例外を投げない
            } else {
                return new byte[0];
            }
        }

        // バーコードおよびHRIを印字した後の相対位置を算出
        m_objPrintStruct.setCharPrintedCount(
                objCommandStruct.getHeight(),
                objCommandStruct.getWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                m_objPrinterSetting.getLineSpacing()
                );
        // The counts use the creator's reported height and width and are updated before the checks
        // below, which can still return an empty array.
        m_objPrintStruct.setBarCodePrintedCount(1);

        // 戻り値の設定
        if (abyCommand.length == 0) {
            return new byte[0];
        }

        // 上下反転コマンドの設定
        // 回転状態が180°回転の場合は上下反転コマンドを付加する
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            // The upside-down pair brackets only the barcode bytes, so the normal orientation is
            // restored right after them.
            objCommandData.append(
                    m_objCommandCreator.getCommandUpsideDown(false));
        }

        // アライメントコマンドの設定
        if ((m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            // Alignment is switched to -1 for the barcode and restored to m_iAlignment afterwards.
            // Both steps are skipped when m_iAlignment is -1 or the station lacks alignment
            // capability.
            objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
        }

        // バーコードコマンドの設定
        objCommandData.append(abyCommand);

        // 上下反転コマンドの解除
        // 回転状態が180°回転の場合は上下反転解除コマンドを付加する
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            objCommandData.append(
                    m_objCommandCreator.getCommandUpsideDown(true));
        }

        // アライメントコマンドを戻す
        if ((m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            objCommandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
        }

        // 印字ステーションの再取得
        iStation = m_objPrinterSetting.getStation();

        // The station is resolved again from the current settings, and the slip still yields an
        // empty array.
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // スリップ印字時は印字しない
        if (iStation == 4) {
            return new byte[0];
        }

        // The cursor is reset only on this path; every earlier return leaves it unchanged.
        m_iCursorPosition = 0;

        // 取得したデータを返す
        return objCommandData.getBytes();
    }
}
