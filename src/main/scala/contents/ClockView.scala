/*
 * Shows the server date and time in a scalable window: a date label over a larger clock label,
 * repainted every second while resumed. The params decide whether the date and the seconds appear.
 */
package contents

import assist.RowValue
import desktop.{Content, ScalableWindowContent}
import ui._

/** 時計。サーバー時刻を 1 秒ごとに見せる (窓は常に最前面) */
class ClockView(paramJson: String) extends InfoContent(paramJson, Map("date" -> "show", "second" -> "show",
    "windowScale" -> Map("t" -> "0", "s" -> 100))) with ScalableWindowContent {
  logTitle = "ClockView"
  def kind = "clock"
  changeTitle("時計")
  // 200x100 の窓の中身は高さ 46 ほど: 日付と時刻が切れずに入るよう、上下の余白と間を詰める
  override def onChangeStyle(): Unit = { super.onChangeStyle(); padding(6, 2, 6, 2) }
  /**
   * Removes the gap between the date and the time so both fit.
   */
  override protected val gap = 0

  private val dateLabel = Label.laziness(dateText, 'label)
  private val timeLabel = new Label(() => timeText, 'clock) {
    // The A20 font and the optional 'clock_custom text color are set again on every style change,
    // so they survive restyling.
    override def onChangeStyle(): Unit = {
      super.onChangeStyle()
      font = app.Fonts('A20)
      fm = UI.fontMetrics(font)
      Option(Style.of('clock_custom).asColor('text_color)).foreach(color = _)
    }
  }
  dateLabel.halign = Style.CENTER
  timeLabel.halign = Style.CENTER
  append(dateLabel)
  append(timeLabel)
  fill = timeLabel

  private val youbi = Seq("日", "月", "火", "水", "木", "金", "土")

  private def now = tool.raptor.nowOnServerTime()
  /**
   * Until the content is attached, tool is null and both labels stay empty.
   */
  private def dateText: String = if (tool == null) "" else {
    val d = now.toRDate()
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes youbi.
    s"$d (${youbi(d.toCalendar().get(java.util.Calendar.DAY_OF_WEEK) - 1)})"
  }
  private def timeText: String = if (tool == null) "" else {
    val t = now.toRTime()
    // Only the value "hide" drops the seconds; any other value or no value keeps them.
    if (param.get("second").contains("hide")) t.toFormatStringHHMM else t.toString
  }

  /**
   * Init goes through the same path as a later param change, so visibility and scale are set the
   * same way.
   */
  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = {
    everySecond { repaint() }
    // Paints once right away so the labels do not wait for the first tick.
    repaint()
  }

  protected def onSaveParam(): Unit = {}

  override protected def onParamApplied(paStatus: Int): Unit = {
    // The date shows unless the param is exactly "hide".
    dateLabel.isVisible = !param.get("date").contains("hide")
    revalidate()
    applyWindowScale()
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("date", "日付", RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    s.addRow("second", "秒", RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    tool.getWindowControlerOpt(this).foreach(wc => s.addRow("windowScale", "ウィンドウの表示倍率", new assist.IndividualWindowScaleRow(wc)))
    s
  }
}
