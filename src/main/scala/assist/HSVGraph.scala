/*
 * Shows a hue/saturation picker and a value strip side by side inside a padded panel, starting
 * from a given color. Measuring sums the two children's widths and takes the taller height, and
 * layout places them left to right. setColor parses the color's hex string into RGB, converts it
 * to HSV, and hands hue and saturation to the picker and value to the strip.
 */
package assist

import java.awt.Color

import ui.FullStyle
import util.ColorUtil

class HSVGraph(initialColor: Color) extends FullStyle {
  padding(5, 5, 5, 5)

  val hsGraph = new HSGraph {
    onMeasure = () => {
      (HSGraph.graphWH + padding.left_right, HSGraph.graphWH + padding.top_bottom)
    }
  }
  append(hsGraph)

  val vGraph = new VGraph(hsGraph) {
    onMeasure = () => {
      (VGraph.graphW + padding.left_right, VGraph.graphH + padding.top_bottom)
    }
  }
  append(vGraph)

  // Must come after both graphs are built, since setColor writes to each of them.
  setColor(initialColor)

  onMeasure = () => {
    // Children are measured first so their scroll sizes are current before being summed.
    children.foreach(_.doMeasure())
    val w = hsGraph.scroll.w + vGraph.scroll.w
    val h = hsGraph.scroll.h max vGraph.scroll.h
    (w + padding.left_right, h + padding.top_bottom)
  }

  // Lays the children out side by side, left to right
  onLayout = () => {
    var x = padding.left
    val y = padding.top
    children.foreach { ch =>
      ch.doLayout()
      ch.offset(x, y)
      x += ch.scroll.w
    }
  }

  def setColor(color: Color): Unit = {
    // Only an uppercase "#RRGGBB" string matches, for example "#FF8000" giving 255, 128, 0; any
    // other string throws a MatchError.
    val pattern = "^#([0-9A-F]{2})([0-9A-F]{2})([0-9A-F]{2})$".r
    ColorUtil.toString(color) match {
      case pattern(strR, strG, strB) =>
        val valueR = (Integer.parseInt(strR, 16) max 0) min 255
        val valueG = (Integer.parseInt(strG, 16) max 0) min 255
        val valueB = (Integer.parseInt(strB, 16) max 0) min 255
        val (h, s, v) = ColorUtil.rgb2hsv(valueR, valueG, valueB)
        hsGraph.valueH = h
        hsGraph.valueS = s
        // Draws the strip's image for the new hue and saturation before its value is set.
        VGraph.drawVImage(h, s)
        vGraph.valueV = v
    }
  }
}
