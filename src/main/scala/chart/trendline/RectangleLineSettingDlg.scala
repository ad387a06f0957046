/*
 * Settings dialog for a rectangle line that adds to the two-point dialog a radio row choosing
 * where pips-and-ashi-count text appears, its text size, and comment rows. setSetting writes the
 * stored enum's code into the radio row, and getSetting parses the selected value back into the
 * enum, so each code must round-trip through parse.
 */
package chart.trendline

import ui.UITool
import ui.Event
import assist.RowValue
import app.TextSizeSelectRow
import raptor.RPipsAndAshiCountDisplay
import chart.ChartModel

class RectangleLineSettingDlg(_tool:UITool, lineType:TrendLineType, setting:Map[String, Any],
    chartModel:ChartModel, initTabId:Int)
    extends TwoPointLineSettingDlg(_tool, lineType, setting, chartModel, initTabId) {
  
  val pipsAndAshiCountDisplay = RowValue.radioRValue(Seq(RPipsAndAshiCountDisplay.TOP_OR_BOTTOM,
      RPipsAndAshiCountDisplay.END, RPipsAndAshiCountDisplay.CENTER, RPipsAndAshiCountDisplay.NOTHING));
  // Each toggle of the radio row fires onSettingChanged from this dialog with the toggled row as
  // target, so listeners learn of the new choice at once.
  pipsAndAshiCountDisplay.on('onToggle, {(e:Event) =>
    fireEvent(new Event('onSettingChanged, e.target, null))
  })
  addRow("pipsAndAshiCountDisplay", "pipsと足本数", pipsAndAshiCountDisplay)
  
  val pipsAndAshiCountTextSizeSelect = new TextSizeSelectRow
  addRow("pipsAndAshiCountTextSize", "", pipsAndAshiCountTextSizeSelect)
  
  addRow("commentInput", "コメント", commentInput)
  addRow("commentTiming", "表示タイミング", commentTiming)
  addRow("commentConfig", "コメントの設定", commentAttrConfig)
  addRow("displayTarget", "表示対象", displayTarget)
  
  override def setSetting() {
    super.setSetting
    val _pipsAndAshiCountDisplay = setting("pipsAndAshiCountDisplay").asInstanceOf[RPipsAndAshiCountDisplay]
    pipsAndAshiCountDisplay.setValue(Option(_pipsAndAshiCountDisplay.code))
    // A missing text-size key falls back to 9.
    pipsAndAshiCountTextSizeSelect.setValue(Option(setting.getOrElse("pipsAndAshiCountTextSize", 9)))
  }
  
  override def getSetting():Map[String, Any] = {
    var newSetting = super.getSetting
    newSetting += ("pipsAndAshiCountDisplay" ->
        RPipsAndAshiCountDisplay.parse(pipsAndAshiCountDisplay.getValue.get.toString))
    newSetting += ("pipsAndAshiCountTextSize" ->
        pipsAndAshiCountTextSizeSelect.getValue.get.toString.toInt)
    newSetting
  }
}
