/*
 * Bundles the seven candle drawing settings (inner-fill on/off flags, fill and outline colors for
 * rising and falling candles, and the cross-candle outline color) into one immutable value. It is
 * built either by copying the same-named fields of a DesignItem or by picking entries by id out of
 * a TechParam list.
 */
package chart.design

import java.awt.Color

import chart.technical.TechParam

object CandleDesignInfo {
  def fromDesignItem(designItem: DesignItem): CandleDesignInfo = {
    new CandleDesignInfo(
      designItem.whiteCandleVisible, // 陽線内側表示
      designItem.whiteCandleFillColor, // 陽線
      designItem.whiteCandleDrawColor, // 陽線枠線
      designItem.blackCandleVisible, // 陰線内側表示
      designItem.blackCandleFillColor,// 陰線
      designItem.blackCandleDrawColor, // 陰線枠線
      designItem.crossCandleDrawColor // 寄引同時線
    )
  }
  /**
   * Takes the first entry for each of the five ids, and any missing id makes .get throw
   * NoSuchElementException. Each fill entry gives both the visible flag (its enabled) and the fill
   * color, while each draw entry gives only its lineColor.
   */
  def fromTechParam(params :Seq[TechParam]): CandleDesignInfo = {
    val whiteDraw = params.find(_.id == "whiteDraw")
    val whiteFill = params.find(_.id == "whiteFill")
    val blackDraw = params.find(_.id == "blackDraw")
    val blackFill = params.find(_.id == "blackFill")
    val crossDraw = params.find(_.id == "crossDraw")
    new CandleDesignInfo(
      whiteFill.get.enabled, // 陽線内側表示
      whiteFill.get.lineColor, // 陽線
      whiteDraw.get.lineColor, // 陽線枠線
      blackFill.get.enabled, // 陰線内側表示
      blackFill.get.lineColor,// 陰線
      blackDraw.get.lineColor, // 陰線枠線
      crossDraw.get.lineColor // 寄引同時線
    )
  }
}
class CandleDesignInfo(
  val whiteCandleVisible:Boolean, // 陽線内側表示
  val whiteCandleFillColor:Color, // 陽線
  val whiteCandleDrawColor:Color, // 陽線枠線
  val blackCandleVisible:Boolean, // 陰線内側表示
  val blackCandleFillColor:Color,	// 陰線
  val blackCandleDrawColor:Color, // 陰線枠線
  val crossCandleDrawColor:Color	// 寄引同時線
) {
}
