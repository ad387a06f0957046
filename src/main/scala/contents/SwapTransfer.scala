/*
 * Lets the user tick open positions and move their swap into cash. On each onTrade, rebuild
 * refills the checkbox rows from the position database and keeps ticks by position id. The
 * transfer amount is either the value the user typed (amountOpt) or the sum of swap over the
 * ticked positions, and toggling any box resets it to that sum. send first checks that something
 * is ticked, then shows a confirm section and fires a SwapTransferBuilder order. The button bar is
 * unlocked when nothing is ticked, or through the callback given to confirmAndSend.
 */
package contents

import assist.{ConfirmSection, TransferAmountInput}
import orderform.OrderButtonBar
import raptor.SwapTransferBuilder
import ui._

/**
 * スワップ振替の画面。選んだポジションの未実現スワップのうち振替額 (初めは全部、押すと TransferAmountInput で変える)
 * を現金(預託金)に振り替える。
 */
class SwapTransfer(paramJson: String) extends OrderWindowContent {
  def kind = "swaptransfer"
  setParamAsJson(paramJson)

  val rows = new Compo
  Layout.setVerticalLayoutTo(rows, 2)
  val btnBar = OrderButtonBar.forSwapTransfer()
  /** 振替額 (None は選んだポジションのスワップ全部) */
  private var amountOpt: Option[Long] = None
  /**
   * Sums swap over the ticked rows only, so it is 0 when none are ticked.
   */
  private def selectedSwap: Long = checks.filter(_._1.isCheck).map(p => swapOf(p._2)).sum
  def amount: Long = amountOpt.getOrElse(selectedSwap)
  private val amountRow = Layout.createHorizontal(8)
  amountRow.append(Label("振替額"))
  /**
   * The label is a closure, so each repaint shows the amount as it is at that moment.
   */
  val amountBtn = amountRow.append(SButton('amount, () => tool.raptor.fmtForUI(amount) + " 円", 'sbutton))
  appendAll(rows, amountRow, btnBar)

  // 振替額の入力 (初期化で選んだポジションのスワップ全部に戻る)
  amountBtn.onClick { e =>
    e.consume()
    val all = selectedSwap
    // The two bounds are all max 0 and all min 0. A selected total of 5000 gives 5000 and 0, and
    // -300 gives 0 and -300. The reset callback recomputes the selected total at the moment it is
    // called.
    val ed = TransferAmountInput(Some(amount), () => Some(selectedSwap), all max 0, all min 0)
    val p = new Popup(ed, { _ =>
      // If the input yields None, the amount goes back to following the full selected total.
      amountOpt = ed.getValueAsLong()
      amountRow.revalidate()
      amountRow.repaint()
    })
    showAsContext(tool, p, PopupLocater.withOffsetterOnBase(amountBtn, ed))
  }

  /** ポジションの行: 選ぶか と 内容 */
  private var checks = Seq[(CheckBox, raptor.Position)]()

  private def swapOf(p: raptor.Position): Long = p.swap

  private def rebuild() {
    val fmt = tool.raptor.fmtForUI
    // Ticked ids are saved before the rows are replaced, so a position that is still open stays
    // ticked after a trade.
    val checked = checks.filter(_._1.isCheck).map(_._2.positionId).toSet
    rows.removeAll()
    checks = tool.raptor.positionDB.positions.map { p =>
      val c = new CheckBox('check, Attr('text ->
        s"${p.cp.text}  ${p.side.text}  ${fmt.lot(p.exitPossibleQty)} Lot  約定 ${fmt(p.execPrice)}  スワップ ${fmt(swapOf(p))} 円",
        'isCheck -> checked(p.positionId)))
      // 選び直すと振替額は選んだ分の全部に戻る
      c.on('onToggle) { _ => amountOpt = None; amountRow.revalidate(); amountRow.repaint() }
      rows.append(c)
      (c, p)
    }
    // With no positions, a message replaces the list, and send will then report that nothing is
    // chosen.
    if (checks.isEmpty) rows.append(Label("ポジションがありません"))
    revalidate()
    repaint()
  }

  protected def onInit() {
    changeTitle("スワップ振替")
    btnBar.onSend { (needConfirm, clickParam) => send(needConfirm) }
  }

  private def send(needConfirm: Boolean) {
    val ps = checks.filter(_._1.isCheck).map(_._2)
    if (ps.isEmpty) {
      btnBar.unlock()
      tool.toast(Toast.forError("振替するポジションを選んでください"))
    } else {
      val s = new ConfirmSection
      s += ("ポジション数" -> ps.size.toString)
      s += ("振替額" -> (tool.raptor.fmtForUI(amount) + " 円"))
      val b = new SwapTransferBuilder
      // The amount sent is the same figure the confirm section shows.
      b.transfer(ps.map(_.positionId), amount)
      confirmAndSend(needConfirm, "スワップ振替", Seq(s), () => btnBar.unlock()) {
        tool.raptor.sonder.fireOrder(tool, "スワップ振替", b)
      }
    }
  }

  /**
   * Every trade rebuilds the list, because positions may have opened, closed or changed their
   * swap.
   */
  override protected def onTrade() { rebuild() }
  protected def onSaveParam() {}
}
