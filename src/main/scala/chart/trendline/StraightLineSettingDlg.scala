/*
 * A settings dialog for straight trend lines that reuses the two-point line dialog and appends
 * rows for comment text, display timing, comment attributes and display target.
 */
package chart.trendline

import ui._
import chart._

class StraightLineSettingDlg(_tool:UITool,
    							 lineType:TrendLineType,
    							 setting:Map[String,Any],
    							 chartModel:ChartModel,
    							 initTabId:Int)
  extends TwoPointLineSettingDlg(_tool, lineType, setting, chartModel, initTabId) {

  addRow("commentInput",		"コメント",					commentInput);
  addRow("commentTiming",		"表示タイミング",			commentTiming);
  addRow("commentConfig",   "コメントの設定",			commentAttrConfig);
  addRow("displayTarget",		"表示対象",					displayTarget);

}
