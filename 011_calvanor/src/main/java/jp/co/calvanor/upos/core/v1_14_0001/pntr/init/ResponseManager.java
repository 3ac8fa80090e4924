package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

public class ResponseManager implements CommDataListener{

    ///////////////////////////////////////////////////////////////////////////
    //	Declare member
    ///////////////////////////////////////////////////////////////////////////
    
    //The binary type - type of response/request data.
    protected int				m_iRequestDataType = -1;
    /**
     * m_iRequestDataType is -1 while no single response is awaited. m_iResponseDataType is the
     * parser state: Integer.MIN_VALUE is idle; 1, 2 and 3 collect ASB, Ext ASB and Ink ASB frames;
     * 11 collects a 0x53 frame; any other value is a header frame typed through
     * m_aiResponseConstant. A completed frame goes to a single waiter only when its type equals
     * m_iRequestDataType.
     */
    protected int				m_iResponseDataType = Integer.MIN_VALUE;

    //It stores the response/request data.
    protected byte[]			m_abyResponseData = null;
    /**
     * Non-empty means a multiple wait is active; only its size is used when collecting.
     */
    protected HashMap			m_mapResponseInfo = new HashMap(0);
    /**
     * Responses of a multiple wait, in arrival order, each a separate array.
     */
    protected Vector			m_vResponseData = new Vector(0);
    
    //Management to synchronize data accessing.
    protected Object			m_lockResponse = new Object();
    
    //Data used for analyzing the header part.
    
    //Definition of header detail
    protected byte[] 	m_abyResponseHeader = new byte[]
    {
         0x3B,
         0x37,
         0x3D,
         0x5F,
         0x5B,
         0x7B
    };
    
    /**
     * Parallel to m_abyResponseHeader: the header byte at index i gives the type at index i, e.g.
     * 0x37 gives 7. Both arrays must keep the same length and order. No type may be 1, 2, 3, 11 or
     * Integer.MIN_VALUE, or m_iResponseDataType would route the frame to another parser.
     */
    protected int[]		m_aiResponseConstant = new int[]
    {
         4,
         7,
         6,
         8,
         9,
         10
    };
    
    //To extract the data after header data is detected.
    protected boolean			m_bDataFlag = false;
    /**
     * m_bReAnalyze asks the ASB state to replay the current byte; m_iDataCount is shared by the
     * ASB, Ext ASB, Ink ASB and 0x53 parsers.
     */
    protected boolean			m_bReAnalyze = false;
    protected int				m_iDataCount = 0;
    protected byte[]			m_abyTempData = new byte[0];

	// for status
	protected int				m_iASB = Integer.MIN_VALUE;
	protected int				m_iExtASB = Integer.MIN_VALUE;
	protected int				m_iInkASB = Integer.MIN_VALUE;

    /**
     * Consulted only in notifyPowerResponse.
     */
    protected int				m_iPortType = 0;
	protected DeviceInfo			m_objDeviceInfo = null;
	protected PowerManager		m_objPowerManager = null;
	protected InitializeProcessManager		m_objManager = null;

	///////////////////////////////////////////////////////////////////////////
	//	Declare constructor
	///////////////////////////////////////////////////////////////////////////
    public ResponseManager(InitializeProcessManager objManager, int iPortType, PowerManager objPowerManager){
        m_iPortType = iPortType;
        m_objPowerManager = objPowerManager;
        m_objManager = objManager;
    }

	public void setDeviceInfo(DeviceInfo objInfo)
    {
        m_objDeviceInfo = objInfo;
    }

	///////////////////////////////////////////////////////////////////////////
	//	Declare public function
	///////////////////////////////////////////////////////////////////////////

	/**
	 * <p>Obtain Synchronization object</p>
	 * <p>This is the data to be returned should be used appropriately other than the specified.</p>
	 */
	public Object getSynchronizedObject(){

		// The same lock guards every hand-off made from commDataOccurred, so holding it outside
		// this class stalls the receiving thread. notify() wakes only one thread waiting on it.
		return m_lockResponse;
	}
	
	/**
	 * <p>Set wait response mode</p>
	 * <p>Returns part is the data itself.(DLEENQ excepted.)</p>
	 * 
	 * @param int request data type
	 */
	public void setWaitResponseMode(int iRequestType){

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        // This must run before the command is sent. Only bytes arriving while m_iRequestDataType
        // matches are captured, and clearing m_abyResponseData stops waitResponse from returning
        // an earlier response at once.
        synchronized(m_lockResponse){
            
        	//Set the request data type.  
            m_iRequestDataType = iRequestType;

            //Initialize the response data.
            m_abyResponseData = null;
    	}
        TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}
	
	/**
	 * <p>Wait for the receiving of response data of command</p>
	 * <p>Returns part is the data itself.(DLEENQ excepted.)</p>
	 * 
	 * @param int request data type
	 * @return byte[] response data
	 */
	public byte[] waitResponse(int iRequestType, long lTimeout){
		
		long lWaitTime;
		
	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        synchronized(m_lockResponse){
            
        	//Get the system clock of end waiting time
            long lEndTime = System.currentTimeMillis() + lTimeout;
            
            //Set timeout.
            lWaitTime = lTimeout;
            
            //Waiting loop for receiving response
            while(m_abyResponseData == null){
	        	try{
		            //Wait for the response data.
	        	    TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
		            // Object.wait(0) has no time limit, so a zero lTimeout blocks until a notify.
		            // A negative one makes wait throw IllegalArgumentException. Later rounds
		            // always pass a positive value because of the check below.
		            m_lockResponse.wait(lWaitTime);
	        	    TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
	            }
	            catch(InterruptedException ex){
	        	    TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
	            }

	            // The remaining time is recomputed from a fixed deadline, so spurious wakeups and
	            // interrupts do not extend the total wait. An interrupt is absorbed and waiting
	            // continues.
	            lWaitTime = lEndTime - System.currentTimeMillis();
	            if(lWaitTime <= 0)  break;
            }
            
            //Initialize the mode
            m_iRequestDataType = -1;
        }
	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
        
        // null means the deadline passed with no matching response. The field keeps its value
        // until the next setWaitResponseMode.
        return m_abyResponseData;
	}
	
	/**
	 * <p>Reset the mode of wait response</p>
	 * <p>Initialize data. So response is not returned after this mode was canceled.</p>
	 */
	public void resetWaitResponseMode(){

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        synchronized(m_lockResponse){
            
            //Initialize the mode
            m_iRequestDataType = -1;
    	}

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	} 
	
	/**
	 * <p>Set the mode of wait response of multiple command</p>
	 * <p>Returns part is the data itself.(DLEENQ is not included.)</p>
	 * <p>The key of HashMap argument part is the request data type. Value of it is the request data.</p>
	 * <p>The size of Vector argument part is the size of HashMap.</p>
	 * 
	 * @param HashMap hash table of request information
	 */
	public void setWaitMultipleResponseMode(HashMap mapResponseInfo){

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        synchronized(m_lockResponse){
            
            //Clear the data.
        	m_mapResponseInfo.clear();
            // Only the map's size counts: responses are collected in arrival order and not matched
            // to keys. A null argument makes putAll throw NullPointerException.
            m_vResponseData.clear();

            //If not set this information, there is no use other than Vector.clear.
        	m_mapResponseInfo.putAll(mapResponseInfo);
    	}

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}
	
	/**
	 * <p>Wait for the receiving of response data of command of multiple command</p>
	 * <p>Returns part is the data itself.(DLEENQ is not included.)</p>
	 * <p>The size of Vector argument part is the size of HashMap.</p>
	 * 
	 * @param long timeout
	 * @return Vector response data
	 */
	public Vector waitMultipleResponse(long lTimeout){

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        synchronized(m_lockResponse){

            //Sort the request data types.
            Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();
            // Arrays.sort needs mutually comparable keys; mixing key types throws
            // ClassCastException.
            Arrays.sort(aobjCommands);
	        
            //Indicate how many responses are received.
            int iResponseCount = m_mapResponseInfo.size();
            // With no expected responses nothing is awaited, and an empty Vector is returned at
            // once.
            if(iResponseCount == 0){
        	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
            	return new Vector(0);
            }
            
        	//Get the system clock of end waiting time
            long lEndTime = System.currentTimeMillis() + lTimeout;
            
            //Set timeout.
            long lWaitTime = lTimeout;
            
            //Waiting loop until all responses are returned.
            while(m_vResponseData.size() < iResponseCount){
	        	try{
		            //Wait for the response data.
	        	    TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
		            m_lockResponse.wait(lWaitTime);
	        	    TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
	            }
	            catch(InterruptedException ex){
	        	    TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
	            }

	            lWaitTime = lEndTime - System.currentTimeMillis();
	            if(lWaitTime <= 0)  break;
            }
            if(m_vResponseData.size() > iResponseCount){
                m_vResponseData.setSize(iResponseCount);
            }
            
            //Clear the data.    
        	m_mapResponseInfo.clear();
    	}
        
	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
        // On timeout the copy can hold fewer entries than expected. The copy is shallow, and
        // m_vResponseData itself is kept until the next set or reset.
        return (Vector)m_vResponseData.clone();
	}
	
	
	/**
	 * <p>Reset the mode of wait response of multiple command</p>
	 * <p>Initialize data. So response is not returned after this mode was canceled.</p>
	 */
	public void resetWaitMultipleResponseMode(){

	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
        synchronized(m_lockResponse){
            
            //Clear the data.
        	m_mapResponseInfo.clear();
            m_vResponseData.clear();
    	}
	    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}

	///////////////////////////////////////////////////////////////////////////
	//	commDataOccurred(CommDataEvent)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>CommDataListener Occurs when communication data is obtained.</p>
	 * 
	 * @param CommDataEvent Communication data event 
	 * @see java.util.EventObject
	 */
    @Override
    public void commDataOccurred(CommDataEvent e){

    	// Parsing state persists between events, so a frame split across several events is
    	// reassembled. That state is not guarded by m_lockResponse; only the hand-off to waiters
    	// is, so events must arrive one at a time.
    	byte abyData[] = e.getData();

    	analyzeResponseData(abyData);
    }

	///////////////////////////////////////////////////////////////////////////
	//	updateASB(int)
	///////////////////////////////////////////////////////////////////////////
    protected void updateASB(int iASB)
    {
    	// Until setDeviceInfo is called, status frames are still parsed and delivered but not
    	// recorded.
    	if(m_objDeviceInfo == null)  return;
    	
        // Read before setASB: a clear error ends on the change from no mechanical bit to
        // mechanical plus cover bits.
        int	iOldASB = m_objDeviceInfo.getASB();

	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setASB(iASB);
	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // m_objManager is used here without a check, so it must be set once device info is
        // present.
        PrinterStateCapStruct objCapStruct = m_objManager.getPrinterStateCapStruct();
        
        if(objCapStruct == null)  return;

        // When the mechanical error and cover open are updated during a clear error
        if( (iASB & objCapStruct.getASB_Mechanical()) != 0 ){
        		// Fall of the top? Or are both the top and bottom open?
            if((iASB & objCapStruct.getASB_Cover()) != 0){
                // When the mechanical error is updated from normal, the clear error ends(Error return)
                if( (iOldASB & objCapStruct.getASB_Mechanical()) == 0){
            	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
                    m_objManager.endClearError();
            	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
                }
            }
        }
    }

	///////////////////////////////////////////////////////////////////////////
	//	updateExASB(int)
	///////////////////////////////////////////////////////////////////////////
    protected void updateExASB(int iExtASB)
    {
    	if(m_objDeviceInfo == null)  return;
	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setExtASB(iExtASB);
	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

	///////////////////////////////////////////////////////////////////////////
	//	updateInkASB(int)
	///////////////////////////////////////////////////////////////////////////
    protected void updateInkASB(int iInkASB)
    {
    	if(m_objDeviceInfo == null)  return;
	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setInkASB(iInkASB);
	    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

	///////////////////////////////////////////////////////////////////////////
	//	Declare protected function
	///////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	//	analyzeResponseData(byte[])
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze the responded data</p>
	 * <p>Extracts data that returned after the command request.</p>
	 */
	protected void analyzeResponseData(byte[] abyData){

		for(int iCount=0; iCount<abyData.length; iCount++){

			//Flag of re analyze
			m_bReAnalyze = false;
			
			//Analyze the detail stored in the response data.
			switch(m_iResponseDataType){
			
			case Integer.MIN_VALUE:

				m_iDataCount = 0;

			    //Judge the version of command - if it is Advance then verify whether it has headder
				if( analyzeASB(abyData[iCount]) ){
					m_iResponseDataType = 1;
				}
				else if( analyzeExtASB(abyData[iCount]) ){
					m_iResponseDataType = 2;
				}
				else if( analyzeInkASB(abyData[iCount]) ){
					m_iResponseDataType = 3;
				}
				else if( analyzeDefineHeader(abyData[iCount]) ){
					//It is the header data.
					m_iResponseDataType = getDataType(abyData[iCount]);
				}
				else if( analyzeDLEEOT(abyData[iCount]) ){

					// A single DLE EOT byte is the whole response. It is delivered only while
					// request type 8192 is pending; otherwise it is dropped.
					if(m_iRequestDataType == 8192){

					    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
						synchronized(m_lockResponse){
							
							//Set the response data type.
							m_abyResponseData = new byte[] {abyData[iCount]};
	
							//Generate an event of collecting the response data.
							m_lockResponse.notify();
						}
					    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					}

					m_iResponseDataType = Integer.MIN_VALUE;  
				}
				else if( analyzeGSI(abyData[iCount]) ){

				    // m_iRequestDataType == PTR_REQUESTDATA_GSI
					if(m_iRequestDataType == 5){

					    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
						synchronized(m_lockResponse){

						    //Set the response data type.
							m_abyResponseData = new byte[] {abyData[iCount]};
	
							//Generate an event of collecting the response data.
							m_lockResponse.notify();
						}
					    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					}
                    else{
						// It is in waiting mode for MultipleResponse
						if(m_mapResponseInfo.size() != 0){
						    // Any idle byte with bits 4 and 7 clear, 0x00 included, reaches here
						    // and counts as one response of a multiple wait.
						    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
							synchronized(m_lockResponse){

							    //Add response data
							    m_vResponseData.add(new byte[] {abyData[iCount]});
	
							    //If all responses are gathered then generate the collecting response events
							    if(m_mapResponseInfo.size() == m_vResponseData.size()){
								    m_lockResponse.notify();
							    }
							}
						    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
						}
					}

					m_iResponseDataType = Integer.MIN_VALUE; 
				}
				else if( analyze53Header(abyData[iCount]) ){
					m_iResponseDataType = 11;
				}

				break;


			case 1:
				if( !analyzeASB(abyData[iCount]) ){
					m_iResponseDataType = Integer.MIN_VALUE;
					// re analyze
		            if (m_bReAnalyze) {
		            	// A byte that breaks an ASB frame is replayed in the idle state. For
		            	// example, in 0x14 0x00 0x3B the 0x3B fails the continuation test and is
		            	// then read as a header start. The idle state always consumes its byte, so
		            	// this cannot loop. m_bReAnalyze is cleared for every byte, so a completed
		            	// frame, which also returns false, is not replayed.
		            	iCount--;
		            }
				}

				break;


			case 2:
				// Unlike the ASB state, a byte that breaks an Ext ASB or Ink ASB frame is not
				// replayed; it is dropped.
				if( !analyzeExtASB(abyData[iCount]) ){
					m_iResponseDataType = Integer.MIN_VALUE;
				}

				break;


			case 3:
				if( !analyzeInkASB(abyData[iCount]) ){
					m_iResponseDataType = Integer.MIN_VALUE;
				}

				break;


			case 11:
				if( !analyze53Header(abyData[iCount]) ){
					m_iResponseDataType = Integer.MIN_VALUE;
				}

				break;


			default:
				
				if( !analyzeDefineHeader(abyData[iCount]) ){

					m_iResponseDataType = Integer.MIN_VALUE;
				}

				break;

			}
		}	//for
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyzeASB(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze ASB</p>
	 * <p>Extract the data after ASB header has been detected.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeASB(byte byData){

	    boolean	bRet = false;
	    
	    switch(m_iDataCount){

	    case 0:

            // An ASB start needs bit 4 set and bits 0, 1 and 7 clear, e.g. 0x14 passes and 0x12
            // fails. A negative byte fails, since its sign-extended upper bits survive the mask.
            bRet =  (byData & ~0x6C) == 0x10;
            //Indicate the start of the storage.
	        if(bRet){
            	m_iASB = 0;
            	
            	// Clear temporary buffer for a Response
            	// There is paired control to be used only during a Response Start-End.
            	clearTempData();
	        }
	        break;
	    	
	    case 1:
	    case 2:
	    case 3:
	        // Continuation bytes need bits 4 and 7 clear, e.g. 0x0F passes and 0x10 fails.
	        bRet = (byData & ~0x6F) == 0x00;
	        break;
	        
        default:
        	break;
	    }

	    if(bRet){
		    //Shift the prdeceding ASB  before the data will be stored.
	    	m_iASB <<= 8;
	    	
	    	//Store the current data
	    	m_iASB |= (0xFF & byData);
	        m_iDataCount++;

	        // Store data for a Response
	        addTempData(byData);
	    }
	    else{
	        m_bReAnalyze = true;
	        m_iDataCount = 0;
	    }
	    
	    // After four bytes m_iASB holds them first byte highest, e.g. 0x14 0x00 0x00 0x0F gives
	    // 0x1400000F. The request check is only reached in state 1, since the first byte brings
	    // the count only to 1.
	    if(m_iDataCount == 4){
	    	
	    	if(m_iRequestDataType == m_iResponseDataType){
	    	
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized(m_lockResponse){

					// Store from temporary buffer to Return Response
					// Clone creates a new memory area.
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length]; 
					// getTempData returns the live buffer, so the response gets its own copy.
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
			    					
			    	//Set the current request information.
			    	m_iRequestDataType = -1;

					//Generate an event of collecting the response data.
			    	m_lockResponse.notify();
				}
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	        }
	    	updateASB(m_iASB);
            m_iDataCount = 0;
            // Cleat temporary buffer for a Response
            clearTempData();
            bRet = false;  
        }
        
        return bRet;
	}


	///////////////////////////////////////////////////////////////////////////
	//	analyzeExtASB(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze Extended ASB</p>
	 * <p>Extract the data after Extended ASB header has been detected.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeExtASB(byte byData){

	    boolean	bRet = false;
	    
	    // header
	    if( (m_iDataCount == 0) && (byData == 0x39) ){

	    	// An Ext ASB frame is exactly 0x39, a status byte with bit 6 set, 0x40, 0x00. Only the
	    	// status byte becomes m_iExtASB.
	    	m_iExtASB = 0;

            // Start analyze
	        m_iDataCount++;
            bRet = true;
            // Cleat temporary buffer for a Response
            clearTempData();
	        // Store data for a Response
	        addTempData(byData);
	    }
	     // status
	    else if( (m_iDataCount == 1) &&
	    	((byData & 0x40) == 0x40) ){

            //Store the current data
	    	m_iExtASB = byData;

            // Go to next and continue
	        m_iDataCount++;
            bRet = true;
	        // Store data for a Response
	        addTempData(byData);
	    }
	     // fixed byte
	    else if( (m_iDataCount == 2) && (byData == 0x40) ){

            // Go to next and continue
	        m_iDataCount++;
            bRet = true;
	        // Store data for a Response
	        addTempData(byData);
        }
         // NUL
        else if( (m_iDataCount == 3) && (byData == 0x00) ){

	        // Store data for a Response
	        addTempData(byData);

	    	if(m_iRequestDataType == m_iResponseDataType){
	    	
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized(m_lockResponse){

					// Store from temporary buffer to Return Response
					// Clone creates a new memory area.
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length]; 
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
			    					
			    	//Set the current request information.
			    	m_iRequestDataType = -1;

					//Generate an event of collecting the response data.
			    	m_lockResponse.notify();
				}
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	        }

	        // Update data
	        updateExASB(m_iExtASB);

			m_iDataCount = 0;
            // Cleat temporary buffer for a Response
            clearTempData();
            bRet = false;  
        }
        // others
        else{
            // Cleat temporary buffer for a Response
            clearTempData();
            // This is reached for every idle byte that is not 0x39 or 0x35, so the temp buffer is
            // emptied before the header probe.
            m_bReAnalyze = true;
	        m_iDataCount = 0;
            bRet = false;  
        }
        return bRet;
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyzeInkASB(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze Ink ASB</p>
	 * <p>Extract the data after Ink ASB header has been detected.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeInkASB(byte byData){

	    boolean	bRet = false;
	    
	    // Command
	    if( (m_iDataCount == 0) && (byData == 0x35) ){

	    	// An Ink ASB frame is exactly 0x35, two status bytes with bit 6 set, 0x00. For
	    	// example, 0x35 0x41 0x42 0x00 gives m_iInkASB 0x4142.
	    	m_iInkASB = 0;

            // Start analyze
	        m_iDataCount++;
            bRet = true;
            // Cleat temporary buffer for a Response
            clearTempData();
	        // Store data for a Response
	        addTempData(byData);
	    }
	     // status 1
	    else if( (m_iDataCount == 1) &&
	    	((byData & 0x40) == 0x40) ){
	    	
            //Store the current data
	    	m_iInkASB = byData;

            // Go to next and continue
	        m_iDataCount++;
            bRet = true;
	        // Store data for a Response
	        addTempData(byData);
	    }
	     // status 2
	    else if( (m_iDataCount == 2) &&
	    	((byData & 0x40) == 0x40) ){
	    	
	    	m_iInkASB <<= 8;
	    	m_iInkASB |= byData;

            // Go to next and continue
	        m_iDataCount++;
            bRet = true;
	        // Store data for a Response
	        addTempData(byData);
        }
         // NUL
        else if( (m_iDataCount == 3) && (byData == 0x00) ){

	        // Store data for a Response
	        addTempData(byData);

	    	if(m_iRequestDataType == m_iResponseDataType){
	    	
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized(m_lockResponse){

					// Store from temporary buffer to Return Response
					// Clone creates a new memory area.
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length]; 
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
			    					
			    	//Set the current request information.
			    	m_iRequestDataType = -1;

					//Generate an event of collecting the response data.
			    	m_lockResponse.notify();
				}
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	        }

	        // Update data
	        updateInkASB(m_iInkASB);

			m_iDataCount = 0;
            // Cleat temporary buffer for a Response
            clearTempData();
            bRet = false;  
        }
        // others
        else{
            // Cleat temporary buffer for a Response
            clearTempData();
            m_bReAnalyze = true;
	        m_iDataCount = 0;
            bRet = false;  
        }
        return bRet;
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyzeDefineHeader(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze Response header</p>
	 * <p>Called because analyzeResponseData is unsuited unless the response data is the defined in the header part. </p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeDefineHeader(byte byData){

	    // m_bDataFlag is shared with analyze53Header. A header frame runs from a header byte to
	    // the next 0x00, so its body cannot hold 0x00; e.g. 0x37 0x23 0x00 is a 3-byte frame.
	    if(!m_bDataFlag){

	        //Is the response matches witht the defined header data. 
	        if(!confirmHeaderType(byData))
	            return false;

		    //Begin collect of the specified header data.
	        
	        //Initialize the internal storage of data for a new response.
	        //This is neccessary to keep the last data (when the old response is incomplete) 
	        //		or a wrong data (when the command is not sent)
	        clearTempData();

	        //Store the first - header data.
	        addTempData(byData);
	        
	        m_bDataFlag = true; 

	        return true;	
	    }

	    else if(m_bDataFlag && (byData == 0x00)){

	        //Store the last - header data.
	        addTempData(byData);
	        
	        //Get the colleced response data.
	        byte[] abyData = getTempData();
	        
	        //Decode the binary data.
	        int iType = decodeData(abyData);
	        // A type 7 frame whose second byte is 'E', e.g. 0x37 'E' 0x00, becomes type 12. It can
	        // satisfy a single wait for 12, is never added to a multiple wait, and skips
	        // analyze37Header.
	        if(iType == 7){
	        	if(getTempDataSize() >= 2){ 
	        		if(m_abyTempData[1] == 'E')
	        		iType = 12;
	        	}
	        }

	        // Unlike the fixed-length status frames, m_iRequestDataType is not reset here. Another
	        // frame of the same type arriving before the waiter runs replaces m_abyResponseData.
	        if(m_iRequestDataType == iType){

			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized(m_lockResponse){
					
					//Set the response data type.
					m_abyResponseData = new byte[abyData.length]; 
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
	
					//Generate an event of collecting the response data.
					m_lockResponse.notify();

				}
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	        }
	        else{
				// m_iRequestDataType == PTR_REQUESTDATA_EXTENDEDASB cannot receive

				// and also it is in waiting mode for MultipleResponse
	        	if((m_mapResponseInfo.size() != 0) && (iType != 12)){
			    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
    				synchronized(m_lockResponse){
						//Create the new area to stored the data into Vector.
						//(Because the area is used for storing the next data.)
						byte[] abyResponseData = new byte[abyData.length]; 
						System.arraycopy(abyData, 0, abyResponseData, 0, abyData.length);

						//Add response data
						m_vResponseData.add(abyResponseData);

						//If all responses are gathered then generate the collecting response events
						if(m_mapResponseInfo.size() == m_vResponseData.size()){
							m_lockResponse.notify();
						}
	    			}
				    TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	        	}
            }
	        
	        //Initialize the storage for a new incomming data.
            analyzeHeaderDetail(iType, abyData);
	        m_bDataFlag = false;
	        clearTempData();

			return false;
    	}
        else if(m_bDataFlag){
        	
        	// It excepts the ASB and NACK.
        	// Note that the ASB may have 0xff.
        	if(m_iResponseDataType == 7 ||
        		m_iResponseDataType == 8){
        		// There is 1st data (0xff capability) before NACK.
        		int iLength = getTempDataSize();
        		// Bytes are signed, so byData < 0 covers 0x80 to 0xFF. For type 7 or 8, such a
        		// byte right after the header drops the collected bytes and returns to idle. For
        		// type 8 only, the same happens when it comes after the header and one more byte.
        		// The byte is not replayed.
        		if(byData < 0 && iLength == 1){
        			// 0xff
        			m_bDataFlag = false;
        			clearTempData();
        			return false;
        		}
        		else if(byData < 0 && iLength == 2){
        			// may be a NACK
        			int iType = decodeData(getTempData());
        			if(iType == 8){
        				m_bDataFlag = false;
	        			clearTempData();
	        			return false;
        			}
            	}
            }

	        //Store the current data for later reference.
	        addTempData(byData);

	        return true;
        }

        return false;
	}

	protected int m_iDataLength = 0;

	///////////////////////////////////////////////////////////////////////////
	//	analyze53Header(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze Specific header</p>
	 * <p>Extract the data after speciic header has been detected.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyze53Header(byte byData){

	    if(!m_bDataFlag && (byData == 0x53)){

	        //Begin collect of the specified header data.
	        
	        //Store the first - header data.
	        addTempData(byData);
	        
	        m_bDataFlag = true; 
	        m_iDataCount = 1;

	        return true;	
	    }

	    else if(m_bDataFlag){
			
	    	m_iDataCount++;
	    	if(m_iDataCount < 6){

		        //Store the current data for later reference.
		        addTempData(byData);
	    	}
	    	if(m_iDataCount == 5){

	    		m_iDataLength = 0;

	    		byte[] abyData = getTempData();
	    		// The length is little-endian, low byte at index 3. For example, 0x02 0x01 gives
	    		// 0x0102 = 258.
	    		m_iDataLength |= ((int)abyData[3] & 0xFF);
	    		m_iDataLength |= ((int)abyData[4] & 0xFF) << 8;
	    	}
	    	// A 0x53 frame is 0x53, two bytes, a 16-bit length, then that many bytes. For example,
	    	// 0x53 a b 0x02 0x00 sets the length to 2 at count 5 and ends at count 7; a length of
	    	// 0 ends at count 5. Before count 5 this test cannot match, since count minus 5 is
	    	// negative and the length is never negative. Only the first five bytes are stored, and
	    	// these frames never reach a waiter.
	    	if((m_iDataCount - 5) == m_iDataLength){

			    // Initialize
		        m_bDataFlag = false;
		        m_iDataCount = 0;
		        clearTempData();

			    return false;
		    }

	        return true;
    	}
    	
    	return false;
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyzeHeaderDetail(int, byte[])
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze Response header detail</p>
	 * <p>Do something concrete, as like power on/off, else.</p>
	 * 
	 * @param byte data
	 */
	protected void analyzeHeaderDetail(int iType, byte[] abyData){

        switch(iType){

        // power on/off
        case 4:
        	notifyPowerResponse(abyData);
        	break;

        // clear error
        case 7:
        	analyze37Header(abyData);
	 	    break;
        default:
        	break;
        }
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyze37Header(byte byData[])
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze response of 37 command</p>
	 * <p>Notify Start and End to Manager for Clear Error</p>
	 * 
	 * @param byte data
	 */
	protected void analyze37Header(byte byData[]){

		// Frames from analyzeHeaderDetail hold at least the header and 0x00. With exactly two
		// bytes, byData[1] is 0x00 and no case applies.
		if(byData.length < 2)  return;

		switch(byData[1]){

		case 0x23:
            if(m_objManager != null){
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
                m_objManager.beginClearError();
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
            }
			break;
			
		case 0x24:
            if(m_objManager != null){
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
                m_objManager.endClearError();
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
            }
			break;
			
		case 0x4E:
            if(m_objManager != null){
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
                m_objManager.endClearErrorForce();
        	    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
            }
			break;
			
		default:
			break;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//	notifyPowerResponse(byte[])
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Notify power response to power manager</p>
	 * <p>Extract the res[onse of power on/off]</p>
	 * 
	 * @param byte data
	 */
	protected void notifyPowerResponse(byte[] abyData){

		// Only port types 0 and 1, and only the exact frame 0x3B 0x31 0x00. A header frame has at
		// least two bytes, so abyData[1] is in range and the length test can come last.
		if(((m_iPortType == 0) ||
				(m_iPortType == 1)) &&
			(abyData[0] == 0x3B) &&
			(abyData[1] == 0x31) &&
	    	(abyData.length == 0x003)){

            if(m_objPowerManager != null){
            	
            	m_objPowerManager.responsePowerOn();
            }
        }
	}

	///////////////////////////////////////////////////////////////////////////
	//	analyzeDLEEOT(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze DLEEOT</p>
	 * <p>Checks if the DLE EOT has been returned.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeDLEEOT(byte byData){

		if((byData & 0x93) == 0x12){
			return true;
		}
		return false;
	}


	///////////////////////////////////////////////////////////////////////////
	//	analyzeGSI(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Analyze GS I</p>
	 * <p>Checks if the GS I response has been returned.</p>
	 * 
	 * @param byte data
	 */
	protected boolean analyzeGSI(byte byData){

		//bit7=0, bit4=0
		if((byData & 0x90) == 0){
			return true;
		}
		return false;
    }


	///////////////////////////////////////////////////////////////////////////
	//	decodeData(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Decode data</p>
	 * <p>Decode the responsed data.</p>
	 * 
	 * @param byte byte array of a data
	 * @return int the detail of the data
	 */
	protected int decodeData(byte[] abyData){
    	
	    int	iType = 8;
	    
	    // Fewer than two bytes, or an unknown first byte, gives 8. Example: 0x37 0x23 0x00 gives
	    // 7.
	    if(abyData.length < 2)  return iType;

	    for(int iCount=0; iCount < m_abyResponseHeader.length; iCount++){
    	
    		if(abyData[0] == m_abyResponseHeader[iCount]){

    			iType = m_aiResponseConstant[iCount];

    			break; 
    		}
    	}
    	
        return iType;
	}


	///////////////////////////////////////////////////////////////////////////
	//	confirmHeaderType(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Checks if the matches with the defined header data</p>
	 * 
	 * @param byte data
	 */
    protected boolean confirmHeaderType(byte byData){

        boolean bRet = false;
        
	    for(int iCount=0, iLength=m_abyResponseHeader.length; iCount < iLength; iCount++){
	    	
	    	if(m_abyResponseHeader[iCount] == byData){
	        	bRet = true;
	    		break;
	    	}
	    }

	    return bRet;
    }


	///////////////////////////////////////////////////////////////////////////
	//	getDataType(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Returns Response type data</p>
	 * 
	 * @param byte data
	 * @return int the detail of the data
	 */
    protected int getDataType(byte byData){

        // This is only called after confirmHeaderType matched, so analyzeResponseData never gets
        // the -1 fallback.
        int iType = -1;
        
	    for(int iCount=0, iLength=m_abyResponseHeader.length; iCount < iLength; iCount++){
	    	
	    	if(m_abyResponseHeader[iCount] == byData){
	        	iType = m_aiResponseConstant[iCount];
	    		break;
	    	}
	    }

	    return iType;
    }

	///////////////////////////////////////////////////////////////////////////
	//	addTempData(byte)
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Adds byte type data to temporary storage area</p>
	 * <p>Clone creates a new memory area.</p>
	 * @param byData Add byte type data 
	 */
	protected void addTempData(byte byData){
		//Clone creates a new memory area.
		byte[] newArray = new byte[m_abyTempData.length + 1];
		// Each byte copies the whole buffer, so an n-byte frame costs O(n²) copying.
		System.arraycopy(m_abyTempData, 0, newArray, 0, m_abyTempData.length);
		newArray[m_abyTempData.length] = byData;
		m_abyTempData = newArray;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	addTempData(byte[])
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Adds byte[] type data to temporary storage area</p>
	 * <p>Clone creates a new memory area.</p>
	 * @param abyData Add byte[] type data 
	 */
	protected void addTempData(byte[] abyData){
		//Clone creates a new memory area.
		byte[] newArray = new byte[m_abyTempData.length + abyData.length];
		System.arraycopy(m_abyTempData, 0, newArray, 0, m_abyTempData.length);
		System.arraycopy(abyData, 0, newArray, m_abyTempData.length, abyData.length);
		m_abyTempData = newArray;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	getTempData()
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Returns data store in temporary storage area</p>
	 * <p>Direct reference</p>
	 */
	protected byte[] getTempData(){
		return m_abyTempData;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	getTempDataSize()
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p>Returns data size store in temporary storage area</p>
	 */
	protected int getTempDataSize(){
		return m_abyTempData.length;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	clearTempData()
	///////////////////////////////////////////////////////////////////////////
	/**
	 * <p> Clear temporary storage area </p>
	 */
	protected void clearTempData(){
		// Sets another (separate) memory area.
		m_abyTempData = null;
		// The buffer is replaced rather than emptied in place, and addTempData also allocates, so
		// an array returned earlier by getTempData never changes afterwards.
		m_abyTempData = new byte[0];
	}
	
}
