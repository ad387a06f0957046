/*
 * Tracks how far a change of currency pair spreads between UI components. The scope comes from the
 * component's CP sync group, or else from the cpSyncMode flags on its window and desktop, and it
 * decides which CPSync components are visited together or refreshed. The settings screen shows a
 * radio row seeded with the current scope code. The chosen code is later removed from the param
 * map and applied by rewriting those flags and the "cpGroup" param. Picking a radio item may first
 * show a warning dialog, and the item is then checked only after OK.
 */
package assist

import ui._
import desktop._

object CPCync {
  def checkAndShowCpSyncAlertDialog(tool: UITool)(onOk: () => Unit) {
    def createDialog(): MessageDialog = {
      val msg = "通貨ペアが連動するのはチャートとクイック注文だけです。\r\n\r\nすでに通貨ペア連動を設定しているタブやウインドウに、新たにチャート画面やクイック注文画面を追加した場合、追加した画面の通貨ペアは自動的に連動しません。画面の追加後に通貨ペア変更を行い、連動する必要があります。"

      val box = new MessageDialog("", msg, true)
      val checkShowAlert = new CheckBox('checkShowAlert, Attr('text->"今後、このメッセージを表示しない"))
      checkShowAlert.isCheck = false

      box.btnBase.append(checkShowAlert)
      box.btnBase.addItemC1('ok, "OK")

      box.defaultButton = 'ok

      box.onMeasure = ()=>{
        (500, 250)
      }

      //イベントハンドラー
      box.btnBase.onClick {(e)=>
        Option(e.target.id) match {
          case Some(Symbol("ok")) =>
            // A ticked box stores 0. The toggler in cpSyncScopeRow shows the dialog only when the
            // stored value is 1, so later clicks skip it.
            val warnVisible =
              if (checkShowAlert.isCheck) 0
              else 1
            tool.appSetting.setCpSyncAlertVisible(warnVisible)
            onOk()
            box.close(e.target)
          case _ =>
        }

      }
      box
    }

    // The close callback does nothing; the OK handling is all in the button click handler.
    tool.showBox(createDialog())((_, _)=>{})
  }
}

trait CPSync extends Compo {
  def onCPSyncCPChanged(cp: raptor.CP)
  def onCPSyncAreaEntered()
  def onCPSyncAreaExited()
  def onCPSyncRefresh()
}

object CPSyncScope{
  case object OFF extends CPSyncScope("off")
  case object IN_WINDOW extends CPSyncScope("in_window")
  case object IN_TAB extends CPSyncScope("in_tab")
  case object GROUPING extends CPSyncScope("grouping")

  val values = Array(OFF, IN_WINDOW, IN_TAB, GROUPING).toSeq

  /**
   * Unknown codes give null rather than an Option; parse also gives null for an empty code.
   */
  def getByCode(code: String) = values.find(_.code == code) match {
    case Some(a) => a
    case _ => null
  }
  def parse(code: String): CPSyncScope = {
    if(code.isEmpty()) null
    else getByCode(code)
  }

  def get(c: Compo): CPSyncScope = {
    // A CP group wins, so a grouped component reads as GROUPING even if its window flag is 1. The
    // window flag is checked before the desktop flag, and a component with no window controller
    // reads as OFF.
    val isUseGrouping = c match {
      case c:GroupingSyncCompo => c.getGroupSyncGroup(SyncGroupCategory.CP).isDefined
      case _ => false
    }
    if(isUseGrouping) GROUPING
    else {
      c.tool.getWindowControlerOpt(c) match {
        case Some(winCon)if winCon.cpSyncMode == 1 => IN_WINDOW
        case Some(winCon)if winCon.desktop.cpSyncMode == 1 => IN_TAB
        case _ => OFF
      }
    } 
  }
  
  //TODO 下位のwindowでcpsync使用の場合は？
  def iteratorForScope(cpsync: CPSync) : Seq[CPSync] = {
    get(cpsync) match {
      case IN_WINDOW => {
        val winCon = cpsync.tool.getWindowControler(cpsync)
        cpsync.tool.desktopManager.getContentsInWindow(winCon).collect{case a:CPSync => a}.toSeq
      }
      case IN_TAB => {
        // Windows whose own cpSyncMode is not 0 are skipped. For example, a window in IN_WINDOW
        // mode keeps its components out of the tab-wide set.
        cpsync.tool.desktopManager.activeDesktop.windowList.filter(_.cpSyncMode == 0).flatMap{winCon=>
          cpsync.tool.desktopManager.getContentsInWindow(winCon).collect{case a:CPSync => a}
        }
      }
      // GROUPING and OFF visit only the component itself.
      case _ => Seq(cpsync)
    }
  }
  def refreshInWindow(winCon: WindowCon) {
    winCon.desktop.tool.desktopManager.getContentsInWindow(winCon).collect{case c:CPSync => c}.foreach{c=>
      c.onCPSyncRefresh()
    }
  }
  def refreshInDesktop(desktop: Desktop) {
    desktop.windowList.flatMap(w=>desktop.tool.desktopManager.getContentsInWindow(w)).collect{case c:CPSync => c}.foreach{c=>
      c.onCPSyncRefresh()
    }
  }
  
  /** 歯車の設定画面 s に通貨ペア連動の行 (cpSyncScopeRow) を、c の今の範囲を選んだ形で足す (param "cpSyncScope" は applyChosen が外す) */
  def addRowTo(s: SettingScreen, c: Compo, param: collection.mutable.Map[String, Any]) {
    param += "cpSyncScope" -> get(c).code
    s.addRow("cpSyncScope", "通貨ペア連動", cpSyncScopeRow())
  }

  /** 歯車で選んだ範囲 (param "cpSyncScope") があれば外して c に当てる (保存はしない) */
  def applyChosen(c: Compo, param: collection.mutable.Map[String, Any]) {
    // remove drops the key even when its value is not a String or not a known code. In that case
    // nothing is applied.
    param.remove("cpSyncScope").collect { case code: String => getByCode(code) }.filter(_ != null).foreach(applyTo(c, _, param))
  }

  /**
   * 歯車の通貨ペア連動の行 (cpSyncScopeRow) で選んだ範囲を c に当てる: グルーピングは c のグループ (param "cpGroup"、
   * 無ければグループ1)、他はグループを外し、ウィンドウ内・タブ内は c の窓・タブを連動に、しないは両方を外す
   */
  private def applyTo(c: Compo, scope: CPSyncScope, param: collection.mutable.Map[String, Any]) {
    // Non-grouping scopes set cpGroup to "off". GROUPING keeps a valid existing group code,
    // otherwise it falls back to the default group.
    if (scope != GROUPING) param += "cpGroup" -> "off"
    else if (param.get("cpGroup").collect { case g: String => g }.flatMap(SyncGroup.getByCode).isEmpty) param += "cpGroup" -> SyncGroup.defaultValue.code
    c.tool.getWindowControlerOpt(c).foreach { winCon =>
      scope match {
        // IN_WINDOW leaves the desktop flag as it is, and GROUPING touches no flags. Without a
        // window controller, only the cpGroup param changes and nothing is refreshed.
        case IN_WINDOW => winCon.cpSyncMode = 1
        case IN_TAB => winCon.cpSyncMode = 0; winCon.desktop.cpSyncMode = 1
        case OFF => winCon.cpSyncMode = 0; winCon.desktop.cpSyncMode = 0
        case _ =>
      }
      refreshInDesktop(winCon.desktop)
      winCon.getTitle()
    }
  }

  def cpSyncScopeRow(): RadioRowValue = {
    val rv = new RadioRowValue()
    
    def newItem(itemId: Symbol, label: String): IconLabelToggler = {
      new IconLabelToggler with RadioToggler {
        id = itemId
        styleId = 'radio
        def text = label
        override def onMouseClick(e: MouseEvent) {
          super.onMouseClick(e)

          // Any stored value other than 1 checks the item at once, without the dialog.
          tool.appSetting.getCpSyncAlertVisible() match {
            case 1 =>
              CPCync.checkAndShowCpSyncAlertDialog(tool){ () =>
                setCheck()
              }
            case _ =>
              setCheck()
          }
        }
      }
    }
    
    // The item ids match the scope codes, which lets the seeded "cpSyncScope" value select one.
    val line = rv.newLine()
    line.append(newItem('in_tab, "タブ内"))
    line.append(newItem('in_window, "ウィンドウ内"))
    line.append(newItem('grouping, "グルーピング"))
    // 'off is a plain RadioItem, so choosing it never shows the warning.
    line.append(new RadioItem('off, "しない"))
    rv
  }
}

/**
 * getByCode matches this code, and addRowTo stores it in param.
 */
sealed abstract class CPSyncScope(val code: String) {
  override def toString = code
}
