/*
 * Builds a popup currency-pair picker with three tabbed grids of check buttons: my pairs,
 * large-lot pairs and all enabled pairs. `show` builds the picker through the private factory. It
 * routes a picked pair to an 'onChangeCP event on the anchor button and closes the popup. When the
 * popup closes, it calls the callback only if the last picked pair differs from the starting one.
 * The tab bar fires 'onCPTypeChange, which makes the picker revalidate so that layout shows only
 * the scroller for the checked tab. Button sizes come from the tool stored by the factory, so that
 * tool must be set before any grid is measured.
 */
package assist

import app.Fonts
import app.MenuMyCp
import app.NationalFlag
import raptor.CP
import raptor.RLargeDiscernment
import ui.Compo
import ui.Event
import ui.FullStyle
import ui.ImageCompo
import ui.ListenerHandler
import ui.MouseEvent
import ui.Popup
import ui.PopupRoot
import ui.RadioGroup
import ui.RadioSButton
import ui.RadioToggler
import ui.Scroller
import ui.Size
import ui.StyleCompo
import ui.StyleHelper
import ui.UI
import ui.UITool
import util.Config

object CurrencyPairSelect {

  /**
   * Assigned by the factory before any grid or picker is built; while it is null, getBtnSize
   * returns the fixed 214x34.
   */
  var _tool: UITool = _

  // TODO 再考虑一下
  def getBtnSize() = {
    // The width is the check icon (16) plus a gap, plus the flag width and a gap when flags are
    // shown, plus the widest pair text in the chosen font, plus two gaps. For example, with flags
    // hidden and a widest text of 60, the width is 21 + 0 + 60 + 10 = 91. The height is always 34.
    Option(_tool).map { t ⇒
      val hGap = 5
      val checkW = 16 + hGap
      val nFlagW = if (t.appSetting.getNationalFlgVisible == 1) NationalFlag.imagesSize.w + hGap else 0
      val fontInfo = t.appSetting.getCPTextType match {
        case (1 | 2) ⇒ Fonts('M12)
        case 3       ⇒ Fonts('M11)
      }
      val w = t.raptor.enableCpList.map(cp ⇒ t.stringWidth(fontInfo, cp.text)).max
      Size(checkW + nFlagW + w + hGap * 2, 34)
    }.getOrElse(Size(214, 34))
  }

  /**
   * 通貨ペア選択、表示
   * @param popupRoot ポップアップさせるルート
   * @param btn ポップアップさせる基準ボタン
   * @param defCP 現在選択されているCP
   * @param mask 選択不可にする通貨ペアコード
   * @param f 選択後に実行される関数
   */
  def show(popupRoot: PopupRoot, btn: Compo, defCP: CP, mask: Set[Int] = Set.empty)(f: (CP) ⇒ Unit): Unit = {
    val cpsel = CurrencyPairSelect(btn.tool, defCP.code, mask)
    cpsel.lastCP = defCP // 何も選択せずポップアップを閉じた時、これが返る
    // By the time this runs, onCP has already stored the picked pair in lastCP, so closing the
    // popup here lets the close handler see it.
    cpsel.onCP { code ⇒
      btn.fireEvent(new Event('onChangeCP, btn, btn.tool.raptor.cpMap(code)))
      popupRoot.hidePopup()
    }
    // The gear closes the picker, opens the my-pairs menu and consumes the event.
    cpsel.on('onCPGear) { e ⇒
      popupRoot.hidePopup()
      MenuMyCp.show(btn.tool)
      e.consume
    }
    // The close handler compares against defCP, so f runs only when a different pair was picked,
    // whichever way the popup was closed.
    popupRoot.showAsPulldown(btn, new Popup(cpsel, { _ ⇒
      if (defCP != cpsel.lastCP) f(cpsel.lastCP)
    }))
  }

  /**
   * Set first so that every getBtnSize call below, including those in the picker constructor,
   * measures with this tool.
   */
  private def apply(tool: UITool, checkOnCode: Int, mask: Set[Int]) = {
    _tool = tool

    // Only the pair whose code equals checkOnCode starts checked; masked pairs are still shown but
    // disabled.
    def makeButton(cp: CP, checkOnCode: Int, mask: Set[Int]) = {
      val h = GridItemCheckButton('id, getBtnSize())
      val chkItem = new CPCheckItemIconOn('chkItem, cp, 'currencypair_chk_icon_on)
      if (checkOnCode == cp.code)
        chkItem.isCheck = true
      else
        chkItem.isCheck = false
      if (mask.contains(cp.code)) {
        chkItem.isEnabled = false
      }
      h.append(chkItem)
      h
    }

    def makeEmptyButton() = {
      GridItemEmptyButton('id, getBtnSize())
    }

    // マイカレンシー
    val cps = new CurrencyPairSelect
    val myView = new GridSelectView('myCurency, getBtnSize)
    val myCp = tool.appSetting.getMyCpWithEmpty
    // If every entry is -1, lastIndex is -1 and no button is added.
    val lastCp = myCp.filter(_ != -1).lastOption
    // Trailing -1 entries are dropped, and inner -1 entries become empty placeholders that keep
    // grid positions. For example, [3, -1, 5, -1] gives lastIndex 2, so the slice yields 3, an
    // empty button and 5.
    val lastIndex = lastCp.map(myCp.lastIndexOf(_)).getOrElse(-1)
    myCp.slice(0, lastIndex + 1).foreach { code ⇒
      val btn = code match {
        case -1 ⇒ makeEmptyButton
        case _  ⇒ makeButton(tool.raptor.cpMap(code), checkOnCode, mask)
      }
      myView.append(btn)
    }

    // 大口通貨
    val largeView = new GridSelectView('largeCurency, getBtnSize())
    // Only enabled pairs flagged LARGE go into this grid; the all-pairs grid below gets every
    // enabled pair.
    val largeBtns = tool.raptor.enableCpList.filter(_.largeDiscernment == RLargeDiscernment.LARGE).map(makeButton(_, checkOnCode, mask))
    largeView.appendAll(largeBtns)

    // 全通貨
    val allView = new GridSelectView('allCurency, getBtnSize())
    val allBtns = tool.raptor.enableCpList.map(makeButton(_, checkOnCode, mask))
    allView.appendAll(allBtns)

    cps.myCurrencyPairScroller.setViewport(myView)
    cps.largeCurrencyPairScroller.setViewport(largeView)
    cps.allCurrencyPairScroller.setViewport(allView)

    // クリック管理
    cps.onClick { e ⇒
      e.target match {
        case on: CPCheckItemIconOn ⇒ on.fireEvent(new Event('onCP, on, on.code.asInstanceOf[AnyRef]))
        case _                     ⇒
      }
    }

    cps
  }

  // 通貨ペアタイプチェンジ用タブバー
  final class TabBar extends Compo with StyleCompo with RadioGroup {
    id = 'currencyPairSelectTabBar
    styleId = 'desktop_tabbar

    val myCurrencyPairBtn = new TypeButton('myCurrencyPair, "My通貨")
    myCurrencyPairBtn.isCheck = true
    append(myCurrencyPairBtn)

    val largeCurrencyPairBtn = new TypeButton('largeCurrencyPair, "大口通貨")
    largeCurrencyPairBtn.isCheck = false
    // The large-lot tab is hidden unless the config key "useLargeCp" is true.
    largeCurrencyPairBtn.isVisible = Config.getOrElse("useLargeCp", false)
    append(largeCurrencyPairBtn)

    val allCurrencyPairBtn = new TypeButton('allCurrencyPair, "全通貨")
    allCurrencyPairBtn.isCheck = false
    append(allCurrencyPairBtn)

    val gearBtn = ImageCompo.withImageId('gear, 'mdi_gear)
    append(gearBtn)

    // 前回選択されたタブ。変更時のみ onCPTypeChange を発火する
    var oldCurrencyPair = 'myCurrencyPair

    /**
     * Returns the first toggler child that is checked; the gear image is not a toggler, so it is
     * skipped.
     */
    def selectedItem: Option[RadioToggler] = {
      children.find {
        case c: RadioToggler ⇒ c.isCheck
        case _               ⇒ false
      }.asInstanceOf[Option[RadioToggler]]
    }

    override def paint(g: UI.Graph) {
      g.color = background
      g.sg.fillRect(0, 0, client.w, client.h)
      g.color = border
      g.sg.fillRect(0, 0, client.w, 1)
      g.sg.fillRect(0, client.h - 1, client.w, 1)
    }

    onMeasure = () ⇒ {
      gearBtn.doMeasure
      // Sized for three button columns plus 16, the same width the picker gives its grid.
      val w = (CurrencyPairSelect.getBtnSize.w * 3) + 6 + 10
      val h = 25
      (w + padding.left_right, h + padding.top_bottom)
    }

    onLayout = () ⇒ {
      var x = padding.left
      val y = padding.top
      val h = client.h - padding.top_bottom
      val gearW = gearBtn.scroll.w + padding.right

      // 独自レイアウト。ボタンの数に応じて等分する。
      val typeBtnCount = Seq(myCurrencyPairBtn, largeCurrencyPairBtn, allCurrencyPairBtn).filter(_.isVisible).size
      // The width left after padding and the gear is split equally among visible tabs. For
      // example, with client width 300, padding 28 and gear width 30, two visible tabs get 242 / 2
      // = 121 each.
      val hw = (client.w - padding.left_right - gearW) / typeBtnCount

      myCurrencyPairBtn.doLayoutWith(hw, h)
      myCurrencyPairBtn.offset(x, y)
      // Stepping by hw - 1 while the later buttons get hw + 1 makes neighbouring tabs overlap by
      // one pixel, so they share a border line.
      x += hw - 1

      if (largeCurrencyPairBtn.isVisible) {
        largeCurrencyPairBtn.doLayoutWith(hw + 1, h)
        largeCurrencyPairBtn.offset(x, y)
        x += hw - 1
      }

      allCurrencyPairBtn.doLayoutWith(hw + 1, h)
      allCurrencyPairBtn.offset(x, y)
      x += hw - 1

      // The gear is centred vertically and placed its own width plus the right padding in from the
      // right edge.
      val gearY = y + (h - gearBtn.scroll.h) / 2
      gearBtn.doLayoutWith(-1, h)
      gearBtn.offset(client.w - gearW, gearY)
    }

    // A tab click fires 'onCPTypeChange only when its id differs from the last clicked tab. The
    // gear fires 'onCPGear, which show handles.
    onClick { e ⇒
      e.target.id match {
        case null ⇒
        case id @ ('myCurrencyPair | 'largeCurrencyPair | 'allCurrencyPair) ⇒
          if (e.target.id != oldCurrencyPair) fireEvent(new Event('onCPTypeChange, this, null))
          oldCurrencyPair = e.target.id
        case 'gear ⇒
          fireEvent(new Event('onCPGear, this, null))
        case _ ⇒
      }
    }
  }

  // 通貨ペアの種類チェンジ用ボタン
  final class TypeButton(_id: Symbol, text: String) extends RadioSButton(_id, text) {
    id = _id
    styleId = 'desktop_tabbtn

    val btnStyle = new StyleHelper('desktop_tabbtn)
    val btnSelStyle = new StyleHelper('desktop_tabbtn_sel)
    private var confirmStyle = new StyleHelper('confirmborder)

    padding.set(20, 5, 10, 5)

    override def onChangeStyle() {
      super.onChangeStyle
      btnStyle.reload
      btnSelStyle.reload
      confirmStyle.reload
    }

    override def paint(g: UI.Graph) {
      val st = if (isCheck) btnSelStyle else btnStyle
      g.color = st.bgColor(this)
      g.sg.fillRect(0, 0, client.w, client.h)
      g.color = st.textColor(this)
      g.font = st.font
      g.draw(text, padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, ui.Style.LEFT, ui.Style.CENTER)
      g.color = st.borderColor(this)
      g.sg.drawRect(0, 0, client.w - 1, client.h - 1)

      // The checked tab also gets a 2-pixel bottom bar in the confirm border colour.
      if (isCheck) {
        g.color = confirmStyle.border
        g.sg.fillRect(0, client.h - 2, client.w, 2)
      }
    }

    override def onMousePress(e: MouseEvent) {
      super.onMousePress(e)
      // Marks this tab checked, which paint and the bar's selectedItem then read.
      setCheck
    }
  }
}

/**
 * 通貨ピッカー
 * スクローラーを切り替えることによってMy通貨、大口通貨、全通貨を使い分ける
 */
class CurrencyPairSelect extends Compo with FullStyle {
  styleId = 'popupwindow

  val gap = 14
  padding(gap + 1, gap + 1, gap + 1, gap + 1)

  val Row = 6
  val Column = 3
  /**
   * The grid is three button widths plus 16 wide and six button heights tall. All three scrollers
   * report the same size, so switching tabs does not resize the popup.
   */
  val GridW = (CurrencyPairSelect.getBtnSize.w) * Column + 6 + 10
  val GridH = CurrencyPairSelect.getBtnSize.h * Row
  val scrollerSize = (GridW + 1, GridH)

  val currencyPairSelectTabBar = new CurrencyPairSelect.TabBar
  currencyPairSelectTabBar.padding(gap, 0, gap, 0)
  append(currencyPairSelectTabBar)

  val myCurrencyPairScroller = new Scroller
  myCurrencyPairScroller.onMeasure = () ⇒ {
    scrollerSize
  }
  append(myCurrencyPairScroller)

  val largeCurrencyPairScroller = new Scroller
  largeCurrencyPairScroller.onMeasure = () ⇒ {
    scrollerSize
  }
  append(largeCurrencyPairScroller)

  val allCurrencyPairScroller = new Scroller
  allCurrencyPairScroller.onMeasure = () ⇒ {
    scrollerSize
  }
  append(allCurrencyPairScroller)

  // Revalidating reruns onLayout, which picks the scroller to show from the newly checked tab.
  on('onCPTypeChange) { e ⇒
    revalidate
  }

  var lastClickMyCurrencyCode = 0
  var lastClickLargeCurrencyCode = 0
  var lastClickAllCurrencyCode = 0

  onMeasure = () ⇒ {
    children.foreach(_.doMeasure)
    // The width comes from the widest child. The height is the grid plus padding, one gap and the
    // tab bar height.
    val max_w = children.map(_.scroll.w).max
    (max_w + 1, (GridH + padding.top_bottom + gap + currencyPairSelectTabBar.scroll.h))
  }

  onLayout = () ⇒ {
    var y = padding.top
    val hx = 1
    val cw = client.w - 2
    val w = client.w - padding.left_right

    myCurrencyPairScroller.viewport.doLayout
    allCurrencyPairScroller.viewport.doLayout

    currencyPairSelectTabBar.doLayoutWith(cw, -1)
    currencyPairSelectTabBar.offset(hx, y)
    y += currencyPairSelectTabBar.client.h

    // Only the scroller for the checked tab stays visible. The all-pairs scroller is shown when
    // that tab is checked or when no match is found.
    currencyPairSelectTabBar.selectedItem match {
      case Some(a) if a eq currencyPairSelectTabBar.myCurrencyPairBtn ⇒
        myCurrencyPairScroller.isVisible = true
        largeCurrencyPairScroller.isVisible = false
        allCurrencyPairScroller.isVisible = false
      case Some(a) if a eq currencyPairSelectTabBar.largeCurrencyPairBtn ⇒
        myCurrencyPairScroller.isVisible = false
        largeCurrencyPairScroller.isVisible = true
        allCurrencyPairScroller.isVisible = false
      case _ ⇒
        myCurrencyPairScroller.isVisible = false
        largeCurrencyPairScroller.isVisible = false
        allCurrencyPairScroller.isVisible = true
    }
    y += gap

    // 表示されるスクローラー
    children.collect {
      case c: Scroller ⇒ c
    }.find(_.isVisible).foreach { ch ⇒
      // Only one scroller is laid out and placed below the tab bar and gap; the hidden ones keep
      // their old bounds.
      ch.doLayoutWith(w, GridH)
      ch.offset(padding.left, y)
    }
  }

  override def paint(g: UI.Graph) {
    val x = 0
    val y = 0

    g.color = background
    g.sg.fillRect(x, y, client.w, client.h)
    g.color = border
    g.sg.drawRect(x, y, client.w - 1, client.h - 1)
  }

  /** 現在表示されているスクローラの取得 */
  def getVisibleScroller() = {
    // Falls back to the all-pairs scroller when none is visible.
    Seq(myCurrencyPairScroller, largeCurrencyPairScroller, allCurrencyPairScroller).find(_.isVisible).getOrElse(allCurrencyPairScroller)
  }

  /** 選択されている通貨ペアを取得 */
  def getSelectedChkItems(): Seq[CPCheckItem] = {
    getVisibleScroller.viewport.children.collect {
      case c: GridItemCheckButton if getChkItem(c).isCheck ⇒ getChkItem(c)
    }.toSeq
  }

  /**
   * Takes the first child, which makeButton always appends as the check item.
   */
  def getChkItem(c: GridItemCheckButton): CPCheckItem = c.children.next.asInstanceOf[CPCheckItem]

  var lastCP: CP = _

  /** 通貨ペアが選択された時のリスナーを登録する */
  def onCP(f: Int ⇒ Unit): ListenerHandler = {
    // The detail is the pair code set by the click handler. lastCP is updated before the caller's
    // function runs, so show's close handler sees the pick even if f closes the popup.
    on('onCP) { e ⇒
      val code = e.detail
      lastCP = tool.raptor.cpMap(code.asInstanceOf[Int])
      f(code.asInstanceOf[Int])
    }
  }
}
