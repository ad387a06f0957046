/*
 * Draws and runs the desktop tab strip: an add button on the left, then one TabButton per desktop,
 * laid out left to right with one-pixel separator lines. A press opens a popup menu (add or
 * font-size items for the add button, per-tab actions for the active tab) or activates an inactive
 * tab. Menu clicks are re-fired through this bar, so onClick dispatches them by item id. Dragging
 * a tab moves it freely; on release, children are re-sorted by x and desktopRoot reorders its
 * desktops to match. The chosen font size is stored in app settings and applied to every
 * TabButton.
 */
package desktop

import scala.collection.JavaConversions._
import app._
import contents._
import ui._
import ui.UI._
import util._
import assist._
import sound.SoundEffect

final class TabBar(val desktopRoot:DesktopRoot) extends Compo with StyleCompo with PopupRoot with Log {

  /**
   * Appended in the constructor and placed at padding.left by onLayout before any tab, it also
   * keeps children non-empty, which the max in onMeasure depends on.
   */
  val addTabBtn = new AddTabButton()
  
  /**
   * Detaches every child, the add button included.
   */
  def dispose() {
    // 子コンポをすべて消す
    children.foreach{remove(_)}
    info("disposed") 
  }
  
  id = 'menuBar
  styleId = 'desktop_tabbar

  // 新規タブ追加ボタン
  append(addTabBtn)
  addTabBtn.setTooltipText("タブの新規追加")
  
  /**
   * Fills the area under a one-pixel top line with the background, draws that line in the border
   * color, then draws border-colored vertical lines one pixel left of each child and just past its
   * right edge.
   */
  override def paint(g:Graph):Unit = {
    val y = 1
    val h = client.h - 1
    
    g.color = background
    g.sg.fillRect(0, y, client.w, h)
    // 上部の線
    g.color = border
    g.sg.fillRect(0, 0, client.w, 1)
    // 縦の線
    for(c <- children) {
      g.sg.fillRect(c.offset.x-1, y, 1, h)
      g.sg.fillRect(c.offset.x + c.client.w, y, 1, h)
    }
  }
  
  
  /**
   * タブボタン配置
   */
  onLayout = {()=>
    // Children are placed at y+1 with height h-1, one pixel below the top line painted above.
    // Example: client.h 30 and zero vertical padding give h 30, so each child sits at y 1 with
    // height 29.
    var y = padding.top
    var x = padding.left
    val h = client.h - padding.top_bottom
    
    // 追加ボタンの配置
    addTabBtn.doMeasure()
    addTabBtn.doLayoutWith(-1, h-1)
    
    addTabBtn.offset(x, y+1)
    x += addTabBtn.scroll.w
    x += 1
    
    // タブの移動中かどうかを確認
    val isDragging = children.collect{case c:TabButton => c}.find{_.dragTracer != null}.isDefined
    
    // タブボタンを順に並べる。
    // タブの移動中はonLayoutが動かないようにする
    if(isDragging == false) {
      // Only what queryByLayout("tab") returns is placed, and each result is cast to TabButton, so
      // that query must yield TabButtons only; its order decides left-to-right position.
      for(c0 <- queryByLayout("tab")) {
        val c = c0.asInstanceOf[TabButton]
        c.doMeasure()
        c.doLayoutWith(-1, h-1)
        
        c.offset(x, y+1)
        x += c.scroll.w
        x += 1
      }
    }
  }
  
  /**
   * 大きさ合わせ
   */
  onMeasure = {()=>
    // Height is the tallest child minus one, but at least 24. Example: a tallest child of 23 (the
    // add button's fixed height) gives 22, raised to 24.
    children.foreach{_.doMeasure()}
    val h = children.map{_.scroll.h}.max - 1
    
    (10, Math.max(24, h))
  }
  
  /**
   * 子コンポから全てのTabButtonを返す
   */
  def getTabButtons():Seq[TabButton] = {
    // The type filter leaves out the add button.
    children.collect{case c:TabButton=>c}.toSeq
  }
  
  
  /**
   * タブのクリック処理
   */
  onPress {event=>
    event.target match {
      case null =>
      // 追加ボタンの場合はタブの追加メニューを出す
      case button:AddTabButton => {
        // The three font-size items share one selection group, and the one whose id equals the
        // stored setting is preselected; this matches because onClick stores the item's own symbol
        // as the setting.
        val menu = new Menu()
        menu.addItem('addNewTab, "タブの新規追加")
        menu.addItem('addNewTabWithTemplate, "テンプレートからタブを追加")
        menu.addHR()
        menu.addSelectableItem('changeTabFontSizeLarge, "タブの文字サイズ（大）", group="tabFontSize")
        menu.addSelectableItem('changeTabFontSizeMiddle, "タブの文字サイズ（中）", group="tabFontSize")
        menu.addSelectableItem('changeTabFontSizeSmall, "タブの文字サイズ（小）", group="tabFontSize")
        menu.getItem(tool.appSetting.getTabBarFontSizeId()).foreach{_.isSelected=true}
        // Menu clicks are re-fired from the TabBar so they reach the onClick handler below as
        // MenuItem targets. The click is consumed so it does not also reach the TabBar again
        // through the popup's root and act twice.
        menu.onClick {ev=>
          hidePopup()
          fireEvent(ev)
          ev.consume()
        }
        // On close, rollover on the add button is cleared and it is repainted, so it does not stay
        // highlighted.
        val pop = new Popup(menu, {_=>
          button.isRollover = false
          button.repaint()
        })
        showAsPulldown(button, pop, Popupper.Upward)
      }
      
      case button:TabButton => {
        // すでにアクティブな場合はメニューを出す
        if(button.isActive) {  
          // メニュー出現
          val menu = new Menu()
          // Each item carries this button as its detail; onClick casts it back to TabButton for
          // arrangeWindow, deleteTab and renameTab.
          menu.addItem('deleteTab, "このタブを削除する", button)
          menu.addHR()
          menu.addItem('sotowaku, "全ウィンドウを外枠に連動", button)
          menu.addItem('unsotowaku, "全ウィンドウの外枠連動を解除", button)
          menu.addHR()
          menu.addItem('arrangeWindow, "ウィンドウを整列する", button)
          menu.addHR()
          menu.addSelectableItem('cpsyncmode, "このタブ全体を通貨ペア連動する", button)
          menu.addHR()
          menu.addItem('renameTab, "タブの名前変更", button) 
          menu.addItem('saveAsTemplate, "タブをテンプレートとして保存", button)
          menu.onClick {ev=>
            hidePopup()
            fireEvent(ev)
            ev.consume()
          }
          
          // 各種制限
          menu.getItem('cpsyncmode).get.isSelected = tool.desktopManager.activeDesktop.cpSyncMode==1
          // forall is true on an empty list, so with no MDI windows both sotowaku and unsotowaku
          // are disabled; otherwise each is disabled only when every MDI window already has the
          // matching layout option.
          if(tool.desktopManager.activeDesktop.windowList.filter{_.style==Desktop.WStyleMDI}.map{_.layoutOption}.forall{_ == Desktop.LAYOUTOPTION_SCALE}) {
            menu.getItem('sotowaku).get.isEnabled=false
          }
          if(tool.desktopManager.activeDesktop.windowList.filter{_.style==Desktop.WStyleMDI}.map{_.layoutOption}.forall{_ == Desktop.LAYOUTOPTION_ABSOLUTE}) {
            menu.getItem('unsotowaku).get.isEnabled=false
          } 
          // 最後の一つのタブは削除できない
          if(desktopRoot.desktopCount == 1) {
            menu.getItem('deleteTab).get.isEnabled=false
          }
          
          showAsPulldown(button, new Popup(menu), Popupper.Upward)
        } else {
          // アクティブになっていない場合はタブをアクティブにする
          desktopRoot.activateDesktop(button.desktop)
        }
      }
      case _ =>
    }
  }
  
  // Only MenuItem targets are handled; they come from the menus re-fired in onPress.
  onClick {event=>
    // 通貨ペア連動を有効にする
    def applyCpSync(x:MenuItem):Unit = {
      // Setting mode 1 changes cpSyncStatus, so revalidate re-measures the tab with its longer
      // label.
      x.isSelected=true
      tool.desktopManager.activeDesktop.cpSyncMode=1
      CPSyncScope.refreshInDesktop(tool.desktopManager.activeDesktop)
      
      revalidate()  // 表示を再評価
    }
    
    event.target match {
      case item:MenuItem => {
        event.target.id match {
          case null =>
          case 'cpsyncmode => {
            // Turning sync off sets mode 0 with no prompt. Turning it on goes through the alert
            // dialog when the setting is 1, in which case applyCpSync runs only from its callback.
            if(item.isSelected) {
              item.isSelected = false
              tool.desktopManager.activeDesktop.cpSyncMode=0
              CPSyncScope.refreshInDesktop(tool.desktopManager.activeDesktop)
              
              revalidate()  // 表示を再評価
              
            } else {
              // 　通貨ペア連動メッセージを表示するかどうか？
              if(tool.appSetting.getCpSyncAlertVisible() == 1) {
                // 通貨ペア連動を有効にする前に説明メッセージを出す
                CPCync.checkAndShowCpSyncAlertDialog(tool){()=>
                  applyCpSync(item)
                }
              } else {
                // 確認なしでそのまま有効化
                applyCpSync(item)
              }
            }
          }
          case 'sotowaku => {
            // Every MDI window is switched to scale layout and its scale bounds refreshed before
            // revalidating; unsotowaku below only switches to absolute layout.
            tool.desktopManager.activeDesktop.windowList.filter{_.style==Desktop.WStyleMDI}.foreach{_.layoutOption=Desktop.LAYOUTOPTION_SCALE}
            tool.desktopManager.activeDesktop.updateScaleBoundsAllMDI()
            
            tool.desktopManager.activeDesktop.revalidate()
          }
          case 'unsotowaku => {
            tool.desktopManager.activeDesktop.windowList.filter{_.style==Desktop.WStyleMDI}.foreach{_.layoutOption=Desktop.LAYOUTOPTION_ABSOLUTE}
            tool.desktopManager.activeDesktop.revalidate()
          }
          case 'arrangeWindow => {
            val tabBtn = item.detail.asInstanceOf[TabButton]
            tabBtn.desktop.arrangeWindow()
          }
          case 'deleteTab => {
            val tabBtn = item.detail.asInstanceOf[TabButton]
            // タブを消す
            DialogBox.showOkCancel(tool, "タブ\""+tabBtn.text+"\"を削除します。よろしいですか？"){()=>
              // タブ内のチャートのトレンドラインをタブ削除に合わせて更新
              tabBtn.desktop.windowList.foreach { winCon =>
                desktopRoot.getContentsInWindow(winCon).collect{case c:Chart=>c}.foreach { chart =>
                  tool.trendLineDB.updateByTabClose(chart.chartModel.cpCode, tabBtn.desktop.tabId)
                }
              }
              // タブを閉じる
              desktopRoot.removeDesktop(tabBtn.desktop)
              
              // 効果音
              SoundEffect.playBuiltIn("close")
              
              tool.toast(Toast.forMessage("タブ\""+tabBtn.text+"\"を削除しました"))
            }
          }
          
          // タブ数が上限に達している場合は追加しない
          case 'addNewTab | 'addNewTabWithTemplate if (desktopRoot.desktopCount >= Desktop.MAX_DESKTOP_COUNT) => {
            tool.toast(Toast.forError("これ以上タブを追加できません。タブの最大数は"+Desktop.MAX_DESKTOP_COUNT+"です"))
          }
          // 新規タブ作成
          case 'addNewTab => {
            // デフォルトテンプレートを取得
            val kind = tool.templateManager("tab")
            // The new desktop is built from the "tab" kind's default template and activated at
            // once.
            val c = desktopRoot.addNewDesktopWithTemplate(kind.getDefault())
            desktopRoot.activateDesktop(c)
            
            // 効果音
            SoundEffect.playBuiltIn("open")
            
            tool.toast(Toast.forMessage("タブ\""+c.title+"\"を追加しました"))
          }
          
          // テンプレートを指定してタブの追加
          case 'addNewTabWithTemplate => {
            TemplateDialog.showApply(tool, "tab", {(selectedTemplate, applyFunc)=>
              // The desktop is created from whichever template is picked in the dialog.
              val c = desktopRoot.addNewDesktopWithTemplate(selectedTemplate)
              desktopRoot.activateDesktop(c)
              
              // 効果音
              SoundEffect.playBuiltIn("open")
              
              tool.toast(Toast.forMessage("テンプレート\""+selectedTemplate.title+"\"から、タブ\""+c.title+"\"を追加しました"))
            })
          }
          
          // タブをテンプレートとして保存
          case 'saveAsTemplate => {
            // create reads the active desktop only when the dialog calls it, taking its comment
            // and json at that moment.
            val dlg = TemplateDialog.forSave(tool, "tab", new TemplateFactory {
              def create(id:Int, title:String) = {
                val d = desktopRoot.activeDesktop
                Template.createAsUser(id, title, d.comment(), d.json)
              }
            }) 
            tool.showBox(dlg, {(_dlg:DialogBox, c:Compo)=>
            })
          }
          
          // タブの名前変更
          case 'renameTab => {
            val tabBtn = item.detail.asInstanceOf[TabButton]
            // Some(name) renames both the button and the active desktop only if the name changed;
            // None shows an error.
            TemplateDialog.showTitleEditor(tool, tabBtn.text) {
              case Some(name) => {
                if(name != tabBtn.text) {
                  tabBtn.text = name
                  desktopRoot.activeDesktop.title = name
                }
              }
              case None => {
                DialogBox.showErrorMessage(tool, "正しい名前を入力してください")
              }
            }
          }
          
          // タブの文字サイズを変更
          case ('changeTabFontSizeLarge | 'changeTabFontSizeMiddle | 'changeTabFontSizeSmall) => {
            // The menu symbol itself is saved as the setting, applied to each tab, and the parent
            // revalidated since tab height follows the font.
            tool.appSetting.setTabBarFontSizeId(event.target.id)
            getTabButtons().foreach{_.setTabFontSize(event.target.id)}
            parent.revalidate()
          }
          case _ =>
        }
      }
      case _ =>
    }
  }

  
  /**
   * タブボタンの操作
   */
  final class TabButton(val desktop:Desktop) extends Compo with MultiStyle with Rolloverable {
    

    /**
     * Filled in onChangeStyle from the color theme; paint reads its border color for the active
     * tab, so paint relies on onChangeStyle having run.
     */
    private var confirmStyle:Style = _ 
    
    padding(12, 5, 12, 5)
    
    /**
     * A copy of the desktop title taken at construction; renameTab updates both.
     */
    var text = desktop.title
  
    /**
     * 通貨フラグテキスト
     */
    def cpSyncStatus:String = desktop.cpSyncMode match {
      case 1 => {
        " [通貨ペア連動中]"
      }
      case _ => ""
    }
  
  
    // Style 0 is the active look and style 1 the inactive one; paint picks between them with
    // activateStyle.
    setStyleIDs('desktop_tabbtn_sel, 'desktop_tabbtn)
    
    override def onChangeStyle():Unit = {
      super.onChangeStyle()
      confirmStyle = ColorTheme.style('confirmborder).get
      
      // Reapplies the stored tab font size after every style change.
      setTabFontSize(tool.appSetting.getTabBarFontSizeId())
    }
    
    onMeasure = {()=>
      val fm = styleHelper.fontMetrics(tool)
      
      // Width is padding plus text, sync suffix and icon widths, then bounded by RMath.maxmin with
      // 150 and 670; height is font height plus vertical padding.
      val w = padding.left_right + tool.stringWidth(fm,text) + tool.stringWidth(fm, cpSyncStatus) + styleHelper.iconImage(this).getIconWidth
      (
          RMath.maxmin(w, 150, 670)
          , fm.height + padding.top_bottom)
    }
    
    
    /**
     * マウスプレス
     */
    override def onMousePress(e:MouseEvent):Unit = {
      super.onMousePress(e)
      
      // This local val lets the anonymous tracer refer to this tab; _lastX keeps its x at press
      // time so drags are measured from there.
      val TabButton = this
      val _lastX = offset.x
      
      dragTracer = new DragTracerForItemMoving() {
        def onStart() = {
          hidePopup()
          
          // ドラッグ中はこのタブを一番前へ
          TabButton.z = 1000
          TabBar.this.sortChildren()
          
        }
        def onDrag(dx:Int, dy:Int) = {
          
          // パネルの端を超えない
          TabButton.offset.x = Math.min(
              Math.max(_lastX + dx, TabBar.this.padding.left),
              TabBar.this.client.w - TabButton.client.w - TabBar.this.padding.right)
          
          TabButton.recalcClientPosition()
          
          TabBar.this.repaint()
        }
        override def onExit() = {
          isPress = false
          
          // Each tab's z becomes its negated x (x 60 gives -60, x 200 gives -200), so sorting by z
          // follows horizontal position; desktops are then reordered to that tab order.
          TabBar.this.children.collect{case c:TabButton => c}.foreach{c=>c.z = c.offset.x * -1}
          
          // 位置の再計算
          TabBar.this.sortChildren()
          
          // デスクトップを並び替える
          desktopRoot.reorderDesktopByTabOrder()
          
          TabBar.this.revalidate()
          
        }
      }
    }
    
    // デスクトップが表示中ならアクティブ
    def isActive:Boolean = desktop.isVisible
    
    override def paint(g:Graph):Unit = {
      
      // activate
      if(isActive) {
        activateStyle(0)
      } else {
        activateStyle(1)
      }
      
      val icon = styleHelper.iconImage(this)
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      // tw leaves out the icon width so the text stops before the icon drawn right-aligned in the
      // same area.
      val tw = client.w - padding.left_right - icon.getIconWidth
      
  
      styleHelper.drawBG(g, this)
      
      if(isActive) {
        // アクティブの場合は上に線を引く
        g.color = confirmStyle.asColor('border, null)
        g.sg.fillRect(0, 0, client.w, 2)
      }
      
      g.color = styleHelper.textColor(this)
      g.font = styleHelper.font
      g.draw(text + cpSyncStatus, x, y, tw, h, Style.LEFT, Style.CENTER)
      g.draw(icon, x, y, w, h, Style.RIGHT, Style.CENTER)
      
    }
    
    /**
     * タブの文字サイズを設定
     */
    def setTabFontSize(fontSizeId:Symbol):Unit = {
      // Keeps the current font style and only changes size: 19 for Large, 15 for Middle, and 11
      // for anything else, Small included. The font is then copied to every style helper so the
      // active and inactive looks match.
      styleHelper.font = styleHelper.font.deriveFont(
          styleHelper.font.font.getStyle, 
          fontSizeId match {
            case 'changeTabFontSizeLarge => {
              19.0f
            }
            case 'changeTabFontSizeMiddle => {
              15.0f
            }
            case _ => {
              11.0f
            }
          })
      
      styleHelpers.foreach{_.font = styleHelper.font}
    }

  }
  
  
  /**
   * 追加ボタンの操作
   */
  final class AddTabButton extends Compo with FullStyle with Tooltiper {
    styleId = 'desktop_addtabbtn
    padding(12, 5, 12, 5)
    
    var addtabicon:Icon = _
    override def onChangeStyle() = {
      super.onChangeStyle()
      // The add icon is re-read from the style on each style change.
      addtabicon = style.asImage('addtabicon)
    }
    
    override def paint(g:Graph):Unit = {
      
      val x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
      val tw = client.w - padding.left_right - icon.getIconWidth
      
  
      // The background is filled only when a color is set.
      val bg = getBgColor
      if(bg != null) {
        g.color = bg
        g.sg.fillRect(scrollLeft, scrollTop, client.w, client.h)
      }

      g.draw(addtabicon(this), x, y, tw, h, Style.LEFT, Style.CENTER)
      g.draw(getIconImage(), x, y, w, h, Style.RIGHT, Style.CENTER)
    }
    
    // Fixed preferred size, whatever the contents.
    onMeasure = {()=>(54, 23)}
  }

  
}
