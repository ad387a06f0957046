/*
 * Builds a modal dialog for editing how each trend-line type is displayed, fills it from the app
 * settings, checks it and writes it back as a nested map. `show` wraps the form in a scrolling
 * container and wires the dialog buttons: confirm runs `inputValid`, then passes `getSaveParam` to
 * `setTrendLineDisplay` and the caller's callback, while reset swaps in a new form built on a
 * fresh `AppSetting`. The form creates its rows in its constructor, and that order is also the
 * on-screen order, because its layout stacks the children in sequence. The stored values are
 * loaded only in `onAttached`, so a form reads the settings when it is attached, not when it is
 * built. `TextSizeSelectRow` is a reusable row value holding an integer text size chosen from a
 * pull-down menu.
 */
package app

import assist._
import ui._
import chart.trendline._
import orderform.ValidateException
import raptor.{RBgColorDisplay, RPipsAndAshiCountDisplay, RTrendLineAshiDisplayPolicy, RTrendLineChartDisplayPolicy}

object MenuTrendLineDisplay {

	/**
	 * Opens the dialog and returns at once; `onKettei` is called only after a confirm whose input
	 * passes validation and has already been saved into `tool.appSetting()`.
	 */
	def show(tool:UITool)(onKettei: () => Unit):Unit = {
		// A var because the reset button replaces it; the click handler closes over the variable,
		// so a later confirm reads the form that is currently shown, not the first one.
		var scroller = new MenuTrendLineDisplayScroller(tool.appSetting())
		val box = new SimpleDialogBox(true)
		box.title = "トレンドライン表示設定"
		box.contents = scroller
		box.btnBase.addItemSC3('way2,"既定値に戻す")
		box.btnBase.addItemC1('way1,"決定")
		box.btnBase.addItemC2('cancel,"キャンセル")
		box.defaultButton = 'way1
		// One handler serves all buttons and dispatches on the clicked item's id; `Option` skips a
		// null id, and ids other than the three registered here fall through and do nothing.
		box.btnBase.onClick{e =>
			Option(e.target.id).foreach(_ match {
				case 'cancel =>
					box.close(e.target)
				case 'way1 =>
					// When validation fails, `inputValid` has already shown the error toast, and
					// the dialog stays open with the user's edits intact.
					if(scroller.menuTrendLineDisplay.inputValid()){
						tool.appSetting().setTrendLineDisplay(scroller.menuTrendLineDisplay.getSaveParam())
						onKettei()
						box.close(e.target)
					}
				case 'way2 =>
					// Reset neither saves nor closes: it builds a new form over `new
					// AppSetting(tool.raptor())` and replaces the dialog contents, and
					// `revalidate` makes the box lay out the new child. Nothing is written until
					// confirm is pressed.
					scroller = new MenuTrendLineDisplayScroller(new AppSetting(tool.raptor()))
					box.contents = scroller
					box.revalidate()
				case _ =>
			})
		}
		// The close callback is empty, so closing by cancel or by the window discards the edits;
		// only the confirm branch above writes settings.
		tool.showBox(
			box = box,
			onClose = {(d,c) =>

			}
		)

	}

}

/**
 * Puts the settings form inside a `Scroller` so that the long list of rows fits a fixed-size
 * dialog area.
 */
class MenuTrendLineDisplayScroller(appSetting:AppSetting) extends Compo with StyleCompo {
	styleId = 'menu_opt

	val menuTrendLineDisplay = new MenuTrendLineDisplay(appSetting)
	val scroller = new Scroller(menuTrendLineDisplay)

	append(scroller)
	// The requested size is fixed at 600 by 330 whatever the content height; the children are
	// still measured so the scroller knows the form's full extent for scrolling.
	onMeasure = {() =>
		menuTrendLineDisplay.doMeasure
		scroller.doMeasure
		(600,330)
	}

	// The form is laid out at the same inner width and height as the scroller and placed at the
	// same padded origin, so the scroller can show it starting at its top-left.
	onLayout = {() =>
		val x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom

		menuTrendLineDisplay.doMeasure
		menuTrendLineDisplay.doLayoutWith(w,h)
		menuTrendLineDisplay.offset(x,y)

		scroller.doMeasure
		scroller.doLayoutWith(w,h)
		scroller.offset(x,y)
	}

}

/**
 * A vertical list of labelled rows, with one titled section per trend-line type, that loads from
 * and saves to the `AppSetting` it is given.
 */
class MenuTrendLineDisplay(appSetting: AppSetting) extends Compo with StyleCompo with Layout.RowList {

	/**
	 * Each call returns a fresh radio row value, so every section gets its own independent
	 * selection even though the choices are the same.
	 */
	private def getChartDisplayValues():RadioRowValue = {
		RowValue.radioRValue(Seq(
			RTrendLineChartDisplayPolicy.ALL,
			RTrendLineChartDisplayPolicy.TAB_ONLY,
			RTrendLineChartDisplayPolicy.CHART_ONLY
		))
	}

	private def getAshiDisplayValues():RadioRowValue = {
		RowValue.radioRValue(Seq(
			RTrendLineAshiDisplayPolicy.ALL,
			RTrendLineAshiDisplayPolicy.CURREN_ONLY,
			RTrendLineAshiDisplayPolicy.CURRENT_AND_UNDER
		))
	}

	padding(0,0,0,0)

	/**
	 * Every section follows the same pattern: a title label built from the type's `dispName`, then
	 * rows added with `addRow` under a key string that matches the field name.
	 */
	val title_straightLine = Label(TrendLineType.STRAIGHT_LINE.dispName,'black_label)
	append(title_straightLine)
	val chartDisplay_straightLine = getChartDisplayValues
	addRow("chartDisplay_straightLine","表示するチャート",chartDisplay_straightLine)
	val ashiDisplay_straightLine = getAshiDisplayValues
	addRow("ashiDisplay_straightLine","表示する足種",ashiDisplay_straightLine)

	val title_parallelChannel = Label(TrendLineType.PARALLEL_CHANNEL.dispName,'black_label)
	append(title_parallelChannel)

	/**
	 * A composite row for the parallel channel's middle line, laid out horizontally with spacing
	 * 5: an on/off radio pair, then color, width and line-type buttons whose sizes are fixed by
	 * their `onMeasure` overrides.
	 */
	def createMiddleLine() = new Compo with Layout.CenterOffsetValue {
		Layout.setHorizontalLayoutTo(this,5)
		val middleLineRadios = new MiddleLineRadios
		append(middleLineRadios)

		val lineColorBtn = new TrendLineTool.LineColor with Tooltiper {
			onMeasure = {() =>
				(38,26)
			}
			setTooltipText("描画色")
		}
		append(lineColorBtn)

		val lineWidthBtn = new TrendLineTool.LineWidth with Tooltiper {
			setTooltipText("線幅")
			onMeasure = {() =>
				(46,26)
			}
			// Starting values only; `onAttached` later replaces the width, type and color with the
			// stored middle-line style.
			selectedLineWidth = 1
		}
		append(lineWidthBtn)

		val lineTypeBtn = new TrendLineTool.LineType with Tooltiper {
			onMeasure = {() =>
				(38,26)
			}
			setTooltipText("線種")
			selectedLineType = DrawLineType.NormalLine
		}
		append(lineTypeBtn)

		// The on state is read from `radioOn` alone, so `getSaveParam` saves true only when that
		// radio is checked.
		def isOn():Boolean = middleLineRadios.radioOn.isCheck
		// Both radios are set to opposite values, so the pair never shows both checked or both
		// clear after a programmatic load.
		def setIsOn(isOn:Boolean):Unit = {
			middleLineRadios.radioOff.isCheck = !isOn
			middleLineRadios.radioOn.isCheck = isOn
		}

		override def getCenterOffsetY():Int = 9
	}
	val middleLine = createMiddleLine()
	addRow("middleLine","ミドルライン",middleLine)
	val chartDisplay_parallelChannel = getChartDisplayValues
	addRow("chartDisplay_parallelChannel","表示するチャート",chartDisplay_parallelChannel)
	val ashiDisplay_parallelChannel = getAshiDisplayValues
	addRow("ashiDisplay_parallelChannel","表示する足種",ashiDisplay_parallelChannel)


	val title_horizontalLine = Label(TrendLineType.HORIZONTAL_LINE.dispName,'black_label)
	append(title_horizontalLine)
	val chartDisplay_horizontalLine = getChartDisplayValues
	addRow("chartDisplay_horizontalLine","表示するチャート",chartDisplay_horizontalLine)
	val ashiDisplay_horizontalLine = getAshiDisplayValues
	addRow("ashiDisplay_horizontalLine","表示する足種",ashiDisplay_horizontalLine)
	/**
	 * The codes "1" and "0" are the radio values; `getSaveParam` turns the selected one into an
	 * Int with `toString.toInt`.
	 */
	val displayPrice_horizontalLine = RowValue.radio(Seq(
		"1" -> "表示",
		"0" -> "非表示"
	))
	addRow("displayPrice_horizontalLine","プライス表示",displayPrice_horizontalLine)
	/**
	 * Holds an Int text size; it defaults to 9 until `onAttached` loads the stored size for this
	 * type.
	 */
	val priceTextSize_horizontalLine = new TextSizeSelectRow
	addRow("priceTextSize_horizontalLine","",priceTextSize_horizontalLine)


	val title_oneside_horizontalLine = Label(TrendLineType.ONE_SIDE_HORIZONTAL_LINE.dispName,'black_label)
	append(title_oneside_horizontalLine)
	val chartDisplay_oneside_horizontalLine = getChartDisplayValues
	addRow("chartDisplay_oneside_horizontalLine","表示するチャート",chartDisplay_oneside_horizontalLine)
	val ashiDisplay_oneside_horizontalLine = getAshiDisplayValues
	addRow("ashiDisplay_oneside_horizontalLine","表示する足種",ashiDisplay_oneside_horizontalLine)
	val displayPrice_oneside_horizontalLine = RowValue.radio(Seq(
		"1" -> "表示",
		"0" -> "非表示"
	))
	addRow("displayPrice_oneside_horizontalLine","プライス表示",displayPrice_oneside_horizontalLine)
	val priceTextSize_oneside_horizontalLine = new TextSizeSelectRow
	addRow("priceTextSize_oneside_horizontalLine","",priceTextSize_oneside_horizontalLine)

	val title_horizontalChannel = Label(TrendLineType.HORIZONTAL_CHANNEL.dispName,'black_label)
	append(title_horizontalChannel)
	val chartDisplay_horizontalChannel = getChartDisplayValues
	addRow("chartDisplay_horizontalChannel","表示するチャート",chartDisplay_horizontalChannel)
	val ashiDisplay_horizontalChannel = getAshiDisplayValues
	addRow("ashiDisplay_horizontalChannel","表示する足種",ashiDisplay_horizontalChannel)
	val displayPrice_horizontalChannel = RowValue.radio(Seq(
		"1" -> "表示",
		"0" -> "非表示"
	))
	addRow("displayPrice_horizontalChannel","プライス表示",displayPrice_horizontalChannel)
	val priceTextSize_horizontalChannel = new TextSizeSelectRow
	addRow("priceTextSize_horizontalChannel","",priceTextSize_horizontalChannel)

	val title_verticalLine = Label(TrendLineType.VERTICAL_LINE.dispName,'black_label)
	append(title_verticalLine)
	val chartDisplay_verticalLine = getChartDisplayValues
	addRow("chartDisplay_verticalLine","表示するチャート",chartDisplay_verticalLine)
	val ashiDisplay_verticalLine = getAshiDisplayValues
	addRow("ashiDisplay_verticalLine","表示する足種",ashiDisplay_verticalLine)


	val title_cycleLine = Label(TrendLineType.CYCLE_LINE.dispName,'black_label)
	append(title_cycleLine)
	val chartDisplay_cycleLine = getChartDisplayValues
	addRow("chartDisplay_cycleLine","表示するチャート",chartDisplay_cycleLine)
	val ashiDisplay_cycleLine = getAshiDisplayValues
	addRow("ashiDisplay_cycleLine","表示する足種",ashiDisplay_cycleLine)


	val title_rectangle = Label(TrendLineType.RECTANGLE.dispName,'black_label)
	append(title_rectangle)
	val chartDisplay_rectangle = getChartDisplayValues
	addRow("chartDisplay_rectangle","表示するチャート",chartDisplay_rectangle)
	val ashiDisplay_rectangle = getAshiDisplayValues
	addRow("ashiDisplay_rectangle","表示する足種",ashiDisplay_rectangle)
	/**
	 * The radio values come from the `RPipsAndAshiCountDisplay` constants, and `onAttached`
	 * selects one by its `code`.
	 */
	val pipsAndAshiCountDisplay_rectangle = RowValue.radioRValue(Seq(
		RPipsAndAshiCountDisplay.TOP_OR_BOTTOM,
		RPipsAndAshiCountDisplay.END,
		RPipsAndAshiCountDisplay.CENTER,
		RPipsAndAshiCountDisplay.NOTHING
	))
	addRow("pipsAndAshiCountDisplay_rectangle","pipsと足本数",pipsAndAshiCountDisplay_rectangle)
	val pipsAndAshiCountTextSize_rectangle = new TextSizeSelectRow
	addRow("pipsAndAshiCountTextSize_rectangle","",pipsAndAshiCountTextSize_rectangle)
	/**
	 * Offers every value of `RBgColorDisplay`, in the order that `values` gives.
	 */
	val defaultBgColor_rectangle = RowValue.radioRValue(RBgColorDisplay.values)
	addRow("defaultBgColor_rectangle","塗りの初期状態",defaultBgColor_rectangle)

	val title_fiboRetrace = Label(TrendLineType.FIBO_RETRACE.dispName,'black_label)
	append(title_fiboRetrace)
	val chartDisplay_fiboRetrace = getChartDisplayValues
	addRow("chartDisplay_fiboRetrace","表示するチャート",chartDisplay_fiboRetrace)
	val ashiDisplay_fiboRetrace = getAshiDisplayValues
	addRow("ashiDisplay_fiboRetrace","表示する足種",ashiDisplay_fiboRetrace)
	/**
	 * Maps each level string from `FiboRetrace.allLevels` to a check item whose id is that string
	 * as a Symbol, then places the ten levels on three lines of 4, 4 and 2. A lookup such as
	 * `d("78.6")` throws NoSuchElementException if `allLevels` lacks that exact string.
	 */
	val displayLevels_fiboRetrace = {
		val d = FiboRetrace.allLevels.map{value =>
			value -> new CheckItem(Symbol(value),value + "%")
		}.toMap
		val r = CheckRowValue.createRowValue
		r.newLine.appendAll(d("0.0"),d("23.6"),d("38.2"),d("50.0"))
		r.newLine.appendAll(d("61.8"),d("78.6"),d("100.0"),d("161.8"))
		r.newLine.appendAll(d("261.8"),d("423.6"))
		r
	}
	addRow("displayLevels_fiboRetrace","表示レベル",displayLevels_fiboRetrace)
	val displayPrice_fiboRetrace = RowValue.radio(Seq(
		"1" -> "表示",
		"0" -> "非表示"
	))
	addRow("displayPrice_fiboRetrace","プライス表示",displayPrice_fiboRetrace)
	/**
	 * Pairs of (code, text) for the price-position radios, shared by the retracement and expansion
	 * sections; the selected code is saved as a String, not an Int.
	 */
	val pricePositionValues = Seq(
		TrendLinePriceLocationType.Left,
		TrendLinePriceLocationType.Center,
		TrendLinePriceLocationType.LeftPrice,
		TrendLinePriceLocationType.Right
	).map(v => (v.code,v.text))

	val pricePosition_fiboRetrace = RowValue.radio(pricePositionValues)
	addRow("pricePosition_fiboRetrace","値の表示位置",pricePosition_fiboRetrace)
	val priceTextSize_fiboRetrace = new TextSizeSelectRow
	addRow("priceTextSize_fiboRetrace","",priceTextSize_fiboRetrace)

	val title_fiboExpansion = Label(TrendLineType.FIBO_EXPANSION.dispName,'black_label)
	append(title_fiboExpansion)
	val chartDisplay_fiboExpansion = getChartDisplayValues
	addRow("chartDisplay_fiboExpansion","表示するチャート",chartDisplay_fiboExpansion)
	val ashiDisplay_fiboExpansion = getAshiDisplayValues
	addRow("ashiDisplay_fiboExpansion","表示する足種",ashiDisplay_fiboExpansion)
	val displayLevels_fiboExpansion = {
		val d = FiboExpansion.allLevels.map{value =>
			value -> new CheckItem(Symbol(value),value + "%")
		}.toMap
		val r = CheckRowValue.createRowValue
		r.newLine.appendAll(d("0.0"),d("23.6"),d("38.2"),d("50.0"))
		r.newLine.appendAll(d("61.8"),d("78.6"),d("100.0"),d("161.8"))
		r.newLine.appendAll(d("261.8"),d("423.6"))
		r
	}
	addRow("displayLevels_fiboExpansion","表示レベル",displayLevels_fiboExpansion)
	val displayPrice_fiboExpansion = RowValue.radio(Seq(
		"1" -> "表示",
		"0" -> "非表示"
	))
	addRow("displayPrice_fiboExpansion","プライス表示",displayPrice_fiboExpansion)

	val pricePosition_fiboExpansion = RowValue.radio(pricePositionValues)
	addRow("pricePosition_fiboExpansion","値の表示位置",pricePosition_fiboExpansion)
	val priceTextSize_fiboExpansion = new TextSizeSelectRow
	addRow("priceTextSize_fiboExpansion","",priceTextSize_fiboExpansion)


	val title_fiboFan = Label(TrendLineType.FIBO_FAN.dispName,'black_label)
	append(title_fiboFan)
	val chartDisplay_fiboFan = getChartDisplayValues
	addRow("chartDisplay_fiboFan","表示するチャート",chartDisplay_fiboFan)
	val ashiDisplay_fiboFan = getAshiDisplayValues
	addRow("ashiDisplay_fiboFan","表示する足種",ashiDisplay_fiboFan)
	/**
	 * The fan shows six levels on two lines of 4 and 2, with no 0.0 and no levels above 100.0.
	 */
	val displayLevels_fiboFan = {
		val d = FiboFan.allLevels.map{value =>
			value -> new CheckItem(Symbol(value),value + "%")
		}.toMap
		val r = CheckRowValue.createRowValue
		r.newLine.appendAll(d("23.6"),d("38.2"),d("50.0"),d("61.8"))
		r.newLine.appendAll(d("78.6"),d("100.0"))
		r
	}
	addRow("displayLevels_fiboFan","表示レベル",displayLevels_fiboFan)


	// Stacks title labels and rows top to bottom at the full inner width; passing -1 as the height
	// lets each child take its own measured height. Example: with zero padding, a first child 18
	// high is placed at y 0 and the next at 18 plus `gap`.
	onLayout = {() =>
		val x = padding.left
		var y = padding.top
		val w = client.w - padding.left_right

		// Children that are neither a `Layout.Row` nor a `Label` are not positioned by this
		// layout.
		children.collect{case c:Layout.Row => c;case c:Label => c}.foreach{c =>
			c.doLayoutWith(w,-1)
			c.offset(x,y)
			y += c.scroll.h + gap
		}
	}

	/**
	 * Pushes the stored settings into every control when the form is attached, so a form built on
	 * a fresh `AppSetting` by the reset button shows that object's values once it is shown. Each
	 * radio is selected by the `code` of the stored policy.
	 */
	override def onAttached(): Unit = {
		super.onAttached()

		chartDisplay_straightLine.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.STRAIGHT_LINE).code))
		ashiDisplay_straightLine.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.STRAIGHT_LINE).code))
		chartDisplay_parallelChannel.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.PARALLEL_CHANNEL).code))
		ashiDisplay_parallelChannel.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.PARALLEL_CHANNEL).code))

		// The middle-line setting is a pair: `_1` drives the on/off radios and `_2` supplies the
		// line type, width and color for the three buttons.
		val mline = appSetting.getTrendLinePChannelMiddleLine
		middleLine.setIsOn(mline._1)
		middleLine.lineTypeBtn.selectedLineType = mline._2.lineType
		middleLine.lineWidthBtn.selectedLineWidth = mline._2.width
		middleLine.lineColorBtn.selectedColor = mline._2.color

		chartDisplay_horizontalLine.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.HORIZONTAL_LINE).code))
		ashiDisplay_horizontalLine.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.HORIZONTAL_LINE).code))
		displayPrice_horizontalLine.setValue(
			Option(appSetting.getTrendLineDisplayPrice(TrendLineType.HORIZONTAL_LINE,1)))
		priceTextSize_horizontalLine.setValue(
			Option(appSetting.getTrendLineDisplayPriceSize(TrendLineType.HORIZONTAL_LINE)))

		chartDisplay_oneside_horizontalLine.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.ONE_SIDE_HORIZONTAL_LINE).code))
		ashiDisplay_oneside_horizontalLine.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.ONE_SIDE_HORIZONTAL_LINE).code))
		displayPrice_oneside_horizontalLine.setValue(
			Option(appSetting.getTrendLineDisplayPrice(TrendLineType.ONE_SIDE_HORIZONTAL_LINE,1)))
		priceTextSize_oneside_horizontalLine.setValue(
			Option(appSetting.getTrendLineDisplayPriceSize(TrendLineType.ONE_SIDE_HORIZONTAL_LINE)))

		chartDisplay_horizontalChannel.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.HORIZONTAL_CHANNEL).code))
		ashiDisplay_horizontalChannel.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.HORIZONTAL_CHANNEL).code))
		displayPrice_horizontalChannel.setValue(
			Option(appSetting.getTrendLineDisplayPrice(TrendLineType.HORIZONTAL_CHANNEL,1)))
		priceTextSize_horizontalChannel.setValue(
			Option(appSetting.getTrendLineDisplayPriceSize(TrendLineType.HORIZONTAL_CHANNEL)))

		chartDisplay_verticalLine.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.VERTICAL_LINE).code))
		ashiDisplay_verticalLine.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.VERTICAL_LINE).code))

		chartDisplay_cycleLine.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.CYCLE_LINE).code))
		ashiDisplay_cycleLine.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.CYCLE_LINE).code))

		chartDisplay_rectangle.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.RECTANGLE).code))
		ashiDisplay_rectangle.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.RECTANGLE).code))
		pipsAndAshiCountDisplay_rectangle.setValue(Option(appSetting.getPipsAndAshiCountDisplay.code))
		pipsAndAshiCountTextSize_rectangle.setValue(Option(appSetting.getPipsAndAshiCountTextSize))
		defaultBgColor_rectangle.setValue(Option(appSetting.getDefaultBgColorRectangle.code))

		chartDisplay_fiboRetrace.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.FIBO_RETRACE).code))
		ashiDisplay_fiboRetrace.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.FIBO_RETRACE).code))
		// The level check row takes a map from level string to true; each stored level becomes a
		// checked key, and levels missing from the map are left as the row's own default.
		val levels_fiboRet = appSetting.getTrendLineDisplayLevels(TrendLineType.FIBO_RETRACE).map(v => (v,true)).toMap
		displayLevels_fiboRetrace.setValue(Option(levels_fiboRet))
		displayPrice_fiboRetrace.setValue(Option(appSetting.getTrendLineDisplayPrice(TrendLineType.FIBO_RETRACE)))
		pricePosition_fiboRetrace.setValue(Option(appSetting.getTrendLinePricePosition(TrendLineType.FIBO_RETRACE)))
		priceTextSize_fiboRetrace.setValue(Option(appSetting.getTrendLineDisplayPriceSize(TrendLineType.FIBO_RETRACE)))

		chartDisplay_fiboExpansion.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.FIBO_EXPANSION).code))
		ashiDisplay_fiboExpansion.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.FIBO_EXPANSION).code))
		val levels_fiboExp = appSetting.getTrendLineDisplayLevels(TrendLineType.FIBO_EXPANSION).map(v => (v,true)).toMap
		displayLevels_fiboExpansion.setValue(Option(levels_fiboExp))
		displayPrice_fiboExpansion.setValue(Option(appSetting.getTrendLineDisplayPrice(TrendLineType.FIBO_EXPANSION)))
		pricePosition_fiboExpansion.setValue(Option(appSetting.getTrendLinePricePosition(TrendLineType.FIBO_EXPANSION)))
		priceTextSize_fiboExpansion.setValue(Option(appSetting.getTrendLineDisplayPriceSize(TrendLineType.FIBO_EXPANSION)))

		chartDisplay_fiboFan.setValue(
			Option(appSetting.getTrendLineChartDisplayPolicy(TrendLineType.FIBO_FAN).code))
		ashiDisplay_fiboFan.setValue(
			Option(appSetting.getTrendLineAshiDisplayPolicy(TrendLineType.FIBO_FAN).code))
		val levels_fiboFan = appSetting.getTrendLineDisplayLevels(TrendLineType.FIBO_FAN).map(v => (v,true)).toMap
		displayLevels_fiboFan.setValue(Option(levels_fiboFan))
	}

	// 入力値の検証処理
	// trueならvalid
	def inputValid():Boolean = {
		// The checks run in the order retracement, expansion, fan, and the first empty level set
		// throws, so only one error toast is shown per attempt. The exception is caught here and
		// turned into false, and it never reaches the caller.
		try {
			if(CheckRowValue.getTrueSet(displayLevels_fiboRetrace.getValue).isEmpty){
				throw new ValidateException(TrendLineType.FIBO_RETRACE.dispName + "の表示レベルは1つ以上選択してください。")
			}
			if(CheckRowValue.getTrueSet(displayLevels_fiboExpansion.getValue).isEmpty){
				throw new ValidateException(TrendLineType.FIBO_EXPANSION.dispName + "の表示レベルは1つ以上選択してください。")
			}
			if(CheckRowValue.getTrueSet(displayLevels_fiboFan.getValue).isEmpty){
				throw new ValidateException(TrendLineType.FIBO_FAN.dispName + "の表示レベルは1つ以上選択してください。")
			}
			true
		}catch {
			case ex:ValidateException =>
				tool.toast(Toast.forError(ex.getMessage))
				false
		}
	}

	/**
	 * Builds one inner map per trend-line type, keyed by the type's `name`. Each radio must hold a
	 * value, or `.get` throws NoSuchElementException; each numeric code must parse, or `toInt`
	 * throws NumberFormatException. Example: a chart radio holding code 1 is saved as the Int 1.
	 * Level sets become Seqs, and the middle-line color is encoded with `TrendLineDB.encode`.
	 */
	def getSaveParam():Map[String,Any] = Map(
		TrendLineType.STRAIGHT_LINE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_straightLine.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_straightLine.getValue.get.toString.toInt
		),
		TrendLineType.PARALLEL_CHANNEL.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_parallelChannel.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_parallelChannel.getValue.get.toString.toInt,
			"showMiddleLine" -> middleLine.isOn(),
			"middleLineType" -> middleLine.lineTypeBtn.selectedLineType.get.name,
			"middleLineWidth" -> middleLine.lineWidthBtn.selectedLineWidth.get,
			"middleLineColor" -> TrendLineDB.encode(middleLine.lineColorBtn.selectedColor.get)
		),
		TrendLineType.HORIZONTAL_LINE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_horizontalLine.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_horizontalLine.getValue.get.toString.toInt,
			"displayPrice" -> displayPrice_horizontalLine.getValue.get.toString.toInt,
			"priceTextSize" -> priceTextSize_horizontalLine.getValue.get.toString.toInt
		),
		TrendLineType.ONE_SIDE_HORIZONTAL_LINE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_oneside_horizontalLine.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_oneside_horizontalLine.getValue.get.toString.toInt,
			"displayPrice" -> displayPrice_oneside_horizontalLine.getValue.get.toString.toInt,
			"priceTextSize" -> priceTextSize_oneside_horizontalLine.getValue.get.toString.toInt
		),
		TrendLineType.HORIZONTAL_CHANNEL.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_horizontalChannel.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_horizontalChannel.getValue.get.toString.toInt,
			"displayPrice" -> displayPrice_horizontalChannel.getValue.get.toString.toInt,
			"priceTextSize" -> priceTextSize_horizontalChannel.getValue.get.toString.toInt
		),
		TrendLineType.VERTICAL_LINE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_verticalLine.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_verticalLine.getValue.get.toString.toInt
		),
		TrendLineType.CYCLE_LINE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_cycleLine.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_cycleLine.getValue.get.toString.toInt
		),
		TrendLineType.RECTANGLE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_rectangle.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_rectangle.getValue.get.toString.toInt,
			"pipsAndAshiCountDisplay" -> pipsAndAshiCountDisplay_rectangle.getValue.get.toString.toInt,
			"pipsAndAshiCountTextSize" -> pipsAndAshiCountTextSize_rectangle.getValue.get.toString.toInt,
			"defaultBgColor" -> defaultBgColor_rectangle.getValue.get.toString.toInt
		),
		TrendLineType.FIBO_RETRACE.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_fiboRetrace.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_fiboRetrace.getValue.get.toString.toInt,
			"displayLevels" -> CheckRowValue.getTrueSet(displayLevels_fiboRetrace.getValue).toSeq,
			"displayPrice" -> displayPrice_fiboRetrace.getValue.get.toString.toInt,
			"pricePosition" -> pricePosition_fiboRetrace.getValue.get.toString,
			"priceTextSize" -> priceTextSize_fiboRetrace.getValue.get.toString.toInt
		),
		TrendLineType.FIBO_EXPANSION.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_fiboExpansion.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_fiboExpansion.getValue.get.toString.toInt,
			"displayLevels" -> CheckRowValue.getTrueSet(displayLevels_fiboExpansion.getValue).toSeq,
			"displayPrice" -> displayPrice_fiboExpansion.getValue.get.toString.toInt,
			"pricePosition" -> pricePosition_fiboExpansion.getValue.get.toString,
			"priceTextSize" -> priceTextSize_fiboExpansion.getValue.get.toString.toInt
		),
		TrendLineType.FIBO_FAN.name -> Map(
			"chartDisplayPolicy" -> chartDisplay_fiboFan.getValue.get.toString.toInt,
			"ashiDisplayPolicy" -> ashiDisplay_fiboFan.getValue.get.toString.toInt,
			"displayLevels" -> CheckRowValue.getTrueSet(displayLevels_fiboFan.getValue).toSeq
		)
	)

}

/**
 * A row value showing a "文字" label followed by a clickable box that displays the current size;
 * picking a size from the pop-up menu updates the value and fires `'onSettingChanged`.
 */
class TextSizeSelectRow extends Compo with FullStyle with PopupRoot with RowValue {
	import UI.Graph

	styleId = 'chart_design_item
	id = 'textSize

	private val gap = 5
	/**
	 * The current size, shared by `paint`, the menu handler, `setValue` and `getValue`; it starts
	 * at 9, the first entry of the menu.
	 */
	private var _textSize:Int = 9
	/**
	 * Fires with a null payload, so listeners must read the new size through `getValue`.
	 */
	private def fireChange():Unit = fireEvent(new Event('onSettingChanged,null,this))

	val labelString = "文字"
	val paramTitle = new Label({() => labelString},'black_label)
	/**
	 * Zero means the label is sized to its text width; any other value fixes the label width,
	 * which lets several rows line up their boxes.
	 */
	var labelWidth:Int = 0
	// The label's height is always 18, whichever way its width is chosen.
	paramTitle.onMeasure = {() =>
		if(labelWidth == 0){
			(tool.stringWidth(fm,labelString),18)
		} else {
			(labelWidth,18)
		}
	}
	append(paramTitle)

	/**
	 * Draws the size as left-aligned text with `color` and `font`, and draws `icon` at the right
	 * edge only while enabled, so a disabled row shows just the number.
	 */
	private val sizeLabel = new Compo with FullStyle {
		padding(5,0,5,0)
		styleId = 'technical_setting_line
		onMeasure = {() =>
			(45,18)
		}
		override def paint(g:Graph):Unit = {
			super.paint(g)
			val x = padding.left
			val y = padding.top
			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom
			val text = _textSize.toString
			g.color = color
			g.font = font
			g.draw(text,x,y,w,h,Style.LEFT,Style.CENTER)

			if(isEnabled){
				g.draw(icon,x + w - icon.getIconWidth,y,icon.getIconWidth,h,Style.RIGHT,Style.CENTER)
			}
		}
	}
	append(sizeLabel)

	// A new menu and pop-up are built on each press; every menu item id is the size string as a
	// Symbol.
	sizeLabel.onPress {e =>
		val sizeSeq = Seq("9","10","11","12","14","17","22")
		val m = new Menu
		sizeSeq.foreach{s =>
			m.addItem(Symbol(s),s)
		}
		val pop = new Popup(m)
		m.onClick{e =>
			Option(e.target.id).foreach {
				case sym:Symbol =>
					// Parses the clicked Symbol's name back to an Int, for example `'14` gives 14.
					// Only items from `sizeSeq` exist, so the parse always sees one of those
					// numeric strings.
					_textSize = sym.name.toInt
					fireChange()
					pop.close()
					repaint()
				case _ =>
			}
		}
		showAsPulldown(sizeLabel,pop)
	}

	// Measures all children, but the width counts only the visible ones, and the height is fixed
	// at 18 plus the vertical padding.
	onMeasure = {() =>

		children.foreach{_.doMeasure()}

		val itemList = children.filter{_.isVisible}.toList
		// The reduce adds `gap` once between each pair of widths. Example: a label 24 wide and the
		// 45-wide box give 24 + 45 + 5 = 74. An empty list of visible children makes `reduce`
		// throw UnsupportedOperationException.
		val w = itemList.map{_.scroll.w}.reduce{_ + _ + gap}

		(w + padding.left_right,18 + padding.top_bottom)
	}

	// Places the visible children left to right, advancing x by each child's laid-out width plus
	// `gap`, all on the same top edge.
	onLayout = {() =>
		var x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom

		val itemList = children.filter(_.isVisible).toList
		itemList.map{
			case c:Label =>
				// labelは幅がバラバラだと気持ち悪いので幅を調節する
				c.doMeasure()
				// A nonzero `labelWidth` forces the label to that width; otherwise the label keeps
				// the width it measured.
				if(labelWidth != 0){
					c.doLayoutWith(labelWidth,-1)
				} else {
					c.doLayout()
				}
				c.offset(x,y)
				x += c.client.w + gap
			case c =>
				c.doMeasure()
				c.doLayout()
				c.offset(x,y)
				x += c.client.w + gap
		}
	}

	/**
	 * Only an `Int` wrapped in `Some` changes the size; `None` or any other type keeps the current
	 * value, and the box is repainted either way.
	 */
	override def setValue(valueOpt: Option[Any]): Unit = {
		valueOpt match {
			case Some(v:Int) =>
				_textSize = v
			case _ =>
		}
		repaint()
	}

	/**
	 * Always returns `Some`, so callers such as `getSaveParam` can call `.get` safely on this
	 * row's value.
	 */
	override def getValue(): Option[Any] = {
		Some(_textSize)
	}

}
