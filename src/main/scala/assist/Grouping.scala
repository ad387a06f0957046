/*
 * Defines five sync groups and two content categories that let UI components share a current CP or
 * ashi value with other components in the same group. It also provides the widget and popup used
 * to pick a group. Components implementing GroupingSyncCompo report their group for each category.
 * The companion helpers scan every window of the active desktop for same-group components, either
 * to read a value from one of them or to broadcast a change or an area enter/exit to all of them.
 * When the sender has no group for the category but is a CPSync, notifications go through
 * CPSyncScope instead. createGroupPopup builds a scrolling one-column grid of group buttons whose
 * clicks are re-fired as 'onGroup events.
 */
package assist

import app.{Icon, Images}
import ui.Style.{CENTER, LEFT}
import ui._

sealed abstract class SyncGroup(
  val code: String,
  val imageName: String
) {
  /**
   * Printing or interpolating a group yields its code, e.g. "grp1".
   */
  override def toString() = code
}

object SyncGroup {
  case object GRP_1 extends SyncGroup("grp1", "group_1")
  /**
   * Only GRP_1 is public; the other groups are reached through values or getByCode.
   */
  private case object GRP_2 extends SyncGroup("grp2", "group_2")
  private case object GRP_3 extends SyncGroup("grp3", "group_3")
  private case object GRP_4 extends SyncGroup("grp4", "group_4")
  private case object GRP_5 extends SyncGroup("grp5", "group_5")

  val defaultValue = GRP_1

  val values = Seq(GRP_1, GRP_2, GRP_3, GRP_4, GRP_5)

  /**
   * Linear search over values, so "grp3" gives Some(GRP_3) and any unlisted code gives None.
   */
  def getByCode(code: String): Option[SyncGroup] = values.find { c =>
    c.code == code
  }
}

sealed abstract class SyncGroupCategory(val code: String) {
  override def toString() = code
}

object SyncGroupCategory {
  case object CP extends SyncGroupCategory("cp")
  case object ASHI extends SyncGroupCategory("ashi")
}

sealed abstract class SyncGroupContent(
  val category: SyncGroupCategory,
  val group: SyncGroup
)

object SyncGroupContent {

  case class CP(
    cp: raptor.CP,
    override val group: SyncGroup
  ) extends SyncGroupContent(SyncGroupCategory.CP, group)

  case class ASHI(
    ashi: raptor.RCAshiType,
    override val group: SyncGroup
  ) extends SyncGroupContent(SyncGroupCategory.ASHI, group)
}

/** グループ同期インターフェース */
trait GroupingSyncCompo extends Compo {

  def onGroupSyncChanged(content: SyncGroupContent)
  def onGroupSyncAreaEntered(category: SyncGroupCategory)
  def onGroupSyncAreaExited(category: SyncGroupCategory)
  def onGroupSyncRefresh()

  def getGroupSyncGroup(category: SyncGroupCategory): Option[SyncGroup]
  def getCurrentValue(category: SyncGroupCategory, group: SyncGroup): Option[SyncGroupContent]

  /**
   * A component with no group for the category (None) never matches any group.
   */
  final def isSyncGroup(category: SyncGroupCategory, group: SyncGroup): Boolean = {
    getGroupSyncGroup(category).contains(group)
  }
}

object GroupingSyncCompo {

  /** 同じグループの現在値を取得 */
  def getSyncGroupContent(c: GroupingSyncCompo, category: SyncGroupCategory, syncGroup: SyncGroup): Option[SyncGroupContent] = {
    // The view keeps the outer flatMap lazy, so headOption stops after the first window that
    // yields a value. The sender is excluded by reference, and components returning None are
    // dropped by flatten.
    c.tool.desktopManager.activeDesktop.windowList.view.flatMap { winCon =>
      c.tool.desktopManager.getContentsInWindow(winCon).collect {
        case a: GroupingSyncCompo if (a ne c) && a.isSyncGroup(category, syncGroup) =>
          a.getCurrentValue(category, syncGroup)
      }
    }.flatten.headOption
  }

  /**
   * Unlike getSyncGroupContent this is strict and includes c itself, so a broadcast also reaches
   * the sender.
   */
  private def iteratorForGroup(c: GroupingSyncCompo, category: SyncGroupCategory, syncGroup: SyncGroup): Seq[GroupingSyncCompo] = {
    c.tool.desktopManager.activeDesktop.windowList.flatMap { winCon =>
      c.tool.desktopManager.getContentsInWindow(winCon).collect {
        case a: GroupingSyncCompo if a.isSyncGroup(category, syncGroup) => a
      }
    }
  }

  /** 同じグループにチェンジを通知 */
  def fireChangeEventToGroup(c: GroupingSyncCompo, content: SyncGroupContent) {
    // The sender only needs some group for the category; recipients are chosen by content.group,
    // not by the sender's own group.
    c.getGroupSyncGroup(content.category) match {
      case Some(_) =>
        for (
          a <- iteratorForGroup(c, content.category, content.group)
        ) a.onGroupSyncChanged(content)
      // Fallback for a sender without a group: only CP content is forwarded to the CPSync scope,
      // and ASHI content is dropped.
      case _ if c.isInstanceOf[CPSync] =>
        content match {
          case SyncGroupContent.CP(cp, _) =>
            for (
              a <- CPSyncScope.iteratorForScope(c.asInstanceOf[CPSync])
            ) a.onCPSyncCPChanged(cp)
          case _ => ()
        }
      case _ => ()
    }
  }

  /** 同じグループに範囲入現を通知 */
  def fireEnterLeaveToGroup(c: GroupingSyncCompo, category: SyncGroupCategory, isEnter: Boolean) {
    // Here recipients are chosen by the sender's own group for the category.
    c.getGroupSyncGroup(category) match {
      case Some(grp) =>
        for (
          a <- iteratorForGroup(c, category, grp)
        ) {
          if (isEnter)
            a.onGroupSyncAreaEntered(category)
          else a.onGroupSyncAreaExited(category)
        }
      case _ if c.isInstanceOf[CPSync] =>
        for (
          a <- CPSyncScope.iteratorForScope(c.asInstanceOf[CPSync])
        ) {
          if (isEnter)
            a.onCPSyncAreaEntered()
          else a.onCPSyncAreaExited()
        }
      case _ => ()
    }
  }
}

class GroupingSelector extends Compo with FullStyle with Popupper {

  styleId = 'cpselector
  private var _group: Option[SyncGroup] = None

  /**
   * Stays null until a group is set, and paint skips the group icon in that case.
   */
  private var grpicon: Icon = _

  override def onChangeStyle() {
    super.onChangeStyle()
    // A style change reloads the image for the current group, since the loaded icon may depend on
    // the style.
    _group foreach { g =>
      grpicon = Images(Symbol(g.imageName))
    }
    repaint()
  }

  def setGroup(group: SyncGroup) {
    _group = Some(group)
    grpicon = Images(Symbol(group.imageName))
    repaint()
  }

  val hgap = 5
  val GroupIconWidth = 70

  // Preferred width is 70 for the group icon, plus a 5 gap, plus the trailing icon and horizontal
  // padding; height is one text line plus vertical padding.
  onMeasure = { () =>
    (GroupIconWidth + hgap + icon.getIconWidth + padding.left_right,
      fm.height + padding.top_bottom)
  }
  onLayout = { () =>
    // do nothing
  }
  padding(0, 0, 0, 0)

  override def paint(g: UI.Graph) {
    super.paint(g)
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    if (grpicon != null)
      g.draw(grpicon, x, y, grpicon.getIconWidth, h, LEFT, CENTER)
    val icon = style.asImage('icon)
    // The style's 'icon is drawn flush with the right edge of the client area.
    g.draw(icon, x + w - icon.getIconWidth, y, icon.getIconWidth, h, LEFT, CENTER)
  }

}

object GroupingSelector {

  /**
   * グループを選択するポップアップを作る。
   *
   * createGroupPopupで作ったcompoにはonGroupを捕まえてイベントをListenすること
   */
  def createGroupPopup() = {
    val btnSize = Size(24, 24)
    // One column by five rows gives a 24x120 viewport that fits all five groups without scrolling.
    val scrollerSize = (btnSize.w * 1, btnSize.h * 5)

    val gridSelectView = new GridSelectView('groupSelect, btnSize, 1)

    // ボタンが押されたらイベントを上位に伝播させる
    gridSelectView.onClick { e =>
      e.target match {
        case btn: GridIconButton =>
          // The button id is the group code, so listeners receive e.g. "grp2", which getByCode can
          // resolve.
          btn.fireEvent(new Event('onGroup, btn, btn.id.name))
        case _ => ()
      }
    }
    val scroller = new Scroller(gridSelectView)
    scroller.onMeasure = { () =>
      scrollerSize
    }

    val a = new Compo with FullStyle {
      styleId = 'popupwindow
      padding(4, 4, 4, 4)

      // The grid and scroller are measured first so that scroller.scroll holds current sizes
      // before it is read.
      onMeasure = { () =>
        gridSelectView.doMeasure()
        scroller.doMeasure()
        (
          scroller.scroll.w + padding.left_right,
          scroller.scroll.h + padding.top_bottom)
      }

      onLayout = { () =>
        val x = padding.left
        val y = padding.top
        gridSelectView.doLayout()

        scroller.doLayout()
        // The scroller is placed inside the padding at (4, 4).
        scroller.offset(x, y)
      }
    }
    a.append(scroller)

    // 各ボタンを作成していく
    gridSelectView.appendAll(SyncGroup.values.map { grp =>
      GridIconButton(Symbol(grp.code), grp.imageName, btnSize)
    })
    a
  }
}

/**
 * GridSelectView用のボタン
 */
final class GridIconButton(_id: Symbol, imageName: String) extends Compo with Paintable with FullStyle {
  id = _id
  styleId = 'currencypair_button
  private var grpicon: Icon = null

  padding.set(3, 3, 3, 3)
  onMeasure = { () =>
    (24, 24)
  }

  override def onChangeStyle() {
    super.onChangeStyle()
    // The icon is only loaded on a style change, so paint draws nothing until a style has been
    // applied.
    grpicon = Images(Symbol(imageName))
    repaint()
  }

  override def paint(g: UI.Graph) {
    // The background is filled only when the style supplies a colour.
    Option(getBgColor) foreach { bg =>
      g.color = bg
      g.sg.fillRect(0, 0, client.w, client.h)
    }
    if (grpicon != null)
      g.draw(grpicon, padding.left, padding.top, grpicon.getIconWidth, grpicon.getIconHeight, LEFT, CENTER)
  }
}

object GridIconButton {
  def apply(_id: Symbol, _imageName: String, btnSize: Size) = {
    val btn = new GridIconButton(_id, _imageName)
    // Replaces the fixed 24x24 measure set in the constructor with the requested size.
    btn.onMeasure = { () => (btnSize.w, btnSize.h) }
    btn
  }
}
