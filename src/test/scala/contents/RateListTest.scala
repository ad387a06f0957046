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

  @org.junit.After def close(): Unit = closeOpened()

  def panel(rl: RateList, code: Int): orderform.RatePanel =
    waitFor(s"通貨ペア $code のパネル")(compos(rl).collectFirst { case p: orderform.RatePanel if p.rateOpt.exists(_.cp.code == code) => p })

  /** セルを描いた絵 (背景なし: 文字と枠だけが不透明) */
  def render(c: ui.Compo): BufferedImage = onUI {
    val img = new BufferedImage(c.client.w, c.client.h, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    c.paint(new ui.UI.Graph(g))
    g.dispose()
    img
  }
  def inkColumns(img: BufferedImage): Seq[Int] =
    (0 until img.getWidth).filter(x => (0 until img.getHeight).exists(y => (img.getRGB(x, y) >>> 24) != 0))

  @Test def a_panelFiguresInTheBundledFontsKeepTheirLeadingDigit(): Unit = {
    // 英数 IBM Plex Sans・日本語 Noto Sans JP を選んだとき (TradeWindow と同じく設定から有効にする)、同梱のフォントそのものが使われる
    val tw = trade
    onUI {
      tw.appSetting.setAlNumFontType(RAlNumFontType.IBM_PLEX_SANS)
      tw.appSetting.setJpFontType(RJPFontType.NOTO_SANS_JP)
      app.Fonts.setActiveFont(tw.appSetting.getAlNumFontType, tw.appSetting.getJpFontType, tw.appSetting.getNewsDetailFontType)
    }
    assertEquals("IBM Plex Sans Medium", app.Fonts('A34).font.getFamily)
    assertEquals("Noto Sans JP Medium", app.Fonts('M13).font.getFamily)
    // パネルの BID / ASK: 150.000 前後のレートが頭の桁から右端まで、セルの中に描かれる
    val rl = open[RateList]('rate, "ratelist")
    val p = panel(rl, 1)
    Seq(p.bid, p.ask).foreach { c =>
      waitFor("レートの描画")(if (onUI(c.rate != null && c.client.w > 0)) Some(true) else None)
      val ink = inkColumns(render(c))
      assertTrue(s"頭の桁が切れる: ${ink.take(3)}", ink.nonEmpty && ink.head >= 2)
      assertTrue(s"右端が切れる: ${ink.last}", ink.last < onUI(c.client.w) - 1)
    }
  }

  def positions(code: Int, side: RSide): Seq[Position] = raptor.positionDB.positions.filter(p => p.cp.code == code && p.side == side)
  def rateInfos(): Seq[OrderClickInfoForRatePanel] = {
    val today = raptor.getTodayAsBussinessDay()
    await(raptor.history.orders(today, today)).asInstanceOf[Seq[Map[String, String]]]
      .flatMap(h => OrderClickInfo.parse(h("userAgent"))).collect { case i: OrderClickInfoForRatePanel => i }
  }

  @Test def b_oneClickOrdersFromThePanelWithAndWithoutTheConfirmation(): Unit = {
    val rl = open[RateList]('rate, "ratelist")
    // 設定画面: ワンクリック注文、決済指値を付ける、高値/安値を出す (確認画面は既定の「表示する」)
    gear(rl, "clickmode" -> 'oneclick, "oneclick" -> 'sashi, "enablecell" -> 'hilow)
    val usd = panel(rl, 1)
    assertEquals(RatePanel.CLICKMODE_CONFIRM, onUI(usd.clickMode))
    val hl = waitFor("高値・安値の行")(onUI(compos(rl).collectFirst { case l: ui.Label if l.text.startsWith("高値 1") => l.text }))
    assertTrue(hl, hl.contains("安値 1"))
    // ASK を押すと確認画面が出て、注文送信で買う。約定レートから CPSetting の決済指値 (500 = 0.500) 上に決済の指値が付く
    AppDriver.click(usd.ask)
    val send = waitFor("確認画面の注文送信")(find('send))
    AppDriver.click(send)
    val pos = waitFor("ワンクリックの買ポジション")(positions(1, RSide.BUY).headOption)
    val lot = onUI(compos(rl).collectFirst { case b: orderform.InputBox => b.lotValue }.get)
    assertEquals(lot.toLong, pos.exitPossibleQty.asLong)
    val limit = waitFor("決済指値")(raptor.orderDB.orders.find(o => o.positionId == pos.positionId))
    assertEquals(ROrderType.SASI, limit.orderType)
    assertEquals(pos.execPrice.toBigDecimal + BigDecimal("0.500"), limit.price.toBigDecimal)

    // 確認画面を「表示しない」: EUR/USD の BID を押すとすぐに売る
    gear(rl, "oneclickconfirm" -> 'hide, "oneclick" -> 'sashi)
    val eur = panel(rl, 2)
    assertEquals(RatePanel.CLICKMODE_SEND, onUI(eur.clickMode))
    AppDriver.click(eur.bid)
    waitFor("すぐに売ったポジション")(positions(2, RSide.SELL).headOption)
    assertTrue(find('send).isEmpty)

    // 注文にはレートパネルのクリック情報が付く (確認の有無、決済指値の有無、高値/安値の表示、セルの大きさ)
    val infos = waitFor("クリック情報")(Some(rateInfos()).filter(_.size >= 2))
    val confirmed = infos.find(_.cpCode == 1).get
    assertTrue(confirmed.isConfirm && confirmed.ksasi && confirmed.hl && !confirmed.od && confirmed.cellSize._1 > 0)
    val atOnce = infos.find(_.cpCode == 2).get
    assertFalse(atOnce.isConfirm || atOnce.ksasi)
    assertTrue(atOnce.clickParam.btnSize._1 > 0)
  }
}

object RateListTest {
  @BeforeClass def start(): Unit = InfoWindowsTest.start()
  @AfterClass def stop(): Unit = InfoWindowsTest.stop()
}
