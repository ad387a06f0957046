package ui

import org.junit.Test
import org.junit.Assert._

class LayoutTest {

  private def fixed(w: Int, h: Int): Compo = { val c = new Compo; c.onMeasure = () => (w, h); c }

  @Test def dividerSplitsWithGapAndGivesRestToTheFirst(): Unit = {
    assertEquals(Seq((0, 3), (4, 3), (8, 2)), Layout.divider(10, 3, 1).toSeq)
    assertEquals(Seq((0, 50), (50, 50)), Layout.divider(100, 2, 0).toSeq)
  }

  @Test def verticalListSkipsHiddenItemsAndReturnsBottomRight(): Unit = {
    val a = fixed(100, 20)
    val b = fixed(50, 30)
    val hidden = fixed(300, 300)
    hidden.isVisible = false
    val l = Layout.pList(2, Layout.pCompo(a), Layout.pCompo(hidden), Layout.pCompo(b, 26))
    assertEquals((268 + 100, 52), Layout.measureVertical(268, 0, l))
    assertEquals((110, 57), Layout.layoutVertical(10, 5, l))
    assertEquals((36, 27), (b.client.x, b.client.y))
  }

  @Test def horizontalLayoutAddsGapsAndPaddingAndCentres(): Unit = {
    val c = Layout.createHorizontal(5)
    c.padding(1, 2, 3, 4)
    val a = c.append(fixed(10, 10))
    val b = c.append(fixed(20, 30))
    c.doMeasure()
    assertEquals((10 + 5 + 20 + 4, 30 + 6), (c.scroll.w, c.scroll.h))
    c.doLayout()
    assertEquals((1, 12), (a.client.x, a.client.y))
    assertEquals((16, 2), (b.client.x, b.client.y))
  }
}
