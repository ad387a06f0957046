/*
 * Builds the shared body of a trend line detail settings dialog. It is a styled popup root whose
 * rows are stacked as a list, plus factory methods and inner row classes that subclasses assemble:
 * rate, date and time, colors, font size, comment attributes, and chart and bar-type display
 * targets. Subclasses supply setSetting, getSetting and inputValid. setSetting runs once, on the
 * first attach, and the isSet gate opens only after it returns. From then on toggles, changes,
 * spins, popups and color choices all funnel into settingChanged and become one 'onSettingChanged
 * event. Date and time events first mark isChangeDate and then pass through
 * validateDateTimeCombination.
 */
package chart.trendline

import java.awt.Color

import app.TextSizeSelectRow
import assist.{CheckRowValue, ColorChooser, DatePickerS, RateInput, RowValue, TimeSelector}
import chart.ChartModel
import contents.CommentTimingType
import orderform.{RateItemRow, ValueCompoNumber}
import raptor._
import ui._

/**
 * トレンドラインの詳細設定ダイアログ (*SettingDlg) の土台。行は addRow で上から並べる。
 * 入力が変わるたびに 'onSettingChanged を出す (TrendLineDetailSetting が受けて getSetting を反映する)。
 * 画面に付いたとき一度だけ setSetting で setting を入れる。
 */
abstract class TrendLineDetailSettingBase(_tool: UITool, lineType: TrendLineType, setting: Map[String, Any],
    chartModel: ChartModel, initTabId: Int) extends Compo with StyleCompo with PopupRoot with Layout.RowList {
  self =>

  /**
   * Gives the outer line type a name distinct from the lineType member that TimingRadio's
   * anonymous button assigns inside its own body.
   */
  private val dlgLineType = lineType

  styleId = 'menu_opt
  padding(10, 10, 10, 10)

  def setSetting(): Unit
  def getSetting(): Map[String, Any]
  def inputValid(): Boolean

  /** 線を引いたチャートの通貨ペア */
  val cp: CP = _tool.raptor.cpMap(chartModel.cpCode)

  /** 日時を入力し直したか (getSetting が "isChangeDateTime" に入れる) */
  protected var isChangeDate = false

  /** 日時の組み合わせが正しいか。正しくなければ変更を知らせない */
  protected def validateDateTimeCombination(): Boolean = true

  /**
   * settingShown keeps setSetting from running again when the dialog is re-attached. isSet stays
   * false while setSetting fills the controls, so those programmatic changes are not reported.
   */
  private var settingShown = false
  private var isSet = false
  override def onAttached(): Unit = {
    super.onAttached()
    if (!settingShown) {
      settingShown = true
      setSetting()
      isSet = true
    }
  }

  /** setSetting の後の入力の変更を知らせる */
  protected def settingChanged(): Unit = if (isSet) fireEvent(new Event('onSettingChanged, this, null))

  // setSetting の途中の変更は知らせない
  on('onSettingChanged) { e => if (!isSet) e.consume() }
  // Toggle and change events bubbling up from any child control are all reported through
  // settingChanged, so they are dropped until isSet is true.
  on('onToggle) { e => settingChanged() }
  on('change) { e => settingChanged() }
  on('onChange) { e => settingChanged() }
  on('onDateClick) { e => dateTimeChanged() }
  on('onTimeChanged) { e => dateTimeChanged() }

  /**
   * isChangeDate is set even when the combination is rejected, so getSetting still reports that
   * the date was re-entered. Only the change event waits for validateDateTimeCombination, which
   * accepts by default.
   */
  private def dateTimeChanged(): Unit = {
    isChangeDate = true
    if (validateDateTimeCombination()) settingChanged()
  }

  /**
   * 画面で入れたレート input がもとの値 orig を丸めたものと同じなら orig のまま (丸めで線が動かないように)、
   * 違えば入れた値。
   */
  def adjustPrice(orig: Double, input: RDecimal): Double =
    // For example, if rounding by cp.decimalEffectiveDigit turns orig 145.12345 into 145.123, an
    // untouched field holding 145.123 keeps 145.12345. A typed 145.124 is returned as entered, and
    // a null input also keeps orig.
    if (input == null || input == RDecimal.fromDoubleByRound(orig, cp.decimalEffectiveDigit)) orig else input.toDouble

  //--------------------------------------------------------------------
  // 行の部品
  //--------------------------------------------------------------------
  def createLockCheck(): CheckBox = new CheckBox('lock, Attr('text -> "ロックする"))

  /** レートの入力。押すとレート入力を開く。isEven なら日時の入力の横に並べる幅 */
  def createRateInput(isEven: Boolean): RateInputRow = new RateInputRow(isEven)

  /**
   * A rate row with no title and no gap that is always selected; spinning the value reports a
   * change directly.
   */
  class RateInputRow(isEven: Boolean) extends RateItemRow("") {
    def cp: CP = self.cp
    def isSelected = true
    def onSpined(): Unit = settingChanged()
    override def valueCompo: ValueCompoNumber = super.valueCompo.asInstanceOf[ValueCompoNumber]
    titleWidth = 0
    hgap = 0
    if (isEven) valueWidth = 100
    // Pressing the value opens a RateInput seeded with the current value on the BUY side. Its
    // close callback writes the edited value back, repaints and reports the change.
    valueCompo.onPress { _ =>
      val ed = RateInput(value, cp, RSide.BUY)
      val p = new Popup(ed, { _ =>
        value = ed.getValue
        repaint()
        settingChanged()
      })
      // Shown as a context popup of the dialog, placed relative to the value field.
      self.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(valueCompo, ed))
    }
  }

  /** 日付と時刻の入力 */
  class DateTimeInput(withSecond: Boolean) extends Compo with Layout.CenterOffsetValue {
    // The date picker and time picker sit side by side with a 5-pixel gap; the time format depends
    // on withSecond.
    Layout.setHorizontalLayoutTo(this, 5)
    val datePicker = new DatePickerS
    val timePicker = new TimeSelector('timePicker, self,
      if (withSecond) TimeSelector.FORMTYPE_HHMMSS else TimeSelector.FORMTYPE_HHMM)
    append(datePicker)
    append(timePicker)
    /** 週末も選べるようにし、範囲は設けない */
    def initialize(): Unit = datePicker.initialize(true, null, null)
    def getCenterOffsetY() = 10
  }
  def createDateTimeInput(withSecond: Boolean): DateTimeInput = new DateTimeInput(withSecond)

  /** 日時とレートを並べた入力 */
  class DateTimeAndRateInput(val label: String) extends Compo with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 8)
    /**
     * Built through the factory methods, so a subclass overriding createDateTimeInput or
     * createRateInput changes this pair too. The rate field uses the narrow 100-pixel width.
     */
    val dateTimeInput = createDateTimeInput(false)
    val rateInput = createRateInput(isEven = true)
    append(dateTimeInput)
    append(rateInput)
    def getCenterOffsetY() = 10
  }
  def createDateTimeAndRateInput(label: String): DateTimeAndRateInput = new DateTimeAndRateInput(label)

  /**
   * The radio codes are "1" for shown and "0" for hidden.
   */
  def createDisplayPrice(): RowValue = RowValue.radio(Seq("1" -> "表示", "0" -> "非表示"))

  /**
   * Four price positions in this order, each keyed by its code with its text as the label.
   */
  def createPricePosition(): RowValue = RowValue.radio(Seq(
    TrendLinePriceLocationType.Left,
    TrendLinePriceLocationType.Center,
    TrendLinePriceLocationType.LeftPrice,
    TrendLinePriceLocationType.Right).map(v => (v.code, v.text)))

  /** allLevels の各レベルのチェック。levels の一つずつが一行 */
  def createDisplayLevels(allLevels: Seq[String], levels: Seq[Seq[String]]): RowValue = {
    // Each level string becomes a CheckItem with the level as its id and "%" appended to its
    // label.
    val d = allLevels.map(v => v -> new CheckItem(Symbol(v), v + "%")).toMap
    val r = CheckRowValue.createRowValue
    // Every entry in levels must be in allLevels, or the lookup throws NoSuchElementException. For
    // example, allLevels Seq("23.6", "38.2") with levels Seq(Seq("23.6", "38.2")) gives one line
    // reading 23.6% and 38.2%.
    levels.foreach(line => r.newLine.appendAll(line.map(d)))
    r
  }

  def createCommentInput(): TextInput = new TextInput('comment) { preferredWidth = 240 }

  /** コメントの表示タイミングと表示位置 */
  class TimingRadio extends Compo with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 10)
    /**
     * Offers every CommentTimingType, keyed by code.
     */
    private val radio = RowValue.radio(CommentTimingType.values.map(t => (t.code, t.text)))
    val trendLineCommentLocationButton = new TrendLineCommentLocationButton {
      lineType = dlgLineType
      onMeasure = () => (80, 20)
    }
    append(radio)
    append(trendLineCommentLocationButton)
    /**
     * A null code becomes None and clears the selection; getValue likewise returns null when
     * nothing is selected.
     */
    def setValue(code: String): Unit = radio.setValue(Option(code))
    def getValue(): String = radio.getValue.map(_.toString).orNull
    def getCenterOffsetY() = 8
  }
  def createTimingRadio(): TimingRadio = new TimingRadio

  /** 色の見本を押すと色を選ぶ。色は btn.background */
  class ColorRow(name: String) extends Compo with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 5)
    val btn = new Compo with StyleCompo {
      styleId = 'menu_des_btn
      onMeasure = () => (21, 17)
    }
    append(Label(name, 'black_label))
    append(btn)
    btn.onClick { e =>
      // The chooser starts from the current swatch color, or black when the background is null.
      ColorChooser.show(self, btn, Option(btn.background).getOrElse(Color.BLACK)) { c =>
        btn.background = c
        btn.repaint()
        settingChanged()
      }
      // Consumed so the click goes no further once the chooser is open.
      e.consume()
    }
    def getCenterOffsetY() = 8
  }

  /** 文字の大きさ */
  class FontSizeRow extends Compo {
    Layout.setHorizontalLayoutTo(this, 0)
    private val row = new TextSizeSelectRow
    append(row)
    // The inner row's own event is consumed and re-raised through settingChanged, so it obeys the
    // same isSet gate as the other inputs.
    row.on('onSettingChanged) { e => e.consume(); settingChanged() }
    def setValue(size: Int): Unit = row.setValue(Option(size))
    /**
     * With no size selected this falls back to 11; a selected value is read back through
     * toString.toInt.
     */
    def getValue: Int = row.getValue.map(_.toString.toInt).getOrElse(11)
  }

  /** コメントの文字・枠・塗りの設定 */
  class CommentAttrConfig extends Compo with Layout.CenterOffsetValue {
    Layout.setVerticalLayoutTo(this, 4)
    val fontColor = new ColorRow("文字色")
    val fontSize = new FontSizeRow
    val boldButton = new CheckBox('bold, Attr('text -> "太字"))
    val italicButton = new CheckBox('italic, Attr('text -> "斜体"))
    val borderCheck = new CheckBox('border, Attr('text -> "枠"))
    val borderColor = new ColorRow("枠の色")
    val fillCheck = new CheckBox('fill, Attr('text -> "塗り"))
    val fillColor = new ColorRow("塗りの色")
    /**
     * Lays the given controls out in one horizontal row with a 10-pixel gap; the three rows below
     * stack vertically.
     */
    private def line(cs: Compo*) = {
      val c = Layout.createHorizontal(10)
      cs.foreach(c.append(_))
      c
    }
    append(line(fontColor, fontSize, boldButton, italicButton))
    append(line(borderCheck, borderColor))
    append(line(fillCheck, fillColor))
    def getCenterOffsetY() = 10
  }
  def createCommentAttrConfig(): CommentAttrConfig = new CommentAttrConfig

  /** 表示するチャート。TAB_ONLY でタブが無ければ開いたタブ、チャートは受けたまま */
  class ChartDisplay extends Compo with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 0)
    private val radio = RowValue.radioRValue(Seq(
      RTrendLineChartDisplayPolicy.ALL, RTrendLineChartDisplayPolicy.TAB_ONLY, RTrendLineChartDisplayPolicy.CHART_ONLY))
    append(radio)
    /**
     * tabs and charts are not edited here; they are kept from setValue and returned as they came.
     */
    private var tabs = Set[Int]()
    private var charts = Map[Int, Set[Int]]()
    def setValue(policy: RTrendLineChartDisplayPolicy, displayTab: Set[Int], displayChart: Map[Int, Set[Int]]): Unit = {
      radio.setValue(Option(policy.code))
      tabs = displayTab
      charts = displayChart
    }
    def getValue(): (RTrendLineChartDisplayPolicy, Set[Int], Map[Int, Set[Int]]) = {
      // A missing selection falls back to ALL.
      val policy = radio.getValue.map(v => RTrendLineChartDisplayPolicy.getByCode(v.toString.toInt))
        .getOrElse(RTrendLineChartDisplayPolicy.ALL)
      // For example, TAB_ONLY with an empty tabs set returns Set(initTabId), while ALL with an
      // empty set returns it empty.
      val t = if (policy == RTrendLineChartDisplayPolicy.TAB_ONLY && tabs.isEmpty) Set(initTabId) else tabs
      (policy, t, charts)
    }
    def getCenterOffsetY() = 8
  }

  /**
   * 表示する足と線の描き方。全ての足なら lineSettingAll を、そうでなければ今の足の lineSettings を
   * 色・太さ・線種のボタンで変える。
   */
  class AshiDisplay extends Compo with Layout.CenterOffsetValue {
    Layout.setVerticalLayoutTo(this, 4)
    val allCheck = new CheckBox('allAshi, Attr('text -> "すべての足"))
    private val ashiChecks = {
      val r = CheckRowValue.createRowValue
      // Every RCAshiType gets a checkbox keyed by its code, seven to a line.
      RCAshiType.values.grouped(7).foreach(g => r.newLine.appendAll(g.map(a => new CheckItem(Symbol(a.code.toString), a.text))))
      r
    }
    val lineColorBtn = new TrendLineTool.LineColor { onMeasure = () => (38, 26) }
    val lineWidthBtn = new TrendLineTool.LineWidth { onMeasure = () => (46, 26) }
    val lineTypeBtn = new TrendLineTool.LineType { onMeasure = () => (38, 26) }
    private val lineBtns = Layout.createHorizontal(5)
    lineBtns.append(lineColorBtn)
    lineBtns.append(lineWidthBtn)
    lineBtns.append(lineTypeBtn)
    append(allCheck)
    append(ashiChecks)
    append(lineBtns)
    // A line button change is consumed, copied into the current line setting by storeLine, and
    // then reported once.
    on('settingChanged) { e => e.consume(); storeLine(); settingChanged() }
    // Toggling "all bars" only refreshes the buttons to show lineAll or the setting of the chart's
    // bar type; nothing is stored.
    allCheck.onToggle { _ => showLine() }

    private var lineAll: LineSetting = null
    private var lines = Map[RCAshiType, LineSetting]()
    /**
     * When "all bars" is unchecked and the chart's bar type has no entry of its own, lineAll is
     * shown.
     */
    private def current: LineSetting =
      if (allCheck.isCheck) lineAll else lines.getOrElse(chartModel.ashiType, lineAll)
    private def showLine(): Unit = Option(current).foreach { ls =>
      lineColorBtn.selectedColor = Some(ls.color)
      lineWidthBtn.selectedLineWidth = Some(ls.width)
      lineTypeBtn.selectedLineType = Some(ls.lineType)
    }
    /**
     * Does nothing while current is null, that is before setValue. A button with no selection
     * keeps the old field.
     */
    private def storeLine(): Unit = Option(current).foreach { ls =>
      val n = ls.copy(color = lineColorBtn.selectedColor.getOrElse(ls.color),
        width = lineWidthBtn.selectedLineWidth.getOrElse(ls.width), lineType = lineTypeBtn.selectedLineType.getOrElse(ls.lineType))
      // Editing while showing the lineAll fallback adds a new entry for the chart's bar type and
      // leaves lineAll unchanged.
      if (allCheck.isCheck) lineAll = n else lines += chartModel.ashiType -> n
    }

    def setValue(displayAllAshi: Boolean, displayAshi: Set[RCAshiType], lineSettingAll: LineSetting,
        lineSettings: Map[RCAshiType, LineSetting]): Unit = {
      allCheck.isCheck = displayAllAshi
      ashiChecks.setValue(Option(displayAshi.toSeq.map(_.code.toString)))
      lineAll = lineSettingAll
      lines = lineSettings
      showLine()
    }
    def getValue(): (Boolean, Set[RCAshiType], LineSetting, Map[RCAshiType, LineSetting]) = {
      // Checked codes are mapped back to RCAshiType through getByCode.
      val ashi = CheckRowValue.getTrueSet(ashiChecks.getValue).map(c => RCAshiType.getByCode(c.toInt))
      (allCheck.isCheck, ashi, lineAll, lines)
    }
    def getCenterOffsetY() = 8
  }

  class DisplayTarget extends Compo with Layout.CenterOffsetValue {
    // Stacks the chart choice above the bar-type choice with an 8-pixel gap.
    Layout.setVerticalLayoutTo(this, 8)
    val chartDisplay = new ChartDisplay
    val ashiDisplay = new AshiDisplay
    append(chartDisplay)
    append(ashiDisplay)
    def getCenterOffsetY() = 8
  }
  def createDisplayTarget(): DisplayTarget = new DisplayTarget
}
