/*
 * Edits a horizontal channel trend line through a dialog. The constructor adds one row per field,
 * setSetting copies a setting map into those widgets, and getSetting reads the widgets back into a
 * new map under the same keys. The channel's single price is typed in the end-point row and saved
 * as fromPrice, while the parallel line's start row carries its own price, saved as fromParaPrice.
 * Both prices are passed through adjustPrice together with the value from the incoming map, so
 * getSetting depends on the original setting as well as on the widgets.
 */
package chart.trendline

import chart._
import ui._
import app._
import contents.CommentTimingType
import raptor.{RDateTime, RDecimal, RTrendLineChartDisplayPolicy, RCAshiType}

class HorizontalChannelSettingDlg(
  _tool:UITool, 
  lineType:TrendLineType,
  setting:Map[String, Any],
  chartModel:ChartModel,
  initTabId:Int
) extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId){

  val lockCheckBox = createLockCheck
  addRow("lock", "", lockCheckBox)

  /**
   * Unlike the two rows below it, the start row has no rate field, so getSetting takes only a date
   * and time from it.
   */
  val fromInput = createDateTimeInput(true)
  addRow("fromInput", "始点", fromInput)

  val toInput = createDateTimeAndRateInput("終点")
  addRow("toInput", "終点", toInput)

  val fromParaInput = createDateTimeAndRateInput("始点(平行線)")
  addRow("fromParaInput", "始点(平行線)", fromParaInput)

  val displayPrice = createDisplayPrice
  addRow("displayPrice", "プライス表示", displayPrice)

  val textSizeSelect = new TextSizeSelectRow
  addRow("priceTextSize", "", textSizeSelect)

  val commentInput = createCommentInput()
  addRow("commentInput", "コメント", commentInput)

  val commentTiming = createTimingRadio
  addRow("commentTiming", "表示タイミング", commentTiming)

  val commentAttrConfig = createCommentAttrConfig()
  addRow("commentConfig", "コメントの設定", commentAttrConfig)

  val displayTarget = createDisplayTarget()
  addRow("displayTarget", "表示対象", displayTarget)

  /**
   * Apart from displayPrice, every key is read with apply and a cast. A missing key therefore
   * throws NoSuchElementException, and a value of another type throws ClassCastException. Each
   * date-time input is initialized before its date and time pickers are set.
   */
  override def setSetting(): Unit =
  {
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]

    fromInput.initialize
    val fromTime = setting("fromTime").asInstanceOf[RDateTime]
    fromInput.datePicker.setSelectedDate(fromTime.toRDate)
    fromInput.timePicker.setValue(fromTime.toRTime)

    toInput.dateTimeInput.initialize
    val toTime = setting("toTime").asInstanceOf[RDateTime]
    toInput.dateTimeInput.datePicker.setSelectedDate(toTime.toRDate)
    toInput.dateTimeInput.timePicker.setValue(toTime.toRTime)
    // the channel's price is edited in the end-point row
    toInput.rateInput.value =
      // The stored Double is rounded into an RDecimal with cp.decimalEffectiveDigit before it is
      // shown.
      RDecimal.fromDoubleByRound( setting("fromPrice").asInstanceOf[Double], cp.decimalEffectiveDigit )

    // displayPrice is the only optional key here: a stored 2 gives 2, and a missing key gives 1.
    val displayPriceValue = setting.get("displayPrice") match {
      case Some(v) => v.asInstanceOf[Int]
      case _ => 1
    }
    displayPrice.setValue( Option(displayPriceValue) )
    // priceTextSize is passed on uncast and wrapped in an Option, so a null stored value becomes
    // None.
    textSizeSelect.setValue( Option( setting("priceTextSize") ) )

    fromParaInput.dateTimeInput.initialize
    val fromParaTime = setting("fromParaTime").asInstanceOf[RDateTime]
    fromParaInput.dateTimeInput.datePicker.setSelectedDate(fromParaTime.toRDate)
    fromParaInput.dateTimeInput.timePicker.setValue(fromParaTime.toRTime)
    fromParaInput.rateInput.value =
      // The parallel start keeps its own price, rounded the same way as the main price.
      RDecimal.fromDoubleByRound( setting("fromParaPrice").asInstanceOf[Double], cp.decimalEffectiveDigit )

    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    displayTarget.chartDisplay.setValue(
      displayChartPolicy, displayTab, displayChart
    )

    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    displayTarget.ashiDisplay.setValue(
      displayAllAshi, displayAshi, newLineSettingAll, newLineSettings
    )

    commentInput.text = setting("comment").asInstanceOf[String]
    commentTiming.setValue(
      setting("commentTiming").asInstanceOf[CommentTimingType].code
    )
    commentTiming.trendLineCommentLocationButton.setValue(
      setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code
    )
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
   * Writes the keys that setSetting reads, plus isChangeDateTime, which comes from isChangeDate.
   * No end-point price is written, because the end-point row's rate becomes fromPrice.
   */
  override def getSetting():Map[String, Any] = {
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue
    val (displayAllAshi, displayAshi, newLineSettingAll, newLineSettings) = displayTarget.ashiDisplay.getValue
    
    // displayPrice and priceTextSize call get on their selector values, so both selectors must
    // hold a value whose text parses as an Int. If a comment timing or location code is unknown,
    // it falls back to MouseOver or Start.
    Map[String, Any](
      "fromTime" -> RDateTime(fromInput.datePicker.selectedDate, fromInput.timePicker.getValue), 
      "fromPrice" -> adjustPrice(
        setting("fromPrice").asInstanceOf[Double], toInput.rateInput.value
      ),
      "toTime" -> RDateTime(toInput.dateTimeInput.datePicker.selectedDate, toInput.dateTimeInput.timePicker.getValue),

      "fromParaTime" -> RDateTime(fromParaInput.dateTimeInput.datePicker.selectedDate, fromParaInput.dateTimeInput.timePicker.getValue), 
      "fromParaPrice" -> adjustPrice(
        setting("fromParaPrice").asInstanceOf[Double], fromParaInput.rateInput.value
      ),
      "displayPrice" -> displayPrice.getValue.get.toString.toInt,
      "priceTextSize" -> textSizeSelect.getValue.get.toString.toInt,

      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,

      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> newLineSettingAll,
      "lineSettings" -> newLineSettings,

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
   * Returns false if any of the three rows has no selected date or a time error, or if either rate
   * field reports an error. The comment and display fields are not checked.
   */
  def inputValid():Boolean = {
    ! ( fromInput.datePicker.selectedDate == null || fromInput.timePicker.isError 
    || toInput.dateTimeInput.datePicker.selectedDate == null || toInput.dateTimeInput.timePicker.isError || toInput.rateInput.valueCompo.isError 
    || fromParaInput.dateTimeInput.datePicker.selectedDate == null || fromParaInput.dateTimeInput.timePicker.isError || fromParaInput.rateInput.valueCompo.isError )
  }
}
