package contents

import java.time.{LocalDateTime, ZoneId}

import scala.language.reflectiveCalls

import org.junit.Assert._
import org.junit.{After, AfterClass, BeforeClass, Test}

import app.AppDriver._
import desktop.{Content, ContentCon, WindowCon}
import orderform._
import raptor.{RDate, RDecimal, ROrderExpireType, ROrderType, RSide, RTime, Raptor}
import standin.{StandInAccount, StandInPair, StandInServer}
import ui.Compo

/**
 * 注文の画面を取引画面のメニューから開き、人と同じく送信ボタンを押して、代役サーバーで約定・決済まで通す
 * (プログラムの起動は一度だけ)。最後に注文フォームが拠る規則(損益とレートの換算、初期の幅、期限の表示、入力の検査、二度押しの錠)。
 */
object OrderWindowsTest {
  var server: StandInServer = _
  /** 起動後の取引画面 (AppDriver.tradeWindow は onUI の中から呼べない) */
  var tradeWindow: app.TradeWindow = _
  /**
   * Every window present right after login; closeOpened removes only windows outside this set, so
   * the initial layout survives each test.
   */
  var initialWindows: Set[WindowCon] = Set.empty

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)), tickMillis = 0, holidays = Set()).start()
    launch(server, "--no-vercheck")
    tradeWindow = firstLogin("demo1", "pass1")
    // Taken on the UI thread after login, before any test opens a window.
    initialWindows = onUI(windows.toSet)
  }
  @AfterClass def stop(): Unit = server.stop()

  def raptor: Raptor = tradeWindow.tool.raptor
  def cp = raptor.cpMap(1)

  /** メニューから開き、初期化の済んだ中身を返す */
  def open[T <: Content](menuId: Symbol, kind: String): T = { menu(menuId); shown[T](kind) }
  /**
   * Searches the base screen of every panel for a ContentCon of the kind whose content is Active.
   * On timeout the message lists the kind and status of every content, and when several match, the
   * first in component order is returned.
   */
  def shown[T <: Content](kind: String): T = waitFor(kind + " " + panels.flatMap(p => compos(p.tool.bs)).collect { case c: ContentCon => c.kind + ":" + Option(c.content).map(_.status) })(
    panels.flatMap(p => compos(p.tool.bs)).collectFirst {
      case c: ContentCon if c.kind == kind && c.content != null && c.content.status == Content.Status.Active => c.content.asInstanceOf[T]
    })
  /** 画面の中の見えている部品 */
  def inside(c: Compo, id: Symbol): Compo = waitFor(id.name)(compos(c).find(x => x.id == id && x.isVisible && x.isAttached()))
  /**
   * 確認なしにして送信ボタンを押す。開いたばかりの窓は中身に合わせて大きさと位置を変えるので Robot では押さず、
   * パネルがボタンの中央を押したのと同じ 'click (クリック情報の座標を持つ) を送る
   */
  def sendNow(c: Compo, bar: OrderButtonBar): Unit = {
    // Turns confirmation off first, so the click sends the order without opening a confirmation
    // dialog.
    onUI(bar.setNoConfirm(true))
    val b = inside(c, 'sendOrder)
    onUI {
      val (ax, ay) = b.absolutePosition
      val s = b.tool.swing.scale
      // Synthesises an AWT click at the centre of the button, converted to device pixels with the
      // Swing scale, and wraps it in a ui.MouseEvent so the order carries click coordinates like a
      // real press.
      val me = new java.awt.event.MouseEvent(b.tool.swing, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis, 0,
        ((ax + b.client.w / 2) * s).toInt, ((ay + b.client.h / 2) * s).toInt, 1, false)
      b.fireEvent(new ui.Event('click, b, new ui.MouseEvent(me, s, b)))
    }
  }
  /** f になるまで待つ (出ないときは、その時のトーストも見せる) */
  def until(what: String)(f: => Boolean): Unit =
    // Polls f for up to 15 seconds. The failure message has the text of every open toast appended,
    // which shows why an order was refused.
    waitFor(what + onUI(all.collect { case t: ui.Toast => " / " + t.message }.mkString), 15000)(if (f) Some(()) else None)
  def positions = raptor.positionDB.positions
  def orders = raptor.orderDB.orders
  /** 約定させたい時にレートを 1 歩動かす(代役はこの時に注文を見る) */
  def tick(): Unit = server.setBid(1, server.bid(1))
  def jstNow = LocalDateTime.now(ZoneId.of("Asia/Tokyo"))
  /** 要求の答え(失敗ならその例外)を待つ */
  def await(f: => _root_.util.MFuture): Any = {
    val q = new java.util.concurrent.LinkedBlockingQueue[Any]
    f.then(r => q.put(r)).error(e => q.put(e))
    q.poll(20, java.util.concurrent.TimeUnit.SECONDS)
  }
  /** 今日の履歴 (history は raptor.history.orders か orderUpdates)。今日の営業日は土日なら月曜だが、代役は土日に出した注文を
    * 土日の営業日に入れるので、2 日前から問う */
  def todays(history: (RDate, RDate) => _root_.util.MFuture): Seq[Map[String, String]] = {
    val today = raptor.getTodayAsBussinessDay()
    await(history(today.after(-2), today)).asInstanceOf[Seq[Map[String, String]]]
  }
  /**
   * Every window on every desktop of the trade screen, used to tell the windows a test opened from
   * those present at login.
   */
  def windows: Seq[WindowCon] = tradeWindow.desktopManager.getDesktops().flatMap(_.windowList)
  /** 試験の作ったポジションを成行で決済し、消えるまで待つ (後の試験に残さない) */
  def closeNari(ps: Seq[_root_.raptor.Position]): Unit = if (ps.nonEmpty) {
    val b = new _root_.raptor.NormalCloseOrderBuilder
    b.positions = ps.map(p => (p, p.exitPossibleQty.value))
    b.nari(tradeWindow.tool)
    raptor.sonder.fireCloseOrder(null, "決済", b, null)
    until("決済")(!positions.exists(p => ps.exists(_.positionId == p.positionId)))
  }
  /** side の 0.1 Lot を成行 (両建あり) で持ち、できたポジションを返す */
  def newPosition(side: RSide): _root_.raptor.Position = {
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, side, 10)
    // Straddle ARI makes the order open a new position even when an opposite one exists, so the
    // count must grow by exactly one.
    ob.straddle(_root_.raptor.RStraddle.ARI)
    val n = positions.size
    raptor.sonder.fireOrder(null, "成行", ob)
    until(side.text + "ポジション")(positions.size == n + 1)
    // Picks the newest position by the number after the first character of its id, so "x100" sorts
    // above "x99", which a string comparison would not do.
    positions.maxBy(_.positionId.drop(1).toInt)
  }
}

class OrderWindowsTest {
  import OrderWindowsTest._

  /** 開いた画面を閉じる (タブ毎のウィンドウの数には限りがある) */
  @After def closeOpened(): Unit = onUI(windows.filterNot(initialWindows).foreach(_.removeMe()))

  @Test def openOrderOfEachKindFillsWithItsExitAndCarriesItsClickInfo(): Unit = {
    val w = open[OpenOrder]('buy, "openorder")
    val f = w.form
    // Looks up a tab of the open-order form by id; .get fails the test if the tab does not exist.
    def tab(id: Symbol) = f.openTabs.find(_.tabId == id).get
    def sendTab(id: Symbol)(set: OpenOrderTab => Unit): Unit = {
      // Switching tabs and setting fields happen in one UI call, so the tab is initialised before
      // its fields are written.
      onUI { f.changeTab(id); set(tab(id)) }
      sendNow(w, f.btnBar)
    }
    // 成行 + 決済OCO (IFO): 約定したポジションに OCO の決済注文が 2 つ付く
    sendTab('nari)(t => t.exitForm.asInstanceOf[OpenNari].changeTab('oco))
    // The IFO market order must fill into one position carrying two orders linked by an OCO id.
    until("成行の約定と OCO の決済注文")(positions.size == 1 && orders.count(o => o.positionId == positions.head.positionId && o.ocoOrderId.nonEmpty) == 2)
    val ifo = orders.filter(_.positionId == positions.head.positionId).map(_.orderType).toSet
    until("約定")(raptor.contractDB.todayExecutions().exists(_.get("positionId").contains(positions.head.positionId)))
    // The two exits of the OCO are one limit and one stop order.
    assertEquals(Set(ROrderType.SASI, ROrderType.CSASI), ifo)

    // 指値 + 決済DONE (IFD): 待っている指値がレートが届くと約定し、決済の指値が付く
    var (limitRate, done) = (null: RDecimal, null: RDecimal)
    // Records the entry limit rate and the default DONE exit rate, which is checked next.
    sendTab('normal) { t =>
      val e = t.exitForm.asInstanceOf[OpenNormalIf]
      e.changeTab('done)
      limitRate = t.rateInput.value
      done = e.tabDone.rateInput.value
    }
    // 決済の指値の初期値は、この指値から通貨ペアの設定の指値幅(pips)だけ上
    val sasi = app.CPSettingHelper(tradeWindow.tool).get(cp).sasi
    // The exit default is the limit plus the pair's limit width in pips divided by 100; for
    // example 149.900 with a width of 50 gives 150.400.
    assertEquals(RDecimal((limitRate.toBigDecimal + BigDecimal(sasi) / 100).toString), done)
    // A pending entry order has an empty positionId until it fills.
    until("待っている指値")(orders.exists(o => o.positionId.isEmpty && o.orderType == ROrderType.SASI))
    // 窓は中身(このタブの行の数)に合わせて伸びる
    until("中身に合う窓")({ val (fw, fh) = w.fitSize; w.client.w >= fw && w.client.h >= fh && w.isAttached() })
    val limit = orders.find(_.positionId.isEmpty).get.price.toBigDecimal
    // Puts the bid 0.010 below the pending limit, so the limit is reached and fills on this
    // update.
    server.setBid(1, limit - BigDecimal("0.010"))
    // The entry limit must be gone, and some position filled at or below the limit must carry an
    // exit order.
    until("指値の約定と決済の指値")(!orders.exists(_.positionId.isEmpty) &&
      positions.exists(p => p.execPrice.toBigDecimal <= limit && orders.exists(_.positionId == p.positionId)))
    // 下げたレートで最初のポジションの OCO の逆指値も約定しうるので、ここからは数の増えを見る
    val n = positions.size

    // ストリーミング: 見ているレートで約定する
    sendTab('stream)(_ => ())
    // Streaming fills at the rate on display, so the count grows by exactly one.
    until("ストリーミングの約定")(positions.size == n + 1)

    // 時間指定成行: 発注時間まで待ち、その後のレートで約定する
    val at = jstNow.plusSeconds(2)
    // Schedules a timed market order two seconds ahead in Japan time.
    sendTab('time) { t => t.otypeRow.value = ROrderType.TNARI; t.timeRow.value = RTime(at.getHour, at.getMinute, at.getSecond) }
    until("時間指定の注文")(orders.exists(_.orderType == ROrderType.TNARI))
    // Before the scheduled time, the timed order must not have filled.
    assertEquals(n + 1, positions.size)
    Thread.sleep(2500)
    tick()
    until("時間指定の約定")(positions.size == n + 2)

    // 注文一覧から決済注文の変更を開ける (決済フォームの初期化が通る)
    val exit = orders.find(_.positionId.nonEmpty).get
    val ol = shown[OrderList]("orderlist")
    onUI(ol.openChange(exit))
    val cc = shown[ChangeCloseOrder]("changecloseorder")
    // 変える注文の種類のタブで開く (OCO は OCO決済、ひとつなら通常決済)
    assertEquals(if (exit.ocoOrderId.nonEmpty) 'oco else 'normal, onUI(cc.form.tab.selectedTabId))
    // 入力は変える注文の価格 (OCO は二つ)
    val shownRates = onUI(if (exit.ocoOrderId.isEmpty) Set(cc.form.tabNORM.rateInput.getValueAsRate)
      else Set(cc.form.tabOCO.rateInput1.getValueAsRate, cc.form.tabOCO.rateInput2.getValueAsRate))
    // The rates shown must equal the prices of the exit and of its OCO partner, if it has one.
    assertEquals(orders.filter(o => o.orderId == exit.orderId || o.orderId == exit.ocoOrderId).map(_.price).toSet, shownRates)

    // 送った注文のクリック情報は User-Agent で代役の注文に残り、クリック座標解析が注文履歴から読んで押した位置を描く
    val am = open[AnalyzeMousePos]('analyzemousepos, "analyzemousepos")
    val table = onUI(compos(am).collectFirst { case t: InfoTable => t }.get)
    // At least four rows are expected, one for each order sent from the open-order window above.
    val rows = waitFor("解析の行")(Some(table.allRows).filter(_.size >= 4))
    assertTrue(rows.map(_('screen)).distinct.toString, rows.exists(_('screen) == "新規注文"))
    assertEquals(Seq("USD/JPY"), rows.map(_('cp)).distinct)
    // (件数は点を描く行。ほかの試験が先に送ったクイック注文の決済ボタンの行は描かない)
    val analyzed = onUI(am.getAnalyzeText())
    // Removes every non-digit and drops the last digit, which is the pair count; for example "
    // 表示件数：7件 通貨ペア数：1" gives "71", then 7, which must be at least the number of new-order rows.
    assertTrue(analyzed, analyzed.matches(" 表示件数：\\d+件 通貨ペア数：1") && analyzed.filter(_.isDigit).dropRight(1).toInt >= rows.count(_('screen) == "新規注文"))
  }

  @Test def closeChangeCancelAndTheOtherOrderWindows(): Unit = {
    // 一括注文: 選んだ通貨ペアに成行
    val ik = open[IkkatsuOrder]('ikkatsuorder, "ikkatsuorder")
    val before = positions.size
    onUI {
      // Ticks the pair and sets 10, one lot; the form has only the one pair to choose.
      compos(ik).collectFirst { case c: ui.CheckBox if c.id == 'check => c }.get.isCheck = true
      compos(ik).collectFirst { case l: InputLot => l }.get.valueOpt = Some(10)
    }
    sendNow(ik, ik.btnBar)
    until("一括注文の約定")(positions.size == before + 1)

    // 決済注文(成行決済): 決済数を 0.1 Lot に減らすとその数量だけ決済し、残りを全部決済するとポジションが消える
    val target = positions.last.positionId
    // The closable quantity as an internal integer, where 10 is one lot.
    val whole = positions.last.exitPossibleQty.asInt
    onUI(tradeWindow.openContent("closeorder", "closeorder", Map("positionIds" -> Seq(target))))
    val co = shown[CloseOrder]("closeorder")
    onUI(co.form.changeTab('nari))
    val row = waitFor("決済数")(co.rows.headOption)
    // The close form must start with the whole closable quantity.
    assertEquals(Some(whole), onUI(row.qty.valueOpt))
    // 予想損益は開いている間も、会計が計算し直されるたびに今の評価損益になる
    val profit = waitFor("予想損益")(compos(co).collectFirst { case l: LabelProfitForNari if l.isVisible => l })
    val shown0 = onUI(profit.valueOpt)
    server.setBid(1, server.bid(1) + BigDecimal("0.5"))
    until("動いたレートの予想損益")(profit.valueOpt != shown0 &&
      profit.valueOpt == raptor.kaikei.resultForUi.dditionalPosProfit.get(target).map(_.totalProfitLoss))
    // Spinning by 1 - whole leaves a quantity of 1, for example 10 spun by -9, so only 0.1 lot is
    // closed.
    onUI(row.qty.spinUnit(1 - whole))
    press(inside(co, 'confirmOrder))
    press(waitFor("確認の送信")(find('send)))
    // Confirm, then send in the confirmation dialog; the position must remain with one unit less.
    until("一部の決済")(positions.exists(p => p.positionId == target && p.exitPossibleQty.asInt == whole - 1))
    // 決済数は残数を超えない
    onUI(row.qty.spinUnit(whole))
    until("残数までの決済数")(row.qty.valueOpt.contains(whole - 1))
    press(inside(co, 'confirmOrder))
    press(waitFor("確認の送信")(find('send)))
    until("決済の約定")(!positions.exists(_.positionId == target))

    // 注文変更と取消: 待っている指値のレートを変え、取り消す
    val ob = new _root_.raptor.OpenOrderBuilder
    // A buy limit one yen below the bid stays pending.
    ob.normal(cp, RSide.BUY, 10, ROrderType.SASI, RDecimal((server.bid(1) - 1).toString))
    raptor.sonder.fireOrder(null, "指値", ob)
    until("待っている指値")(orders.exists(o => o.positionId.isEmpty && o.orderType == ROrderType.SASI))
    val o = orders.find(o => o.positionId.isEmpty && o.orderType == ROrderType.SASI).get
    onUI(tradeWindow.openContent("changeopenorder", "changeopenorder", Map("orderId" -> o.orderId)))
    val ch = shown[ChangeOpenOrder]("changeopenorder")
    val newRate = RDecimal((o.price.toBigDecimal - BigDecimal("0.5")).toString)
    // Lowers the pending order's rate by 0.5 and sends the change through its confirmation.
    onUI(ch.rateInput.setValueAsRate(newRate))
    press(inside(ch, 'change))
    press(waitFor("確認の送信")(find('send)))
    until("変えたレート")(orders.exists(x => x.orderId == o.orderId && x.price == newRate))
    // The same change window also cancels the order, after an OK on its confirmation.
    press(inside(ch, 'cancelOrder))
    press(waitFor("取消の確認")(find('ok)))
    until("取消")(!orders.exists(_.orderId == o.orderId))

    // スワップ振替: 選んだポジションの未振替スワップ(建てたばかりで 0 円)を現金へ
    val sw = open[SwapTransfer]('swaptransfer, "swaptransfer")
    val cash = server.cash("demo1")
    onUI(compos(sw).collectFirst { case c: ui.CheckBox if c.id == 'check => c }.get.isCheck = true)
    sendNow(sw, sw.btnBar)
    until("振替のお知らせ")(raptor.noticeDB.notices.exists(_.title == "スワップ振替のお知らせ"))
    // A position that was just opened has no swap, so the transfer leaves the cash unchanged and
    // only posts a notice.
    assertEquals(cash, server.cash("demo1"))

    // Closes the windows opened so far, to stay under the window limit before the next ones.
    closeOpened()
    // 建値決済: 売ポジションの決済(買)は建値が ASK より下なので指値になり、すぐには約定しない
    val sb = new _root_.raptor.OpenOrderBuilder
    sb.nari(cp, RSide.SELL, 10)
    raptor.sonder.fireOrder(null, "成行", sb)
    until("売ポジション")(positions.exists(_.side == RSide.SELL))
    val sp = positions.find(_.side == RSide.SELL).get
    onUI(tradeWindow.openContent("closeorder", "closeorder", Map("positionIds" -> Seq(sp.positionId))))
    val tc = shown[CloseOrder]("closeorder")
    onUI(tc.form.changeTab('normal))
    // Pressing this button fills the limit rate with the position's entry price.
    press(inside(tc, 'tateneKessaiBtn))
    sendNow(tc, tc.form.orderBtnBar)
    until("建値の決済注文")(orders.exists(_.positionId == sp.positionId))
    val tatene = orders.find(_.positionId == sp.positionId).get
    // A close at the entry price is sent as a limit order at exactly that price.
    assertEquals((ROrderType.SASI, sp.execPrice), (tatene.orderType, tatene.price))
    // After a tick and a second's wait, the sell position must still exist, because its entry
    // price is below the ask.
    tick()
    Thread.sleep(1000)
    assertTrue(positions.exists(_.positionId == sp.positionId))

    // 全決済: 残りのポジションが全部消える
    val ak = open[AllKessai]('allkessai, "allkessai")
    // 評価損益は開いている間も、会計が計算し直されるたびに今のもの
    def shownPL = compos(ak.summary).collect { case l: ui.Label => l.text }.mkString(" / ")
    val pl0 = onUI(shownPL)
    server.setBid(1, server.bid(1) + BigDecimal("0.05"))
    until("動いたレートの評価損益 " + pl0)(shownPL != pl0)
    sendNow(ak, ak.btnBar)
    // Closing everything must leave no positions at all.
    until("全決済")(positions.isEmpty)

    // 決済(確認の送信ボタンのクリック)・一括注文・全決済の注文にもクリック情報が付き、注文履歴の User-Agent に残る
    val his = todays(raptor.history.orders)
    // Click information travels in each order's userAgent; parse yields None for entries that
    // carry none.
    val infos = his.flatMap(h => OrderClickInfo.parse(h("userAgent")))
    assertTrue(infos.map(_.scrName).toString, Set("一括注文", "決済注文", "全決済注文").subsetOf(infos.map(_.scrName).toSet))
    // Close orders sent from the confirmation dialog must record a button width greater than zero.
    assertTrue(infos.filter(_.scrName == "決済注文").forall(_.clickParam.btnSize._1 > 0))
  }

  @Test def closeOrderOpensOnATabAndTakesItsGearSetting(): Unit = {
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, RSide.BUY, 10)
    val n = positions.size
    raptor.sonder.fireOrder(null, "成行", ob)
    until("ポジション")(positions.size == n + 1)
    // ポジション一覧の行メニュー・ダブルクリックの「決済注文」と同じに開くと成行決済のタブが選ばれている
    val pl = shown[PositionList]("position")
    // Opens the close order the way the position list's row menu and double click do, for the
    // newest position.
    onUI(pl.openCloseOrder(Seq(positions.maxBy(_.positionId.drop(1).toInt))))
    val co = shown[CloseOrder]("closeorder")
    assertEquals('nari, onUI(co.form.tab.selectedTabId))
    // 歯車の設定画面の OK で、選んだタブと注文ボタンの位置が残る
    val p = openGear(co)
    // Chooses the left-bottom button position; the settings are saved when OK closes the panel.
    onUI(compos(p).collectFirst { case t: ui.RadioToggler if t.id == 'leftBottom => t }.get.setCheck())
    press(onUI(compos(p)).find(_.id == 'ok).get)
    until("設定画面が閉じる")(!p.isAttached())
    // The window parameters must keep both the chosen tab and the button position.
    assertEquals((Some("nari"), Some("leftBottom")), onUI((co.getParam.get("seltab"), co.getParam.get("orderBtnPos"))))
  }

  @Test def changeOpenOrderKeepsTheOrdersExpiry(): Unit = {
    // 当日・日付指定の指値を注文変更で開くと期限はその注文のもの。レートだけ変えて送っても期限は変わらない
    val day = raptor.getTodayAsBussinessDay().after(3)
    // Runs twice: a day order without a date and a date-specified order three business days ahead.
    for ((exType, exDate) <- Seq(ROrderExpireType.DAY -> null, ROrderExpireType.GTDD -> day)) {
      val ob = new _root_.raptor.OpenOrderBuilder
      val rate = RDecimal((server.bid(1) - 1).toString)
      ob.normal(cp, RSide.BUY, 10, ROrderType.SASI, rate, exType, exDate)
      raptor.sonder.fireOrder(null, "指値", ob)
      until("待っている指値")(orders.exists(o => o.expireType == exType && o.price == rate))
      val o = orders.find(o => o.expireType == exType && o.price == rate).get
      onUI(tradeWindow.openContent("changeopenorder", "changeopenorder", Map("orderId" -> o.orderId)))
      val ch = shown[ChangeOpenOrder]("changeopenorder")
      // The date is compared only for the dated case; for DAY both sides fall back to null.
      assertEquals((exType, exDate), onUI((ch.expireRow.expireType, Option(exDate).map(_ => ch.expireRow.expireDate).orNull)))
      val newRate = RDecimal((o.price.toBigDecimal - BigDecimal("0.5")).toString)
      onUI(ch.rateInput.setValueAsRate(newRate))
      press(inside(ch, 'change))
      press(waitFor("確認の送信")(find('send)))
      until("変えたレート")(orders.exists(x => x.orderId == o.orderId && x.price == newRate))
      val changed = orders.find(_.orderId == o.orderId).get
      // After a rate-only change, the server-side order must keep the same expiry type and date.
      assertEquals((exType, exDate), (changed.expireType, Option(exDate).map(_ => changed.expireDateTime.toRDate()).orNull))
      val cb = new _root_.raptor.CancelOrderBuilder
      cb.cancel(Seq(o.orderId))
      // Cancels the order directly and closes the change window before the next round.
      raptor.sonder.fireOrder(null, "取消", cb)
      until("取消")(!orders.exists(_.orderId == o.orderId))
      closeOpened()
    }
  }

  @Test def changeCloseOrderKeepsTheOrdersExpiry(): Unit = {
    // 当日の決済指値を決済注文変更で開くと、期限は無期限でなくその注文の当日
    val p = newPosition(RSide.BUY)
    val b = new _root_.raptor.NormalCloseOrderBuilder
    b.positions = Seq((p, p.exitPossibleQty.value))
    val limit = RDecimal((server.bid(1) + 1).toString)
    // A DAY close limit one yen above the bid stays pending.
    b.normal(ROrderType.SASI, limit, limit, null, null, ROrderExpireType.DAY, null, null, false, tradeWindow.tool)
    raptor.sonder.fireCloseOrder(null, "決済指値", b, null)
    until("決済指値")(orders.exists(_.positionId == p.positionId))
    onUI(tradeWindow.openContent("changecloseorder", "changecloseorder", Map("positionId" -> p.positionId)))
    val cc = shown[ChangeCloseOrder]("changecloseorder")
    // The change form must open with the order's DAY expiry, not the default GTC.
    assertEquals(ROrderExpireType.DAY, onUI(cc.form.tabNORM.expireInput.expireType))
    val cb = new _root_.raptor.CancelOrderBuilder
    cb.cancel(orders.filter(_.positionId == p.positionId).map(_.orderId))
    raptor.sonder.fireOrder(null, "取消", cb)
  }

  @Test def changeTimeCloseOrderMovesItsTimeNotItsExpiry(): Unit = {
    // 時間指定の決済指値の発注時間を変えても、期限は付かない (無期限のまま)
    val p = newPosition(RSide.BUY)
    val b = new _root_.raptor.NormalCloseOrderBuilder
    b.positions = Seq((p, p.exitPossibleQty.value))
    val limit = RDecimal((server.bid(1) + 1).toString)
    val at = LocalDateTime.now(ZoneId.of("Asia/Tokyo")).plusHours(2)
    // A timed close limit scheduled two hours ahead in Japan time.
    b.jikan(ROrderType.TSASI, limit, null, RDate(at.getYear, at.getMonthValue, at.getDayOfMonth), RTime(at.getHour, at.getMinute, at.getSecond), false, tradeWindow.tool)
    raptor.sonder.fireCloseOrder(null, "時間指定決済", b, null)
    until("時間指定決済")(orders.exists(_.positionId == p.positionId))
    val later = at.plusHours(1)
    val c = new _root_.raptor.ChangeCloseOrderBuilder
    // Moves the scheduled time one hour later, using the position's order bundle.
    c.jikan(raptor.orderDB.bundleOf(p.positionId).get, p.exitPossibleQty.value, limit, null,
      RDate(later.getYear, later.getMonthValue, later.getDayOfMonth), RTime(later.getHour, later.getMinute, later.getSecond), tradeWindow.tool)
    raptor.sonder.fireOrder(null, "時間指定決済の変更", c)
    // Waits a second for the change, then checks that no expiry was attached.
    Thread.sleep(1000)
    assertEquals(ROrderExpireType.GTC, orders.find(_.positionId == p.positionId).get.expireType)
    closeNari(Seq(p))
  }

  @Test def sideSwitchReinitialisesTheTabAndItsExits(): Unit = {
    // 買で開いた指値のタブを売にすると、指値は BID の上、決済OCO の利確はその下・損切はその上になる
    val w = open[OpenOrder]('buy, "openorder")
    val f = w.form
    // Switches to the limit tab and takes that tab in the same UI call.
    val t = onUI { f.changeTab('normal); f.openTabs.find(_.tabId == 'normal).get }
    val e = t.exitForm.asInstanceOf[OpenNormalIf]
    onUI(e.changeTab('oco))
    // Toggling the side reinitialises the tab for a sell.
    onUI(f.sideSelector.toggle())
    assertEquals(RSide.SELL, onUI(f.side))
    val limit = onUI(t.rateInput.value)
    assertTrue(s"$limit", limit.toBigDecimal > server.bid(1))
    // For a sell, the take-profit of the OCO must lie below the entry limit and the stop-loss
    // above it.
    assertTrue(onUI(e.tabOco.rateInput1.value < limit && e.tabOco.rateInput2.value > limit))
  }

  @Test def doneKindSwitchKeepsTheEnteredRate(): Unit = {
    // 指値・逆指値のタブの決済DONE を指値から逆指値にしても、入れてあるレートは残る (初期値にするのは空の時だけ。成行のタブと同じ)
    val w = open[OpenOrder]('buy, "openorder")
    val t = onUI { w.form.changeTab('normal); w.form.openTabs.find(_.tabId == 'normal).get }
    val e = t.exitForm.asInstanceOf[OpenNormalIf]
    // Takes the default rate from the DONE tab.
    val entered = onUI { e.changeTab('done); e.tabDone.rateInput.value }
    onUI(e.tabDone.otypeRow.changeOrderType(ROrderType.CSASI))
    // Switching the exit type must keep the rate already entered.
    assertEquals(entered, onUI(e.tabDone.rateInput.value))
  }

  @Test def openOrderSendsItsStraddle(): Unit = {
    // 両建初期値 なし: 新規注文の成行の買は、持っている売ポジションを決済する (新しい買ポジションは建たない)
    onUI(tradeWindow.appSetting.setStraddle(0))
    // Sums the closable internal quantity of all positions on one side.
    def qty(side: RSide) = positions.filter(_.side == side).map(_.exitPossibleQty.asLong).sum
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, RSide.SELL, 10)
    ob.straddle(_root_.raptor.RStraddle.ARI)
    // The total sell quantity expected once this 0.1 lot sell fills.
    val sells = qty(RSide.SELL) + 10
    raptor.sonder.fireOrder(null, "成行", ob)
    until("売ポジション")(qty(RSide.SELL) == sells)
    val buys = qty(RSide.BUY)
    val w = open[OpenOrder]('buy, "openorder")
    onUI { w.form.changeTab('nari); w.form.lotRow.valueOpt = Some(10) }
    sendNow(w, w.form.btnBar)
    // With no straddle, the 0.1 lot buy closes 0.1 lot of sells, and the buy total must stay the
    // same.
    until("両建なしの買で決済")(qty(RSide.SELL) == sells - 10)
    assertEquals(buys, qty(RSide.BUY))
  }

  @Test def ifdExitOnTheWrongSideOfItsEntryIsRefused(): Unit = {
    // 買の指値に、それより下の決済DONE の指値は送らない
    val w = open[OpenOrder]('buy, "openorder")
    val t = onUI { w.form.changeTab('normal); w.form.openTabs.find(_.tabId == 'normal).get }
    val e = t.exitForm.asInstanceOf[OpenNormalIf]
    onUI {
      e.changeTab('done)
      e.tabDone.otypeRow.changeOrderType(ROrderType.SASI)
      // An exit limit 0.5 below a buy entry limit is on the wrong side.
      e.tabDone.rateInput.setValueAsRate(RDecimal((t.rateInput.value.toBigDecimal - BigDecimal("0.5")).toString))
    }
    val n = orders.size
    sendNow(w, w.form.btnBar)
    val msg = "決済のレートは新規のレートより高い値を入れてください"
    until(msg)(all.exists { case t: ui.Toast => t.message == msg; case _ => false })
    // Only a toast is shown; the number of orders must not change.
    assertEquals(n, orders.size)
  }

  @Test def triggerCloseOrderWaitsForItsTriggerAndItsChangeKeepsIt(): Unit = {
    // 買ポジションの決済の トリガー指値: 今のレートの指値でも、BID がトリガー価格に届くまでは約定しない
    val p = newPosition(RSide.BUY)
    onUI(tradeWindow.openContent("closeorder", "closeorder", Map("positionIds" -> Seq(p.positionId))))
    val co = shown[CloseOrder]("closeorder")
    val norm = co.form.tabNORM
    // The trigger is placed 0.5 above the bid, while the limit is set at the current bid.
    val trig = RDecimal((server.bid(1) + BigDecimal("0.5")).toString)
    onUI {
      co.form.changeTab('normal)
      norm.otypeRow.changeOrderType(ROrderType.SASI)
      norm.rateInput.setValueAsRate(RDecimal(server.bid(1).toString))
      norm.trigInput.isUse = true
      norm.trigInput.value = trig
    }
    sendNow(co, co.form.orderBtnBar)
    // A limit with a trigger is sent as the TRISASI order type.
    until("トリガー指値")(orders.exists(o => o.positionId == p.positionId && o.orderType == ROrderType.TRISASI))
    val o = orders.find(_.positionId == p.positionId).get
    assertEquals(trig, o.triggerPrice)
    tick()
    Thread.sleep(500)
    // After a tick at the same rate, the trigger has not been reached, so the position must still
    // be open.
    assertTrue(positions.exists(_.positionId == p.positionId))
    // 決済注文変更は 指値 と、トリガーのチェックとその価格で開く
    closeOpened()
    onUI(tradeWindow.openContent("changecloseorder", "changecloseorder", Map("positionId" -> p.positionId)))
    val cc = shown[ChangeCloseOrder]("changecloseorder")
    // The change form must show a plain limit type with the trigger ticked and its price.
    assertEquals((ROrderType.SASI, true, trig), onUI((cc.form.tabNORM.otypeRow.value, cc.form.tabNORM.trigInput.isUse, cc.form.tabNORM.trigInput.value)))
    // トリガー価格を変えると、注文は新しいトリガー価格に届くまで待ち、届くと指値として約定する
    val trig2 = RDecimal((trig.toBigDecimal + BigDecimal("0.3")).toString)
    onUI(cc.form.tabNORM.trigInput.value = trig2)
    sendNow(cc, cc.form.orderBtnBar)
    until("新しいトリガー価格")(orders.exists(o => o.positionId == p.positionId && o.triggerPrice == trig2))
    // Moving the bid to the old trigger must not fill the order; moving it to the new trigger
    // must.
    server.setBid(1, trig.toBigDecimal)
    Thread.sleep(500)
    assertTrue(positions.exists(_.positionId == p.positionId))
    server.setBid(1, trig2.toBigDecimal)
    until("トリガー指値の約定")(!positions.exists(_.positionId == p.positionId))
  }

  @Test def trailCloseOrderChangeTakesTheNewWidth(): Unit = {
    // 売ポジションの決済トレール 5.000 を決済注文変更でトレール幅 1.000 にすると、逆指値は今の ASK + 1.000 になり、すぐには約定しない
    val p = newPosition(RSide.SELL)
    val b = new _root_.raptor.NormalCloseOrderBuilder
    b.positions = Seq((p, p.exitPossibleQty.value))
    // A trailing close with a width of 5.000 for a sell position.
    b.normal(ROrderType.TRAIL, null, null, RDecimal("5.000"), null, ROrderExpireType.GTC, null, null, false, tradeWindow.tool)
    raptor.sonder.fireCloseOrder(null, "決済トレール", b, null)
    until("決済トレール")(orders.exists(_.positionId == p.positionId))
    onUI(tradeWindow.openContent("changecloseorder", "changecloseorder", Map("positionId" -> p.positionId)))
    val cc = shown[ChangeCloseOrder]("changecloseorder")
    onUI(cc.form.tabNORM.trailInput.valueOpt = Some(RDecimal("1.000")))
    sendNow(cc, cc.form.orderBtnBar)
    // After the change, the stop must lie within 0.1 of the current ask + 1.000.
    until("トレール幅 1.000 の逆指値")(orders.exists(o => o.positionId == p.positionId && (o.price.toBigDecimal - server.ask(1) - 1).abs < BigDecimal("0.1")))
    tick()
    Thread.sleep(500)
    // A tick at the same rate must not fill the new stop.
    assertTrue(positions.exists(_.positionId == p.positionId))
    closeNari(Seq(p))
  }

  @Test def positionListTurnsIntoTheCloseOrderWindowByItsGear(): Unit = {
    val before = positions.map(_.positionId).toSet
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, RSide.BUY, 10)
    raptor.sonder.fireOrder(null, "成行", ob)
    raptor.sonder.fireOrder(null, "成行", ob)
    // Waits for two positions whose ids were not there before.
    until("ポジション 2 つ")(positions.count(p => !before(p.positionId)) == 2)
    val mine = positions.map(_.positionId).filterNot(before)
    // 歯車の設定画面で表示を決済注文にすると、開いている一覧が決済注文の画面になる
    val pl = shown[PositionList]("position")
    // Switches the position list's display mode with the radio item of that id and waits for the
    // settings panel to close.
    def mode(m: Symbol): Unit = {
      val p = openGear(pl)
      onUI(compos(p).collectFirst { case t: ui.RadioToggler if t.id == m => t }.get.setCheck())
      press(onUI(compos(p)).find(_.id == 'ok).get)
      until("設定画面が閉じる")(!p.isAttached())
    }
    mode('asKessai)
    try {
      assertEquals("決済注文", onUI(pl.title))
      // 一つ目の行を押し、Ctrl を押しながら二つ目の行を押して 2 つ選び、「選択を成行決済」でまとめて決済する
      val v = onUI(pl.table.tableView)
      // A row's height is the regular font height + 10, used to turn row indexes into pixels.
      val h = onUI(ui.UI.fontMetrics(pl.table.tableFont.regularFont()).height + 10)
      def pressRow(id: String): Unit = {
        val i = waitFor("行 " + id)(Some(pl.model.rowList.indexWhere(_.id == id)).filter(_ >= 0))
        // Scrolls so the row is at the top, then clicks its middle: for row 3 with height 24 and
        // scrollTop 48, y = 72 - 48 + 12 = 36.
        clickAt(v, 20, onUI { v.scrollToTop(i * h); i * h - v.scrollTop + h / 2 })
      }
      pressRow(mine.head)
      robot.keyPress(java.awt.event.KeyEvent.VK_CONTROL)
      // Holds Ctrl for the second row, so it is added to the selection, and releases Ctrl even if
      // the click fails.
      try pressRow(mine.last) finally robot.keyRelease(java.awt.event.KeyEvent.VK_CONTROL)
      until("2 つの選択")(pl.selectedPositions.map(_.positionId).toSet == mine.toSet)
      click(inside(pl, 'nari))
      until("まとめて決済")(!positions.exists(p => mine.contains(p.positionId)))
      // Only this test's two positions were closed; the rest must remain.
      assertEquals(before, positions.map(_.positionId).toSet)
    } finally mode('asPosition)
    // ポジション一覧に戻すと決済のボタンは消える
    assertEquals("ポジション一覧", onUI(pl.title))
    // Back in the position view, the market-close button must be gone.
    assertFalse(onUI(compos(pl).exists(_.id == 'nari)))
  }

  @Test def repeatTimeOrderPlacesAMarketOrderEachDayUntilCancelled(): Unit = {
    // Turns off the warning the repeat-order window would otherwise show.
    tradeWindow.tool.appSetting.setRepeatTimeOrderWarnVisible(0)
    val w = open[RepeatTimeOrder]('repeattimeorder, "repeattimeorder")
    val t = w.form.openTabs.head
    val at = jstNow.plusSeconds(2)
    val today = RDate(at.getYear, at.getMonthValue, at.getDayOfMonth)
    val before = positions.size
    onUI {
      t.timeRow.value = RTime(at.getHour, at.getMinute, at.getSecond)
      t.startRow.value = today
      // Active from today through tomorrow, at a time two seconds ahead.
      t.endRow.value = today.after(1)
    }
    sendNow(w, w.form.btnBar)
    until("リピート注文")(orders.exists(_.orderType == ROrderType.TNARI))
    Thread.sleep(2500)
    // The business date is the Japan time minus seven hours, so 06:30 on a Saturday still counts
    // as Friday and fills; on a weekend business day nothing is placed.
    tick()
    // リピートは営業日(日本時間 7:00 で替わる)だけ成行を出す
    if (at.minusHours(7).getDayOfWeek.getValue <= 5) until("その日の成行の約定")(positions.size == before + 1)
    else { Thread.sleep(1000); assertEquals(before, positions.size) }
    val rep = orders.find(_.orderType == ROrderType.TNARI).get
    // 注文一覧の変更は、レートを聞く変更画面でなくリピートの変更画面を開く
    val ol = shown[OrderList]("orderlist")
    onUI(ol.openChange(rep))
    // The order list opens the repeat-order change window, which also cancels the order after
    // confirmation.
    val ch = shown[ChangeRepeatTimeOrder]("changerepeattimeorder")
    press(inside(ch, 'cancelOrder))
    press(waitFor("取消の確認")(find('ok)))
    until("リピートの取消")(!orders.exists(_.orderId == rep.orderId))
  }

  @Test def quickOrdersSendAtTheRateAndCloseByButton(): Unit = {
    // Runs the same checks for the quick order and the custom quick order.
    for ((menuId, kind) <- Seq('quickorder -> "quickorder", 'customorder -> "customorder")) {
      val q = open[QuickOrderBase](menuId, kind)
      // In send mode, a click on the rate sends the order at once.
      onUI(q.ratePanel.clickMode = RatePanel.CLICKMODE_SEND)
      // 入力欄の決済指値にチェックを入れると、約定したポジションにその pips の決済指値が付く
      onUI { q.inputBox.ksasiCheck.isCheck = true; q.inputBox.setStraddle(_root_.raptor.RStraddle.ARI) }
      val before = positions.size
      click(q.ratePanel.ask)
      until(kind + " の買い")(positions.size == before + 1)
      val bought = positions.maxBy(_.positionId.drop(1).toInt)
      // The expected exit is the fill price plus the configured pips divided by 100, for example
      // 150.003 + 30/100 = 150.303.
      val limit = bought.execPrice.toBigDecimal + BigDecimal(onUI(q.inputBox.ksasiValue)) / 100
      until("決済指値")(orders.exists(o => o.positionId == bought.positionId && o.orderType == ROrderType.SASI && o.price.toBigDecimal == limit))
      onUI(q.inputBox.ksasiCheck.isCheck = false)
      if (kind == "quickorder") {
        // 口座の欄の評価損益: レートが動くと、ポジションの損益(円、切り捨て)とスワップの和を出す
        server.setBid(1, server.bid(1) + BigDecimal("0.100"))
        // (動いたレートで前の試験の指値・逆指値が約定し、日替わりでスワップが付くこともあるので、毎回計算する)
        def pl = {
          val (bid, ask) = (server.bid(1), server.ask(1))
          positions.map { p =>
            // With lotFlen 1, a quantity of 10 is one lot.
            val lots = BigDecimal(p.exitPossibleQty.value) / BigDecimal(10).pow(_root_.util.Config.lotFlen)
            // Buys are valued at the bid and sells at the ask.
            val diff = if (p.side == RSide.BUY) bid - p.execPrice.toBigDecimal else p.execPrice.toBigDecimal - ask
            (diff * lots * 10000).setScale(0, BigDecimal.RoundingMode.DOWN).toLong + p.swap
          }.sum
        }
        val bar = onUI(all.collectFirst { case a: app.TradeAccountInfo => a }.get)
        // Compares the bar's value without separators to the sum computed at the moment the
        // condition is checked.
        until("評価損益がポジションの損益の和")(bar.getCell("valuationPL").flatMap(c => Option(c.value)).exists(_.replace(",", "") == pl.toString))
      }
      press(inside(q, 'closeBuy))
      press(waitFor("決済の確認")(find('ok)))
      // The close-buy button closes every buy position.
      until(kind + " の買決済")(!positions.exists(_.side == RSide.BUY))
      // 決済ボタンの注文にもクリック情報(ボタンの種類が売買別全決済なので点は描かない)が付く
      val closes = todays(raptor.history.orders).filter(_("openCloseFlg") == "2")
      val name = if (kind == "quickorder") "クイック注文" else "カスタムクイック注文"
      assertTrue(closes.map(_("userAgent")).mkString(" / "),
        closes.flatMap(h => OrderClickInfo.parse(h("userAgent"))).exists(i => i.scrName == name && !i.isPlotable()))
      // 両建なしで売ると、買ポジションを決済する(ありなら売ポジションが増える)
      click(q.ratePanel.ask)
      until(kind + " の買い(2)")(positions.exists(_.side == RSide.BUY))
      val n = positions.size
      // Switches to no straddle, so the BID click below closes the buy instead of opening a sell.
      onUI(q.inputBox.setStraddle(_root_.raptor.RStraddle.NASI))
      // 押した後の錠の間に動いたレートをパネルは捨てるが、錠が解けると今のレートに戻り、BID を押すとそのレートで売る
      onUI(q.ratePanel.locker.lock(100))
      server.setBid(1, server.bid(1) + BigDecimal("0.100"))
      until("動いたレート")(raptor.rateDB.rate(cp).exists(_.bid.toBigDecimal == server.bid(1)))
      onUI(q.ratePanel.locker.unlock())
      // After unlock, the panel must show the model's current bid again.
      until("錠が解けて今のレート")(q.ratePanel.locker.nonLock && q.ratePanel.rateOpt.map(_.bid) == raptor.rateDB.rate(cp).map(_.bid))
      // (前の試験の誤りのトースト(8 秒)が重なっていれば人と同じく閉じてから押す)
      closeToasts()
      click(q.ratePanel.bid)
      // The sell must close the buy, so the count drops by one and no buy remains.
      until(kind + " の両建なしの売り")(positions.size == n - 1 && !positions.exists(_.side == RSide.BUY))
    }
  }

  @Test def allowedSpreadRefusesAStreamingOrderOverIt(): Unit = {
    // 詳細オプションで許容スプレッドを使用する: クイック注文の許容スプレッドを今のスプレッド(代役は 0.3 pips)が超えると受け付けない
    val set = tradeWindow.tool.appSetting
    // Shows the allowed-spread setting; the finally block turns it off again.
    set.setAcceptSpreadVisible(1)
    try {
      val q = open[QuickOrderBase]('quickorder, "quickorder")
      // (許容スリップは広く: 先の試験が 0 にしたままだと、レートが動けばスリップで断られる)
      def allowed(pips: String) = q.inputBox.onParamApplied(scala.collection.mutable.HashMap[String, Any]("spread" -> Map("s" -> pips), "slip" -> Map("s" -> "100")))
      // (先の試験のトーストが残っていれば閉じる: 売買ボタンに重なると押せない)
      onUI { q.onChangeOptionSettings(); q.ratePanel.clickMode = RatePanel.CLICKMODE_SEND; q.inputBox.setStraddle(_root_.raptor.RStraddle.ARI); allowed("0") }
      // Removes earlier toasts, which can cover the buy and sell buttons.
      closeToasts()
      val n = positions.size
      click(q.ratePanel.ask)
      until("許容スプレッドを超えた")(all.exists { case t: ui.Toast => t.message.contains("許容スプレッド"); case _ => false })
      // An allowed spread of 0 refuses the order, so the count must not change.
      assertEquals(n, positions.size)
      // 1 pips までなら受け付ける
      onUI(allowed("1"))
      closeToasts()
      // The previous click left the panel locked, so the test waits for the lock to release before
      // clicking again.
      until("錠が解ける")(q.ratePanel.locker.nonLock)
      click(q.ratePanel.ask)
      until("許容スプレッド内の買い")(positions.size == n + 1)
      // 新規注文のストリーミングにも許容スプレッドの行が出て、超えると受け付けない
      val w = open[OpenOrder]('buy, "openorder")
      val st = onUI { w.form.changeTab('stream); w.onChangeOptionSettings(); w.form.openTabs.find(_.tabId == 'stream).get }
      // The streaming tab must show the spread row once the option is on.
      assertTrue(onUI(st.spreadRow.isVisible))
      closeToasts()
      onUI(st.spreadRow.valueOpt = Some(0))
      sendNow(w, w.form.btnBar)
      until("ストリーミングの許容スプレッド")(all.exists { case t: ui.Toast => t.message.contains("許容スプレッド"); case _ => false })
      // Setting the row to 0 refuses the streaming order too; only the earlier quick buy exists.
      assertEquals(n + 1, positions.size)
    } finally set.setAcceptSpreadVisible(0)
  }

  @Test def quickOrderSideCloseByStreamingAtTheShownRate(): Unit = {
    // 詳細オプションの「クイック注文の全決済注文方式」がストリーミング: 買決済は見ているレートと許容スリップで送り、レートがその外なら断られる
    val set = tradeWindow.tool.appSetting
    // Sets the quick order's side-close type to streaming; the finally block restores market.
    set.setBSCloseOTypeForQuick("stream")
    try {
      val ob = new _root_.raptor.OpenOrderBuilder
      ob.nari(cp, RSide.BUY, 10)
      val n = positions.size
      raptor.sonder.fireOrder(null, "成行", ob)
      until("買ポジション")(positions.size == n + 1)
      val mine = positions.maxBy(_.positionId.drop(1).toInt).positionId
      val q = open[QuickOrderBase]('quickorder, "quickorder")
      // An allowed slip of 0 makes the streaming close fail whenever the rate has moved away from
      // the one displayed.
      onUI(q.inputBox.onParamApplied(scala.collection.mutable.HashMap[String, Any]("slip" -> Map("s" -> "0"))))
      // 錠の間に動いたレートをパネルは見せない: 見ている BID から 0.1 動いているので許容スリップ 0 では断られる
      onUI(q.ratePanel.locker.lock(100))
      server.setBid(1, server.bid(1) + BigDecimal("0.100"))
      until("動いたレート")(raptor.rateDB.rate(cp).exists(_.bid.toBigDecimal == server.bid(1)))
      closeToasts()
      press(inside(q, 'closeBuy))
      press(waitFor("決済の確認")(find('ok)))
      until("許容スリップを超えた")(all.exists { case t: ui.Toast => t.message.contains("許容スリップ"); case _ => false })
      // The refused close must leave the position open.
      assertTrue(positions.exists(_.positionId == mine))
      onUI(q.ratePanel.locker.unlock())
      until("錠が解けて今のレート")(q.ratePanel.rateOpt.map(_.bid) == raptor.rateDB.rate(cp).map(_.bid))
      press(inside(q, 'closeBuy))
      press(waitFor("決済の確認")(find('ok)))
      // Once unlocked, the panel shows the current rate, and the same close succeeds.
      until("買決済")(!positions.exists(_.positionId == mine))
    } finally set.setBSCloseOTypeForQuick("nari")
  }

  @Test def quickOrderDotenClosesASideThenSellsTheSameQuantity(): Unit = {
    // 歯車の 表示項目(ボタン) で 売買別ドテン を出し、買ドテン: 買ポジションをストリーミングで全決済し、約定したら同数量を売る (クリック情報は売買別ドテン)
    for (lot <- Seq(10, 20)) {
      val ob = new _root_.raptor.OpenOrderBuilder
      ob.nari(cp, RSide.BUY, lot)
      val n = positions.size
      raptor.sonder.fireOrder(null, "成行", ob)
      until("買ポジション")(positions.size == n + 1)
    }
    val q = open[QuickOrderBase]('quickorder, "quickorder")
    onUI(q.inputBox.onParamApplied(scala.collection.mutable.HashMap[String, Any]("slip" -> Map("s" -> "100"))))
    val p = openGear(q)
    // Shows the per-side turnaround buttons through the view-item row of the settings.
    click(inside(onUI(compos(p).collectFirst { case r: assist.SettingRow if r.idStr == "viewitem3" => r }.get), 'buyselldoten))
    click(inside(p, 'ok))
    val before = positions.map(_.positionId).toSet
    // The buy total that the new sells must match.
    val bought = positions.filter(_.side == RSide.BUY).map(_.exitPossibleQty.asLong).sum
    closeToasts()
    press(inside(q, 'dotenBuy))
    press(waitFor("ドテンの確認")(find('ok)))
    until("買ドテン")(!positions.exists(_.side == RSide.BUY) &&
      positions.filterNot(x => before(x.positionId)).filter(_.side == RSide.SELL).map(_.exitPossibleQty.asLong).sum == bought)
    val his = todays(raptor.history.orders)
    // Keeps the history rows whose click information records the turnaround button.
    val doten = his.filter(h => OrderClickInfo.parse(h("userAgent")).exists { case i: OrderClickInfoForQuickOrder => i.btnType == OrderClickInfoForQuickOrder.BTN_TYPE_DOTEN; case _ => false })
    // The turnaround produced both closes ("2") and new orders ("1").
    assertEquals(Set("1", "2"), doten.map(_("openCloseFlg")).toSet)
    // 新規の売りのクリック情報の両建は、送った両建 (あり)
    assertTrue(doten.filter(_("openCloseFlg") == "1").forall(h => OrderClickInfo.parse(h("userAgent")).get.straddle == _root_.raptor.RStraddle.ARI))
    // Closes the sells the turnaround created.
    closeNari(positions.filterNot(x => before(x.positionId)))
  }

  @Test def quickOrderSettingsArrangeTheWindowAndGoIntoTheClickInfo(): Unit = {
    // 新しい窓の歯車は今の値 (縦) を示す。横・入力はポップアップ・高値/安値・平均レートにすると窓がそう並び、注文のクリック情報にも載る
    val q = open[QuickOrderBase]('quickorder, "quickorder")
    val p = openGear(q)
    def row(id: String) = onUI(compos(p).collectFirst { case r: assist.SettingRow if r.idStr == id => r }.get)
    val layout = row("layout")
    // A new window's settings must show the current vertical layout.
    assertEquals(Some("v"), onUI(layout.value.getValue))
    click(inside(layout, 'h))
    click(inside(row("inputLayout"), 'popup))
    click(inside(row("viewitem1"), 'hl))
    click(inside(row("viewitem2"), 'avrrate))
    click(inside(p, 'ok))
    // With the popup input style the input box leaves the window, and the high/low and
    // average-rate labels appear.
    until("横の並べ方")(!q.inputBox.isAttached() && findText("高値").nonEmpty && findText("平均レート").nonEmpty)
    click(inside(q, 'inputSummary))
    val pop = waitFor("入力の popup")(all.collectFirst { case x: ui.Popup if compos(x).contains(q.inputBox) => x })
    // Closes the input popup and prepares to send with straddle ARI.
    onUI { pop.close(); q.ratePanel.clickMode = RatePanel.CLICKMODE_SEND; q.inputBox.setStraddle(_root_.raptor.RStraddle.ARI) }
    val n = positions.size
    val mine = positions.map(_.positionId).toSet
    click(q.ratePanel.ask)
    until("横の窓からの買い")(positions.size == n + 1)
    closeNari(positions.filterNot(x => mine(x.positionId)))
    val his = todays(raptor.history.orders)
    assertTrue(his.flatMap(h => OrderClickInfo.parse(h("userAgent"))).exists {
      // The click information must record the layout, the input style, both view items and the
      // bid/ask button, and must be drawable.
      case i: OrderClickInfoForQuickOrder => i.layoutType == QuickOrder.LAYOUT_HORIZONTAL && i.inputLayoutType == InputBox.LAYOUT_HIDDEN && i.hl && i.avrrate &&
        i.btnType == OrderClickInfoForQuickOrder.BTN_TYPE_BIDASK && i.isPlotable
      case _ => false
    })
  }

  @Test def customOrderPlacesThePartChosenInAGearCell(): Unit = {
    // カスタムクイック注文の歯車の配置で空いた升に 両建 を置くと窓に両建の部品が出て、押すと入力の両建が変わる
    val q = open[QuickOrderBase]('customorder, "customorder")
    val p = openGear(q)
    // Opens the menu for an empty cell of the layout grid.
    click(inside(p, Symbol("cell4_0")))
    click(waitFor("部品のメニュー")(all.collectFirst { case m: ui.MenuItem if m.id == 'straddle => m }))
    click(inside(onUI(compos(p).collectFirst { case r: assist.SettingRow if r.idStr == "inputLayout" => r }.get), 'simple))
    click(inside(p, 'ok))
    val st = waitFor("両建の部品")(compos(q).collectFirst { case s: assist.StraddleSelector if s.isAttached() => s })
    val before = onUI(q.inputBox.straddleValue)
    click(st)
    // Pressing the placed part changes the input's straddle.
    until("両建が変わる")(q.inputBox.straddleValue != before)
    // 入力項目 シンプル の 両建: を押すと、部品も同じ両建に戻る
    click(waitFor("入力の両建")(compos(q.inputBox).collectFirst { case s: InputBox#SimpleItem if s.isVisible && s.isAttached() => s }))
    // The simple input item must switch the straddle back, and the part must follow it.
    until("部品が入力に従う")(q.inputBox.straddleValue == before && st.straddle == before)
  }

  @Test def aDatedExpiryIsPickedFromTheCalendarInsideTheExpiryPopup(): Unit = {
    // 指値の期限の popup で 日付指定 を選び、日付の欄を押すと (popup の中から) カレンダーが開き、選んだ日の注文が代役に届く
    val w = open[OpenOrder]('buy, "openorder")
    val t = onUI { w.form.changeTab('normal); w.form.openTabs.find(_.tabId == 'normal).get }
    // Sends a 'press event, which these selectors open on, instead of a click.
    def pressOn(c: Compo): Unit = onUI(c.fireEvent(new ui.Event('press, c, null)))
    pressOn(t.expireRow.valueCompo)
    val sel = waitFor("期限の popup")(all.collectFirst { case s: assist.OrderExpireSelect => s })
    press(inside(sel, 'GTDD))
    pressOn(sel.inputDate)
    val cal = waitFor("カレンダー", 5000)(all.collectFirst { case c: assist.ScalaCalendar => c })
    // Takes the last enabled component whose id is eight characters long, which the test reads as
    // a day in year-month-day form.
    val day = onUI(compos(cal).filter(c => c.id != null && c.id.name.length == 8 && c.isEnabled).last)
    click(day)
    val d = day.id.name
    // For example, "20250307" becomes 2025, 3, 7.
    val picked = RDate(d.take(4).toInt, d.slice(4, 6).toInt, d.drop(6).toInt)
    press(inside(sel, 'okBtn))
    // After OK, the row must hold GTDD with the chosen date.
    until("期限の日付")((t.expireRow.expireType, t.expireRow.expireDate) == ((ROrderExpireType.GTDD, picked)))
    sendNow(w, w.form.btnBar)
    until("日付指定の指値")(orders.exists(o => o.expireType == ROrderExpireType.GTDD && o.expireDateTime.toRDate() == picked))
  }

  @Test def oneClickWithoutConfirmationIsKeptThroughItsWarningBox(): Unit = {
    // クイック注文の歯車で ワンクリック時の確認画面 = 表示しない: 警告の箱 (別の窓) の OK の後も設定画面は開いたまま、その OK で確認なしになる
    val q = open[QuickOrderBase]('quickorder, "quickorder")
    val p = openGear(q)
    click(inside(onUI(compos(p).collectFirst { case r: assist.SettingRow if r.idStr == "oneclick" => r }.get), 'hide))
    // The warning box is a separate window; it is answered with OK and must close.
    click(inside(waitFor("警告")(all.collectFirst { case b: ui.MessageDialog => b }), 'ok))
    until("警告が閉じる")(!all.exists(_.isInstanceOf[ui.MessageDialog]))
    click(inside(p, 'ok))
    until("設定画面が閉じる")(!p.isAttached())
    // Hiding the confirmation sets the rate panel to send mode.
    assertEquals(RatePanel.CLICKMODE_SEND, onUI(q.ratePanel.clickMode))
  }

  /** 一覧の最初の行を右クリックして行メニューを出し (右端の印は窓の外にあることもある)、その項目を押す */
  def pressRowMenu(c: Content, item: Symbol): Unit = {
    val v = onUI(compos(c).collectFirst { case t: ui.Table => t.tableView }.get)
    // Waits until the table has a width, so the screen position below is meaningful.
    waitFor("一覧の配置")(Some(v).filter(_.client.w > 0))
    // Right-clicks near the top-left of the first row, 20 px right and 5 px down.
    val (x, y) = onUI(ui.UI.convertToScreenPosition(v, 20, 5))
    robot.mouseMove(x, y)
    robot.mousePress(java.awt.event.InputEvent.BUTTON3_DOWN_MASK)
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON3_DOWN_MASK)
    // Lets the event queue settle so the row menu exists before the wait starts.
    idle()
    click(waitFor("行メニュー")(all.collectFirst { case m: ui.MenuItem if m.id == item => m }))
  }

  @Test def listRowMenusSendWithTheirClickInfo(): Unit = {
    // ポジション一覧の成行決済: 押したメニューの大きさと行メニューの ID が注文履歴の User-Agent に残る
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, RSide.BUY, 10)
    val n = positions.size + 1
    raptor.sonder.fireOrder(null, "成行", ob)
    until("ポジション")(positions.size == n)
    pressRowMenu(shown[PositionList]("position"), 'nari)
    until("成行決済")(positions.size == n - 1)
    val his = todays(raptor.history.orders)
    val pl = his.flatMap(h => OrderClickInfo.parse(h("userAgent"))).collect { case i: OrderClickInfoForPositionList => i }
    // The market close from the row menu must record its row-menu id and a menu width greater than
    // zero.
    assertTrue(pl.exists(i => i.rowMenuId == OrderClickInfoForPositionList.ROW_MENU_NARIKESSAI && i.clickParam.btnSize._1 > 0))
    // 注文一覧の取消: 取消の更新履歴の User-Agent が注文一覧のクリック情報
    val lb = new _root_.raptor.OpenOrderBuilder
    lb.normal(cp, RSide.BUY, 10, ROrderType.SASI, RDecimal((server.bid(1) - 1).toString))
    val m = orders.size + 1
    raptor.sonder.fireOrder(null, "指値", lb)
    until("注文")(orders.size == m)
    pressRowMenu(shown[OrderList]("orderlist"), 'cancel)
    // 詳細オプションの「注文取消の確認画面」(既定は表示する)の確認で OK して取り消す
    press(waitFor("取消の確認")(find('ok)))
    until("取消")(orders.size == m - 1)
    val upd = todays(raptor.history.orderUpdates)
    val ol = upd.filter(_("updateText") == "取消").flatMap(h => OrderClickInfo.parse(h("userAgent")))
    // The cancel's update history row must carry order-list click information with a click time.
    assertTrue(ol.map(_.scrName).toString, ol.exists(i => i.scrName == "注文一覧" && i.clickParam.clickTime > 0))
    // 表示しないなら確認なしで取り消す
    tradeWindow.tool.appSetting.setDeleteOrderConfirmVisible(0)
    try {
      raptor.sonder.fireOrder(null, "指値", lb)
      until("注文(2)")(orders.size == m)
      pressRowMenu(shown[OrderList]("orderlist"), 'cancel)
      until("確認なしの取消")(orders.size == m - 1)
    } finally tradeWindow.tool.appSetting.setDeleteOrderConfirmVisible(1)
  }

  @Test def executionsPlayTheSoundChosenForTheirKind(): Unit = {
    import sound.SoundEffect._
    // サウンド設定で種類ごとに違う音を選んだのと同じにし、鳴らした音をログで見る
    val chosen = Seq(SND_YAKUJYO_OPEN -> "se02-a", SND_YAKUJYO_CLOSE_PROFIT -> "se03-a", SND_YAKUJYO_CLOSE_LOSS -> "zou01")
    // Gives each execution kind a different built-in sound and unmutes it, so the log shows which
    // sound was played.
    chosen.foreach { case (k, id) => playConfig(k).builtInSoundId = id; playConfig(k).mute = false }
    _root_.util.Log.allowDevOut = true
    // Starts logging to a file only if none is open, and closes it in the finally block only in
    // that case.
    val toFile = _root_.util.Log.currentLogFileName == null
    if (toFile) _root_.util.Log.startLoggingToFile(appHome)
    val log = appHome.resolve("log").resolve(_root_.util.Log.currentLogFileName + ".log")
    // Counts log lines that end with "play:" followed by the sound id.
    def played(id: String) = new String(java.nio.file.Files.readAllBytes(log), "UTF-8").split("\n").count(_.endsWith("play:" + id))
    def fill(): _root_.raptor.Position = {
      val n = positions.size
      val before = played("se02-a")
      val ob = new _root_.raptor.OpenOrderBuilder
      ob.nari(cp, RSide.BUY, 10)
      raptor.sonder.fireOrder(null, "成行", ob)
      // A new fill must add one position and at least one play of the opening sound.
      until("新規の約定音")(positions.size == n + 1 && played("se02-a") > before)
      positions.maxBy(_.positionId.drop(1).toInt)
    }
    def close(p: _root_.raptor.Position, move: String, id: String): Unit = {
      val before = played(id)
      // Moves the bid by +1 or -1 before closing, so the buy closes at a profit or at a loss.
      server.setBid(1, server.bid(1) + BigDecimal(move))
      val b = new _root_.raptor.NormalCloseOrderBuilder
      b.positions = Seq((p, p.exitPossibleQty.value))
      b.nari(tradeWindow.tool)
      raptor.sonder.fireCloseOrder(null, "決済", b, null)
      until(id + " の約定音")(!positions.contains(p) && played(id) > before)
    }
    try {
      close(fill(), "1", "se03-a")
      close(fill(), "-1", "zou01")
    } finally { _root_.util.Log.allowDevOut = false; if (toFile) _root_.util.Log.dispose() }
  }

  @Test def rulesTheFormsRestOn(): Unit = {
    val tool = tradeWindow.tool
    // 損益とレートの換算(Lot は内部の整数、10 で 1 Lot): 100 円の利益のレートから、その幅の損益は 100 円(買いは切り上げ、売りは切り捨て)
    val exec = BigDecimal("150.000")
    val buyRate = OrderForm.computeRateByProfit(raptor, cp, RSide.BUY, exec, 100, 10)
    val sellRate = OrderForm.computeRateByProfit(raptor, cp, RSide.SELL, exec, 100, 10)
    // For 1 lot, 0.010 × 10000 = 100 yen, so a buy reaches 100 yen at +0.010 and a sell at -0.010.
    assertEquals(RDecimal("150.010"), buyRate)
    assertEquals(RDecimal("149.990"), sellRate)
    assertEquals(100L, OrderForm.computeProfitByDiff(raptor, cp, buyRate.toBigDecimal - exec, 10))
    // 1.364 × 0.4 lot × 10000 = 5456 yen.
    assertEquals(5456L, OrderForm.computeProfitByDiff(raptor, cp, BigDecimal("1.364"), 4))
    // 33 yen is 0.0033, which for a buy rounds up to 0.004.
    assertEquals(RDecimal("150.004"), OrderForm.computeRateByProfit(raptor, cp, RSide.BUY, exec, 33, 10))
    // 初期の幅: 通貨ペアの設定(pips)を 10^pipsFlen 倍
    val set = app.CPSettingHelper(tool).get(cp)
    // Here the factor is 10, so the initial width is the pair's limit width times 10.
    assertEquals(set.sasi * 10, OrderForm.getInitDiff(tool, cp, ROrderType.TSASI))
    assertEquals(0, OrderForm.getInitDiff(tool, cp, ROrderType.NARI))
    // 期限の表示
    val d = RDate(2025, 3, 7)
    assertEquals("無期限", OrderForm.fmtExpire(tool, ROrderExpireType.GTC, d, null))
    assertEquals("2025/03/07", OrderForm.fmtExpire(tool, ROrderExpireType.GTDD, d, null))
    assertEquals("03/07 09:05", OrderForm.fmtExpire(tool, ROrderExpireType.GTD, d, RTime(9, 5, 0)))
    // A missing date and time is shown as a placeholder rather than throwing.
    assertEquals("--/-- --:--", OrderForm.fmtExpire(tool, ROrderExpireType.GTD, null, null))
    // 入力の検査: 誤りは ValidateException
    val v = new Validation {}
    assertTrue(scala.util.Try(v.validateTrue(false, "x")).failed.get.isInstanceOf[ValidateException])
    assertTrue(scala.util.Try(v.validateLot(0, "Lot")).isFailure)
    // 最小発注可能数 (代役の 1 は内部の整数 = 0.1 Lot) を下回るとその数を Lot で言う
    assertEquals("Lot数は最小発注可能数0.1Lot以上の値を入れてください", scala.util.Try(v.validateLotMin(cp, 0)).failed.get.getMessage)
    // 誤った入力はその誤りを出し、何も送らない
    def refused(c: Compo, bar: OrderButtonBar, msg: String)(set: => Unit): Unit = {
      val n = orders.size
      // Waits until the send button is enabled or absent, since it stays disabled while a previous
      // lock is still active.
      until("送信ボタン")(compos(c).exists(b => b.id == 'sendOrder && b.isEnabled) || !compos(c).exists(_.id == 'sendOrder))
      onUI(set)
      sendNow(c, bar)
      until(msg)(all.exists { case t: ui.Toast => t.message == msg; case _ => false })
      // A refused order adds nothing to the order list.
      assertEquals(n, orders.size)
    }
    val w = open[OpenOrder]('sell, "openorder")
    def tab(id: Symbol) = { w.form.changeTab(id); w.form.openTabs.find(_.tabId == id).get }
    def nari = tab('nari).exitForm.asInstanceOf[OpenNari]
    // 発注可能Lot数: 詳細オプションで表示するときだけ、(有効証拠金 ÷ 余力計算有効比率 − 必要・発注証拠金) ÷ 1 Lot の証拠金 を出す
    val avail = onUI(tab('nari).availableLot)
    // The available-lot row is hidden unless the option is on.
    assertFalse(onUI(avail.isVisible))
    onUI {
      tool.appSetting.setOrderAvailableLotVisible(1)
      tool.appSetting.setRemainCalcRatio(250)
      w.onChangeOptionSettings()
    }
    val k = raptor.kaikei.resultForUi
    val units = ((BigDecimal(k.receivedMargin.asLong) * 100 / 250 - k.orderRequiredMargin.asLong - k.onOrderRequirdMargin.asLong) /
      (cp.buyMargin / 10)).setScale(0, BigDecimal.RoundingMode.FLOOR).toLong
    // Checks the labels in order: ratio name, ratio, lot name and the formatted quantity.
    until("発注可能Lot数")(avail.isVisible && compos(avail).collect { case l: ui.Label => l.text } == Seq("余力計算有効比率", "250%", "発注可能Lot数", raptor.fmtForUI.lot(units)))
    onUI { tool.appSetting.setOrderAvailableLotVisible(0); w.onChangeOptionSettings() }
    // 確認不要のチェックは、詳細オプションの「注文画面の確認不要チェック状態」が保存する(1)の時だけ残す (既定は OFF に戻す)
    onUI { w.form.btnBar.noConfirmCheck.foreach(_.isCheck = true); w.form.save() }
    // With the default setting, saving stores the no-confirm check as false.
    assertEquals(Some(false), onUI(w.getParam.get("noConfirmCheck")))
    onUI { tool.appSetting.setOrderNoConfirmSetting(1); w.form.save(); tool.appSetting.setOrderNoConfirmSetting(0) }
    // With setting 1 the check is kept; the setting is reset to 0 right afterwards.
    assertEquals(Some(true), onUI(w.getParam.get("noConfirmCheck")))
    // 通貨ペアが替わると (画面の onChangeCP と同じく各タブを初期化し直す)、見せていない決済のタブもそのレートで初期化し直す
    val ifd = onUI(tab('normal).exitForm.asInstanceOf[OpenNormalIf])
    // Enters a far-off DONE rate, hides the tab, then reinitialises for the pair change.
    onUI { ifd.changeTab('done); ifd.tabDone.rateInput.setValueAsRate(RDecimal("1.000")); ifd.changeTab('none); tab('normal).resetInputByCPChange(cp) }
    val sasi = app.CPSettingHelper(tool).get(cp).sasi
    // The hidden DONE exit must be reset to the limit minus the width, because this is a sell.
    assertEquals(onUI(RDecimal((tab('normal).rateInput.value.toBigDecimal - BigDecimal(sasi) / 100).toString)), onUI(ifd.tabDone.rateInput.value))
    refused(w, w.form.btnBar, "Lot数に正しい値を入れてください") { tab('nari); w.form.lotRow.valueOpt = Some(0) }
    // 上限は代役の 500 (内部の整数) = 50.0 Lot
    refused(w, w.form.btnBar, "Lot数は最大発注可能数50.0Lot以下の値を入れてください") { w.form.lotRow.valueOpt = Some(501) }
    // 決済OCO の利確の予想損益: 売 0.4 Lot を建てるレートより 1.364 下で買い戻すと +5,456 円
    val oco = onUI { w.form.lotRow.valueOpt = Some(4); nari.changeTab('oco); nari.tabOco }
    onUI {
      // Sets take-profit 1.364 below the bid for a 0.4 lot sell and recomputes.
      oco.rateInput1.rateRow.value = RDecimal((raptor.rateDB.rate(cp).get.bid.toBigDecimal - BigDecimal("1.364")).toString)
      tab('nari).computeNow()
    }
    assertEquals(Some(5456L), onUI(oco.rateInput1.profitRow.valueOpt))
    // 窓は注文フォームの右の列(OCO2、x=268 から)まで入る大きさになる
    def fitsIn(c: Compo, part: Compo) = { val (x, _) = part.absolutePosition; val (cx, _) = c.absolutePosition; part.client.w > 0 && x + part.client.w <= cx + c.client.w }
    // Waits until the second OCO rate input fits inside the window's width.
    until("窓に入る OCO2")(fitsIn(w, oco.rateInput2))
    onUI(w.form.lotRow.valueOpt = Some(30))
    // A lot of 30 is valid, so each refusal that follows is caused only by its own field.
    refused(w, w.form.btnBar, "レートに正しい値を入れてください")(tab('normal).rateInput.setValueAsRate(null))
    refused(w, w.form.btnBar, "pip差に正しい値を入れてください") { nari.changeTab('pips); nari.tabPips.pipInput1.valueOpt = None }
    refused(w, w.form.btnBar, "トレール幅に正しい値を入れてください") {
      nari.changeTab('done); nari.tabDone.otypeRow.value = ROrderType.TRAIL; nari.tabDone.trailInput.valueOpt = None
    }
    // A slip of 1000 is over the limit of 999.
    refused(w, w.form.btnBar, "許容スリップに999を超えない値を入れてください")(tab('stream).slipRow.valueOpt = Some(1000))
    // 確認ありなら注文確認を出し、キャンセルでは送らない
    val before = positions.size
    // Turns confirmation on, so the order button opens the confirmation dialog.
    onUI { tab('nari); nari.changeTab('none); w.form.btnBar.setNoConfirm(false) }
    press(inside(w, 'confirmOrder))
    // 注文確認の Lot 数は Lot で (内部の整数 30 は 3.0 Lot)
    val confirm = waitFor("注文確認の表")(all.collectFirst { case t: assist.ConfirmTable => t })
    // The first data row must show the lot quantity as "3.0 Lot".
    assertTrue(confirm.data.head.toString, confirm.data.head.contains("Lot数" -> "3.0 Lot"))
    press(waitFor("注文確認")(find('cancel)))
    Thread.sleep(500)
    // Waits half a second after cancelling; no position may appear.
    assertEquals(before, positions.size)
    // 決済の通常注文: 日時指定の期限に日付が無い、トリガーを使うのに値が無い
    val ob = new _root_.raptor.OpenOrderBuilder
    ob.nari(cp, RSide.BUY, 10)
    raptor.sonder.fireOrder(null, "成行", ob)
    until("ポジション")(positions.size == before + 1)
    onUI(tradeWindow.openContent("closeorder", "closeorder", Map("positionIds" -> Seq(positions.last.positionId))))
    val co = shown[CloseOrder]("closeorder")
    val norm = co.form.tabNORM
    onUI { co.form.changeTab('normal); norm.rateInput.setValueAsRate(RDecimal((server.bid(1) + 1).toString)) }
    // Waits until the expiry input fits in the close window before entering values.
    until("窓に入る期限")(fitsIn(co, norm.expireInput))
    // GTD needs a date, so a null date is refused.
    refused(co, co.form.orderBtnBar, "正しい日付を入れてください") { norm.expireInput.expireType = ROrderExpireType.GTD; norm.expireInput.expireDate = null }
    refused(co, co.form.orderBtnBar, "トリガーに正しい値を入れてください") {
      norm.expireInput.expireType = ROrderExpireType.GTC; norm.trigInput.isUse = true; norm.trigInput.value = null
    }
    // 二度押しの錠: Lot 数で最短の時間が決まり、その間は解けない
    assertEquals(500, assist.Locker.getMinLockTime(() => 10))
    assertEquals(700, assist.Locker.getMinLockTime(() => 250))
    // The minimum lock time grows with the lot: 500 ms for 10, 700 for 250, 1500 for 5000.
    assertEquals(1500, assist.Locker.getMinLockTime(() => 5000))
    val lock = new assist.Locker
    onUI { lock.lock(300); lock.unlock() }
    // Unlocking right after lock(300) leaves the lock on until the minimum time has passed.
    assertTrue(lock.isLock)
    until("錠が解ける")(lock.nonLock)
  }
}
