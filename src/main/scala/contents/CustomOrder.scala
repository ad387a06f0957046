/*
 * Builds the custom quick order screen from a grid of part names. CustomOrderLayoutSetting
 * normalizes the saved "layout" value into a fixed 10-row by 5-column grid, and CustomOrderPartsId
 * maps names to parts and their click-info numbers. CustomOrderLayoutRow edits that grid on the
 * settings screen, and CustomOrder builds one horizontal line per grid row. The layout is rebuilt
 * on init, on each param apply and when the input popup closes.
 */
package contents

import ui._

/**
 * カスタムクイック注文の配置の大きさ(列 xMax × 行 yMax)。クリック情報は 50 マスを書く
 * (OrderClickInfoForCustomQuickOrder の長さ OCI_LEN_LOT 179 = 他の欄 79 + 2 桁 × 50)
 */
object CustomOrderLayoutSetting {
  val xMax = 5
  val yMax = 10
  /** 初期の配置。各行の部品名(CustomOrderPartsId の name)、空きは "" */
  val defaultLayout: Seq[Seq[String]] = Seq(
    Seq("cp", "", ""),
    Seq("rate", "", ""),
    Seq("lot", "position", ""),
    Seq("closeSell", "closeBuy", "closeAll"))

  /** 配置の値 (行ごとの部品名) を yMax × xMax の升に: はみ出しは切り、足りなければ "" で埋める。値が無ければ初期の配置 */
  def cells(layout: Option[Any]): Array[Array[String]] = {
    val rows = layout match {
      // A row that is not a sequence becomes empty, and elements are turned into strings.
      case Some(s: Seq[_]) => s.map {
        case r: Seq[_] => r.map(String.valueOf)
        case _ => Seq[String]()
      }
      case _ => defaultLayout
    }
    // Missing rows and cells become "". The default third row ("lot", "position", "") becomes lot,
    // position, "", "", "", and rows 4 to 9 are all "".
    Array.tabulate(yMax, xMax)((y, x) => rows.lift(y).flatMap(_.lift(x)).getOrElse(""))
  }
}

/** カスタムクイック注文に置ける部品。number は OrderClickInfo に書く 2 桁の番号 */
object CustomOrderPartsId {
  sealed abstract class PartsId(val name: String, val number: Int)
  case object CP extends PartsId("cp", 1)
  case object RATE extends PartsId("rate", 2)
  case object LOT extends PartsId("lot", 3)
  case object POSITION extends PartsId("position", 4)
  case object CLOSE_SELL extends PartsId("closeSell", 5)
  case object CLOSE_BUY extends PartsId("closeBuy", 6)
  case object CLOSE_ALL extends PartsId("closeAll", 7)
  case object STRADDLE extends PartsId("straddle", 8)
  case object ORDABLE_LOT extends PartsId("ordableLot", 9)
  case object RATE_INFO extends PartsId("rateInfo", 10)
  case object PARAM_INPUT_SIMPLE extends PartsId("paramInputSimple", 11)
  case object DOTEN extends PartsId("doten", 12)
  case object CLOCK extends PartsId("clock", 13)
  val values: Seq[PartsId] = Seq(CP, RATE, LOT, POSITION, CLOSE_SELL, CLOSE_BUY, CLOSE_ALL,
    STRADDLE, ORDABLE_LOT, RATE_INFO, PARAM_INPUT_SIMPLE, DOTEN, CLOCK)
  /** 歯車の配置の升に出す部品の名前 */
  val texts: Map[PartsId, String] = Map(CP -> "通貨ペア", RATE -> "レート", LOT -> "入力", POSITION -> "サマリ", CLOSE_SELL -> "売決済",
    CLOSE_BUY -> "買決済", CLOSE_ALL -> "全決済", STRADDLE -> "両建", ORDABLE_LOT -> "発注可能Lot数", RATE_INFO -> "レート情報",
    PARAM_INPUT_SIMPLE -> "入力(要約)", DOTEN -> "売買別ドテン", CLOCK -> "時計")

  def withNameOpt(name: String): Option[PartsId] = values.find(_.name == name)
  def partsNumberOpt(p: PartsId): Option[Int] = Option(p).map(_.number)
}

object CustomOrder {
  def createParam(tool: UITool): Map[String, Any] =
    QuickOrder.createParam(tool) + ("layout" -> CustomOrderLayoutSetting.defaultLayout)
  /** 歯車の設定の初期値 (保存した param が無い項目はこの値で動き、歯車もこの値を示す) */
  val defaultParam: Map[String, Any] = Map("layout" -> CustomOrderLayoutSetting.defaultLayout, "inputLayout" -> "normal", "viewitem1" -> Seq(),
    "viewitem2" -> Seq("zlot", "profit"), "oneclick" -> "show", "sidecloseconfirm" -> "show", "closeconfirm" -> "show", "dotenconfirm" -> "show")
}

/**
 * 歯車の配置の行: xMax × yMax の升。升を押すと置く部品 (なし・部品の名前) のメニューが出て、選んだ部品をその升に置く。
 * 値は行ごとの部品名 (param "layout")
 */
class CustomOrderLayoutRow extends Compo with assist.RowValue {
  import CustomOrderLayoutSetting._
  /**
   * Starts as an empty grid until setValue loads the saved value.
   */
  private var placed = Array.fill(yMax, xMax)("")
  private val grid = Layout.createGrid2(84, 20, xMax, yMax, 2, 2)
  append(grid)
  onMeasure = () => { grid.doMeasure(); (grid.scroll.w, grid.scroll.h) }
  onLayout = () => { grid.doLayout(); grid.offset(0, 0) }
  for (y <- 0 until yMax; x <- 0 until xMax) {
    // The text is read at paint time; an empty or unknown name shows "-".
    val cell = new Label(() => CustomOrderPartsId.withNameOpt(placed(y)(x)).map(CustomOrderPartsId.texts).getOrElse("-"), 'label) with Popupper
    cell.id = Symbol(s"cell${y}_${x}")
    cell.halign = Style.CENTER
    cell.onClick { _ =>
      val m = new Menu
      // The detail of "none" is "", so choosing it clears the cell.
      m.addItem('none, "なし", "")
      CustomOrderPartsId.values.foreach(a => m.addItem(Symbol(a.name), CustomOrderPartsId.texts(a), a.name))
      m.onClick { e =>
        e.target match {
          // The chosen part name is stored directly into the grid cell that was clicked.
          case i: MenuItem => placed(y)(x) = String.valueOf(i.detail); cell.hidePopup(); cell.revalidate(); cell.repaint()
          case _ =>
        }
        e.consume()
      }
      cell.popup(m)
    }
    grid.append(cell)
  }
  def setValue(valueOpt: Option[Any]) {
    placed = cells(valueOpt)
    repaint()
  }
  /**
   * Always returns the full 10 by 5 grid, including empty cells.
   */
  def getValue(): Option[Any] = Some(placed.map(_.toSeq).toSeq)
}

/**
 * カスタムクイック注文の画面。クイック注文の部品を、パラメータ layout の配置(行ごとの部品名)で並べる。
 */
class CustomOrder(paramJson: String) extends QuickOrderBase {
  def kind = "customorder"
  setParamAsJson(paramJson, CustomOrder.defaultParam)
  /**
   * 両建の部品。入力の欄は入力項目がシンプルのときだけ 両建: を出し、どちらを押しても両方が同じ両建になる
   * (入力の欄の文字は measure で読むので測り直す)
   */
  val straddlePart = new assist.StraddleSelector
  // The part and the input box push the straddle to each other, so either control leaves both
  // showing the same value.
  straddlePart.onToggle { _ => inputBox.setStraddle(straddlePart.straddle); inputBox.revalidate() }
  inputBox.onChangeValueOnSimpleLayout { _ => straddlePart.straddle = inputBox.straddleValue }
  val ordableLot = new orderform.OrderAvailableLot
  private val dotenRow = Layout.createHorizontal(6)
  dotenRow.appendAll(dotenSellBtn, dotenBuyBtn)
  /** 時計 (サーバー時刻。表示中は 1 秒ごとに描き直す) */
  val clock = Label.laziness(if (tool == null) "" else tool.raptor.nowOnServerTime().toRTime().toString)
  /**
   * Null until the first onResume starts the timer.
   */
  private var clockTimer: javax.swing.Timer = null

  /** 今の配置。行と列は xMax × yMax に切り詰め、足りなければ "" で埋める */
  def matrix: Array[Array[String]] = CustomOrderLayoutSetting.cells(param.get("layout"))

  private def part(id: CustomOrderPartsId.PartsId): Compo = {
    import CustomOrderPartsId._
    id match {
      case CP => cpPanel
      case RATE => ratePanel
      case LOT => inputPart
      case POSITION => posLabel
      case CLOSE_SELL => closeSellBtn
      case CLOSE_BUY => closeBuyBtn
      case CLOSE_ALL => closeAllBtn
      case STRADDLE => straddlePart
      case ORDABLE_LOT => ordableLot
      case RATE_INFO => rateInfo
      case PARAM_INPUT_SIMPLE => inputSummary
      case DOTEN => dotenRow
      case CLOCK => clock
    }
  }

  /** 配置どおりに行を作り直す(同じ部品は最初の一つだけ置く) */
  private def build() {
    removeAll()
    // Only the first cell naming a part places it, because one component cannot be appended twice.
    var used = Set[CustomOrderPartsId.PartsId]()
    matrix.foreach { row =>
      val line = Layout.createHorizontal(6)
      row.flatMap(CustomOrderPartsId.withNameOpt).foreach { id =>
        if (!used(id)) {
          used += id
          line.append(part(id))
        }
      }
      // Rows with no known part are skipped, so they take no space.
      if (line.children.nonEmpty) append(line)
    }
    // Refreshed after the rebuild because the ordable-lot part may just have been attached or
    // removed.
    updateOrdableLot()
    revalidate()
    repaint()
  }

  override protected def sideCloseConfirmKey: String = "sidecloseconfirm"
  /** 設定の行: 配置・入力項目・表示項目・売買別全決済確認画面・売買別ドテン確認画面 (全決済確認画面は共通の「決済の確認画面」) */
  override protected def addSettingRows(s: assist.SettingScreen) {
    s.addRow("layout", "配置", new CustomOrderLayoutRow)
    addInputAndViewRows(s)
    s.addRow("sidecloseconfirm", "売買別全決済確認画面", assist.RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    s.addRow("dotenconfirm", "売買別ドテン確認画面", orderform.OrderForm.makeDotenRadioWithWarn())
  }
  override protected def onInputPopupClosed() { build() }
  override def onCPSyncCPChanged(newCP: _root_.raptor.CP) {
    super.onCPSyncCPChanged(newCP)
    updateOrdableLot()
  }
  override protected def onKaikei(kaikei: _root_.raptor.KaikeiResult) { updateOrdableLot() }
  /** 発注可能Lot数 (置いてあるときだけ: 窓の通貨ペアと今の会計で) */
  private def updateOrdableLot() {
    // Does nothing while the part is not placed or no pair is set.
    if (ordableLot.isAttached() && cp != null) {
      ordableLot.setOptionSettings()
      ordableLot.setCP(cp)
      Option(tool.raptor.kaikei.resultForUi).foreach(ordableLot.setKaikei)
    }
  }
  override protected def onResume() {
    super.onResume()
    // A new timer is started on each resume, and onPause stops it.
    clockTimer = UI.repeat(1000) { _ => clock.repaint() }
  }
  override protected def onPause() {
    super.onPause()
    if (clockTimer != null) clockTimer.stop()
  }

  /** ボタンは置いた部品がそのまま出る */
  override protected def showButton(item: String): Boolean = true
  override protected def normalInputLayout: Int = orderform.InputBox.LAYOUT_CUSTOM_ORDER

  /** クリック情報には今の配置も書く(配置の無いものは空の文字列になる) */
  override protected def newClickInfo(): orderform.OrderClickInfo = {
    val oci = new orderform.OrderClickInfoForCustomQuickOrder
    // The current grid is written into the click info.
    oci.matrix = Some(matrix)
    oci
  }

  protected def onInit() {
    build()
    initParts()
    // Synced after initParts so the part starts from the input box's straddle.
    straddlePart.straddle = inputBox.straddleValue
    updateOrdableLot()
    changeTitle("カスタムクイック注文")
  }
  override protected def onParamApplied(paStatus: Int) {
    super.onParamApplied(paStatus)
    // Before init the input box is not ready, so only the rebuild runs.
    if (isInitialized) straddlePart.straddle = inputBox.straddleValue
    build()
  }
}
