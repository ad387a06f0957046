/*
 * Builds the settings dialog for a parallel-channel trend line and converts between its controls
 * and a setting map. The constructor adds rows in a fixed order: lock, three date-time-and-price
 * anchors, middle line, comment text, timing, style and display target. setSetting copies a map
 * into these controls, and getSetting reads them back into a new map with the same keys.
 * inputValid checks the three anchors. Most keys are read with apply and a cast, so a missing key
 * or a wrong type throws. The middle-line keys fall back to defaults instead.
 */
package chart.trendline

import ui._
import chart._
import raptor._
import orderform._
import contents._
import app.CommentAttr

class ParallelChannelSettingDlg(_tool: UITool, lineType: TrendLineType, setting: Map[String, Any], chartModel: ChartModel, initTabId: Int)
    extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId) {

  /**
   * The lock row is added with an empty label, unlike the other rows.
   */
  val lockCheckBox = createLockCheck()
  addRow("lock", "", lockCheckBox)

  /**
   * Each anchor pairs a date-time input with a rate input. The third row is the start point of the
   * parallel line, so the channel is fixed by three points.
   */
  val fromInput = createDateTimeAndRateInput("始点")
  addRow("fromInput", "始点", fromInput)
  val toInput = createDateTimeAndRateInput("終点")
  addRow("toInput", "終点", toInput)
  val fromParaInput = createDateTimeAndRateInput("始点(平行線)")
  addRow("fromParaInput", "始点(平行線)", fromParaInput)

  val middleLine = createMiddleLine()
  addRow("middleLine", "ミドルライン", middleLine)

  val commentInput = createCommentInput()
  addRow("commentInput", "コメント", commentInput)
  val commentTiming = createTimingRadio()
  addRow("commentTiming", "表示タイミング", commentTiming)
  val commentAttrConfig = createCommentAttrConfig
  addRow("commentConfig", "コメントの設定", commentAttrConfig)

  val displayTarget = createDisplayTarget
  addRow("displayTarget", "表示対象", displayTarget)

  // On/off radios for the middle line plus its color, width and type buttons
  def createMiddleLine() = {
    new Compo with Layout.CenterOffsetValue {
      ui.Layout.setHorizontalLayoutTo(this, 5)
      val middleLineRadios = new MiddleLineRadios
      append(middleLineRadios)

      val lineColorBtn = new TrendLineTool.LineColor with Tooltiper {
        onMeasure = () => (38, 26)
        setTooltipText("描画色")
      }
      append(lineColorBtn)
      val lineWidthBtn = new TrendLineTool.LineWidth with Tooltiper {
        setTooltipText("線幅")
        onMeasure = () => (46, 26)
        selectedLineWidth = 1
      }
      append(lineWidthBtn)
      val lineTypeBtn = new TrendLineTool.LineType with Tooltiper {
        onMeasure = () => (38, 26)
        setTooltipText("線種")
        selectedLineType = DrawLineType.NormalLine
      }
      append(lineTypeBtn)
      // Both button 'settingChanged events and radio 'onToggle events are re-fired as a single
      // 'onSettingChanged with the original target. They are consumed so that the inner event does
      // not also bubble up.
      on('settingChanged, { (e: Event) =>
          fireEvent(new Event('onSettingChanged, e.target, null))
          e.consume
        })
      on('onToggle, { (e: Event) =>
          fireEvent(new Event('onSettingChanged, e.target, null))
          e.consume
        })
      // On/off is read from radioOn alone, so radioOff's state does not affect the result.
      def isOn() = middleLineRadios.radioOn.isCheck
      // Both radios are set explicitly so that exactly one of them is checked after the call.
      def setIsOn(isOn: Boolean) {
        middleLineRadios.radioOff.isCheck = !isOn
        middleLineRadios.radioOn.isCheck = isOn
      }
      override def getCenterOffsetY = 9
    }
  }
  /**
   * Date, time and rate keys are read with apply, so a map lacking any of them throws before the
   * later controls are filled.
   */
  override def setSetting() {
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]

    // The date-time input is initialized before the stored date and time are pushed into its
    // pickers. The same order is used for each anchor.
    fromInput.dateTimeInput.initialize
    val fromTime = setting("fromTime").asInstanceOf[RDateTime]
    fromInput.dateTimeInput.datePicker.setSelectedDate(fromTime.toRDate)
    fromInput.dateTimeInput.timePicker.setValue(fromTime.toRTime)
    // The stored double is rounded to cp.decimalEffectiveDigit before it is shown in the rate
    // input.
    val fromPrice = RDecimal.fromDoubleByRound(setting("fromPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    fromInput.rateInput.value = fromPrice
    
    toInput.dateTimeInput.initialize
    val toTime = setting("toTime").asInstanceOf[RDateTime]
    toInput.dateTimeInput.datePicker.setSelectedDate(toTime.toRDate)
    toInput.dateTimeInput.timePicker.setValue(toTime.toRTime)
    val toPrice = RDecimal.fromDoubleByRound(setting("toPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    toInput.rateInput.value = toPrice
    
    fromParaInput.dateTimeInput.initialize
    val fromParaTime = setting("fromParaTime").asInstanceOf[RDateTime]
    fromParaInput.dateTimeInput.datePicker.setSelectedDate(fromParaTime.toRDate)
    fromParaInput.dateTimeInput.timePicker.setValue(fromParaTime.toRTime)
    val fromParaPrice = RDecimal.fromDoubleByRound(setting("fromParaPrice").asInstanceOf[Double], cp.decimalEffectiveDigit)
    fromParaInput.rateInput.value = fromParaPrice
    
    // The chart display target takes a policy, a set of tab ids and a per-tab map of chart ids.
    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)

    val displayAllAshi: Boolean = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]] 
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)

    
    // The middle-line keys use getOrElse, so a map without them shows the line off, normal type,
    // width 1.
    middleLine.setIsOn(setting.getOrElse("showMiddleLine", false).asInstanceOf[Boolean])
    middleLine.lineTypeBtn.selectedLineType = DrawLineType.get(setting.getOrElse("middleLineType", "normal").asInstanceOf[String])
    middleLine.lineWidthBtn.selectedLineWidth = setting.getOrElse("middleLineWidth", 1).asInstanceOf[Int]
    // A colour is restored only when the stored value is a String. Any other value, or no key,
    // leaves selectedColor as None. decodeColor(...).get throws if the string does not decode.
    middleLine.lineColorBtn.selectedColor = setting.get("middleLineColor").collect{
      case v: String => {
        TrendLineDB.decodeColor(v).get
      }
    }
    commentInput.text = setting("comment").asInstanceOf[String]
    // Timing and comment location are stored as enum values but set on the radios by their code.
    commentTiming.setValue(setting("commentTiming").asInstanceOf[CommentTimingType].code)
    commentTiming.trendLineCommentLocationButton.setValue(setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code)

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
   * Prices pass through adjustPrice together with the originally stored double, not just the
   * edited rate value.
   */
  override def getSetting() = {
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue

    // The keys mirror those read in setSetting, plus isChangeDateTime taken from the base class's
    // isChangeDate.
    Map("fromTime" -> RDateTime(fromInput.dateTimeInput.datePicker.selectedDate, fromInput.dateTimeInput.timePicker.getValue),
        "fromPrice" -> adjustPrice(setting("fromPrice").asInstanceOf[Double], fromInput.rateInput.value),
        "toTime" -> RDateTime(toInput.dateTimeInput.datePicker.selectedDate, toInput.dateTimeInput.timePicker.getValue),
        "toPrice" -> adjustPrice(setting("toPrice").asInstanceOf[Double], toInput.rateInput.value),
        "fromParaTime" -> RDateTime(fromParaInput.dateTimeInput.datePicker.selectedDate, fromParaInput.dateTimeInput.timePicker.getValue),
        "fromParaPrice" -> adjustPrice(setting("fromParaPrice").asInstanceOf[Double], fromParaInput.rateInput.value),
        
        "displayChartPolicy" -> displayChartPolicy,
        "displayTab" -> displayTab,
        "displayChart" -> displayChart,
        "displayAllAshi" -> displayAllAshi,
        "displayAshi" -> displayAshi,
        "lineSettingAll" -> lineSettingAll,
        "lineSettings" -> lineSettings,
  
        "isChangeDateTime" -> isChangeDate,
        "isLock" -> lockCheckBox.isCheck,
        "comment" -> commentInput.text,
        "commentTiming" -> CommentTimingType.get(commentTiming.getValue).getOrElse(CommentTimingType.MouseOver),
        "commentLocation" -> TrendLineCommentLocationType.get(commentTiming.trendLineCommentLocationButton.getValue).getOrElse(TrendLineCommentLocationType.Start),
        "commentAttr" -> new CommentAttr(commentAttrConfig.fontColor.btn.background, commentAttrConfig.fontSize.getValue,
                            commentAttrConfig.boldButton.isCheck, commentAttrConfig.italicButton.isCheck,
                            commentAttrConfig.borderCheck.isCheck, commentAttrConfig.borderColor.btn.background,
                            commentAttrConfig.fillCheck.isCheck, commentAttrConfig.fillColor.btn.background),
        
        "showMiddleLine" -> middleLine.isOn,
        "middleLineType" -> middleLine.lineTypeBtn.selectedLineType.get.name,
        "middleLineWidth" -> middleLine.lineWidthBtn.selectedLineWidth.get
    ) ++ middleLine.lineColorBtn.selectedColor.map(c => "middleLineColor" -> TrendLineDB.encode(c))
  }
  /**
   * The result is true only if all three anchors have a non-null date, a time picker without error
   * and a numeric rate without error. The cast to ValueCompoNumber throws if the rate input holds
   * another component type.
   */
  def inputValid(): Boolean = {
    fromInput.dateTimeInput.datePicker.selectedDate != null && !fromInput.dateTimeInput.timePicker.isError && !fromInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError &&
    toInput.dateTimeInput.datePicker.selectedDate != null && !toInput.dateTimeInput.timePicker.isError && !toInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError &&
    fromParaInput.dateTimeInput.datePicker.selectedDate != null && !fromParaInput.dateTimeInput.timePicker.isError && !fromParaInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError
  }
  
}
