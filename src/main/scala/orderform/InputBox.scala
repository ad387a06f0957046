/*
 * Builds an order-entry panel that holds a lot, slippage, spread and straddle input plus four
 * close-order inputs (ksasi, kcsasi, ktrail, kbacsasi), and shows them in one of several layouts
 * picked by an integer code. Each value is kept in a full input component, and in the simple
 * layout a SimpleItem label shows it as title plus text and edits it through a popup editor.
 * setLayout installs the onMeasure and onLayout closures for the chosen layout, and each child
 * works out its visibility on every query from layoutType, the per-row flags and the close
 * checkboxes. Values come in through setCP (defaults from the CP settings) and onParamApplied (a
 * saved map). They go out through the value accessors and onSaveParam, and this box's handlers
 * raise the changevalueonsimple or changevalueonnormal event.
 */
package orderform

import assist._
import ui._
import raptor._
import app.CPSettingHelper

/**
 * Layout codes passed to setLayout. Any value not listed in setLayout's match, including the
 * initial 0, makes that match throw a MatchError.
 */
object InputBox {
  val LAYOUT_SIMPLE = 1
  val LAYOUT_HIDDEN = 2
  val LAYOUT_CHART_ORDER_PANEL = 3
  val LAYOUT_CHART_ORDER_PANEL_HIDDEN = 4
  val LAYOUT_CUSTOM_ORDER = 5
  val LAYOUT_QUICK_ORDER = 6

  /**
   * Greedy row wrapping: a new row starts when the current row is not empty and the running x plus
   * hgap plus the next width would pass pw. x carries a trailing hgap after each item, and hgap is
   * also added before the first
   * item of a row. Example: pw=100, hgap=8, widths 40,40,30. Then 0+8+40=48 fits, 48+8+40=96 fits,
   * 96+8+30=134 does not, so the rows are [40,40] and [30]. With no items the result is one empty
   * row.
   */
  def makeLines(items : TraversableOnce[Compo], pw : Int, hgap : Int)(by : Compo => Int) : Seq[Seq[Compo]] = {
    // The row being filled is also the first element of lineList, so items added to it later show
    // up in the result without being re-appended.
    var x = 0
    var nowRow = collection.mutable.ListBuffer.empty[Compo]
    val lineList = collection.mutable.ListBuffer(nowRow)
    items.foreach(a => {
      if (nowRow.nonEmpty && x + hgap + by(a) > pw) {
        x = 0
        nowRow = collection.mutable.ListBuffer.empty[Compo]
        lineList += nowRow
      }
      nowRow += a
      // The width function is called twice per item, once in the test and once here, so it should
      // give the same answer both times.
      x += by(a) + hgap
    })
    lineList.map(_.toSeq)
  }
}

class InputBox(rootSelf : PopupRoot) extends Compo {
  import InputBox._

  /**
   * Holds 0 until setLayout runs (onInit sets LAYOUT_SIMPLE). While it is 0, no StandardItem and
   * no SimpleItem reports itself visible.
   */
  private var layoutType = 0
  private var ktrailVisible = true
  private var ksasiVisible = true
  private var kcsasiVisible = true
  /**
   * Set only through setVisible and setParam. The kbacsasi row shows only when this and
   * bacsasiBackUpVisible are both true.
   */
  private var kbacsasiGear : Boolean = _
  private var bacsasiBackUpVisible : Boolean = _ //BIDASK逆指表示フラグのバックアップ

  var spreadEnabled : Boolean = _ //スプレッド注文可能かどうか

  def straddleValue = straddleSelector.straddle
  /**
   * Empty inputs read as 0 here, so callers cannot tell "blank" from zero. spreadValue keeps the
   * Option instead.
   */
  def lotValue = inputLot.valueOpt getOrElse 0
  def slipValue = inputSlip.valueOpt getOrElse 0
  /**
   * Gives null instead of 0 when the trail input is empty, because the value is an RDecimal.
   */
  def ktrailValue = inputKTrail.valueOpt getOrElse null
  def ksasiValue = inputKSasi.valueOpt getOrElse 0
  def kcsasiValue = inputKCSasi.valueOpt getOrElse 0
  def kbacsasiValue = inputKBACSasi.valueOpt getOrElse 0
  def spreadValue = inputSpread.valueOpt
  /**
   * Example: setVisible(..., kbacsasi = true, ...) while the app setting has left
   * bacsasiBackUpVisible false still hides the kbacsasi row and checkbox.
   */
  private def kbacsasiVisible =  kbacsasiGear && bacsasiBackUpVisible

  /**
   * The third argument sets only the gear flag, not the effective kbacsasi visibility. revalidate
   * makes the layout closures measure again with the new flags.
   */
  def setVisible(ksasi : Boolean, kcsasi : Boolean, kbacsasi : Boolean, ktrail : Boolean) {
    ksasiVisible = ksasi
    kcsasiVisible = kcsasi
    kbacsasiGear = kbacsasi
    ktrailVisible = ktrail
    revalidate()
  }

  /**
   * Hides the whole box in both hidden layouts, whatever the parent's own visibility says.
   */
  override def isVisible = super.isVisible && layoutType != LAYOUT_HIDDEN && layoutType != LAYOUT_CHART_ORDER_PANEL_HIDDEN

  def onChangeValueOnSimpleLayout = on('changevalueonsimple) _
  private def fireChangeValueOnSimpleLayout() {
    fireEvent(new Event('changevalueonsimple, this))
  }

  def isSimpleLayout = layoutType == LAYOUT_SIMPLE

  def onChangeValueOnNormalLayout = on('changevalueonnormal) _
  private def fireChangeValueOnNormalLayout() {
    fireEvent(new Event('changevalueonnormal, this))
  }

  private def optLotToText(n : Option[Int]) = n map(tool.raptor.fmtForUI.lot(_)) getOrElse ("")
  private def optIntToText(n : Option[Int]) = n map(tool.raptor.fmtForUI.apply(_)) getOrElse ("")

  /**
   * Mixed into every full input. The instances below override isVisible again, so this default
   * applies only where no override is given.
   */
  trait StandardItem extends Compo {
    override def isVisible = layoutType match {
      case LAYOUT_CHART_ORDER_PANEL | LAYOUT_CUSTOM_ORDER | LAYOUT_QUICK_ORDER => true
      case _ => false
    }
  }

  private val straddleSelector = new StraddleSelector with StandardItem {
    // Narrower than the default: the straddle selector is hidden in LAYOUT_CUSTOM_ORDER.
    override def isVisible = InputBox.this.layoutType == LAYOUT_CHART_ORDER_PANEL || InputBox.this.layoutType == LAYOUT_QUICK_ORDER
  }
  append(straddleSelector)
  straddleSelector.onToggle(_ => fireChangeValueOnNormalLayout())

  private val simpleStraddle = new SimpleItem("両建:", () => {
    straddleSelector.straddle match {
      case RStraddle.ARI => "あり"
      case RStraddle.NASI => "なし"
    }
  }) {
    override def isVisible = layoutType == LAYOUT_SIMPLE
  }
  append(simpleStraddle)
  // Flips the straddle between its two states through the full selector, which stays the one
  // source of truth. revalidate is needed because the label's text is regenerated only when it is
  // measured.
  simpleStraddle.onClick { _ =>
    straddleSelector.straddle = straddleSelector.straddle match {
      case RStraddle.ARI => RStraddle.NASI
      case RStraddle.NASI => RStraddle.ARI
    }
    revalidate()
    fireChangeValueOnSimpleLayout()
  }

  private val inputLot = new InputLot(rootSelf) with StandardItem {
    override def isVisible = isShowCheckAndInputLayout
  }
  append(inputLot)
  inputLot.onChange(_ => fireChangeValueOnNormalLayout())

  private val simpleLot = new SimpleItem("Lot数:", () => optLotToText(inputLot.valueOpt)) {
    override def isVisible = layoutType == LAYOUT_SIMPLE
  }
  append(simpleLot)
  // Opens a lot editor seeded with the current value and the CP code. On OK the result goes back
  // into inputLot, so lotValue and the label both reflect it after revalidate.
  simpleLot.onPress { _ =>
    val ed = LotAmountInput(inputLot.valueOpt, inputLot.cp.code)
    val p = new Popup(ed, doOK = _ => {
      inputLot.valueOpt = ed.getValueAsInt
      simpleLot.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    // The last argument is a vertical offset for placing the popup relative to the label; each
    // label passes its own value.
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleLot, ed, -22))
    repaint()
  }

  private val inputKSasi = new InputKSasi(rootSelf, "決済指値") with StandardItem {
    override def isVisible = ksasiVisible && isShowCheckAndInputLayout
  }
  append(inputKSasi)
  private val simpleKSasi = new SimpleItem("決済指値:", () => optIntToText(inputKSasi.valueOpt)) {
    override def isVisible = ksasiEnabled && layoutType == LAYOUT_SIMPLE
  }
  append(simpleKSasi)
  // Same popup pattern as the lot label, but using a pip editor whose reset source is the ksasi
  // input's CP default.
  simpleKSasi.onPress { _ =>
    val ed = DiffInput.forPip(inputKSasi.valueOpt)
    ed.initValue = inputKSasi.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputKSasi.valueOpt = ed.getValueAsInt
      simpleKSasi.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleKSasi, ed, -26))
    repaint()
  }

  private val inputKCSasi = new InputKCSasi(rootSelf, "決済逆指")  with StandardItem {
    override def isVisible = kcsasiVisible && isShowCheckAndInputLayout
  }
  append(inputKCSasi)
  private val simpleKCSasi = new SimpleItem("決済逆指:", () => optIntToText(inputKCSasi.valueOpt)) {
    override def isVisible = kcsasiEnabled && layoutType == LAYOUT_SIMPLE
  }
  append(simpleKCSasi)
  simpleKCSasi.onPress { _ =>
    val ed = DiffInput.forPip(inputKCSasi.valueOpt)
    ed.initValue = inputKCSasi.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputKCSasi.valueOpt = ed.getValueAsInt
      simpleKCSasi.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleKCSasi, ed, -26))
    repaint()
  }

  private val inputKTrail = new InputKTrail(rootSelf) with StandardItem {
    override def isVisible = ktrailVisible && isShowCheckAndInputLayout
  }
  append(inputKTrail)
  /**
   * The trail value is an RDecimal, so it is shown with toString instead of the int formatters
   * used by the other labels.
   */
  private val simpleKTrail = new SimpleItem("決済トレール:", () => inputKTrail.valueOpt.map(_.toString).getOrElse("")) {
    override def isVisible = ktrailEnabled && layoutType == LAYOUT_SIMPLE
  }
  append(simpleKTrail)
  // Uses the trail-specific editor, which needs the CP as well as the value. On OK, ed.getValue is
  // stored as is, without an int conversion.
  simpleKTrail.onPress { _ =>
    val ed = TrailDiffInput(inputKTrail.valueOpt, inputKTrail.cp)
    ed.initValue = inputKTrail.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputKTrail.valueOpt = ed.getValue
      simpleKTrail.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleKTrail, ed, -12))
    repaint()
  }

  private val inputKBACSasi = new InputKBACSasi(rootSelf, "決済BIDASK逆指") with StandardItem {
    override def isVisible = kbacsasiVisible && isShowCheckAndInputLayout
  }
  append(inputKBACSasi)

  private val simpleKBACSasi = new SimpleItem("決済BIDASK逆指:", () => optIntToText(inputKBACSasi.valueOpt)) {
    override def isVisible = kbacsasiEnabled && layoutType == LAYOUT_SIMPLE
  }
  append(simpleKBACSasi)
  simpleKBACSasi.onPress { _ =>
    val ed = DiffInput.forPip(inputKBACSasi.valueOpt)
    ed.initValue = inputKBACSasi.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputKBACSasi.valueOpt = ed.getValueAsInt
      simpleKBACSasi.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleKBACSasi, ed, -12))
    repaint()
  }

  private val inputSlip = new InputSlippage(rootSelf) with StandardItem {
    override def isVisible = isShowCheckAndInputLayout
  }
  append(inputSlip)
  /**
   * Has no isVisible override, so SimpleItem's own rule applies: shown in LAYOUT_SIMPLE only.
   */
  private val simpleSlip = new SimpleItem("許容スリップ:", () => optIntToText(inputSlip.valueOpt))
  append(simpleSlip)
  simpleSlip.onPress { _ =>
    val ed = DiffInput.forSlip(inputSlip.valueOpt)
    ed.initValue = inputSlip.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputSlip.valueOpt = ed.getValueAsInt
      simpleSlip.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleSlip, ed, 0, 0))
    repaint()
  }

  private val inputSpread = new InputSpread(rootSelf) with StandardItem {
    override def isVisible = spreadEnabled && isShowCheckAndInputLayout
  }
  append(inputSpread)
  private val simpleSpread = new SimpleItem("許容スプレッド:", () => optIntToText(inputSpread.valueOpt)) {
    override def isVisible = spreadEnabled && layoutType == LAYOUT_SIMPLE
  }
  append(simpleSpread)
  simpleSpread.onPress { _ =>
    val ed = DiffInput.forSpread(inputSpread.valueOpt)
    ed.initValue = inputSpread.getInitValue _
    val p = new Popup(ed, doOK = _ => {
      inputSpread.valueOpt = ed.getValueAsInt
      simpleSpread.isRollover = false
      revalidate()
      fireChangeValueOnSimpleLayout()
    })
    rootSelf.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(simpleSpread, ed, 0, 0))
    repaint()
  }

  // Gives every full input the same title and value widths, so the right-aligned rows in setLayout
  // line up.
  Seq(inputLot, inputKCSasi, inputKSasi, inputKTrail, inputKBACSasi, inputSlip, inputSpread).foreach { a =>
    a.titleWidth = 80
    a.valueWidth = 85
  }

  val ksasiCheck = new CheckBox('ksasiCheck, Attr('text -> "")) {
    override def isVisible = isShowCheckAndInputLayout && ksasiVisible
  }
  append(ksasiCheck)
  // Unlike the other three checkboxes, this one always fires the normal-layout change event,
  // whatever the layout.
  ksasiCheck.onClick { _ =>
    fireChangeValueOnNormalLayout()
    updateItemEnabled()
  }
  //チャート注文パネルでは決済逆指・決済トレール・決済BIDASK逆指のチェックは同時に付けない
  val kcsasiCheck = new CheckBox('kcsasiCheck, Attr('text -> "")) {
    override def isVisible = isShowCheckAndInputLayout && kcsasiVisible
  }
  append(kcsasiCheck)
  // In the chart order panel, kcsasi, ktrail and kbacsasi are mutually exclusive: checking one
  // clears the other two, while ksasi is independent. The change event fires only in that layout,
  // but updateItemEnabled runs in every layout.
  kcsasiCheck.onClick { _ =>
    if (layoutType == LAYOUT_CHART_ORDER_PANEL) {
      if (kcsasiCheck.isCheck && ktrailCheck.isCheck) {
        ktrailCheck.isCheck = false
      }
      if (kcsasiCheck.isCheck && kbacsasiCheck.isCheck) {
        kbacsasiCheck.isCheck = false
      }
      repaint()
      fireChangeValueOnNormalLayout()
    }
    updateItemEnabled()
  }
  val ktrailCheck = new CheckBox('ktrailCheck, Attr('text -> "")) {
    override def isVisible = isShowCheckAndInputLayout && ktrailVisible
  }
  append(ktrailCheck)
  ktrailCheck.onClick { _ =>
    if (layoutType == LAYOUT_CHART_ORDER_PANEL) {
      if (kcsasiCheck.isCheck && ktrailCheck.isCheck) {
        kcsasiCheck.isCheck = false
      }
      if (kbacsasiCheck.isCheck && ktrailCheck.isCheck) {
        kbacsasiCheck.isCheck = false
      }
      repaint()
      fireChangeValueOnNormalLayout()
    }
    updateItemEnabled()
  }
  val kbacsasiCheck = new CheckBox('kbacsasiCheck, Attr('text -> "")) {
    override def isVisible = isShowCheckAndInputLayout && kbacsasiVisible
  }
  append(kbacsasiCheck)
  kbacsasiCheck.onClick { _ =>
    if (layoutType == LAYOUT_CHART_ORDER_PANEL) {
      if (kbacsasiCheck.isCheck && ktrailCheck.isCheck) {
        ktrailCheck.isCheck = false
      }
      if (kbacsasiCheck.isCheck && kcsasiCheck.isCheck) {
        kcsasiCheck.isCheck = false
      }
      repaint()
      fireChangeValueOnNormalLayout()
    }
    updateItemEnabled()
  }

  /**
   * In the check-bearing layouts (and in simple and hidden, which keep the check state without
   * showing it), a row counts only when its box is checked and it is visible. In the chart layouts
   * it counts whenever visible. Example: in LAYOUT_SIMPLE with ktrailVisible true and ktrailCheck
   * unchecked, the trail label is hidden.
   */
  def ktrailEnabled = {
    layoutType match {
      case LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER | LAYOUT_SIMPLE | LAYOUT_HIDDEN =>
        ktrailCheck.isCheck && ktrailVisible
      case _ => ktrailVisible
    }
  }

  def ksasiEnabled = {
    layoutType match {
      case LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER | LAYOUT_SIMPLE | LAYOUT_HIDDEN =>
        ksasiCheck.isCheck && ksasiVisible
      case _ => ksasiVisible
    }
  }

  def kcsasiEnabled = {
    layoutType match {
      case LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER | LAYOUT_SIMPLE | LAYOUT_HIDDEN =>
        kcsasiCheck.isCheck && kcsasiVisible
      case _ => kcsasiVisible
    }
  }

  def kbacsasiEnabled = {
    layoutType match {
      case LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER | LAYOUT_SIMPLE | LAYOUT_HIDDEN =>
        kbacsasiCheck.isCheck && kbacsasiVisible
      // Same as kbacsasiVisible, written out.
      case _ => kbacsasiGear && bacsasiBackUpVisible
    }
  }

  def hasCheckClose() = ksasiCheck.isCheck || kcsasiCheck.isCheck || ktrailCheck.isCheck || kbacsasiCheck.isCheck

  /**
   * init replaces each input's value with the CP default, so calling this discards anything the
   * user typed. The straddle selector is left alone.
   */
  def setCP(cp : CP) {
    inputLot.cp = cp
    inputLot.init()
    inputSlip.cp = cp
    inputSlip.init()
    inputSpread.cp = cp
    inputSpread.init()
    inputKSasi.cp = cp
    inputKSasi.init()
    inputKCSasi.cp = cp
    inputKCSasi.init()
    inputKTrail.cp = cp
    inputKTrail.init()
    inputKBACSasi.cp = cp
    inputKBACSasi.init()
  }

  /**
   * setCP runs first, so the values copied after it through a save/apply round trip are not
   * overwritten by CP defaults. The flags and checks are then copied directly, because onSaveParam
   * leaves out the check keys in the simple and hidden layouts.
   */
  def setParam(other : InputBox) {
    setCP(other.inputLot.cp)

    val p = collection.mutable.HashMap.empty[String, Any]
    other.onSaveParam(p)
    onParamApplied(p)
    ksasiVisible = other.ksasiVisible
    kcsasiVisible = other.kcsasiVisible
    ktrailVisible = other.ktrailVisible
    kbacsasiGear = other.kbacsasiGear
    bacsasiBackUpVisible = other.bacsasiBackUpVisible
    spreadEnabled = other.spreadEnabled
    ksasiCheck.isCheck = other.ksasiCheck.isCheck
    kcsasiCheck.isCheck = other.kcsasiCheck.isCheck
    ktrailCheck.isCheck = other.ktrailCheck.isCheck
    kbacsasiCheck.isCheck = other.kbacsasiCheck.isCheck
    setIsStraddleLockForSimple(other.getIsStraddleLockForSimple)
  }

  def isShowCheckAndInputLayout() = layoutType match {
    case LAYOUT_CHART_ORDER_PANEL | LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER => true
    case _ => false
  }

  def setLayout(newLayoutType : Int) {
    // Sub-components read layoutType in their isVisible, so it is set before anything is measured
    // or laid out.
    layoutType = newLayoutType
    if (layoutType == LAYOUT_CHART_ORDER_PANEL) {
      inputLot.lotUnitWidth = 0
    }
    inputLot.unitAlignRight = false

    // Runs before the closures are replaced. It recolors close inputs only for the three
    // check-bearing layouts and leaves the previous colors in place otherwise.
    updateItemEnabled()

    layoutType match {
      case LAYOUT_CHART_ORDER_PANEL | LAYOUT_CUSTOM_ORDER | LAYOUT_QUICK_ORDER =>
        // Straddle, lot and slip rows come first, then the four close rows, each paired with its
        // checkbox.
        val allItems = Seq(
          straddleSelector,
          inputLot, inputSlip, inputSpread,
          inputKTrail, inputKSasi, inputKCSasi, inputKBACSasi,
          ksasiCheck, kcsasiCheck, ktrailCheck, kbacsasiCheck
        )
        onMeasure = () => {
          allItems.foreach(_.doMeasure())

          // Height sums the visible rows with 2 between rows and 12 under the straddle selector.
          // Example: straddle 20, lot 24, slip 24 and one close row of 24 gives
          // 20+12+24+2+24+2+24=108. Lot and slip are always counted.
          var h = 0
          if (straddleSelector.isVisible) {
            h += straddleSelector.scroll.h + 12
          }
          h += inputLot.scroll.h
          h += 2
          h += inputSlip.scroll.h
          if (inputSpread.isVisible) {
            h += 2
            h += inputSpread.scroll.h
          }
          if (inputKSasi.isVisible) {
            h += 2
            h += inputKSasi.scroll.h
          }
          if (inputKCSasi.isVisible) {
            h += 2
            h += inputKCSasi.scroll.h
          }
          if (inputKTrail.isVisible) {
            h += 2
            h += inputKTrail.scroll.h
          }
          if (inputKBACSasi.isVisible) {
            h += 2
            h += inputKBACSasi.scroll.h
          }

          (preferredWidth max 0, h)
        }
        onLayout = () => {
          allItems.foreach(_.doLayout())

          // Lays the selector out again at the full client width after the generic doLayout.
          straddleSelector.doLayoutWith(client.w, -1)

          val x = layoutType match {
            case LAYOUT_CHART_ORDER_PANEL => 20
            case _ => 0
          }
          var y = 0

          if (straddleSelector.isVisible) {
            straddleSelector.offset(0, y)
            y += straddleSelector.client.h
            y += 12
          }

          // Rows are right-aligned with a 10-pixel margin. The checkbox is centered in the space
          // left of the row. Example: client.w 300 and row width 200 put the row at x=90, and a
          // 16-wide box at (90/2)-8=37, 4 below the row top.
          def setRowLayout(item : StandardItem, check : Option[CheckBox], topGap : Int = 2) {
            if  (item.isVisible) {
              y += topGap
              for (c <- check if c.isVisible) {
                c.offset((client.w - item.client.w - 10)/2 - c.client.w/2, y + 4)
              }
              item.offset(client.w - item.client.w - 10, y)
              y += item.client.h
            }
          }

          // The first row gets no top gap, matching the measure closure, which adds no 2 before
          // the lot height.
          setRowLayout(inputLot, None, 0)
          setRowLayout(inputSlip, None)
          setRowLayout(inputSpread, None)
          setRowLayout(inputKSasi, Some(ksasiCheck))
          setRowLayout(inputKCSasi, Some(kcsasiCheck))
          setRowLayout(inputKTrail, Some(ktrailCheck))
          setRowLayout(inputKBACSasi, Some(kbacsasiCheck))
        }
      case LAYOUT_SIMPLE =>
        // These are the SimpleItem labels only. The full inputs and checkboxes are not listed, so
        // none of them is measured or placed in this layout.
        val allItems = Seq(simpleStraddle, simpleLot, simpleSlip, simpleSpread, simpleKSasi, simpleKCSasi, simpleKTrail, simpleKBACSasi)

        val lineGap = 1
        val hgap = 8

        onMeasure = () => {
          val items = allItems.filter(_.isVisible)
          items.foreach(_.doMeasure())

          preferredWidth match {
            // -1 stacks the visible labels in one column. Any other preferredWidth, including the
            // default 0, is used as the wrap width.
            case -1 =>
              //1列で描画
              val maxW = items.map(_.scroll.w).max
              // Heights are joined with lineGap. Example: three labels 16 high give
              // 16+1+16+1+16=50. With no visible label, max and reduce throw on the empty
              // sequence.
              val h = items.map(_.scroll.h).reduce(_ + lineGap + _)
              (maxW, h)
            case wrapWidth =>
              //折り返し
              val lines = makeLines(items, wrapWidth, hgap)(_.scroll.w)
              // Each wrapped line is as tall as its tallest label. With a wrap width of 0,
              // makeLines puts every label on its own line.
              val h = lines.map(_.map(_.scroll.h).max).reduce(_ + lineGap + _)
              (wrapWidth, h)
          }
        }
        onLayout = () => {
          val items = allItems.filter(_.isVisible)

          preferredWidth match {
            case -1 =>
              //1列で描画
              var y = 0
              items.foreach {a =>
                a.doLayout()
                a.offset(0, y)
                y += a.client.h
              }
            case wrapWidth =>
              //折り返し
              var x = 0
              // Places labels left to right and moves to a new line when the next label would pass
              // the client width. The measure closure uses the same test through makeLines.
              val right = client.w
              var y = 0
              items.foreach {a =>
                a.doLayout()
                if (x > 0 && x + hgap + a.client.w > right) {
                  x = 0
                  y += a.client.h
                }
                a.offset(x, y)
                x += a.client.w + hgap
              }
          }
        }
      case LAYOUT_HIDDEN | LAYOUT_CHART_ORDER_PANEL_HIDDEN =>
        //お休み
        onMeasure = () => (0, 0)
        onLayout = () => {}
    }
  }

  def getLayoutType() = layoutType

  /**
   * The layout is set before the settings are read. Either settings getter returning anything
   * other than 0 or 1 makes its match throw a MatchError.
   */
  def onInit() {
    setLayout(LAYOUT_SIMPLE)
    straddleSelector.isCheck = tool.appSetting.getStraddle == 1
    spreadEnabled = tool.appSetting.getAcceptSpreadVisible match {
      case 0 => false
      case 1 => true
    }
    bacsasiBackUpVisible = tool.appSetting.getBacsasiVisible match {
      case 0 => false
      case 1 => true
    }
  }

  /** レイアウトの推奨幅。シンプル表示では-1で1列表示、それ以外は折り返し幅 */
  var preferredWidth = 0;

  /**
   * Each saved key is applied only if present, so a partial map leaves the other inputs untouched.
   * A straddle entry must be an Int, and sub-entries are cast to maps, so other types fail with a
   * MatchError or ClassCastException.
   */
  def onParamApplied(param : collection.mutable.HashMap[String, Any], defaultCloseCheck : Option[Boolean] = None) {
    for (a <- param.get("straddle")) {
      a match {case i : Int => straddleSelector.straddle = RStraddle.getByCode(i)}
    }
    for (a <- param.get("lot")) { inputLot.applySaveParam(a.asInstanceOf[Map[String, Any]]) }
    for (a <- param.get("slip")) { inputSlip.applySaveParam(a.asInstanceOf[Map[String, Any]]) }
    for (a <- param.get("spread")) { inputSpread.applySaveParam(a.asInstanceOf[Map[String, Any]]) }
    for (a <- param.get("ksasi")) { inputKSasi.applySaveParam(a.asInstanceOf[Map[String, Any]]) }
    for (a <- param.get("kcsasi")) { inputKCSasi.applySaveParam(a.asInstanceOf[Map[String, Any]]) }
    for (a <- param.get("ktrail")) {
      if (a == null) {
        //nullは無視する
      } else {
        inputKTrail.applySaveParam(a.asInstanceOf[Map[String, Any]])
      }
    }
    for (a <- param.get("kbacsasi")) { inputKBACSasi.applySaveParam(a.asInstanceOf[Map[String, Any]]) }

    // A missing check key falls back to defaultCloseCheck. When that is None too, the box keeps
    // its current state.
    def getAndSetCheck(name : String, check : CheckBox) {
      param.get(name) match {
        case Some(v) => check.isCheck = v.asInstanceOf[Boolean]
        case None =>
          for (d <- defaultCloseCheck) { check.isCheck = d }
      }
    }

    getAndSetCheck("chk_ksasi", ksasiCheck)
    getAndSetCheck("chk_kcsasi", kcsasiCheck)
    getAndSetCheck("chk_ktrail", ktrailCheck)
    getAndSetCheck("chk_kbacsasi", kbacsasiCheck)
    updateItemEnabled()
  }
  /**
   * Each input saves its own sub-map under a fixed key, which onParamApplied reads back. The
   * straddle is saved as its code.
   */
  def onSaveParam(param : collection.mutable.HashMap[String, Any]) {
    param += "straddle" -> straddleSelector.straddle.code
    param += "lot" -> inputLot.getSaveParam
    param += "slip" -> inputSlip.getSaveParam
    param += "spread" -> inputSpread.getSaveParam
    param += "ksasi" -> inputKSasi.getSaveParam
    param += "kcsasi" -> inputKCSasi.getSaveParam
    param += "ktrail" -> inputKTrail.getSaveParam
    param += "kbacsasi" -> inputKBACSasi.getSaveParam

    // Check states are written only in the layouts that show the checkboxes. A map saved in the
    // simple or hidden layout therefore leaves them to defaultCloseCheck when it is applied.
    if (layoutType == LAYOUT_CHART_ORDER_PANEL || layoutType == LAYOUT_CHART_ORDER_PANEL_HIDDEN || layoutType == LAYOUT_QUICK_ORDER || layoutType == LAYOUT_CUSTOM_ORDER) {
      param += "chk_ksasi" -> ksasiCheck.isCheck
      param += "chk_kcsasi" -> kcsasiCheck.isCheck
      param += "chk_ktrail" -> ktrailCheck.isCheck
      param += "chk_kbacsasi" -> kbacsasiCheck.isCheck
    }
  }

  /**
   * Spread is re-initialized from the CP only when it changes from off to on. A setting already on
   * leaves the value the user entered. Any value other than 0 or 1 is ignored here.
   */
  def onChangeOptionSettings() {
    //スプレッド表示/非表示の反映
    tool.appSetting.getAcceptSpreadVisible match {
      case 0 => spreadEnabled = false
      case 1 if spreadEnabled == false =>
        spreadEnabled = true
        inputSpread.init()
      case _ =>
    }
    //BIDASK表示/非表示の反映
    val kbacsasiVisibleNew = tool.appSetting.getBacsasiVisible match {
      case 0 => false
      case 1 => true
    }
    // The BIDASK setting has to be exactly 0 or 1; any other value makes the match above throw a
    // MatchError.
    if (!bacsasiBackUpVisible && kbacsasiVisibleNew) { //非表示→表示にしたとき
      inputKBACSasi.init()                    //CPの設定からBIDASKの値を取得
      bacsasiBackUpVisible = kbacsasiVisibleNew  //有効フラグを反映
    } else if (!kbacsasiVisibleNew) { //非表示にしたとき
      kbacsasiCheck.isCheck = false       //決済BIDASK逆指のチェックを外す
      bacsasiBackUpVisible = kbacsasiVisibleNew  //有効フラグを反映
    } else {
      //表示→表示のときはCP設定の反映は行わない
      bacsasiBackUpVisible = kbacsasiVisibleNew
    }
  }

  def refreshStraddle() { straddleSelector.straddle = RStraddle.getByCode(tool.appSetting.getStraddle) }
  def setStraddle(straddle : RStraddle) { straddleSelector.straddle = straddle }

  /**
   * Only disables the straddle label. The full straddle selector in other layouts is not affected.
   */
  private var isStraddleLockForSimple = false
  def setIsStraddleLockForSimple(b : Boolean) {
    isStraddleLockForSimple = b
    simpleStraddle.isEnabled = !b
  }
  def getIsStraddleLockForSimple() = isStraddleLockForSimple

  def createSimpleText() : String = {
    val a = tool.raptor.fmtForUI.lot(lotValue)
    val b = if (straddleValue == RStraddle.ARI) "あり" else "なし"
    // Decided from the visibility flags, not from the checkboxes. Example: lot 1 with straddle
    // NASI and ksasiVisible true yields the formatted lot, then "Lot 両建なし 決済あり".
    val c = if (ktrailVisible  || ksasiVisible  || kcsasiVisible  || kbacsasiVisible) "あり" else "なし"

    s"${a}Lot 両建${b} 決済${c}"
  }

  /**
   * An unchecked close input gets forceBGColor, which its value component shows as the strong
   * background and gray text.
   */
  def updateItemEnabled() {
    layoutType match {
      case LAYOUT_QUICK_ORDER | LAYOUT_CUSTOM_ORDER | LAYOUT_CHART_ORDER_PANEL =>
        inputKSasi.forceBGColor = !ksasiCheck.isCheck
        inputKCSasi.forceBGColor = !kcsasiCheck.isCheck
        inputKTrail.forceBGColor = !ktrailCheck.isCheck
        inputKBACSasi.forceBGColor = !kbacsasiCheck.isCheck
        revalidate()
      case _ =>
    }
  }

  /**
   * Shows a title and the current value as one line. The value text is pulled from textGen only
   * when the item is measured.
   */
  class SimpleItem(title : String, textGen : () => String) extends Compo with FontStyle with Rolloverable {
    padding(0,0,0,0)

    styleId = 'label
    val valueStyle = new StyleHelper('orderitem_input)
    private var valueText = ""

    onMeasure = () => {
      valueText = textGen()
      // Width is title plus value text width and height is the font height, with padding added in
      // both directions.
      val w = tool.stringWidth(fm, valueText) + tool.stringWidth(fm, title)
      val h = fm.height
      (w + padding.left_right, h + padding.top_bottom)
    }

    override def onChangeStyle() {
      super.onChangeStyle()
      valueStyle.reload()
    }

    /**
     * Overridden again by most instances to add an enabled check; the slip label relies on this
     * default.
     */
    override def isVisible = layoutType == LAYOUT_SIMPLE

    override def paint(g:UI.Graph) {
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      g.font = font

      g.color = color
      // The value is drawn after the title, starting at the title's text width.
      g.draw(title, x, y, w, h, Style.LEFT, Style.CENTER)
      val titleW = tool.stringWidth(fm, title)

      g.color = valueStyle.color
      g.draw(valueText, x + titleW, y, w, h, Style.LEFT, Style.CENTER)

      // Draws an underline along the bottom edge as the rollover cue, only while the item is
      // enabled.
      if (isRollover && isEnabled) {
        g.color = color
        g.drawLineH(x, y + h - 1, w)
      }
    }
  }
}

/**
 * An integer pip input. Its value is None until init or applySaveParam sets it, and getInitValue
 * reads the CP setting, so cp must be set before init.
 */
sealed class InputKSasi(popupRoot : PopupRoot, title : String) extends FormSpinItemLayout(title) {
  var cp : CP = _
  var valueOpt : Option[Int] = None
  def getInitValue() = Option(CPSettingHelper(tool).get(cp).sasi)
  def init() {
    valueOpt = getInitValue
  }
  def applySaveParam(p : Map[String, Any]) {
    // Accepts "" (clears to None), a numeric String (toInt, which throws on non-digits) or an Int.
    // A missing "s" key leaves the value unchanged.
    p.get("s").map {
      case "" => None
      case value : String => Some(value toInt)
      case value : Int => Some(value)
    } foreach {r => valueOpt = r}
  }
  def getSaveParam() : Map[String, Any] = {
    // Always saves a String, using "" for None, which applySaveParam maps back to None.
    Map("s" -> valueOpt.map(_.toString).getOrElse(""))
  }
  override def smallTitleWidth = 55
  override def smallValueWidth = 80
  def spinUnit(unit : Int) {
    if (isSelected) {
      val spinMax = 99999
      val spinMin = 1
      // Parsed as ((a+unit) max 1) min 99999. Example: 99990+20 gives 99999 and 1-5 gives 1. An
      // empty value stays empty.
      valueOpt = valueOpt.map(a => (a + unit) max spinMin min spinMax)
      valueCompo.repaint()
    }
  }
  def isSelected = true

  valueCompo = new ValueCompoNumber {
    render.unit = "pips"
    // Zero is not flagged as an error here, unlike the trail input, which also rejects 0.
    override def isError = valueOpt.isEmpty || valueOpt.get.signum < 0
    override def valueText = valueOpt match {
      case Some(a) => a.toString
      case None => ""
    }
    override def isSelected = true
    override def signum = 0
    override def onSpin(unit : Int) = spinUnit(unit)
    // Editing follows the enabled state of the enclosing item.
    override def isReadOnly = ! parent.isEnabled
    override def getBgColor = if (forceBGColor) strong else super.getBgColor
    override def isGrayText = forceBGColor
  }

  var forceBGColor = false
  onPress {e =>
    e.target match {
      // Reacts only when the press hits this item's own value component, compared by reference.
      // Presses elsewhere in the row do nothing.
      case t : ValueCompo if t eq valueCompo =>
        val ed = DiffInput.forPip(valueOpt)
        ed.initValue = getInitValue _
        val p = new Popup(ed, doOK = _ => {
          // The popup result goes straight into valueOpt without firing an event, so InputBox's
          // change events are not raised by this path.
          valueOpt = ed.getValueAsInt
          valueCompo.isRollover = false
          valueCompo.repaint()
        })
        popupRoot.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(valueCompo, ed, -26))
        repaint()
      case _ =>
    }
  }
}

sealed class InputKCSasi(popupRoot : PopupRoot, title : String) extends InputKSasi(popupRoot, title) {
  /**
   * Differs from InputKSasi only in taking its default from the CP's csasi setting.
   */
  override def getInitValue() = Option(CPSettingHelper(tool).get(cp).csasi)
}

/**
 * Like InputKSasi, but holds an RDecimal whose scale follows cp.decimalEffectiveDigit, so cp must
 * be set before any spin.
 */
sealed class InputKTrail(popupRoot : PopupRoot) extends FormSpinItemLayout("決済トレール") {
  var cp : CP = _
  var valueOpt : Option[RDecimal] = None
  def getInitValue() = Option(CPSettingHelper(tool).get(cp).trailRate())
  def init() {
    valueOpt = getInitValue
  }
  def applySaveParam(p : Map[String, Any]) {
    // Accepts only "" or a String. An Int here, which InputKSasi would accept, makes the match
    // throw a MatchError.
    p.get("t").map {
      case "" => None
      case value : String => Option(RDecimal(value))
    } foreach {r => valueOpt = r}
  }
  def getSaveParam() : Map[String, Any] = {
    Map("t" -> valueOpt.map(_.toString).getOrElse(""))
  }
  override def smallTitleWidth = 70
  override def smallValueWidth = 70
  def spinUnit(unit : Int) {
    if (isSelected) {
      // The clamp bounds and the step are built with the CP's decimal digits each time, so they
      // follow the current CP.
      val spinMax = new RDecimal(9999999, cp.decimalEffectiveDigit)
      val spinMin = new RDecimal(1, cp.decimalEffectiveDigit)
      val delta = new RDecimal(unit, cp.decimalEffectiveDigit)
      valueOpt = valueOpt.map(a => (a + delta) max spinMin min spinMax)
      valueCompo.repaint()
    }
  }
  def isSelected = true

  valueCompo = new ValueCompoNumber {
    // Zero or negative values are flagged as errors.
    override def isError = valueOpt.isEmpty || valueOpt.get.signum <= 0
    override def valueText = valueOpt match {
      case Some(a) => a.toString
      case None => ""
    }
    override def isSelected = true
    override def signum = 0
    override def onSpin(unit : Int) = spinUnit(unit)
    override def isReadOnly = ! parent.isEnabled
    override def getBgColor = if (forceBGColor) strong else super.getBgColor
    override def isGrayText = forceBGColor
  }

  var forceBGColor = false
  onPress {e =>
    e.target match {
      case t : ValueCompo if t eq valueCompo =>
        val ed = TrailDiffInput(valueOpt, cp)
        ed.initValue = getInitValue _
        val p = new Popup(ed, doOK = _ => {
          valueOpt = ed.getValue
          valueCompo.isRollover = false
          valueCompo.repaint()
        })
        popupRoot.showAsContext(tool, p, PopupLocater.withOffsetterOnBase(valueCompo, ed, -12))
        repaint()
      case _ =>
    }
  }
}

sealed class InputKBACSasi(popupRoot : PopupRoot, title : String) extends InputKSasi(popupRoot, title) {
  // Uses its own label style. Its default value comes from the same csasi setting as InputKCSasi.
  label.styleId = 'label_bacsasi
  override def getInitValue() = Option(CPSettingHelper(tool).get(cp).csasi)
}

sealed class InputKSasiWide(popupRoot : PopupRoot, title : String) extends InputKSasi(popupRoot, title) {
  /**
   * The Wide variants change only the small title and value widths.
   */
  override def smallTitleWidth = 104
  override def smallValueWidth = 90
}

sealed class InputKCSasiWide(popupRoot : PopupRoot, title : String) extends InputKCSasi(popupRoot, title) {
  override def smallTitleWidth = 104
  override def smallValueWidth = 90
}

sealed class InputKTrailWide(popupRoot : PopupRoot) extends InputKTrail(popupRoot) {
  override def smallTitleWidth = 104
  override def smallValueWidth = 90
}

sealed class InputKBACSasiWide(popupRoot : PopupRoot, title : String) extends InputKBACSasi(popupRoot, title) {
  override def smallTitleWidth = 104
  override def smallValueWidth = 90
}
