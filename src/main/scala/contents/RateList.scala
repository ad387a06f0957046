/*
 * Shows live currency-pair rates either as a table (one row per pair) or as a grid of cells, each
 * wrapping a RatePanel, chosen by the "layouttype" param. reload rebuilds the cells, and in list
 * mode the table rows, from the visible pairs. onResume subscribes to 'onRate events on rateDB and
 * pushes each rate to its panel on the UI thread, refreshing list rows at most about once per 300
 * ms. A click on a panel goes by clickMode to openOrder, to sendOpen (a one-click streaming order,
 * one at a time through a shared MultiLocker) or to nothing. The companion object holds the layout
 * symbols, the visible-pair filter and two setting-row editors.
 */
package contents

import java.awt.Color

import assist.{ConfirmSection, ConfirmTable}
import desktop._
import orderform._
import raptor._
import ui._

/**
 * レート。param の "layouttype" で一覧(list)・パネル(panel)・伸縮パネル(flexpanel)。
 * 出す通貨ペアは "cpCheck"(コード → 出すか。無いペアは出す)。レートが届くたびに描き直す。
 * パネルの BID / ASK を押したときは "clickmode" で: open はその売買の新規注文(openorder)を開き、
 * oneclick はパネルの下の Lot 数などで成行(ストリーミング)を出す (確認画面は "oneclickconfirm" の show / hide、
 * 付ける決済注文は "oneclick" の sashi / gyaku / trail / bagyaku)、none はレートを出すだけ。
 * "enablecell" の hilow / opendiff / nycltime でパネルの下に高値・安値、始値・前日比、NYCL・時刻を出す。
 * "rateanimetype"(icon / anime / none)はレートが動いたときの見せ方、"bidcolor" "askcolor" はレートの色。
 */
class RateList(paramJson: String) extends RowTableContent(paramJson,
    Map("layouttype" -> RateList.LAYOUT_PANEL.name, "cpCheck" -> Map[String, Any](),
      "clickmode" -> "open", "oneclickconfirm" -> "show", "rateanimetype" -> "icon",
      "windowScale" -> Map("t" -> "0", "s" -> 100))) with ScalableWindowContent with MyCpSettingListener with PopupRoot {
  changeTitle("レート")
  def kind = "ratelist"

  /**
   * Any value other than "list" or "flexpanel" is laid out as the fixed-size grid, because
   * panels.onLayout only checks for flexpanel.
   */
  def layoutType: Symbol = Symbol(param.getOrElse("layouttype", RateList.LAYOUT_PANEL.name).toString)

  /** 出す通貨ペア(My通貨の表示順) */
  def getVisibleCPList: List[CP] = if (tool == null || tool.raptor == null) Nil else RateList.visibleCPs(tool, param.get("cpCheck"))

  /**
   * Rebuilding follows the new My通貨 order and membership, since getVisibleCPList reads getMyCp
   * each time.
   */
  def onChangeMyCpSettings(): Unit = reload()

  /** RatePanel のクリックモード */
  def clickMode: Int = param.getOrElse("clickmode", "open") match {
    // Only an explicit "hide" skips the confirm screen; a missing "oneclickconfirm" gives
    // CLICKMODE_CONFIRM.
    case "oneclick" => if (param.get("oneclickconfirm").contains("hide")) RatePanel.CLICKMODE_SEND else RatePanel.CLICKMODE_CONFIRM
    case "none" => RatePanel.CLICKMODE_IGNORE
    // Unknown or missing "clickmode" values behave as "open".
    case _ => RatePanel.CLICKMODE_OPEN
  }
  /** チェックの param (項目 → 選んだか) で選んだ項目 */
  private def checked(key: String): Set[String] = param.get(key) match {
    // Only entries whose value is exactly true count, e.g. Map("hilow" -> true, "opendiff" ->
    // false) gives Set("hilow"); a non-map value gives the empty set.
    case Some(m: Map[_, _]) => m.collect { case (k: String, true) => k }.toSet
    case _ => Set()
  }
  private def colorSetting(key: String): ColorSetting = param.get(key) match {
    // An empty or missing colour yields null, which is what setColorSetting receives for "use the
    // default colour".
    case Some(c: String) if c.nonEmpty => ColorSetting(util.ColorUtil.parse(c))
    case _ => null
  }

  /**
   * Column keys must match the MapRow keys built in listRows.
   */
  def columns = RowTable.columns(
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('bid, "BID", 80, Style.RIGHT),
    ('ask, "ASK", 80, Style.RIGHT),
    ('spread, "スプレッド", 70, Style.RIGHT),
    ('time, "時刻", 140, Style.LEFT))

  /** パネルの並び */
  val panels = new Compo
  /**
   * Keyed by cp.code so each incoming Rate can be routed to its panel; it stays empty in list
   * mode.
   */
  private var panelMap = Map[Int, RatePanel]()
  /**
   * Set in onResume and removed in onPause, so rates are only received while the content is
   * active.
   */
  private var handle: ListenerHandler = null
  /**
   * lastListUpdate and listTimer throttle list refreshes; at most one timer is pending at a time.
   */
  private var lastListUpdate = 0L
  private var listTimer: javax.swing.Timer = null
  append(panels)
  bar.remove(info)

  private def isList = layoutType == RateList.LAYOUT_LIST

  /** ワンクリック注文は 1 つずつ (押したパネルが送り終わるまで、どのパネルも押せない) */
  private val locker = new assist.MultiLocker
  // Lock and unlock both repaint every panel so that all of them redraw their pressable state.
  locker.logName = "RateList"
  locker.onLockEvent(() => panels.repaint())
  locker.onUnLockEvent(() => panels.repaint())

  /**
   * パネル 1 枚: 上に通貨ペア名、RatePanel、"enablecell" の行、ワンクリック注文なら Lot 数・決済注文などの行(InputBox)
   */
  private class Cell(val cp: CP, val panel: RatePanel) extends Compo {
    val label = Label(cp.text)
    private def rate = panel.rateOpt
    /**
     * Formats one field of the current rate, giving "" when there is no rate yet or the field is
     * null.
     */
    private def r(f: Rate => RDecimal) = rate.flatMap(x => Option(f(x))).map(tool.raptor.fmtForUI(_)).getOrElse("")
    /**
     * A null colour key makes PartsLabel fall back to the label's own text colour.
     */
    private def none = () => null: Symbol
    // 高値・安値と前日比の色はデザインの設定の客先色 (前日比は符号で)
    private val cellLines = Seq(
      "hilow" -> Seq((() => s"高値 ${r(_.high)}", () => 'hldiff_font_color_high), (() => s"安値 ${r(_.low)}", () => 'hldiff_font_color_low)),
      "opendiff" -> Seq((() => s"始値 ${r(_.open)}", none), (() => s"前日比 ${rate.map(x => (if (x.change.signum > 0) "+" else "") + x.change).getOrElse("")}",
        () => rate.map(_.change.signum).collect { case 1 => 'hldiff_font_color_diffplus; case -1 => 'hldiff_font_color_diffminus }.orNull)),
      // NYCL はその日の始値 (日はニューヨークのクローズで変わる)
      "nycltime" -> Seq((() => s"NYCL ${r(_.open)}  時刻 ${rate.map(_.time.toRTime().toString).getOrElse("")}", none)))
    /**
     * Lines keep the cellLines order (hilow, opendiff, nycltime) whatever order the checks were
     * stored in.
     */
    val lines = cellLines.filter(l => checked("enablecell")(l._1)).map(l => new RateList.PartsLabel(l._2))
    val box = new InputBox(RateList.this)
    // Read once per Cell, so a change of click mode only shows after the cells are rebuilt.
    box.isVisible = clickMode == RatePanel.CLICKMODE_CONFIRM || clickMode == RatePanel.CLICKMODE_SEND
    /**
     * Shared by measure and layout: the label, the panel, the enabled lines, then the box only
     * when it is visible.
     */
    private def rows = Seq(label, panel) ++ lines ++ Seq(box).filter(_.isVisible)
    appendAll(label, panel)
    lines.foreach(append(_))
    append(box)
    // Measures with the box at a fixed 240 px. The width is the widest row and the height is the
    // sum of the row heights, each plus a 2 px gap.
    onMeasure = () => {
      box.preferredWidth = 240
      rows.foreach(_.doMeasure())
      (rows.map(_.scroll.w).max, rows.map(_.scroll.h + 2).sum)
    }
    onLayout = () => {
      // In layout the box is stretched to the cell width instead of the 240 px used for measuring.
      box.preferredWidth = client.w
      val below = rows.drop(2)
      below.foreach(_.doMeasure())
      label.doMeasure(); label.doLayout(); label.offset(0, 0)
      // The panel gets whatever height is left after the label and the rows below, each with a 2
      // px gap, clamped at 0. E.g. client.h 200, label 16, two lines of 14 gives 200 − 16 − 2 − 32
      // = 150.
      val ph = (client.h - label.client.h - 2 - below.map(_.scroll.h + 2).sum) max 0
      panel.doLayoutWith(client.w, ph)
      panel.offset(0, label.client.h + 2)
      var y = label.client.h + 2 + ph
      // Rows below the panel are stacked top-down, each offset 2 px below the previous one.
      below.foreach { c => c.doLayoutWith(client.w, c.scroll.h); c.offset(0, y + 2); y += c.scroll.h + 2 }
    }
  }

  // The grid reports a fixed 200×100 preferred size and sizes its cells from its actual client
  // area.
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
          // All cells share the largest measured size, at least 150×60. With width 500 and cw 150,
          // cols = 504 / 154 = 3; it is never below 1.
          val cw = cells.map(_.scroll.w).max max 150
          val ch = cells.map(_.scroll.h).max max 60
          (((panels.client.w + gap) / (cw + gap)) max 1, cw, ch)
        }
      cells.zipWithIndex.foreach { case (c, i) =>
        // Clamped to 1 so a tiny window never lays a cell out with zero or negative size.
        c.doLayoutWith(cw max 1, ch max 1)
        // Cells are placed row-major: index i goes to column i % cols and row i / cols.
        c.offset((i % cols) * (cw + gap), (i / cols) * (ch + gap))
      }
    }
  }

  onLayout = () => {
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // Exactly one of table and panels is visible, and only that one gets the padded client area.
    table.isVisible = isList
    panels.isVisible = !isList
    val c = if (isList) table else panels
    c.doLayoutWith(w, h)
    c.offset(padding.left, padding.top)
  }

  /** その売買の新規注文の画面を開く */
  private def openOrder(cp: CP, bidAsk: Int): Unit = {
    // Pressing BID means selling at the bid and ASK means buying at the ask.
    val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
    val json = util.Json.marshal(OpenOrder.createParam(tool, side) ++ Map("cp" -> cp.code))
    tool.desktopManager.openWindowWithLimitCheck(new ContentCon("openorder", json), Desktop.WStyleTOOL)
  }

  /** 通貨ペアの並びに合わせてパネルを作り直す */
  private def rebuildPanels(): Unit = {
    // パネルごとに選んだ両建は作り直しても残す (新しい通貨ペアは両建初期値)
    val straddles = panels.children.collect { case c: Cell => c.cp.code -> c.box.straddleValue }.toMap
    panels.removeAll()
    // Old panels are disposed before the map is cleared, so their resources are released before
    // replacement.
    panelMap.values.foreach(_.dispose())
    panelMap = Map()
    val close = checked("oneclick")
    // List mode builds no panels, so this also clears any grid left over from a previous layout.
    if (!isList) getVisibleCPList.foreach { cp =>
      val p = new RatePanel
      p.layoutType = 'panel
      p.clickMode = clickMode
      p.setLocker(locker)
      p.setRateAnimeType(Symbol(param.getOrElse("rateanimetype", "icon").toString))
      p.setColorSetting(colorSetting("bidcolor"), colorSetting("askcolor"))
      p.setCP(cp)
      // Seeds the panel with the last known rate so it is not blank until the next tick.
      tool.raptor.rateDB.rate(cp).foreach(p.setRate)
      val cell = new Cell(cp, p)
      // The lot is read from the cell's box at click time, not captured when the panel is built.
      p.getLotFunc = () => cell.box.lotValue
      p.onOpen { (bidAsk, rate, confirm) => openOrder(cp, bidAsk) }
      p.onSend { (bidAsk, price, needConfirm, rate, clickParam) => sendOpen(cell, bidAsk, price, needConfirm, clickParam) }
      p.onContext { (bidAsk, e) => showContext(cp, bidAsk) }
      panelMap += (cp.code -> p)
      panels.append(cell)
      // The box is initialised, then given the pair, and only then is the saved straddle restored.
      cell.box.onInit()
      cell.box.setCP(cp)
      straddles.get(cp.code).foreach(cell.box.setStraddle)
      cell.box.setVisible(close("sashi"), close("gyaku"), close("bagyaku"), close("trail"))
      // Exit-order checkboxes start checked exactly when their kind is enabled in "oneclick".
      Seq(cell.box.ksasiCheck -> "sashi", cell.box.kcsasiCheck -> "gyaku", cell.box.ktrailCheck -> "trail",
        cell.box.kbacsasiCheck -> "bagyaku").foreach { case (c, k) => c.isCheck = close(k) }
    }
    revalidate()
    repaint()
  }

  /** パネルの右クリック: 注文画面と、クリック時の動作 */
  private def showContext(cp: CP, bidAsk: Int): Unit = {
    val menu = new Menu
    menu.addItem('sellOrder, "売注文の画面を開く")
    menu.addItem('buyOrder, "買注文の画面を開く")
    menu.addHR()
    val modes = Seq("open" -> "クリックで注文画面を開く", "oneclick" -> "ワンクリック注文", "none" -> "レート表示のみ")
    modes.foreach { case (m, text) =>
      // Radio items in one group; the current "clickmode" is shown as selected.
      menu.addSelectableItem(Symbol(m), text, group = "clickmode").isSelected = param.getOrElse("clickmode", "open") == m
    }
    val p = new Popup(menu)
    menu.onClick { e =>
      p.close()
      e.target.id match {
        case 'sellOrder => openOrder(cp, RatePanel.BIDASK_BID)
        case 'buyOrder => openOrder(cp, RatePanel.BIDASK_ASK)
        // The null check skips items without an id; choosing a mode writes it to param and
        // re-applies the params.
        case m if m != null && modes.exists(_._1 == m.name) =>
          param += "clickmode" -> m.name
          onParamApplied(0)
        case _ =>
      }
    }
    showAsContext(tool, p)
  }

  /**
   * ワンクリック注文: パネルの下の Lot 数・許容スリップで、押したレートのストリーミング注文を出す。
   * 決済注文の行があれば、約定レートからその幅の決済注文を付ける。needConfirm なら確認画面から送る。
   */
  private def sendOpen(cell: Cell, bidAsk: Int, price: RDecimal, needConfirm: Boolean, click: ClickParam): Unit = {
    val cp = cell.cp
    val box = cell.box
    val side = if (bidAsk == RatePanel.BIDASK_BID) RSide.SELL else RSide.BUY
    val lot = box.lotValue
    // Turns a tick count from the box into a price difference at the pair's effective decimal
    // digits.
    def diff(ticks: Int) = new RDecimal(ticks, cp.decimalEffectiveDigit())
    val exits = Seq(
      (box.ksasiEnabled, ROrderType.SASI, "決済指値"), (box.kcsasiEnabled, ROrderType.CSASI, "決済逆指"),
      (box.ktrailEnabled, ROrderType.TRAIL, "決済トレール"), (box.kbacsasiEnabled, ROrderType.BACSASI, "決済BIDASK逆指")).filter(_._1)
    try {
      val v = new Validation {}
      v.validateTrue(tool.isOrderable(cp), cp.text + "は現在発注できません")
      v.validateLot(lot, "Lot数に正しい値を入れてください")
      v.validateLotMin(cp, lot)
      v.validateLotMax(cp, lot, "Lot数は最大発注可能数" + tool.raptor.fmtForUI.lot(cp.orderMaxLot) + "Lot以下の値を入れてください")
      // A 決済指値 may be combined with at most one of 決済逆指, 決済トレール or 決済BIDASK逆指.
      v.validateTrue(exits.count(_._2 != ROrderType.SASI) <= 1, "決済逆指・決済トレール・決済BIDASK逆指はどれか一つにしてください")
    } catch {
      case e: ValidateException =>
        // On a failed check the lock taken by the pressed panel is released, so every panel can be
        // pressed again, and nothing is sent.
        locker.unlock()
        tool.toast(Toast.forError(e.getMessage))
        return
    }
    val ob = new OpenOrderBuilder
    // Stream order at the clicked price, with the box's allowed slip.
    ob.stream(cp, side, lot, price, box.slipValue)
    ob.straddle(box.straddleValue)
    ob.spread(box.spreadValue)
    // Confirm-screen rows, built even when no confirm is shown, because they are only used if
    // needConfirm.
    val s = new ConfirmSection
    s += ("通貨ペア" -> cp.text)
    s += ("売買" -> side.text)
    s += ("Lot数" -> (tool.raptor.fmtForUI.lot(lot) + " Lot"))
    s += ("執行条件" -> ROrderType.NARI.text)
    s += ("レート" -> tool.raptor.fmtForUI(price))
    exits.foreach {
      case (_, ROrderType.TRAIL, name) =>
        // A trail exit uses the box value directly; the other exits are converted to a price
        // difference and shown in pips.
        ob.exit(ROrderType.TRAIL, trail = box.ktrailValue)
        s += (name -> tool.raptor.fmtForUI(box.ktrailValue))
      case (_, otype, name) =>
        val t = if (otype == ROrderType.SASI) box.ksasiValue else if (otype == ROrderType.CSASI) box.kcsasiValue else box.kbacsasiValue
        ob.exit(otype, diff = diff(t))
        s += (name -> (tool.raptor.fmtForUI.diffToPips(t)(cp) + " pips"))
    }
    val oci = new OrderClickInfoForRatePanel
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    // A null click param is replaced with a fresh one; its side is always overwritten with the
    // side derived from BID/ASK.
    val cp0 = Option(click).getOrElse(new ClickParam)
    cp0.side = side
    oci.clickParam = cp0
    oci.cpCode = cp.code
    oci.lot = lot
    oci.straddle = box.straddleValue
    oci.isConfirm = needConfirm
    // Records the pressed cell's size with the click information.
    oci.cellSize = (cell.client.w, cell.client.h)
    def go(): Unit = {
      val f = tool.raptor.sonder.fireOrder(tool, "新規注文(レート)", ob, oci)
      // Unlocks on both success and error, on the UI thread, so the next one-click order can be
      // pressed.
      f.then { _ => UI.runOnUI(locker.unlock()) }.error { _ => UI.runOnUI(locker.unlock()) }
    }
    // Without confirmation the order fires immediately; otherwise it is sent only when the confirm
    // screen returns ok.
    if (!needConfirm) go()
    // 確認画面: 注文送信を押した位置・大きさ・時刻をクリック情報にする
    else OrderWindowContent.confirm(tool, "新規注文(レート)", Seq(s), cp0) { ok => if (ok) go() }
  }

  /**
   * Pairs with no rate yet get null in every rate column.
   */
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
    // List mode still calls rebuildPanels, which builds no panels there but disposes any old ones,
    // then fills the rows.
    if (isList) { rebuildPanels(); listRows() } else rebuildPanels()
  }

  /**
   * Window scale is re-applied after init and after every param application.
   */
  override protected def onInit(): Unit = { super.onInit(); applyWindowScale() }
  override protected def onParamApplied(paStatus: Int): Unit = { super.onParamApplied(paStatus); applyWindowScale() }

  override protected def onResume(): Unit = {
    super.onResume()
    // Each subscription replaces handle; onPause must remove it before another onResume.
    handle = tool.raptor.rateDB.on('onRate) { e =>
      e.detail match {
        case r: Rate => UI.runOnUI {
          // Repaints the parent Cell as well, so the lines under the panel (high/low, change)
          // follow the new rate.
          panelMap.get(r.cp.code).foreach { p => p.setRate(r); Option(p.parent).foreach(_.repaint()) }
          val now = System.currentTimeMillis
          // Throttle: a rate more than 300 ms after the last refresh updates the rows at once.
          // Otherwise one timer waits for the remainder, e.g. last refresh at 1000 and a rate at
          // 1100 schedules 200 ms.
          if (isList && now - lastListUpdate > 300) { lastListUpdate = now; listRows() }
          else if (isList && listTimer == null)
            listTimer = UI.delay((300 - (now - lastListUpdate)).toInt) { listTimer = null; lastListUpdate = System.currentTimeMillis; if (isList) listRows() }
        }
        case _ =>
      }
    }
  }
  override protected def onPause(): Unit = {
    if (handle != null) { handle.remove(); handle = null }
    // Panels are paused, not disposed, so resuming keeps the same panels.
    panelMap.values.foreach(_.pause())
  }
  override protected def onDispose(): Unit = {
    // Unsubscribes first so no rate arrives while the timer is stopped and the panels are
    // disposed.
    onPause()
    if (listTimer != null) { listTimer.stop(); listTimer = null }
    panelMap.values.foreach(_.dispose())
  }

  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("layouttype", "表示形式", assist.RowValue.radio(Seq(
      RateList.LAYOUT_LIST.name -> "一覧", RateList.LAYOUT_PANEL.name -> "パネル", RateList.LAYOUT_FLEXPANEL.name -> "伸縮パネル")))
    // The pair picker is added only when raptor is available, since visibleCPs needs it.
    if (tool != null && tool.raptor != null)
      s.addRow("cpCheck", "通貨ペア", new RateList.CpCheckRowValue)
    s.addRow("clickmode", "クリック時の動作", assist.RowValue.radio(Seq(
      "open" -> "注文画面を開く", "oneclick" -> "ワンクリック注文", "none" -> "レート表示のみ")))
    s.addRow("oneclickconfirm", "ワンクリック時の確認画面", OrderForm.makeOneClickRadioWithWarn(OrderForm.oneclickWarnTextForRate, 'show, 'hide))
    s.addRow("oneclick", "ワンクリック時の決済注文", assist.RowValue.check(Seq(
      "sashi" -> "決済指値", "gyaku" -> "決済逆指", "trail" -> "決済トレール") ++
      (if (tool != null && tool.appSetting.getBacsasiVisible == 1) Seq("bagyaku" -> "決済BIDASK逆指") else Nil)))
    s.addRow("enablecell", "表示項目", assist.RowValue.check(Seq(
      "hilow" -> "高値/安値", "opendiff" -> "始値/前日比", "nycltime" -> "NYCL/時刻")))
    s.addRow("rateanimetype", "レートが動いたとき", assist.RowValue.radio(Seq("icon" -> "矢印", "anime" -> "背景を点滅", "none" -> "なし")))
    s.addRow("bidcolor", "BIDのレートの色", new RateList.ColorRowValue)
    s.addRow("askcolor", "ASKのレートの色", new RateList.ColorRowValue)
    // The window-scale row is added only when this content has a window controller.
    tool.getWindowControlerOpt(this).foreach(wc => s.addRow("windowScale", "ウィンドウの表示倍率", new assist.IndividualWindowScaleRow(wc)))
    s
  }
}

object RateList {
  val LAYOUT_LIST = 'list
  val LAYOUT_PANEL = 'panel
  val LAYOUT_FLEXPANEL = 'flexpanel

  /** 部分を "  " で続けて一行に描くラベル。部分の色はデザインの客先色 (customers_color) の key、null ならラベルの色 */
  class PartsLabel(parts: Seq[(() => String, () => Symbol)]) extends Label(() => parts.map(_._1()).mkString("  "), 'label) {
    override def paint(g: UI.Graph): Unit = {
      g.font = font
      val m = if (fm != null) fm else UI.fontMetrics(font)
      var x = padding.left
      parts.foreach { case (text, key) =>
        val s = text()
        // A colour key is looked up in customColor; a null key or a missing entry uses textColor.
        g.color = Option(key()).flatMap(tool.appSetting.customColor.get).getOrElse(textColor)
        g.draw(s, x, padding.top, m.stringWidth(s), client.h - padding.top_bottom, Style.LEFT, Style.CENTER)
        // Advances by the part's width plus the separator, so positions match the joined text used
        // for measuring.
        x += m.stringWidth(s + "  ")
      }
    }
  }

  /** "cpCheck" (コード → 出すか。無いペアは出す) で出す通貨ペア (My通貨の表示順) */
  def visibleCPs(tool: UITool, cpCheck: Option[Any]): List[CP] = {
    val check = cpCheck match {
      case Some(m: Map[_, _]) => m.asInstanceOf[Map[String, Any]]
      case _ => Map[String, Any]()
    }
    // Keeps My通貨 order and drops pairs absent from enableCpMap; only an explicit false hides a
    // pair, e.g. Map("5" -> false) hides the pair with code 5 while unlisted pairs stay shown.
    tool.appSetting.getMyCp.flatMap(tool.raptor.enableCpMap.get).filter(cp => check.get(cp.code.toString) != Some(false)).toList
  }

  /**
   * 出す通貨ペア: 出すペアの名前と「選択」。押すと通貨ペアの複数選択 (assist.CurrencyPairMultiSelect) を今出すペアに
   * 印を付けて開き、「N件追加」で見えているタブの印のペアを出すペアにする。値は "cpCheck" の形
   */
  class CpCheckRowValue extends Compo with assist.RowValue with PopupRoot with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 5)
    private var check: Option[Any] = None
    val label = Label.laziness({
      val cps = visibleCPs(tool, check)
      // Shows at most three names, e.g. five pairs give "A、B、C 他2件".
      cps.take(3).map(_.text).mkString("、") + (if (cps.size > 3) s" 他${cps.size - 3}件" else "")
    })
    val btn = new SButton('select, "選択", 'sbutton)
    appendAll(label, btn)
    btn.onClick { e =>
      val cpms = assist.CurrencyPairMultiSelect(tool)
      val shown = visibleCPs(tool, check).map(_.code).toSet
      Seq(cpms.cps.myCurrencyPairScroller, cpms.cps.largeCurrencyPairScroller, cpms.cps.allCurrencyPairScroller)
        .flatMap(_.viewport.children).foreach {
          // Pre-checks every pair that is now shown, across the My, large and all tabs.
          case b: assist.GridItemCheckButton => val c = cpms.cps.getChkItem(b); c.isCheck = shown(c.code)
          case _ =>
        }
      cpms.on('onAdd) { ev =>
        val sel = cpms.cps.getSelectedChkItems.map(_.code).toSet
        // Writes true or false for every enabled pair, so only pairs missing from this map later
        // default to shown.
        check = Some(tool.raptor.enableCpList.map(cp => cp.code.toString -> sel(cp.code)).toMap)
        hidePopup(); revalidate(); repaint(); ev.consume()
      }
      cpms.on('onCancel) { ev => hidePopup(); ev.consume() }
      // タブの歯車: 設定画面も閉じて My通貨設定を開く (設定画面が画面の上に残らないように)
      cpms.on('onCPGear) { ev =>
        val t = tool
        hidePopup()
        // Also closes the nearest enclosing Popup found by walking up the parents.
        Iterator.iterate(parent)(_.parent).takeWhile(_ != null).collectFirst { case p: Popup => p }.foreach(_.close())
        app.MenuMyCp.show(t)
        ev.consume()
      }
      // タブの歯車 ('gear) の press が、同じ id で歯車を探す窓のタイトルバーまで上がらないように
      cpms.on('press) { ev => ev.consume() }
      showAsPulldown(btn, new Popup(cpms))
      e.consume()
    }
    def setValue(v: Option[Any]): Unit = { check = v; revalidate() }
    /**
     * An unset value is saved as an empty map, which visibleCPs reads as "show all".
     */
    def getValue(): Option[Any] = Some(check.getOrElse(Map[String, Any]()))
    def getCenterOffsetY() = 8
  }

  /** 色の見本を押すと色を選び、「既定」で既定の色に戻す。値は "#RRGGBB"、既定の色は "" */
  class ColorRowValue extends Compo with assist.RowValue with PopupRoot with Layout.CenterOffsetValue {
    Layout.setHorizontalLayoutTo(this, 5)
    /**
     * None means the default colour.
     */
    private var color: Option[Color] = None
    val btn = new Compo with StyleCompo {
      id = 'color
      styleId = 'menu_des_btn
      onMeasure = () => (21, 17)
    }
    val reset = new Button('reset, Attr('text -> "既定"))
    appendAll(btn, reset)
    private def show(): Unit = { btn.background = color.orNull; btn.repaint() }
    btn.onClick { e =>
      // The chooser starts from black when no colour is set.
      assist.ColorChooser.show(this, btn, color.getOrElse(Color.BLACK)) { c => color = Some(c); show() }
      e.consume()
    }
    reset.onClick { e => color = None; show(); e.consume() }
    def setValue(v: Option[Any]): Unit = {
      color = v.collect { case c: String if c.nonEmpty => util.ColorUtil.parse(c) }
      show()
    }
    /**
     * The default colour is saved as "", which colorSetting turns into null.
     */
    def getValue(): Option[Any] = Some(color.map(util.ColorUtil.toString).getOrElse(""))
    def getCenterOffsetY() = 8
  }
}
