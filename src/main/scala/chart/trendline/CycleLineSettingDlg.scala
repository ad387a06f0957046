/*
 * Settings dialog for a two-point line whose ends are labelled base line and parallel line. It
 * adds comment and display-target rows after the inherited ones. It also overrides the date-time
 * check so that a start and end at the same instant are rejected with an error toast.
 */
package chart.trendline

import chart.ChartModel
import ui.UITool
import ui.Toast
import raptor.RDateTime

class CycleLineSettingDlg(_tool:UITool, lineType:TrendLineType, setting:Map[String, Any], chartModel:ChartModel,
    initTabId:Int) extends TwoPointLineSettingDlg(_tool, lineType, setting, chartModel, initTabId, "始点(基準線)",
        "終点(平行線)") {
  
  addRow("commentInput", "コメント", commentInput)
  addRow("commentTiming", "表示タイミング", commentTiming)
  addRow("commentConfig", "コメントの設定", commentAttrConfig)
  addRow("displayTarget", "表示対象", displayTarget)
  
  protected override def validateDateTimeCombination():Boolean = {
    val fromDate = fromInput.dateTimeInput.datePicker.selectedDate
    val fromTime = fromInput.dateTimeInput.timePicker.getValue
    val toDate = toInput.dateTimeInput.datePicker.selectedDate
    val toTime = toInput.dateTimeInput.timePicker.getValue
    // If any date or time picker is empty, no comparison is made and the check passes.
    if (fromDate != null && fromTime != null && toDate != null && toTime != null) {
      if (RDateTime(fromDate, fromTime).compare(RDateTime(toDate, toTime)) == 0) {
        tool.toast(Toast.forError("始点(基準線)と終点(平行線)に同じ日時は指定できません。"))
        return false
      }
    }
    return true
  }
}
