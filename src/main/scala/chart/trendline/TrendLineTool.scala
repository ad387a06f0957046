/*
 * Builds the chart's trend-line toolbar out of several groups laid out left to right: a mode
 * selector (select, draw with a chosen shape, measure, copy, delete), undo/redo buttons, pickers
 * for colour, width, dash style and extension, and edit, delete-all, lock-all and show/hide
 * buttons. TrendLineTool wraps ModeSelectPanel and LineSettingPanel and exposes currentMode and
 * lineSetting as Options, both empty while the tool is disabled. Mode changes reach listeners as
 * 'modeChanged events, and each picker fires 'settingChanged from its own component. Holding Shift
 * with a key press swaps a draw, copy or delete mode to Select until a key is released. Settings
 * round-trip through string-keyed maps in getSaveParam and setSaveParam.
 */
package chart.trendline

import java.awt.Color
import java.awt.event.KeyEvent
import chart.ChartImageButton
import chart.trendline.TrendLineTool._
import chart.trendline.ToolMode._
import raptor.{ RBgColorDisplay, RCAshiType }
import util.ColorUtil
import assist.ColorChooser
import app.{ Icon, Images }
import scala.collection.mutable.{ HashMap, Map => MMap }
import ui.UI._
import ui._

class TrendLineTool extends DirectKeyWatcher {
  // Self alias; doNotifyModeChanged passes it as the source of every 'modeChanged event.
  thisWindowWatcher =>

  val modeSelectPanel:ModeSelectPanel = new ModeSelectPanel

  /**
   * The setting panel gets the mode panel so its extend picker can enable or disable itself from
   * the selected draw shape.
   */
  val lineSettingPanel:LineSettingPanel = new LineSettingPanel(modeSelectPanel)

  def editBtnVisible: Boolean = true

  val editBtn: SButton = new EditButton(this) {}

  editBtn.onMeasure = { () => (42, 26) }

  val deleteAllBtn = new SButton('deleteAll, () => "全削除" )

  deleteAllBtn.onMeasure = { () => (48, 26) }

  var isLockAll = false

  val lockAll = new SButton('lockAll, () => "全ロック") with Tooltiper

  lockAll.setTooltipText("既に描画されている全てのトレンドラインの編集をロックします")

  lockAll.onMeasure = { () => (80, 26) }

  private var _isShowLine = true

  def isShowLine = _isShowLine

  /**
   * Repaints the switch only on a real change, so assigning the current value twice costs no
   * repaint; the tooltip is reset on every call.
   */
  def isShowLine_=(value: Boolean) {
    if (_isShowLine != value) {
      _isShowLine = value
      trendlineSwitch.repaint()
    }
    trendlineSwitch.setTooltipText("トレンドラインの表示/非表示")
  }

  val trendlineSwitch = new SButton('trendlineSwitch, () => "表示") with Tooltiper

  trendlineSwitch.onMeasure = { () => (48, 26) }

  /**
   * Fixed 64x26 box: undo sits at x=0 and redo at x=34, each 30 wide, leaving a 4px gap (34 + 30 =
   * 64).
   */
  val undoRedoCompo = new Compo {

    onMeasure = { () => (64, 26) }

    onLayout = { () =>
      undoBtn.offset(0, 0)
      redoBtn.offset(34, 0)

      undoBtn.doLayoutWith(30, 26)
      redoBtn.doLayoutWith(30, 26)
    }

    val undoBtn = new ChartImageButton('chart_undo)
    undoBtn.padding(0, 0, 0, 0)

    undoBtn.setTooltipText("元に戻す")

    // Fires 'chart_undo with the button as source and consumes the click so it goes no further.
    undoBtn.onClick { e =>
      fireEvent(new Event('chart_undo, undoBtn))
      e.consume()
    }

    val redoBtn = new ChartImageButton('chart_redo)
    redoBtn.padding(0, 0, 0, 0)

    redoBtn.setTooltipText("やり直し")

    redoBtn.onClick { e =>
      fireEvent(new Event('chart_redo, redoBtn))
      e.consume()
    }

    append(undoBtn)
    append(redoBtn)
  }

  // Append order is the on-screen order; setHorizontalLayoutTo then places the children in a row
  // with 8px between them.
  append(modeSelectPanel)
  append(new Splitter.Vertical(22))
  append(undoRedoCompo)
  append(new Splitter.Vertical(22))
  append(lineSettingPanel)
  append(new Splitter.Vertical(22))
  append(editBtn)
  append(deleteAllBtn)
  append(lockAll)
  append(trendlineSwitch)

  Layout.setHorizontalLayoutTo(this, 8)

  // The extend picker's isEnabled depends on the selected mode, so it is repainted before
  // listeners hear of the change.
  modeSelectPanel.on('selected) { _ =>
    lineSettingPanel.extendModeBtn.repaint()
    doNotifyModeChanged()
  }

  /**
   * Both buttons are disabled when tool is null, because Option(tool) is then empty; otherwise
   * trendLineDB decides per cpCode.
   */
  def updateRedoUndoButtons(cpCode: Int) {
    undoRedoCompo.undoBtn.isEnabled = Option(tool).exists(_.trendLineDB.canUndo(cpCode))
    undoRedoCompo.redoBtn.isEnabled = Option(tool).exists(_.trendLineDB.canRedo(cpCode))
    repaint()
  }

  def doNotifyModeChanged() {
    fireEvent(new Event('modeChanged, thisWindowWatcher))
  }

  /**
   * Listeners registered here consume the event after running f.
   */
  def onModeChanged(f: Event => Unit) = {
    on('modeChanged) { e =>
      f(e)
      e.consume()
    }
  }

  def onSettingChanged(f: Event => Unit) = {
    on('settingChanged) { e =>
      f(e)
      e.consume()
    }
  }

  /**
   * Yields None while the tool is disabled, even if a mode button is selected.
   */
  def currentMode: Option[ToolMode] = {
    for {
      mode <- modeSelectPanel.currentMode
      if isEnabled
    } yield mode
  }

  /**
   * Acts only when the panel is not already in value, so assigning the same mode again fires no
   * second 'modeChanged.
   */
  def currentMode_=(value: ToolMode) {
    if (modeSelectPanel.currentMode.isEmpty || !modeSelectPanel.currentMode.contains(value)) {
      modeSelectPanel.currentMode = value
      doNotifyModeChanged()

      repaint()
    }
  }

  /**
   * The for-yield gives an Option of an Option, which the match flattens:
   * Draw(Some(STRAIGHT_LINE)) gives Some(STRAIGHT_LINE), while Select, Measure or a disabled tool
   * give None.
   */
  def lineType = {
    for {
      mode <- currentMode
    } yield {
      mode match {
        case mode: Draw => mode.lineType
        case _          => None
      }
    }
  } match {
    case None => None
    case Some(lineTypeOpt) => lineTypeOpt
  }

  def lineSetting =
    for {
      setting <- lineSettingPanel.lineSetting
      if isEnabled
    } yield setting

  /**
   * Gives every RCAshiType except TICK the same current setting. Unlike lineSetting it ignores
   * isEnabled, and the .get throws if any of the four pickers is empty.
   */
  def initialLineSettings: Option[Map[RCAshiType, LineSetting]] = Some {
    val m = MMap[RCAshiType, LineSetting]()
    RCAshiType.values.foreach { v =>
      if (v != RCAshiType.TICK) {
        m(v) = lineSettingPanel.lineSetting.get
      }
    }
    m.toMap
  }

  /**
   * Holds the mode replaced by a Shift press; while it is non-empty a temporary Select is in
   * force.
   */
  private[this] var prevMode = Option.empty[ToolMode]

  def restorePrevMode() {
    // Restores only when mode changes are allowed and no key is held, then clears prevMode so the
    // swap happens once.
    for (mode <- prevMode; if allowModeChange && !press) {
      currentMode = mode
      prevMode = None
    }
  }

  var allowModeChange = true
  private[this] var press = false

  // Holding Shift switches draw/copy/delete temporarily to select mode
  override def onKeyPressed(e: KeyEvent) {
    // Set for any key, so the restore in onKeyReleased waits until a key comes up.
    press = true
    if (prevMode.isEmpty && allowModeChange) {
      for (mode <- currentMode) {
        val selectable = mode match {
          case Draw(_) | Copy | Delete => true
          case _                       => false
        }

        // Example: in Draw(Some(STRAIGHT_LINE)), a press with Shift down stores that mode and
        // switches to Select; the next release restores it. Select and Measure are never swapped,
        // and nothing happens while currentMode is None.
        if (selectable && e.isShiftDown) {
          prevMode = Some(mode)
          currentMode = Select
        }
      }
    }
  }

  /**
   * Releasing any key, not only Shift, clears press and restores the saved mode.
   */
  override def onKeyReleased(e: KeyEvent) {
    press = false
    restorePrevMode()
  }

  /**
   * Returns an empty map when any picker has no value, since lineSetting is then None.
   */
  def getSaveParam(): Map[String, Any] = {
    lineSettingPanel.lineSetting match {
      case Some(a) => a.getSaveParam().toMap
      case None    => Map.empty
    }
  }

  /**
   * A null map is ignored. Missing keys fall back to defaultLineColor, defaultLineWidth,
   * NormalLine and ExtendOff, and unknown type names map to NormalLine or ExtendOff. Values are
   * cast, so lineWidth must be an Int and the other keys Strings, or a ClassCastException follows.
   */
  def setSaveParam(a: Map[String, Any]) {
    if (a != null) {
      val color = a.get("lineColor").map(c => ColorUtil.parse(c.asInstanceOf[String])).getOrElse(defaultLineColor)
      val width = a.getOrElse("lineWidth", defaultLineWidth).asInstanceOf[Int]
      val lineType = a.get("lineType").map { t =>
        DrawLineType.get(t.asInstanceOf[String]).getOrElse(DrawLineType.NormalLine)
      } getOrElse (defaultDrawType)
      val extendType = a.get("extendType").map { t =>
        ExtendType.get(t.asInstanceOf[String]).getOrElse(ExtendType.ExtendOff)
      } getOrElse (ExtendType.ExtendOff)

      val bgColorEnableCheck = a.get("bgColorEnableCheck").map(_.asInstanceOf[String].toBoolean)
      val bgColor = a.get("bgColor").map(c => ColorUtil.parse(c.asInstanceOf[String]))

      // The background fields are passed along, but LineSettingPanel's setter applies only colour,
      // line type, width and extend type.
      lineSettingPanel.lineSetting = new LineSetting(color, width, lineType, extendType, bgColorEnableCheck, bgColor)
    }
  }
}

object TrendLineTool {
  val defaultLineColor = new Color(0xcccc)
  val defaultBgColor = getDefaultBgColor(defaultLineColor)

  /** 塗りの既定の不透明度 (0-255) */
  def defaultAlpha = 0x40

  /**
   * Keeps the colour's RGB and replaces its alpha byte. Example: alpha None uses 0x40, so the
   * result is 0x40 << 24 OR'd with getRGB & 0x00ffffff, created with hasalpha true. Alpha is
   * expected in 0-255.
   */
  def getDefaultBgColor(color: Color, alpha: Option[Int] = None): Color = {
    val alphaHex = alpha.getOrElse(defaultAlpha) << 24
    new Color(alphaHex | (color.getRGB & 0x00ffffff), true)
  }

  val defaultLineWidth = 1
  /**
   * The initial panel setting uses ExtendEnd, whereas setSaveParam falls back to ExtendOff.
   */
  val defaultExtendType = ExtendType.ExtendEnd
  val defaultDrawType = DrawLineType.NormalLine

  class ModeSelectPanel extends FullStateToggleButton.Group {

    val selectBtn = new ToggleImageButton('chart_cursor)
    selectBtn.padding(0, 0, 0, 0)

    selectBtn.setTooltipText("選択")

    val drawBtn = new DrawButton with Tooltiper
    drawBtn.padding(0, 0, 0, 0)

    drawBtn.setTooltipText("トレンドライン描画")

    val measureBtn = new ToggleImageButton('chart_ruler)
    measureBtn.padding(0, 0, 0, 0)

    measureBtn.setTooltipText("計測ツール")

    val copyBtn = new ToggleImageButton('chart_copy)
    copyBtn.padding(0, 0, 0, 0)

    copyBtn.setTooltipText("コピー")

    val deleteBtn = new ToggleImageButton('chart_eraser)
    deleteBtn.padding(0, 0, 0, 0)

    deleteBtn.setTooltipText("削除")

    append(selectBtn)
    append(drawBtn)
    append(measureBtn)
    append(copyBtn)
    append(deleteBtn)

    Layout.setHorizontalLayoutTo(this, 4)

    // Starts in Select mode.
    currentMode = Select

    /**
     * Collects only toggle-button children, so anything else appended to the group is left out.
     */
    def buttons = children.collect { case x: FullStateToggleButton => x }

    def selectedButton = buttons.find(_.selected)

    /**
     * Maps the one selected button to its mode; Draw carries the draw button's current line type.
     */
    def currentMode: Option[ToolMode] = selectedButton.map {
      case `selectBtn`  => Select
      case `drawBtn`    => Draw(drawBtn.selectedLineType)
      case `measureBtn` => Measure
      case `copyBtn`    => Copy
      case `deleteBtn`  => Delete
    }

    def deselectAll() {
      for (btn <- buttons) {
        btn.selected = false
      }
    }

    /**
     * None deselects every button. Draw also writes its line type into drawBtn after selecting it,
     * so Draw(None) clears the button's stored shape.
     */
    def currentMode_=(value: Option[ToolMode]) = value match {
      case None => deselectAll()
      case Some(mode) => mode match {
        case Select => selectOnly(selectBtn)
        case Draw(lineType) => {
          selectOnly(drawBtn)
          drawBtn.selectedLineType = lineType
        }
        case Copy   => selectOnly(copyBtn)
        case Delete => selectOnly(deleteBtn)
        case Measure        => selectOnly(measureBtn)
      }
    }

    def currentMode_=(value: ToolMode) {
      currentMode = Some(value)
    }
  }

  class DrawButton extends FullStateToggleButton with DropDownButton with Popupper {

    private val lineTypeToIcon = HashMap.empty[TrendLineType, Icon]

    launchImg = Images('chart_dropdown_arrow)

    onPress(drawButtonPressed)

    /**
     * Opens a menu of every TrendLineType by display name. Choosing one stores it and selects only
     * this button in its group, or just repaints when the parent is not a group.
     */
    private def drawButtonPressed(e: Event): Unit =
      pulldownMenu(this, TrendLineType.values.map(t => (t, t.dispName))) { t =>
        selectedLineType = t
        parent match {
          case group: FullStateToggleButton.Group => group.selectOnly(this)
          case _ => repaint()
        }
      }

    /**
     * Rebuilds the shape-to-icon map on each style change; a shape without an entry paints no
     * icon.
     */
    override def onChangeStyle() {
      super.onChangeStyle()

      lineTypeToIcon.clear()

      launchImg = Images('chart_dropdown_arrow)

      lineTypeToIcon ++= Map(
        TrendLineType.STRAIGHT_LINE -> Images('chart_straight_line),
        TrendLineType.PARALLEL_CHANNEL -> Images('chart_parallel),
        TrendLineType.HORIZONTAL_LINE -> Images('chart_horizontal_line),
        TrendLineType.ONE_SIDE_HORIZONTAL_LINE -> Images('chart_oneside_horizontal_line),
        TrendLineType.HORIZONTAL_CHANNEL -> Images('chart_horizontal_parallel),
        TrendLineType.VERTICAL_LINE -> Images('chart_vertical_line),
        TrendLineType.CYCLE_LINE -> Images('chart_cycle_line),
        TrendLineType.RECTANGLE -> Images('chart_rectangle),
        TrendLineType.FIBO_RETRACE -> Images('chart_fibo_retrace),
        TrendLineType.FIBO_EXPANSION -> Images('chart_fibo_expansion),
        TrendLineType.FIBO_FAN -> Images('chart_fibo_fan))

    }

    private[this] var _selectedLineType = Option[TrendLineType](TrendLineType.STRAIGHT_LINE)

    def selectedLineType: Option[TrendLineType] = _selectedLineType

    def selectedLineType_=(value: Option[TrendLineType]) {
      _selectedLineType = value
    }

    def selectedLineType_=(value: TrendLineType) {
      selectedLineType = Some(value)
    }

    onMeasure = { () =>
      (26 + 12, 26)
    }

    /**
     * The arrow goes at padding.left + gapL + preferredWidth + gapR, i.e. padding.left + 26 with
     * the trait's 4, 18 and 4. It uses image 1 when pressed or selected, 3 on rollover and 0
     * otherwise. The shape icon is then drawn at gapL using the image index of the button state.
     */
    override def paint(g: Graph) {
      super.paint(g)

      var x = padding.left
      var y = padding.top

      val h = client.h - padding.top_bottom

      // 下矢印描画
      x += gapL + preferredWidth + gapR

      val n = if (isPress || selected) 1 else if (isRollover) 3 else 0
      launchImg(n).paintIcon(tool.swing, g.sg, x, y + (h - imgHeight) / 2)

      selectedLineType foreach { lineType =>
        lineTypeToIcon.get(lineType).foreach { icon =>
          g.draw(icon(ButtonState.imageIndexOf(state)), gapL, 0, client.w, client.h, Style.LEFT, Style.CENTER)
        }
      }
    }
  }

  /** items (値, 文字) のメニューを button の下に開き、選んだ値を f に渡す */
  private def pulldownMenu[T](button: Popupper, items: Seq[(T, String)])(f: T => Unit): Unit = {
    // Items get ids item0, item1 and so on, and each item's value is stored as its detail, to be
    // cast back to T on click.
    val m = new Menu
    items.zipWithIndex.foreach { case ((v, text), i) => m.addItem(Symbol("item" + i), text, v) }
    val p = new Popup(m)
    m.onClick { e =>
      // Only a click on a MenuItem reaches f, but the popup closes on any click in the menu.
      Option(e.target).collect { case item: ui.MenuItem => item.detail.asInstanceOf[T] }.foreach(f)
      p.close()
    }
    button.pulldown(p)
  }

  /**
   * Shared geometry: an 18px content area with a 4px gap on each side, followed by the dropdown
   * arrow icon.
   */
  trait DropDownButton extends Compo {

    var launchImg:Icon = Images('cmn_dropdown_arrow)

    val gapL = 4
    val gapR = 4

    def imgLen = launchImg.getIconWidth

    def imgHeight = launchImg.getIconHeight

    def preferredWidth = 18
  }

  class LineSettingPanel(modeSelectPanel:ModeSelectPanel) extends Compo {

    val lineColorBtn = new LineColor with Tooltiper

    lineColorBtn.onMeasure = { () => (38, 26) }

    lineColorBtn.setTooltipText("描画色")

    val lineWidthBtn = new LineWidth with Tooltiper

    lineWidthBtn.setTooltipText("線幅")

    lineWidthBtn.onMeasure = { () => (46, 26) }

    val lineTypeBtn = new LineType with Tooltiper

    lineTypeBtn.onMeasure = { () => (38, 26) }

    lineTypeBtn.setTooltipText("線種")

    val extendModeBtn = new ExtendTypeSelect with Tooltiper {

      // Disabled only in Draw mode with a shape that isn't extendable. Draw(None) passes, because
      // forall on None is true, and so does no selected mode.
      override def isEnabled: Boolean = {
        val isStraightLine = modeSelectPanel.currentMode.map {
          case mode: Draw => mode.lineType.forall(TrendLineType.isExtendableType)
          case _          => true
        }
        isStraightLine.getOrElse(true)
      }
    }

    extendModeBtn.onMeasure = { () => (38, 26) }

    extendModeBtn.setTooltipText("延長タイプ")

    append(lineColorBtn)
    append(lineWidthBtn)
    append(lineTypeBtn)
    append(extendModeBtn)

    Layout.setHorizontalLayoutTo(this, 4)

    // Initial values; the background fields are ignored by the setter below.
    lineSetting = LineSetting(TrendLineTool.defaultLineColor, TrendLineTool.defaultLineWidth, TrendLineTool.defaultDrawType, TrendLineTool.defaultExtendType, Some(false), Some(TrendLineTool.defaultBgColor))

    /**
     * None if any picker lacks a value. The background flag is read from the app setting, compared
     * with ENABLE, and bgColor is always None here.
     */
    def lineSetting = {
      for {
        color <- lineColorBtn.selectedColor
        width <- lineWidthBtn.selectedLineWidth
        lineType <- lineTypeBtn.selectedLineType
        extendType <- extendModeBtn.selectedLineType
      } yield {
        val defaultBgColorRectangle = tool.appSetting.getDefaultBgColorRectangle
        LineSetting(color, width, lineType, extendType, Some(defaultBgColorRectangle == RBgColorDisplay.ENABLE), None)

      }
    }

    def lineSetting_=(value: LineSetting) {
      lineColorBtn.selectedColor = value.color

      lineTypeBtn.selectedLineType = value.lineType

      lineWidthBtn.selectedLineWidth = value.width

      extendModeBtn.selectedLineType = value.extendType
    }
  }

  class LineColor( val isBg: Boolean = false) extends SelectableComboButton with Popupper {

    styleId = 'chart_toolbar_button

    selected = true

    private[this] var _selectedColor: Option[Color] = None

    def selectedColor: Option[Color] = _selectedColor

    def selectedColor_=(value: Option[Color]) {
      _selectedColor = value
    }

    def selectedColor_=(value: Color) {
      selectedColor = Some(value)
    }

    val palletBorderColor = new Color(0xcbcbcb)
    override def paint(g: Graph) {
      super.paint(g)

      // Draws three nested squares from (4,4): an 18px border, a 16px white frame and a 14px
      // swatch of the colour.
      for (color <- selectedColor) {
        g.color = palletBorderColor
        g.sg.fillRect(4, 4, 18, 18)
        g.color = Color.WHITE
        g.sg.fillRect(5, 5, 16, 16)
        g.color = color
        g.sg.fillRect(6, 6, 14, 14)
      }
    }

    onClick { e =>
      for (color <- selectedColor) {
        // Walks up the parent chain to the first PopupRoot; without one, the .get or a null parent
        // throws. The current alpha is passed so the chooser starts from it.
        ColorChooser.show(Iterator.iterate(parent)(_.parent).collectFirst { case r: PopupRoot => r }.get, this, color, Some(color.getAlpha)) { newColor =>
          selectedColor = newColor
          repaint()

          fireEvent(new Event('settingChanged, LineColor.this))
        }
      }
    }
  }

  trait SelectableComboButton extends FullStyle with DropDownButton {

    private[this] var _selected = false

    def selected = _selected

    def selected_=(value: Boolean) {
      _selected = value
    }

    override def onChangeStyle() {
      super.onChangeStyle()

      launchImg = Images('cmn_dropdown_arrow)
    }

    /**
     * Draws the rounded border and the arrow only; subclasses draw their value on top after
     * calling super.paint.
     */
    override def paint(g: Graph) {
      var x = padding.left
      var y = padding.top

      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      g.color = getBorderColor
      g.drawRoundRect(x, y, w, h)

      x += gapL + preferredWidth + gapR

      // Arrow image 2 when disabled, 1 when pressed, 3 on rollover, otherwise 0.
      val n = if (!isEnabled) 2 else if (isPress) 1 else if (isRollover) 3 else 0
      launchImg(n).paintIcon(tool.swing, g.sg, x, y + (h - imgHeight) / 2)
    }
  }

  class LineWidth extends SelectableComboButton with Popupper {

    styleId = 'chart_toolbar_button

    selected = true

    /**
     * Pairs of width and label, from (1, "1px") to (10, "10px").
     */
    val lineWidths = {
      1 to 10 map { lineWidth =>
        lineWidth -> (lineWidth + "px")
      }
    }

    onPress(lineWidthPressed)

    private def lineWidthPressed(e: Event): Unit = pulldownMenu(this, lineWidths) { w =>
      selectedLineWidth = w
      repaint()
      fireEvent(new Event('settingChanged, this))
    }

    private def paintLineWidth(g: Graph)(width: Int): Unit = {
      g.color = getTextColor
      g.font = font
      g.draw(width + "px", gapL, 0, preferredWidth, client.h, Style.LEFT, Style.CENTER)
    }

    private[this] var _selectedLineWidth: Option[Int] = None

    def selectedLineWidth: Option[Int] = _selectedLineWidth

    /**
     * Accepts only widths listed in lineWidths. Example: Some(3) stores Some(3), but Some(12)
     * stores None, which in turn makes lineSetting and getSaveParam empty.
     */
    def selectedLineWidth_=(value: Option[Int]) = value match {
      case None => _selectedLineWidth = None
      case Some(lw) => {
        _selectedLineWidth = lineWidths.collectFirst {
          case (width, _) if width == lw => Some(width)
        } getOrElse (None)
      }
    }

    def selectedLineWidth_=(value: Int) {
      selectedLineWidth = Some(value)
    }

    /**
     * Sized to the widest of the ten labels in the current font metrics, so every width fits.
     */
    override def preferredWidth = lineWidths.map { case (_, str) => tool.stringWidth(fm, str) }.max

    override def paint(g: Graph) {
      super.paint(g)

      selectedLineWidth foreach paintLineWidth(g)
    }
  }

  class LineType extends SelectableComboButton with Popupper {

    styleId = 'chart_toolbar_button

    selected = true

    onPress(lineTypePressed)

    private def lineTypePressed(e: Event): Unit =
      // NormalLine is shown as solid, DottedLine as dotted, and every other type as dashed.
      pulldownMenu(this, DrawLineType.values.map(t => (t, t match {
        case DrawLineType.NormalLine => "実線"
        case DrawLineType.DottedLine => "点線"
        case _ => "破線"
      }))) { t =>
        selectedLineType = t
        repaint()
        fireEvent(new Event('settingChanged, this))
      }

    private[this] var _selectedLineType: Option[DrawLineType] = None

    def selectedLineType: Option[DrawLineType] = _selectedLineType

    def selectedLineType_=(value: Option[DrawLineType]) {
      _selectedLineType = value
    }

    def selectedLineType_=(value: DrawLineType) {
      selectedLineType = Some(value)
    }

    private val lineTypeToIcon = HashMap.empty[DrawLineType, Icon]

    override def onChangeStyle() {
      super.onChangeStyle()

      lineTypeToIcon.clear()

      lineTypeToIcon ++= Map(
        DrawLineType.NormalLine -> Images('chart_normal_line),
        DrawLineType.DottedLine -> Images('chart_dotted_line),
        DrawLineType.DashedLine -> Images('chart_dashed_line))
    }

    /**
     * Combines selection, press and rollover into one state; selection with a press takes
     * precedence.
     */
    def state: ButtonState = {
      if (selected && isPress) {
        ButtonState.SelectClick
      } else if (selected) {
        ButtonState.Select
      } else if (isPress) {
        ButtonState.Click
      } else if (isRollover) {
        ButtonState.Hover
      } else {
        ButtonState.Normal
      }
    }

    override def paint(g: Graph) {
      super.paint(g)

      selectedLineType foreach { lineType =>
        lineTypeToIcon.get(lineType).foreach { icon =>
          g.draw(icon(ButtonState.imageIndexOf(state)), gapL, 0, client.w, client.h, Style.LEFT, Style.CENTER)
        }
      }
    }
  }

  class ExtendTypeSelect extends SelectableComboButton with Popupper {

    styleId = 'chart_toolbar_button

    selected = true

    onPress(extendTypePressed)

    /**
     * Presses are ignored while disabled, so no menu opens for shapes that can't extend.
     */
    private def extendTypePressed(e: Event): Unit = if (isEnabled) {
      pulldownMenu(this, ExtendType.values.map(t => (t, t match {
        case ExtendType.ExtendOff => "延長しない"
        case ExtendType.ExtendEnd => "終点側に延長"
        case _ => "両側に延長"
      }))) { t =>
        selectedLineType = t
        repaint()
        fireEvent(new Event('settingChanged, this))
      }
    }

    /**
     * Although the accessor is named selectedLineType, it holds an ExtendType; LineSettingPanel
     * reads it as extendType.
     */
    private[this] var _selectedExtendType: Option[ExtendType] = None

    def selectedLineType: Option[ExtendType] = _selectedExtendType

    def selectedLineType_=(value: Option[ExtendType]) {
      _selectedExtendType = value
    }

    def selectedLineType_=(value: ExtendType) {
      selectedLineType = Some(value)
    }

    private val lineTypeToIcon = HashMap.empty[ExtendType, Icon]

    override def onChangeStyle() {
      super.onChangeStyle()

      lineTypeToIcon.clear()

      lineTypeToIcon ++= Map(
        ExtendType.ExtendEnd -> Images('chart_trendlinex_t),
        ExtendType.ExtendBoth -> Images('chart_trendlinex_b),
        ExtendType.ExtendOff -> Images('chart_trendlinex_n))
    }

    /**
     * Same as LineType.state but checks the disabled state first, so the icon dims when extension
     * doesn't apply.
     */
    private def state: ButtonState = {
      if (!isEnabled) {
        ButtonState.Disable
      } else if (selected && isPress) {
        ButtonState.SelectClick
      } else if (selected) {
        ButtonState.Select
      } else if (isPress) {
        ButtonState.Click
      } else if (isRollover) {
        ButtonState.Hover
      } else {
        ButtonState.Normal
      }
    }

    override def paint(g: Graph) {
      super.paint(g)

      selectedLineType foreach { lineType =>
        lineTypeToIcon.get(lineType).foreach { icon =>
          g.draw(icon(ButtonState.imageIndexOf(state)), gapL, 0, client.w, client.h, Style.LEFT, Style.CENTER)
        }
      }
    }
  }

}
