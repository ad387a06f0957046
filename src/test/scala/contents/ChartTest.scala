package contents

import java.awt.{Color, Robot, Window}
import java.awt.event.InputEvent
import java.nio.file.Files

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import chart.technical.{Result, TechnicalKind}
import chart.trendline._
import raptor.{RCAshiType, RTrendLineChartDisplayPolicy}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, SwingPanel, TextInput, UI}
import util.Json

/**
 * 既定のレイアウトのチャート (ContentManager.create が作り TradeWindow に置いたもの) を、取引サーバーの代役に
 * つないだ本物のプログラムで動かす (xvfb-run の下で)。起動とログインはクラスで一度。
 */
class ChartTest {
  import ChartTest._

  /** 表示中のペアの線 (UI スレッドで読む) */
  private def lines: Seq[TrendLine] = chart.tool.trendLineDB.get(chart.chartModel.cpCode)

  /** 画面の線 l の上の点のうち、当たりの場所が want に合う最初の点 (チャート面の中の位置) */
  private def spot(l: TrendLine)(want: Option[HitPlace] => Boolean): Option[(Int, Int)] = onUI {
    val v = chart.view
    val shown = l.as(chart.chartModel.ashiType)
    shown.toLine2D(v).iterator.flatMap { ln =>
      (0 to 20).iterator.map { i =>
        val f = i / 20.0
        ((ln.getX1 + (ln.getX2 - ln.getX1) * f).toInt, (ln.getY1 + (ln.getY2 - ln.getY1) * f).toInt)
      }
    }.find { case (x, y) => x > 2 && y > 2 && x < v.width - 2 && y < v.height - 2 && want(shown.hitPlace(x, y)(v)) }
  }

  private def mode(m: ToolMode): Unit = onUI(chart.trendLineTool.currentMode = m)

  /** 各線の種類を描き、動かし、点ごとに直し、詳細設定で直し、消し、元に戻し、やり直す (JOBS 10.1-10.12, 10.14, 10.15, 10.18) */
  @Test def everyLineKindDrawnMovedEditedDeletedUndoneAndRedone(): Unit = {
    onUI(chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Nil))
    val (w, h) = onUI((chart.view.width, chart.view.height))
    TrendLineType.values.foreach { t =>
      val name = t.dispName
      mode(ToolMode.Draw(Some(t)))
      drag(chart.view, (w * 3 / 10, h * 3 / 10), (w * 6 / 10, h / 2))
      val drawn = waitFor(s"$name を描く")(lines.headOption)
      assertEquals(name, t, drawn.lineType)

      mode(ToolMode.Select)
      val body = spot(drawn)(p => p.isDefined && !p.exists(Seq(HitPlace.FirstPoint, HitPlace.SecondPoint, HitPlace.ThirdPoint).contains))
        .orElse(spot(drawn)(_.isDefined)).getOrElse { fail(s"$name の線に当たる点がありません"); null }
      drag(chart.view, body, (body._1 - 30, body._2 + 25))
      val moved = waitFor(s"$name を動かす")(lines.headOption.filter(_ != drawn))
      // 線はドラッグした先に付いてくる
      // (足の位置に寄せるので数 px ずれる)
      assertTrue(name, onUI((-6 to 6).exists(d => moved.as(chart.chartModel.ashiType).hitAny(body._1 - 30, body._2 + 25 + d)(chart.view))))

      // 端点をつかんだときはその点だけ動く
      val edited = spot(moved)(_.contains(HitPlace.FirstPoint)).map { p =>
        drag(chart.view, p, (p._1 - 20, p._2 - 20))
        waitFor(s"$name の始点を動かす")(lines.headOption.filter(_ != moved))
      }.getOrElse(moved)

      // 詳細設定: ダブルクリックで開き、ロックして OK
      val at = spot(edited)(_.isDefined).get
      // ダブルクリックが一度で伝わらないことがあるので三度まで
      val lock = (1 to 3).iterator.map { _ =>
        doubleClick(chart.view, at)
        scala.util.Try(waitFor(s"$name の詳細設定", 3000)(find('lock))).toOption
      }.collectFirst { case Some(c) => c }.getOrElse { fail(s"$name の詳細設定が出ません"); null }
      click(lock)
      press('way1, s"$name の詳細設定の OK")
      val locked = waitFor(s"$name のロック")(lines.headOption.filter(_.isLock))

      mode(ToolMode.Delete)
      clickAt(chart.view, spot(locked)(_.isDefined).getOrElse { fail(s"$name: $edited -> $locked"); null })
      waitFor(s"$name を消す")(if (lines.isEmpty) Some(()) else None)
      click(chart.trendLineTool.undoRedoCompo.undoBtn)
      assertEquals(name, Seq(locked), waitFor(s"$name を元に戻す")(Some(lines).filter(_.nonEmpty)))
      click(chart.trendLineTool.undoRedoCompo.redoBtn)
      waitFor(s"$name をやり直す")(if (lines.isEmpty) Some(()) else None)
    }
  }

  /** 描いた線は全体設定の保存でファイルに入り、そこから読み戻せる (JOBS 10, TrendLineDB) */
  @Test def linesAreSavedAndRestored(): Unit = {
    onUI(chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Nil))
    val (w, h) = onUI((chart.view.width, chart.view.height))
    TrendLineType.values.zipWithIndex.foreach { case (t, i) =>
      mode(ToolMode.Draw(Some(t)))
      drag(chart.view, (w / 5 + i * 5, h / 4 + i * 8), (w / 2 + i * 5, h / 3 + i * 8))
      waitFor(s"${t.dispName} を描く")(if (lines.size == i + 1) Some(()) else None)
    }
    val saved = onUI(lines)
    click(waitFor("設定ボタン")(find('settingBtn)))
    click(waitFor("全体設定を保存する")(find('menuSave)))
    val file = app.SettingFiles.getAppSettingHandle()
    val json = waitFor("保存したファイル")(Some(file).filter(_.isExists()).map(_.readString()).filter(_.contains("straight_line")))
    val db = new TrendLineDB
    db.build(Json.unmarshal[Map[String, Any]](json)("trendLine"))
    assertEquals(saved.map(_.lineType), db.get(chart.chartModel.cpCode).map(_.lineType))
    assertEquals(onUI(chart.tool.trendLineDB.getSaveData()), db.getSaveData())
  }

  /** 道具バー: 既定の線の設定、写し、計測、全ロック、表示、編集の画面、全削除 (JOBS 10.13, 10.14, 10.16, 10.17, 10.19) */
  @Test def toolbarJobs(): Unit = {
    onUI(chart.tool.trendLineDB.replace(chart.chartModel.cpCode, Nil))
    val (w, h) = onUI((chart.view.width, chart.view.height))
    val tool = chart.trendLineTool
    onUI(tool.lineSettingPanel.lineSetting = LineSetting(Color.red, 3, DrawLineType.DashedLine, ExtendType.ExtendBoth))
    mode(ToolMode.Draw(Some(TrendLineType.STRAIGHT_LINE)))
    drag(chart.view, (w / 4, h / 4), (w / 2, h / 2))
    val l = waitFor("直線を描く")(lines.headOption)
    assertEquals((Color.red, 3, DrawLineType.DashedLine, ExtendType.ExtendBoth),
      (l.lineSetting.color, l.lineSetting.width, l.lineSetting.lineType, l.lineSetting.extendType))

    mode(ToolMode.Copy)
    clickAt(chart.view, spot(l)(_.isDefined).get)
    val copy = waitFor("写し")(lines.lift(1))
    assertNotEquals(l, copy)

    mode(ToolMode.Measure)
    drag(chart.view, (w / 3, h / 3), (w / 2, h / 4))
    assertEquals(2, onUI(lines.size))

    click(tool.lockAll)
    waitFor("全ロック")(Some(()).filter(_ => lines.forall(_.isLock)))
    click(tool.trendlineSwitch)
    assertFalse(onUI(tool.isShowLine))
    click(tool.trendlineSwitch)
    assertTrue(onUI(tool.isShowLine))

    click(tool.editBtn)
    val dlg = waitFor("トレンドラインの編集")(panels.flatMap(p => compos(p.tool.bs)).collectFirst { case d: TrendLineEditDlg => d })
    assertEquals(2, onUI(dlg.model.count))
    onUI(dlg.close(null))

    click(tool.deleteAllBtn)
    waitFor("全削除")(Some(()).filter(_ => lines.isEmpty))
  }

  /** 線を出すチャート (すべて・タブ・チャート、足種別) と、一つの通貨ペアの線の上限 (JOBS 10.20) */
  @Test def displayScopeAndLineLimit(): Unit = {
    val ls = TrendLine.parallelMiddlelineDefaultVal
    def line(policy: RTrendLineChartDisplayPolicy, allAshi: Boolean = true) = HorizontalLine(RCAshiType.N1, policy, Set(1), Map(1 -> Set(2)),
      ls, Map(), allAshi, Set(RCAshiType.N1, RCAshiType.N5), 150.0, displayPrice = 1, priceTextSize = 9)
    assertTrue(line(RTrendLineChartDisplayPolicy.ALL).isDisplayTarget(9, 9, RCAshiType.DAY))
    assertFalse(line(RTrendLineChartDisplayPolicy.ALL, allAshi = false).isDisplayTarget(9, 9, RCAshiType.DAY))
    assertTrue(line(RTrendLineChartDisplayPolicy.ALL, allAshi = false).isDisplayTarget(9, 9, RCAshiType.N5))
    assertTrue(line(RTrendLineChartDisplayPolicy.TAB_ONLY).isDisplayTarget(1, 9, RCAshiType.N1))
    assertFalse(line(RTrendLineChartDisplayPolicy.TAB_ONLY).isDisplayTarget(2, 2, RCAshiType.N1))
    assertTrue(line(RTrendLineChartDisplayPolicy.CHART_ONLY).isDisplayTarget(1, 2, RCAshiType.N1))
    assertFalse(line(RTrendLineChartDisplayPolicy.CHART_ONLY).isDisplayTarget(1, 3, RCAshiType.N1))

    // 上限の 75 本があるとき: 1 描いた順の古い線を消して描く、3 何もしない
    val cp = chart.chartModel.cpCode
    val full = (1 to TrendLine.maxLineCount).map(i => line(RTrendLineChartDisplayPolicy.ALL).copy(price = 140.0 + i * 0.01))
    val (w, h) = onUI((chart.view.width, chart.view.height))
    def drawOne(): Unit = {
      mode(ToolMode.Draw(Some(TrendLineType.VERTICAL_LINE)))
      drag(chart.view, (w / 2, h / 2), (w / 2 + 5, h / 2))
    }
    onUI { chart.tool.appSetting.setTrendLineLimitOver(1); chart.tool.trendLineDB.replace(cp, full) }
    drawOne()
    val after = waitFor("古い線を消して描く")(Some(lines).filter(_.last.lineType == TrendLineType.VERTICAL_LINE))
    assertEquals(full.tail, after.init)
    onUI { chart.tool.appSetting.setTrendLineLimitOver(3); chart.tool.trendLineDB.replace(cp, full) }
    drawOne()
    Thread.sleep(500)
    assertEquals(full, onUI(lines))
    onUI(chart.tool.trendLineDB.replace(cp, Nil))
  }

  /** 設定画面で選んだテクニカルは Technical (TechnicalList → TechnicalInfo.createCalculator) で計算して描く。
    * トレンド系は足の上、オシレーター系はサブチャート (JOBS 9.1-9.29) */
  @Test def everyIndicatorIsCalculatedAndDrawnOnTheChart(): Unit = {
    val (trend, osci) = Chart.allKinds.partition(_.isTrend)
    def checks(ks: Seq[TechnicalKind]) = ks.map(_.code.toString -> true).toMap
    onUI(chart.applyParam(Map("trend" -> checks(trend), "osci" -> checks(osci))))
    try {
      def drawn(res: Seq[Result]) = res.filter(_ != null).flatMap(r => Option(r.data).getOrElse(Nil).flatMap(Option(_)).map(_.f) ++
        Option(r.data4).getOrElse(Nil).flatMap(Option(_)).flatMap(b => Seq(b.fclose, b.fhigh, b.flow))).exists(d => !d.isNaN && !d.isInfinite)
      // 比較 (9.17) は計算が無く、他通貨ペア (9.18) は通貨ペアを選ぶまで足が無い。ピボット (9.11-9.13) は前の日・週・月の
      // 足 (代役の履歴は 10 時間) が無いと値が出ないので 7 本の線の枠だけを見る
      val noValues = Set[TechnicalKind](TechnicalKind.OTHER_CP, TechnicalKind.OTHER_CP_OSC) ++ Chart.pivotAshi.keySet
      var missing: Seq[String] = Nil
      waitFor(s"テクニカルの結果 ($missing)") {
        missing = chart.results.filterNot { case (info, res) =>
          if (Chart.pivotAshi.contains(info.kind)) res.size == 7 else noValues(info.kind) || drawn(res)
        }.map(_._1.kind.text)
        Some(()).filter(_ => chart.results.size == Chart.allKinds.size && missing.isEmpty)
      }
      assertEquals(osci.map(_.text), onUI(chart.subCharts.map(_.info.kind.text)))
    } finally onUI(chart.applyParam(Map("trend" -> Map(), "osci" -> Map())))
    assertEquals(Nil, onUI(chart.subCharts))
  }
}

object ChartTest {
  private var server: StandInServer = null
  private var chart: Chart = null

  private def panels: Seq[SwingPanel] = {
    def walk(c: java.awt.Component): Seq[SwingPanel] = c match {
      case p: SwingPanel => Seq(p)
      case c: java.awt.Container => c.getComponents.toSeq.flatMap(walk)
      case _ => Nil
    }
    Window.getWindows.toSeq.filter(_.isShowing).flatMap(walk)
  }

  private def compos(c: Compo): Seq[Compo] = c +: c.children.toSeq.flatMap(compos)

  def find(id: Symbol): Option[Compo] =
    panels.flatMap(p => compos(p.tool.bs)).find(c => c.id == id && c.isVisible && c.isAttached())

  def onUI[T](f: => T): T = {
    var r: Option[T] = None
    javax.swing.SwingUtilities.invokeAndWait(new Runnable { def run(): Unit = r = Some(f) })
    r.get
  }

  def waitFor[T](what: => String, ms: Long = 30000)(f: => Option[T]): T = {
    val end = System.currentTimeMillis + ms
    while (System.currentTimeMillis < end) {
      val r = onUI(f)
      if (r.isDefined) return r.get
      Thread.sleep(200)
    }
    fail(s"$what が出ません"); throw new AssertionError
  }

  private lazy val robot = new Robot

  private def screen(c: Compo, p: (Int, Int)) = onUI(UI.convertToScreenPosition(c, p._1, p._2))

  def click(c: Compo): Unit = clickAt(c, onUI((c.client.w / 2, c.client.h / 2)))

  /** xvfb-run の画面 (640x480) の中か */
  private def onScreen(p: (Int, Int)) = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment.getMaximumWindowBounds.contains(p._1, p._2)

  def clickAt(c: Compo, p: (Int, Int), times: Int = 1): Unit = {
    // 開いたばかりの窓が置かれ終わるのを待つ
    waitFor("押す部品の配置")(Some(c).filter(c => c.client.w > 0 && c.tool != null && c.tool.swing.isShowing))
    Thread.sleep(200)
    val (x, y) = screen(c, p)
    // 窓や画面の外にはみ出た部品 (既定のレイアウトのチャートは取引画面より広い) には、ボタンのキー操作と同じく click を送る
    val shown = onUI {
      val (sp, at) = (c.tool.swing, c.tool.swing.getLocationOnScreen)
      new java.awt.Rectangle(at.x, at.y, sp.getWidth, sp.getHeight)
    }
    if (times == 1 && !(onScreen((x, y)) && shown.contains(x, y))) { onUI(c.tool.doClick(c)); return }
    robot.mouseMove(x + 3, y + 3)
    robot.mouseMove(x, y)
    (1 to times).foreach { _ =>
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    }
    robot.waitForIdle()
  }

  def doubleClick(c: Compo, p: (Int, Int)): Unit = clickAt(c, p, 2)

  def drag(c: Compo, from: (Int, Int), to: (Int, Int)): Unit = {
    val (x1, y1) = screen(c, from)
    val (x2, y2) = screen(c, to)
    assertTrue(s"$from -> $to が画面の外", onScreen((x1, y1)) && onScreen((x2, y2)))
    robot.mouseMove(x1, y1)
    robot.waitForIdle()
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
    robot.delay(100)
    (1 to 5).foreach { i => robot.mouseMove(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5); robot.delay(30) }
    robot.delay(100)
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    robot.waitForIdle()
  }

  /**
   * 出た画面の id のボタンを押す。窓を重ねる係の無い xvfb では、開いたばかりの画面が他の窓の下になって
   * 押せないことがあるので、残っていれば click を送る
   */
  private def press(id: Symbol, what: String): Unit = {
    click(waitFor(what)(find(id)))
    var n = 0
    while ({ Thread.sleep(1000); n += 1; n <= 5 && onUI(find(id)).isDefined }) onUI(find(id).foreach(b => b.tool.doClick(b)))
  }

  @BeforeClass def start(): Unit = {
    System.setProperty("user.home", Files.createTempDirectory("home").toString)
    System.setProperty("raptor.isDEV", "true")
    server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)),
      tickMillis = 250).start()
    val args = Array("--no-vercheck", "--pullurl", server.pullURL, "--pushurl", server.pushURL, "--wsockurl", server.wsURL)
    new Thread(new Runnable { def run(): Unit = app.AppLauncher.main(args) }).start()
    press('ok, "レイアウト選択")
    val id = waitFor("ログイン画面")(find('inputId)).asInstanceOf[TextInput]
    onUI {
      id.text = "demo1"
      find('inputPw).get.asInstanceOf[TextInput].text = "pass1"
    }
    // 連打の抑止 (FireControlTimer) が解けるのを待って押す
    Thread.sleep(util.FireControlTimer.holdMillis + 100)
    click(find('loginBtn).get)
    press('laterBtn, "取引説明書の同意")
    chart = waitFor("チャート", 60000) {
      panels.flatMap(p => compos(p.tool.bs)).collectFirst {
        case c: Chart if c.isAttached() && c.chartModel.mainChartData.rawData1.size > 50 => c
      }
    }
  }

  @AfterClass def stop(): Unit = if (server != null) server.stop()
}
