/*
 * Lists open positions with their close rate, pips, yen profit and any close orders. It acts on
 * them through a row menu, double-click and, in asKessai mode, two bar buttons that work on a
 * multi-row selection. reload rebuilds every row through PositionList.values and shows the overall
 * total from kaikei.profitLoss. onResume subscribes reload to position and order changes and, at
 * most once per 500 ms, to rates. applyMode runs at construction and again after each param
 * change, and it switches the title, the selection mode and the button visibility.
 */
package contents

import desktop._
import raptor._
import raptor.{Order, Position}
import ui._

/**
 * 保有ポジションの一覧。評価レート・pips・評価損益はレートが届くたびに計算し直す。
 * 行のメニューで成行決済・決済注文・決済注文の変更・取消。param の "mode" が "asKessai" のときは
 * 決済注文の画面として、複数の行を選んでまとめて決済する。
 */
class PositionList(paramJson: String) extends RowTableContent(paramJson, Map("mode" -> "asPosition")) {
  def kind = "position"
  def isKessaiMode: Boolean = param.getOrElse("mode", "asPosition") == "asKessai"

  def columns = RowTable.columns(
    ('positionId, "ポジション番号", 100, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('side, "売買", 40, Style.CENTER),
    ('qty, "数量", 60, Style.RIGHT),
    ('execPrice, "約定価格", 80, Style.RIGHT),
    ('rate, "評価レート", 80, Style.RIGHT),
    ('pips, "pips", 60, Style.RIGHT),
    ('profit, "評価損益", 90, Style.RIGHT),
    ('closeOrder, "決済注文", 160, Style.LEFT))

  private var handles: Seq[ListenerHandler] = Nil
  private var lastRateUpdate = 0L

  // 決済注文の画面では、選んだポジションをまとめて決済する
  val nari = new Button('nari, Attr('text -> "選択を成行決済"))
  // Both buttons read the table selection at the moment they are pressed.
  nari.onClick { e => closeNari(selectedPositions, e); e.consume() }
  val form = new Button('form, Attr('text -> "選択を決済注文"))
  form.onClick { e => openCloseOrder(selectedPositions); e.consume() }
  bar.append(nari)
  bar.append(form)
  /** "mode" の見た目 (題名、決済のボタン、複数選択) にする: 開いた時と、設定画面の表示を変えた時 */
  private def applyMode(): Unit = {
    changeTitle(if (isKessaiMode) "決済注文" else "ポジション一覧")
    if (isKessaiMode) Table.prepareMultiSelection(table) else Table.prepareSingleSelection(table)
    Seq(nari, form).foreach(_.isVisible = isKessaiMode)
    bar.revalidate()
  }
  applyMode()

  val rowMenu = new AdvRowMenu(model)
  rowMenu.addItem('nari, "成行決済", _ => true)
  // 決済注文 is offered only when the row's id has no bundle; change and cancel are offered only when
  // it has one. So each row shows either the first item or the other two.
  rowMenu.addItem('closeOrder, "決済注文", r => bundleOf(r).isEmpty)
  rowMenu.addItem('changeCloseOrder, "決済注文変更", r => bundleOf(r).nonEmpty)
  rowMenu.addItem('cancelCloseOrder, "決済注文取消", r => bundleOf(r).nonEmpty)
  rowMenu.onMenuClick { (e, key) =>
    key match {
      case (id: String, _) => positionOf(id).foreach { p =>
        e.target.id match {
          case 'nari => closeNari(Seq(p), e, orderform.OrderClickInfoForPositionList.ROW_MENU_NARIKESSAI)
          case 'closeOrder => openCloseOrder(Seq(p))
          case 'changeCloseOrder => openChangeCloseOrder(p)
          case 'cancelCloseOrder => OrderWindowContent.confirmCancel(tool, s"${p.positionId} の決済注文")(cancelCloseOrder(p))
          case _ =>
        }
      }
      case _ =>
    }
  }
  table.setRowMenu(rowMenu)
  table.on('onDoubleClick) { e =>
    e.detail match {
      case r: MapRow => positionOf(r.id.toString).foreach(p => openCloseOrder(Seq(p)))
      case _ =>
    }
  }

  private def bundleOf(r: RowData): Option[OrderBundle] = tool.raptor.orderDB.bundleOf(r.id.toString)
  private def positionOf(id: String): Option[Position] = tool.raptor.positionDB.positions.find(_.positionId == id)
  /**
   * Selected ids whose position has left positionDB are skipped, so the result can be shorter than
   * the selection.
   */
  def selectedPositions: Seq[Position] = table.selection.iterator.toSeq.flatMap(id => positionOf(id.toString))

  /** 選んだポジションを成行で決済する。押したメニュー・ボタンのクリック e と行メニューの ID をクリック情報にする */
  def closeNari(ps: Seq[Position], e: Event = null, rowMenuId: Int = 0): Unit = if (ps.nonEmpty) {
    val ob = new NormalCloseOrderBuilder
    ob.positions = ps.map(p => (p, p.exitPossibleQty.value))
    ob.nari(tool)
    val oci = new orderform.OrderClickInfoForPositionList
    oci.content = Some(this)
    oci.scrHashCode = Math.abs(hashCode)
    oci.cpCode = ps.head.cp.code
    oci.lot = ps.map(_.exitPossibleQty.asInt).sum
    oci.rowMenuId = rowMenuId
    oci.clickParam.side = RSide.opposite(ps.head.side)
    OrderWindowContent.fillClick(oci.clickParam, e, tool)
    tool.raptor.sonder.fireCloseOrder(tool, "成行決済注文", ob, oci)
  }

  private def open(kind: String, p: Map[String, Any]): Unit =
    tool.desktopManager.openWindowWithLimitCheck(new ContentCon(kind, util.Json.marshal(p)), Desktop.WStyleTOOL)

  /** 決済注文の画面(closeorder)を開く */
  def openCloseOrder(ps: Seq[Position]): Unit = if (ps.nonEmpty)
    open("closeorder", Map("positionIds" -> ps.map(_.positionId), "cp" -> ps.head.cp.code))

  /** ポジションにかかる決済注文の変更画面(changecloseorder)を開く */
  def openChangeCloseOrder(p: Position): Unit =
    // Passes the ids of all orders whose positionId matches this position.
    open("changecloseorder", Map("positionId" -> p.positionId, "orderIds" -> tool.raptor.orderDB.orders.filter(_.positionId == p.positionId).map(_.orderId)))

  /** ポジションにかかる決済注文を取り消す */
  def cancelCloseOrder(p: Position): Unit = {
    val ids = tool.raptor.orderDB.orders.filter(_.positionId == p.positionId).map(_.orderId)
    // Cancels every order tied to the position in one builder; with no such orders, nothing is
    // sent. Unlike OrderList.cancel, no click info is attached.
    if (ids.nonEmpty) { val b = new CancelOrderBuilder; b.cancel(ids); tool.raptor.sonder.fireOrder(tool, "決済注文取消", b) }
  }

  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    val r = tool.raptor
    setRows(r.positionDB.positions.map { p => new MapRow(p.positionId, PositionList.values(r, p)) })
    val pl = r.kaikei.profitLoss
    // The total comes from kaikei, not from summing the row profits, and it is formatted with
    // thousands separators.
    setInfo(s"ポジション：${r.positionDB.positions.size}件　評価損益合計：${"%,d".format(pl)}円")
  }

  override protected def onResume(): Unit = {
    super.onResume()
    val r = tool.raptor
    handles = Seq(
      r.positionDB.on('onChange) { _ => reload() },
      r.orderDB.on('onChange) { _ => reload() },
      r.rateDB.on('onRate) { _ =>
        val now = System.currentTimeMillis
        // Reloads driven by rates are limited to one per 500 ms. Position and order changes reload
        // at once.
        if (now - lastRateUpdate > 500) { lastRateUpdate = now; reload() }
      })
  }
  override protected def onPause(): Unit = { handles.foreach(_.remove()); handles = Nil }
  override protected def onDispose(): Unit = onPause()

  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("mode", "表示", assist.RowValue.radio(Seq("asPosition" -> "ポジション一覧", "asKessai" -> "決済注文")))
    s
  }
  override protected def onParamApplied(paStatus: Int): Unit = {
    // The view switches to the new mode before the base class handles the applied param.
    applyMode()
    super.onParamApplied(paStatus)
  }
}

object PositionList {
  /** 決済する側の価格(買いは BID、売りは ASK) */
  def closeRate(p: Position, r: Rate): RDecimal = if (p.side == RSide.BUY) r.bid else r.ask

  /** 一件の行の値。評価損益は円(円以外の決済通貨は円換算ペアの BID で) */
  def values(raptor: Raptor, p: Position): Map[Symbol, Any] = {
    val rate = raptor.rateDB.rate(p.cp)
    // A positive diff means a gain. A buy at 150.00 with a bid of 150.25 gives 0.25; a sell at
    // 150.00 with an ask of 150.25 gives -0.25.
    val diff = rate.map { r =>
      val c = closeRate(p, r).toBigDecimal
      if (p.side == RSide.BUY) c - p.execPrice.toBigDecimal else p.execPrice.toBigDecimal - c
    }
    val profit = diff.map { d =>
      // The amount is diff times the converted quantity times lotAmount. For example, diff 0.25
      // with a converted quantity of 2 and a lotAmount of 10000 gives 5000.
      val amount = d * RLotConverter.toRDecimal(p.exitPossibleQty.asInt).toBigDecimal * p.cp.lotAmount
      // The amount is converted to yen with the bid of the pair named by yenEvaluationSymbolCode,
      // but only when that code is set and its rate exists; otherwise it is used as is.
      val yen = Option(p.cp.yenEvaluationSymbolCode).flatMap(c => raptor.rateDB.rate(c.asInt)) match {
        case Some(y) => amount * y.bid.toBigDecimal
        case None => amount
      }
      // Truncates toward zero: -1234.7 becomes -1234.
      yen.setScale(0, BigDecimal.RoundingMode.DOWN).toLong
    }
    val closeOrder = raptor.orderDB.orders.filter(_.positionId == p.positionId)
      .map(o => s"${o.orderType.text} ${Option(o.price).map(_.toString).getOrElse("")}").mkString(" / ")
    Map(
      'positionId -> p.positionId,
      'cp -> p.cp,
      'side -> p.side,
      'qty -> RLotConverter.toRDecimal(p.exitPossibleQty.asInt).toString,
      'execPrice -> p.execPrice,
      'rate -> rate.map(r => closeRate(p, r)).orNull,
      'pips -> diff.map(d => (d * BigDecimal(10).pow(p.cp.decimalEffectiveDigit() - p.cp.pipsFlen)).setScale(1, BigDecimal.RoundingMode.HALF_UP)).orNull,
      'profit -> profit.getOrElse(null),
      'closeOrder -> closeOrder)
  }
}
