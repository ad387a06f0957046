/*
 * Holds the saved and live state of one desktop window and rebuilds the actual window from it. The
 * constructor reads a decoded settings map, and getSaveParam writes the same keys back, so a
 * window can be restored, saved or turned into a template. The window is either an MDI frame
 * inside the desktop or a separate outer window, and the style string picks which. switchStyle
 * swaps between them by releasing the old window and building a new one. The content sections are
 * held in an array that initSectionStruct must fill before any section method runs, and they are
 * paused, resumed and disposed together with the window.
 */
package desktop

import javax.swing.JFrame
import util.Json
import ui.{Rect,FRect,UI}
import app.Template

import scala.collection.Seq
import scala.collection.immutable.List
import scala.collection.mutable.HashMap

object WindowCon {
  /**
   * A function from one coordinate pair to another, handed to the outer window constructors at
   * creation.
   */
  type Locater=(Int,Int)=>(Int,Int)
}

/**
 * Each setting falls back to a default when its key is missing or has an unexpected type, so an
 * empty map gives an "mdi" window at z 0.
 */
final class WindowCon(val desktop:Desktop, src:Map[String,Any]) {

  var z=src.get("z").collect{case z:Int=>z}.getOrElse(0)
  var style=src.get("style").collect{case z:String=>z}.getOrElse("mdi")

  /**
   * Stored as a Symbol, and toFront compares it with 'min; any other string from the map becomes a
   * Symbol too.
   */
  var maxmin=Symbol(src.get("maxmin").collect{case x:String=>x}.getOrElse("normal"))

  /**
   * The value "0" turns off section maximizing and is required for window scaling and auto-save on
   * close.
   */
  var layoutType=src.get("layout").collect{case x:String=>x}.getOrElse("")
  var splitRatio=src.get("split").collect{case x:Seq[_]=>x.asInstanceOf[Seq[Double]]}.getOrElse(Seq.empty)

  /**
   * The rects are vals but are changed in place by applyScaleToRealRect and switchStyle.
   */
  val mdiRect=src.get("mdirect").collect{case x:Seq[_]=>Rect(x.asInstanceOf[Seq[Int]])}.getOrElse(Rect())
  val outerRect=src.get("outerrect").collect{case x:Seq[_]=>Rect(x.asInstanceOf[Seq[Int]])}.getOrElse(Rect())

  /**
   * Stays null until updateScaleRect runs or the map holds "mdiscalerect"; getSaveParam writes it
   * only when it is set.
   */
  var mdiScaleRect:FRect=src.get("mdiscalerect").collect{case x:Seq[_]=>FRect(x.asInstanceOf[Seq[Double]])}.getOrElse(null)

  /**
   * Accepts the number either as an Int or as a numeric string, since either can come from the
   * map.
   */
  var layoutOption=src.get("layoutoption").collect{case x:String=>x.toInt ; case x:Int=>x}.getOrElse(Desktop.LAYOUTOPTION_ABSOLUTE)

  var cpSyncMode=src.get("cpsyncmode").collect{case x:String=>x.toInt ; case x:Int=>x}.getOrElse(0)

  // frame.contentPane > ContentSection(tab) > ContentCons(stackpane) > ContentCon(content)
  private var _sectionList:Array[ContentSection]=_

  /**
   * The two fields below change together: the index is -1 whenever nothing is maximized.
   */
  var sectionMaximized:Boolean=src.get("sectionMaximized").collect{case x:Boolean=>x}.getOrElse(false)
  var maximizedSectionIndex:Int=src.get("maximizedSectionIndex").collect{case x:Int=>x}.getOrElse(-1)

  var parentWindow:WindowCon=_

  /**
   * Returns None by default; it can be replaced with a function that gives a per-window scale.
   * switchStyle and updateWindowScale read it.
   */
  var customScale= { ()=>
      None.asInstanceOf[Option[Double]]
  }

  var mdiwin:MDIWindow=_
  var outerwin:OuterWindow=_

  /**
   * Stores mdiRect as fractions of the desktop client size, and `max 1` avoids dividing by zero.
   * For example, a 1000x500 client and a rect of (100,50,200,100) give (0.1,0.1,0.2,0.2).
   */
  def updateScaleRect():Unit={
    val dw=(desktop.client.w max 1).toDouble
    val dh=(desktop.client.h max 1).toDouble
    if(mdiScaleRect==null)
      mdiScaleRect=new FRect
    mdiScaleRect.x=mdiRect.x/dw
    mdiScaleRect.y=mdiRect.y/dh
    mdiScaleRect.w=mdiRect.w/dw
    mdiScaleRect.h=mdiRect.h/dh
  }

  /**
   * This is the reverse of updateScaleRect. With the fractions above and a 2000x1000 client, x
   * becomes 200 and y becomes 100. Size is recomputed only for a resizable MDI window in scale
   * layout: there, an x2 of 0.3 gives w = 600-200 = 400.
   */
  def applyScaleToRealRect():Unit={
    val dw=(desktop.client.w max 1).toDouble
    val dh=(desktop.client.h max 1).toDouble
    if(mdiScaleRect!=null){
      val isResizable=mdiwin!=null && mdiwin.isResizable && !mdiwin.moveonly && layoutOption==Desktop.LAYOUTOPTION_SCALE
      mdiRect.x=(mdiScaleRect.x*dw).toInt
      mdiRect.y=(mdiScaleRect.y*dh).toInt
      if(isResizable){
        mdiRect.w=(mdiScaleRect.x2*dw).toInt - mdiRect.x
        mdiRect.h=(mdiScaleRect.y2*dh).toInt - mdiRect.y
      }
    }
  }

  def sectionIterator:Iterator[ContentSection]=_sectionList.iterator

  def initSectionStruct(seclist:Seq[ContentSection]):Unit={
    _sectionList=seclist.toArray
  }

  def getSectionOfContent(c:Content):Option[ContentSection]={
    // Compares content by reference, so the section found is the one holding this exact instance.
    sectionIterator.find(_.getContentCons.map(_.content).find(_ eq c).isDefined)
  }

  /**
   * Sections are matched by reference. Every other section is paused, and the maximized one keeps
   * running until normalizeSection resumes the others.
   */
  def maximizeSection(sec:ContentSection):Unit={
    // accept only 1 section
    if(!sectionMaximized && layoutType!="0"){
      val index=sectionIterator.indexWhere(_ eq sec)
      if(index>=0){
        sectionMaximized=true
        this.maximizedSectionIndex=index
        _sectionList.withFilter(s=>s!=null && (s ne sec)).foreach{ _.onPause() }
        style match {
        case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
          outerwin.top.revalidate()
        case Desktop.WStyleMDI =>
          mdiwin.revalidate()
        }
      }
    }
  }
  /**
   * Resumes every section except sec, whichever section was maximized, and then relayouts the host
   * window.
   */
  def normalizeSection(sec:ContentSection):Unit={
    if(sectionMaximized){
      sectionMaximized=false
      maximizedSectionIndex= -1
      _sectionList.withFilter(s=>s!=null && (s ne sec)).foreach{ _.onResume() }
      style match {
      case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
        outerwin.top.revalidate()
      case Desktop.WStyleMDI =>
        mdiwin.revalidate()
      }
    }
  }

  def getSaveParam(win2i:Map[WindowCon,Int]):HashMap[String,Any]={
    // Reads the live split ratios from whichever window exists. If that window is gone, the last
    // stored ratios are kept.
    splitRatio=style match {
      case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP if outerwin!=null =>
        outerwin.top.getSplitParam()
      case Desktop.WStyleMDI if mdiwin!=null =>
        mdiwin.getSplitParam()
      case _ =>
        splitRatio
    }

    // Null sections stay null, so each saved entry keeps its position.
    val s4=_sectionList.map(c=> if(c==null) null else c.getSaveParam() ).toSeq
    val r=HashMap.empty[String,Any]
    r ++= Map(
      "style"->style
      ,"maxmin"->maxmin.name
      ,"layout"->layoutType
      ,"mdirect"->mdiRect.toSeq
      ,"outerrect"->outerRect.toSeq
      ,"split"->splitRatio
      ,"layoutoption"->layoutOption
      ,"cpsyncmode"->cpSyncMode
      ,"sectionMaximized"->sectionMaximized
      ,"maximizedSectionIndex"->maximizedSectionIndex
      ,"contents"->s4
      ,"z"->z
    )
    if(mdiScaleRect!=null)
      r+=("mdiscalerect"->mdiScaleRect.toSeq)

    // A parent is written only when it appears in win2i, so getWindowTemplate's empty map never
    // saves one.
    Option(parentWindow).flatMap(win2i.get).foreach{ p=>
      r+=("parent"->p)
    }

    r
  }

  /**
   * Shrinking moves the contents of the dropped sections into the first one that is kept. Growing
   * pads with new sections. For example, 3 sections with n=2 leave 2, and the first of them
   * inherits the third's contents; 1 section with n=3 adds two new ones.
   */
  def alignSizeOfSection(n:Int):Unit={
    if(_sectionList.length>n){
      val (a,b)=_sectionList.splitAt(n)
      a(0).inheritContents(b:_*)
      _sectionList=a
    }else if(_sectionList.length<n){
      _sectionList=_sectionList.padTo(n,null).map{
        case null => new ContentSection(this)
        case c    => c
      }
    }
  }
  def doInit():Unit={
    _sectionList.withFilter(_!=null).foreach{ _.doInit() }
  }

  /**
   * When a section is maximized, only that one is resumed. isDefinedAt skips an index of -1 or one
   * out of range.
   */
  def doResume():Unit={
    if(sectionMaximized){
      if(_sectionList.isDefinedAt(maximizedSectionIndex)){
        val sec=_sectionList(maximizedSectionIndex)
        sec.onResume()
      }
    }else{
      _sectionList.withFilter(_!=null).foreach{ _.onResume() }
    }
  }
  /**
   * Mirrors doResume: the other sections were already paused by maximizeSection.
   */
  def doPause():Unit={
    if(sectionMaximized){
      if(_sectionList.isDefinedAt(maximizedSectionIndex)){
        val sec=_sectionList(maximizedSectionIndex)
        sec.onPause()
      }
    }else{
      _sectionList.withFilter(_!=null).foreach{ _.onPause() }
    }
  }

  /**
   * FIXLAYOUT uses the tool window but hides its style switch, turns off the drag icon and clears
   * drop flavors, so the sections must already exist. MDI windows are attached to the desktop
   * instead of being shown.
   */
  def instantiationWindow(locater:WindowCon.Locater=null):Unit={
    style match {
    case Desktop.WStyleOUTER =>
      outerwin=new OuterFreeWindow(this,locater)
      UI.runOnUI{ outerwin.show() }

    case Desktop.WStyleTOOL =>
      outerwin=new OuterToolWindow(this,locater)
      UI.runOnUI{ outerwin.show() }

    case Desktop.WStyleFIXLAYOUT =>
      outerwin=new OuterToolWindow(this,locater)
      outerwin.top.titleBar.toolbar.hide('switchStyle)
      outerwin.top.titleBar.dndIcon.isEnabled=false
      sectionIterator.foreach{_.dropFlavors=null}
      UI.runOnUI{ outerwin.show() }

    case Desktop.WStyleTOP =>
      outerwin=new OuterFreeWindow(this,locater,isAlwaysTop=true)
      UI.runOnUI{ outerwin.show() }

    case Desktop.WStyleMDI =>
      mdiwin=new MDIWindow(this)
      desktop.append(mdiwin)
    }
    // 独立・前面ウィンドウは表示を待たずに木を付けて中身を作り (題名が読める)、個別の倍率を当てる
    if(outerwin!=null){ outerwin.window.addNotify(); updateWindowScale() }
  }

  /**
   * Refreshes the title bar first so the text read back is current.
   */
  def getTitle():String={
    style match {
    case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
      outerwin.top.updateWindowTitle()
      outerwin.top.titleBar.title.text
    case Desktop.WStyleMDI =>
      mdiwin.updateWindowTitle()
      mdiwin.titleBar.title.text
    }
  }

  /**
   * The steps run in a fixed order. The rect is converted while the MDI window still exists, child
   * windows are detached, and toasts are lifted off the old tool before it is released. Then the
   * new window is built, and the toasts are added back to it.
   */
  def switchStyle(newStyle:String):Unit={
    if(newStyle!=style){
      def getTool(styleName:String)=styleName match {
        case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
          outerwin.tool
        case Desktop.WStyleMDI =>
          mdiwin.tool
      }

      val oldStyle=style
      // prepare parameter of the new window
      if(oldStyle==Desktop.WStyleMDI){
        // convert rect(style) from MDI to OUTER
        val (sx,sy)=UI.convertToScreenPosition(desktop,mdiRect.x,mdiRect.y)
        outerRect.pos(sx,sy)
        // The MDI size is multiplied by the desktop scale. For example, 400x300 at scale 1.5
        // becomes 600x450 on screen.
        outerRect.size.w=(mdiRect.size.w * desktop.tool.swing.scale).toInt
        outerRect.size.h=(mdiRect.size.h * desktop.tool.swing.scale).toInt
      }

      // detach all of child windows
      desktop.windowList.filter(_.parentWindow eq this).foreach{ c=>
        desktop.removeWindow(c)
      }

      // save toasts to rebind the new window
      val oldTool=getTool(oldStyle)
      // Clock-only windows carry no toasts over.
      val toasts= {
        if(!Option(mdiwin).exists(_.isClockOnly) &&
           !Option(outerwin).exists(_.top.isClockOnly) )
          oldTool.bs.children.filter( _.layoutAttr == "toast").toSeq
        else
          Nil
      }
      toasts.foreach{_.removeMe()}
      if(oldStyle==Desktop.WStyleMDI){
        oldTool.bs.revalidate()
      }

      // release window resources
      releaseWindowResource()

      style=newStyle
      instantiationWindow()

      if(oldStyle==Desktop.WStyleMDI){
        desktop.revalidate()
        desktop.repaint()
      }
      if(newStyle==Desktop.WStyleMDI)
        toFront()

      // rebind the toasts
      val newTool=getTool(newStyle)
      if(style!=Desktop.WStyleMDI) {
        // This custom scale replaces the one updateWindowScale set during instantiationWindow,
        // whether or not the window is scalable.
        customScale().foreach{ s => outerwin.tool.swing.scale=s }
      }
      toasts.foreach(newTool.bs.append(_,"toast"))
    }
  }

  /**
   * Clearing the fields lets the null checks elsewhere treat the window as absent. An MDI window
   * is also removed from the desktop before it is disposed.
   */
  def releaseWindowResource():Unit={
    if(outerwin!=null){
      outerwin.dispose()
      outerwin=null
    }
    if(mdiwin!=null){
      mdiwin.removeMe()
      mdiwin.dispose()
      mdiwin=null
    }
  }

  /**
   * The section array is null after this, so no section method may be called afterwards.
   */
  def dispose():Unit={
    _sectionList.withFilter(_!=null).foreach{ _.dispose() }
    _sectionList=null
    releaseWindowResource()
  }

  def removeMe():Unit={
    desktop.removeWindow(this)
  }

  def toFront():Unit={
    style match {
    case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
      import java.awt.Frame._
      outerwin.window match {
      // An iconified frame is restored first, since toFront alone would leave it minimized.
      case frame:JFrame if (frame.getExtendedState & ICONIFIED) != 0 =>
        frame.setExtendedState(NORMAL)
      case _ =>
      }
      outerwin.window.toFront()
    case Desktop.WStyleMDI =>
      // A minimized MDI window returns to normal before it is activated.
      if(mdiwin.windowCon.maxmin=='min){
        mdiwin.applyNewMaxMin('normal)
      }
      desktop.activateMDIWindow(mdiwin)
    }
  }

  def adjustPosition():Unit={
    style match {
    case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP =>
      val wrect=Rect(outerwin.window.getBounds())
      val sp1=(wrect.x,wrect.y)
      val sp2=(wrect.x+wrect.w,wrect.y)
      val sp3=(wrect.x,wrect.y+wrect.h)
      val sp4=(wrect.x+wrect.w,wrect.y+wrect.h)
      val points=List(sp1,sp2,sp3,sp4)

      // The window is moved only when none of its four corners lies on any screen. It goes to the
      // nearest screen, or else the current one; if any corner is visible, it stays where it is.
      val l=UI.collectScreenRectByPoints(points)

      l match {
      case Nil=>
        UI.nearestScreenRect(wrect.x,wrect.y).orElse(UI.currentScreenRect)
          .map{ screen => UI.adjustPosition(screen,wrect) }
          .foreach{case (x,y)=>
            outerwin.top.moveWindowPosition(x,y)
          }

      case a::r=>
      }
      ()
    case Desktop.WStyleMDI =>
      val desktopRect=
        Rect(desktop.scrollLeft,desktop.scrollTop,desktop.client.w,desktop.client.h)
      // The visible desktop area is offset by the scroll position, and the window is moved only
      // when it does not overlap that area at all.
      if(!(desktopRect isCross mdiwin.windowRect)){
        val (x,y)=UI.adjustPosition(desktopRect,mdiwin.windowRect)
        mdiwin.moveWindowPosition(x,y)
      }
    }
  }

  def changeScaleForOuterWindow(scale:Double):Unit={
    if(outerwin!=null){
      outerwin.tool.swing.scale=scale
      outerwin.tool.swing.revalidate()
      outerwin.tool.swing.repaint()
    }
  }

  def updateContentFitMode():Unit={
    style match {
    case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleFIXLAYOUT | Desktop.WStyleTOP if outerwin!=null =>
      outerwin.updateContentFitMode()
    case Desktop.WStyleMDI if mdiwin!=null =>
      mdiwin.updateContentFitMode()
    case _ =>
    }
  }

  /**
   * The window's title becomes the template comment, and its settings are saved as JSON.
   */
  def getWindowTemplate():Template={
    val win2i=Map.empty[WindowCon,Int]
    val p=getSaveParam(win2i)
    val comment=getTitle()
    val json=Json.marshal(p)
    Template.createAsUser(0,"",comment,json)
  }

  /**
   * Starts from the trade window's scale. The custom scale overrides it only when isWindowScalable
   * holds, and afterwards the fit mode and layout are refreshed.
   */
  def updateWindowScale():Unit={
    if(style!=Desktop.WStyleMDI){
      if(outerwin!=null){
        var scale=outerwin.tool.desktopManager.tradeWindow.swing.scale
        if(isWindowScalable){
          customScale() match {
            case Some(s2)=> scale=s2
            case _ =>
          }
        }
        outerwin.tool.swing.scale=scale
        outerwin.updateContentFitMode()
        outerwin.window.revalidate()
      }
    }
  }
  def isWindowScalable():Boolean={
    outerwin!=null && layoutType=="0" && outerwin.top.isContentScalable
  }

  /**
   * Applies only to layout "0" when no section has a tab bar. It returns the first non-null
   * section's first ContentCon content, and only if that content can auto-save and has auto-save
   * turned on.
   */
  def getAutoSavableOnCloses():Option[AutoSavableOnClose]={
    if (layoutType=="0" && _sectionList!=null && !_sectionList.exists(s=>s!=null && s.hasTabBar)){
      _sectionList.find(_!=null).flatMap{ s=>
        s.queryByLayout("content").collectFirst{case c:ContentCon=>c}
          .flatMap{ c=>Option(c.content)}
          .collect{case content:AutoSavableOnClose=>content}
          .filter{ _.enableAutoSave}
      }
    }else None
  }

  /**
   * When auto-save applies, the content receives doClose and decides whether to run it. Otherwise
   * doClose runs right away.
   */
  def closeAutoSave(isForceSave:Boolean=false)(doClose: ()=>Unit = ()=>{}):Unit={
    getAutoSavableOnCloses match {
      case Some(content)=>
        content.closeAutoSave(isForceSave)(doClose)
      case None =>
        doClose()
    }
  }

}
