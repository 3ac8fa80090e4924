package jp.co.calvanor.upos.core.v1_14_0001m.stat;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * Factory Class of Statistics
 */

public class StatisticsFactory {
    //---------------------------------------------------------------
    //-- Internal Variables -----------------------------------------
    //---------------------------------------------------------------
	public	static	HashMap	g_objSaveFile		= new HashMap(0);

    //---------------------------------------------------------------
    //-- Constructor ------------------------------------------------
    //---------------------------------------------------------------

	/**
	* Constructor
	*/
	private StatisticsFactory(){
	}


    //---------------------------------------------------------------
    //-- Public Method ----------------------------------------------
    //---------------------------------------------------------------

	/**
	* Get Save File Name of the Statistics Class
	*@param	String	strCategoryName	Category Name
	*@param	StatisticsDataStruct	objDataStruct	Static Variables
	*@return	String	Save File Name
	*/	
	public	static	String	getSaveFileName(String strCategoryName, StatisticsDataStruct objDataStruct){
		// The name is "<group>.<physical name>[.<serial>]". For example, group G, physical name P
		// and serial S give "G.P.S", and an empty serial gives "G.P". createInstance and
		// deleteInstance use this name as the map key.
		String	strSaveFileName		= "";
		StatisticsCategory	objCategory	= new StatisticsCategory(objDataStruct.getPhysicalName());
		String	strCategoryGroup	= objCategory.getCategoryGroup(strCategoryName);
		strSaveFileName		= strCategoryGroup + "." + objDataStruct.getPhysicalName();
		if(objDataStruct.getSerialNumber().length() > 0){
			strSaveFileName	+= "." + objDataStruct.getSerialNumber();
		}
		objCategory		= null;
		return	strSaveFileName;
	}


	/**
	* Create Instance of the Statistics Class
	*@param	String	strSaveFileName	Save File Name
	*@param	String	strCategoryName	Category Name
	*@param	StatisticsDataStruct	objDataStruct	Static Variables
	*@param	BasePortControl	objPortControl	Instance of BasePortControl
	*@return	BaseStatistics	Instance of BaseStatistics
	*/	
	public	static	BaseStatistics	createInstance(
			String	strSaveFileName		//	Save File Name
		,	String	strCategoryName		//	Category Name
		,	StatisticsDataStruct	objDataStruct	//	Statistics Static Variables
		,	BasePortControl			objPortControl	//	Instance of BasePortControl
	){

		//	Local Variable
		BaseStatistics	objStatistics	= null;
		DeviceStatisticsStruct	objStatisticsStruct	= null;

		//	Agument Check
		if(objDataStruct == null){
			return	null;
		}
		else if(	( objDataStruct.getClassName().equals(""))
				||	( objDataStruct.getPhysicalName().equals(""))
			){
			//	internal error
			return	null;
		}

		// Callers passing the same save file name share one statistics object and one open count.
		objStatisticsStruct	= (DeviceStatisticsStruct)g_objSaveFile.get(strSaveFileName);

		if(objStatisticsStruct == null){
			try{
				StatisticsCategory	objCategory	= new StatisticsCategory(objDataStruct.getPhysicalName());
				String	strCategoryGroup	= objCategory.getCategoryGroup(strCategoryName);
				String	strCategories[]		= objCategory.getCategories(strCategoryGroup);
	
				// The class is loaded by name and needs a public no-argument constructor. If
				// loading, the cast or open() fails, null is returned and nothing is put in the
				// map.
				objStatistics	= (BaseStatistics)Class.forName(objDataStruct.getClassName()).newInstance();
				// DeviceStatisticsStruct is an inner class, so an enclosing StatisticsFactory
				// instance is needed to create one.
				objStatisticsStruct				= new StatisticsFactory().getStatisticsStruct();
				objStatisticsStruct.setObject(objStatistics);
				objStatisticsStruct.incrementOpenCounter();
				objStatistics.open(objDataStruct, objPortControl, strCategories, strSaveFileName);
				objCategory			= null;
			}
			catch(Exception ex){
				return	null;
			}
	
			// The entry is stored only after open() has returned normally.
			g_objSaveFile.put(strSaveFileName, objStatisticsStruct);
		}
		else{	
			objStatistics	= objStatisticsStruct.getObject();
			// An existing entry of a different class is refused, and its open count stays
			// unchanged.
			if(! objStatistics.getClass().getName().equals(objDataStruct.getClassName()))	return	null;
			objStatisticsStruct.incrementOpenCounter();
		}
		return	objStatistics;
	}


	/**
	* delete instance object
	*@param	String		strSaveFileName		saved filename on hash-key
	*@return void
	*/
	public	static	void	deleteInstance(
			String	strSaveFileName
	){
		//	local variable
		BaseStatistics		objStatistics		= null;
		DeviceStatisticsStruct	objStatisticsStruct	= null;

		// A null or empty name does nothing.
		if(strSaveFileName==null || strSaveFileName.length()==0){
			return ;
		}
		objStatisticsStruct	= (DeviceStatisticsStruct)g_objSaveFile.get(strSaveFileName);
		if(objStatisticsStruct != null){
			// Each call undoes one successful createInstance. The object is closed and removed
			// only when the count reaches zero. An unknown name is ignored.
			objStatisticsStruct.decrementOpenCounter();
			if(objStatisticsStruct.isOpenCounterEmpty()){
				objStatistics	= objStatisticsStruct.getObject();
				objStatistics.close();
				objStatisticsStruct.setObject(null);
				g_objSaveFile.remove(strSaveFileName);
			}
		}
		return ;
	}


    //---------------------------------------------------------------
    //-- Private Method ---------------------------------------------
    //---------------------------------------------------------------

	private	DeviceStatisticsStruct	getStatisticsStruct(){
		return	new DeviceStatisticsStruct();
	}
		

    //---------------------------------------------------------------
    //-- Private Classes --------------------------------------------
    //---------------------------------------------------------------

	private class DeviceStatisticsStruct{

		//---------------------------------------------------------------
		//-- Internal Variables -----------------------------------------
		//---------------------------------------------------------------
		private	int		m_iOpenCounter	= 0;
		private	BaseStatistics	m_objStatistics	= null;


		//---------------------------------------------------------------
		//-- Constructior -----------------------------------------------
		//---------------------------------------------------------------
		DeviceStatisticsStruct(){
		}
	
	
		//---------------------------------------------------------------
		//-- Public Method ----------------------------------------------
		//---------------------------------------------------------------
	
		/**
		* Is Zero (m_iOpenCounter)
		* @param	None
		* @return	true : Zero  false : Not Zero
		*/
		protected	boolean	isOpenCounterEmpty(){
			if(m_iOpenCounter == 0)	return	true;
			return	false;
		}

		/**
		* increment	m_iOpenCounter
		* @param	None
		* @return	None
		*/
		protected	void	incrementOpenCounter(){
			m_iOpenCounter++;
		}
	
	
		/**
		* decrement	m_iOpenCounter
		* @param	None
		* @return	None
		*/
		protected	void	decrementOpenCounter(){
			m_iOpenCounter--;
			// The count is held at zero, so extra deletes never make it negative.
			if(m_iOpenCounter < 0)	m_iOpenCounter	= 0;
		}
	
	
		/**
		* Get Instance Object
		*/
		protected	BaseStatistics	getObject(){
			return	m_objStatistics;
		}
	
	
		/**
		* Set Instance Object
		*/
		protected	void	setObject(BaseStatistics object){
			m_objStatistics	= object;
		}
	}
}
