/*
 * Builds a popup panel with a tab bar over four close-order panes ('none, 'pips, 'done, 'oco), of
 * which at most one is visible at a time. Each pane reads the pair, side, lot, open rate and order
 * type from openForm, puts its inputs on the opposite side, and switches between rate, pip and
 * trail inputs as its order type changes. changeTab hides the visible pane, shows and recomputes
 * the chosen one, then asks the window to refit. onInit must run before the other calls, and
 * applyParam and getSaveParam restore and collect each pane's state under its id name plus
 * "closeseltab".
 */
package orderform

import ui._
import raptor._
import app.CPSettingHelper

/**
 * Every input created below receives OpenNormalIf.this as its owner, while the current pair, side,
 * lot and rate always come from openForm's tab values.
 */
class OpenNormalIf(val openForm: OpenFormTab)  extends Compo with PopupRoot {

  padding(0,0,0,0)
  
  /**
   * Subclasses must supply setRate, applyParam and saveParam; updateSelection does nothing by
   * default, and every instance gets padding 0,7,0,11.
   */
  trait OrderFormTab extends Compo with StyleCompo with FormState {
    def updateSelection():Unit = {}
    def setRate(rate:Rate):Unit
    def applyParam():Unit
    def saveParam():Unit
    padding(0,7,0,11)
  }

  //tab
  val closeTab = new OrderTabBar
  append(closeTab)
  closeTab.addTab('none,   "決済なし")
  closeTab.addTab('pips,  "決済pips")
  closeTab.addTab('done,   "決済DONE")
  closeTab.addTab('oco,   "決済OCO")
  // The previous tab id is ignored. After switching panes, the ancestor three levels up is
  // revalidated and repainted so it can lay out again for the new pane's size.
  closeTab.onTabChange {(old,tabId) => 
    changeTab(tabId)
    parent.parent.parent.revalidate()
    parent.parent.parent.repaint()
  }
  
  /**
   * The 'none pane has no inputs: every hook is a no-op, it saves an empty map, and it measures as
   * (10,0), so it adds no height below the tab bar.
   */
  val tabNone = new CloseOrderFormTab {
    id = 'none
    onMeasure = (10,0)
    override def onInit = {}
    override def resetInputByCPChange() = {}
    override def computeNow = {}
    override def setRate(rate:Rate):Unit = {}
    override def applyParam(p:Map[String,Any]) = {}
    override def getSaveParam() = {Map.empty}
  }
  /**
   * Two columns: on the left, a fixed first order type with a pip input; on the right, a
   * selectable second order type followed by either a pip input or a trail input.
   */
  val tabPips = new CloseOrderFormTab {
    id = 'pips
    
    val otypeRow1 = new LabelOrderTypeForOpen(OpenNormalIf.this)
    otypeRow1.inputOtype.titleWidth = 55
    append(otypeRow1)
    val pipInput1 = new InputPip(OpenNormalIf.this)
    pipInput1.titleWidth = 55
    append(pipInput1)
    
    val otypeRow2 = new InputOrderTypeForOpen(OpenNormalIf.this)
    otypeRow2.inputOtype.titleWidth= 55
    append(otypeRow2)
    val pipInput2 = new InputPip(OpenNormalIf.this)
    pipInput2.titleWidth = 55
    append(pipInput2)
    val trailInput2 = new InputTrail(OpenNormalIf.this)
    trailInput2.titleWidth = 55
    append(trailInput2)

    //レイアウト
    private val layoutLeft = Layout.pList(
        2,
        Layout.pCompo(otypeRow1),
        Layout.pCompo(pipInput1, 26)
    )

    private val layoutRight = Layout.pList(
        2,
        Layout.pCompo(otypeRow2),
        Layout.pCompo(pipInput2, 26),
        Layout.pCompo(trailInput2, 26)
        )

    // Width is the right column's measured width, taken from origin 268; height is the taller
    // column plus top and bottom padding. For example, columns of 60 and 88 give 88 plus padding.
    onMeasure = {
      val left  = Layout.measureVertical(0, 0, layoutLeft)
      val right = Layout.measureVertical(268, 0, layoutRight)
      
      (right._1, (left._2 max right._2) + padding.top_bottom )
    }
    onLayout = {
      
      // Both columns start at padding.top, and the right column's x of 268 must match the origin
      // used in onMeasure.
      Layout.layoutVertical(0, padding.top, layoutLeft)
      Layout.layoutVertical(268, padding.top, layoutRight)
      
    }
    
    // Order matters here: both order types and the second row's selectable list are set before
    // resetInputByCPChange, which reads them. BACSASI is offered only when getBacsasiVisible
    // returns 1.
    override def onInit = {
      
      closeHandler
      
      otypeRow1.inputOtype.value = ROrderType.SASI
      otypeRow2.inputOtype.getSelectable = () => { 
        tool.appSetting.getBacsasiVisible() match {
          case 1 => Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
          case _ => Seq(ROrderType.CSASI, ROrderType.TRAIL)
        }
      }
      otypeRow2.inputOtype.value = ROrderType.CSASI
      
      otypeRow1.show
      otypeRow2.show
      
      pipInput1.show
      
      resetInputByCPChange

      // For CSASI or BACSASI, the pip input takes the new type and is initialised only when it has
      // no value, so entered pips survive a switch. TRAIL swaps in the trail input, and any other
      // type changes nothing.
      handlerStack push otypeRow2.inputOtype.onChange {otype =>
        if(otype == ROrderType.CSASI || otype == ROrderType.BACSASI) {
          pipInput2.otype = otype
          if(! pipInput2.valueOpt.isDefined ) pipInput2.init
          pipInput2.show
          trailInput2.hide
          revalidate
        } else if (otype == ROrderType.TRAIL){
          pipInput2.hide
          trailInput2.show
          revalidate
        }
      }
      
    }
    
    // Rebinds every input to the current pair and re-initialises it, which replaces entered
    // values. Both second-row inputs are hidden first, and then only the one matching the current
    // second order type is shown.
    override def resetInputByCPChange() = {
      pipInput1.cp = openForm.tabCP
      pipInput1.otype = otypeRow1.inputOtype.value
      pipInput1.init
      
      pipInput2.cp = openForm.tabCP
      pipInput2.otype = otypeRow2.inputOtype.value
      pipInput2.init
      
      trailInput2.cp = openForm.tabCP
      trailInput2.init
      pipInput2.hide
      trailInput2.hide

      otypeRow2.inputOtype.value match {
      case ROrderType.CSASI | ROrderType.BACSASI => pipInput2.show
      case ROrderType.TRAIL => trailInput2.show
      case _ =>
      }
      
      otypeRow2.inputOtype.side = RSide.opposite(openForm.tabSide)
      
      revalidate
      repaint
    }
    // Only the second order type's side is refreshed; input values are left untouched.
    override def computeNow = {
      otypeRow2.inputOtype.side = RSide.opposite(openForm.tabSide)
      revalidate
      repaint
    }
    override def setRate(rate:Rate):Unit = {}
    
    // Each key is optional, and a missing key leaves that input unchanged. Values are cast to Map,
    // so a stored value of another type throws ClassCastException.
    override def applyParam(p:Map[String,Any]) ={
      p.get("pip1").foreach(a => pipInput1.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("pip2").foreach(a => pipInput2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("otype1").foreach(a => otypeRow1.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
    }
    // The keys written here match the ones applyParam reads, so a saved map restores into the same
    // inputs.
    override def getSaveParam = {
      val p = collection.mutable.HashMap.empty[String,Any]
      p += "otype1" -> otypeRow1.getSaveParam
      p += "otype2" -> otypeRow2.getSaveParam
      p += "pip1" -> pipInput1.getSaveParam
      p += "pip2" -> pipInput2.getSaveParam
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap
    }
  }
  
  
  /**
   * Single column: one selectable order type (SASI, CSASI, TRAIL, plus BACSASI when enabled)
   * followed by a rate input or a trail input.
   */
  val tabDone = new CloseOrderFormTab {
    id = 'done
    
    val otypeRow = new InputOrderType(OpenNormalIf.this)
    append(otypeRow)
    val rateInput = new InputRateForOpen2(OpenNormalIf.this)
    append(rateInput)
    val trailInput = new InputTrail(OpenNormalIf.this)
    append(trailInput)
    //レイアウト
    private val layoutLeft = Layout.pList(
        2,
        Layout.pCompo(otypeRow),
        Layout.pCompo(rateInput),
        Layout.pCompo(trailInput)
    )

    // Unlike the two-column panes, this adds horizontal padding to the measured width.
    onMeasure = {
      val (w,h) = Layout.measureVertical(0, 0, layoutLeft)
      (w + padding.left_right,h + padding.top_bottom)      
    }
    onLayout = {
      
      Layout.layoutVertical(0, padding.top, layoutLeft)
      
    }
    
    // The default type is SASI. CP-dependent values are reset before type-dependent visibility,
    // and each type change also refits the window on the UI thread.
    override def onInit = {
      
      closeHandler
      
      otypeRow.getSelectable = () => { 
        tool.appSetting.getBacsasiVisible() match {
          case 1 => Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
          case _ => Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL)
        }
      }
      otypeRow.value = ROrderType.SASI
      otypeRow.show

      resetInputByCPChange
      resetByOTypeChange
      
      handlerStack push otypeRow.onChange {otype =>
        resetByOTypeChange
        revalidate
        UI.runOnUI {
          tool.getWindowControler(this).updateContentFitMode()
        }
      }
      
    }
    
    // Lot falls back to 0 when openForm.tabLot is empty. The trail value is overwritten with the
    // pair's configured trailRate. For TRAIL nothing is hidden here; resetByOTypeChange switches
    // the inputs.
    override def resetInputByCPChange() = {
      rateInput.cp = openForm.tabCP
      rateInput.side = RSide.opposite(openForm.tabSide)
      rateInput.lot = openForm.tabLot.getOrElse(0)
      rateInput.otype = otypeRow.value
      rateInput.openRate = openForm.tabRate
      rateInput.init
      
      trailInput.cp = openForm.tabCP
      trailInput.valueOpt = Some(CPSettingHelper(tool).get(openForm.tabCP).trailRate)

      otypeRow.value match {
      case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI => rateInput.show
      case _ =>
      }
      rateInput.computeNow
      
      otypeRow.side = RSide.opposite(openForm.tabSide)
      revalidate
      repaint
    }
    // Refreshes pair, side, lot and open rate without calling init, so entered values stay. The
    // rate row is hidden when either the opening type or this pane's type is TRAIL: opening TRAIL
    // gives false, SASI with TRAIL gives false, SASI with CSASI gives true.
    override def computeNow = {
      otypeRow.side = RSide.opposite(openForm.tabSide)

      rateInput.cp = openForm.tabCP
      rateInput.side = RSide.opposite(openForm.tabSide)
      rateInput.lot = openForm.tabLot.getOrElse(0)
      rateInput.openRate = openForm.tabRate
      
      trailInput.cp = openForm.tabCP
      
      rateInput.rateRow.isVisible = if (openForm.tabOType == ROrderType.TRAIL) false else otypeRow.value != ROrderType.TRAIL
      
      rateInput.computeNow
      revalidate
      repaint
    }
    // openRate is refreshed before the rate is passed on, so the rate input works against the
    // current opening rate.
    override def setRate(rate:Rate):Unit = {
      rateInput.openRate = openForm.tabRate
      rateInput.setRate(rate)
    }
    
    // When the opening order is TRAIL, the rate row is hidden and the hold item is forced to
    // 'pips. Then TRAIL shows the trail input, while any other type is copied into the rate input,
    // which is initialised only if its value is null.
    def resetByOTypeChange():Unit = {

      if (openForm.tabOType == ROrderType.TRAIL) {
        rateInput.rateRow.isVisible = false
        rateInput.setHoldItem('pips)
      } else {
        rateInput.rateRow.isVisible = true
      }

      otypeRow.value match {
      case ROrderType.TRAIL =>
        rateInput.hide
        trailInput.show
      case otype =>
        rateInput.otype = otype
        if (rateInput.value == null) rateInput.init
        rateInput.show
        trailInput.hide
      }
      
    }
    
    // Keys are "rate", "trail" and "otype", mirroring getSaveParam below; each is optional and
    // must hold a Map.
    override def applyParam(p:Map[String,Any]) ={
      p.get("rate").foreach(a => rateInput.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("trail").foreach(a => trailInput.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("otype").foreach(a => otypeRow.applySaveParam(a.asInstanceOf[Map[String,Any]]))
    }
    
    override def getSaveParam = {
      val p = collection.mutable.HashMap.empty[String,Any]
      p += "rate" -> rateInput.getSaveParam
      p += "otype" -> otypeRow.getSaveParam
      p += "trail" -> trailInput.getSaveParam
      p.toMap
    }
    
  }
  /**
   * OCO pane with two legs: the left leg has a fixed order type and a rate input, and the right
   * leg has a selectable type with a rate or trail input. Each column has a caption label.
   */
  val tabOco = new CloseOrderFormTab {
    id = 'oco
    
    val labelOCO1 = Label.multi(Seq("OCO1","(利確)"),2,align = Style.CENTER)
    append(labelOCO1)
    val labelOCO2 = Label.multi(Seq("OCO2","(損切)"),2,align = Style.CENTER)
    append(labelOCO2)
      
    val otypeRow1 = new LabelOrderType(OpenNormalIf.this)
    append(otypeRow1)
    val rateInput1 = new InputRateForOpen2(OpenNormalIf.this)
    append(rateInput1)
    
    val otypeRow2 = new InputOrderType(OpenNormalIf.this)
    append(otypeRow2)
    val rateInput2 = new InputRateForOpen2(OpenNormalIf.this)
    append(rateInput2)
    val trailInput2 = new InputTrail(OpenNormalIf.this)
    append(trailInput2)
    
    //レイアウト
    private val layoutLeft = Layout.pList(
        2,
        Layout.pCompo(otypeRow1, 40),
        Layout.pCompo(rateInput1, 40)
        )

    private val layoutRight = Layout.pList(
        2,
        Layout.pCompo(otypeRow2, 40),
        Layout.pCompo(rateInput2, 40),
        Layout.pCompo(trailInput2, 40)
        )

    // The caption labels are measured here so that onLayout can lay them out. The size comes from
    // the two columns only, computed the same way as in the pips pane.
    onMeasure = {
      labelOCO1.doMeasure
      labelOCO2.doMeasure
      
      
      val p1  = Layout.measureVertical(0, 0, layoutLeft)
      val p2 = Layout.measureVertical(268, 0, layoutRight)
      
      (p2._1, (p1._2 max p2._2) + padding.top_bottom )
    }
    // Captions and columns share the same top-left points, x and x+268, which are offset by
    // padding.left here.
    onLayout = {
      
      val x = padding.left
      val y = padding.top
      
      labelOCO1.doLayout
      labelOCO1.offset(x,y)
      labelOCO2.doLayout
      labelOCO2.offset(x+268,y)
      
      Layout.layoutVertical(x, y, layoutLeft)
      Layout.layoutVertical(x+268, y, layoutRight)
      
    }
    
    // Besides the type handler, two handlers mirror the hold item between the legs: a change n in
    // either rate input sets n as the other's hold item and repaints it, so both legs hold the
    // same item.
    override def onInit = {
      
      closeHandler
      
      otypeRow1.value = ROrderType.SASI
      otypeRow1.show
      
      otypeRow2.getSelectable = () => {
        tool.appSetting.getBacsasiVisible() match {
          case 1 => Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
          case _ => Seq(ROrderType.CSASI, ROrderType.TRAIL)
        } 
      }
      otypeRow2.value = ROrderType.CSASI
      otypeRow2.show
      
      rateInput1.show
      
      resetInputByCPChange
      resetByOTypeChange

      handlerStack push otypeRow2.onChange {otype =>
        resetByOTypeChange
        revalidate
      }
      handlerStack.push(rateInput1.onChange{n =>
        rateInput2.setHoldItem(n)
        rateInput2.repaint()
      })
      handlerStack.push(rateInput2.onChange{n =>
        rateInput1.setHoldItem(n)
        rateInput1.repaint()
      })
      
      
    }
    
    // Both legs are re-initialised for the current pair. Only the second leg can be TRAIL, so only
    // it chooses between its rate and trail inputs.
    override def resetInputByCPChange() = {
      rateInput1.cp = openForm.tabCP
      rateInput1.side = RSide.opposite(openForm.tabSide)
      rateInput1.lot = openForm.tabLot.getOrElse(0)
      rateInput1.otype = otypeRow1.value
      rateInput1.openRate = openForm.tabRate
      rateInput1.init

      rateInput2.cp = openForm.tabCP
      rateInput2.side = RSide.opposite(openForm.tabSide)
      rateInput2.lot = openForm.tabLot.getOrElse(0)
      rateInput2.otype = otypeRow2.value
      rateInput2.openRate = openForm.tabRate
      rateInput2.init
      
      trailInput2.cp = openForm.tabCP
      trailInput2.valueOpt = Some(CPSettingHelper(tool).get(openForm.tabCP).trailRate)

      otypeRow2.value match {
      case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI => rateInput2.show
      case ROrderType.TRAIL => trailInput2.show
      case _ =>
      }
      
      rateInput1.computeNow
      rateInput2.computeNow
      
      otypeRow2.side = RSide.opposite(openForm.tabSide)
      revalidate
      repaint
    }
    // Same refresh as the single-rate pane, applied to both legs, each with its own TRAIL
    // visibility rule for the rate row.
    override def computeNow = {
      otypeRow2.side = RSide.opposite(openForm.tabSide)
      
      rateInput1.cp = openForm.tabCP
      rateInput1.side = RSide.opposite(openForm.tabSide)
      rateInput1.lot = openForm.tabLot.getOrElse(0)
      rateInput1.openRate = openForm.tabRate
      
      rateInput2.cp = openForm.tabCP
      rateInput2.side = RSide.opposite(openForm.tabSide)
      rateInput2.lot = openForm.tabLot.getOrElse(0)
      rateInput2.openRate = openForm.tabRate
      
      trailInput2.cp = openForm.tabCP
      
      rateInput1.rateRow.isVisible = if (openForm.tabOType == ROrderType.TRAIL) false else otypeRow1.value != ROrderType.TRAIL
      rateInput2.rateRow.isVisible = if (openForm.tabOType == ROrderType.TRAIL) false else otypeRow2.value != ROrderType.TRAIL
      
      rateInput1.computeNow
      rateInput2.computeNow
    }
        
    // Both legs receive the new rate, each with openRate refreshed first.
    override def setRate(rate:Rate):Unit = {
      rateInput1.openRate = openForm.tabRate
      rateInput1.setRate(rate)
      rateInput2.openRate = openForm.tabRate
      rateInput2.setRate(rate)
    }
    
    // An opening TRAIL order hides both rate rows and forces both hold items to 'pips. Only the
    // second leg's type can change, so only rate input 2 and the trail input are swapped.
    def resetByOTypeChange():Unit = {

      if (openForm.tabOType == ROrderType.TRAIL) {
        rateInput1.rateRow.isVisible = false
        rateInput2.rateRow.isVisible = false
        rateInput1.setHoldItem('pips)
        rateInput2.setHoldItem('pips)
      } else {
        rateInput1.rateRow.isVisible = true
        rateInput2.rateRow.isVisible = true
      }
    
      otypeRow2.value match {
      case ROrderType.TRAIL =>
        rateInput2.hide
        trailInput2.show
      case otype =>
        rateInput2.otype = otype
        if (rateInput2.value == null) rateInput2.init
        rateInput2.show
        trailInput2.hide
      }
    }

    // There is no "otype1" key; the first leg's type is always SASI, as set in onInit.
    override def applyParam(p:Map[String,Any]) ={
      p.get("rate1").foreach(a => rateInput1.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("rate2").foreach(a => rateInput2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
      p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String,Any]]))
    }
    
    override def getSaveParam = {
      val p = collection.mutable.HashMap.empty[String,Any]
      p += "rate1" -> rateInput1.getSaveParam
      p += "rate2" -> rateInput2.getSaveParam
      p += "otype2" -> otypeRow2.getSaveParam
      p += "trail2" -> trailInput2.getSaveParam
      p.toMap
    }
  }
  

  /**
   * This order is also the search order for find, so getSelectedPain returns the first visible
   * pane in this sequence.
   */
  val inputPains: Seq[CloseOrderFormTab] = Seq(tabNone, tabPips, tabOco, tabDone) 
  
  
  inputPains foreach (c => append(c))
  
  //レイアウト
  onMeasure = {
    // Height is the sum of the visible components among the tab bar and the selected pane; width
    // is fixed at 10. getSelectedPain throws NoSuchElementException when no pane is visible, so
    // this requires a visible pane, as onInit ensures.
    val h = Seq(closeTab,getSelectedPain).withFilter(_.isVisible).map{c => 
      c.doMeasure
      c.scroll.h
    }.reduce(_ + _)
    
    (10, h)
  }
  // The tab bar gets the full client width and -1 for height; the selected pane gets the remaining
  // height and is placed directly below the bar.
  onLayout = {
    var (x,y,w,h) = (0, 0, client.w, client.h)
    
    closeTab.doLayoutWith(client.w ,-1)
    closeTab.offset(0,y)
    h -= closeTab.client.h
    y += closeTab.client.h
    
    getSelectedPain match {case t => 
      t.doLayoutWith(w, h)
      t.offset(x,y)
    }
  }
    
  /**
   * 表示するタブを変更する('ocoなど)。
   */
  def changeTab(selTabId:Symbol):Unit = {

    // The bar's selection is written only when it differs. A null id hides the visible pane, an id
    // already showing returns early with no refit, and an unknown id changes nothing but still
    // refits.
    if(closeTab.selectedTabId != selTabId) closeTab.selectedTabId = selTabId
    
    Option(selTabId) match {
      case Some(selTabId) =>
        //表示するタブの取得
        inputPains.find(_.id == selTabId).foreach{newTab =>
          
          //現在表示されているタブの取得
          val nowTabOpt = inputPains.find(_.isVisible)

          // eq compares references, and a null from getOrElse never matches a found pane, so
          // having no visible pane counts as a change.
          if (!(newTab eq nowTabOpt.getOrElse(null)) ){
            //新規と現在のが違う場合、既存を隠して新規を表示させる
            nowTabOpt.foreach{nowTab =>
              nowTab.hide
            }
            newTab.show
            newTab.computeNow
          } else {
            //変わらない場合は何もしない
            return
          }
        }
      case None =>
        //現在表示されているタブを隠す
        inputPains.find(_.isVisible).foreach{nowTab =>
          nowTab.hide
        }
        revalidate
    }

    //リサイズが必要
    UI.runOnUI {
      tool.getWindowControler(this).updateContentFitMode()
    }
  }
  
  
  /**
   * All four tab buttons are shown. Each pane is initialised and then marked ST_HIDDEN, and then
   * 'none is selected so that exactly one pane is visible.
   */
  def onInit() = {
    closeTab.showTab('none)
    closeTab.showTab('pips)
    closeTab.showTab('done)
    closeTab.showTab('oco)
    
    inputPains foreach {t => 
      t.onInit
      t.status = FormState.ST_HIDDEN
    }
    
    closeTab.selectedTabId = 'none
    changeTab('none)
  }
  
  /**
   * Each pane reads the sub-map stored under its id name, such as "pips" or "oco". Then
   * "closeseltab" is converted to a Symbol and looked up in the bar; a non-string or unknown id
   * falls back to 'none.
   */
  def applyParam(param:Map[String,Any]):Unit = {
    inputPains foreach {t => 
      param.get(t.id.name).foreach(p =>{
        t.applyParam(p.asInstanceOf[Map[String,Any]])
      })
    }
    
    param.get("closeseltab").flatMap{
      case id:String => closeTab.tabOpt(Symbol(id) ) 
      case _ => None
    } match {
      case Some(t) => changeTab(t.id)
      case _ =>    changeTab('none)
    }
    
  }
    
  def getSaveParam() = {

    val r = new collection.mutable.HashMap[String,Any]

    // This drops the first character of the Symbol's toString, the leading quote when toString
    // gives 'oco, leaving oco for applyParam to turn back into a Symbol.
    r += "closeseltab" -> closeTab.selectedTabId.toString().tail
    
    // Each pane's map is stored under its id name, the same key applyParam looks up.
    r ++= inputPains map {t => t.id.name -> t.getSaveParam}

    r.toMap
  }
  
  def dispose() = {
  }
  
  /**
   * Throws NoSuchElementException when no pane is visible; getSelectedPainOpt returns None in that
   * case instead.
   */
  def getSelectedPain():CloseOrderFormTab = {
    inputPains.find(_.isVisible).get
  }

    
  def getSelectedPainOpt():Option[CloseOrderFormTab] = {
    inputPains.find(_.isVisible)
  }

  
}
