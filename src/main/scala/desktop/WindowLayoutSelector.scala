/*
 * Builds a grid of square toggle buttons, one per window split layout, plus a header row with a
 * title label and help icon. WindowLayoutSelector creates one LBtn per code in defBtns, appends
 * them in row order, then measures and places them on a fixed grid of btnSize squares separated by
 * gap. Each button's id comes from its code through toBtnSymbol, which is how searchBtn finds it
 * again for placement and selection. Clicking a button fires a layout-change event carrying its
 * code to onChangeLayout listeners, and buttons report disabled while windowCon has a section
 * maximized.
 */
package desktop

import ui._
import ui.Layout._
import ui.UI._

class WindowLayoutSelector(windowCon: WindowCon) extends Compo with StyleCompo with RadioGroup {
  spi =>
  padding(12, 12, 12, 12)

  val gap = 6
  val btnSize = 39

  /**
   * Rows of layout codes; the nesting sets both the on-screen grid and the order buttons are
   * appended. A code with no case in LBtn.paint shows only the frame, as "0" does.
   */
  val defBtns = Seq(
    Seq("0", "V2", "H2"),
    Seq("H3", "V3", "H2V2"),
    Seq("U2B1", "U3B1", "U3B2"),
    Seq("U3B3", "U2M2B2", "H3V3")
  )
  defBtns.flatten.map(l => {
    // layout changes are not allowed while a section is maximized
    val c = new LBtn(l) {
      override def isEnabled = !windowCon.sectionMaximized
    }
    // The code travels as the event detail, which onChangeLayout casts back to String, so both
    // sides must use the same event symbol.
    c.onClick(e => {
      spi.fireEvent(new Event('chageLayout, c, l))
      e.consume
    })
    // Buttons start unchecked; setSelectedLayout marks the current one.
    c.isCheck = false
    c
  }).foreach(append(_))

  onMeasure = () => {
    children.foreach(_.doMeasure)
    // Size comes from the row table, not from children: 3 columns and 4 rows give 39*3+6*2 = 129
    // by 39*4+6*3 = 174, and 12 padding per side makes it 153 by 198.
    val nw = defBtns.map(_.length).max
    val nh = defBtns.length
    val w = btnSize * nw + gap * (nw - 1)
    val h = btnSize * nh + gap * (nh - 1)
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    children.foreach(_.doLayout)
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    var _y = y
    for (btns <- defBtns) {
      var _x = x
      // A code with no matching child button is skipped and does not advance _x.
      btns.map(l => searchBtn(l)).foreach {
        case Some(btn) =>
          btn.offset(_x, _y)
          _x += (btnSize + gap)
        case _ =>
      }
      _x = x
      _y += (btnSize + gap)
    }
  }

  private def toBtnSymbol(layoutType: String): Symbol = Symbol(s"btn$layoutType")

  /**
   * Searches children each call and returns None for an unknown code.
   */
  private def searchBtn(layoutType: String): Option[LBtn] = {
    val s = toBtnSymbol(layoutType)
    children.collect {
      case btn: LBtn => btn
    }.find(_.id == s)
  }

  /**
   * An unknown code is ignored and nothing is repainted.
   */
  def setSelectedLayout(layoutType: String) = {
    searchBtn(layoutType) foreach {
      btn =>
        btn.setCheck
        repaint
    }
  }

  def onChangeLayout(f: String => Unit) = on('chageLayout) { e =>
    f(e.detail.asInstanceOf[String])
    e.consume
  }

  class LBtn(val layoutType: String) extends Compo with RadioToggler with ToggleStyle {
    id = toBtnSymbol(layoutType)
    styleId = 'windowlayout_button
    padding(4, 4, 4, 4)
    onMeasure = () => {
      (btnSize, btnSize)
    }

    /**
     * Hover feedback is suppressed while disabled, so a maximized section shows no highlight.
     */
    override def onMouseExited(e: MouseEvent) = if (isEnabled) super.onMouseExited(e)

    override def onMouseEntered(e: MouseEvent) = if (isEnabled) super.onMouseEntered(e)

    /**
     * The parent click handling runs first; the button checks itself only when enabled.
     */
    override def onMouseClick(e: MouseEvent) = {
      super.onMouseClick(e)
      if (isEnabled) setCheck
    }

    override def paint(g: Graph) = {
      def vline(_x: Int, x: Int, top: Int, bottom: Int) = g.sg.drawLine(x + _x, top, x + _x, bottom)

      def vhuline(_x: Int, x: Int, hh: Int, lineWidth: Int, top: Int) =
        g.sg.drawLine(x + _x, top, x + _x, top + hh - lineWidth)

      def vhbline(_x: Int, x: Int, hh: Int, top: Int, bottom: Int) = g.sg.drawLine(x + _x, top + hh, x + _x, bottom)

      def hline(_y: Int, left: Int, top: Int, right: Int) = g.sg.drawLine(left, top + _y, right, top + _y)

      g.color = bgColor
      g.fillRoundRect(0, 0, client.w, client.h)
      g.color = borderColor
      g.drawRoundRect(0, 0, client.w, client.h)

      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      // Division points use integer division: with a 39 pixel client and 4 pixel padding, w is 31,
      // so the half falls 15 from x and the thirds at 10 and 20.
      val hw = w / 2
      val hh = h / 2
      val tw = w / 3
      val th = h / 3
      val lineWidth = 1
      val left = x
      val right = x + w - lineWidth
      val top = y
      val bottom = y + h - lineWidth
      // The inner preview fill switches colour to show whether the layout can be chosen.
      g.color = if (isEnabled) style.asColor('fill) else style.asColor('disable_color)
      g.sg.fillRect(left, top, w - lineWidth, h - lineWidth)
      g.color = style.asColor('line)
      g.sg.drawLine(left, top, right, top)
      g.sg.drawLine(left, bottom, right, bottom)
      g.sg.drawLine(left, top, left, bottom)
      g.sg.drawLine(right, top, right, bottom)

      // vhuline draws a vertical only in the top half and vhbline only in the bottom half, so U3B2
      // gives three cells above the middle line and two below.
      layoutType match {
        case "V2" =>
          vline(hw, x, top, bottom)
        case "H2" =>
          hline(hh, left, top, right)
        case "V3" =>
          vline(tw * 1, x, top, bottom)
          vline(tw * 2, x, top, bottom)
        case "H3" =>
          hline(th * 1, left, top, right)
          hline(th * 2, left, top, right)
        case "H2V2" =>
          vline(hw, x, top, bottom)
          hline(hh, left, top, right)
        case "U2B1" =>
          vhuline(hw, x, hh, lineWidth, top)
          hline(hh, left, top, right)
        case "U3B1" =>
          vhuline(tw * 1, x, hh, lineWidth, top)
          vhuline(tw * 2, x, hh, lineWidth, top)
          hline(hh, left, top, right)
        case "U3B2" =>
          vhuline(tw * 1, x, hh, lineWidth, top)
          vhuline(tw * 2, x, hh, lineWidth, top)
          hline(hh, left, top, right)
          vhbline(hw * 1, x, hh, top, bottom)
        case "U3B3" =>
          vline(tw * 1, x, top, bottom)
          vline(tw * 2, x, top, bottom)
          hline(hh * 1, left, top, right)
        case "U2M2B2" =>
          vline(hw * 1, x, top, bottom)
          hline(th * 1, left, top, right)
          hline(th * 2, left, top, right)
        case "H3V3" =>
          hline(th * 1, left, top, right)
          hline(th * 2, left, top, right)
          vline(tw * 1, x, top, bottom)
          vline(tw * 2, x, top, bottom)
        case _ =>
      }
    }
  }

}

/**
 * Header row: a title label followed by a help icon carrying helpText.
 */
class WindowLayoutHeader extends Compo {
  val helpText =
    "ここでウィンドウの分割方法を選択できます。\r\n" +
      "ウィンドウには複数の画面を配置することが可能ですが、分割の設定によってそのレイアウト方法を変更することができます。\r\n" +
      "画面は、分割した区画間、及び、ウィンドウ間で移動することが可能です。画面の移動はドラッグアンドドロップによって行うことができます。ウィンドウにひとつの画面のみ表示している場合はウィンドウタイトル左端の十字アイコンを、複数の画面を表示している場合は画面タイトルをドラッグします。\r\n" +
      "チャート最大化中はウィンドウの分割の変更は行えません。\r\n"
  padding(12, 0, 12, 0)

  val label = Label("ウィンドウの分割")
  append(label)
  val help = new HelpIcon(helpText)
  append(help)
  // Lays out the label and help icon side by side, 5 pixels apart.
  setHorizontalLayoutTo(this, 5)
}
