/*
 * Builds the popup used to close held positions: a tab bar over five input panes (market, normal,
 * time-specified, OCO and streaming), with a send button bar below. The positions arrive through
 * onInit as a PosQModel, which is shared with the panes' profit and rate inputs, and every update
 * of that model refreshes all panes and the tabs' orderable state. A send goes from the button
 * bar's onSend to the visible pane's doSend, which validates the inputs and builds an order. It
 * uses NormalCloseOrderBuilder, or ChangeCloseOrderBuilder when orderOpt is set, and hands the
 * order to fireOrder for the optional confirmation dialog and the actual send. Pane inputs persist
 * in the mutable param map through saveParam and applyParam.
 */
package orderform

import ui.UITool
import raptor.CP
import raptor.ROrderType
import raptor.RDecimal
import raptor.RSide
import raptor.OrderBundle
import scala.collection.mutable.HashMap
import assist._
import contents.PosQModel
import raptor.ChangeCloseOrderBuilder
import raptor.NormalCloseOrderBuilder
import raptor.ROrderExpireType
import raptor.Rate
import ui._
import _root_.util.Completer
import _root_.util.Log
import assist.ConfirmSection
import assist.GridSection
import desktop.Content
import raptor.OrderBuilder
import ui.Compo
import ui.DialogBox
import ui.Event
import ui.GridCol
import ui.ListenerHandler
import ui.PopupRoot
import ui.Style
import ui.StyleCompo

/**
 * Helpers that need no form state: choosing the tab for an existing order, and choosing the limit
 * type for closing at the entry price.
 */
object CloseOrderForm {
  /**
   * Returns the symbol of the tab that shows an existing order; these symbols equal the tab ids
   * registered further down. A single order is classified by its type, and a type not listed gives
   * null. A bundle of two is always OCO. Any other count matches no case and throws MatchError.
   */
  def getFormTabCode(order: OrderBundle) = {
    val ocoSymbol = 'oco
    val normalSymbol = 'normal
    val jikanSymbol = 'jikan
    
    order.count match {
      case 1 => order.o1.orderType match {
        case ROrderType.SASI    => normalSymbol
        case ROrderType.CSASI   => normalSymbol
        case ROrderType.TRAIL   => normalSymbol
        case ROrderType.BACSASI => normalSymbol
          
        // TNARI, TSASI and TCSASI are exactly the types the jikan tab offers.
        case ROrderType.TNARI  => jikanSymbol
        case ROrderType.TSASI  => jikanSymbol
        case ROrderType.TCSASI => jikanSymbol
          
        // The trigger types belong to the normal tab, whose trigger checkbox turns SASI, CSASI and
        // TRAIL into these three.
        case ROrderType.TRISASI   => normalSymbol
        case ROrderType.TRICSASI  => normalSymbol
        case ROrderType.TRITRAIL  => normalSymbol
          
        case _                 => null
      }
      case 2 => ocoSymbol
    }
  }
  
  /**
   * Chooses the limit type for closing at execPrice, based on the current rate of cp. None means
   * there is no rate, and the normal tab's entry-price button then uses CSASI.
   */
  def getTateneOrderType(
      tool : UITool, cp : CP, side : RSide, execPrice : RDecimal) : Option[ROrderType] = {
    
    // the first available rate decides the order type and returns from the method
    tool.raptor.rateDB.rate(cp) foreach { rate =>
      // A buy is compared with the bid and a sell with the ask; a sell's closing buy is a limit below it. An equal price gives CSASI.
      val currentPrice = if (side == RSide.BUY) rate.bid else rate.ask
      // Example: a BUY position with bid 150.00 and execPrice 150.20 gives SASI, while 149.80 or
      // exactly 150.00 gives CSASI. A SELL position with ask 150.00 gives SASI only for prices
      // below 150.00.
      return Some(if (if (side == RSide.BUY) execPrice > currentPrice else execPrice < currentPrice) ROrderType.SASI else ROrderType.CSASI)
    }
    
    // Reached only when there is no rate for cp.
    None
  }
}

/**
 * 建玉を決済する注文フォーム
 *
 * Form for closing positions, with five order tabs. The send button on the bar dispatches to
 * whichever tab is selected, and each tab reads its positions from posQList.
 */
class CloseOrderForm() extends Compo with Validation with PopupRoot with Log {
  import ui.Layout._
  import OrderForm._

  logTitle = "CloseOrderForm"
  /** 保存するパラメータ (Content の param を入れる) */
  var param: HashMap[String, Any] = HashMap.empty
  padding(0, 0, 0, 0)

  /**
   * The contract every pane implements. doSend builds and fires its order, setRate receives live
   * rates, applyParam and saveParam move inputs in and out of param, and the hooks with empty
   * bodies can be overridden. Panes read posQList from the form, so they always see the model set
   * by the latest onInit.
   */
  trait OrderFormTab extends StyleCompo with FormState {

    /**
     * By default a pane is orderable whenever the model has positions. The market pane keeps this
     * rule, so it can close several positions at once.
     */
    def isOrderable = posQList.isAvailable

    /**
     * ポジションが更新されたときの通知を受けます
     */
    def updateSelection(): Unit = {}

    /**
     * Rateを更新します。
     */
    def setRate(rate: Rate): Unit

    def kaikei: Unit = {}

    /**
     * オプション設定が変更された時に呼び出されます。
     */
    def onChangeOptionSettings: Unit = {}

    def doSend(wait: Boolean, clickParam: ClickParam): Unit

    /**
     * 前回終了時のパラメータを復帰します。
     */
    def applyParam: Unit

    /**
     * 終了時のパラメータを保存します。
     */
    def saveParam: Unit

    /**
     * Starts the click record that every doSend fills in. It holds the content the pane belongs to
     * and a screen hash: the absolute hashCode of that content, or 0 when there is none.
     */
    def createOrderClickInfo(): OrderClickInfoForCloseOrder = {
      val oci = new OrderClickInfoForCloseOrder()
      val content = tool.getContentOpt(this)
      oci.content = content
      oci.scrHashCode =
        content.map(anonfunCreateOrderClickInfo2).getOrElse(anonfunCreateOrderClickInfo1)
      oci
    }
  }

  trait SingleOrderTab extends OrderFormTab {

    /**
     * 建玉クオリティからCPとサイドの情報を取得したタイミングで呼び出されます。
     */
    def initOnSingle: Unit

    /**
     * cp and orderSide start as null. Only updateSelection sets them, and only while a single
     * position is selected; with several positions they keep their previous values.
     */
    var cp: CP = _

    var orderSide: RSide = _

    /**
     * Single-order tabs also require posQList.isSingle, and the tool must accept that position's cp.
     */
    override def isOrderable = posQList.isAvailable && posQList.isSingle && tool.isOrderable(posQList.cp)

    override def updateSelection() = {
      super.updateSelection
      if (posQList.isSingle) {
        val newCP = posQList.cp
        val newOrderSide = posQList.orderSide
        // initOnSingle runs only when the pair or the side actually changes, so refreshes for the
        // same cp and side keep what the user typed.
        if (cp != newCP || orderSide != newOrderSide) {
          cp = newCP
          orderSide = newOrderSide
          initOnSingle
        }
      }
    }
  }

  /**
   * Starts as an empty model. It is replaced by the one passed to onInit, which also hands it to
   * the panes' inputs.
   */
  private var posQList = new PosQModel()

  /**
   * When set, the normal, jikan and OCO panes build a ChangeCloseOrderBuilder for this order
   * instead of a new close order, and fireOrder switches its title to the change wording.
   */
  var orderOpt: Option[OrderBundle] = None

  /**
   * One value width shared by every input row, so the columns of all panes line up.
   */
  val closeOrderValueWidth = 126

  /**
   * Tab ids must equal the panes' ids. changeTab looks up panes by id, and updateTabBtn1 calls get
   * for each of these five ids, which throws if one of them is absent.
   */
  val tab = new OrderTabBar()
  append(tab)

  tab.addTab('nari, "成行決済")
  tab.addTab('normal, "通常決済")
  tab.addTab('jikan, "時間指定決済")
  tab.addTab('oco, "OCO決済")
  tab.addTab('stream, "ストリーミング決済")

  // Starts with no tab selected. A null selection makes changeTab hide whichever pane is visible.
  tab.selectedTabId = null;
  
  {
    // 全タブを発注不可にする
    Seq('nari, 'normal, 'jikan, 'oco, 'stream).map(tab.tabOpt(_)).collect{case Some(t)=>t}.foreach{ t=>
      // Every tab starts disabled. updateTabBtn1, run at the end of onInit and on every position
      // update, enables the tabs whose pane is orderable.
      t.isOrderable = false
    }
  }
  
  // Switching panes changes the form's height, so the parent is revalidated and repainted after
  // changeTab.
  tab.onTabChange{(old,tabId)=>
    changeTab(tabId)
    parent.revalidate();
    parent.repaint();
  }

  /**
   * Market close of every position in the model, even several at once. Apart from the profit label
   * it has no inputs.
   */
  val tabNARI = new OrderFormTab {
    id = 'nari

    val labelProfit = new LabelProfitForNari(CloseOrderForm.this)
    labelProfit.valueWidth = closeOrderValueWidth

    append(labelProfit)
    // Requests a fixed size. The label itself is measured and laid out in onLayout.
    onMeasure = () => {
      (10,25)
    }
    onLayout = () => {
      val x = padding.left
      val y = padding.top

      labelProfit.doMeasure
      labelProfit.doLayout
      labelProfit.offset(x, y)
    }
    
    def onInit() = {
      labelProfit.show()
    }
    def setRate(rate:Rate){}
    override def kaikei() : Unit = labelProfit.updateProfit()
    override def updateSelection() = {
      super.updateSelection()
      labelProfit.updateProfit()
    }

    def doSend(needConfirm:Boolean, clickParam:ClickParam) = {
        // selTabNo numbers the panes 1 to 5 in tab order. lot is the total across all positions,
        // cut to Int.
        val oci = createOrderClickInfo
        if(clickParam != null) oci.clickParam = clickParam;
          // クリックパラメータはUI依存の __実行直前__ に objに書き込む
        oci.selTabNo = 1
        oci.lot = posQList.sumLot.toInt
        oci.isConfirm = needConfirm
        oci.closeOrderType1 = Option(ROrderType.NARI)
        oci.closeOrderType2 = None
    
        val builder = new NormalCloseOrderBuilder
        builder.positions = posQList.iterator.toSeq
        builder.nari(tool)
        
        // The side row shows the opposite of the positions' side. One distinct side gives its
        // opposite's text, both sides give a fixed text meaning the opposite of the above, and no
        // positions add no row.
        val confirm = if (!needConfirm) Seq.empty else{
            val r = new ConfirmSection
            builder.positions.map(_._1.side).toSet.toSeq match {
              case Seq(a) => r += ("売買" -> RSide.opposite(a).text)
              case Seq(a,b) => r += ("売買" -> "上記と反対")
              case _ =>
            }
            r += ("執行条件" -> ROrderType.NARI.text)
            Seq(r)
        }
    
        // Waiting for execution is requested only when exactly one position is being closed. Every
        // other pane always passes false.
        fireOrder(builder, id, posQList.isSingle, confirm, oci)
    }
    def applyParam() = {/*nop*/}
    def saveParam() = {/* nop */}
  }

  /**
   * Limit, stop, trailing and BACSASI closes for a single position, with an optional trigger, an
   * expiry and cancellation of existing close orders.
   */
  val tabNORM = new SingleOrderTab {
    id = 'normal

    val otypeRow = new InputOrderType(CloseOrderForm.this)
    otypeRow.valueWidth = closeOrderValueWidth
    append(otypeRow);

    val rateInput = new InputRate(CloseOrderForm.this);
    rateInput.chs.foreach(_.valueWidth = closeOrderValueWidth)
    append(rateInput);

    val trailInput = new InputTrail(CloseOrderForm.this)
    trailInput.valueWidth = closeOrderValueWidth
    append(trailInput)

    val expireInput = new InputExpire(CloseOrderForm.this)
    expireInput.titleWidth = 45
    append(expireInput);

    val trigInput = new InputTrigger(CloseOrderForm.this)
    trigInput.tvalueCompo.titleWidth = 45
    append(trigInput)
    
    // Becomes the cancel flag of a new close order, and a confirmation row whenever the checkbox
    // is visible. Its default comes from the app setting in onInit.
    val toriCheck = new CheckBox('torikeshi, Attr('text -> "チェックを入れて発注すると、対象ポジションにすでに発注している決済注文の取り消しができます。"))
    append(toriCheck);
    
    val otypeLabel = new LabelOrderType(CloseOrderForm.this)
    otypeLabel.valueWidth = closeOrderValueWidth
    append(otypeLabel)    
    
    val tateneButton = new Button('tateneKessaiBtn, Attr('text->"建値決済"))
    append(tateneButton)
    // Fills the rate with the positions' average entry price and switches to the type
    // getTateneOrderType picks for it, or CSASI when there is no rate. Nothing happens when there
    // is no average price.
    tateneButton.onClick{ e =>
      posQList.avrExecPrice.foreach { execPrice=>
        val ep = RDecimal(execPrice.toString())
        rateInput.setValueAsRate(ep)
        rateInput.repaint()
        otypeRow.changeOrderType(CloseOrderForm.getTateneOrderType(tool, cp, posQList.posSide, ep) getOrElse ROrderType.CSASI)
      }
    }

    private val layoutLeft = pList(2, pCompo(otypeLabel), pCompo(otypeRow), pCompo(rateInput), pCompo(trailInput))
    private val layoutRight = pList(2, pCompo(expireInput, 26), pCompo(trigInput))

    // Height is counted in 25-pixel rows: 2 for TRAIL and 4 for other types, plus 1 for a visible
    // cancel check. So SASI with the check shown asks for 125 pixels, and TRAIL without it asks
    // for 50. The results of measureVertical are not used; it is called for its effect on the
    // inputs.
    onMeasure = () => {
      measureVertical(0, 0, layoutLeft)
      measureVertical(0, 0, layoutRight)

      val typ = otypeRow.value

      (10,25 * ((if(typ==ROrderType.TRAIL)2 else 4) + (if(toriCheck.isVisible)1 else 0)))
    }
    // The entry-price button sits at the left and pushes both columns 100 pixels right while it is
    // visible. The right column starts 236 pixels after the left one, and the cancel check goes 4
    // pixels past the larger second value of the two layoutVertical results.
    onLayout = () => {
      tateneButton.doMeasure
      tateneButton.doLayout
      tateneButton.offset(padding.left, padding.top)
      val bw = if(tateneButton.isVisible)100 else 0
      
      val l = layoutVertical(padding.left + bw, padding.top, layoutLeft);
      val r = layoutVertical(padding.left + bw + 236, padding.top, layoutRight);

      toriCheck.doMeasure()
      toriCheck.doLayout()
      toriCheck.offset(padding.left + bw + 50, math.max(l._2, r._2) + 4);
    }

    // A new selection may bring a new cp or side, so the rate input is recomputed after the base
    // method has run.
    override def updateSelection {
      super.updateSelection()
      rateInput.computeNow()
    }
    override def onChangeOptionSettings() {
      rateInput.computeNow()
    }
    
    def setRate(rate:Rate){
      rateInput.setRate(rate)
    }

    // Sets GTC expiry and the selectable types, adding BACSASI only when the app setting is 1,
    // then attaches the type-change handler. In that handler, init runs only when the rate is
    // empty, so a typed rate survives a change of type.
    override def onInit() {
      expireInput.expireType = ROrderExpireType.GTC
      expireInput.show()
      otypeRow.getSelectable = () => tool.appSetting.getBacsasiVisible match {
        case 1 => Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
        case _ => Seq(ROrderType.SASI, ROrderType.CSASI, ROrderType.TRAIL)
      }
      otypeRow.value = ROrderType.SASI
      otypeRow.show()
      otypeRow.onChange{ otype=>
        otype match {
          case ROrderType.SASI | ROrderType.CSASI =>
            rateInput.otype = otype
            if(rateInput.getValueAsRate==null) rateInput.init
            rateInput.show()
            trailInput.hide()
            trigInput.show()
            CloseOrderForm.this.parent.revalidate()
          // BACSASI unchecks and hides the trigger, because doSend converts only SASI, CSASI and
          // TRAIL into trigger types and treats any other type as unexpected.
          case ROrderType.BACSASI =>
            rateInput.otype = otype
            if(rateInput.getValueAsRate==null) rateInput.init
            rateInput.show()
            trailInput.hide()
            trigInput.checkbox.isCheck = false
            trigInput.hide()
            CloseOrderForm.this.parent.revalidate()
          case ROrderType.TRAIL =>
            rateInput.hide()
            trailInput.show()
            trigInput.show()
            CloseOrderForm.this.parent.revalidate()
          case _ =>
        }
      }
      trigInput.show()
      trigInput.isUse = false
      trigInput.onChange{ (f: Boolean) => }
      // The initial type was set before the change handler was attached, so the matching input is
      // shown here directly.
      otypeRow.value match {
        case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI =>
          rateInput.show()
        case ROrderType.TRAIL =>
          trailInput.show()
        case _ =>
      }
      toriCheck.isCheck = tool.appSetting.getCancelOtherOrder == 1
    }
    
    // Rebinds every input to the new cp and side, reinitialises them and clears the trigger value.
    // As in the change handler, the trigger stays hidden for BACSASI.
    def initOnSingle(){
      otypeLabel.hide()

      otypeRow.side = orderSide
      otypeRow.show()
      
      rateInput.cp = cp
      rateInput.side = orderSide
      rateInput.otype = otypeRow.value
      rateInput.init
      
      trailInput.cp = cp
      trailInput.init
      
      trigInput.side = orderSide
      trigInput.cp = cp
      trigInput.value = null
      otypeRow.value match {
        case ROrderType.BACSASI =>
          trigInput.checkbox.isCheck = false
          trigInput.hide
        case _ =>
          trigInput.show
      }
    }

    def applyParam(){
      if(param != null){
        // Reads the norm sub-map. Price inputs are restored only when the saved pair and side
        // equal the current ones; order type, expiry and the cancel check are restored either way.
        val p = param.getOrElse("norm", Map.empty).asInstanceOf[Map[String, Any]]
        val _cp = p.get("cp").map{ case code: Int => tool.raptor.cpMap(code) }.getOrElse(null)
        val _side = p.get("oside").map{ case code: Int => RSide.getByCode(code) }.getOrElse(null)
        if((cp, orderSide) == (_cp, _side)){
          p.get("rate").foreach(a => rateInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
          p.get("trail").foreach(a => trailInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
          p.get("trig").foreach(a => trigInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        }
        p.get("otype").foreach(a => otypeRow.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("expire").foreach(a => expireInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("otherCancel").map{ case b: Boolean => toriCheck.isCheck = b }
      }
    }
    def saveParam(){
      val p = HashMap.empty[String, Any]
      p += ("rate" -> rateInput.getSaveParam)
      p += ("otype" -> otypeRow.getSaveParam)
      p += ("trail" -> trailInput.getSaveParam)
      p += ("trig" -> trigInput.getSaveParam)
      p += ("expire" -> expireInput.getSaveParam)
      // cp and side are saved only when known, so applyParam's comparison sees null for them
      // otherwise.
      if(cp != null) p += ("cp" -> cp.code)
      if(orderSide != null) p += ("oside" -> orderSide.code)
      p += ("otherCancel" -> toriCheck.isCheck)
      param += ("norm" -> p.toMap)
    }
    def doSend(needConfirm:Boolean, clickParam:ClickParam) {
        val otype = otypeRow.value

        val trigUse = trigInput.isUse
        val trigValue = trigInput.value

        val exType = expireInput.expireType
        var exDate = expireInput.expireDate
        var exTime = expireInput.expireTime

        // Only the rate for the chosen type is filled in. The other two stay null and are passed
        // to the builder that way.
        var sasiRate, csasiRate, trailRate : RDecimal = null
        otype match {
          case ROrderType.SASI =>
            sasiRate = rateInput.getValueAsRate
            validateRate(sasiRate, ()=> "レートに正しい値を入れてください")
          // BACSASI carries its price in csasiRate, which the confirmation rows read as well.
          case ROrderType.CSASI | ROrderType.BACSASI=>
            csasiRate = rateInput.getValueAsRate
            validateRate(csasiRate, ()=> "レートに正しい値を入れてください")
          case ROrderType.TRAIL =>                       
            // An empty trail input becomes null, which is then handed to validateRate.
            trailRate = trailInput.valueOpt.getOrElse(null)
            validateRate(trailRate, ()=> "トレールに正しい値を入れてください")
          case _ => unexpected
        }

        // DAY and GTC drop both date and time, GTD requires both, and GTDD requires the date and
        // drops the time.
        exType match {
          case ROrderExpireType.DAY | ROrderExpireType.GTC =>
            exDate = null
            exTime = null
          case ROrderExpireType.GTD =>
            validateNotNull(exDate, ()=> "正しい日付を入れてください")
            validateNotNull(exTime, ()=> "正しい時間を入れてください")
          case ROrderExpireType.GTDD =>
            validateNotNull(exDate, ()=> "正しい日付を入れてください")
            exTime = null
        }

        // A checked trigger turns the type into its trigger variant (SASI to TRISASI, CSASI to
        // TRICSASI, TRAIL to TRITRAIL), and only then is the trigger price validated. Without the
        // trigger the chosen type is sent as is.
        val otypeOut = if (!trigUse) otype
        else {
          val o = otype match {
            case ROrderType.SASI => ROrderType.TRISASI
            case ROrderType.CSASI => ROrderType.TRICSASI
            case ROrderType.TRAIL => ROrderType.TRITRAIL
            case _ => unexpected
          }
          validateRate(trigValue, ()=> "トリガーに正しい値を入れてください")
          o
        }

        // Click data from the button replaces the record's own only when given. The side always
        // comes from the positions, and selTabNo 2 marks this pane.
        val oci = createOrderClickInfo
        if(clickParam != null) oci.clickParam = clickParam;
          // クリックパラメータはUI依存の __実行直前__ に objに書き込む
        oci.cpCode = cp.code
        oci.lot = posQList.sumLot.toInt
        oci.clickParam.side = posQList.orderSide
        oci.selTabNo = 2
        oci.isConfirm = needConfirm
        oci.closeOrderType1 = Option(otypeOut)
        oci.closeOrderType2 = None
    
        // Without orderOpt, a new close order is built over all positions and carries the cancel
        // flag. With orderOpt, the existing order is changed using the quantity from the first
        // position pair, so at least one position must be present, and no cancel flag is passed.
        val builder = orderOpt match {
          case None =>
            val b = new NormalCloseOrderBuilder
            b.positions = posQList.iterator.toSeq
            b.normal(otypeOut, sasiRate, csasiRate, trailRate, trigValue, 
                exType, exDate, exTime, toriCheck.isCheck, tool)
            b
          case Some(ord) =>
            val qty = posQList.iterator.next()._2
            val b = new ChangeCloseOrderBuilder
            b.normal(ord, qty, sasiRate, csasiRate, trailRate, trigValue, 
                exType, exDate, exTime, tool)
            b
        }
    
        val confirm = if (!needConfirm) Seq.empty else{
            val r = new ConfirmSection
            r += ("売買" -> orderSide.text)
            
            // The type text comes from getOrderTypeText2 with the side, and the price rows follow
            // the final type. A trigger order therefore lists the trigger price before its rate or
            // trail width.
            r += ("執行条件" -> ROrderType.getOrderTypeText2(otypeOut, orderSide))
            otypeOut match{
              case ROrderType.SASI            => r += ("レート" -> sasiRate.toString)
              case ROrderType.CSASI           => r += ("レート" -> csasiRate.toString)
              case ROrderType.BACSASI         => r += ("レート" -> csasiRate.toString)
              case ROrderType.TRAIL           => r += ("トレール幅" -> trailRate.toString)
              case ROrderType.TRISASI         => r += ("トリガー価格" -> trigValue.toString) ; r += ("レート" -> sasiRate.toString)
              case ROrderType.TRICSASI        => r += ("トリガー価格" -> trigValue.toString) ; r += ("レート" -> csasiRate.toString)
              case ROrderType.TRITRAIL        => r += ("トリガー価格" -> trigValue.toString) ; r += ("トレール幅" -> trailRate.toString)
              case _ => unexpected
            }
        
            r += ("期限" -> fmtExpire(tool, exType, exDate, exTime))
        
            // The cancel row appears only while the checkbox is visible.
            if(toriCheck.isVisible){
              r += ("既注文取消" -> (if(toriCheck.isCheck) "取り消す" else "取り消さない"))
            }
            
            Seq(r)
        }
    
        // Never waits for execution, whether one position or several are being closed.
        fireOrder(builder, id, false, confirm, oci)
    }
  }

  /**
   * Time-specified closes (TNARI, TSASI, TCSASI) of a single position, always with a GTD-style
   * date and time.
   */
  val tabJIKAN = new SingleOrderTab {
    id = 'jikan

    val otypeRow = new InputOrderType(CloseOrderForm.this)
    otypeRow.valueWidth = closeOrderValueWidth
    otypeRow.getSelectable = () => Seq(ROrderType.TNARI, ROrderType.TSASI, ROrderType.TCSASI)
    append(otypeRow);

    val rateInput = new InputRate(CloseOrderForm.this)
    rateInput.chs.foreach(_.valueWidth = closeOrderValueWidth)
    append(rateInput)

    val expireInput = new InputExpireGTD(CloseOrderForm.this)
    append(expireInput);
    
    val toriCheck = new CheckBox('torikeshi, Attr('text -> "チェックを入れて発注すると、対象ポジションにすでに発注している決済注文の取り消しができます。"))
    append(toriCheck);
    
    val otypeLabel = new LabelOrderType(CloseOrderForm.this)
    otypeLabel.valueWidth = closeOrderValueWidth
    append(otypeLabel)
    
    val tateneButton = new Button('tateneKessaiBtn, Attr('text->"建値決済"))
    append(tateneButton)
    // Unlike the normal pane, this needs a current rate and does nothing without one. A BUY
    // position compares its entry price with bid and a SELL position with ask. Example: BUY with
    // bid 150.00 and entry 150.30 gives TSASI, while entry 149.90 gives TCSASI.
    tateneButton.onClick{ e =>
      tool.raptor.rateDB.rate(cp).foreach{rate=>
        posQList.avrExecPrice.foreach { execPrice=>
          val ep = RDecimal(execPrice.toString())
          rateInput.setValueAsRate(ep)
          rateInput.repaint()
          val typ = posQList.posSide match {
            case RSide.BUY if( ep > rate.bid) => ROrderType.TSASI
            case RSide.BUY                    => ROrderType.TCSASI
            case RSide.SELL if( ep < rate.ask) => ROrderType.TSASI
            case RSide.SELL                    => ROrderType.TCSASI
          }
          otypeRow.changeOrderType(typ)
        }
      }
    }
    
    private val layoutLeft = pList(2, pCompo(otypeLabel), pCompo(otypeRow), pCompo(rateInput))
    private val layoutRight = pList(2, pCompo(expireInput))

    // TNARI needs one 25-pixel row and the limit types need 4, plus one more for a visible cancel
    // check.
    onMeasure = () => {
      measureVertical(0, 0, layoutLeft)
      measureVertical(0, 0, layoutRight)

      val typ = otypeRow.value

      (10,25 * ((if(typ==ROrderType.TNARI)1 else 4) + (if(toriCheck.isVisible)1 else 0)))
    }
    onLayout = () => {
      tateneButton.doMeasure
      tateneButton.doLayout
      tateneButton.offset(padding.left, padding.top)
      val bw = if(tateneButton.isVisible)100 else 0

      val l = layoutVertical(padding.left + bw, padding.top, layoutLeft);
      val r = layoutVertical(padding.left + bw + 236, padding.top, layoutRight);

      toriCheck.doMeasure()
      toriCheck.doLayout()
      toriCheck.offset(padding.left + bw + 50, math.max(l._2, r._2) + 4);
    }

    override def updateSelection {
      super.updateSelection()
      rateInput.computeNow()
    }
    override def onChangeOptionSettings() {
      rateInput.computeNow()
    }
    
    def setRate(rate:Rate){
      rateInput.setRate(rate)
    }

    // Only the rate input depends on cp and side in this pane.
    def initOnSingle(){
      rateInput.cp = cp
      rateInput.side = orderSide
      rateInput.otype = otypeRow.value
      rateInput.init
    }
    
    // TSASI is set as the initial type before the change handler is attached, so the rate input is
    // shown directly.
    override def onInit() {
      expireInput.show()
      otypeRow.value = ROrderType.TSASI
      otypeRow.show()
      otypeLabel.hide()
      otypeRow.value match {
        case ROrderType.TSASI | ROrderType.TCSASI =>
          rateInput.show()
        case _ =>
      }
      otypeRow.onChange{ typ=>
        typ match {
          case ROrderType.TSASI | ROrderType.TCSASI =>
            rateInput.otype = typ
            if(rateInput.getValueAsRate==null) rateInput.init
            rateInput.show()
            CloseOrderForm.this.parent.revalidate()
          case ROrderType.TNARI =>
            rateInput.hide()
            CloseOrderForm.this.parent.revalidate()
          case _ =>
        }
      }
      toriCheck.isCheck = tool.appSetting.getCancelOtherOrder == 1
    }

    def applyParam(){
      if(param != null){
        // Same rule as the normal pane, under the jikan key: the saved rate is restored only for
        // the same pair and side.
        val p = param.getOrElse("jikan", Map.empty).asInstanceOf[Map[String, Any]]
        val _cp = p.get("cp").map{ case code: Int => tool.raptor.cpMap(code) }.getOrElse(null)
        val _side = p.get("oside").map{ case code: Int => RSide.getByCode(code) }.getOrElse(null)
        if((cp, orderSide) == (_cp, _side)){
          p.get("rate").foreach(a => rateInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        }
        p.get("otype").foreach(a => otypeRow.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("expire").foreach(a => expireInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("otherCancel").map{ case b: Boolean => toriCheck.isCheck = b }
      }
    }
    def saveParam(){
      val p = HashMap.empty[String, Any]
      p += ("rate" -> rateInput.getSaveParam)
      p += ("otype" -> otypeRow.getSaveParam)
      p += ("expire" -> expireInput.getSaveParam)
      if(cp != null) p += ("cp" -> cp.code)
      if(orderSide != null) p += ("oside" -> orderSide.code)
      p += ("otherCancel" -> toriCheck.isCheck)
      param += ("jikan" -> p.toMap)
    }
    def doSend(needConfirm:Boolean, clickParam:ClickParam){
        
        // TNARI needs no price, and each limit type validates its own rate. Date and time are
        // required whatever the type.
        val otype = otypeRow.value

        val exDate = expireInput.expireDate
        val exTime = expireInput.expireTime

        var sasiRate, csasiRate : RDecimal = null
        otype match {
          case ROrderType.TNARI =>
          case ROrderType.TSASI =>
            sasiRate = rateInput.getValueAsRate
            validateRate(sasiRate, ()=> "レートに正しい値を入れてください")
          case ROrderType.TCSASI =>
            csasiRate = rateInput.getValueAsRate
            validateRate(csasiRate, ()=> "レートに正しい値を入れてください")
          case _ => unexpected
        }

        validateNotNull(exDate, ()=> "正しい日付を入れてください")
        validateNotNull(exTime, ()=> "正しい時間を入れてください")

        val oci = createOrderClickInfo
        if(clickParam != null) oci.clickParam = clickParam;
          // クリックパラメータはUI依存の __実行直前__ に objに書き込む
        oci.cpCode = cp.code
        oci.lot = posQList.sumLot.toInt
        oci.clickParam.side = posQList.orderSide
        oci.selTabNo = 3
        oci.isConfirm = needConfirm
        oci.closeOrderType1 = Option(otype)
        oci.closeOrderType2 = None
    
        // Same builder choice as the normal pane: a new close order over all positions, or a
        // change to orderOpt using the first pair's quantity.
        val builder = orderOpt match {
          case None =>
            val b = new NormalCloseOrderBuilder
            b.positions = posQList.iterator.toSeq
            b.jikan(otype, sasiRate, csasiRate, exDate, exTime, toriCheck.isCheck, tool)
            b
          case Some(ord) =>
            val qty = posQList.iterator.next()._2
            val b = new ChangeCloseOrderBuilder
            b.jikan(ord, qty, sasiRate, csasiRate, exDate, exTime, tool)
            b
        }
    
        // The time row is formatted as a GTD expiry from the same date and time. Without
        // confirmation, fireOrder gets its default empty section list and sends without a dialog.
        if (needConfirm){
            val r = new ConfirmSection
            r += ("売買" -> orderSide.text)
            
            r += ("執行条件" -> otype.text)
            otype match{
              case ROrderType.TSASI      => r += ("レート" -> sasiRate.toString)
              case ROrderType.TCSASI     => r += ("レート" -> csasiRate.toString)
              case ROrderType.TNARI      =>
              case _ => unexpected
            }
        
            r += ("時間指定" -> fmtExpire(tool, ROrderExpireType.GTD, exDate, exTime))
        
            if(toriCheck.isVisible){
              r += ("既注文取消" -> (if(toriCheck.isCheck) "取り消す" else "取り消さない"))
            }
            
            fireOrder (builder, id, false, Seq(r), oci)
        } else {
            fireOrder (builder, id, false, oci=oci)
        }
    }
  }

  /**
   * OCO close of a single position. Leg 1 is a fixed SASI take-profit shown as a label, and leg 2
   * is a selectable CSASI, TRAIL or BACSASI stop-loss. Both legs share one expiry and one cancel
   * check.
   */
  val tabOCO = new SingleOrderTab {
    id = 'oco

    val labelOCO1 = Label.multi(Seq("OCO1", "(利確)"))
    append(labelOCO1);
    val labelOCO2 = Label.multi(Seq("OCO2", "(損切)"))
    append(labelOCO2);

    val otypeLabel1 = new LabelOrderType(CloseOrderForm.this)
    otypeLabel1.valueWidth = closeOrderValueWidth
    append(otypeLabel1)

    val rateInput1 = new InputRate(CloseOrderForm.this)
    rateInput1.chs.foreach(_.valueWidth = closeOrderValueWidth)
    append(rateInput1);

    val otypeRow2 = new InputOrderType(CloseOrderForm.this)
    otypeRow2.valueWidth = closeOrderValueWidth
    append(otypeRow2);

    val otypeLabel2 = new LabelOrderType(CloseOrderForm.this)
    otypeLabel2.valueWidth = closeOrderValueWidth
    append(otypeLabel2)
    
    val rateInput2 = new InputRate(CloseOrderForm.this)
    rateInput2.chs.foreach(_.valueWidth = closeOrderValueWidth)
    append(rateInput2);

    val trailInput2 = new InputTrail(CloseOrderForm.this)
    trailInput2.valueWidth = closeOrderValueWidth
    append(trailInput2);
    
    val expireInput = new InputExpire(CloseOrderForm.this)
    append(expireInput);
    
    val toriCheck = new CheckBox('torikeshi, Attr('text -> "チェックを入れて発注すると、対象ポジションにすでに発注している決済注文の取り消しができます。"))
    append(toriCheck);
    
    private val layoutLeft = pList(2, pCompo(otypeLabel1, 40), pCompo(rateInput1, 40))
    private val layoutRight = pList(2, pCompo(otypeRow2, 40), pCompo(otypeLabel2, 40), pCompo(rateInput2, 40), pCompo(trailInput2, 40))
    private val layoutExRight = pList(2, pCompo(expireInput))
    
    // Requests a fixed 4 rows of 25 pixels, plus one row for a visible cancel check. The OCO1 and
    // OCO2 captions are in none of the lists, so they are measured here.
    onMeasure = () => {
      labelOCO1.doMeasure
      labelOCO2.doMeasure
      otypeLabel2.doMeasure
      measureVertical(0, 0, layoutLeft)
      measureVertical(0, 0, layoutRight)
      measureVertical(0, 0, layoutExRight)
      
      (10,25 * (4+(if(toriCheck.isVisible)1 else 0)))
    }
    // The three columns start at fixed offsets of 0, 288 and 534 pixels, with the OCO2 caption
    // above the second. The cancel check goes 4 pixels past the largest column end.
    onLayout = () => {
      val x = padding.left
      val y = padding.top

      labelOCO1.doLayout
      labelOCO1.offset(x, y);
      labelOCO2.doLayout
      labelOCO2.offset(x + 288, y);

      val l = layoutVertical(x, y, layoutLeft);
      val r = layoutVertical(x + 288, y, layoutRight);
      val er = layoutVertical(x + 534, y, layoutExRight)
      
      toriCheck.doMeasure()
      toriCheck.doLayout()
      toriCheck.offset(padding.left + 50, Seq(l._2, r._2, er._2).max + 4);
    }

    override def updateSelection {
      super.updateSelection()
      rateInput1.computeNow()
      rateInput2.computeNow()
    }
    override def onChangeOptionSettings() {
      rateInput1.computeNow()
      rateInput2.computeNow()
    }
    
    def setRate(rate:Rate){
      rateInput1.setRate(rate)
      rateInput2.setRate(rate)
    }

    // Leg 1's rate input takes its type from the fixed label, and leg 2's from the selector.
    def initOnSingle(){
      rateInput1.cp = cp
      rateInput1.side = orderSide
      rateInput1.otype = otypeLabel1.value
      rateInput1.init

      otypeRow2.side = orderSide
      
      rateInput2.cp = cp
      rateInput2.side = orderSide
      rateInput2.otype = otypeRow2.value
      rateInput2.init

      trailInput2.cp = cp
      trailInput2.init
    }
    
    override def onInit() {
      expireInput.expireType = ROrderExpireType.GTC
      expireInput.show()
      otypeLabel1.value = ROrderType.SASI
      otypeLabel1.show()
      rateInput1.show()
      // Leg 2 offers BACSASI only when the app setting is 1. SASI is never offered for it, since
      // leg 1 already is SASI.
      otypeRow2.getSelectable = ()=>{
        tool.appSetting.getBacsasiVisible match {
          case 1 => Seq(ROrderType.CSASI, ROrderType.TRAIL, ROrderType.BACSASI)
          case _ => Seq(ROrderType.CSASI, ROrderType.TRAIL)
        }
      }
      otypeRow2.value = ROrderType.CSASI
      otypeRow2.show()
      otypeRow2.value match {
        case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI =>
          rateInput2.show()
        case ROrderType.TRAIL =>
          trailInput2.show()
        case _ =>
      }
      otypeRow2.onChange{ typ=>
        typ match {
          case ROrderType.SASI | ROrderType.CSASI | ROrderType.BACSASI =>
            rateInput2.otype = typ
            if(rateInput2.getValueAsRate==null) rateInput2.init
            rateInput2.show()
            trailInput2.hide()
            CloseOrderForm.this.parent.revalidate()
          case ROrderType.TRAIL =>
            rateInput2.hide()
            trailInput2.show()
            CloseOrderForm.this.parent.revalidate()
          case _ =>
        }
      }
      toriCheck.isCheck = tool.appSetting.getCancelOtherOrder == 1
    }

    def applyParam(){
      if(param != null){
        // Under the oco key, both rates and the trail width are restored only for the same pair
        // and side, while leg 2's type, the expiry and the cancel check are always restored.
        val p = param.getOrElse("oco", Map.empty).asInstanceOf[Map[String, Any]]
        val _cp = p.get("cp").map{ case code: Int => tool.raptor.cpMap(code) }.getOrElse(null)
        val _side = p.get("oside").map{ case code: Int => RSide.getByCode(code) }.getOrElse(null)
        if((cp, orderSide) == (_cp, _side)){
          p.get("rate1").foreach(a => rateInput1.applySaveParam(a.asInstanceOf[Map[String, Any]]))
          p.get("rate2").foreach(a => rateInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
          p.get("trail2").foreach(a => trailInput2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        }
        p.get("otype2").foreach(a => otypeRow2.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("expire").foreach(a => expireInput.applySaveParam(a.asInstanceOf[Map[String, Any]]))
        p.get("otherCancel").map{ case b: Boolean => toriCheck.isCheck = b }
      }
    }
    def saveParam(){
      val p = HashMap.empty[String, Any]
      p += ("rate1" -> rateInput1.getSaveParam)
      p += ("rate2" -> rateInput2.getSaveParam)
      p += ("otype2" -> otypeRow2.getSaveParam)
      p += ("trail2" -> trailInput2.getSaveParam)
      p += ("expire" -> expireInput.getSaveParam)
      if(cp != null) p += ("cp" -> cp.code)
      if(orderSide != null) p += ("oside" -> orderSide.code)
      p += ("otherCancel" -> toriCheck.isCheck)
      param += ("oco" -> p.toMap)
    }
    def doSend(needConfirm:Boolean, clickParam:ClickParam) {
        val otype1 = otypeLabel1.value
        val otype2 = otypeRow2.value

        val exType = expireInput.expireType
        var exDate = expireInput.expireDate
        var exTime = expireInput.expireTime

        var sasiRate, csasiRate : RDecimal = null
        var trailRate: RDecimal = null
        // Leg 1 must be SASI, and anything else reaches unexpected. Leg 2 fills csasiRate or
        // trailRate as in the normal pane, with BACSASI's price in csasiRate.
        if (otype1 == ROrderType.SASI) {
          sasiRate = rateInput1.getValueAsRate
          validateRate(sasiRate, ()=> "レートに正しい値を入れてください")
        } else unexpected
        otype2 match {
          case ROrderType.CSASI | ROrderType.BACSASI=>
            csasiRate = rateInput2.getValueAsRate
            validateRate(csasiRate, ()=> "レートに正しい値を入れてください")
          case ROrderType.TRAIL =>                       
            trailRate = trailInput2.valueOpt.getOrElse(null)
            validateRate(trailRate, ()=> "トレールに正しい値を入れてください")
          case _ => unexpected
        }

        // Same expiry rules as the normal pane. For GTDD the time is cleared before the date
        // check, which does not read it.
        exType match {
          case ROrderExpireType.DAY | ROrderExpireType.GTC =>
            exDate = null
            exTime = null
          case ROrderExpireType.GTD =>
            validateNotNull(exDate, ()=> "正しい日付を入れてください")
            validateNotNull(exTime, ()=> "正しい時間を入れてください")
          case ROrderExpireType.GTDD =>
            exTime = null
            validateNotNull(exDate, ()=> "正しい日付を入れてください")
        }

        val oci = createOrderClickInfo
        if(clickParam != null) oci.clickParam = clickParam;
          // クリックパラメータはUI依存の __実行直前__ に objに書き込む
        oci.cpCode = cp.code
        oci.lot = posQList.sumLot.toInt
        oci.clickParam.side = posQList.orderSide
        oci.selTabNo = 4
        oci.isConfirm = needConfirm
        // Both legs' types are recorded, and selTabNo 4 marks this pane.
        oci.closeOrderType1 = Option(otype1)
        oci.closeOrderType2 = Option(otype2)
    
        // The new-order builder gets leg 2's type as well as the prices. The change builder gets
        // only the prices, with the first position pair's quantity.
        val builder = orderOpt match {
          case None =>
            val b = new NormalCloseOrderBuilder
            b.positions = posQList.iterator.toSeq
            b.oco(sasiRate, otype2, csasiRate, trailRate, 
                exType, exDate, exTime, toriCheck.isCheck, tool)
            b
          case Some(ord) =>
            val qty = posQList.iterator.next()._2
            val b = new ChangeCloseOrderBuilder
            b.oco(ord, qty, sasiRate, csasiRate, trailRate,
                exType, exDate, exTime, tool)
            b
        }
    
        // The confirmation has a header section, one section per leg (leg 2's expiry is written as
        // the same as OCO1), and an optional section for the cancel check.
        if (needConfirm){
            val r = new ConfirmSection
            r += ("注文方式" -> "OCO")
            var sections:Seq[ConfirmSection] = Seq(r)
            
            val r1 = new ConfirmSection("OCO1(利確)")
            r1 += ("売買" -> orderSide.text)            
            r1 += ("執行条件" -> otype1.text)
            r1 += ("レート" -> sasiRate.toString)
            r1 += ("期限" -> fmtExpire(tool, exType, exDate, exTime))
            sections :+= r1
            
            val r2 = new ConfirmSection("OCO2(損切)")
            r2 += ("売買" -> orderSide.text)            
            r2 += ("執行条件" -> ROrderType.getOrderTypeText2(otype2, orderSide))
            otype2 match {
              case ROrderType.CSASI | ROrderType.BACSASI =>
                r2 += ("レート" -> csasiRate.toString)
              case ROrderType.TRAIL =>
                r2 += ("トレール幅" -> trailRate.toString)
              case _ => unexpected
            }
            r2 += ("期限" -> "上記OCO1と同じ")
            sections :+= r2
        
            if(toriCheck.isVisible){
              val r = new ConfirmSection
              r += ("既注文取消" -> (if(toriCheck.isCheck) "取り消す" else "取り消さない"))
              sections :+= r
            }
            fireOrder(builder, id, false, sections, oci)
        } else {
            fireOrder(builder, id, false, oci=oci)
        }
    }
  }

  /**
   * The streaming pane's ratePanel and labelProfit are also used by onInit, fireOrder, pause and
   * dispose.
   */
  val tabSTR = anon4()
  
  /**
   * Order matches the tab bar and selTabNo 1 to 5. changeTab hides any visible pane before showing
   * another, and getSelectedPainOpt returns the first visible one.
   */
  val inputPains = Seq(tabNARI, tabNORM, tabJIKAN, tabOCO, tabSTR);
  inputPains.foreach(append(_))

  /**
   * Receives a callback that is true while the streaming pane is hidden, because that pane sends
   * through clicks on its rate panel instead. The button position is read from param each time and
   * defaults to rightBottom.
   */
  val orderBtnBar = OrderButtonBar.forClose(false, () => !tabSTR.isVisible, () => param.getOrElse("orderBtnPos", "rightBottom").asInstanceOf[String])
  append(orderBtnBar);
  // Sends through the visible pane. A ValidateException from its doSend unlocks the bar and shows
  // the message as an error toast, since no order went out that could unlock it later. Other
  // exceptions are not caught here.
  orderBtnBar.onSend{ (needConfirm:Boolean, clickParam:ClickParam) =>
    try {
      getSelectedPainOpt.foreach(_.doSend(needConfirm, clickParam))
    } catch{
      case e:ValidateException =>
        orderBtnBar.unlock()
        tool.toast(Toast.forError(e.getMessage))
    }
  }
  
  // trait Compo
  onMeasure = () => anonfun55()

  onLayout = () => anonfun10()

  /**
   * 初期化時の処理
   */
  def onInit(posQ: PosQModel): Unit = {
    // Must run before any send. It replaces posQList, hands the model to the inputs that show
    // profit or compute rates, and initialises each pane with onInit, then updateSelection, then
    // applyParam, so a single position's cp and side are known before saved prices are matched
    // against them.
    this.posQList = posQ

    // それぞれのFormにも渡す
    tabNARI.labelProfit.posQList = posQ
    tabNORM.rateInput.posQList = posQ
    tabJIKAN.rateInput.posQList = posQ
    tabOCO.rateInput1.posQList = posQ
    tabOCO.rateInput2.posQList = posQ
    tabSTR.labelProfit.posQList = posQ
    inputPains.foreach { e =>
      e.onInit
      e.updateSelection
      e.applyParam
      // Every pane then gets the ST_HIDDEN status, which applyParam and saveParam compare with
      // ST_READY.
      e.status = FormState.ST_HIDDEN
    }

    // Every later change of the positions refreshes all panes and the tab states through
    // anonfunOnInit1.
    posQ.onUpdate(anonfunOnInit1)

    updateTabBtn1()
  }

  /**
   * パラメータの適用
   */
  def applyParam(paStatus: Int): Unit = {
    // Reselects the saved tab only if it is orderable for the current positions. A saved value
    // that is not a String is ignored.
    param.get("seltab") foreach {
      case tabName: String =>
        val compo = tab.tabOpt(Symbol(tabName))
        compo foreach { e => if (e.isOrderable) changeTab(e.id) }
      case _ =>
    }
    Seq(tabNARI, tabNORM, tabJIKAN, tabOCO, tabSTR) foreach { e =>
      if (e.status != FormState.ST_READY) e.applyParam
    }

    // When loading a template, the no-confirm checkbox is restored from param only when the app
    // setting's value is 1. Otherwise it is forced off.
    if (Content.PA_TEMPLATE == paStatus) {
      tool.appSetting.getOrderNoConfirmSetting match {
        case 1 =>
          val isCheck = param.getOrElse("noConfirmCheck", false).asInstanceOf[Boolean]
          orderBtnBar.noConfirmCheck.foreach { _.isCheck = isCheck }
          orderBtnBar.setNoConfirm(isCheck)
        case _ =>
          orderBtnBar.noConfirmCheck.foreach { _.isCheck = false }
          orderBtnBar.setNoConfirm(false)
      }
    }
  }

  def saveParam(): collection.mutable.HashMap[String, Any] = {
    // Stores the selected tab id's text without its first character under seltab, and applyParam
    // builds a Symbol back from that string. The method returns param, since both branches of the
    // final match end in +=.
    if (tab.selectedTabId != null) param += "seltab" -> tab.selectedTabId.toString.tail
    Seq(tabNARI, tabNORM, tabJIKAN, tabOCO, tabSTR) foreach { e =>
      if (e.status != FormState.ST_READY) e.saveParam
    }
    // The no-confirm state is saved only when the app setting's value is 1. Otherwise false is
    // stored.
    tool.appSetting.getOrderNoConfirmSetting match {
      case 1 =>
        param += "noConfirmCheck" -> orderBtnBar.noConfirmCheck.map { _.isCheck }.getOrElse(false)
      case _ =>
        param += "noConfirmCheck" -> false
    }
  }

  /**
   * 選択されたタブを変更する
   */
  def changeTab(selTabId: Symbol): Unit = {
    // The tab bar is updated only when its selection differs, and then the pane with that id is
    // shown. A null id hides the visible pane instead.
    if (tab.selectedTabId != selTabId) tab.selectedTabId = selTabId

    Option(selTabId) match {
      case Some(selTabId) =>
        inputPains.find(_.id == selTabId) foreach anonfunChangeTab2
      case None =>
        inputPains.find(_.isVisible) foreach { _.hide }
    }
  }

  def onTabShowed(f: => Unit): ListenerHandler = {
    // Runs f for each onTabShowed event, which anonfunChangeTab2 fires when a pane becomes
    // visible, then consumes the event.
    on('onTabShowed, { e: Event =>
      f
      e.consume
    })
  }

  /**
   * 決済注文発注時のイベント
   */
  private def fireOrder(ob: OrderBuilder, tabId: Symbol, isWaitYakujyo: Boolean, con: Seq[ConfirmSection] = Seq.empty, oci: OrderClickInfo): Unit = {
    // Sends a built order through a Completer chain of three stages: optional confirmation, the
    // send itself, and unlocking. With sections, a dialog shows a grid of the positions being
    // closed next to the sections, and the completer is completed only from the dialog's send
    // callback. Without sections it is completed at once.
    val comp = new Completer[(OrderBuilder, OrderClickInfo)]()
    if (!con.isEmpty) {
      val fmt = tool.raptor.fmtForUI
      val g = new GridSection("決済ポジション")
      g.columns = {
        // The pair column is 90, 100 or 150 pixels wide depending on the app's pair-text setting.
        val cpColW = tool.appSetting.getCPTextType match {
          case 1 => 90
          case 2 => 100
          case 3 => 150
        }
        Seq(
          GridCol("通貨ペア", cpColW, Style.CENTER),
          GridCol("売買", 40, Style.CENTER),
          GridCol("約定価格", 60, Style.RIGHT),
          GridCol("残数", 75, Style.RIGHT),
          GridCol("決済数", 75, Style.RIGHT))
      }
      g ++= posQList.iterator map {
        case (_p, _b) =>
          // Each row shows the pair, the side, the entry price, the remaining closable quantity
          // and the quantity being closed, which is the second element of each position pair.
          Seq(_p.symbolCode.text, _p.side.text, fmt(_p.execPrice), fmt.lot(_p.exitPossibleQty) + " Lot", fmt.lot(_b) + " Lot")
      }

      DialogBox.showOrderConfirmForClose(
        tool,
        g, con, "注文送信",
        { clickParam =>
          // The mouse position, button size and time of the dialog click replace those recorded
          // from the original button click.
          Option(oci) foreach { _oci =>
            _oci.clickParam.mousePos = clickParam.mousePos
            _oci.clickParam.btnSize = clickParam.btnSize
            _oci.clickParam.clickTime = clickParam.clickTime
          }
          comp.complete((ob, oci))
        })
    } else {
      comp.complete((ob, oci))
    }

    comp.future.
      /**
       * 前処理
       */
      then {
        case (_ob: OrderBuilder, _oci: OrderClickInfo) =>
          dev { _ob.order.param.toString }
          val tabText = tab.getTabTitle(tabId)
          val changeOrder = _ob.isChangeOrder
          // The title names the sending tab and uses the change wording when the builder changes
          // an existing order.
          val title =
            if (!changeOrder) s"決済注文(${tabText})"
            else s"決済注文変更(${tabText})"

          // isWaitYakujyo selects the send that waits for execution. Only the market pane passes
          // true, and only for a single position.
          if (isWaitYakujyo) tool.raptor.sonder.fireCloseOrderAndWait(tool, title, _ob, _oci)
          else tool.raptor.sonder.fireCloseOrder(tool, title, _ob, _oci)
      }.
      /**
       * 決済注文成功時後処理
       */
      then { r =>
        // On success the form fires onClosePositionExit to its listeners, lays itself out again
        // and unlocks both the button bar and the streaming rate panel, whichever pane sent the
        // order.
        fireEvent(new Event('onClosePositionExit, null))
        parent.revalidate()
        parent.repaint()

        orderBtnBar.unlock
        tabSTR.ratePanel.locker.unlock
      }.
      /**
       * 注文失敗・キャンセル時後処理
       */
      error {
        case e =>
          // On failure or cancellation both locks are released as well, so neither stays locked
          // after an outcome that reaches the future.
          orderBtnBar.unlock
          tabSTR.ratePanel.locker.unlock
      }
  }

  /**
   * 選択されている注文パレットを返す
   */
  def getSelectedPainOpt(): Option[OrderFormTab] = {
    // The visible pane, or None when no tab is selected.
    inputPains.find(_.isVisible)
  }

  final def updateTabBtn1(): Unit = {
    // Copies each pane's isOrderable onto its tab. Each get relies on all five ids having been
    // added to the tab bar.
    tab.tabOpt('nari).get.isOrderable = tabNARI.isOrderable
    tab.tabOpt('normal).get.isOrderable = tabNORM.isOrderable
    tab.tabOpt('jikan).get.isOrderable = tabJIKAN.isOrderable
    tab.tabOpt('oco).get.isOrderable = tabOCO.isOrderable
    tab.tabOpt('stream).get.isOrderable = tabSTR.isOrderable
  }

  def pause(): Unit = {
    // Only the streaming rate panel needs pausing and disposing here.
    tabSTR.ratePanel.pause
  }

  def dispose(): Unit = {
    tabSTR.ratePanel.dispose
  }

  // 画面HashCode: Content があればその hashCode、無ければ 0
  private def anonfunCreateOrderClickInfo2(c: Content): Int = Math.abs(c.hashCode)
  private def anonfunCreateOrderClickInfo1: Int = 0

  // 決済するポジションが変わったら各タブに伝え、タブの発注可否を更新する
  private def anonfunOnInit1(): Unit = {
    inputPains.foreach(_.updateSelection)
    updateTabBtn1()
    revalidate()
  }

  // 選んだタブだけを見せる
  private def anonfunChangeTab2(t: OrderFormTab): Unit = {
    // Hides every visible pane before showing the chosen one, and fires onTabShowed only when that
    // pane was not already visible. revalidate runs in both cases.
    if (!t.isVisible) {
      inputPains.filter(_.isVisible).foreach(_.hide)
      t.show
      fireEvent(new Event('onTabShowed, this))
    }
    revalidate()
  }

  // タブバー、選ばれたタブ、ボタンバーを縦に並べる
  private def anonfun55(): (Int, Int) = {
    // Width is the widest of the tab bar, the visible pane and the visible button bar, and height
    // is their sum. For example, heights of 25, 125 and 40 request 190.
    val cs = Seq(tab) ++ getSelectedPainOpt() ++ Seq(orderBtnBar).filter(_.isVisible)
    cs.foreach(_.doMeasure)
    (cs.map(_.scroll.w).max, cs.map(_.scroll.h).sum)
  }

  /**
   * Lays out the same components at full client width, each starting at the y where the previous
   * one ended.
   */
  private def anonfun10(): Unit = {
    var y = 0
    (Seq(tab) ++ getSelectedPainOpt() ++ Seq(orderBtnBar).filter(_.isVisible)).foreach { c =>
      c.doMeasure
      c.doLayoutWith(client.w, c.scroll.h)
      c.offset(0, y)
      y += c.client.h
    }
  }

  // ストリーミング決済: 建玉の通貨ペアのレートを出し、決済側のレートを押すと成行で決済する
  private def anon4() = new StreamTab

  /**
   * Single-position pane that closes at market when a rate on its panel is clicked. The panel's
   * send callback goes straight to doSend, passing on its confirm flag and click data.
   */
  class StreamTab extends SingleOrderTab {
    id = 'stream

    val labelProfit = new LabelProfitForNari(CloseOrderForm.this)
    labelProfit.valueWidth = closeOrderValueWidth
    append(labelProfit)

    val ratePanel = new RatePanel
    ratePanel.clickMode = RatePanel.CLICKMODE_SEND
    append(ratePanel)
    ratePanel.onSend { (bidAsk, rate, needConfirm, lastRate, clickParam) => doSend(needConfirm, clickParam) }

    // Height is the profit label, a 4-pixel gap and the rate panel.
    onMeasure = () => {
      labelProfit.doMeasure
      ratePanel.doMeasure
      (10, labelProfit.scroll.h + 4 + ratePanel.scroll.h)
    }
    onLayout = () => {
      labelProfit.doLayout
      labelProfit.offset(padding.left, padding.top)
      ratePanel.doLayout
      ratePanel.offset(padding.left, padding.top + labelProfit.client.h + 4)
    }

    def onInit() = labelProfit.show()
    override def kaikei() : Unit = labelProfit.updateProfit()
    override def updateSelection() = {
      super.updateSelection()
      labelProfit.updateProfit()
    }

    def initOnSingle() {
      // Points the panel at the position's pair and seeds it with the current rate when one
      // exists.
      ratePanel.setCP(cp)
      // 買いの決済は売り(BID)、売りの決済は買い(ASK)だけ押せる
      ratePanel.clickable = if (orderSide == RSide.SELL) RatePanel.CLICKABLE_BIDONLY else RatePanel.CLICKABLE_ASKONLY
      tool.raptor.rateDB.rate(cp).foreach(ratePanel.setRate)
    }

    def setRate(rate: Rate) {
      // Rates for other pairs are ignored, so the panel only ever shows the position's pair.
      if (rate.cp == cp) ratePanel.setRate(rate)
    }

    /**
     * selTabNo 5 marks this pane. No confirmation sections are passed, so fireOrder never shows a
     * dialog here, and needConfirm is only recorded in the click info.
     */
    def doSend(needConfirm: Boolean, clickParam: ClickParam) = {
      val oci = createOrderClickInfo
      if (clickParam != null) oci.clickParam = clickParam
      oci.cpCode = cp.code
      oci.selTabNo = 5
      oci.lot = posQList.sumLot.toInt
      oci.isConfirm = needConfirm
      oci.closeOrderType1 = Option(ROrderType.NARI)
      oci.closeOrderType2 = None
      val builder = new NormalCloseOrderBuilder
      builder.positions = posQList.iterator.toSeq
      builder.nari(tool)
      fireOrder(builder, id, false, Seq.empty, oci)
    }
    def applyParam() = {/* nop */}
    def saveParam() = {/* nop */}
  }

  /**
   * コンポーネントを縦一列に並べる
   */
  private def _putVertical(ch: Seq[Compo], x: Int, _y: Int) {
    // Stacks the visible components downward from _y at x. Hidden components are skipped and take
    // no space.
    var y = _y
    ch foreach { compo =>
      if (compo.isVisible) {
        compo.doMeasure
        compo.doLayout
        compo.offset(x, y)
        y += compo.client.h
      }
    }
  }

}
