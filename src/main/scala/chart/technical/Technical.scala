package chart.technical

import java.awt.Color

import chart.ChartUtil
import util.ColorUtil
import raptor.RCAshiType
import scala.collection.mutable.HashMap
import scala.collection.mutable.ListBuffer
import ui.UITool
import raptor.RDecimal

/**
 * テクニカルパラメータ
 */
object TechParam {
  /**
   * ラインとパラメータのセット
   */
  def asLine(id: String, text: String, param: Int, cl: Color, lt: Int, defEnabled: Boolean = true, ashiTypeCode: Option[Int] = None): TechParam = {
    // Positional flags are enabled, param, color, line type, no offset, drawable; the parameter
    // may range from 2 to 999.
    val p = new TechParam(id, text, true, true, true, true, false, true, RDecimal(param), (RDecimal(2), RDecimal(999)))
    p.enabled = defEnabled
    p.param = RDecimal(param)
    p.lineColor = cl
    p.lineType = lt
    p.ashiTypeCode = ashiTypeCode
    p
  }

  /**
   * ラインとパラメータのセットでオフセット有り
   */
  def asLineWithOffset(id: String, text: String, param: Int, cl: Color, lt: Int,
      defEnabled: Boolean = true, offset: Int, ashiTypeCode: Option[Int] = None,
      minmaxParam: (RDecimal, RDecimal) = (RDecimal(2), RDecimal(999))): TechParam = {
    // Offsets are bounded to -1000..1000, and the parameter range defaults to 2..999 unless
    // minmaxParam is given.
    val p = new TechParam(id, text, true, true, true, true, true, true, RDecimal(param), minmaxParam, offset, (-1000, 1000))
    p.enabled = defEnabled
    p.param = RDecimal(param)
    p.lineColor = cl
    p.lineType = lt
    p.offset = offset
    p.inputLenOffset = 4
    p.ashiTypeCode = ashiTypeCode
    p
  }

  /**
   * ラインとパラメータのセットでパラメータが小数点
   */
  def asLineWithFloat(id: String, text: String, param: RDecimal, min: RDecimal, max: RDecimal,
      cl: Color, lt: Int, ashiTypeCode: Option[Int] = None, defEnabled: Boolean = true): TechParam = {
    val p = new TechParam(id, text, true, true, true, true, false, true, param, (min, max))
    p.enabled = defEnabled
    p.param = param
    p.lineColor = cl
    p.lineType = lt
    // The input width is one less than the character count of max's string form, so a
    // four-character max gives 3.
    p.inputLen = max.toString.length - 1
    p.ashiTypeCode = ashiTypeCode
    p
  }

  /**
   * 色のみ
   */
  def asColorOnly(id: String, text: String, cl: Color) = {
    // There is no enabled flag, so enabled stays at its default false and the row is neither saved
    // nor loaded with "e".
    val p = new TechParam(id, text, false, false, true, false, false, false)
    p.lineColor = cl
    p
  }

  /**
   * Enabledのみ
   */
  def asCheckOnly(id: String, text: String, defEnabled: Boolean = true) = {
    val p = new TechParam(id, text, true, false, false, false, false, false)
    p.enabled = defEnabled
    p
  }

  /**
   * ラジオボタンのみ
   */
  def asRadioOnly(id: String, text: String, items: Seq[(String, String)], valueText: String) = {
    // All flags are off; only the selected value in valueText is saved under "r", chosen from the
    // (String, String) items.
    val p = new TechParam(id, text, false, false, false, false, false, false, isRadioOnly = true, items = items)
    p.valueText = valueText
    p
  }

  /**
   * 色＋Enabled
   */
  def asColorWithCheck(
    id: String, text: String, cl: Color, defEnabled: Boolean = true,
    isDrawable: Boolean = false, ashiTypeCode: Option[Int] = None) = {
    val p = new TechParam(id, text, true, false, true, false, false, isDrawable)
    p.enabled = defEnabled
    p.ashiTypeCode = ashiTypeCode
    p.lineColor = cl
    p
  }

  /**
   * ライン＋Enabled
   */
  def asLineWithCheck(
    id: String, text: String, cl: Color, lt: Int,
    defEnabled: Boolean = true, drawTitle: Option[String] = None) = {
    val p = new TechParam(id, text, true, false, true, true, false, true, drawTitle = drawTitle)
    p.enabled = defEnabled
    p.lineColor = cl
    p.lineType = lt
    p
  }

  /**
   * ラインのみ
   */
  def asLineWithOutCheck(
    id: String, text: String, cl: Color, lt: Int,
    drawTitle: Option[String] = None) = {
    val p = new TechParam(id, text, false, false, true, true, false, true, drawTitle = drawTitle)
    p.enabled = true
    p.lineColor = cl
    p.lineType = lt
    p
  }

  /**
   * ライン＋パラメータ
   */
  def asLineParamWithOutCheck(
    id: String, text: String, param: Int, cl: Color, lt: Int,
    ashiTypeCode: Option[Int] = None) = {
    val p = new TechParam(id, text, false, true, true, true, false, true, RDecimal(param), (RDecimal(2), RDecimal(999)))
    p.enabled = true
    p.param = RDecimal(param)
    p.lineColor = cl
    p.lineType = lt
    p.ashiTypeCode = ashiTypeCode
    p
  }

  /**
   * パラメータのみ
   */
  def asParamOnly(id: String, text: String, param: RDecimal, min: RDecimal, max: RDecimal) = {
    val p = new TechParam(id, text, false, true, false, false, false, false, param, (min, max))
    // hasEnabled is false, so this false value is never overwritten by saved data.
    p.enabled = false
    p.param = param
    p.inputLen = max.toString.length - 1
    p
  }

  /**
   * メモリライン用（表示文字列用のパラメータを持つ）
   */
  def asMemoriLine(id: String, text: String, cl: Color, lt: Int, param: RDecimal, min: RDecimal, max: RDecimal) = {
    // param is set through initParam by the constructor; the row is not drawable.
    val p = new TechParam(id, text, true, true, true, true, false, false, param, (min, max))
    p.enabled = true
    p.lineColor = cl
    p.lineType = lt
    p
  }

  /**
   * チャート比較用（他の銘柄の終値ライン）
   */
  def asOtherCP(
    id: String, text: String, cl: Color, lt: Int,
    cpCode: Int) = {
    // A defined cpCode is what lets setSaveParam accept a saved "cp" value for this row.
    val p = new TechParam(id, text, false, false, true, true, false, true, cpCode = Some(cpCode))
    p.enabled = true
    p.lineColor = cl
    p.lineType = lt
    p
  }

  /**
   * ADだけASHIのローソク足種類用のパラメータ
   */
  def asAshiType(id: String, text: String, ashiTypeCode: Int) = {
    // Carries no editable values, so it saves only its id and "ashi".
    new TechParam(id, text, false, false, false, false, false, false, ashiTypeCode = Some(ashiTypeCode))
  }

}

/**
 *
 * テクニカルパラメータ
 */
class TechParam(
    val id: String,
    val text: String,
    val hasEnabled: Boolean,
    val hasParam: Boolean,
    val hasLineColor: Boolean,
    val hasLineType: Boolean,
    val hasOffset: Boolean,
    val isDrawable: Boolean,
    val initParam: RDecimal = null,
    val minmaxParam: (RDecimal, RDecimal) = null,
    val initOffset: Int = 0,
    val minmaxOffset: (Int, Int) = null,
    val isRadioOnly: Boolean = false,
    val items: Seq[(String, String)] = null,
    val drawTitle: Option[String] = None,
    var cpCode: Option[Int] = None,
    var ashiTypeCode: Option[Int] = None) {

  /**
   * Until a factory or setSaveParam assigns them, enabled is false, lineColor and valueText are
   * null and lineType is 0.
   */
  var enabled: Boolean = _
  var param: RDecimal = initParam
  var lineColor: Color = _
  var lineType: Int = _
  var inputLen: Int = 3
  var offset: Int = initOffset
  var inputLenOffset: Int = 4
  var valueText: String = _

  /**
   * Code 0, no code, or a code for which getByCode gives null (wrapped by Option) all fall back to
   * the chart's own candle type.
   */
  def getSubAshiType(chartAshiType: RCAshiType) = {
    ashiTypeCode match {
      case Some(0) => chartAshiType
      case Some(a) => Option(RCAshiType.getByCode(a)).getOrElse(chartAshiType)
      case _       => chartAshiType
    }
  }

  /**
   * Each key is read only when its flag allows it, and a missing key leaves the current value as
   * is. A value of an unexpected type (for example "l" saved as a String) matches no case and
   * throws MatchError.
   */
  def setSaveParam(a: Map[String, Any], oldSubAshiType: Option[Int]) {
    if (hasEnabled) {
      a.get("e").foreach {
        case e: Boolean => this.enabled = e
      }
    }
    if (hasParam) {
      a.get("p").foreach { case s: String => param = RDecimal(s) }
    }
    if (hasLineColor) {
      a.get("c").foreach { case s: String => lineColor = ColorUtil.parse(s) }
    }
    if (hasLineType) {
      a.get("l").foreach {
        case l: Int => lineType = l
      }
    }
    if (hasOffset) {
      a.get("o").foreach {
        case o: Int => offset = o
      }
    }
    if (isRadioOnly) {
      a.get("r").foreach { case s: String => this.valueText = s }
    }
    // A saved "cp" is only taken when this row already has a cpCode, that is, when it was built by
    // asOtherCP.
    cpCode.foreach { x =>
      a.get("cp").foreach {
        case x: Int => cpCode = Some(x)
      }
    }
    // A candle type passed in by the caller wins over the saved "ashi". Otherwise "ashi" is read
    // only if the row already carries a code.
    if (!oldSubAshiType.isEmpty) {
      ashiTypeCode = oldSubAshiType
    } else {
      ashiTypeCode.foreach { x =>
        a.get("ashi").foreach {
          case x: Int => ashiTypeCode = Some(x)
        }
      }
    }
  }

  /**
   * Writes the same keys that setSaveParam reads, always starting with "id". A null param is
   * stored as an empty string.
   */
  def getSaveParam() = {
    val r = HashMap.empty[String, Any]
    r += "id" -> id
    if (hasEnabled) r += "e" -> enabled
    if (hasParam) r += "p" -> Option(param).map(_.toString).getOrElse("")
    if (hasLineColor) r += "c" -> ChartUtil.color2String(lineColor)
    if (hasLineType) r += "l" -> lineType
    if (hasOffset) r += "o" -> offset
    if (isRadioOnly) r += "r" -> valueText
    cpCode.foreach { x => r += "cp" -> x }
    ashiTypeCode.foreach { x => r += "ashi" -> x }
    r.toMap
  }

  /**
   * Renders text followed by "=" and the parameter, for example text "Period" with param 25 gives
   * "Period=25".
   */
  override def toString() = {
    val buf = ListBuffer.empty[String]
    buf += s"${text}"
    buf += s"=${param}"
    buf.mkString("")
  }
}

/**
 *
 * テクニカル１種類のパラメータ
 */
object TechnicalInfo {
  /**
   * "kind" must be present, or a("kind") throws. The info starts from the kind's defaults and
   * saved rows are laid over them.
   */
  def createBySaveParam(a: Map[String, Any], tool: UITool) = {
    val code = a("kind").asInstanceOf[Int]
    val info = TechnicalKind.getByCode(code).createInfo(tool)
    a.get("params").foreach { p =>
      val seq = p.asInstanceOf[Seq[Map[String, Any]]]

      // サブADだけが選択しているローソク足が再計算をする場合は前の設定を維持する。
      val oldSubAshi = if (info.kind.isCalculatePerTerm) {
        // lift returns None for an out-of-range index, including the -1 used when a kind has no
        // candle-type row.
        seq.lift(info.ashiTypeParamIndex).flatMap(_.get("ashi").map(_.asInstanceOf[Int]))
      } else {
        None
      }

      // Saved rows are matched to params by position, and zip stops at the shorter list. Extra
      // saved rows are dropped, and params without a saved row keep their defaults.
      seq.zip(info.params).foreach {
        case (a, p) =>
          p.setSaveParam(a, oldSubAshi)
      }
    }
    info
  }
}

class TechnicalInfo {
  var kind: TechnicalKind = _
  val params = ListBuffer.empty[TechParam]
  val paramSeq = IndexedSeq.empty[String]

  /**
   * Index into params of the candle-type row; -1 means the kind has none.
   */
  var ashiTypeParamIndex = -1
  val isDefinedOutputParam = false

  def createParamStr(index: Int, calc: TechCalculator, co: Option[Int], tool: UITool): String = { return null }

  /**
   * Returns a fresh info from the kind and leaves this instance unchanged.
   */
  def init(tool: UITool) = kind.createInfo(tool)

  def createCalculator() = {
    kind.createCalculator(this)
  }

  /**
   * The "kind" code and the ordered param maps are what createBySaveParam expects back.
   */
  def getSaveParam() = {
    Map[String, Any](
      "kind" -> kind.code,
      "params" -> params.map { x => x.getSaveParam })
  }

  override def toString() = {
    s"TechnicalInfo(${kind}) : ${params.mkString(",")}"
  }
}

/**
 * テクニカルリスト
 */
object TechnicalList {

  /**
   * 2つの保存パラメータを結合する
   */
  def mergeParam(p1: Map[String, Any], p2: Map[String, Any]): Map[String, Any] = {
    // Concatenates each of the three lists with p1's entries first, keeping duplicates. A key
    // missing from either map counts as an empty list.
    val showlist = Seq(p1, p2).map {
      _.get("showlist").map(_.asInstanceOf[Seq[Int]]).getOrElse(Seq.empty)
    }.reduce(_ ++ _)

    val techParam = Seq(p1, p2).map {
      _.get("techParam").map(_.asInstanceOf[Seq[Any]]).getOrElse(Seq.empty)
    }.reduce(_ ++ _)
    val techlist = Seq(p1, p2).map {
      _.get("techlist").map(_.asInstanceOf[Seq[Any]]).getOrElse(Seq.empty)
    }.reduce(_ ++ _)
    Map[String, Any]("showlist" -> showlist, "techParam" -> techParam, "techlist" -> techlist)
  }

}

class TechnicalList {

  /**
   * Display order of the visible kinds.
   */
  private val showlist: ListBuffer[TechnicalKind] = ListBuffer.empty[TechnicalKind]

  /**
   * Keeps the info of hidden kinds too, so their settings come back when they are shown again.
   */
  private val techParamMap = HashMap.empty[TechnicalKind, TechnicalInfo]

  /**
   * Throws for a kind that was never shown or loaded.
   */
  def getTechnicalInfo(k: TechnicalKind) = techParamMap(k)

  /**
   * Yields the infos of the shown kinds in showlist order.
   */
  def iterator =
    showlist.map {
      techParamMap(_)
    }.iterator

  def isShown(kind: TechnicalKind) = showlist.contains(kind)

  /**
   * Reuses stored info when it exists, so earlier edits survive a hide and show.
   */
  def show(k: TechnicalKind, tool: UITool) = {
    val info = if (techParamMap.contains(k)) {
      techParamMap(k)
    } else {
      k.createInfo(tool)
    }
    showlist += k
    techParamMap += k -> info
  }

  def replace(nti: TechnicalInfo) = {
    techParamMap += nti.kind -> nti
  }

  def hide(k: TechnicalKind) {
    techParamMap += k -> techParamMap(k)
    // Removes only the first matching entry from the display list; the info stays in the map.
    showlist.find { _ == k }.foreach { t => showlist -= t }
  }

  /**
   * Only the display list is cleared. Infos loaded here are added to or overwrite the existing map
   * entries.
   */
  def setSaveParam(a: Map[String, Any], tool: UITool) {
    showlist.clear
    // showlistが無くtechlistしかない旧形式の為の処理
    (a.isDefinedAt("techlist"), a.isDefinedAt("showlist")) match {
      // In the old layout every stored entry was shown, so each one both enters showlist and is
      // stored.
      case (true, false) => // 旧バージョンの場合
        a.get("techlist").map { _.asInstanceOf[Seq[Any]] }.foreach { ps =>
          ps.foreach { p =>
            val techInfo = TechnicalInfo.createBySaveParam(p.asInstanceOf[Map[String, Any]], tool)
            this.showlist += techInfo.kind
            this.techParamMap += techInfo.kind -> techInfo
          }
        }
      case (false, false) => // 何もしない
      // A "showlist" key selects the new layout even when "techlist" is also present, which is the
      // case for anything getSaveParam writes.
      case (_, true) => // 新バージョンの場合
        a.get("showlist").map { _.asInstanceOf[Seq[Int]] }.foreach { ps =>
          ps.foreach { p => this.showlist += TechnicalKind.getByCode(p.asInstanceOf[Int]) }
        }
        a.get("techParam").map { _.asInstanceOf[Seq[Any]] }.foreach { ds =>
          ds.foreach { p =>
            val techInfo = TechnicalInfo.createBySaveParam(p.asInstanceOf[Map[String, Any]], tool)
            this.techParamMap += techInfo.kind -> techInfo
          }
        }
    }
  }

  /**
   * "techParam" includes hidden kinds, while "techlist" holds only the shown ones in display order
   * so the old layout still loads.
   */
  def getSaveParam() = {
    val r = HashMap.empty[String, Any]
    r += "showlist" -> showlist.map(_.code)
    r += "techParam" -> techParamMap.map(_._2.getSaveParam)
    // 旧形式のtechlistも保存する。
    r += "techlist" -> showlist.map { k => techParamMap(k).getSaveParam() }
    r.toMap
  }

  /**
   * Same layout as getSaveParam, limited to kinds whose isTrend equals the argument.
   */
  def getSaveParamByType(isTrend: Boolean) = {
    val r = HashMap.empty[String, Any]
    r += "showlist" -> showlist.filter { _.isTrend == isTrend }.map(_.code)
    r += "techParam" -> techParamMap.filter { _._1.isTrend == isTrend }.map(_._2.getSaveParam)
    // 旧形式のtechlistも保存する。
    r += "techlist" -> showlist.filter { _.isTrend == isTrend }.map { k => techParamMap(k).getSaveParam() }
    r.toMap
  }
}
