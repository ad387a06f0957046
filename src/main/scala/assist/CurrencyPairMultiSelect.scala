/*
 * Builds a popup for picking several currency pairs at once. It has three grids of check items:
 * the user's own list, the large pairs, and every enabled pair. The factory fills the grids and
 * turns a single click on a check item into 'onCP, or into 'onShiftCP when Shift is held. The
 * popup class keeps the last plain-clicked code for each grid and, on a shift-click, checks the
 * range from that code to the clicked one. The clear, select-all and add buttons work out whether
 * they are enabled from the visible grid's check items, and they are repainted after every change;
 * add and cancel fire 'onAdd and 'onCancel for the caller.
 */
package assist

import ui._
import ui.UI._
import raptor.{CP, RLargeDiscernment}

object CurrencyPairMultiSelect {
  def apply(tool: UITool) = {
    // The tool is stored on the shared CurrencyPairSelect object before any grid or button is
    // built.
    CurrencyPairSelect._tool = tool

    // Each grid cell wraps one CPCheckItem that starts unchecked. Its 'onToggle is fired again as
    // 'onToggleCp, and the popup's handler for that event repaints the buttons whose state depends
    // on which items are checked.
    def makeButton( cp:CP) =  {
      val h = GridItemCheckButton('id, CurrencyPairSelect.getBtnSize())

      val chkItem =
        new CPCheckItem( 'chkItem, cp, 'currencypair_chk_icon_on_off)
      chkItem.isCheck_=(false)

      chkItem.on('onToggle ) { e =>
        chkItem.fireEvent(new Event('onToggleCp, chkItem))
      }

      h.append( chkItem)
      h
    }

    def makeEmptyButton = GridItemEmptyButton('id, CurrencyPairSelect.getBtnSize())

    val cpms = new CurrencyPairMultiSelect
    val myView =
      new GridSelectView( 'myCurency, CurrencyPairSelect.getBtnSize())

    val myCp = tool.appSetting.getMyCpWithEmpty()
    // -1 marks an empty slot, and empty slots after the last real code are dropped, e.g.
    // [3,-1,5,-1,-1] keeps [3,-1,5]. When myCp has no code other than -1, no slot is kept.
    val lastCp =
      myCp
        .filter(_ != -1)
        .lastOption
        .getOrElse(-1)

    // lastIndexOf finds the last position of that code even if it appears earlier too. For
    // [3,-1,5,-1,-1], lastCp is 5 and lastIndex is 2, so slice(0,3) is kept; when lastIndex is -1,
    // slice(0,0) is empty.
    val lastIndex = if (lastCp == -1) -1 else myCp.lastIndexOf(lastCp)

    myCp
      .slice(0,lastIndex+1)
      .foreach{ code => {
        val btn =
          code match {
            // A -1 code becomes an empty cell, so the slot positions of the user's list stay the
            // same in the grid.
            case -1 => makeEmptyButton
            case _ => {
              val cp = tool.raptor.cpMap(code)
              makeButton( cp)
            }
          }
        myView.append( btn)
      }}

    val largeView =
      new GridSelectView( 'largeCurency, CurrencyPairSelect.getBtnSize())
    // The large grid holds only enabled pairs marked LARGE, while the all grid holds every enabled
    // pair. A pair can therefore appear in more than one grid, with a separate check item in each.
    val largeBtns =
      tool.raptor.enableCpList
        .filter( _.largeDiscernment == RLargeDiscernment.LARGE)
        .map( cp => makeButton( cp))

    largeView.appendAll( largeBtns)

    val allView =
      new GridSelectView( 'allCurency, CurrencyPairSelect.getBtnSize())
    val allBtns =
      tool.raptor.enableCpList
        .map( cp => makeButton( cp))

    allView.appendAll( allBtns)

    cpms.cps.myCurrencyPairScroller.setViewport(myView)
    cpms.cps.largeCurrencyPairScroller.setViewport(largeView)
    cpms.cps.allCurrencyPairScroller.setViewport(allView)

    // Only single clicks on a check item are forwarded; any other click count is ignored. Both
    // events carry chk.code as detail, and the handlers cast it to Int.
    cpms.cps.onClickD{ (e,me) =>
      e.target match {
        case chk:CPCheckItem => {
          me.clickCount match {
            case 1 => {
              val shiftDown = me.src.isShiftDown

              shiftDown match {
                case false => {
                  chk.fireEvent( new Event('onCP, chk, chk.code))
                }
                case true => {
                  chk.fireEvent(new Event('onShiftCP, chk, chk.code))
                }
              }
            }
            case _ => {
              // nothing to do
            }
          }
        }
        case _ => //nothing to do
      }
    }
    cpms
  }
}

class CurrencyPairMultiSelect extends FullStyle {
  styleId ='popupwindow
  val cps = new CurrencyPairSelect()

  /**
   * Enabled only while some check item is selected.
   */
  val clearBtn:SButton = new SButton( 'clearBtn, "選択のクリア", 'sbutton) {
    override def isEnabled() = {
      cps.getSelectedChkItems.nonEmpty
    }
  }

  /**
   * Enabled while at least one check cell in the visible grid is unchecked.
   */
  val selectAllBtn:SButton = new SButton( 'selectAllBtn, "全選択", 'sbutton) {
    override def isEnabled() = {
      cps.getVisibleScroller()
        .viewport
        .children
        .collect( {
          case gicb:GridItemCheckButton => {
            cps.getChkItem( gicb)
          }
        })
        .exists( _.isCheck == false)
    }
  }

  val addBtn:SButton = new SButton( 'addBtn, "", 'sbutton_active) {
    override def isEnabled() = {
      cps.getSelectedChkItems.nonEmpty
    }

    // With three items selected, the label reads "3件追加".
    override def text() = s"${cps.getSelectedChkItems.size}件追加"
  }
  val cancelBtn = new SButton( 'cancelBtn, "キャンセル", 'sbutton)

  append( cps)
  append( clearBtn)
  append( selectAllBtn)
  append( addBtn)
  append( cancelBtn)

  padding( 0,0,0,5)
  val gap = 5

  // Width is that of the selector. Height is the selector, plus one row of buttons measured by
  // clearBtn, plus the 5-pixel gap, with padding added to both.
  onMeasure = () => {
    children.foreach( _.doMeasure())

    val w = cps.scroll.w
    val h = cps.scroll.h + clearBtn.scroll.h + gap
    (w + padding.left_right, h + padding.top_bottom)
  }

  // Clear and select-all sit on the left, 6 px apart. Cancel is 10 px from the right edge, and add
  // sits 6 px to the left of cancel.
  onLayout = () => {
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right

    cps.doLayout
    cps.offset( x, y)

    y += cps.scroll.h + gap

    clearBtn.doLayout()
    clearBtn.offset( 10,y)

    selectAllBtn.doLayout()
    selectAllBtn.offset( clearBtn.offset.x + clearBtn.client.w + 6, y)

    addBtn.doLayout()
    addBtn.offset( w - addBtn.client.w - 6 - cancelBtn.client.w - 10, y)

    cancelBtn.doLayout()
    cancelBtn.offset( w - cancelBtn.client.w - 10, y)
  }

  // Resetting the visible grid's last-click code to 0 makes the next shift-click in that grid
  // check only its target.
  clearBtn.onClick { e =>
    val visibleScroller = cps.getVisibleScroller()

    visibleScroller match {
      case s if s eq cps.myCurrencyPairScroller => cps.lastClickMyCurrencyCode = 0
      case s if s eq cps.largeCurrencyPairScroller => cps.lastClickLargeCurrencyCode = 0
      case _ => cps.lastClickAllCurrencyCode = 0
    }
    cps.getSelectedChkItems()
      .foreach( c => c.isCheck_=(false))
    cps.repaint()
    clearBtn.repaint()
    selectAllBtn.repaint()
    addBtn.repaint()
  }

  selectAllBtn.onClick { e =>
    cps.getVisibleScroller()
      .viewport.children
      .collect{ case gicb: GridItemCheckButton => {
          cps.getChkItem( gicb)
        }
      }
      .foreach( _.isCheck_=(true))

    cps.repaint()
    clearBtn.repaint()
    selectAllBtn.repaint()
    addBtn.repaint()
  }

  addBtn.onClick { e =>
    fireEvent( new Event('onAdd, this))
  }

  cancelBtn.onClick { e =>
    fireEvent( new Event('onCancel, this))
  }

  on('onCPTypeChange) { _ =>
    clearBtn.repaint()
    selectAllBtn.repaint()
    addBtn.repaint()
  }

  // A plain click only records the anchor for the visible grid; it checks nothing here.
  on('onCP) { e =>
    val cpCode = e.detail.asInstanceOf[Int]

    val visibleScroller = cps.getVisibleScroller()
    visibleScroller match {
      case s if s eq cps.myCurrencyPairScroller => {
        cps.lastClickMyCurrencyCode = cpCode
      }
      case s if s eq cps.largeCurrencyPairScroller => {
        cps.lastClickLargeCurrencyCode = cpCode
      }
      case _ => {
        cps.lastClickAllCurrencyCode = cpCode
      }
    }
  }

  /**
   * The method only ever checks items, never unchecks them. For codes [A,B,C,D], a last click on C
   * and a shift-click on A checks indexes 0 to 2. If the last-click code is absent from this grid,
   * s is -1 and the range starts at 0.
   */
  def checkOnByShiftClick( scroller:Scroller, lastClickCode:Int, shiftClickCode:Int): Unit = {
    // 最後にクリックされた要素から指定された要素までの間にある要素を全てチェックを付ける
    lastClickCode match {
      case 0 => { // 前回のクリックなし: 指定された要素のみ
        scroller
          .viewport
          .children
          .collect{ case gicb: GridItemCheckButton if cps.getChkItem( gicb).code == shiftClickCode => {
              cps.getChkItem( gicb)
            }
          }
          .foreach( c => c.isCheck_=(true))
      }
      case _ => { // 前回のクリックあり
        val s =
          // Indexes count only GridItemCheckButton children, the same filter used when checking,
          // so other children cannot shift positions between the search and the loop.
          scroller.viewport.children
            .collect{ case gicb: GridItemCheckButton => gicb}
            .indexWhere( a => {
              cps.getChkItem( a).code == lastClickCode
            })

        val e =
          scroller.viewport.children
            .collect{ case gicb: GridItemCheckButton => gicb}
            .indexWhere( a => {
              cps.getChkItem( a).code == shiftClickCode
            })

        val (start, end) =
          if( s <= e){
            (s, e)
          }else{
            (e, s)
          }

        scroller.viewport.children
          .collect{ case gicb: GridItemCheckButton => gicb}
          .zipWithIndex
          .collect{ case (c,i) if( i >= start && i <= end) => c}
          .foreach{ c => {
            val chkItem = cps.getChkItem( c)
            chkItem.isCheck_=(true)
          }
        }
      }
    }
  }

  // After the range is checked, the shift-clicked code becomes the new anchor, so successive
  // shift-clicks chain from each other.
  on('onShiftCP) { e =>
    val cpCode = e.detail.asInstanceOf[Int]

    val visibleScroller = cps.getVisibleScroller()
    visibleScroller match {
      case s if s eq cps.myCurrencyPairScroller => {
        checkOnByShiftClick( cps.myCurrencyPairScroller, cps.lastClickMyCurrencyCode, cpCode)
        cps.lastClickMyCurrencyCode = cpCode
      }
      case s if s eq cps.largeCurrencyPairScroller => {
        checkOnByShiftClick( cps.largeCurrencyPairScroller, cps.lastClickLargeCurrencyCode, cpCode)
        cps.lastClickLargeCurrencyCode = cpCode
      }
      case _ => {
        checkOnByShiftClick( cps.allCurrencyPairScroller, cps.lastClickAllCurrencyCode, cpCode)
        cps.lastClickAllCurrencyCode = cpCode
      }
    }
    cps.repaint()
    clearBtn.repaint()
    selectAllBtn.repaint()
    addBtn.repaint()
  }

  on('onToggleCp) { e =>
    clearBtn.repaint()
    selectAllBtn.repaint()
    addBtn.repaint()
  }

  /**
   * The background and a one-pixel border are drawn over the whole client area. The -1 keeps the
   * right and bottom edges inside it.
   */
  override def paint( g:Graph) {
    super.paint(g)

    val x = 0
    val y = 0
    g.color = background
    g.sg.fillRect(x, y, client.w, client.h )
    g.color = border
    g.sg.drawRect(x, y, client.w-1, client.h-1)
  }

}
