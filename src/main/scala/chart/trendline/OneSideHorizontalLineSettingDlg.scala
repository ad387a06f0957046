/*
 * Builds a settings dialog for a one-sided horizontal trend line, whose constructor assigns each
 * input component to a val and immediately registers it with addRow under a key and a label.
 * setSetting copies entries of the setting map into those components, casting each entry to the
 * type it expects. getSetting reads the components back into a new map under the same keys.
 * inputValid checks only the start date, time and price fields.
 */
package chart.trendline

import app.{CommentAttr, TextSizeSelectRow}
import chart.ChartModel
import ui._
import contents.CommentTimingType
import orderform.ValueCompoNumber
import raptor._

/** TrendLine の一方向水平線設定ダイアログ */
class OneSideHorizontalLineSettingDlg (_tool: UITool, lineType: TrendLineType,
                                       setting: Map[String, Any], chartModel: ChartModel,
                                       initTabId: Int)
  extends TrendLineDetailSettingBase (_tool, lineType, setting, chartModel, initTabId) {

  /** 0:ロック有 iff true */
  val lockCheckBox =  createLockCheck
  // The lock row is added with an empty label, as is the price text size row.
  addRow ("lock", "", lockCheckBox)

  /** 1:始点日時取得表示Component */
  val fromInput =  createDateTimeAndRateInput ("始点")
  addRow ("fromInput", "始点", fromInput)

  /** 2:表示価格取得表示Component */
  val displayPrice =  createDisplayPrice
  addRow ("displayPrice", "プライス表示", displayPrice)

  /** 3:価格表示サイズ */
  val textSizeSelect =  new TextSizeSelectRow
  addRow ("priceTextSize", "", textSizeSelect)

  /** 5:コメント取得表示Component */
  val commentInput =  createCommentInput
  addRow ("commentInput", "コメント", commentInput)

  /** 6:コメント表示タイミング取得表示Component */
  val commentTiming =  createTimingRadio
  addRow ("commentTiming", "表示タイミング", commentTiming)

  /** 8:コメント属性設定Components */
  val commentAttrConfig =  createCommentAttrConfig
  addRow ("commentConfig", "コメントの設定", commentAttrConfig)
  
  /** 9:表示先設定Components */
  val displayTarget =
    createDisplayTarget
  addRow ("displayTarget", "表示対象", displayTarget)

  /** 設定反映 */
  override def setSetting () {
    // Every entry here is read with Map.apply, so a missing key throws NoSuchElementException;
    // only displayPrice has a default.
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]
    // 1:from {日付、時刻、値段}
    fromInput.dateTimeInput.initialize()
    val fromTime = setting("time").asInstanceOf[RDateTime]
    fromInput.dateTimeInput.datePicker.setSelectedDate( fromTime.toRDate )
    fromInput.dateTimeInput.timePicker.setValue( fromTime.toRTime )
    // The stored Double price becomes an RDecimal using cp.decimalEffectiveDigit as the digit
    // count before it is shown in the rate field.
    val fromPrice = RDecimal.fromDoubleByRound (setting("price").asInstanceOf[Double], cp.decimalEffectiveDigit)
    fromInput.rateInput.value = fromPrice
    // 2:表示価格種別
    val _displayPrice = setting.getOrElse ("displayPrice", 1).asInstanceOf[Int]
    // When the map has no displayPrice entry, 1 is used, wrapped in Option as setValue requires.
    displayPrice.setValue( Option (_displayPrice))
    // 3:価格表示サイズ
    textSizeSelect setValue  Option( setting("priceTextSize"))
    // 5:表示先設定
    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int,Set[Int]]]
    // The chart display target takes three values: the policy, the set of tab ids and a map from
    // Int to a set of Ints.
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)
    // 6-8:足種別表示、足種別線種設定
    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType,LineSetting]]
    // The per-ashi display takes four values: the all-ashi flag, the chosen ashi types, the line
    // setting shared by all, and the per-ashi line settings.
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)
    // 9:コメント
    commentInput.text = setting("comment").asInstanceOf[String]
    // 10:コメント表示タイミング
    commentTiming.setValue (setting("commentTiming").asInstanceOf[CommentTimingType].code)
    // Both the timing radio and the location button are set from the numeric code of their enum
    // value, not from the enum itself.
    commentTiming.trendLineCommentLocationButton.setValue (setting("commentLocation").asInstanceOf[TrendLineCommentLocationType].code)
    // 11:コメント属性
    val commentAttr = setting("commentAttr").asInstanceOf[CommentAttr]
    // Each CommentAttr field goes to its own control; getSetting rebuilds CommentAttr from these
    // controls in the constructor order shown there.
    commentAttrConfig.fontColor.btn.background = commentAttr.fontColor
    commentAttrConfig.fontSize setValue commentAttr.fontSize 
    commentAttrConfig.boldButton.isCheck = commentAttr.isBold
    commentAttrConfig.italicButton.isCheck = commentAttr.isItalic
    commentAttrConfig.borderCheck.isCheck = commentAttr.isBordered
    commentAttrConfig.borderColor.btn.background = commentAttr.borderColor
    commentAttrConfig.fillCheck.isCheck = commentAttr.isFilled
    commentAttrConfig.fillColor.btn.background = commentAttr.fillColor
    ()    // Unit 明示
  }

  /** @return 設定値 Map */
  override def getSetting (): Map[String,Any] = {
    // The tuples are destructured by position, so their element order must match the order in
    // which the getValue methods return them.
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue()
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue()
    // selectedDate can be null here; inputValid rejects that case, so getSetting should only run
    // once it returns true.
    val date = fromInput.dateTimeInput.datePicker.selectedDate
    // Price goes through adjustPrice with both the originally stored Double and the edited value.
    // The .get calls throw if either selector holds None. Unknown timing or location codes fall
    // back to MouseOver and Start.
    Map[String,Any] (
      "time" -> RDateTime(date, fromInput.dateTimeInput.timePicker.getValue()),
      "price" -> adjustPrice (setting("price").asInstanceOf[Double], fromInput.rateInput.value),
      "displayChartPolicy" -> displayChartPolicy, "displayTab" -> displayTab, "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi, "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll, "lineSettings" -> lineSettings,
      "isChangeDateTime" -> isChangeDate,
      "displayPrice" -> displayPrice.getValue().get.toString.toInt,
      "priceTextSize" -> textSizeSelect.getValue().get.toString.toInt,
      "isLock" -> lockCheckBox.isCheck,
      "comment" -> commentInput.text,
      "commentTiming" -> CommentTimingType.get(commentTiming.getValue()).getOrElse(CommentTimingType.MouseOver),
      "commentLocation" -> TrendLineCommentLocationType.get(commentTiming.trendLineCommentLocationButton.getValue()).getOrElse(TrendLineCommentLocationType.Start),
      "commentAttr" -> new CommentAttr (commentAttrConfig.fontColor.btn.background, commentAttrConfig.fontSize.getValue,
                                    commentAttrConfig.boldButton.isCheck, commentAttrConfig.italicButton.isCheck,
                                    commentAttrConfig.borderCheck.isCheck, commentAttrConfig.borderColor.btn.background,
                                    commentAttrConfig.fillCheck.isCheck, commentAttrConfig.fillColor.btn.background)
    )
  }

  /**
   * Returns true only when a date is selected, the time picker has no error, and the rate
   * component, cast to ValueCompoNumber, reports no error. The cast throws if the component is of
   * another type.
   */
  def inputValid (): Boolean = {
    (fromInput.dateTimeInput.datePicker.selectedDate ne null) && 
    (! fromInput.dateTimeInput.timePicker.isError) && (! fromInput.rateInput.valueCompo.asInstanceOf[ValueCompoNumber].isError)
  }
}
