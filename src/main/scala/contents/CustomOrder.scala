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
  val values: Seq[PartsId] = Seq(CP, RATE, LOT, POSITION, CLOSE_SELL, CLOSE_BUY, CLOSE_ALL)

  def withNameOpt(name: String): Option[PartsId] = values.find(_.name == name)
  def partsNumberOpt(p: PartsId): Option[Int] = Option(p).map(_.number)
}

object CustomOrder {
  def createParam(tool: UITool): Map[String, Any] =
    QuickOrder.createParam(tool) + ("layout" -> CustomOrderLayoutSetting.defaultLayout)
}

/**
 * カスタムクイック注文の画面。クイック注文の部品を、パラメータ layout の配置(行ごとの部品名)で並べる。
 */
class CustomOrder(paramJson: String) extends QuickOrderBase {
  def kind = "customorder"
  setParamAsJson(paramJson, Map("layout" -> CustomOrderLayoutSetting.defaultLayout, "viewitem2" -> Seq("zlot", "profit")))

  /** 今の配置。行と列は xMax × yMax に切り詰め、足りなければ "" で埋める */
  def matrix: Array[Array[String]] = {
    val rows = param.get("layout") match {
      case Some(s: Seq[_]) => s.map {
        case r: Seq[_] => r.map(String.valueOf)
        case _ => Seq[String]()
      }
      case _ => CustomOrderLayoutSetting.defaultLayout
    }
    Array.tabulate(CustomOrderLayoutSetting.yMax, CustomOrderLayoutSetting.xMax) { (y, x) =>
      rows.lift(y).flatMap(_.lift(x)).getOrElse("")
    }
  }

  private def part(id: CustomOrderPartsId.PartsId): Compo = {
    import CustomOrderPartsId._
    id match {
      case CP => cpPanel
      case RATE => ratePanel
      case LOT => inputBox
      case POSITION => posLabel
      case CLOSE_SELL => closeSellBtn
      case CLOSE_BUY => closeBuyBtn
      case CLOSE_ALL => closeAllBtn
    }
  }

  /** 配置どおりに行を作り直す(同じ部品は最初の一つだけ置く) */
  private def build() {
    removeAll()
    var used = Set[CustomOrderPartsId.PartsId]()
    matrix.foreach { row =>
      val line = Layout.createHorizontal(6)
      row.flatMap(CustomOrderPartsId.withNameOpt).foreach { id =>
        if (!used(id)) {
          used += id
          line.append(part(id))
        }
      }
      if (line.children.nonEmpty) append(line)
    }
    revalidate()
    repaint()
  }

  /** ボタンは置いた部品がそのまま出る */
  override protected def showButton(item: String): Boolean = true
  override protected def normalInputLayout: Int = orderform.InputBox.LAYOUT_CUSTOM_ORDER

  /** クリック情報には今の配置も書く(配置の無いものは空の文字列になる) */
  override protected def newClickInfo(): orderform.OrderClickInfo = {
    val oci = new orderform.OrderClickInfoForCustomQuickOrder
    oci.matrix = Some(matrix)
    oci
  }

  protected def onInit() {
    build()
    initParts()
    changeTitle("カスタムクイック注文")
  }
  override protected def onParamApplied(paStatus: Int) {
    super.onParamApplied(paStatus)
    build()
  }
}
