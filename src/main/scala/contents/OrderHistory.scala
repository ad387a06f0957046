/*
 * Shows the order history for a chosen period as a table. HistoryContent supplies the period and
 * calls fetch, and toRow turns each returned string map into one row keyed by orderId.
 * Double-clicking a row opens the orderupdhis window for that order and passes this window's
 * period, so both windows show the same range.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * 注文履歴。raptor.history.orders の一件: orderId, cp, side, orderType, price, qty, execQty,
 * openCloseFlg(1 新規 2 決済), statusText, execPrice, orderDateTime, updateDateTime。
 * 行をダブルクリックするとその注文の変更履歴(orderupdhis)を開く。
 */
class OrderHistory(paramJson: String) extends HistoryContent(paramJson, Map()) {
  changeTitle("注文履歴")
  def kind = "orderhis"
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.orders(from, to)

  def columns = RowTable.columns(
    ('orderDateTime, "注文日時", 140, Style.LEFT),
    ('orderId, "注文番号", 90, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('side, "売買", 40, Style.CENTER),
    ('openClose, "新規/決済", 70, Style.CENTER),
    ('orderType, "執行条件", 90, Style.LEFT),
    ('price, "注文価格", 80, Style.RIGHT),
    ('qty, "数量", 60, Style.RIGHT),
    ('execQty, "約定数量", 60, Style.RIGHT),
    ('execPrice, "約定価格", 80, Style.RIGHT),
    ('status, "状態", 70, Style.LEFT),
    ('updateDateTime, "更新日時", 140, Style.LEFT))

  /**
   * Every record yields a row, because toRow never returns None here. A record with no orderId
   * gets "" as its row id. A missing openCloseFlg defaults to "1" and shows 新規. Any other value
   * shows 決済, not only "2".
   */
  protected def toRow(m: Map[String, String]): Option[MapRow] = Some(new MapRow(m.getOrElse("orderId", ""), Map(
    'orderDateTime -> timeOf(m, "orderDateTime"),
    'orderId -> m.getOrElse("orderId", ""),
    'cp -> cpOf(m),
    'side -> sideOf(m),
    'openClose -> (if (m.getOrElse("openCloseFlg", "1") == "1") "新規" else "決済"),
    'orderType -> typeOf(m),
    'price -> decOf(m, "price"),
    'qty -> lotOf(m, "qty"),
    'execQty -> lotOf(m, "execQty"),
    'execPrice -> decOf(m, "execPrice"),
    'status -> m.getOrElse("statusText", ""),
    'updateDateTime -> timeOf(m, "updateDateTime"))))

  Table.prepareSingleSelection(table)
  table.on('onDoubleClick) { e =>
    e.detail match {
      case r: MapRow =>
        // 更新履歴はこの窓と同じ期間で読む (1 週間より前の注文も出るように)
        val json = util.Json.marshal(Map("orderId" -> r('orderId), "period" -> periodDays.toString))
        tool.desktopManager.openWindowWithLimitCheck(new ContentCon("orderupdhis", json), Desktop.WStyleTOOL)
      case _ =>
    }
  }
}
