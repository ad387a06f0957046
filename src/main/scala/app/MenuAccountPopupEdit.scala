/*
 * Implements a drag-and-drop editor for the account popup's column layout. The layout is held in
 * editingLayout as rows of comma-separated column ids, read as a 7×5 grid. upArea shows that grid,
 * and bottomArea lists every column id not placed in it. A press arms a drag tracer, which picks a
 * drag pattern from where the pointer sits and on release calls the matching drop method. Each
 * edit reads the grid with getLayoutSetting, changes one cell, and writes it back with
 * setLayoutSetting, which rebuilds both areas.
 */
package app

import ui.UI.Graph
import ui._
import app.MenuAccountPopupEdit._
import app.MenuAccountDDPattern._

import java.awt.Color
import scala.collection.mutable.ListBuffer

object MenuAccountPopupEdit {
  /**
   * Returns the pixel width of the widest label among all column ids, measured in the 'M13 font.
   */
  def editPartsWidth(tool: UITool) :Int = {
    val font = Fonts('M13)
    AccountBarColumnId.values.map{ v => tool.stringWidth(font, AccountBarColumnId.text(v)) }.max
  }

  val editPartsHeight :Int = 30

  /**
   * Fixed grid size used to read and write the layout: xMax columns by yMax rows.
   */
  val xMax :Int = 5
  val yMax :Int = 7

}

class MenuAccountPopupEdit(setting:AppSetting) extends Compo {
  /**
   * Working copy of the layout, one comma-separated string per row. Edits replace this list, not
   * setting.
   */
  var editingLayout:List[String] = setting.getAccountInfoPopupDisplay.toList

  val lbl1 = Label("表示項目", 'customOrderEditText)
  append( lbl1 )

  val lbl2 = Label("非表示項目", 'customOrderEditText )
  append( lbl2 )
  val arrowImage = new ImageCompo('arrow_up_and_down,'arrow_up_and_down)
  append( arrowImage )

  // Width is upArea's scroll width plus padding. Height is fixed at 570.
  onMeasure = { () =>
    for ( c <- children ){ c.doMeasure }
    ( upArea.scroll.w + padding.left_right , 570 )
  }

  // Stacks, from the top: lbl1, upArea 20px lower, lbl2 20px below upArea, and bottomArea 40px
  // below upArea. upArea must be laid out before its client.h is used for the positions below it.
  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    lbl1.doMeasure
    lbl1.doLayout
    lbl1.offset(x,y)

    y += 20

    upArea.doLayoutWith(w,300)

    bottomArea.doLayoutWith(w,190)

    dragger.doMeasure
    dragger.doLayout

    arrowImage.doMeasure
    arrowImage.doLayoutWith(-1,-1)

    lbl2.doMeasure
    lbl2.doLayout
    lbl2.offset(x,y + upArea.client.h + 20)

    upArea.offset(x,y)

    // Centres the arrow horizontally and lets it overlap the bottom edge of upArea by 8px.
    arrowImage.offset(x + ((w - arrowImage.client.w) / 2.0).toInt, y + upArea.client.h - 8 )

    bottomArea.offset(x, y + 40 + upArea.client.h )

    insertionMarker.doMeasure
    insertionMarker.doLayout
  }

  /**
   * Grid of placed columns, inside a scroller with a hand-drawn border.
   */
  val upArea = new StyleCompo {
    val gridView = new UpGridView
    val scrollerR = new Scroller( gridView )
    val scrollerGap = 6
    styleId = 'box
    append( scrollerR )

    onMeasure = { () =>
      gridView.doMeasure
      scrollerR.doMeasure
      scrollerR.barV.doMeasure

      (scrollerR.scroll.w + scrollerR.barV.scroll.w + scrollerGap * 2 + padding.left_right , scrollerR.scroll.h + padding.top_bottom)
    }

    onLayout = { () =>
      val x = padding.left
      val y = padding.top
      // 12 is twice scrollerGap; 18 leaves extra room below the scroller.
      val w = client.w - padding.left_right - 12
      val h = client.h - padding.top_bottom - 18

      gridView.doMeasure
      gridView.doLayout
      gridView.offset( x,y )

      scrollerR.doMeasure
      scrollerR.doLayoutWith( w , h )
      scrollerR.offset( x + 4 , y + 4 )
    }

    def allItems : Iterator[OneItem] = Items
    def Items = gridView.children.collect{ case v: OneItem => v }

    // Paints only the border. Its size is the scroller's client size plus scrollerGap on each
    // side, minus 1 because drawRect covers width+1 pixels.
    override def paint(g: Graph): Unit = {
      val x = padding.left
      val y = padding.top
      g.color = border
      val borderW = scrollerR.client.w + scrollerGap * 2 - 1
      val borderH = scrollerR.client.h + scrollerGap * 2 - 1

      g.sg.drawRect(x,y,borderW,borderH)
    }

    // Rebuilds all xMax*yMax cells in row-major order. A cell whose id is unknown, empty or
    // missing becomes an EmptyItem, so cell index maps back to grid position. A null layout falls
    // to the empty case and leaves the grid empty.
    def rebuildItems :Unit = {
      gridView.children.foreach{ v => gridView.remove(v) }

      editingLayout match {
        case fordebug: List[String] =>
          for ( y <- 0 to (yMax - 1) ) {
            // The -1 limit keeps trailing empty fields, so "A,,B," yields four cells (A, empty, B,
            // empty) rather than three. A missing row yields a single empty field, and the other
            // columns pad to EmptyItem.
            val cols = editingLayout.lift(y).getOrElse("").split(",",-1)
            for ( x <- 0 to (xMax - 1) ) {
              val item = cols.lift(x) match {
                case Some(s) =>
                  AccountBarColumnId.withNameOpt(s) match {
                    case Some(v: AccountBarColumnId.Value) => new UpOneItem(v)
                    case _ => new EmptyItem
                  }
                case None    => new EmptyItem
              }
              gridView.append( item )
            }
          }
        case _ =>
      }
    }
  }

  /**
   * List of column ids not yet placed, shown in their own scroller.
   */
  val bottomArea = new StyleCompo {
    val gridView = new BottomGridView
    val scrollerL = new Scroller( gridView )
    val scrollerGap = 6
    styleId = 'box
    append( scrollerL )

    onLayout = { () =>
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right - 12
      val gh = client.h - padding.top_bottom - 18

      gridView.doMeasure
      gridView.offset(0,0)
      gridView.doLayout

      scrollerL.doMeasure
      scrollerL.doLayoutWith( w , gh )
      scrollerL.offset( x + 4, y + 4 )
    }

    def allItems : Iterator[OneItem] = Items
    def Items = gridView.children.collect{ case v:OneItem => v }

    override def paint(g: Graph): Unit = {
      val x = padding.left
      val y = padding.top
      g.color = border
      val borderW = scrollerL.client.w + scrollerGap * 2 - 1
      val borderH = scrollerL.client.h + scrollerGap * 2 - 1

      g.sg.drawRect(x,y,borderW,borderH)
    }

    def rebuildItems :Unit = {
      gridView.children.foreach { v => gridView.remove(v) }

      // Flattens all cells to one sequence and adds a BottomOneItem for each id absent from it, in
      // AccountBarColumnId.values order.
      val rightIds = getLayoutSetting().flatten

      for (a <- AccountBarColumnId.values) {
        if (!rightIds.exists(c => c == a.toString)) {
          gridView.append(new BottomOneItem(a))
        }
      }
    }
  }
  append( bottomArea )

  append( upArea )

  /**
   * Overlay placed over the area being dropped into. Its children are itemMarker shades drawn
   * relative to it.
   */
  private val insertionMarker = new Paintable {
    z = 999
    onMeasure = { () => (upArea.client.w, upArea.client.h) }
    onLayout = { () =>
      children.foreach{ _.doMeasure }
      children.foreach{ _.doLayout }
    }

    // Takes the given rect's size and position. The new size applies at the next measure.
    def moveTo(r: Rect): Unit = {
      onMeasure = { () => (r.w, r.h) }
      offset(r.x, r.y)
    }
  }
  insertionMarker.isVisible = false
  append( insertionMarker )

  /**
   * Item-sized ghost that follows the pointer during a drag. Its z is set above the marker's 999.
   */
  private val dragger = new DraggingSymbol
  dragger.isVisible = false
  dragger.z = 1000
  append(dragger)

  // A press on any target arms a drag tracer for that press.
  onPress{ e =>
    if( e.target != null ){
      setDragTracer(e)
    }
  }
  // Double-clicking a placed item clears its cell, which sends the id back to the bottom list on
  // rebuild.
  upArea.gridView.on('onDoubleClick){ (e:Event) =>
    val item = e.detail
    item match {
      case i:UpOneItem =>
        getCompoPosition( i ).foreach { pos => clearPartsToPosition(pos._1,pos._2) }
      case _ =>
    }
  }

  // Must run after upArea, bottomArea, insertionMarker and dragger are initialized, since the
  // rebuild touches them.
  rebuildAllByDisplayItem()

  /**
   * Writes yMax rows of xMax empty cells, so every id returns to the bottom list.
   */
  def clear() :Unit = {
    var arr1 = List[Array[String]]()
    for ( y <- 0 to (yMax - 1) ) {
      var arr2 = List.fill(xMax)("").toArray
      arr1 = arr1 :+ arr2
    }
    setLayoutSetting(arr1.toArray)

    rebuildAllByDisplayItem()
  }

  /**
   * Shade of black at alpha 128, drawn over a target cell or area.
   */
  class itemMarker extends Paintable {
    z = 999
    override def paint(g:Graph) :Unit = {
      g.color = new Color(0,0,0,128)
      g.sg.fillRect(0,0,client.w,client.h)
    }
  }

  /**
   * Shades the whole bottom grid to show that dropping there removes the item from the layout.
   */
  def dragUpToBottom :Unit = {
    insertionMarker.children.foreach{ _.removeMe }
    val itemMarker : itemMarker = new itemMarker
    itemMarker.onMeasure = { () =>
      (bottomArea.gridView.client.w, bottomArea.gridView.client.h)
    }
    itemMarker.offset(0, 0)
    insertionMarker.append(itemMarker)
  }

  // コンテナ間のアイテムのドラッグにアップエリア内でのドラッグを含める
  def dragUpToUp(srcItem :Compo, dx :Int, dy :Int): Option[Compo] = {
    // The source rect starts in grid content coordinates and is shifted by the scroll offset into
    // visible coordinates. It is then moved by the drag delta.
    val head = srcItem
    val srcRect = Rect(head.offset.x, head.offset.y, head.client.w, head.client.h)
    srcRect.trans(-upArea.gridView.scrollLeft, -upArea.gridView.scrollTop)

    val dstRect = Rect(srcRect)
    dstRect.trans(dx, dy)

    // Clamps the moved rect into the scrolled grid on the left, top and bottom. The bottom check
    // runs last, so it wins over the top check. Example: an item at x=0 with no scroll dragged by
    // dx=-20 gets adjustX=20 and returns to x=0.
    val menuRRect = Rect(-upArea.gridView.scrollLeft, -upArea.gridView.scrollTop, upArea.gridView.scroll.w, upArea.gridView.scroll.h)
    // 表示位置補正
    if (!menuRRect.contains(dstRect)) {
      var adjustX = 0
      var adjustY = 0
      if (menuRRect.x > dstRect.x)  {
        adjustX = (menuRRect.x - dstRect.x)
      }
      if (menuRRect.y > dstRect.y) {
        adjustY = (menuRRect.y - dstRect.y)
      }
      if (menuRRect.y2 < dstRect.y2) {
        adjustY = (menuRRect.y2 - dstRect.y2)
      }
      dstRect.trans(adjustX, adjustY)
    }

    // A cell is a candidate when its visible centre falls inside the moved rect.
    val candidateItems = ListBuffer.empty[Compo]
    upArea.gridView.children.foreach { ch =>
      val cx = ch.offset.x - upArea.gridView.scrollLeft + (ch.client.w / 2)
      val cy = ch.offset.y - upArea.gridView.scrollTop  + (ch.client.h / 2)
      if (dstRect.contains(cx, cy)) {
        candidateItems.append(ch)
      }
    }

    // Clears old shades, then shades only the first candidate in child order and returns it. None
    // means there is no drop target.
    insertionMarker.children.foreach{ _.removeMe }
    candidateItems.foreach { ch =>
      val itemMarker : itemMarker = new itemMarker
      itemMarker.onMeasure = { () =>
        (ch.client.w,ch.client.h)
      }
      itemMarker.offset.apply(ch.offset.x - upArea.gridView.scrollLeft,ch.offset.y - upArea.gridView.scrollTop)
      insertionMarker.append(itemMarker)
      return Some(ch)
    }
    None : Option[Compo]
  }

  /**
   * Works like dragUpToUp, but the source lives in the bottom grid. The ghost rect is placed from
   * the pointer position in upArea coordinates.
   */
  def dragBottomToUp(srcItem :Compo, lastMouseLX :Int, lastMouseLY :Int,  mouseRX :Int, mouseRY :Int): Option[Compo] = {
    val head = srcItem
    val srcRect = Rect(head.offset.x, head.offset.y, head.client.w, head.client.h)
    srcRect.trans(-bottomArea.gridView.scrollLeft, -bottomArea.gridView.scrollTop)

    // Grab offset: the last pointer position in bottomArea coordinates minus the item's visible
    // position. It is subtracted so the rect keeps the same pointer-to-item offset.
    val srcRectMouseX = (lastMouseLX - srcRect.x)
    val srcRectMouseY = (lastMouseLY - srcRect.y)

    // Index of the source in the bottom grid. A target is shaded and returned only when the source
    // was found there.
    var itemPos : Option[Int] = None
    bottomArea.gridView.children.zipWithIndex.foreach { li =>
      if (li._1 == srcItem) {
        itemPos = Some(li._2)
      }
    }

    val dstW = srcRect.w
    val dstH = srcRect.h
    val dstRect = Rect(mouseRX, mouseRY, dstW, dstH)
    dstRect.trans( (-srcRectMouseX) , (-srcRectMouseY))

    val menuTopRect = Rect(-upArea.gridView.scrollLeft, -upArea.gridView.scrollTop, upArea.gridView.scroll.w, upArea.gridView.scroll.h)
    // 表示位置補正
    if (!menuTopRect.contains(dstRect)) {
      var adjustX = 0
      var adjustY = 0
      if (menuTopRect.x > dstRect.x)  {
        adjustX = (menuTopRect.x - dstRect.x)
      }
      if (menuTopRect.y > dstRect.y) {
        adjustY = (menuTopRect.y - dstRect.y)
      }
      if (menuTopRect.y2 < dstRect.y2) {
        adjustY = (menuTopRect.y2 - dstRect.y2)
      }
      dstRect.trans(adjustX, adjustY)
    }

    val candidateItems = ListBuffer.empty[Compo]
    upArea.gridView.children.foreach { ch =>
      val cx = ch.offset.x - upArea.gridView.scrollLeft + (ch.client.w / 2)
      val cy = ch.offset.y - upArea.gridView.scrollTop  + (ch.client.h / 2)
      if (dstRect.contains(cx, cy)) {
        candidateItems.append(ch)
      }
    }

    insertionMarker.children.foreach{ _.removeMe }
    candidateItems.foreach { ch =>
      itemPos.foreach{ pos =>
        val itemMarker: itemMarker = new itemMarker
        itemMarker.onMeasure = { () =>
          (ch.client.w, ch.client.h)
        }
        itemMarker.offset.apply(ch.offset.x - upArea.gridView.scrollLeft, ch.offset.y - upArea.gridView.scrollTop)
        insertionMarker.append(itemMarker)
        return Some(ch)
      }
    }
    None:Option[Compo]
  }

  /**
   * Moves a placed id from its cell to the target cell. If the target held an id, that id is
   * overwritten and reappears in the bottom list. Dropping on its own cell leaves it unchanged.
   */
  def dropUpToUp(srcItem:Compo, dstItem:Compo): Unit = {

    srcItem match {
      case srcItem:UpOneItem =>
        val pb1 = getCompoPosition(srcItem)
        val pb2 = getCompoPosition(dstItem)
        (pb1, pb2) match {
          case (Some(a), Some(b)) => {
            moveLayoutSetting(a._1, a._2, b._1, b._2)
          }
          case _ =>
        }
        repaint()
    }
  }

  /**
   * Clears the source's cell. Items outside the up grid have no position, so nothing changes for
   * them.
   */
  def dropUpToBottom(srcItem:Compo): Unit = {
    getCompoPosition( srcItem ).foreach{ i => clearPartsToPosition(i._1,i._2)}
    repaint()
  }

  /**
   * Writes the dragged id into the target cell, replacing any id already there.
   */
  def dropBottomToUp(srcItem:Compo, dstItem:Compo): Unit = {

    (srcItem, dstItem) match {
      case (srcItem: BottomOneItem, _) =>
        val dp = getCompoPosition(dstItem)
        dp.foreach { dp =>
          changeLayoutSetting(dp._1, dp._2, srcItem.getPartsid)
        }
      case _ =>
    }
    rebuildAllByDisplayItem()
    repaint
  }

  /**
   * Refills both grids from editingLayout, then revalidates scrollers and areas so sizes and
   * scroll ranges follow the new item counts.
   */
  def rebuildAllByDisplayItem(): Unit = {
    upArea.rebuildItems
    bottomArea.rebuildItems
    bottomArea.scrollerL.revalidate()
    bottomArea.revalidate()
    upArea.scrollerR.revalidate()
    upArea.revalidate()
    bottomArea.revalidate()
  }

  //========================================
  // Drag D&D Manager
  //========================================
  private def setDragTracer(e:Event) :Unit = {
    val targetItemCompo = e.target
    // A press on a child of an item, such as its label, is resolved to the item through parent.
    val targetItem = targetItemCompo match {
      case v : OneItem =>
        v
      case v =>
        v.parent
    }
    val ev = e.detail.asInstanceOf[MouseEvent]
    val (lastMouseX,lastMouseY) = ev.posOnLocal( this )
    val (lastMouseRX,lastMouseRY) = ev.posOnLocal( upArea )
    val (lastMouseLX,lastMouseLY) = ev.posOnLocal( bottomArea )

    // The grid origins in this component's coordinates are the sums of the offsets of each area,
    // its scroller and its grid. The rects use the area's client size.
    val rightC = Seq( upArea , upArea.scrollerR , upArea.gridView )
    val leftC = Seq( bottomArea , bottomArea.scrollerL,  bottomArea.gridView)

    val upAreaX = rightC.map( _.offset.x ).sum
    val upAreaY = rightC.map( _.offset.y ).sum
    val downAreaX = leftC.map( _.offset.x ).sum
    val downAreaY = leftC.map( _.offset.y ).sum
    val upAreaRect = Rect( upAreaX , upAreaY , upArea.client.w , upArea.client.h )
    val downAreaRect = Rect( downAreaX , downAreaY , bottomArea.client.w , bottomArea.client.h )

    var lastTargetX = 0
    var lastTargetY = 0

    // Visible top-left of the pressed item in this component's coordinates. The dragger starts
    // here and moves by the drag delta.
    if( upArea.allItems.contains(targetItem)){
      lastTargetX = ( upAreaRect.x + targetItem.offset.x ) - upArea.gridView.scrollLeft
      lastTargetY = ( upAreaRect.y + targetItem.offset.y ) - upArea.gridView.scrollTop
    } else if( bottomArea.allItems.contains(targetItem) ){
      // Left GridView
      lastTargetX = ( downAreaRect.x + targetItem.offset.x ) - bottomArea.gridView.scrollLeft
      lastTargetY = ( downAreaRect.y + targetItem.offset.y ) - bottomArea.gridView.scrollTop
    }

    var srcItem :Option[Compo] = None
    var dstItem :Option[Compo] = None
    var ddPattern :Int = NONE

    // Drag state (srcItem, dstItem, ddPattern) lives in this closure and is shared by onStart,
    // onDrag and onExit.
    e.target.dragTracer = new DragTracerForItemMoving {
      override def onStart: Unit = {

        if ( upArea.allItems.contains(targetItem)) {
          srcItem = Some(targetItem)
        } else if ( bottomArea.allItems.contains(targetItem) ) {
          targetItem match {
            case v:BottomOneItem =>
              // A bottom item can be dragged only while enabled. Otherwise srcItem stays None and
              // the drag does nothing.
              if( v.isEnabled ) {
                srcItem = Some(targetItem)
              }
            case _ =>
          }
        }
        srcItem.foreach {
          s =>
            dragger.isVisible = true
            val rowW = s.client.w
            val rowH = s.client.h
            dragger.onMeasure = { () =>
              (rowW, rowH)
            }
            MenuAccountPopupEdit.this.revalidate()
        }
      }

      override def onDrag(x: Int, y: Int): Unit = {
        srcItem.foreach { s =>
          // x and y are the drag delta since the press, added to the start positions of the item
          // and the pointer.
          dragger.offset(lastTargetX + x, lastTargetY + y)
          dragger.recalcClientPosition
          // The pattern comes from which area's rect holds the pointer. Only over the up grid is a
          // target cell searched for, and dstItem keeps the last result.
          if (upArea.allItems.contains(targetItem)) {
            val ix = lastMouseX + x
            val iy = lastMouseY + y
            if (upAreaRect.contains(ix, iy)) {
              ddPattern = UP_TO_UP
              insertionMarker.moveTo(upAreaRect)
              insertionMarker.isVisible = true
              dstItem = dragUpToUp(s, x, y)
            } else if (downAreaRect.contains(ix, iy)) {
              ddPattern = UP_TO_BOTTOM
              insertionMarker.moveTo(downAreaRect)
              insertionMarker.isVisible = true
              dragUpToBottom
            } else {
              ddPattern = UP_TO_NONE
              insertionMarker.isVisible = false
            }
          } else {
            // A bottom drag released over the bottom area or outside both areas changes nothing.
            // Only the up grid shows a marker.
            val ix = lastMouseX + x
            val iy = lastMouseY + y
            if (downAreaRect.contains(ix, iy)) {
              ddPattern = BOTTOM_TO_BOTTOM
              insertionMarker.isVisible = false
            } else if (upAreaRect.contains(ix, iy)) {
              ddPattern = BOTTOM_TO_TOP
              insertionMarker.moveTo(upAreaRect)
              insertionMarker.isVisible = true
              dstItem = dragBottomToUp(s, lastMouseLX, lastMouseLY, lastMouseRX + x, lastMouseRY + y)
            } else {
              ddPattern = BOTTOM_TO_NONE
              insertionMarker.isVisible = false
            }
          }
          MenuAccountPopupEdit.this.revalidate()
        }

      }

      // On release, applies the drop for the last pattern seen. BOTTOM_TO_BOTTOM and the *_TO_NONE
      // patterns are ignored.
      override def onExit: Unit = {
        ddPattern match {
          case UP_TO_UP =>
            (srcItem, dstItem) match {
              case (Some(s),Some(d)) => dropUpToUp(s,d)
              case _ =>
            }

          case UP_TO_BOTTOM =>
            srcItem match {
              case Some(s: UpOneItem) => dropUpToBottom(s)
              case _ =>
            }
          case BOTTOM_TO_TOP =>
            (srcItem, dstItem) match {
              case (Some(s),Some(d)) => dropBottomToUp(s,d)
              case _ =>
            }
          case _ => ()
        }

        // Resets the visuals and the drag state so the next press starts clean.
        dragger.isVisible = false
        insertionMarker.isVisible = false
        insertionMarker.children.foreach {_.removeMe}
        srcItem = None
        dstItem = None
        MenuAccountPopupEdit.this.revalidate()
      }
    }
  }

  /**
   * Returns a fresh yMax×xMax array padded with empty strings. Callers may change it freely before
   * passing it to setLayoutSetting.
   */
  def getLayoutSetting() :Array[Array[String]] = {
    var arr1 = List[Array[String]]()

    editingLayout match {
      case fordebug: List[String] =>
        for (y <- 0 to (yMax - 1)) {
          var arr2 = List[String]()
          val cols = editingLayout.lift(y).getOrElse("").split(",",-1)
          for (x <- 0 to (xMax - 1)) {
            val sid = cols.lift(x).getOrElse("")
            arr2 = arr2 :+ sid
          }
          arr1 = arr1 :+ arr2.toArray
        }
      case _ =>
    }
    arr1.toArray
  }

  /**
   * Joins each row with commas, replaces editingLayout, and rebuilds both areas. Empty cells stay
   * as empty fields between commas.
   */
  def setLayoutSetting( ls:Array[Array[String]] ) = {
    var list1 = List[String]()

    ls.foreach{ v =>
      var list2 = List[String]()
      v.foreach{ c =>
        list2 = list2 :+ c
      }
      list1 = list1 :+ list2.mkString(",")
    }
    editingLayout = list1
    rebuildAllByDisplayItem
  }

  /**
   * Writes one id into cell (x,y). The array is indexed row first.
   */
  def changeLayoutSetting(x:Int,y:Int ,customOrderPartsId:AccountBarColumnId.Value) = {
    val clayout = getLayoutSetting()
    clayout(y)(x) = customOrderPartsId.toString
    setLayoutSetting(clayout)
  }

  /**
   * Empties the source cell before writing the target, so from and to may be the same cell.
   */
  def moveLayoutSetting(from_x:Int,from_y:Int,to_x:Int,to_y:Int) = {
    val clayout = getLayoutSetting()
    val tid =  clayout(from_y)(from_x)
    clayout(from_y)(from_x) = ""
    clayout(to_y)(to_x) = tid
    setLayoutSetting(clayout)
  }

  /**
   * Empties cell (x,y), which returns its id to the bottom list.
   */
  def clearPartsToPosition( x:Int, y:Int ) = {
    val clayout = getLayoutSetting()
    clayout(y)(x) = ""
    setLayoutSetting(clayout)
  }

  /**
   * Finds the component's index among the up grid's children. The column is the index modulo
   * max_view_column and the row is the quotient: with 5 columns, index 12 gives (2,2). Returns
   * None if the component is not in that grid.
   */
  def getCompoPosition( c:Compo ) :Option[(Int,Int)] = {
    upArea.gridView.children.zipWithIndex.foreach { v =>
      if (v._1 == c) {
        return Some((v._2 % upArea.gridView.max_view_column,v._2 / upArea.gridView.max_view_column))
      }
    }
    None
  }
}
