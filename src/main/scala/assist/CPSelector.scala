/*
 * Paints a currency pair's name beside a national flag child and a style-supplied icon, with fonts
 * scaled to fit the client area. Measurement uses the widest label over all enabled pairs for the
 * configured text type. Layout turns that width and a fixed reference height into a scale factor
 * and rebuilds four scaled fonts, which paint then uses, so paint relies on a prior layout. The
 * sync subclass brackets the text while syncing, uses smaller fonts and a narrower gap when
 * grouping, and underlines the text while highlighted.
 */
package assist

import ui.UI
import raptor.RJPFontType
import app.Fonts
import ui.Compo
import raptor.CP
import ui.FullStyle
import ui.Area51
import app.NationalFlag
import raptor.RLargeDiscernment
import app.FontInfo
import ui.Style
import contents.ColorSetting

class CPSelector extends Compo with FullStyle {

  padding(5, 5, 5, 5)
  styleId = 'cpselector

  protected var _cp: CP = _

  def cp = _cp

  def cp_=(value: CP): Unit = {
    _cp = value
    // Keeps the flag child on the same pair as this selector.
    nFlag.cp = cp
  }

  /**
   * The flag reads this function on every visibility check, so swapping the function changes
   * visibility without rebuilding the flag; by default the flag shows only when the setting equals
   * 1.
   */
  var isVisibleFlag = () => tool.appSetting.getNationalFlgVisible == 1
  protected val nFlag = new NationalFlag { override def isVisible = isVisibleFlag() }
  append(nFlag)

  override def isStrong: Boolean = isRollover || nFlag.isRollover
  /**
   * Takes the widest label across every enabled pair in the unscaled font for the current text
   * type, then adds 4. For type 3, a two-line pair counts its wider line. It needs at least one
   * enabled pair, and a text type outside 1 to 3 throws a MatchError.
   */
  protected def getMaxTextWidth(): Int = {
    val w = tool.appSetting.getCPTextType match {
      case 1 =>
        (tool.raptor.enableCpList map { c =>
          tool.stringWidth(Fonts('Y18B), c.currencyPairText)
        }).max
      case 2 =>
        (tool.raptor.enableCpList map { c =>
          tool.stringWidth(Fonts('M15), c.text)
        }).max
      case 3 =>
        (tool.raptor.enableCpList map { c =>
          if (!c.isMultiLineText) {
            tool.stringWidth(Fonts('M13), c.text)
          } else {
            (Seq(c.texts._1, " / " + c.texts._2) map { tool.stringWidth(Fonts('M13), _) }).max
          }
        }).max
    }
    w + 4
  }
  def text = cp.text
  def texts = cp.texts

  protected var _layoutType: Symbol = 'panel

  def layoutType = _layoutType

  /**
   * Any value other than 'list falls back to the panel style id, and the style is reapplied only
   * once the component is attached.
   */
  def layoutType_=(f: Symbol): Unit = {
    _layoutType = f
    f match {
      case 'list =>
        styleId = 'list_cpselector
      case 'panel | _ =>
        styleId = 'cpselector
    }
    if (isAttached) setStyle(styleId)
  }

  // 余白
  def hgap = 5
  /**
   * Horizontal space reserved before the text: the flag image width plus the gap, or 0 when the
   * flag is hidden.
   */
  def nFlagW = if (nFlag.isVisible) NationalFlag.imagesSize.w + hgap else 0

  def baseFontM = Fonts('Y18B)
  def baseFontLargeCpLabel = Fonts('M9)
  def baseFontMJpText = Fonts('M15)
  def baseFontMJpLongText = Fonts('M13)

  /**
   * Uses the smaller of the two ratios so the text fits both ways; for example, a 120x39 panel
   * with refW 100 gives kw 1.2 and kh 1.0, so the scale is 1.0.
   */
  def computePreferrdScale(_w: Int, _h: Int): Float = {
    val refW = getMaxTextWidth
    val refH = layoutType match {
      case 'panel => 39
      case 'list | _ => 37
    }
    val kw = _w / refW.toDouble
    val kh = _h / refH.toDouble
    kw min kh toFloat
  }

  onMeasure = () => {
    nFlag.doMeasure()
    val icon = style.asImage('icon)
    // The preferred width is the widest text plus the flag, the icon and horizontal padding. The
    // height is fixed per layout type.
    val w = getMaxTextWidth + nFlagW + icon.getIconWidth() + padding.left_right
    val h = layoutType match {
      case 'panel => 39
      case 'list | _ => 37
    }
    (w, h)
  }

  private var fontM: FontInfo = _;
  private var fontLargeCpLabel: FontInfo = _
  private var fontMJpText: FontInfo = _
  private var fontMJpLongText: FontInfo = _

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val h = client.h - padding.top_bottom
    // Centres the flag vertically within the content height.
    val nFlagY = y + ((h - nFlag.scroll.h) / 2)
    nFlag.doLayout
    nFlag.offset(x, nFlagY)

    val r = computePreferrdScale(client.w, client.h)
    // Multiplies the point size by r, so an 18pt font with r = 0.5 becomes 9pt.
    def scalaFont(fontInfo: FontInfo, r: Float) = {
      val f = fontInfo.font
      val nf = f.deriveFont(f.getSize2D() * r)
      new FontInfo(nf, true)
    }
    fontM = scalaFont(baseFontM, r)
    fontLargeCpLabel = scalaFont(baseFontLargeCpLabel, r)
    fontMJpText = scalaFont(baseFontMJpText, r)
    fontMJpLongText = scalaFont(baseFontMJpLongText, r)
  }

  private val defaultColorSetupProc = (g: UI.Graph) => { g.color = color }
  private var colorSetupProc: UI.Graph => Unit = defaultColorSetupProc
  /**
   * A null setting uses the component colour. A setting whose colour is null uses the style's
   * 'special painter if one exists, otherwise the default. Any other setting paints in its fixed
   * colour.
   */
  def setColorSetting(c: ColorSetting): Unit = {
    colorSetupProc = if (c == null || c.color == null) {
      if (c != null)
        (Option(style('special)(null)) map { f =>
          f.asInstanceOf[UI.Graph => Unit]
        }).getOrElse(defaultColorSetupProc)
      else defaultColorSetupProc
    } else (g: UI.Graph) => g.color = c.color
  }

  override def paint(g: UI.Graph) = {
    super.paint(g)
    var x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val icon = style.asImage('icon)
    val imagesW = nFlagW + icon.getIconWidth

    colorSetupProc(g)
    x += nFlagW
    // 通貨ペアが未設定の間は名前を描かない
    if (_cp != null) tool.appSetting.getCPTextType match {
      case 1 =>
        x += 3
        // This is measured with the scaled font, so the label box matches the text drawn here.
        val refW = (tool.raptor.enableCpList map { c =>
          tool.stringWidth(fontM, c.currencyPairText)
        }).max
        if (_cp.largeDiscernment.code == RLargeDiscernment.LARGE.code) {
          val h2 = h / 2
          val tmpColor = g.color
          g.color = style.asColor('label_border, null)
          import RJPFontType._
          // The box height and label y are nudged per font face.
          val (rectH, labelY) = fontLargeCpLabel.font.getName match {
            case MEIRYO_UI.name =>
              (h2, y - 2)
            case BIZ_UDPGOTHIC.name =>
              (h2 - 1, y - 1)
            case _ =>
              (h2 - 1, y - 2)
          }
          // rectH / 2 * 2 rounds the arc down to an even number, so 17 becomes 16.
          g.drawRoundRect(x, y - 2, refW - 4, rectH, rectH / 2 * 2)
          g.color = tmpColor
          g.font = fontLargeCpLabel
          g.draw("大　口", x, labelY, refW - 4, h2 - 2, Style.CENTER, Style.CENTER)
          g.font = fontM
          g.draw(_cp.currencyPairText, x, y + h2, refW, h2, Style.LEFT, Style.CENTER)
        } else {
          g.font = fontM
          g.draw(text, x, y, refW, h, Style.LEFT, Style.CENTER)
        }
      case 2 =>
        g.font = fontMJpText
        // Types 2 and 3 get the content width minus the flag and the icon.
        g.draw(text, x, y, w - imagesW, h, Style.LEFT, Style.CENTER)
      case 3 =>

        g.font = fontMJpLongText
        if (!cp.isMultiLineText)
          g.draw(text, x, y, w - imagesW, h, Style.LEFT, Style.CENTER)
        else {
          g.draw(texts._1, x, y, w - imagesW, h / 2, Style.LEFT, Style.CENTER)
          g.draw(" / " + texts._2, x, y + h / 2, w - imagesW, h / 2, Style.LEFT, Style.CENTER)
        }
    }

    // This puts the icon against the right edge of the content area.
    if (isEnabled)
      g.draw(icon, padding.left + w - icon.getIconWidth, y, icon.getIconWidth, h, Style.LEFT, Style.CENTER)
  }
}

class CPSyncSelector extends CPSelector with Area51 {

  import CPSyncScope._
  var syncScope: CPSyncScope = OFF
  var isCPAreaEnter: Boolean = false

  /**
   * Syncing counts as on for every scope except OFF and GROUPING, while the underline applies to
   * every scope except OFF.
   */
  private def isCPSync(): Boolean = !(syncScope == OFF || syncScope == GROUPING)
  private def isCPSyncWithGrouping(): Boolean = syncScope != OFF
  private def isGrouping = syncScope == GROUPING
  /**
   * Also highlights while the pointer is in the pair area.
   */
  override def isStrong = isRollover || nFlag.isRollover || isCPAreaEnter

  /**
   * Wraps the name in brackets, so a name N is shown as [N].
   */
  override def text = if (isCPSync) cp.text.mkString("[", "", "]") else cp.text
  /**
   * For two lines, the bracket opens on the first line and closes on the second.
   */
  override def texts = if (isCPSync) ("[" + cp.texts._1, cp.texts._2 + "]") else cp.texts

  override def hgap = if (isGrouping) 2 else 5

  override def baseFontM = Fonts('Y18B)
  override def baseFontMJpText = if (isGrouping) Fonts('M13) else Fonts('M15)
  override def baseFontMJpLongText = if (isGrouping) Fonts('M11) else Fonts('M13)

  /**
   * Measures the bracketed text in the grouping-dependent base fonts, with no +4 margin; type 1
   * here measures text rather than currencyPairText.
   */
  override def getMaxTextWidth(): Int = tool.appSetting.getCPTextType match {
    case 1 =>
      (tool.raptor.enableCpList map { c =>
        val _text = if (isCPSync) s"[${c.text}]" else c.text
        tool.stringWidth(baseFontM, _text)
      }).max
    case 2 =>
      (tool.raptor.enableCpList map { c =>
        val _text = if (isCPSync) s"[${c.text}]" else c.text
        tool.stringWidth(baseFontMJpText, _text)
      }).max
    case 3 =>
      (tool.raptor.enableCpList map { c =>
        val font = baseFontMJpLongText
        if (!c.isMultiLineText) {
          val _text = if (isCPSync) s"[${c.text}]" else c.text
          tool.stringWidth(font, _text)
        } else {
          val _texts = if (isCPSync) {
            Seq(s"[${c.texts._1}", " / " + s"${c.texts._2}]")
          } else Seq(c.texts._1, " / " + c.texts._2)
          (_texts map { v => tool.stringWidth(font, v) }).max
        }
      }).max
  }

  /**
   * The underline is drawn with the graphics colour and font left by the parent paint.
   */
  override def paint(g: UI.Graph) = {
    super.paint(g)

    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val icon = style.asImage('icon)

    def drawUnderLine(isMultiLine: Boolean) {
      // アンダーライン
      if (isCPSyncWithGrouping && isStrong) {
        val fm = g.sg.getFontMetrics
        val lh = fm.getAscent + fm.getDescent
        if (!isMultiLine) {
          // Puts the line at the bottom of the vertically centred text: with h = 30 and lh = 20,
          // it lands at y + 25.
          g.sg.fillRect(x, y + h - (h - lh) / 2, w - icon.getIconWidth, 1)
        } else {
          g.sg.fillRect(x, y + h / 2 + lh, w - icon.getIconWidth, 1)
        }
      }
    }

    if (_cp != null) tool.appSetting.getCPTextType match {
      case 1 | 2 => drawUnderLine(false)
      case 3     => drawUnderLine(cp.isMultiLineText)
    }
  }
}
