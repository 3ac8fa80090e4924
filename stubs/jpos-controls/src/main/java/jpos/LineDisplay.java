// Stand-in for the JavaPOS LineDisplay device control: opens the display service of a logical
// name through the JavaPOS config loader (see ControlBase) and hands on the display methods and
// properties the project's host example calls. Written from the callers in this project, not from
// any published control.
package jpos;

import jpos.services.LineDisplayService17;

public class LineDisplay extends ControlBase {

    public LineDisplay() {
        super(LineDisplayService17.class);
    }

    private LineDisplayService17 display() throws JposException {
        return (LineDisplayService17) service();
    }

    public int getColumns() throws JposException {
        return display().getColumns();
    }

    public int getRows() throws JposException {
        return display().getRows();
    }

    public void setCurrentWindow(int window) throws JposException {
        display().setCurrentWindow(window);
    }

    public void setDeviceBrightness(int brightness) throws JposException {
        display().setDeviceBrightness(brightness);
    }

    public void setCursorType(int cursorType) throws JposException {
        display().setCursorType(cursorType);
    }

    public void setMarqueeType(int marqueeType) throws JposException {
        display().setMarqueeType(marqueeType);
    }

    public void setMarqueeFormat(int marqueeFormat) throws JposException {
        display().setMarqueeFormat(marqueeFormat);
    }

    public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
        display().setMarqueeUnitWait(marqueeUnitWait);
    }

    public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
        display().setMarqueeRepeatWait(marqueeRepeatWait);
    }

    public void clearText() throws JposException {
        display().clearText();
    }

    public void displayText(String data, int attribute) throws JposException {
        display().displayText(data, attribute);
    }

    public void displayTextAt(int row, int column, String data, int attribute) throws JposException {
        display().displayTextAt(row, column, data, attribute);
    }

    public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth,
            int windowHeight, int windowWidth) throws JposException {
        display().createWindow(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);
    }

    public void destroyWindow() throws JposException {
        display().destroyWindow();
    }

    public void refreshWindow(int window) throws JposException {
        display().refreshWindow(window);
    }

    public void scrollText(int direction, int units) throws JposException {
        display().scrollText(direction, units);
    }

    public void setDescriptor(int descriptor, int attribute) throws JposException {
        display().setDescriptor(descriptor, attribute);
    }

    public void defineGlyph(int glyphCode, byte[] glyph) throws JposException {
        display().defineGlyph(glyphCode, glyph);
    }

    /**
     * This stub does no service-version check of its own before passing the call on, unlike the
     * JavaPOS LineDisplay control, which throws a JposException with JPOS_E_NOSERVICE when the
     * opened service is older than version 1.7.
     */
    public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException {
        display().displayBitmap(fileName, width, alignmentX, alignmentY);
    }

    public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY)
            throws JposException {
        display().setBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
    }
}
