/*
 * Shows a live bid and ask rate as two clickable cells and turns clicks into open, confirm or
 * immediate-send events, depending on the click mode. setRate passes each new rate to both cells
 * unless the shared Locker is locked. Each cell splits its rate into three digit groups with the
 * regex and marks the direction of change with an arrow or a fading background, both timed by a
 * Swing Timer. An immediate-send click locks the Locker before firing, so later rates and sends
 * are ignored until it unlocks and the panel repaints. A MultiLocker shared by several panels
 * records the hash of the panel that took the lock, so each panel can paint whether the lock is
 * its own.
 */
package orderform

import java.awt.{AlphaComposite, BasicStroke, Color, Composite}
import javax.swing.Timer

import app.{ColorTheme, FontInfo, Fonts}
import assist.{Locker, MultiLocker}
import contents.ColorSetting
import raptor.{CP, RAlNumFontType, RDecimal, RSide, Rate}
import ui._
import ui.UI.Graph
import util.Config

object RatePanel {
  /**
   * Cell index: 0 is the bid cell, which stands for a sell, and 1 is the ask cell, which stands
   * for a buy. getRolloverTitle, paintBG and the click handlers all keep this pairing.
   */
  val BIDASK_BID = 0
  val BIDASK_ASK = 1

  //クリックモード
  //オープン
  val CLICKMODE_OPEN = 0
  //注文・決済確認画面を開く
  val CLICKMODE_CONFIRM = 1
  //即注文
  val CLICKMODE_SEND = 2
  //反応なしモード(レート表示のみ)
  val CLICKMODE_IGNORE = 3

  //クリック可能ボタン
  //どちらもクリック可能
  val CLICKABLE_BOTH = 0
  //BID ONLY
  val CLICKABLE_BIDONLY = 1
  //ASK ONLY
  val CLICKABLE_ASKONLY = 2

  //クリックされたかどうか
  val CLICKEDBIDASK_NONE = 0
  /**
   * These values are one higher than the BIDASK values, so that 0 can mean that no cell has been
   * clicked yet.
   */
  val CLICKEDBIDASK_BID = 1
  val CLICKEDBIDASK_ASK = 2

  //アイコンが出現する時間
  val VIEWINGICON_TERM_MS = 300

  //ロールオーバー時に表示する注文種別
  def getRolloverTitle(clickMode: Int, bidAsk: Int): String = {
    // Returns null in open or ignore mode and for any other index. paintBG wraps the result in
    // Option, so in those cases no tag is drawn.
    if (CLICKMODE_CONFIRM == clickMode && BIDASK_BID == bidAsk) "売注文"
    else if (CLICKMODE_CONFIRM == clickMode && BIDASK_ASK == bidAsk) "買注文"
    else if (CLICKMODE_SEND == clickMode && BIDASK_BID == bidAsk) "即売注文"
    else if (CLICKMODE_SEND == clickMode && BIDASK_ASK == bidAsk) "即買注文"
    else null
  }

  //レートを表示のために三つに分解する
  val regex =
    // Splits the rate text into leading part, two large digits and trailing small digits. With FX,
    // "1.23456" gives "1.23", "45", "6"; otherwise "12345" gives "1", "23", "45". Text that
    // doesn't end in enough digits fails to match, and setRate then blanks all three parts.
    if (Config.isFx) {
      "^(.*)(\\d\\d)(\\d)$".r
    } else {
      "^(.*)(\\d\\d)(\\d\\d)$".r
    }

  //RateCellで使う。
  def paintArrow(tool: UITool, g: Graph, sign: Int, x: Int, y: Int, scale: Double): Unit = {
    // A sign of 0 draws nothing. For -1 and 1 the method draws a 13x10 chevron, scaled: it points
    // down in the sell color for -1 and up in the buy color for 1.
    sign match {
      case 0 =>
      case _ =>
        // The box is rounded up after scaling. For example, a scale of 1.5 gives ceil(19.5)=20
        // wide and ceil(15)=15 high.
        val sw = Math.ceil(13 * scale).toInt
        val sh = Math.ceil(10 * scale).toInt
        // The sub-region is centred vertically on y, so callers pass the mid-line of the title
        // text.
        g.create(x, y - sh / 2, sw, sh)
        g.g2.scale(scale, scale)
        g.antiOn
        sign match {
          case -1 =>
            val xp = Array(0, 6, 12, 12, 6, 0)
            val yp = Array(0, 4, 0, 5, 9, 5)
            g.color = tool.appSetting.getSideColor(RSide.SELL)
            g.sg.fillPolygon(xp, yp, xp.length)
          case 1 =>
            val xp = Array(0, 6, 12, 12, 6, 0)
            val yp = Array(4, 0, 4, 9, 5, 9)
            g.color = tool.appSetting.getSideColor(RSide.BUY)
            g.sg.fillPolygon(xp, yp, xp.length)
        }
        // Undoes the create, scale and antialias settings above, so later painting in the cell is
        // not clipped or scaled.
        g.restore
    }
  }

  /**
   * These are the alpha steps of the rate-change animation, indexed by animePos. The first step is
   * 0.90, then full, then the alpha fades to 0.
   */
  val TRANSPARENT_ARRAY: Array[AlphaComposite] = Array(
    UI.createTransparentComposite(0.90f),
    UI.createTransparentComposite(1.0f),
    UI.createTransparentComposite(0.75f),
    UI.createTransparentComposite(0.52f),
    UI.createTransparentComposite(0.42f),
    UI.createTransparentComposite(0.24f),
    UI.createTransparentComposite(0.14f),
    UI.createTransparentComposite(0.06f),
    UI.createTransparentComposite(0.00f)
  )

  /**
   * Equals the last index, 8. The anime timer stops when animePos reaches it, so a run lasts about
   * 8 ticks of 50 ms.
   */
  val TRANSPARENT_ARRAY_COUNT = TRANSPARENT_ARRAY.length - 1

  /**
   * Fills the whole cell with the change color at the alpha for animePos, and then puts back the
   * earlier composite.
   */
  def paintAnimeBG(g: Graph, w: Int, h: Int, animePos: Int, animeBGColor: Color, clickMode: Int): Composite = {
    g.color = animeBGColor
    val old = g.setComposite(TRANSPARENT_ARRAY(animePos))
    // Confirm and send modes use a round rectangle, which matches the rounded outline drawn by
    // paintBG; the other modes fill a plain rectangle.
    if (CLICKMODE_SEND == clickMode || CLICKMODE_CONFIRM == clickMode) {
      g.fillRoundRect(0, 0, w - 1, h - 1)
    } else {
      g.sg.fillRect(0, 0, w - 1, h)
    }
    // The method returns whatever setComposite gives back when the old composite is restored.
    g.setComposite(old)
  }
}

/**
 * Holds the bid and ask RateCell children. The panel routes their clicks and context menus into
 * panel-level events and feeds them rates.
 */
class RatePanel extends Compo {
  import RatePanel._

  id = 'ratePanel

  //省略時はpanel
  var _layoutType: Symbol = 'panel

  def layoutType = _layoutType

  //現在の実装では変更しても、表示はただちに変わらない。
  def layoutType_=(f: Symbol): Unit = {
    _layoutType = f
    layoutType match {
      case Symbol("panel") | Symbol("chartPanel") | Symbol("panelWithSpread") =>
        bid.styleId = 'streampanel
        ask.styleId = 'streampanel
      case Symbol("list") =>
        bid.styleId = 'list_streampanel
        ask.styleId = 'list_streampanel
    }
    bid.setStyle(bid.styleId)
    ask.setStyle(ask.styleId)
  }

  // スプレッドを表示する場合
  var spreadLabel: Option[RoundedCompo] = None

  /**
   * Horizontal gap between the two cells, counted in both measure and layout.
   */
  val hGap = 6

  /**
   * Bid is appended first, and every layout places it on the left.
   */
  val bid = new RateCell(BIDASK_BID)
  append(bid)
  val ask = new RateCell(BIDASK_ASK)
  append(ask)

  private var _clickMode = CLICKMODE_OPEN

  def clickMode = _clickMode

  /**
   * Changing the mode does not remeasure or repaint here, although measure, layout and paint all
   * depend on it.
   */
  def clickMode_=(mode: Int) = {
    _clickMode = mode
  }

  /**
   * Limits which cell isEnabled reports as usable. This does not affect the click handlers, which
   * check only clickMode and the lock.
   */
  var clickable = CLICKABLE_BOTH

  /**
   * Records the last clicked cell and is not reset here. While the panel is locked, it decides
   * which cell keeps the pressed highlight.
   */
  var clickedBidAsk = CLICKEDBIDASK_NONE

  /**
   * Passed to Locker.getMinLockTime to get the lock duration for an immediate send.
   */
  var getLotFunc: () => Int = null

  /**
   * Resets the animation position and re-feeds lastRate. Because the cells already hold the same
   * values, this redraws the digits without an up or down mark.
   */
  def setRateAnimeType(rateanimetype: Symbol): Unit = {
    bid.rateanimetype = rateanimetype
    ask.rateanimetype = rateanimetype
    bid.clearAnimeParam
    ask.clearAnimeParam
    if (lastRate != null) {
      bid.setRate(lastRate.bid)
      ask.setRate(lastRate.ask)
    }
  }

  var locker: Locker = new Locker
  locker.logName = "RatePanel"
  // Repaints when the lock is released, so that the cells drop their locked look.
  locker.onUnlock = {
    () =>
      repaint
  }

  def createspreadLabel(): Unit = {

    // The label text is read again on each paint from the latest rate's spText, and is empty when
    // there is no rate.
    val rl = new RoundedCompo({
      () =>
        rateOpt map {
          r =>
            r.spText
        } getOrElse ("")
    })
    rl.z = 1000
    append(rl)
    spreadLabel = Some(rl)

  }

  /**
   * layoutTypeを変更し再描画をする
   *
   * @param f [list|panel|chartPanel|panelWithSpread]
   */
  def changeLayout(f: Symbol): Unit = {
    // Does nothing when the layout is unchanged. Otherwise it creates the spread label only for
    // panelWithSpread and removes it for every other layout.
    if (f != layoutType) {
      layoutType = f
      layoutType match {
        case Symbol("panelWithSpread") => if (spreadLabel.isEmpty) createspreadLabel()
        case _ => if (spreadLabel.isDefined) {
          this.remove(spreadLabel.get)
          spreadLabel = None
        }
      }
      revalidate
      repaint
    }
  }

  def setColorSetting(bidColor: ColorSetting, askColor: ColorSetting): Unit = {
    bid.setCustomColor(bidColor)
    ask.setCustomColor(askColor)
  }

  /**
   * Only stops the cell timers, which is the same as pause.
   */
  def dispose(): Unit = {
    bid.stop()
    ask.stop()
  }

  def pause(): Unit = {
    bid.stop()
    ask.stop()
  }

  def setLocker(newLocker: Locker): Unit = {
    locker = newLocker
  }

  bid.onContext {
    e =>
      // Forwards the right-click with the cell index, so onContext listeners know which side was
      // hit.
      fireEvent(new Event('onContext, this, (bid.bidAsk, e.detail.asInstanceOf[MouseEvent])))
      e.consume
  }

  ask.onContext {
    e =>
      fireEvent(new Event('onContext, this, (ask.bidAsk, e.detail.asInstanceOf[MouseEvent])))
      e.consume
  }

  bid.onClick {
    e =>
      clickedBidAsk = CLICKEDBIDASK_BID
      clickMode match {
        // While the panel is locked, a send click falls through to the last case and is ignored.
        // Confirm and open clicks are not blocked by the lock.
        case CLICKMODE_SEND if !locker.isLock =>

          // The hash is stored before locking, so that panels sharing a MultiLocker can already
          // tell who owns the lock.
          setPanelHashCode
          val minLockTime = Locker.getMinLockTime(getLotFunc)
          locker.lock(minLockTime)

          val clickParam = new ClickParam
          // Holds the click position inside the cell, the cell size, the server time and the side.
          // These travel with an immediate send.
          clickParam.mousePos = e.detail.asInstanceOf[MouseEvent].posOnLocal(bid)
          clickParam.btnSize = (bid.client.w, bid.client.h)
          clickParam.clickTime = tool.raptor.getTimeOnServerTime()
          clickParam.side = RSide.SELL

          // false marks an immediate send. Confirm mode passes true and a null ClickParam.
          fireEvent(new Event('onSend, this, (bid.bidAsk, bid.rate, false, lastRate, clickParam)))
        case CLICKMODE_CONFIRM =>
          fireEvent(new Event('onSend, this, (bid.bidAsk, bid.rate, true, lastRate, null)))
        case CLICKMODE_OPEN =>
          fireEvent(new Event('onOpen, this, (bid.bidAsk, bid.rate, true)))
        case _ =>
      }
  }
  ask.onClick {
    e =>
      // Mirrors the bid handler, with the ask cell and the BUY side.
      clickedBidAsk = CLICKEDBIDASK_ASK
      clickMode match {
        case CLICKMODE_SEND if !locker.isLock =>
          setPanelHashCode
          val minLockTime = Locker.getMinLockTime(getLotFunc)
          locker.lock(minLockTime)

          val clickParam = new ClickParam
          clickParam.mousePos = e.detail.asInstanceOf[MouseEvent].posOnLocal(ask)
          clickParam.btnSize = (ask.client.w, ask.client.h)
          clickParam.clickTime = tool.raptor.getTimeOnServerTime()
          clickParam.side = RSide.BUY

          fireEvent(new Event('onSend, this, (ask.bidAsk, ask.rate, false, lastRate, clickParam)))
        case CLICKMODE_CONFIRM =>
          fireEvent(new Event('onSend, this, (ask.bidAsk, ask.rate, true, lastRate, null)))
        case CLICKMODE_OPEN =>
          fireEvent(new Event('onOpen, this, (ask.bidAsk, ask.rate, true)))
        case _ =>
      }
  }

  // Preferred size: a list in open or ignore mode is 170x36 (two cells of 85), and in other modes
  // it is 186x36. The panel layouts are 246x53.
  onMeasure = {
    () =>
      bid.doMeasure
      ask.doMeasure
      val isOpenOrIgnore = clickMode == CLICKMODE_OPEN || clickMode == CLICKMODE_IGNORE
      layoutType match {
        case Symbol("list") =>
          if (isOpenOrIgnore) (170, 36) else (180 + hGap, 36)
        case Symbol("panel") | Symbol("chartPanel") | Symbol("panelWithSpread") =>
          (240 + hGap, 53)
      }
  }

  // For example, a panel 246 wide in send mode has a border of 6+6, so each cell is
  // (246-6-12)/2=114 wide. Bid starts at 6 and ask at 246-6-114=126, which leaves the 6-pixel gap.
  onLayout = {
    () =>
      val w = client.w
      val h = client.h
      val isOpenOrIgnore = clickMode == CLICKMODE_OPEN || clickMode == CLICKMODE_IGNORE
      layoutType match {
        case Symbol("panel") =>
          val border = if (isOpenOrIgnore) new Border(0, 0, 0, 0) else new Border(6, 0, 6, 0)
          val cw = (w - hGap - border.left_right) / 2
          bid.doLayoutWith(cw, h)
          ask.doLayoutWith(cw, h)
          bid.offset.apply(border.left, 0)
          ask.offset.apply(w - border.right - ask.client.w, 0)
        case Symbol("list") =>
          val x = 0
          if (isOpenOrIgnore) {
            // Cells are fixed width and placed side by side, matching the 170 measured width.
            val cw = 85
            bid.doLayoutWith(cw, h)
            ask.doLayoutWith(cw, h)
            bid.offset.apply(x, 0)
            ask.offset.apply(x + bid.client.w, 0)
          } else {
            // 90+6+90 gives 186, the measured width in the other modes.
            val cw = 90
            bid.doLayoutWith(cw, h)
            ask.doLayoutWith(cw, h)
            bid.offset.apply(x, 0)
            ask.offset.apply(x + bid.client.w + hGap, 0)
          }
        case Symbol("chartPanel") =>
          val spreadWidth = 44
          val spreadHeight = 16
          val border = new Border(6, 0, 6, 0)
          // The chart panel always keeps the 6-pixel side borders and uses a 4-pixel gap instead
          // of hGap.
          val cw = (w - 4 - border.left_right) / 2
          bid.doLayoutWith(cw, h)
          ask.doLayoutWith(cw, h)
          bid.offset.apply(border.left, 0)
          ask.offset.apply(w - border.right - ask.client.w, 0)
          spreadLabel foreach {
            s =>
              s.doLayoutWith(spreadWidth, spreadHeight)
              // Centres the 44x16 spread label horizontally, 4 pixels above the bottom. The label
              // overlaps the cells, which paint their digits away from the centre.
              s.offset(w / 2 - spreadWidth / 2, h - spreadHeight - 4)
          }
        case Symbol("panelWithSpread") =>
          val spreadWidth = 44
          val spreadHeight = 16
          val border = if (isOpenOrIgnore) new Border(0, 0, 0, 0) else new Border(6, 0, 6, 0)
          val cw = (w - hGap - border.left_right) / 2
          bid.doLayoutWith(cw, h)
          ask.doLayoutWith(cw, h)
          bid.offset.apply(border.left, 0)
          ask.offset.apply(w - border.right - ask.client.w, 0)
          spreadLabel foreach {
            s =>
              s.doLayoutWith(spreadWidth, spreadHeight)
              // Same label placement as chartPanel, but 6 pixels above the bottom.
              s.offset(w / 2 - spreadWidth / 2, h - spreadHeight - 6)
          }
      }
  }

  /**
   * Last accepted rate, or null after clearRate or a CP change. It is read by the events, the
   * spread label and setRateAnimeType.
   */
  private var lastRate: Rate = _

  private var lastCP: CP = _

  def rateOpt: Option[Rate] = Option(lastRate)

  /**
   * Only a different CP clears the cells. The first rate after that therefore has no previous
   * value and shows no direction mark.
   */
  def setCP(cp: CP): Unit = {
    if (lastCP != cp) {
      lastCP = cp
      bid.clearRate
      ask.clearRate
      lastRate = null
    }
  }

  /**
   * Rates that arrive while the lock is held are dropped, not queued, so the shown rate stays
   * fixed until the next rate after unlock.
   */
  def setRate(rate: Rate): Unit = {
    if (!locker.isLock) {
      lastRate = rate

      bid.setRate(rate.bid)
      ask.setRate(rate.ask)
      spreadLabel foreach {
        _.repaint
      }
    }
  }

  def clearRate(): Unit = {
    bid.clearRate
    ask.clearRate
    lastRate = null
  }

  /**
   * Requires a rate since the last clear, because the seq and time are read from lastRate.
   */
  def getRateBid = (bid.rate, lastRate.seq, lastRate.time)

  def getRateAsk = (ask.rate, lastRate.seq, lastRate.time)

  //引数のRDecimalはbid askの内クリックされた方。Booleanがtrueなら確認画面用(clickParamはnull)、falseなら即発注
  def onSend(_f: (Int, RDecimal, Boolean, Rate, ClickParam) => Unit) = {
    // A null ClickParam does not match the typed pattern p: ClickParam, so the second case passes
    // confirm-mode events through with null.
    on('onSend) {
      e =>
        e.detail match {
          case (a: Int, b: RDecimal, c: Boolean, d: Rate, p: ClickParam) => _f(a, b, c, d, p)
          case (a: Int, b: RDecimal, c: Boolean, d: Rate, null) => _f(a, b, c, d, null)
          case _ =>
        }
        e.consume
    }
  }

  def onOpen(f: (Int, RDecimal, Boolean) => Unit) = {
    // Unwraps the (cell index, rate, flag) detail of open clicks; details of any other shape are
    // consumed silently.
    on('onOpen) {
      e =>
        e.detail match {
          case (a: Int, b: RDecimal, c: Boolean) => f(a, b, c)
          case _ =>
        }
        e.consume
    }
  }

  def onContext(f: (Int, MouseEvent) => Unit) = {
    // Unwraps the (cell index, MouseEvent) detail fired by the cells' context handlers.
    on('onContext) {
      e =>
        e.detail match {
          case (a: Int, b: MouseEvent) => f(a, b)
          case _ =>
        }
        e.consume
    }
  }

  /**
   * Has an effect only with a MultiLocker; a plain Locker has no owner to record.
   */
  def setPanelHashCode(): Unit = {
    locker match {
      case ml: MultiLocker => ml.setPanelHash(this.hashCode())
      case _ =>
    }
  }

  def isMultiLocker: Boolean = locker match {
    case _: MultiLocker => true
    case _ => false
  }

  //自身以外のパネルがクリックされたか
  def isClickedOtherPanel: Boolean = {
    // True only when a shared MultiLocker is locked and the stored hash belongs to another panel.
    locker match {
      case ml: MultiLocker =>
        if (locker.isLock && this.hashCode != ml.panelHash)
          true
        else
          false
      case _ =>
        false
    }
  }

  /**
   * One side of the panel. It keeps its own rate, a direction sign and a timer, and reads
   * clickMode, layoutType, the lock and clickedBidAsk from the enclosing panel.
   */
  class RateCell(val bidAsk: Int) extends StyleCompo with Rolloverable with RightClickable {

    styleId = 'streampanel

    val bidAskText = if (BIDASK_BID == bidAsk) "BID"
    else if (BIDASK_ASK == bidAsk) "ASK"
    else ""

    var rateanimetype: Symbol = 'icon
    private var animePos = 0

    /**
     * Color of the anime background. It is set to the side color when a run starts and set back to
     * the background when the run ends.
     */
    private var animeBGColor: Color = background

    //iconでは上下のアイコン表示に利用
    //animeではanime処理稼働に利用
    private var cellTimer: Timer = _

    /**
     * Keeps the normal color while the cell is usable, or locked but still highlighted as clicked
     * or opposite. Otherwise the digits use the disabled color.
     */
    private val defaultColorSetupProc: Graph => Unit = (g: Graph) => {
      g.color =
        if (isEnabled || isLockClickable || isLockClickableOpposite) color
        else disableColor
    }

    private var colorSetupProc = defaultColorSetupProc

    /**
     * Direction of the last change: -1, 0 or 1. The icon timer clears it after 300 ms.
     */
    private var rateUpDownSig = 0

    private var _rate: RDecimal = _

    /**
     * The three digit groups from the regex: small leading part, large middle, small trailing.
     */
    private var vL = ""
    private var vC = ""
    private var vR = ""

    private var titleFont: FontInfo = _
    private var titleColor: Color = _
    private var press: Color = _
    private var disableColor: Color = _

    // calculate after
    private var fontS: FontInfo = _
    private var fontM: FontInfo = _
    private var fontComment: FontInfo = _

    private var confirmStyle: Style = _
    private var sendStyle: Style = _

    // Digit fonts scale from the cell size less a margin that depends on FX, layout and font type.
    // Title and comment fonts scale from the full cell.
    onLayout = {
      () =>
        // フォントの倍率を計算で求める
        val r = (Config.isFx, layoutType, tool.appSetting().getAlNumFontType()) match {
          case (true, Symbol("panelWithSpread"), _) => computePreferrdScale(client.w - 20, client.h)
          case (true, _, _) => computePreferrdScale(client.w, client.h)
          case (false, Symbol("panelWithSpread"), RAlNumFontType.IBM_PLEX_SANS) => computePreferrdScale(client.w - 40, client.h)
          case (false, Symbol("panelWithSpread"), _) => computePreferrdScale(client.w - 26, client.h)
          case (false, Symbol("chartPanel"), RAlNumFontType.IBM_PLEX_SANS) => computePreferrdScale(client.w - 40, client.h)
          case (false, Symbol("chartPanel"), _) => computePreferrdScale(client.w - 22, client.h)
          case (false, Symbol("panel"), RAlNumFontType.IBM_PLEX_SANS) => computePreferrdScale(client.w - 26, client.h)
          case (false, Symbol("list"), RAlNumFontType.IBM_PLEX_SANS) => computePreferrdScale(client.w - 16, client.h)
          case _ => computePreferrdScale(client.w - 12, client.h)
        }

        val rTitle = computePreferrdScale(client.w, client.h)

        def scalaFont(fontInfo: FontInfo, rt: Float): FontInfo = {
          val f = fontInfo.font
          // For example, a ratio of 1.0 keeps each base font size, and 1.5 makes it half again as
          // large.
          val nf = f.deriveFont(f.getSize2D * rt)
          new FontInfo(nf, true)
        }

        fontS = scalaFont(Fonts('A24), r)
        fontM = scalaFont(Fonts('A34), r)
        titleFont = scalaFont(Fonts('A14), rTitle)
        fontComment = scalaFont(Fonts('M13), rTitle)
    }

    /**
     * Ratio to a 120x53 reference, limited by the tighter side. For example, 240x53 gives min(2.0,
     * 1.0)=1.0, so the fonts keep their base size.
     */
    def computePreferrdScale(_w: Int, _h: Int): Float = {
      val kw = _w.toDouble / 120
      val kh = _h.toDouble / 53
      Math.min(kw, kh).toFloat
    }

    /**
     * False while locked, whatever the clickable setting, and false for a side excluded by
     * clickable.
     */
    override def isEnabled: Boolean = {
      val useful = clickable match {
        case CLICKABLE_BOTH => true
        case CLICKABLE_BIDONLY => bidAsk == BIDASK_BID
        case CLICKABLE_ASKONLY => bidAsk == BIDASK_ASK
      }
      !locker.isLock && useful
    }

    def isClicked: Boolean = {
      bidAsk match {
        case BIDASK_BID => clickedBidAsk == CLICKEDBIDASK_BID
        case BIDASK_ASK => clickedBidAsk == CLICKEDBIDASK_ASK
      }
    }

    /**
     * With a MultiLocker locked by another panel, both cells count as clicked. For its own lock,
     * or a plain Locker, only the clicked cell counts.
     */
    def isLockClickable: Boolean = {
      val clicked = locker match {
        case ml: MultiLocker =>
          if (RatePanel.this.hashCode == ml.panelHash)
            isClicked
          else
            true
        case _ => isClicked
      }

      locker.isLock && clicked
    }

    /**
     * The unclicked cell also stays highlighted during a lock, but only when both cells are
     * clickable.
     */
    def isLockClickableOpposite: Boolean = {
      val clickedOpposite = bidAsk match {
        case BIDASK_BID =>
          clickable match {
            case CLICKABLE_BOTH => clickedBidAsk == CLICKEDBIDASK_ASK
            // 不整合を起こさないために、両方クリック可能のときしか、LOCK状態のときにクリックを有効にしない。
            case CLICKABLE_BIDONLY | CLICKABLE_ASKONLY => false
          }
        case BIDASK_ASK =>
          clickable match {
            case CLICKABLE_BOTH => clickedBidAsk == CLICKEDBIDASK_BID
            case CLICKABLE_BIDONLY | CLICKABLE_ASKONLY => false
          }
      }
      locker.isLock && clickedOpposite
    }

    /**
     * Choice order: a non-null explicit color wins. Next comes the style's 'special painter when
     * isSpecial is set. Otherwise the cell falls back to the default colors.
     */
    def setCustomColor(c: ColorSetting) {
      val setting = c
      colorSetupProc = setting match {
        case x if x != null && x.color != null =>
          (g: Graph) => g.color = x.color
        case x if x != null && x.isSpecial != null =>
          Option(style('special, null)).map(_.asInstanceOf[Graph => Unit]).getOrElse(defaultColorSetupProc)
        case _ =>
          defaultColorSetupProc
      }
    }

    /**
     * The sign compares with the previous rate. For example, 1.2345 then 1.2350 gives 1. The first
     * rate, or the first after clearRate, gives 0.
     */
    def setRate(_rate: RDecimal) = {
      rateUpDownSig = if (rate == null) 0 else (_rate.value - rate.value).signum
      _rate.toString match {
        case RatePanel.regex(a, b, c) =>
          vL = a
          vC = b
          vR = c
        case _ =>
          vL = ""
          vC = ""
          vR = ""
      }

      this._rate = _rate

      // Only a real change starts the icon or the animation; an equal rate just redraws the
      // digits.
      if (0 != rateUpDownSig) {

        // A running timer is stopped and the position reset, so a new change restarts from the
        // first step.
        if (cellTimer != null) {
          cellTimer.stop
          cellTimer = null
          clearAnimeParam
        }
        repaint
        rateanimetype match {
          case Symbol("icon") =>
            // After 300 ms the sign is reset, and the arrow disappears on the next paint.
            cellTimer = UI.delay(VIEWINGICON_TERM_MS) {
              () =>
                // The null check makes a late tick after stop or a restart do nothing.
                if (cellTimer != null) {
                  rateUpDownSig = 0
                  cellTimer.stop
                  cellTimer = null
                  repaint
                }
            }
          case Symbol("anime") =>

            animeBGColor = rateUpDownSig match {
              case -1 => tool.appSetting().getSideColor(RSide.SELL)
              case 1 => tool.appSetting().getSideColor(RSide.BUY)
            }

            // Every 50 ms the alpha index advances. At the last index the timer ends and the
            // position returns to 0.
            cellTimer = UI.repeat(50) {
              timer =>
                if (cellTimer != null) {
                  animePos += 1
                  repaint
                  if (TRANSPARENT_ARRAY_COUNT == animePos) {
                    cellTimer.stop
                    cellTimer = null
                    animeBGColor = background
                    clearAnimeParam
                  }
                }
            }
          case _ =>
        }
      }
    }

    /**
     * Only forgets the rate, so the next setRate gets sign 0.
     */
    def clearRate(): Unit = {
      _rate = null
    }

    def rate = _rate

    override def onChangeStyle(): Unit = {
      super.onChangeStyle
      titleColor = style.asColor('titlecolor, null)
      press = style.asColor('press, null)
      disableColor = style.asColor('disable_color, null)

      // Both theme styles must exist, because get on an empty Option throws.
      confirmStyle = ColorTheme.style('confirmborder).get
      sendStyle = ColorTheme.style('sendborder).get
    }

    /**
     * Painting order: animation background, pressed fill, mode border or tag, title, arrow, and
     * then the three digit groups.
     */
    override def paint(g: Graph): Unit = {

      val pad = layoutType match {
        case Symbol("panel") => new Border(7, 6, 7, 0)
        case Symbol("list") => new Border(7, 4, 7, 0)
        case Symbol("chartPanel") => new Border(7, 6, 7, 0)
        case Symbol("panelWithSpread") => new Border(7, 6, 7, 0)
      }

      val w = client.w - pad.left_right
      val h = client.h - pad.top_bottom
      val x = pad.left
      val y = pad.top
      // In ignore mode, or without a rate, the cell shows no press, border or tag.
      val isRateActive: Boolean = (clickMode != CLICKMODE_IGNORE) && (rate != null)

      val st = if (CLICKMODE_SEND == clickMode) sendStyle else confirmStyle

      if (rateanimetype == 'anime && cellTimer != null) {
        RatePanel.paintAnimeBG(g, client.w, client.h, animePos, animeBGColor, clickMode)
      }

      if (isPress && isRateActive && isEnabled) {
        g.color = press
        g.sg.fillRect(0, 0, client.w, client.h)
      }

      // Checks are tried in order. An enabled cell is handled first. A locked send panel then
      // checks another panel's lock, then its own clicked cell, then the opposite cell.
      clickMode match {
        case CLICKMODE_OPEN if isEnabled =>
          if (isRollover && isRateActive) {
            g.color = st.asColor('border, null)
            g.sg.fillRect(0, 0, client.w, 2)
            g.sg.fillRect(0, 0, 2, client.h)
            g.sg.fillRect(client.w - 2, 0, 2, client.h)
            g.sg.fillRect(0, client.h - 2, client.w, 2)
          }
        case CLICKMODE_CONFIRM if isEnabled =>
          if (isRateActive) {
            paintBG(g, st, isRollover)
          }
        case CLICKMODE_SEND if isEnabled =>
          if (isRateActive) {
            paintBG(g, st, isRollover)
          }
        case CLICKMODE_SEND if isClickedOtherPanel =>
          if (isRateActive) {
            paintBG(g, st, false)
          }
        case CLICKMODE_SEND if isLockClickable =>
          if (isRateActive) {
            paintBG(g, st, true)
          }
        case CLICKMODE_SEND if isLockClickableOpposite =>
          if (isRateActive) {
            paintBG(g, st, false)
          }
        case _ =>
      }

      // Width is measured on "ASK" for both cells, so the arrow starts at the same x on either
      // side.
      val titleWidth = tool.stringWidth(titleFont, "ASK")
      val bidAskH = tool.getFontMetrics(titleFont).height
      g.font = titleFont
      g.color = titleColor
      g.draw(bidAskText, x, y, titleWidth, bidAskH, Style.LEFT, Style.CENTER)

      val iconX = x + titleWidth + (titleWidth * 0.1).toInt

      // The list layout keeps the arrow unscaled.
      val r = layoutType match {
        case Symbol("list") => 1.0
        case Symbol("panel") | Symbol("chartPanel") | Symbol("panelWithSpread") =>
          computePreferrdScale(client.w, client.h).toDouble
      }

      if (rateanimetype == 'icon) {
        RatePanel.paintArrow(tool, g, rateUpDownSig, iconX, y + bidAskH / 2, r)
      }
      if (rate != null) {

        // Margins differ per side in chart layouts, so that the digits move away from the spread
        // label in the middle.
        val right = (layoutType, bidAsk) match {
          case (Symbol("chartPanel"), BIDASK_BID) => (client.w * 0.25).toInt
          case (Symbol("chartPanel"), BIDASK_ASK) => (client.w * 0.1).toInt
          case (Symbol("panelWithSpread"), BIDASK_BID) => (client.w * 0.22).toInt
          case (Symbol("panelWithSpread"), BIDASK_ASK) => (client.w * 0.07).toInt
          case _ => (client.w * 0.05).toInt
        }

        val bottom = (client.h * 0.1).toInt
        val tw = client.w - right * 2
        val th = client.h - bottom

        // tx lies about right pixels from the left edge. vR is right-aligned in a box ending at
        // client.w-right; vC is shifted left by the small digit width and vL by both widths.
        val (twS, twM, tx) = (Config.isFx, tool.appSetting().getAlNumFontType()) match {
          case (true, _) =>
            (tool.stringWidth(fontS, "9") + 1, tool.stringWidth(fontM, "99") + 1, client.w - right - tw)
          case (false, RAlNumFontType.IBM_PLEX_SANS) =>
            (tool.stringWidth(fontS, "99"), tool.stringWidth(fontM, "99") - 1, client.w - right - tw + 3)
          case _ =>
            (tool.stringWidth(fontS, "99"), tool.stringWidth(fontM, "99"), client.w - right - tw + 2)
        }

        colorSetupProc(g)
        g.font = fontS
        g.draw(vL, tx - (twS + twM), 0, tw, th, Style.RIGHT, Style.BASELINE)

        g.font = fontM
        g.draw(vC, tx - twS, 0, tw, th, Style.RIGHT, Style.BASELINE)

        val fmM = tool.getFontMetrics(fontM)
        // Top-aligns the small trailing digits with the top of the large middle digits.
        val ty = th - fmM.ascent

        g.font = fontS
        g.draw(vR, tx, ty, tw, th, Style.RIGHT, Style.TOP)

      }
    }

    /**
     * Draws the side-colored outline, with a 20% fill and a 2-pixel stroke on rollover. The
     * order-type tag is drawn in the top-right corner.
     */
    private def paintBG(g: Graph, st: Style, _isRollover: Boolean) {
      val bidAskColor = bidAsk match {
        case BIDASK_BID => tool.appSetting().getSideColor(RSide.SELL)
        case BIDASK_ASK => tool.appSetting().getSideColor(RSide.BUY)
      }

      //ロールオーバー中は半透明の背景を塗る
      if (_isRollover) {
        g.color = bidAskColor
        val old = g.setComposite(UI.createTransparentComposite(0.2f))
        g.fillRoundRect(0, 0, client.w, client.h)
        g.setComposite(old)
      }

      Option(RatePanel.getRolloverTitle(clickMode, bidAsk)) foreach {
        tex =>
          val fm = tool.getFontMetrics(fontComment)
          // The tag is 10 pixels wider than its text and is placed flush with the right edge.
          val tw = tool.stringWidth(fm, tex) + 10
          val tx = client.w - (tw)
          g.color = bidAskColor
          paintRolloverTitleBG(g, tx, 0, tw, fm.height)
          g.font = fontComment

          g.color = st.asColor('color)
          g.draw(tex, tx, 0, tw, fm.height, Style.CENTER, Style.CENTER)

      }
      g.color = bidAskColor
      if (_isRollover) {
        val wideStroke = new BasicStroke(2.0f)
        g.g2.setStroke(wideStroke)
        g.drawRoundRect(0, 0, client.w, client.h)
      } else {
        g.drawRoundRect(0, 0, client.w, client.h)
      }
    }

    /**
     * Fills the tag with only its top-right corner rounded: two rectangles leave a cornerSize
     * notch. Inside a clip of that corner, a rounded rectangle is filled whose top-right arc falls
     * in the clip.
     */
    private def paintRolloverTitleBG(g: Graph, x: Int, y: Int, w: Int, h: Int) {

      val cornerSize = if (tool.swing.scale >= 1.0) 4 else 2
      g.sg.fillRect(x, y, w - cornerSize, h)
      g.sg.fillRect(client.w - cornerSize, cornerSize, cornerSize, h - cornerSize)
      g.create(client.w - cornerSize, 0, cornerSize, cornerSize)
      g.antiOff
      g.sg.fillRoundRect(cornerSize - client.w, 0, client.w, client.h, 8, 8)

      g.antiOn
      g.restore
    }

    /**
     * Nulling the timer also blocks any tick already queued, since both callbacks check for null.
     */
    def stop(): Unit = {
      if (cellTimer != null) {
        cellTimer.stop
        cellTimer = null
      }
    }

    /**
     * Returns the animation to its first alpha step.
     */
    def clearAnimeParam() {
      animePos = 0
    }

  }
}
