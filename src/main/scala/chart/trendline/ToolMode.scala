package chart.trendline

import java.awt.Color
import java.awt.Stroke
import java.awt.BasicStroke
import util.ColorUtil
import ui.UI

abstract sealed class ToolMode

object ToolMode {
  case object Select extends ToolMode
  case class  Draw(lineType:Option[TrendLineType]) extends ToolMode
  case object Copy extends ToolMode
  case object Delete extends ToolMode
  case object Measure extends ToolMode
}

abstract sealed class DrawLineType(val name:String)

object DrawLineType {
  case object NormalLine extends DrawLineType("normal")
  case object DottedLine extends DrawLineType("dotted")
  case object DashedLine extends DrawLineType("dashed")
  val values:Seq[DrawLineType] = Seq(NormalLine, DottedLine, DashedLine)
  /**
   * Lookup is an exact, case-sensitive match on the name string over values, returning None for
   * any unknown name, so a saved lineType such as "dotted" maps back to DottedLine.
   */
  def get(name:String):Option[DrawLineType] = values.find(_.name == name)
}

case class LineSetting(
  color:Color, width:Int, lineType:DrawLineType, extendType:ExtendType,
  bgColorEnableCheck:Option[Boolean] = None, bgColorOpt:Option[Color] = None
) {

  // dash patterns are scaled by the line width
  def toStroke:Stroke = lineType match {
    case DrawLineType.NormalLine =>
      new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f)
    case DrawLineType.DottedLine =>
      // With width 2 the pattern becomes 6 pixels drawn, 4 skipped, repeating from phase 0.
      new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, Array(3f, 2f).map(_ * width), 0f)
    case DrawLineType.DashedLine =>
      // The four-entry pattern alternates long and short dashes; width 2 gives 8 on, 4 off, 2 on,
      // 4 off.
      new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, Array(4f, 2f, 1f, 2f).map(_ * width), 0f)
  }

  /**
   * Sets color and stroke on the shared graphics context, so every later draw on g uses them until
   * something else replaces them.
   */
  def use(g:UI.Graph):Unit = {
    g.color = color
    g.g2.setStroke(toStroke)
  }

  /**
   * The two background entries appear only when their options are Some; colors are written as RGBA
   * strings, width as an Int, and both types by name.
   */
  def getSaveParam() = {
    val r = new scala.collection.mutable.HashMap[String,Any]
    bgColorEnableCheck.foreach { x => r += ("bgColorEnableCheck" → x.toString) }
    bgColorOpt.foreach { x => r += ("bgColor" → ColorUtil.toRGBAString(x)) }
    r += "lineColor" → ColorUtil.toRGBAString(color)
    r += "lineWidth" → width
    r += "lineType" → lineType.name
    r += "extendType" → extendType.name
    r
  }
}
