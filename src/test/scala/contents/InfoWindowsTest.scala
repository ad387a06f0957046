package contents


import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}
import org.junit.runners.MethodSorters

import desktop.{Content, ContentCon, Desktop}
import raptor._
import standin.{StandInAccount, StandInPair, StandInServer}
import app.AppDriver
import ui.{Compo, Event, Table, TextInput, UI}

/** 代役サーバーに向けて本物のプログラムを一度起動してログインし、画面を開く手助け */
object InfoW {
  var server: StandInServer = null
  /**
   * The window returned by firstLogin; contents reads its desktop manager, so it must be set
   * before any window is opened.
   */
  var trade: app.TradeWindow = null

  def compos(c: Compo): Seq[Compo] = AppDriver.compos(c)
  def all: Seq[Compo] = AppDriver.all
  /**
   * Only visible, attached components match, so a hidden or closed component with the same id is
   * skipped; the first match in the order of `in` wins.
   */
  def find(id: Symbol, in: Seq[Compo] = all): Option[Compo] = in.find(c => c.id == id && c.isVisible && c.isAttached())

  /**
   * Runs f directly when already on the event dispatch thread, so helpers such as contents or rows
   * can be nested inside other onUI blocks without being dispatched a second time.
   */
  def onUI[T](f: => T): T = if (javax.swing.SwingUtilities.isEventDispatchThread) f else AppDriver.onUI(f)
  /** AppDriver.waitFor と同じ。出なかったときの文はそのときの様子で作る */
  def waitFor[T](what: => String, ms: Long = 30000)(f: => Option[T]): T =
    // Replaces AppDriver's own failure message: its AssertionError is caught, and `what` is
    // evaluated on the UI thread only at that point, so the message shows the state at timeout,
    // such as the row ids listed in a_. fail is a void Java method, so the throw that follows
    // gives this branch the type Nothing, matching T.
    try AppDriver.waitFor("", ms)(f) catch { case _: AssertionError => fail(s"${onUI(what)} が出ません"); throw new AssertionError }
  /**
   * Sends a 'click event straight to the component with a null payload, with no mouse movement and
   * no click coordinates.
   */
  def press(c: Compo): Unit = onUI(c.fireEvent(new Event('click, c, null)))

  /** 開いた窓 (各テストの終わりに閉じる: タブごとの窓の数には上限がある) */
  val opened = scala.collection.mutable.ArrayBuffer[Content]()
  /**
   * A window that is already gone may have a null tool or no window controller; the Option chain
   * skips those instead of throwing. Clearing the buffer lets the next test start empty.
   */
  def closeOpened(): Unit = onUI {
    opened.foreach(c => Option(c.tool).flatMap(_.getWindowControlerOpt(c)).foreach(_.removeMe()))
    opened.clear()
  }
  /** 取引画面の窓と、別の窓 (最前面の時計など) の中身 */
  def contents: Seq[Content] = (trade.desktopManager.getDesktops().flatMap(_.getContents) ++
    all.collect { case c: ContentCon => c }).collect { case c: ContentCon if c.content != null => c.content }.distinct

  /** メニューバーの項目を押したのと同じ 'menuBar を出し、新しく開いた窓の中身を返す */
  def open[T <: Content](item: Symbol, kind: String): T = {
    // Snapshot taken before the menu event, so the wait below can only accept a window that did
    // not exist yet, even when another window of the same kind is already open.
    val before = onUI(contents.toSet)
    // Raises the same 'menuBar event that the menu bar itself fires, with the item symbol as its
    // payload, instead of clicking through a menu.
    onUI { val mb = find('menuBar).get; mb.fireEvent(new Event('menuBar, mb, item)) }
    // The new content must also be Active, meaning it has finished initialising, before the test
    // may touch it.
    val c = waitFor(s"$kind の窓")(contents.find(c => c.kind == kind && !before(c) && c.status == Content.Status.Active))
    opened += c
    // T is erased, so this cast checks nothing here; a wrong type shows up only as a
    // ClassCastException where the caller uses the result.
    c.asInstanceOf[T]
  }
  /** 窓として開く (メニューに無い種類) */
  def openKind[T <: Content](kind: String, json: String = "{}"): T = {
    val before = onUI(contents.toSet)
    // Opens the kind as an MDI window through the window-limit check, using the tool of the first
    // existing content. This relies on at least one content being open, which @BeforeClass ensures
    // by waiting for four or more.
    onUI(contents.head.tool.desktopManager.openWindowWithLimitCheck(new ContentCon(kind, json), Desktop.WStyleMDI))
    val c = waitFor(s"$kind の窓")(contents.find(c => c.kind == kind && !before(c) && c.status == Content.Status.Active))
    opened += c
    c.asInstanceOf[T]
  }
  /**
   * 窓の歯車を押して設定画面を開き、行 row の項目 item を押して (チェックは切り替え、ラジオは選ぶ:
   * マウスで押したときと同じ) OK で閉じる
   */
  def gear(c: Content, items: (String, Symbol)*): Unit = {
    val p = AppDriver.openGear(c)
    onUI(items.foreach { case (row, item) =>
      // Each pair names a setting row by its idStr and a toggler inside it by id; .get fails the
      // test at once if either one is missing.
      val r = compos(p).collectFirst { case r: assist.SettingRow if r.idStr == row => r }.get
      // Radio items are selected with setCheck, so repeating them has no further effect. Any other
      // toggler flips, so listing an item whose box is already checked unchecks it; f_ relies on
      // this to switch importance 1 and 2 off.
      compos(r).collectFirst { case t: ui.Toggler if t.id == item => t }.get match {
        case t: ui.RadioToggler => t.setCheck()
        case t => t.toggle()
      }
    })
    // Pressing OK applies the settings and closes the panel; the wait below makes sure the panel
    // is gone before the test reads the window again.
    press(onUI(compos(p)).find(_.id == 'ok).get)
    waitFor("設定画面が閉じる")(if (onUI(p.isAttached())) None else Some(true))
  }
  /**
   * Taken from the first content's tool, so, like openKind, it needs at least one window open.
   */
  def raptor: Raptor = onUI(contents.head.tool.raptor)
  def tables(c: Content): Seq[InfoTable] = onUI(compos(c).collect { case t: InfoTable => t })
  def rows(c: RowTableContent): Seq[MapRow] = onUI(c.model.rowList)
  def cell(r: InfoRow, k: Symbol): String = r(k).toString

  def cp(code: Int): CP = raptor.cpMap(code)
  def order(ob: OrderBuilder): Seq[String] = {
    // Fires the builder and then blocks the test thread for up to 20 seconds on a queue that the
    // future's then or error callback fills.
    val f = raptor.sonder.fireOrder(null, "テスト", ob)
    val q = new java.util.concurrent.LinkedBlockingQueue[Any]
    f.then(r => q.put(r)).error(e => q.put(e))
    q.poll(20, java.util.concurrent.TimeUnit.SECONDS) match {
      // A Seq result is taken as the new order ids. Anything else, whether an error value or the
      // null that poll returns on timeout, fails the test with that value shown.
      case ids: Seq[_] => ids.map(_.toString)
      case x => fail(s"注文が通りません: $x"); Nil
    }
  }
  /**
   * Quantities are internal integers in which 10 is one lot, so buy(1) orders 1.0 lot; b_ later
   * checks this as "1.0". Returns the first order id.
   */
  def buy(lot: Int): String = { val b = new OpenOrderBuilder; b.nari(cp(1), RSide.BUY, lot * 10); order(b).head }
  /**
   * Like order, but returns whatever arrives unchecked: the result, the error, or null after 20
   * seconds.
   */
  def await(f: => util.MFuture): Any = {
    val q = new java.util.concurrent.LinkedBlockingQueue[Any]
    f.then(r => q.put(r)).error(e => q.put(e))
    q.poll(20, java.util.concurrent.TimeUnit.SECONDS)
  }
}

/**
 * The a_ to j_ prefixes fix the run order. c_ reads the orders b_ placed, and g_ expects exactly
 * the one close made in b_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class InfoWindowsTest {
  import InfoW._

  @org.junit.After def close(): Unit = closeOpened()

  @Test def a_rateListMovesInPanelListAndFlexPanel(): Unit = {
    val rl = open[RateList]('rate, "ratelist")
    // パネル: 通貨ペアごとの RatePanel にレートが届き、動く
    val p = waitFor("レートのパネル")(compos(rl).collectFirst { case p: orderform.RatePanel if p.rateOpt.isDefined => p })
    val first = onUI(p.rateOpt.get.seq)
    waitFor("動くレート")(if (onUI(p.rateOpt.get.seq) != first) Some(true) else None)
    // 一覧: 通貨ペア 2 つ、BID < ASK。代役のレートが変わると一覧も変わる
    gear(rl, "layouttype" -> 'list)
    val rs = waitFor(s"一覧の行 ${rows(rl).map(_.id)}")(Some(rows(rl)).filter(_.size == 2))
    assertEquals(Seq("USD/JPY", "EUR/USD"), rs.map(r => RowTable.text(r('cp))))
    assertTrue(rs.forall(r => r('bid).asInstanceOf[RDecimal] < r('ask).asInstanceOf[RDecimal]))
    val bid1 = rs.head('bid)
    waitFor("一覧のレートが変わる")(rows(rl).find(r => r.id == 1 && r('bid) != bid1))
    // 伸縮パネル (出す通貨ペアの絞り込みは RateListTest)
    gear(rl, "layouttype" -> 'flexpanel)
    val ps = waitFor("伸縮パネル")(Some(onUI(compos(rl).collect { case p: orderform.RatePanel => p })).filter(_.size == 2))
    // The first flexible panel must be showing pair code 1, USD/JPY.
    assertEquals(1, waitFor("パネルのレート")(onUI(ps.head.rateOpt)).cp.code)
  }

  @Test def b_positionsAndOrdersWithCloseChangeCancelAndKessaiMode(): Unit = {
    val pl = open[PositionList]('position, "position")
    val ol = open[OrderList]('orderlist, "orderlist")
    buy(1)
    val row = waitFor("ポジションの行")(rows(pl).headOption)
    assertEquals("1.0", RowTable.text(row('qty)))
    assertNotNull(row('profit))
    // 評価損益合計は行と同じレートでの会計 (レートの受け手より先に会計を直す): 動いている間も行の和と同じ
    (1 to 4).foreach { _ =>
      Thread.sleep(600)
      val (info, sum) = onUI((pl.info.text, rows(pl).map(_('profit).asInstanceOf[Long]).sum))
      assertTrue(info, info.endsWith(s"評価損益合計：${"%,d".format(sum)}円"))
    }
    // 決済の指値を置くと注文一覧に出て、ポジションの行に決済注文が付く
    val pos = raptor.positionDB.positions.head
    val b = new NormalCloseOrderBuilder
    b.positions = Seq((pos, pos.exitPossibleQty.value))
    b.normal(ROrderType.SASI, RDecimal("160.000"), null, null, null, ROrderExpireType.GTC, null, null, false, null)
    order(b)
    val o = waitFor("決済注文の行")(rows(ol).find(_('openClose) == "決済"))
    waitFor("決済注文の表示")(rows(pl).find(r => r('closeOrder).toString.nonEmpty))
    // 取消で消える
    onUI(ol.cancel(raptor.orderDB.orders.find(_.orderId == o.id).get))
    waitFor("取消")(if (rows(ol).isEmpty) Some(true) else None)
    // 決済注文の画面: 選んで成行決済
    val k = open[PositionList]('kessai, "position")
    assertEquals("決済注文", k.title)
    // Selects the first row of the close-order view and closes the selected positions at market;
    // the wait below expects the position list to become empty.
    onUI { k.table.selection.set(rows(k).head.id); k.closeNari(k.selectedPositions) }
    waitFor("決済")(if (rows(pl).isEmpty) Some(true) else None)
  }

  @Test def c_historiesOfOrdersExecutionsAndToday(): Unit = {
    val oh = open[OrderHistory]('orderhis, "orderhis")
    // A 90-day period reaches back far enough to include the orders b_ placed.
    gear(oh, "period" -> Symbol("90"))
    // At least three rows are needed because b_ sent three orders: the market buy, the cancelled
    // close limit and the market close.
    val ors = waitFor(s"注文履歴 ${rows(oh).map(r => (r.id, r('status)))}")(Some(rows(oh)).filter(_.size >= 3))
    assertTrue(ors.exists(_('status) == "取消"))
    // 行をダブルクリックするとその注文の更新履歴 (注文履歴と同じ 3ヶ月を読む)
    val id = ors.find(_('status) == "取消").get('orderId).toString
    // Raises the double-click event on the table with the row as its payload, which is the same
    // thing the table sends for a real double click.
    onUI(oh.table.fireEvent(new Event('onDoubleClick, oh.table, ors.find(_('orderId) == id).get)))
    val uh = waitFor("注文更新履歴")(contents.collectFirst { case u: OrderUpdateHistory if u.orderId == id && u.status == Content.Status.Active => u })
    // This window is opened by the application rather than by open, so it is added to opened here
    // so that the @After hook closes it.
    opened += uh
    // The update history takes its period from the order history that opened it, so the 90 days
    // set above must carry over.
    assertEquals(90, onUI(uh.periodDays))
    val us = waitFor("更新の行")(Some(rows(uh)).filter(_.nonEmpty))
    assertEquals(Set("受付", "取消"), us.map(_('operation)).toSet)
    // 約定履歴: 新規と決済、決済だけに絞ると 1 件、合計は決済損益の和
    val ah = open[AgreementHistory]('yakujyohis, "yakujyohis")
    // At least two executions are expected: the open and the close from b_.
    val es = waitFor("約定履歴")(Some(rows(ah)).filter(_.size >= 2))
    gear(ah, "openClose" -> 'close)
    // The filtered list must be non-empty and shorter than the full list, which shows that the
    // filter took effect rather than that the rows had not loaded yet.
    val closes = waitFor("決済だけ")(Some(rows(ah)).filter(r => r.nonEmpty && r.size < es.size))
    val sum = closes.map(_('profitLoss).asInstanceOf[Long]).sum
    assertTrue(onUI(compos(ah).collectFirst { case l: ui.Label if l.text.contains("決済損益合計") => l.text }.get).contains("%,d円".format(sum)))
    // 当日約定
    val dc = open[DailyContractList]('dailycontract, "dailycontract")
    val t = tables(dc).head
    waitFor("当日約定")(Some(onUI(t.allRows)).filter(_.size >= 2))
    assertTrue(onUI(compos(dc).collectFirst { case l: ui.Label if l.text.startsWith("新規約定数量") => l.text }.get).contains("新規約定数量：1"))
  }

  @Test def d_moneySwapConditionsAndLoginHistory(): Unit = {
    // await blocks until the server answers, so both movements exist before the money window
    // loads.
    await(raptor.history.deposit(50000))
    await(raptor.history.withdraw(10000, false))
    val m = open[MoneyInOut]('money, "money")
    val all3 = waitFor(s"入出金 ${rows(m).map(_.id)}")(Some(rows(m)).filter(_.size == 3)) // 口座開設の入金 + 入金 + 出金依頼
    // 合計は出金を引き、行のメニューで取り消した出金依頼は入れない
    val opening = all3.map(_('amount).asInstanceOf[Long]).max
    // The total adds the deposit and subtracts the withdrawal request; with an opening deposit of
    // 1,000,000 it would end in "合計：1,040,000円".
    assertTrue(onUI(m.info.text), onUI(m.info.text).endsWith("合計：%,d円".format(opening + 50000 - 10000)))
    val w = all3.find(_('typeText) == "出金").get
    // Builds the row menu for this row, the same way a right click would, and fires a click on its
    // 'cancel item.
    onUI { val i = m.rowMenu.createMenu((w.id, w), w).getItem('cancel).get; i.fireEvent(new Event('click, i, null)) }
    waitFor("出金取消")(rows(m).find(r => r.id == w.id && r('status) == "取消"))
    assertTrue(onUI(m.info.text), onUI(m.info.text).endsWith("合計：%,d円".format(opening + 50000)))
    // The settings screen must have exactly these two rows, in this order.
    assertEquals(Seq("period", "cashFlowTypeFilter"), onUI(compos(m.getSettingScreen()).collect { case r: assist.SettingRow => r.idStr }.toList))
    // Each filter value is a radio item id; the wait after each one checks the single row that
    // filter should leave.
    gear(m, "cashFlowTypeFilter" -> Symbol("4"))
    val out = waitFor("出金だけ")(Some(rows(m)).filter(_.size == 1)).head
    assertEquals(10000L, out('amount))
    gear(m, "cashFlowTypeFilter" -> Symbol("1"))
    assertEquals(50000L, waitFor("オンライン入金だけ")(Some(rows(m)).filter(r => r.size == 1 && r.head.id != out.id)).head('amount))
    gear(m, "cashFlowTypeFilter" -> Symbol("21"))
    assertEquals("入金", waitFor("入金だけ")(Some(rows(m)).filter(r => r.size == 1 && r.head('amount) != 50000L)).head('typeText))
    gear(m, "cashFlowTypeFilter" -> Symbol("25"))
    waitFor("リアルタイム出金は無い")(if (rows(m).isEmpty) Some(true) else None)
    // 出金取消のメニューも入出金の窓を開く
    open[MoneyInOut]('cashFlowCancel, "money")
    // Closed in the middle of the test because the next four windows would otherwise go over the
    // tab's window limit.
    closeOpened() // タブごとの窓の数には上限がある

    val sw = open[Swap]('swap, "swap")
    val ss = waitFor("スワップ")(Some(rows(sw)).filter(_.nonEmpty))
    assertTrue(ss.forall(r => r('cp) != null && r('buySwap) != null))
    val tc = open[DealConditionList]('torihiki, "torihiki")
    assertEquals(2, waitFor("取引条件")(Some(rows(tc)).filter(_.size == 2)).size)
    val lh = open[LoginHistory]('loginHistory, "loginHistory")
    assertEquals("成功", waitFor("ログイン履歴")(rows(lh).headOption)('result))
  }

  @Test def e_alertsFireAndCommentsAreAdded(): Unit = {
    val al = open[AlertList]('alert, "alert")
    // The current USD/JPY bid becomes the alert level, so the server only has to be set back to
    // that value for the alert to fire.
    val bid = raptor.rateDB.rate(cp(1)).get.bid
    val in = onUI(compos(al))
    onUI(find('rate, in).get.asInstanceOf[TextInput].text = bid.toString)
    press(find('add, in).get)
    waitFor("アラートの行")(rows(al).headOption)
    // The alert list window is disposed here, which shows that firing does not depend on the
    // window being open.
    closeOpened() // アラートの窓を閉じても鳴る
    assertEquals(Content.Status.Disposed, onUI(al.status))
    // 代役のレートをアラートの値にする (上下どちらの向きでも鳴る。動いて戻るのを待たない)
    server.setBid(1, bid.toBigDecimal)
    // 届くと音を鳴らし (音の出ない xvfb でも止まらない)、トーストを出す
    waitFor("アラートのトースト", 60000)(onUI(all.collectFirst { case t: ui.Toast if t.message.startsWith("アラート：USD/JPY") => t }))
    // The sound configured for alerts must be one of the built-in sounds.
    assertTrue(sound.SoundEffect.builtInSoundMap.contains(sound.SoundEffect.playConfig(sound.SoundEffect.SND_ALERT).builtInSoundId))
    // 開き直すと通知日時が入っている
    val al2 = open[AlertList]('alert, "alert")
    // After reopening, the row's fired cell must be non-null; Option turns a null cell into None
    // so the wait keeps polling.
    waitFor("アラートの通知", 60000)(rows(al2).headOption.flatMap(r => Option(r('fired))))

    val cl = open[CommentList]('comment, "comment")
    val cin = onUI(compos(cl))
    onUI(find('comment, cin).get.asInstanceOf[TextInput].text = "テストのコメント")
    press(find('add, cin).get)
    val r = waitFor("コメントの行")(rows(cl).headOption)
    assertEquals("テストのコメント", r('comment))
    onUI(cl.table.selection.set(r.id))
    press(find('remove, cin).get)
    waitFor("コメントの削除")(if (rows(cl).isEmpty) Some(true) else None)
  }

  @Test def f_newsNoticesAndCalendars(): Unit = {
    val nl = open[NewsList]('news, "news")
    val nt = tables(nl).head
    // レートが円の節目を越えるとニュースが出る
    server.setBid(1, server.bid(1) + BigDecimal("1.5"))
    val h = waitFor("ニュース")(onUI(nt.allRows).headOption)
    onUI(nt.selection.set(h.id))
    waitFor("ニュースの本文")(onUI(compos(nl).collectFirst { case a: ui.TextArea if a.text.contains("BID") => a }))

    // Notices have no menu item, so the window is opened by kind.
    val no = openKind[NoticeList]("notice")
    val t = tables(no).head
    // An unread notice is marked "NEW"; selecting it must clear the mark and show its body.
    val n = waitFor("お知らせ")(onUI(t.allRows).find(_('read) == "NEW"))
    onUI(t.selection.set(n.id))
    waitFor("お知らせを読む")(onUI(t.allRows).find(r => r.id == n.id && r('read) == ""))
    waitFor(s"お知らせの本文 ${n('title)} ${onUI(compos(no).collect { case a: ui.TextArea => a.text })}")(
      onUI(compos(no).collectFirst { case a: ui.TextArea if a.text.contains(n('title).toString) => a }))

    val ec = open[EconomicCalendar]('economiccalendar, "economiccalendar")
    val et = tables(ec).head
    val evs = waitFor("経済指標")(Some(onUI(et.allRows)).filter(_.nonEmpty))
    // 重要度 1 と 2 を外すと、残るのは 3 だけ
    gear(ec, "importance" -> Symbol("1"), "importance" -> Symbol("2"))
    val three = waitFor("重要度で絞る")(Some(onUI(et.allRows)).filter(r => r.nonEmpty && r.size < evs.size))
    // After the filter, every remaining row has the same importance value.
    assertEquals(1, three.map(_('importance)).distinct.size)

    closeOpened()
    val tcal = open[TradeCalendar]('tradecalendar, "tradecalendar")
    // The month heading is found as the label ending in 月 and compared with the year and month of
    // the server's clock; pressing 'next must change it.
    val label = onUI(compos(tcal).collectFirst { case l: ui.Label if l.text.endsWith("月") => l }.get)
    val now = raptor.nowOnServerTime()
    assertEquals(s"${now.year}年${now.month}月", onUI(label.text))
    press(find('next, onUI(compos(tcal))).get)
    assertNotEquals(s"${now.year}年${now.month}月", onUI(label.text))
  }

  @Test def g_profitsMarginLogClockAndClickAnalysis(): Unit = {
    val pp = open[ProfitLossPeriod]('profitperiod, "profitperiod")
    val pr = waitFor("期間損益")(onUI(tables(pp).head.allRows).headOption)
    // Counted as "1" because b_ made exactly one close.
    assertEquals("1", pr('tradeCount)) // b_ の決済 1 回
    val pm = open[ProfitLossMonthly]('profitmonthly, "profitmonthly")
    // The monthly table always has twelve rows, one per month.
    val ms = waitFor("月間損益")(Some(onUI(tables(pm).head.allRows)).filter(_.size == 12))
    // The month that holds that single trade must show the same total as the period table.
    assertEquals(pr('total), ms.find(_('tradeCount) == "1").get('total))
    assertTrue(onUI(compos(pm).collectFirst { case l: ui.Label if l.text.contains("年合計") => l.text }.get).contains(s"合計損益：${pr('total)}円"))
    // 期間の初期値: 今年は 1 月 1 日から、今週は月曜から。終わりは今日
    val today = raptor.nowOnServerTime().toRDate()
    // Reads the dates of every date picker, in component order: start first, then end.
    def picked = onUI(compos(pp).collect { case d: assist.DatePickerS => d.selectedDate })
    gear(pp, "initialPeriod" -> 'year)
    // The 'year choice must set the range from January 1 of this year to today.
    assertEquals(Seq(RDate(today.year, 1, 1), today), picked)
    assertEquals("1", waitFor("今年の集計")(onUI(tables(pp).head.allRows).headOption)('tradeCount))
    gear(pp, "initialPeriod" -> 'week)
    val monday = picked.head
    assertEquals(java.util.Calendar.MONDAY, monday.toCalendar().get(java.util.Calendar.DAY_OF_WEEK))
    // The 'week choice must start on a Monday, and today must fall within the seven days that
    // begin there.
    assertTrue(!(today < monday) && today < monday.after(7))

    val mg = open[MarginStatus]('marginstatus, "marginstatus")
    val left = waitFor("証拠金状況")(Some(onUI(tables(mg).head.allRows)).filter(_.nonEmpty))
    assertEquals("受入証拠金", left.head('name))
    // The right-hand table lists the reference amounts; the existing comment explains the two
    // percentages.
    assertTrue(left.head('value).toString.endsWith("円"))
    // 基準の維持率は割合 (代役は 1.0 と 0.5) を % で
    val names = onUI(tables(mg)(1).allRows.map(_('name).toString))
    assertTrue(names.toString, names.contains("アラート基準額(100%)") && names.contains("ロスカット基準額(50%)"))

    // Closed here to stay under the tab's window limit before the log and clock windows open.
    closeOpened()
    // --logfile で書いたログファイルの末尾を見せ、書き足されると読み直す
    val lg = open[LogScreen]('log, "log")
    val area = onUI(compos(lg).collectFirst { case a: ui.TextArea => a }.get)
    // Waits until the area shows log text rather than the message that starts with ログはファイルに; this
    // depends on the --logfile option given at launch.
    waitFor("ログの行")(Some(onUI(area.text)).filter(t => t.nonEmpty && !t.startsWith("ログはファイルに")))
    // Writes one line through util.Log, which the log screen must then pick up and show.
    _root_.util.Log.info("InfoWindowsTest", "ログ画面の確認")
    waitFor("書き足したログ")(Some(onUI(area.text)).filter(_.contains("ログ画面の確認")))
    // 見えているのは末尾 (書き足した行) で、先頭に戻らない
    waitFor("ログの末尾")(if (onUI(area.offset.y < 0 && area.offset.y + area.client.h <= area.parent.client.h)) Some(true) else None)
    val ck = open[ClockView]('clock, "clock")
    val hhmm = raptor.nowOnServerTime().toRTime().toFormatStringHHMM
    // Only the first four characters of HH:MM are compared, so "09:45" needs a label starting
    // "09:4"; a minute ticking over between the two reads still passes unless it crosses a
    // ten-minute boundary.
    assertTrue(onUI(compos(ck).collect { case l: ui.Label => l.text }).exists(_.startsWith(hhmm.take(4))))
    // 日付と時刻は切れない (初めの大きさの窓で、文字の高さがある)
    assertTrue(onUI(compos(ck).collect { case l: ui.Label => (l.client.h, l.fm.height) }.toList).toString,
      onUI(compos(ck).collect { case l: ui.Label => l.client.h >= l.fm.height }.forall(identity)))
    // 小さな時計の窓 (独立ウィンドウ) でも歯車の設定画面は切れずに出る: 窓の外まで出る popup の窓に出し、時計の窓は変えない
    val size = onUI(ck.tool.windowAncestor.getSize)
    val p = AppDriver.openGear(ck)
    val ok = onUI(compos(p)).find(_.id == 'ok).get
    // The OK button must lie entirely within the client area of the tool's base screen, meaning
    // the settings panel is not cut off by the small clock window.
    assertTrue(onUI { val (x, y) = ok.absolutePosition; x + ok.client.w <= ok.tool.bs.client.w && y + ok.client.h <= ok.tool.bs.client.h })
    press(ok)
    waitFor("元の大きさの時計")(if (onUI(ck.tool.windowAncestor.getSize) == size) Some(true) else None)

    val am = open[AnalyzeMousePos]('analyzemousepos, "analyzemousepos")
    assertEquals("クリック情報のファイルを開いてください", onUI(tables(am).head.emptyText))
    // レートパネルの注文のクリック (買: ASK の枠の (10, 20)) は、その通貨ペアのレートパネルの上に描く
    val oci = "%019d".format(System.currentTimeMillis) + "05" + "0000000000" + "0001" + "2" + "0" + "0001" + "0" + "0000" + "0000" +
      "1" + "00" + "01000050" + "00800040" + "00100020"
    val f = java.io.File.createTempFile("oci", ".txt")
    java.nio.file.Files.write(f.toPath, java.util.Arrays.asList(s"Java/17 TradeApp $oci"))
    // The open button is pressed with pressLater and the file is supplied through choose, so the
    // file dialog the button opens can be answered from the test thread.
    AppDriver.pressLater(onUI(compos(am).find(_.id == 'open).get))
    AppDriver.choose(f)
    waitFor("クリックの行")(onUI(tables(am).head.allRows).headOption)
    onUI { val t = tables(am).head; t.selection.set(t.allRows.head.id) }
    waitFor("レートパネルの上の点")(onUI(compos(am).collectFirst { case p: orderform.RatePanelPlotter if p.isAttached() => p }))
    // The point must be drawn by a RatePanel-specific plotter on a RatePanel, not by the plain
    // MousePosPlotter class.
    assertTrue(onUI(compos(am).exists(_.isInstanceOf[orderform.RatePanel]) && !compos(am).exists(_.getClass == classOf[orderform.MousePosPlotter])))
    // テンプレートには読んだクリックを残さない
    assertTrue(onUI(am.getParam.contains("clickParam")))
    // The loaded clicks stay in the window's parameters but are left out of what is saved as a
    // template.
    assertFalse(onUI(am.getSaveParamForTemplate().contains("clickParam")))
  }

  @Test def h_accountBarAndNewsTicker(): Unit = {
    // 口座の欄: 入金すると預託証拠金が増え、新規約定すると当日の新規約定数量が出る
    val ai = onUI(all.collectFirst { case a: app.TradeAccountInfo => a }.get)
    // The cell's value may be null before it is filled, and Option turns that into None so the
    // waits keep polling.
    def value(id: String) = onUI(ai.getCell(id).flatMap(c => Option(c.value)))
    // Removes the separators, so "1,040,000" becomes 1040000.
    val dep = waitFor("預託証拠金")(value("deposit")).replace(",", "").toLong
    await(raptor.history.deposit(20000))
    waitFor(s"増えた預託証拠金 ${value("deposit")}")(value("deposit").filter(_ == "%,d".format(dep + 20000)))
    val qty = waitFor("新規約定数量")(value("newContractZero"))
    // Buys 2.0 lots, which changes the day's new-contract quantity shown in the bar.
    buy(2)
    waitFor(s"増えた新規約定数量 $qty")(value("newContractZero").filter(_ != qty))
    // 決済注文の歯車で注文ボタンの位置 (右下 → 左下)
    val pid = waitFor("ポジション")(raptor.positionDB.positions.headOption).positionId
    // The position id is passed as JSON in the same shape the position list uses when it opens a
    // close order.
    val co = openKind[CloseOrder]("closeorder", _root_.util.Json.marshal(Map("positionIds" -> Seq(pid))))
    onUI(co.form.changeTab('nari))
    // The x offset of the leftmost visible button in the order bar, which tells whether the
    // buttons sit on the right or the left.
    def btnX = onUI(co.form.orderBtnBar.children.filter(_.isVisible).map(_.offset.x).min)
    waitFor("右下の注文ボタン")(if (btnX > 50) Some(true) else None)
    gear(co, "orderBtnPos" -> 'leftBottom)
    waitFor(s"左下の注文ボタン $btnX")(if (btnX < 20) Some(true) else None)
    closeOpened()
    // スワップ振替: 3 日前に建てたことにしたポジションのスワップのうち、振替額に入れた半分だけが現金になる
    server.agePosition(pid, 3)
    // Any new order makes the client reload its positions, so the aged position's swap becomes
    // visible.
    buy(1) // ポジションを読み直させる
    val swap = waitFor("付いたスワップ")(raptor.positionDB.positions.find(_.positionId == pid).map(_.swap).filter(_ != 0))
    val sw = open[SwapTransfer]('swaptransfer, "swaptransfer")
    // The check box is found by its label, which contains the swap formatted with separators.
    val chk = waitFor("振替のポジション")(onUI(compos(sw).collectFirst { case c: ui.CheckBox if c.text.contains(s"スワップ ${"%,d".format(swap)} 円") => c }))
    onUI(chk.isCheck = true)
    // Checking the position must set the transfer amount to its whole swap.
    assertEquals(swap, onUI(sw.amount))
    press(sw.amountBtn)
    val ed = waitFor("振替額の入力")(onUI(all.collectFirst { case i: assist.TransferAmountInput => i }))
    // Integer division rounds toward zero, so a swap of 101 yen gives 50.
    onUI(ed.numberInput.setValue(Some(swap / 2)))
    press(onUI(compos(ed).find(_.id == 'okBtn).get))
    waitFor("振替額")(if (onUI(sw.amount) == swap / 2) Some(true) else None)
    val cash = server.cash("demo1")
    // With confirmation off, the click below sends the transfer straight away.
    onUI(sw.btnBar.setNoConfirm(true))
    val b = waitFor("振替送信")(find('sendOrder, compos(sw)))
    onUI {
      val (ax, ay) = b.absolutePosition
      val s = b.tool.swing.scale
      // Builds a real AWT click at the centre of the button, in device pixels scaled by the Swing
      // scale, so the 'click event carries mouse coordinates just as a real press would.
      val me = new java.awt.event.MouseEvent(b.tool.swing, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis, 0,
        ((ax + b.client.w / 2) * s).toInt, ((ay + b.client.h / 2) * s).toInt, 1, false)
      b.fireEvent(new Event('click, b, new ui.MouseEvent(me, s, b)))
    }
    // The server's cash must grow by exactly the half that was entered, not by the whole swap.
    waitFor(s"振り替えた現金 ${server.cash("demo1")}")(if (server.cash("demo1") == cash + swap / 2) Some(true) else None)
    closeOpened()
    // 評価損益の欄の題。欄に載るとポップアップ (口座情報表示設定のポップアップ表示設定の項目) が開き、外れると閉じる
    assertEquals("評価損益", onUI(ai.getCell("valuationPL").get.label))
    // The screen position of the centre of the account bar, used below to hover the valuation
    // cell.
    val (x, y) = onUI(UI.convertToScreenPosition(ai, ai.client.w / 2, ai.client.h / 2))
    // 二度目は同じポップアップを開き直す (それも閉じる)
    (1 to 2).foreach { n =>
      // Moving a few pixels away and then back produces a real mouse movement onto the point, even
      // if the pointer was already there from the first round.
      AppDriver.robot.mouseMove(x + 3, y + 3)
      AppDriver.robot.mouseMove(x, y)
      val detail = waitFor(s"口座のポップアップ $n")(find('account_detail))
      assertTrue(onUI(detail.client.w > 0 && detail.client.h > 0))
      // Waits until the orderable-amount cell is inside the popup and has a value; the value must
      // be an integer with separators, possibly negative.
      val orderable = waitFor("ポップアップの発注可能額")(onUI(ai.getDetailCell("orderable")).filter(c => compos(detail).contains(c) && c.value != null))
      assertTrue(orderable.value, orderable.value.matches("-?[0-9,]+"))
      // Moving 300 px below the bar leaves the cell, and the popup must then close.
      AppDriver.robot.mouseMove(x, y + 300)
      waitFor(s"閉じたポップアップ $n")(if (find('account_detail).isEmpty) Some(true) else None)
    }
    // ニューステッカー: 見出しが流れ、本文を出せる
    server.setBid(1, server.bid(1) - BigDecimal("1.5"))
    // Waits for the newest headline in the model, then for a ticker label showing that same news
    // id.
    val head = waitFor("ニュースの見出し")(raptor.newsDB.headlineDataForUI.headOption)
    val label = waitFor(s"ティッカーの見出し ${head.title}")(onUI(all.collectFirst { case l: app.NewsLabel if l.headLineDto.exists(_.newsId == head.newsId) => l }))
    onUI(label.showDetail())
    // (ほかの見出しの本文が開いていることもある: 代役は 1 円動くたびにニュースを出す)
    waitFor("ニュースの本文")(onUI(all.collectFirst { case d: app.NewsDetail if d.textArea.textArea.text.contains(head.title) => d }))
    onUI(label.hideDetail())
  }

  @Test def i_aGearChoiceClickedInThePopupDoesNotReachTheTitleBar(): Unit = {
    // 約定履歴の歯車で 新規/決済 = 決済 を押す (その項目の id は題名欄の閉じるボタンと同じ 'close): 窓は閉じず、決済だけに絞る
    val ah = open[AgreementHistory]('yakujyohis, "yakujyohis")
    val p = AppDriver.openGear(ah)
    // The radio item's id 'close is the same as the title bar's close button, so this checks that
    // the click is handled only by the settings panel.
    AppDriver.click(onUI(compos(p).collectFirst { case t: ui.RadioToggler if t.id == 'close => t }.get))
    press(onUI(compos(p)).find(_.id == 'ok).get)
    waitFor("設定画面が閉じる")(if (onUI(p.isAttached())) None else Some(true))
    // The window must still be attached, and its parameter must record the close filter.
    assertEquals((true, Some("close")), onUI((ah.isAttached(), ah.getParam.get("openClose"))))
  }

  @Test def j_pairColumnShowsTheFlagsWhenAsked(): Unit = {
    // 国旗表示にすると、表 (レートの一覧) の通貨ペアの列は頭に通貨ペアの国旗 (読み込んだ画像) を描き、表記はその右から
    val rl = open[RateList]('rate, "ratelist")
    gear(rl, "layouttype" -> 'list)
    waitFor("一覧の行")(Some(rows(rl)).filter(_.size == 2))
    // The flag image for USD/JPY must load as something other than the empty image.
    assertTrue(onUI(app.Images(cp(1).nationalFlag._1) ne app.Images.empty))
    val table = onUI(rl.table)
    // Finds the pair column and the height of the column header, so the screen capture starts just
    // below the header.
    val (col, top) = onUI((table.model.visibleColumns.find(_.id == 'cp).get, compos(table).collectFirst { case h: Table#ColumnHeaderCell => h.client.h }.get))
    /** 画面の通貨ペアの列の、行の表記の左端 (いちばん左の濃い点) */
    def textLeft(flag: Int): Int = {
      // Changes the setting, reloads the style and waits 500 ms for the repaint, then captures the
      // column's cells from the screen.
      onUI { trade.appSetting.setNationalFlgVisible(flag); trade.tool.reloadStyle() }
      Thread.sleep(500)
      val (x, y) = onUI(UI.convertToScreenPosition(table, col.x, top))
      val img = AppDriver.robot.createScreenCapture(new java.awt.Rectangle(x, y, col.width, onUI(table.client.h) - top))
      (0 until img.getWidth).find(i => (0 until img.getHeight).exists { j => val c = new java.awt.Color(img.getRGB(i, j)); c.getRed + c.getGreen + c.getBlue < 384 }).getOrElse(-1)
    }
    // The user's setting is saved and restored in the finally block, so the tests that follow see
    // the flag column as before.
    val saved = onUI(trade.appSetting.getNationalFlgVisible)
    try {
      val plain = textLeft(0)
      val plainWidth = onUI(col.width)
      val flagged = textLeft(1)
      // With flags on, the text must start at least one flag width to the right of where it starts
      // without them.
      assertTrue(s"$plain -> $flagged", plain >= 0 && flagged >= plain + app.NationalFlag.imagesSize.w)
      // 列は国旗を出す間だけ国旗の分広い
      assertEquals(plainWidth + app.NationalFlag.imagesSize.w + 5, onUI(col.width))
    } finally onUI { trade.appSetting.setNationalFlgVisible(saved); trade.tool.reloadStyle() }
  }
}

object InfoWindowsTest {
  @BeforeClass def start(): Unit = {
    AppDriver.newHome()
    InfoW.server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000),
        StandInPair(2, "EUR/USD", 5, 10000, BigDecimal("1.08000"), BigDecimal("0.00005"), 60000, 1)),
      tickMillis = 100).start()
    // --logfile makes the client write a log file, which the log screen in g_ reads.
    AppDriver.launch(InfoW.server, "--no-vercheck", "--logfile")
    InfoW.trade = AppDriver.firstLogin("demo1", "pass1")
    // The trade screen counts as ready only when at least four contents are open and all of them
    // are Active; open and openKind rely on these contents.
    InfoW.waitFor("取引画面")(if (InfoW.contents.size >= 4 && InfoW.contents.forall(_.status == Content.Status.Active)) Some(true) else None)
  }
  @AfterClass def stop(): Unit = if (InfoW.server != null) InfoW.server.stop()
}
