/*
 * Edits the settings of a vertical trend line in a dialog built on TrendLineDetailSettingBase. The
 * constructor creates each input widget and registers it with addRow under a key and a label.
 * setSetting copies the values from the setting map into those widgets, and getSetting reads the
 * same widgets back into a new map. inputValid checks only the date and time inputs.
 */
package chart.trendline

import ui._
import raptor._
import contents.CommentTimingType

class VerticalLineSettingDlg(
    _tool:UITool, 
    lineType:TrendLineType, 
    setting:Map[String, Any],
    chartModel:chart.ChartModel,
    initTabId:Int) 
extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId) 
{
	
  /**
   * Each widget is kept in a val so that setSetting, getSetting and inputValid can reach it after
   * addRow has registered it.
   */
  val lockCheckBox = createLockCheck
  addRow("lock", "",lockCheckBox)
  
  val dateTimeInput = createDateTimeInput(false)
  addRow("dateTimeInput", "日時", dateTimeInput)
  
  val commentInput = createCommentInput
  addRow("commentInput", "コメント", commentInput)
 
  val commentTiming = createTimingRadio
  addRow("commentTiming", "表示タイミング", commentTiming)
  
  val commentAttrConfig = createCommentAttrConfig
  addRow("commentConfig", "コメントの設定", commentAttrConfig)

  val displayTarget = createDisplayTarget
  addRow("displayTarget", "表示対象", displayTarget)

  /**
   * コンテンツのsettingの値をUIに設定します。
   */
  override def setSetting(): Unit = {
    // Each entry is read with Map.apply and then asInstanceOf, so a missing key throws
    // NoSuchElementException and a value of the wrong type throws ClassCastException.
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]
    // The date-time input is initialized before the stored RDateTime is split into a date part and
    // a time part for the two pickers.
    dateTimeInput.initialize()
    val time = setting("time").asInstanceOf[RDateTime]

    dateTimeInput.datePicker.setSelectedDate(time.toRDate)
    dateTimeInput.timePicker.setValue(time.toRTime)

    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    // The chart policy, the tab set and the per-tab chart map are passed together because
    // chartDisplay takes them as a single value.
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)
    
    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    // Line settings come as one setting for all ashi plus a map keyed by each RCAshiType.
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)
      
    //4.comment
    commentInput.text =setting("comment").asInstanceOf[String]
    //5.commentTiming
    commentTiming.setValue(setting("commentTiming").asInstanceOf[CommentTimingType].code)
    // Both the timing type and the comment location are stored in the radio buttons as their code
    // and turned back into types in getSetting.
    commentTiming.trendLineCommentLocationButton.setValue(setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code)

    //6.commentAttr
    val commentAttr = setting("commentAttr").asInstanceOf[app.CommentAttr]
    // Colors are held as button backgrounds, and getSetting reads them back from those same
    // backgrounds.
    commentAttrConfig.fontColor.btn.background = commentAttr.fontColor
    commentAttrConfig.fontSize.setValue(commentAttr.fontSize)
    commentAttrConfig.boldButton.isCheck = commentAttr.isBold
    commentAttrConfig.italicButton.isCheck = commentAttr.isItalic
    commentAttrConfig.borderCheck.isCheck = commentAttr.isBordered
    commentAttrConfig.borderColor.btn.background = commentAttr.borderColor
    commentAttrConfig.fillCheck.isCheck = commentAttr.isFilled
    commentAttrConfig.fillColor.btn.background = commentAttr.fillColor    
  }
   /**
   * UIに設定された値をコンテンツのsettingに返すために、UIよりデータを取得します。
   */
  override def getSetting(): Map[String, Any] = {
    // The tuples are taken apart in the same order that setSetting passed them to setValue.
    val (displayChartPolicy,displayTab,displayChart) = displayTarget.chartDisplay.getValue
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue

    // The keys match the ones setSetting reads, plus isChangeDateTime. An unknown timing code
    // falls back to MouseOver and an unknown location code falls back to Start.
    Map(
      "time" ->  RDateTime(dateTimeInput.datePicker.selectedDate, dateTimeInput.timePicker.getValue),
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" ->  displayAllAshi,
      "displayAshi" ->  displayAshi,
      "lineSettingAll" ->  lineSettingAll,
      "lineSettings" ->  lineSettings,
      "isChangeDateTime" -> isChangeDate,
      "isLock" -> lockCheckBox.isCheck,
      "comment" -> commentInput.text,
      "commentTiming" -> CommentTimingType.get(commentTiming.getValue).getOrElse(CommentTimingType.MouseOver),
      "commentLocation" -> TrendLineCommentLocationType.get(commentTiming.trendLineCommentLocationButton.getValue).getOrElse(TrendLineCommentLocationType.Start),
      "commentAttr" -> new app.CommentAttr(
          commentAttrConfig.fontColor.btn.background,
          commentAttrConfig.fontSize.getValue,
          commentAttrConfig.boldButton.isCheck,
          commentAttrConfig.italicButton.isCheck,
          commentAttrConfig.borderCheck.isCheck,
          commentAttrConfig.borderColor.btn.background,
          commentAttrConfig.fillCheck.isCheck,
          commentAttrConfig.fillColor.btn.background
        )      
    )
  }

  /**
   * Returns false when no date is selected or when the time picker reports an error, and true
   * otherwise.
   */
  def inputValid(): Boolean =
    if (dateTimeInput.datePicker.selectedDate == null
          || dateTimeInput.timePicker.isError) false else true

}
