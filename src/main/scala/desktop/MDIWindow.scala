/*
 * Runs an MDI child window bound to a WindowCon, keeping the controller's maxmin state and mdiRect
 * in step with title-bar buttons, title double-clicks and edge drags, and revalidating the desktop
 * after each change. Edge drags go through resizeWindow, which clamps to minimum sizes, writes
 * mdiRect, then may snap the moved edges to the desktop client edges or to other windows' edges
 * via calcDeltaForSnap. applyNewMaxMin sets toolbar buttons, resizability and frame design for a
 * state, then reapplies content-fit sizing. Closing records chart, template and recent-menu data
 * before removing the controller.
 */
package desktop

import contents.Chart
import ui._

class MDIWindow(val windowCon:WindowCon) extends WindowBase with WindowResizer with EventTerminator {
  import WindowBase._

  styleId = 'mdiwindow
  changeDesign(DesignFrame)

  // Applied at construction so the stored state sets the buttons and frame design from the start.
  applyNewMaxMin(windowCon.maxmin)

  def mdidesktop = windowCon.desktop
  this.z = windowCon.z

  on('beZeroContents) {e=>
    mdidesktop.revalidate()
    windowCon.removeMe()
  }

  on('onChangeSectionStruct) {e=>
    updateContentFitMode()
  }

  onClickD { (e, me) =>
    if(me.clickCount == 2) {
      val (_, cy) = me.posOnLocal(this)
      // Only double-clicks above the top padding, which is the title area, toggle the state; from
      // 'normal, maximizing is skipped when isClockOnly holds.
      if (cy < padding.top) {
        windowCon.maxmin match {
          case 'normal =>
            if(!isClockOnly) {
              applyNewMaxMin('max)
            }

          case 'max =>
            applyNewMaxMin('normal)

          case 'min =>
            applyNewMaxMin('normal)
        }
      }
    }
  }

  titleBar.onClick {e=>
    e.target.id match {
      case null =>
      case 'close =>
        //チャート削除時、有効チャートのID登録表を修正
        val charts = mdidesktop.desktoproot.getContentsInWindow(windowCon).collect{case x:Chart => x}
        charts.foreach(chart => tool.trendLineDB.updateByChartClose(chart.chartModel.cpCode, windowCon.desktop.tabId, chart.chartId))

        // The template and recent-menu entry are taken before removeMe, while the controller is
        // still complete.
        val template = windowCon.getWindowTemplate()
        mdidesktop.desktoproot.latestWindowTemplate = Option(template)
        mdidesktop.desktoproot.recentMenuDB.add(windowCon)
        mdidesktop.revalidate()
        windowCon.removeMe()
      case 'unmaximum | 'unminimum =>
        applyNewMaxMin('normal)
      case 'maximum =>
        applyNewMaxMin('max)
      case 'minimum =>
        applyNewMaxMin('min)
      case _ =>
    }
  }

  def desktopRect = Rect(0,0,windowCon.desktop.client.w,windowCon.desktop.client.h)

  /**
   * moveSide is a bitmask of WindowResizer sides, (sx,sy,sw,sh) the rect at drag start and (dx,dy)
   * the pointer delta. Example: left side, sw=100, dx=70 gives nw=max(30,60)=60 and nx=sx+40, so
   * the right edge stays put.
   */
  def resizeWindow(moveSide:Int)(sx:Int, sy:Int, sw:Int, sh:Int)(dx:Int, dy:Int) = {
    var nw = sw
    var nh = sh
    var nx = sx
    var ny = sy
    if((moveSide & WindowResizer.RESIZE_LEFT)!=0){
      nw = (sw - dx).max(MDIWindow.MIN_WIDTH)
      nx = sx + sw - nw
    }
    if((moveSide & WindowResizer.RESIZE_TOP)!=0){
      nh = (sh - dy).max(MDIWindow.MIN_HEIGHT)
      ny = sy + sh - nh
    }
    if((moveSide & WindowResizer.RESIZE_RIGHT)!=0)
      nw = (sw + dx).max(MDIWindow.MIN_WIDTH)
    if((moveSide & WindowResizer.RESIZE_BOTTOM)!=0)
      nh = (sh + dy).max(MDIWindow.MIN_HEIGHT)
    windowCon.mdiRect.x = nx
    windowCon.mdiRect.y = ny
    windowCon.mdiRect.w = nw
    windowCon.mdiRect.h = nh

    // A magnet setting of 0 turns snapping off; any other value is the snap threshold passed as
    // strong.
    tool.appSetting.getWindowMagnet() match {
      case 0 =>
      case strong =>
        val (dx2, dy2) = calcDeltaForSnap(moveSide, strong)

        // Each snap delta is moved edge minus target edge, so subtracting it lands the edge on the
        // target; for top and left the height or width is grown by the same amount so the opposite
        // edge does not move.
        if ((moveSide & WindowResizer.RESIZE_TOP) != 0) {
          windowCon.mdiRect.y -= dy2
          windowCon.mdiRect.h += dy2
        }
        if ((moveSide & WindowResizer.RESIZE_BOTTOM) != 0) {
          windowCon.mdiRect.h -= dy2
        }
        if ((moveSide & WindowResizer.RESIZE_LEFT) != 0) {
          windowCon.mdiRect.x -= dx2
          windowCon.mdiRect.w += dx2
        }
        if ((moveSide & WindowResizer.RESIZE_RIGHT) != 0) {
          windowCon.mdiRect.w -= dx2
        }
    }

    mdidesktop.updateScaleBoundsAllMDI()
    mdidesktop.revalidate()
  }

  /**
   * Returns (x, y) corrections for only the sides in checkSide; each is 0 when no edge is close
   * enough.
   */
  private[desktop] def calcDeltaForSnap(checkSide:Int, strong:Int):(Int,Int) = {
    //x,y座標に与える補正値。要素数2のリストからそれぞれ1つ選択する形になる。top,left,right,bottomの辺それぞれ最大2つが対象
    val r = windowCon.mdiRect
    val yside = scala.collection.mutable.ListBuffer.empty[(Int,(Int,Int))]
    if ((checkSide & WindowResizer.RESIZE_TOP) != 0)
      yside += Tuple2(r.y , (r.x, r.x2))
    if ((checkSide & WindowResizer.RESIZE_BOTTOM) != 0)
      yside += Tuple2(r.y2, (r.x, r.x2))
    val xside = scala.collection.mutable.ListBuffer.empty[(Int,(Int,Int))]
    if ((checkSide & WindowResizer.RESIZE_LEFT) != 0)
      xside += Tuple2(r.x , (r.y, r.y2))
    if ((checkSide & WindowResizer.RESIZE_RIGHT) != 0)
      xside += Tuple2(r.x2, (r.y, r.y2))

    //重なる辺同士の最小距離。strong未満ならその値、それ以外は0
    def kasanari(sidesL:Seq[(Int,(Int,Int))], sidesR:Seq[(Int,(Int,Int))]):Int = {
      // Pairs every moved edge with every candidate edge on the same axis, keeping the signed
      // distance only when their spans overlap.
      val a = for {
        p <- sidesL
        v <- sidesR
      } yield {
        val (ax0,ax1) = p._2
        val (bx0,bx1) = v._2
        val isKasanari = (ax0 <= bx0 && bx0 <= ax1) || (ax0 <= bx1 && bx1 <= ax1) || (bx0 <= ax0 && ax0 <= bx1)
        if(isKasanari) Some(p._1-v._1) else None
      }
      val b = a.flatten match {
        case x if x.isEmpty => None
        // Picks the smallest absolute distance; with distances 12 and -5 and strong 8, -5 is
        // chosen and kept.
        case x => Some(x.minBy(_.abs))
      }
      b.flatMap(x => if (x.abs < strong) Some(x) else None).getOrElse(0)
    }

    // Candidates are the desktop client rect and each other window's mdiRect, excluded by
    // reference rather than equality.
    val rects = Seq(Rect(0,0,windowCon.desktop.client.w,windowCon.desktop.client.h)) ++ windowCon.desktop.windowList.filter(_ ne windowCon).map(_.mdiRect).toSeq
    (
      kasanari(xside, rects.flatMap(r => Seq((r.x, (r.y, r.y2)), (r.x2, (r.y, r.y2))))),
      kasanari(yside, rects.flatMap(r => Seq((r.y, (r.x, r.x2)), (r.y2, (r.x, r.x2)))))
    )
  }

  def moveWindowPosition(x: Int, y: Int): Unit = {
    windowCon.desktop.moveWindowPosition(this, x, y)
  }

  def windowRect: Rect = {
    windowCon.mdiRect
  }

  def onActivated(): Unit = {
    repaint()
  }

  def onDeactivated(): Unit = {
    repaint()
  }
  def dispose(): Unit = {
  }

  /**
   * The state is stored on the controller first, so later reads of windowCon.maxmin already see
   * the new value; unknown symbols only store it.
   */
  def applyNewMaxMin(maxmin:Symbol):Unit = {
    windowCon.maxmin = maxmin
    maxmin match {
      case 'normal =>
        titleBar.toolbar.show('switchStyle)
        titleBar.toolbar.show('gear)
        titleBar.toolbar.show('extend)
        titleBar.toolbar.show('minimum)
        titleBar.toolbar.show('maximum)
        titleBar.toolbar.hide('unmaximum)
        titleBar.toolbar.hide('unminimum)
        isResizable = true
        changeDesign(DesignFrame)
      case 'max =>
        titleBar.toolbar.show('switchStyle)
        titleBar.toolbar.show('gear)
        titleBar.toolbar.show('extend)
        titleBar.toolbar.hide('minimum)
        titleBar.toolbar.hide('maximum)
        titleBar.toolbar.show('unmaximum)
        titleBar.toolbar.hide('unminimum)
        isResizable = false
        changeDesign(DesignTopOnly)
      case 'min =>
        titleBar.toolbar.hide('switchStyle)
        titleBar.toolbar.hide('gear)
        titleBar.toolbar.hide('extend)
        titleBar.toolbar.hide('minimum)
        titleBar.toolbar.hide('maximum)
        titleBar.toolbar.hide('unmaximum)
        titleBar.toolbar.show('unminimum)
        isResizable = false
        changeDesign(DesignIconic)
      case _ =>
    }

    updateContentFitMode()
    mdidesktop.revalidate()
  }

  def isActive = mdidesktop.activeWindow eq this

  /**
   * Does nothing until the window is attached, which is why onAttached calls it again. A fit size
   * overrides mdiRect and sets moveonly so the window can be moved but not resized.
   */
  def updateContentFitMode(): Unit = {
    if(isAttached) {
      getSizeOfContentFitMode() match {
        case Some((a, b)) =>
          windowCon.mdiRect.size.w = a
          windowCon.mdiRect.size.h = b
          moveonly = true
          parent.revalidate()
        case None =>
          moveonly = false
      }
    }
  }

  override def onAttached(): Unit = {
    super.onAttached()
    // Deferred to the UI queue so it runs after the attach has finished.
    UI.runOnUI{()=>
      updateContentFitMode()
      updateWindowTitle()
    }
  }
}
object MDIWindow {
  /**
   * Lower bounds that resizeWindow clamps widths and heights to before snapping.
   */
  val MIN_WIDTH = 60
  val MIN_HEIGHT = 40
}
