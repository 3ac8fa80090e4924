/*
 * Manages page-mode printing for one printer station. It keeps a table from print-area rectangles
 * to area objects, and those area objects buffer the text, barcode and bitmap data. Collaborators
 * must be injected and page mode switched on with setMode before the append methods will accept
 * data. Each append targets the area matching the current print area in the given properties.
 * getPageModeData then joins the command buffer and every area's data, ordered by property changes
 * between areas, inside begin and print commands. clearPrintArea either resets everything or
 * renders the existing areas and buffers clear commands. All of this state, and the start, current
 * and end printer settings, is shared across these calls.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * Each instance serves the single station index given to initializePageModeInstance; most mutators
 * are synchronized on the instance, so one caller at a time edits the area table and buffers.
 */
public class CommonPageModeManager implements BasePageMode{
	/**
	 * デバイス固有のプロパティクラス。
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

	/**
	 * コマンドそのものを作成するクラス。
	 */
	protected BaseCommandCreator m_objCommandCreator = null;

	/**
	 * ビットマップ印刷を行う時、中身のビットマップデータを作成するクラス。
	 */
	protected BaseSetBitmap m_objSetBitmap = null;

	/**
	 * プリンタサービスオブジェクト。
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;

	/**
	 * 統計情報構造体。
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 * プリンタ設定内容。(開始時)
	 */
	protected BasePrinterSetting m_objStartPrinterSetting = null;

	/**
	 * プリンタ設定内容。(終了時)
	 */
	protected BasePrinterSetting m_objEndPrinterSetting = null;

	/**
	 * プリンタ設定内容。(現在)
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;

	/**
	 * PageMode中か否かを表す。
	 */
	protected boolean m_bPageMode = false;

    /**
	 * ターゲットになる印刷ステーション。
	 */
	protected int m_iTargetStationIndex = 0;

	/**
	 * 現在保持している印刷エリアとエリアのインスタンスのテーブル。
	 */
	protected Hashtable m_objPrintAreaTable = null;

	/**
	 * 最大の印刷エリアのサイズ。
	 */
	protected Dimension m_objMaxPageModeSize = null;

	/**
	 * PageModeの記述子。
	 */
	protected int m_iPageModeDescriptor = 0;

	/**
	 * 印字密度。(PageMode中のコントロールコード用)
	 */
	protected int m_iPageModeDensity = 0;

	/**
	 * Holds commands already rendered by clearPrintArea, which getPageModeData places ahead of the
	 * data still held in areas. clearCommandBuffer sets it to null, and getCommandBuffer recreates
	 * it when needed.
	 */
	protected ByteArray m_objCommandBuffer = new ByteArray();

	/**
	 * Union of the buffered areas whose data has already been rendered into the command buffer; an
	 * empty rectangle means none. clearPrintArea tests it to decide whether a clear command is
	 * still needed.
	 */
	protected Rectangle m_objCreateCommandArea = new Rectangle();

	/**
	 * 強調印字。<br>
	 * (0:未定義 1:Bold)
	 */
	protected int m_iEmphasis = 0;

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public CommonPageModeManager() {
	}

	/**
	 * 初期化を行います。
	 */
	public synchronized void initializePageModeInstance(
				int iStationIndex,
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException {
		// The station index must be stored first, because updateProperties reads the per-station
		// page size and descriptor through it.
		m_iTargetStationIndex = iStationIndex;
		updateProperties(objPrinterCommonProperties);
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
	}

	/**
	 * インスタンスを解放します。
	 */
	public synchronized void deleteInstance() {
		deleteAllPrintArea();
		clearCommandBuffer();
		m_objDeviceCapabilityStruct = null;
		m_objCommandCreator = null;
		m_objSetBitmap = null;
		m_objPrintStruct = null;
		m_objStartPrinterSetting = null;
		m_objEndPrinterSetting = null;
		m_objCurrentPrinterSetting = null;
	}

	/**
	 * プロパティ値を更新します。
	 */
	public synchronized void updateProperties(PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException {
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		Dimension objSize = objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);
		// The clone keeps later changes to the properties object's Dimension from altering the
		// stored maximum size handed to new areas.
		m_objMaxPageModeSize = (Dimension)objSize.clone();
		m_iPageModeDescriptor = objPrinterCommonProperties.getPageModeDescriptor(m_iTargetStationIndex);
	}

	/**
	 * 密度を設定します。
	 */
	public synchronized void setDensity(int iDensity) throws PrinterCommandException {
		// Density can only change outside page mode, since each area receives the density once
		// when it is created.
		if (m_bPageMode) {
			throw new PrinterCommandException(
				-1, "setDensity function called in PageMode");
		}
		m_iPageModeDensity = iDensity;
	}

	/**
	 * 密度を取得します。
	 */
	public int getDensity() {
		return m_iPageModeDensity;
	}

	/**
	 * 処理対象となるステーションを取得します。
	 */
	public int getStation() {
		return m_iTargetStationIndex;
	}

	/**
	 * 画像処理インスタンスを設定します。
	 */
	public synchronized void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
		if (objSetBitmap == null) {
			throw new IllegalParameterException(1004, "objSetBitmap");
		}
		m_objSetBitmap = objSetBitmap;
	}

	/**
	 * サービスオブジェクトを設定します。
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService)
			throws IllegalParameterException {
		synchronized (this) {
			if (objCommonPrinterService == null) {
				throw new IllegalParameterException(1004, "objCommonPrinterService");
			}
			m_objCommonPrinterService = objCommonPrinterService;
		}
	}

	/**
	 * デバイス固有インスタンスを設定します。
	 */
	public synchronized void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
			throws IllegalParameterException {
		if (objDeviceCapability == null) {
			throw new IllegalParameterException(1004, "objDeviceCapability");
		}
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}

	/**
	 * コマンドクリエーターインスタンスを設定します。
	 */
	public synchronized void setCommandCreator(BaseCommandCreator objCommandCreator)
			throws IllegalParameterException {
		if (objCommandCreator == null) {
			throw new IllegalParameterException(1004, "objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}

	/**
	 * 強調印字を設定します。
	 */
	public void setEmphasis(int iEmphasis) {
		m_iEmphasis = iEmphasis;
	}

	/**
	 * PageMode印字データを現在の印字領域に追加します。
	 */
	public synchronized void appendPrintData(
				String strData,
				BasePrinterSetting objPrinterSetting,
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException, PrinterCommandException {
		if (strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}
		// Appending outside page mode is rejected; setMode with control 1 or 2 must come first.
		if (m_bPageMode == false) {
			throw new PrinterCommandException(
				-1, "appendPrintData not in PageMode");
		}

		// The current print area rectangle is the table key. Hashtable uses Rectangle.equals, so a
		// rectangle with the same x, y, width and height reuses the same area object.
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);

		// Position, direction and emphasis are copied into the area on every append, because the
		// properties may have changed since the area was last used.
		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		// Among the append methods, only text data gets the printer service set on the area before
		// appending.
		objPageModeArea.setPrinterService(m_objCommonPrinterService);

		objPageModeArea.appendPrintData(
			strData,
			objPrinterSetting,
			objPrinterCommonProperties);
	}

	/**
	 * PageMode内にバーコード／２次元シンボルの印刷データを現在の印字領域に追加します。
	 */
	public synchronized void appendBarcodeData(
				BarCodeCommandStruct objBarcodeStruct,
				BasePrinterSetting objPrinterSetting,
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException, PrinterCommandException {
		if (objBarcodeStruct == null) {
			throw new IllegalParameterException(1004, "objBarcodeStruct");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}
		if (m_bPageMode == false) {
			throw new PrinterCommandException(
				-1, "appendBarcodeData not in PageMode");
		}

		// Same lookup-or-create and property refresh as for text, without passing the printer
		// service.
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);

		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		objPageModeArea.appendBarcodeData(
			objBarcodeStruct,
			objPrinterSetting,
			objPrinterCommonProperties);
	}

	/**
	 * PageModeにビットマップの印刷データを現在の印字領域に追加します。
	 */
	public synchronized void appendBitmapData(
				PageModeImageStruct objPageModeImageStruct,
				BasePrinterSetting objPrinterSetting,
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException, PrinterCommandException {
		if (objPageModeImageStruct == null) {
			throw new IllegalParameterException(1004, "objSidewayPrintImageStruct");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}
		if (m_bPageMode == false) {
			throw new PrinterCommandException(
				-1, "appendBitmapData not in PageMode");
		}

		// Same lookup-or-create and property refresh as for text, without passing the printer
		// service.
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		BasePageModeArea objPageModeArea = getPageModeArea(objPrintArea);

		updateAreaProperties(objPageModeArea, objPrinterCommonProperties);

		objPageModeArea.appendBitmapData(
			objPageModeImageStruct,
			objPrinterSetting,
			objPrinterCommonProperties);
	}

	/**
	 * CommandBufferに保持しているPageMode印字データと、全てのBasePageModeAreaから
	 * 生成された印字用バイナリを返します。<br>
	 * PageModeが始まっていない場合、空の配列を返します。<br>
	 * なお、このメソッドを呼び出してもPageModeAreaは削除されません。
	 */
	public synchronized byte[] getPageModeData(
				PrinterCommonProperties objPrinterCommonProperties) {
		if (m_bPageMode == false) {
			return new byte[0];
		}

		// Ensures an area for the current print area exists in the table, even if nothing was
		// appended to it yet.
		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		getPageModeArea(objPrintArea);
		ByteArray objBuffer = new ByteArray();
		if (m_objCommandBuffer != null) {
			objBuffer.append(m_objCommandBuffer.getBytes());
		}

		// appendPageModePrintCommand advances the current setting through every area. The advanced
		// copy is kept as the end setting, and the current setting is restored afterwards. This
		// lets the areas, which remain in the table, be rendered again from the same starting
		// setting.
		BasePrinterSetting objPrinterSetting = m_objCurrentPrinterSetting;

		appendPageModePrintCommand(objBuffer);

		m_objEndPrinterSetting = (BasePrinterSetting)m_objCurrentPrinterSetting.clone();
		m_objCurrentPrinterSetting = objPrinterSetting;

		byte[] abyPrintCommand = objBuffer.getBytes();
		// When neither the command buffer nor any area produced bytes, an empty array is returned
		// without begin or print commands.
		if (abyPrintCommand.length == 0) {
			return abyPrintCommand;
		}

		ByteArray objCommand = new ByteArray();
		// Output order is: page-mode begin with density, buffered and area data, optional bold on,
		// page print, and optional bold off. Bold uses the font index of the end setting.
		objCommand.append(m_objCommandCreator.getCommandPageModeBegin(m_iPageModeDensity));
		objCommand.append(abyPrintCommand);
		if (m_iEmphasis == 1) {
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objCommand.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, m_iTargetStationIndex));
		}
		objCommand.append(m_objCommandCreator.getCommandPagePrint());
		if (m_iEmphasis == 1) {
			int iFontIndex = m_objEndPrinterSetting.getFontIndex();
			objCommand.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, m_iTargetStationIndex));
		}

		return objCommand.getBytes();
	}

	/**
	 * 統計情報構造体を取得します。<br>
	 * この処理が呼び出されると統計情報構造体が保持する統計値はクリアされます。<br>
	 */
	public synchronized StatisticsPrintStruct getStatisticsPrintStruct() {
		if (m_objPrintStruct == null) {
			return null;
		}
		// A copy is returned and the live counts are reset, so each call reports what was counted
		// since the previous call.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}

	/**
	 * PageMode中か否かを返します。
	 */
	public boolean isPageMode() {
		return m_bPageMode;
	}

	/**
	 * 現在のPageMode制御を変更します。<br>
	 * PageMode終了時は全てのBasePageModeAreaとコマンドバッファを破棄します。<br>
	 * PageMode開始時は現在の印字領域のBasePageModeAreaを用意します。<br>
	 */
	public synchronized void setMode(
				int iControl,
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException, PrinterCommandException {
		boolean bPageMode = false;

		// Controls 1 and 2 enter page mode and 3 and 4 leave it; any other value throws before any
		// state changes.
		switch (iControl) {
		case 1:
			bPageMode = true;
			break;
		case 2:
			bPageMode = true;
			break;
		case 3:
			bPageMode = false;
			break;
		case 4:
			bPageMode = false;
			break;
		default:
			throw new IllegalParameterException(1004, "iControl");
		}

		// Leaving page mode flushes and drops every area and discards the command buffer and
		// current setting.
		if (bPageMode == false) {
			deleteAllPrintArea();
			clearCommandBuffer();
		}
		else {
			Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
			getPageModeArea(objPrintArea);
		}

		// The flag is set only after the area work has completed, so a failure earlier leaves the
		// previous mode in place.
		m_bPageMode = bPageMode;
	}

	/**
	 * ステーション・領域・コマンドバッファをクリアします。
	 */
	public synchronized void clearPrintArea(
				PrinterCommonProperties objPrinterCommonProperties)
					throws IllegalParameterException, PrinterCommandException {
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		Rectangle objPrintArea = objPrinterCommonProperties.getPageModePrintArea(m_iTargetStationIndex);
		Dimension objSize = objPrinterCommonProperties.getPageModeArea(m_iTargetStationIndex);

		// Only the sizes are compared, not the origins. For example, a 512x800 page with a print
		// area of 0,0,512,800 clears everything and starts one fresh area.
		if (objSize.equals(objPrintArea.getSize())) {
			clearCommandBuffer();
			deleteAllPrintArea();
			getPageModeArea(objPrintArea);
		}
		else {
			// The area keyed exactly by the print area is flushed and removed first.
			deletePrintArea(objPrintArea);

			// Each remaining non-empty area is checked: one fully inside the print area is
			// deleted, and one that only overlaps it marks that commands must be generated.
			Enumeration objKeys = m_objPrintAreaTable.keys();
			Rectangle objBufferedArea = null;
			Rectangle objCreateArea = (Rectangle)m_objCreateCommandArea.clone();
			boolean bCreateCommand = false;

			while (objKeys.hasMoreElements()) {
				objBufferedArea = (Rectangle)objKeys.nextElement();

				if (objBufferedArea.isEmpty()) {
					continue;
				}

				if (objPrintArea.contains(objBufferedArea)) {
					deletePrintArea(objBufferedArea);
				}
				else if(objBufferedArea.intersects(objPrintArea)) {
					bCreateCommand = true;
				}

				// The union starts from the rectangle already rendered and grows by every
				// non-empty key visited, including keys deleted in this pass.
				if (objCreateArea.isEmpty()) {
					objCreateArea = objBufferedArea;
				}
				else {
					objCreateArea = objCreateArea.union(objBufferedArea);
				}
			}

			// On partial overlap, every area's data is rendered into the command buffer and then
			// followed by the clear command. The clear is then applied after that content, the
			// areas are dropped, and the union is recorded as rendered.
			if (bCreateCommand) {
				ByteArray objBuffer = getCommandBuffer();
				appendPageModePrintCommand(objBuffer);
				appendClearAreaCommand(objBuffer, objPrintArea);
				deleteAllPrintArea();
				m_objCreateCommandArea = objCreateArea;
			}
			else if (m_objCreateCommandArea.intersects(objPrintArea)) {
				ByteArray objBuffer = getCommandBuffer();
				appendClearAreaCommand(objBuffer, objPrintArea);
			}
			else {
				// Nothing drawn overlaps the print area, so no clear is emitted; the area object
				// is only made ready for new data.
				getPageModeArea(objPrintArea);
			}
		}
	}

	/**
	 * Set by getPageModeData to the setting reached after the last area; null until then.
	 */
	public BasePrinterSetting getEndSetting(){
		return m_objEndPrinterSetting;
	}

	public BasePrinterSetting getStartSetting(){
		return m_objStartPrinterSetting;
	}

	/**
	 * A null setting is ignored. Otherwise a clone is stored, and every new area receives its own
	 * further clone, so a start setting must be set before any area is created.
	 */
	public void setStartSetting(BasePrinterSetting objSetting){
		if (objSetting == null) {
			return;
		}
		m_objStartPrinterSetting = (BasePrinterSetting)objSetting.clone();
	}

	/**
	 * BasePageModeAreaインスタンスを生成します。
	 */
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea) {
		BasePageModeArea objNewArea = null;
		objNewArea = new CommonPageModeArea();
		// The area takes the station, maximum page size and density at creation, so a later
		// setDensity does not affect existing areas.
		objNewArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);

		// An IllegalParameterException from any setter is swallowed, which also skips the setters
		// after it. The area is still returned and registered.
		try {
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);
			objNewArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());
			objNewArea.setPageModeArea(objArea);
		} catch (IllegalParameterException e) {
		   //不正なパラメータは無視する
		}

		return objNewArea;
	}

	/**
	 * 印字領域の設定を行います。
	 * @param objPageModeArea ページモード印刷領域。
	 * @param objPrinterCommonProperties プリンタコモンプロパティ。
	 */
	protected void updateAreaProperties(
				BasePageModeArea objPageModeArea,
				PrinterCommonProperties objPrinterCommonProperties) {
		objPageModeArea.setHorizontalPosition(objPrinterCommonProperties.getPageModeHorizontalPosition(m_iTargetStationIndex));
		objPageModeArea.setVerticalPosition(objPrinterCommonProperties.getPageModeVerticalPosition(m_iTargetStationIndex));
		objPageModeArea.setPrintDirection(objPrinterCommonProperties.getPageModePrintDirection(m_iTargetStationIndex));
		objPageModeArea.setEmphasis(m_iEmphasis);
	}

	/**
	 * 指定した印刷エリアのBasePageModeAreaインスタンスを返します。
	 * @param objArea 印刷領域。
	 * @return 印刷エリア。
	 */
	protected BasePageModeArea getPageModeArea(Rectangle objArea) {
		BasePageModeArea objPrintArea = null;

		// The table is created lazily on the first lookup; a miss creates and stores a new area
		// under the given rectangle.
		if (m_objPrintAreaTable != null) {
			if (m_objPrintAreaTable.containsKey(objArea)) {
				objPrintArea = (BasePageModeArea)m_objPrintAreaTable.get(objArea);
			}
		}
		else {
			m_objPrintAreaTable = new Hashtable();
		}

		if (objPrintArea == null) {
			objPrintArea = createPageModeAreaInstance(objArea);
			m_objPrintAreaTable.put(objArea, objPrintArea);
		}

		return objPrintArea;
	}

	/**
	 * 指定した印刷エリアのBasePageModeAreaインスタンスを解放します。
	 * @param objArea 印刷領域。
	 */
	protected void deletePrintArea(Rectangle objArea) {
		// Unknown rectangles and a missing table are silently ignored.
		if (m_objPrintAreaTable == null)        return;
		if (m_objPrintAreaTable.containsKey(objArea) == false) {
			return;
		}

		BasePageModeArea objPrintArea = null;

		// The removed area is told to flush its page-mode data before it is dropped.
		objPrintArea = (BasePageModeArea)m_objPrintAreaTable.remove(objArea);
		objPrintArea.flushPageModeData();
		objPrintArea = null;
	}

	/**
	 * 全てのBasePageModeAreaインスタンスを解放します。
	 */
	protected void deleteAllPrintArea() {
		if (m_objPrintAreaTable != null) {
	        // Each area is flushed through deletePrintArea before the table is emptied.
	        Enumeration objKeys = m_objPrintAreaTable.keys();
	        while (objKeys.hasMoreElements()) {
	        	deletePrintArea((Rectangle)objKeys.nextElement());
	        }
	        m_objPrintAreaTable.clear();
		}
	}

	/**
	 * 全てのBasePageModeAreaインスタンスのバッファからPageMode印刷コマンドを作成します。
	 */
	protected void appendPageModePrintCommand(ByteArray objBuffer) {
		BasePageModeArea objPageModeArea = null;
		// Area data is appended in the table's enumeration order.
		Enumeration objKeys = m_objPrintAreaTable.keys();
		BasePrinterSetting objSetting = m_objCurrentPrinterSetting;
		BasePrinterSetting objSettingTemp = null;
		BasePrinterSetting objStartSetting = null;
		Rectangle objPrintArea = null;
		long lDifference = 0;

		// With no current setting, for example right after clearCommandBuffer, the start setting
		// is the baseline instead.
		if (objSetting == null) {
			objSetting = m_objStartPrinterSetting;
		}
		// The independent property bits are sent before the first non-empty area even when its
		// start setting matches the baseline.
		lDifference = objSetting.getIndependentProperties();

		while (objKeys.hasMoreElements()) {
			objPageModeArea = (BasePageModeArea)m_objPrintAreaTable.get(objKeys.nextElement());
			objPrintArea = objPageModeArea.getPageModeArea();

			if (objPrintArea.isEmpty())        continue;

			objStartSetting = objPageModeArea.getStartSetting();
			// Bits differing between the running setting and the area's start setting are added.
			// If any bits are set, a command re-establishing the area's start setting precedes its
			// data. For example, if the running setting has a different font from the area's start
			// setting, that difference is sent first.
			lDifference |= (objSetting.compareProperties(objStartSetting));

			if (lDifference != 0) {
				objBuffer.append(m_objCommandCreator.getAppendedCommand(lDifference, objStartSetting));
				lDifference = 0;
			}

			objBuffer.append(objPageModeArea.getPageModeData());

			updateStatisticsCount(objPageModeArea.getStatisticsPrintStruct());

			// The area's final setting becomes the baseline for the next area; when an area
			// reports none, the previous baseline carries on.
			objSettingTemp = objPageModeArea.getPrintSetting();
			if (objSettingTemp != null) {
				objSetting = objSettingTemp;
			}
		}

		// A clone of the last baseline is stored, so later changes inside areas cannot alter it.
		m_objCurrentPrinterSetting = (BasePrinterSetting)objSetting.clone();
	}

	/**
	 * コマンドバッファ、カレントプリンタ設定内容をクリアします。(エリア情報も)
	 */
	protected void clearCommandBuffer() {
		// Clearing the current setting makes the next rendering start again from the start
		// setting; the empty rectangle means nothing is rendered.
		m_objCurrentPrinterSetting = null;
		m_objCommandBuffer = null;
		m_objCreateCommandArea = new Rectangle();
	}

	/**
	 * コマンドバッファを取得します。<br>
	 * インスタンスがnullであればまず生成します。
	 */
	protected ByteArray getCommandBuffer() {
		if (m_objCommandBuffer == null) {
			m_objCommandBuffer = new ByteArray();
		}
		return m_objCommandBuffer;
	}

	/**
	 * コマンドバッファに印字領域内のクリアコマンドを追加します。
	 * @param objBuffer 印字コマンド。
	 * @param objArea 印刷エリア。
	 */
	protected void appendClearAreaCommand(ByteArray objBuffer, Rectangle objArea) {
		// The area is selected before clearing, so the clear command acts on that rectangle only.
		objBuffer.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));
		objBuffer.append(m_objCommandCreator.getCommandPageModeClear());
	}

	/**
	 * 統計情報を取得し、内部で保持する統計情報を更新します。
	 * @param objStatistics 統計情報構造体。
	 */
	protected void updateStatisticsCount(StatisticsPrintStruct objStatistics) {
		// Areas that report no statistics are skipped.
		if (objStatistics == null) {
			return;
		}
		// Each count reported by the area is passed to the matching setter on the station-wide
		// statistics structure.
		m_objPrintStruct.setBarCodePrintedCount(objStatistics.getBarCodePrintedCount());
		m_objPrintStruct.setCharPrintedCount(objStatistics.getCharPrintedCount());
		m_objPrintStruct.setLineFeedCount(objStatistics.getLineFeedCount());
		m_objPrintStruct.setLinePrintedCount(objStatistics.getLinePrintedCount());
		m_objPrintStruct.setRecPaperCutCount(objStatistics.getRecPaperCutCount());
		m_objPrintStruct.setStampFireCount(objStatistics.getStampFireCount());
	}
}
