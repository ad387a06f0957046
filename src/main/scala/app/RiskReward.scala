/*
 * Builds a two-row settings panel: a three-way radio choice for the risk-reward order button, and
 * a row with a risk-reward ratio button plus a "fixed" checkbox. Pressing the ratio button opens a
 * popup number input bounded from 1 to 99, and closing it stores the new ratio and repaints the
 * button. The getters and setters expose the radio value, the ratio and the checkbox state to
 * callers.
 */
package app

import assist.{MultiRow, RadioRowValue}
import contents.RiskRewardLine
import raptor.RDecimal
import ui.{CheckItem, Compo, Label, Layout, Popup, PopupLocater, PopupRoot, RadioItem, SButton}

class RiskReward extends MultiRow with PopupRoot with Layout.CenterOffsetValue {
  padding(1, 1, 1, 1)

  val riskRewardOrderBtnType:RadioRowValue = {
    val mes =
      """「即時注文を表示する」を選択した場合、リスクリワードの「即(売/買)指値注文」ボタンをクリックすると注文画面が表示されず即時発注されます。
        |簡単な操作で意図せぬ発注が行われてしまう可能性があるためご注意ください。
        |""".stripMargin

    val res = new RadioRowValue
    val compo = res.newLine()
    compo.append(new RadioItem(Symbol("0"), "表示しない"))
    compo.append(new RadioItem(Symbol("1"), "表示する"))
    // The third option carries the warning text mes, passed with 500 and 200 to
    // MenuOpt.createWarnRaioItem.
    compo.append(MenuOpt.createWarnRaioItem(Symbol("2"), "即時注文を表示する", mes, 500, 200))
    res
  }

  val riskRewardOrderBtnRow: Compo = {
    val res = Layout.createHorizontal(8)
    res.appendAll(Label("注文ボタン:", Symbol("black_label")), riskRewardOrderBtnType)
    res
  }

  {
    val line = newLine()
    line.append(riskRewardOrderBtnRow)
  }

  /**
   * Serves as the input popup's default value; setDefaultRiskRewardRatio replaces it.
   */
  private var defaultRiskRewardRatio = new RDecimal(10, RiskRewardLine.RATIO_FLEN)

  /**
   * Must be declared before riskRewardRatioBtn, whose initializer reads it; declared after, it
   * would still be null there.
   */
  private var riskRewardRatio = RDecimal.Zero

  val riskRewardRatioBtn: SButton = {
    val res = new SButton(Symbol("btn"), riskRewardRatio.toString, Symbol("sbutton_active"))
    res.padding(3, 3, 3, 3)
    res.onMeasure = () => (36, 22)
    res.onPress { e =>
      val input = new RDecimalInput(
        new RDecimal(1, RiskRewardLine.RATIO_FLEN),
        new RDecimal(99, RiskRewardLine.RATIO_FLEN),
        defaultRiskRewardRatio,
        riskRewardRatio
      )
      val p = new Popup(input, p => {
        // If the input holds no value, the previous ratio is kept; either way the result is
        // re-scaled to RATIO_FLEN digits.
        riskRewardRatio = input.getValue().getOrElse(riskRewardRatio).float(RiskRewardLine.RATIO_FLEN)
        res.repaint()
        ()
      })
      showAsContext(tool, p, PopupLocater.withOffsetterOnBase(res, input, -22))
      repaint()
      e.consume()
    }
    res
  }

  val riskRewardRatioFixCheck: CheckItem = {
    val res = new CheckItem(Symbol("fix"), "固定")
    res.isCheck = false
    res
  }

  val riskRewardRatioRow: Compo = {
    val res = Layout.createHorizontal(8)
    res.appendAll(Label("リスクリワード:", Symbol("black_label")), riskRewardRatioBtn, riskRewardRatioFixCheck)
    res
  }

  {
    val line = newLine()
    line.append(riskRewardRatioRow)
  }

  def getRiskRewardOrderBtnType(): String =
    // An unset or non-String selection falls back to "0", the first option.
    riskRewardOrderBtnType.getValue().collect { case v: String => v }.getOrElse("0")

  def setRiskRewardOrderBtnType(v: Option[String]): Unit = {
    riskRewardOrderBtnType.setValue(v)
  }

  def getRiskRewardRatio(): RDecimal = riskRewardRatio

  def setRiskRewardRatio(v: RDecimal): Unit = {
    riskRewardRatio = v
  }

  /**
   * Updates both the current ratio and the popup default, unlike setRiskRewardRatio.
   */
  def setDefaultRiskRewardRatio(v: RDecimal): Unit = {
    riskRewardRatio = v
    defaultRiskRewardRatio = v
  }

  def isRiskRewardRatioFix(): Boolean = riskRewardRatioFixCheck.isCheck

  def setRiskRewardRatioFix(isFix: Boolean): Unit = {
    riskRewardRatioFixCheck.isCheck = isFix
  }

  /**
    * コンポーネントの表示の縦位置を調節します。
    * 基準となるコンポーネントよりも、数ピクセル分程小さい高さを返すのが望ましいです。
    */
  override def getCenterOffsetY(): Int = 8
}
