package jp.co.calvanor.upos.keylock.io;

/**
 * Keeps one hook driver for the process, shared by every open and reference-counted.
 */
public class KeylockHookDriverFactory
{
    //////////////////////////////////////////////////////////////////////////////////////////	
    /* field */
    /** open counter */
    private static int g_iOpenCounter = 0;

    /** keylock hook driver */
    private static AbstractKeylockHookDriver g_objKeylockHookDriver = null;


    //////////////////////////////////////////////////////////////////////////////////////////
    /* constructor */
    private KeylockHookDriverFactory(){}


    //////////////////////////////////////////////////////////////////////////////////////////
    /* method */

    /** 
     * Create keylock hook driver instance
     * 
     * @param objKeylockIOControlInfo - keylock IO control information
     * @param strClassName - keylock hook class name
     * @param strClassAssem - keylock hook assemeble name
     * @return keylock hook instance
     * @exception KeylockIOException - if failed in open
     */
    public static BaseKeylockHookDriver createInstance(KeylockIOControlInfo objKeylockIOControlInfo,
            String strClassName, String strClassAssem) throws KeylockIOException
    {
        // xml file error or can't load
        if( objKeylockIOControlInfo == null )
        {
            // Null control info means the configuration could not be loaded.
            throw new KeylockIOException( 6,
                    0, "It failed in open" );
        }

        AbstractKeylockHookDriver objKeylockHookDriver = null;

        // create instance
        if( g_objKeylockHookDriver == null )
        {
            try
            {
                // Failure to load, instantiate or cast the class is reported as code 7.
                objKeylockHookDriver = (AbstractKeylockHookDriver)
                    Class.forName( strClassName ).newInstance();
                
                // regist keylockIOControlInfo to the hook driver
                objKeylockHookDriver.setKeylockIOControlInfo(objKeylockIOControlInfo);
            }
            catch( Exception ex )
            {
                throw new KeylockIOException( 7,
                        0, "It failed in open" );
            }
            // Opened before being stored, so a failed open leaves no shared instance and the
            // counter unchanged.
            objKeylockHookDriver.openDevice();
            g_objKeylockHookDriver = objKeylockHookDriver;
        }
        else
        {
            objKeylockHookDriver = g_objKeylockHookDriver;

            // A later open must name the same class as the shared driver. Otherwise it is refused
            // without being counted.
            if( !objKeylockHookDriver.getClass().getName().equals( strClassName ) )
            {
                throw new KeylockIOException( 7,
                        0, "It failed in open" );
            }
        }

        // Each successful createInstance needs a matching deleteInstance.
        g_iOpenCounter++;
        
        return objKeylockHookDriver;
    }

    /** discard instance */
    public static void deleteInstance()
    {
        if( g_objKeylockHookDriver != null )
        {
            g_iOpenCounter--;
            
            // The driver is closed only when the last user releases it. Close errors are ignored
            // and the instance is dropped anyway.
            if( g_iOpenCounter == 0 )
            { 
                try
                {
                    // close the hook device
                    g_objKeylockHookDriver.closeDevice();
                }
                catch( KeylockIOException ex ){}

                // release.
                g_objKeylockHookDriver = null;
            }
        }
    }

}
