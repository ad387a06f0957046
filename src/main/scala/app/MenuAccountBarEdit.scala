/*
 * Builds an editor for choosing which account-bar columns are shown and in what order.
 * displayItems holds the ordered ids of the shown columns; the right list is rebuilt from it in
 * that order, and the left list holds each AccountBarColumnId value not in it. Clicks on
 * AccountItem rows raise toggle, Ctrl and Shift events, which the handlers here turn into single,
 * toggled or range selections, clearing the other list so checks stay in one list. The move
 * methods reorder displayItems by swapping neighbours, rebuild both lists, then reapply the saved
 * selection by column id. The centre and lower-right buttons work out their enabled state and
 * captions from the current selection whenever they are queried.
 */
package app

import java.awt.Color
import java.awt.event.{KeyEvent}

import ui.{ Event, Compo, Attr, Style, StyleCompo, DButton,
  Toggler, Focusable, MouseEvent,
  FullStyle, ButtonBar, Scroller, UITool}
import ui.UI._

class MenuAccountBarEdit(tool:UITool, appSetting:AppSetting) extends Compo{

  /**
   * Ordered ids of the shown columns, read from appSetting at construction. The right list mirrors
   * this order and the left list excludes these ids, so changes here reach the screen only through
   * rebuildLRByRightBuff.
   */
  var displayItems:Seq[String] = appSetting.getAccountInfoDisplay()

  def clear():Unit = {
    displayItems = Seq.empty
  }
  /**
   * Removes every occurrence of colId. Like clear and addColumn, it edits only displayItems and
   * leaves the rows as they are until the lists are rebuilt.
   */
  def removeColumn(colId: String): Unit = {
    displayItems = displayItems.filterNot(_ == colId)
  }

  /**
   * Appends at the end, so after a rebuild a newly added column appears as the last row of the
   * right list.
   */
  def addColumn(colId: String): Unit = {
    displayItems = displayItems :+ colId
  }

  /**
   * Selection helpers shared by both lists. Each query collects the AccountItem children and sorts
   * them with higher z first; the index-based moves rely on this order matching displayItems.
   */
  trait MenuAccountPain extends Compo{
    padding(0, 0, 0, 0)
    /**
     * Column id of the last plainly clicked or Ctrl-clicked row, used as the anchor for Shift
     * range selection. None makes the range start at the first row.
     */
    var lastSelected:Option[String]=None

    def allItems = children

    def accountItems = // z順にソートする
      children.collect {case a:AccountItem=>a}.toList.sortWith{(a, b)=>a.z > b.z}

    def selectedAccountItems = // z順にソートする
      children.collect {case a:AccountItem if(a.isCheck)=>a}.toList.sortWith{(a, b)=>a.z > b.z}

    def nonSelectedAccountItems = // z順にソートする
      children.collect {case a:AccountItem if(!a.isCheck)=>a}.toList.sortWith{(a, b)=>a.z > b.z}
    
    /**
     * Positions of checked rows within accountItems, ascending because both queries use the same
     * sort. For example, rows A,B,C,D with B and D checked give List(1, 3).
     */
    def selectedAccountItemIndexs ={
      selectedAccountItems.map{x=>accountItems.indexOf(x)}
    }
    /**
     * Each call creates a new, unchecked row whose id is the column name.
     */
    def appendColumn(col:String): Unit ={
      val item = new AccountItem(col)
      append(item)
    }
  }

  val rightBtnBar = new ButtonBar(6)
  rightBtnBar.padding(0, 0, 0, 6)
  rightBtnBar.addLabel2('lbl, ()=>"表示する項目")
  append(rightBtnBar)

  val leftBtnBar = new ButtonBar(6)
  leftBtnBar.padding(0, 0, 0, 6)
  leftBtnBar.addLabel2('lbl, ()=>"表示しない項目")
  append(leftBtnBar)

  // 表示する項目を並べるRight View
  val menuR = new AccountSelectView('myCurency) with Focusable with MenuAccountPain{
    override def onAttached(): Unit = {
      super.onAttached()
      rebuildItems()
    }
    // Ctrl+A fires onSelectAll from this view; the handler below uses focus to decide which list
    // to fill. Every other key is ignored.
    override def onKeyPressed(e: KeyEvent): Unit = {
      e.getKeyCode match {
        case KeyEvent.VK_A =>
          if((e.getModifiersEx & java.awt.event.InputEvent.CTRL_DOWN_MASK) !=0) {
            fireEvent(new Event('onSelectAll, this))
          }
        case _ =>
      }
    }
    // Drops every row and recreates them in displayItems order, so all checks are lost and the
    // caller must restore them.
    def rebuildItems(): Unit ={
      allItems.foreach(_.removeMe())
      displayItems foreach{appendColumn}
    }
  }
  // 表示しない項目を並べるLeft View
  val menuL = new AccountSelectView('myCurency) with Focusable with MenuAccountPain{
    override def onAttached(): Unit = {
      super.onAttached()
      rebuildItems()
    }
    override def onKeyPressed(e: KeyEvent): Unit = {
      e.getKeyCode match {
        case KeyEvent.VK_A =>
          if((e.getModifiersEx & java.awt.event.InputEvent.CTRL_DOWN_MASK) !=0) {
            fireEvent(new Event('onSelectAll, this))
          }
        case _ =>
      }
    }
    // Walks the enumeration values in their declared order and skips those already shown, so the
    // left list keeps enumeration order, not the user's order.
    def rebuildItems(): Unit ={
      allItems.foreach(_.removeMe())
      AccountBarColumnId.values foreach {v=>
        if(! displayItems.contains(v.toString)){
          appendColumn(AccountBarColumnId.withName(v.toString).toString)
        }
      }
    }
  }

  val rightArea = new Compo with StyleCompo{
    styleId = 'box
    val scrollerR = new Scroller(menuR)
    val scrollerGap=6
    append(scrollerR)
    padding(4, 4, 4, 4)

    // The view is laid out over the full inner area, while its scroller is inset by scrollerGap
    // and shrunk by 10 in each direction, leaving room for the frame drawn in paint.
    onLayout = {()=>
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      menuR.doMeasure()
      menuR.doLayoutWith(w, h)
      menuR.offset(x, y)
      scrollerR.doMeasure()
      scrollerR.doLayoutWith(w-10, h-10)
      scrollerR.offset(x+scrollerGap, y+scrollerGap)
    }
    override def paint(g: Graph): Unit ={
      val x = padding.left
      val y = padding.top
      g.color = border
      // The frame surrounds the scroller with scrollerGap on each side. For example, a 500-wide
      // scroller gives 500 + 12 - 1 = 511, and drawRect covers width plus one pixels, so the frame
      // spans 512.
      val borderW = scrollerR.client.w + scrollerGap * 2 -1
      val borderH = scrollerR.client.h + scrollerGap * 2 -1
      g.sg.drawRect(x, y, borderW, borderH)
    }
  }
  append(rightArea)

  // 追加→等 ボタン(中央)
  val centerArea = new Compo{
    // 全て追加ボタン
    val addAllBtn = new DButton(
      'addAllBtn, Attr('text->"全て追加→", 'focus->false), 'menu_my_cp_button){
      // Enabled while the left list has any row. The text and isEnabled overrides are evaluated on
      // each query, so a repaint after a selection change refreshes them.
      override def isEnabled = menuL.accountItems.nonEmpty
    }
    // N件追加ボタン
    val addBtn: DButton = new DButton(
      'addBtn, Attr('text->"選択追加→", 'focus->false), 'menu_my_cp_button){
      // The caption counts the checked left rows; for example, three checked rows give "3件追加→".
      override def text = s"${menuL.selectedAccountItems.size}件追加→"
      override def isEnabled = {
        menuL.selectedAccountItems.nonEmpty
      }
    }
    // ←全て削除ボタン
    val delAllBtn = new DButton(
      'delAllBtn, Attr('text->"←全て削除", 'focus->false), 'dlg_btn03){
      override def isEnabled = menuR.accountItems.nonEmpty
    }
    // ←N件削除ボタン
    val delBtn: DButton = new DButton(
      'delBtn, Attr('text->"←選択削除", 'focus->false), 'menu_my_cp_button){
      override def text = s"←${menuR.selectedAccountItems.size}件削除"
      override def isEnabled = {
        menuR.selectedAccountItems.nonEmpty
      }
    }
    Seq(addAllBtn, addBtn, delBtn, delAllBtn).foreach{c=>append(c)}

    // Measures the buttons so onLayout can read their heights, and reports a fixed 77 by 240 size.
    onMeasure = {()=>
      children.foreach(_.doMeasure())
      (77, 240)
    }
    onLayout = {()=>
      val x = padding.left
      var y = padding.top
      // Half the height of the four stacked buttons with 5-pixel gaps. For example, four 24-high
      // buttons give (4*29 - 5) / 2 = 55.
      val btnCY =(Seq(addAllBtn, addBtn, delAllBtn, delBtn).map{b=>b.scroll.h + 5}.sum - 5) / 2
      // Puts the middle of the button stack a third of MyCpRowValue.areaHeight(tool) below the top
      // padding.
      y += MyCpRowValue.areaHeight(tool) / 3 - btnCY
      addAllBtn.doMeasure()
      // Each button is 77 wide and sits 5 pixels below the one before, in the order add all, add,
      // delete all, delete.
      addAllBtn.doLayoutWith(77, -1)
      addAllBtn.offset(x, y)

      y += addAllBtn.client.h + 5
      addBtn.doMeasure()
      addBtn.doLayoutWith(77, -1)
      addBtn.offset(x, y)

      y += addBtn.client.h + 5
      delAllBtn.doMeasure()
      delAllBtn.doLayoutWith(77, -1)
      delAllBtn.offset(x, y)

      y += delAllBtn.client.h + 5
      delBtn.doMeasure()
      delBtn.doLayoutWith(77, -1)
      delBtn.offset(x, y)
    }
  }
  append(centerArea)

  val leftArea = new Compo with StyleCompo{
    styleId = 'box
    val scrollerL = new Scroller(menuL)
    val scrollerGap =6
    append(scrollerL)
    padding(4, 4, 4, 4)

    onLayout = {()=>
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      menuL.doMeasure()
      menuL.doLayoutWith(w, h)
      menuL.offset(x, y)
      scrollerL.doMeasure()
      scrollerL.doLayoutWith(w-10, h-10)
      scrollerL.offset(x+scrollerGap, y+scrollerGap)
    }
    override def paint(g: Graph): Unit ={
      val x = padding.left
      val y = padding.top
      g.color = border
      val borderW = scrollerL.client.w + scrollerGap * 2 -1
      val borderH = scrollerL.client.h + scrollerGap * 2 -1
      g.sg.drawRect(x, y, borderW, borderH)
    }
  }
  append(leftArea)

  // ↑上へ等 ボタン(右下)
  val rightBottomArea = new Compo{
    // move up
    val upBtn: DButton = new DButton(
      'upBtn, Attr('text->"↑上へ", 'focus->false), 'menu_my_cp_button){
      override def isEnabled = {
        menuR.selectedAccountItems.nonEmpty
      }
    }
    // move down
    val downBtn: DButton= new DButton(
      'downBtn, Attr('text->"↓下へ", 'focus->false), 'menu_my_cp_button){
      override def isEnabled = {
        menuR.selectedAccountItems.nonEmpty
      }
    }
    // move top
    val topBtn: DButton  = new DButton(
      'topBtn, Attr('text->"↑最上部へ", 'focus->false), 'menu_my_cp_button){
      override def isEnabled = {
        menuR.selectedAccountItems.nonEmpty
      }
    }
    // move bottom
    val bottomBtn: DButton = new DButton(
      'bottomBtn, Attr('text->"↓最下部へ", 'focus->false), 'menu_my_cp_button){
      override def isEnabled = {
        menuR.selectedAccountItems.nonEmpty
      }
    }
    Seq(upBtn, downBtn, topBtn, bottomBtn).foreach{c=>append(c)}

    onMeasure = {()=>
      children.foreach(_.doMeasure())
      (300, 80)
    }
    // Places the four buttons in a 2 by 2 grid: up over top in the first column, and down over
    // bottom 100 pixels to the right. Each second row sits 5 pixels below the first.
    onLayout = {()=>
      val x = padding.left + 40
      val y = padding.top + 10

      upBtn.doMeasure()
      upBtn.doLayoutWith(77, -1)
      upBtn.offset(x, y)

      topBtn.doMeasure()
      topBtn.doLayoutWith(77, -1)
      topBtn.offset(x, y + upBtn.client.h + 5)

      downBtn.doMeasure()
      downBtn.doLayoutWith(77, -1)
      downBtn.offset(x + 100, y)

      bottomBtn.doMeasure()
      bottomBtn.doLayoutWith(77, -1)
      bottomBtn.offset(x + 100, y + downBtn.client.h + 5)
    }
  }
  append(rightBottomArea)

  // leftとrightを再描画する bufferからaccountItemを構築
  def rebuildLRByRightBuff(): Unit = {
    // Rebuilds both lists from displayItems and revalidates the scrollers and views so the new row
    // counts take effect. A caller that wants to keep the selection must back it up first.
    menuR.rebuildItems()
    menuL.rebuildItems()
    leftArea.scrollerL.revalidate()
    menuL.revalidate()
    rightArea.scrollerR.revalidate()
    menuR.revalidate()
  }

  /**
   * Horizontal gap between the left pane, the centre buttons and the right pane.
   */
  val hgap=10

  // レイアウト定義
  onMeasure = {()=>
    (1200, 570)
  }
  onLayout = {()=>
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    children.foreach(_.doMeasure())

    leftBtnBar.doLayoutWith(200, -1)
    leftBtnBar.offset(x, y)

    y += leftBtnBar.client.h
    centerArea.doLayout()

    // The two panes split the width left after the centre column and two gaps. For example, an
    // inner width of 1192 with a 77-wide centre gives (1192 - 77 - 20) / 2 = 547 each.
    val painw = (w - centerArea.client.w - hgap*2)/2
    leftArea.doLayoutWith(painw, h -50)
    leftArea.offset(x, y)
    x += leftArea.client.w + hgap
    centerArea.offset(x+4, y)
    x += centerArea.client.w + hgap
    // The right pane is 80 pixels shorter than the left so the move buttons fit below it, placed
    // 10 pixels under its bottom edge.
    rightArea.doLayoutWith(painw, h -130)
    rightArea.offset(x, y)

    rightBtnBar.doLayoutWith(200, -1)
    // The right label sits at the top padding, above the right pane and aligned with its left
    // edge.
    rightBtnBar.offset(x, padding.top)

    val by = y + rightArea.client.h + 10
    rightBottomArea.doLayout()
    rightBottomArea.offset(x+70, by)
  }
  // 全選択
  on('onSelectAll){ e=>
    // Checks each unchecked row of whichever list has focus, then repaints the button areas so
    // their enabled states and counts update. If neither list has focus, nothing changes.
    if(menuR.isFocus) {
      menuR.nonSelectedAccountItems.foreach{c=>
        c.isCheck=true
        c.repaint()
      }
      rightBottomArea.repaint()
      centerArea.repaint()
    }else if(menuL.isFocus){
      menuL.nonSelectedAccountItems.foreach{c=>
        c.isCheck=true
        c.repaint()
      }
      rightBottomArea.repaint()
      centerArea.repaint()
    }
  }

  // BtnのEnable設定
  def setBtnEnable(column:String): Unit ={
    // Makes column the only checked row in the list that holds it, clears the other list, and
    // focuses the holding list. It also records the row as that list's Shift anchor and clears the
    // other anchor. An id found in neither list does nothing.
    if (menuR.accountItems.count(_.columnId.toString == column) > 0) {
      setRightColumn(Option(column))
      setLeftColumn(None)
      repaint()
      menuR.focus()
      menuR.lastSelected = Some(column)
      menuL.lastSelected = None
    } else if (menuL.accountItems.count(_.columnId.toString == column) > 0)  {
      setRightColumn(None)
      setLeftColumn(Option(column))
      repaint()
      menuL.focus()
      menuL.lastSelected = Some(column)
      menuR.lastSelected = None
    }
  }
  // 一覧を選択または選択解除
  on('onToggle){ e=>
    // The target is cast to AccountItem, and a plain toggle becomes an exclusive selection through
    // setBtnEnable.
    val item = e.target.asInstanceOf[AccountItem]
    setBtnEnable(item.columnId.toString)
  }
  // 一覧選択
  def setRightColumn(valueOpt:Option[String]): Unit ={
    // Some(value) leaves only the row with that id checked, and None unchecks every row. No
    // repaint happens here, so callers repaint.
    valueOpt match{
      case Some(value)=>
        menuR.accountItems.foreach{a=>a.isCheck=(a.columnId.toString == value)}
      case None=>
        menuR.accountItems.foreach{a=>a.isCheck=false}
    }
  }
  def setLeftColumn(valueOpt:Option[String]): Unit ={
    valueOpt match{
      case Some(value)=>
        menuL.accountItems.foreach{a=>a.isCheck=(a.columnId.toString == value)}
      case None=>
        menuL.accountItems.foreach{a=>a.isCheck=false}
    }
  }
  /**
   * Column ids checked in the right list before a rebuild; None when no backup is pending.
   */
  var backupSelects:Option[List[String]]=None
  def backupSelect(): Unit ={
    backupSelects = Some(menuR.selectedAccountItems.map(_.columnId.toString))
  }
  /**
   * Re-checks right rows by id, skipping ids no longer present, then clears the backup so a second
   * call does nothing.
   */
  def restoreSelect(): Unit ={
    backupSelects foreach{s=>
      s.foreach{c=>
        menuR.accountItems.find(_.columnId.toString == c).foreach{ac=>
          ac.isCheck=true
        }
      }
      backupSelects = None
    }
  }

  // 上へ移動
  def moveUp(): Unit ={
    val selects = menuR.selectedAccountItemIndexs
    // If the first row is selected, nothing moves at all.
    if(selects.nonEmpty && ! selects.contains(0)){
      backupSelect()
      // Ascending order lets adjacent selections move as a block. For example, A,B,C,D with B and
      // C selected becomes B,A,C,D and then B,C,A,D.
      selects.foreach { i=>
        displayItems = displayItems.updated(i, displayItems(i-1)) // swap
                                   .updated(i-1, displayItems(i))
      }
      rebuildLRByRightBuff()
      restoreSelect()
    }
  }
  // 下へ移動
  def moveDown(): Unit ={
    val selects = menuR.selectedAccountItemIndexs
    // If the last row is selected, nothing moves at all.
    if(selects.nonEmpty && ! selects.contains(menuR.accountItems.length -1)){
      backupSelect()
      // Descending order keeps adjacent selections from swapping with each other. For example,
      // A,B,C,D with B and C selected becomes A,B,D,C and then A,D,B,C.
      selects.sortWith(_ > _).foreach { i=>
        displayItems = displayItems.updated(i, displayItems(i+1)) // swap
                                   .updated(i+1, displayItems(i))
      }
      rebuildLRByRightBuff()
      restoreSelect()
    }
  }
  // 最上部へ移動
  def moveTop(): Unit ={
    // The selection is held by id because the indexes are recomputed from displayItems on each
    // pass.
    val selectItems = menuR.selectedAccountItems.map(_.columnId.toString)
    // Moves each selected id up one place and returns true, or returns false once any selected id
    // is first. For example, A,B,C,D with only C selected becomes A,C,B,D, then C,A,B,D, then
    // stops.
    def up1(): Boolean ={
      val selects = selectItems.map{x=>displayItems.indexOf(x)}
      if(selects.contains(0)) {
        false
      }else{
        selects.foreach { i=>
          displayItems = displayItems.updated(i, displayItems(i-1)) // swap
            .updated(i-1, displayItems(i))
        }
        true
      }
    }

    if(selectItems.nonEmpty){
      backupSelect()
      // Passes repeat until up1 returns false. With non-adjacent selections, the loop ends as soon
      // as the highest one reaches the top, so gaps between them can remain.
      while(up1()){}
      rebuildLRByRightBuff()
      restoreSelect()
    }
  }
  // 最下部へ移動
  def moveBottom(): Unit ={
    val selectItems = menuR.selectedAccountItems.map(_.columnId.toString)
    def up2(): Boolean ={
    val selects = selectItems.map{x=>displayItems.indexOf(x)}
      // Mirrors up1: it stops once any selected id is in the last position of the right list;
      // otherwise it moves each one down, handling larger indexes first.
      if(selects.contains(menuR.accountItems.length -1)) {
        false
      }else{
        selects.sortWith(_ > _).foreach { i=>
          displayItems = displayItems.updated(i, displayItems(i+1)) // swap
            .updated(i+1, displayItems(i))
        }
        true
      }
    }

    if(selectItems.nonEmpty){
      backupSelect()
      while(up2()){}
      rebuildLRByRightBuff()
      restoreSelect()
    }
  }

  // 選択時のShift制御
  on('onShiftPress){ e=>
    val item = e.target.asInstanceOf[AccountItem]

    // A single pass finds the clicked row (endPos) and the anchor row (startPos) while unchecking
    // every row. Without an anchor, startPos stays 0.
    def shiftSelect(menu:MenuAccountPain): Unit = {
      var startPos = 0
      var endPos = 0
      menu.accountItems.zipWithIndex.foreach {
        case (acItem, i) =>
          if (acItem.columnId.toString == item.columnId.toString) {
            endPos = i
          }
          if (Option(acItem.columnId.toString) == menu.lastSelected) {
            startPos = i
          }
          acItem.isCheck = false
      }
      // Orders the two ends so the slice works whichever way the range runs. For example, anchor 4
      // and click 1 check rows 1 to 4 through slice(1, 5). A Shift click does not move the anchor,
      // so later Shift clicks extend from the same row.
      if (startPos > endPos) {
        val t = startPos
        startPos = endPos
        endPos = t
      }
      menu.accountItems.slice(startPos, endPos + 1).foreach {
        _.isCheck = true
      }
    }

    // Whichever list holds the clicked row gets the range, and the other list is cleared. The view
    // is repainted in either case.
    if (menuR.accountItems.count(_.columnId.toString == item.columnId.toString) > 0) {
      shiftSelect(menuR)
      setLeftColumn(None)
      menuR.focus()
    }else if (menuL.accountItems.count(_.columnId.toString == item.columnId.toString) > 0)  {
      shiftSelect(menuL)
      setRightColumn(None)
      menuL.focus()
    }
    repaint()
  }
  // 選択時のCtrl制御
  on('onCtrlPress){ e=>
    val item = e.target.asInstanceOf[AccountItem]
    // A Ctrl-click flips only the clicked row, clears the other list, and makes the clicked row
    // the anchor for a later Shift click.
    if (menuR.accountItems.count(_.columnId.toString == item.columnId.toString) > 0) {
      menuR.accountItems.filter(_.columnId.toString == item.columnId.toString).foreach {
        a => a.isCheck = !a.isCheck
      }
      if(menuR.selectedAccountItems.size >=0) setLeftColumn(None)
      menuL.lastSelected = None
      menuR.lastSelected = Some(item.columnId.toString)
      menuR.focus()
    }else if (menuL.accountItems.count(_.columnId.toString == item.columnId.toString) > 0)  {
      menuL.accountItems.filter(_.columnId.toString == item.columnId.toString).foreach {
        a => a.isCheck = !a.isCheck
      }
      if(menuL.selectedAccountItems.size >=0) setRightColumn(None)
      menuR.lastSelected = None
      menuL.lastSelected = Some(item.columnId.toString)
      menuL.focus()
    }
    repaint()
  }

  // 項目一覧 view
  class AccountSelectView(_id:Symbol) extends Compo {
    // アカウント表示の項目と項目の間隔
    val ItemHeight:Int = 24 

    id = _id
    // Stacks the rows top to bottom, each as wide as the view and ItemHeight high.
    onLayout = {()=>
      val x = padding.left
      var y = padding.top
      children.foreach{ch=>
        ch.doMeasure()
        ch.doLayoutWith(client.w, ItemHeight)
        ch.offset(x, y)
        y += ch.client.h
      }
    }
    // Reports a 100-wide size tall enough for every row; for example, 10 rows give 240.
    onMeasure = {()=>
      (100, children.length * ItemHeight)
    }
  }
}
// 一覧の1項目
class AccountItem(sid:String) extends Compo with Toggler with FullStyle{
  // The id name is also the column name that columnId looks up in AccountBarColumnId.
  id = Symbol(sid)
  styleId = 'table_row
  isCheck=false
  padding(0, 0, 0, 0)

  // idからAccountBarColumnId.Value を得る
  def columnId() = AccountBarColumnId.withName(this.id.name)

  /**
   * Background for checked rows, set from the style in onChangeStyle.
   */
  var selectedBg:Color = Color.WHITE

  /**
   * Both colours fall back to white when the style lacks the key.
   */
  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    color = style.asColor('color, Color.WHITE)
    selectedBg = style.asColor('selected_bg, Color.WHITE)
  }
  /**
   * Ctrl is tested before Shift, so Ctrl+Shift counts as a Ctrl click. A plain click on an
   * unchecked row calls setCheck; on an already checked row it does nothing here.
   */
  override def onMousePress(e: MouseEvent): Unit ={
    super.onMousePress(e)
    if(! isEnabled) return
    if(e.src.isControlDown){
      fireEvent(new Event('onCtrlPress, this, this.isCheck))
    }else if(e.src.isShiftDown){
      fireEvent(new Event('onShiftPress, this, this.isCheck))
    }else if ( ! this.isCheck) {
      setCheck()
    }
  }
  override def paint(g: Graph): Unit ={
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // A checked row fills its whole area with selectedBg before the label is drawn, left-aligned
    // and vertically centred.
    if(isCheck) {
      g.sg.setColor(selectedBg)
      g.sg.fillRect(0, 0, client.w, client.h)
    }
    g.color = color
    g.font = font
    g.draw(AccountBarColumnId.text(columnId()), 0, y, 0, h, Style.LEFT, Style.CENTER )
  }
}
