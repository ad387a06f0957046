/*
 * Builds a modal settings dialog whose body is a scrollable list of option rows, with buttons to
 * reset, search, confirm and cancel. `show` wraps a `MenuOpt` in a `MenuOptScroller` and puts it
 * in a `SimpleDialogBox`. `MenuOpt` creates and registers every row in its constructor but reads
 * the stored values from `AppSetting` only in `onAttached`, so rows show saved values only once
 * attached. Confirming copies the lot-button list into `lotBuff` and passes the whole `MenuOpt` to
 * the caller's callback. Resetting swaps in a scroller built from a new `AppSetting` and re-points
 * the search input at it.
 */
package app

import java.awt.event.KeyEvent

import assist.{RadioRowValue, RowValue}
import MenuOpt._
import raptor.{RCloseOption, RCloseSeq, RFormatter, RStraddle}
import ui.Layout.RowList
import ui.TextInput.SearchTextInput
import ui._
import util.Config

import scala.collection.mutable.ListBuffer

object MenuOpt {

  /**
   * Symbol ids shared by radio items in several rows; "1" and "0" serve as the on/off ids of
   * positionLock, acceptSpread, bacsasi, chartNoConfirmOrder and chartTimeOrigin, which is fine
   * because each row is its own RadioRowValue.
   */
  private[app] val oneId = Symbol("1")
  private[app] val zeroId = Symbol("0")
  private[app] val nariId = 'nari
  private[app] val streamId = 'stream
  private[app] val nFlagId = 'nFlag
  private[app] val eightId = Symbol("8")
  private[app] val sixteenId = Symbol("16")

  /**
   * Ids of the dialog's button-bar items, matched by the click handler in show; the trailing notes
   * give each button's label.
   */
  private[app] val searchTextId = 'searchText
  private[app] val way2Id = 'way2 //, 既定値に戻す
  private[app] val way1Id = 'way1 //, 決定
  private[app] val cancelId = 'cancel //, キャンセル


  /**
   * Radio item that opens an OK/Cancel box with warnmes at warnW by warnH after the normal click
   * handling, passing setCheck as the box's callback. The default size is 520 by 300; positionLock
   * asks for 620 by 380 for its longer text.
   */
  def createWarnRaioItem(_id: Symbol, _text: String, warnmes: String, warnW:Int = 520, warnH:Int = 300): IconLabelToggler = new IconLabelToggler with RadioToggler {
    id = _id
    styleId = 'radio
    override def text: String = _text
    override def onMouseClick(e: MouseEvent): Unit = {
      super.onMouseClick(e)
      DialogBox.showOkCancel(tool, warnmes, warnW, warnH)(setCheck _)
    }
  }

  /**
   * menuOptScroller is a var because the reset button replaces it, and the click handler reads the
   * current value, so confirming after a reset hands over the new MenuOpt. onKettei runs only on
   * the confirm button.
   */
  def show(tool:UITool)(onKettei:(MenuOpt)=>Unit):Unit = {
    var menuOptScroller = new MenuOptScroller(tool.appSetting, tool.raptor.fmtForUI)
    val searchText:SearchTextInput = TextInput.forSearch(searchTextId, menuOptScroller, menuOptScroller.scroller)

    val dlg = new SimpleDialogBox(true){
      // While the search input has focus, Enter goes to that input instead of the dialog, whose
      // default button is set to way1Id below; every other key takes the normal dialog path.
      override def onKeyPressed(e: KeyEvent): Unit = {
        e.getKeyCode match{
          case KeyEvent.VK_ENTER if searchText.isFocus => searchText.onKeyPressed(e)
          case other => super.onKeyPressed(e)
        }
      }
    }
    dlg.title = "詳細オプションの設定"
    dlg.contents = menuOptScroller
    // Items are added in this order: reset, search input, confirm, cancel.
    dlg.btnBase.addItemSC3(way2Id, "既定値に戻す")
    dlg.btnBase.append(searchText)
    dlg.btnBase.addItemC1(way1Id, "決定")
    dlg.btnBase.addItemC2(cancelId, "キャンセル")
    dlg.defaultButton = way1Id
    dlg.btnBase.onClick {e=>
      e.target.id match{
        case `cancelId` =>
          dlg.close(e.target)
        case `way1Id` =>
          val m = menuOptScroller.menuOpt
          // lotBuff is rebuilt from the lot row's current list just before the callback. Until
          // confirm it still holds the list loaded when MenuOpt was built.
          m.lotBuff = ListBuffer.empty ++ m.lotAmount.getLotList()
          onKettei(m)
          dlg.close(e.target)
        case `way2Id` =>
          // Reset builds a new AppSetting from tool.raptor instead of reusing tool.appSetting, and
          // nothing is saved here. The new values reach the caller only if confirm is pressed
          // afterwards. searchText must be re-pointed or it would keep searching the discarded
          // scroller, and revalidate lays out the new contents.
          menuOptScroller = new MenuOptScroller(new AppSetting(tool.raptor), tool.raptor.fmtForUI)
          searchText.reset(menuOptScroller, menuOptScroller.scroller)
          dlg.contents = menuOptScroller
          dlg.revalidate()
        case _ =>
      }
    }

    // The box callback is empty; all handling happens in the button click handler above.
    tool.showBox(dlg){(d,c)=>
    }
  }
  /**
   * Fixed-height scroll host for the option list. Its measured width is the scroll content width
   * plus the vertical bar width plus 1. For example, 500 and 16 give 517 by 330.
   */
  private[app] class MenuOptScroller(appSetting: AppSetting, fmt: RFormatter) extends StyleCompo {
    styleId = 'menu_opt
    val menuOpt: MenuOpt = new MenuOpt(appSetting, fmt)
    val scroller: Scroller = new Scroller(menuOpt)
    append(scroller)
    onMeasure = () => {
      menuOpt.doMeasure()
      scroller.doMeasure()
      (scroller.scroll.w + scroller.barV.scroll.w + 1, 330)
    }
    // Both children get the same client rectangle minus padding. For example, a 600 by 330 client
    // with 10 of padding on every side gives 580 by 310 at (10, 10). menuOpt is measured and laid
    // out before scroller, the same order as in onMeasure.
    onLayout = () => {
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      menuOpt.doMeasure()
      menuOpt.doLayoutWith(w, h)
      menuOpt.offset(x, y)
      scroller.doMeasure()
      scroller.doLayoutWith(w, h)
      scroller.offset(x, y)
    }
  }
}
/**
 * Each row value is created and then registered with addRow in declaration order, so the on-screen
 * order follows this constructor and each key string repeats its field name. Stored values are
 * loaded later, in onAttached.
 */
private[app] class MenuOpt(appSetting: AppSetting, fmt: RFormatter) extends StyleCompo with RowList {
  val chartUpdateInterval = RowValue.radio(Seq("200" -> "0.2秒", "500" -> "0.5秒", "1000" -> "1秒"))
  addRow("chartUpdateInterval", "チャート更新間隔", chartUpdateInterval)
  val plRecalcInterval = RowValue.radio(Seq("200" -> "0.2秒", "500" -> "0.5秒", "1000" -> "1秒"))
  addRow("plRecalcInterval", "損益計算間隔", plRecalcInterval)
  /**
   * Item ids are the RStraddle codes turned into Symbols; only the ARI choice shows the warning
   * before it can be checked.
   */
  val straddle: RadioRowValue = {
    val mes = "両建ありを選択すると反対売買しても決済されません。\nこれにより、スワップポイントやスプレッドなどお客様にとって不利になりますがよろしいでしょうか。"
    val rv = new RadioRowValue
    val line = rv.newLine
    line.append(createWarnRaioItem(Symbol(RStraddle.ARI.code.toString), RStraddle.ARI.text, mes))
    line.append(new RadioItem(Symbol(RStraddle.NASI.code.toString), RStraddle.NASI.text))
    rv
  }
  addRow("straddle", "両建初期値", straddle)
  val closePipCalc = RowValue.radio(Seq("1" -> "現在レート", "2" -> "約定価格"))
  addRow("closePipCalc", "決済注文レート差基準額", closePipCalc)
  val positionLock: RadioRowValue = {
    val mes = "ポジションロック機能を有効にすると、ポジション一覧よりポジションロック機能を利用できます。\r\n\r\n" +
      "ポジションロック機能で指定したポジションをロックした場合、ロックしたポジションが決済されるのは、成行またはストリーミング以外の指定決済注文、もしくはロスカットのみとなり、全決済注文や反対売買等では決済されません。\r\n\r\n" +
      "また、ロックしたポジションが決済されないことにより、ポジションが両建となる場合があります。\r\n" +
      "両建となった場合は、スワップポイントやスプレッドなどお客様にとって不利になります。\r\n\r\n" +
      "なお、金額指定全決済を「評価損益はロックしたポジションを除いた金額で判定する」で設定している場合、ポジションのロックやロック解除を行うと金額指定全決済の設定が自動で解除されます。\r\n\r\n" +
      "ポジションロック機能を有効にしますか？"
    val rv = new RadioRowValue
    rv.newLine.appendAll(
      createWarnRaioItem(oneId, "使用する", mes, 620, 380),
      new RadioItem(zeroId, "使用しない")
    )
    rv
  }
  addRow("positionLock", "ポジションロック", positionLock)

  /**
   * Each inner Seq becomes one line of radio items via appendRow, so the six choices are split
   * into lines of four and two. Item ids are the RCloseSeq codes as Symbols.
   */
  val closeSeqTypes: Seq[Seq[RCloseSeq]] = Seq(
    Seq(RCloseSeq.FIFO, RCloseSeq.LIFO, RCloseSeq.DECREASEPL, RCloseSeq.INCREASEPL),
    Seq(RCloseSeq.DECREASEPIPPL, RCloseSeq.INCREASEPIPPL)
  )
  val closeSeq: RadioRowValue = new RadioRowValue
  for (a <- closeSeqTypes){
    closeSeq.appendRow(a.map(t => new RadioItem(Symbol(t.code.toString), t.text.toString)))
  }
  addRow("closeSeq", "反対売買時の決済順序", closeSeq)

  val closeOption = RowValue.radioRValue(Seq(RCloseOption.NOTHING, RCloseOption.ATOMAWASI))
  addRow("closeOption", "反対売買時の決済順序(追加オプション)", closeOption)

  val quickOTypeBSClose: RadioRowValue = {
    val mes = "全決済注文でストリーミング注文を適用できるのは「売全決済」または「買全決済」のみです。売買合わせた全決済注文には適用されません。\r\n" +
      "全決済注文をストリーミング注文に設定した場合、許容スリップが適用されるため、成行注文に比べ「不成立」になる可能性が高くなります。\r\n\r\n" +
      "上記内容を理解したうえでストリーミング注文に変更しますか？"
    val rv = new RadioRowValue
    val compo = rv.newLine
    compo.append(new RadioItem(nariId, "成行"))
    compo.append(createWarnRaioItem(streamId, "ストリーミング", mes))
    rv
  }
  addRow("quickOTypeBSClose", "クイック注文の全決済注文方式", quickOTypeBSClose)

  val acceptSpread: RadioRowValue = {
    val mes = "許容スプレッドを使用できる注文はストリーミング注文のみとなります。\r\n\r\n" +
      "許容スプレッドを使用すると、市場の状況によっては注文が不成立となる場合がございます。\r\n" +
      "発注時のスプレッドが許容スプレッドを超えた場合は注文が受け付けられませんので、設定には十分にご注意ください。\r\n" +
      "許容スプレッドを使用しますか？"
    val rv = new RadioRowValue
    val compo = rv.newLine
    compo.append(createWarnRaioItem(oneId, "使用する", mes))
    compo.append(new RadioItem(zeroId, "使用しない"))
    rv
  }
  addRow("acceptSpread", "許容スプレッド",acceptSpread)

  /**
   * Starts as a copy of the saved lot setting and is replaced with a new buffer when show's
   * confirm button is pressed. lotSeq is also the initial content of the lotAmount row.
   */
  var lotBuff: ListBuffer[Option[Int]] = ListBuffer.empty
  private val lotSeq:Seq[Option[Int]] = appSetting.getLotSetting
  lotBuff.appendAll(lotSeq)
  val lotAmount = new LotAmountRowValue(lotSeq, fmt)
  addRow("lotAmount", "Lot数の簡単入力ボタン設定", lotAmount)
  /**
   * The lot spin row exists only when Config.isFxMini; otherwise this stays None. spinAmount below
   * is always added, and only its label depends on the same flag.
   */
  val lotSpinAmountOpt:Option[LotSpinAmountRowValue] = if(Config.isFxMini) {
    val lotSpinAmount = new LotSpinAmountRowValue(appSetting)
    addRow("lotSpinAmount", "Lot数入力の増減ボタン設定", lotSpinAmount)
    Some(lotSpinAmount)
  }else{
    None
  }
  val spinAmount = new SpinAmountRowValue(appSetting)
  if(Config.isFxMini) {
    addRow("spinAmount", "数値入力の増減ボタン設定", spinAmount)
  }else{
    addRow("spinAmount", "数値入力のスピンボタン設定", spinAmount)
  }
  val toastSetting = RowValue.radio(Seq("1" -> "全て表示", "2" -> "最新のひとつのみ表示", "3" -> "注文・約定結果は表示しない"))
  addRow("toastSetting", "通知バナー表示設定", toastSetting)
  val trendLineLimitOver = RowValue.radio(Seq("1"-> "描いた順の古いラインから削除", "2"-> "過去を指しているラインから削除", "3"-> "何もしない"))
  addRow("trendLineLimitOver", "トレンドライン上限超過時の動作", trendLineLimitOver)
  val quitConfirmDialog = RowValue.radio(Seq("1"-> "出す", "2"-> "出さない"))
  addRow("quitConfirmDialog", "終了確認ダイアログ", quitConfirmDialog)
  val quitSave = RowValue.radio(Seq("1"-> "保存する", "2"-> "保存しない"))
  addRow("quitSave", "終了時設定を保存する", quitSave)
  val windowMagnet = RowValue.radio(Seq("0"-> "しない", "5"-> "微弱", "10"-> "強力"))
  addRow("windowMagnet", "ウィンドウマグネット", windowMagnet)
  val newsTicker = RowValue.radio(Seq("1"-> "表示する", "0"-> "表示しない"))
  addRow("newsTicker", "ニュースティッカー", newsTicker)
  val accountInfoLayout = RowValue.radio(Seq("1" -> "ビッグ", "2" -> "コンパクト", "3" -> "ミニマム", "0" -> "表示しない"))
  addRow("accountInfoLayout", "証拠金概要のレイアウト", accountInfoLayout)

  val bacsasi: RadioRowValue = {
    val mes = "BID判定買逆指値注文は、BID価格が指定レートに達した場合に買の成行注文を発注する注文です。\r\n" +
      "この注文を使用すると、スプレッド拡大だけで逆指値の注文が成約することを防げる反面、スプレッド拡大とともに市場レートが大きく動いた場合は予想以上の実現損失が発生するリスクがございます。\r\n" +
      "（ASK判定売逆指値注文は、BID判定買逆指値注文の売買を逆にしたものです。）\r\n" +
      "これらの注文を使用しますか?"
    val rv = new RadioRowValue
    val compo = rv.newLine
    compo.append(createWarnRaioItem(oneId, "使用する", mes))
    compo.append(new RadioItem(zeroId, "使用しない"))
    rv
  }
  addRow("bacsasi", "BID判定買逆指・ASK判定売逆指", bacsasi)
  val orderNoConfirmSetting = RowValue.radio(Seq("1" -> "保存する", "0" -> "保存しない（OFFに戻す）"))
  addRow("orderNoConfirmSetting", "注文画面の確認不要チェック状態", orderNoConfirmSetting)
  val deleteOrderConfirmVisible = RowValue.radio(Seq("1" -> "表示する", "0" -> "表示しない"))
  addRow("deleteOrderConfirmVisible", "注文取消の確認画面", deleteOrderConfirmVisible)
  val cancelOtherOrder = RowValue.radio(Seq("1" -> "取り消す", "0" -> "取り消さない"))
  addRow("cancelOtherOrder", "決済注文の既注文取消設定", cancelOtherOrder)
  /**
   * A checkbox placed on the same line as the currency-pair text radio items. It starts unchecked,
   * and onAttached overwrites it.
   */
  val nationalFlag = new CheckItem(nFlagId, "国旗表示")
  nationalFlag.isCheck = false
  val cpTextType: RadioRowValue = {
    val items = Seq("1" -> "標準（ISO表記）", "2" -> "日本語", "3" -> "日本語（ロング）")
    val radio = items.map{
      case (id, text) => new RadioItem(Symbol(id), text)
    }
    val rv = new RadioRowValue
    val compo = rv.newLine
    radio.foreach(compo.append(_))
    compo.append(nationalFlag)
    rv
  }
  addRow("cpTextType", "通貨ペア名表記", cpTextType)
  val repeatTimeOrderWarnVisible = RowValue.radio(Seq("1"-> "表示する", "0"-> "表示しない"))
  addRow("repeatTimeOrderWarnVisible", "リピート時間指定成行注文の警告表示", repeatTimeOrderWarnVisible)
  val cpSyncWarnVisible = RowValue.radio(Seq("1"-> "表示する", "0"-> "表示しない"))
  addRow("cpSyncWarnVisible", "通貨ペア連動の注意表示", cpSyncWarnVisible)
  val positionSumType = RowValue.radio(Seq("1"-> "すべてを対象", "2"-> "フィルタを対象"))
  addRow("positionSumType", "ポジション一覧集計方法", positionSumType)
  /**
   * stripMargin removes the indentation up to each "|". The final line has no "|", so its spaces
   * stay in the text.
   */
  val maxWindowCount:RadioRowValue = {
    val mes = ("同時にたくさんのウィンドウを表示すると、パソコン全体のパフォーマンスが低下する可能性があります。\r\n" +
      "        |特にチャートの枚数やテクニカルの表示数を増やすと、パソコンへの負荷が大きくなります。\r\n" +
      "        |\r\n" +
      "        |それにより、パソコンのスペックによってはレートやチャートの更新、発注などの動作が重たくなる等の事象が発生する可能性がありますので、十分にご注意ください。\r\n" +
      "        |\r\n" +
      "        |ウィンドウの最大数を拡張しますか？\r\n" +
      "      ").stripMargin
    val rv = new RadioRowValue
    rv.newLine.appendAll(
      new RadioItem(eightId, "標準（8枚）"),
      createWarnRaioItem(sixteenId, "拡張（16枚）", mes, 520, 300)
    )
    rv
  }
  addRow("maxWindowCount", "ウィンドウ最大数", maxWindowCount)
  /**
   * Both choices carry the same warning, so switching in either direction asks first.
   */
  val chartTimeOrigin:RadioRowValue = {
    val mes = "ローソク足（時間足）の開始時間の設定を変更すると、トレンドラインやコメントの表示位置が意図しない位置に変わる場合がございます。\nご注意くださいませ。"
    val rv = new RadioRowValue
    val compo = rv.newLine
    compo.append(createWarnRaioItem(zeroId, "0時基準", mes))
    compo.append(createWarnRaioItem(oneId, "NYCL基準", mes))
    rv
  }
  addRow("chartTimeOrigin", "ローソク足（時間足）の開始時間", chartTimeOrigin)
  val customerInfoLayout = RowValue.radio(Seq("1"-> "表示する", "0"-> "表示しない"))
  addRow("customerInfoLayout", "口座名義・ユーザーID", customerInfoLayout)
  /**
   * Row whose value and remain ratio are both filled in onAttached.
   */
  val orderAvailableLotVisible:OrderAvailableLotRow = new OrderAvailableLotRow()
  addRow("orderAvailableLotVisible", "発注可能Lot数表示", orderAvailableLotVisible)

  val chartDoubleClickMaximize = RowValue.radio(Seq("1"-> "使用する", "0"-> "使用しない"))
  addRow("chartDoubleClickMaximize", "分割ウィンドウ内のチャートをダブルクリックで最大化", chartDoubleClickMaximize)

  val chartNoConfirmOrder: RadioRowValue = {
    val mes = "チャートからの指値注文時に注文画面を省略した場合、以下の操作を行なった際に即時発注されます。\r\n" +
      "簡単な操作で意図せぬ発注が行われてしまう可能性があるためご注意ください。\r\n" +
      "●右クリックメニューの「***で買注文」「***で売注文」をクリックして新規注文を行なった場合\r\n" +
      "●チャート上に表示されたポジションラインをドラッグして新規の決済注文を行なった場合\r\n" +
      "●チャート上に表示された新規注文ラインをドラッグして価格変更を行なった場合\r\n" +
      "●チャート上に表示された決済注文ラインをドラッグして価格変更を行なった場合\r\n" +
      "      "

    val rv = new RadioRowValue
    val compo = rv.newLine
    compo.append(createWarnRaioItem(oneId, "注文画面を省略する", mes))
    compo.append(new RadioItem(zeroId, "注文画面を省略しない"))
    rv
  }
  addRow("chartNoConfirmOrder", "チャートからの指値注文", chartNoConfirmOrder)
  val riskReward: RiskReward = new RiskReward()
  addRow("riskReward", "リスクリワード設定", riskReward)

  /**
   * Copies every stored value into its row each time the component is attached. Option(...) turns
   * a null getter result into None. The lot and spin rows are not set here because they received
   * appSetting or lotSeq in the constructor.
   */
  override def onAttached(): Unit = {
    super.onAttached()

    chartUpdateInterval.setValue(Option(appSetting.getChatRecalcInterval))
    plRecalcInterval.setValue(Option(appSetting.getPLRecalcInterval))
    straddle.setValue(Option(appSetting.getStraddle))
    closePipCalc.setValue(Option(appSetting.getClosePipCalc))
    closeSeq.setValue(Option(appSetting.getCloseSeq(tool.raptor)))
    closeOption.setValue(Option(appSetting.getCloseOption(tool.raptor)))
    trendLineLimitOver.setValue(Option(appSetting.getTrendLineLimitOver))
    toastSetting.setValue(Option(appSetting.getToastSetting))
    quitConfirmDialog.setValue(Option(appSetting.getQuitConfirmDialog))
    quitSave.setValue(Option(appSetting.getQuitSave))
    windowMagnet.setValue(Option(appSetting.getWindowMagnet))
    positionLock.setValue(Option(appSetting.getPositionLock))
    newsTicker.setValue(Option(appSetting.getNewsTickerVisible))
    accountInfoLayout.setValue(Option(appSetting.getAccountInfoLayout))
    quickOTypeBSClose.setValue(Option(appSetting.getBSCloseOTypeForQuick))
    acceptSpread.setValue(Option(appSetting.getAcceptSpreadVisible))
    bacsasi.setValue(Option(appSetting.getBacsasiVisible))
    orderNoConfirmSetting.setValue(Option(appSetting.getOrderNoConfirmSetting))
    deleteOrderConfirmVisible.setValue(Option(appSetting.getDeleteOrderConfirmVisible))
    cancelOtherOrder.setValue(Option(appSetting.getCancelOtherOrder))
    cpTextType.setValue(Option(appSetting.getCPTextType))
    // Only a stored value of 1 checks the flag; any other value leaves it unchecked.
    nationalFlag.isCheck = appSetting.getNationalFlgVisible() == 1
    repeatTimeOrderWarnVisible.setValue(Option(appSetting.getRepeatTimeOrderWarnVisible))
    cpSyncWarnVisible.setValue(Option(appSetting.getCpSyncAlertVisible))
    positionSumType.setValue(Option(appSetting.getPositionSumType))
    maxWindowCount.setValue(Option(appSetting.getMaxWindowCount))
    chartTimeOrigin.setValue(Option(appSetting.getChartTimeOrigin))
    customerInfoLayout.setValue(Option(appSetting.getCustomerInfoLayout))
    orderAvailableLotVisible.setValue(Option(appSetting.getOrderAvailableLotVisible))
    // The same row also receives the remain ratio, wrapped in Option like the rest.
    orderAvailableLotVisible.setRemainRatio(Option(appSetting.getRemainCalcRatio))
    chartDoubleClickMaximize.setValue(Option(appSetting.getChartDoubleClickMaximize))
    chartNoConfirmOrder.setValue(Option(appSetting.getChartNoConfirmOrder))
    riskReward.setRiskRewardOrderBtnType(Option(appSetting.getRiskRewardOrderBtnType))
    // The ratio and the fix flag are passed without Option wrapping, unlike the other values.
    riskReward.setRiskRewardRatio(appSetting.getRiskRewardRatio)
    riskReward.setRiskRewardRatioFix(appSetting.isRiskRewardRatioFix)

  }

  // No inner padding; MenuOptScroller offsets this list by its own padding instead.
  padding(0, 0, 0, 0)
}
