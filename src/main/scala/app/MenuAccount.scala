/*
 * Defines the account-information column ids with their Japanese labels and a profit flag, and
 * builds a two-tab dialog for choosing which columns the trade screen shows. One tab edits the
 * fixed bar and the other edits the popup. MenuAccount.show wraps the editor in a dialog and
 * routes its buttons: the confirm button writes both tabs' edits into tool.appSetting and then
 * refreshes the trade window, and the defaults button rebuilds only the current tab's editor. The
 * dialog and the editor share state through the mutable bar and popup fields and the onTabChange
 * callback, which show installs before the dialog is displayed.
 */
package app

import ui.{Compo, ContentTabBar, DialogBox, SimpleDialogBox, StyleCompo, Toast, UITool}

/**
 * Enumeration gives each value an id in declaration order, so inserting a value in the middle
 * shifts the ids of all later values; toString returns the val name.
 */
object AccountBarColumnId extends Enumeration{
  val
  deposit,  //預託証拠金
  effectiveMargin,  //有効証拠金
  required,  //必要証拠金
  order,  // 発注証拠金
  request,  //出金依頼額
  effectiveRatio,  //有効比率

  valuationPL,  //評価損益
  plExceptLock,  //評価損益(非ロック)
  plLock,  //評価損益(ロック)

  orderable,  //発注可能額
  withdrawable,  //出金可能額

  positionPL,  //ポジション損益
  positionPLExceptLock,  //ポジション損益(非ロック)
  positionPLLock,  //ポジション損益(ロック)

  unrealizedSwap,   //未実現スワップ
  unrealizedSwapExceptLock,  //未実現スワップ損益(非ロック)
  unrealizedSwapLock,  //未実現スワップ損益(ロック)

  alert,   //アラート基準額
  lossCut, //ロスカット基準額

  leverage,  //レバレッジ


////// ↓ 取引画面でサポートしていない

  newContractZero, //新規約定数量合計(Lot) 0時基準
  newContractNycl, //新規約定数量合計(Lot) NYCL基準
  settlementZero,  //決済約定数量合計(Lot) 0時基準
  settlementNycl, //決済約定数量合計(Lot) NYCL基準
  pipPLZero, //pip損益合計 0時基準
  pipPLNycl, //pip損益合計 NYCL基準
  swapPLZero, //スワップ損益合計 0時基準
  swapPLNycl, //スワップ損益合計 NYCL基準
  tradingPLZero, //売買損益合計 0時基準
  tradingPLNycl, //売買損益合計 NYCL基準
  settlementPLZero,  //決済損益合計 0時基準
  settlementPLNycl  //決済損益合計 NYCL基準
  = Value

  /**
   * Unlike Enumeration.withName, this returns None instead of throwing on an unknown name. The
   * match is a case-sensitive linear scan, so "lossCut" gives Some(lossCut) and "LossCut" gives
   * None.
   */
  def withNameOpt(s: String):Option[Value] = values.find(_.toString == s)

  /**
   * Every declared value has its own case here; the fallback returns an empty string.
   */
  def text(v:Value):String = {
    v match {
      case `orderable`                => "発注可能額"  //発注可能額
      case `withdrawable`             => "出金可能額" //出金可能額
      case `request`                  => "出金依頼額" //出金依頼額
      case `positionPL`               => "ポジション損益" //ポジション損益
      case `positionPLExceptLock`     => "ポジション損益(非ロック)"   //ポジション損益(非ロック)
      case `positionPLLock`           => "ポジション損益(ロック)"  //ポジション損益(ロック)
      case `unrealizedSwap`           => "未実現スワップ" //未実現スワップ
      case `unrealizedSwapExceptLock` => "未実現スワップ損益(非ロック)"  //未実現スワップ損益(非ロック)
      case `unrealizedSwapLock`       => "未実現スワップ損益(ロック)"   //未実現スワップ損益(ロック)
      case `alert`                    => "アラート基準額" //アラート基準額
      case `lossCut`                  => "ロスカット基準額" //ロスカット基準額
      case `leverage`                 => "レバレッジ"   //レバレッジ

        // ヘッダーのみで使われている列
      case `valuationPL`              => "評価損益"  //評価損益
      case `plExceptLock`             => "評価損益(非ロック)"   //評価損益(非ロック)
      case `plLock`                   => "評価損益(ロック)"  //評価損益(ロック)

      case `newContractZero`          => "新規約定数量合計(Lot) 0時基準"
      case `newContractNycl`          => "新規約定数量合計(Lot) NYCL基準"
      case `settlementZero`           => "決済約定数量合計(Lot) 0時基準"
      case `settlementNycl`           => "決済約定数量合計(Lot) NYCL基準"
      case `pipPLZero`                => "pip損益合計 0時基準"
      case `pipPLNycl`                => "pip損益合計 NYCL基準"
      case `swapPLZero`               => "スワップ損益合計 0時基準"
      case `swapPLNycl`               => "スワップ損益合計 NYCL基準"
      case `tradingPLZero`            => "売買損益合計 0時基準"
      case `tradingPLNycl`            => "売買損益合計 NYCL基準"
      case `settlementPLZero`         => "決済損益合計 0時基準"
      case `settlementPLNycl`         => "決済損益合計 NYCL基準"

      case `deposit`                  => "預託証拠金"
      case `effectiveMargin`          => "有効証拠金"
      case `required`                 => "必要証拠金"
      case `order`                    => "発注証拠金"
      case `effectiveRatio`           => "有効比率"
      case _ => ""
    }
  }

  /**
   * True for profit-and-loss columns: position PL, unrealized swap, valuation PL and the pip,
   * swap, trading and settlement PL totals. False for amounts, ratios, leverage and lot
   * quantities. For example, settlementZero is false because it is a lot count, while
   * settlementPLZero is true.
   */
  def isProfit(v:Value):Boolean = {
    v match {
      case `orderable`                => false
      case `withdrawable`             => false
      case `request`                  => false
      case `positionPL`               => true
      case `positionPLLock`           => true
      case `positionPLExceptLock`     => true
      case `unrealizedSwap`           => true
      case `unrealizedSwapExceptLock` => true
      case `unrealizedSwapLock`       => true
      case `alert`                    => false
      case `lossCut`                  => false
      case `leverage`                 => false

        //ヘッダーのみで使われている列
      case `valuationPL`              => true
      case `plExceptLock`             => true
      case `plLock`                   => true

      //以下は取引画面では使っていない
      case `newContractZero`          => false
      case `newContractNycl`          => false
      case `settlementZero`           => false
      case `settlementNycl`           => false

      case `pipPLZero`                => true
      case `pipPLNycl`                => true
      case `swapPLZero`               => true
      case `swapPLNycl`               => true
      case `tradingPLZero`            => true
      case `tradingPLNycl`            => true
      case `settlementPLZero`         => true
      case `settlementPLNycl`         => true
      case `deposit`                => false
      case `effectiveMargin`        => false
      case `required`               => false
      case `order`                  => false
      case `effectiveRatio`         => false
      case _ => false
    }

  }

}

object MenuAccount{
  /**
   * Binds the editor to the live tool.appSetting; nothing is written back until the way1 button is
   * pressed.
   */
  def show(tool:UITool):Unit = {
    val menuAccount = new MenuAccount(tool, tool.appSetting)
    val box = new SimpleDialogBox(true)
    box.title = "口座情報表示設定"
    box.contents = menuAccount
    box.btnBase.addItemSC3('way2,"既定値に戻す")
    box.btnBase.addItemSC2('clear,"クリア")
    box.btnBase.addItemC1('way1,"決定")
    box.btnBase.addItemC2('cancel,"キャンセル")
    box.defaultButton = 'way1

    //クリアはポップアップタブにいるときだけ表示する
    box.btnBase.get('clear).foreach(_.isVisible = false)

    //ダイアログ内でタブが切り替わったら通知
    menuAccount.onTabChange = (e:Symbol) => {
      // Shows the clear button only on the popup tab; revalidate lets the button row lay out again
      // after the visibility change.
      box.btnBase.get('clear).foreach(_.isVisible = e == 'popup)
      box.btnBase.revalidate()
    }

    box.btnBase.onClick {
      e =>
        // Wrapping the id in Option skips clicks on targets that have no id.
        Option(e.target().id).foreach{
          case 'cancel =>
            box.close(e.target())

          case 'way1 =>

            // An empty fixed-bar list is refused with an error toast, and the dialog stays open.
            // The popup layout is not checked.
            if(menuAccount.bar.displayItems.isEmpty){
              box.tool.toast(Toast.forError("固定表示設定の口座情報を空にすることはできません"))
            }else{
              //口座情報バーの編集結果を保存
              tool.appSetting.setAccountInfoDisplay(menuAccount.bar.displayItems)

              //ポップアップの編集結果を保存
              tool.appSetting.setAccountInfoPopupDisplay(menuAccount.popup.editingLayout)

              // Both settings are written before updateColumnSetting is called, so the trade
              // window picks up the new values.
              tool.toast(Toast.forMessage("口座情報表示を設定しました"))

              //口座情報画面へ適用
              tool.desktopManager.tradeWindow.account.updateColumnSetting()

              //ダイアログを閉じる
              box.close(e.target())
            }

          case 'way2 =>
            // Resets only the selected tab's editor, and nothing is saved yet. The revalidate
            // calls lay out the newly appended editor.
            menuAccount.onClickDefault()

            box.revalidate()
            menuAccount.revalidate()

          case 'clear =>
            menuAccount.onClickClear()

          case _ =>
        }
    }

    tool.showBox(box, (d:DialogBox, c:Compo)=>{})
  }
}

/**
 * Stacks a tab bar above two editors. Each editor's isVisible is overridden to follow
 * tabBar.selectedTabId, so switching tabs needs only a revalidate.
 */
class MenuAccount(tool:UITool, appSetting: AppSetting) extends Compo with StyleCompo {

  val tabBar = new ContentTabBar
  tabBar.addTab('bar,"取引画面固定表示設定")
  tabBar.addTab('popup,"取引画面ポップアップ表示設定")
  tabBar.selectedTabId = 'bar
  append(tabBar)

  /**
   * Declared as a var because onClickDefault replaces it with a fresh editor that carries the same
   * visibility override.
   */
  var bar = new MenuAccountBarEdit(tool, appSetting){
    override def isVisible: Boolean = tabBar.selectedTabId == 'bar
  }
  append(bar)

  var popup = new MenuAccountPopupEdit(appSetting){
    override def isVisible: Boolean = tabBar.selectedTabId == 'popup
  }
  append(popup)

  /**
   * Starts as a no-op; show replaces it to update the clear button.
   */
  var onTabChange:Symbol=>Unit = (_=>{})
  tabBar.onTabChange {
    (before,after)=>
      // The callback runs before revalidate, so button changes and the new tab layout take effect
      // together.
      onTabChange(after)
      revalidate()
  }

  onClick{
    // Only targets with a non-null id are dispatched.
    event => if(event.target.id != null) onClickEvent(event.target.id)
  }

  val gap = 12
  padding(0,0,0,0)

  // Width comes from the popup's scroll width plus the horizontal padding; height is fixed at 610.
  onMeasure = () => {
    children.foreach(_.doMeasure())
    (popup.scroll.w + padding.left_right, 610)
  }

  // Both editors are placed at the same position below the tab bar (tab bar height + gap); only
  // the visible one is laid out.
  onLayout = () => {

    val x = padding.left
    var y = padding.top
    val w = client.w -  padding.left_right

    children.foreach(_.doMeasure())

    tabBar.doLayoutWith(w, -1)
    tabBar.offset(x,y)
    y += tabBar.client.h + gap

    if(bar.isVisible){
      bar.doLayoutWith(w, -1)
      bar.offset(x,y)
    }

    if(popup.isVisible){
      popup.doLayoutWith(w, -1)
      popup.offset(x,y)
    }
  }

  /**
   * Each add or remove works on column names (columnId.toString), then rebuildLRByRightBuff
   * regenerates the left and right lists from the bar's buffer before repainting.
   */
  private def onClickEvent(s:Symbol):Unit = {
    Option(s).foreach{

      case 'delBtn => // 取引画面でそのアイテムが有効になってて画面から消去する
        val sel = bar.menuR.selectedAccountItems
        sel.foreach(c=> bar.removeColumn(c.columnId.toString))
        bar.rebuildLRByRightBuff()
        bar.repaint()

      case 'delAllBtn => // 取引画面でそのアイテムが有効になってて画面から消去する
        // Removes every item in the right list, not only the selected ones.
        val sel = bar.menuR.accountItems
        sel.foreach(c=> bar.removeColumn(c.columnId.toString))
        bar.rebuildLRByRightBuff()
        bar.repaint()

      case 'addBtn => // アイテムリストから消して取引画面で有効にする
        val sel = bar.menuL.selectedAccountItems
        bar.menuR.selectedAccountItems
        sel.foreach(c=> bar.addColumn(c.columnId.toString))
        bar.rebuildLRByRightBuff()
        bar.repaint()

      case 'addAllBtn => // アイテムリストから消して取引画面で有効にする
        // Adds every item in the left list to the bar.
        val sel = bar.menuL.accountItems
        sel.foreach(c=> bar.addColumn(c.columnId.toString))
        bar.rebuildLRByRightBuff()
        bar.repaint()

      // The move buttons delegate to the bar editor without a repaint here.
      case 'upBtn => bar.moveUp()

      case 'downBtn => bar.moveDown()

      case 'topBtn => bar.moveTop()

      case 'bottomBtn => bar.moveBottom()

      case _ =>
    }
  }

  /**
   * Affects only the popup editor; show hides the clear button on the bar tab.
   */
  def onClickClear(): Unit = {
    popup.clear()
  }

  /**
   * The old editor's unsaved edits are discarded, and the other tab keeps its edits. removeMe runs
   * before append so that only one editor of each kind stays a child. Any tab id other than bar or
   * popup leaves both editors unchanged.
   */
  def onClickDefault(): Unit = {
    // 既定の設定値で選択中のタブの編集画面を作り直す
    val newCfg = new AppSetting(tool.raptor)

    tabBar.selectedTabId match {
      case 'bar =>
        bar.removeMe()
        bar = new MenuAccountBarEdit(tool, newCfg){
          override def isVisible: Boolean = tabBar.selectedTabId == 'bar
        }
        append(bar)

      case 'popup =>
        popup.removeMe()
        popup = new MenuAccountPopupEdit(newCfg){
          override def isVisible: Boolean = tabBar.selectedTabId == 'popup
        }
        append(popup)

      case _ =>
    }
  }
}
