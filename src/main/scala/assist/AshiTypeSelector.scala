/*
 * Builds a grid popup of ashi-type buttons and a compact selector widget that paints the text for
 * the current code beside an icon. Clicking a grid button fires an 'onAshi event carrying that
 * button's code as an Int. The selector itself only holds and paints a code, and code 0 stands for
 * the same-as-chart entry. The popup measures the grid and then the scroller before it sizes
 * itself from the scroller.
 */
package assist

import app.Fonts
import raptor.RCAshiType
import ui._

object AshiTypeSelector {
  def createAshiPopup(useSameAsChart: Boolean = false): Compo with ui.FullStyle = {
    val btnSize = if (useSameAsChart) Size(100, 34) else Size(76, 34)
    // The scroller shows three columns. With the extra entry, 100x34 buttons give 300x204 (six
    // rows). Otherwise 76x34 buttons give 228x170 (five rows).
    val scrollerSize = if (useSameAsChart) (btnSize.w * 3, btnSize.h * 6) else (btnSize.w * 3, btnSize.h * 5)
    val ashiTypeGridSelectView = new GridSelectView(Symbol("ashiSelect"), btnSize)
    ashiTypeGridSelectView.onClick {
      e => {
        e.target match {
          case button: GridItemButton =>
            // The code is parsed with toInt, so every button code must be numeric. The
            // same-as-chart button uses 0.
            button.fireEvent(new Event(Symbol("onAshi"), button, button.code.toInt))
          case _ =>
        }
      }
    }
    val scroller = new Scroller(ashiTypeGridSelectView)
    scroller.onMeasure = () => {
      scrollerSize
    }

    val a = new Compo with ui.FullStyle {
      styleId = Symbol("popupwindow")
      padding(18, 12, 18, 18)
      onMeasure = () => {
        // The grid is measured first so the scroller can size from it. The popup size is then the
        // scroller's scroll size plus padding.
        ashiTypeGridSelectView.doMeasure()
        scroller.doMeasure()
        (scroller.scroll.w + padding.left_right, scroller.scroll.h + padding.top_bottom)
      }
      onLayout = () => {
        val x = padding.left
        val y = padding.top

        ashiTypeGridSelectView.doLayout()
        scroller.doLayout()

        scroller.offset(x, y)
      }
    }

    a.append(scroller)

    // The same-as-chart button is appended before the RCAshiType entries, so it comes first in the
    // grid.
    if (useSameAsChart)
      ashiTypeGridSelectView.append(GridItemButton(Symbol("id"),
        Attr(Symbol("text") -> "チャートと同じ", Symbol("code") -> 0),
        Symbol("chart_ashi_grid_button"), btnSize))
    ashiTypeGridSelectView.appendAll(RCAshiType.values.map { ashi =>
      GridItemButton(Symbol("id"), Attr(Symbol("text") -> ashi.text, Symbol("code") -> ashi.code), Symbol("chart_ashi_grid_button"), btnSize)
    })

    a
  }
}

/**
 *
 * @param useSameAsChart 「チャートと同じ」という選択肢を追加できるようにする
 */
class AshiTypeSelector(useSameAsChart: Boolean = false) extends Compo with ui.FullStyle with Popupper {

  padding(5, 5, 5, 5)
  styleId = Symbol("cpselector")

  /**
   * This starts at 0, which ashiTypeText maps to the same-as-chart label.
   */
  private var _ashiTypeCode: Int = _

  def ashiTypeCode: Int = _ashiTypeCode

  def ashiTypeCode_=(value: Int): Unit = {
    _ashiTypeCode = value
  }

  private def ashiTypeText: String = {
    ashiTypeCode match {
      case 0 => "チャートと同じ"
      // Option guards a null from getByCode, and an unknown code paints as an empty string.
      case _ => Option(RCAshiType.getByCode(ashiTypeCode)).map(_.text).getOrElse("")
    }
  }

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()

    font = Fonts('M13)
    fm = tool.getFontMetrics(font)
  }

  val hgap = 5

  onMeasure = () => {
    val icon = style.asImage('icon)

    // max throws if RCAshiType.values is empty.
    var maxTextWidth = RCAshiType.values.map { ashi =>
      tool.stringWidth(fm, ashi.text)
    }.max

    if (useSameAsChart) maxTextWidth = maxTextWidth.max(tool.stringWidth(fm, "チャートと同じ"))

    val w = maxTextWidth + hgap + icon.getIconWidth + padding.left_right
    val h = fm.height + padding.top_bottom

    (w, h)
  }

  onLayout = () => {
  }

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val icon = style.asImage('icon)

    g.color = color
    g.font = font
    g.draw.apply(ashiTypeText, x, y, w, h, Style.LEFT, Style.CENTER)
    // The icon is drawn right-aligned in the client area, over the same height as the text.
    g.draw(icon, x + w - icon.getIconWidth, y, icon.getIconWidth, h, Style.LEFT, Style.CENTER)
  }

}
