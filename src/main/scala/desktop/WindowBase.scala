/*
 * Builds a desktop window: a padded frame holding a title bar with buttons and a split content
 * area below it, painted in one of four frame designs. The title bar's extension toolbar, gear
 * button, drag icon and maximize button depend on whether the split area holds exactly one
 * content. That state is recomputed when the window is attached and whenever an
 * 'onChangeSectionStruct event fires. Title-bar presses open the gear popup or the style/layout
 * menu. Menu clicks are re-fired as title-bar clicks and handled in one place, which switches
 * style, toggles currency-pair sync or outer-frame scaling, or saves a template. Resizing splits
 * the window into nine hit zones and turns a press into a throttled move or resize, clamped to the
 * desktop rectangle when one is given. TitleBar places the drag icon on the left, the toolbar on
 * the right and the title between them.
 */
package desktop

import java.awt.Color
import java.awt.datatransfer.DataFlavor
import util.Vector2
import ui._
import ui.UI._
import app._
import assist.{CPCync, CPSyncScope}
import Desktop._
import sound.SoundEffect

// デスクトップ上に表示されるウィンドウクラス
trait WindowBase extends Compo with StyleCompo with WindowResizer with DragSender with PopupRoot {
  /**
   * Supplies the layout type, split ratio, style, sync mode and layout option that the menus below
   * read and write, and it is also passed to the split area.
   */
  def windowCon:WindowCon
  def isActive:Boolean

  this.styleId = 'mdiwindow
  // The second value is the header band: layout and paint use padding.top as the title-bar height,
  // so this gives 29 px until changeDesign picks another design.
  this.padding(4,29,4,4)

  /**
   * Built before the title bar, yet the handlers registered below read titleBar, which is assigned
   * further down this body; no section or title event may fire before that assignment.
   */
  private val divided = new DividedLayout(windowCon)  // ウィンドウ本体の分割領域
  def isClockOnly = divided.isClockOnly
  def getDivided() = divided

  /**
   * Runs the parent attach first, then moves any extension button and sets the title-bar flags for
   * the contents present at attach time.
   */
  abstract override def onAttached(): Unit = {
    super.onAttached()
    updateTitleBarStatus()
  }

  divided.setup()
  this.append(divided)
  // Every structural change goes through here: rescale, retitle, rebuild the title-bar state, then
  // repaint the drag icon so its enabled look matches.
  this.on('onChangeSectionStruct) { _ => 
    windowCon.updateWindowScale()
    updateWindowTitle()
    updateTitleBarStatus()
    updateDragIconEnabled()
    titleBar.dndIcon.repaint()
  }

  this.on('changeTitle) { _ => updateWindowTitle(); titleBar.title.repaint() }
  
  def updateWindowTitle(): Unit = {
    titleBar.title.text = divided.getTitleForWindow
  }

  /**
   * These flags are read by the isVisible overrides of the extension toolbar and gear button, so
   * they take effect on the next layout or paint.
   */
  private var hasExtendButton = false // 拡張ボタン（右上左のアイコンボタン）があるか
  private var hasGearButton = false   // 設定ボタン（右上歯車アイコン）があるか
  private var isSingleContents = false // 単一のコンテンツがデスクトップに配置されている状態か？

  /**
   * Enabled only for exactly one content that is not the clock-only case; several or zero contents
   * give None and disable it.
   */
  private def updateDragIconEnabled() = {
    val compo = titleBar.dndIcon
    divided.getContentInCaseOfSingle match {
      case Some(a) if divided.isClockOnly => compo.isEnabled = false
      case Some(a) => compo.isEnabled = true
      case None => compo.isEnabled = false
    }
  }

  /**
   * In the None branch only isSingleContents is cleared; the extension and gear flags keep their
   * old values, but both buttons stay hidden because each isVisible also requires
   * isSingleContents.
   */
  private def updateTitleBarStatus() = {
    divided.getContentInCaseOfSingle match {
      case Some(a) =>
        // 単一コンテンツが配置されている
        isSingleContents = true

        // タイトルバー拡張ボタンの有無を設定
        a.content.getExtendButton match {
          // A content without an extension button returns null here rather than an Option, so null
          // is matched explicitly.
          case null =>
            // 拡張ボタンがない場合
            hasExtendButton = false
          case btn =>
            // 拡張ボタンがある場合、コンテンツがウィンドウ領域外であることが前提
            btn.removeMe
            extend.append(btn)
            hasExtendButton = true
        }
        // 設定ボタンの有無を設定
        hasGearButton = a.content.hasSettingPopup

        // 最大化ボタンの有効無効を設定（clockのみの時は無効）
        titleBar.toolbar.get[Compo]('maximum) foreach { c => 
          // Clock-only windows cannot be maximized; every other single content re-enables the
          // button.
          c.isEnabled = !divided.isClockOnly
        }
      case None =>
        // 複数またはゼロのコンテンツが配置されている
        extend.children foreach { _.removeMe }
        isSingleContents = false
    }
    // 変更があるはずなのでリペイントをかけておく
    titleBar.revalidate
    titleBar.repaint
  }

  val titleBar = new TitleBar with Unclickable
  titleBar.padding(9,0,9,0)
  this.append(titleBar)
  // Called here and not earlier because it reads titleBar.dndIcon, which exists only from the line
  // above.
  updateDragIconEnabled()

  val extend = new ToolBar {
    // Visible only when the base visibility holds, the single content supplied an extension
    // button, and exactly one content is present.
    override def isVisible = _isVisible && hasExtendButton && isSingleContents
  }
  extend.id = 'extend
  titleBar.toolbar.append(extend)

  // レイアウト保存ボタンとして振る舞う
  val layoutSaveBtn = new SButton('layoutSaveBtn,"レイアウト保存",'sbutton) {
    // Shown only while the window controller can report an auto-save target on close.
    override def isVisible = windowCon.getAutoSavableOnCloses.isDefined
    override def onMouseRelease(e:MouseEvent): Unit = {
      super.onMouseRelease(e)
      val box = new MessageDialog("レイアウト保存確認","新規追加時の初期テンプレートにこのレイアウトを保存しますか？",true,400)
      box.btnBase.addItemC1('save,"設定を保存")
      box.btnBase.addItemC2('cancel,"キャンセル")
      box.defaultButton = 'save
      // The id is wrapped in Option because clicks on unnamed parts of the dialog give a null id,
      // which matches the empty case and is ignored.
      box.btnBase.onClick { e => Option(e.target.id) match {
        case None =>
        case Some('cancel) => box.close(e.target)
        case Some('save) => 
          box.close(e.target)
          // Closes the dialog first, then saves the layout through the controller's curried call
          // with the flag set to true.
          windowCon.closeAutoSave(true)()
        case _ =>
      }}

      tool.showBox(box,(dlg,result) => ())
    }
  }
  titleBar.toolbar.append(layoutSaveBtn)

  // 歯車ボタンとして振る舞う
  titleBar.toolbar.append(new ImageCompo('gear,'mdi_gear) with Popupper with PopupRoot {
    override def isVisible = _isVisible && hasGearButton && isSingleContents
  })
  // スタイル変更ボタンとして振る舞う
  titleBar.toolbar.append(new ImageCompo('switchStyle,'mdi_menu) with Popupper with PopupRoot {
  })
  // 最小化ボタンとして振る舞う
  titleBar.toolbar.append(new ImageCompo('minimum,'mdi_min))
  // 最大化ボタンとして振る舞う
  titleBar.toolbar.append(new ImageCompo('maximum,'mdi_max))
  titleBar.toolbar.append(new ImageCompo('unmaximum,'mdi_unmax))
  titleBar.toolbar.append(new ImageCompo('unminimum,'mdi_unmin))
  // 閉じるボタンとして振る舞う
  titleBar.toolbar.append(new ImageCompo('close,'mdi_close))

  // ボタンに説明文を割り当て
  titleBar.toolbar.children collect { case t:Tooltiper => t } foreach { a =>
    WindowBase.tooltipText.get(a.id) foreach { text => a.setTooltipText(text) }
  }

  // ドラッグ＆ドロップアイコンとして振る舞う
  var dragFlavors:Array[DataFlavor] = ContentCon.dropFlavors
  /**
   * Hands over the single content wrapper for any flavor; with several or zero contents it returns
   * null, although the press handler below already refuses to start a drag then.
   */
  override def getDragData(flavor:DataFlavor):Object = {
    // ドラッグ対象はコンテンツのみ
    divided.getContentInCaseOfSingle match {
      case Some(con) => con
      case _ => null
    }
  }
  titleBar.dndIcon.onPress { e =>
    if (divided.getContentInCaseOfSingle.isDefined) startDrag(e.detail.asInstanceOf[MouseEvent])
  }

  /**
   * Starts as DesignFrame, so calling changeDesign with DesignFrame does nothing and the padding
   * set above stays in force.
   */
  protected var design = WindowBase.DesignFrame
  /**
   * Padding is reset only when the design actually changes. An Int outside the four constants
   * fails the match and throws a MatchError before design is updated.
   */
  final def changeDesign(_design:Int): Unit = {
    if (_design != design) {
      _design match {
        case WindowBase.DesignFrame => padding(4,33,4,4)
        case WindowBase.DesignFrame2 => padding(6,35,6,6)
        case WindowBase.DesignTopOnly => padding(0,25,0,0)
        case WindowBase.DesignIconic => padding(0,25,0,0)
      }
      design = _design
    }
  }

  /**
   * Rebuilds the split area for the new layout type, then fires the structure event so the title,
   * scale and title-bar buttons follow.
   */
  def changeLayoutType(): Unit = {
    divided.setup()
    titleBar.title.repaint()
    fireEvent(new Event('onChangeSectionStruct,null))
  }

  titleBar.onPress { e =>
    e.target.id match {
      case null =>
      case 'gear =>
        divided.getContentInCaseOfSingle foreach { c =>
          // コンテンツのポップアップを呼び出し可能チェック
          Option(c.content.getSettingPopup) foreach { p =>
            e.target.asInstanceOf[Popupper].pulldown(p)
          }
        }
      case 'switchStyle =>
        // ウィンドウスタイル切替メニューを表示
        val menu = new Menu
        menu.addSelectableItem('switchToMDI,"取引画面内ウィンドウ",group = "win")
        menu.addSelectableItem('switchToOUTER,"独立ウィンドウ",group = "win")
        menu.addSelectableItem('switchToTOOL,"前面ウィンドウ",group = "win")
        menu.addSelectableItem('switchToTOP,"常時最前面ウィンドウ",group = "win")
        val isClockOnly = divided.isClockOnly
        // Clock-only windows get just the four style choices, without sync, outer-frame, template
        // or layout entries.
        if (!isClockOnly) {
          menu.addHR()
          menu.addSelectableItem('cpsyncmode,"このウィンドウ全体を通貨ペア連動する")
          menu.getItem('cpsyncmode).get.asInstanceOf[MenuItem].isSelected = windowCon.cpSyncMode == 1
          if (windowCon.style == WStyleMDI) {
            menu.addSelectableItem('sotowaku,"外枠に連動")
            // Ticked when the layout option is scale mode; the entry appears only for windows in
            // the in-screen style.
            menu.getItem('sotowaku).get.asInstanceOf[MenuItem].isSelected = windowCon.layoutOption == Desktop.LAYOUTOPTION_SCALE
          }
          menu.addSelectableItem('saveWindowTemplate,"ウィンドウをテンプレートとして保存")
          menu.addHR()
        }
        windowCon.style match {
          case WStyleMDI => menu.getItem('switchToMDI).get.asInstanceOf[MenuItem].isSelected = true
          case WStyleOUTER => menu.getItem('switchToOUTER).get.asInstanceOf[MenuItem].isSelected = true
          case WStyleTOOL => menu.getItem('switchToTOOL).get.asInstanceOf[MenuItem].isSelected = true
          case WStyleTOP => menu.getItem('switchToTOP).get.asInstanceOf[MenuItem].isSelected = true
          case _ =>
        }
        // メニューのクリックはタイトルバーのイベントとして処理する
        menu.onClick { ev =>
          hidePopup()
          titleBar.fireEvent(ev)
        }
        if (!isClockOnly) {
          val _wtitle = new WindowLayoutHeader
          menu.append(_wtitle)
          val layoutSel = new WindowLayoutSelector(windowCon)
          menu.append(layoutSel)
          layoutSel.setSelectedLayout(windowCon.layoutType)
          layoutSel.onChangeLayout { layoutType =>
            hidePopup()
            // Choosing the current layout only closes the menu. A new layout clears the saved
            // split ratios, rescales, rebuilds the split area and relayouts, in that order.
            if (windowCon.layoutType != layoutType) {
              windowCon.layoutType = layoutType
              windowCon.splitRatio = Seq.empty
              windowCon.updateWindowScale()
              changeLayoutType()
              revalidate()
            }
          }
        }
        val pop = new Popup(menu,{ p => })
        showAsPulldown(e.target,pop)
      case _ =>
    }
  }

  // Receives both real title-bar clicks and clicks re-fired from the style menu; unknown ids fall
  // through to the empty case.
  titleBar.onClick { e =>
    e.target.id match {
      case 'switchToMDI =>
        windowCon.switchStyle(WStyleMDI)
      case 'switchToOUTER =>
        windowCon.switchStyle(WStyleOUTER)
      case 'switchToTOOL =>
        windowCon.switchStyle(WStyleTOOL)
      case 'switchToTOP =>
        windowCon.switchStyle(WStyleTOP)
      case 'cpsyncmode =>
        val a = e.target.asInstanceOf[MenuItem]
        // Shared by the direct path and the callback from the first-use alert dialog, so both set
        // the item, mode 1, scope refresh and title the same way.
        def applyCpSync(): Unit = {
          a.isSelected = true
          windowCon.cpSyncMode = 1

          CPSyncScope.refreshInWindow(windowCon)
          updateWindowTitle()
          titleBar.title.repaint()
        }
        // The item's current tick decides the direction: a ticked item turns sync off (mode 0), an
        // unticked one turns it on, possibly after the alert.
        a.isSelected match {
          case true =>
            a.isSelected = false
            windowCon.cpSyncMode = 0

            CPSyncScope.refreshInWindow(windowCon)
            updateWindowTitle()
            titleBar.title.repaint()
          case false =>
            // A setting value of 1 routes through the alert dialog, which calls applyCpSync
            // through its callback; any other value applies immediately.
            tool.appSetting.getCpSyncAlertVisible match {
              case 1 =>
                // cpSync窓同期ドキュメントをはじめて使う場合に表示
                CPCync.checkAndShowCpSyncAlertDialog(tool){ () => applyCpSync() }
              case _ =>
                applyCpSync()
            }
        }

      case 'sotowaku =>
        val a = e.target.asInstanceOf[MenuItem]
        // Turning scale mode on first updates the scale bounds of every MDI window on the active
        // desktop, then sets the option; turning it off only switches to absolute.
        a.isSelected match {
          case true =>
            windowCon.layoutOption = Desktop.LAYOUTOPTION_ABSOLUTE
            a.isSelected = false
          case false =>
            tool.desktopManager.activeDesktop.updateScaleBoundsAllMDI()
            windowCon.layoutOption = Desktop.LAYOUTOPTION_SCALE
            a.isSelected = true
        }

      case 'saveWindowTemplate =>
        val factory = new TemplateFactory {
          def create(id:Int,title:String):Template = {
             // ウィンドウを新規追加する場合のパラメータ
            val win2i = Map.empty[WindowCon,Int]
            val p = windowCon.getSaveParam(win2i)
            val comment = windowCon.getTitle
            val json = util.Json.marshal(p)
            Template.createAsUser(id,title,comment,json)
          }
        }

        val dlg = TemplateDialog.forSave(tool,"window",factory)
        tool.showBox(dlg,(_,_)=>())

      // This handler only plays the close sound.
      case 'close => 
        SoundEffect.playBuiltIn("close")

      case _ =>
    }
  }

  // Both children are measured, but the reported size is a fixed 10 by 10 whatever they return.
  onMeasure = { () =>
    val a = titleBar.doMeasure()
    val b = divided.doMeasure()
    val w = 10
    val h = 10
    (w,h)
  }

  // Example: padding.top 33 gives hh 32; a 20 px title bar gets titleY 6 and is placed at y 7,
  // centred below the first pixel row.
  onLayout = { () =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    val hy = 1
    val hh = padding.top - 1

    // タイトルバーの大きさを計算
    titleBar.doLayoutWith(client.w,-1)
    // タイトルバーをヘッダ部に配置
    val titleY = (hh - titleBar.scroll.h)/2
    titleBar.offset(0,hy+titleY)

    // コンテンツ領域を配置
    design match {
      // Framed designs keep a one-pixel border inside the padded area, so content is shrunk by 2
      // and shifted by 1 on both axes.
      case WindowBase.DesignFrame | WindowBase.DesignFrame2 =>
        divided.doLayoutWith(w-2,h-2)
        divided.offset(x+1,y+1)
      // These designs draw only a one-pixel line under the header, so content loses one row at the
      // top and keeps its full width.
      case WindowBase.DesignTopOnly | WindowBase.DesignIconic =>
        divided.doLayoutWith(w,h-1)
        divided.offset(x,y+1)
    }
  }

  var contentBg,bgActive:Color = _
  /**
   * Both colors are reloaded from the style after the parent has applied it; a missing key leaves
   * them null.
   */
  override def onChangeStyle() = {
    super.onChangeStyle()
    bgActive = style.asColor('bg_active,null)
    contentBg = style.asColor('content,null)
  }

  override def paint(g:Graph): Unit = {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    design match {
      case WindowBase.DesignFrame =>
        g.color = if (isActive) bgActive else background
        g.fillRoundRect(0,0,client.w,client.h)

        g.color = border
        g.drawRoundRect(0,0,client.w,client.h)
             
        g.color = border
        g.sg.drawRect(x,y,w-1,h-1)

      // Draws four 3 px strips around the edge in the outer border color, then a rounded body
      // inset by 2 px and the content rectangle.
      case WindowBase.DesignFrame2 =>
        // 外側の枠を描画
        val s = 3
        g.color = style.asColor('outerborder)
        g.sg.fillRect(0,0,client.w,s) // top
        g.sg.fillRect(0,client.h - s,client.w,s) // bottom
        g.sg.fillRect(0,s,s,client.h - s*2) // left
        g.sg.fillRect(client.w - s,s,s,client.h - s*2) // right

        g.color = if (isActive) bgActive else background
        g.fillRoundRect(2,2,client.w-4,client.h-4)
        g.color = border
        g.drawRoundRect(2,2,client.w-4,client.h-4)
        g.color = border
        g.sg.drawRect(x,y,w-1,h-1)

      // Only the header band is filled, plus a one-pixel separator at the top of the content area.
      case WindowBase.DesignTopOnly =>
        g.color = if (isActive) bgActive else background
        g.sg.fillRect(0,0,client.w,padding.top)
          
        g.color = border
        g.sg.fillRect(x,y,w,1)

      case WindowBase.DesignIconic =>
        g.color = if (isActive) bgActive else background
        g.sg.fillRoundRect(1,1,client.w-2,client.h-2,5,5)

        g.color = border
        g.sg.drawRoundRect(0,0,client.w-1,client.h-1,5,5)
    }
  }

  // 内部コンテンツのサイズに合わせたウィンドウサイズを求める
  def getSizeOfContentFitMode():Option[(Int,Int)] = {
    val ownerSize = divided.getContentInCaseOfSingle map { _.content } flatMap { c =>
      c match {
        case c:FitModeContent => Some(c)
        case _ => None
      }
    } map { c => 
      c.fitSize
    }

    ownerSize map { case (fw,fh) =>
      // コンテンツサイズに余白28とパディング幅を加算する
      var fw2 = (fw + (28+padding.left_right))
      var fh2 = (fh + (28+padding.top_bottom))

      design match {
        case WindowBase.DesignFrame =>
          // ボーダー幅２
          fw2 += 2
          fh2 += 2
        case WindowBase.DesignFrame2 =>
          // ボーダー幅２
          fw2 += 2
          fh2 += 2
        case WindowBase.DesignTopOnly | WindowBase.DesignIconic =>
          // ボーダー幅１（高さのみ）
          fh2 += 1
          
      }
      (fw2,fh2)
    }
  }

  // ウィンドウ全体がコンテンツのfitModeに応じたものかどうか
  def isContentFitMode():Boolean = {
    // True only when there is exactly one content and it implements FitModeContent; several
    // contents give false.
    divided.getContentInCaseOfSingle map { _.content } flatMap { c =>
      c match {
        case c:FitModeContent => Some(c)
        case _ => None
      }
    } isDefined
  }

  // ウィンドウ全体がコンテンツのscalableに応じたものかどうか
  def isContentScalable():Boolean = {
    // Same rule as isContentFitMode, but for ScalableWindowContent.
    divided.getContentInCaseOfSingle map { _.content } flatMap { c =>
      c match {
        case c:ScalableWindowContent => Some(c)
        case _ => None
      }
    } isDefined
  }

  // レイアウト分割の設定をエクスポートする
  def getSplitParam():Seq[Double] = divided.getSplitParam()
}
object WindowBase {
  /**
   * Keys match the ids of the toolbar image buttons; looked up once, when the window is built.
   */
  private val tooltipText = Map(
      'gear -> "設定",
      'switchStyle -> "ウィンドウスタイルの変更",
      'minimum -> "最小化",
      'maximum -> "最大化",
      'unmaximum -> "最大化の解除",
      'unminimum -> "最小化の解除",
      'close -> "閉じる"
  )

  /**
   * Ints matched in changeDesign, onLayout, paint and the fit-size calculation; each of those
   * matches covers all four.
   */
  val DesignFrame = 0
  val DesignTopOnly = 1
  val DesignIconic = 2
  val DesignFrame2 = 3
}

// デフォルトのタイトルバー
class TitleBar extends Compo with FullStyle {
  styleId = 'mdiwindow_header
  /**
   * The null id keeps drag-icon presses out of the id matches in the window's press and click
   * handlers.
   */
  val dndIcon = new ImageCompo(null,'mdi_move)
  this.append(dndIcon)
  dndIcon.setTooltipText("ドラッグでウィンドウ間の移動が可能")

  val toolbar = new ToolBar
  this.append(toolbar)

  var gap = 5
  val title = Label("",'mdiwindow_title)

  this.append(title)

  onMeasure = { () =>
    val a = dndIcon.doMeasure()
    val b = title.doMeasure()
    val c = toolbar.doMeasure()
    // Example: title 100, toolbar 120, icon 16 and gap 5 give 246, plus the 9 + 9 side padding set
    // by the window, so 264 wide. The title counts as at least 8 px.
    val w = Math.max(8,title.scroll.w) + gap + toolbar.scroll.w + gap + dndIcon.scroll.w
    val h = Math.max(title.scroll.h,toolbar.scroll.h)
    (w + padding.left_right,h + padding.top_bottom)
  }

  onLayout = { () =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    val iw = dndIcon.scroll.w
    val bw = toolbar.scroll.w
    // The title gets what is left after the icon, two gaps and the toolbar, and 0 rather than a
    // negative width when the bar is too narrow.
    val tw = Math.max(0,w - (iw+gap+gap+bw))
    
    dndIcon.doLayout()
    toolbar.doLayoutWith(bw,-1)
    title.doLayoutWith(tw,-1)

    dndIcon.offset(x,y+(h-dndIcon.scroll.h)/2)
    val btnY = (h - toolbar.scroll.h)/2
    // The toolbar is right-aligned against the right padding, and each child is vertically centred
    // in the inner height.
    toolbar.offset(client.w - padding.right - bw,y + btnY)
    val titleY = (h - title.scroll.h)/2
    title.offset(padding.left + iw + gap,y + titleY)
  }

}

// リサイズイベント処理インタフェイス（プロトタイプ）
trait WindowResizer extends Compo {
  // ターゲットウィンドウの座標情報(scrolloffset)
  def windowRect:Rect
  // 親デスクトップ領域(scrolloffset)。nullが返った場合はデスクトップ制限なしを意味する。
  def desktopRect:Rect

  def moveWindowPosition(x:Int,y:Int):Unit
  def resizeWindow(moveSide:Int)(sx:Int,sy:Int,sw:Int,sh:Int)(dx:Int,dy:Int):Unit

  /**
   * Edge thickness used by the zone test; corners use a separate 10 px radius.
   */
  val resizeBorder = new Border(10,5,10,10)

  // リサイズ機能を有効にするか
  private var _isResizable = false
  def isResizable = _isResizable
  def isResizable_=(f:Boolean): Unit = { _isResizable = f }

  // 移動のみ許可する(true)か、縁でのリサイズも許可する(false)か指定
  private var _moveonly = false
  def moveonly = _moveonly
  def moveonly_=(f:Boolean): Unit = { _moveonly = f }

  /**
   * A press anywhere except the centre zone 4 is handled here and consumed, so children never see
   * it. Centre presses go to the normal dispatch, which still reaches onMousePress for moving.
   */
  abstract override def processMouseEvent(me:MouseEvent): Unit = {
    // リサイズ領域を押したときは自前でドラッグ処理を開始する
    val (mx,my) = me.posOnLocal(this)
    getCursorPosition(mx,my) match {
      case 4 => // move
        super.processMouseEvent(me)
      case _ =>
        onMousePress(me)
        me.consume(this)
    }
  }

  override def onMousePress(e:MouseEvent): Unit = {
    super.onMousePress(e)
    // Position and size are captured once at press time; every drag step is applied relative to
    // this start, not to the previous step.
    if (isResizable) {
      val _winRect = windowRect

      val sx = _winRect.pos.x
      val sy = _winRect.pos.y
      val sw = _winRect.size.w
      val sh = _winRect.size.h
      val ( mx, my ) = e.posOnLocal(this)

      val curPos = getCursorPosition(mx,my)
      // With moveonly set, presses in the edge zones do nothing; only the centre zone starts a
      // drag, and that drag moves the window.
      if (moveonly && curPos != 4) {
        // 移動のみの場合はエッジ部からのドラッグ開始を許可しない
      } else {
        // ドラッグリサイズ処理を開始する
        val _f:(Int,Int)=>Unit = curPos match {
          case 0 => resizeWindow(WindowResizer.RESIZE_TOP|WindowResizer.RESIZE_LEFT)(sx,sy,sw,sh) _
          case 1 => resizeWindow(WindowResizer.RESIZE_TOP)(sx,sy,sw,sh) _
          case 2 => resizeWindow(WindowResizer.RESIZE_TOP|WindowResizer.RESIZE_RIGHT)(sx,sy,sw,sh) _
          case 3 => resizeWindow(WindowResizer.RESIZE_LEFT)(sx,sy,sw,sh) _
          case 5 => resizeWindow(WindowResizer.RESIZE_RIGHT)(sx,sy,sw,sh) _
          case 6 => resizeWindow(WindowResizer.RESIZE_BOTTOM|WindowResizer.RESIZE_LEFT)(sx,sy,sw,sh) _
          case 7 => resizeWindow(WindowResizer.RESIZE_BOTTOM)(sx,sy,sw,sh) _
          case 8 => resizeWindow(WindowResizer.RESIZE_BOTTOM|WindowResizer.RESIZE_RIGHT)(sx,sy,sw,sh) _
          case _ => { (dx:Int,dy:Int) => moveWindowPosition(sx + dx,sy + dy) }
        }
        // Drag steps are passed through throttle with 10, so fast drags call resize or move less
        // often.
        val f = throttle(10,{ ( p:(Int,Int) ) =>
          val (dx,dy) = p
          _f(dx,dy)
        })
        // ウィンドウ位置取得を親コンポーネントに依頼する
        val rect = desktopRect

        if (rect != null) {
          dragTracer = new DragTracer {
            def onStart():Unit = {}
            def onDrag(dx:Int,dy:Int):Unit = {
              // デスクトップ領域内に制限する
              val _cx = (sx + dx + mx).max(rect.x).min(rect.x2)
              val _cy = (sy + dy + my).max(rect.y).min(rect.y2)
              f((_cx - (sx + mx),_cy - (sy + my)))
            }
            def onExit():Unit = {}
          }
        } else {
          // With no desktop rectangle (null) the deltas are passed on unclamped.
          dragTracer = new DragTracer {
            def onStart():Unit = {
            }
            def onDrag(dx:Int,dy:Int):Unit = {
              f((dx,dy))
            }
            def onExit():Unit = {}
          }
        }
      }
    }
  }

  override def onMouseMoved(e:MouseEvent): Unit = {
    // Resize cursors appear only when resizing is allowed and not move-only; otherwise the default
    // cursor is set on every move.
    if (isResizable && !moveonly) {
      val (x,y) = e.posOnLocal(this)
      tool.setCursor( getCursorPosition(x,y) match {
        case 0 => Cursor.ResizeNW
        case 1 => Cursor.ResizeN
        case 2 => Cursor.ResizeNE
        case 3 => Cursor.ResizeW
        case 5 => Cursor.ResizeE
        case 6 => Cursor.ResizeSW
        case 7 => Cursor.ResizeS
        case 8 => Cursor.ResizeSE
        case _ => Cursor.Default
      })
    } else {
      tool.setCursor(Cursor.Default)
    }
  }

  // 0 1 2
  // 3 4 5
  // 6 7 8
  private[this] def getCursorPosition(ex:Int,ey:Int):Int = {
    val r = 10.0
    if(Vector2.create(0.0,0.0,ex,ey).norm < r) 0
    else if(Vector2.create(this.client.w,0.0,ex,ey).norm < r) 2
    else if(Vector2.create(0.0,this.client.h,ex,ey).norm < r) 6
    else if(Vector2.create(this.client.w,this.client.h,ex,ey).norm < r) 8
    else if(ex < resizeBorder.left) 3
    else if(ex > this.client.w - resizeBorder.right) 5
    else if(ey < resizeBorder.top) 1
    else if(ey > this.client.h - resizeBorder.bottom) 7
    else 4
  }
}
object WindowResizer {
  /**
   * Single bits so sides combine with |; RESIZE_ALL is 15.
   */
  val	RESIZE_TOP	= 1
  val	RESIZE_RIGHT	= 2
  val	RESIZE_LEFT	= 4
  val	RESIZE_BOTTOM	= 8
  val	RESIZE_ALL = RESIZE_TOP|RESIZE_BOTTOM|RESIZE_RIGHT|RESIZE_LEFT
}

// リサイズやスナップを考慮したコンテンツのあるべきサイズを定義する
trait FitModeContent {
  // コンテンツの推奨サイズを返す(positionを含まないクライアント領域のみのサイズのタプル)
  def fitSize:(Int,Int)
}
