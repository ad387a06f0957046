package contents

import java.awt.image.BufferedImage

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import app.AppDriver._
import desktop.{Content, ContentCon}
import raptor.{RDateTime, RSide, RTime, Raptor}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, MenuItem, TextInput}
import util.Json

/**
 * チャートに重ねるもの (コメント・ポジションの線・デザインの色) と通貨ペア連動を、取引画面のメニューから開いた
 * チャートで代役サーバーに対して通す (プログラムの起動は一度だけ)。最後にそれらが拠る規則。
 */
object ChartExtrasTest {
  /**
   * Set in start and stopped in stop. It offers one account and two pairs, with codes 1 and 2.
   */
  var server: StandInServer = _
  var tradeWindow: app.TradeWindow = _

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000),
        StandInPair(2, "EUR/JPY", 3, 10000, BigDecimal("160.000"), BigDecimal("0.005"), 40000)), tickMillis = 0).start()
    launch(server, "--no-vercheck")
    // The returned trade window is the root that raptor, settings and menus are read from.
    tradeWindow = firstLogin("demo1", "pass1")
  }
  @AfterClass def stop(): Unit = server.stop()

  def raptor: Raptor = tradeWindow.tool.raptor
  /**
   * Only codes 1 and 2 exist on this server.
   */
  def cp(code: Int) = raptor.cpMap(code)

  /**
   * Walks every component of every panel and keeps only ContentCon entries of the given kind whose
   * content is non-null and Active. The cast to T is unchecked, so a wrong T fails only where the
   * result is used. distinct drops repeated hits.
   */
  def contents[T <: Content](kind: String): Seq[T] = panels.flatMap(p => compos(p.tool.bs)).collect {
    case c: ContentCon if c.kind == kind && c.content != null && c.content.status == Content.Status.Active => c.content.asInstanceOf[T]
  }.distinct
  /** メニューから開き、新しく開いた中身を返す */
  def open[T <: Content](menuId: Symbol, kind: String): T = {
    // The snapshot is taken before the menu press so the new content can be told apart by its
    // absence from before.
    val before = onUI(contents[T](kind))
    menu(menuId)
    waitFor(kind)(contents[T](kind).find(c => !before.contains(c)))
  }
  /** 足が読めたチャート */
  def loaded(c: Chart): Chart = waitFor("チャートの足")(if (c.chartModel.mainChartData.rawData1.nonEmpty && c.view.width > 0) Some(c) else None)
  /** 部品 c の位置 p で、窓の SwingPanel にマウスの事象 kind を渡す (人が押したのと同じ道) */
  def mouseOn(c: Compo, kind: Int, p: (Int, Int)): Unit = onUI {
    val sw = c.tool.swing
    val (x, y) = c.convertToRootClient(p._1, p._2)
    // Press, drag and move carry the BUTTON1 down mask, while release carries none. Drag events
    // report NOBUTTON, following AWT's convention for drags.
    val mods = if (kind == java.awt.event.MouseEvent.MOUSE_RELEASED) 0 else java.awt.event.InputEvent.BUTTON1_DOWN_MASK
    val button = if (kind == java.awt.event.MouseEvent.MOUSE_DRAGGED) java.awt.event.MouseEvent.NOBUTTON else java.awt.event.MouseEvent.BUTTON1
    // Coordinates are made root-relative and then multiplied by the panel's scale, so the event
    // arrives in Swing pixel units. Click count is 1 and the event is not a popup trigger.
    sw.dispatchEvent(new java.awt.event.MouseEvent(sw, kind, System.currentTimeMillis, mods, (x * sw.scale).toInt, (y * sw.scale).toInt, 1, false, button))
  }
  def drag(c: Compo, from: (Int, Int), to: (Int, Int)): Unit = {
    import java.awt.event.MouseEvent._
    mouseOn(c, MOUSE_PRESSED, from)
    (1 to 4).foreach(i => mouseOn(c, MOUSE_DRAGGED, (from._1 + (to._1 - from._1) * i / 4, from._2 + (to._2 - from._2) * i / 4)))
    mouseOn(c, MOUSE_RELEASED, to)
  }
  /** チャートの窓 (タイトルバーの拡張ボタンを含む) の部品 */
  def chartWindowCompos(c: Content): Seq[Compo] =
    // Climbs parents until null and takes the first WindowBase. The result is empty if the content
    // has no such window.
    Iterator.iterate(c: Compo)(_.parent).takeWhile(_ != null).collectFirst { case w: desktop.WindowBase => w }.toSeq.flatMap(compos)
  /** 窓の歯車から設定画面を開き、行 row の項目 item を選んで OK */
  def gear(c: Content, items: (String, Symbol)*): Unit = {
    val p = openGear(c)
    onUI(items.foreach { case (row, item) =>
      // .get fails the test at once if the row id or toggler id is not present in the dialog.
      val r = compos(p).collectFirst { case r: assist.SettingRow if r.idStr == row => r }.get
      compos(r).collectFirst { case t: ui.RadioToggler if t.id == item => t }.get.setCheck()
    })
    press(onUI(compos(p)).find(_.id == 'ok).get)
    // The dialog is compared by identity, so the wait ends only when that exact panel has left the
    // component list.
    waitFor("設定画面を閉じる")(if (all.exists(_ eq p)) None else Some(true))
  }
  /** チャートの足の面を絵にする */
  def render(c: Chart): BufferedImage = onUI {
    val v = c.view
    // The image matches the view's current size. A view with zero width or height would make the
    // BufferedImage constructor throw.
    val img = new BufferedImage(v.width, v.height, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    v.paint(new ui.UI.Graph(g))
    g.dispose()
    img
  }
}

class ChartExtrasTest {
  import ChartExtrasTest._

  @Test def a_chartDrawsItsDesignPositionsAndComments(): Unit = {
    val ch = loaded(open[Chart]('chart, "chart"))
    val c = onUI(ch.view.cp)
    val d = onUI(ch.view.design)
    // 色はチャートのデザイン (有効テーマ) から: 背景
    assertEquals(Chart.designModel.designCustomizeItem().chartBackgroundColor.getRGB, render(ch).getRGB(1, 1))

    // ポジションは約定価格の高さに線と札 (買の色) で出る
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(c, RSide.BUY, 10)
    raptor.sonder.fireOrder(null, "成行", ob)
    val p = waitFor("ポジション")(raptor.positionDB.positions.find(_.cp.code == c.code))
    val img = render(ch)
    val y = onUI(ch.view.priceToClientPosY(p.execPrice.toDouble))
    // The pixel two columns in from the right edge on the execution-price row must carry the buy
    // position colour.
    assertEquals(d.positionBuyBgColor.getRGB, img.getRGB(img.getWidth - 2, y))

    // リスクリワード: ボタンで引き始め、エントリーから下へ損切りまでドラッグすると買の線 (利確は比 2.0)。
    // 注文ボタンの種類 "2" (即時注文) では、押すとエントリーの価格で注文が出る
    onUI {
      tradeWindow.appSetting.setRiskRewardOrderBtnType("2")
      tradeWindow.appSetting.setRiskRewardRatio(new _root_.raptor.RDecimal(20, RiskRewardLine.RATIO_FLEN))
    }
    press(onUI(chartWindowCompos(ch).find(_.id == 'riskReward).get))
    val h = onUI(ch.view.height)
    // The drag runs from mid-height down to three fifths of the height. Downward means a lower
    // price, so the stop is below the entry and the line is a buy.
    drag(ch.view, (onUI(ch.view.width) / 3, h / 2), (onUI(ch.view.width) / 3, h * 3 / 5))
    val rr = waitFor("リスクリワードの線")(ch.view.riskReward)
    assertEquals(RSide.BUY, rr.side)
    // take = entry + 2 * (entry - stop). For an entry of 150.000 and a stop of 149.900, take is
    // 150.200. The 0.0015 tolerance allows for rounding to the pair's digits.
    assertEquals(rr.entry.toDouble + 2 * (rr.entry.toDouble - rr.stop.toDouble), rr.take.toDouble, 0.0015)
    // The image is discarded; the view is painted before rrButton is read.
    render(ch)
    val b = onUI(ch.view.rrButton).get
    mouseOn(ch.view, java.awt.event.MouseEvent.MOUSE_PRESSED, (b.x + b.width / 2, b.y + b.height / 2))
    mouseOn(ch.view, java.awt.event.MouseEvent.MOUSE_RELEASED, (b.x + b.width / 2, b.y + b.height / 2))
    // A new order is recognised by the pair, an empty positionId and a price exactly equal to the
    // entry.
    val o = waitFor("リスクリワードの注文")(raptor.orderDB.orders.find(o => o.cp.code == c.code && o.positionId.isEmpty && o.price == rr.entry))
    assertEquals(RSide.BUY, o.side)
    press(onUI(chartWindowCompos(ch).find(_.id == 'riskReward).get))
    // 注文も線で出る (新規の買の色)
    val img1 = render(ch)
    val oy = onUI(ch.view.priceToClientPosY(o.price.toDouble))
    // Either the plain or the trigger buy colour is accepted, since the order type follows where
    // the entry sits against the rate.
    assertTrue(Seq(d.openOrderBuyBgColor, d.triggerOpenOrderBuyBgColor).map(_.getRGB).contains(img1.getRGB(img1.getWidth - 2, oy)))

    // コメント: コメントの画面で足すと一覧に出て、チャートには BID の高さに出る
    val img0 = render(ch)
    val cl = open[CommentList]('comment, "comment")
    val cin = onUI(compos(cl))
    onUI(cin.collectFirst { case t: TextInput if t.id == 'comment => t }.get.text = "チャートのコメント")
    press(cin.find(_.id == 'add).get)
    val row = waitFor("コメントの行")(cl.model.rowList.find(_('comment) == "チャートのコメント"))
    val cd = CommentList.manager.iterator.find(_.key == row.id).get
    assertEquals(c.code, cd.cp.code)
    val img2 = render(ch)
    val (_, cy) = onUI(ChartOverlay.commentPos(ch.view, cd)).get
    assertEquals(onUI(ch.view.priceToClientPosY(cd.rate.toDouble)), cy)
    // その高さの行に、コメントの札 (塗りの色) が描き足される
    val line = (img: BufferedImage) => (0 until img.getWidth).map(img.getRGB(_, cy))
    // At least 21 pixels on the comment's row must differ from the baseline.
    assertTrue(line(img2).zip(line(img0)).count { case (a, b) => a != b } > 20)
    assertTrue(line(img2).contains(cd.commentAttr.fillColor.getRGB))

    // 全体設定に保存して読み直すとコメントが戻る ("comment")
    val saved = onUI { tradeWindow.createJson }
    onUI(CommentList.manager.allClear())
    val back = onUI {
      CommentList.manager.build(cl.tool, Json.unmarshal[Map[String, Any]](saved)("comment"))
      CommentList.manager.iterator.toList
    }
    assertEquals(Seq("チャートのコメント"), back.map(_.comment))
    // Attributes are compared through toMap.
    assertEquals(cd.commentAttr.toMap, back.head.commentAttr.toMap)
  }

  @Test def b_pairFollowsInASyncedTab(): Unit = {
    onUI { tradeWindow.appSetting.setCpSyncAlertVisible(1); tradeWindow.appSetting.setMaxWindowCount(16) } // 窓は初めの 4 つと a_ の 2 つに足す
    val c1 = loaded(open[Chart]('chart, "chart"))
    val c2 = loaded(open[Chart]('chart, "chart"))
    val q = open[QuickOrder]('quickorder, "quickorder")
    val desk = onUI(tradeWindow.desktopManager.activeDesktop)
    // 連動していなければ、一つのペアを変えても他は変わらない
    val other = onUI(c2.chartModel.cpCode)
    // Moves c1 to whichever pair it is not on.
    onUI(c1.changeCP(cp(if (c1.chartModel.cpCode == 1) 2 else 1)))
    assertEquals(other, onUI(c2.chartModel.cpCode))
    // タブのメニュー「このタブ全体を通貨ペア連動する」: はじめは説明を出し、OK で連動する
    val tab = waitFor("タブ")(all.collectFirst { case b: desktop.TabBar#TabButton if b.isActive => b })
    onUI(tab.fireEvent(new ui.Event('press, tab, null))) // タブ (選ばれているもの) を押すとメニューが出る
    press(waitFor("連動の項目")(all.collectFirst { case m: MenuItem if m.id == 'cpsyncmode => m }))
    // The explanation appears because the alert setting was set to 1 at the start of this test.
    press(waitFor("連動の説明")(find('ok)))
    waitFor("タブの連動")(if (desk.cpSyncMode == 1) Some(true) else None)
    assertEquals(assist.CPSyncScope.IN_TAB, onUI(assist.CPSyncScope.get(c1)))
    // 一つのチャートのペアを変えると、もう一つとクイック注文 (ペアと気配) も同じペアになる
    onUI(c1.changeCP(cp(2)))
    // The wait covers both charts, the quick order's pair and the pair of the rate its panel
    // shows.
    waitFor("連動したペア")(if (c1.chartModel.cpCode == 2 && c2.chartModel.cpCode == 2 && q.cp.code == 2 &&
      q.ratePanel.rateOpt.exists(_.cp.code == 2)) Some(true) else None)
    // クイック注文の通貨ペアの選択で変えると、チャートも変わる
    val sel = onUI(q.cpPanel.cpSelector)
    onUI(sel.fireEvent(new ui.Event('press, sel, null)))
    // Picks the entry for pair code 1 from the selector's list.
    press(waitFor("通貨ペアの選択")(all.collectFirst { case i: assist.CPCheckItemIconOn if i.code == 1 => i }))
    waitFor("連動したペア")(if (c1.chartModel.cpCode == 1 && c2.chartModel.cpCode == 1 && q.cp.code == 1) Some(true) else None)
    // もう一度押すと連動をやめる
    onUI(tab.fireEvent(new ui.Event('press, tab, null)))
    press(waitFor("連動の項目")(all.collectFirst { case m: MenuItem if m.id == 'cpsyncmode => m }))
    waitFor("タブの連動をやめる")(if (desk.cpSyncMode == 0) Some(true) else None)

    // グループ連動 (設定画面で同じグループにしたチャート二つとクイック注文だけが連動し、タブの他のチャートは変わらない)
    val rest = onUI(contents[Chart]("chart").filterNot(Set(c1, c2)).map(c => c -> c.chartModel.cpCode))
    gear(c1, "cpSyncScope" -> 'grouping)
    gear(c2, "cpSyncScope" -> 'grouping)
    gear(q, "cpSyncScope" -> 'grouping)
    assertEquals(assist.CPSyncScope.GROUPING, onUI(assist.CPSyncScope.get(c1)))
    onUI(c1.changeCP(cp(2)))
    waitFor("グループのペア")(if (c2.chartModel.cpCode == 2 && q.cp.code == 2) Some(true) else None)
    assertEquals(rest.map(_._2), onUI(rest.map(_._1.chartModel.cpCode)))
  }

  /** グループ連動するクイック注文の通貨ペアを指すと、同じグループのチャートの通貨ペアも強調する */
  @Test def h_pointingAtAPairHighlightsTheSyncedPairs(): Unit = {
    onUI(tradeWindow.appSetting.setMaxWindowCount(16))
    val c1 = loaded(open[Chart]('chart, "chart"))
    val c2 = loaded(open[Chart]('chart, "chart"))
    val q = open[QuickOrder]('quickorder, "quickorder")
    // All three get the same cpGroup value, so they form one group.
    Seq(c1, c2, q).foreach(c => onUI(c.applyParam(Map("cpGroup" -> "grp3"))))
    def cpBtn(c: Chart) = compos(c).collectFirst { case b: ui.FullStyle if b.id == 'cp => b }.get
    def strong = onUI((cpBtn(c1).isStrong, cpBtn(c2).isStrong))
    // Hovering the quick order's pair selector highlights both charts' pair buttons. Moving onto
    // the rate panel clears both.
    mouseOn(q.cpPanel.cpSelector, java.awt.event.MouseEvent.MOUSE_MOVED, (5, 5))
    assertEquals((true, true), strong)
    mouseOn(q.ratePanel, java.awt.event.MouseEvent.MOUSE_MOVED, (10, 10))
    assertEquals((false, false), strong)
  }

  /** クイック注文の歯車の通貨ペア連動: ウィンドウ内を押すと説明を出し、OK で窓が連動し、しないで外れる */
  @Test def i_gearChoosesThePairSyncScope(): Unit = {
    onUI { tradeWindow.appSetting.setCpSyncAlertVisible(1); tradeWindow.appSetting.setMaxWindowCount(16) }
    val q = open[QuickOrder]('quickorder, "quickorder")
    val p = openGear(q)
    val inWindow = onUI(compos(p).collectFirst { case t: ui.RadioToggler if t.id == 'in_window => t }.get)
    // The toggler is clicked through mouse events, and the explanation dialog's ok button is
    // pressed next.
    mouseOn(inWindow, java.awt.event.MouseEvent.MOUSE_PRESSED, (5, 5))
    mouseOn(inWindow, java.awt.event.MouseEvent.MOUSE_RELEASED, (5, 5))
    press(waitFor("連動の説明")(all.collectFirst { case d: ui.MessageDialog => d.btnBase.get('ok).get }))
    press(onUI(compos(p)).find(_.id == 'ok).get)
    val win = onUI(q.tool.getWindowControler(q))
    waitFor("ウィンドウ内の連動")(if (win.cpSyncMode == 1 && assist.CPSyncScope.get(q) == assist.CPSyncScope.IN_WINDOW) Some(true) else None)
    assertTrue(onUI(win.getTitle()).contains("[通貨ペア連動中]"))
    gear(q, "cpSyncScope" -> 'off)
    // Choosing off returns both the window mode and the scope to their off values.
    assertEquals((0, assist.CPSyncScope.OFF), onUI((win.cpSyncMode, assist.CPSyncScope.get(q))))
  }

  /**
   * チャートからの指値注文: 右クリックの「***で買注文」、ポジションの線のドラッグで決済注文、注文の線のドラッグで価格変更。
   * 注文画面を省略するときは代役にすぐ届き (チャートからの指値注文のクリック情報付き)、省略しないときは画面がその価格で開く
   */
  @Test def d_ordersFromTheChart(): Unit = {
    import java.awt.event.MouseEvent._
    onUI { tradeWindow.appSetting.setMaxWindowCount(16); tradeWindow.appSetting.setChartNoConfirmOrder(1) }
    val ch = loaded(open[Chart]('chart, "chart"))
    onUI(ch.changeCP(cp(2)))
    // The wait covers model, bars and view all on pair 2, so later price-to-pixel conversions use
    // the EUR/JPY scale.
    waitFor("EUR/JPY の足")(if (ch.chartModel.cpCode == 2 && ch.chartModel.mainChartData.rawData1.nonEmpty && ch.view.cp.code == 2) Some(ch) else None)
    def y(p: _root_.raptor.RDecimal) = onUI(ch.view.priceToClientPosY(p.toDouble))
    def priceAt(yy: Int) = onUI(ch.view.priceAt(yy))
    /** 足の面の価格の幅は描くたびに合わせ直すので、ドラッグした先の価格は 5 px の違いまで認める */
    def near(a: _root_.raptor.RDecimal, b: _root_.raptor.RDecimal, tol: Double) = (a.toDouble - b.toDouble).abs <= tol
    // The price span of five pixels at the top of the view. If row 0 is 160.100 and row 5 is
    // 160.090, the tolerance is 0.010.
    def tolerance = (priceAt(0).toDouble - priceAt(5).toDouble).abs
    def rightClick(at: (Int, Int)): Unit = onUI {
      val sw = ch.tool.swing
      val (x, yy) = ch.view.convertToRootClient(at._1, at._2)
      // Right-button press with the popup flag set, which opens the chart's context menu.
      sw.dispatchEvent(new java.awt.event.MouseEvent(sw, MOUSE_PRESSED, System.currentTimeMillis, java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
        (x * sw.scale).toInt, (yy * sw.scale).toInt, 1, true, BUTTON3))
    }
    /** 線を y から dy だけドラッグし、放した高さの価格と許す違いを返す */
    def dragLine(from: Int, dy: Int): (_root_.raptor.RDecimal, Double) = {
      // The target price and tolerance are read before dragging, since the price range may shift
      // once the view repaints.
      val want = (priceAt(from + dy), tolerance)
      drag(ch.view, (x, from), (x, from + dy))
      want
    }
    /** 開いた注文の窓を閉じる (チャートの上に重ならないよう) */
    def close(c: Content): Unit = onUI(c.tool.getWindowControlerOpt(c).foreach(w => w.desktop.removeWindow(w)))
    def orders = raptor.orderDB.orders.filter(_.cp.code == 2)
    lazy val x = onUI(ch.view.width / 2)
    val h = onUI(ch.view.height)
    val bidY = y(raptor.rateDB.rate(2).get.bid)
    // 新規注文は今のレートから遠い端に出し、ポジションの線はその反対へ動かす
    val (edge, dir) = if (bidY > h / 2) (6, 1) else (h - 6, -1)

    // 右クリックの「***で買注文」: 今より高い価格の買は逆指値、安い価格は指値で、すぐ届く
    rightClick((x, edge))
    val item = waitFor("買注文の項目")(all.collectFirst { case m: MenuItem if m.id == 'chartBuy => m })
    // The price is taken from the item's label by removing the fixed suffix.
    val price = _root_.raptor.RDecimal(onUI(item.attr.asString('text, "")).stripSuffix("で買注文"))
    assertTrue(near(price, priceAt(edge), tolerance))
    press(item)
    val o = waitFor("チャートからの買注文")(orders.find(o => !o.isClose && o.price == price))
    val ask = raptor.rateDB.rate(2).get.ask
    // A buy above ask is a CSASI order and one at or below ask is SASI.
    assertEquals((RSide.BUY, if (price > ask) _root_.raptor.ROrderType.CSASI else _root_.raptor.ROrderType.SASI), (o.side, o.orderType))

    // 新規注文の線をドラッグすると、その価格に変わる
    val (moved, t1) = dragLine(y(o.price), 12 * dir)
    waitFor("新規注文の価格変更")(orders.find(c => c.orderId == o.orderId && c.price != o.price && near(c.price, moved, t1)))

    // ポジションの線をドラッグすると、その価格の決済注文 (売の指値・逆指値)
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp(2), RSide.BUY, 10)
    raptor.sonder.fireOrder(null, "成行", ob)
    val pos = waitFor("ポジション")(raptor.positionDB.positions.find(_.cp.code == 2))
    // The position line moves 30 px the other way from new orders and should produce a closing
    // order at the release price.
    val (closeAt, t2) = dragLine(y(pos.execPrice), -30 * dir)
    val co = waitFor("ポジションの決済注文")(orders.find(c => c.positionId == pos.positionId && near(c.price, closeAt, t2)))
    val bid = raptor.rateDB.rate(2).get.bid
    // A sell above bid is SASI and one at or below bid is CSASI.
    assertEquals((RSide.SELL, if (co.price > bid) _root_.raptor.ROrderType.SASI else _root_.raptor.ROrderType.CSASI), (co.side, co.orderType))

    // 決済注文の線も動かせる
    val (coMoved, t3) = dragLine(y(co.price), -10 * dir)
    waitFor("決済注文の価格変更")(orders.find(c => c.orderId == co.orderId && c.price != co.price && near(c.price, coMoved, t3)))

    // 注文画面を省略しないとき: 新規注文・変更の画面がその価格で開く (注文はまだ届かない)
    onUI(tradeWindow.appSetting.setChartNoConfirmOrder(0))
    // Taken after confirmation is switched on. No order may change from here on, because each drag
    // now only opens a screen.
    val before = orders.map(o => (o.orderId, o.price))
    rightClick((x, edge))
    val sellItem = waitFor("売注文の項目")(all.collectFirst { case m: MenuItem if m.id == 'chartSell => m })
    val sellAt = onUI(sellItem.attr.asString('text, "")).stripSuffix("で売注文")
    press(sellItem)
    val oo = waitFor("新規注文の画面")(contents[OpenOrder]("openorder").headOption)
    // The new order screen's rate parameter must equal the menu label's price text.
    assertEquals((Some(sellAt), Some(RSide.SELL.code)), onUI((oo.getParam().get("rate"), oo.getParam().get("side"))))
    // 今より高い売は指値、安い売は逆指値の画面
    val sellType = if (_root_.raptor.RDecimal(sellAt) > raptor.rateDB.rate(2).get.bid) _root_.raptor.ROrderType.SASI else _root_.raptor.ROrderType.CSASI
    assertEquals(sellType, onUI(oo.form.openTabs.find(_.tabId == 'normal).get.otypeRow.value))
    close(oo)
    import scala.language.reflectiveCalls
    val (cWant, t5) = dragLine(y(orders.find(_.orderId == co.orderId).get.price), -10 * dir)
    val cc = waitFor("決済注文の変更の画面")(contents[ChangeCloseOrder]("changecloseorder").headOption)
    assertTrue(near(cWant, onUI(cc.form.tabNORM.rateInput.getValueAsRate), t5))
    close(cc)
    val (want, t4) = dragLine(y(orders.find(_.orderId == o.orderId).get.price), 10 * dir)
    val change = waitFor("新規注文の変更の画面")(contents[ChangeOpenOrder]("changeopenorder").headOption)
    assertTrue(near(want, onUI(change.rateInput.value), t4))
    close(change)
    val (pWant, t6) = dragLine(y(pos.execPrice), -20 * dir)
    // The filter excludes ChangeCloseOrder contents so that only the plain close-order screen
    // matches.
    val cl = waitFor("決済注文の画面")(contents[CloseOrder]("closeorder").find(c => !c.isInstanceOf[ChangeCloseOrder]))
    assertTrue(near(pWant, onUI(cl.form.tabNORM.rateInput.getValueAsRate), t6))
    close(cl)
    // Every order keeps its id and price, showing that the screens sent nothing.
    assertEquals(before, orders.map(o => (o.orderId, o.price)))
  }

  /**
   * チャート内取引パネル: 設定画面で位置 (右上) を選ぶと足の面のその隅に出て、ASK を押して確認すると
   * パネルの Lot 数の買が代役に届く。表示しないを選ぶと消える
   */
  @Test def e_orderPanelInTheChart(): Unit = {
    onUI(tradeWindow.appSetting.setMaxWindowCount(16))
    val ch = loaded(open[Chart]('chart, "chart"))
    assertFalse(onUI(ch.orderPanel.isVisible))
    gear(ch, "chartOrderPanel" -> 'pnlPos_rightTop)
    // The wait holds until the panel and its ASK cell have a laid-out width.
    val panel = waitFor("チャート内取引パネル")(Some(ch.orderPanel).filter(p => p.isVisible && p.client.w > 0 && p.ratePanel.ask.client.w > 0))
    val (px, py, vw, vy) = onUI((panel.absolutePosition._1 + panel.client.w, panel.absolutePosition._2, ch.view.absolutePosition._1 + ch.view.width, ch.view.absolutePosition._2))
    // The panel's right edge and top must each lie within 8 px of the view's right edge and top.
    assertTrue(s"($px, $py) / ($vw, $vy)", (px - vw).abs <= 8 && (py - vy).abs <= 8)
    val c = onUI(ch.view.cp)
    val lot = onUI(panel.inputBox.lotValue)
    assertTrue(lot > 0)
    val before = raptor.positionDB.positions.map(_.positionId).toSet
    val ask = onUI(panel.ratePanel.ask)
    val at = onUI((ask.client.w / 2, ask.client.h / 2))
    mouseOn(ask, java.awt.event.MouseEvent.MOUSE_PRESSED, at)
    mouseOn(ask, java.awt.event.MouseEvent.MOUSE_RELEASED, at)
    press(waitFor("注文の確認")(find('ok)))
    // The new position is the one on the chart's pair that was absent before the click.
    val p = waitFor("パネルからの買")(raptor.positionDB.positions.find(p => !before(p.positionId) && p.cp.code == c.code))
    // The position's quantity must equal the panel's lot value.
    assertEquals((RSide.BUY, lot.toLong), (p.side, p.exitPossibleQty.asLong))
    // 詳細オプションの設定で許容スプレッドを出すと、開いているパネルにその行が出る (OptionSettingListener)
    assertFalse(onUI(panel.inputBox.spreadEnabled))
    onUI(tradeWindow.appSetting.setAcceptSpreadVisible(1))
    menu('menuOpt)
    // 'way1 is the button pressed to confirm the detailed options screen.
    press(waitFor("詳細オプションの設定の決定")(find('way1)))
    waitFor("許容スプレッドの行")(Some(()).filter(_ => panel.inputBox.spreadEnabled))
    onUI(tradeWindow.appSetting.setAcceptSpreadVisible(0))
    menu('menuOpt)
    press(waitFor("詳細オプションの設定の決定")(find('way1)))
    waitFor("許容スプレッドの行を消す")(Some(()).filter(_ => !panel.inputBox.spreadEnabled))
    // ▲ で Lot 数などをたたみ、▼ で開く
    val h0 = onUI(panel.client.h)
    press(onUI(panel.foldBtn))
    waitFor("たたんだパネル")(Some(()).filter(_ => !panel.inputBox.isVisible && panel.client.h < h0))
    press(onUI(panel.foldBtn))
    waitFor("開いたパネル")(Some(()).filter(_ => panel.inputBox.isVisible && panel.client.h == h0))
    gear(ch, "chartOrderPanel" -> 'invisible)
    assertFalse(onUI(ch.orderPanel.isVisible))
  }

  /** チャート内取引パネルの BID の数字は初めの桁まで欄の中に描かれる (欄の左の外に数字の墨が無い) */
  @Test def f_orderPanelBidFigureFitsItsCell(): Unit = {
    onUI(tradeWindow.appSetting.setMaxWindowCount(16))
    val ch = loaded(open[Chart]('chart, "chart"))
    gear(ch, "chartOrderPanel" -> 'pnlPos_leftTop)
    val bid = waitFor("BID の欄")(Some(ch.orderPanel.ratePanel.bid).filter(b => ch.orderPanel.isVisible && b.client.w > 0 && b.rate != null))
    val img = onUI {
      // The image is 200 px wider than the cell and shifted so the cell starts at x = 200.
      val img = new BufferedImage(bid.client.w + 200, bid.client.h, BufferedImage.TYPE_INT_ARGB)
      val g = img.createGraphics()
      g.translate(200, 0)
      bid.paint(new ui.UI.Graph(g))
      g.dispose()
      img
    }
    // Every non-transparent pixel left of x = 200 counts as overflow of 200 - x. Ink at x = 195
    // gives 5.
    val out = for (x <- 0 until 200; y <- 0 until img.getHeight if (img.getRGB(x, y) >>> 24) != 0) yield 200 - x
    // Prepending 0 makes the maximum 0 when nothing spills.
    assertEquals(s"${onUI(bid.rate)} の欄の左へのはみ出し", 0, (0 +: out).max)
    gear(ch, "chartOrderPanel" -> 'invisible)
  }

  @Test def c_rulesTheExtrasRestOn(): Unit = {
    val tool = tradeWindow.tool
    // A fresh manager, so key numbering does not depend on the shared comment list.
    val m = new app.CommentManager
    def comment(text: String, at: RTime, before: Int) = new app.CommentData(0, cp(1), raptor.nowOnServerTime(),
      CommentDisplayType.Text, text, CommentLocationType.Repeat, 0.2, 0.3, CommentTimingType.Always, null,
      app.CommentAttr.commentInstance.copy(fontSize = 14, isBold = true), app.CommentAttr.rateLabelInstance, at, before, 0,
      sound.SoundEffect.playConfig(sound.SoundEffect.SND_REPEAT_ALERT), false, Set(_root_.raptor.RCAshiType.N1))
    // キーは最大 + 1、保存したものは JSON を通して読み戻せ、キーは 1 から振り直す
    onUI {
      m.appendComment(comment("a", RTime(9, 0, 0), 5))
      m.appendComment(comment("b", RTime(9, 0, 0), 5))
      m.removeAllComment(Seq(1L))
      m.appendComment(comment("c", RTime(9, 0, 0), 5))
    }
    // The first two comments get keys 1 and 2. Removing key 1 leaves 2, and the next key is the
    // maximum plus one, 3.
    assertEquals(Seq(2L, 3L), m.iterator.map(_.key).toList)
    val n = new app.CommentManager
    // The saved data goes through JSON and back before build, which renumbers the keys from 1.
    onUI(n.build(tool, Json.unmarshal[Seq[Map[String, Any]]](Json.marshal(m.getSaveData()))))
    assertEquals(Seq(1L, 2L), n.iterator.map(_.key).toList)
    val b = n.iterator.next()
    assertEquals((14, true, CommentLocationType.Repeat, RTime(9, 0, 0), false), (b.commentAttr.fontSize, b.commentAttr.isBold, b.location, b.repeatTime, b.displayAllAshi))
    // The comment was created for N1 only, so DAY is not a display target.
    assertTrue(b.isDisplayTarget(_root_.raptor.RCAshiType.N1) && !b.isDisplayTarget(_root_.raptor.RCAshiType.DAY))

    // 繰り返しコメントは時刻の alertBeforeMinutes 分前から時刻までに、日に一度だけ知らせる
    val keep = CommentList.manager.getSaveData()
    onUI { CommentList.manager.allClear(); CommentList.manager.appendComment(comment("朝", RTime(9, 0, 0), 5)) }
    def at(h: Int, mi: Int) = RDateTime(2026, 1, 5, h, mi, 0)
    // The alert for 9:00 with 5 minutes' warning opens at 8:55. So 8:54 is too early and 8:56
    // fires. At 8:58 the comment has already fired that day, and 9:01 is past the time.
    assertEquals(Nil, CommentList.checkAlerts(at(8, 54)))
    assertEquals(Seq("朝"), CommentList.checkAlerts(at(8, 56)).map(_.comment))
    assertEquals(Nil, CommentList.checkAlerts(at(8, 58)))
    assertEquals(Nil, CommentList.checkAlerts(at(9, 1)))
    onUI { CommentList.manager.allClear(); CommentList.manager.build(tool, keep) }

    // デザイン: 有効テーマの項目を変えるとチャートの色が変わり、初期化で戻る。旧形式の項目は売買別に広がる
    val dm = chart.design.ChartDesignModel()
    val orig = dm.designCustomizeItem().positionBuyBgColor
    // The colour is given as a map with key "c" holding a hex string.
    dm.setValue("positionBuyBG", Map("c" -> "#123456"))
    assertEquals(new java.awt.Color(0x12, 0x34, 0x56), dm.designCustomizeItem().positionBuyBgColor)
    dm.resetActiveThemeCustomize()
    assertEquals(orig, dm.designCustomizeItem().positionBuyBgColor)
    // The older "positionBG" key under the active theme code fills both the buy and the sell
    // position colours.
    onUI(dm.setSaveParam(Map(app.ColorTheme.getActiveThemeCode -> Map("positionBG" -> Map("c" -> "#654321"))), tool))
    val item = dm.designCustomizeItem()
    assertEquals((new java.awt.Color(0x65, 0x43, 0x21), new java.awt.Color(0x65, 0x43, 0x21)), (item.positionBuyBgColor, item.positionSellBgColor))
    // モノクロは色だけ別の組
    assertNotNull(dm.designCustomizeItem(true).chartBackgroundColor)
  }
}
