/*
 * Keeps each currency pair's trend lines in memory, with undo and redo stacks for each pair, and
 * saves them as nested Maps. replace turns an edit into commands by comparing the old and new
 * lists. undo and redo replay those commands through applied, and closing a chart or tab trims
 * display targets through update. Each of these edit paths ends in set, which stores the list, or
 * drops it when empty, and fires 'update. toMap and fromMap use the same keys, so getSaveData
 * output can be read back by build.
 */
package chart.trendline

import java.awt.Color
import scala.collection.mutable.HashMap
import app.CommentAttr
import contents.CommentTimingType
import raptor.{RCAshiType, RConverter, RPipsAndAshiCountDisplay, RTrendLineChartDisplayPolicy}
import ui.{Event, EventDispatcher, ListenerHandler}
import util.ColorUtil

object TrendLineDB {

  /** 色を設定に保存する文字列 ("#RRGGBBAA") にする。 */
  def encode(color: Color): String = ColorUtil.toRGBAString(color)

  /** encode の文字列を色に戻す。読めなければ None。 */
  def decodeColor(s: String): Option[Color] = scala.util.Try(ColorUtil.parse(s)).toOption
}

/**
 * すべてのチャートのトレンドライン。通貨ペアごとに描いた順に持ち、画面設定とともに保存する
 * (getSaveData で書き出し、build で読み戻す)。
 *
 * 入れ替え (replace) は前との違いを TrendlineCommand (足す・変える・消す・ロック) にして通貨ペアごとに積み、
 * undo はその逆を、redo はそれをもう一度当てる。入れ替えるたびに 'update (detail は通貨ペアのコード) を on の聞き手に配る。
 */
class TrendLineDB {

  /**
   * A pair with no lines has no key, because set removes empty lists; get then returns Nil.
   */
  private val lines = HashMap.empty[Int, Seq[TrendLine]]
  /** 通貨ペアごとの、元に戻せる手 (一手は一つ以上の TrendlineCommand) */
  private val undoStack = HashMap.empty[Int, List[Seq[TrendlineCommand]]]
  /**
   * Filled only by undo. replace empties it for the pair whenever it records a new step.
   */
  private val redoStack = HashMap.empty[Int, List[Seq[TrendlineCommand]]]

  private val eventDispatcher = new EventDispatcher

  final def on(eventName: Symbol)(f: Event => Unit): ListenerHandler = eventDispatcher.on(eventName)(f)

  /** 窓を閉じるときに、聞き手をすべて外す。 */
  def disposeEventListeners(): Unit = eventDispatcher.clear()

  /** 通貨ペア cpCode のライン (描いた順)。 */
  def get(cpCode: Int): Seq[TrendLine] = lines.getOrElse(cpCode, Nil)

  /**
   * 通貨ペア cpCode のラインを newLines にする。前との違いを手にして、元に戻せるように覚える: ロックだけの違いは
   * ChangeLockTrendline、一本が別の一本になったのは ChangeTrendline、それ以外は消した線の RemoveTrendlines と足した線の AddTrendline
   */
  def replace(cpCode: Int, newLines: Seq[TrendLine]): Unit = {
    // diff works by count, so duplicates are matched one for one. For example, old [A, B, C] and
    // new [A, C2, D] give removed [B, C] and added [C2, D].
    val (removed, added) = (get(cpCode).diff(newLines), newLines.diff(get(cpCode)))
    // Lock case: the counts match, all added lines share one lock value, and each removed line,
    // paired by position, equals its added line once that lock is set. Locking A and B gives
    // ChangeLockTrendline(cp, [A, B], true). One line moved gives ChangeTrendline. Deleting two
    // gives only RemoveTrendlines, because the empty Remove is filtered out when nothing was
    // deleted.
    val step = if (removed.isEmpty && added.isEmpty) Nil
      else if (removed.size == added.size && added.map(_.isLock).distinct.size == 1 &&
        removed.zip(added).forall { case (r, a) => r.setIsLock(a.isLock) == a }) Seq(ChangeLockTrendline(cpCode, removed, added.head.isLock))
      else if (removed.size == 1 && added.size == 1) Seq(ChangeTrendline(cpCode, removed.head, added.head))
      else Seq(RemoveTrendlines(cpCode, removed)).filter(_.removelines.nonEmpty) ++ added.map(AddTrendline(cpCode, _))
    // When nothing changed, no step is pushed and the redo stack is kept, but set below still runs
    // and fires 'update.
    if (step.nonEmpty) {
      undoStack(cpCode) = step :: undoStack.getOrElse(cpCode, Nil)
      // Any new step drops the pair's redo history.
      redoStack.remove(cpCode)
    }
    set(cpCode, newLines)
  }

  /** 手 c を当てた (forward) ・戻した線 */
  private def applied(ls: Seq[TrendLine], c: TrendlineCommand, forward: Boolean): Seq[TrendLine] = {
    // Replaces the first equal line at its position. If from is not found, the list comes back
    // unchanged.
    def change(from: TrendLine, to: TrendLine) = { val i = ls.indexOf(from); if (i < 0) ls else ls.updated(i, to) }
    c match {
      // Undoing an add removes one equal line. Undoing a removal appends the lines at the end, not
      // at their old positions.
      case AddTrendline(_, l) => if (forward) ls :+ l else ls.diff(Seq(l))
      case RemoveTrendlines(_, rs) => if (forward) ls.diff(rs) else ls ++ rs
      case ChangeTrendline(_, from, to) => if (forward) change(from, to) else change(to, from)
      case ChangeTrendlineForEditDlg(_, from, to) => if (forward) change(from, to) else change(to, from)
      // Forward finds each stored unlocked form and puts in its form with lock set. Backward finds
      // the locked form and restores the stored one. Lines not found are skipped.
      case ChangeLockTrendline(_, ls0, lock) => ls0.foldLeft(ls) { (a, l) =>
        if (forward) { val i = a.indexOf(l); if (i < 0) a else a.updated(i, l.setIsLock(lock)) }
        else { val i = a.indexOf(l.setIsLock(lock)); if (i < 0) a else a.updated(i, l) }
      }
    }
  }

  def canUndo(cpCode: Int): Boolean = undoStack.get(cpCode).exists(_.nonEmpty)
  def canRedo(cpCode: Int): Boolean = redoStack.get(cpCode).exists(_.nonEmpty)

  /** 通貨ペア cpCode の最後の手を逆に当てて戻す。その手はやり直せるように覚える。 */
  def undo(cpCode: Int): Unit = undoStack.getOrElse(cpCode, Nil) match {
    case step :: rest =>
      undoStack(cpCode) = rest
      redoStack(cpCode) = step :: redoStack.getOrElse(cpCode, Nil)
      // Commands are undone last first. For example, the step [Remove [B], Add D] first drops D
      // and then appends B again.
      set(cpCode, step.reverse.foldLeft(get(cpCode))(applied(_, _, forward = false)))
    case Nil =>
  }

  /** undo で戻した手をもう一度当てる。 */
  def redo(cpCode: Int): Unit = redoStack.getOrElse(cpCode, Nil) match {
    case step :: rest =>
      redoStack(cpCode) = rest
      undoStack(cpCode) = step :: undoStack.getOrElse(cpCode, Nil)
      // Redo applies the step's commands in their original order.
      set(cpCode, step.foldLeft(get(cpCode))(applied(_, _, forward = true)))
    case Nil =>
  }

  /**
   * チャートを閉じたとき: そのチャートだけに表示するラインからそのチャートを外し、表示先の無くなったラインを消す。
   */
  def updateByChartClose(cpCode: Int, tabId: Int, chartId: Int): Unit = update(cpCode) { line =>
    // Only CHART_ONLY lines are changed here.
    if (line.displayChartPolicy != RTrendLineChartDisplayPolicy.CHART_ONLY) Some(line)
    else {
      // For example, Map(1 -> Set(3, 4), 2 -> Set(5)): closing chart 3 of tab 1 leaves Map(1 ->
      // Set(4), 2 -> Set(5)). Closing chart 5 of tab 2 empties tab 2's set, so that entry is
      // dropped. When no entry is left, the line is deleted.
      val charts = line.displayChart.map { case (t, cs) => t -> (if (t == tabId) cs - chartId else cs) }.filter(_._2.nonEmpty)
      if (charts.isEmpty) None else Some(withDisplay(line, line.displayTab, charts))
    }
  }

  /**
   * タブを閉じたとき: そのタブ・そのタブのチャートだけに表示するラインからそのタブを外し、表示先の無くなったラインを消す。
   */
  def updateByTabClose(cpCode: Int, tabId: Int): Unit = update(cpCode) { line =>
    line.displayChartPolicy match {
      case RTrendLineChartDisplayPolicy.TAB_ONLY =>
        val tabs = line.displayTab - tabId
        if (tabs.isEmpty) None else Some(withDisplay(line, tabs, line.displayChart))
      case RTrendLineChartDisplayPolicy.CHART_ONLY =>
        // Here the whole displayChart entry for the closed tab is removed, charts and all.
        val charts = line.displayChart - tabId
        if (charts.isEmpty) None else Some(withDisplay(line, line.displayTab, charts))
      case _ => Some(line)
    }
  }

  /**
   * These changes go to set directly and are not pushed on the undo stack.
   */
  private def update(cpCode: Int)(f: TrendLine => Option[TrendLine]): Unit = {
    val newLines = get(cpCode).flatMap(f(_))
    // Skips set, and so the 'update event, when no line changed.
    if (newLines != get(cpCode)) set(cpCode, newLines)
  }

  private def set(cpCode: Int, newLines: Seq[TrendLine]): Unit = {
    // Removing the key keeps the lines map free of empty lists, so getSaveData writes no entry for
    // that pair.
    if (newLines.isEmpty) lines.remove(cpCode) else lines(cpCode) = newLines
    // Fired on every set, including a replace that recorded no step.
    eventDispatcher.dispatch(new Event('update, null, cpCode))
  }

  /**
   * copy keeps every other field. A TrendLine type not listed here throws MatchError.
   */
  private def withDisplay(line: TrendLine, tabs: Set[Int], charts: Map[Int, Set[Int]]): TrendLine = line match {
    case l: StraightLine => l.copy(displayTab = tabs, displayChart = charts)
    case l: ParallelChannel => l.copy(displayTab = tabs, displayChart = charts)
    case l: HorizontalLine => l.copy(displayTab = tabs, displayChart = charts)
    case l: OneSideHorizontal => l.copy(displayTab = tabs, displayChart = charts)
    case l: HorizontalChannel => l.copy(displayTab = tabs, displayChart = charts)
    case l: VerticalLine => l.copy(displayTab = tabs, displayChart = charts)
    case l: CycleLine => l.copy(displayTab = tabs, displayChart = charts)
    case l: RectangleLine => l.copy(displayTab = tabs, displayChart = charts)
    case l: FiboRetrace => l.copy(displayTab = tabs, displayChart = charts)
    case l: FiboExpansion => l.copy(displayTab = tabs, displayChart = charts)
    case l: FiboFan => l.copy(displayTab = tabs, displayChart = charts)
  }

  //--------------------------------------------------------------------
  // 保存
  //--------------------------------------------------------------------

  /** 保存する形: 通貨ペアのコード (文字列) → ラインの Map の列。 */
  def getSaveData(): Map[String, Seq[Map[String, Any]]] =
    // Pair codes become string keys, which build turns back with toInt.
    lines.map { case (cpCode, ls) => cpCode.toString -> ls.map(toMap) }.toMap

  /** getSaveData の形 (JSON から読み戻したもの) からラインを読み込む。読めないラインは飛ばす。 */
  def build(saveData: Any): Unit = {
    // Both history stacks are cleared, and no 'update is fired here.
    lines.clear()
    undoStack.clear()
    redoStack.clear()
    saveData match {
      // The type arguments are unchecked because of erasure, so any Map matches. Wrong element
      // types show up as exceptions when fromMap reads them.
      case m: Map[String, Any] @unchecked =>
        m.foreach {
          case (cpCode, ls: Seq[Any] @unchecked) =>
            val read = ls.flatMap {
              // Any exception in fromMap, such as a missing key or a bad cast, drops only that
              // line.
              case l: Map[String, Any] @unchecked => scala.util.Try(fromMap(l)).toOption
              case _ => None
            }
            // A pair with no readable lines gets no entry, which keeps the no-empty-list rule.
            if (read.nonEmpty) lines(cpCode.toInt) = read
          case _ =>
        }
      case _ =>
    }
  }

  private def pointToMap(p: TrendLine.Point): Map[String, Any] =
    // The time is stored as a Raptor-format string, and fromMap reads it back with
    // RConverter.toRDateTime.
    Map("time" -> p.time.toRaptorFormat, "price" -> p.price, "offset" -> p.ashiOffset)

  private def lineSettingToMap(s: LineSetting): Map[String, Any] = s.getSaveParam().toMap

  private def toMap(line: TrendLine): Map[String, Any] = {
    // Keys written for every line type. fromMap reads all of them before it looks at "type".
    val common = Map[String, Any](
      "type" -> line.lineType.name,
      "ashiType" -> line.ashiType.code,
      "displayChartPolicy" -> line.displayChartPolicy.code,
      "displayTab" -> line.displayTab.toSeq,
      "displayChart" -> line.displayChart.map { case (t, cs) => t.toString -> cs.toSeq },
      "lineSettingAll" -> lineSettingToMap(line.lineSettingAll),
      "lineSettings" -> line.lineSettings.map { case (a, s) => a.code.toString -> lineSettingToMap(s) },
      "displayAllAshi" -> line.displayAllAshi,
      "displayAshi" -> line.displayAshi.toSeq.map(_.code),
      "isLock" -> line.isLock,
      "comment" -> line.comment,
      "commentTiming" -> line.commentTiming.code,
      "commentLocation" -> line.commentLocation.code,
      "commentAttr" -> line.commentAttr.toMap)
    common ++ (line match {
      case l: StraightLine => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "range" -> l.range)
      case l: CycleLine => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "range" -> l.range)
      case l: FiboFan => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "range" -> l.range, "displayLevels" -> l.displayLevels)
      case l: FiboRetrace => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "range" -> l.range,
        "displayLevels" -> l.displayLevels, "displayPrice" -> l.displayPrice, "pricePosition" -> l.pricePosition, "priceTextSize" -> l.priceTextSize)
      case l: FiboExpansion => Map("from" -> pointToMap(l.from), "mid" -> pointToMap(l.mid), "to" -> pointToMap(l.to),
        "range1" -> l.range1, "range2" -> l.range2,
        "displayLevels" -> l.displayLevels, "displayPrice" -> l.displayPrice, "pricePosition" -> l.pricePosition, "priceTextSize" -> l.priceTextSize)
      // Option values are stored as sequences: Some(3) becomes Seq(3) and None becomes an empty
      // Seq. optInt reads them back with headOption.
      case l: ParallelChannel => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "fromPara" -> pointToMap(l.fromPara),
        "range" -> l.range, "range2" -> l.range2.toSeq, "range3" -> l.range3.toSeq,
        "showMiddleLine" -> l.showMiddleLine, "middleLineSetting" -> lineSettingToMap(l.middleLineSetting))
      // "to" is written with price 0 and only its time and offset kept. fromMap rebuilds it
      // through TimeAxisPoint.fromPoint.
      case l: HorizontalChannel => Map("from" -> pointToMap(l.from), "to" -> pointToMap(TrendLine.Point(l.to.time, 0, l.to.ashiOffset)),
        "fromPara" -> pointToMap(l.fromPara), "range" -> l.range, "range2" -> l.range2.toSeq, "range3" -> l.range3.toSeq,
        "displayPrice" -> l.displayPrice, "priceTextSize" -> l.priceTextSize)
      case l: RectangleLine => Map("from" -> pointToMap(l.from), "to" -> pointToMap(l.to), "range" -> l.range,
        "pipsAndAshiCountDisplay" -> l.pipsAndAshiCountDisplay.code, "pipsAndAshiCountTextSize" -> l.pipsAndAshiCountTextSize)
      case l: HorizontalLine => Map("price" -> l.price, "displayPrice" -> l.displayPrice, "priceTextSize" -> l.priceTextSize)
      case l: OneSideHorizontal => Map("from" -> pointToMap(l.from), "displayPrice" -> l.displayPrice, "priceTextSize" -> l.priceTextSize)
      // Stores its time and offset directly, not as a point Map.
      case l: VerticalLine => Map("time" -> l.time.toRaptorFormat, "offset" -> l.ashiOffset)
    })
  }

  private def fromMap(m: Map[String, Any]): TrendLine = {
    val conv = new RConverter
    // These helpers cast without checks. A missing key or a wrong type throws, and build's Try
    // catches it.
    def int(key: String): Int = m(key).asInstanceOf[Number].intValue
    def double(key: String): Double = m(key).asInstanceOf[Number].doubleValue
    def bool(key: String): Boolean = m(key).asInstanceOf[Boolean]
    def str(key: String): String = m(key).asInstanceOf[String]
    // Numbers go through Number, so any numeric type read from the saved data works.
    def ints(v: Any): Set[Int] = v.asInstanceOf[Seq[Any]].map(_.asInstanceOf[Number].intValue).toSet
    def optInt(key: String): Option[Int] = m(key).asInstanceOf[Seq[Any]].headOption.map(_.asInstanceOf[Number].intValue)
    def levels: Seq[String] = m("displayLevels").asInstanceOf[Seq[Any]].map(_.toString)
    def point(key: String): TrendLine.Point = {
      val p = m(key).asInstanceOf[Map[String, Any]]
      TrendLine.Point(conv.toRDateTime(p("time").asInstanceOf[String]), p("price").asInstanceOf[Number].doubleValue, p("offset").asInstanceOf[Number].intValue)
    }
    def lineSetting(v: Any): LineSetting = {
      val s = v.asInstanceOf[Map[String, Any]]
      LineSetting(
        color = ColorUtil.parse(s("lineColor").asInstanceOf[String]),
        width = s("lineWidth").asInstanceOf[Number].intValue,
        lineType = DrawLineType.get(s("lineType").asInstanceOf[String]).getOrElse(DrawLineType.NormalLine),
        extendType = ExtendType.get(s("extendType").asInstanceOf[String]).getOrElse(ExtendType.ExtendOff),
        bgColorEnableCheck = s.get("bgColorEnableCheck").map(_.toString.toBoolean),
        bgColorOpt = s.get("bgColor").map(c => ColorUtil.parse(c.toString)))
    }

    val ashiType = RCAshiType.getByCode(int("ashiType"))
    val displayChartPolicy = RTrendLineChartDisplayPolicy.getByCode(int("displayChartPolicy"))
    val displayTab = ints(m("displayTab"))
    val displayChart = m("displayChart").asInstanceOf[Map[String, Any]].map { case (t, cs) => t.toInt -> ints(cs) }
    val lineSettingAll = lineSetting(m("lineSettingAll"))
    val lineSettings = m("lineSettings").asInstanceOf[Map[String, Any]].map { case (a, s) => RCAshiType.getByCode(a.toInt) -> lineSetting(s) }
    val displayAllAshi = bool("displayAllAshi")
    val displayAshi = ints(m("displayAshi")).map(RCAshiType.getByCode)
    val isLock = bool("isLock")
    val comment = str("comment")
    val commentTiming = CommentTimingType(str("commentTiming"))
    val commentLocation = TrendLineCommentLocationType(str("commentLocation"))
    val commentAttr = CommentAttr.build(m("commentAttr").asInstanceOf[Map[String, String]])

    // An unknown type name makes .get throw, so build skips the line.
    TrendLineType.get(str("type")).get match {
      case TrendLineType.STRAIGHT_LINE =>
        StraightLine(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          point("from"), point("to"), int("range"), isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.CYCLE_LINE =>
        CycleLine(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          point("from"), point("to"), int("range"), isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.FIBO_FAN =>
        FiboFan(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          levels, point("from"), point("to"), int("range"), isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.FIBO_RETRACE =>
        FiboRetrace(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          levels, int("displayPrice"), str("pricePosition"), int("priceTextSize"),
          point("from"), point("to"), int("range"), isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.FIBO_EXPANSION =>
        FiboExpansion(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          levels, int("displayPrice"), str("pricePosition"), int("priceTextSize"),
          point("from"), point("mid"), point("to"), int("range1"), int("range2"), isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.PARALLEL_CHANNEL =>
        ParallelChannel(ashiType = ashiType, displayChartPolicy = displayChartPolicy, displayTab = displayTab, displayChart = displayChart,
          lineSettingAll = lineSettingAll, lineSettings = lineSettings, displayAllAshi = displayAllAshi, displayAshi = displayAshi,
          from = point("from"), to = point("to"), fromPara = point("fromPara"), range = int("range"), range2 = optInt("range2"), range3 = optInt("range3"),
          isLock = isLock, comment = comment, commentTiming = commentTiming, commentLocation = commentLocation, commentAttr = commentAttr,
          showMiddleLine = bool("showMiddleLine"), middleLineSetting = lineSetting(m("middleLineSetting")))
      case TrendLineType.HORIZONTAL_CHANNEL =>
        HorizontalChannel(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          point("from"), TrendLine.TimeAxisPoint.fromPoint(point("to")), point("fromPara"), int("range"), optInt("range2"), optInt("range3"),
          isLock, int("displayPrice"), int("priceTextSize"), comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.RECTANGLE =>
        // edittingPlace は描いている間だけの値なので保存しない。
        RectangleLine(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          RPipsAndAshiCountDisplay.getByCode(int("pipsAndAshiCountDisplay")), int("pipsAndAshiCountTextSize"),
          point("from"), point("to"), int("range"), HitPlace.SecondPoint, isLock, comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.HORIZONTAL_LINE =>
        HorizontalLine(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          double("price"), isLock, int("displayPrice"), int("priceTextSize"), comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.ONE_SIDE_HORIZONTAL_LINE =>
        OneSideHorizontal(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          point("from"), isLock, int("displayPrice"), int("priceTextSize"), comment, commentTiming, commentLocation, commentAttr)
      case TrendLineType.VERTICAL_LINE =>
        VerticalLine(ashiType, displayChartPolicy, displayTab, displayChart, lineSettingAll, lineSettings, displayAllAshi, displayAshi,
          conv.toRDateTime(str("time")), int("offset"), isLock, comment, commentTiming, commentLocation, commentAttr)
    }
  }
}
