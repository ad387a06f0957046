/*
 * Shared helpers for order-entry screens: radio rows whose "hide" choice is backed by a warning
 * dialog, a repeat-time-order warning dialog that stores a don't-show-again setting, and pure
 * functions that map order types, format expiry text and convert between price difference, profit
 * and rate. The Validation trait turns each check into a ValidateException carrying the given
 * message, so a caller can chain checks and stop at the first failure. FormState gives a component
 * a ready/visible/hidden lifecycle in which onInit runs once, on the first show, before onShow.
 */
package orderform
import app._
import assist._
import contents._
import ui._
import raptor._

import raptor.Rate
import raptor.ROrderType
import raptor.CP
import raptor.Position
import ui.MessageDialog
import ui.MouseEvent

object OrderForm {

  val oneclickWarnText = "ワンクリック決済確認画面を「表示しない」に設定すると、ポジション一覧画面に表示される「即成行決済」をクリックした時に確認画面なしで注文が発注されるため、誤発注の危険が高まります。\r\n" +
    "\r\n" +
    "ワンクリック決済確認画面を「表示しない」に設定しますか？"

  val oneclickWarnTextForRate = "ワンクリック時の確認画面を「表示しない」に設定すると、レート画面に表示される「即売注文」「即買注文」をクリックした時に確認画面なしで注文が発注されるため、誤発注の危険が高まります。\r\n" +
    "\r\n" +
    "ワンクリック時の確認画面を「表示しない」に設定しますか？"

  /**
   * Builds a two-item radio row whose items carry showId and hideId. Clicking the hide toggler
   * first runs the normal toggle handling, then opens an OK/Cancel dialog with mes; setCheck runs
   * only inside the block handed to that dialog.
   */
  def makeOneClickRadioWithWarn(mes: String, showId: Symbol, hideId: Symbol) = {
    val oneclickwarn = new RadioRowValue()
    val compo = oneclickwarn.newLine()
    compo.append(new RadioItem(showId, "表示する"))
    compo.append(new IconLabelToggler with RadioToggler {
      def text = "表示しない"
      id = hideId
      styleId = 'radio
      override def onMouseClick(e: MouseEvent) {
        super.onMouseClick(e)
        DialogBox.showOkCancelAsScreen(tool, mes) {
          setCheck()
        }
      }
    })
    oneclickwarn

  }

  val dotenWarnText = "ドテン注文機能は、既存ポジションの決済注文と、反対方向の同数量の新規注文を一回の操作で発注する機能です。\r\n" +
    "そのため流動性等市場の状況により、決済約定価格と新規約定価格が同一の価格とはならない場合や、既存ポジションが決済されても、新規注文が不成立となりドテン注文とならない場合があります。"

  val dotenWarnTextForQuick = "(1)クイック注文画面でドテン注文をする場合、「成行注文」ではなく「ストリーミング注文」となり、許容スリップが適用されます。\r\n" +
    "(2)クイック注文画面で選択している通貨ペアの売または買ポジションの合計数量に対して、全決済＋反対方向の新規注文を同数量発注します。\r\n" +
    "【決済＋反対方向のポジション成立】でドテン成立となりますが、注文の性質上（※）、決済は出来たが新規ポジションが出来ない。という現象が起きる場合があります。\r\n" +
    "※決済注文成立後に新規注文を発注する仕様のため、決済注文成立後、新規注文が不成立になる場合があります。決済注文が成立しなかった場合は新規注文は発注されないため、決済されていないにもかかわらず新規ポジションができることがありません。\r\n" +
    "(1)及び(2)の性質上、クイック注文画面からのドテン注文は不成立になる可能性が十分にあり、意図した取引が成立しない場合があります。"
  /**
   * Same row as makeDotenRadioWithWarn, but with the longer quick-order text.
   */
  def makeDotenRadioWithWarnForQuick() = makeDotenRadioWithWarn(dotenWarnTextForQuick)

  /**
   * Same structure as the one-click row, but the ids are fixed as 'show and 'hide, and a
   * confirmation question is appended to mes after a blank line.
   */
  def makeDotenRadioWithWarn(mes: String = dotenWarnText) = {
    val dot = mes + "\n\nドテン注文機能の確認画面を非表示にしてよいですか？"
    val dotenwarn = new RadioRowValue()
    val compo = dotenwarn.newLine()
    compo.append(new RadioItem('show, "表示する"))
    compo.append(new IconLabelToggler with RadioToggler {
      def text = "表示しない"
      id = 'hide
      styleId = 'radio
      override def onMouseClick(e: MouseEvent) {
        super.onMouseClick(e)

        DialogBox.showOkCancelAsScreen(tool, dot) {
          setCheck()
        }
      }
    })
    dotenwarn

  }

  /**
   * The dialog is built and shown inside UI.delay(100), not at the call. onResult gets the id of
   * the component the box was closed with, which is 'ok or 'cancel when a button closes it.
   */
  def showRepeatTimeOrderWarnDialogWithDelay(tool: UITool)(onResult: Symbol => Unit) = {
    UI.delay(100) {
      val msg =
        "リピート時間指定成行注文は、指定した開始日から終了日まで、毎日同じ時間に成行注文を発注する注文機能です。\r\n" +
          "終了日は設定日を基準に最大100日後まで指定が可能です。\r\n" +
          "\r\n" +
          "以下の条件の場合には、指定した終了日の前であってもリピート時間指定成行注文は取り消しとなります。\r\n" +
          "\r\n" +
          "①ご自身での操作により注文を取り消した場合\r\n" +
          "②ロスカットが発動した場合\r\n" +
          "③発注可能額が足りず、新規注文ができなくなった場合\r\n" +
          "④条件指定全決済の発動時に新規注文取消設定をしていた場合\r\n" +
          "⑤通貨ペア毎の保有上限数量を超える場合\r\n" +
          "⑥ポジション上限数量を超える場合\r\n" +
          "⑦取引説明書の同意期限が切れた場合\r\n" +
          "\r\n" +
          "なお、成行注文は流動性が低いときや注文数量等によっては約定せず、不成立になる場合がございます。\r\n" +
          "不成立になった場合であっても、リピート時間指定成行注文は停止とならず、翌日以降も終了日まで成行注文が自動的に発注されます。\r\n" +
          "ご注意ください。\r\n" +
          "\r\n" +
          "リピート時間指定成行注文を使用しますか？"
      val box = new MessageDialog("", msg, true)
      val checkShowWarn = new CheckBox('checkShowWarn, Attr('text -> "今後、このメッセージを表示しない"))
      // A stored value of 1 starts the checkbox unchecked; any other value starts it checked.
      checkShowWarn.isCheck = tool.appSetting.getRepeatTimeOrderWarnVisible match {
        case 1 => false
        case _ => true
      }
      box.btnBase.append(checkShowWarn)
      box.btnBase.addItemC1('ok, "OK")
      box.btnBase.addItemC2('cancel, "キャンセル")
      box.defaultButton = 'ok
      box.onMeasure = { () => (740, 500) }
      box.btnBase.onClick { e =>
        Option(e.target.id) match {
          case Some('ok) =>
            // Only OK writes the setting: checked stores 0 and unchecked stores 1. Cancel closes
            // without changing it.
            val warnVisible = if (checkShowWarn.isCheck) 0 else 1
            tool.appSetting.setRepeatTimeOrderWarnVisible(warnVisible)
            box.close(e.target)
          case Some('cancel) =>
            box.close(e.target)
          case _ =>
        }
      }
      val dlg = box

      tool.showBox(dlg) { (d, c) =>
        onResult(c.id)
      }
    }
  }
  /**
   * Splits a trigger variant into its base type and true, e.g. TRICSASI becomes (CSASI, true); any
   * other type is returned with false.
   */
  def getOTypeWithTrig(otype: ROrderType) = {
    otype match {
      case ROrderType.TRISASI => (ROrderType.SASI, true)
      case ROrderType.TRICSASI => (ROrderType.CSASI, true)
      case ROrderType.TRITRAIL => (ROrderType.TRAIL, true)
      case x => (x, false)
    }
  }
  /**
   * GTC and DAY show the enum's own text. GTDD shows year/month/day. GTD shows month/day and
   * hour:minute without the year. A null date or time is shown as dashes for that part only.
   */
  def fmtExpire(tool: UITool, expire: ROrderExpireType, date: RDate, time: RTime) = {
    def k2 = tool.raptor.fmtForUI.k2 _
    import ROrderExpireType._
    expire match {
      case GTC | DAY => expire.text
      case GTDD => date == null match {
        case true => "--/--"
        case _ => date.year + "/" + k2(date.month) + "/" + k2(date.day)
      }
      case GTD => {
        val t = time == null match {
          case true => "--:--"
          case _ => k2(time.hour) + ":" + k2(time.minute)

        }
        val d = date == null match {
          case true => "--/--"
          case _ => k2(date.month) + "/" + k2(date.day)

        }
        d + " " + t
      }
    }
  }

  /**
   * A positive result means the position is in profit at price. For example, with execPrice 100.00
   * and price 100.50, BUY gives 0.50 and SELL gives -0.50.
   */
  def computeDiffForProfit(pos: Position, price: RDecimal) = {
    pos.side match {
      case RSide.BUY => price.toBigDecimal - pos.execPrice.toBigDecimal
      case RSide.SELL => pos.execPrice.toBigDecimal - price.toBigDecimal
    }
  }
  /**
   * Profit is diff × lot × lotAmount / lotRatio. If the pair has a yen evaluation symbol and
   * rateDB has a rate for it, profit is multiplied by its bid (diff ≥ 0) or ask (diff < 0);
   * otherwise it is left unconverted. toLong truncates toward zero. Example: diff 0.5, one Lot,
   * lotAmount 10000 gives 5000, which becomes 750000 with a conversion rate of 150.
   */
  def computeProfitByDiff(raptor: Raptor, cp: CP, diff: BigDecimal, lot: Long) = {
    val profit = diff.*(lot).*(cp.lotAmount) / util.Config.lotRatio // lot は内部の整数(1Lot = lotRatio)
    val yentenRate = Option(cp.yenEvaluationSymbolCode) flatMap { ri =>
      raptor.rateDB.rate(ri.asInt) map { rate =>
        diff.signum match {
          case -1 => rate.ask //ショート
          case _ => rate.bid //ロング
        }
      }
    }

    val profityen = yentenRate match {
      case Some(a) => profit.*(a.toBigDecimal).toLong
      case _ => profit.toLong
    }
    profityen
  }
  /**
   * Inverse of computeProfitByDiff: solves profit = ±(rate − execPrice) × lotAmount × yenten × lot
   * for rate. Example, BUY: execPrice 100, lotAmount 10000, yenten 1, one Lot, profit 5000 gives
   * (1000000 + 5000) / 10000 = 100.5. The result is rounded up for BUY and down for SELL to
   * decimalEffectiveDigit digits.
   */
  def computeRateByProfit(raptor: Raptor, cp: CP, posSide: RSide, execPrice: BigDecimal, profit: Long, _lot: Long) = {
    val lot = BigDecimal(_lot) / util.Config.lotRatio // 内部の整数を Lot 数に

    val yentenRate = Option(cp.yenEvaluationSymbolCode) flatMap { ri =>
      raptor.rateDB.rate(ri.asInt) map { rate =>
        // The conversion side follows the sign of profit here, where computeProfitByDiff uses the
        // sign of diff.
        profit.signum match {
          case -1 => rate.ask //ショート
          case _ => rate.bid //ロング
        }
      }
    }
    val yenten: BigDecimal = yentenRate.map(_.toBigDecimal) getOrElse BigDecimal(1) //changerateが異なる通貨ペアなら変換。同じなら1

    val r = posSide match {
      case RSide.BUY => {
        val a = execPrice * cp.lotAmount * yenten * lot + profit

        val b = (cp.lotAmount * yenten * lot)
        (a / b).setScale(cp.decimalEffectiveDigit, scala.math.BigDecimal.RoundingMode.CEILING)
      }
      case RSide.SELL => {
        val a = execPrice * cp.lotAmount * yenten * lot - profit
        val b = (cp.lotAmount * yenten * lot)
        (a / b).setScale(cp.decimalEffectiveDigit, scala.math.BigDecimal.RoundingMode.FLOOR)
      }
    }
    RDecimal(r.toString)

  }
  /**
   * Folds the time-specified variants into their plain types, so later matches can treat TSASI
   * like SASI.
   */
  def jikanMatome(_otype: ROrderType): ROrderType = {
    _otype match {
      case ROrderType.TSASI => ROrderType.SASI
      case ROrderType.TCSASI => ROrderType.CSASI
      case ROrderType.TNARI => ROrderType.NARI
      case x => x
    }
  }

  /**
   * Returns the per-pair default distance from CPSettingHelper in integer units of 10^-pipsFlen.
   * For example, a setting of 0.5 with pipsFlen 1 gives 5. A null cp, or an order type other than
   * SASI, CSASI or BACSASI after jikanMatome, gives 0.
   */
  def getInitDiff(tool: UITool, cp: CP, otype: ROrderType) = {
    if (cp == null) {
      0
    } else {
      val _diff = jikanMatome(otype) match {
        case ROrderType.SASI => {
          CPSettingHelper(tool).get(cp).sasi
        }

        case ROrderType.CSASI | ROrderType.BACSASI => {
          CPSettingHelper(tool).get(cp).csasi
        }
        case _ => 0
      }
      val scale = BigDecimal(10).pow(cp.pipsFlen)
      (scale * _diff).toInt
    }

  }
}
trait Validation {

  /**
   * Because mes is a function passed on to a by-name parameter, the message is built only when the
   * check fails.
   */
  def validateRate(v: RDecimal, mes: () => String) { validateTrue(v != null && v.signum > 0, mes()) }
  /**
   * Limit types are compared by price and stop types by triggerPrice. For a SELL open with a limit
   * close, the open price must be above the close (mes1); with a stop close it must be below
   * (mes2). BUY is the reverse, e.g. open 100 with a SASI close at 101 passes. Any other type
   * throws AssertionError.
   */
  def validateRateDiff(v1: OpenOrderDto, v2: CloseOrderOcoDto, mes1: => String, mes2: => String) {
    import ROrderType._
    val v1price = v1.orderType match {
      case SASI | TRISASI => v1.price
      case CSASI | TRICSASI | BACSASI => v1.triggerPrice
      case _ => unexpected
    }
    val v2price = v2.orderType match {
      case SASI | TRISASI => v2.price
      case CSASI | TRICSASI | BACSASI => v2.triggerPrice
      case _ => unexpected
    }

    v1.side match {
      case RSide.SELL => {
        v2.orderType match {
          case SASI | TRISASI => validateTrue(v1price.toBigDecimal > v2price.toBigDecimal, mes1)
          case CSASI | TRICSASI | BACSASI => validateTrue(v1price.toBigDecimal < v2price.toBigDecimal, mes2)
          case _ => unexpected
        }
      }
      case RSide.BUY => {
        v2.orderType match {
          case SASI | TRISASI => validateTrue(v1price.toBigDecimal < v2price.toBigDecimal, mes2)
          case CSASI | TRICSASI | BACSASI => validateTrue(v1price.toBigDecimal > v2price.toBigDecimal, mes1)
          case _ => unexpected
        }

      }
    }

  }
  def validateLot(v: Int, mes: => String) { validateTrue(v.signum > 0, mes) }
  /**
   * orderMaxLot is an inclusive upper bound.
   */
  def validateLotMax(cp: CP, v: Int, mes: => String) { validateTrue(cp.orderMaxLot.toInt >= v, mes) }
  /**
   * A lot equal to the pair's minimum passes. The message shows that minimum as a Lot figure,
   * optionally prefixed with the pair's text.
   */
  def validateLotMin(cp: CP, v: Int, addCPText: Boolean = false) {
    val cpText = if (addCPText) cp.text + "の" else ""
    validateTrue(v >= cp.newOrderMinimumLimit.toInt, cpText + "Lot数は最小発注可能数" + RLotConverter.toRDecimal(cp.newOrderMinimumLimit.toInt).formatString + "Lot以上の値を入れてください")
  }
  /**
   * A negative value fails the first check, so the second message appears only for values above
   * 999.
   */
  def validateSlippage(v: Int) {
    validateTrue(v.signum >= 0, "許容スリップに正しい値を入れてください")
    validateTrue(0 <= v && v <= 999, "許容スリップに999を超えない値を入れてください")
  }
  def validateSpread(v: Option[Int], rate: Rate) {
    if (v.isEmpty) {
    }
  }
  def validatePip(v: RDecimal, mes: => String) { validateTrue(v != null && v.signum > 0, mes) }
  def validatePip(v: Int, mes: => String) { validateTrue(v.signum > 0, mes) }
  def validateTrail(v: RDecimal, mes: => String) { validateTrue(v != null && v.signum > 0, mes) }
  def validateNotNull(v: Any, mes: () => String) { validateTrue(v != null, mes()) }
  /**
   * Every check in this trait ends here, failing by throwing ValidateException with the message.
   */
  def validateTrue(f: Boolean, mes: => String) { if (!f) throw new ValidateException(mes) }
  /**
   * Throws AssertionError, not ValidateException, so handlers that catch only ValidateException do
   * not catch it.
   */
  def unexpected(): Nothing = { throw new java.lang.AssertionError() }
}
class ValidateException(mes: String) extends RuntimeException(mes)

trait FormState extends Compo {
  import FormState._
  def onInit()
  def onShow() {}
  def onHide() {}
  /**
   * Starts at ST_READY, so the first show also runs onInit.
   */
  var status = ST_READY //最初
  override def isVisible = status == ST_VISIBLE

  /**
   * onShow runs on every call, even when the component is already visible. After a hide the status
   * is ST_HIDDEN, so onInit is not run again.
   */
  def show() {
    status match {
      case ST_READY =>
        onInit();
        onShow()
      case _ => onShow()
    }
    status = ST_VISIBLE
  }
  /**
   * Acts only when visible; hiding before the first show leaves ST_READY, so a later show still
   * runs onInit.
   */
  def hide() {
    status match {
      case ST_VISIBLE => onHide(); status = ST_HIDDEN
      case _ =>
    }
  }

}

object FormState {
  val ST_READY = 0
  val ST_VISIBLE = 1
  val ST_HIDDEN = 2
}
