/*
 * Opens the detail-settings dialog for a trend line: it picks the dialog class that matches the
 * line type, wraps it in a titled box with a single OK button, and shows it through the tool.
 * While the dialog is open, each valid settings change is pushed straight to the caller's onChange
 * callback. Closing the box delivers no final result of its own.
 */
package chart.trendline

import ui._
import chart._

object TrendLineDetailSetting {

  def show(tool:UITool,
           lineType:TrendLineType,
           setting:Map[String,Any],
           chartModel:ChartModel,
           initTabId:Int)(onChange : (Map[String,Any]) => Unit) : Unit = {

    // Only the eleven types listed below are handled, so any other TrendLineType value raises a
    // MatchError here.
    val dlg = lineType match {

      case TrendLineType.STRAIGHT_LINE					=> new StraightLineSettingDlg(tool, lineType, setting, chartModel, initTabId);
      case TrendLineType.PARALLEL_CHANNEL				=> new ParallelChannelSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.HORIZONTAL_LINE				=> new HorizontalLineSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.ONE_SIDE_HORIZONTAL_LINE		=> new OneSideHorizontalLineSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.HORIZONTAL_CHANNEL				=> new HorizontalChannelSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.VERTICAL_LINE					=> new VerticalLineSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.CYCLE_LINE						=> new CycleLineSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.RECTANGLE						=> new RectangleLineSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.FIBO_RETRACE					=> new FiboRetraceSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.FIBO_EXPANSION					=> new FiboExpansionSettingDlg(tool, lineType, setting, chartModel, initTabId)
      case TrendLineType.FIBO_FAN						=> new FiboFanSettingDlg(tool, lineType, setting, chartModel, initTabId)
    }

    // Changes reach onChange live, but only while inputValid holds, so invalid edits are dropped
    // silently. The event is consumed either way so it goes no further.
    dlg.on('onSettingChanged, (e:Event) => {
      if (dlg.inputValid) onChange(dlg.getSetting);
      e.consume
    })

    val box = new SimpleDialogBox(true);
    box.title = "詳細設定";
    box.contents = dlg;

    val way1Symbol = 'way1;

    // OK is the only button, registered under 'way1, which the click handler below matches by id.
    box.btnBase.addItemC2(way1Symbol, "OK");

  	box.defaultButton = way1Symbol;

  	// A null target id becomes None and is ignored, as is any id other than way1.
  	box.btnBase.onClick((e:Event) =>
  		Option(e.target.id) match {
        case None =>

        case Some(Symbol("way1")) =>
          box.close(null)

        case _ =>
  		}
  	);

  	// The close callback does nothing, because settings were already passed on through onChange
  	// while the dialog was open.
  	tool.showBox(box, (d:DialogBox, c:Compo) => ())

  }

}
