/*
 * A popup menu built from Compo items. Menu stacks the items vertically with no gap, and MenuItem
 * draws text with an optional selection mark and radio-style groups. SubMenuItem opens a child
 * Menu in a Popup to its right, and H3Item and HRItem are a heading and a rule. Clicks from a
 * submenu are fired again from its SubMenuItem so they reach the outer menu. AdvRowMenu keeps a
 * list of item specs and builds a fresh Menu for a table row on each call, passing clicks to its
 * handlers with the row key.
 */
package ui

/**
 * ポップアップのメニュー。項目を縦に並べ、項目を押すと 'click (target は項目) が上へ伝わる。
 * 受け手は Event.target の id で項目を見分ける。
 */
class Menu extends Compo with FullStyle {
  styleId = 'menu_box
  padding(1, 1, 1, 1)
  Layout.setVerticalLayoutTo(this, 0)

  /** 押せる項目を足す。detail は押したときに MenuItem.detail で読める。 */
  def addItem(id: Symbol, text: String, detail: Any = null): MenuItem = {
    val item = new MenuItem(id, Attr('text -> text), false)
    item.detail = detail
    append(item)
    item
  }

  /** 選択の印の付く項目を足す。group を付けると、押したとき同じ group の他の項目は外れる。 */
  def addSelectableItem(id: Symbol, text: String, detail: Any = null, group: String = null): MenuItem = {
    val item = new MenuItem(id, Attr('text -> text), true)
    item.detail = detail
    item.group = group
    append(item)
    item
  }

  def addHR(): HRItem = {
    val hr = new HRItem
    append(hr)
    hr
  }

  /** 見出し (押せない)。 */
  def createH3(title: String): H3Item = {
    // Unlike addItem and addHR, this does not append; the caller places the heading.
    val h = new H3Item(title)
    h.isEnabled = false
    h
  }

  /**
   * SubMenuItems are MenuItems too, so they can be found here. When ids repeat, the first match
   * wins.
   */
  def getItem(id: Symbol): Option[MenuItem] = children.collectFirst { case m: MenuItem if m.id == id => m }

  /**
   * MenuItem calls this on hover, so moving onto another row closes a sibling's submenu while a
   * SubMenuItem keeps its own open.
   */
  private[ui] def closeSubMenus(except: Compo): Unit =
    children.foreach {
      case s: SubMenuItem if s ne except => s.closeSubMenu()
      case _ =>
    }
}

/** メニューの項目。selectable なら isSelected の間、左に印 ('menu_selectable_item の icon) を描く。 */
class MenuItem(_id: Symbol, val attr: Attr, selectable: Boolean) extends Compo with FullStyle with Rolloverable {
  id = _id
  styleId = if (selectable) 'menu_selectable_item else 'menu_item
  padding(18, 5, 18, 5)

  var text: String = attr.asString('text, "")
  var detail: Any = null
  var group: String = null

  private var _isSelected = false
  def isSelected: Boolean = _isSelected
  def isSelected_=(b: Boolean): Unit = { _isSelected = b; repaint() }

  onMeasure = () => {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    (m.stringWidth(text) + padding.left_right, m.height + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    // The background is filled only when getBgColor returns non-null.
    val bg = getBgColor()
    if (bg != null) {
      g.color = bg
      g.sg.fillRect(0, 0, client.w, client.h)
    }
    val h = client.h - padding.top_bottom
    if (selectable && isSelected) {
      val ic = icon
      // The mark is centred in the left padding: with padding 18 and an icon 10 wide it starts at
      // x 4.
      g.draw(ic(this), (padding.left - ic.getIconWidth) / 2, padding.top, ic.getIconWidth, h, Style.LEFT, Style.CENTER)
    }
    g.font = font
    // The disabled colour takes priority, then 'rollover_color when the style has one, then the
    // normal colour.
    g.color = if (!isEnabled) style.asColor('disable_color, color)
      else if (isRollover && style.contains('rollover_color)) style.asColor('rollover_color)
      else color
    g.draw(text, padding.left, padding.top, client.w - padding.left_right, h, Style.LEFT, Style.CENTER)
  }

  override def onMouseEntered(e: MouseEvent): Unit = {
    super.onMouseEntered(e)
    parent match {
      case m: Menu => m.closeSubMenus(this)
      case _ =>
    }
  }

  override def onMouseClick(e: MouseEvent): Unit = {
    // Before the click goes out, each MenuItem under the same parent with this group is set to
    // whether it is this item, so only this one ends up selected. Items with no group are left
    // unchanged here.
    if (isEnabled && selectable && group != null) {
      parent.children.foreach {
        case m: MenuItem if m.group == group => m.isSelected = m eq this
        case _ =>
      }
    }
    super.onMouseClick(e)
  }
}

/**
 * 下位メニューを開く項目。マウスを重ねるか押すと、右に createMenu() のメニューを開く。
 * isEnabled が偽なら押しても 'click は出さない (開くだけ)。
 */
class SubMenuItem(_id: Symbol, _attr: Attr, isEnabled: Boolean, createMenu: () => Menu) extends MenuItem(_id, _attr, false) {
  /**
   * The constructor argument shadows Compo.isEnabled, so it is kept here under another name.
   */
  private val clickable = isEnabled
  private var sub: Popup = null

  def isSubMenuOpen: Boolean = sub != null && !sub.isClosed

  /**
   * This does nothing while a submenu is open or while the item is not attached, so repeated
   * hovers do not stack popups.
   */
  def openSubMenu(): Unit = if (!isSubMenuOpen && isAttached()) {
    val menu = createMenu()
    // 下位メニューの項目の 'click は、この項目から親のメニューへ伝える (popup は 'click を開いた側へ伝えない)
    menu.onClick { e => if (!e.isConsume) fireEvent(e) }
    // The close callback clears sub, so a submenu closed from elsewhere can be opened again.
    val p = new Popup(menu, { _ => sub = null })
    p.owner = this
    val (x, y) = absolutePosition
    sub = p
    p.open(tool, this, PopupLocater.at(x + client.w, y))
  }

  def closeSubMenu(): Unit = if (sub != null) {
    // sub is cleared before close, so the close callback and any call made during the close see no
    // open submenu.
    val p = sub
    sub = null
    p.close()
  }

  // 引数 isEnabled (押して 'click を出すか) は Compo.isEnabled を隠すので、項目が使えるかは super で読む
  override def onMouseEntered(e: MouseEvent): Unit = {
    super.onMouseEntered(e)
    if (super.isEnabled) openSubMenu()
  }

  override def onMouseClick(e: MouseEvent): Unit = {
    if (super.isEnabled) openSubMenu()
    // An enabled item always opens its submenu on click, but the 'click goes out only when
    // clickable is set.
    if (clickable) super.onMouseClick(e)
  }

  /**
   * The popup is closed before detaching so it does not stay open after the item is gone.
   */
  override def onDetached(): Unit = {
    closeSubMenu()
    super.onDetached()
  }

  override def paint(g: UI.Graph): Unit = {
    super.paint(g)
    val ic = icon
    // The style icon is centred in the right padding.
    g.draw(ic(this), client.w - padding.right, padding.top, padding.right, client.h - padding.top_bottom, Style.CENTER, Style.CENTER)
  }
}

/** メニューの見出し。 */
class H3Item(title: String) extends Compo with FullStyle {
  styleId = 'menu_h3
  padding(10, 4, 10, 4)

  onMeasure = () => {
    val m = if (fm != null) fm else UI.fontMetrics(font)
    (m.stringWidth(title) + padding.left_right, m.height + padding.top_bottom)
  }

  override def paint(g: UI.Graph): Unit = {
    Option(background).foreach { c => g.color = c; g.sg.fillRect(0, 0, client.w, client.h) }
    g.font = font
    g.color = color
    g.draw(title, padding.left, padding.top, client.w - padding.left_right, client.h - padding.top_bottom, Style.LEFT, Style.CENTER)
  }
}

/** メニューの区切り線 (スタイルの 'hr の色)。 */
class HRItem extends Compo with StyleCompo {
  styleId = 'menu_hr
  padding(0, 2, 0, 2)
  isEnabled = false

  // The height is one pixel of line plus vertical padding, and the line is drawn at padding.top
  // across the inner width.
  onMeasure = () => (1, 1 + padding.top_bottom)

  override def paint(g: UI.Graph): Unit = {
    g.color = style.asColor('hr, java.awt.Color.GRAY)
    g.sg.fillRect(padding.left, padding.top, client.w - padding.left_right, 1)
  }
}

/**
 * 表の行の右クリックメニュー。addItem の enabledFor がその行で真の項目だけ押せる。
 * 表 (Table.setRowMenu) が createMenu(key, row) でメニューを作って開き、押すと onMenuClick の
 * f(押した項目の 'click, key) が呼ばれる。
 */
class AdvRowMenu(val model: TableModel) {
  private val items = collection.mutable.ArrayBuffer.empty[(Symbol, String, RowData => Boolean)]
  private var handlers: List[(Event, Any) => Unit] = Nil

  def addItem(id: Symbol, text: String, enabledFor: RowData => Boolean): Unit = items += ((id, text, enabledFor))

  def onMenuClick(f: (Event, Any) => Unit): Unit = handlers = handlers :+ f

  def createMenu(key: Any, row: RowData): Menu = {
    val menu = new Menu
    items.foreach { case (id, text, enabledFor) =>
      // The items are rebuilt on each call. With a null row every item is disabled and enabledFor
      // is not called.
      menu.addItem(id, text).isEnabled = row != null && enabledFor(row)
    }
    menu.onClick { e =>
      // Handlers run in registration order with the key given to createMenu. Clicks whose target
      // or target id is null are ignored.
      if (e.target != null && e.target.id != null) handlers.foreach(_(e, key))
    }
    menu
  }
}
