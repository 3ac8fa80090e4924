package jp.co.calvanor.upos.P20.pntr.state;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ロール紙に関する内部状態(Roll paper-related internal states)
 */
public class P20RollState extends CommonRollState{

	/**
	 * ラベル剥がし場のラベルの有無を示す状態(Label peeler label presence/absence status)
	 */
	protected int m_iLabelRemovalState = -1;

	/**
	 * ラベル剥がし部のラベル残りを示す状態(Label peeler label remaining status)
	 */
	protected int m_iLabelPeelerState = -1;

	/**
	 * ラベル剥がし場のラベルの有無の状態値(Label peeler label presence/absence status value)
	 */
	protected int m_iLabelRemovalASB =0;

	/**
	 * ラベル剥がし部のラベル残りの状態値(Label peeler label remaining status value)
	 */
	protected int m_iLabelPeelerASB =0;

	/**
	 * Constructor(コンストラクタ)。<BR>
	 * 本クラスを初期化する <BR>
	 * 
	 * @param iRollSide ロール紙サイドIDが指定される(Roll paper side ID is specified.)
	 *
	 */
	public P20RollState(int iRollSide) {
		super(iRollSide);
	}

	//**********************************************************************
	// 設定
	//**********************************************************************
	
	/**
	 * プリンタ機能状態値構造体を設定する(Sets printer function status value struct.)<BR>
	 * ＜解説＞ <BR>
	 *          引数のプリンタ機能状態値構造体を設定する。 <BR>
	 *          「印刷機能」の場合、ＡＳＢとステータスの設定を行う。 <BR>
	 * ＜Description＞ <BR>
	 *          Sets the printer function status value struct
	 *          that is specified as an argument.<BR>
     *          For printing functions, sets the status notification bit and status.
	 * 
	 * @param clsPrinterStateCapStruct プリンタ機能状態値構造体が指定される
	 *                                 (Printer function status value struct is specified.)
	 * @throws IllegalParameterException 
	 * 
	 */
	public void setPrinterCapStruct(
				PrinterStateCapStruct clsPrinterStateCapStruct)throws IllegalParameterException {
		
		// The base call runs first; both label masks are read from m_PrinterStateCapStruct after
		// it.
		super.setPrinterCapStruct(clsPrinterStateCapStruct);
		
		// ラベル剥残の状態
		m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();

		// ラベルの残量
		m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();

		//設定するASBが存在する場合は内部有効ASBを設定
		if(m_iNewASB != -1)
		{
			// -1 means no ASB is waiting. Otherwise the ASB is applied again so the new label
			// masks take effect on it.
			setASB();
		}
    }

	//**********************************************************************
	// 受信データ解析
	//**********************************************************************
	
	/**
	 * ダミーＡＳＢのチェックを行う(Checks the dummy ASB.)<BR>
	 * ＜解説＞ <BR>
	 *          ダミーＡＳＢの内容解析を行い、UpdtateStateのコールを行う。 <BR>
	 * ＜Description＞ <BR>
	 *          Analyzes the dummy ASB contents and call updateState.<BR>
	 * 
	 * @param iNewASB ＡＳＢ値が指定される(The ASB value is specified.)
	 * @see CommonRollState#analyzeASB(int)
	 * 
	 */
	public void analyzeASB(int iNewASB) {

		// The previous value is kept so a change can be detected once the base call returns.
		int iPreLabelRemovalState =  m_iLabelRemovalState ;

		 //基底クラスのメソッドコール
		super.analyzeASB(iNewASB);
			
		// ラベル剥がし状態が変化した場合のみ通知する
		if( iPreLabelRemovalState !=  m_iLabelRemovalState &&
		    m_iLabelRemovalState != -1){
		    
			  // Notifies only on a real change, and never while the state is still -1. Both
			  // branches send event type 4 with mask 256. setASB only yields 1023 or 0, so every
			  // change is reported.
			  if(m_iLabelRemovalState == 1023){
				try{
		          StateEvent clsStateEvent = new StateEvent(4, m_iLabelRemovalState);
		          if (m_objStateCallBack != null) {
			          m_objStateCallBack.updateState(clsStateEvent,256);
		          }
				}
		        catch(IllegalParameterException e){
		          // If the event cannot be built, the notification is dropped without error.
		          return;
		        }
		      }
		      else if( m_iLabelRemovalState == 0){
		        try{
			      StateEvent clsStateEvent = new StateEvent(4, m_iLabelRemovalState);
			      if (m_objStateCallBack != null) {
				      m_objStateCallBack.updateState(clsStateEvent,256);
			      }
			    }
		        catch(IllegalParameterException e){
			      return;
			    }
		      }

	    }
	}

	//**********************************************************************
	// 状態値チェック
	//**********************************************************************
	
	/**
	 * プリンタ機能状態により、例外が発生する場合例外をスローする <BR>
	 * (Throws an exception according the printer function status.) <BR>
	 * ＜解説＞ <BR>
	 *          ラベル剥がし場にラベルがあり剥がし待ちの場合のステータスを判断する。
     *          例外発生した場合は、例外を送出する。 <BR>
	 * ＜Description＞ <BR>
	 *          Determines the status when label is on the peeler waiting <BR>
	 *          for removal. If an exception occurs, throws an exception.<BR>
	 * 
	 * @throws PrinterStateException プリンタ状態例外が発生した場合
	 * @see CommonRollState#confirmCondition()
	 * 
	 */
	public void confirmCondition() throws PrinterStateException{
		
		// Base conditions are checked first, so their exceptions take precedence over the label
		// removal wait.
		super.confirmCondition();
		
		if(m_iLabelRemovalState == 1023){
	        throw new PrinterStateException(1023,
	        		"Waiting for the label form removal.");
	    }

	}
    
  //**********************************************************************
	// 機能（protected）
	//**********************************************************************
	/**
	 * ＡＳＢを設定する(Sets the ASB.)<BR>
	 * ＜解説＞ <BR>
	 *           有効ＡＳＢを設定する。 <BR>
	 * ＜Description＞ <BR>
	 *           Sets the effective ASB.<BR>
	 * 
	 * @see CommonRollState#setASB()
	 * 
	 */
	protected void setASB(){
		
		// A mask of 0 means the label is not waiting and the label remaining state is 1026,
		// whatever the ASB. Otherwise every bit of the mask must be set. For example, mask 0x0C
		// with ASB 0x04 does not match; mask 0x0C with ASB 0x0C does.
		super.setASB();
		
		// ラベルの剥がし
	    if((m_iLabelRemovalASB != 0) &&
	       (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB){
	        //剥がし待ち
	    	m_iLabelRemovalState = 1023;
		}
	    else{
	    	//剥がし待ちではない
	    	m_iLabelRemovalState = 0;
		}

	    // 残量
	    if((m_iLabelPeelerASB != 0) && 
	       (m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB){
	    	//ラベルの残量あり
	    	 m_iLabelPeelerState = 1025;
		}
		else{
			// ラベルの残量なし
			 m_iLabelPeelerState = 1026;
		}

	}
}
