/*
 * Checks measuring and placing in the Layout helpers and Compo. Covered are divider splits,
 * vertical and horizontal lists, padding, nested offsets, scrolling and text height. Boxes report
 * fixed sizes through onMeasure. doMeasure fills scroll with the wanted size, and doLayout or
 * doLayoutWith then sets client positions from it.
 */
package ui

import org.junit.Test
import org.junit.Assert._

class LayoutTest {

  private def fixed(w: Int, h: Int): Compo = { val c = new Compo; c.onMeasure = () => (w, h); c }

  @Test def dividerSplitsWithGapAndGivesRestToTheFirst(): Unit = {
    // 10 minus two gaps leaves 8; 8 / 3 is 2 with 2 left, so the first two parts get 3.
    assertEquals(Seq((0, 3), (4, 3), (8, 2)), Layout.divider(10, 3, 1).toSeq)
    assertEquals(Seq((0, 50), (50, 50)), Layout.divider(100, 2, 0).toSeq)
  }

  @Test def verticalListSkipsHiddenItemsAndReturnsBottomRight(): Unit = {
    val a = fixed(100, 20)
    val b = fixed(50, 30)
    val hidden = fixed(300, 300)
    hidden.isVisible = false
    val l = Layout.pList(2, Layout.pCompo(a), Layout.pCompo(hidden), Layout.pCompo(b, 26))
    // The hidden item adds neither size nor gap: the height is 20 + 2 + 30 = 52, and a's width of
    // 100 is added to the starting x of 268.
    assertEquals((268 + 100, 52), Layout.measureVertical(268, 0, l))
    assertEquals((110, 57), Layout.layoutVertical(10, 5, l))
    // The 26 given with b shifts it right: x = 10 + 26, y = 5 + 20 + 2.
    assertEquals((36, 27), (b.client.x, b.client.y))
  }

  @Test def horizontalLayoutAddsGapsAndPaddingAndCentres(): Unit = {
    val c = Layout.createHorizontal(5)
    // The order is left, top, right, bottom, as the numbers below show: the width adds 1 + 3 and
    // the height adds 2 + 4.
    c.padding(1, 2, 3, 4)
    val a = c.append(fixed(10, 10))
    val b = c.append(fixed(20, 30))
    c.doMeasure()
    assertEquals((10 + 5 + 20 + 4, 30 + 6), (c.scroll.w, c.scroll.h))
    c.doLayout()
    // a is centred vertically, top 2 + (30 - 10) / 2 = 12. b starts at 1 + 10 + 5.
    assertEquals((1, 12), (a.client.x, a.client.y))
    assertEquals((16, 2), (b.client.x, b.client.y))
  }

  /** 入れ子の padding は大きさにも位置にも足され、親の送り (scrollTop) は子の位置から引かれる。 */
  @Test def nestedPaddingsAddUpInSizeAndPosition(): Unit = {
    val leaf1 = fixed(30, 10)
    val leaf2 = fixed(50, 20)
    val inner = new Compo
    Layout.setVerticalLayoutTo(inner, 4)
    inner.padding(1, 2, 3, 4)
    inner.appendAll(leaf1, leaf2)
    val outer = new Compo // 既定の測り方: 子の一番大きいものに padding を足す
    outer.padding(10, 20, 30, 40)
    outer.append(inner)
    // inner's own layout gives positions inside inner, and the offset then moves inner inside
    // outer's left and top padding.
    outer.onLayout = () => { inner.doLayout(); inner.offset(outer.padding.left, outer.padding.top) }

    outer.doMeasure()
    assertEquals((50 + 4, 10 + 4 + 20 + 6), (inner.scroll.w, inner.scroll.h))
    assertEquals((54 + 40, 40 + 60), (outer.scroll.w, outer.scroll.h))
    outer.offset(100, 200)
    outer.doLayoutWith(300, 200)
    assertEquals((300, 200), (outer.client.w, outer.client.h))
    assertEquals((50, 50), (leaf1.client.w, leaf2.client.w)) // 縦並びは内側の幅に揃える
    // leaf2's y is inner's top padding 2 + leaf1's 10 + gap 4.
    assertEquals((1, 16), (leaf2.client.x, leaf2.client.y))
    // 100 + 10 + 1 across, 200 + 20 + 16 down.
    assertEquals((111, 236), leaf2.absolutePosition)
    outer.scrollTop = 5
    // scrollTop 5 lifts the absolute y by 5.
    assertEquals((111, 231), leaf2.absolutePosition)

    leaf1.isVisible = false // 見えない子は測らず、詰める
    outer.doMeasure()
    outer.doLayout()
    // Without leaf1 there is no gap either: 50 + 4 wide, 20 + 6 high, and leaf2 moves up to the
    // top padding.
    assertEquals((54, 26), (inner.scroll.w, inner.scroll.h))
    assertEquals((1, 2), (leaf2.client.x, leaf2.client.y))
  }

  /** 値から作ったボタンの文字は値に付いていき、Label の改行は行を分ける。 */
  @Test def textsFollowTheirValueAndBreakLines(): Unit = {
    UIKit.design
    var ratio = 0
    // The text argument is read again on each text() call, so changing ratio afterwards changes
    // what the button shows.
    val btn = new SButton('btn, ratio.toString, 'sbutton_active)
    ratio = 200
    assertEquals("200", btn.text())

    val one = Label("振替したスワップ損益は、確定申告の対象となります。")
    val two = Label("振替したスワップ損益は、確定申告の対象となります。\n取引日は翌営業日付となります。")
    one.doMeasure()
    two.doMeasure()
    // The newline gives two lines of equal height. The width stays that of the longest line, which
    // is the same first line.
    assertEquals(2 * one.scroll.h, two.scroll.h)
    assertEquals(one.scroll.w, two.scroll.w)
  }
}
