package contents

import java.awt.image.BufferedImage

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}
import org.junit.runners.MethodSorters

import app.AppDriver
import orderform.{OrderClickInfo, OrderClickInfoForRatePanel, RatePanel}
import raptor._

/** レートの窓 (パネル) を、取引画面のメニューから開いて代役サーバーに対して通す (起動は InfoWindowsTest と同じ) */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RateListTest {
  import InfoW._

  /**
   * Runs after every test so that windows registered as opened do not carry over into the next
   * test. This includes the order window that c_ adds to opened by hand.
   */
  @org.junit.After def close(): Unit = closeOpened()

  /**
   * Returns None from collectFirst until a RatePanel whose current rate belongs to the given pair
   * code exists among rl's components, so waitFor keeps retrying. Panels that have no rate yet are
   * skipped.
   */
  def panel(rl: RateList, code: Int): orderform.RatePanel =
    waitFor(s"通貨ペア $code のパネル")(compos(rl).collectFirst { case p: orderform.RatePanel if p.rateOpt.exists(_.cp.code == code) => p })

  /** セルを描いた絵 (背景なし: 文字と枠だけが不透明) */
  def render(c: ui.Compo): BufferedImage = onUI {
    // A TYPE_INT_ARGB image starts fully transparent, so only what paint draws has non-zero alpha.
    // BufferedImage rejects a zero width or height, which is why callers wait for client.w > 0
    // first.
    val img = new BufferedImage(c.client.w, c.client.h, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    c.paint(new ui.UI.Graph(g))
    // Releases the Graphics once painting is done. The image itself keeps the pixels.
    g.dispose()
    img
  }
  /**
   * Returns, in ascending order, every x column that has at least one pixel with non-zero alpha
   * (the top byte of the ARGB value). For example, text drawn over x 3 to 90 in a 100-wide cell
   * gives 3 to 90.
   */
  def inkColumns(img: BufferedImage): Seq[Int] =
    (0 until img.getWidth).filter(x => (0 until img.getHeight).exists(y => (img.getRGB(x, y) >>> 24) != 0))

  @Test def a_panelFiguresInTheBundledFontsKeepTheirLeadingDigit(): Unit = {
    // 英数 IBM Plex Sans・日本語 Noto Sans JP を選んだとき (TradeWindow と同じく設定から有効にする)、同梱のフォントそのものが使われる
    val tw = trade
    // The font settings are stored and applied on the UI thread, in the same order that the
    // settings screen uses.
    onUI {
      tw.appSetting.setAlNumFontType(RAlNumFontType.IBM_PLEX_SANS)
      tw.appSetting.setJpFontType(RJPFontType.NOTO_SANS_JP)
      app.Fonts.setActiveFont(tw.appSetting.getAlNumFontType, tw.appSetting.getJpFontType, tw.appSetting.getNewsDetailFontType)
    }
    // Checks the family that was actually loaded, so a fallback system font would fail here.
    assertEquals("IBM Plex Sans Medium", app.Fonts('A34).font.getFamily)
    assertEquals("Noto Sans JP Medium", app.Fonts('M13).font.getFamily)
    // パネルの BID / ASK: 150.000 前後のレートが頭の桁から右端まで、セルの中に描かれる
    val rl = open[RateList]('rate, "ratelist")
    val p = panel(rl, 1)
    // The same clipping check runs on both the BID cell and the ASK cell.
    Seq(p.bid, p.ask).foreach { c =>
      // Waits until the cell holds a rate and has been laid out, because render needs a positive
      // width.
      waitFor("レートの描画")(if (onUI(c.rate != null && c.client.w > 0)) Some(true) else None)
      val ink = inkColumns(render(c))
      // The first inked column must be at column 2 or later. Ink starting at column 0 or 1 means
      // the leading digit runs into the left edge.
      assertTrue(s"頭の桁が切れる: ${ink.take(3)}", ink.nonEmpty && ink.head >= 2)
      // The last inked column must stay left of the final pixel column (w - 1).
      assertTrue(s"右端が切れる: ${ink.last}", ink.last < onUI(c.client.w) - 1)
    }
  }

  /**
   * Filters the live position list each time it is called, so it can be polled inside waitFor.
   */
  def positions(code: Int, side: RSide): Seq[Position] = raptor.positionDB.positions.filter(p => p.cp.code == code && p.side == side)
  /**
   * Parses each history order's userAgent with OrderClickInfo.parse. Entries that do not parse, or
   * that are not rate panel clicks, are dropped.
   */
  def rateInfos(): Seq[OrderClickInfoForRatePanel] = {
    // 今日の営業日は土日なら月曜。土日に出した注文は代役では土日の営業日に入るので、2 日前から問う
    val today = raptor.getTodayAsBussinessDay()
    // after(-2) widens the query to two days before today's business day.
    await(raptor.history.orders(today.after(-2), today)).asInstanceOf[Seq[Map[String, String]]]
      .flatMap(h => OrderClickInfo.parse(h("userAgent"))).collect { case i: OrderClickInfoForRatePanel => i }
  }

  @Test def b_oneClickOrdersFromThePanelWithAndWithoutTheConfirmation(): Unit = {
    val rl = open[RateList]('rate, "ratelist")
    // 設定画面: ワンクリック注文、決済指値を付ける、高値/安値を出す (確認画面は既定の「表示する」)
    gear(rl, "clickmode" -> 'oneclick, "oneclick" -> 'sashi, "enablecell" -> 'hilow)
    val usd = panel(rl, 1)
    // The confirmation screen is left at its default, so the panel runs in confirm mode.
    assertEquals(RatePanel.CLICKMODE_CONFIRM, onUI(usd.clickMode))
    // The high/low line is found by its text, because the USD/JPY rates start with 1.
    val hl = waitFor("高値・安値の行")(onUI(compos(rl).collectFirst { case l: ui.Label if l.text.startsWith("高値 1") => l.text }))
    assertTrue(hl, hl.contains("安値 1"))
    // ASK を押すと確認画面が出て、注文送信で買う。約定レートから CPSetting の決済指値 (500 = 0.500) 上に決済の指値が付く
    AppDriver.click(usd.ask)
    // find('send) returns None until the confirmation screen is up, so waitFor polls for it.
    val send = waitFor("確認画面の注文送信")(find('send))
    AppDriver.click(send)
    val pos = waitFor("ワンクリックの買ポジション")(positions(1, RSide.BUY).headOption)
    // Uses the lot shown in the first InputBox of the window. The filled quantity must equal it.
    val lot = onUI(compos(rl).collectFirst { case b: orderform.InputBox => b.lotValue }.get)
    assertEquals(lot.toLong, pos.exitPossibleQty.asLong)
    // The take-profit limit is linked to the new position by its positionId.
    val limit = waitFor("決済指値")(raptor.orderDB.orders.find(o => o.positionId == pos.positionId))
    assertEquals(ROrderType.SASI, limit.orderType)
    // The limit price is the execution price plus 0.500, the CPSetting value 500 read at 3 decimal
    // places.
    assertEquals(pos.execPrice.toBigDecimal + BigDecimal("0.500"), limit.price.toBigDecimal)

    // 確認画面を「表示しない」: EUR/USD の BID を押すとすぐに売る
    gear(rl, "oneclickconfirm" -> 'hide, "oneclick" -> 'sashi)
    val eur = panel(rl, 2)
    // With the confirmation hidden, the panel switches to send mode, so a click sends at once.
    assertEquals(RatePanel.CLICKMODE_SEND, onUI(eur.clickMode))
    AppDriver.click(eur.bid)
    waitFor("すぐに売ったポジション")(positions(2, RSide.SELL).headOption)
    // No confirmation screen may have appeared on the way.
    assertTrue(find('send).isEmpty)

    // 注文にはレートパネルのクリック情報が付く (確認の有無、決済指値の有無、高値/安値の表示、セルの大きさ)
    val infos = waitFor("クリック情報")(Some(rateInfos()).filter(_.size >= 2))
    val confirmed = infos.find(_.cpCode == 1).get
    // The USD/JPY order went through the confirmation with take-profit on and the high/low line
    // shown. The open/diff line was off, and the cell size was recorded.
    assertTrue(confirmed.isConfirm && confirmed.ksasi && confirmed.hl && !confirmed.od && confirmed.cellSize._1 > 0)
    val atOnce = infos.find(_.cpCode == 2).get
    // The EUR/USD order was sent without confirmation. Its info records the button size instead.
    assertFalse(atOnce.isConfirm || atOnce.ksasi)
    assertTrue(atOnce.clickParam.btnSize._1 > 0)
  }

  /**
   * Waits until the component has a size and a tool, then moves the real mouse to its centre on
   * screen. It presses and releases the right button, and idles so that the menu can open.
   */
  def rightClick(c: ui.Compo): Unit = {
    AppDriver.waitFor("押す部品の配置")(Some(c).filter(c => c.client.w > 0 && c.tool != null))
    val (x, y) = onUI(ui.UI.convertToScreenPosition(c, c.client.w / 2, c.client.h / 2))
    AppDriver.robot.mouseMove(x, y)
    AppDriver.idle()
    AppDriver.robot.mousePress(java.awt.event.InputEvent.BUTTON3_DOWN_MASK)
    AppDriver.robot.mouseRelease(java.awt.event.InputEvent.BUTTON3_DOWN_MASK)
    AppDriver.idle()
  }
  /**
   * Polls every component for a ui.Menu and asks it for the item with this id. The result is None
   * until both exist.
   */
  def menuItem(id: Symbol): ui.Compo = waitFor(s"右クリックのメニュー $id")(onUI(all.collectFirst { case m: ui.Menu => m }.flatMap(_.getItem(id))))

  @Test def c_contextMenuAnimationAndColours(): Unit = {
    val rl = open[RateList]('rate, "ratelist")
    // 右クリックのメニュー: 買注文の画面を開く (その通貨ペア・売買の新規注文)
    val before = onUI(contents.toSet)
    rightClick(panel(rl, 2).bid)
    AppDriver.click(menuItem('buyOrder))
    val oo = waitFor("新規注文の画面")(contents.find(c => c.kind == "openorder" && !before(c)))
    // The window was opened by the menu, not by open, so it is registered here for close() to
    // dispose.
    opened += oo
    // The order window must be for EUR/USD (code 2) and for buying, even though the BID cell was
    // right-clicked.
    assertEquals((2, RSide.BUY.code), onUI((oo.getParam()("cp"), oo.getParam()("side"))))
    // メニューでクリック時の動作を「レート表示のみ」にすると、パネルは押しても何もしない
    rightClick(panel(rl, 1).bid)
    AppDriver.click(menuItem('none))
    // Waits for the USD/JPY panel in ignore mode. The panel may be rebuilt, so it is looked up
    // again on each try.
    waitFor("レート表示のみのパネル")(compos(rl).collectFirst { case p: RatePanel if p.rateOpt.exists(_.cp.code == 1) && p.clickMode == RatePanel.CLICKMODE_IGNORE => p })
    assertEquals("none", onUI(rl.getParam()("clickmode")))

    // 設定画面: レートが動いたときは背景を点滅、BID のレートの色を選ぶ
    gear(rl, "rateanimetype" -> 'anime)
    val pa = panel(rl, 1)
    assertEquals('anime, onUI(pa.bid.rateanimetype))
    val p = AppDriver.openGear(rl)
    // Sets the BID colour through the colour row's value, as the picker would, before OK applies
    // it.
    onUI(compos(p).collectFirst { case r: assist.SettingRow if r.idStr == "bidcolor" => r }.get
      .value.asInstanceOf[RateList.ColorRowValue].setValue(Some("#12AB34")))
    press(onUI(compos(p)).find(_.id == 'ok).get)
    // True if any pixel's RGB value, with alpha masked off, is exactly 0x12AB34.
    def colored(c: ui.Compo) = { val img = render(c); (0 until img.getWidth).exists(x => (0 until img.getHeight).exists(y => (img.getRGB(x, y) & 0xFFFFFF) == 0x12AB34)) }
    // Only BID may carry the chosen colour. ASK must keep its own colour.
    waitFor("選んだ色の BID")(compos(rl).collectFirst { case p: RatePanel if p.rateOpt.exists(_.cp.code == 1) && colored(p.bid) && !colored(p.ask) => p })
    assertEquals("#12AB34", onUI(rl.getParam()("bidcolor")))
  }

  @Test def d_pairsChosenWithTheMultiSelect(): Unit = {
    val rl = open[RateList]('rate, "ratelist")
    // Waits for the EUR/USD panel, so both pairs are shown before the settings open.
    panel(rl, 2)
    // 設定画面の通貨ペアの「選択」で複数選択を開く: 今出している 2 つに印がある。EUR/USD の印を外して「1件追加」、OK
    val p = AppDriver.openGear(rl)
    // Clicks the select button on the pair row, then waits until a CurrencyPairMultiSelect is
    // attached.
    def multiSelect() = {
      AppDriver.click(onUI(compos(p).collectFirst { case r: RateList.CpCheckRowValue => r.btn }.get))
      waitFor("通貨ペアの複数選択")(onUI(all.collectFirst { case m: assist.CurrencyPairMultiSelect if m.isAttached() => m }))
    }
    // マイ銘柄が空き枠だけでも開く
    val mycp = onUI(trade.appSetting.getMyCpWithEmpty())
    // Replaces every My pairs entry with -1, an empty slot. The finally on the next line puts the
    // saved list back even if opening fails.
    onUI(trade.appSetting.setMyCp(mycp.map(_ => -1)))
    val empty = try multiSelect() finally onUI(trade.appSetting.setMyCp(mycp))
    // The empty-slot dialog is cancelled and must detach before the real one opens.
    AppDriver.click(empty.cancelBtn)
    waitFor("空のマイ銘柄の複数選択が閉じる")(if (onUI(empty.isAttached())) None else Some(true))
    val ms = multiSelect()
    def items = onUI(ms.cps.getSelectedChkItems.map(_.code))
    // The pairs currently shown (1 and 2) are the ones checked on opening.
    assertEquals(Seq(1, 2), items)
    // Clicking the EUR/USD item in the visible scroller toggles its check off.
    AppDriver.click(onUI(compos(ms.cps.getVisibleScroller()).collectFirst { case c: assist.CPCheckItem if c.code == 2 => c }.get))
    waitFor("EUR/USD の印が外れる")(Some(items).filter(_ == Seq(1)))
    // The add button's label counts the checked pairs, 1 here.
    assertEquals("1件追加", onUI(ms.addBtn.text))
    AppDriver.click(ms.addBtn)
    waitFor("複数選択が閉じる")(if (onUI(ms.isAttached())) None else Some(true))
    press(onUI(compos(p)).find(_.id == 'ok).get)
    // Polls until no panel shows a rate for code 2.
    waitFor("EUR/USD のパネルが消える")(if (onUI(compos(rl).exists { case q: RatePanel => q.rateOpt.exists(_.cp.code == 2); case _ => false })) None else Some(true))
    panel(rl, 1)
    // The window parameter keeps both pairs, with EUR/USD marked false instead of removed.
    assertEquals(Map("1" -> true, "2" -> false), onUI(rl.getParam()("cpCheck")))
  }

  @Test def e_oneClickAndChartPanelOrdersSendTheirStraddle(): Unit = {
    // 両建なしで売ると、持っている買ポジションを決済する (クイック注文と同じ。売ポジションは増えない)
    def sellCloses(box: orderform.InputBox, p: RatePanel)(send: => Unit): Unit = {
      val c = onUI(p.rateOpt.get.cp)
      // Sums the closable quantity over all positions of that pair and side, at the moment of the
      // call.
      def qty(side: RSide) = positions(c.code, side).map(_.exitPossibleQty.asLong).sum
      val lot = onUI { box.setStraddle(RStraddle.NASI); box.lotValue }
      val b = new OpenOrderBuilder
      b.nari(c, RSide.BUY, lot)
      // The target is computed before ordering, so existing positions count towards it.
      val buys = qty(RSide.BUY) + lot
      order(b)
      waitFor("買ポジション")(Some(()).filter(_ => qty(RSide.BUY) == buys))
      val sells = qty(RSide.SELL)
      AppDriver.click(p.bid)
      send
      waitFor("両建なしの売りで決済")(Some(()).filter(_ => qty(RSide.BUY) == buys - lot))
      assertEquals(sells, qty(RSide.SELL))
    }
    // レートのワンクリック注文 (確認画面の注文送信から)
    val rl = open[RateList]('rate, "ratelist")
    gear(rl, "clickmode" -> 'oneclick)
    val usd = panel(rl, 1)
    // Uses the InputBox next to the USD/JPY panel in the same cell. The confirmation is sent with
    // its send button.
    sellCloses(onUI(usd.parent.children.collectFirst { case b: orderform.InputBox => b }.get), usd)(AppDriver.click(waitFor("確認画面の注文送信")(find('send))))
    // チャート内取引パネル (確認の OK から)
    val ch = open[Chart]('chart, "chart")
    // Waits for chart bars and a laid-out view before turning on the order panel.
    waitFor("チャートの足")(Some(ch).filter(c => c.chartModel.mainChartData.rawData1.nonEmpty && c.view.width > 0))
    gear(ch, "chartOrderPanel" -> 'pnlPos_rightTop)
    val cop = waitFor("チャート内取引パネル")(Some(ch.orderPanel).filter(p => p.isVisible && p.ratePanel.bid.client.w > 0 && p.ratePanel.rateOpt.isDefined))
    // The chart panel's confirmation is accepted with 'ok rather than 'send.
    sellCloses(cop.inputBox, cop.ratePanel)(press(waitFor("注文の確認")(find('ok))))
  }

  @Test def f_highLowAndDiffLinesInTheDesignColours(): Unit = {
    // デザインの設定で高値・安値・前日比の文字色を選んだのと同じにすると、パネルの下の行がその色で描かれる
    val set = trade.appSetting
    // Saves the theme colours, which are changed for every theme and restored in finally.
    val saved = onUI(set.getThemeCustomers())
    val chosen = Map("hldiff_font_color_high" -> "#12AB34", "hldiff_font_color_low" -> "#3412AB",
      "hldiff_font_color_diffplus" -> "#AB3412", "hldiff_font_color_diffminus" -> "#AB3412")
    // Merges the chosen colours into each theme's map. rebuildCustomColor must follow, or the
    // change is not used.
    onUI { set.setThemeCustomers(saved.map { case (t, m) => t -> (m ++ chosen) }); set.rebuildCustomColor() }
    try {
      val rl = open[RateList]('rate, "ratelist")
      // Turns on both the high/low line and the open/diff line.
      gear(rl, "enablecell" -> 'hilow, "enablecell" -> 'opendiff)
      val cell = panel(rl, 1).parent
      // Finds a label in the USD/JPY cell whose text starts with the head and " 1". That is the
      // head followed by a rate starting with 1.
      def line(head: String) = waitFor(head + " の行")(onUI(compos(cell).collectFirst { case l: ui.Label if l.text.startsWith(head + " 1") => l }))
      // Collects the set of RGB values painted in the label. Transparent pixels add 0.
      def colours(l: ui.Label) = { val img = render(l); (for (x <- 0 until img.getWidth; y <- 0 until img.getHeight) yield img.getRGB(x, y) & 0xFFFFFF).toSet }
      val hl = colours(line("高値"))
      // Both the high colour and the low colour must appear in the one line.
      assertTrue(hl.contains(0x12AB34) && hl.contains(0x3412AB))
      // 前日比は符号の色 (始値はラベルの色のまま)
      val od = line("始値")
      // Polls, because the diff value and its colour may arrive after the line first shows.
      waitFor("前日比の色")(Some(()).filter(_ => colours(od).contains(0xAB3412)))
    } finally onUI { set.setThemeCustomers(saved); set.rebuildCustomColor() }
  }

  @Test def g_panelStraddleIsKeptThroughTheGearOK(): Unit = {
    // パネルで両建ありにした通貨ペアは、歯車の OK でパネルを作り直しても両建ありのまま (両建初期値 なしに戻らない)
    onUI(trade.appSetting.setStraddle(RStraddle.NASI.code))
    val rl = open[RateList]('rate, "ratelist")
    gear(rl, "clickmode" -> 'oneclick)
    // Declared as a def so that each call looks up the USD/JPY cell's InputBox again after a
    // rebuild.
    def box = compos(rl).collectFirst { case p: RatePanel if p.rateOpt.exists(_.cp.code == 1) => p.parent }
      .flatMap(_.children.collectFirst { case b: orderform.InputBox => b })
    val before = waitFor("USD/JPY のパネル")(box)
    onUI(before.setStraddle(RStraddle.ARI))
    gear(rl, "enablecell" -> 'hilow)
    // ne compares references, so this waits for a different InputBox instance built by the OK.
    val after = waitFor("作り直したパネル")(box.filter(_ ne before))
    assertEquals(RStraddle.ARI, onUI(after.straddleValue))
  }

  @Test def h_chartPanelRefusesALotOverTheMaximum(): Unit = {
    // チャート内取引パネルも、最大発注可能数を超える Lot 数は確認を出さずに断る
    val ch = open[Chart]('chart, "chart")
    waitFor("チャートの足")(Some(ch).filter(c => c.chartModel.mainChartData.rawData1.nonEmpty && c.view.width > 0))
    gear(ch, "chartOrderPanel" -> 'pnlPos_rightTop)
    // Waits for the chart panel's ASK cell to be laid out and for a rate to be present, so the
    // click lands on it.
    val cop = waitFor("チャート内取引パネル")(Some(ch.orderPanel).filter(p => p.isVisible && p.ratePanel.ask.client.w > 0 && p.ratePanel.rateOpt.isDefined))
    val c = onUI(cop.ratePanel.rateOpt.get.cp)
    // (先の試験のトーストが残っていれば閉じる: 画面の上から積み重なり、パネルの ASK に重なると押せない)
    onUI(cop.inputBox.onParamApplied(scala.collection.mutable.HashMap[String, Any]("lot" -> Map("lot" -> "600"))))
    AppDriver.closeToasts()
    // Counts positions before the click to prove that nothing was filled.
    val n = raptor.positionDB.positions.size
    AppDriver.click(cop.ratePanel.ask)
    // The expected toast text embeds the pair's maximum lot, formatted for the UI.
    val msg = "Lot数は最大発注可能数" + raptor.fmtForUI.lot(c.orderMaxLot) + "Lot以下の値を入れてください"
    waitFor(msg)(onUI(all.collectFirst { case t: ui.Toast if t.message == msg => t }))
    // No confirmation dialog, and the position count is unchanged.
    assertEquals((None, n), onUI((find('ok), raptor.positionDB.positions.size)))
  }
}

object RateListTest {
  @BeforeClass def start(): Unit = InfoWindowsTest.start()
  @AfterClass def stop(): Unit = InfoWindowsTest.stop()
}
