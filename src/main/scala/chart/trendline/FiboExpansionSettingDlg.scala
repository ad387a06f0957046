/*
 * Builds and runs the settings form for a Fibonacci expansion trend line with three anchor points:
 * start, middle and end. The constructor creates each input widget and registers it with addRow in
 * declaration order. setSetting copies the values from the setting map into the widgets, and
 * getSetting reads the widgets back into a new map. inputValid checks the date, time and price
 * fields of the three anchors. The setting map is shared by both directions: it supplies the
 * initial values, and getSetting reads it again to get the stored prices.
 */
package chart.trendline

import ui._

import assist._
import chart.ChartModel
import raptor._
import contents._
import app._

/**
 * All five constructor arguments go to TrendLineDetailSettingBase unchanged; setting is also read
 * directly by setSetting and getSetting.
 */
class FiboExpansionSettingDlg(_tool:UITool, lineType:TrendLineType, setting:Map[String,Any], chartModel:ChartModel, initTabId:Int)
extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId){
  
  /**
   * Each row is registered under a key and a label; the lock row and the text-size row pass an
   * empty label.
   */
  val lockCheckBox = createLockCheck()
  addRow("lock", "", lockCheckBox)
  
  val fromInput = createDateTimeAndRateInput("始点")
  addRow("fromInput", "始点", fromInput)
  
  val midInput = createDateTimeAndRateInput("中点")
  addRow("midInput", "中点", midInput)
  
  val toInput = createDateTimeAndRateInput("終点")
  addRow("toInput", "終点", toInput)
  
  /**
   * The ten level strings are grouped as four, four and two, and this grouping is handed to
   * createDisplayLevels together with FiboExpansion.allLevels.
   */
  val levels = Seq(Seq("0.0","23.6","38.2","50.0"),Seq("61.8","78.6","100.0","161.8"),Seq("261.8","423.6"))
  val displayLevels = createDisplayLevels(FiboExpansion.allLevels, levels)
  addRow("displayLevels", "表示レベル", displayLevels)

  val displayPrice = createDisplayPrice
  addRow("displayPrice", "プライス表示", displayPrice)
  
  val pricePosition = createPricePosition
  addRow("pricePosition", "値の表示位置", pricePosition)
  
  val textSizeSelect = new TextSizeSelectRow
  addRow("priceTextSize", "", textSizeSelect)
  
  val commentInput = createCommentInput
  addRow("commentInput", "コメント", commentInput)
  
  val commentTiming = createTimingRadio
  addRow("commentTiming", "表示タイミング", commentTiming)
  
  val commentAttrConfig = createCommentAttrConfig
  addRow("commentConfig", "コメントの設定", commentAttrConfig)

  val displayTarget = createDisplayTarget
  addRow("displayTarget", "表示対象", displayTarget)

  /**
   * Every value is read with Map.apply and a cast, so a missing key throws NoSuchElementException
   * and a value of the wrong type throws ClassCastException.
   */
  override def setSetting(){
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]
    
    // The date-time input is initialized before its date and time are set; the same order is
    // repeated for the middle and end anchors.
    fromInput.dateTimeInput.initialize
    val fromTime = setting("fromTime").asInstanceOf[RDateTime]
    fromInput.dateTimeInput.datePicker.setSelectedDate(fromTime.toRDate)
    fromInput.dateTimeInput.timePicker.setValue(fromTime.toRTime)
    // The stored Double price is rounded to cp.decimalEffectiveDigit digits to make the RDecimal
    // shown in the rate field.
    val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    fromInput.rateInput.value = fromPrice

    midInput.dateTimeInput.initialize
    val midTime = setting("midTime").asInstanceOf[RDateTime]
    midInput.dateTimeInput.datePicker.setSelectedDate(midTime.toRDate)
    midInput.dateTimeInput.timePicker.setValue(midTime.toRTime)
    val midPrice = RDecimal.fromDoubleByRound(setting("midPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    midInput.rateInput.value = midPrice

    toInput.dateTimeInput.initialize
    val toTime = setting("toTime").asInstanceOf[RDateTime]
    toInput.dateTimeInput.datePicker.setSelectedDate(toTime.toRDate)
    toInput.dateTimeInput.timePicker.setValue(toTime.toRTime)
    val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    toInput.rateInput.value = toPrice
    
    // The chart-display policy, tabs and per-tab chart sets are passed together, in the same order
    // that getSetting later unpacks from chartDisplay.getValue.
    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)
    
    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)
    
    // Only the enabled levels are stored, so they become a map in which every value is true; for
    // example Seq("23.6","61.8") becomes Map("23.6"->true, "61.8"->true), and all other levels are
    // simply absent.
    val displayLevelMap = setting("displayLevels").asInstanceOf[Seq[String]].map(v => (v -> true)).toMap
    displayLevels.setValue(Option(displayLevelMap))
    
    val displayPriceValue = setting("displayPrice").asInstanceOf[Int]
    displayPrice.setValue(Option(displayPriceValue))
    // priceTextSize is passed without a cast, since getSetting only needs its string form to parse
    // as an Int.
    textSizeSelect.setValue(Option(setting("priceTextSize")))
    pricePosition.setValue(Option(setting("pricePosition").asInstanceOf[String]))
    
    commentInput.text = setting("comment").asInstanceOf[String]
    // The setting stores the enum type, but the radio widgets hold its code, so code is read here
    // and getSetting maps it back with get.
    commentTiming.setValue(setting("commentTiming").asInstanceOf[CommentTimingType].code)
    commentTiming.trendLineCommentLocationButton.setValue(setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code)

    // Each of the eight CommentAttr fields is copied to its own widget; getSetting rebuilds a
    // CommentAttr from the same widgets in constructor order.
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

  override def getSetting():Map[String,Any] = {
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue

    // Each price is passed to adjustPrice with both the originally stored Double and the edited
    // RDecimal. The Option results of displayPrice, pricePosition and textSizeSelect are unwrapped
    // with get, so an empty value throws. Integer fields round-trip through toString.toInt, for
    // example 2 becomes "2" and then 2. Unknown comment timing and location codes fall back to
    // MouseOver and Start.
    Map(
      "fromTime" -> RDateTime(fromInput.dateTimeInput.datePicker.selectedDate, fromInput.dateTimeInput.timePicker.getValue),
      "fromPrice" -> adjustPrice(setting("fromPrice").asInstanceOf[Double], fromInput.rateInput.value),
      "midTime" -> RDateTime(midInput.dateTimeInput.datePicker.selectedDate, midInput.dateTimeInput.timePicker.getValue),
      "midPrice" -> adjustPrice(setting("midPrice").asInstanceOf[Double], midInput.rateInput.value),
      "toTime" -> RDateTime(toInput.dateTimeInput.datePicker.selectedDate, toInput.dateTimeInput.timePicker.getValue),
      "toPrice" -> adjustPrice(setting("toPrice").asInstanceOf[Double], toInput.rateInput.value),
      
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,

      
      "displayLevels" -> CheckRowValue.getTrueSet(displayLevels.getValue).toSeq,
      "displayPrice" -> displayPrice.getValue.get.toString.toInt,
      "pricePosition" -> pricePosition.getValue.get,
      "priceTextSize" -> textSizeSelect.getValue.get.toString.toInt,
      
      "isChangeDateTime" -> isChangeDate,
      "isLock" -> lockCheckBox.isCheck,
      "comment" -> commentInput.text,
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
      )
    )
  }
  
  /**
   * All nine checks must hold, and && stops at the first one that fails: for each anchor the date
   * must be selected, and neither the time picker nor the rate component may report an error.
   */
  def inputValid(): Boolean = {
	fromInput.dateTimeInput.datePicker.selectedDate != null && 
	!fromInput.dateTimeInput.timePicker.isError &&
	!fromInput.rateInput.valueCompo.isError &&
	midInput.dateTimeInput.datePicker.selectedDate != null && 
	!midInput.dateTimeInput.timePicker.isError &&
	!midInput.rateInput.valueCompo.isError &&
	toInput.dateTimeInput.datePicker.selectedDate != null && 
	!toInput.dateTimeInput.timePicker.isError &&
	!toInput.rateInput.valueCompo.isError
  }
}
