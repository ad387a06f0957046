/*
 * Charts one currency pair and bar type as candles, with price and time axes, BID/ASK lines,
 * technicals, trend lines, position and order lines, comments and a risk-reward overlay, and lets
 * the user place or change orders from the chart. reopen closes the old stream, builds a new
 * ChartModel and MainView, and opens the chartDB stream on a worker thread. Back on the UI thread,
 * it keeps the stream only if that model is still current and the content is active. received
 * copies the bars into the model and calcTechnicals fills results, which MainView, SubChart and
 * drawResults paint. onResume and onPause pair the stream with the rate, order, comment and
 * trend-line listeners; param carries the pair, bar type, technicals and tool settings across
 * sessions.
 */
package contents

import java.awt.{BasicStroke, Color}

import scala.util.Try

import assist.{CheckRowValue, RowValue}
import chart.{ChartDecoratorView, ChartModel, MainChartData, RSubChartKey}
import chart.design.{CandleDesignInfo, ChartDesignModel, DesignItem}
import chart.technical._
import chart.trendline._
import desktop.Content
import raptor._
import ui._
import util.Log

/**
 * チャート。一つの通貨ペア・足種別の足 (raptor の ChartStream: 過去の足を読んだあと今の足を受ける) を
 * ローソク足で描き、右に価格軸、下に時間軸、BID (と ASK) の線を添える。上の帯で通貨ペアと足種別を切り替える。
 * 設定画面で選んだテクニカル (chart/technical) を計算し、トレンド系は足の上に、オシレーター系は下の
 * サブチャートに描く。トレンドラインは TrendLineTool で描き、tool.trendLineDB に入れる。
 * ホイールで足の幅を変え、選択モードのドラッグで過去へ送る。
 * 色・線・文字はチャートのデザイン (Chart.designModel)。足の上にポジションと注文の線、コメント (CommentList.manager)、
 * リスクリワードの線 (ChartOverlay) を重ねる。通貨ペアはウィンドウ・タブの連動 (CPSync) かグループ連動で相手と揃える。
 *
 * param: "cp" 通貨ペアのコード, "ashi" 足種別のコード, "trend" / "osci" 表示するテクニカル (コード → 表示するか),
 *        "technical" テクニカルの設定, "askLine" ASK 線 (show / hide), "trendLineTool" 描画ツールの設定,
 *        "cpGroup" 通貨ペアのグループ連動 (grp1〜grp5 / off), "chartOrderPanel" チャート内取引パネルの位置 (ChartOrderPanel.positions)
 */
class Chart(paramJson: String) extends Content with StyleCompo with Log with assist.CPSync with assist.GroupingSyncCompo
  with desktop.OptionSettingListener with desktop.TrendLineDisplaySettingListener with desktop.SectionMaximizableContent {
  logTitle = "Chart"
  styleId = 'contents
  def kind = "chart"
  changeTitle("チャート")
  // No default for "cp": reopen falls back to the first enabled pair and writes its code back.
  setParamAsJson(paramJson, Map("ashi" -> RCAshiType.N1.code, "askLine" -> "show", "chartOrderPanel" -> "invisible"))

  /** 表示先を見分けるチャートの番号 (Desktop が振る)。 */
  var chartId: Int = -1

  /**
   * Starts with pair code -1 until reopen; checks on cpCode >= 0 rely on that.
   */
  private var _chartModel: ChartModel = new ChartModel(-1, RCAshiType.getByCode(intParam("ashi", RCAshiType.N1.code)))
  def chartModel: ChartModel = _chartModel

  /**
   * Reads through Double, so 5, "5" and "5.0" all give 5; anything that does not parse gives the
   * default.
   */
  private def intParam(key: String, default: Int): Int =
    param.get(key).flatMap(v => Try(v.toString.toDouble.toInt).toOption).getOrElse(default)

  private val axisWidth = 64
  private val timeAxisHeight = 18
  private val subChartHeight = 80

  /**
   * Set by reopen and onResume, cleared by closeStream and onPause.
   */
  private var stream: ChartStream = null
  private var streamHandle: ChartListenerHandler = null
  private var rateHandle: ListenerHandler = null
  private var lineHandle: ListenerHandler = null
  private var overlayHandles: Seq[ListenerHandler] = Nil
  private var rate: Rate = null
  /**
   * Time of the last technical calculation, used to throttle received.
   */
  private var lastCalc = 0L
  /** テクニカルを計算し直す間隔 (ms、詳細オプションのチャート更新間隔) */
  private[contents] var recalcInterval = 500

  private val techList = new TechnicalList
  /** テクニカルごとの計算結果 (表示順) */
  private[contents] var results: Seq[(TechnicalInfo, Seq[Result])] = Nil

  //--------------------------------------------------------------------
  // 上の帯: 通貨ペア・足種別・四本値
  //--------------------------------------------------------------------
  private class MenuButton(_id: Symbol, text: () => String) extends SButton(_id, text) with Popupper {
    /** 連動する相手の通貨ペアが指されている間、強調して描く */
    var isCPAreaEnter = false
    /**
     * Highlights the button while a synced partner's pair area is hovered, as well as in the
     * normal strong states.
     */
    override def isStrong: Boolean = super.isStrong || isCPAreaEnter
  }
  /**
   * With window or tab sync the pair text is wrapped in brackets; with a CP group the group code
   * follows in parentheses; with no pair the button shows "--".
   */
  private val cpBtn = new MenuButton('cp, () => Option(cp).map { c =>
    if (tool != null && Seq(assist.CPSyncScope.IN_WINDOW, assist.CPSyncScope.IN_TAB).contains(assist.CPSyncScope.get(this))) s"[${c.text}]"
    else getGroupSyncGroup(assist.SyncGroupCategory.CP).map(g => s"${c.text} (${g.code})").getOrElse(c.text)
  }.getOrElse("--"))
  /** 足種別 (押すと足種の格子が開く) */
  private val ashiBtn = new assist.AshiTypeSelector
  ashiBtn.id = 'ashi
  // Matches the selector to the initial model's bar type.
  ashiBtn.ashiTypeCode = chartModel.ashiType.code
  private val ohlcLabel = Label.laziness(ohlcText, 'label)
  private val header = Layout.createHorizontal(8)
  header.append(cpBtn)
  header.append(ashiBtn)
  header.append(ohlcLabel)
  append(header)

  /**
   * リスクリワードの線を引くか (押すたびに切り替え。引くあいだはドラッグでエントリーから損切りまでを引く)。
   * そのボタンはタイトルバーとタブの拡張ボタン (getExtendButton が置き場ごとに作る)
   */
  private[contents] var rrMode = false
  /**
   * Each call builds a new button. Toggling clears any drawn risk-reward and repaints the view.
   */
  override def getExtendButton(): Compo = {
    val b = new desktop.ExtendButton('riskReward, () => if (rrMode) "リスクリワード（終了）" else "リスクリワード", 'chart_datasource_btn)
    b.onClick { e =>
      rrMode = !rrMode
      view.riskReward = None
      // The label text changes length, so the holder is laid out again.
      Option(b.parent).foreach(_.revalidate())
      b.repaint()
      view.repaint()
      e.consume()
    }
    b
  }

  /**
   * リスクリワードの注文ボタン (詳細オプションのリスクリワード設定): "2" は確認なしで出し、それ以外は指値・逆指値の
   * 新規注文の画面をエントリーの価格で開く。決済はどちらも利確の指値と損切りの逆指値
   */
  private def rrOrder(rr: ChartRiskReward): Unit = tool.appSetting.getRiskRewardOrderBtnType() match {
    // Type "2" sends at once, but only when a current rate exists and the pair has a lot
    // configured; otherwise nothing is sent.
    case "2" => for (r <- Option(rate); lot <- app.CPSettingHelper(tool).get(rr.cp).lot)
      tool.raptor.sonder.fireOrder(tool, "リスクリワード注文", rr.orderBuilder(r, lot))
    // Any other type opens the new-order window, preset to the pair and the entry price on the
    // normal tab.
    case _ => tool.desktopManager.openWindowWithLimitCheck(new desktop.ContentCon("openorder", util.Json.marshal(
      OpenOrder.createParam(tool, rr.side) ++ Map("cp" -> rr.cp.code, "rate" -> rr.entry.toString, "seltab" -> "normal"))), desktop.Desktop.WStyleTOOL)
  }

  //--------------------------------------------------------------------
  // チャートからの指値注文: 右クリックの「***で買注文」「***で売注文」、ポジションの線のドラッグで決済注文、
  // 注文の線のドラッグで価格変更。詳細オプションの「チャートからの指値注文」が 1 (注文画面を省略する) ならすぐ送り、
  // そうでなければ注文・変更の画面をその価格で開く
  //--------------------------------------------------------------------
  private def noConfirmOrder: Boolean = tool.appSetting.getChartNoConfirmOrder() == 1
  private val chartOrderTitle = "チャートからの指値注文"
  /**
   * Builds the click info for orders sent straight from the chart.
   */
  private def chartOci(): orderform.OrderClickInfo = {
    val o = new orderform.OrderClickInfoForChartNoConfirmOrder
    o.content = Some(this)
    // Pads the absolute hash code to 10 digits, so 12345 becomes "0000012345".
    o.scrHashCode = "%010d".format(Math.abs(hashCode))
    o.cpCode = cp.code
    o
  }
  private def openOrderWindow(kind: String, p: Map[String, Any]): Unit =
    tool.desktopManager.openWindowWithLimitCheck(new desktop.ContentCon(kind, util.Json.marshal(p)), desktop.Desktop.WStyleTOOL)

  /** price で side の新規注文。今のレートより有利な価格は指値、不利な価格は逆指値 */
  private[contents] def newOrderAt(side: RSide, price: RDecimal): Unit = Option(rate).foreach { r =>
    // A buy below the ask, or a sell above the bid, becomes a limit (SASI); other prices become a
    // stop (CSASI). For example, with the ask at 150.20, buying at 150.00 is a limit and buying at
    // 150.50 is a stop.
    val otype = if (if (side == RSide.BUY) price < r.ask else price > r.bid) ROrderType.SASI else ROrderType.CSASI
    // Without no-confirm mode, the order window opens preset with this price and type.
    if (!noConfirmOrder) openOrderWindow("openorder", OpenOrder.createParam(tool, side) ++
      Map("cp" -> cp.code, "rate" -> price.toString, "seltab" -> "normal", "normal" -> Map("otype" -> Map("o" -> otype.code))))
    else for (lot <- app.CPSettingHelper(tool).get(cp).lot) {
      // With no-confirm mode and a lot configured for the pair, the order is sent at once; with no
      // lot, nothing happens.
      val ob = new OpenOrderBuilder
      ob.normal(cp, side, lot, otype, price)
      tool.raptor.sonder.fireOrder(tool, chartOrderTitle, ob, chartOci())
    }
  }

  /** ポジション p を price で決済する注文 (決済の売買で有利なら指値、不利なら逆指値) */
  private[contents] def closeOrderAt(p: raptor.Position, price: RDecimal): Unit = Option(rate).foreach { r =>
    // Closing takes the side opposite the position's side.
    val side = if (p.side == RSide.BUY) RSide.SELL else RSide.BUY
    val otype = if (if (side == RSide.BUY) price < r.ask else price > r.bid) ROrderType.SASI else ROrderType.CSASI
    // The close-order window opens with the normal tab prefilled for this single position.
    if (!noConfirmOrder) openOrderWindow("closeorder", Map("positionIds" -> Seq(p.positionId), "cp" -> p.cp.code, "seltab" -> "normal",
      "norm" -> Map("cp" -> p.cp.code, "oside" -> side.code, "rate" -> Map("r" -> price.toString), "otype" -> Map("o" -> otype.code))))
    else {
      val ob = new NormalCloseOrderBuilder
      // Closes the whole quantity that can currently be exited.
      ob.positions = Seq((p, p.exitPossibleQty.asLong))
      // Sends a GTC order with no expiry date or time.
      ob.normal(otype, price, price, null, null, ROrderExpireType.GTC, null, null, false, tool)
      tool.raptor.sonder.fireCloseOrder(tool, chartOrderTitle, ob, chartOci())
    }
  }

  /** 注文 o の価格を price に変える */
  private[contents] def changeOrderAt(o: Order, price: RDecimal): Unit =
    if (!noConfirmOrder) {
      // Close orders open the close-order change window with every order on the same position and
      // a norm map at the new price. Open orders pass the price as the "rate" that
      // ChangeOpenOrder.onInit applies.
      if (o.isClose) openOrderWindow("changecloseorder", Map("positionId" -> o.positionId, "seltab" -> "normal",
        "orderIds" -> tool.raptor.orderDB.orders.filter(_.positionId == o.positionId).map(_.orderId),
        "norm" -> ChangeCloseOrder.normParam(o, price)))
      else openOrderWindow("changeopenorder", Map("orderId" -> o.orderId, "cp" -> o.cp.code, "rate" -> price.toString))
    } else {
      // The direct send keeps the order's own expiry type and date-time and changes only the
      // price.
      val b = new ChangeOpenOrderBuilder
      val ex = Option(o.expireDateTime)
      b.normal(o, price, o.expireType, ex.map(_.toRDate()).orNull, ex.map(_.toRTime()).orNull)
      tool.raptor.sonder.fireOrder(tool, chartOrderTitle, b, chartOci())
    }

  /**
   * Items get ids item0, item1 and so on, with the value kept as detail and cast back on click;
   * any click inside the menu closes the popup.
   */
  private def pulldownMenu[T](btn: MenuButton, items: Seq[(T, String)])(f: T => Unit): Unit = {
    val m = new Menu
    items.zipWithIndex.foreach { case ((v, text), i) => m.addItem(Symbol("item" + i), text, v) }
    val p = new Popup(m)
    m.onClick { e =>
      Option(e.target).collect { case item: MenuItem => item.detail.asInstanceOf[T] }.foreach(f)
      p.close()
    }
    btn.pulldown(p)
  }

  cpBtn.onClick { e =>
    pulldownMenu(cpBtn, tool.raptor.enableCpList.map(c => (c, c.text)))(changeCP)
    e.consume()
  }

  /** 通貨ペアを c にする。通貨ペア連動 (ウィンドウ内・タブ内) の相手も c にする */
  def changeCP(c: CP): Unit = assist.GroupingSyncCompo.fireChangeEventToGroup(this,
    assist.SyncGroupContent.CP(c, getGroupSyncGroup(assist.SyncGroupCategory.CP).getOrElse(assist.SyncGroup.defaultValue)))

  /**
   * Ignores null and the pair already shown, so echoes from synced partners do not reopen the
   * chart.
   */
  def onCPSyncCPChanged(c: CP): Unit = if (c != null && c.code != chartModel.cpCode) {
    param += "cp" -> c.code
    reopen()
  }
  // 通貨ペアを指すと、連動する相手 (グループ・ウィンドウ内・タブ内) の通貨ペアを強調する
  cpBtn.on('areaEntered) { _ => assist.GroupingSyncCompo.fireEnterLeaveToGroup(this, assist.SyncGroupCategory.CP, true) }
  // Tells the synced partners the pointer has left, ending their highlight.
  cpBtn.on('areaExited) { _ => assist.GroupingSyncCompo.fireEnterLeaveToGroup(this, assist.SyncGroupCategory.CP, false) }
  def onCPSyncAreaEntered(): Unit = { cpBtn.isCPAreaEnter = true; cpBtn.repaint() }
  def onCPSyncAreaExited(): Unit = { cpBtn.isCPAreaEnter = false; cpBtn.repaint() }
  /** 連動の範囲が変わったとき: 通貨ペアの表示 ([ ] で連動を示す) を描き直す */
  def onCPSyncRefresh(): Unit = { cpBtn.repaint(); header.revalidate() }

  /** 通貨ペアのグループ連動 (param "cpGroup": グループのコード grp1〜grp5、"off" や無しは連動しない)。ウィンドウ・タブの連動より先 */
  def getGroupSyncGroup(category: assist.SyncGroupCategory): Option[assist.SyncGroup] =
    // Only the CP category has a group; a missing or non-string "cpGroup", or an unknown code,
    // means no group.
    if (category != assist.SyncGroupCategory.CP) None
    else param.get("cpGroup").collect { case g: String => g }.flatMap(assist.SyncGroup.getByCode)
  def getCurrentValue(category: assist.SyncGroupCategory, group: assist.SyncGroup): Option[assist.SyncGroupContent] =
    // Offers the current pair to the group, or nothing while no pair is loaded.
    if (category == assist.SyncGroupCategory.CP && cp != null) Some(assist.SyncGroupContent.CP(cp, group)) else None
  def onGroupSyncChanged(content: assist.SyncGroupContent): Unit = content match {
    case assist.SyncGroupContent.CP(c, _) => onCPSyncCPChanged(c)
    case _ =>
  }
  def onGroupSyncAreaEntered(category: assist.SyncGroupCategory): Unit = if (category == assist.SyncGroupCategory.CP) onCPSyncAreaEntered()
  def onGroupSyncAreaExited(category: assist.SyncGroupCategory): Unit = if (category == assist.SyncGroupCategory.CP) onCPSyncAreaExited()
  def onGroupSyncRefresh(): Unit = onCPSyncRefresh()
  // The chosen bar type code is stored in param, and reopen loads it.
  ashiBtn.onClick { e =>
    val grid = assist.AshiTypeSelector.createAshiPopup()
    val p = new Popup(grid)
    grid.on('onAshi) { a =>
      p.close()
      param += "ashi" -> a.detail
      reopen()
      a.consume()
    }
    ashiBtn.pulldown(p)
    e.consume()
  }

  /**
   * bars is newest first, so the head is the latest bar.
   */
  private def ohlcText: String = bars.headOption.map { b =>
    s"始 ${b.open}  高 ${b.high}  安 ${b.low}  終 ${b.close}"
  }.getOrElse("")

  //--------------------------------------------------------------------
  // トレンドラインの道具
  //--------------------------------------------------------------------
  val trendLineTool = new TrendLineTool
  // Appended right after the header; onLayout places it below the header.
  append(trendLineTool)
  // Undo and redo act on the lines stored for this pair.
  trendLineTool.on('chart_undo) { e => tool.trendLineDB.undo(chartModel.cpCode); e.consume() }
  trendLineTool.on('chart_redo) { e => tool.trendLineDB.redo(chartModel.cpCode); e.consume() }
  trendLineTool.deleteAllBtn.onClick { e =>
    // Removes only the lines this chart shows; lines meant for other tabs, charts or bar types
    // stay.
    tool.trendLineDB.replace(chartModel.cpCode, tool.trendLineDB.get(chartModel.cpCode).filterNot(isShownLine))
    e.consume()
  }
  trendLineTool.lockAll.onClick { e =>
    // 見えている線がみなロックならロックを外し、そうでなければロックする (元に戻す・やり直しの後も線に従う)
    trendLineTool.isLockAll = !tool.trendLineDB.get(chartModel.cpCode).filter(isShownLine).forall(_.isLock)
    // Applies the new lock state to shown lines and leaves every other line unchanged.
    tool.trendLineDB.replace(chartModel.cpCode, tool.trendLineDB.get(chartModel.cpCode).map { l =>
      if (isShownLine(l)) l.setIsLock(trendLineTool.isLockAll) else l
    })
    e.consume()
  }
  trendLineTool.editBtn.onClick { e =>
    // Needs a loaded pair, since the dialog edits that pair's lines.
    if (chartModel.cpCode >= 0) TrendLineEditDlg.show(tool, chartModel, view)(() => repaint())
    e.consume()
  }
  trendLineTool.trendlineSwitch.onClick { e =>
    trendLineTool.isShowLine = !trendLineTool.isShowLine
    repaint()
    e.consume()
  }

  //--------------------------------------------------------------------
  // 足・価格・時刻
  //--------------------------------------------------------------------
  /** 足 (新しい順) */
  private def bars: IndexedSeq[RCPrice4] = chartModel.mainChartData.rawData1
  /**
   * Null until reopen gives the view a pair.
   */
  private def cp: CP = view.cp

  /**
   * -1 when there is no window controller or the lookup throws.
   */
  private def tabId: Int = Try(tool.getWindowControlerOpt(this).map(_.desktop.tabId).getOrElse(-1)).getOrElse(-1)

  /**
   * A line shows only if it targets this tab, this chart and the current bar type.
   */
  private def isShownLine(l: TrendLine): Boolean = l.isDisplayTarget(tabId, chartId, chartModel.ashiType)

  /** チャート内取引パネル (足の面の param "chartOrderPanel" の隅。先の子ほど手前なので足の面より先に足す) */
  private[contents] val orderPanel = new ChartOrderPanel(this) {
    // Also hidden when the saved position is "invisible".
    override def isVisible = super.isVisible && orderPanelPos != "invisible"
  }
  // Appended before view so the panel sits in front of the bars.
  append(orderPanel)
  private def orderPanelPos: String = param.get("chartOrderPanel").map(_.toString).getOrElse("invisible")
  /**
   * This first view has no pair; reopen replaces it.
   */
  private[contents] var view: MainView = new MainView(chartModel, null)
  append(view)
  private[contents] val priceAxis: Compo = new PriceAxis
  append(priceAxis)
  private val timeAxis = new TimeAxis
  append(timeAxis)
  private[contents] var subCharts: Seq[SubChart] = Nil

  /** 足と価格の位置を持ち、足・トレンド系テクニカル・BID/ASK・トレンドラインを描く面 */
  private[contents] class MainView(model: ChartModel, _cp: CP) extends ChartDecoratorView(model, _cp) {
    // 色・線・文字はチャートのデザイン (Chart.designModel、有効テーマの設定)
    design = Chart.designModel.designCustomizeItem(monochromeMode)
    // Pixels per bar; the wheel keeps it between 2 and 40.
    ashiGap = 8.0

    /** 見えている足の位置の範囲 */
    def visibleRange: Range = {
      // Width over gap, plus one, bars fit on screen. With width 400 and gap 8 that is 51, so with
      // ashiCoordinate 10 and 300 bars the range is 10 until 61.
      val n = (width / ashiGap).toInt + 1
      ashiCoordinate max 0 until ((ashiCoordinate + n) min bars.size)
    }

    /** 見えている足とトレンド系テクニカルから価格の幅を決める */
    def fitPrice(): Unit = {
      // Nothing changes when no bars are visible, so the previous price range stays.
      val r = visibleRange
      if (r.nonEmpty) {
        // Takes the high and low of every visible bar, plus the visible values of trend-type
        // technicals, so those lines stay inside the view.
        val vs = r.flatMap(i => Seq(bars(i).high.toDouble, bars(i).low.toDouble)) ++
          results.filter(_._1.kind.isTrend).flatMap { case (_, rs) => rs.flatMap(res => r.flatMap(i => valueAt(res, i))) }
        val (lo, hi) = (vs.min, vs.max)
        // Adds 8% of the span above and below; a flat span uses 1e-6. For example, lo 150 and hi
        // 151 give a margin of 0.08, so the range is 149.92 to 151.08.
        val m = ((hi - lo) max 1e-6) * 0.08
        priceMin = lo - m
        priceMax = hi + m
      }
    }

    /**
     * Layers are painted in order, each over the last: background, candles, trend technicals,
     * BID/ASK, positions and orders, drag preview, comments, risk-reward, trend lines, then
     * measure. The price scale is refit on each paint so it follows scrolling.
     */
    override def paint(g: UI.Graph): Unit = {
      super.paint(g)
      g.color = design.chartBackgroundColor
      g.sg.fillRect(0, 0, width, height)
      fitPrice()
      val candle = CandleDesignInfo.fromDesignItem(design)
      visibleRange.foreach { i =>
        val b = bars(i)
        drawCandle(g, candle, this, i, b.open.toDouble, b.high.toDouble, b.low.toDouble, b.close.toDouble, priceToClientPosY)
      }
      results.filter(_._1.kind.isTrend).foreach { case (info, rs) => drawResults(g, info, rs, this, priceToClientPosY) }
      Option(rate).foreach { r =>
        g.g2.setStroke(design.bidStroke)
        g.color = design.bidColor
        g.drawLineH(0, priceToClientPosY(r.bid.toDouble), width)
        // A missing "askLine" counts as show.
        if (param.get("askLine").forall(_ == "show")) {
          g.g2.setStroke(design.askStroke)
          g.color = design.askColor
          g.drawLineH(0, priceToClientPosY(r.ask.toDouble), width)
        }
        // Resets to a 1 px stroke so later layers are not drawn with the BID/ASK stroke.
        g.g2.setStroke(new BasicStroke(1f))
      }
      ChartOverlay.paintPositionsAndOrders(g, this, tool.raptor, cp, design)
      // ドラッグしている線の行き先
      orderDrag.foreach { _ =>
        g.color = Color.DARK_GRAY
        g.drawLineH(0, orderDragY, width)
        g.font = app.Fonts('M11)
        g.draw(priceAt(orderDragY).toString, 4, orderDragY - 16, 120, 14, Style.LEFT, Style.CENTER)
      }
      ChartOverlay.paintComments(g, this, CommentList.manager.iterator.toList, cp, chartModel.ashiType, mousePos)
      // Keeps the order button's rectangle so rrPress can hit-test it.
      rrButton = riskReward.flatMap(rr => ChartOverlay.paintRiskReward(g, this, rr, design, tool.raptor.fmtForUI, tool.appSetting.getRiskRewardOrderBtnType()))
      if (trendLineTool.isShowLine && chartModel.cpCode >= 0 && tool.trendLineDB != null) {
        tool.trendLineDB.get(chartModel.cpCode).filter(isShownLine).foreach { l =>
          val w = TrendLineWrapper(l, chartModel.ashiType, selected = Some(l) == selectedLine)
          // Each line paints inside Try, so one failing line does not stop the rest.
          Try(w.paint(g)(this))
          Try(w.paintComment(g)(this))
        }
        // マウスオーバー時のコメントは、マウスの下の線のものをマウスの右下に出す
        for ((mx, my) <- mousePos; l <- hitLine(mx, my) if l.commentTiming == CommentTimingType.MouseOver && l.comment.nonEmpty) {
          val painter = new CommentTooltipPainter(l.comment, tool)
          painter.commentAttr = l.commentAttr
          painter.transform = java.awt.geom.AffineTransform.getTranslateInstance(mx + 12, my + 12)
          painter.paintComponent(g.g2, "")
        }
        // Preview of the line being drawn, with all its extensions.
        ghost.foreach { l =>
          val s = l.lineSetting
          g.color = s.color
          g.g2.setStroke(s.toStroke)
          Try(l.drawAllLines(g, this, s.toStroke, true, true))
          g.g2.setStroke(new BasicStroke(1f))
        }
      }
      // Rectangle between the two measured points, labelled with the price gap in pips and the bar
      // count.
      measure.foreach { case ((x1, y1), (x2, y2)) =>
        g.color = Color.DARK_GRAY
        g.sg.drawRect(x1 min x2, y1 min y2, (x2 - x1).abs, (y2 - y1).abs)
        g.font = app.Fonts('M11)
        g.draw(measureText(clientToPriceValue(y1), clientToPriceValue(y2), clientToAshiCoordinate(x1) - clientToAshiCoordinate(x2)),
          x2 + 4, y2 - 16, 200, 16, Style.LEFT, Style.CENTER)
      }
    }

    //------------------------------------------------------------------
    // マウス: 描く・選ぶ・動かす・消す・送る
    //------------------------------------------------------------------
    private var pressPos: (Int, Int) = null
    /**
     * Scroll anchor, advanced by whole bars only.
     */
    private var lastPos: (Int, Int) = null
    /**
     * The line being moved: the selected line, unless it is locked.
     */
    private var moving: Option[TrendLine] = None
    /** 動かしている線のどこをつかんだか (端点なら点ごとに動かす) */
    private var movingPlace: Option[HitPlace] = None
    private var ghost: Option[TrendLine] = None
    /** 計測ツールで測っている二点 */
    private var measure: Option[((Int, Int), (Int, Int))] = None
    var selectedLine: Option[TrendLine] = None
    /** リスクリワードの線と、その注文ボタンの場所 */
    var riskReward: Option[ChartRiskReward] = None
    /**
     * Set by each paint of the risk-reward overlay.
     */
    private[contents] var rrButton: Option[java.awt.Rectangle] = None
    /**
     * Entry price taken at press, used to draw a new risk-reward while dragging.
     */
    private var rrEntry: Option[Double] = None
    private var rrMovingTake = false
    /** 押したのが注文ボタンなら注文、固定でない比の利確の線なら動かし始め、それ以外はそこをエントリーに引き直す */
    private def rrPress(x: Int, y: Int): Unit = {
      // Each press starts from a clean state before one of the three branches applies.
      rrMovingTake = false
      rrEntry = None
      // A press on the order button orders at once; a press within 4 px of the take line moves it,
      // unless the ratio is fixed; any other press starts a new entry at that height.
      if (rrButton.exists(_.contains(x, y))) riskReward.foreach(rrOrder)
      else if (riskReward.exists(r => !tool.appSetting.isRiskRewardRatioFix() && (priceToClientPosY(r.take.toDouble) - y).abs <= 4)) rrMovingTake = true
      else { riskReward = None; rrEntry = Some(clientToPriceValue(y)) }
    }
    private def rrDrag(x: Int, y: Int): Unit = {
      // Rounds to the pair's effective digits.
      def price(d: Double) = RDecimal.fromDoubleByRound(d, cp.decimalEffectiveDigit)
      // Moving the take line changes only the take price.
      if (rrMovingTake) riskReward = riskReward.map(_.withTake(clientToPriceValue(y)))
      else rrEntry.filter(_ => cp != null).foreach { en =>
        // Builds a new risk-reward from the press x, the entry and the stop at the current height,
        // using the ratio from the settings.
        riskReward = Some(new ChartRiskReward(cp, pressPos._1, price(en), price(clientToPriceValue(y)), tool.appSetting.getRiskRewardRatio()))
      }
    }
    /** マウスの位置 (マウスオーバー時に出すコメント用) */
    var mousePos: Option[(Int, Int)] = None
    /**
     * Repaints only when some comment or line shows on mouse-over, so plain moves cost nothing.
     */
    override def onMouseMoved(e: MouseEvent): Unit = {
      super.onMouseMoved(e)
      mousePos = Some(e.posOnLocal(this))
      if (CommentList.manager.iterator.exists(_.timing == CommentTimingType.MouseOver) ||
        tool.trendLineDB.get(chartModel.cpCode).exists(l => l.commentTiming == CommentTimingType.MouseOver && l.comment.nonEmpty)) repaint()
    }
    override def onMouseExited(e: MouseEvent): Unit = { super.onMouseExited(e); mousePos = None; repaint() }

    /**
     * Searches from the end, so the line drawn last, which is painted on top, wins; a hitTest that
     * throws counts as a miss.
     */
    private def hitLine(x: Int, y: Int): Option[TrendLine] =
      tool.trendLineDB.get(chartModel.cpCode).filter(isShownLine).reverse.find(l => Try(l.as(chartModel.ashiType).hitTest(x, y)(this)).getOrElse(false))

    private def replaceLine(old: TrendLine, now: Option[TrendLine]): Unit =
      // Matches by reference; None removes the line, Some swaps it in place.
      tool.trendLineDB.replace(chartModel.cpCode, tool.trendLineDB.get(chartModel.cpCode).flatMap(l => if (l eq old) now.toSeq else Seq(l)))

    /** ドラッグしているポジション・注文の線 (Left はポジション、Right は注文) と、その今の高さ */
    private[contents] var orderDrag: Option[Either[raptor.Position, Order]] = None
    private var orderDragY = 0
    /** y にあるポジション・注文の線 (上下 4 px) */
    private def hitOrderLine(y: Int): Option[Either[raptor.Position, Order]] = if (cp == null) None else {
      // A price counts as hit within 4 px of y.
      def near(p: RDecimal) = p != null && (priceToClientPosY(p.toDouble) - y).abs <= 4
      // Orders are checked before positions, so an order line wins when both are near.
      tool.raptor.orderDB.orders.find(o => o.cp.code == cp.code && near(o.price)).map(Right(_))
        .orElse(tool.raptor.positionDB.positions.find(p => p.cp.code == cp.code && near(p.execPrice)).map(Left(_)))
    }
    private[contents] def priceAt(y: Int): RDecimal = RDecimal.fromDoubleByRound(clientToPriceValue(y), cp.decimalEffectiveDigit)

    /** 右クリック: その高さの価格の「***で買注文」「***で売注文」 */
    on('context) { e =>
      // The menu shows the clicked price rounded to the pair's digits and opens only when a pair
      // is loaded.
      e.detail match {
        case me: MouseEvent if cp != null =>
          val price = priceAt(me.posOnLocal(this)._2)
          val m = new Menu
          m.addItem('chartBuy, s"${price}で買注文", RSide.BUY)
          m.addItem('chartSell, s"${price}で売注文", RSide.SELL)
          val p = new Popup(m)
          m.onClick { c =>
            Option(c.target).collect { case item: MenuItem => item.detail.asInstanceOf[RSide] }.foreach(newOrderAt(_, price))
            p.close()
          }
          // Walks up the parents to the first PopupRoot; with none, no menu appears.
          Iterator.iterate(Chart.this.parent)(_.parent).takeWhile(_ != null).collectFirst { case r: PopupRoot => r }
            .foreach(_.showAsContext(tool, p))
          e.consume()
        case _ =>
      }
    }

    override def onMousePress(e: MouseEvent): Unit = {
      super.onMousePress(e)
      // Right-button presses are left to the context menu, and pressPos stays null so drag and
      // release do nothing.
      if (e.isPopupTrigger) return
      pressPos = e.posOnLocal(this)
      lastPos = pressPos
      val (x, y) = pressPos
      // Risk-reward mode takes every press while it is on.
      if (rrMode) { rrPress(x, y); repaint(); return }
      // Order and position lines can be dragged only in select mode or with no tool mode (forall
      // on None is true).
      orderDrag = if (trendLineTool.currentMode.forall(_ == ToolMode.Select)) hitOrderLine(y) else None
      orderDragY = y
      if (orderDrag.isDefined) return
      trendLineTool.currentMode match {
        case Some(ToolMode.Select) =>
          // Select picks the topmost hit line, and unless it is locked, also the part grabbed.
          selectedLine = hitLine(x, y)
          moving = selectedLine.filterNot(_.isLock)
          movingPlace = moving.flatMap(l => l.as(chartModel.ashiType).hitPlace(x, y)(this))
        case Some(ToolMode.Delete) =>
          // Delete removes the topmost hit line.
          hitLine(x, y).foreach(l => replaceLine(l, None))
        // Copy adds a shifted copy through addLine, so the line limit applies.
        case Some(ToolMode.Copy) =>
          // 写しは少し右下にずらして足す (move は元の位置 - 先の位置)
          hitLine(x, y).foreach(l => l.as(chartModel.ashiType).move(-10, -10)(this).foreach(addLine))
        case _ =>
      }
      repaint()
    }

    override def onMouseDragged(e: MouseEvent): Unit = {
      // Ignores drags without a recorded press, such as after a popup trigger.
      if (pressPos == null) return
      val pos = e.posOnLocal(this)
      if (rrMode) { rrDrag(pos._1, pos._2); repaint(); return }
      if (orderDrag.isDefined) { orderDragY = pos._2; repaint(); return }
      trendLineTool.currentMode match {
        // Drawing only updates the preview; the line is added on release.
        case Some(ToolMode.Draw(Some(t))) => ghost = newLine(t, pressPos, pos)
        case Some(ToolMode.Measure) => measure = Some((pressPos, pos))
        case Some(ToolMode.Select) if moving.isEmpty =>
          // Scrolls by whole bars. lastPos moves by n × gap, so the remainder carries over: with
          // gap 8, a 20 px drag moves 2 bars and keeps 4 px.
          val n = ((pos._1 - lastPos._1) / ashiGap).toInt
          if (n != 0) {
            // Clamps ashiCoordinate to 0 .. bars.size - 1; with no bars it stays 0.
            ashiCoordinate = (ashiCoordinate + n) max 0 min (bars.size - 1 max 0)
            lastPos = (lastPos._1 + (n * ashiGap).toInt, pos._2)
          }
        case _ =>
      }
      repaint()
      // Subcharts and the time axis share the horizontal position, so they repaint too.
      subCharts.foreach(_.repaint())
      timeAxis.repaint()
    }

    override def onMouseRelease(e: MouseEvent): Unit = {
      super.onMouseRelease(e)
      if (pressPos == null) return
      val pos = e.posOnLocal(this)
      // Release in risk-reward mode keeps the drawn overlay.
      if (rrMode) { pressPos = null; repaint(); return }
      orderDrag.foreach { d =>
        orderDrag = None
        // Moves of 2 px or less count as a click and send nothing.
        if ((pos._2 - pressPos._2).abs > 2) d match {
          case Left(p) => closeOrderAt(p, priceAt(pos._2))
          case Right(o) => changeOrderAt(o, priceAt(pos._2))
        }
        pressPos = null
        repaint()
        return
      }
      trendLineTool.currentMode match {
        case Some(ToolMode.Draw(Some(t))) =>
          newLine(t, pressPos, pos).foreach(addLine)
        case Some(ToolMode.Select) =>
          moving.foreach { l =>
            val shown = l.as(chartModel.ashiType)
            val p = clientToPoint(pos)
            val moved = movingPlace match {
              case Some(HitPlace.FirstPoint) => shown.moveFirstPoint(p)(this)
              case Some(HitPlace.SecondPoint) => shown.moveSecondPoint(p)(this)
              case Some(HitPlace.ThirdPoint) => shown.moveThirdPoint(p)(this)
              case Some(HitPlace.FourthPoint) => shown.moveFourthPoint(p)(this)
              // チャネルの平行線をつかんだときはその線だけ動く
              case Some(HitPlace.LineBodyHorizontalParallel) => shown match {
                // Only the grabbed parallel of a horizontal channel moves; move offsets are press
                // minus release.
                case h: HorizontalChannel => h.moveParallel(pressPos._1 - pos._1, pressPos._2 - pos._2, this)
                case _ => None
              }
              case Some(HitPlace.LineBodyParallel) => shown match {
                // Moves the alternative third point by the drag delta, which shifts just the
                // parallel line.
                case c: ParallelChannel => c.altP3(this).flatMap { case (x, y) => c.moveThirdPoint(clientToPoint((x + pos._1 - pressPos._1, y + pos._2 - pressPos._2)))(this) }
                case _ => None
              }
              case _ => shown.move(pressPos._1 - pos._1, pressPos._2 - pos._2)(this)
            }
            // Releasing where the press happened leaves the line untouched.
            if (pos != pressPos) moved.foreach { m =>
              replaceLine(l, Some(m))
              selectedLine = Some(m)
            }
          }
        case _ =>
      }
      // Clears all drag state so the next press starts fresh.
      pressPos = null
      moving = None
      movingPlace = None
      ghost = None
      measure = None
      repaint()
    }

    /**
     * ダブルクリックした線の詳細設定を開く。線の無いところは、分割ウィンドウ内のチャートをダブルクリックで最大化
     * (詳細オプション) を使うとき、このチャートのセクションを最大化し、最大化中なら元に戻す
     */
    on('doubleClick) { e =>
      e.detail match {
        case me: MouseEvent =>
          val (x, y) = me.posOnLocal(this)
          // Maximising needs a double-click off any line and the option set to 1.
          if (hitLine(x, y).isEmpty && tool.appSetting.getChartDoubleClickMaximize() == 1)
            tool.getWindowControlerOpt(Chart.this).foreach { w =>
              w.getSectionOfContent(Chart.this).foreach { s =>
                val was = w.sectionMaximized
                // Toggles between maximised and normal for this chart's section.
                if (was) w.normalizeSection(s) else w.maximizeSection(s)
                // 窓の題 (「[チャート最大化中]」) を直す。一つのセクションの窓では何も変わらないので知らせない
                // (知らせると窓がタイトルバーの拡張ボタンを足し直す)
                if (w.sectionMaximized != was) s.fireEvent(new ui.Event('onChangeSectionStruct, null, s))
              }
            }
          hitLine(x, y).foreach { l =>
            val shown = l.as(chartModel.ashiType)
            Option(shown.getDetailSetting(this)).foreach { s =>
              // Holds the latest replacement, because replaceLine matches by reference and the
              // dialog may report several changes.
              var current = l
              TrendLineDetailSetting.show(tool, shown.lineType, s, chartModel, tabId) { changed =>
                Option(current.as(chartModel.ashiType).detailSettingChanged(changed)(this)).foreach { n =>
                  replaceLine(current, Some(n))
                  current = n
                }
              }
            }
          }
        case _ =>
      }
    }

    override def onMouseWheel(e: MouseEvent): Unit = e.src match {
      case w: java.awt.event.MouseWheelEvent =>
        // Wheel down multiplies the gap by 0.8 and wheel up by 1.25, clamped to 2–40; 8 goes to
        // 6.4 or 10.
        ashiGap = (ashiGap * (if (w.getWheelRotation > 0) 0.8 else 1.25)) max 2.0 min 40.0
        // Repaints the whole chart so axes and subcharts follow the new gap.
        Chart.this.repaint()
        e.consume()
      case _ =>
    }
  }

  /**
   * 線を足す。この通貨ペアの線が上限 (TrendLine.maxLineCount 本) にあるときは、オプション設定の
   * トレンドライン上限超過時の動作に従う: 1 描いた順の古い線を消す、2 いちばん過去を指す線を消す、3 何もしない (描かない)
   */
  private def addLine(l: TrendLine): Unit = {
    val db = tool.trendLineDB
    val now = db.get(chartModel.cpCode)
    // Earliest time among the line's fields: points, time-axis points or plain times; None when it
    // has none.
    def lineTime(x: TrendLine): Option[RDateTime] = x.asInstanceOf[Product].productIterator.collect {
      case p: TrendLine.Point => p.time
      case p: TrendLine.TimeAxisPoint => p.time
      case t: RDateTime => t
    }.toSeq.sorted.headOption
    // Below the limit the new line is appended.
    if (now.size < TrendLine.maxLineCount) db.replace(chartModel.cpCode, now :+ l)
    else tool.appSetting.getTrendLineLimitOver match {
      // Setting 1 drops the first stored line, the oldest drawn.
      case 1 => db.replace(chartModel.cpCode, now.tail :+ l)
      case 2 =>
        // Setting 2 drops the line pointing furthest into the past; a line with no time is dropped
        // only if no line has one.
        val oldest = now.filter(lineTime(_).isDefined).sortBy(lineTime(_).get).headOption.getOrElse(now.head)
        db.replace(chartModel.cpCode, now.filterNot(_ eq oldest) :+ l)
      // Any other setting shows an error toast and does not add the line.
      case _ => tool.toast(Toast.forError(s"トレンドラインは${TrendLine.maxLineCount}本まで描けます"))
    }
  }

  /** 計測ツールの文字: 二つの価格の差 (pips) と足の本数 */
  private def measureText(p1: Double, p2: Double, count: Int): String = {
    val flen = cp.decimalEffectiveDigit
    // Both prices are rounded to the pair's digits before subtracting, then converted to pips.
    val diff = RDecimal.fromDoubleByRound(p2, flen).value - RDecimal.fromDoubleByRound(p1, flen).value
    s"${tool.raptor.fmtForUI.diffToPips(diff)(cp)}pips  ${count}本"
  }

  /**
   * ドラッグした二点 p1 → p2 から種類 t の線を作る。三点を使う種類の三点目は、チャネルは p1 から下へずらした平行線の始点
   * (ParallelChannel.getFromParaPos)、フィボナッチエクスパンションは p2 から 38.2% 戻した点 (FiboExpansion.getExpansionPoint) にし、
   * 点ごとの編集で動かす。クリックで描いた水平チャネルの終点は HorizontalChannel.getEndPos。
   * 表示先・表示する足・価格の表示などは トレンドライン表示設定 (MenuTrendLineDisplay) の値で作る (水平線の類の価格の表示は既定が表示)。
   */
  private def newLine(t: TrendLineType, p1: (Int, Int), p2: (Int, Int)): Option[TrendLine] = {
    val v = view
    val s = tool.appSetting
    // Without a chosen style, the tool's default colour, width, draw type and extension apply.
    val setting = trendLineTool.lineSetting.getOrElse(
      LineSetting(TrendLineTool.defaultLineColor, TrendLineTool.defaultLineWidth, TrendLineTool.defaultDrawType, TrendLineTool.defaultExtendType))
    // A click without a drag on a horizontal channel takes its end point from
    // HorizontalChannel.getEndPos.
    val p2e = if (t == TrendLineType.HORIZONTAL_CHANNEL && p1 == p2) HorizontalChannel.getEndPos(p1, v) else p2
    val (from, to, range) = v.clientToPointAndRange(p1, p2e)
    // No line is made when the start point has no time.
    if (from.time == null) return None
    val p3 = if (t == TrendLineType.FIBO_EXPANSION) FiboExpansion.getExpansionPoint(p1, p2) else ParallelChannel.getFromParaPos(p1, v)
    // Range from the second point to the third point; the next line gives the range from the first
    // point to the third.
    val (_, third, range3) = v.clientToPointAndRange(p2e, p3)
    val range2 = v.clientToPointAndRange(p1, p3)._3
    val policy = s.getTrendLineChartDisplayPolicy(t)
    val ashi = chartModel.ashiType
    val (allAshi, ashis) = s.getTrendLineAshiDisplayPolicy(t) match {
      case RTrendLineAshiDisplayPolicy.CURREN_ONLY => (false, Set(ashi))
      // Current-and-under takes the bar types listed before the current one, plus the current
      // type.
      case RTrendLineAshiDisplayPolicy.CURRENT_AND_UNDER => (false, RCAshiType.values.takeWhile(_ != ashi).toSet + ashi)
      case _ => (true, Set(ashi))
    }
    // New lines target only this tab and this chart.
    val (tabs, charts) = (Set(tabId), Map(tabId -> Set(chartId)))
    // Price display defaults to 1 for the horizontal types and 0 for the others, unless set.
    val (price, size) = (s.getTrendLineDisplayPrice(t, if (Seq(TrendLineType.HORIZONTAL_LINE, TrendLineType.ONE_SIDE_HORIZONTAL_LINE,
      TrendLineType.HORIZONTAL_CHANNEL).contains(t)) 1 else 0), s.getTrendLineDisplayPriceSize(t))
    Some(t match {
      case TrendLineType.STRAIGHT_LINE =>
        StraightLine(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, from, to, range)
      case TrendLineType.PARALLEL_CHANNEL =>
        val (showMiddle, middle) = s.getTrendLinePChannelMiddleLine()
        ParallelChannel(ashiType = ashi, displayChartPolicy = policy, displayTab = tabs, displayChart = charts, lineSettingAll = setting,
          lineSettings = Map(), displayAllAshi = allAshi, displayAshi = ashis, from = from, to = to, fromPara = third, range = range,
          range2 = Some(range2), range3 = Some(range3), showMiddleLine = showMiddle, middleLineSetting = middle)
      case TrendLineType.HORIZONTAL_LINE =>
        HorizontalLine(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, to.price, displayPrice = price, priceTextSize = size)
      case TrendLineType.ONE_SIDE_HORIZONTAL_LINE =>
        OneSideHorizontal(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, from, displayPrice = price, priceTextSize = size)
      case TrendLineType.HORIZONTAL_CHANNEL =>
        HorizontalChannel(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, from, TrendLine.TimeAxisPoint.fromPoint(to),
          third, range, Some(range2), Some(range3), displayPrice = price, priceTextSize = size)
      case TrendLineType.VERTICAL_LINE =>
        VerticalLine(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, to.time, to.ashiOffset)
      case TrendLineType.CYCLE_LINE =>
        CycleLine(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, from, to, range)
      case TrendLineType.RECTANGLE =>
        RectangleLine(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, s.getPipsAndAshiCountDisplay(),
          s.getPipsAndAshiCountTextSize(), from, to, range, HitPlace.SecondPoint)
      case TrendLineType.FIBO_RETRACE =>
        FiboRetrace(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, s.getTrendLineDisplayLevels(t), price,
          s.getTrendLinePricePosition(t), size, from, to, range)
      case TrendLineType.FIBO_EXPANSION =>
        FiboExpansion(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, s.getTrendLineDisplayLevels(t), price,
          s.getTrendLinePricePosition(t), size, from, to, third, range, range3)
      case TrendLineType.FIBO_FAN =>
        FiboFan(ashi, policy, tabs, charts, setting, Map(), allAshi, ashis, s.getTrendLineDisplayLevels(t), from, to, range)
    })
  }

  /** 価格軸 (右) */
  private class PriceAxis extends Compo {
    override def paint(g: UI.Graph): Unit = {
      super.paint(g)
      // Skips painting until a pair is loaded and the view has height.
      if (cp == null || view.height <= 0) return
      g.font = app.Fonts('M11)
      g.color = Color.DARK_GRAY
      // One tick per 40 px, at least 2; height 320 gives 8 steps and 9 labels.
      val steps = (view.height / 40) max 2
      val unit = (view.priceMax - view.priceMin) / steps
      (0 to steps).foreach { i =>
        val p = view.priceMin + unit * i
        val y = view.priceToClientPosY(p)
        g.drawLineH(0, y, 4)
        g.draw(RDecimal.fromDoubleByRound(p, cp.decimalEffectiveDigit).toString, 6, y - 8, client.w - 6, 16, Style.LEFT, Style.CENTER)
      }
      // フィボナッチの線の価格 (プライス表示 = 表示、位置 右)。線は足の面の座標なので、原点を足の面の左に移して描く
      if (trendLineTool.isShowLine && chartModel.cpCode >= 0 && tool.trendLineDB != null) {
        // Moves the origin left by the view width so line coordinates, which are in view space,
        // land in this axis; restore undoes it.
        g.create(-view.width, 0, view.width + client.w, client.h)
        tool.trendLineDB.get(chartModel.cpCode).filter(isShownLine).foreach { l =>
          Try(TrendLineWrapper(l, chartModel.ashiType).paintPriceArea(g, new Border(0, 0, client.w, 0), false)(view))
        }
        g.restore()
      }
      // Boxes the current BID at its height in the rate-area colours.
      Option(rate).foreach { r =>
        val y = view.priceToClientPosY(r.bid.toDouble)
        g.color = view.design.currentRateAreaFillColor
        g.sg.fillRect(0, y - 8, client.w, 16)
        g.color = view.design.currentRateFontColor
        g.font = view.design.currentRateFont
        g.draw(r.bid.toString, 6, y - 8, client.w - 6, 16, Style.LEFT, Style.CENTER)
      }
    }
  }

  /** 時間軸 (下) */
  private class TimeAxis extends Compo {
    override def paint(g: UI.Graph): Unit = {
      super.paint(g)
      g.font = app.Fonts('M11)
      g.color = Color.DARK_GRAY
      // Labels every n bars to keep them about 90 px apart: gap 8 gives every 11th bar and gap 40
      // every 2nd.
      val every = ((90 / view.ashiGap).toInt max 1)
      // Picks indexes divisible by n, so labels stay on the same bars while scrolling.
      view.visibleRange.filter(_ % every == 0).foreach { i =>
        val x = view.ashiCoordinateToClientPosX(i)
        val t = bars(i).logTime
        val text = chartModel.ashiType match {
          // Day, week and month bars show dates; the others show hour and minute.
          case RCAshiType.DAY | RCAshiType.WEEK | RCAshiType.MONTH => t.toRDate.toString
          case _ => tool.raptor.fmtForUI.HM(t.toRTime)
        }
        g.drawLineV(x, 0, 4)
        g.draw(text, x - 45, 4, 90, client.h - 4, Style.CENTER, Style.CENTER)
      }
    }
  }

  /** オシレーター系テクニカル一つのサブチャート。横の位置は足と同じ */
  private[contents] class SubChart(val info: TechnicalInfo) extends Compo {
    override def paint(g: UI.Graph): Unit = {
      super.paint(g)
      g.color = Color.WHITE
      g.sg.fillRect(0, 0, client.w, client.h)
      g.color = Color.LIGHT_GRAY
      g.drawLineH(0, 0, client.w)
      // Finds this subchart's results by identity of its info.
      val rs = results.find(_._1 eq info).map(_._2).getOrElse(Nil)
      val r = view.visibleRange
      val fixed = info.kind match {
        // A non-null fixedMinMax sets the scale; otherwise it comes from the visible values.
        case o: OscillatorKind => Option(o.fixedMinMax)
        case _ => None
      }
      val (lo, hi) = fixed.getOrElse {
        val vs = rs.flatMap(res => r.flatMap(i => valueAt(res, i)))
        // With no visible values the scale is 0 to 1.
        if (vs.isEmpty) (0.0, 1.0) else (vs.min, vs.max)
      }
      val h = client.h - 4
      // Maps hi to y 2 and lo to y 2 + h. With hi 100, lo 0 and h 76, the value 50 goes to y 40.
      def toY(v: Double): Int = 2 + ((hi - v) / ((hi - lo) max 1e-9) * h).toInt
      // Clips to the view width so lines stay out of the axis column, where the labels go.
      g.g2.setClip(0, 0, view.width, client.h)
      drawResults(g, info, rs, view, toY)
      g.g2.setClip(null)
      g.font = app.Fonts('M11)
      g.color = Color.DARK_GRAY
      g.draw(info.kind.text, 4, 2, client.w, 14, Style.LEFT, Style.TOP)
      g.draw(f"$hi%.2f", view.width + 6, 0, axisWidth - 6, 14, Style.LEFT, Style.TOP)
      g.draw(f"$lo%.2f", view.width + 6, client.h - 14, axisWidth - 6, 14, Style.LEFT, Style.TOP)
    }
  }

  /** 足の位置 i に一本のローソク足を candle の色で描く (チャートの足と平均足) */
  private def drawCandle(g: UI.Graph, candle: CandleDesignInfo, v: ChartDecoratorView, i: Int,
                         open: Double, high: Double, low: Double, close: Double, toY: Double => Int): Unit = {
    // Body width is 70% of the gap, at least 1; gap 8 gives 5.
    val bw = ((v.ashiGap * 0.7).toInt max 1)
    val x = v.ashiCoordinateToClientPosX(i)
    val (o, c) = (toY(open), toY(close))
    // close >= open counts as up; equal prices use the cross colour.
    val up = close >= open
    val draw = if (close == open) candle.crossCandleDrawColor else if (up) candle.whiteCandleDrawColor else candle.blackCandleDrawColor
    g.color = draw
    // The wick is skipped when either high or low is NaN.
    if (!high.isNaN && !low.isNaN) g.sg.drawLine(x, toY(high), x, toY(low))
    if (if (up) candle.whiteCandleVisible else candle.blackCandleVisible) {
      g.color = if (up) candle.whiteCandleFillColor else candle.blackCandleFillColor
      // Body height is at least 1 px, so a flat bar still shows.
      g.sg.fillRect(x - bw / 2, o min c, bw, ((o - c).abs) max 1)
      g.color = draw
    }
    // The outline is drawn for every bar, filled or not.
    g.sg.drawRect(x - bw / 2, o min c, bw, ((o - c).abs) max 1)
  }

  /** 結果 res の足の位置 i の値 */
  private def valueAt(res: Result, i: Int): Option[Double] =
    // res.offset shifts the bar index into the data, and lift drops indexes out of range; NaN and
    // infinite values become None, which breaks the line.
    if (res == null || res.data == null) None
    else Option(res.data.lift(i + res.offset).orNull).map(_.f).filterNot(d => d.isNaN || d.isInfinite)

  /**
   * 結果を線で描く。線の色と表示はテクニカルの線の設定の順に当てる。バンド (Chart.bandKinds) の結果は
   * 中心線、上・下の組の順なので、n 番目は (n + 1) / 2 行目の設定
   */
  private[contents] def drawResults(g: UI.Graph, info: TechnicalInfo, rs: Seq[Result], v: ChartDecoratorView, toY: Double => Int): Unit = {
    // Only parameters that have a line colour map to drawn lines.
    val lineParams = info.params.filter(_.hasLineColor)
    // Covers the visible bars plus one extra, so lines run to the right edge.
    val r = (v.ashiCoordinate max 0) until ((v.ashiCoordinate + (v.width / v.ashiGap).toInt + 2) min bars.size)
    rs.zipWithIndex.foreach { case (res, n) =>
      // For bands, result 0 uses row 0, results 1 and 2 use row 1, and results 3 and 4 use row 2.
      val p = lineParams.lift(if (Chart.bandKinds(info.kind)) (n + 1) / 2 else n)
      if (res == null) {
        // 線の無い枠 (スパンモデル・ATR の空きなど)
      } else if (res.data4 != null) {
        // 足の形の結果: 平均足はその色 (CandleDesignInfo.fromTechParam) のローソク足。転換点は天井 (高値だけ) と底 (安値だけ) の印
        val colors = info.params.map(_.lineColor).filter(_ != null)
        lazy val candle = CandleDesignInfo.fromTechParam(info.params)
        r.foreach { i =>
          // A bar with NaN open is a turning-point marker: a high gets a dot above it, a low a dot
          // below.
          res.data4.lift(i + res.offset).filter(b => b != null && b.fopen.isNaN).foreach { b =>
            val x = v.ashiCoordinateToClientPosX(i)
            if (!b.fhigh.isNaN) { g.color = colors.headOption.getOrElse(Color.GRAY); g.sg.fillOval(x - 3, toY(b.fhigh) - 8, 6, 6) }
            if (!b.flow.isNaN) { g.color = colors.lift(1).getOrElse(Color.GRAY); g.sg.fillOval(x - 3, toY(b.flow) + 2, 6, 6) }
          }
          // Bars with open and close are drawn as candles in the technical's colours.
          res.data4.lift(i + res.offset).filter(b => b != null && !b.fopen.isNaN && !b.fclose.isNaN).foreach { b =>
            drawCandle(g, candle, v, i, b.fopen, b.fhigh, b.flow, b.fclose, toY)
          }
        }
      } else if (p.forall(lp => !lp.hasEnabled || lp.enabled)) {
        // Grey when the row has no colour.
        g.color = p.flatMap(lp => Option(lp.lineColor)).getOrElse(Color.GRAY)
        // Joins consecutive valid points only, so a gap leaves a break in the line.
        var prev: Option[(Int, Int)] = None
        r.foreach { i =>
          val cur = valueAt(res, i).map(d => (v.ashiCoordinateToClientPosX(i), toY(d)))
          for (a <- prev; b <- cur) g.sg.drawLine(a._1, a._2, b._1, b._2)
          prev = cur
        }
      }
    }
  }

  //--------------------------------------------------------------------
  // 並べ方
  //--------------------------------------------------------------------
  onMeasure = () => (480, 320)
  onLayout = () => {
    val w = client.w
    header.doMeasure()
    header.doLayoutWith(w, header.scroll.h)
    header.offset(0, 0)
    trendLineTool.doMeasure()
    trendLineTool.doLayoutWith(w, trendLineTool.scroll.h)
    trendLineTool.offset(0, header.client.h)
    // Bars start below the header and tool strip with a 2 px gap.
    val top = header.client.h + trendLineTool.client.h + 2
    // サブチャートが多いときは低くし、足の面に二つ分以上を残す
    val oneH = subChartHeight min ((client.h - top - timeAxisHeight) / (subCharts.size + 2))
    // Example: client 480×320 with a 24 px header and a 24 px tool strip gives top 50. Two
    // subcharts get min(80, 252 / 4) = 63 px each, which leaves mainH = 320 − 50 − 126 − 18 = 126.
    val subH = subCharts.size * oneH
    // The bar view keeps at least 20 px.
    val mainH = (client.h - top - subH - timeAxisHeight) max 20
    val cw = (w - axisWidth) max 20
    view.doLayoutWith(cw, mainH)
    view.offset(0, top)
    priceAxis.doLayoutWith(axisWidth, mainH)
    priceAxis.offset(cw, top)
    subCharts.zipWithIndex.foreach { case (s, i) =>
      // Subcharts use the full width; their scale labels go in the axis column.
      s.doLayoutWith(w, oneH)
      s.offset(0, top + mainH + i * oneH)
    }
    timeAxis.doLayoutWith(cw, timeAxisHeight)
    timeAxis.offset(0, top + mainH + subH)
    if (orderPanel.isVisible) {
      orderPanel.doMeasure()
      val (pw, ph) = (orderPanel.scroll.w min cw, orderPanel.scroll.h min mainH)
      orderPanel.doLayoutWith(pw, ph)
      // A position text containing "right" docks the panel right, and one containing "Bottom"
      // docks it at the bottom, each 4 px in; the size is capped to the bar view.
      orderPanel.offset(if (orderPanelPos.contains("right")) cw - pw - 4 else 4, if (orderPanelPos.contains("Bottom")) top + mainH - ph - 4 else top + 4)
    }
  }

  //--------------------------------------------------------------------
  // データ
  //--------------------------------------------------------------------
  /** param の通貨ペア・足種別で足を読み直す */
  private def reopen(): Unit = if (tool != null && tool.raptor != null) {
    // Closes the old stream first so its listener stops feeding received.
    closeStream()
    val r = tool.raptor
    // Uses the param pair, or the first enabled one; with neither, the chart stays empty.
    val c = r.cpMap.get(intParam("cp", -1)).orElse(r.enableCpList.headOption).orNull
    if (c == null) return
    param += "cp" -> c.code
    // An unknown bar type code falls back to N1.
    val ashi = Option(RCAshiType.getByCode(intParam("ashi", RCAshiType.N1.code))).getOrElse(RCAshiType.N1)
    val model = new ChartModel(c.code, ashi)
    _chartModel = model
    ashiBtn.ashiTypeCode = ashi.code
    // A fresh view resets scroll, selection, drags and risk-reward for the new pair.
    remove(view)
    view = new MainView(_chartModel, c)
    append(view)
    orderPanel.setCP(c)
    // Starts from the last known rate until onRate delivers a new one.
    rate = r.rateDB.rate(c).orNull
    // Old results are cleared so a different pair's values are never drawn.
    results = Nil
    changeTitle(s"チャート ${c.text} ${ashi.text}")
    revalidate()
    repaint()
    val thread = new Thread(new Runnable {
      def run(): Unit = {
        // chartDB.open runs off the UI thread with a count of 500.
        val s = r.chartDB.open(c, ashi, 500)
        UI.runOnUI {
          // Keeps the stream only when no newer reopen happened and the content is active;
          // otherwise it closes it so nothing is left open.
          if ((model eq _chartModel) && status == Content.Status.Active) {
            stream = s
            // Events from a stream that has since been replaced are ignored.
            streamHandle = s.addListener(_ => UI.runOnUI(if (stream eq s) received(false)))
            // true forces the first technical calculation.
            received(true)
          } else s.close()
        }
      }
    }, "chart.open")
    thread.setDaemon(true)
    thread.start()
  }

  /** テクニカルが使う、チャートと違う通貨ペア・足種別の足 (テクニカルの種類・通貨ペア・足種別ごと) とその流れ */
  private val subChart = new app.SubChartContainer

  /** テクニカル k が使う c の a の足 (新しい順)。チャートの足でなければ別に開き、読めたら計算し直す。読むまでは空 */
  private def subBars(k: TechnicalKind, c: CP, a: RCAshiType): IndexedSeq[RCPrice4] =
    // The chart's own pair and bar type reuse its bars.
    if (c.code == cp.code && a == chartModel.ashiType) bars
    else subChart.getSubChartData(RSubChartKey(k, c.code, a)) match {
      case Some(d) => d.rawData1
      case None =>
        val key = RSubChartKey(k, c.code, a)
        // An empty placeholder makes later calls return empty instead of opening the stream again.
        subChart.setSubChartData(key, new MainChartData(IndexedSeq()))
        // Captures the model to detect a reopen before loading ends.
        val (model, r) = (_chartModel, tool.raptor)
        val thread = new Thread(new Runnable {
          def run(): Unit = {
            val s = r.chartDB.open(c, a, 500)
            UI.runOnUI {
              // Keeps the stream only if the chart was not reopened and the key still has data;
              // otherwise it closes it.
              if ((model eq _chartModel) && subChart.getSubChartData(key).isDefined) {
                subChart.setSubChartStream(key, s)
                // The handler closes the stream when the handlers are cleared.
                subChart.addSubChartHandler(new ChartListenerHandler(() => s.close()))
                subChart.setSubChartData(key, new MainChartData(s.bars.reverse.toIndexedSeq))
                // Recalculates once the extra bars arrive, so the technical can use them.
                calcTechnicals()
                repaint()
              } else s.close()
            }
          }
        }, "chart.sub")
        thread.setDaemon(true)
        thread.start()
        // Empty until the load completes.
        IndexedSeq()
    }

  private def closeStream(): Unit = {
    // Sub-streams go first, then the main listener is removed before its stream closes.
    subChart.clearSubChartHandler()
    if (streamHandle != null) streamHandle.remove()
    streamHandle = null
    if (stream != null) stream.close()
    stream = null
  }

  /** 足を受けたとき。テクニカルは全部を読んだときと、その後はチャート更新間隔に一度計算し直す */
  private def received(all: Boolean): Unit = if (stream != null) {
    // Stream bars are reversed into the newest-first order used by bars.
    chartModel.update(chartModel.ashiType, new MainChartData(stream.bars.reverse.toIndexedSeq))
    val now = System.currentTimeMillis
    // Full loads always recalculate; ticks do so at most once per interval. With 500 ms, ticks at
    // 0, 200 and 600 ms calculate at 0 and 600.
    if (all || now - lastCalc >= recalcInterval) {
      lastCalc = now
      calcTechnicals()
    }
    repaint()
  }

  private def calcTechnicals(): Unit = if (cp != null) {
    // 別の足の流れで新しく受けた足を入れる
    subChart.getSubNewTickStreams.foreach { case (key, s) =>
      // Refreshes extra-pair data from the ticks those streams received.
      subChart.setSubChartData(key, new MainChartData(s.bars.reverse.toIndexedSeq))
      subChart.setSubChartLatestMKT(key, s.latestMKTForLooper())
    }
    val data = bars
    val ashi = chartModel.ashiType
    // A fixed 07:00 time is passed to every calculator.
    val ptime = new RTime(7, 0, 0)
    results = techList.iterator.toList.map { info =>
      // テクニカルの足種 (0 はチャートと同じ)。期間ごとの足種はその線の行が持つ
      val techAshi = info.params.lift(info.ashiTypeParamIndex).map(_.getSubAshiType(ashi)).getOrElse(ashi)
      // ピボットは前の日・週・月の足から出す
      val periodAshi = Chart.pivotAshi.getOrElse(info.kind, techAshi)
      // An Exception is logged and gives that technical no results, while the others still
      // calculate.
      val rs = Try {
        val calc = info.createCalculator()
        if (info.kind.isCalculatePerTerm) {
          // One bar type per row that has its own bar type code, excluding the bar-type row; the
          // list is padded with techAshi to max(rows, 8).
          val ashis = info.params.zipWithIndex.collect {
            case (p, i) if i != info.ashiTypeParamIndex && p.ashiTypeCode.isDefined => p.getSubAshiType(techAshi)
          }.toList.padTo(info.params.size max 8, techAshi)
          calc.calculatePerTerm(data, cp, ashis.map(a => subBars(info.kind, cp, a)), ashi, ashis, ptime)
        } else if (info.kind.isCalculatePerTechnical) {
          // 他の通貨ペアを使うもの (他通貨ペア・チャート比較) はその行の通貨ペア。選ばれていなければ足なし
          val c = info.params.flatMap(_.cpCode).headOption.map(code => tool.raptor.cpMap.get(code)).getOrElse(Some(cp))
          // Uses the pair of the first row that has one; an unknown code gives None, so the
          // technical gets no bars.
          calc.calculate(data, cp, c.map(subBars(info.kind, _, periodAshi)), ashi, Some(periodAshi), ptime)
        } else calc.calculate(data, cp)
      }.recover { case e: Exception => err(s"${info.kind.text} を計算できません", e); Nil }.get
      info -> rs
    }
  }

  /** param のテクニカルを表示する・隠す */
  private def applyTechnicals(): Unit = {
    // Loads saved technical settings first so show uses them.
    param.get("technical").foreach {
      case m: Map[_, _] => Try(techList.setSaveParam(m.asInstanceOf[Map[String, Any]], tool))
      case _ =>
    }
    // Union of checked trend and oscillator codes; codes that do not parse are skipped.
    val shown = (CheckRowValue.getTrueSet(param.get("trend")) ++ CheckRowValue.getTrueSet(param.get("osci")))
      .flatMap(c => Try(Option(TechnicalKind.getByCode(c.toInt))).toOption.flatten.toList)
    // Shows or hides only what changed, so technicals already shown keep their state.
    Chart.allKinds.foreach { k =>
      if (shown.contains(k) && !techList.isShown(k)) techList.show(k, tool)
      if (!shown.contains(k) && techList.isShown(k)) techList.hide(k)
    }
    // Subcharts are rebuilt, one per non-trend technical, in list order.
    subCharts.foreach(remove(_))
    subCharts = techList.iterator.toList.filterNot(_.kind.isTrend).map(i => new SubChart(i))
    subCharts.foreach(append(_))
    calcTechnicals()
    revalidate()
    repaint()
  }

  //--------------------------------------------------------------------
  // 生き死に
  //--------------------------------------------------------------------
  protected def onInit(): Unit = {
    param.get("trendLineTool").foreach {
      // A saved tool setting that fails to apply is skipped by Try.
      case m: Map[_, _] => Try(trendLineTool.setSaveParam(m.asInstanceOf[Map[String, Any]]))
      case _ =>
    }
    applyTechnicals()
  }

  /** 詳細オプションの設定が変わったとき: チャート更新間隔を読み直し、取引パネルの行とリスクリワードの注文ボタンなどを直す */
  def onChangeOptionSettings(): Unit = {
    // The calculation interval is read again from the options.
    recalcInterval = tool.appSetting.getChatRecalcInterval()
    // チャート内取引パネルのスプレッド・BID判定買逆指の行
    orderPanel.inputBox.onChangeOptionSettings()
    revalidate()
    repaint()
  }

  /** トレンドライン表示設定が変わったとき: 線を描き直す */
  def onChangeTrendLineDisplaySettings(): Unit = repaint()

  protected def onResume(): Unit = {
    recalcInterval = tool.appSetting.getChatRecalcInterval()
    // Each resume reopens, so the stream always matches param.
    reopen()
    rateHandle = tool.raptor.rateDB.on('onRate) { e =>
      e.detail match {
        // Only rates for the shown pair are handled, and on the UI thread.
        case r: Rate if cp != null && r.cp.code == cp.code => UI.runOnUI {
          rate = r
          orderPanel.setRate(r)
          repaint()
          // 繰り返しコメントの時刻が来たら知らせる (音は CommentList.checkAlerts が鳴らす)
          CommentList.checkAlerts(tool.raptor.nowOnServerTime()).foreach { c =>
            // Each comment due at the server time shows as a toast.
            tool.toast(Toast.forMessage(s"${c.cp.text} ${c.repeatTime.toFormatStringHHMM} ${c.comment}"))
          }
        }
        case _ =>
      }
    }
    // ポジション・注文・コメントが変わったら描き直す
    overlayHandles = Seq(tool.raptor.positionDB.on('onChange) { _ => UI.runOnUI(repaint()) },
      tool.raptor.orderDB.on('onChange) { _ => UI.runOnUI(repaint()) },
      CommentList.manager.onAddComment(_ => repaint()), CommentList.manager.onUpdateComment(_ => repaint()),
      CommentList.manager.onRemoveComment(_ => repaint()))
    // Line listening needs a trend line DB; without one, lineHandle stays null.
    if (tool.trendLineDB != null) {
      lineHandle = tool.trendLineDB.on('update) { e =>
        UI.runOnUI {
          trendLineTool.updateRedoUndoButtons(chartModel.cpCode)
          repaint()
        }
      }
      // Sets undo and redo buttons to this pair's history on resume.
      trendLineTool.updateRedoUndoButtons(chartModel.cpCode)
    }
  }

  protected def onPause(): Unit = {
    // Pauses the panel, closes the streams and removes every listener; nulling the handles makes a
    // second pause do nothing more.
    orderPanel.pause()
    closeStream()
    Seq(rateHandle, lineHandle).filter(_ != null).foreach(_.remove())
    overlayHandles.foreach(_.remove())
    overlayHandles = Nil
    rateHandle = null
    lineHandle = null
  }

  /**
   * Dispose pauses first, then disposes the panel.
   */
  protected def onDispose(): Unit = { onPause(); orderPanel.dispose() }

  protected def onSaveParam(): Unit = {
    // Pair and bar type are already in param, so only technicals and tool settings are saved.
    param += "technical" -> techList.getSaveParam()
    param += "trendLineTool" -> trendLineTool.getSaveParam()
  }

  // デザインの設定 (テーマ・チャートの色) を変えると、足の面を今のデザインで描く
  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    // The view may still be null while construction runs.
    if (view != null) view.design = Chart.designModel.designCustomizeItem(view.monochromeMode)
  }

  override protected def onParamApplied(paStatus: Int): Unit = {
    // Applies the sync scope chosen on the settings screen.
    assist.CPSyncScope.applyChosen(this, param)
    applyTechnicals()
    revalidate()
    // Reopens only while active and only when the pair or bar type differs from the model.
    if (status == Content.Status.Active && (intParam("cp", -1) != chartModel.cpCode || intParam("ashi", -1) != chartModel.ashiType.code)) reopen()
    repaint()
  }

  override def templateExportPrefix: String = "chart"
  override def sendCapturePrefix: String = "chart"

  def getSettingScreen(): assist.SettingScreen = {
    // 画面に出すテクニカルのパラメーターを param "technical" に入れておく
    onSaveParam()
    // テクニカルを多く選ぶと行が画面より高くなるので、窓の高さの 6 割で送る (OK が画面に残る)
    val s = new assist.ScrollSettingScreen((tool.bs.client.h * 0.6).toInt max 200)
    // Capture sending is left out in demo mode.
    if (!util.Config.isDEMO()) s.footer.addItemSC2('sendCapture, "キャプチャ送信")
    s.footer.addItemSC2('template, "テンプレートの適用・保存・管理")
    s.footer.addItemC2('ok, "OK")
    s.addRow("ashi", "足種", RowValue.radioRValue(RCAshiType.values))
    s.addRow("trend", "トレンド系", Chart.kindCheck(Chart.allKinds.filter(_.isTrend)))
    s.addRow("osci", "オシレーター系", Chart.kindCheck(Chart.allKinds.filterNot(_.isTrend)))
    s.addRow("technical", "パラメーター", new TechnicalRowValue(tool))
    s.addRow("askLine", "ASKの線", RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    // Choices come from ChartOrderPanel.positions, matching the texts onLayout checks.
    s.addRow("chartOrderPanel", "チャート内取引パネル", RowValue.radio(ChartOrderPanel.positions))
    assist.CPSyncScope.addRowTo(s, this, param)
    s
  }
}

object Chart {
  /** チャートのデザイン (テーマごとの色・線・文字)。デザインの設定が変える */
  lazy val designModel: ChartDesignModel = ChartDesignModel()

  /** テクニカルの種類すべて (コード順) */
  val allKinds: Seq[TechnicalKind] = (1 to 99).flatMap(c => Option(TechnicalKind.getByCode(c)))

  /** ピボットの種類ごとの、前の期間の足種 */
  val pivotAshi: Map[TechnicalKind, RCAshiType] = Map(TechnicalKind.PIVOT_DAILY -> RCAshiType.DAY,
    TechnicalKind.PIVOT_WEEKLY -> RCAshiType.WEEK, TechnicalKind.PIVOT_MONTHLY -> RCAshiType.MONTH)

  /** 結果が中心線と上下の組で並ぶテクニカル (線の設定は中心線と組ごとに一行) */
  val bandKinds: Set[TechnicalKind] = Set(TechnicalKind.BOLLINGERBANDS, TechnicalKind.SBOLLINGER, TechnicalKind.ENVELOPE)

  /** 種類のチェック。四つずつ並べ、値はコード → 表示するか */
  def kindCheck(kinds: Seq[TechnicalKind]): RowValue = {
    val r = CheckRowValue.createRowValue
    // Four kinds per line; each id is the kind's code, which applyTechnicals parses back with
    // toInt.
    kinds.grouped(4).foreach(g => r.newLine.appendAll(g.map(k => new CheckItem(Symbol(k.code.toString), k.text))))
    r
  }
}
