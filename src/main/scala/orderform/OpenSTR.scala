/*
 * Builds the close-order section of an open-order form: a tab bar switches between an empty 'none
 * pane and a 'pips pane, which takes a first order type with a pip offset and a second order type
 * with a pip or trail input. changeTab keeps the bar's selection and the one visible pane in step,
 * then asks the window controller to refit. onInit must run before measuring, because it hides
 * every pane and then shows 'none, and getSelectedPain needs exactly one visible pane. applyParam
 * and getSaveParam round-trip the state as a map keyed by pane id plus "closeseltab".
 */
package orderform

import scala.collection.mutable.HashMap

import raptor.Rate
import raptor.ROrderType
import ui.Compo
import ui.Layout
import ui.PopupRoot
import ui.StyleCompo
import ui.UI

class OpenSTR(val openForm: OpenFormTab) extends Compo with PopupRoot { top =>

  padding(0,0,0,0)

  val closeTab = new OrderTabBar
  append(closeTab)
  closeTab.addTab('none, "決済なし")
  closeTab.addTab('pips, "決済pips")
  // The container three parents up is revalidated and repainted because switching panes changes
  // this component's height.
  closeTab.onTabChange { (old,tabId) =>
    changeTab(tabId)
    top.parent.parent.parent.revalidate()
    top.parent.parent.parent.repaint()
  }

  val tabNone = new CloseOrderFormTab {
    id = 'none

    // Measures as 10 wide and 0 tall, so with 'none selected only the tab bar adds height.
    onMeasure = { () => (10, 0) }
    def onInit() {}
    def resetInputByCPChange() {}
    def computeNow() {}
    def setRate(rate:Rate) {}
    def applyParam(p:Map[String,Any]) {
    }
    def getSaveParam() ={
      Map.empty
    }
  }

  val tabPips = new CloseOrderFormTab {
    id = 'pips

    val otypeRow1 = new LabelOrderTypeForOpen(top)
    otypeRow1.inputOtype.titleWidth = 55
    append(otypeRow1)

    val pipInput1 = new InputPip(top)
    pipInput1.titleWidth= 55
    append(pipInput1)

    val otypeRow2 = new InputOrderTypeForOpen(top)
    otypeRow2.inputOtype.side = null
    otypeRow2.inputOtype.titleWidth = 55
    append(otypeRow2)

    val pipInput2 = new InputPip(top)
    pipInput2.titleWidth= 55
    append(pipInput2)

    val trailInput2 = new InputTrail(top)
    trailInput2.titleWidth= 55
    append(trailInput2)

    import Layout._
    private val layoutLeft = pList(2,
        pCompo(otypeRow1),
        pCompo(pipInput1, 26)
        )
    private val layoutRight = pList(2,
        pCompo(otypeRow2),
        pCompo(pipInput2, 26),
        pCompo(trailInput2, 26)
        )

    // Two columns, the left at x 0 and the right at x 268; height is the taller column plus
    // vertical padding, and width comes from the right column alone.
    onMeasure = {()=>
      val left = measureVertical(0,0,layoutLeft)
      val right = measureVertical(268,0,layoutRight)
      ( right._1 , (left._2 max right._2) + padding.top_bottom)
    }
    onLayout = { ()=>
      layoutVertical(0,padding.top,layoutLeft)
      layoutVertical(268,padding.top,layoutRight)
    }

    def setRate(rate:Rate) {}
    def onInit() {
      closeHandler()
      otypeRow1.inputOtype.value = ROrderType.SASI
      otypeRow1.show()
      // The second row offers BACSASI only when the app setting returns 1; otherwise it offers
      // only CSASI and TRAIL.
      otypeRow2.inputOtype.getSelectable = ()=> {
        import ROrderType._
        tool.appSetting.getBacsasiVisible() match {
          case 1 => Seq( CSASI ,TRAIL,BACSASI)
          case _ => Seq( CSASI ,TRAIL)
        }
      }
      otypeRow2.inputOtype.value = ROrderType.CSASI
      otypeRow2.show()

      pipInput1.show()
      resetInputByCPChange()
      // The listener is kept on handlerStack, and closeHandler runs at the start of each onInit
      // before a new listener is added.
      handlerStack.push( otypeRow2.inputOtype.onChange { otype =>
        otype match {
          case ROrderType.CSASI | ROrderType.BACSASI =>
            pipInput2.otype = otype
            // Re-initialises only when there is no value, so a pip amount survives switching
            // between CSASI and BACSASI.
            if (pipInput2.valueOpt.isEmpty) {
              pipInput2.init
            }
            pipInput2.show()
            trailInput2.hide
            revalidate()
          case ROrderType.TRAIL =>
             pipInput2.hide()
            trailInput2.show()
            revalidate()
          case _ =>
        }
      })
    }
    // Rebinds every input to the form's current tabCP and re-initialises it, then shows only the
    // input that matches the second order type; for example, TRAIL shows trailInput2 and keeps
    // pipInput2 hidden.
    def resetInputByCPChange() {
      pipInput1.cp = top.openForm.tabCP
      pipInput1.otype = otypeRow1.inputOtype.value
      pipInput1.init
      pipInput1.show()

      pipInput2.cp = top.openForm.tabCP
      pipInput2.otype = otypeRow2.inputOtype.value
      pipInput2.init
      trailInput2.cp = top.openForm.tabCP
      trailInput2.init

      pipInput2.hide()
      trailInput2.hide
      otypeRow2.inputOtype.value match {
        case ROrderType.CSASI | ROrderType.BACSASI => pipInput2.show()
        case ROrderType.TRAIL => trailInput2.show
        case _ =>
      }
      revalidate()
      repaint()
    }
    def computeNow() {}

    // A missing key leaves that input as it is; the pip and trail values are applied before the
    // order-type rows.
    def applyParam(p:Map[String,Any]) {
      p.get("pip1").foreach{a=>pipInput1.applySaveParam(a.asInstanceOf[Map[String,Any]])}
      p.get("pip2").foreach{a=>pipInput2.applySaveParam(a.asInstanceOf[Map[String,Any]])}
      p.get("trail2").foreach{a=>trailInput2.applySaveParam(a.asInstanceOf[Map[String,Any]])}
      p.get("otype1").foreach{a=>otypeRow1.applySaveParam(a.asInstanceOf[Map[String,Any]])}
      p.get("otype2").foreach{a=>otypeRow2.applySaveParam(a.asInstanceOf[Map[String,Any]])}
    }
    def getSaveParam() ={
      val p = HashMap.empty[String,Any]
      p += "otype1" -> otypeRow1.getSaveParam
      p += "otype2" -> otypeRow2.getSaveParam
      p += "pip1" -> pipInput1.getSaveParam
      p += "pip2" -> pipInput2.getSaveParam
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap
    }

  }
  val inputPains = Seq[CloseOrderFormTab](tabNone,tabPips)

  inputPains.foreach(append(_))

  def onInit() {
    closeTab.showTab('none)
    closeTab.showTab('pips)
    inputPains.foreach{case b =>
      b.onInit()
      b.status = FormState.ST_HIDDEN
    }
    closeTab.selectedTabId = 'none
    changeTab('none)
  }
  private def changeTab(selTabId:Symbol) {

    if (closeTab.selectedTabId !=selTabId) {
      closeTab.selectedTabId = selTabId
    }

    // A null symbol falls to None, which hides every pane.
    Option(selTabId) match {
      case Some(selTabId) =>
        inputPains.find(_.id == selTabId).foreach{newTab=>
          val nowTabOpt = inputPains.find(_.isVisible)
          // the requested tab is already shown
          if (newTab eq nowTabOpt.getOrElse(null)) {
            // This return exits changeTab itself from inside the closure, so the revalidate and
            // refit below are skipped when the tab is already shown.
            return
          } else {
            nowTabOpt.foreach(_.hide())
            newTab.show()
            newTab.computeNow()
          }
        }
      case None =>
        inputPains.find(_.isVisible).foreach(_.hide())
        revalidate()
    }
    revalidate()
    // The window refit is queued on the UI thread after the pane switch.
    UI.runOnUI{
      tool.getWindowControler(top).updateContentFitMode()
    }
  }

  def applyParam(param:Map[String,Any]) {
    inputPains.foreach{b=>
      param.get(b.id.name).foreach{p=>
        b.applyParam(p.asInstanceOf[Map[String,Any]])
      }
    }
    // An unknown or non-string "closeseltab" value falls back to 'none.
    param.get("closeseltab").flatMap{
      case seltab:String => closeTab.tabOpt(scala.Symbol(seltab))
      case _ => None
    } match {
      case Some(t) => changeTab(t.id)
      case _ => changeTab('none)
    }
  }
  def getSaveParam() ={
    val r = new HashMap[String,Any]()
    // Symbol 'pips prints as "'pips", and tail drops the quote to save "pips".
    r += "closeseltab" -> closeTab.selectedTabId.toString().tail
    r ++= inputPains.map(t=> t.id.name -> t.getSaveParam)
    r.toMap
  }

  def dispose() {
  }

  // Height is the sum of scroll.h for whichever of the tab bar and the selected pane are visible.
  onMeasure = {()=>
    val s = getSelectedPain()

    val h = Seq[StyleCompo](closeTab,s).withFilter(_.isVisible).map{c=>

      c.doMeasure(); c.scroll.h}.reduce(_ + _)

    ( 10 , h )
  }

  onLayout = {()=>
    val x = 0
    var y = 0
    val w = client.w
    var h = client.h

    // The tab bar is laid out at full width with -1 as its height, and the selected pane gets the
    // remaining height below it.
    closeTab.doLayoutWith(client.w,-1)
    closeTab.offset(0,y)
    h -= closeTab.client.h
    y += closeTab.client.h

    val s = getSelectedPain()
    s.doLayoutWith(w,h)
    s.offset(x,y)
  }

  /**
   * Throws when no pane is visible; getSelectedPainOpt returns None instead.
   */
  def getSelectedPain() = {
    inputPains.find(_.isVisible).get
  }
  def getSelectedPainOpt() = {
    inputPains.find(_.isVisible)
  }

}
