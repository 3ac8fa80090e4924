package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * A StatisticsFactory class is a factory class to
 * manage the BaseStatistics class and the
 * BaseStatistics derivative class.
 */
public class StatisticsFactory {

	/** The hash table to save the info of file */
    public static HashMap g_objSaveFile = new HashMap( 0 );

	/**
	 * It is a constructor who prohibits the external usage.
	 * @exception N/A
	 */
	private StatisticsFactory() {
	}


	/**
	 * A function to search a common data file to manage the device group statistics.
	 * @param	physicalName	Category name
	 * @param	data			Common device information
	 * @return	Save file name
	 * @exception N/A
	 */
	public static String getSaveFileName(String physicalName,StatisticsDataStruct data) {

		// Common data file name to manage the device group statistics
		String saveFile = "";

		// The category table is built from the device's own physical name, while the group is
		// looked up for the physicalName argument.
		StatisticsCategory category = new StatisticsCategory(data.getPhysicalName());

		// Category group
		String infoCategory = category.getCategoryGroup(physicalName);

		// Get the common file name.
		saveFile = infoCategory + "." + data.getPhysicalName();
		// Without a serial number the name ends at the physical name, so every unit with that
		// group and physical name shares one save file. Example: group "G", physical name "P",
		// serial "123" gives "G.P.123"; an empty serial gives "G.P".
		if ( data.getSerialNumber().length() > 0 ) {
			saveFile = saveFile + "." + data.getSerialNumber();
		}

		category = null;

		return saveFile;
	}


	/**
	 * A function to generate the BaseStatistics class instance.
	 * @param	fileName 		Save file name
	 * @param	physicalName	Category name
	 * @param	data 			Common device information
	 * @param	portControl		Port control
	 * @return	BaseStatistics class instance
	 * @exception N/A
	 */
	public static BaseStatistics createInstance(String fileName,
			 								 String physicalName,
											 StatisticsDataStruct data,
											 BasePortControl portControl) {

		// One statistics object is shared per save file name. The first call creates and opens it,
		// and later calls reuse it and raise its open counter. Each non-null result should be
		// matched by one deleteInstance with the same file name.
		BaseStatistics statistics = null;
		DeviceStatisticsStruct deviceStatisticsStruct = null;

		//If common information is null, do not be generated, and null return it.
		if ( data == null ) {
			return null;
		}

		//If nonexistence or generation class name/physical name does not exist, null return it.
		if ( data.getClassName().equals("") || data.getPhysicalName().equals("") ) {
			return null;
		}

		//Acquire the device statistics struct data with the save file name as key. etc JMXTerminalDEVICE0.save
		deviceStatisticsStruct = (DeviceStatisticsStruct) g_objSaveFile.get( fileName );
		// The struct is put in the map only after open succeeds, so a failed creation leaves
		// nothing registered under fileName.
		if(deviceStatisticsStruct == null){
			//it's not registered.
			try {

				//Acquire the category name group according to the physical name.
				StatisticsCategory category = new StatisticsCategory(data.getPhysicalName());
				String categoryGroup = category.getCategoryGroup(physicalName);

				//Acquire the category array acquired from the category name group and class name.
				String[] categories = category.getCategories(categoryGroup);

				//Generate the object according to generation class name.
				statistics = (BaseStatistics)Class.forName(data.getClassName()).newInstance();

				//Generate the device statistics struct of inner use aceccing to Terminal. etc JMXTerminalDEVICE0.save
				deviceStatisticsStruct = new StatisticsFactory().getStatisticsStruct();

				//Set the generated generation class object to statistics of device statistics struct.
				deviceStatisticsStruct.setObject(statistics);

				//Increment the use counter of statistics object.
				deviceStatisticsStruct.incrementOpenCounter();

				// open
				statistics.open(data, portControl, categories, fileName);

				category = null;

			} catch (Exception e) {
				// Any failure in class loading, instantiation or open returns null. The struct
				// whose counter was already raised is dropped unregistered, so there is nothing to
				// undo.
				return null;
			}
			//Save the generated device statistics struct. etc JMXTerminalDEVICE0.save
			g_objSaveFile.put( fileName, deviceStatisticsStruct );

		} else {				// The statistics object exists already.
			//The statistics object is acquired from the device statistics struct.
			statistics = deviceStatisticsStruct.getObject();

			//Same the comparison of the class generated type of acquired statistics object and the generation class name of the device statistics.
			if ( !statistics.getClass().getName().equals(data.getClassName()) ) {
				// Reuse requires the same class name. On a mismatch the open counter is left
				// unchanged.
				return null;
			}

			//Increment the use counter of the statistics object.
			deviceStatisticsStruct.incrementOpenCounter();
		}

		//The acquired statistics object is sent back.
		return statistics;
	}

	/**
	 * A function to delete the BaseStatistics class instance.
	 * @param	fileName		Save file name
	 * @exception N/A
	 */
	public static void deleteInstance(String fileName) {

		BaseStatistics statistics = null;
		DeviceStatisticsStruct deviceStatisticsStruct = null;

		// A null or empty name is ignored.
		if ( (fileName == null) || (fileName.length() == 0) ) return;

		// Acquire the object. There are the acquisition failure, return. etc JMXTerminalDEVICE0.save
		deviceStatisticsStruct = (DeviceStatisticsStruct) g_objSaveFile.get( fileName );
		// An unknown name, or one already removed, is ignored, so extra calls do nothing.
		if ( deviceStatisticsStruct != null ) {
			// Decrement the counter by the acquired object.
			deviceStatisticsStruct.decrementOpenCounter();

			// When a counter is empty, the statistics object is removed.
			if ( deviceStatisticsStruct.isOpenCounterEmpty() ) {
				//Acquire the statistics object from device statistics struct
				statistics = deviceStatisticsStruct.getObject();

				//statistics object is closed.
				statistics.close();

				//Clear the statistics object and device statistics struct.
				deviceStatisticsStruct.setObject(null);
				//Remove the device statistics struct by Map.
				g_objSaveFile.remove( fileName );
			}
		}
	}

	/**
	 * A function to generate DeviceStatisticsStruct class.
	 * @return 	DeviceStatisticsStruct class
	 * @exception N/A
	 */
	private DeviceStatisticsStruct getStatisticsStruct() {
		// DeviceStatisticsStruct is a non-static inner class and needs an enclosing instance. That
		// is why createInstance builds a throwaway StatisticsFactory to get one.
		return new DeviceStatisticsStruct();
	}

	/**
	 * A DeviceStatisticsStruct class is a class who has the information to save a statistics object to acquire it.
	 */
	private class DeviceStatisticsStruct {

		/** An open counter of statistics */
		private int m_iOpenCounter = 0;

		/** Statistics class */
		private BaseStatistics m_objStatistics = null;

		/**
		 * It is a judgment whether the value of open counter is 'Empty' or 'NonEmpty'
		 * @return 	true: When the value of open counter is 'Empty', false: When the value of open counter is 'NonEmpty'.
		 * @exception N/A
		 */
		protected boolean isOpenCounterEmpty() {
			return (m_iOpenCounter == 0);
		}

		/**
		 * It increments the value of open counter.
		 * @exception N/A
		 */
		protected void incrementOpenCounter() {
			m_iOpenCounter++;
		}

		/**
		 * A function to decrement the value of open counter.
		 * @exception N/A
		 */
		protected void decrementOpenCounter() {
			m_iOpenCounter--;
			// The counter never goes below zero, so an unbalanced decrement still reads as empty.
			if ( m_iOpenCounter < 0 ) {
				m_iOpenCounter = 0;
			}
		}
		 /**
		 * acquires the statistics object
		 * @return 	BaseStatistics Class object
		 * @exception N/A
		 */
		protected BaseStatistics getObject() {
			return m_objStatistics;
		}
		/**
		 * sets the statistics object
		 * @param	objectstatistics	statistics object
		 * @exception N/A
		 */
		protected void setObject(BaseStatistics objectstatistics) {
			m_objStatistics = objectstatistics;
		}

	}
}
