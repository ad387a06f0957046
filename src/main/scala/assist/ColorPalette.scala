/*
 * Keeps a shared list of palette colors as hex strings and shows them as a popup grid of color
 * buttons, with a lock toggle and a preview of the color being picked. The companion's colorSeq
 * should be filled by initialize or setSaveData before a palette is built, because each new
 * instance copies it onto its buttons. setColor always updates the preview and recolors the
 * selected buttons only while unlocked. savePaletteColor then writes the button colors back into
 * colorSeq for getSaveData.
 */
package assist

import java.awt.Color
import chart.{ChartImageToggleButton}
import ui.Layout.createGrid2
import ui._
import util.{ColorUtil, Log}

object ColorPalette extends Log {

  var colorSeq: IndexedSeq[String] = IndexedSeq.empty

  val initialColor = IndexedSeq(
    "#FFFFFF", "#E60012", "#F39800", "#FFF100",
    "#8FC31F", "#009944", "#D9D9D9", "#00A0E9",
    "#0068B7", "#1D2088", "#920783", "#E4007F",
    "#666666", "#F5B090", "#FCD7A1", "#FFF9B1",
    "#D7E7AF", "#A5D4AD", "#000000", "#9FD9F6",
    "#A3BCE2", "#A59ACA", "#CFA7CD", "#F4B4D0"
  )

  def initialize(): Unit = colorSeq = initialColor

  def setSaveData(_config: scala.Any): Unit = {
    // A saved value that is not a Seq fails this cast with a ClassCastException.
    colorSeq = _config.asInstanceOf[Seq[String]].toIndexedSeq
  }

  def getSaveData(): IndexedSeq[String] = colorSeq

}

class ColorPalette(initialColor: Color, alphaOpt: Option[Int]) extends Compo with FullStyle {

  import ColorPalette._

  styleId = 'popupwindow

  padding(5, 5, 5, 5)

  val hGap = 3
  val vGap = 4

  val palette = append(createGrid2(21, 17, 6, 4, hGap, 3))
  /**
   * The qualified name is needed because the constructor parameter initialColor shadows the
   * object's list. This yields one button per entry, 24 in all, with ids "0" to "23".
   */
  val colorButtons: IndexedSeq[ColorSelectButton] = ColorPalette.initialColor.zipWithIndex.map { case (n, i) =>
    val colorButton = new ColorSelectButton(Symbol(i.toString))
    colorButton.setColor(ColorUtil.parse(n))
    colorButton
  }

  // zip stops at the shorter sequence, so with an empty colorSeq the buttons keep their defaults.
  // Without alpha, a "#RRGGBBAA" entry is cut to its first 7 characters.
  colorSeq.zip(colorButtons).foreach { case (value, button) =>
    //FIXME alpha無の場合の対応がこれで良いのかは検討の余地あり
    val colorStr = if (alphaOpt.isDefined) value else value.take(7)
    button.setColor(ColorUtil.parse(colorStr))
  }

  palette.appendAll(colorButtons)

  val lockUnLockButton = new ChartImageToggleButton('favorite_color_lock) {

    override def paint(g: UI.Graph): Unit = {
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      g.color = if (isPress) press else getBgColor
      g.fillRoundRect(x + delta, y, w + expandWidth, h)
      g.color = if (isPress) pressBorder else getBorderColor
      g.drawRoundRect(x + delta, y, w + expandWidth, h)
      launchImg(if (selected) 1 else 0).paintIcon(tool.swing, g.sg, x + (w - imgLen) / 2, y + (h - imgHeight) / 2)
    }

  }
  // Starts locked, so setColor changes only the preview until the user unlocks.
  lockUnLockButton.selected = true
  lockUnLockButton.onMeasure = { () => (18, 31) }

  lockUnLockButton.onClick { _ =>
    val currentSelected = lockUnLockButton.selected
    lockUnLockButton.selected = !currentSelected
    fireEvent(new Event('onLockStateChanged, this))
    lockUnLockButton.repaint()
  }

  append(lockUnLockButton)

  val selectingColor = new ColorSelectButton('selectingColor)
  selectingColor.setColor(initialColor)
  append(selectingColor)

  onMeasure = { () =>
    children.foreach(_.doMeasure)
    val w = palette.scroll.w
    val h = palette.scroll.h + lockUnLockButton.scroll.h + vGap
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = { () =>
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right

    palette.doLayout()
    palette.offset(x, y)
    y += palette.scroll.h + vGap
    lockUnLockButton.doLayout()
    lockUnLockButton.offset(x, y)
    x += lockUnLockButton.scroll.w + hGap
    // Sizes the preview to fill the row beside the lock button, at the lock button's height.
    selectingColor.doLayoutWith(palette.client.w - vGap - lockUnLockButton.scroll.w, lockUnLockButton.scroll.h)
    selectingColor.offset(x, y)
  }

  def setColor(color: Color): Unit = {
    if (!lockUnLockButton.selected) {
      palette.children.collect {
        case p: ColorSelectButton if (p.selected) => p
      }.foreach(_.setColor(color))
    }
    selectingColor.setColor(color)
  }

  def initializePalette(resetColorSeq: IndexedSeq[String]) = {
    resetColorSeq.zip(colorButtons).map { case (value, button) =>
      button.setColor(ColorUtil.parse(value))
    }
  }

  def savePaletteColor(): Unit = {
    val rgbaPattern = "^#([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})$".r
    val compareZip = colorSeq.zip(palette.children.collect {
      case b: ColorSelectButton => ColorUtil.toRGBAString(b.getColor)
    }.toIndexedSeq)
    // alpha指定が無い場合は以前のalpha値を引き継ぐ
    colorSeq = compareZip.map { case (prev, upd) =>
      if (prev == upd) {
        upd
      } else if (alphaOpt.isDefined) {
        upd
      } else {
        prev match {
          case rgbaPattern(r, g, b, strA) => upd.take(7) + strA
          case _ => upd
        }
      }
    }
  }

  override def paint(g: UI.Graph): Unit = {
    val x = 0
    val y = 0
    val w = client.w
    val h = client.h
  }

}
