/*
 * Lays out the My currency pair editor: a scrolling list of unused pairs on the left, a column of
 * four buttons, and a fixed 4 by 10 grid of slots on the right. myCpRightBuff holds the slot
 * codes. Drags write into its array, and rebuildLRByRightBuff recreates both sides from it and the
 * enabled pair list. The selection handlers keep checks on one side only and remember the last
 * clicked code on each side for Shift ranges.
 */
package app

import ui._

object MyCpRowValue {
  /** 右側(表示する通貨ペア)の枠の列数と行数。枠の数が My通貨として保存される数 */
  val maxColCount = 4
  /**
   * With 4 columns this gives 40 slots, and the buffer is cut to that many codes.
   */
  val maxRowCountR = 10

  /**
   * Both item sizes are fixed at 150 by 26, whatever the tool.
   */
  def itemSizeL(tool: UITool): Size = new Size(150, 26)
  def itemSizeR(tool: UITool): Size = new Size(150, 26)

  /** 右側の枠全体の高さ */
  def areaHeight(tool: UITool): Int = itemSizeR(tool).h * maxRowCountR
}

/** My通貨設定の中身。左に表示しない通貨ペア、中央に追加・削除ボタン、右に表示する通貨ペアの枠を並べる。
 */
class MyCpRowValue(tool: UITool, appSetting: AppSetting) extends Compo with StyleCompo {
  import MyCpRowValue._
  styleId = 'menu_my_cp

  val myCpRightBuff = new MyCpRightBuff
  // The buffer is cleared and then refilled with at most 40 codes from getMyCpWithEmpty.
  myCpRightBuff.clear()
  myCpRightBuff.setArr(appSetting.getMyCpWithEmpty().take(maxColCount * maxRowCountR))

  // 左: 表示しない通貨ペアを縦に並べる
  val menuL = new Compo with MyCpMenu {
    onMeasure = () => (itemSizeL(tool).w, children.length * itemSizeL(tool).h)
    onLayout = () => children.zipWithIndex.foreach { case (c, i) =>
      c.doMeasure()
      c.doLayoutWith(client.w, itemSizeL(tool).h)
      c.offset(0, i * itemSizeL(tool).h)
    }
  }
  // 右: 枠を左から右、上から下へ並べる。子の順は myCpRightBuff の位置の順
  val menuR = new Compo with MyCpMenu {
    onMeasure = () => (itemSizeR(tool).w * maxColCount, areaHeight(tool))
    onLayout = () => children.zipWithIndex.foreach { case (c, i) =>
      c.doMeasure()
      c.doLayoutWith(itemSizeR(tool).w, itemSizeR(tool).h)
      // Slot i goes to column i % 4 and row i / 4, so slot 6 lands at x 300, y 26.
      c.offset(i % maxColCount * itemSizeR(tool).w, i / maxColCount * itemSizeR(tool).h)
    }
  }
  private val scrollerL = new Scroller(menuL)
  append(scrollerL)
  append(menuR)

  private val addAllBtn = new DButton('addAllBtn, Attr('text -> "全て追加→", 'focus -> false), 'menu_my_cp_button) {
    // Each button's enabled state is worked out from the current items whenever it is asked, so it
    // follows the selection.
    override def isEnabled = menuL.cpItems.nonEmpty
  }
  private val addBtn = new DButton('addBtn, Attr('text -> "選択追加→", 'focus -> false), 'menu_my_cp_button) {
    override def isEnabled = menuL.selectedCpItems.nonEmpty
  }
  private val delAllBtn = new DButton('delAllBtn, Attr('text -> "←全て削除", 'focus -> false), 'menu_my_cp_button) {
    override def isEnabled = menuR.cpItems.nonEmpty
  }
  private val delBtn = new DButton('delBtn, Attr('text -> "←選択削除", 'focus -> false), 'menu_my_cp_button) {
    override def isEnabled = menuR.selectedCpItems.nonEmpty
  }
  private val buttons = Seq(addAllBtn, addBtn, delAllBtn, delBtn)
  buttons.foreach(append(_))

  rebuildLRByRightBuff()

  // myCpRightBuff から左右の項目を作り直す
  def rebuildLRByRightBuff(): Unit = {
    // The left side gets every enabled pair whose code is not in the buffer, in seqnum order. The
    // right side gets one item per buffer code, or an empty item when the code is not an enabled
    // pair.
    val cps = tool.raptor.enableCpList.sortBy(_.seqnum)
    val codes = myCpRightBuff.getArr
    menuL.removeAll()
    cps.filterNot(cp => codes.contains(cp.code)).foreach(cp => menuL.append(CpItem.createLeftItem(cp)))
    menuR.removeAll()
    codes.foreach(code => menuR.append(
      cps.find(_.code == code).map(CpItem.createRightItem(tool, _)).getOrElse(CpItem.createEmptyItem())))
    revalidate()
  }

  // 作り直す前に選択されていた通貨ペアを再び選択状態にする
  def restoreCheck(items: Seq[CpItem]): Unit = {
    // Matching is by pair code, because a rebuild replaces all the item objects.
    val codes = items.map(_.cp.code)
    (menuL.cpItems ++ menuR.cpItems).foreach(c => c.isCheck = codes.contains(c.cp.code))
  }

  private def menuOf(item: CpItem): MyCpMenu = if (item.parent == menuL) menuL else menuR
  private def other(menu: MyCpMenu): MyCpMenu = if (menu == menuL) menuR else menuL

  // 単独選択: ほかの選択を外す
  on('onToggle) { e =>
    val item = e.target.asInstanceOf[CpItem]
    (menuL.cpItems ++ menuR.cpItems).foreach(c => c.isCheck = c == item)
    menuOf(item).lastSelectedCode = Some(item.cp.code)
    repaint()
  }
  // Ctrl: 同じ側で選択を切り替える
  on('onCtrlPress) { e =>
    val item = e.target.asInstanceOf[CpItem]
    // Checks never span both sides: Ctrl and Shift clear the other side first.
    other(menuOf(item)).cpItems.foreach(_.isCheck = false)
    item.isCheck = !item.isCheck
    menuOf(item).lastSelectedCode = Some(item.cp.code)
    repaint()
  }
  // Shift: 最後に選んだ項目からの範囲を選択する
  on('onShiftPress) { e =>
    val item = e.target.asInstanceOf[CpItem]
    val menu = menuOf(item)
    other(menu).cpItems.foreach(_.isCheck = false)
    val items = menu.cpItems.toList
    val end = items.indexOf(item)
    // The range starts at the last clicked code on this side. If there is none, or it is no longer
    // present, only the clicked item is selected. For example, with the last click at index 2,
    // Shift on index 5 checks indexes 2 to 5.
    val start = menu.lastSelectedCode.map(code => items.indexWhere(_.cp.code == code)).filter(_ >= 0).getOrElse(end)
    items.zipWithIndex.foreach { case (c, i) => c.isCheck = i >= (start min end) && i <= (start max end) }
    repaint()
  }

  // ドラッグ: 左の通貨ペアを右の枠へ入れる、右の枠どうしで入れ替える (離した点の枠へ)
  private val dragger = new DraggingSymbolMyCp
  dragger.isVisible = false
  dragger.z = 1000
  append(dragger)
  onPress { e =>
    (e.target, e.detail) match {
      case (item: CpItem, me: MouseEvent) =>
        // Positions are taken at press time. The drop point is the press point in menuR
        // coordinates plus the last drag delta.
        val (px, py) = me.posOnLocal(this)
        val (ix, iy) = me.posOnLocal(item)
        val (rx, ry) = me.posOnLocal(menuR)
        var last = (0, 0)
        e.target.dragTracer = new DragTracerForItemMoving {
          def onStart(): Unit = {
            dragger.onMeasure = () => (item.client.w, item.client.h)
            dragger.isVisible = true
            dragger.doMeasure(); dragger.doLayout()
          }
          def onDrag(dx: Int, dy: Int): Unit = {
            last = (dx, dy)
            dragger.offset(px - ix + dx, py - iy + dy)
            dragger.recalcClientPosition()
            repaint()
          }
          override def onExit(): Unit = {
            dragger.isVisible = false
            val (x, y) = (rx + last._1, ry + last._2)
            // For example, a drop at x 320, y 60 in menuR gives column 2, row 2 and slot 10;
            // points outside the grid change nothing.
            val col = x / itemSizeR(tool).w
            val row = y / itemSizeR(tool).h
            if (x >= 0 && y >= 0 && col < maxColCount && row < maxRowCountR) {
              val arr = myCpRightBuff.getArr
              val dst = row * maxColCount + col
              val src = arr.indexOf(item.cp.code)
              // 右からなら元の枠と入れ替え、左からなら枠にあったペアは左へ戻る
              if (src >= 0) arr(src) = arr(dst)
              arr(dst) = item.cp.code
              rebuildLRByRightBuff()
            }
            repaint()
          }
        }
      case _ =>
    }
  }

  val hgap = 10

  // The width is the left scroller (an item plus 20), the 77-wide button column, two gaps and the
  // right grid's measured width.
  onMeasure = () => {
    children.foreach(_.doMeasure())
    (itemSizeL(tool).w + 20 + 77 + hgap * 2 + menuR.scroll.w + padding.left_right, areaHeight(tool) + padding.top_bottom)
  }

  onLayout = () => {
    var x = padding.left
    val y = padding.top
    scrollerL.doLayoutWith(itemSizeL(tool).w + 20, areaHeight(tool))
    scrollerL.offset(x, y)
    x += scrollerL.client.w + hgap
    // Centres the button stack on one third of the area height. With four 24-high buttons the
    // stack is 111 tall and starts 31 below the top.
    var by = y + areaHeight(tool) / 3 - (buttons.map(_.scroll.h + 5).sum - 5) / 2
    buttons.foreach { b =>
      b.doLayoutWith(77, -1)
      b.offset(x, by)
      by += b.client.h + 5
    }
    x += 77 + hgap
    menuR.doLayout()
    menuR.offset(x, y)
  }
}
