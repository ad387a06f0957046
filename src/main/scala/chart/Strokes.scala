/*
 * Maps a saved line-type number to one of two shared one-pixel BasicStrokes: solid, or dashed with
 * 2-pixel on and 2-pixel off segments.
 */
package chart

import java.awt.BasicStroke

/**
 * チャートの線種。デザイン設定 ("l") やテクニカルの設定には番号で保存される。
 */
object Strokes {
  /** 実線 */
  val SOLID_STROKE = 0
  /** 点線 */
  val DOTTED_STROKE = 1

  private val solid = new BasicStroke(1.0f)
  private val dotted = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, Array(2f, 2f), 0f)

  /** 番号の線種。知らない番号は実線。 */
  def getBasicStroke(strokeType: Int): BasicStroke = strokeType match {
    // Only number 1 gives the dashed stroke.
    case DOTTED_STROKE => dotted
    case _ => solid
  }
}
