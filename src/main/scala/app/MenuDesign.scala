/*
 * Builds the design settings panel and its dialog: theme, trading layout, three font choices,
 * per-theme colors from customers_color, and chart design values. show seeds a MenuDesign from the
 * app and layout settings and hands it to onKettei when 決定 is pressed, and the caller then reads
 * the selected* methods, colors and chartDesign. Color buttons read and write the per-theme copies
 * in colors. Chart items keep their values in the widgets until storeChartDesign copies them into
 * chartDesign, so storeChartDesign must run before chartDesign is read.
 */
package app

import assist.{ColorChooser, ColorSelectButton, RowValue}
import chart.design.ChartDesignModel
import raptor.{RAlNumFontType, RDefaultLayoutType, RJPFontType, RNewsDetailFontType}
import ui._
import util.{ColorUtil, Config}

import scala.collection.mutable

/** デザインの設定: テーマ、取引画面のレイアウト、フォント、テーマごとの損益・売買・高安の色 (customers_color) */
object MenuDesign {

  /** 行の名前と、その行の色 (customers_color の鍵と表示名)。口座情報の損益の色は会社の設定で変えられるときだけ */
  def colorRows: Seq[(String, Seq[(String, String)])] = Seq(
    "損益の文字色" -> Seq("pl_font_color_plus" -> "プラス", "pl_font_color_minus" -> "マイナス", "pl_font_color_zero" -> "ゼロ")) ++
    (if (Config.getOrElse("enableCustomizeKGPLcolor", false)) Seq("口座情報の損益の文字色" ->
      Seq("kgpl_font_color_plus" -> "プラス", "kgpl_font_color_minus" -> "マイナス", "kgpl_font_color_zero" -> "ゼロ")) else Nil) ++ Seq(
    "売買の色" -> Seq("bg_color_buy" -> "買", "bg_color_sell" -> "売"),
    "高値・安値の文字色" -> Seq("hldiff_font_color_high" -> "高値", "hldiff_font_color_low" -> "安値"),
    "前日比の文字色" -> Seq("hldiff_font_color_diffplus" -> "プラス", "hldiff_font_color_diffminus" -> "マイナス"))

  /**
   * onKettei runs before the box closes, so the caller reads the panel while it is still built;
   * cancel closes without calling it.
   */
  def show(tool: UITool)(onKettei: MenuDesign => Unit): Unit = {
    val s = tool.appSetting
    val menu = new MenuDesign(s.getColorTheme, tool.layoutSetting.getLayoutType, s.getThemeCustomers,
      s.getAlNumFontType, s.getJpFontType, s.getNewsDetailFontType)
    val box = new SimpleDialogBox(true)
    box.title = "デザインの設定"
    box.contents = menu
    box.btnBase.addItemC1('way1, "決定")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1
    box.btnBase.onClick { e =>
      e.target.id match {
        case 'way1 =>
          onKettei(menu)
          box.close(e.target)
        case 'cancel => box.close(null)
        case _ =>
      }
    }
    tool.showBox(box) { (d, c) => }
  }
}

/**
 * The constructor arguments are the values shown first, and they are also the fallbacks when a
 * radio has nothing selected.
 */
class MenuDesign(theme: String, layoutType: RDefaultLayoutType, customers: Map[String, Map[String, String]],
  alNumFont: RAlNumFontType, jpFont: RJPFontType, newsDetailFont: RNewsDetailFontType)
  extends StyleCompo with PopupRoot with Layout.RowList {
  styleId = 'menu_des

  /** テーマごとの色 (選んでいないテーマの変更も持つ) */
  val colors: Map[String, mutable.Map[String, String]] = customers.map { case (k, v) => k -> (mutable.Map() ++ v) }

  /**
   * Only the themes "1st" and "2nd" are offered, and each title comes from ColorTheme.themeMap.
   */
  val themeRadio = RowValue.radio(Seq("1st", "2nd").map(c => c -> ColorTheme.themeMap(c).title))
  themeRadio.setValue(Some(theme))
  addRow("theme", "テーマ", themeRadio)
  val layoutRadio = RowValue.radio(RDefaultLayoutType.values.map(t => t.code.toString -> s"${t.text}（${t.desc}）"))
  layoutRadio.setValue(Some(layoutType.code))
  addRow("layout", "レイアウト", layoutRadio)

  /**
   * Adds a radio row whose option values are the codes as strings, preselects v, and returns the
   * radio so it can be read later.
   */
  private def fontRadio(name: String, title: String, values: Seq[raptor.RValue], v: Int) = {
    val r = RowValue.radio(values.map(t => t.code.toString -> t.text))
    r.setValue(Some(v))
    addRow(name, title, r)
    r
  }
  val alNumFontRadio = fontRadio("alnumFont", "英数字フォント", RAlNumFontType.values, alNumFont.code)
  val jpFontRadio = fontRadio("jpFont", "日本語フォント", RJPFontType.values, jpFont.code)
  val newsDetailFontRadio = fontRadio("newsDetailFont", "ニュース詳細フォント", RNewsDetailFontType.values, newsDetailFont.code)
  /**
   * Radio values come back as strings such as "2", so they are parsed back to Int codes before the
   * lookup by code.
   */
  private def code(r: RowValue): Option[Int] = r.getValue().map(_.toString.toInt)
  def selectedAlNumFont: RAlNumFontType = code(alNumFontRadio).map(RAlNumFontType.getByCode).getOrElse(alNumFont)
  def selectedJpFont: RJPFontType = code(jpFontRadio).map(RJPFontType.getByCode).getOrElse(jpFont)
  def selectedNewsDetailFont: RNewsDetailFontType = code(newsDetailFontRadio).map(RNewsDetailFontType.getByCode).getOrElse(newsDetailFont)

  def selectedTheme: String = themeRadio.getValue().map(_.toString).getOrElse(theme)
  def selectedLayout: RDefaultLayoutType = layoutRadio.getValue().map(v => RDefaultLayoutType.parse(v.toString)).getOrElse(layoutType)

  /** 色の見本 (押すと色を選ぶ)。id は customers_color の鍵 */
  val colorButtons: Seq[ColorSelectButton] = MenuDesign.colorRows.flatMap { case (title, items) =>
    // Buttons are made only for keys present in the opening theme's colors, and a row with no such
    // key is not added at all.
    val row = Layout.createHorizontal(5)
    val btns = items.filter(i => colors(theme).contains(i._1)).map { case (key, name) =>
      val btn = new ColorSelectButton(Symbol(key))
      row.appendAll(Label(name), btn)
      btn
    }
    if (btns.nonEmpty) addRow(title, title, row)
    btns
  }
  private def showColors(): Unit = {
    // Each button's id name is its customers_color key, so switching themes repaints the same
    // buttons from the other theme's map.
    colorButtons.foreach(b => b.setColor(ColorUtil.parse(colors(selectedTheme)(b.id.name))))
    repaint()
  }
  showColors()

  // テーマを選び直すとそのテーマの色を見せる
  themeRadio.onClick { e => UI.runOnUI(showColors()) }
  // Chart color buttons are ColorSelectButtons too and raise the same event, so this handler
  // serves both lists.
  on('onColorSelect) { e =>
    val btn = e.target.asInstanceOf[ColorSelectButton]
    ColorChooser.show(this, btn, btn.getColor) { c =>
      btn.setColor(c)
      // チャートの色の見本は決定のとき chartDesign に書く
      if (!chartColorButtons.contains(btn)) colors(selectedTheme)(btn.id.name) = ColorUtil.toString(c)
      btn.repaint()
    }
    e.consume()
  }

  /** チャートの色: 有効テーマの chart_design の項目ごとに、その項目の持つ値 (c 色、e 表示、l 線、s 文字の大きさ)。決定で storeChartDesign が書く */
  val chartDesign: ChartDesignModel = ChartDesignModel(contents.Chart.designModel)
  /**
   * Each field exists only when the entry has that key, so an item may show any subset of color,
   * shown flag, line style and size.
   */
  class ChartItem(val key: String) {
    /**
     * Reads chartDesign afresh on every use, so show and store see values written by reset or by
     * earlier stores.
     */
    private def entry = chartDesign.getValue(key)
    val color = entry.get("c").map(_ => new ColorSelectButton(Symbol(key)))
    val shown = entry.get("e").map(_ => new CheckBox('e, Attr('text -> "表示")))
    val line = entry.get("l").map(_ => RowValue.radio(Seq("0" -> "実線", "1" -> "点線")))
    val size = entry.get("s").map(_ => RowValue.radio((9 to 14).map(s => s.toString -> s.toString)))
    def parts: Seq[Compo] = color.toSeq ++ shown ++ line ++ size
    def show(): Unit = {
      val e = entry
      color.foreach(_.setColor(ColorUtil.parse(e("c").toString)))
      shown.foreach(_.isCheck = e("e") == true)
      line.foreach(_.setValue(e.get("l")))
      size.foreach(_.setValue(e.get("s")))
    }
    /**
     * Keeps every existing key and overlays the widget values. The color is written only when it
     * differs from the parsed stored value, so an untouched color keeps its original string. Line
     * and size go back as Int, so a 点線 pick gives "l" -> 1.
     */
    def store(): Unit = {
      val e = entry
      chartDesign.setValue(key, e ++ color.filter(_.getColor != ColorUtil.parse(e("c").toString)).map(b => "c" -> ColorUtil.toString(b.getColor)) ++
        shown.map(c => "e" -> c.isCheck) ++ line.flatMap(_.getValue()).map(v => "l" -> v.toString.toInt) ++ size.flatMap(_.getValue()).map(v => "s" -> v.toString.toInt))
    }
  }
  /**
   * Keys are sorted for a stable row order, and items with no editable part are dropped.
   */
  val chartItems: Seq[ChartItem] = chartDesign.designMap.keys.toSeq.sorted.map(new ChartItem(_)).filter(_.parts.nonEmpty)
  def chartColorButtons: Seq[ColorSelectButton] = chartItems.flatMap(_.color)
  private val chartRows = new Compo with Layout.RowList
  chartItems.foreach { i =>
    val row = Layout.createHorizontal(8)
    row.appendAll(i.parts: _*)
    chartRows.addRow(i.key, i.key, row)
    i.show()
  }
  private val chartScroller = new Scroller(chartRows)
  // The width follows the rows' measured width plus 16, and the height is fixed at 240 so that
  // long lists scroll.
  chartScroller.onMeasure = () => { chartRows.doMeasure(); (chartRows.scroll.w + 16, 240) }
  val chartResetBtn = new Button('chartReset, Attr('text -> "既定値に戻す"))
  chartResetBtn.onClick { e =>
    // Reset changes only chartDesign, so every item is shown again to pull the reset values into
    // the widgets.
    chartDesign.resetActiveThemeCustomize()
    chartItems.foreach(_.show())
    repaint()
    e.consume()
  }
  private val chartSection = Layout.createHorizontal(8)
  chartSection.appendAll(chartScroller, chartResetBtn)
  addRow("chartDesign", "チャートの色", chartSection)
  /** 画面のチャートの値を chartDesign に書く */
  def storeChartDesign(): Unit = chartItems.foreach(_.store())
}
