/*
 * A popup editor for a rate and the box that opens it. RateInputBox holds a rate for a CP and
 * side, flags it as an error when it is missing, zero or has the wrong digit count, and draws it
 * right-aligned. Pressing the box opens a RateInput popup seeded with the current value. RateInput
 * edits through a DecimalInput, with buttons to apply the live ask or bid, reset to initValue,
 * spin by configured steps or cut trailing digits. When the popup closes, the box reads the
 * popup's value back and fires onChange only if it differs.
 */
package assist

import ui.Compo
import raptor.RSide
import ui.PopupRoot
import raptor.CP
import ui.DecimalInput
import raptor.RDecimal
import ui.Style
import ui.UI
import ui.Popup
import ui.Event
import ui.PopupLocater
import ui.SButton
import ui.StyleCompo
import ui.BaseNumberInput
import ui.FullErrorStyle
import ui.RepeatBtn
import util.Config

/**
 * The constructor is private, so instances come from the companion apply, which takes the code and
 * point location from a CP.
 */
final class RateInput private (val _init: RDecimal,
                               val _code: Int,
                               val _side: RSide,
                               val _pointLocation: Int) extends AbstractInput {
  styleId = 'popupwindow
  var initValue: () => RDecimal = null
  def popupOffset = (96, 28)

  /**
   * Reads the input, falling back to _init, and converts it with float at _pointLocation. Returns
   * null when no value results.
   */
  def getValue() = numberInput.getValueOrError(Option(_init)).map(_.float(_pointLocation)).getOrElse(null)
  def setValue(n: RDecimal) { numberInput.setValue(Option(n)); repaint }
  /**
   * Escape restores the value the popup opened with, discarding edits.
   */
  def onEscape() { numberInput.setValue(Option(_init)) }
  

  val _numberOfPlace = Config.rateKeta
  val numberInput = new DecimalInput('hoge, _numberOfPlace, _pointLocation)
  val applyLastRateBtn: SButton = new SButton('applyLastRateBtn, () => "現値", 'sbutton_active)
  private val resetBtn = new SButton('resetBtn, () => "初期化", 'sbutton) {
    // The reset button shows only after initValue has been assigned.
    override def isVisible = initValue != null
  }
  val spinBox = new SpinBox(numberInput)

  numberInput.setValue(Option(_init))
  append(numberInput, "head")
  numberInput.focus()
  appendOKBtn
  
  append(applyLastRateBtn, "tool")
  append(resetBtn, "tool")
  append(spinBox, "bottom")
  
  onClick { e =>
    Option(e.target.id) foreach {
      // initValue is called again on each click, so reset uses whatever it yields at that moment.
      case Symbol("resetBtn") => if(initValue != null) numberInput.setValue(Option(initValue()))
      case Symbol("applyLastRateBtn") =>
        // A BUY side takes the current ask and a SELL side the bid. With no rate for _code the
        // input is left unchanged.
        tool.raptor.rateDB.rate(_code) match {
          case Some(a) => 
            _side match {
              case RSide.BUY => numberInput.setValue(Option(a.ask))
              case RSide.SELL => numberInput.setValue(Option(a.bid))
            }
          case None =>
        }
      case _ =>
    }
  }
}

object RateInput {
  def apply(_init: RDecimal, cp: CP, _side: RSide) = {
    new RateInput(_init, cp.code, _side, cp.decimalEffectiveDigit)
  }
}

/**
 * tick calls spin, so spin must be assigned before the button starts repeating.
 */
class RepeatSButton(_id: Symbol, text: () => String, _styleID: Symbol) extends SButton(_id, text, _styleID) with StyleCompo with RepeatBtn{
  var spin: () => Unit = null
  def tick() {
    spin()
  }
}

class SpinBox(numberInput: BaseNumberInput, isLot: Boolean = false) extends Compo {
  val hgap = 4
  val vgap = 2
  val btnW = if (Config.isFxMini) 56 else 49

  override def onAttached() {
    super.onAttached()
    def fmtBtn(num: Int) = {
      if(isLot) tool.raptor.fmtForUI.lot(num) else tool.raptor.fmtForUI(num)
    }
    def createBtn(name:Symbol, hoge: Option[Int]) = {
      // The label shows a plus sign for zero and positive steps and formatting alone for
      // negatives. An empty setting shows "--", and its button is hidden.
      val btn = new RepeatSButton(name , () => hoge.map(a => if(a >= 0) s"+${fmtBtn(a)}" else s"${fmtBtn(a)}").getOrElse("--"), 'sbutton_active)
      btn.padding(0, 0, 0, 0)
      btn.onMeasure = () => (btnW, 18)
      btn.spin = () => hoge.foreach{ n => numberInput.spin(new RDecimal(n, numberInput.flen)) }
      if(hoge.isEmpty) btn.isVisible = false
      btn
    }

    val spinSettings = isLot match{
      case true  => tool.appSetting.getLotSpinSetting
      case false => tool.appSetting.getSpinSetting
    }
    // Only the first four steps of each row are used. Reversing after zipWithIndex appends index 3
    // first, so settings a, b, c, d give buttons P3(d), P2(c), P1(b), P0(a) from left to right.
    spinSettings(0).take(4).zipWithIndex.reverse.map{case (hoge, i) => createBtn(Symbol("P" + i), hoge)}.foreach{btn => append(btn, "upper")}
    spinSettings(1).take(4).zipWithIndex.reverse.map{case (hoge, i) => createBtn(Symbol("M" + i), hoge)}.foreach{btn => append(btn, "middle")}
    
    // Builds buttons Z4 down to Z1, labelled with n zeros. Each one calls cutRight(n) on the
    // input.
    Seq(4,3,2,1).foreach{ n =>
      val ss = (1 to n).map{_ => "0"}.mkString("")
      val btn = new SButton(Symbol("Z" + n), () => ss, 'sbutton)
      btn.padding(0, 0, 0, 0)
      btn.onMeasure = () => (btnW, 18)
      btn.onClick{_ =>
        numberInput.cutRight(n)
      }
      append(btn, "lower")
    }
  }
  
  // Width uses the number of "upper" buttons, hidden ones included. Height is three rows plus two
  // gaps. Example: four buttons, widest 49 and tallest 18, give 49*4+3*4 = 208 by 18*3+2*2 = 58.
  onMeasure = () => {
    children.foreach{_.doMeasure}
    val xcnt = children.count(_.layoutAttr == "upper")
    val mw = children.map(_.scroll.w).max
    val mh = children.map(_.scroll.h).max
    val w = mw * xcnt + (xcnt - 1) * hgap
    val h = mh + mh + mh + vgap + vgap
    (w, h)
  }
  
  onLayout = () => {
    var tx = padding.left
    var ty = padding.top
    
    // Every button is laid out at the widest width and tallest height among all children, so the
    // rows line up as a grid.
    val bw = children.map(_.scroll.w).max
    val bh = children.map(_.scroll.h).max
    
    // lays out one row of buttons from the left edge
    def hoge(c: Seq[Compo]) {
      tx = padding.left
      c.foreach{a =>
        a.doLayoutWith(bw, bh)
        a.offset(tx, ty)
        tx += bw
        tx += hgap
      }
    }

    hoge(children.filter(_.layoutAttr == "upper").toSeq)
    ty += bh + vgap
    hoge(children.filter(_.layoutAttr == "middle").toSeq)
    ty += bh + vgap
    hoge(children.filter(_.layoutAttr == "lower").toSeq)
    ty += bh + vgap
  }
}

class RateInputBox(popupRoot: PopupRoot) extends Compo with FullErrorStyle {
  id = 'rateInput
  styleId = 'valueinput
  
  private var rateValue: RDecimal = null
  private var _cp: CP = null
  private var _side: RSide = null
  
  def side = _side
  def side_=(s: RSide) = _side = s
  
  def cp = _cp
  /**
   * Changing cp revalidates the current value.
   */
  def cp_= (n: CP) = {
    _cp = n
    checkError
  }

  def value = rateValue
  def value_=(r: RDecimal) = {
    rateValue = r
    checkError
  }
  /**
   * A value is an error when it is null, cp is null, it is zero, its flen differs from
   * cp.decimalEffectiveDigit, or the string of r.value is longer than Config.rateKeta. Example:
   * with cp digits 3, a value with flen 2 is an error.
   */
  def checkError() {
    var _isRateError = false
    Option(rateValue) match {
      case None => _isRateError = true
      case Some(r) => {
        if(cp == null) {
          _isRateError = true
        } else {
          if(r.signum == 0) _isRateError |= true
          if(r.flen != cp.decimalEffectiveDigit) _isRateError |= true
          if(r.value.toString.length > Config.rateKeta) _isRateError |= true
        }
      }
    }
    isError = _isRateError
  }
  
  padding(2, 0, 2, 0)

  onMeasure = () => {
    (80, 30)
  }
  
  /**
   * Draws the value right-aligned and vertically centred inside the padding. Nothing is drawn when
   * it is null.
   */
  override def paint(g: UI.Graph) {
    super.paint(g)

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    if(rateValue != null) {
      val c = getTextColor
      g.color = c
      g.font = font
      g.draw(rateValue.toString, x, y, w, h, Style.RIGHT, Style.CENTER)
    }
  }
  
  /**
   * Handlers receive the detail as an (old, new) pair.
   */
  def onChange(f: (RDecimal, RDecimal) => Unit) = {
    on('onChange){e: Event => 
      val (old, value) = e.detail.asInstanceOf[Tuple2[RDecimal, RDecimal]]
      f(old, value)
    }
  }

  /**
   * ポップアップ起動
   */
  onPress { e =>
    // The popup opens only when rateDB has a rate for cp. The press is consumed either way.
    tool.raptor.rateDB.rate(cp) match {
      case None =>
      case Some(_) => {
        val r = RateInput(value, _cp, side)
        // The close callback assigns through the value setter, so the error state is rechecked.
        // onChange fires only when the new value differs from the old one.
        val p = new Popup(r, { _ =>
          isRollover = false
          val old = value
          value = r.getValue
          val decimal = value
          if (old != decimal) fireEvent(new Event('onChange, this, (old, value)))
          repaint
        })
        popupRoot.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(this, r, 0, 0))
      }
    }
    e.consume
  }
}
