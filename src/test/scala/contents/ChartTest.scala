package contents

import java.awt.Color
import java.awt.event.{InputEvent, MouseEvent => AWTMouse}

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import app.AppDriver._
import chart.technical.{Result, TechnicalKind}
import chart.trendline._
import raptor.{RCAshiType, RTrendLineChartDisplayPolicy}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, Event}
import util.Json

/**
 * 既定のレイアウトのチャート (ContentManager.create が作り TradeWindow に置いたもの) を、取引サーバーの代役に
 * つないだ本物のプログラムで動かす (起動とログインはクラスで一度)。マウスは OS を通さず、窓の SwingPanel に
 * マウスの事象を渡す (プログラムの部品の当たり判定と同じ道を通る)。ボタンは press。
 */
class ChartTest {
  import ChartTest._

  /** 表示中のペアの線 (UI スレッドで読む) */
  private def lines: Seq[TrendLine] = chart.tool.trendLineDB.get(chart.chartModel.cpCode)
  /**
   * The store is keyed by the pair code, so only the shown pair's lines are emptied and other
   * pairs keep theirs.
   */
  private def clear(): Unit = onUI(chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Nil))
  /**
   * Tests place points as fractions of this size, so they do not depend on the panel's pixel size;
   * with a width of 1000, w * 3 / 10 is 300.
   */
  private def size: (Int, Int) = onUI((chart.view.width, chart.view.height))

  /** 画面の線 l の上の点のうち、当たりの場所が want に合う最初の点 (チャート面の中の位置) */
  private def spot(l: TrendLine)(want: Option[HitPlace] => Boolean): (Int, Int) = onUI {
    // Each Line2D segment of the line, converted to the chart's current bar type, is sampled at 21
    // evenly spaced points. The first point more than 2 px inside the view whose hit place passes
    // want is returned, and the test fails when there is none.
    val v = chart.view
    val shown = l.as(chart.chartModel.ashiType)
    shown.toLine2D(v).iterator.flatMap { ln =>
      (0 to 20).iterator.map { i =>
        // Floating division is needed here: i / 20 in Int would give only 0 or 1. On a segment
        // from (100,100) to (300,200), i = 10 gives f = 0.5 and the point (200,150).
        val f = i / 20.0
        ((ln.getX1 + (ln.getX2 - ln.getX1) * f).toInt, (ln.getY1 + (ln.getY2 - ln.getY1) * f).toInt)
      }
    }.find { case (x, y) => x > 2 && y > 2 && x < v.width - 2 && y < v.height - 2 && want(shown.hitPlace(x, y)(v)) }
  }.getOrElse { fail(s"$l に当たる点がありません"); null }

  /**
   * Set on the UI thread; the mouse events that follow are read by the tool according to this
   * mode.
   */
  private def mode(m: ToolMode): Unit = onUI(chart.trendLineTool.currentMode = m)
  /**
   * The press point of the drag becomes the line's first point and the release point its second.
   */
  private def draw(t: TrendLineType, from: (Int, Int), to: (Int, Int)): Unit = { mode(ToolMode.Draw(Some(t))); drag(from, to) }

  /** 各線の種類を描き、動かし、端点を動かし、詳細設定で直し、消し、元に戻し、やり直す (JOBS 10.1-10.12, 10.15, 10.18) */
  @Test def everyLineKindDrawnMovedEditedDeletedUndoneAndRedone(): Unit = {
    // With the pair empty, the Seq(l) match below sees only the line just drawn.
    clear()
    val (w, h) = size
    // Each pass ends with the line deleted again (the redo of the delete leaves Nil), so the next
    // kind also starts from an empty list.
    TrendLineType.values.foreach { t =>
      val name = t.dispName
      // Drawn from 30% across and 30% down to 60% across and halfway down.
      draw(t, (w * 3 / 10, h * 3 / 10), (w * 6 / 10, h / 2))
      // Exactly one stored line is expected; any other list fails the test and names it.
      val drawn = onUI(lines) match { case Seq(l) => l; case ls => fail(s"$name: $ls"); null }
      assertEquals(name, t, drawn.lineType)

      mode(ToolMode.Select)
      val ends = Seq(HitPlace.FirstPoint, HitPlace.SecondPoint, HitPlace.ThirdPoint, HitPlace.FourthPoint)
      // A body point that is not an endpoint is preferred, so the drag moves the whole line. Kinds
      // where no sample gives such a point fall back to any hit point.
      val body = scala.util.Try(spot(drawn)(p => p.isDefined && !p.exists(ends.contains))).getOrElse(spot(drawn)(_.isDefined))
      // The body is dragged 30 px left and 25 px down.
      drag(body, (body._1 - 30, body._2 + 25))
      val moved = onUI(lines).head
      // Value inequality with the drawn line shows that the stored line changed.
      assertNotEquals(name, drawn, moved)
      // 線はドラッグした先に付いてくる (足の位置に寄せるので数 px ずれる)
      assertTrue(s"$name $body $moved", onUI((-6 to 6).exists(d => moved.as(chart.chartModel.ashiType).hitAny(body._1 - 30, body._2 + 25 + d)(chart.view))))

      // 端点をつかんだときはその点だけ動く
      val edited = scala.util.Try(spot(moved)(_.contains(HitPlace.FirstPoint))).toOption.map { p =>
        // This only runs when a sample hits the first point. The endpoint is dragged 20 px up and
        // to the left; otherwise edited stays the moved line.
        drag(p, (p._1 - 20, p._2 - 20))
        val e = onUI(lines).head
        assertNotEquals(name, moved, e)
        e
      }.getOrElse(moved)

      // 詳細設定: ダブルクリックで開き、ロックして OK
      val at = spot(edited)(_.isDefined)
      // A press and release with a click count of 2 is read as a double click, which opens the
      // line's detail settings.
      mouse(AWTMouse.MOUSE_PRESSED, at, 2)
      mouse(AWTMouse.MOUSE_RELEASED, at, 2)
      // find is retried until the dialog is up and shows its lock item.
      val lock = waitFor(s"$name の詳細設定")(find('lock))
      clickOn(lock)
      press(waitFor("OK")(find('way1)))
      // The lock reaches the store after OK, so the test polls until the first line reports
      // isLock.
      val locked = waitFor(s"$name のロック")(lines.headOption.filter(_.isLock))

      // In delete mode a single click removes the line; the test expects this even for a locked
      // line.
      mode(ToolMode.Delete)
      val p = spot(locked)(_.isDefined)
      mouse(AWTMouse.MOUSE_PRESSED, p)
      mouse(AWTMouse.MOUSE_RELEASED, p)
      assertEquals(name, Nil, onUI(lines))
      // Undo must bring back a line equal to the locked one, and redo must delete it again.
      press(chart.trendLineTool.undoRedoCompo.undoBtn)
      assertEquals(name, Seq(locked), onUI(lines))
      press(chart.trendLineTool.undoRedoCompo.redoBtn)
      assertEquals(name, Nil, onUI(lines))
    }
  }

  /**
   * 道具バー: 既定の線の設定、写し、計測、全ロック、表示、編集の画面、全削除 (JOBS 10.13, 10.14, 10.16, 10.17, 10.19)。
   * 描いた線は全体設定の保存でファイルに入り (TrendLineDB)、そこから読み戻せる
   */
  @Test def toolbarAndSaveRestore(): Unit = {
    // Later counts such as 2 and 2 + kinds assume that no lines are left from earlier tests.
    clear()
    val (w, h) = size
    val tool = chart.trendLineTool
    // The default setting is set before drawing, and the assert below checks that a new line takes
    // its colour, width, dash and extension.
    onUI(tool.lineSettingPanel.lineSetting = LineSetting(Color.red, 3, DrawLineType.DashedLine, ExtendType.ExtendBoth))
    draw(TrendLineType.STRAIGHT_LINE, (w / 4, h / 4), (w / 2, h / 2))
    val l = onUI(lines).head
    assertEquals((Color.red, 3, DrawLineType.DashedLine, ExtendType.ExtendBoth),
      (l.lineSetting.color, l.lineSetting.width, l.lineSetting.lineType, l.lineSetting.extendType))

    // A click in copy mode appends a second line, which must differ from the first.
    mode(ToolMode.Copy)
    val at = spot(l)(_.isDefined)
    mouse(AWTMouse.MOUSE_PRESSED, at)
    mouse(AWTMouse.MOUSE_RELEASED, at)
    assertEquals(2, onUI(lines.size))
    assertNotEquals(l, onUI(lines(1)))

    // A measure drag adds no stored line, so the count stays at 2.
    mode(ToolMode.Measure)
    drag((w / 3, h / 3), (w / 2, h / 4))
    assertEquals(2, onUI(lines.size))

    // Lock-all, its undo and its redo are each checked across every line.
    press(tool.lockAll)
    assertTrue(onUI(lines.forall(_.isLock)))
    // 全ロックも一手で戻り、やり直せる (TrendlineCommand の ChangeLockTrendline)
    press(tool.undoRedoCompo.undoBtn)
    assertTrue(onUI(lines.forall(!_.isLock)))
    press(tool.undoRedoCompo.redoBtn)
    assertTrue(onUI(lines.forall(_.isLock)))
    // The switch is pressed twice, so lines are shown again for the steps that follow.
    press(tool.trendlineSwitch)
    assertFalse(onUI(tool.isShowLine))
    press(tool.trendlineSwitch)
    assertTrue(onUI(tool.isShowLine))

    // 編集の画面: 線の一覧、全部のロックを外す
    press(tool.editBtn)
    // The dialog is found by its type among all components.
    val dlg = waitFor("トレンドラインの編集")(all.collectFirst { case d: TrendLineEditDlg => d })
    assertEquals(2, onUI(dlg.model.count))
    // The header check is set to true before it is pressed, and afterwards every line must be
    // unlocked.
    onUI(dlg.allLockCheck.isCheck = true)
    press(dlg.allLockCheck)
    assertTrue(onUI(lines.forall(!_.isLock)))
    press(dlg.okBtn)
    // The test polls until no TrendLineEditDlg is left.
    waitFor("編集の画面を閉じる")(if (all.exists(_.isInstanceOf[TrendLineEditDlg])) None else Some(()))

    // 全体設定の保存 (設定ボタンのメニュー) で各種類の線がファイルに入り、そこから戻る
    TrendLineType.values.zipWithIndex.foreach { case (t, i) => draw(t, (w / 5 + i * 5, h / 5 + i * 8), (w / 3 + i * 5, h / 2 + i * 8)) }
    // The new lines follow the two earlier ones in kind order; the offsets of i * 5 and i * 8 px
    // keep them from landing on the same spot.
    assertEquals(TrendLineType.values.toList, onUI(lines.drop(2).map(_.lineType)).toList)
    // The save data taken before saving is what the reloaded store must equal.
    val saved = onUI(chart.tool.trendLineDB.getSaveData())
    // The save runs from the settings menu and writes the app setting file.
    menu('menuSave)
    val file = app.SettingFiles.getAppSettingHandle()
    // The test polls until the file exists and its text contains fibo_fan, which it takes as the
    // sign that the lines were written.
    val json = waitFor("保存したファイル")(Some(file).filter(_.isExists()).map(_.readString()).filter(_.contains("fibo_fan")))
    clear()
    // The store is rebuilt from the trendLine entry of the parsed file after it was emptied, so
    // the equality below only holds if the file carried every line.
    onUI(chart.tool.trendLineDB.build(Json.unmarshal[Map[String, Any]](json)("trendLine")))
    assertEquals(saved, onUI(chart.tool.trendLineDB.getSaveData()))
    assertEquals(2 + TrendLineType.values.size, onUI(lines.size))

    // Delete-all empties the pair's list.
    press(tool.deleteAllBtn)
    assertEquals(Nil, onUI(lines))
  }

  /** 線を出すチャート (すべて・タブ・チャート、足種別) と、一つの通貨ペアの線の上限 75 本 (JOBS 10.20) */
  @Test def displayScopeAndLineLimit(): Unit = {
    // The same default line setting is used for every test line.
    val ls = TrendLine.parallelMiddlelineDefaultVal
    def line(policy: RTrendLineChartDisplayPolicy, allAshi: Boolean = true) = HorizontalLine(RCAshiType.N1, policy, Set(1), Map(1 -> Set(2)),
      ls, Map(), allAshi, Set(RCAshiType.N1, RCAshiType.N5), 150.0, displayPrice = 1, priceTextSize = 9)
    // The asserts show allAshi = true passing any bar type (DAY here). With false, only the bar
    // types in the set pass: DAY fails and N5 passes.
    assertTrue(line(RTrendLineChartDisplayPolicy.ALL).isDisplayTarget(9, 9, RCAshiType.DAY))
    assertFalse(line(RTrendLineChartDisplayPolicy.ALL, allAshi = false).isDisplayTarget(9, 9, RCAshiType.DAY))
    assertTrue(line(RTrendLineChartDisplayPolicy.ALL, allAshi = false).isDisplayTarget(9, 9, RCAshiType.N5))
    // The asserts show the first two arguments of isDisplayTarget checked against Set(1) and Map(1
    // -> Set(2)). TAB_ONLY needs a first argument of 1, and CHART_ONLY needs the pair (1, 2).
    assertTrue(line(RTrendLineChartDisplayPolicy.TAB_ONLY).isDisplayTarget(1, 9, RCAshiType.N1))
    assertFalse(line(RTrendLineChartDisplayPolicy.TAB_ONLY).isDisplayTarget(2, 2, RCAshiType.N1))
    assertTrue(line(RTrendLineChartDisplayPolicy.CHART_ONLY).isDisplayTarget(1, 2, RCAshiType.N1))
    assertFalse(line(RTrendLineChartDisplayPolicy.CHART_ONLY).isDisplayTarget(1, 3, RCAshiType.N1))

    // 上限の 75 本があるとき: 1 描いた順の古い線を消して描く、3 何もしない (知らせる)
    val cp = chart.chartModel.cpCode
    // maxLineCount lines whose prices differ by 0.01 (140.01, 140.02, ...), so each stays distinct
    // in the equality checks.
    val full = (1 to TrendLine.maxLineCount).map(i => line(RTrendLineChartDisplayPolicy.ALL).copy(price = 140.0 + i * 0.01))
    val (w, h) = size
    // The limit setting and the full list are set together on the UI thread, before the draw reads
    // them.
    onUI { chart.tool.appSetting.setTrendLineLimitOver(1); chart.tool.trendLineDB.replace(cp, full) }
    draw(TrendLineType.VERTICAL_LINE, (w / 2, h / 2), (w / 2 + 5, h / 2))
    val after = onUI(lines)
    assertEquals(TrendLineType.VERTICAL_LINE, after.last.lineType)
    // after.init equal to full.tail shows that exactly the oldest line, the head, was dropped.
    assertEquals(full.tail, after.init)
    onUI { chart.tool.appSetting.setTrendLineLimitOver(3); chart.tool.trendLineDB.replace(cp, full) }
    draw(TrendLineType.VERTICAL_LINE, (w / 2, h / 2), (w / 2 + 5, h / 2))
    // With setting 3 the list is unchanged, so the new vertical line was not added.
    assertEquals(full, onUI(lines))
    clear()
  }

  /**
   * 設定画面で選んだテクニカルは Technical (TechnicalList → TechnicalInfo.createCalculator) で計算して描く。
   * トレンド系は足の上、オシレーター系はサブチャート (JOBS 9.1-9.29)。パラメーターを直すと描き直し、param に入る
   */
  @Test def everyIndicatorChosenSetAndDrawn(): Unit = {
    // The oscillator list is later compared with the sub-charts in allKinds order.
    val (trend, osci) = Chart.allKinds.partition(_.isTrend)
    // The implicit ClassTag lets case c: T check the runtime class, which erasure would hide. The
    // throw after fail only satisfies the result type.
    def item[T <: Compo](s: Compo, id: String)(implicit m: scala.reflect.ClassTag[T]): T =
      compos(s).collectFirst { case c: T if c.id == Symbol(id) => c }.getOrElse { fail(id); throw new AssertionError }
    // 種類のチェック (CheckRowValue の中の行の項目)
    setting(s => Chart.allKinds.foreach(k => item[ui.CheckItem](s, k.code.toString).isCheck = true))
    // finally unchecks every kind, so later tests start with no results and no sub-charts.
    try {
      // True when any non-null result holds a finite value: f in data, or close, high or low in
      // data4, with null lists and entries skipped.
      def drawn(res: Seq[Result]) = res.filter(_ != null).flatMap(r => Option(r.data).getOrElse(Nil).flatMap(Option(_)).map(_.f) ++
        Option(r.data4).getOrElse(Nil).flatMap(Option(_)).flatMap(b => Seq(b.fclose, b.fhigh, b.flow))).exists(d => !d.isNaN && !d.isInfinite)
      // 比較 (9.17) は計算が無く、他通貨ペア (9.18) は通貨ペアを選ぶまで足が無い。ピボット (9.11-9.13) は前の日・週・月の
      // 足 (代役の履歴は 10 時間) が無いと値が出ないので 7 本の線の枠だけを見る
      val noValues = Set[TechnicalKind](TechnicalKind.OTHER_CP, TechnicalKind.OTHER_CP_OSC) ++ Chart.pivotAshi.keySet
      // Kept outside the polled block so that the timeout message can list the kinds that still
      // have no values.
      var missing: Seq[String] = Nil
      // The catch shows that a waitFor timeout surfaces as an AssertionError; it is turned into a
      // failure that names the missing kinds.
      try waitFor("テクニカルの結果") {
        missing = chart.results.filterNot { case (info, res) =>
          // Pivot kinds pass with exactly 7 result entries, the other kinds without values pass as
          // they are, and every other kind must have drawn values.
          if (Chart.pivotAshi.contains(info.kind)) res.size == 7 else noValues(info.kind) || drawn(res)
        }.map(_._1.kind.text)
        // Done when every kind has a result and none is missing.
        Some(()).filter(_ => chart.results.size == Chart.allKinds.size && missing.isEmpty)
      } catch { case _: AssertionError => fail(s"値の無いテクニカル $missing (${onUI(chart.results.size)} 種)") }
      // Only oscillators get sub-charts, in the same order as allKinds.
      assertEquals(osci.map(_.text), onUI(chart.subCharts.map(_.info.kind.text)))
      assertTrue(onUI(chart.subCharts.forall(s => s.isAttached() && s.client.h > 0)))

      // 単純移動平均の一本目の期間を 7 にし、二本目を隠す
      val close = onUI(chart.chartModel.mainChartData.rawData1.take(7).map(_.close.toDouble))
      // The asserts below show 1.a.p as the first SMA's period and 1.b.e as the second SMA's
      // enabled flag.
      setting { s =>
        item[ui.DecimalInput](s, "1.a.p").setText("7")
        item[ui.CheckItem](s, "1.b.e").isCheck = false
      }
      val sma = onUI(chart.results.find(_._1.kind == TechnicalKind.SMA).get)
      assertEquals("7", sma._1.params.head.param.toString)
      assertFalse(sma._1.params(1).enabled)
      // Within 0.01, the SMA value at the result's offset must equal the mean of those seven
      // closes.
      assertEquals(close.sum / 7, sma._2.head.data(sma._2.head.offset).f, 0.01)
      val saved = onUI(chart.getSaveParamAsJSON())
      // The saved parameter JSON must carry the new period as "p":"7".
      assertTrue(saved, saved.contains("\"p\":\"7\""))
    } finally setting(s => Chart.allKinds.foreach(k => item[ui.CheckItem](s, k.code.toString).isCheck = false))
    // These checks run after finally, so they prove that unchecking every kind removes all
    // sub-charts and results.
    assertEquals(Nil, onUI(chart.subCharts))
    assertEquals(Nil, onUI(chart.results))
  }

  /**
   * エンベロープとボリンジャーバンドの線: 上下の組はその行の色で描き、隠した行 (乖離率3〜5) の線は描かない。
   * 線の無い色 (灰色) は出ない。平均足はその五つの色で描く
   */
  @Test def bandLinesTakeTheirRowsColourAndShow(): Unit = {
    // These kinds are checked on here and unchecked in finally.
    val kinds = Seq(TechnicalKind.ENVELOPE, TechnicalKind.BOLLINGERBANDS, TechnicalKind.HEIKIN)
    checkKinds(kinds, true)
    try kinds.foreach { k =>
      // The test waits until the kind has a result with non-empty data or data4, so there is
      // something to paint.
      val (info, rs) = waitFor(k.text)(chart.results.find(r => r._1.kind == k && r._2.exists(x => x != null && Option(x.data).getOrElse(Option(x.data4).getOrElse(Nil)).nonEmpty)))
      // Only rows that carry a line colour can show up in the picture.
      val rows = info.params.filter(_.hasLineColor)
      val colours = onUI {
        val v = chart.view
        // TYPE_INT_RGB starts all black. After masking, unpainted pixels are 0 and are removed by
        // - 0; a pixel 0xFF00AA00 becomes 0x00AA00.
        val img = new java.awt.image.BufferedImage(v.width, v.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        chart.drawResults(new ui.UI.Graph(img.createGraphics()), info, rs, v, v.priceToClientPosY)
        (for (x <- 0 until img.getWidth; y <- 0 until img.getHeight) yield img.getRGB(x, y) & 0xffffff).toSet - 0
      }
      // The colours expected: rows with no enabled flag, plus rows whose flag is on.
      val want = rows.filter(r => !r.hasEnabled || r.enabled).map(_.lineColor.getRGB & 0xffffff).toSet
      // ボリンジャーは線が重なることがあるので、出る色が行の色のうちにあることだけを見る。平均足は
      // 陽線・陰線・同時線の色 (CandleDesignInfo) で描き、一つ目の色だけではない
      if (k == TechnicalKind.ENVELOPE) assertEquals(k.text, want, colours)
      else assertTrue(s"${k.text} $colours", colours.nonEmpty && colours.subsetOf(want))
      // Heikin must show more than the first row's colour.
      if (k == TechnicalKind.HEIKIN) assertNotEquals(Set(rows.head.lineColor.getRGB & 0xffffff), colours)
    } finally checkKinds(kinds, false)
  }

  /** 既定のレイアウト (デスクトップ・ノートPC) の窓はどれも、1600x1000 の画面の取引画面の既定の大きさのデスクトップに収まる */
  @Test def defaultLayoutsFitTheTradeWindow(): Unit = {
    // Windows are checked against the client size of the active desktop.
    val d = onUI(chart.tool.desktopManager.activeDesktop)
    val (w, h) = onUI((d.client.w, d.client.h))
    val tw = tradeWindow
    // The width of 1440 is asserted first, so the fit checks refer to the default trade window.
    assertEquals(1440, onUI(tw.window.getWidth))
    Seq("/defaultSettingDesktop.txt", "/defaultSettingNotebook.txt").foreach { f =>
      // Both layout files are read from the classpath as UTF-8.
      val json = new String(getClass.getResourceAsStream(f).readAllBytes(), "UTF-8")
      // The window lists are gathered from desktop.desktops[].windows[] across every desktop in
      // the file.
      val wins = Json.unmarshal[Map[String, Any]](json)("desktop").asInstanceOf[Map[String, Any]]("desktops").asInstanceOf[Seq[Map[String, Any]]]
        .flatMap(_("windows").asInstanceOf[Seq[Map[String, Any]]])
      // mdirect is read as (x, y, width, height); a list of any other length fails the match. A
      // window at (0, 0, 800, 600) fits a desktop of at least 800x600.
      wins.map(_("mdirect").asInstanceOf[Seq[Int]]).foreach { case Seq(x, y, rw, rh) =>
        assertTrue(s"$f ($x, $y, $rw, $rh) / ($w, $h)", x >= 0 && y >= 0 && x + rw <= w && y + rh <= h)
      }
    }
  }

  /** 詳細オプションの設定で チャート更新間隔 を変えて決定すると、開いているチャートの計算の間隔が変わる */
  @Test def optionSettingsReachTheOpenChart(): Unit = {
    // Opens the option menu, clicks the radio item whose id is the interval, confirms, then polls
    // the open chart's recalcInterval.
    def choose(ms: Int): Unit = {
      menu('menuOpt)
      // チャート更新間隔は最初の行 (損益計算間隔にも同じ値の項目がある)
      val item = waitFor("詳細オプションの設定")(all.collectFirst { case r: ui.RadioItem if r.id == Symbol(ms.toString) => r })
      clickOn(item)
      press(waitFor("決定")(find('way1)))
      waitFor(s"チャート更新間隔 $ms")(Some(()).filter(_ => chart.recalcInterval == ms))
    }
    // Two values are used, so at least one choice changes the interval from whatever it was
    // before.
    choose(1000)
    choose(200)
  }

  /** 分割ウィンドウ (上下二つ) のチャートをダブルクリックするとそのセクションが最大化し、もう一度で戻る */
  @Test def doubleClickMaximizesTheChartsSection(): Unit = {
    // A section with one content of the given kind, selected at index 0.
    def section(kind: String) = Map("sel" -> 0, "d" -> Seq(Map("kind" -> kind, "param" -> "{}")))
    // An MDI window split top and bottom at 0.5, with the chart above and a rate list below.
    val win = onUI(chart.tool.desktopManager.openWindowByParam(Map("style" -> "mdi", "layout" -> "H2", "mdirect" -> Seq(0, 0, 600, 600),
      "outerrect" -> Seq(0, 0, 600, 600), "split" -> Seq(0.5), "contents" -> Seq(section("chart"), section("ratelist")))))
    try {
      // The test polls until the window's chart has a width and is attached, so the double click
      // has somewhere to land.
      val c = waitFor("分割ウィンドウのチャート")(chart.tool.desktopManager.getContentsInWindow(win).collectFirst {
        case c: Chart if c.view.width > 0 && c.view.isAttached() => c
      })
      // The sections are taken before maximizing, so the same objects are checked for visibility
      // afterwards.
      val sections = onUI(win.sectionIterator.toList)
      def doubleClick(): Unit = {
        // The double click lands in the middle of the chart view.
        val p = onUI((c.view.width / 2, c.view.height / 2))
        mouseOn(c.view, AWTMouse.MOUSE_PRESSED, p, 2)
        mouseOn(c.view, AWTMouse.MOUSE_RELEASED, p, 2)
      }
      doubleClick()
      // Maximizing shows the chart's section (index 0) and hides the other one.
      waitFor("セクションの最大化")(Some(()).filter(_ => win.sectionMaximized && !sections(1).isVisible && sections(0).isVisible))
      // The title bar gains the maximized marker while it lasts.
      assertTrue(onUI(win.mdiwin.titleBar.title.text).contains("[チャート最大化中]"))
      doubleClick()
      // A second double click restores both sections.
      waitFor("最大化の解除")(Some(()).filter(_ => !win.sectionMaximized && sections.forall(_.isVisible)))
    } finally onUI(chart.tool.desktopManager.activeDesktop.removeWindow(win))
  }

  /** 一つのセクションの窓のチャートは、ダブルクリックしてもタイトルバーのリスクリワードのボタンが一つのまま */
  @Test def doubleClickInAOneSectionWindowKeepsOneRiskRewardButton(): Unit = {
    // Select mode with no lines, so a double click hits no line and opens no detail dialog.
    clear()
    mode(ToolMode.Select)
    // Walks the parent chain from the chart to the first WindowBase, then counts its components
    // with id riskReward.
    def buttons = onUI(Iterator.iterate(chart: Compo)(_.parent).takeWhile(_ != null).collectFirst { case w: desktop.WindowBase => w }
      .toSeq.flatMap(compos).count(_.id == 'riskReward))
    assertEquals(1, buttons)
    val p = onUI((chart.view.width / 2, chart.view.height / 2))
    (1 to 2).foreach { _ => mouse(AWTMouse.MOUSE_PRESSED, p, 2); mouse(AWTMouse.MOUSE_RELEASED, p, 2) }
    assertEquals(1, buttons)
  }

  /**
   * 編集の画面の表: ロックの列に値の文字は出ず、行のチェックは行の真ん中、詳細の五行は重ならずに並び、
   * 見出しのロックは一度目から見せるとおりに全部の線をロックする
   */
  @Test def editDialogTableShowsChecksAndLinesInTheirRows(): Unit = {
    // Two lines give two table rows, and the header lock must then lock both.
    clear()
    val (w, h) = size
    draw(TrendLineType.HORIZONTAL_LINE, (w / 3, h / 3), (w / 2, h / 3))
    draw(TrendLineType.STRAIGHT_LINE, (w / 4, h / 2), (w / 2, h * 2 / 3))
    mode(ToolMode.Select)
    press(chart.trendLineTool.editBtn)
    // The test waits until the table view has a height, so the painted image is not empty.
    val dlg = waitFor("トレンドラインの編集")(all.collectFirst { case d: TrendLineEditDlg if d.table.tableView.client.h > 0 => d })
    // The table is painted off screen. The row height comes from the first row's renderer, and the
    // rectangles of the lock and detail columns and of the visible checkboxes are gathered on the
    // UI thread.
    val (rowH, lock, detail, img, checks) = onUI {
      val tv = dlg.table.tableView
      val img = new java.awt.image.BufferedImage(tv.client.w, tv.client.h, java.awt.image.BufferedImage.TYPE_INT_ARGB)
      tv.paint(new ui.UI.Graph(img.createGraphics()))
      val cols = dlg.model.visibleColumns
      (dlg.table.rowRenderFactory.getRowRender(dlg.model.iterator.next()).height, cols.find(_.id == 'isLock).get,
        cols.find(_.id == 'detail).get, img, tv.children.collect { case c: ui.CheckBox if c.isVisible => c.client }.toList)
    }
    // 一行目のロックの列は背景だけ
    assertTrue((lock.x until lock.x + lock.width).forall(x => (0 until rowH).forall(y => img.getRGB(x, y) == img.getRGB(lock.x, 0))))
    // 一行目の詳細は離れた五行の文字
    val ink = (0 until rowH).map(y => (detail.x until img.getWidth).exists(x => img.getRGB(x, y) != img.getRGB(detail.x, 0)))
    // Counts runs of inked pixel rows in the first table row, one run starting wherever a row is
    // inked and the row above is not. Ink F,T,T,F,T gives 2.
    assertEquals(5, ink.indices.count(y => ink(y) && (y == 0 || !ink(y - 1))))
    // One row checkbox per line.
    assertEquals(2, checks.size)
    checks.foreach { c =>
      // Each check's centre must lie within 1 px of its row's middle and of the lock column's
      // centre. With rowH 40, y 50 and h 20, the centre 60 gives 60 % 40 - 20 = 0.
      assertTrue(s"$c / $rowH", c.h > 0 && ((c.y + c.h / 2) % rowH - rowH / 2).abs <= 1 && (c.x + c.w / 2 - (lock.x + lock.width / 2)).abs <= 1)
    }
    clickOn(dlg.allLockCheck)
    // One click on the header must lock both lines and leave the header checked.
    waitFor("全部のロック")(Some(()).filter(_ => lines.size == 2 && lines.forall(_.isLock) && dlg.allLockCheck.isCheck))
    press(dlg.okBtn)
    waitFor("編集の画面を閉じる")(if (all.exists(_.isInstanceOf[TrendLineEditDlg])) None else Some(()))
    clear()
  }

  /** トレンドラインの編集の行のロックは、押すたびに (見出しのロックの後も) その行の線を切り替える */
  @Test def editDialogRowLockTogglesEveryTime(): Unit = {
    clear()
    val (w, h) = size
    draw(TrendLineType.HORIZONTAL_LINE, (w / 3, h / 3), (w / 2, h / 3))
    mode(ToolMode.Select)
    press(chart.trendLineTool.editBtn)
    val dlg = waitFor("トレンドラインの編集")(all.collectFirst { case d: TrendLineEditDlg if d.table.tableView.client.h > 0 => d })
    // Kept as a def so each click finds the checkbox again after the table repaints.
    def check = waitFor("行のロック")(dlg.table.tableView.children.collectFirst { case c: ui.CheckBox if c.isVisible && c.client.w > 0 => c })
    // Polls until the single line's lock matches b.
    def locked(b: Boolean, what: String) = waitFor(what)(Some(()).filter(_ => lines.map(_.isLock) == Seq(b)))
    clickOn(check)
    locked(true, "一度目の行のロック")
    clickOn(check)
    locked(false, "二度目の行のロック")
    clickOn(dlg.allLockCheck)
    locked(true, "見出しのロック")
    // After the header lock, a click on the row check must still unlock that row's line.
    clickOn(check)
    locked(false, "見出しの後の行のロック")
    press(dlg.okBtn)
    waitFor("編集の画面を閉じる")(if (all.exists(_.isInstanceOf[TrendLineEditDlg])) None else Some(()))
    clear()
  }

  /** デザインの設定のチャートの色: 背景の色を選んで決定すると開いているチャートがその色で描き、設定に書き、既定値に戻すで戻る */
  @Test def chartColoursChosenInTheDesignSettings(): Unit = {
    // Kept as a def so each use reads the colour the chart holds at that moment.
    def bg = onUI(chart.view.design.chartBackgroundColor)
    val before = bg
    def design() = { menu('menuDesign); waitFor("デザインの設定")(all.collectFirst { case m: app.MenuDesign => m }) }
    val m = design()
    // The chart background button of the design dialog opens the colour chooser.
    clickOnce(onUI(m.chartColorButtons.find(_.id == 'chartBG).get))
    waitFor("色の選択")(all.collectFirst { case c: assist.ColorChooser => c })
    val hex = find('hexinput).get.asInstanceOf[ui.TextInput]
    // The hex field's whole text is replaced by 00AA00.
    onUI { hex.field.selectAll(); hex.field.replaceSelection("00AA00") }
    press(find('ok).get)
    waitFor("色の選択が閉じる")(if (all.exists(_.isInstanceOf[assist.ColorChooser])) None else Some(()))
    // way1 confirms the design dialog after the chooser has closed.
    press(find('way1).get)
    assertEquals(new Color(0x00AA00), bg)
    val theme = app.ColorTheme.getActiveThemeCode
    val tw = tradeWindow
    // The active theme's chart design must store chartBG's c as "#00AA00".
    assertEquals("#00AA00", onUI(tw.appSetting.getChartDesign)(theme).asInstanceOf[Map[String, Map[String, Any]]]("chartBG")("c"))
    // Reset to defaults, then confirm, must bring back the colour read at the start.
    press(design().chartResetBtn)
    press(find('way1).get)
    assertEquals(before, bg)
  }

  /** トレンドライン表示設定のプライス表示 = 表示の水平線は、足の面の右端 (価格軸の左) の線のすぐ上に価格を出す */
  @Test def priceLabelShownAtThePriceAxis(): Unit = {
    // A horizontal line at the price of the view's middle height; shown sets displayPrice.
    def line(shown: Int) = HorizontalLine(RCAshiType.N1, RTrendLineChartDisplayPolicy.ALL, Set(), Map(), TrendLine.parallelMiddlelineDefaultVal,
      Map(), true, Set(), onUI(chart.view.clientToPriceValue(chart.view.height / 2)), displayPrice = shown, priceTextSize = 9)
    val (on, off) = (line(1), line(0))
    val (w, y, diff) = onUI {
      def render(l: TrendLine) = {
        // Each render replaces the pair's lines with l alone and paints the whole view.
        chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Seq(l))
        val v = chart.view
        val img = new java.awt.image.BufferedImage(v.width, v.height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
        v.paint(new ui.UI.Graph(img.createGraphics()))
        img
      }
      // Both images come from the same view state, so the pixels that differ are the ones drawn by
      // the price label.
      val (a, b) = (render(on), render(off))
      (a.getWidth, chart.view.priceToClientPosY(on.price), for (x <- 0 until a.getWidth; y <- 0 until a.getHeight if a.getRGB(x, y) != b.getRGB(x, y)) yield (x, y))
    }
    clear()
    assertTrue(diff.nonEmpty)
    // Every changed pixel must lie within the last 80 px on the right and within 20 px above the
    // line's y. With w = 800 that means x > 720.
    assertTrue(diff.toString, diff.forall { case (x, yy) => x > w - 80 && yy < y && yy > y - 20 })
  }

  /**
   * 詳細設定で付けた線のコメント: 既定の表示タイミング (マウスオーバー時) ではマウスが線の上にある間だけマウスの右下に、
   * 常に表示では始点の下に、コメントの塗りの色で出る
   */
  @Test def trendLineCommentShownUnderTheMouseOrAlways(): Unit = {
    clear()
    val (w, h) = size
    draw(TrendLineType.STRAIGHT_LINE, (w / 4, h / 4), (w / 2, h / 2))
    mode(ToolMode.Select)
    val at = spot(onUI(lines).head)(_.isDefined)
    // A double click on the line opens its detail settings, which hold the comment field.
    mouse(AWTMouse.MOUSE_PRESSED, at, 2)
    mouse(AWTMouse.MOUSE_RELEASED, at, 2)
    val input = waitFor("コメントの欄")(find('comment)).asInstanceOf[ui.TextInput]
    onUI(input.field.replaceSelection("線のコメント"))
    press(waitFor("OK")(find('way1)))
    // The test polls until the stored line carries the comment.
    val l = waitFor("コメントの付いた線")(lines.headOption.filter(_.comment == "線のコメント"))
    val fill = l.commentAttr.fillColor.getRGB
    def image = onUI {
      val img = new java.awt.image.BufferedImage(chart.view.width, chart.view.height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
      chart.view.paint(new ui.UI.Graph(img.createGraphics()))
      img
    }
    // While the mouse is over the line, the pixel 14 px right of and 14 px below it has the
    // comment's fill colour.
    mouse(AWTMouse.MOUSE_MOVED, at)
    assertEquals(fill, image.getRGB(at._1 + 14, at._2 + 14))
    // Moving to the top-right corner takes the mouse off the line, and the fill must disappear.
    mouse(AWTMouse.MOUSE_MOVED, (w - 10, 10))
    assertNotEquals(fill, image.getRGB(at._1 + 14, at._2 + 14))

    // The same line is stored again with the always timing, with no mouse over it.
    onUI(chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Seq(l.asInstanceOf[StraightLine].copy(commentTiming = CommentTimingType.Always))))
    val start = onUI(l.as(chart.chartModel.ashiType).toLine2D(chart.view).head.getP1)
    // The comment is expected just below the line's first point: 2 px right and 6 px down.
    assertEquals(fill, image.getRGB(start.getX.toInt + 2, start.getY.toInt + 6))
    clear()
  }

  /** フィボナッチリトレースメントのプライス表示 = 表示・位置 右では、価格軸の 0% と 100% の高さに線の色の札が出る */
  @Test def fiboPricesShownOnThePriceAxis(): Unit = {
    clear()
    val (w, h) = size
    // 価格軸に後から描く今の BID の札に重ならないよう、BID の反対の半分に引く
    val bidY = onUI(chart.tool.raptor.rateDB.rate(chart.chartModel.cpCode).map(r => chart.view.priceToClientPosY(r.bid.toDouble)).getOrElse(0))
    // With h = 600 and the bid at y = 400, the retracement goes from 60 to 200 in the upper half.
    val (y1, y2) = if (bidY > h / 2) (h / 10, h / 3) else (h * 2 / 3, h * 9 / 10)
    draw(TrendLineType.FIBO_RETRACE, (w / 4, y1), (w / 2, y2))
    // The stored line is copied with its price shown and placed on the right.
    val l = onUI(lines).head.asInstanceOf[FiboRetrace].copy(displayPrice = 1, pricePosition = TrendLinePriceLocationType.Right.code)
    val (img, ys) = onUI {
      chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Seq(l))
      val a = chart.priceAxis
      val img = new java.awt.image.BufferedImage(a.client.w, a.client.h, java.awt.image.BufferedImage.TYPE_INT_ARGB)
      // Only the price axis is painted, and its image is sampled below.
      a.paint(new ui.UI.Graph(img.createGraphics()))
      (img, Seq(l.from.price, l.to.price).map(chart.view.priceToClientPosY(_)))
    }
    clear()
    // The pixel 2 px from the axis image's right edge, at the y of each of the two prices, must
    // have the line's colour.
    ys.foreach(y => assertEquals(s"$y", l.lineSetting.color.getRGB, img.getRGB(img.getWidth - 2, y)))
  }

  /** 何も保存していないとき、新しい水平線・片側水平線・水平チャネルの価格の表示はトレンドライン表示設定の既定と同じ表示 */
  @Test def newHorizontalLinesShowTheirPriceByDefault(): Unit = {
    clear()
    val (w, h) = size
    val kinds = Seq(TrendLineType.HORIZONTAL_LINE, TrendLineType.ONE_SIDE_HORIZONTAL_LINE, TrendLineType.HORIZONTAL_CHANNEL)
    kinds.foreach(t => draw(t, (w / 4, h / 4), (w / 2, h / 3)))
    // All three kinds must start with displayPrice 1; any other class fails the match.
    assertEquals(Seq(1, 1, 1), onUI(lines).map {
      case l: HorizontalLine => l.displayPrice
      case l: OneSideHorizontal => l.displayPrice
      case l: HorizontalChannel => l.displayPrice
    })
    clear()
  }

  /** チャネルの平行線をつかんでドラッグすると、平行線だけが動き、元の線の二点はそのまま */
  @Test def channelParallelLineDraggedAlone(): Unit = {
    val (w, h) = size
    Seq(TrendLineType.PARALLEL_CHANNEL, TrendLineType.HORIZONTAL_CHANNEL).foreach { t =>
      clear()
      draw(t, (w / 4, h / 4), (w / 2, h / 3))
      mode(ToolMode.Select)
      val l = onUI(lines).head
      // The point grabbed is on the parallel body, never on the main line.
      val p = spot(l)(p => p.contains(HitPlace.LineBodyParallel) || p.contains(HitPlace.LineBodyHorizontalParallel))
      // Dragging 30 px down lowers the price of the parallel line.
      drag(p, (p._1, p._2 + 30))
      // l is the line before the drag, and lines.head is the stored line after it.
      val (before, after) = onUI((l, lines.head)) match {
        case (a: ParallelChannel, b: ParallelChannel) => ((a.from, a.to, a.fromPara.price), (b.from, b.to, b.fromPara.price))
        case (a: HorizontalChannel, b: HorizontalChannel) => ((a.from, a.to, a.fromPara.price), (b.from, b.to, b.fromPara.price))
      }
      // The main line's two points are unchanged.
      assertEquals(t.dispName, (before._1, before._2), (after._1, after._2))
      assertTrue(s"${t.dispName} $before $after", after._3 < before._3)
    }
    clear()
  }

  /**
   * 新しい線の三点目: 下へ向かうフィボナッチエクスパンションは B から A へ 38.2% 戻した高さ、平行チャネルの平行線は始点の真下から、
   * クリックで描いた水平チャネルは右へ幅を持つ
   */
  @Test def newLinesTakeTheirDefaultPoints(): Unit = {
    clear()
    val (w, h) = size
    draw(TrendLineType.FIBO_EXPANSION, (w / 4, h / 4), (w / 2, h * 3 / 5))
    val fe = onUI(lines).head.asInstanceOf[FiboExpansion]
    // The tolerance is 5% of the span from from to mid; with from 151 and mid 150, to must be near
    // 150.382, give or take 0.05.
    assertEquals(fe.mid.price + (fe.from.price - fe.mid.price) * 0.382, fe.to.price, (fe.from.price - fe.mid.price) * 0.05)
    clear()
    draw(TrendLineType.PARALLEL_CHANNEL, (w / 4, h / 4), (w / 2, h / 3))
    val pc = onUI(lines).head.asInstanceOf[ParallelChannel]
    // The parallel line starts at the same time and bar offset as the main line.
    assertEquals((pc.from.time, pc.from.ashiOffset), (pc.fromPara.time, pc.fromPara.ashiOffset))
    assertTrue(pc.fromPara.price < pc.from.price)
    clear()
    mode(ToolMode.Draw(Some(TrendLineType.HORIZONTAL_CHANNEL)))
    // A single click with no drag in horizontal-channel mode.
    mouse(AWTMouse.MOUSE_PRESSED, (w / 4, h / 4))
    mouse(AWTMouse.MOUSE_RELEASED, (w / 4, h / 4))
    val hc = onUI(lines).head.asInstanceOf[HorizontalChannel]
    // The click alone must still give the channel two different points.
    assertNotEquals((hc.from.time, hc.from.ashiOffset), (hc.to.time, hc.to.ashiOffset))
    clear()
  }

  /** 全ロックを元に戻した後の全ロックも、見えている線をロックする */
  @Test def lockAllFollowsTheLinesAfterUndo(): Unit = {
    clear()
    val (w, h) = size
    draw(TrendLineType.STRAIGHT_LINE, (w / 4, h / 4), (w / 2, h / 2))
    val tool = chart.trendLineTool
    // Lock-all and then its undo leave the line unlocked before the second lock-all.
    press(tool.lockAll)
    press(tool.undoRedoCompo.undoBtn)
    assertTrue(onUI(lines.forall(!_.isLock)))
    press(tool.lockAll)
    assertTrue(onUI(lines.forall(_.isLock)))
    clear()
  }

  /** テクニカルを全部選んでも、窓の歯車で開くチャートの設定画面の OK は画面の中にあり、行は送って見る */
  @Test def settingPopupScrollsWithManyIndicators(): Unit = {
    // Every kind is checked, so the settings screen has its most rows.
    checkKinds(Chart.allKinds, true)
    try {
      // The settings screen is opened from the window's gear.
      val p = openGear(chart)
      // The first ok component that has a height.
      val ok = waitFor("OK")(compos(p).find(c => c.id == 'ok && c.client.h > 0))
      val screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment.getMaximumWindowBounds
      // The bottom centre of OK, in screen coordinates, must lie inside the usable screen bounds.
      val (x, y) = onUI(ui.UI.convertToScreenPosition(ok, ok.client.w / 2, ok.client.h))
      assertTrue(s"OK ($x, $y) / $screen", screen.contains(x, y))
      // Some scroller must show less height than its content, so the rows scroll.
      assertTrue(onUI(compos(p).exists { case sc: ui.Scroller => sc.client.h > 0 && sc.client.h < sc.viewport.scroll.h; case _ => false }))
      press(ok)
      // Reference equality (eq) checks that this popup itself has closed.
      waitFor("設定画面を閉じる")(if (all.exists(_ eq p)) None else Some(true))
    } finally checkKinds(Chart.allKinds, false)
  }

  /**
   * 足種の選択 (AshiTypeSelector): チャートの足種は押して開く格子で選び、テクニカルの線の足種は設定画面の
   * 「チャートと同じ」のある格子で選ぶ
   */
  @Test def ashiTypesChosenFromTheGrid(): Unit = {
    // Presses the selector to open its grid, then presses the grid button labelled with the text.
    def choose(sel: Compo, text: String): Unit = {
      press(sel)
      press(waitFor(text)(all.collectFirst { case b: assist.GridItemButton if b.text == text => b }))
    }
    // The chart's bar type selector is the component with id ashi.
    choose(onUI(compos(chart).find(_.id == 'ashi).get), "5分足")
    waitFor("5分足のチャート")(Some(()).filter(_ => chart.chartModel.ashiType == RCAshiType.N5))
    choose(onUI(compos(chart).find(_.id == 'ashi).get), "1分足")
    waitFor("1分足のチャート")(Some(()).filter(_ => chart.chartModel.ashiType == RCAshiType.N1))

    checkKinds(Seq(TechnicalKind.SMA), true)
    try {
      openGear(chart)
      val sel = waitFor("移動平均1の足種")(all.collectFirst { case a: assist.AshiTypeSelector if a.id == Symbol("1.a.a") => a })
      // The first SMA's selector starts at code 0.
      assertEquals(0, onUI(sel.ashiTypeCode))
      choose(sel, "日足")
      press(waitFor("OK")(find('ok)))
      // The result's params must carry the day bar code, read as an Option.
      waitFor("移動平均1の足種が日足")(chart.results.find(_._1.kind == TechnicalKind.SMA)
        .filter(_._1.params.head.ashiTypeCode.contains(RCAshiType.DAY.code)))
    } finally checkKinds(Seq(TechnicalKind.SMA), false)
  }
}

/**
 * Shared by every test; it is set once in start.
 */
object ChartTest {
  private var server: StandInServer = null
  private var chart: Chart = null

  /** 部品 c の位置 p (c の中) で、窓の SwingPanel にマウスの事象 kind を渡す */
  def mouseOn(c: Compo, kind: Int, p: (Int, Int), clicks: Int = 1): Unit = onUI {
    // Events go to the Swing panel of the component's own window, so they pass the program's own
    // hit testing.
    val sw = c.tool.swing
    // p is in c's coordinates and becomes root client coordinates.
    val (x, y) = c.convertToRootClient(p._1, p._2)
    // The button stays held on press and drag, and is released on release.
    val mods = if (kind == AWTMouse.MOUSE_RELEASED) 0 else InputEvent.BUTTON1_DOWN_MASK
    // Drag events carry NOBUTTON and rely on the down mask above to show the held button.
    val button = if (kind == AWTMouse.MOUSE_DRAGGED) AWTMouse.NOBUTTON else AWTMouse.BUTTON1
    // Logical coordinates are multiplied by the panel's scale; x = 100 at scale 1.5 is sent as
    // 150.
    sw.dispatchEvent(new AWTMouse(sw, kind, System.currentTimeMillis, mods, (x * sw.scale).toInt, (y * sw.scale).toInt, clicks, false, button))
  }
  /**
   * Targets the shared chart's view.
   */
  def mouse(kind: Int, p: (Int, Int), clicks: Int = 1): Unit = mouseOn(chart.view, kind, p, clicks)
  def clickOn(c: Compo): Unit = {
    // The centre is read on the UI thread before the events are sent.
    val p = onUI((c.client.w / 2, c.client.h / 2))
    mouseOn(c, AWTMouse.MOUSE_PRESSED, p)
    mouseOn(c, AWTMouse.MOUSE_RELEASED, p)
  }
  /** 設定画面を開き、f で直して OK したのと同じく当てる */
  def setting(f: Compo => Unit): Unit = onUI {
    val s = chart.getSettingScreen()
    s.setParam(chart.getParam().toMap)
    f(s)
    chart.applyParam(s.getParam())
  }
  /** 設定画面で kinds のテクニカルのチェックを on にして当てる */
  def checkKinds(kinds: Seq[TechnicalKind], on: Boolean): Unit = setting(s => compos(s).foreach {
    case c: ui.CheckItem if kinds.exists(k => c.id == Symbol(k.code.toString)) => c.isCheck = on
    case _ =>
  })
  /**
   * The four steps fall on quarters of the way, in integer division; from (100,100) to (200,140)
   * they give (125,110), (150,120), (175,130) and (200,140).
   */
  def drag(from: (Int, Int), to: (Int, Int)): Unit = {
    mouse(AWTMouse.MOUSE_PRESSED, from)
    (1 to 4).foreach(i => mouse(AWTMouse.MOUSE_DRAGGED, (from._1 + (to._1 - from._1) * i / 4, from._2 + (to._2 - from._2) * i / 4)))
    mouse(AWTMouse.MOUSE_RELEASED, to)
  }

  /**
   * Runs once before any test, and fills in server and chart.
   */
  @BeforeClass def start(): Unit = {
    newHome()
    // The server has one account and one USD/JPY pair, with tickMillis set to 0.
    server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)),
      tickMillis = 0).start()
    launch(server, "--no-vercheck")
    firstLogin("demo1", "pass1")
    // The test waits up to 60000 ms for an active chart with more than 50 bars, so tests always
    // have bars to draw on.
    chart = waitFor("チャート", 60000) {
      all.collectFirst { case c: Chart if c.status == desktop.Content.Status.Active && c.chartModel.mainChartData.rawData1.size > 50 => c }
    }
  }

  /**
   * stop is only called when start got as far as creating the server.
   */
  @AfterClass def stop(): Unit = if (server != null) server.stop()
}
