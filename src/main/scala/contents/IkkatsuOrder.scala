/*
 * Bulk order screen: one row per orderable currency pair, each with a checkbox and a lot input,
 * plus a buy/sell selector shared by every row. On send, the checked rows are validated and listed
 * in a confirmation section. Each row is then fired as a market order through sonder.fireOrder.
 * The future handed back completes once every order has either succeeded or failed. Side, checks
 * and lots are saved to param in onSaveParam and restored in onInit, which builds the rows from
 * enableCpList.
 */
package contents

import assist.{BuySellSelector, ConfirmSection}
import orderform.{OrderButtonBar, Validation, ValidateException}
import raptor.{CP, OpenOrderBuilder, ROrderType}
import ui._

object IkkatsuOrder {
  /** 初期は買、どの通貨ペアも選ばない */
  def createDefaultParam(): Map[String, Any] = Map("side" -> raptor.RSide.BUY.code, "curpairs" -> Seq())
}

/**
 * 一括注文の画面。選んだ通貨ペアそれぞれに、同じ売買の成行注文を Lot 数を指定してまとめて出す。
 */
class IkkatsuOrder(paramJson: String) extends OrderWindowContent with Validation {
  def kind = "ikkatsuorder"
  setParamAsJson(paramJson, IkkatsuOrder.createDefaultParam())

  val sideSelector = new BuySellSelector
  val rows = new Compo
  Layout.setVerticalLayoutTo(rows, 2)
  val btnBar = OrderButtonBar.forIkkatsu()
  appendAll(sideSelector, rows, btnBar)

  /** 通貨ペアごとの 選ぶ / Lot 数 */
  class CpRow(val cp: CP) extends Compo {
    val check = new CheckBox('check, Attr('text -> cp.text))
    val lot = new orderform.InputLot(IkkatsuOrder.this)
    Layout.setHorizontalLayoutTo(this, 10)
    appendAll(check, lot)
  }
  private var cpRows = Seq[CpRow]()

  /** 保存されている通貨ペアごとの値: cp -> (選ぶか, Lot 数) */
  private def saved: Map[Int, (Boolean, Option[Int])] = param.get("curpairs") match {
    case Some(s: Seq[_]) => s.collect { case m: Map[_, _] =>
      val mm = m.asInstanceOf[Map[String, Any]]
      (mm.get("cp") match { case Some(i: Int) => i; case _ => -1 }) ->
        (mm.get("check").contains(true), mm.get("lot") match { case Some(i: Int) => Some(i); case _ => None })
    }.toMap
    case _ => Map()
  }

  protected def onInit() {
    changeTitle("一括注文")
    sideSelector.side = intParam("side").map(raptor.RSide.getByCode).getOrElse(raptor.RSide.BUY)
    val sv = saved
    // Rows follow enableCpList order. Saved entries for pairs no longer in that list are ignored.
    cpRows = tool.raptor.enableCpList.map { cp =>
      val r = new CpRow(cp)
      rows.append(r)
      // The lot input gets its pair before init() is called.
      r.lot.cp = cp
      r.lot.init()
      sv.get(cp.code).foreach { case (c, l) =>
        r.check.isCheck = c
        l.foreach(v => r.lot.valueOpt = Some(v))
      }
      r
    }
    // btnBar.unlock is passed both to validating and, inside send, to confirmAndSend as the
    // callback.
    btnBar.onSend { (needConfirm, clickParam) => validating(() => btnBar.unlock()) { send(needConfirm, clickParam) } }
  }

  private def send(needConfirm: Boolean, clickParam: orderform.ClickParam) {
    val side = sideSelector.side
    val targets = cpRows.filter(_.check.isCheck)
    // Raises a validation error before any order is built when no pair is checked.
    validateTrue(targets.nonEmpty, "注文する通貨ペアを選んでください")
    val orders = targets.map { r =>
      // An empty lot input becomes 0 and goes through the lot checks like any other value.
      val lot = r.lot.valueOpt.getOrElse(0)
      validateTrue(tool.isOrderable(r.cp), r.cp.text + "は現在発注できません")
      validateLot(lot, r.cp.text + "のLot数に正しい値を入れてください")
      validateLotMin(r.cp, lot, true)
      validateLotMax(r.cp, lot, r.cp.text + "のLot数は最大発注可能数" + tool.raptor.fmtForUI.lot(r.cp.orderMaxLot) + "Lot以下の値を入れてください")
      (r.cp, lot)
    }
    val s = new ConfirmSection
    s += ("売買" -> side.text)
    s += ("執行条件" -> ROrderType.NARI.text)
    orders.foreach { case (cp, lot) => s += (cp.text -> (tool.raptor.fmtForUI.lot(lot) + " Lot")) }
    // 確認を出すなら、その注文送信ボタンのクリックを全部の注文のクリック情報にする
    val click = Option(clickParam).getOrElse(new orderform.ClickParam)
    click.side = side
    confirmAndSend(needConfirm, "一括注文", Seq(s), () => btnBar.unlock(), click) {
      // 全部の結果が出たら終わる(成否は通貨ペアごとにトーストが出る)
      val comp = new util.Completer[Any]
      // left counts the orders still outstanding. one() decrements it under this object's lock
      // because order callbacks may arrive on other threads. When left reaches 0 it completes
      // comp; with three orders, the third callback completes it.
      var left = orders.size
      def one() { synchronized { left -= 1; if (left == 0) comp.complete(()) } }
      orders.foreach { case (cp, lot) =>
        val ob = new OpenOrderBuilder
        ob.nari(cp, side, lot)
        val oci = new orderform.OrderClickInfoForIkkatsuOrder
        oci.content = Some(this)
        // The absolute hashCode of this screen is stored on every order's click info.
        oci.scrHashCode = Math.abs(hashCode)
        oci.clickParam = click
        oci.cpCode = cp.code
        oci.lot = lot
        oci.isConfirm = needConfirm
        // Both success and error call one(), so a failed order still counts toward completion.
        tool.raptor.sonder.fireOrder(tool, s"一括注文(${cp.text})", ob, oci).then { _ => one() }.error { _ => one() }
      }
      comp.future
    }
  }

  protected def onSaveParam() {
    // Before init cpRows is empty, so returning early keeps the saved pair settings from being
    // overwritten with an empty list.
    if (!isInitialized) return
    param += "side" -> sideSelector.side.code
    // A blank lot is saved as 0, which onInit later restores as Some(0).
    param += "curpairs" -> cpRows.map(r => Map("cp" -> r.cp.code, "check" -> r.check.isCheck, "lot" -> r.lot.valueOpt.getOrElse(0)))
  }
}
