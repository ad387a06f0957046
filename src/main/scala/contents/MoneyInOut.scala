/*
 * Lists cash movements for the chosen period, filtered by the cashFlowTypeFilter param, in a table
 * with a signed total on the info line. Each fetched record goes through toRow, which builds a row
 * with a hidden 'net value and, when the server marks the record cancelable, adds its id to a
 * shared set. setRows sums 'net into the total. The row menu enables its cancel item only for ids
 * in that set, and a successful cancel removes the id and reloads.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * 入出金履歴。param の "cashFlowTypeFilter"(Config の cashFlowTypeFilter のコード、"ALL" は全て)で種類を絞る。
 * raptor.history.cashFlows の一件: cashFlowId, type, typeText, amount, status, statusText, requestDateTime,
 * cancelable。取り消せる出金依頼は行のメニューで出金取消。
 */
class MoneyInOut(paramJson: String) extends HistoryContent(paramJson, Map("period" -> "30", "cashFlowTypeFilter" -> "ALL")) {
  changeTitle("入出金")
  def kind = "money"
  /**
   * A missing key gives ALL, and any stored value is turned into a string.
   */
  def typeFilter: String = param.getOrElse("cashFlowTypeFilter", "ALL").toString
  protected def fetch(from: RDate, to: RDate) = tool.raptor.history.cashFlows(from, to, typeFilter)

  def columns = RowTable.columns(
    ('requestDateTime, "日時", 140, Style.LEFT),
    ('cashFlowId, "番号", 90, Style.LEFT),
    ('typeText, "種類", 110, Style.LEFT),
    ('amount, "金額", 100, Style.RIGHT),
    ('status, "状態", 80, Style.LEFT))

  /**
   * Ids are added by toRow and removed only after a successful cancel. The row menu reads this set
   * when it decides whether to enable the cancel item.
   */
  private var cancelable = Set[String]()

  protected def toRow(m: Map[String, String]): Option[MapRow] = {
    val id = m.getOrElse("cashFlowId", "")
    if (m.getOrElse("cancelable", "0") == "1") cancelable += id
    // A null from decOf gives 0, so the row still shows and adds nothing to the total.
    val amount = Option(decOf(m, "amount")).map(_.toLong).getOrElse(0L)
    Some(new MapRow(id, Map(
      // 合計に入れる額: 出金(4 出金 25 リアルタイム出金)は引き、取消(状態 3)は入れない
      'net -> (if (m.getOrElse("status", "") == "3") 0L else if (Set("4", "25")(m.getOrElse("type", ""))) -amount else amount),
      'requestDateTime -> timeOf(m, "requestDateTime"),
      'cashFlowId -> id,
      'typeText -> m.getOrElse("typeText", ""),
      'amount -> amount,
      'status -> m.getOrElse("statusText", ""))))
  }

  override def setRows(rs: Seq[MapRow]): Unit = {
    super.setRows(rs)
    // Adds up the signed 'net values. For example, a deposit of 10000, a withdrawal of 3000 and a
    // cancelled deposit of 500 give 10000 - 3000 + 0 = 7000.
    val sum = rs.map(_('net).asInstanceOf[Long]).sum
    val (from, to) = periodRange
    setInfo(s"${from} ～ ${to}　合計：${"%,d".format(sum)}円")
  }

  Table.prepareSingleSelection(table)
  val rowMenu = new AdvRowMenu(model)
  rowMenu.addItem('cancel, "出金取消", r => cancelable.contains(r.id.toString))
  rowMenu.onMenuClick { (e, key) =>
    key match {
      // Only a key whose first element is the row id string is handled. Any other key shape, or
      // another menu item, falls through to the empty case.
      case (id: String, _) if e.target.id == 'cancel =>
        // Success shows a toast, drops the id from the set and reloads. Failure goes to showError
        // and leaves the set unchanged.
        tool.raptor.history.cancelCashFlow(id).then { _ =>
          UI.runOnUI { tool.toast(Toast.forMessage("出金依頼を取り消しました。")) }
          cancelable -= id
          reload()
        }.error(e => showError(e))
      case _ =>
    }
  }
  table.setRowMenu(rowMenu)

  // 入出金に通貨ペアは無い
  override protected def hasCp: Boolean = false
  override protected def settingRows(s: assist.SettingScreen): Unit =
    // The radio choices come from the companion, so they follow Config.
    s.addRow("cashFlowTypeFilter", "種類", assist.RowValue.radio(MoneyInOut.cashFlowTypes))
}

object MoneyInOut {
  /** 種類の絞り込み (コード, 表記)。Config の cashFlowTypeFilter(行の並び)から */
  def cashFlowTypes: Seq[(String, String)] = util.Config.get("cashFlowTypeFilter") match {
    // Each Config row is read as a sequence of pairs. Items that are not pairs and rows that are
    // not sequences are dropped, and keys and values are turned into strings.
    case Some(rows: Seq[_]) => rows.flatMap {
      case row: Seq[_] => row.collect { case (k, v) => k.toString -> v.toString }
      case _ => Nil
    }
    // A missing or non-sequence Config value offers only ALL.
    case _ => Seq("ALL" -> "全て")
  }
}
