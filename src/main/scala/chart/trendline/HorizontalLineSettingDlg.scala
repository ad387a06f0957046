/*
 * Builds the settings dialog for a horizontal trend line: a form of rows for lock, rate, price
 * display, comment and display targets. setSetting copies the entries of the `setting` map into
 * those widgets, and getSetting reads the widgets back into a new map with the same keys, so the
 * two form a round trip. inputValid reports whether the rate field holds an error.
 */
package chart.trendline

import app.{CommentAttr, TextSizeSelectRow}
import chart.ChartModel
import contents.CommentTimingType
import raptor.{RCAshiType, RDecimal, RTrendLineChartDisplayPolicy}
import ui._

/**
 * The widgets below are vals, so they are built in declaration order, and each one exists before
 * its own addRow call registers it.
 */
class HorizontalLineSettingDlg(_tool: UITool,
                               lineType : TrendLineType,
                               setting: Map[String, Any],
                               chartModel: ChartModel,
                               initTabId: Int)
  extends TrendLineDetailSettingBase(_tool, lineType, setting, chartModel, initTabId: Int) {

  val lockCheckBox = createLockCheck
  addRow("lock", "", lockCheckBox)

  val rateInput = createRateInput(isEven = false)
  addRow("rateInput", "レート", rateInput)

  val displayPrice = createDisplayPrice
  addRow("displayPrice", "プライス表示", displayPrice)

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

  override def setSetting(): Unit = {
    // Apart from displayPrice, every key is read with apply and cast, so a missing key throws
    // NoSuchElementException and a value of the wrong type throws ClassCastException.
    lockCheckBox.isCheck = setting("isLock").asInstanceOf[Boolean]

    // The stored Double is rounded to cp.decimalEffectiveDigit digits before it is shown in the
    // rate field.
    val price = RDecimal.fromDoubleByRound(setting("price").asInstanceOf[Double], cp.decimalEffectiveDigit)
    rateInput.value = price

    // This is the only key with a default: a map without "displayPrice" shows 1.
    val _displayPrice = setting.getOrElse("displayPrice", 1).asInstanceOf[Int]
    displayPrice.setValue(Option(_displayPrice))

    textSizeSelect.setValue(Option(setting("priceTextSize")))

    val displayChartPolicy = setting("displayChartPolicy").asInstanceOf[RTrendLineChartDisplayPolicy]
    val displayTab = setting("displayTab").asInstanceOf[Set[Int]]
    val displayChart = setting("displayChart").asInstanceOf[Map[Int, Set[Int]]]
    // Display targets are split in two: a chart and tab part filled here, and a per-ashi part with
    // its line settings filled below.
    displayTarget.chartDisplay.setValue(displayChartPolicy, displayTab, displayChart)

    val displayAllAshi = setting("displayAllAshi").asInstanceOf[Boolean]
    val displayAshi = setting("displayAshi").asInstanceOf[Set[RCAshiType]]
    val newLineSettingAll = setting("lineSettingAll").asInstanceOf[LineSetting]
    val newLineSettings = setting("lineSettings").asInstanceOf[Map[RCAshiType, LineSetting]]
    displayTarget.ashiDisplay.setValue(displayAllAshi, displayAshi, newLineSettingAll, newLineSettings)

    commentInput.text = setting("comment").asInstanceOf[String]
    // The radios hold the type's code, and getSetting maps the code back through
    // CommentTimingType.get.
    commentTiming.setValue(setting("commentTiming").asInstanceOf[CommentTimingType].code)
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

  override def getSetting(): Map[String, Any] = {
    val (displayChartPolicy, displayTab, displayChart) = displayTarget.chartDisplay.getValue()
    val (displayAllAshi, displayAshi, lineSettingAll, lineSettings) = displayTarget.ashiDisplay.getValue()
    // The new price comes from adjustPrice, given both the originally stored price and the value
    // edited in the rate field.
    Map[String, Any](
      "price" -> adjustPrice(setting("price").asInstanceOf[Double], rateInput.value),
      "displayChartPolicy" -> displayChartPolicy,
      "displayTab" -> displayTab,
      "displayChart" -> displayChart,
      "displayAllAshi" -> displayAllAshi,
      "displayAshi" -> displayAshi,
      "lineSettingAll" -> lineSettingAll,
      "lineSettings" -> lineSettings,
      "isLock" -> lockCheckBox.isCheck,
      "displayPrice" -> displayPrice.getValue().get.toString.toInt,
      "priceTextSize" -> textSizeSelect.getValue().get.toString.toInt,
      "comment" -> commentInput.text,
      "commentTiming" -> CommentTimingType.get(commentTiming.getValue()).getOrElse(CommentTimingType.MouseOver),
      "commentLocation" -> TrendLineCommentLocationType.get(commentTiming.trendLineCommentLocationButton.getValue()).getOrElse(TrendLineCommentLocationType.Start),
      "commentAttr" -> new CommentAttr(
        fontColor = commentAttrConfig.fontColor.btn.background,
        fontSize = commentAttrConfig.fontSize.getValue,
        isBold = commentAttrConfig.boldButton.isCheck,
        isItalic = commentAttrConfig.italicButton.isCheck,
        isBordered = commentAttrConfig.borderCheck.isCheck,
        borderColor = commentAttrConfig.borderColor.btn.background,
        isFilled = commentAttrConfig.fillCheck.isCheck,
        fillColor = commentAttrConfig.fillColor.btn.background)
    )
  }

  /**
   * Returns true only when the rate input's component reports no error.
   */
  def inputValid(): Boolean = rateInput.valueCompo.isError match {
    case true => false
    case false => true
  }
}
