/*
 * Draws a month grid of trading-day information. The first onResume sets the month to the server's
 * current month, and every onResume calls reload. The previous and next buttons shift the month
 * and reload. reload clears days, then requests the month's calendar rows; if the month has not
 * changed meanwhile, it indexes them by date and repaints. CalendarGrid reads month, days and the
 * weekStart setting on every paint, so a change to any of them only needs a repaint.
 */
package contents

import assist.RowValue
import desktop.Content
import raptor.{RDate, RMonth}
import ui._

/** 取引カレンダー。月を選び、日ごとに営業日か、受渡日、スワップ付与日数、備考を暦の形で見せる */
class TradeCalendar(paramJson: String) extends InfoContent(paramJson, Map("weekStart" -> "sun")) {
  logTitle = "TradeCalendar"
  def kind = "tradecalendar"
  changeTitle("取引カレンダー")

  private var month: RMonth = null
  private var days = Map[RDate, Map[String, String]]()

  private val bar = new ButtonBar(8)
  private val prevBtn = bar.append(new SButton('prev, "前月", 'sbutton))
  bar.addLabel2('month, () => if (month == null) "" else f"${month.year}年${month.month}%d月")
  private val nextBtn = bar.append(new SButton('next, "翌月", 'sbutton))
  private val grid = new CalendarGrid
  append(bar)
  append(grid)
  fill = grid

  prevBtn.onClick { e => move(-1); e.consume() }
  nextBtn.onClick { e => move(1); e.consume() }

  private def move(n: Int): Unit = {
    val m0 = month.year * 12 + (month.month - 1) + n
    // m0 counts months from year 0 with January as 0. For month 1 with n = -1, m0 is year*12 - 1,
    // which becomes month 12 of the previous year.
    month = RMonth(m0 / 12, m0 % 12 + 1)
    reload()
  }

  private def reload(): Unit = {
    // Clearing first means the new month is drawn without the old month's notes while the request
    // is outstanding.
    days = Map()
    revalidate()
    repaint()
    val m = month
    load(tool.raptor.history.tradeCalendar(m)) { list =>
      // A reply for a month the user has already moved away from is dropped.
      if (m == month) {
        days = list.flatMap { d =>
          val s = d.getOrElse("date", "")
          // Rows whose date is not 8 characters are skipped.
          if (s.length == 8) Some(RDate(s.take(4).toInt, s.slice(4, 6).toInt, s.drop(6).toInt) -> d) else None
        }.toMap
        repaint()
      }
    }
  }

  /**
   * Any value other than mon, including a missing one, keeps Sunday as the first column.
   */
  private def mondayFirst = param.get("weekStart").contains("mon")

  /** 7 列の暦。1 日の曜日から並べる */
  class CalendarGrid extends Compo with StyleCompo {
    styleId = 'contents
    private val sunFirst = Seq("日", "月", "火", "水", "木", "金", "土")
    onMeasure = () => (700, 400)

    override def paint(g: UI.Graph): Unit = if (month != null) {
      val names = if (mondayFirst) sunFirst.tail :+ sunFirst.head else sunFirst
      val headH = 22
      val cw = client.w / 7
      val first = RDate(month.year, month.month, 1)
      // Calendar numbers Sunday as 1, so dow0 runs from 0 for Sunday to 6 for Saturday.
      val dow0 = first.toCalendar().get(java.util.Calendar.DAY_OF_WEEK) - 1
      // lead is the number of empty cells before day 1. If the month starts on a Wednesday, dow0
      // is 3, so lead is 3 with Sunday first and 2 with Monday first.
      val lead = if (mondayFirst) (dow0 + 6) % 7 else dow0
      val count = first.toCalendar().getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
      // Rounds up to whole rows. For example, lead 6 plus 31 days fills 37 cells, and (37 + 6) / 7
      // gives 6 weeks.
      val weeks = (lead + count + 6) / 7
      val ch = (client.h - headH) / weeks
      val line = style.asColor('line, java.awt.Color.LIGHT_GRAY)
      val text = Style.of('label)
      g.font = text.asFont('font)
      names.zipWithIndex.foreach { case (n, i) =>
        g.color = text.asColor('color, java.awt.Color.BLACK)
        g.draw(n, i * cw, 0, cw, headH, Style.CENTER, Style.CENTER)
      }
      (1 to count).foreach { d =>
        val cell = lead + d - 1
        val x = (cell % 7) * cw
        val y = headH + (cell / 7) * ch
        val info = days.get(RDate(month.year, month.month, d))
        // A day with no row, or with businessDay other than 1, counts as closed and is shaded
        // grey.
        val business = info.exists(_.getOrElse("businessDay", "0") == "1")
        if (!business) {
          g.color = new java.awt.Color(0, 0, 0, 0x18)
          g.sg.fillRect(x, y, cw, ch)
        }
        g.color = text.asColor('color, java.awt.Color.BLACK)
        val lines = Seq(d.toString) ++ info.toSeq.flatMap { m =>
          val settle = m.getOrElse("settlementDate", "")
          Seq(if (business) "営業日" else "休業日") ++
            (if (settle.length == 8) Seq(s"受渡 ${settle.slice(4, 6)}/${settle.drop(6)}") else Nil) ++
            m.get("swapDays").filter(s => s.nonEmpty && s != "0").map(s => s"スワップ ${s}日分").toSeq ++
            m.get("note").filter(_.nonEmpty).toSeq
        }
        val lh = UI.fontMetrics(g.font).height
        lines.zipWithIndex.foreach { case (l, i) =>
          // Only lines that fit wholly inside the cell height are drawn; later lines are dropped.
          if ((i + 1) * lh <= ch) g.draw(l, x + 4, y + 2 + i * lh, cw - 8, lh, Style.LEFT, Style.CENTER)
        }
      }
      g.color = line
      (0 to weeks).foreach(i => g.drawLineH(0, headH + i * ch, cw * 7))
      (0 to 7).foreach(i => g.drawLineV(i * cw, headH, ch * weeks))
    }
  }

  protected def onInit(): Unit = {}

  protected def onResume(): Unit = {
    if (month == null) month = tool.raptor.nowOnServerTime().toRMonth
    reload()
  }

  protected def onSaveParam(): Unit = {}

  override protected def onParamApplied(paStatus: Int): Unit = repaint()

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("weekStart", "週の始まり", RowValue.radio(Seq("sun" -> "日曜日", "mon" -> "月曜日")))
    s
  }
}
