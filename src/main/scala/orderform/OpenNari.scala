/*
 * Lets the user attach a closing order to an opening order form, choosing among four panes through
 * a tab bar: none, pip offsets, one DONE order, or an OCO pair. Each pane is a CloseOrderFormTab
 * that reads pair, side, lot and rate from openForm and always uses the side opposite to the
 * opening side. onInit initialises every pane, which wires its own change handlers, and then
 * selects 'none. changeTab keeps exactly one pane visible and refreshes it with computeNow.
 * Measure and layout stack the tab bar above that pane, and applyParam/getSaveParam round-trip one
 * map per pane keyed by the pane id's name.
 */
package orderform

import scala.collection.mutable.HashMap

import app.CPSettingHelper
import raptor.Rate
import raptor.ROrderType
import raptor.RSide
import ui.Compo
import ui.Label
import ui.Layout
import ui.UI
import ui.PopupRoot

/**
 * openForm is read on every reset and refresh for tabCP, tabSide, tabLot (an Option, treated as 0
 * when empty) and tabRate, so panes always reflect the opening form's current values.
 */
class OpenNari(val openForm: OpenFormTab) extends Compo with PopupRoot {

  padding(0, 0, 0, 0)

  /**
   * The tab ids added here must match the pane ids below, since changeTab finds panes by comparing
   * id with the selected tab id.
   */
  val closeTab = new OrderTabBar
  append(closeTab)
  closeTab.addTab('none, "決済なし")
  closeTab.addTab('pips, "決済pips")
  closeTab.addTab('done, "決済DONE")
  closeTab.addTab('oco, "決済OCO")
  // After switching panes, the component three parents up is revalidated and repainted so the
  // enclosing form resizes to the new pane's height.
  closeTab.onTabChange { (oldid, newid) =>
    changeTab(newid)
    parent.parent.parent.revalidate
    parent.parent.parent.repaint
  }

  ////////////////////////////////////////////////////////////////////////////
  // Tab [ 決済なし ] None
  ////////////////////////////////////////////////////////////////////////////
  val tabNone = new CloseOrderFormTab {
    id = 'none
    // Reports zero height, so with this pane selected only the tab bar takes vertical space; every
    // hook below is a no-op and it saves an empty map.
    onMeasure = () => (10, 0)
    def onInit() {}
    def resetInputByCPChange()  {}
    def computeNow() {}
    def setRate(rate: Rate) {}
    def applyParam(p: Map[String, Any]) {}
    def getSaveParam(): Map[String, Nothing] = Map.empty
  }

  ////////////////////////////////////////////////////////////////////////////
  // Tab [ 決済DONE ] DONE
  ////////////////////////////////////////////////////////////////////////////
  val tabDone = new CloseOrderFormTab {
    id = 'done

    //---------------------------------------------------------------------
    // Compo
    //---------------------------------------------------------------------
    val otypeRow = new InputOrderType(OpenNari.this)
    append(otypeRow)
    val rateInput = new InputRateForOpen3(OpenNari.this)
    append(rateInput)
    val trailInput = new InputTrail(OpenNari.this)
    append(trailInput)

    //---------------------------------------------------------------------
    // Layout
    //---------------------------------------------------------------------
    private val layoutLeft = Layout.pList(
      2,
      Layout.pCompo(otypeRow),
      Layout.pCompo(rateInput),
      Layout.pCompo(trailInput))

    onMeasure = () => {
      // Height is the stacked rows plus a gap of 2 from pList, with the pane's padding added on
      // both axes.
      val (w, h) = Layout.measureVertical(0, 0, layoutLeft)
      (w + padding.left_right, h + padding.top_bottom)
    }
    onLayout = () => {
      Layout.layoutVertical(0, padding.top, layoutLeft)
    }

    //---------------------------------------------------------------------
    // Control
    //---------------------------------------------------------------------
    def setRate(rate: Rate) {
      // openRate is refreshed before each rate update so the rate input always compares against
      // the opening form's current rate.
      rateInput.openRate = OpenNari.this.openForm.tabRate
      rateInput.setRate(rate)
    }
    def onInit() {
      closeHandler()

      // The choices are read through a closure each time, so toggling the BACSASI visibility
      // setting takes effect without re-initialising the pane.
      otypeRow.getSelectable = () => {
        if (tool.appSetting.getBacsasiVisible == 1)
          Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
        else
          Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL)
      }
      otypeRow.value = ROrderType.SASI
      otypeRow.show

      resetInputByCPChange
      // The handler is pushed onto handlerStack after closeHandler() runs at the start of onInit,
      // so a repeated onInit first runs closeHandler() before the handler is registered again.
      handlerStack.push(
        otypeRow.onChange { (otype) =>
          otype match {
            case otype if otype == ROrderType.SASI || otype == ROrderType.CSASI || otype == ROrderType.BACSASI =>
              rateInput.otype = otype
              // init only runs when the rate is still null, so a rate the user already typed
              // survives switching between SASI, CSASI and BACSASI.
              if (rateInput.value == null) rateInput.init
              rateInput.show
              trailInput.hide
              revalidate
            case ROrderType.TRAIL =>
              rateInput.hide
              trailInput.show
              revalidate
            case _ =>
          }
          // Queued on the UI thread so the window refits its content size after the visible input
          // changes.
          UI.runOnUI { tool.getWindowControler(this).updateContentFitMode }
        })
    }
    // Full reset after a currency pair change: each input is re-initialised from openForm, and the
    // trail defaults to that pair's configured trailRate.
    def resetInputByCPChange {

      rateInput.cp = OpenNari.this.openForm.tabCP
      rateInput.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      rateInput.otype = otypeRow.value
      rateInput.openRate = OpenNari.this.openForm.tabRate
      rateInput.init

      trailInput.cp = OpenNari.this.openForm.tabCP
      trailInput.valueOpt = Some(CPSettingHelper(tool).get(OpenNari.this.openForm.tabCP).trailRate)

      // Only the rate input is shown here for rate types; trail visibility is left as the change
      // handler last set it.
      otypeRow.value match {
        case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI => rateInput.show
        case _ =>
      }
      rateInput.computeNow

      otypeRow.side = RSide.opposite(OpenNari.this.openForm.tabSide)

      revalidate
      repaint
    }
    // Lighter than resetInputByCPChange: it pushes the current openForm values without calling
    // init, so entered values are kept and only recomputed.
    def computeNow {
      otypeRow.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput.cp = OpenNari.this.openForm.tabCP
      rateInput.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      rateInput.openRate = OpenNari.this.openForm.tabRate
      trailInput.cp = OpenNari.this.openForm.tabCP

      rateInput.computeNow
      revalidate
      repaint
    }
    def applyParam(p: Map[String, Any]) {
      // Keys must match getSaveParam; a missing key leaves that input untouched, and a value that
      // is not a Map fails the cast with ClassCastException.
      p.get("rate").foreach(a => rateInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("trail").foreach(a => trailInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype").foreach(a => otypeRow.applySaveParam(a.asInstanceOf[Map[String, Any]]))
    }
    def getSaveParam(): Map[String, Any] = {
      val p = HashMap.empty[String, Any]
      p += "rate" -> rateInput.getSaveParam
      p += "otype" -> otypeRow.getSaveParam
      p += "trail" -> trailInput.getSaveParam
      p.toMap[String, Any]
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Tab [ 決済pips ] PIPS
  ////////////////////////////////////////////////////////////////////////////
  val tabPips = new CloseOrderFormTab {
    id = 'pips

    //---------------------------------------------------------------------
    // Compo
    //---------------------------------------------------------------------
    val otypeRow1 = new LabelOrderTypeForOpen(OpenNari.this)
    otypeRow1.inputOtype.titleWidth = 55
    append(otypeRow1)
    val pipInput1 = new InputPip(OpenNari.this)
    pipInput1.titleWidth = 55
    append(pipInput1)
    val otypeRow2 = new InputOrderTypeForOpen(OpenNari.this)
    otypeRow2.inputOtype.titleWidth = 55
    append(otypeRow2)
    val pipInput2 = new InputPip(OpenNari.this)
    pipInput2.titleWidth = 55
    append(pipInput2)
    val trailInput2 = new InputTrail(OpenNari.this)
    trailInput2.titleWidth = 55
    append(trailInput2)

    //---------------------------------------------------------------------
    // Layout
    //---------------------------------------------------------------------
    private val layoutLeft = Layout.pList(
      2,
      Layout.pCompo(otypeRow1),
      Layout.pCompo(pipInput1, 26))

    // The right column starts at x 268 in both measure and layout; changing one of them without
    // the other misaligns the columns.
    private val layoutRight = Layout.pList(
      2,
      Layout.pCompo(otypeRow2),
      Layout.pCompo(pipInput2, 26),
      Layout.pCompo(trailInput2, 26))

    onMeasure = () => {
      val left = Layout.measureVertical(0, 0, layoutLeft)
      // Width comes from the right column's measure alone, and height is the taller of the two
      // columns plus padding.
      val right = Layout.measureVertical(268, 0, layoutRight)
      (right._1, (left._2 max right._2) + padding.top_bottom)
    }
    onLayout = () => {
      Layout.layoutVertical(0, padding.top, layoutLeft)
      Layout.layoutVertical(268, padding.top, layoutRight)
    }

    //---------------------------------------------------------------------
    // Control
    //---------------------------------------------------------------------
    def setRate(rate: Rate) {
    }
    def onInit() {
      closeHandler()

      otypeRow1.inputOtype.value = ROrderType.SASI
      // Unlike the DONE pane, SASI is not offered for the second leg, because the first leg is
      // fixed to SASI.
      otypeRow2.inputOtype.getSelectable = () => {
        if (tool.appSetting.getBacsasiVisible == 1)
          Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
        else
          Seq(ROrderType.CSASI, ROrderType.TRAIL)
      }
      otypeRow2.inputOtype.value = ROrderType.CSASI
      otypeRow1.show
      otypeRow2.show
      pipInput1.show

      resetInputByCPChange
      handlerStack.push(
        otypeRow2.inputOtype.onChange { (octype) =>
          octype match {
            case otype if otype == ROrderType.CSASI || otype == ROrderType.BACSASI =>
              pipInput2.otype = otype
              // The pip input is initialised only when empty, so a pip value the user entered is
              // kept across type switches.
              if (pipInput2.valueOpt.isEmpty) pipInput2.init
              pipInput2.show
              trailInput2.hide
              revalidate
            case ROrderType.TRAIL =>
              pipInput2.hide
              trailInput2.show
              revalidate
            case _ =>
          }
        })
    }
    def resetInputByCPChange {
      pipInput1.cp = OpenNari.this.openForm.tabCP
      pipInput1.otype = otypeRow1.inputOtype.value
      pipInput1.init

      pipInput2.cp = OpenNari.this.openForm.tabCP
      pipInput2.otype = otypeRow2.inputOtype.value
      pipInput2.init

      trailInput2.cp = OpenNari.this.openForm.tabCP
      trailInput2.init

      // Both second-leg inputs are hidden first and then only the one matching the type is shown,
      // so at most one of them is visible after a reset.
      pipInput2.hide
      trailInput2.hide

      otypeRow2.inputOtype.value match {
        case ROrderType.CSASI | ROrderType.BACSASI => pipInput2.show
        case ROrderType.TRAIL => trailInput2.show
        case _ =>
      }

      otypeRow2.inputOtype.side = RSide.opposite(OpenNari.this.openForm.tabSide)

      revalidate
      repaint
    }
    // Only the close side is refreshed; pip values are offsets and are not recomputed from the
    // opening rate.
    def computeNow {
      otypeRow2.inputOtype.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      revalidate
      repaint
    }
    def applyParam(p: Map[String, Any]) {
      p.get("pip1").foreach(a => pipInput1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("pip2").foreach(a => pipInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype1").foreach(a => otypeRow1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
    }
    def getSaveParam(): Map[String, Any] = {
      val p = HashMap.empty[String, Any]
      p += "otype1" -> otypeRow1.getSaveParam
      p += "otype2" -> otypeRow2.getSaveParam
      p += "pip1" -> pipInput1.getSaveParam
      p += "pip2" -> pipInput2.getSaveParam
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap[String, Any]
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Tab [ 決済OCO ] OCO
  ////////////////////////////////////////////////////////////////////////////
  val tabOco = new CloseOrderFormTab {
    id = 'oco

    //---------------------------------------------------------------------
    // Compo
    //---------------------------------------------------------------------
    val labelOCO1 = Label.multi(Seq("OCO1", "(利確)"))
    append(labelOCO1)
    val labelOCO2 = Label.multi(Seq("OCO2", "(損切)"))
    append(labelOCO2)
    val otypeRow1 = new LabelOrderType(OpenNari.this)
    append(otypeRow1)
    val rateInput1 = new InputRateForOpen3(OpenNari.this)
    append(rateInput1)
    val otypeRow2 = new InputOrderType(OpenNari.this)
    append(otypeRow2)
    val rateInput2 = new InputRateForOpen3(OpenNari.this)
    append(rateInput2)
    val trailInput2 = new InputTrail(OpenNari.this)
    append(trailInput2)

    //---------------------------------------------------------------------
    // Layout
    //---------------------------------------------------------------------
    private val layoutLeft = Layout.pList(
      2,
      Layout.pCompo(otypeRow1, 40),
      Layout.pCompo(rateInput1, 40))

    private val layoutRight = Layout.pList(
      2,
      Layout.pCompo(otypeRow2, 40),
      Layout.pCompo(rateInput2, 40),
      Layout.pCompo(trailInput2, 40))

    onMeasure = () => {
      // The labels are measured before the lists so their sizes are current before doLayout places
      // them.
      labelOCO1.doMeasure
      labelOCO2.doMeasure
      val p1 = Layout.measureVertical(0, 0, layoutLeft)
      val p2 = Layout.measureVertical(268, 0, layoutRight)
      (p2._1, (p1._2 max p2._2) + padding.top_bottom)
    }
    onLayout = () => {
      val x = padding.left
      val y = padding.top

      labelOCO1.doLayout
      labelOCO1.offset(x, y)

      labelOCO2.doLayout
      labelOCO2.offset(x + 268, y)

      Layout.layoutVertical(x, y, layoutLeft)
      Layout.layoutVertical(x + 268, y, layoutRight)
    }

    //---------------------------------------------------------------------
    // Control
    //---------------------------------------------------------------------
    def setRate(rate: Rate) {
      // Both legs get the current opening rate before the new market rate, the same order used in
      // the DONE pane.
      rateInput1.openRate = OpenNari.this.openForm.tabRate
      rateInput2.openRate = OpenNari.this.openForm.tabRate
      rateInput1.setRate(rate)
      rateInput2.setRate(rate)
    }
    def onInit() {
      closeHandler()

      otypeRow1.value = ROrderType.SASI
      otypeRow1.show
      otypeRow2.getSelectable = () => {
        if (tool.appSetting.getBacsasiVisible == 1)
          Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
        else
          Seq(ROrderType.CSASI, ROrderType.TRAIL)
      }
      otypeRow2.value = ROrderType.CSASI
      otypeRow2.show
      // rateInput1 is shown unconditionally because leg 1 is always SASI; leg 2's visibility is
      // set by resetInputByCPChange and the handler.
      rateInput1.show
      resetInputByCPChange
      handlerStack.push(
        otypeRow2.onChange { (otype) =>
          otype match {
            case otype if otype == ROrderType.SASI || otype == ROrderType.CSASI || otype == ROrderType.BACSASI =>
              rateInput2.otype = otype
              // Re-initialises only a null rate, keeping a user-entered leg 2 rate across type
              // changes.
              if (rateInput2.value == null) rateInput2.init
              rateInput2.show
              trailInput2.hide
              revalidate
            case ROrderType.TRAIL =>
              rateInput2.hide
              trailInput2.show
              revalidate
            case _ =>
          }
        })
    }

    def resetInputByCPChange {
      rateInput1.cp = OpenNari.this.openForm.tabCP
      rateInput1.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput1.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      // Leg 1's type is forced to SASI here and not read from otypeRow1, which matches the fixed
      // SASI value set in onInit.
      rateInput1.otype = ROrderType.SASI
      rateInput1.openRate = OpenNari.this.openForm.tabRate
      rateInput1.init

      rateInput2.cp = OpenNari.this.openForm.tabCP
      rateInput2.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput2.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      rateInput2.otype = otypeRow2.value
      rateInput2.openRate = OpenNari.this.openForm.tabRate
      rateInput2.init

      trailInput2.cp = OpenNari.this.openForm.tabCP
      trailInput2.valueOpt = Some(CPSettingHelper(tool).get(OpenNari.this.openForm.tabCP).trailRate)

      otypeRow2.value match {
        case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI => rateInput2.show
        case ROrderType.TRAIL => trailInput2.show
        case _ =>
      }
      otypeRow2.side = RSide.opposite(OpenNari.this.openForm.tabSide)

      revalidate
      repaint
    }
    def computeNow {
      otypeRow2.side = RSide.opposite(OpenNari.this.openForm.tabSide)

      rateInput1.cp = OpenNari.this.openForm.tabCP
      rateInput1.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput1.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      rateInput1.openRate = OpenNari.this.openForm.tabRate

      rateInput2.cp = OpenNari.this.openForm.tabCP
      rateInput2.side = RSide.opposite(OpenNari.this.openForm.tabSide)
      rateInput2.lot = OpenNari.this.openForm.tabLot.getOrElse(0)
      rateInput2.openRate = OpenNari.this.openForm.tabRate
      trailInput2.cp = OpenNari.this.openForm.tabCP

      // Both legs are recomputed with the fresh pair, side, lot and open rate, without init, so
      // user edits are kept.
      rateInput1.computeNow
      rateInput2.computeNow
    }
    def applyParam(p: Map[String, Any]) {
      p.get("rate1").foreach(a => rateInput1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("rate2").foreach(a => rateInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      // There is no "otype1" key because leg 1's type is fixed and is not persisted.
      p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
    }
    def getSaveParam(): Map[String, Any] = {
      val p = HashMap.empty[String, Any]
      p += "rate1" -> rateInput1.getSaveParam
      p += "rate2" -> rateInput2.getSaveParam
      p += "otype2" -> otypeRow2.getSaveParam
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap[String, Any]
    }
  }

  /**
   * This order is also the search order for find(_.isVisible), so if several panes were visible
   * the first in this list would count as selected.
   */
  val inputPains: Seq[CloseOrderFormTab] = Seq(tabNone, tabPips, tabOco, tabDone)
  inputPains.foreach(append(_))

  onMeasure = () => {
    // getSelectedPain is evaluated before the filter, so this throws NoSuchElementException when
    // no pane is visible; otherwise the height is the sum of the visible heights, e.g. tab bar 24
    // plus pane 120 gives 144, with a fixed width of 10.
    val h = Seq(closeTab, getSelectedPain).filter(_.isVisible).map { c =>
      c.doMeasure
      c.scroll.h
    }.reduce(_ + _)
    (10, h)
  }

  onLayout = () => {
    var x = 0
    var y = 0
    var w = client.w
    var h = client.h

    // The tab bar takes the full client width first, and the pane gets the remaining height below
    // it: with client.h 300 and a tab bar 24 high, the pane is laid out at y 24 with height 276.
    closeTab.doLayoutWith(client.w, -1)
    closeTab.offset(0, y)
    h -= closeTab.client.h
    y += closeTab.client.h
    val s = getSelectedPain
    s.doLayoutWith(w, h)
    s.offset(x, y)
  }

  //----------------------------------------------------
  // Tab切り替え
  //----------------------------------------------------
  def changeTab(selTabId: Symbol) {

    // Syncs the tab bar when changeTab is called directly rather than from a tab click; the guard
    // avoids re-setting an id that is already selected.
    if (closeTab.selectedTabId != selTabId) {
      closeTab.selectedTabId = selTabId
    }

    selTabId match {
      case selTabId: Symbol =>
        // An id with no matching pane changes nothing, but revalidate and the refit below still
        // run.
        inputPains.find(_.id == selTabId).foreach { newTab =>
          val nowTabOpt = inputPains.find(_.isVisible)
          // the requested tab is already shown: leave without relayout
          if (newTab eq nowTabOpt.getOrElse(null)) return
          // The return above is a non-local return out of changeTab, so revalidate and the refit
          // below are skipped in that case.
          nowTabOpt.foreach(_.hide)
          newTab.show
          // computeNow runs after show so the newly visible pane picks up openForm values that
          // changed while it was hidden.
          newTab.computeNow
        }
      case null =>
        // A null id hides the current pane and shows none, after which getSelectedPain would
        // throw.
        inputPains.find(_.isVisible).foreach(_.hide)
    }

    revalidate
    UI.runOnUI { tool.getWindowControler(this).updateContentFitMode }
  }

  /**
   * Every pane is initialised and marked ST_HIDDEN before any selection, and 'none is selected
   * last, so the form starts with no closing order.
   */
  def onInit() {
    closeTab.showTab('none)
    closeTab.showTab('pips)
    closeTab.showTab('done)
    closeTab.showTab('oco)
    inputPains.foreach { t =>
      t.onInit
      t.status = FormState.ST_HIDDEN
    }
    closeTab.selectedTabId = 'none
    changeTab('none)
  }

  def applyParam(param: Map[String, Any]) {
    inputPains.foreach { t =>
      // Each pane reads its sub-map under its id name, for example "pips" or "oco"; panes missing
      // from param keep their current values.
      param.get(t.id.name).foreach(p => t.applyParam(p.asInstanceOf[Map[String, Any]]))
    }
    (param.get("closeseltab") match {
      case Some(s: String) =>
        closeTab.tabOpt(Symbol(s))
      case _ => None
    }) match {
      case Some(t) =>
        changeTab(t.id)
      case _ =>
        changeTab('none)
    }
  }
  def getSaveParam(): Map[String, Any] = {
    val r = new HashMap[String, Any]
    // Symbol.toString gives a leading quote, so 'pips becomes "'pips" and tail stores "pips", the
    // same form applyParam turns back into a Symbol.
    r += "closeseltab" -> closeTab.selectedTabId.toString().tail
    r ++= inputPains.map(t => t.id.name -> t.getSaveParam)
    r.toMap[String, Any]
  }

  def dispose() {
  }

  /**
   * Throws NoSuchElementException when no pane is visible; getSelectedPainOpt is the non-throwing
   * form.
   */
  def getSelectedPain(): CloseOrderFormTab = inputPains.find(_.isVisible).get
  def getSelectedPainOpt(): Option[CloseOrderFormTab] = inputPains.find(_.isVisible)
}
