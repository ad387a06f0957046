/*
 * Shows rate alerts from alertDB in a multi-select table. The bar picks a pair, takes a rate, sets
 * repeat, adds an alert and removes the selected ones; adding and removing go straight to alertDB.
 * reload rebuilds the table whenever alertDB fires 'onChange, and at most about once a second on
 * rate updates. Both listeners exist only between onResume and onPause.
 */
package contents

import desktop._
import raptor._
import ui._

/**
 * レートアラート(raptor.alertDB)。通貨ペアとレートを入れて追加すると、BID がそのレートに届いたとき
 * (今より上なら以上、下なら以下で)鳴る。
 * 選んで削除。鳴らすのは取引画面 (TradeWindow: この窓が無くても鳴る)。
 */
class AlertList(paramJson: String) extends RowTableContent(paramJson, Map()) {
  changeTitle("アラート")
  def kind = "alert"

  def columns = RowTable.columns(
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('dir, "条件", 60, Style.CENTER),
    ('rate, "レート", 80, Style.RIGHT),
    ('now, "現在BID", 80, Style.RIGHT),
    ('repeat, "繰り返し", 60, Style.CENTER),
    ('fired, "通知日時", 140, Style.LEFT))

  private var handles: Seq[ListenerHandler] = Nil
  private var lastRateUpdate = 0L

  Table.prepareMultiSelection(table)

  private val cpSelect = new assist.CPPicker
  private val rateInput = new TextInput('rate)
  private val repeat = new CheckBox('repeat, Attr('text -> "繰り返し"))
  private val addButton = new Button('add, Attr('text -> "追加"))
  private val removeButton = new Button('remove, Attr('text -> "削除"))
  Seq(cpSelect, rateInput, repeat, addButton, removeButton).foreach(bar.append(_))
  bar.remove(info)

  addButton.onClick { e =>
    e.consume()
    val cp = tool.raptor.cpMap.get(cpSelect.selectedCPCode)
    // Text that RDecimal cannot parse becomes None and leads to the error toast.
    val rate = scala.util.Try(RDecimal(rateInput.text)).toOption
    (cp, rate) match {
      case (Some(c), Some(r)) =>
        // A failed add is reported later through showError; the rate field is cleared as soon as
        // both inputs are valid.
        tool.raptor.alertDB.add(c, r, repeat.isCheck).error(e => showError(e))
        rateInput.text = ""
      case _ => tool.toast(Toast.forError("通貨ペアとレートを入力してください"))
    }
  }
  removeButton.onClick { e =>
    e.consume()
    // Selection ids are alert ids, because reload keys each row by alertId.
    table.selection.iterator.toList.foreach(id => tool.raptor.alertDB.remove(id.toString))
  }

  /**
   * Does nothing before tool and raptor exist. A pair with no rate yet shows a null current BID.
   */
  protected def reload(): Unit = if (tool != null && tool.raptor != null) {
    val r = tool.raptor
    setRows(r.alertDB.alerts.map { a =>
      new MapRow(a.alertId, Map(
        'cp -> a.cp,
        'dir -> (if (a.isAbove) "以上" else "以下"),
        'rate -> a.rate,
        'now -> r.rateDB.rate(a.cp).map(_.bid).orNull,
        'repeat -> (if (a.isRepeat) "する" else "しない"),
        'fired -> a.firedDateTime))
    })
  }

  override protected def onResume(): Unit = {
    super.onResume()
    val r = tool.raptor
    handles = Seq(
      r.alertDB.on('onChange) { _ => reload() },
      r.rateDB.on('onRate) { _ =>
        val now = System.currentTimeMillis
        // For example, rates arriving at 0, 400 and 1200 ms trigger reloads only at 0 and 1200.
        if (now - lastRateUpdate > 1000) { lastRateUpdate = now; reload() }
      })
  }
  /**
   * onDispose reuses this, so handlers are removed whichever way the window closes.
   */
  override protected def onPause(): Unit = { handles.foreach(_.remove()); handles = Nil }
  override protected def onDispose(): Unit = onPause()
}
