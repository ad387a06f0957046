package contents

import java.awt.image.BufferedImage

import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}
import org.junit.runners.MethodSorters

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
}

object RateListTest {
  @BeforeClass def start(): Unit = InfoWindowsTest.start()
  @AfterClass def stop(): Unit = InfoWindowsTest.stop()
}
