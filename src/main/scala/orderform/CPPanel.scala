/*
 * Shows a currency-pair selector with the last rate's spread right-aligned beside it. When the
 * panel is built over a grouping-sync root, a small sync-group selector sits between the two. The
 * companion factories build either a clickable panel, whose picks go through setCPAndFire, or a
 * disabled read-only one. setRate stores the latest rate and repaints the spread, onLayout splits
 * the width among the parts, and paint draws a top and a near-bottom rule.
 */
package orderform

import assist.{CPSyncSelector, CurrencyPairSelect, GroupingSelector, GroupingSyncCompo, SyncGroup, SyncGroupCategory}
import ui.{Compo, Event, Label, ListenerHandler, Popup, Popupper, PopupRoot, Style, StyleCompo, StyleHelper, Tooltiper, UI, Unclickable}
import raptor.{CP, Rate}

object CPPanel {
  /**
   * Only a GroupingSyncCompo root yields a group selector; a chosen pair is set and announced as
   * 'onChangeCP.
   */
  def selectable(popupRoot:PopupRoot):CPPanel = {
    val gcompo = popupRoot match {
              case gs:GroupingSyncCompo => Some(gs)
              case _ => None
            }
    val cpPanel = new CPPanel(gcompo)
    cpPanel.cpSelector.onPress{ e =>
      CurrencyPairSelect.show(popupRoot, cpPanel.cpSelector,
          cpPanel.cpSelector.cp){cp => cpPanel.setCPAndFire(cp)}
    }
    cpPanel
  }
  def readOnly() = {
    val cp = new CPPanel() with Unclickable
    cp.cpSelector.isEnabled = false
    cp
  }
}

class CPPanel(
    val groupingCompo:Option[GroupingSyncCompo] = None
) extends Compo with StyleCompo {

  padding(0,1,0,1)

  val cpSelector = new CPSyncSelector()
  append(cpSelector)

  /**
   * The text is computed when the label is drawn, so with no rate it shows empty; "99.99" fixes
   * the preferred width.
   */
  private val spreadLabel = Label.laziness(
      {lastRateOpt.map(_.spText).getOrElse("")}, 'spreaditem_value, Style.RIGHT)
  spreadLabel.setPrefferdText("99.99")

  append(spreadLabel)

  var cpGroupSelector:Option[GroupingSelector] = None
  groupingCompo.foreach{grpCombo => 
    val selector = new GroupingSelector with Tooltiper {
      // The selector is hidden whenever the grouping root has no CP sync group.
      override def isVisible() = {
        grpCombo.getGroupSyncGroup(SyncGroupCategory.CP).isDefined
      }
      setTooltipText("通貨ペアの連動を設定します")
      onPress{e =>
        val popup = GroupingSelector.createGroupPopup()
        popup.on('onGroup, {e:Event => 
          // An unknown code leaves the group unchanged, but the event still fires and the popup
          // still closes.
          val code = e.detail.asInstanceOf[String]
          SyncGroup.getByCode(code).foreach(setGroup)
          fireEvent(new Event('onChangeCpGroup, this, code))
          hidePopup()
        })
        pulldown(new Popup(popup, {p => }), Popupper.Downward)
      }
    }
    append(selector)
    cpGroupSelector = Some(selector)
  }
  updateGroup()

  /** 最終気配 */
  private var lastRateOpt:Option[Rate] = None

  def updateGroup() {
    cpGroupSelector.foreach{sel =>
      val group = groupingCompo.flatMap(_.getGroupSyncGroup(SyncGroupCategory.CP))
      group.foreach{x => sel.setGroup(x)}
    }
  }
  /** 最終気配を設定します */
  def setRate(rate:Rate) {
    // Option turns a null rate into None, which empties the spread text.
    lastRateOpt = Option(rate)
    spreadLabel.repaint()
  }

  def setCP(cp:CP) {
    cpSelector.cp = cp
  }

  def setCPAndFire(newCP:CP) {
    setCP(newCP)
    fireEvent(new Event('onChangeCP, this, newCP))
  }

  def onChangeCP(f:(CP)=>Unit):ListenerHandler = {
    on('onChangeCP, {e:Event =>
      f(e.detail.asInstanceOf[CP])
    })
  }

  onMeasure = {() =>
    cpSelector.doMeasure()
    spreadLabel.doMeasure()
    cpGroupSelector.foreach(_.doMeasure())

    (cpSelector.scroll.w, cpSelector.scroll.h + padding.top_bottom)
  }

  onLayout = {() =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    spreadLabel.doLayoutWith(-1, cpSelector.scroll.h)
    val spreadX = x + w - spreadLabel.scroll.w - cpSelector.padding.left
    spreadLabel.offset(spreadX, y)

    // CPセレクター
    var rw = spreadLabel.scroll.w
    // Example: with w=200, spread width 40 and group width 32, the group sits at x=200-40-32-4=124
    // and the pair selector gets width 200-76=124.
    cpGroupSelector match {
      case Some(sel) if sel.isVisible =>
        val marginGroupSpread = 4
        sel.doLayoutWith(32, -1)
        sel.offset(w - spreadLabel.scroll.w - sel.client.w - marginGroupSpread,
            (h - sel.client.h)/2 )
        rw += sel.client.w + marginGroupSpread
        cpSelector.doLayoutWith(w - rw, -1)
      case _ =>
        cpSelector.doLayout()
    }
    cpSelector.offset(x, y)
  }
  override def onChangeStyle() {
    super.onChangeStyle()
    lineStyle.reload()
  }

  private val lineStyle = new StyleHelper('contents)
  override def paint(g:UI.Graph) {
    super.paint(g)
    val x = padding.left
    val y = padding.top
    g.color = lineStyle.style.asColor('line)
    // The rules sit on the top row and on the row just above the bottom edge.
    g.sg.fillRect(0, 0 , client.w, 1)
    g.sg.fillRect(0, client.h-2 , client.w, 1)
  }
}
