/*
 * Checks Style lookup. A key is found on the style itself first, then through each proto in list
 * order, going into a proto's own protos before the next one. Typed readers cover colour, symbol
 * and border, with fallbacks given as a value or a function. The second test loads the design and
 * a colour theme, then checks that a FullStyle component's background and border colours switch
 * with rollover and press through the resolved style.
 */
package ui

import java.awt.Color
import org.junit.Test
import org.junit.Assert._

class StyleTest {

  /** 鍵は自分、protos の順、その protos の protos の順に探す。 */
  @Test def keyIsLookedUpOnItselfThenOnItsProtosInOrderAndDeeper(): Unit = {
    val base = new Style('base, Map('color -> Color.RED, 'font -> 'M11))
    val a = new Style('a, Map('bg -> Color.BLUE, 'color -> Color.GREEN))
    a.protos = List(base)
    val b = new Style('b, Map('bg -> Color.WHITE, 'padding -> Border(1, 2, 3, 4)))
    val s = new Style('s, Map('color -> "#000"))
    s.protos = List(a, b)

    assertEquals(Color.BLACK, s.asColor('color)) // 自分のもの ("#RGB" も色)
    assertEquals(Color.BLUE, s.asColor('bg)) // 先の proto が勝つ
    assertEquals('M11, s.asSymbol('font)) // proto の proto
    // asBorder gives an Option; right is the third Border number.
    assertEquals(Some(3), s.asBorder('padding).map(_.right))
    assertFalse(s.contains('rollover))
    assertEquals(Color.GRAY, s.asColor('rollover, Color.GRAY))
    // The fallback may also be a function that yields the colour.
    assertEquals(Color.CYAN, s.asColor('rollover, () => Color.CYAN))
  }

  /** デザインの表の proto を 3 段たどり、状態 (押下・ロールオーバー・無効) ごとの色がそこから決まる。 */
  @Test def aDesignStyleResolvesItsStateColoursThroughItsProtos(): Unit = {
    UIKit.design
    // The theme is chosen after UIKit.design has loaded the design tables, and the colours
    // compared below come from it.
    app.ColorTheme.setActiveTheme("1st")
    // menu_my_cp_button -> dlg_btn01 -> (btnCol_active, focus)
    val btn = new Compo with FullStyle { styleId = 'menu_my_cp_button }
    val active = Style.of('btnCol_active)
    assertNotNull(active.asColor('bg))
    assertEquals(active.asColor('bg), btn.getBgColor())
    // isRollover and isPress change which key getBgColor reads: bg, then rollover, then press once
    // both are set.
    btn.isRollover = true
    assertEquals(active.asColor('rollover), btn.getBgColor())
    assertEquals(active.asColor('rollover_border), btn.getBorderColor())
    btn.isPress = true
    assertEquals(active.asColor('press), btn.getBgColor())
    assertEquals(Style.of('focus).asColor('focus_border), btn.style.asColor('focus_border)) // 二つ目の proto
    assertEquals('M11, btn.style.asSymbol('font)) // dlg_btn01 のもの

    // 自分の鍵は proto のものより先: menu_selectable_item は menu_item の icon を上書きし、他は継ぐ
    val item = Style.of('menu_item)
    val sel = Style.of('menu_selectable_item)
    assertEquals(item.asColor('rollover), sel.asColor('rollover))
    assertSame(app.Images('check_on), sel.asImage('icon))
    assertNotSame(item.asImage('icon), sel.asImage('icon))
    // An unknown id gives the shared Style.empty instance, not null.
    assertSame(Style.empty, Style.of('no_such_style))
  }
}
