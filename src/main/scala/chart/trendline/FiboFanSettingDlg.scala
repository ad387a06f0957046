/*
 * Settings dialog for a Fibonacci fan that adds a level checklist and comment rows to the shared
 * two-point line dialog. setSetting lets the parent fill the common fields first, then ticks each
 * level stored under displayLevels. getSetting merges the parent's map with the ticked level
 * strings.
 */
package chart.trendline

import chart.ChartModel
import ui.UITool

class FiboFanSettingDlg(_tool: UITool, lineType: TrendLineType, setting: Map[String, Any], chartModel: ChartModel, initTabId: Int)extends TwoPointLineSettingDlg(_tool, lineType, setting, chartModel, initTabId){

  val levels = Seq(
      Seq("23.6", "38.2", "50.0", "61.8"),
      Seq("78.6", "100.0")
    )
  val displayLevels = createDisplayLevels(FiboFan.allLevels, levels)

  addRow("displayLevels", "表示レベル", displayLevels)
  addRow("commentInput", "コメント", commentInput)
  addRow("commentTiming", "表示タイミング", commentTiming)
  addRow("commentConfig", "コメントの設定", commentAttrConfig)
  addRow("displayTarget", "表示対象", displayTarget)

  override def setSetting(): Unit = {

    super.setSetting()

    // 表示レベル
    val _displayLevels = setting("displayLevels").asInstanceOf[Seq[String]].map(v => v -> true).toMap
    // The map lookup throws if displayLevels is absent; each stored string becomes a key set to
    // true, e.g. Seq("50.0") gives Map("50.0" -> true).
    displayLevels.setValue(Option(_displayLevels))

  }
  override def getSetting(): Map[String, Any] = super.getSetting() ++ Map(
    "displayLevels" ->
      assist.CheckRowValue.getTrueSet(displayLevels.getValue()).toSeq

  )

}
