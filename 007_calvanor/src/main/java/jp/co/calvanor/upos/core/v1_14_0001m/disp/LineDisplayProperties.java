/*
 * Holds the property values of a line display device: capability flags and counts, device size,
 * character sets, custom glyphs and screen modes, each in a private field with a plain getter and
 * setter. Window-level values such as rows, columns, cursor position and marquee settings are not
 * stored here. They are read through from a separate window-properties object attached with
 * setWindowProperties, and until one is attached those getters return 0 or false. reset first
 * resets the inherited common properties, then restores every local field to its declared start
 * value and detaches the window object. The window object must therefore be attached again after
 * each reset before the window values mean anything.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowProperties;

public class LineDisplayProperties extends CommonProperties {

    /**
     * Source for the window-level getters at the end of the class. It stays null until
     * setWindowProperties receives a non-null object, and reset sets it back to null. It is
     * protected, so subclasses can read or replace it directly.
     */
    protected DisplayWindowProperties m_objDisplayWindowProperties = null;

    /**
     * Each field below starts at the same value that reset assigns to it, so changing a start
     * value means changing it in both places.
     */
    private int                  m_iCapBlink = 0;              // CapBlink Property
    private boolean              m_bCapBitmap = false;         // CapBitmap Property
    private boolean              m_bCapBlinkRate = false;      // CapBlinkRate Property
    private boolean              m_bCapBrightness = false;     // CapBrightness Property
    /**
     * Starts at 998 rather than 0, both here and in reset.
     */
    private int                  m_iCapCharacterSet = 998;     // CapCharacterSet Property
    private int                  m_iCapCursorType = 0;         // CapCursorType Property
    private boolean              m_bCapCustomGlyph = false;    // CapCustomGlyph Property
    private boolean              m_bCapDescriptors = false;    // CapDescriptors Property
    private boolean              m_bCapHMarquee = false;       // CapHMarquee Property
    private boolean              m_bCapICharWait = false;      // CapICharWait Property
    private boolean              m_bCapMapCharacterSet = false; // CapMapCharacterSet Property
    private int                  m_iCapReadBack = 0;           // CapReadBack Property
    private int                  m_iCapReverse = 0;            // CapReverse Property
    private boolean              m_bCapScreenMode = false;     // CapScreenMode Property
    private boolean              m_bCapVMarquee = false;       // CapVMarquee Property
    private int                  m_iBlinkRate = 0;             // BlinkRate Property
    private int                  m_iCharacterSet = 0;          // CharacterSet Property
    /**
     * The array fields keep whatever reference their setter received, with no copy made, so later
     * changes to that array by a caller show up here too.
     */
    private int[]                m_aiCharacterSetList = null;  // CharacterSetList Property
    /**
     * Only a number is stored here; nothing in this class ties it to which window object is
     * attached through setWindowProperties.
     */
    private int                  m_iCurrentWindow = 0;         // CurrentWindow Property
    private RangeOfCharacters[]  m_aobjCustomGlyphList = null; // CustomGlyphList Property
    /**
     * Starts at 100, not 0, both here and in reset.
     */
    private int                  m_iDeviceBrightness = 100;    // DeviceBrightness Property
    private int                  m_iDeviceColumns = 0;         // DeviceColumns Property
    private int                  m_iDeviceDescriptors = 0;     // DeviceDescriptors Property
    private int                  m_iDeviceRows = 0;            // DeviceRows Property
    private int                  m_iDeviceWindows = 0;         // DeviceWindows Property
    private int                  m_iGlyphHeight = 0;           // GlyphHeight Property
    private int                  m_iGlyphWidth = 0;            // GlyphWidth Property
    private boolean              m_bMapCharacterSet = false;   // MapCharacterSet Property
    private int                  m_iMaximumX = 0;              // MaximumX Property
    private int                  m_iMaximumY = 0;              // MaximumY Property
    private int                  m_iScreenMode = 0;            // ScreenMode Property
    private DisplayScreenMode[]  m_aobjScreenModeList = null;  // ScreenModeList Property


    //--------------------------------------------------------------------------
    /**
     * Internal(Local) properties are initialized.<br>
     * And all the properties (properties that are being accessed) are initialized.<br>
     */
    //--------------------------------------------------------------------------
    public void reset() {
        // The inherited properties are reset first; the local fields below then return to the same
        // values as their declarations.
        super.reset();

        m_iCapBlink              = 0;
        m_bCapBitmap             = false;
        m_bCapBlinkRate          = false;
        m_bCapBrightness         = false;
        // Must stay equal to the 998 in the field declaration.
        m_iCapCharacterSet       = 998;
        m_iCapCursorType         = 0;
        m_bCapCustomGlyph        = false;
        m_bCapDescriptors        = false;
        m_bCapHMarquee           = false;
        m_bCapICharWait          = false;
        m_bCapMapCharacterSet    = false;
        m_iCapReadBack           = 0;
        m_iCapReverse            = 0;
        m_bCapScreenMode         = false;
        m_bCapVMarquee           = false;
        m_iBlinkRate             = 0;
        m_iCharacterSet          = 0;
        m_aiCharacterSetList     = null;
        m_iCurrentWindow         = 0;
        m_aobjCustomGlyphList    = null;
        m_iDeviceBrightness      = 100;
        m_iDeviceColumns         = 0;
        m_iDeviceDescriptors     = 0;
        m_iDeviceRows            = 0;
        m_iDeviceWindows         = 0;
        m_iGlyphHeight           = 0;
        m_iGlyphWidth            = 0;
        m_bMapCharacterSet       = false;
        m_iMaximumX              = 0;
        m_iMaximumY              = 0;
        m_iScreenMode            = 0;
        m_aobjScreenModeList     = null;

        // Detaching the window object makes every window-level getter fall back to 0 or false
        // until setWindowProperties is called again.
        m_objDisplayWindowProperties = null;
    }

    /**
     * Ignores null, so an attached window object can be replaced by another one but cannot be
     * cleared here; only reset clears it.
     */
    public void setWindowProperties(DisplayWindowProperties objWindowProperties) {
        if(objWindowProperties != null) {
            m_objDisplayWindowProperties = objWindowProperties;
        }
    }

    /**
     * From here the accessors store and return values exactly as given, with no range or
     * consistency checking in this class.
     */
    public int getCapBlink() {
        return m_iCapBlink;
    }
    public void setCapBlink(int iCapBlink) {
        m_iCapBlink = iCapBlink;
    }

    public boolean getCapBitmap() {
        return m_bCapBitmap;
    }
    public void setCapBitmap(boolean bCapBitmap) {
        m_bCapBitmap = bCapBitmap;
    }

    public boolean getCapBlinkRate() {
        return m_bCapBlinkRate;
    }
    public void setCapBlinkRate(boolean bCapBlinkRate) {
        m_bCapBlinkRate = bCapBlinkRate;
    }

    public boolean getCapBrightness() {
        return m_bCapBrightness;
    }
    public void setCapBrightness(boolean bCapBrightness) {
        m_bCapBrightness = bCapBrightness;
    }

    public int getCapCharacterSet() {
        return m_iCapCharacterSet;
    }
    public void setCapCharacterSet(int iCapCharacterSet) {
        m_iCapCharacterSet = iCapCharacterSet;
    }

    public int getCapCursorType() {
        return m_iCapCursorType;
    }
    public void setCapCursorType(int iCapCursorType) {
        m_iCapCursorType = iCapCursorType;
    }

    public boolean getCapCustomGlyph() {
        return m_bCapCustomGlyph;
    }
    public void setCapCustomGlyph(boolean bCapCustomGlyph) {
        m_bCapCustomGlyph = bCapCustomGlyph;
    }

    public boolean getCapDescriptors() {
        return m_bCapDescriptors;
    }
    public void setCapDescriptors(boolean bCapDescriptors) {
        m_bCapDescriptors = bCapDescriptors;
    }

    public boolean getCapHMarquee() {
        return m_bCapHMarquee;
    }
    public void setCapHMarquee(boolean bCapHMarquee) {
        m_bCapHMarquee = bCapHMarquee;
    }

    public boolean getCapICharWait() {
        return m_bCapICharWait;
    }
    public void setCapICharWait(boolean bCapICharWait) {
        m_bCapICharWait = bCapICharWait;
    }

    public boolean getCapMapCharacterSet() {
        return m_bCapMapCharacterSet;
    }
    public void setCapMapCharacterSet(boolean bCapMapCharacterSet) {
        m_bCapMapCharacterSet = bCapMapCharacterSet;
    }

    public int getCapReadBack() {
        return m_iCapReadBack;
    }
    public void setCapReadBack(int iCapReadBack) {
        m_iCapReadBack = iCapReadBack;
    }

    public int getCapReverse() {
        return m_iCapReverse;
    }
    public void setCapReverse(int iCapReverse) {
        m_iCapReverse = iCapReverse;
    }

    public boolean getCapScreenMode() {
        return m_bCapScreenMode;
    }
    public void setCapScreenMode(boolean bCapScreenMode) {
        m_bCapScreenMode = bCapScreenMode;
    }

    public boolean getCapVMarquee() {
        return m_bCapVMarquee;
    }
    public void setCapVMarquee(boolean bCapVMarquee) {
        m_bCapVMarquee = bCapVMarquee;
    }

    public int getBlinkRate() {
        return m_iBlinkRate;
    }
    public void setBlinkRate(int iBlinkRate) {
        m_iBlinkRate = iBlinkRate;
    }

    public int getCharacterSet() {
        return m_iCharacterSet;
    }
    public void setCharacterSet(int iCharacterSet) {
        m_iCharacterSet = iCharacterSet;
    }

    /**
     * Returns the stored array itself, which is null before any setter call and after reset.
     */
    public int[] getCharacterSetList() {
        return m_aiCharacterSetList;
    }
    /**
     * Keeps the caller's array reference without copying it; passing null restores the reset
     * state.
     */
    public void setCharacterSetList(int[] aiCharacterSetList) {
        m_aiCharacterSetList = aiCharacterSetList;
    }

    public int getCurrentWindow() {
        return m_iCurrentWindow;
    }
    public void setCurrentWindow(int iCurrentWindow) {
        m_iCurrentWindow = iCurrentWindow;
    }

    /**
     * May be null, as after reset; callers that iterate the result need to handle that case.
     */
    public RangeOfCharacters[] getCustomGlyphList() {
        return m_aobjCustomGlyphList;
    }
    public void setCustomGlyphList(RangeOfCharacters[] aobjCustomGlyphList) {
        m_aobjCustomGlyphList = aobjCustomGlyphList;
    }

    public int getDeviceBrightness() {
        return m_iDeviceBrightness;
    }
    /**
     * Accepts any int; nothing here keeps the value within a range.
     */
    public void setDeviceBrightness(int iDeviceBrightness) {
        m_iDeviceBrightness = iDeviceBrightness;
    }

    public int getDeviceColumns() {
        return m_iDeviceColumns;
    }
    public void setDeviceColumns(int iDeviceColumns) {
        m_iDeviceColumns = iDeviceColumns;
    }

    public int getDeviceDescriptors() {
        return m_iDeviceDescriptors;
    }
    public void setDeviceDescriptors(int iDeviceDescriptors) {
        m_iDeviceDescriptors = iDeviceDescriptors;
    }

    public int getDeviceRows() {
        return m_iDeviceRows;
    }
    public void setDeviceRows(int iDeviceRows) {
        m_iDeviceRows = iDeviceRows;
    }

    public int getDeviceWindows() {
        return m_iDeviceWindows;
    }
    public void setDeviceWindows(int iDeviceWindows) {
        m_iDeviceWindows = iDeviceWindows;
    }

    public int getGlyphHeight() {
        return m_iGlyphHeight;
    }
    public void setGlyphHeight(int iGlyphHeight) {
        m_iGlyphHeight = iGlyphHeight;
    }

    public int getGlyphWidth() {
        return m_iGlyphWidth;
    }
    public void setGlyphWidth(int iGlyphWidth) {
        m_iGlyphWidth = iGlyphWidth;
    }

    public boolean getMapCharacterSet() {
        return m_bMapCharacterSet;
    }
    public void setMapCharacterSet(boolean bMapCharacterSet) {
        m_bMapCharacterSet = bMapCharacterSet;
    }

    public int getMaximumX() {
        return m_iMaximumX;
    }
    public void setMaximumX(int iMaximumX) {
        m_iMaximumX = iMaximumX;
    }

    public int getMaximumY() {
        return m_iMaximumY;
    }
    public void setMaximumY(int iMaximumY) {
        m_iMaximumY = iMaximumY;
    }

    public int getScreenMode() {
        return m_iScreenMode;
    }
    public void setScreenMode(int iScreenMode) {
        m_iScreenMode = iScreenMode;
    }

    /**
     * Returns the stored array reference, which is null until it is set and after reset.
     */
    public DisplayScreenMode[] getScreenModeList() {
        return m_aobjScreenModeList;
    }
    public void setScreenModeList(DisplayScreenMode[] aobjScreenModeList) {
        m_aobjScreenModeList = aobjScreenModeList;
    }

    /**
     * Reads the value from the attached window object; with none attached it reports 0 instead of
     * failing. The getters that follow use the same pattern.
     */
    public int getColumns() {
        int iColumns = 0;

        if(m_objDisplayWindowProperties != null) {
            iColumns = m_objDisplayWindowProperties.getColumns();
        }

        return iColumns;
    }

    /**
     * Returns 0 when no window object is attached, which a caller cannot tell apart from a real
     * column of 0.
     */
    public int getCursorColumn() {
        int iCursorColumn = 0;

        if(m_objDisplayWindowProperties != null) {
            iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
        }

        return iCursorColumn;
    }

    public int getCursorRow() {
        int iCursorRow = 0;

        if(m_objDisplayWindowProperties != null) {
            iCursorRow = m_objDisplayWindowProperties.getCursorRow();
        }

        return iCursorRow;
    }

    /**
     * Returns 0 when no window object is attached, even though the capability value for cursor
     * types is stored separately in this class.
     */
    public int getCursorType() {
        int iCursorType = 0;

        if(m_objDisplayWindowProperties != null) {
            iCursorType = m_objDisplayWindowProperties.getCursorType();
        }

        return iCursorType;
    }

    /**
     * Returns false when no window object is attached.
     */
    public boolean getCursorUpdate() {
        boolean bCursorUpdate = false;

        if(m_objDisplayWindowProperties != null) {
            bCursorUpdate = m_objDisplayWindowProperties.getCursorUpdate();
        }

        return bCursorUpdate;
    }

    /**
     * Returns 0 when no window object is attached, so callers see no wait in that state.
     */
    public int getInterCharacterWait() {
        int iInterCharacterWait = 0;

        if(m_objDisplayWindowProperties != null) {
            iInterCharacterWait = m_objDisplayWindowProperties.getInterCharacterWait();
        }

        return iInterCharacterWait;
    }

    public int getMarqueeFormat() {
        int iMarqueeFormat = 0;

        if(m_objDisplayWindowProperties != null) {
            iMarqueeFormat = m_objDisplayWindowProperties.getMarqueeFormat();
        }

        return iMarqueeFormat;
    }

    /**
     * Delegates to the window object's getMarqueeRepeatWait; callers must use this method's name
     * as written. Returns 0 when no window object is attached.
     */
    public int getMarqueeRepeartWait() {
        int iMarqueeRepeartWait = 0;

        if(m_objDisplayWindowProperties != null) {
            iMarqueeRepeartWait = m_objDisplayWindowProperties.getMarqueeRepeatWait();
        }

        return iMarqueeRepeartWait;
    }

    /**
     * Returns 0 when no window object is attached.
     */
    public int getMarqueeType() {
        int iMarqueeType = 0;

        if(m_objDisplayWindowProperties != null) {
            iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
        }

        return iMarqueeType;
    }

    /**
     * Returns 0 when no window object is attached.
     */
    public int getMarqueeUnitWait() {
        int iMarqueeUnitWait = 0;

        if(m_objDisplayWindowProperties != null) {
            iMarqueeUnitWait = m_objDisplayWindowProperties.getMarqueeUnitWait();
        }

        return iMarqueeUnitWait;
    }

    /**
     * Returns 0 when no window object is attached, the same fallback getColumns uses.
     */
    public int getRows() {
        int iRows = 0;

        if(m_objDisplayWindowProperties != null) {
            iRows = m_objDisplayWindowProperties.getRows();
        }

        return iRows;
    }
}
