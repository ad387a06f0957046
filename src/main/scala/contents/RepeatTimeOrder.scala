/*
 * Window for a repeat time-specified market order: the form is built with a single 'repeat tab and
 * initialised with the cp and side params, where side defaults to BUY. Rate and kaikei updates are
 * passed straight to the form. When showWarrnng is set, a warning is shown once, and any answer
 * other than ok closes the window.
 */
package contents

import orderform.OrderForm
import raptor.{KaikeiResult, RDecimal, RSide, Rate}

/**
 * リピート時間指定成行注文の画面。開始日から終了日まで毎日、発注時間に成行注文を出す。
 * パラメータ showWarrnng が true なら開いた時に注意を見せ、キャンセルなら閉じる。
 */
class RepeatTimeOrder(paramJson: String) extends OrderWindowContent with OpenOrderParams with desktop.FitModeContent
    with desktop.OptionSettingListener {
  def kind = "repeattimeorder"
  setParamAsJson(paramJson)

  val form = new OpenOrderForm(this, Seq('repeat -> "リピート時間指定成行"))
  form.appendTo(this)

  protected def onInit() {
    val side = intParam("side").map(RSide.getByCode).getOrElse(RSide.BUY)
    form.init(cpParam(), side, Some('repeat))
    changeTitle("リピート時間指定成行注文")
    if (param.get("showWarrnng").contains(true)) {
      // The flag is cleared before the dialog so the saved param does not show it again.
      param += "showWarrnng" -> false
      OrderForm.showRepeatTimeOrderWarnDialogWithDelay(tool) { id =>
        if (id != 'ok) tool.getWindowControlerOpt(this).foreach(_.removeMe())
      }
    }
  }
  override protected def onRate(rate: Rate) { form.setRate(rate) }
  override protected def onKaikei(kaikei: KaikeiResult) { form.setKaikei(kaikei) }
  def onChangeOptionSettings() { form.onChangeOptionSettings() }
  /**
   * Saves only after init, since the form has not been initialised before then.
   */
  protected def onSaveParam() { if (isInitialized) form.save() }
}
