package contents

import desktop._
import orderform.RatePanel
import raptor._
import ui._

/**
 * レート。param の "layouttype" で一覧(list)・パネル(panel)・伸縮パネル(flexpanel)。
 * 出す通貨ペアは "cpCheck"(コード → 出すか。無いペアは出す)。パネルの BID / ASK を押すと
 * その売買の新規注文(openorder)を開く。レートが届くたびに描き直す。
 */
class RateList(paramJson: String) extends RowTableContent(paramJson,
    Map("layouttype" -> RateList.LAYOUT_PANEL.name, "cpCheck" -> Map[String, Any](),
      "windowScale" -> Map("t" -> "0", "s" -> 100))) with ScalableWindowContent with MyCpSettingListener {
  changeTitle("レート")
  def kind = "ratelist"

  def layoutType: Symbol = Symbol(param.getOrElse("layouttype", RateList.LAYOUT_PANEL.name).toString)

  /** 出す通貨ペア(My通貨の表示順) */
  def getVisibleCPList: List[CP] = {
    val check = param.get("cpCheck") match {
      case Some(m: Map[_, _]) => m.asInstanceOf[Map[String, Any]]
      case _ => Map[String, Any]()
    }
    if (tool == null || tool.raptor == null) Nil
    else tool.appSetting.getMyCp.flatMap(tool.raptor.enableCpMap.get).filter(cp => check.get(cp.code.toString) != Some(false)).toList
  }

  def onChangeMyCpSettings(): Unit = reload()

  def columns = RowTable.columns(
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('bid, "BID", 80, Style.RIGHT),
    ('ask, "ASK", 80, Style.RIGHT),
    ('spread, "スプレッド", 70, Style.RIGHT),
    ('time, "時刻", 140, Style.LEFT))

  /** パネルの並び */
  val panels = new Compo
  private var panelMap = Map[Int, RatePanel]()
  private var handle: ListenerHandler = null
  private var lastListUpdate = 0L
  append(panels)
  bar.remove(info)

  private def isList = layoutType == RateList.LAYOUT_LIST

  /** パネル 1 枚: 上に通貨ペア名、下に RatePanel */
  private class Cell(val cp: CP, val panel: RatePanel) extends Compo {
    val label = Label(cp.text)
    append(label)
    append(panel)
    onMeasure = () => {
      label.doMeasure(); panel.doMeasure()
      (label.scroll.w max panel.scroll.w, label.scroll.h + 2 + panel.scroll.h)
    }
    onLayout = () => {
      label.doMeasure(); label.doLayout(); label.offset(0, 0)
      panel.doLayoutWith(client.w, (client.h - label.client.h - 2) max 0)
      panel.offset(0, label.client.h + 2)
    }
  }

  panels.onMeasure = () => (200, 100)
  panels.onLayout = () => {
    val cells = panels.children.toSeq
    if (cells.nonEmpty) {
      cells.foreach(_.doMeasure())
      val gap = 4
      val (cols, cw, ch) =
        if (layoutType == RateList.LAYOUT_FLEXPANEL) {
          // 伸縮パネル: 窓いっぱいに升目を広げる
          val cols = math.ceil(math.sqrt(cells.size)).toInt
          val rows = (cells.size + cols - 1) / cols
          (cols, (panels.client.w - gap * (cols - 1)) / cols, (panels.client.h - gap * (rows - 1)) / rows)
        } else {
          val cw = cells.map(_.scroll.w).max max 150
          val ch = cells.map(_.scroll.h).max max 60
          (((panels.client.w + gap) / (cw + gap)) max 1, cw, ch)
        }
      cells.zipWithIndex.foreach { case (c, i) =>
        c.doLayoutWith(cw max 1, ch max 1)
        c.offset((i % cols) * (cw + gap), (i / cols) * (ch + gap))
      }
    }
  }

  onLayout = () => {
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    table.isVisible = isList
    panels.isVisible = !isList
    val c = if (isList) table else panels
    c.doLayoutWith(w, h)
    c.offset(padding.left, padding.top)
  }

  /** 通貨ペアの並びに合わせてパネルを作り直す */
  private def rebuildPanels(): Unit = {
    panels.removeAll()
    panelMap.values.foreach(_.dispose())
    panelMap = Map()
    if (!isList) getVisibleCPList.foreach { cp =>
      val p = new RatePanel
      p.layoutType = 'panel
      p.setCP(cp)
      tool.raptor.rateDB.rate(cp).foreach(p.setRate)
      p.onOpen { (bidAsk, rate, confirm) =>
        val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
        val json = util.Json.marshal(OpenOrder.createParam(tool, side) ++ Map("cp" -> cp.code))
        tool.desktopManager.openWindowWithLimitCheck(new ContentCon("openorder", json), Desktop.WStyleTOOL)
      }
      panelMap += (cp.code -> p)
      panels.append(new Cell(cp, p))
    }
    revalidate()
    repaint()
  }

  private def listRows(): Unit = setRows(getVisibleCPList.map { cp =>
    val r = tool.raptor.rateDB.rate(cp)
    new MapRow(cp.code, Map(
      'cp -> cp,
      'bid -> r.map(_.bid).orNull,
      'ask -> r.map(_.ask).orNull,
      'spread -> r.map(x => ((x.ask.toBigDecimal - x.bid.toBigDecimal) * BigDecimal(10).pow(cp.decimalEffectiveDigit() - cp.pipsFlen))
        .setScale(1, BigDecimal.RoundingMode.HALF_UP)).orNull,
      'time -> r.map(_.time).orNull))
  })

  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    if (isList) { rebuildPanels(); listRows() } else rebuildPanels()
  }

  override protected def onInit(): Unit = { super.onInit(); applyWindowScale() }
  override protected def onParamApplied(paStatus: Int): Unit = { super.onParamApplied(paStatus); applyWindowScale() }

  override protected def onResume(): Unit = {
    super.onResume()
    handle = tool.raptor.rateDB.on('onRate) { e =>
      e.detail match {
        case r: Rate => UI.runOnUI {
          panelMap.get(r.cp.code).foreach(_.setRate(r))
          val now = System.currentTimeMillis
          if (isList && now - lastListUpdate > 300) { lastListUpdate = now; listRows() }
        }
        case _ =>
      }
    }
  }
  override protected def onPause(): Unit = {
    if (handle != null) { handle.remove(); handle = null }
    panelMap.values.foreach(_.pause())
  }
  override protected def onDispose(): Unit = {
    onPause()
    panelMap.values.foreach(_.dispose())
  }

  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("layouttype", "表示形式", assist.RowValue.radio(Seq(
      RateList.LAYOUT_LIST.name -> "一覧", RateList.LAYOUT_PANEL.name -> "パネル", RateList.LAYOUT_FLEXPANEL.name -> "伸縮パネル")))
    if (tool != null && tool.raptor != null)
      s.addRow("cpCheck", "通貨ペア", assist.RowValue.check(tool.raptor.enableCpList.map(cp => cp.code.toString -> cp.text)))
    tool.getWindowControlerOpt(this).foreach(wc => s.addRow("windowScale", "ウィンドウの表示倍率", new assist.IndividualWindowScaleRow(wc)))
    s
  }
}

object RateList {
  val LAYOUT_LIST = 'list
  val LAYOUT_PANEL = 'panel
  val LAYOUT_FLEXPANEL = 'flexpanel
}
