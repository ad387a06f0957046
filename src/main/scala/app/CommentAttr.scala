/*
 * Holds the text style for a chart comment or rate label: font color, size, bold and italic flags,
 * and border and fill colors with flags to turn each on. The companion builds preset styles from
 * ColorTheme entries, all at size 11 with border and fill on and neither bold nor italic. It also
 * rebuilds a style from the string map that toMap writes, so the two form a save-and-load pair.
 * rateFont and commentFont turn the bold, italic and size settings into a key of the Fonts table,
 * each looking in its own set of keys.
 */
package app

import java.awt.Color
import scala.collection.mutable.HashMap
import util.ColorUtil

object CommentAttr {

  /**
   * Each call reads the theme again and returns a new instance; .get throws if the theme has no
   * 'comment_attr style, and the same holds for the two presets below with their own style names.
   */
  def commentInstance =
    new CommentAttr(
        ColorTheme.style('comment_attr).get.asColor('font_color),
        11,
        false,
        false,
        true,
        ColorTheme.style('comment_attr).get.asColor('border_color),
        true,
        ColorTheme.style('comment_attr).get.asColor('fill_color)
      )

  def rateLabelInstance =
    new CommentAttr(
        ColorTheme.style('rate_label_attr).get.asColor('font_color),
        11,
        false,
        false,
        true,
        ColorTheme.style('rate_label_attr).get.asColor('border_color),
        true,
        ColorTheme.style('rate_label_attr).get.asColor('fill_color)
      )

  def tooltipInstance =
    new CommentAttr(
        ColorTheme.style('comment_tooltip).get.asColor('font_color),
        11,
        false,
        false,
        true,
        ColorTheme.style('comment_tooltip).get.asColor('border_color),
        true,
        ColorTheme.style('comment_tooltip).get.asColor('fill_color)
      )

  /**
   * Reverses toMap. All eight keys must be present, since a missing key makes the Map apply throw.
   * Each flag must read true or false in any letter case, as toBoolean requires.
   */
  def build(_data:Map[String, String]) =
    new CommentAttr(
        fontColor=ColorUtil.parse(_data("fontColor")),
        fontSize=_data("fontSize").toInt,
        isBold=_data("isBold").toBoolean,
        isItalic=_data("isItalic").toBoolean,
        isBordered=_data("isBordered").toBoolean,
        borderColor=ColorUtil.parse(_data("borderColor")),
        isFilled=_data("isFilled").toBoolean,
        fillColor=ColorUtil.parse(_data("fillColor"))
      )

}

class CommentAttr(
    val fontColor:Color,
    val fontSize:Int,
    val isBold:Boolean,
    val isItalic:Boolean,
    val isBordered:Boolean,
    val borderColor:Color,
    val isFilled:Boolean,
    val fillColor:Color
  ) {

  /**
   * Any field not passed keeps this instance's value, so copy() with no arguments gives an equal
   * but separate instance; CommentData.copy relies on this.
   */
  def copy(
    fontColor:Color = this.fontColor,
    fontSize:Int = this.fontSize,
    isBold:Boolean = this.isBold,
    isItalic:Boolean = this.isItalic,
    isBordered:Boolean = this.isBordered,
    borderColor:Color = this.borderColor,
    isFilled:Boolean = this.isFilled,
    fillColor:Color = this.fillColor
    ) = new CommentAttr(fontColor, fontSize, isBold, isItalic, isBordered, borderColor, isFilled, fillColor)

  /**
   * Bold and italic together are checked first, then bold alone, then italic alone. fontSize must
   * be 9, 10, 11, 12, 14, 17 or 22, because any other size matches no case and throws a
   * MatchError. For example, bold at size 14 without italic yields Fonts('A14B).
   */
  def rateFont = {
    if (isBold && isItalic) {
      fontSize match {
        case 9 => Fonts('A9BI)
        case 10 => Fonts('A10BI)
        case 11 => Fonts('A11BI)
        case 12 => Fonts('A12BI)
        case 14 => Fonts('A14BI)
        case 17 => Fonts('A17BI)
        case 22 => Fonts('A22BI)
      }
    } else if (isBold) {
      fontSize match {
        case 9 => Fonts('A9B)
        case 10 => Fonts('A10B)
        case 11 => Fonts('A11B)
        case 12 => Fonts('A12B)
        case 14 => Fonts('A14B)
        case 17 => Fonts('A17B)
        case 22 => Fonts('A22B)
      }
    } else if (isItalic) {
      fontSize match {
        case 9 => Fonts('A9I)
        case 10 => Fonts('A10I)
        case 11 => Fonts('A11I)
        case 12 => Fonts('A12I)
        case 14 => Fonts('A14I)
        case 17 => Fonts('A17I)
        case 22 => Fonts('A22I)
      }
    } else {
      fontSize match {
        case 9 => Fonts('A9)
        case 10 => Fonts('A10)
        case 11 => Fonts('A11)
        case 12 => Fonts('A12)
        case 14 => Fonts('A14)
        case 17 => Fonts('A17)
        case 22 => Fonts('A22)
      }
    }
  }


  /**
   * Same selection as rateFont over the M keys, so a size-11 style with neither flag resolves to
   * Fonts('M11).
   */
  def commentFont = {
    if (isBold && isItalic) {
      fontSize match {
        case 9 => Fonts('M9BI)
        case 10 => Fonts('M10BI)
        case 11 => Fonts('M11BI)
        case 12 => Fonts('M12BI)
        case 14 => Fonts('M14BI)
        case 17 => Fonts('M17BI)
        case 22 => Fonts('M22BI)
      }
    } else if (isBold) {
      fontSize match {
        case 9 => Fonts('M9B)
        case 10 => Fonts('M10B)
        case 11 => Fonts('M11B)
        case 12 => Fonts('M12B)
        case 14 => Fonts('M14B)
        case 17 => Fonts('M17B)
        case 22 => Fonts('M22B)
      }
    } else if (isItalic) {
      fontSize match {
        case 9 => Fonts('M9I)
        case 10 => Fonts('M10I)
        case 11 => Fonts('M11I)
        case 12 => Fonts('M12I)
        case 14 => Fonts('M14I)
        case 17 => Fonts('M17I)
        case 22 => Fonts('M22I)
      }
    } else {
      fontSize match {
        case 9 => Fonts('M9)
        case 10 => Fonts('M10)
        case 11 => Fonts('M11)
        case 12 => Fonts('M12)
        case 14 => Fonts('M14)
        case 17 => Fonts('M17)
        case 22 => Fonts('M22)
      }
    }
  }

  /**
   * Colors pass through ColorUtil.toString and every other field through toString, giving the
   * all-string map that build reads back.
   */
  def toMap = {
    val a = HashMap.empty[String, String]
    a += "fontColor" -> ColorUtil.toString(fontColor)
    a += "fontSize" -> fontSize.toString
    a += "isBold" -> isBold.toString
    a += "isItalic" -> isItalic.toString
    a += "isBordered" -> isBordered.toString
    a += "borderColor" -> ColorUtil.toString(borderColor)
    a += "isFilled" -> isFilled.toString
    a += "fillColor" -> ColorUtil.toString(fillColor)
    a.toMap
  }

}
