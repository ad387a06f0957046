/*
 * Lays out a settings row with a title label on the left and a value component to its right,
 * separated by a fixed gap. Measuring adds up the child widths plus gaps and takes the tallest
 * child's height. Layout gives the value the remaining width and centres the label vertically on
 * the value.
 */
package assist

import ui._
import ui.Layout._
import ui.Style._

/**
 * 設定項目の行
 * タイトルのラベルと値を横に並べる
 */
class SettingRow(
    _id:String,
    val title:String, 
    val value:RowValue,
    val titleHalign:Int = RIGHT
    ) extends Compo {
  
  var idStr = _id
  id = Symbol(_id)
  
  var gap = 12
  
  val label = Label(title, 'label, titleHalign)
  
  append(label)
  append(value)
  
  /**
   * When set, this width overwrites the label's measured width during measure.
   */
  protected var _titleWidth:Option[Int] = None
  def titleWidth = _titleWidth match {
    case Some(a) => a
    case None => label.scroll.w
  }
  def setTitleWidth(w:Int) {
    _titleWidth = Option(w)
  }
  
  /**
   * 計測
   */
  onMeasure = () => {
    for (c <- children) c.doMeasure
    _titleWidth match {
      case Some(a) => label.scroll.w = a
      case None =>
    }
    // The gap is added between each pair, so widths 80 and 200 with a gap of 12 give 292.
    val w = children.map(_.scroll.w).reduce(_ + _ + gap)
    val h = children.map(_.scroll.h).max
    (w + padding.left_right,
     h + padding.top_bottom)
  }
  
  onLayout = () => {
	  val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
	  var tw = label.scroll.w
	  var vw = w - tw - gap
	  // 領域がない場合は強制的に確保
	  if (vw < 10) {
	    vw = 10
	    tw = w - vw - gap
	  }
	  // 値
	  value.doLayoutWith(vw, h)
	  value.offset(x + tw + gap, y)
	  
    // ラベル
    label.doLayoutWith(tw, -1)
    label.offset(x, y)
	  // This is the value's vertical centre line: its own offset if it provides one, otherwise
	  // half its height.
	  val vy = value match {
	    case a:CenterOffsetValue =>
	      a.getCenterOffsetY
	    case _ =>
	      value.client.h / 2
	  }
    val ly = y + vy - label.client.h / 2
    label.offset(x, ly)
  }
}
