/*
 * Abstract settings dialog for a line drawn through two points, built in a fixed order: a lock
 * row, start and end date-time/price rows, then comment, comment-timing, comment-style and
 * display-target controls. setSetting copies the constructor's setting map into these widgets, and
 * getSetting reads them back into a new map with the same keys plus "isChangeDateTime". The same
 * setting map feeds both directions, since getSetting passes the original prices to adjustPrice.
 * inputValid checks only the date, time and price fields.
 */
package chart.trendline

import orderform._
import scala.math.BigDecimal.double2bigDecimal
import scala.math.BigDecimal.int2bigDecimal
import chart.ChartModel
import contents.CommentTimingType
import raptor._
import app.CommentAttr
import ui._

// 二点線（トレンドライン等）
abstract class TwoPointLineSettingDlg(_tool:UITool, lineType:TrendLineType, setting:Map[String,Any],
    chartModel:ChartModel, initTabId:Int,
    fromInputLabel:String = "始点", toInputLabel:String = "終点") extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId) {

  /**
   * Rows show in the order addRow is called, so the lock row is above the start and end rows.
   */
  val lockCheckBox = createLockCheck
  addRow("lock", "", lockCheckBox)

  /**
   * The label defaults to "始点" and is used both for the input and for its row caption.
   */
  val fromInput = createDateTimeAndRateInput(fromInputLabel)
  addRow("fromInput", fromInputLabel, fromInput)

  val toInput = createDateTimeAndRateInput(toInputLabel)
  addRow("toInput", toInputLabel, toInput)

  val commentInput = createCommentInput()
  val commentTiming = createTimingRadio()
  val commentAttrConfig = createCommentAttrConfig()

  val displayTarget = createDisplayTarget()

  /**
   * Map.apply throws NoSuchElementException for a missing key, and each asInstanceOf throws
   * ClassCastException for a value of another type.
   */
  override def setSetting() {
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]

    fromInput.dateTimeInput.initialize();
    // One stored RDateTime is split between two widgets: its date goes to the date picker and its
    // time to the time picker.
    val fromTime = setting("fromTime").asInstanceOf[RDateTime]
    fromInput.dateTimeInput.datePicker.setSelectedDate(fromTime.toRDate)
    fromInput.dateTimeInput.timePicker.setValue(fromTime.toRTime)
    // The stored Double is rounded to cp.decimalEffectiveDigit digits before it is shown.
    val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    fromInput.rateInput.value = fromPrice

    toInput.dateTimeInput.initialize();
    val toTime = setting("toTime").asInstanceOf[RDateTime]
    toInput.dateTimeInput.datePicker.setSelectedDate(toTime.toRDate)
    toInput.dateTimeInput.timePicker.setValue(toTime.toRTime)
    val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    toInput.rateInput.value = toPrice

    // 表示対象（チャート・足）
    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    // The policy, the tab set and the per-key chart sets are passed together in one call.
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)
    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)

    // コメント
    commentInput.text = setting("comment").asInstanceOf[String]
    // The radio holds the type's code, not the type itself.
    commentTiming.setValue(setting("commentTiming").asInstanceOf[CommentTimingType].code)
    commentTiming.trendLineCommentLocationButton.setValue(
        setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code)
    val commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]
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
   * The date picker and time picker values are joined back into one RDateTime for each point. An
   * unknown comment timing code becomes MouseOver, and an unknown location code becomes Start.
   */
  override def getSetting():Map[String,Any] = {
    // The tuple order must match what getValue returns, because the elements are bound by
    // position.
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue
    return Map(
      "fromTime" -> RDateTime(fromInput.dateTimeInput.datePicker.selectedDate,
                              fromInput.dateTimeInput.timePicker.getValue),
      "fromPrice" -> adjustPrice(setting("fromPrice").asInstanceOf[Double], fromInput.rateInput.value),
      "toTime" -> RDateTime(toInput.dateTimeInput.datePicker.selectedDate,
                            toInput.dateTimeInput.timePicker.getValue),
      "toPrice" -> adjustPrice(setting("toPrice").asInstanceOf[Double], toInput.rateInput.value),
      // 表示対象（チャート）
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      // 表示対象（足）
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,
      // その他
      "isChangeDateTime" -> isChangeDate,
      "isLock" -> lockCheckBox.isCheck,
      "comment"-> commentInput.text,
      "commentTiming" -> CommentTimingType.get(commentTiming.getValue).getOrElse(CommentTimingType.MouseOver),
      "commentLocation" -> TrendLineCommentLocationType.get(commentTiming.trendLineCommentLocationButton.getValue).getOrElse(TrendLineCommentLocationType.Start),
      "commentAttr" -> new CommentAttr(
          commentAttrConfig.fontColor.btn.background,
          commentAttrConfig.fontSize.getValue,
          commentAttrConfig.boldButton.isCheck,
          commentAttrConfig.italicButton.isCheck,
          commentAttrConfig.borderCheck.isCheck,
          commentAttrConfig.borderColor.btn.background,
          commentAttrConfig.fillCheck.isCheck,
          commentAttrConfig.fillColor.btn.background
          ))
  }

  /**
   * Returns true only if both points have a selected date and neither time nor price reports an
   * error. The start and end points are checked separately and never compared. The cast throws
   * ClassCastException if valueCompo is not a ValueCompoNumber.
   */
  def inputValid():Boolean = {
    return (fromInput.dateTimeInput.datePicker.selectedDate != null &&
      !fromInput.dateTimeInput.timePicker.isError && !fromInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError &&
      toInput.dateTimeInput.datePicker.selectedDate != null &&
      !toInput.dateTimeInput.timePicker.isError && !toInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError )
  }
}
