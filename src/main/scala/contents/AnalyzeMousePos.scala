/*
 * Reads click information either from order user agents on the server, covering 29 days before
 * today's business day through that day, or from a chosen file. Each line is parsed by three
 * parsers in turn, and the results are listed in a single-selection table. read feeds show, which
 * fills the table and clears the screen filter. Selecting a row narrows the plot to that row's
 * screen. updatePlot writes the points into param and the plotters, and switches between the plain
 * button outline and an overlay on a rate panel. Templates keep only the sort order.
 */
package contents

import java.nio.charset.StandardCharsets.UTF_8

import desktop.{AnalyzeMousePosContent, Content, TemplateParamContent}
import orderform.{MousePosPlotter, OrderClickInfo, OrderClickInfoForMac, OrderClickInfoForRatePanel, OrderClickInfoForSP, RatePanel, RatePanelPlotter}
import ui._

/**
 * クリック座標解析。注文に添えて送ったクリック情報 (注文の User-Agent: OrderClickInfo.parse が読む形) を読み、
 * 一覧と、押したボタンの枠の中のクリック位置の点 (MousePosPlotter) を見せる。選んだ行と同じ画面の点だけを描く。
 * レートパネルの注文は、その通貨ペアのレートパネル (表示のみ) の売・買の枠の上に描く (RatePanelPlotter)。
 * User-Agent はサーバーが注文と共に持つもの (注文履歴の userAgent、直近 30 日) を読む。
 * 他の端末 (Mac・スマートフォン) の分などは User-Agent を 1 行に 1 つ書いたファイル (param "file") からも読める。
 */
class AnalyzeMousePos(paramJson: String) extends InfoContent(paramJson, Map("sortColumn" -> "time", "sortDir" -> Table.SortAscend))
    with AnalyzeMousePosContent with desktop.EmptySettinger with TemplateParamContent {
  logTitle = "AnalyzeMousePos"
  def kind = "analyzemousepos"
  changeTitle("クリック座標解析")

  private val bar = new ButtonBar(8)
  private val serverBtn = bar.append(new SButton('server, "注文から読む", 'sbutton))
  private val openBtn = bar.append(new SButton('open, "ファイルを開く", 'sbutton))
  // Shows the chosen file path, or the order-history text when no file is set.
  bar.addLabel2('file, () => param.getOrElse("file", "").toString match { case "" => "注文履歴 (直近30日)"; case f => f })
  private val table = new InfoTable(Seq(
    InfoTable.col('time, "クリック時刻", 170),
    InfoTable.col('screen, "画面", 150),
    InfoTable.col('cp, "通貨ペア", 80),
    InfoTable.col('side, "売買", 50, Style.CENTER),
    InfoTable.col('lot, "Lot", 50, Style.RIGHT),
    InfoTable.col('button, "ボタン(幅×高さ)", 110, Style.RIGHT),
    InfoTable.col('pos, "クリック位置", 100, Style.RIGHT)))
  Table.prepareSingleSelection(table)
  table.emptyText = "クリック情報のファイルを開いてください"

  /**
   * Indexes into infos equal the InfoRow ids that show assigns, which onSelect relies on.
   */
  private var infos: IndexedSeq[OrderClickInfo] = IndexedSeq.empty
  private var selectedScreen: Option[String] = None

  /** ボタンの枠とクリック位置の点 */
  private val plot = new Compo with StyleCompo {
    styleId = 'contents
    val plotter = new MousePosPlotter
    val ratePanel = new RatePanel
    ratePanel.clickMode = RatePanel.CLICKMODE_IGNORE
    val rpPlotter = new RatePanelPlotter
    rpPlotter.setRatePanel(Some(ratePanel))
    appendAll(plotter, ratePanel, rpPlotter)
    // Without the rate panel the plot is 200 by 160; with it, at least that and the panel's scroll
    // size plus a 20-pixel margin.
    onMeasure = () => if (!ratePanel.isVisible) (200, 160) else {
      ratePanel.doMeasure()
      (200 max ratePanel.scroll.w + 20, 160 max ratePanel.scroll.h + 20)
    }
    // Both plotters sit 10 pixels in; the rate panel plotter is sized to the panel's client area
    // so its points line up with the panel.
    onLayout = () => {
      plotter.doLayoutWith(client.w - 20, client.h - 20)
      plotter.offset(10, 10)
      ratePanel.doMeasure()
      ratePanel.doLayout()
      ratePanel.offset(10, 10)
      rpPlotter.doLayoutWith(ratePanel.client.w, ratePanel.client.h)
      rpPlotter.offset(10, 10)
    }
    // Outlines the largest button among the plotted clicks. For example, buttons of 120×40 and
    // 100×50 give a 120×50 rectangle at (10, 10). Skipped in rate panel mode.
    override def paint(g: UI.Graph): Unit = {
      val shown = plotted
      if (shown.nonEmpty && !ratePanel.isVisible) {
        val (w, h) = (shown.map(_.clickParam.btnSize._1).max, shown.map(_.clickParam.btnSize._2).max)
        g.color = style.asColor('line, java.awt.Color.GRAY)
        g.sg.drawRect(10, 10, w, h)
      }
    }
  }

  append(bar)
  append(table)
  append(plot)
  fill = table

  /**
   * Only plottable clicks, limited to the selected screen when there is one.
   */
  private def plotted: Seq[OrderClickInfo] = infos.filter(i => i.isPlotable() && selectedScreen.forall(_ == i.scrName))

  serverBtn.onClick { e =>
    e.consume()
    // Removing "file" makes read use the server history.
    param.remove("file")
    read()
  }

  openBtn.onClick { e =>
    e.consume()
    util.FileUtil.showFileChooserForOpen("クリック情報|txt,log", "txt")(tool.swing) { f =>
      param.put("file", f.getPath)
      read()
    }
  }

  table.onSelect { _ =>
    // A selection id inside infos selects that row's screen; anything else clears the filter and
    // shows all screens.
    selectedScreen = table.selection.iterator.toSeq.headOption.collect { case i: Int if i < infos.size => infos(i).scrName }
    updatePlot()
  }

  private def parse(line: String): Option[OrderClickInfo] =
    // The first parser that returns a value wins.
    OrderClickInfo.parse(line).orElse(OrderClickInfoForMac.parse(line)).orElse(OrderClickInfoForSP.parse(line))

  /** User-Agent の並びを読む (同じ文字列は一つのクリック: OCO の 2 つの注文なども一度の押下) */
  private def parseAll(lines: Seq[String]): IndexedSeq[OrderClickInfo] =
    // Lines are trimmed, blanks dropped and duplicates removed, so two orders from one press count
    // once. A parser that throws counts as no match.
    lines.map(_.trim).filter(_.nonEmpty).distinct.flatMap(l => scala.util.Try(parse(l)).getOrElse(None).toList).toIndexedSeq

  /** param "file" があればそのファイル、無ければサーバーの注文履歴 (直近 30 日) の User-Agent を読む */
  private def read(): Unit = {
    val path = param.getOrElse("file", "").toString
    val file = new java.io.File(path)
    if (path.isEmpty) {
      val to = tool.raptor.getTodayAsBussinessDay()
      tool.raptor.history.orders(to.after(-29), to).then { res =>
        // Rows are ordered by orderDateTime compared as text.
        val rows = res.asInstanceOf[Seq[Map[String, Any]]].sortBy(_.getOrElse("orderDateTime", "").toString)
        val uas = rows.map(_.getOrElse("userAgent", "").toString)
        // Applied on the UI thread, and only if no file was chosen meanwhile, so a late server
        // reply cannot replace file contents.
        UI.runOnUI { if (param.getOrElse("file", "").toString.isEmpty) show(parseAll(uas)) }
      }.error(_ => UI.runOnUI { table.emptyText = "注文履歴を読めませんでした"; show(IndexedSeq.empty) })
    } else show(
      if (!file.isFile) IndexedSeq.empty
      else {
        val src = scala.io.Source.fromFile(file, UTF_8.name)
        try parseAll(src.getLines().toList)
        finally src.close()
      })
  }

  private def show(list: IndexedSeq[OrderClickInfo]): Unit = {
    infos = list
    // Click times are shown in JST with milliseconds.
    val fmt = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS")
    fmt.setTimeZone(raptor.RTimeZone.JST)
    table.setRows(infos.zipWithIndex.map { case (i, n) =>
      val p = i.clickParam
      new InfoRow(n, Map(
        'time -> fmt.format(new java.util.Date(p.clickTime)),
        'screen -> i.scrName,
        'cp -> cpText(i.cpCode.toString),
        'side -> p.side.text,
        'lot -> i.lot.toString,
        'button -> s"${p.btnSize._1}×${p.btnSize._2}",
        'pos -> s"(${p.mousePos._1}, ${p.mousePos._2})"),
        Map('time -> p.clickTime, 'lot -> i.lot))
    })
    // Row indexes have changed, so the screen filter is reset.
    selectedScreen = None
    updatePlot()
  }

  /** 描く点を param (isAnalyzeMode, clickParam, cpCount) に置き、窓の題に件数を出す */
  private def updatePlot(): Unit = {
    val shown = plotted
    val clicks = shown.map(i => Map[String, Any]("mousePosX" -> i.clickParam.mousePos._1, "mousePosY" -> i.clickParam.mousePos._2, "side" -> i.clickParam.side.code))
    // true whenever anything is loaded, even if no point is plotted.
    param.put("isAnalyzeMode", infos.nonEmpty)
    param.put("clickParam", clicks)
    param.put("cpCount", shown.map(_.cpCode).distinct.size)
    plot.plotter.setClickParamList(clicks)
    // レートパネルの注文だけなら、その通貨ペアのレートパネルの上に
    val onPanel = shown.nonEmpty && shown.forall(_.isInstanceOf[OrderClickInfoForRatePanel])
    plot.plotter.isVisible = !onPanel
    plot.ratePanel.isVisible = onPanel
    plot.rpPlotter.isVisible = onPanel
    if (onPanel) tool.raptor.cpMap.get(shown.head.cpCode).foreach { cp =>
      plot.ratePanel.setCP(cp)
      tool.raptor.rateDB.rate(cp).foreach(plot.ratePanel.setRate)
    }
    plot.rpPlotter.setClickParamList(clicks)
    plot.revalidate()
    changeTitle(title)
    plot.repaint()
  }

  /**
   * Init only applies the saved sort; loading waits for onResume.
   */
  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  /**
   * Reads only while nothing is loaded, so resuming does not refetch.
   */
  protected def onResume(): Unit = if (infos.isEmpty) read()

  override protected def onDispose(): Unit = { super.onDispose(); plot.ratePanel.dispose() }

  protected def onSaveParam(): Unit = table.saveSort(param)

  // テンプレートには並びだけ (読んだクリック情報とファイルは残さない)
  override def getSaveParamForTemplate(): Map[String, Any] = {
    onSaveParam()
    // Keeps only the sort keys, dropping the loaded clicks, the file and the plot data.
    param.filterKeys(k => k == "sortColumn" || k == "sortDir").toMap
  }

  override protected def onParamApplied(paStatus: Int): Unit = table.applySort(param)

}
