/*
 * Shows order acceptance, change, cancel and fill events for a period. When param orderId is set,
 * toRow drops the records of every other order and the title names that order. Rows are keyed by a
 * running counter, not by order id, because one order has many update records.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * 注文の受付・変更・取消・約定の履歴。固定レイアウトの窓。param の "orderId" があればその注文だけを出す。
 * raptor.history.orderUpdates の一件: orderId, updateType, updateText, cp, side, orderType, price, qty, updateDateTime。
 */
class OrderUpdateHistory(paramJson: String) extends HistoryContent(paramJson, Map("orderId" -> "")) {
  def kind = "orderupdhis"
  def orderId: String = param.getOrElse("orderId", "").toString
  changeTitle(if (orderId.isEmpty) "注文更新履歴" else s"注文更新履歴 ${orderId}")
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.orderUpdates(from, to)

  def columns = RowTable.columns(
    ('updateDateTime, "日時", 140, Style.LEFT),
    ('orderId, "注文番号", 90, Style.LEFT),
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('side, "売買", 40, Style.CENTER),
    ('operation, "操作", 70, Style.LEFT),
    ('orderType, "執行条件", 90, Style.LEFT),
    ('price, "価格", 80, Style.RIGHT),
    ('qty, "数量", 60, Style.RIGHT))

  private var seq = 0
  protected def toRow(m: Map[String, String]): Option[MapRow] =
    // Records of other orders return None, and the counter advances only for kept rows. For
    // example, three kept records get the ids 1, 2 and 3.
    if (orderId.nonEmpty && m.getOrElse("orderId", "") != orderId) None
    else {
      seq += 1
      Some(new MapRow(seq, Map(
        'updateDateTime -> timeOf(m, "updateDateTime"),
        'orderId -> m.getOrElse("orderId", ""),
        'cp -> cpOf(m),
        'side -> sideOf(m),
        'operation -> m.getOrElse("updateText", ""),
        'orderType -> typeOf(m),
        'price -> decOf(m, "price"),
        'qty -> lotOf(m, "qty"))))
    }
}
