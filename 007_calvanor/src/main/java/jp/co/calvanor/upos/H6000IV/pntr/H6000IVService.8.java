package jp.co.calvanor.upos.H6000IV.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;

/**
 * Print calls aimed at station 2 are marked with m_IsWriteToEJ, and statistics calls are refused
 * while EJ asynchronous output runs.
 */
public class H6000IVService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{
  /**
   * While this is 0, slip page mode printing forces font index 0 when two line-chars entries
   * exist.
   */
  protected int m_iSlpCurrentSelectPageMode = 0;
  /**
   * True only inside a synchronized print call for station 2; every such call clears it in a
   * finally, so an exception never leaves it set.
   */
  protected boolean m_IsWriteToEJ = false;

  /**
   * レター品質を設定する。
   *
   * @param iStationIndex     設定するステーションのインデックス
   * @param bLetterQuality    設定する値
   * @exception JposException setStnLetterQuality メソッド例外
   */
  @Override
  protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException{
    ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
    // Stations 3 and 4 share the setting of station 1.
    if(iStationIndex != 3 && iStationIndex != 4){
      m_objPrinterSetting.setStation(iStationIndex);
    }else{
      m_objPrinterSetting.setStation(1);
    }
    
    // The setting takes an int, so true maps to 1 and false to 0.
    int iLetterQuality = 0;
    if(bLetterQuality){
      iLetterQuality = 1;
    }
    m_objPrinterSetting.setLetterQuality(iLetterQuality);
  }  

  /**
   * CommandCreatorを取得する。
   * 
   * m_aobjCommandSetterが null の時のみ、漢字フォントを有効にした状態で
   * 指定されたCommandSetterを一時的に設定して初期化を行う。
   * 
   * @param iStationIndex     CommandSetterを取得するステーションを示す値
   * @param objCommandSetter  機種依存のCommandSetter
   * @return                  objCommandSetterを返す。
   */
  @Override
  public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter){
    if(m_aobjCommandSetter[iStationIndex] != null){
      return getCommandCreator(iStationIndex);
    }
    // The init routines below read m_objCapStruct, so a temporary struct is swapped in and the
    // saved one is put back at the end.
    DeviceCapabilityStruct m_objtemp = m_objCapStruct;
    m_objCapStruct = new DeviceCapabilityStruct();
    m_objCapStruct.setTwoByteCharacter(8);
    m_aobjCommandSetter[iStationIndex] = objCommandSetter;
    try{
      initializeCommonPropertiesByExtentionFont();
      initializeRecUsingCommand();
    }catch(JposException ex){}
    // The slot is cleared again, so the next call for this index runs this temporary
    // initialization again instead of taking the early return.
    m_aobjCommandSetter[iStationIndex] = null;
    m_objCapStruct = m_objtemp;
    return objCommandSetter;
  }
  
  /**
   * ステーション2への印刷中はEJ書き込み中フラグを立てて印刷する。
   * printNormal,printImmediate,printTwoNormal,rotatePrint,transactionPrint,pageModePrint
   * も同様に処理する。
   * 
   * @param iStation        印字するステーション
   * @param objData         出力するビットマップのデータ
   * @param type            Bitmap種別
   * @param width           出力するビットマップの幅
   * @param alignment       配置方法
   * @exception JposException printMemoryBitmap 例外
   */
  @Override
  public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException{
      if(iStation == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.printMemoryBitmap(iStation, objData, type, width, alignment);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printNormal(int iStation, String strData) throws JposException{
      if(iStation == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.printNormal(iStation, strData);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printImmediate(int iStation, String strData) throws JposException{
      if(iStation == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.printImmediate(iStation, strData);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException{
      // Only the exact value 2 sets the flag; other station combinations do not.
      if(iStations == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.printTwoNormal(iStations, strData1, strData2);
      }finally{
        m_IsWriteToEJ = false;
      }
  }
  
  @Override
  public synchronized void rotatePrint(int iStation, int iRotateDirection) throws JposException{
      if(iStation == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.rotatePrint(iStation, iRotateDirection);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void transactionPrint(int iStation, int iTransactionControl) throws JposException{
      if(iStation == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.transactionPrint(iStation, iTransactionControl);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void pageModePrint(int iControl) throws JposException{
      // Control value 3 always sets the flag; value 2 sets it only when the page mode station is
      // 2.
      if((iControl == 3) || (iControl == 2 && ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)){
        m_IsWriteToEJ = true;
      }
      try{
        super.pageModePrint(iControl);
      }finally{
        m_IsWriteToEJ = false;
      }
  }
  
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException{
    checkOpenClaimEnable();
    // The open/claim check comes first, so its error takes precedence; statistics are then refused
    // with 113 while EJ asynchronous output is running.
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                113,
                0,
                "Printer is being used by another process.");
    }
    super.retrieveStatistics(astrStatisticsBuffer);
  }
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException{
    checkOpenClaimEnable();
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                113,
                0,
                "Printer is being used by another process.");
    }
    super.resetStatistics(strStatisticsBuffer);
  }
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException{
    checkOpenClaimEnable();
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                113,
                0,
                "Printer is being used by another process.");
    }
    super.updateStatistics(strStatisticsBuffer);
  }
  
  /**
   * データに指定されたバーコードを解析して印刷データを作成し、バッファへ保持する。<br>
   * 改行を印刷させるために、BasePrinterSettingオブジェクトのバッファ指定を
   * "true"にする。
   * 
   * @param iStationIndex     印刷するステーションのインデックス
   * @param abyData           ESCCommandを含むデータ
   * @param iRotateMode       印刷する際の回転状態
   * @param bTransaction      トランザクション印刷かどうか<br>
   *                          true : トランザクション印刷<br>
   *                          false: 通常印刷
   * @exception JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException{
    BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
    objStartSetting.setRotationMode(iRotateMode);
    objStartSetting.setBuffer(true);
    // The end setting is cloned after rotation and buffer are set, so it inherits the rotation;
    // clearing its buffer flag leaves the start setting unchanged.
    BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
    objEndSetting.setBuffer(false);

    if(bTransaction == false){
      OutputDataStruct objOutputData = new OutputDataStruct();

      objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
      // 基準印字数が設定されているならば、OutputDataStructに設定する。
      if(m_objPrintStruct != null){
        objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
      }
      sendOutputData(objOutputData, getAsyncMode(), true, false);
    }else{
      // Transaction data is queued, not sent.
      addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
    }
  } // end of printNormalBarCode()

  /**
   * 通常印刷コマンドの生成を行う。
   * 
   * @param iStationIndex         ステーションのインデックス
   * @param strData               印刷するデータ(ESCSequenceを含む)
   * @param objStartSetting       印刷前のPrinterSetting
   * @param objEndSetting         印刷後のPrinterSetting
   * @return                      分析したデータ
   * @exception JposException     JavaPOS仕様の例外コードを含む例外
   */
  @Override
  protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException{
    byte[] abyCommand = new byte[0];

    try{
      String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
      // Only when the data has neither the centre nor the right alignment escape is the "_thermal"
      // suffix cut from the class name, e.g. "pkg.Esc_thermal" becomes "pkg.Esc".
      if(strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1){
        if(strXmlNormalClass.indexOf("_thermal") != -1){
          strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
        }
      }
      // The analyzer is loaded by class name; a missing or unloadable class ends up as a
      // JposException with code -1 in the last catch.
      BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

      objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
      objESCSequence.setDeviceCapability(m_objCapStruct);
      if(m_aobjSetBitmap[iStationIndex] != null){
        objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
      }
      objESCSequence.setPrinterService(this);      
      if(objESCSequence instanceof UnicodeAnalyzeESCSequence){
        ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
        ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
      }
      if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
        ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
        ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
      }

      abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

      // ESCクラスがあるかどうかを判断し、あるならば、レスポンス付印刷を行う。
      if(objESCSequence.getESCCommandIncluded() == true){
        // The flag is only ever set here, never cleared.
        m_bCreateResponseCommand = true;
      }

      // 改行処理を作成するかの判断
      objStartSetting.setBuffer(objESCSequence.getNeedFeed());
      
      // 印刷統計用の印字数をProperty設定用のstructに保持
      m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
      // 通常印刷時は、基準印字数の設定が出来ない為、 １行印字を加算する。
      m_objPrintStruct.setLinePrintedCount(1);
      
    } catch(PrinterCommandException ex){
      throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

    }catch(IllegalParameterException ex){
      throw new JposException(-1, ex.getMessage(), ex);

    }catch(Exception ex){
      throw new JposException(-1, ex.getMessage(), ex);
    }
    return abyCommand;
  }
  
  /**
   * 回転印刷の設定を行う。印刷に失敗した場合は回転印刷データを元に戻す。
   *
   * @param iStationIndex     印刷するステーションのインデックス
   * @param iRotateMode       印刷する際の回転状態
   * @param bAsyncMode        印刷する時の状態(非同期・同期)
   * @exception JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException{
    // 回転方向以外のフラグを除く
    int iDirection = iRotateMode & ~0x3000;

    if(m_aobjRotatePrint[iStationIndex] != null){
      if(m_aobjRotatePrint[iStationIndex].isRotate90() == true){
        // スリップ両面印字指定の場合は106エラーを返す。
        if(iStationIndex == 1){
          int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
          // Side value 2 on the slip is refused with 106/1003 before any rotate data is sent.
          if(iPrintSide == 2){
            throw new JposException(106, 1003, "Function is not supported.");
          }
        }
        // Empty rotate data sends nothing but is still flushed below.
        if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){

          ByteArray objArray = new ByteArray();

          objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
          BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
          BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
          objStartSetting.setBuffer(true);
          objEndSetting.setBuffer(false);

          // 属性のチェック
          long lDifference = m_objPrinterSetting.getIndependentProperties(); // 最初にすべて設定する
          // The independent properties are always re-sent, and any property that changed during
          // rotated printing is added on top, so the printer returns to the current end setting.
          lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
          if(lDifference != 0){
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
          }
          // 回転印刷中にアンダーラインやスタイルを操作された場合にそれも回復させる

          // 回転印字の際の基準印字数をobjPrintStructに設定しておく。
          m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

          // During a transaction the data is queued, and no undo is done on this path.
          if(m_aobjTransactionPrint[iStationIndex] != null){
              addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
          }else{
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            
            if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded() == true){
              m_bCreateResponseCommand = true;
            }

            try{
              sendOutputData(objOutputData, bAsyncMode, true, false);
              setPrintedData(m_objPrintStruct);
            } catch(JposException ex){
              // On a failed send the rotate data is rolled back and the exception skips the flush
              // and null-out below, so the same rotate object stays in place; m_objPrintStruct is
              // still cleared by the finally.
              m_aobjRotatePrint[iStationIndex].undoRotateData();
              throw ex;
            }finally{
              m_objPrintStruct = null;
            }
          }
        }
      }
      // After a successful send, or when the pending rotation is not 90 degrees, the old rotate
      // object is flushed and dropped before any new mode is set up.
      m_aobjRotatePrint[iStationIndex].flushRotateData();
      m_aobjRotatePrint[iStationIndex] = null;
    }

    // 設定内容が"RP_NORMAL"の場合には実行しない
    if(iDirection != 1){

      // BaseRotatePrintの取得
      try{
        m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
        } catch(Exception ex){
         throw new JposException(-1, ex.getMessage(), ex);
        }
        if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
          ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
          ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
        }
      try{
        m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
        m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
        m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
        m_aobjRotatePrint[iStationIndex].setPrinterService(this);
      } catch(IllegalParameterException ex){
        throw new JposException(-1, ex.getMessage(), ex);
      }
      // The start setting is taken before the rotation mode is changed below.
      m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
      
      if (iStationIndex == 1) {
        // 回転印刷の前処理として、スリップ濃度(スリップイメージ濃度指定(SlipEmphasis))を設定する
        m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
      }
    }

    // The rotate object gets the full mode including the 0x3000 flag bits, while the printer
    // setting below gets only the masked direction, e.g. 0x3001 gives direction 1.
    if( m_aobjRotatePrint[iStationIndex] != null ){
      m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
    }
    // 回転モードを設定する。
    m_objPrinterSetting.setRotationMode(iDirection);

  }

  /**
   * ページモードの印刷を行う。
   *
   * @param iStationIndex         ステーションのインデックス
   * @param strData               印刷するデータ
   * @exception jpos.JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void executePageModePrint(int iStationIndex, String strData) throws JposException{
    // スリップの場合は一時的にフォント設定を切り替えてPrinterSettingを取得し、その後元に戻す
    int iFontIndex = m_objPrinterSetting.getFontIndex();
    if(iStationIndex == 1){
      String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
      String[] astrLineChars = strLineChars.split(",");
      if(astrLineChars.length == 2){
        // With a two-entry line-chars list such as "42,56", font index 0 is forced only while
        // m_iSlpCurrentSelectPageMode is 0.
        if(m_iSlpCurrentSelectPageMode == 0){
          m_objPrinterSetting.setFontIndex(0);
        }
        setSlpCharcterFontInfo();
      }
    }
    // This setting is captured while the temporary slip font is active, and the font is restored
    // right after.
    BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
    // The restore runs for every slip call, even when the font was not switched above.
    if(iStationIndex == 1){
      m_objPrinterSetting.setFontIndex(iFontIndex);
      setSlpCharcterFontInfo();
    }
    try{
      m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);

    }catch(PrinterCommandException ex){
      throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

    }catch(IllegalParameterException ex){
      throw new JposException(-1, ex.getMessage(), ex);

    }
  }
  
}
