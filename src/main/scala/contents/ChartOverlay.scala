/*
 * Paints overlays on top of the chart bars and holds the risk–reward model. Position and order
 * prices become dashed lines with right-edge labels styled from the chart design. Comments are
 * drawn as labels, or as dots when they are mouse-over only. The risk–reward drawing shades the
 * stop and take bands, labels them, and optionally draws an order button whose rectangle it
 * returns. ChartRiskReward derives the take price and the order builder from entry, stop and
 * ratio.
 */
package contents

import java.awt.{BasicStroke, Color}

import app.{CommentAttr, CommentData, FontInfo}
import chart.ChartDecoratorView
import chart.design.DesignItem
import raptor._
import ui._

/**
 * チャートの足の上に重ねて描くもの: ポジションと注文の線 (色はチャートのデザイン chart/design)、
 * チャートのコメント (CommentList.manager)。
 */
object ChartOverlay {

  /**
   * One pixel wide, drawn 6 on and 3 off.
   */
  private val dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, Array(6f, 3f), 0f)

  /** 価格 y の横線と、右端に札 (文字色・文字・背景色) */
  private def priceLine(g: UI.Graph, v: ChartDecoratorView, price: RDecimal, text: String, fg: Color, font: FontInfo, bg: Color): Unit = {
    // A null price draws nothing, which also covers an order with neither a price nor a trigger
    // price.
    if (price == null) return
    val y = v.priceToClientPosY(price.toDouble)
    g.g2.setStroke(dashed)
    g.color = bg
    // The dashed line uses the label's background color; the 16 px label is centered on y and
    // right-aligned to the view edge.
    g.drawLineH(0, y, v.width)
    // Resets to a solid stroke so the label and any later drawing are not dashed.
    g.g2.setStroke(new BasicStroke(1f))
    g.font = font
    val w = UI.fontMetrics(font).stringWidth(text) + 8
    g.sg.fillRect(v.width - w, y - 8, w, 16)
    g.color = fg
    g.draw(text, v.width - w, y - 8, w, 16, Style.CENTER, Style.CENTER)
  }

  /** 通貨ペア cp のポジション (約定価格) と注文 (注文価格) の線。新規・決済・トリガー注文と売買で色を分ける */
  def paintPositionsAndOrders(g: UI.Graph, v: ChartDecoratorView, r: Raptor, cp: CP, d: DesignItem): Unit = {
    if (cp == null || r == null) return
    r.positionDB.positions.filter(_.cp.code == cp.code).foreach { p =>
      // The label shows the side and the quantity still closeable, converted to lots.
      val text = s"${p.side.text} ${RLotConverter.toRDecimal(p.exitPossibleQty.asInt)}"
      if (p.side == RSide.BUY) priceLine(g, v, p.execPrice, text, d.positionBuyTextColor, d.positionBuyTextFont, d.positionBuyBgColor)
      else priceLine(g, v, p.execPrice, text, d.positionSellTextColor, d.positionSellTextFont, d.positionSellBgColor)
    }
    r.orderDB.orders.filter(_.cp.code == cp.code).foreach { o =>
      val text = s"${o.side.text} ${RLotConverter.toRDecimal(o.qty)} ${o.orderType.text}"
      val buy = o.side == RSide.BUY
      // Three flags (is close, has trigger price, is buy) pick one of eight styles. For example, a
      // triggered sell close order gives (true, true, false), which selects the
      // triggerCloseOrderSell colors.
      val (fg, font, bg) = (o.isClose, o.triggerPrice != null, buy) match {
        case (false, false, true) => (d.openOrderBuyTextColor, d.openOrderBuyTextFont, d.openOrderBuyBgColor)
        case (false, false, false) => (d.openOrderSellTextColor, d.openOrderSellTextFont, d.openOrderSellBgColor)
        case (true, false, true) => (d.closeOrderBuyTextColor, d.closeOrderBuyTextFont, d.closeOrderBuyBgColor)
        case (true, false, false) => (d.closeOrderSellTextColor, d.closeOrderSellTextFont, d.closeOrderSellBgColor)
        case (false, true, true) => (d.triggerOpenOrderBuyTextColor, d.triggerOpenOrderBuyTextFont, d.triggerOpenOrderBuyBgColor)
        case (false, true, false) => (d.triggerOpenOrderSellTextColor, d.triggerOpenOrderSellTextFont, d.triggerOpenOrderSellBgColor)
        case (true, true, true) => (d.triggerCloseOrderBuyTextColor, d.triggerCloseOrderBuyTextFont, d.triggerCloseOrderBuyBgColor)
        case (true, true, false) => (d.triggerCloseOrderSellTextColor, d.triggerCloseOrderSellTextFont, d.triggerCloseOrderSellBgColor)
      }
      // The line goes at the order price, or at the trigger price when the price is null.
      priceLine(g, v, Option(o.price).getOrElse(o.triggerPrice), text, fg, font, bg)
    }
  }

  /** 表示方法どおりの札一つ (枠・塗りは attr) */
  private def label(g: UI.Graph, text: String, _x: Int, y: Int, attr: CommentAttr, font: FontInfo, right: Int): Unit = {
    g.font = font
    val fm = UI.fontMetrics(font)
    val (w, h) = (fm.stringWidth(text) + 8, fm.height + 4)
    // 右にはみ出すものは右端に寄せる
    val x = _x min (right - w) max 0
    // The box is h tall and centered on y; the fill comes before the border so the border stays on
    // top.
    if (attr.isFilled) { g.color = attr.fillColor; g.sg.fillRect(x, y - h / 2, w, h) }
    if (attr.isBordered) { g.color = attr.borderColor; g.sg.drawRect(x, y - h / 2, w - 1, h - 1) }
    g.color = attr.fontColor
    g.draw(text, x, y - h / 2, w, h, Style.CENTER, Style.CENTER)
  }

  /**
   * 通貨ペア cp・足種別 ashi に出すコメント。固定位置・繰り返しはチャートの割合 (chartX, chartY) の位置、
   * それ以外はコメントのレートの高さで追加日時の足の位置 (無ければ右端)。マウスオーバー時のものは mouse の近くのときだけ
   */
  def paintComments(g: UI.Graph, v: ChartDecoratorView, comments: Seq[CommentData], cp: CP, ashi: RCAshiType, mouse: Option[(Int, Int)]): Unit = {
    if (cp == null) return
    comments.filter(c => c.cp.code == cp.code && c.isDisplayTarget(ashi)).foreach { c =>
      commentPos(v, c).foreach { case (x, y) =>
        // Near means within 40 px horizontally and 12 px vertically of the comment point.
        val near = mouse.exists { case (mx, my) => (mx - x).abs < 40 && (my - y).abs < 12 }
        // A rate label is drawn whatever the timing, so it stays visible even when the comment
        // text is hidden.
        if (c.display == CommentDisplayType.RateLabel && c.rate != null) {
          label(g, c.rate.toString, x, y, c.rateLabelAttr, c.rateLabelAttr.rateFont, v.width)
        }
        if (c.timing != CommentTimingType.MouseOver || near) {
          // The comment is shifted right by the rate text width plus 12. Since the label is text
          // width plus 8 wide, this leaves a 4 px gap after it.
          val dx = if (c.display == CommentDisplayType.RateLabel && c.rate != null) UI.fontMetrics(c.rateLabelAttr.rateFont).stringWidth(String.valueOf(c.rate)) + 12 else 0
          label(g, c.comment, x + dx, y, c.commentAttr, c.commentAttr.commentFont, v.width)
        } else {
          // A mouse-over comment far from the mouse shows only a 6 px dot in its border color.
          g.color = c.commentAttr.borderColor
          g.sg.fillOval(x - 3, y - 3, 6, 6)
        }
      }
    }
  }

  /** コメントを置く点。レート位置でレートが無いものは置かない */
  def commentPos(v: ChartDecoratorView, c: CommentData): Option[(Int, Int)] = c.location match {
    case CommentLocationType.Fixed | CommentLocationType.Repeat =>
      // Positions are fractions of the view; chartX 0.5 on an 800 px view gives x = 400.
      Some(((c.chartX * v.width).toInt, (c.chartY * v.height).toInt))
    case _ if c.rate != null =>
      // Uses the bar x of the insert date, falling back to width - 80, and caps it at width - 80
      // so the label has room.
      val x = Option(c.insertDate).flatMap(t => v.toClientPosX(t, 0)).getOrElse(v.width - 80) min (v.width - 80)
      Some((x, v.priceToClientPosY(c.rate.toDouble)))
    // Rate-positioned comments without a rate get no point and are not drawn.
    case _ => None
  }
  /**
   * リスクリワードの線: 損切り・エントリー・利確の線と、損切り幅・利確幅の塗り、それぞれの札 (色はデザインの rr*)。
   * 注文ボタンの種類 (詳細オプション: "0" 表示しない / "1" 表示する / "2" 即時注文を表示する) が "0" でなければ、
   * エントリーの札の左に注文ボタンを描き、その場所を返す
   */
  def paintRiskReward(g: UI.Graph, v: ChartDecoratorView, rr: ChartRiskReward, d: DesignItem, fmt: RFormatter, btnType: String): Option[java.awt.Rectangle] = {
    val (ye, ys, yt) = (v.priceToClientPosY(rr.entry.toDouble), v.priceToClientPosY(rr.stop.toDouble), v.priceToClientPosY(rr.take.toDouble))
    // Clamps x0 to the last column so the bands and lines keep at least 1 px of width.
    val x0 = rr.x min (v.width - 1)
    g.color = d.rrRiskFill
    // The risk band spans entry to stop and the reward band spans entry to take, both running from
    // x0 to the right edge.
    g.sg.fillRect(x0, ye min ys, v.width - x0, (ye - ys).abs)
    g.color = d.rrRewardFill
    g.sg.fillRect(x0, ye min yt, v.width - x0, (ye - yt).abs)
    // Draws a solid line at y from x0, then an 18 px box right-aligned 2 px from the edge and
    // centered on y, and returns that box.
    def info(text: String, y: Int, font: FontInfo, fg: Color, fill: Color, border: Color): java.awt.Rectangle = {
      g.font = font
      val w = UI.fontMetrics(font).stringWidth(text) + 8
      val r = new java.awt.Rectangle(v.width - w - 2, y - 9, w, 18)
      g.color = border
      g.drawLineH(x0, y, v.width - x0)
      g.color = fill
      g.sg.fillRect(r.x, r.y, r.width, r.height)
      g.color = border
      g.sg.drawRect(r.x, r.y, r.width - 1, r.height - 1)
      g.color = fg
      g.draw(text, r.x, r.y, r.width, r.height, Style.CENTER, Style.CENTER)
      r
    }
    // Gives the absolute distance from entry, rounded to the pair's effective digits and converted
    // to pips.
    val pips = (p: RDecimal) => fmt.diffToPips((p - rr.entry).float(rr.cp.decimalEffectiveDigit).value.abs)(rr.cp)
    info(s"損切 ${rr.stop}  ${pips(rr.stop)}pips", ys, d.rrRiskInfoFont, d.rrRiskInfoColor, d.rrRiskInfoFill, d.rrRiskInfoBorder)
    info(s"利確 ${rr.take}  ${pips(rr.take)}pips  1:${rr.ratio}", yt, d.rrRewardInfoFont, d.rrRewardInfoColor, d.rrRewardInfoFill, d.rrRewardInfoBorder)
    val buy = rr.side == RSide.BUY
    // The entry label's box is kept so the order button can sit to its left.
    val e = if (buy) info(s"買 ${rr.entry}", ye, d.rrBuyEntryInfoFont, d.rrBuyEntryInfoColor, d.rrBuyEntryInfoFill, d.rrBuyEntryInfoBorder)
      else info(s"売 ${rr.entry}", ye, d.rrSellEntryInfoFont, d.rrSellEntryInfoColor, d.rrSellEntryInfoFill, d.rrSellEntryInfoBorder)
    // "0" draws no button, "2" adds the 即 prefix, and any other value draws the plain button.
    if (btnType == "0") None else {
      val text = (if (btnType == "2") "即" else "") + rr.side.text + "指値注文"
      g.font = d.rrBuyEntryInfoFont
      val w = UI.fontMetrics(g.font).stringWidth(text) + 10
      // The button is placed 4 px left of the entry label, with the same top and height.
      val b = new java.awt.Rectangle(e.x - w - 4, e.y, w, e.height)
      g.color = if (buy) d.rrBuyBtn else d.rrSellBtn
      g.sg.fillRect(b.x, b.y, b.width, b.height)
      g.color = if (buy) d.rrBuyBtnBorder else d.rrSellBtnBorder
      g.sg.drawRect(b.x, b.y, b.width - 1, b.height - 1)
      g.color = d.rrOrderBtn
      g.draw(text, b.x, b.y, b.width, b.height, Style.CENTER, Style.CENTER)
      Some(b)
    }
  }
}

/**
 * チャートのリスクリワードの線。エントリーと損切りの価格 (チャートでドラッグした二点、x は始めた位置) から、
 * リスクリワード比 ratio (損切り幅に対する利確幅) で利確の価格を出す。損切りがエントリーより下なら買、上なら売
 */
class ChartRiskReward(val cp: CP, val x: Int, val entry: RDecimal, val stop: RDecimal, val ratio: RDecimal) {
  /**
   * A stop below entry means buy; a stop equal to or above entry means sell.
   */
  def side: RSide = if (stop < entry) RSide.BUY else RSide.SELL
  /**
   * take = entry + (entry - stop) * ratio. Entry 150.00, stop 149.50 and ratio 2 give 151.00; for
   * a sell, stop 150.50 gives 149.00.
   */
  def take: RDecimal = RDecimal.fromDoubleByRound(entry.toDouble + (entry.toDouble - stop.toDouble) * ratio.toDouble, cp.decimalEffectiveDigit)
  /** 利確の線を price に動かしたときの比 (小数 RiskRewardLine.RATIO_FLEN 桁) */
  def withTake(price: Double): ChartRiskReward = if (entry == stop) this else new ChartRiskReward(cp, x, entry, stop,
    RDecimal.fromDoubleByRound((price - entry.toDouble) / (entry.toDouble - stop.toDouble), RiskRewardLine.RATIO_FLEN))

  /** エントリーの価格の新規注文 (今のレートより有利なら指値、不利なら逆指値) に、利確の指値と損切りの逆指値を付ける */
  def orderBuilder(rate: Rate, lot: Long): OpenOrderBuilder = {
    val ob = new OpenOrderBuilder
    // A buy whose entry is below the ask, or a sell whose entry is above the bid, uses SASI;
    // otherwise CSASI is used.
    val better = if (side == RSide.BUY) entry < rate.ask else entry > rate.bid
    ob.normal(cp, side, lot, if (better) ROrderType.SASI else ROrderType.CSASI, entry)
    // take is attached as a SASI exit and stop as a CSASI exit.
    ob.exit(ROrderType.SASI, rate = take)
    ob.exit(ROrderType.CSASI, rate = stop)
    ob
  }
}
