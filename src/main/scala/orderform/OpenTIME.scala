/*
 * Builds the close-order panel under an open-order form: a tab bar picks one of up to three
 * close-order panes, and the pane's inputs are shown below the bar. Tab ids and pane ids are
 * shared ('none, 'pips, and 'jikan only when showKessaiJikan), and changeTab uses them to hide the
 * visible pane and show the chosen one. onInit must run before measuring or layout, because both
 * take the single visible pane with a bare get. Settings persist through getSaveParam and
 * applyParam as a map keyed by each pane's id name, plus "closeseltab" for the selected tab.
 */
package orderform

import ui._

import scala.collection.mutable.ListBuffer
import scala.collection.mutable.HashMap

import raptor.{ ROrderType, RSide, Rate }

class OpenTIME(val openForm: OpenFormTab, val showKessaiJikan: Boolean) extends Compo with PopupRoot { open =>

  this.padding(0, 0, 0, 0)

  val closeTab = new OrderTabBar
  this.append(closeTab)

  // Each tab id must match a pane id in inputPains, since changeTab finds the pane by id; a tab
  // without a pane changes nothing.
  closeTab.addTab('none, "決済なし")
  closeTab.addTab('pips, "決済pips")
  if(showKessaiJikan){
    closeTab.addTab('jikan, "決済時間指定")
  }

  // After the pane swap, the ancestor three levels up is revalidated and repainted so it
  // re-measures with the new pane's height.
  closeTab.onTabChange {
    (old, tabId) =>
      changeTab(tabId)
      parent.parent.parent.revalidate()
      parent.parent.parent.repaint()
  }

  /**
   * Every hook is empty and it measures as (10, 0), so while it is shown the panel's height is
   * just the tab bar's.
   */
  val tabNone = new CloseOrderFormTab {
    this.id = 'none
    override def onInit() {}
    onMeasure = () => (10, 0)
    override def resetInputByCPChange() {}
    override def computeNow() {}
    override def setRate(rate: Rate) {}
    override def applyParam(p: Map[String, Any]) {}
    override def getSaveParam() = Map.empty[String, Nothing]
  }

  def changeTab(selTabId: Symbol) {
    // selectedTabId is written only when it differs, so a call coming from the tab bar's own
    // change leaves the bar as it is.
    if (closeTab.selectedTabId != selTabId) {
      closeTab.selectedTabId = selTabId
    }
    
    Option(selTabId) match {
    case Some(selTabId) =>
      // An id with no matching pane leaves the visible pane as it is, but the revalidate and fit
      // update below still run.
      inputPains.find(_.id == selTabId).foreach {
    	  newTab =>
    	    val nowTabOpt = inputPains.find(_.isVisible)
    	    // the requested tab is already shown
    	    if (newTab eq nowTabOpt.getOrElse(null)) {
    	      return
    	    }
    			nowTabOpt.foreach(_.hide())
    			newTab.show()
    			newTab.computeNow()  
      }
    case None =>
      // A null id hides every pane; getSelectedPain would then throw until another tab is chosen.
      inputPains.find(_.isVisible).foreach(_.hide())
      revalidate()
    }
    revalidate()
    UI.runOnUI(tool.getWindowControler(this).updateContentFitMode())
    
  }
  
  /**
   * The left column holds a fixed SASI row with its pip input; the right column chooses CSASI,
   * TRAIL or BACSASI, followed by either a pip input or a trail input.
   */
  val tabPips = new CloseOrderFormTab {
    this.id = 'pips
    val otypeRow1 = new LabelOrderTypeForOpen(OpenTIME.this)
    otypeRow1.inputOtype.titleWidth = 55
    this.append(otypeRow1)
    val pipInput1 = new InputPip(OpenTIME.this)
    pipInput1.titleWidth = 55
    this.append(pipInput1)
    
    val otypeRow2 = new InputOrderTypeForOpen(OpenTIME.this)
    otypeRow2.inputOtype.titleWidth = 55
    this.append(otypeRow2)
    val pipInput2 = new InputPip(OpenTIME.this)
    pipInput2.titleWidth = 55
    this.append(pipInput2)
    val trailInput2 = new InputTrail(OpenTIME.this)
    trailInput2.titleWidth = 55
    this.append(trailInput2)
    
    private val layoutLeft = Layout.pList(2, Layout.pCompo(otypeRow1), Layout.pCompo(pipInput1, 26))
    private val layoutRight = Layout.pList(2, Layout.pCompo(otypeRow2), Layout.pCompo(pipInput2, 26), Layout.pCompo(trailInput2, 26))
    
    // Width comes from the right column, which is measured from x = 268; height is the taller
    // column plus top and bottom padding.
    onMeasure = () => {
	    val left = Layout.measureVertical(0, 0, layoutLeft)
	    val right = Layout.measureVertical(268, 0, layoutRight)
	    (right._1, math.max(left._2, right._2) + this.padding.top_bottom)    
    }
    
    onLayout = () => {
      Layout.layoutVertical(0, this.padding.top, layoutLeft)
      Layout.layoutVertical(268, this.padding.top, layoutRight)
    }
    
    override def onInit() {
      closeHandler()
      otypeRow1.inputOtype.value = ROrderType.SASI
      otypeRow1.show()
      // The choices are read from the app setting each time the lambda runs, so BACSASI is offered
      // only while getBacsasiVisible returns 1.
      otypeRow2.inputOtype.getSelectable = () =>
        if (tool.appSetting.getBacsasiVisible == 1) {
          Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
        } else {
          Seq(ROrderType.CSASI, ROrderType.TRAIL)
        }
      otypeRow2.inputOtype.value = ROrderType.CSASI
      otypeRow2.show()
      pipInput1.show()
      // Inputs are reset before the change handler is pushed, so setting the initial values here
      // does not go through it.
      this.resetInputByCPChange()
      handlerStack.push(otypeRow2.inputOtype.onChange {
        otype =>
          if (ROrderType.CSASI == otype || ROrderType.BACSASI == otype) {
            pipInput2.otype = otype
            // The pip input is initialised only when it has no value, so a pip already entered
            // survives switching between CSASI and BACSASI.
            if (!pipInput2.valueOpt.isDefined) {
              pipInput2.init()
            }
            pipInput2.show()
            trailInput2.hide
            revalidate
          } else if (ROrderType.TRAIL == otype) {
            pipInput2.hide()
            trailInput2.show()
            revalidate
          }
      })
    }
    
    // All inputs are rebuilt from the open form's current tabCP. Then exactly one of pip2 and
    // trail2 is shown to match otype2; any other value leaves both hidden.
    override def resetInputByCPChange() {
      pipInput1.cp = open.openForm.tabCP
      pipInput1.otype = otypeRow1.inputOtype.value
      pipInput1.init()
      pipInput2.cp = open.openForm.tabCP
      pipInput2.otype = otypeRow2.inputOtype.value
      pipInput2.init()
      trailInput2.cp = open.openForm.tabCP
      trailInput2.init()
      
      pipInput2.hide()
      trailInput2.hide()
      otypeRow2.inputOtype.value match {
        case ROrderType.CSASI | ROrderType.BACSASI => pipInput2.show()
        case ROrderType.TRAIL => trailInput2.show()
        case _ =>
      }
      // The close order's side is the opposite of the open side, e.g. an open on one side closes
      // on the other.
      otypeRow2.inputOtype.side = RSide.opposite(open.openForm.tabSide)
      
      revalidate()
      repaint()     
    }
    
    // Only the side is refreshed here; entered pips are kept, unlike in resetInputByCPChange.
    override def computeNow() {
      otypeRow2.inputOtype.side = RSide.opposite(open.openForm.tabSide)
      
      revalidate()
      repaint()    
    }
    
    override def setRate(rate: Rate) {
    }
    
    // The keys mirror getSaveParam. A missing key leaves that input unchanged, and a value that is
    // not a Map throws ClassCastException.
    override def applyParam(p: Map[String, Any]) {
      p.get("pip1").foreach(a => pipInput1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("pip2").foreach(a => pipInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype1").foreach(a => otypeRow1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
    }
    
    override def getSaveParam(): Map[String, Any] = {
      val p = HashMap.empty[String, Any]
      p += "otype1" -> otypeRow1.getSaveParam()
      p += "otype2" -> otypeRow2.getSaveParam()
      p += "pip1" -> pipInput1.getSaveParam()
      p += "pip2" -> pipInput2.getSaveParam()
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap
    }
  }  
  
  /**
   * Offers TNARI, TSASI and TCSASI; the pip input appears only for TSASI and TCSASI, and the
   * expiry input sits in a second column at x = 272.
   */
  val tabJikan = new CloseOrderFormTab {
    this.id = 'jikan
    val otypeRow = new InputOrderType(OpenTIME.this)
    otypeRow.valueWidth = FormItem.LONG_VALUE_WIDTH
    otypeRow.getSelectable = () => Seq(ROrderType.TNARI, ROrderType.TSASI, ROrderType.TCSASI)
    this.append(otypeRow)
    
    val pipInput = new InputPip(OpenTIME.this)
    pipInput.valueWidth = FormItem.LONG_VALUE_WIDTH
    this.append(pipInput)
    val expireInput = new InputExpireGTD(OpenTIME.this)
    this.append(expireInput)
    
    private val layoutLeft = Layout.pList(2, Layout.pCompo(otypeRow), Layout.pCompo(pipInput))
    private val layoutRight = Layout.pList(2, Layout.pCompo(expireInput))

    onMeasure = () => {
      val left = Layout.measureVertical(0, 0, layoutLeft)
      val right = Layout.measureVertical(272, 0, layoutRight)
      (right._1, math.max(left._2, right._2) + this.padding.top_bottom)
    }
    
    onLayout = () => {
      Layout.layoutVertical(0, this.padding.top, layoutLeft)
      Layout.layoutVertical(272, this.padding.top, layoutRight)
    }
    
    override def onInit() {
      closeHandler()
      otypeRow.value = ROrderType.TNARI
      otypeRow.show()
      expireInput.show()
      this.resetInputByCPChange()
      
      handlerStack.push(otypeRow.onChange {
        otype =>
          if (ROrderType.TSASI == otype || ROrderType.TCSASI == otype) {
            pipInput.otype = otype
            if (!pipInput.valueOpt.isDefined) {
              pipInput.init()
            }
            pipInput.show()
            revalidate()
          } else if (ROrderType.TNARI == otype) {
            pipInput.hide()
            revalidate()
          }
          // The fit mode is refreshed on every change because showing or hiding the pip input
          // alters the pane's height.
          UI.runOnUI(tool.getWindowControler(this).updateContentFitMode())
      })      
    }   
      
    override def setRate(rate: Rate) {
    }
    
    override def resetInputByCPChange() {
      pipInput.cp = open.openForm.tabCP
      pipInput.otype = otypeRow.value
      pipInput.init()

      otypeRow.value match {
      case ROrderType.TSASI | ROrderType.TCSASI => pipInput.show()
      case _ => pipInput.hide()
      }
      
      revalidate()
      repaint()     
    }
    
    override def computeNow() { 
      revalidate()
      repaint()    
    }
    
    override def applyParam(p: Map[String, Any]) {
      p.get("pip").foreach(a => pipInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("otype").foreach(a => otypeRow.applySaveParam(a.asInstanceOf[Map[String, Any]]))
      p.get("expire").foreach(a => expireInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
    }
    
    override def getSaveParam(): Map[String, Any] = {
      val p = HashMap.empty[String, Any]
      p += "pip" -> pipInput.getSaveParam()
      p += "otype" -> otypeRow.getSaveParam
      p += "expire" -> expireInput.getSaveParam
      p.toMap
    }
  }
  
  /**
   * The order here is the order in which panes are searched and saved; showKessaiJikan decides
   * whether tabJikan exists at all.
   */
  val inputPains = ListBuffer.empty[CloseOrderFormTab]
  inputPains += tabNone
  inputPains += tabPips
  if(showKessaiJikan){
    inputPains += tabJikan
  }
  
  inputPains.foreach(c => this.append(c))  
  
  /**
   * This throws NoSuchElementException when no pane is visible, such as before onInit or after
   * changeTab(null).
   */
  def getSelectedPain() = inputPains.find(_.isVisible).get
  def getSelectedPainOpt() = inputPains.find(_.isVisible)
  
  // Sums the scroll height of the tab bar and the selected pane, counting only those that are
  // visible, e.g. a 24 bar and a 60 pane give 84. The width is fixed at 10.
  onMeasure = () => { 
    val s = getSelectedPain()
    val h = Seq(closeTab, s)
      .withFilter(_.isVisible)
      .map { c =>
        c.doMeasure()
        c.scroll.h
      }.reduce(_ + _)
    (10, h)
  }
  
  onLayout = () => {
    var x, y = 0
    var w = this.client.w
    var h = this.client.h
    
    // The tab bar takes the full client width, with -1 as its height argument. The pane then gets
    // the remaining height directly below it.
    closeTab.doLayoutWith(this.client.w, -1)
    closeTab.offset(0, y)
    h -= closeTab.client.h
    y += closeTab.client.h
    
    val s = getSelectedPain()
    s.doLayoutWith(w, h)
    s.offset(x, y)
  }
  
  def applyParam(param: Map[String, Any]) {
    inputPains.foreach {
      t =>
        param.get(t.id.name).foreach(p => t.applyParam(p.asInstanceOf[Map[String, Any]]))
    }
    
    // A missing, non-string or unknown tab name falls back to 'none. For example, a saved "jikan"
    // goes to 'none when tabOpt finds no such tab.
    param.get("closeseltab") match {
    case Some(s:String) =>
      closeTab.tabOpt(Symbol(s)) match {
      case Some(t) =>
        changeTab(t.id)
      case None =>
        changeTab('none)
      }
    case _ =>
      changeTab('none)
    }
    
  }
  
  def getSaveParam(): Map[String, Any] = {
    val r = new HashMap[String, Any]
    
    // A Symbol's toString is "'pips"; tail drops the quote to give "pips", which applyParam turns
    // back into a Symbol.
    r += "closeseltab" -> closeTab.selectedTabId.toString().tail
    r ++= inputPains.map {
      t =>
        t.id.name -> t.getSaveParam()
    }
    r.toMap
  }
  
  def onInit() {
    closeTab.showTab('none)
    closeTab.showTab('pips)
    if(showKessaiJikan){
      closeTab.showTab('jikan)
    }
    
    // Each pane is initialised and then marked hidden, so that changeTab below leaves tabNone as
    // the only visible pane.
    inputPains.foreach { t =>
      t.onInit()
      t.status = FormState.ST_HIDDEN  
    }
    // Setting the id first makes changeTab's guard skip the write, and changeTab then shows
    // tabNone.
    closeTab.selectedTabId = 'none
    this.changeTab('none)
  }
  
  def dispose() {
  }
}
