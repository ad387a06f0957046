/*
 * Lists pending orders from orderDB, optionally only opening or only closing ones (param
 * openClose), and offers change and cancel for each row. reload rebuilds every row from orderDB
 * and looks up each order's current rate. onResume subscribes reload to order changes and, at most
 * once a second, to rate updates; onPause and onDispose remove those listeners. The row menu and
 * double-click look the order up by id when clicked, so they act on what orderDB holds at that
 * moment, not on the row's copy.
 */
package contents

import desktop._
import raptor._
import raptor.{Order, Position}
import ui._

/**
 * 注文中の注文の一覧。行のメニューで変更(新規は changeopenorder、決済は changecloseorder を開く)と取消。
 * 注文が変わるたびに更新し、今のレートとの差(pips)はレートが届くたびに計算し直す。
 */
class OrderList(paramJson: String) extends RowTableContent(paramJson, Map("openClose" -> "all")) {
  changeTitle("注文一覧")
  def kind = "orderlist"

  def columns = RowTable.columns(
    ('orderId, "注文番号", 90, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('side, "売買", 40, Style.CENTER),
    ('openClose, "新規/決済", 70, Style.CENTER),
    ('orderType, "執行条件", 90, Style.LEFT),
    ('qty, "数量", 60, Style.RIGHT),
    ('price, "注文価格", 80, Style.RIGHT),
    ('rate, "現在レート", 80, Style.RIGHT),
    ('positionId, "ポジション番号", 100, Style.LEFT))

  private var handles: Seq[ListenerHandler] = Nil
  private var lastRateUpdate = 0L

  Table.prepareSingleSelection(table)

  val rowMenu = new AdvRowMenu(model)
  // Change is offered only for orders still in orderDB whose type is not ROrderType.NARI. Cancel
  // is always offered.
  rowMenu.addItem('change, "注文変更", r => orderOf(r.id.toString).exists(_.orderType != ROrderType.NARI))
  rowMenu.addItem('cancel, "注文取消", _ => true)
  rowMenu.onMenuClick { (e, key) =>
    key match {
      // The menu key is matched as an (id, _) pair. An order that left orderDB after the menu
      // opened is ignored without a message.
      case (id: String, _) => orderOf(id).foreach { o =>
        e.target.id match {
          case 'change => openChange(o)
          // The cancel runs only after the user confirms the dialog from confirmCancel. It passes
          // the menu click e so that the click goes into the click info.
          case 'cancel => OrderWindowContent.confirmCancel(tool, s"注文 ${o.orderId}  ${o.cp.text}  ${o.side.text}  ${ROrderType.getOrderTypeText2(o.orderType, o.side)}")(cancel(o, e))
          case _ =>
        }
      }
      case _ =>
    }
  }
  table.setRowMenu(rowMenu)
  table.on('onDoubleClick) { e =>
    e.detail match {
      case r: MapRow => orderOf(r.id.toString).foreach(openChange)
      case _ =>
    }
  }

  private def orderOf(id: String): Option[Order] = tool.raptor.orderDB.orders.find(_.orderId == id)

  /** 変更画面を開く。リピート注文は changerepeattimeorder、新規注文は changeopenorder、決済注文は changecloseorder */
  def openChange(o: Order): Unit = {
    // Repeat orders are checked first. An order without a position opens the opening-order form;
    // any other order opens the closing form. The closing form also gets the ids of every order on
    // the same position: with orders A and B on position P, changing A passes orderIds [A, B].
    val (kind, p) =
      if (o.isRepeat) ("changerepeattimeorder", Map[String, Any]("orderId" -> o.orderId))
      else if (o.positionId.isEmpty) ("changeopenorder", Map[String, Any]("orderId" -> o.orderId, "cp" -> o.cp.code))
      else ("changecloseorder", Map[String, Any]("orderId" -> o.orderId, "positionId" -> o.positionId,
        "orderIds" -> tool.raptor.orderDB.orders.filter(_.positionId == o.positionId).map(_.orderId)))
    tool.desktopManager.openWindowWithLimitCheck(new ContentCon(kind, util.Json.marshal(p)), Desktop.WStyleTOOL)
  }

  /** 注文を取り消す。押したメニューのクリック e をクリック情報にする */
  def cancel(o: Order, e: Event = null): Unit = {
    val b = new CancelOrderBuilder
    b.cancel(Seq(o.orderId))
    tool.raptor.sonder.fireOrder(tool, "注文取消", b, OrderList.clickInfo(this, o, e))
  }

  /** "all" / "open" / "close" */
  def openCloseFilter: String = param.getOrElse("openClose", "all").toString

  /**
   * Does nothing until tool and raptor exist. Any openClose value other than "open" or "close"
   * shows every order.
   */
  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    val r = tool.raptor
    val os = r.orderDB.orders.filter { o =>
      openCloseFilter match {
        case "open" => o.positionId.isEmpty
        case "close" => o.positionId.nonEmpty
        case _ => true
      }
    }
    setRows(os.map { o =>
      // A buy order shows the ask and a sell order shows the bid. With no rate yet for the pair,
      // the cell is null.
      val rate = r.rateDB.rate(o.cp).map(x => if (o.side == RSide.BUY) x.ask else x.bid).orNull
      new MapRow(o.orderId, Map(
        'orderId -> o.orderId,
        'cp -> o.cp,
        'side -> o.side,
        'openClose -> (if (o.positionId.isEmpty) "新規" else "決済"),
        'orderType -> ROrderType.getOrderTypeText2(o.orderType, o.side),
        'qty -> RLotConverter.toRDecimal(o.qty).toString,
        'price -> o.price,
        'rate -> rate,
        'positionId -> o.positionId))
    })
    setInfo(s"注文：${os.size}件")
  }

  override protected def onResume(): Unit = {
    super.onResume()
    val r = tool.raptor
    handles = Seq(
      r.orderDB.on('onChange) { _ => reload() },
      r.rateDB.on('onRate) { _ =>
        val now = System.currentTimeMillis
        // Throttles reloads driven by rates. A tick 400 ms after the last rate reload is skipped,
        // and one 1200 ms after it reloads. Order changes always reload at once.
        if (now - lastRateUpdate > 1000) { lastRateUpdate = now; reload() }
      })
  }
  /**
   * Clearing handles after removing them lets the next onResume subscribe again without doubling
   * the listeners. onDispose reuses this.
   */
  override protected def onPause(): Unit = { handles.foreach(_.remove()); handles = Nil }
  override protected def onDispose(): Unit = onPause()

  override def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("openClose", "新規/決済", assist.RowValue.radio(Seq("all" -> "全て", "open" -> "新規", "close" -> "決済")))
    s
  }
}

object OrderList {
  /** 注文一覧(とそこから開く変更画面)の取消・変更に添えるクリック情報 */
  def clickInfo(content: Content, o: Order, e: Event): orderform.OrderClickInfo = {
    // Fills the click info with the content, the absolute value of its hash code and the order's
    // pair code. fillClick then adds the click taken from e.
    val oci = new orderform.OrderClickInfoForOrderList
    oci.content = Some(content)
    oci.scrHashCode = Math.abs(content.hashCode)
    oci.cpCode = o.cp.code
    OrderWindowContent.fillClick(oci.clickParam, e, content.tool)
    oci
  }
}
