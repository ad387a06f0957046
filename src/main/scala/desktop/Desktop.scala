/*
 * Restores a set of desktop tabs, their windows and their content sections from saved settings,
 * and serializes them back to JSON. DesktopRoot owns the desktops and the tab bar and tracks which
 * desktop is active. It opens new windows after checking per-kind, per-tab content and per-tab
 * window limits, and it reports a failed check as an error toast rather than letting it propagate.
 * Each Desktop lays out, paints and z-orders its MDI windows. It also handles dropped contents,
 * window arrangement and removal, and resume/pause when its tab is switched.
 */
package desktop

import javax.swing.TransferHandler.TransferSupport
import java.awt.MouseInfo
import scala.util.Try
import scala.util.Failure
import app.TradeWindow
import sound.SoundEffect
import scala.collection.mutable.{HashMap => MMap, ListBuffer}
import ui._
import UI.Graph
import java.awt.Color
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import util.Json
import util.Log
import scala.annotation.tailrec
import app.Template
import app.TemplateDialog
import app.WindowManageDialog
import app.AppSettingDataFileHandle
import contents.Chart

/**
 * Builds the desktop object tree from the parsed settings maps; the optional conv function lets
 * callers rewrite each content's parameters per kind while loading.
 */
final object Desktop {
  /**
   * Upper bound for tab ids: updateTabId hands out ids from 1 to this value.
   */
  val MAX_DESKTOP_COUNT = 8
  
  /**
   * Per-desktop cap on ContentCons, enforced by both limit-checked open paths.
   */
  val MAX_CONTENTS_COUNT = 16
  
  /**
   * Window style strings compared against WindowCon.style; FIXLAYOUT windows are excluded from the
   * window-count limit, and MDI windows are the only ones sized without the swing scale.
   */
  val WStyleMDI      = "mdi"
  val WStyleOUTER	   = "outer"
  val WStyleTOOL     = "tool"
  val WStyleTOP      = "top"
  val WStyleFIXLAYOUT= "fixlayout"
  
  /**
   * Values of WindowCon.layoutOption; Desktop.onLayout calls applyScaleToRealRect on windows with
   * SCALE before positioning children.
   */
  val LAYOUTOPTION_ABSOLUTE = 0
  val LAYOUTOPTION_SCALE    = 1
  
  /**
   * Reads the "desktop" entry: "sel" is the selected tab index, "desktops" the list of per-tab
   * maps, and the optional "recentMenu" map feeds recentMenuDB (an empty map when absent). Any
   * missing required key or wrong type throws from the casts.
   */
  def build (desktoproot:DesktopRoot, saveData:AppSettingDataFileHandle, conv:(String, Map[String,Any]) => Map[String, Any] = null) = {
    val row = saveData("desktop").asInstanceOf[Map[String,Any]]
    
    val tabSelectIndex = row("sel").asInstanceOf[Int]
    val tabs:List[Desktop] = row("desktops").asInstanceOf[List[Map[String,Any]]].map{ src =>
      buildDesktop (desktoproot, src, conv)
    }
    
    desktoproot.initDesktop (tabs, tabSelectIndex)
    
    // 最近使ったメニュー
    val recentMenu = row.getOrElse("recentMenu", Map.empty).asInstanceOf[Map[String,Any]]
    desktoproot.recentMenuDB.build (recentMenu)
  }
  
  /**
   * Rebuilds one ContentSection: "sel" is the selected index, "d" the content list, and the
   * optional string "r" a restore parameter. When conv is given, each "param" JSON string is
   * unmarshalled, passed through conv with its kind, and marshalled again; otherwise the string is
   * used unchanged.
   */
  private def createContentSection (_src:Any, conv:(String, Map[String,Any]) => Map[String, Any], windowCon:WindowCon) = {
    val cs = new ContentSection (windowCon)
    val mm = _src.asInstanceOf[Map[String,Any]]
    val sel = mm("sel").asInstanceOf[Int]
    val data = mm("d").asInstanceOf[List[Any]]
    
    mm.get("r") match {
      case Some(s:String) => cs.setRestoreParam (s)
      case _              => 
    }
    
    val m = data.map (_.asInstanceOf[Map[String,Any]]).map{ d =>
      val kind = d("kind").asInstanceOf[String]
      new ContentCon (
        kind,
        if (conv != null) Json.marshal (conv(kind, Json.unmarshal[Map[String,Any]](d("param").asInstanceOf[String])))
        else              d("param").asInstanceOf[String]
      )
    }.filter{ a =>
      // Kinds listed in noBeBackKinds are dropped here, so they never come back from a saved
      // layout.
      !ContentManager.noBeBackKinds.contains(a.kind)
    }
    
    cs.initContents (m, sel)
    cs
  }
  
  /**
   * Returns null instead of a WindowCon when every section ends up with zero contents, for example
   * when all saved contents were of a noBeBackKinds kind; callers must check for null.
   */
  def createWindowCon (tabCon:Desktop, src:Map[String,_],conv:(String, Map[String,Any]) => Map[String, Any] = null) = {
    val w = new WindowCon (tabCon, src.asInstanceOf[Map[String,Any]])
    
    val clist = src("contents").asInstanceOf[List[Any]].map{ _src =>
      createContentSection (_src, conv, w)
    }
    
    // コンテンツがひとつもない場合はnullを返す
    if (clist.map{ _.contentConCount }.sum != 0) {
      w.initSectionStruct (clist)
      w
    } else {
      null
    }
  }
  
  /**
   * Null windows from createWindowCon are filtered out. Parent links are recorded as integer
   * indices during the first pass and applied only after the whole list exists, because a parent
   * may appear later in the list than its child.
   */
  def buildDesktop (desktoproot:DesktopRoot, src:Map[String,_], conv:(String, Map[String,Any]) => Map[String, Any] = null) = {
    val t = new Desktop (desktoproot, src.asInstanceOf[Map[String,Any]])
    // コンテンツのないウィンドウはnullになるので除外する
    
    val _needParentWin = MMap.empty[WindowCon, Int]
    
    val winList = src("windows").asInstanceOf[List[Map[String,Any]]].map{ s =>
      val w = createWindowCon (t, s,conv)
      if (w != null) {
        s.get("parent").foreach{
          case p:Int => _needParentWin += (w -> p)
        }
      }
      w
    }.filter{ _ != null }
    
    // 親子関係の復元
    _needParentWin.iterator.filter{ case (w, pi) =>
      // Indices outside winList are ignored, and a parent whose style is MDI is never linked, so
      // only non-MDI windows act as parents after loading.
      winList.isDefinedAt(pi)
    }.foreach{ case (w, pi) =>
      val pw = winList(pi)
      if (pw.style != Desktop.WStyleMDI) {
        w.parentWindow = pw
      }
    }
    
    t.windowList ++= winList
    t
  }
}

/**
 * Root component holding one Desktop per tab plus the tab bar. Exactly one desktop is visible at a
 * time, and _activeDesktop points at it.
 */
final class DesktopRoot (val tradeWindow:TradeWindow) extends Compo with Log {
  def raptor = tradeWindow.raptor
  
  private val tabbar = new TabBar (this)
  append (tabbar)
  
  var latestWindowTemplate:Option[Template] = None

  var recentMenuDB = new RecentMenuDB
  
  private var _activeDesktop:Desktop = null
  
  // Measures only visible children and reports a fixed minimum size of 50 by 50.
  onMeasure = {() =>
    for (c <- children if c.isVisible) c.doMeasure()
    (50,50)
  }
  // The tab bar is measured first so that its height can be subtracted. The visible desktop gets
  // the remaining height, and the tab bar is then offset to the bottom edge below it.
  onLayout = {() =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    
    tabbar.doLayoutWith(w, -1)
    
    queryByLayout("desktop").find{_.isVisible}.foreach{ mdidesktop =>
      mdidesktop.doLayoutWith(w, h - tabbar.scroll.h)
      mdidesktop.offset(
          x,
          y
      )
    }
    
    // tabbarをdesktopの下に配置
    tabbar.offset(
        x,
        y + (h - tabbar.scroll.h)
    )
  }

  /**
   * sel is the active desktop's position in getDesktops order, or -1 if it is not found there; the
   * desktops array follows that same order.
   */
  def json() = {
    val desktops = getDesktops.toSeq
    
    val d = desktops.map{ _.json }.mkString("[",",","]")
    val i = desktops.indexOf(activeDesktop)
    
    val recent = Json.marshal(recentMenuDB.getSavePram())
    
    s"""{"sel":${i},"desktops":${d},"recentMenu":${recent}}"""
  }
  
  /**
   * Gives desktops z values of 0, -1, -2, ... in tab-button order so that sortChildren reorders
   * the children to match the tabs. All z values are then reset to 0, so only the resulting child
   * order persists.
   */
  def reorderDesktopByTabOrder () {
    val desktops = tabbar.getTabButtons.map{ _.desktop }.toSeq
    desktops.zipWithIndex.foreach{ case (d,i) => d.z = i * -1 }
    sortChildren()
    getDesktops().foreach{_.z = 0}
  }
  
  def getDesktops() = queryByLayout("desktop").map(_.asInstanceOf[Desktop])
  
  /**
   * Only desktops with tabId -1 are assigned an id, namely the lowest id in 1..MAX_DESKTOP_COUNT
   * that is not yet used. The used set is recomputed for each tab, so ids assigned earlier in the
   * same pass count as taken. With ids 1, 3, -1, -1 the new ids are 2 and 4. When all eight are
   * taken, the tab keeps -1.
   */
  def updateTabId (tabs:Seq[Desktop]) {
    // tabIdの更新
    val ids = Range(1, Desktop.MAX_DESKTOP_COUNT + 1)
    tabs.filter{ _.tabId == -1 }.foreach{ t =>
      t.tabId = ids.filter{ id => !tabs.map{ t => t.tabId}.contains(id) }.headOption.getOrElse(-1)
    }
  }
  /**
   * 初期化
   */
  def initDesktop (seq:Seq[Desktop], selectIndex:Int) {
    // Every desktop starts hidden; only the selected one is made visible below.
    for (d <- seq) {
      d.isVisible = false
      append (d, "desktop")
    }
    
    buildTabBar()

    revalidate()
    repaint()
    
    // An out-of-range selectIndex falls back to the first desktop; an empty seq would throw at
    // head. This sets the active desktop without calling onResume, which is left to
    // DesktopRoot.onResume.
    val selected = seq.zipWithIndex.find{ case (t,i) => i == selectIndex}.map{_._1}.getOrElse(seq.head)
    _activeDesktop = selected
    selected.isVisible = true
  }
  
  def desktopCount = queryByLayout("desktop").length
  
  /**
   * The template JSON is loaded like a saved tab but without conv. tabId is forced to -1 so
   * updateTabId gives the new tab the lowest free id. The new desktop stays hidden and inactive;
   * callers activate it separately.
   */
  def addNewDesktopWithTemplate (t:Template) = {
    val src = Json.unmarshal[Map[String,_]] (t.data)
    
    val d = Desktop.buildDesktop (this, src)
    
    d.isVisible = false
    
    append (d, "desktop")
    d.tabId = -1
    val tabs = getDesktops().toSeq
    updateTabId (tabs)
    buildTabBar ()
    
    revalidate()
    repaint()
    d
  }
  
  /**
   * visibility is read before removal because only the shown desktop needs a replacement. The next
   * desktop is the one now at the removed position, or the last one if the removed tab was the
   * last: removing index 2 of 3 activates index min(2, 1) = 1. The tab is disposed even when it
   * was not found among the children.
   */
  def removeDesktop (tab:Desktop) {
    // 選択されているものがクローズされるなら次をアクティベート
    val isNeedActivate = tab.isVisible
    
    val desktops = queryByLayout("desktop")
    desktops.indexWhere (_ eq tab) match {
      case n if n >= 0 =>
        remove (tab)
        
        buildTabBar()
        
        if (isNeedActivate) {
          val desktops = queryByLayout("desktop").toList
          val next = math.min (n, desktops.length - 1)
          activateDesktop (desktops(next).asInstanceOf[Desktop])
        }
      case _           =>
    }
    
    tab.dispose()
  }
  
  /**
   * Discards all tab buttons and recreates one per desktop in current child order, storing each
   * button on its desktop for later repaints.
   */
  private def buildTabBar () {
    tabbar.queryByLayout("tab").foreach{ _.removeMe() }
    
    getDesktops().foreach{ t =>
      t.tabBtn = new tabbar.TabButton (t)
      tabbar.append (t.tabBtn, "tab")
    }
    tabbar.revalidate()
    tabbar.repaint()
  }
  
  def activeDesktop = _activeDesktop
  
  /**
   * desktopを選択する
   */
  def activateDesktop (desktop:Desktop) {
    if (_activeDesktop != null) {
      if (_activeDesktop eq desktop) return
      _activeDesktop.isVisible = false
      
      val old = _activeDesktop
      _activeDesktop = null
      old.onPause()
    }
    
    _activeDesktop = desktop
    _activeDesktop.isVisible = true
    _activeDesktop.onResume()
    
    revalidate()
    repaint()
  }
  
  def dispose () {
    getDesktops().foreach{ _.dispose() }
    tabbar.dispose() 
  }
  
  /**
   * Resumes only the active desktop; the hidden desktops stay paused.
   */
  def onResume () =
    if (_activeDesktop != null) _activeDesktop.onResume()
  
  //==========================================================
  // Window
  //==========================================================
  /**
   * ウィンドウの最大数をオーバーしているか確認
   */
  def validateLimitWindowOnActiveDesktop () = Try {
    Option (activeDesktop) match {
      case Some(desktop) =>
        val cnt = desktop.windowList.count{_.style != Desktop.WStyleFIXLAYOUT}
        val maxWindowCount = tradeWindow.tool.appSetting.getMaxWindowCount
        if (cnt >= maxWindowCount) {
          throw new WindowLimitOverException (s"ウィンドウの最大数を超えています。タブ毎に${maxWindowCount}個が最大です。")
        }
      case _ =>
    }
  }
  
  /**
   * 制限を超えるとき例外を投げるバージョン
   */
  def openWindowWithLimitCheck (c:ContentCon,winStyle:String, parent:WindowCon = null, winPos:(Int,Int) = null, winSize:(Int,Int) = null) {
    try {
      val desktop = activeDesktop
      
      ContentManager.limitedKinds (tool, c.kind) match {
        case Some((limit, txt)) =>
          val cnt = desktop.getContents.map{_.kind}.count{_ == c.kind}
          // Uses >= because the content being added is not counted yet; with a limit of 4 and 4
          // existing contents of that kind, the open is refused.
          if (cnt >= limit) {
            throw new WindowLimitOverException (s"${txt}の最大数を超えています。タブ毎に${limit}個が最大です。")
          }
        case _ =>
      }
      
      // コンテンツ数の制限
      if (desktop.getContents.length >= Desktop.MAX_CONTENTS_COUNT) {
        throw new WindowLimitOverException (s"コンテンツの最大数を超えています。タブ毎に${Desktop.MAX_CONTENTS_COUNT}個が最大です。")
      }
      
      if (winStyle != Desktop.WStyleFIXLAYOUT) {
        validateLimitWindowOnActiveDesktop() match {
          case Failure(e) =>
            throw e
          case _ =>
        }
      }
      
      openWindow (c, winStyle, parent, winPos, winSize)

      // chartIdの設定
      c.content match {
        case chart:Chart => {
          chart.chartId = -1
          desktop.updateChartId ()
        }
        case _ =>
      }
      
    } catch {
      case e:Throwable => 
        // 管理画面へのリンク付きでエラーを表示
        tool.toast (Toast.forErrorWithLink(e.getMessage,"ウィンドウの管理画面を開く")(() =>{
          WindowManageDialog.show (tool)
        }))
    }
  }
  /**
   * 引数から新規ウィンドウを作成する
   */
  private var winDX = 0; private var winDY = 0;
  /**
   * Creates a WindowCon with empty properties holding a single section with content c, on the
   * active desktop. It is appended to windowList before instantiationWindow, doInit, doResume,
   * updateScaleRect and toFront, in that order.
   */
  def openWindow (c:ContentCon, winStyle:String, parent:WindowCon = null, winPos:(Int,Int) = null, winSize:(Int,Int) = null) {
    // ========================================================================
    val desktop = activeDesktop
    
    val win = new WindowCon (desktop,Map.empty[String,Any])
    win.maxmin = 'normal
    win.layoutType = "0"
    win.style = winStyle
    // ========================================================================
    // 親の指定設定
    win.parentWindow = parent
    
    // Without winPos the window cascades: the offsets go 0, 20, ..., 200 and then wrap to 0, so
    // positions run from (50,50) to (250,250) in 20-pixel steps.
    var (x,y) = Option(winPos).getOrElse{
      val r = (50 + winDX, 50 + winDY)
      //以下計算
      winDX = if (winDX < 200) winDX + 20 else 0
      winDY = if (winDY < 200) winDY + 20 else 0
      r
    }
    
    var (ww, wh ) = Option(winSize).getOrElse(ContentManager.getInitialWindowSize (c))
    
    // Sizes of non-MDI windows are multiplied by tool.swing.scale; MDI windows keep their logical
    // size because the desktop scales them separately.
    if (winStyle != Desktop.WStyleMDI) {
      ww = (ww * tool.swing.scale).toInt
      wh = (wh * tool.swing.scale).toInt
    }
    
    win.mdiRect.set(x,y,ww,wh)
    // 親が指定されている場合、その中心に配置したい - ディスプレイ範囲を超える場合がある
    // 親がいなくてouterのときはデスクトップの中心
    var winLoc = null:Function2[Int,Int,(Int,Int)]
    
    // winLoc, when set, maps the final window size to a screen position. With a parent, the window
    // is centred on the parent's outer rectangle and then fitted into the screen under the mouse
    // pointer; a non-MDI window without a parent is centred on the desktop; an MDI window without
    // a parent leaves winLoc null and only converts mdiRect to screen coordinates.
    Option(parent) match {
      case Some(p) =>
        val cx = p.outerRect.cx
        val cy = p.outerRect.cy
        
        win.outerRect.set(cx - (ww/2), cy - (wh/2), ww, wh)
        winLoc = {(w:Int,h:Int) =>
          val r = Rect(cx - (w/2), cy - (h/2), w, h)
          
          val mouse = MouseInfo.getPointerInfo().getLocation()
          
          UI.currentScreenRect(mouse.x, mouse.y).map{ screen =>
            val pos = PopupLocater.fitPos(screen, r)
            (pos.x, pos.y)
          }.getOrElse((r.x,r.y))
        }
        
      case None =>
        if (winStyle == Desktop.WStyleMDI) {
          val (dx, dy) = UI.convertToScreenPosition(desktop, win.mdiRect.x, win.mdiRect.y)
          win.outerRect.set(dx, dy, ww, wh)
        } else {
          val (cx, cy) = UI.convertToScreenPosition(desktop, desktop.client.w/2, desktop.client.h/2)
          win.outerRect.set(cx - (ww/2), cy - (wh/2), ww, wh)
          winLoc = {(w:Int,h:Int) => (cx - (w/2), cy - (h/2))}
        }
    }
    // コンテンツを新規に登録
    val con = new ContentSection (win)
    con.initContents (Seq(c), 0)
    win.initSectionStruct (Seq(con))
    // ウィンドウを新規に登録
    desktop.windowList.append (win)
    win.instantiationWindow (winLoc)
    win.doInit()
    win.doResume()
    win.updateScaleRect()
    win.toFront()
  }
  
  /**
   * 引数からウィンドウを新規に追加する
   */
  def openWindowByParamWithLimitCheck (src:Map[String,_]) = {
    try {
      val desktop = activeDesktop
      
      // 追加使用としている数がすでに上限を超えていたら追加しない
      val kindList = src("contents").asInstanceOf[List[Any]].flatMap{ contents =>
        contents.asInstanceOf[Map[String,Any]]("d").asInstanceOf[List[Map[String,Any]]].map{ c =>
          c("kind").asInstanceOf[String]
        }.filter{ a =>
          !ContentManager.noBeBackKinds.contains(a)
        }
      }
      val kindSet = kindList.toSet
      // (kind - count)の頻度表を作成する
      val kindCount = kindSet.map{ k =>
        val cnt = kindList.count{ s => s == k }
        (k, cnt)
      }
      
      // すべてのkindをチェック
      kindCount.foreach{ case (tkind , tcnt) =>
        ContentManager.limitedKinds (tool, tkind) match {
          case Some((limit, txt)) =>
            val cnt = desktop.getContents.map{_.kind}.count{_ == tkind}
            if (cnt + tcnt > limit) {
              throw new WindowLimitOverException (s"${txt}の最大数を超えています。タブ毎に${limit}個が最大です。")
            }
          case _ =>
        }
      }

      // コンテンツ数の制限
      if (desktop.getContents.length + kindList.length > Desktop.MAX_CONTENTS_COUNT) {
        throw new WindowLimitOverException (s"コンテンツの最大数を超えています。タブ毎に${Desktop.MAX_CONTENTS_COUNT}個が最大です。")
      }
      
      // window数の制限
      val winStyle = src("style").asInstanceOf[String]
      if (winStyle != Desktop.WStyleFIXLAYOUT) {
        validateLimitWindowOnActiveDesktop() match {
          case Failure(e) =>
            throw e
          case _ =>
        }
      }
      
      val win = openWindowByParam (src)
      
      // チャートが含まれている場合
      if (kindSet.contains("chart")) {
        win.sectionIterator.flatMap(_.getContentCons.map{_.content}).filter(_.isInstanceOf[Chart]).map(_.asInstanceOf[Chart]).foreach{ c =>
          c.chartId = -1
        }
        desktop.updateChartId ()
      }
      
      win
      
    } catch {
      case e:Throwable => 
        tool.toast (Toast.forErrorWithLink(e.getMessage,"ウィンドウの管理画面を開く")(() =>{
          WindowManageDialog.show (tool)
        }))
        null
    }
  }
  
  /**
   * 引数からウィンドウを新規に追加する
   */
  def openWindowByParam (src:Map[String,_]) = {
    val desktop = activeDesktop
    val win = Desktop.createWindowCon (desktop, src)
    
    // 位置=====================================
    val (x,y) = {
      val r = (50 + winDX, 50 + winDY)
      //以下計算
      winDX = if (winDX < 200) winDX + 20 else 0
      winDY = if (winDY < 200) winDY + 20 else 0
      r
    }
    
    var ww = win.mdiRect.w
    var wh = win.mdiRect.h
    
    if (win.style != Desktop.WStyleMDI) {
      ww = (ww * tool.swing.scale).toInt
      wh = (wh * tool.swing.scale).toInt
    }
    
    win.mdiRect.set(x,y,ww,wh)
    // outerのときはデスクトップの中心
    var winLoc = null:Function2[Int,Int,(Int,Int)]
    
    if (win.style == Desktop.WStyleMDI) {
      val (dx, dy) = UI.convertToScreenPosition(desktop, win.mdiRect.x, win.mdiRect.y)
      win.outerRect.set(dx, dy, ww, wh)
    } else {
      val (cx, cy) = UI.convertToScreenPosition(desktop, desktop.client.w/2, desktop.client.h/2)
      win.outerRect.set(cx - (ww/2), cy - (wh/2), ww, wh)
      winLoc = {(w:Int,h:Int) => (cx - (w/2), cy - (h/2))}
    }
    // ウィンドウを新規に登録
    desktop.windowList.append (win)
    win.instantiationWindow (winLoc)
    win.doInit()
    win.doResume()
    win.updateScaleRect()
    win.toFront()
    win
  }
  
  /**
   * Collects loaded contents of the active desktop, skipping null contents and those with status
   * Nothing.
   */
  def getActiveContents() = 
    activeDesktop.windowList.flatMap{ w =>
      w.sectionIterator.flatMap{_.getContentCons.map{_.content}.filter{a=>
          a != null && a.status != Content.Status.Nothing }
      }
    }.toSeq
  
  def getActiveContentsInAllDesktops =
    getDesktops.flatMap{ a =>
      a.windowList.flatMap{ w =>
        w.sectionIterator.flatMap{_.getContentCons.map{_.content}.filter{a=>
            a != null && a.status != Content.Status.Nothing }
        }
      }
    }.toSeq
  
  
  /**
   * Pairs each desktop with all of its ContentCons, including unloaded ones; the Some wrapping
   * only serves flatMap.
   */
  def getContentConsInAllDesktops =
    getDesktops.flatMap{ a =>
      val cons = a.windowList.flatMap{ w =>
        w.sectionIterator.flatMap{_.getContentCons}
      }
      Some((a, cons.toSeq))
    }.toSeq
  
  
  def getContentsInWindow (windowCon:WindowCon):Iterator[Content] = 
    windowCon.sectionIterator.flatMap{_.getContentCons.map{_.content}.filter{a=>
        a != null && a.status != Content.Status.Nothing }
    }
  
  /**
   * Compares against the literal "mdi", the same value as WStyleMDI.
   */
  def getActiveOuterWindow =
    activeDesktop.windowList.filter{ w => w.style != "mdi" } .toSeq
  
  /**
   * 特定のコンテンツを有効化する
   */
  def activateContent (targetCon:ContentCon) {
    activeDesktop.windowList.foreach{ win =>
      win.sectionIterator.foreach{ section =>
        val cons = section.getContentCons
        for (con <- cons if con eq targetCon) {
          win.toFront()
          win.adjustPosition()
          section.activateContent (con)
          section.revalidate()
        }
      }
    }
  }
}

/**
 * Raised by the limit checks; its message becomes the text of the error toast.
 */
class WindowLimitOverException (message:String) extends RuntimeException (message)

/**
 * One tab's MDI area. windowList holds the WindowCons in saved order, while the component children
 * hold the MDIWindows in z order, with the front-most first.
 */
class Desktop (val desktoproot:DesktopRoot, prop:Map[String,Any]) extends Compo with FullStyle with ui.DropReceiver with Log with RightClickable with PopupRoot {
  logTitle = "Desktop"
  
  val windowList = ListBuffer.empty[WindowCon]
  /**
   * Properties fall back to defaults when missing or of the wrong type: an empty title, tabId -1
   * (meaning unassigned) and cpSyncMode 0.
   */
  var title = prop.get("title").collect{ case v:String => v}.getOrElse("")
  var tabId = prop.get("tabId").collect{ case v:Int => v}.getOrElse(-1)
  var cpSyncMode = prop.get("cpsyncmode").collect{ case v:Int => v}.getOrElse(0)
  var tabBtn:TabBar#TabButton = _
  /**
   * Ensures doInit runs only on the first resume; later resumes only call doResume.
   */
  private var hasResumed = false
  
  /**
   * id,style
   */
  id = 'desktop
  styleId = 'desktop
  
  def getContents = windowList.flatMap{w => w.sectionIterator.flatMap{_.getContentCons }}.toSeq
  
  /**
   * 全体の保存
   */
  def json() = {
    // Each window receives a map from WindowCon to its position in windowList along with its own
    // save call.
    val win2i = windowList.zipWithIndex.toMap
    val w = windowList.map{ win => win.getSaveParam(win2i) }
    
    val d = Map(
      "tabId"      -> tabId,
      "title"      -> title,
      "cpsyncmode" -> cpSyncMode,
      "windows"    -> w)
    Json.marshal(d)
  }
  
  def comment() = s"タブ名:${title}, ウィンドウ:${windowList.length}個"
  
  /**
   * onMeasure/onLayout/onPaint/onEvents
   */
  onMeasure = {() =>
    (10,10)
  }
  
  // Windows are laid out by state. max fills the client area inside padding; min becomes a 120x35
  // bar along the bottom, each placed to the right of the previous one via mxForMin; normal uses
  // its mdiRect. Children that are not MDIWindows are left unpositioned.
  onLayout = {() =>
    windowList.filter(_.layoutOption == Desktop.LAYOUTOPTION_SCALE).foreach(_.applyScaleToRealRect())
    
    var mxForMin = padding.left
    val minTaskStartY  = client.h - padding.bottom
    
    // 子供のレイアウト
    for (c <- children) c match {
      case c:MDIWindow =>
        c.windowCon.maxmin match {
          case 'max =>
            val x = padding.left
            val y = padding.top
            val w = client.w - padding.left_right
            val h = client.h - padding.top_bottom
            c.doMeasure()
            c.doLayoutWith(w,h)
            c.offset(x,y)
          case 'min =>
            c.doMeasure()
            c.doLayoutWith(120,35)
            c.offset.set(mxForMin, minTaskStartY - 25)
            mxForMin += c.client.w
          case 'normal =>
            c.doMeasure()
            val r = c.windowCon.mdiRect
            c.doLayoutWith(r.size.w, r.size.h)
            c.offset.set(r.pos)
        }
      case _ =>
    }
  }
  /**
   * ここに渡されるgとclipRectはmd側の認識でコンテントにはない。ので、
   * clientRegionとあわせて、渡す変換が必要。
   */
  
  var repaintCount = 0
  var paintLoadSum = 0L
  private var lastLoadTime = 0L
  
  // 全ウィンドウのスケール矩形を更新する
  def updateScaleBoundsAllMDI () {
    windowList.foreach{_.updateScaleRect()}
  }
  
  // ポップアップメニュー
  onContext{ e =>
    // Builds the context menu: the recent-window submenu (built lazily), creation and arrangement
    // commands, then one entry per open window carrying its WindowCon as detail. Clicks are
    // dispatched by item id.
    val menu1 = new Menu ()

    menu1.append (new SubMenuItem (
      null,
      Attr(
        'text -> "最近使ったメニュー"
      ),
      false,
      createRecentSubMenu _
    ))

    menu1.append (menu1.createH3("ウィンドウ作成・操作"))
    menu1.addItem ('addNewWindowWithTemplate,     "テンプレートからウィンドウを追加")
    val openLatestWindow = menu1.addItem ('openLatestWindow,     "最後に閉じたウィンドウを開く")
    openLatestWindow.isEnabled = desktoproot.latestWindowTemplate.isDefined
    menu1.addItem ('arrangeWindow,     "ウィンドウを整列する")
    menu1.addItem ('windowManage,     "ウィンドウの管理")
      
    // ここでウィンドウリスト
    val visibles = windowList
    
    if (!visibles.isEmpty) {
      menu1.append (menu1.createH3("開いているウィンドウ一覧"))
      for (win <- visibles) {
        menu1.addItem ('window, win.getTitle, win)
      }
    }
    
    menu1.onClick{ ev =>
      hidePopup()
      Option(ev.target.id).foreach{
        case 'addNewWindowWithTemplate =>
          // The window limit is checked before the template dialog opens, and
          // openWindowByParamWithLimitCheck repeats the full check once a template is chosen.
          desktoproot.validateLimitWindowOnActiveDesktop() match {
            case Failure(ex) => 
              tool.toast (Toast.forErrorWithLink(ex.getMessage,"ウィンドウの管理画面を開く")(() =>{
                WindowManageDialog.show (tool)
              }))
              
            case _ =>
              TemplateDialog.showApply (tool, "window", {(f,func)=>
                val src = Json.unmarshal[Map[String,Any]] (f.data)
                val win = desktoproot.openWindowByParamWithLimitCheck (src)
                if (win != null) {
                  SoundEffect.playBuiltIn ("open")
                  tool.toast (Toast.forMessage(s"""テンプレート"${f.title}"から、ウィンドウ"${win.getTitle}"を追加しました"""))
                }
              })
          }
          
        case 'openLatestWindow => 
          desktoproot.latestWindowTemplate match {
            case Some(t:Template) =>
              val src = Json.unmarshal[Map[String,Any]] (t.data)
              val win = desktoproot.openWindowByParamWithLimitCheck (src)
              if (win != null) {
                SoundEffect.playBuiltIn ("open")
                tool.toast (Toast.forMessage(s"""ウィンドウ"${win.getTitle}"を追加しました"""))
              }
              
            case _ =>
          }
          
        case 'arrangeWindow => 
          arrangeWindow()
        case 'windowManage =>
          WindowManageDialog.show (tool)
        case 'window =>
          ev.target.asInstanceOf[MenuItem].detail.asInstanceOf[WindowCon].toFront()
        case _ =>
      }
    }
    
    val popup = new Popup (menu1, {p=>})
    showAsContext (tool,popup)
  }
  
  
  /**
   * One item per recent-menu record, labelled with its close time and title; clicking reopens it
   * through the limit-checked path.
   */
  private def createRecentSubMenu () = {
    val menu = new Menu ()
    
    for (m <- desktoproot.recentMenuDB.menuList) {
      val text = m.closeDateTime.toMDHM + " " + m.title
      val item = new MenuItem (this.id, Attr('text -> text), false)
      
      item.onClick {e=>
        val src = Json.unmarshal[Map[String,Any]] (m.param)
        val win = tool.desktopManager.openWindowByParamWithLimitCheck (src)
        
        if (win != null) {
          SoundEffect.playBuiltIn ("open")
          tool.toast (Toast.forMessage(s"""ウィンドウ"${win.getTitle}"を追加しました"""))
        }
        hidePopup()
      }
      
      menu.append (item)
    }
    
    menu
  }
  
  /**
   * Releases all windows and clears the active and maximized references so that none point at
   * disposed windows.
   */
  def dispose () {
    windowList.foreach{ _.dispose() }
    windowList.clear()
    
    _activeWindow = null
    _maximumWindow = None
  }

  /**
   * Recreates window resources and sorts the children by saved z. onChildrenChanged then activates
   * the first MDIWindow child. doInit runs only on the first resume, and the maximized window is
   * found again at the end.
   */
  private[desktop] def onResume () = {
    windowList.foreach{ _.instantiationWindow() }
    // 作ったウィンドウを保存した z の順に重ね、一番前をアクティブにする
    sortChildren()
    onChildrenChanged()
    
    if (hasResumed == false) {
      windowList.foreach{ _.doInit() }
      hasResumed = true
    }
    
    windowList.foreach{ _.doResume() }
    
    tabBtn.repaint()
    
    updateMaxWindow()
  }
  
  /**
   * Clears the maximized window because onResume recomputes it.
   */
  private[desktop] def onPause () {
    isVisible = false
    windowList.foreach{ _.doPause() }
    windowList.foreach{ _.releaseWindowResource() }
    
    tabBtn.repaint()
    
    _maximumWindow = None
  }
  
  /**
   * Gives each loaded Chart still holding -1 the lowest id from 1 to the configured maximum window
   * count that no chart uses. Ids are re-read for each chart, so charts assigned in the same pass
   * are not given duplicate ids; a chart keeps -1 when all ids are taken.
   */
  def updateChartId () {
    val charts = windowList.flatMap{ _.sectionIterator.flatMap{_.getContentCons.map{_.content}.filter{a => 
        a.isInstanceOf[Chart] && a.status != Content.Status.Nothing 
      }.map{_.asInstanceOf[Chart]}}
    }
    
    val maxWindowCount = tool.appSetting.getMaxWindowCount
    
    val ids = Range(1, maxWindowCount + 1)
    charts.filter{ _.chartId == -1 }.foreach{ c =>
      c.chartId = ids.filter{ id => !charts.map{ t => t.chartId}.contains(id) }.headOption.getOrElse(-1)
    }
  }
  
  private var _maximumWindow = Option.empty[MDIWindow]
  
  /**
   * 最大ウィンドウを更新する
   */
  private def updateMaxWindow () = {
    // Only the first MDIWindow child in maximized state is kept.
    _maximumWindow = children.collect{ case w:MDIWindow => w }.find{ _.windowCon.maxmin == 'max }
    _maximumWindow
  }
  
  /**
   * The background and drop highlight are painted inside a sub-graphics clipped to the client area
   * and translated by the scroll offset. The children crossing the clip are then painted in
   * reverse order, so the front-most child is painted last and ends up on top.
   */
  override def doPaint (g:Graph, clipRect:Rect) {
    val before = System.currentTimeMillis()
    val _clipRect = Rect(clipRect)
    
    _clipRect.clip(this.client)
    
    g.create (_clipRect.x, _clipRect.y, _clipRect.w, _clipRect.h)
    
    val dx = client.x - _clipRect.x 
    val dy = client.y - _clipRect.y
    g.sg.translate(dx - scrollLeft, dy - scrollTop)
    
    style.asRender('bgrender).foreach{f => f(this, g)}
    
    // ドロップ中であればハイライト表示
    if (isDropping) {
      g.color = new Color(0x00, 0x00, 0x00, 0x80)
      g.sg.fillRect(0, 0, client.w, client.h)
      g.color = Color.green
      g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
    }
    
    g.restore()
    
    var drawed:Rect = null
    
    val chlist = children.filter{ c => _clipRect.isCross(c.client) }.toSeq
    
    var doneActive = false
    
    chlist.reverseIterator.foreach{
      // The shadow is drawn just before the active window so that it lies under that window but
      // over the windows behind it.
      case w:MDIWindow if w.isActive =>
        // アクティブなウィンドウには影を描く
        val x = w.client.x + 10
        val y = w.client.y + 16
        val width = w.client.w - 20
        val height = w.client.h - 16
        GradationPaint.drawShadow(g.g2, x, y, width, height, new Border(16, 16, 16, 16))
        w.doPaint(g, _clipRect)
        doneActive = true
      case c =>
        c.doPaint(g, _clipRect)
    }
    
    // アクティブウィンドウが描画されなかった場合は影だけを描く
    if (!doneActive) Option(activeWindow).foreach{a=>
      val sh = Rect(a.client)
      sh.left = sh.left - 6
      sh.right = sh.right + 6
      sh.bottom = sh.bottom + 16
      
      if (_clipRect.isCross(sh)){
        val x = a.client.x + 10
        val y = a.client.y + 16
        val w = a.client.w - 20
        val h = a.client.h - 16
        GradationPaint.drawShadow(g.g2, x, y, w, h, new Border(16, 16, 16, 16))
      }
    }
    
    val after = System.currentTimeMillis()
    paintLoadSum += (after - before)
    repaintCount += 1
    
    // Counters restart whenever more than 10 seconds have passed since the last reset; since
    // lastLoadTime starts at 0, the first paint always resets them.
    if ( (after - lastLoadTime) > 10000) {
      // 一定間隔でクリアする
      
      paintLoadSum = 0
      lastLoadTime = after
      repaintCount = 0
    }
  }
  
  /**
   * クリックされたMDIWindowをアクティブにする
   */
  override def processMouseEvent (me:MouseEvent) {
    // MDIWindowのときMDIWindowを返す
    def searchMDIWindow (c:Compo):Option[MDIWindow] = {
      c match {
        case w:MDIWindow => Some(w)
        case c if (c.parent == null) => None
        case _ => searchMDIWindow(c.parent)
      }
    }
    
    // Activation happens only when some child consumed the event, and it picks the nearest
    // MDIWindow ancestor of the event target.
    super.processMouseEvent (me)
    
    if (me.isConsume) {
      // 前面にMDIWindowをセット
      searchMDIWindow (me.target) match {
        case Some(a) => activateMDIWindow (a)
        case _ => 
      }
    }
  }
  
  // MDIWindowをアクティブに設定する
  private[desktop] def activateMDIWindow (c:MDIWindow) {
    activeWindow = c
    
    // 一番前のときは無視@Zオーダー逆
    if (children.next() ne c) {
      // 一番トップに配置
      // 他のwindowをしたに配置
      c.z = children.next().z + 1
      sortChildren()
      
      children.collect{ case c:MDIWindow => c}.zipWithIndex.foreach{ case (w,i) =>
        w.z = (i * -1)
        w.windowCon.z = w.z
      }
      
      repaint()
    }
  }
  
  // アクティブの子
  private var _activeWindow:MDIWindow = null
  
  def activeWindow = _activeWindow
  /**
   * onDeactivated fires only when the window actually changes, but onActivated fires on every
   * assignment of a non-null window, including a repeat of the same one.
   */
  private def activeWindow_= (newWin:MDIWindow):Unit = {
    val old = _activeWindow
    
    if (old != null && (old ne newWin)) {
      old.onDeactivated()
    }
    
    _activeWindow = newWin
    
    if (_activeWindow != null) {
      _activeWindow.onActivated()
    }
  }
  
  // The first MDIWindow child, which is the front one, becomes active; with none left, the active
  // window is cleared.
  onChildrenChanged = {() =>
    children.withFilter{ _.isInstanceOf[MDIWindow]}.toList match {
      case head :: tails => 
        activeWindow = head.asInstanceOf[MDIWindow]
      case Nil =>
        activeWindow = null
    }
  }
  
  // ドラッグアンドドロップをサポートする
  var dropFlavors = ContentCon.dropFlavors
  
  /**
   * Moves a dropped ContentCon out of its window into a new MDI window at the drop point, shifted
   * 5 pixels up and left. The window limit is checked only when the source window holds more than
   * one content, since only then does the move add a window.
   */
  def importData (flavor:DataFlavor, data:Object, p:Point) {
    val con = data.asInstanceOf[ContentCon]
    
    // 移動したときにタブ数制限を超えないようにする
    val winCon = tool.getWindowControler(con)
    val conCountInWin = winCon.sectionIterator.map(a=>a.contentConCount).sum
    
    if (conCountInWin > 1) {
      desktoproot.validateLimitWindowOnActiveDesktop() match {
        case Failure(e) =>
          tool.toast (Toast.forErrorWithLink(e.getMessage,"ウィンドウの管理画面を開く")(() =>{
            WindowManageDialog.show (tool)
          }))
          return
        case _ =>
      }
    }
    
    val srcSection = con.parentSection
    
    // A maximized section is restored to normal before removal only when the moving content is the
    // last section-maximizable content in that section.
    if (con.content.isInstanceOf[SectionMaximizableContent] && srcSection.winCon.sectionMaximized == true) {
      // sectionを戻しておく - 2枚以上ある場合は保持
      val cnt = srcSection.getContentCons.filter{ a => (a ne con) && a.content.isInstanceOf[SectionMaximizableContent] }.size
      if (cnt == 0) {
        srcSection.winCon.normalizeSection (srcSection)
      }
    }
    srcSection.removeContentCon (con, true)
    
    srcSection.revalidate()
    srcSection.repaint()
    
    desktoproot.openWindow (con, Desktop.WStyleMDI, winPos = (p.getX.toInt - 5,p.getY.toInt - 5))
    
    revalidate()
    repaint()
  }
  
  private var isDropping = false
  
  override def importLocationStart(sender:DragSender, p:Point) {
    isDropping = true
    repaint()
  }
  
  override def importLocationExited() {
    isDropping = false
    repaint()
  }
    
  /**
   * Points outside the client area yield None. Inside it, the first visible child containing the
   * point decides the receiver, and empty desktop area receives the drop itself.
   */
  override def getDropReceiverAt (x:Int,y:Int,support:TransferSupport):Option[DropReceiver] = {
    // 座標内かどうか事前に判定
    if (client.contains(x,y)) {
      children.find { c => c.isVisible && c.client.contains(x,y) } match {
        case Some(a) => a.getDropReceiverAt (x, y,support)
        case None =>
          Some(this)
      }
    } else {
      None
    }
  }
  
  /**
   * 複数ウィンドウを整列する
   */
  def arrangeWindow () {
    // Only MDI windows that are not minimized take part, ordered front-most first so that ties in
    // the distance search below go to the front window.
    val mdi = ListBuffer[WindowCon]() ++= windowList.filter{w =>
      w.style == Desktop.WStyleMDI && w.maxmin != 'min}.sortBy{_.mdiwin.z * -1}
    
    if (!mdi.isEmpty) {
      // 収容可能な数を算出する
      val originalAspect = {
        val a = MDIWindow.MIN_WIDTH.toDouble / MDIWindow.MIN_HEIGHT
        val b = a * 1.4
        val c = math.max(1.5, b)
        math.min(c, 2.0)  // 2:1
      }
      
      /**
       * 分割数からアスペクト比を算出する
       */
      @inline
      def computeAspect (h:Int,v:Int) = {
        val _w = client.w / h.toDouble
        val _h = client.h / v.toDouble
        _w / _h
      }
      def computeCellSize (h:Int,v:Int) = {
        val _w = client.w / h
        val _h = client.h / v
        (_w, _h)
      }
      
      @tailrec
      def f(h:Int,v:Int):Tuple2[Int,Int] = {
        h * v match {
          case c if c >= mdi.size => (h, v)
          
          case _ =>
            //最小のwidth,heightで収まらない場合は、縦分割
            val (aw,ah) = computeCellSize(h+1,v)
            
            val nh = if (aw < MDIWindow.MIN_WIDTH) {
              // size割れの場合は縦幅を増やす
              false
            } else {
              val a = Math.abs(computeAspect(h+1,v) - originalAspect)
              val b = Math.abs(computeAspect(h,v+1) - originalAspect)
              
              a < b
            }
            
            nh match {
              case true  => f(h+1,v)
              case false => f(h,v+1)
            }
        }
      }
      
      val x0 = MDIWindow.MIN_WIDTH
      val y0 = MDIWindow.MIN_HEIGHT
      val (divH, divV) = f(1,1)
      
      // Cells never fall below the minimum window size, even when that makes the grid overflow the
      // client area.
      val winSize = Size(0,0)
      winSize.w = math.max(this.client.w / divH, x0)
      winSize.h = math.max(this.client.h / divV, y0)
      
      /**
       * 縦横の分割したときの余りを計算
       */
      val amariX = math.max(this.client.w - winSize.w * divH,0)
      val amariY = math.max(this.client.h - winSize.h * divV,0)
      
      // Maximized windows are first made normal. The size is applied only to resizable windows
      // that are not move-only, and each moved window is activated, so the last window placed ends
      // up in front.
      def moveWin (r:Rect, w:WindowCon) {
        if (w.maxmin == 'max) w.mdiwin.applyNewMaxMin('normal)
        
        w.mdiRect.pos.set(r.pos)
        if (w.mdiwin.isResizable && !w.mdiwin.moveonly) w.mdiRect.size.set(r.size)
        
        w.updateScaleRect()
        activateMDIWindow(w.mdiwin)
      }
      // 割り当てる
      for {
        i <- Range(0, divH * divV).iterator
        if (!mdi.isEmpty)
      } {
        val wx = i % divH
        val wy = i / divH
        
        val x = wx * winSize.w + math.min(wx,amariX)
        val y = wy * winSize.h + math.min(wy,amariY)
        
        val ax = if (wx < amariX) 1 else 0
        val ay = if (wy < amariY) 1 else 0
        
        val r = Rect(x,y, winSize.w + ax, winSize.h + ay)
        // Each cell takes the remaining window whose top-left corner is nearest to it; the loop
        // stops once every window has been placed.
        val w = mdi.minBy{x => Geom.distance(Position(r.x,r.y),Position(x.mdiRect.x,x.mdiRect.y))}
        moveWin (r, w)
        mdi -= w
      }
      
      this.revalidate()
    }
  }
  
  /**
   * MDIウィンドウを指定位置に移動し、移動前後の領域を再描画する
   */
  def moveWindowPosition(mdi:MDIWindow, x:Int, y:Int) {
    // Snapping subtracts the delta from calcDeltaForSnap whenever the magnet setting is non-zero.
    // The old and new rectangles are captured before snapping, each grown by a 16-pixel border
    // that covers the shadow.
    val clientWindow = mdi.windowCon
    
    // 変更前の矩形
    val beforeMDIRect = Rect(clientWindow.mdiRect)
    clientWindow.mdiRect.pos.set(x,y)
    val afterMDIRect = Rect(clientWindow.mdiRect)
    
    // マグネットが有効でディスプレイ端にくっつく場合は微調整
    val windowMagnet = tool.appSetting.getWindowMagnet
    if( windowMagnet != 0 ){
      val(dx,dy) = mdi.calcDeltaForSnap(WindowResizer.RESIZE_ALL, windowMagnet)
      clientWindow.mdiRect.pos.set(x - dx,y - dy)
    }
    mdi.offset.set(clientWindow.mdiRect.pos)
    mdi.recalcClientPosition()
    updateScaleBoundsAllMDI()
    
    val border = new Border(16, 16, 16, 16)
    
    if (isDisplayable() && isAttached()) {
      // Skips repainting while the desktop has no real size.
      if (realRect.size.w == 0 || realRect.size.h == 0) return
      
      // Turns a desktop-relative rectangle into a client-offset repaint region on the swing
      // surface.
      def _sub_(rect:Rect) {
        rect.expand (border)
        rect.trans (client.x, client.y)
        tool.swing.doRepaint (rect.x,rect.y,rect.w,rect.h)
      }
      
      _sub_(beforeMDIRect)
      _sub_(afterMDIRect)
    }
  }
  
  // 子WinConを含めてすべて削除する
  def removeWindow (winCon:WindowCon) {
    // 自分自身が親になっている子供も一緒に削除する
    windowList.filter{ w =>
      // Child windows are removed first, recursively, so no window is left pointing at a removed
      // parent.
      w.parentWindow eq winCon
    }.foreach{ w =>
      removeWindow (w)
    }
    
    val index = windowList.indexWhere{_ eq winCon}
    
    if (index >= 0) {
      // Disposal and list removal happen in the callback of closeAutoSave; index was computed
      // before the close was requested.
      winCon.closeAutoSave() {()=>
        winCon.dispose()
        windowList.remove (index)
        
        dev{"winCon removed : "+ winCon.layoutType}
      }
    }
  }
}
