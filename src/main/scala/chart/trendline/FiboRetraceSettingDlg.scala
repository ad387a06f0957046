/*
 * Settings dialog for a Fibonacci retracement line that adds level checkboxes, price display,
 * price text size, price position and comment rows to the two-point dialog. setSetting fills these
 * rows from the stored map after the inherited fields. getSetting adds the same keys back to the
 * inherited map, so the two must agree on key names and value types.
 */
package chart.trendline

import ui.UITool
import assist.CheckRowValue
import app.TextSizeSelectRow
import chart.ChartModel

class FiboRetraceSettingDlg(_tool:UITool, lineType:TrendLineType,
    setting:Map[String, Any], chartModel:ChartModel,
    initTabId:Int) extends TwoPointLineSettingDlg(_tool, lineType, setting, chartModel, initTabId) {
  /**
   * Checkbox layout of three rows holding ten level labels in all, passed with the full level list
   * to build the display-levels row.
   */
  val levels = Seq(
      Seq("0.0", "23.6", "38.2", "50.0"), 
      Seq("61.8", "78.6", "100.0", "161.8"),
      Seq("261.8", "423.6")
  )
  val displayLevels = createDisplayLevels(FiboRetrace.allLevels, levels)
  addRow("displayLevels", "表示レベル", displayLevels)
  
  val displayPrice = createDisplayPrice
  addRow("displayPrice", "プライス表示", displayPrice)
  
  val textSizeSelect = new TextSizeSelectRow
  addRow("priceTextSize", "", textSizeSelect)
  
  val pricePosition = createPricePosition
  addRow("pricePosition", "値の表示位置", pricePosition)
  
  addRow("commentInput", "コメント", commentInput)
  addRow("commentTiming", "表示タイミング", commentTiming)
  addRow("commentConfig", "コメントの設定", commentAttrConfig)
  addRow("displayTarget", "表示対象", displayTarget)
  
  override def setSetting() {
    super.setSetting
    // 表示レベル
    val _displayLevels = setting("displayLevels").asInstanceOf[Seq[String]].map(v => {
      (v -> true)
    }).toMap
    // The stored Seq of level strings becomes a map from each listed level to true, and levels not
    // in the Seq get no entry.
    displayLevels.setValue(Option(_displayLevels))
    
    val _displayPrice = setting("displayPrice").asInstanceOf[Int]
    displayPrice.setValue(Option(_displayPrice))
    pricePosition.setValue(Option(setting("pricePosition").asInstanceOf[String]))
    textSizeSelect.setValue(Option(setting("priceTextSize")))
  }
  
  override def getSetting():Map[String, Any] = {
    var newSetting = super.getSetting
    newSetting += ("displayLevels" -> 
      CheckRowValue.getTrueSet(displayLevels.getValue).toSeq)
    // Each .get here throws if its row has no value. Numeric rows go through toString.toInt, so
    // the map holds an Int.
    newSetting += ("displayPrice" -> displayPrice.getValue.get.toString.toInt)
    newSetting += ("pricePosition" -> pricePosition.getValue.get)
    newSetting += ("priceTextSize" -> textSizeSelect.getValue.get.toString.toInt)
    newSetting
  }
}
