/*
 * Builds the printer command bytes for a barcode embedded as an escape-sequence attribute, for a
 * thermal printer that handles two-dimensional barcodes. createBarCodeCommand works out the
 * station and checks that it supports barcodes. It then parses the attribute's s, h, w, a and t
 * values and the data between d and the closing e. It also checks the current rotation mode
 * against the station's rotation list. A creator from the shared printer service builds the
 * command, the print counts in m_objPrintStruct are updated, and the bytes are wrapped in
 * upside-down and alignment commands. Each rejection either throws PrinterCommandException or
 * returns an empty array, as bThrowException selects.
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
 * 2Dバーコード用サーマルPrinter用ESCファンクション処理を行うクラス
 */
public class AnalyzeESCSequence_2DBC_thermal extends CommonAnalyzeESCSequence_thermal {

    /**
     * BarCodeのコマンドを作成します。
     *
     * @param iNumber EPSONescevent拡張属性
     * @param strAttribute EPSONescevent属性
     * @param bThrowException true：エラー時に例外を投げる　false：エラー時に空のコマンドを返す
     *
     * @return BarCode印字コマンド
     *
     * @throws PrinterCommandException
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
        // Station 1 is replaced by the value from getSlipSelection, so the capability,
        // rotation-list and character-size lookups below all use the resolved station.
        int iStation = m_objPrinterSetting.getStation();

        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction
                = m_objPrinterCommonProperties.getCapStnBarCode(iStation);

        if (!bFunction) {
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_FAILURE,
                        "BC is not supported.");
            } else {
                return (new byte[0]);
            }
        }

        // The attribute must read s<num>h<num>w<num>a<num>t<num>d<data>e; each marker letter
        // closes the value that follows the previous one.
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";

        int iSymbology = 0;
        int iHeight = 0;
        int iWidth = 0;
        int iAlignment = 0;
        int iTextPosition = 0;
        int iStartIndex = 0;
        int iEndIndex = 0;
        int iRotationMode = 1;
        int iCount = 0;
        int aiBarCodeRotationList[];

        // A one-element array lets the five parseBarCodeAttribute calls share one position that
        // each call can advance; after the last call iOffset[0] is read as the data start.
        int iOffset[] = new int[1];

        iOffset[0] = 0;
        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        BarCodeCommandStruct objCommandStruct = null;

        // Only the first and last characters are checked here, so a string such as "x...e" or
        // "s...d" is rejected before any parsing.
        if (!strAttribute.startsWith(cSymbology) || !strAttribute.endsWith(cEndData)) {
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return (new byte[0]);
            }
        }

        iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
        iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
        iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
        iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
        iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);

        // The data is taken from iStartIndex + 1 up to, but not including, the final 'e' at
        // iEndIndex. If iOffset[0] ends on the 'd' of "s1h2w3a0t0dABCe" (index 10), the data is
        // substring(11, 14) = "ABC".
        iStartIndex = iOffset[0];
        iEndIndex = strAttribute.length() - 1;

        // Symbology may be 0, but height and width must be at least 1; negative values and a start
        // beyond the end are all treated as a malformed attribute.
        if ((iSymbology < 0) || (iHeight <= 0)
                || (iWidth <= 0) || (iStartIndex < 0)
                || (iEndIndex < 0) || (iStartIndex > iEndIndex)) {
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return (new byte[0]);
            }
        }

        //バーコードデータ取得
        String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

        // Only the two 90-degree modes and the 180-degree mode must appear in the station's
        // rotation list; the normal mode and any other value skip both checks.
        iRotationMode = m_objPrinterSetting.getRotationMode();
        aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

        // サポートしていないバーコードコマンドで９０度を指定された場合
        if ((iRotationMode == POSPrinterConst.PTR_RP_LEFT90)
                || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)) {
            boolean bSupport = false;

            for (iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                if (aiBarCodeRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }

            if (!bSupport) {
                if (bThrowException) {
                    throw new PrinterCommandException(
                            -1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                } else {
                    return (new byte[0]);
                }
            }
        }
        // サポートしていないバーコードコマンドで１８０度を指定された場合
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            boolean bSupport = false;

            for (iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                if (aiBarCodeRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }

            if (!bSupport) {
                if (bThrowException) {
                    throw new PrinterCommandException(
                            -1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                } else {
                    return (new byte[0]);
                }
            }
        }

        // ステーション４ではバーコードに対応しない
        if (iStation == 4) {
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_FAILURE,
                        "BC is not supported.");
            } else {
                return (new byte[0]);
            }
        }

        //コマンドデータ保持先作成
        ByteArray objCommandData = new ByteArray();

        //CR/LFの処理
        if (m_iCursorPosition != 0) {
            // When the cursor is not at column 0, the newline goes into m_objTempCommandData, not
            // into objCommandData, which is what this method returns.
            feedLine("\n", m_objTempCommandData);
        }

        //回転モードの確保
        boolean bAddRotateCommand = false;
        // Any mode other than normal, including 180 degrees, sets this flag, which is passed to
        // the creator's createBarCodeCommand.
        if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        // バーコード生成
        byte abyCommand[] = new byte[0];

        try {
            //コマンドデータ生成
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
                    iStation,
                    iHeight,
                    iWidth,
                    iAlignment,
                    iTextPosition,
                    iRotationMode);

            byte abyBarCodeData[] = m_objCommonPrinterService.convertBarCodeData(
                    strBarCodeData, iSymbology);

            objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);

            abyCommand = objCommandStruct.getCommand();
        } catch (IllegalParameterException ex) {
            // IllegalParameterException and PrintBarCodeException from the build steps are both
            // reported as JPOS_E_ILLEGAL with the same message as a malformed attribute.
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return (new byte[0]);
            }
        } catch (PrintBarCodeException ex) {
            if (bThrowException) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return (new byte[0]);
            }
        } catch (Exception ex) {
            // Any other exception gets error code -1 and a message key instead of a JPOS code.
            if (bThrowException) {
                throw new PrinterCommandException(
                        -1,
                        "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
            } else {
                return (new byte[0]);
            }
        }

        // 印字カウント(行数、文字数の算出)
        m_objPrintStruct.setCharPrintedCount(
                objCommandStruct.getHeight(),
                objCommandStruct.getWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                m_objPrinterSetting.getLineSpacing());

        // バーコード印字カウント
        m_objPrintStruct.setBarCodePrintedCount(1);

        // コマンドデータを作成
        if (abyCommand.length == 0) {
            // The printed-character and barcode counts have already been updated above, so an
            // empty command from the creator still counts as one barcode.
            return (new byte[0]);
        }

        //回転印字のために倒立モードをセットしておく
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
        }

        // バーコードの位置をセット
        if ((m_iAlignment != -1)
                && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            // The alignment command is added only when m_iAlignment is not -1 and the station
            // reports alignment capability; it is always requested with -1 rather than the parsed
            // iAlignment.
            objCommandData.append(
                    m_objCommandCreator.getCommandAlignment(-1, iStation));
        }
        objCommandData.append(abyCommand);

        //回転印字のために倒立モードの解除
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
        }

        // The station is resolved again from the settings, with station 1 again mapped through
        // getSlipSelection. If it is 4, an empty array is returned and m_iCursorPosition is left
        // unchanged.
        iStation = m_objPrinterSetting.getStation();

        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        if (iStation == 4) {
            return (new byte[0]);
        }

        // バーコード印字後はカーソル位置を０にする
        m_iCursorPosition = 0;

        // The cursor is reset only on this successful path, after the barcode bytes are complete.
        return (objCommandData.getBytes());
    }
}
