package jp.co.calvanor.upos.disp.io;

import jp.co.calvanor.upos.disp.CommonDisplayService;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.JposException;

/**
 *
 * <P>Title         : EasyInitialize of Display Class. </P>
 * <P>Program Name  : DisplayIntializationThread </P>
 * <P>DESCRIPTION   : Display EasyInitialize Class.</P>
 */
public class DisplayIntializationThread extends EpsonCommonThread {

    //-----------------------
    // Properties
    //-----------------------
    private CommonDisplayService m_Init = null;

    private long    m_lTempSleepTime  = 25;

    //-----------------------
    // Methods
    //-----------------------

    public void start(CommonDisplayService init) {
        synchronized (this) {

            m_Init = init;

            //Start.
            super.start();
            // The thread starts suspended. The initialization runs only after resumeThread()
            // clears the flag.
            m_bSuspend = true;
            // A sleep time given to setSleepTime() takes effect here, at the next start.
            m_lSleepTimeout     = m_lTempSleepTime;
        }

        return;
    }

    @Override
    public void resumeThread() {
        synchronized (this) {

            //On the thread, execute the EasyInitialize process
            m_bSuspend = false;
            interrupt();
        }

        return;
    }

    public void setSleepTime(long lSleepTime) {

        synchronized (this) {

             // The running thread goes back to 25 at once. The requested time is only kept for the
             // next start().
             m_lSleepTimeout  = 25;
             m_lTempSleepTime = lSleepTime;
        }
        return;
    }

    @Override
    protected void threadProcess() {
       if (m_Init != null) {
            if (m_bSuspend == false) {
                try {

                    //Display easy initialize
                    m_Init.threadIntialize_Display();

                    // Suspend again after a success so the initialization runs once per resume.
                    m_bSuspend = true;
                }
               catch(JposException ex) {
                    //Stay resumed so the initialization is tried again.
                }
            }
        }
        return;
    }

}
