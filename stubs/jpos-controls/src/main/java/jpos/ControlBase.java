// Stand-in for the JavaPOS device controls (the host side of a device): this is the part all the
// controls share. It finds the device service of a logical name through the JavaPOS config loader
// (jpos.xml), opens it with event callbacks that hand the service's events to the control's
// listeners, and passes the common methods and properties on to the service. Written from the
// callers in this project, not from any published control.
package jpos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceLoader;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

abstract class ControlBase implements BaseControl {

    /** Control version reported to the application: 1.14. */
    protected static final int CONTROL_VERSION = 1014000;

    /** Service interface the device's service must implement for this control. */
    private final Class<? extends BaseService> m_serviceType;

    private JposServiceConnection m_connection = null;
    protected BaseService m_service = null;

    private final List<DataListener> m_dataListeners = new CopyOnWriteArrayList<>();
    private final List<DirectIOListener> m_directIOListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorListener> m_errorListeners = new CopyOnWriteArrayList<>();
    private final List<OutputCompleteListener> m_outputCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<StatusUpdateListener> m_statusUpdateListeners = new CopyOnWriteArrayList<>();

    protected ControlBase(Class<? extends BaseService> serviceType) {
        m_serviceType = serviceType;
    }

    /** Checks that the control is open and gives its service. */
    protected BaseService service() throws JposException {
        if (m_service == null) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Control not opened");
        }
        return m_service;
    }

    //--------------------------------------------------------------------------
    // Open and close
    //--------------------------------------------------------------------------

    public synchronized void open(String logicalDeviceName) throws JposException {
        if (m_service != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device control already open");
        }
        // The loader looks the name up in its registry; connect has the entry's factory build
        // the service class and fails with the factory's exception as the cause.
        JposServiceConnection connection = JposServiceLoader.findService(logicalDeviceName);
        connection.connect();
        try {
            JposServiceInstance instance = connection.getService();
            // Only the service interface is checked here; the published JavaPOS controls also read
            // the service's version after open and refuse one whose major version does not match
            // with JPOS_E_NOSERVICE.
            if (!m_serviceType.isInstance(instance)) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Service of " + logicalDeviceName
                        + " is not a " + m_serviceType.getSimpleName());
            }
            BaseService service = m_serviceType.cast(instance);
            service.open(logicalDeviceName, new Callbacks());
            m_connection = connection;
            m_service = service;
        } catch (JposException e) {
            connection.disconnect();
            throw e;
        }
    }

    public synchronized void close() throws JposException {
        BaseService service = service();
        try {
            service.close();
        } finally {
            m_service = null;
            JposServiceConnection connection = m_connection;
            m_connection = null;
            connection.disconnect();
        }
    }

    //--------------------------------------------------------------------------
    // Common methods and properties, handed on to the service
    //--------------------------------------------------------------------------

    public void claim(int timeout) throws JposException {
        service().claim(timeout);
    }

    public void release() throws JposException {
        service().release();
    }

    public void checkHealth(int level) throws JposException {
        service().checkHealth(level);
    }

    public void directIO(int command, int[] data, Object object) throws JposException {
        service().directIO(command, data, object);
    }

    public String getCheckHealthText() throws JposException {
        return service().getCheckHealthText();
    }

    public boolean getClaimed() throws JposException {
        return service().getClaimed();
    }

    public boolean getDeviceEnabled() throws JposException {
        return service().getDeviceEnabled();
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        service().setDeviceEnabled(deviceEnabled);
    }

    public boolean getFreezeEvents() throws JposException {
        return service().getFreezeEvents();
    }

    public void setFreezeEvents(boolean freezeEvents) throws JposException {
        service().setFreezeEvents(freezeEvents);
    }

    public String getDeviceServiceDescription() throws JposException {
        return service().getDeviceServiceDescription();
    }

    public int getDeviceServiceVersion() throws JposException {
        return service().getDeviceServiceVersion();
    }

    public String getPhysicalDeviceDescription() throws JposException {
        return service().getPhysicalDeviceDescription();
    }

    public String getPhysicalDeviceName() throws JposException {
        return service().getPhysicalDeviceName();
    }

    public String getDeviceControlDescription() {
        return "JavaPOS " + getClass().getSimpleName() + " control (stand-in)";
    }

    public int getDeviceControlVersion() {
        return CONTROL_VERSION;
    }

    public int getState() {
        BaseService service = m_service;
        if (service == null) {
            return JposConst.JPOS_S_CLOSED;
        }
        try {
            return service.getState();
        } catch (JposException e) {
            return JposConst.JPOS_S_CLOSED;
        }
    }

    //--------------------------------------------------------------------------
    // Listeners
    //--------------------------------------------------------------------------

    public void addDataListener(DataListener l) {
        m_dataListeners.add(l);
    }

    public void addDirectIOListener(DirectIOListener l) {
        m_directIOListeners.add(l);
    }

    public void addOutputCompleteListener(OutputCompleteListener l) {
        m_outputCompleteListeners.add(l);
    }

    public void addErrorListener(ErrorListener l) {
        m_errorListeners.add(l);
    }

    public void addStatusUpdateListener(StatusUpdateListener l) {
        m_statusUpdateListeners.add(l);
    }

    /**
     * Callbacks handed to the service at open: each event goes to the control's listeners, in the
     * service's thread, so that an error listener's response (and a direct IO listener's data) is
     * set before the service reads it.
     */
    private class Callbacks implements EventCallbacks {
        public void fireDataEvent(DataEvent e) {
            for (DataListener l : m_dataListeners) {
                l.dataOccurred(e);
            }
        }

        public void fireDirectIOEvent(DirectIOEvent e) {
            for (DirectIOListener l : m_directIOListeners) {
                l.directIOOccurred(e);
            }
        }

        public void fireErrorEvent(ErrorEvent e) {
            for (ErrorListener l : m_errorListeners) {
                l.errorOccurred(e);
            }
        }

        public void fireOutputCompleteEvent(OutputCompleteEvent e) {
            for (OutputCompleteListener l : m_outputCompleteListeners) {
                l.outputCompleteOccurred(e);
            }
        }

        public void fireStatusUpdateEvent(StatusUpdateEvent e) {
            for (StatusUpdateListener l : m_statusUpdateListeners) {
                l.statusUpdateOccurred(e);
            }
        }

        public BaseControl getEventSource() {
            return ControlBase.this;
        }
    }
}
