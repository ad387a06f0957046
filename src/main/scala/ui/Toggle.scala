/*
 * Provides icon-and-text toggles, check and radio items, and image buttons whose look follows a
 * state. IconLabelToggler measures, lays out and paints a row of icon, text and any visible
 * children, and each of those three steps uses the same widths. CheckItem and CheckBox call toggle
 * after the click or key is handled. The radio classes call setCheck, which first clears the other
 * togglers in the nearest RadioGroup. FullStateToggleButton.Group watches 'click from its direct
 * children, marks only the clicked one as selected, and fires 'selected.
 */
package ui

import java.awt.event.KeyEvent

/**
 * 印 (スタイルの icon_on / icon_off) と文字を並べる切り替え。押しても自分では切り替わらない
 * (切り替え方は CheckItem・RadioItem などが決める)。足した子は文字の後ろに hgap をあけて並ぶ。
 */
trait IconLabelToggler extends StyleCompo with Toggler with Rolloverable {
  /**
   * A null or empty text counts as zero width, and then neither the text nor the gap before it is
   * measured or drawn.
   */
  def text: String

  /**
   * onMeasure, onLayout and paint all read this gap, so the three stay in step. It separates the
   * icon from the text and comes before each visible child.
   */
  var hgap = 4
  /** 文字のフォントを差し替えるとき。 */
  var fonter: Fonter = null

  /** 文字の色。 */
  def getTextColor(): java.awt.Color = if (isEnabled) color else style.asColor('disable_color, color)

  /**
   * When fonter is set, it supplies both the font and the metrics. Otherwise the component's own
   * font is used, and it is measured through UI.fontMetrics when fm is still null.
   */
  private def textFont: app.FontInfo = if (fonter != null) fonter.font else font
  private def textFm: FontMetrics = if (fonter != null) fonter.fm else if (fm != null) fm else UI.fontMetrics(font)
  /**
   * The icon is read from the style each time, so it follows the current isCheck.
   */
  private def iconOf(on: Boolean): app.Icon = style.asImage(if (on) 'icon_on else 'icon_off)
  private def iconW: Int = iconOf(isCheck).getIconWidth
  private def textW: Int = if (text == null || text.isEmpty) 0 else textFm.stringWidth(text)

  // Width is the icon, plus hgap and text, plus hgap and width for each visible child, plus
  // horizontal padding. For example, icon 16, text 40, hgap 4, one 30-wide child and padding 6
  // give 16+44+34+6 = 100. Height is the tallest of icon, font line and children, plus vertical
  // padding.
  onMeasure = () => {
    val cs = children.filter(_.isVisible).toSeq
    // Children are measured first so that their scroll sizes are current before they are summed.
    cs.foreach(_.doMeasure())
    val ic = iconOf(isCheck)
    val tw = if (textW > 0) hgap + textW else 0
    val cw = cs.map(hgap + _.scroll.w).sum
    val h = (Seq(ic.getIconHeight, textFm.height) ++ cs.map(_.scroll.h)).max
    (ic.getIconWidth + tw + cw + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    val h = client.h - padding.top_bottom
    // The first child starts after the icon and the text, matching the width that onMeasure
    // counted for them.
    var x = padding.left + iconW + (if (textW > 0) hgap + textW else 0)
    children.filter(_.isVisible).foreach { c =>
      x += hgap
      c.doLayout()
      // Each child is centred vertically in the inner height. A child taller than that height gets
      // a y above padding.top.
      c.offset(x, padding.top + (h - c.client.h) / 2)
      x += c.client.w
    }
  }

  override def paint(g: UI.Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val ic = iconOf(isCheck)
    // The icon keeps its own width and is left-aligned and vertically centred in the full inner
    // height.
    g.draw(ic(this), x, y, ic.getIconWidth, h, Style.LEFT, Style.CENTER)
    if (textW > 0) {
      g.font = textFont
      g.color = getTextColor()
      val tx = x + ic.getIconWidth + hgap
      // The text box is never narrower than the measured text width, even when the inner width
      // left after the icon is smaller.
      g.draw(text, tx, y, textW max (w - (tx - x)), h, Style.LEFT, Style.CENTER)
    }
  }
}

/** 押すたびに入・切が変わる項目。押したときの 'click の聞き手は切り替わる前の isCheck を読み、その後で切り替わる。 */
class CheckItem(_id: Symbol, _text: String) extends Compo with IconLabelToggler {
  id = _id
  styleId = 'checkbox
  def text: String = _text

  override def onMouseClick(e: MouseEvent): Unit = {
    super.onMouseClick(e)
    // A disabled item still passes the click to super but does not change state.
    if (isEnabled) toggle()
  }
}

/** Attr ('text, 'isCheck) で作るチェックボックス。フォーカスがあれば Space でも切り替わる。 */
class CheckBox(_id: Symbol, attr: Attr = Attr()) extends Compo with IconLabelToggler with Focusable {
  id = _id
  styleId = 'checkbox
  // The initial state comes from the 'isCheck attribute and defaults to false.
  isCheck = attr.asBoolean('isCheck, false)
  def text: String = attr.asString('text, "")
  override protected def toggleOnClick: Boolean = true

  override def onKeyPressed(e: KeyEvent): Unit = {
    super.onKeyPressed(e)
    // Space acts only while focused and enabled. It fires 'click with no mouse data and consumes
    // the key so it travels no further.
    if (isFocus && isEnabled && e.getKeyCode == KeyEvent.VK_SPACE) {
      toggle()
      fireEvent(new Event('click, this, null))
      e.consume()
    }
  }
}

/** CheckItem を持つ入れ物の印 (それぞれが独立に切り替わる)。iterator は行 (MultiRow) の中の項目まで辿る。 */
trait CheckGroup extends Compo {
  override def iterator: Iterator[Compo] = {
    // Walks depth-first: each child comes before its own descendants, at any depth.
    def walk(c: Compo): Iterator[Compo] = c.children.flatMap(ch => Iterator(ch) ++ walk(ch))
    walk(this)
  }
}

/** ラジオの組。中の RadioToggler は一つだけ入になる (入れ子の組の中は別)。 */
trait RadioGroup extends Compo {
  def radioTogglers: Seq[RadioToggler] = {
    // Case order matters here. A child that is a RadioGroup is dropped together with its whole
    // subtree, even if it is also a RadioToggler. A RadioToggler's own children are still
    // searched.
    def walk(c: Compo): Seq[RadioToggler] = c.children.toSeq.flatMap {
      case g: RadioGroup => Nil
      case r: RadioToggler => r +: walk(r)
      case ch => walk(ch)
    }
    walk(this)
  }
}

/** 組の中で一つだけ入になる切り替え。押しても自分では変わらず、setCheck で入になる。 */
trait RadioToggler extends Toggler {
  /** 一番近い RadioGroup の仲間 (組が無ければ兄弟)。 */
  def radioMates: Seq[RadioToggler] = {
    // Climbs the ancestors to the nearest RadioGroup. With none, the mates are the RadioToggler
    // children of the direct parent, self included, and a parentless toggler gets an empty list.
    var c = parent
    while (c != null && !c.isInstanceOf[RadioGroup]) c = c.parent
    c match {
      case g: RadioGroup => g.radioTogglers
      case _ => Option(parent).toSeq.flatMap(_.children.collect { case r: RadioToggler => r })
    }
  }

  override def setCheck(): Unit = {
    // The others are cleared first, compared by reference so that this one is skipped, and only
    // then does super.setCheck turn this one on.
    radioMates.filter(r => (r ne this) && r.isCheck).foreach(_.isCheck = false)
    super.setCheck()
  }
}

/** ラジオボタン。押すと入になる。 */
class RadioItem(_id: Symbol, _text: String) extends Compo with IconLabelToggler with RadioToggler {
  id = _id
  styleId = 'radio
  def text: String = _text

  override def onMouseClick(e: MouseEvent): Unit = {
    super.onMouseClick(e)
    if (isEnabled) setCheck()
  }
}

/** 自分では押されないラジオ (押すと包む枠が受けて setCheck する)。 */
class DisableRadioItem(_id: Symbol, _text: String) extends RadioItem(_id, _text) with Unclickable

/** ボタンの形のラジオ。入のとき 'radio_sbutton_active、切のとき 'radio_sbutton で描く。 */
class RadioSButton(radioGroupId: Symbol, text: String) extends SButton(radioGroupId, () => text, 'radio_sbutton) with RadioToggler {
  /**
   * Both looks are kept ready, so a change of isCheck only switches getStyle. onChangeStyle
   * reloads both.
   */
  private val offStyle = new StyleHelper('radio_sbutton)
  private val onStyle = new StyleHelper('radio_sbutton_active)

  def getStyle: StyleHelper = if (isCheck) onStyle else offStyle

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    offStyle.reload()
    onStyle.reload()
  }

  override def getBgColor(): java.awt.Color = getStyle.bgColor(this)
  override def getBorderColor(): java.awt.Color = getStyle.borderColor(this)
  override def getTextColor(): java.awt.Color = getStyle.textColor(this)

  override def paint(g: UI.Graph): Unit = {
    // A 'bgrender frame renderer in the current style wins. Otherwise a rounded rectangle is
    // filled in the background colour, and nothing is filled when that colour is null.
    getStyle.style.asFrameRender('bgrender) match {
      case Some(r) => r(this, g)
      case None =>
        Option(getBgColor()).foreach { c => g.color = c; g.fillRoundRect(0, 0, client.w, client.h) }
    }
    // The style's font is used, falling back to the component font when the style gives none.
    g.font = Option(getStyle.font).getOrElse(font)
    g.color = getTextColor()
    g.draw(getText, padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
  }

  override def onMouseClick(e: MouseEvent): Unit = {
    super.onMouseClick(e)
    if (isEnabled) setCheck()
  }
}

/** 押せる文字 (押すと 'click)。 */
class LabelClickable(text: String, _id: Symbol, _styleId: Symbol, _halign: Int) extends Label(() => text, _styleId) with Rolloverable {
  id = _id
  halign = _halign
  cursor = Cursor.Hand
}

/** 絵の段 (app.Icon の何枚目か) を選ぶボタンの状態。 */
sealed abstract class ButtonState
object ButtonState {
  case object Normal extends ButtonState
  case object Hover extends ButtonState
  case object Click extends ButtonState
  case object Select extends ButtonState
  case object SelectClick extends ButtonState
  case object Disable extends ButtonState

  /** 絵の並び: normal, hover, click, select, select_click, select_disable, disable。 */
  def imageIndexOf(s: ButtonState): Int = s match {
    case Normal => 0
    case Hover => 1
    case Click => 2
    case Select => 3
    case SelectClick => 4
    case Disable => 6
  }
}

/** 選択・押下・ロールオーバー・無効の全部の状態を持つボタン。Group の中で一つだけ選ばれる。 */
trait FullStateToggleButton extends FullStyle with Rolloverable {
  private var _selected = false
  def selected: Boolean = _selected
  /**
   * Setting the flag repaints at once, so Group.selectOnly updates every sibling's picture.
   */
  def selected_=(b: Boolean): Unit = { _selected = b; repaint() }

  /**
   * Priority runs: disabled, then selected and pressed, then selected, then pressed, then
   * rollover. For example, a selected button under the mouse but not pressed gives Select.
   */
  def state: ButtonState =
    if (!isEnabled) ButtonState.Disable
    else if (selected && isPress) ButtonState.SelectClick
    else if (selected) ButtonState.Select
    else if (isPress) ButtonState.Click
    else if (isRollover) ButtonState.Hover
    else ButtonState.Normal
}

object FullStateToggleButton {
  /** 子の FullStateToggleButton のうち押したものだけを選び、'selected を出す。 */
  class Group extends Compo {
    def selectOnly(b: FullStateToggleButton): Unit = {
      children.foreach {
        // Every direct FullStateToggleButton child is set, compared by reference, so exactly that
        // one ends up selected. Other child types are left alone.
        case x: FullStateToggleButton => x.selected = x eq b
        case _ =>
      }
      // 'selected fires even when b was already the selected one.
      fireEvent(new Event('selected, b))
    }

    on('click) { e =>
      e.target match {
        // Only enabled buttons whose parent is this group count. Clicks from deeper descendants
        // are ignored.
        case b: FullStateToggleButton if (b.parent eq this) && b.isEnabled => selectOnly(b)
        case _ =>
      }
    }
  }
}

/** 絵一枚 (状態で段が変わる) の切り替えボタン。 */
class ToggleImageButton(imageId: Symbol) extends Compo with FullStateToggleButton {
  id = imageId
  styleId = 'chart_toolbar_button

  def image: app.Icon = app.Images(imageId)

  // Size is the icon's reported width and height plus padding.
  onMeasure = () => (image.getIconWidth + padding.left_right, image.getIconHeight + padding.top_bottom)

  override def paint(g: UI.Graph): Unit =
    // The state picks which image of the icon is drawn, through imageIndexOf.
    g.draw(image(ButtonState.imageIndexOf(state)), padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
}

/** トレンドラインの道具棚の「編集」ボタン。棚が見せるときだけ見える。 */
class EditButton(owner: chart.trendline.TrendLineTool) extends SButton('edit, () => "編集", 'sbutton) {
  /**
   * Visibility is read from the owner on every query, not stored.
   */
  override def isVisible: Boolean = owner.editBtnVisible
}
