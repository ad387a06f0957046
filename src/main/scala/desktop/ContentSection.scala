/*
 * Holds a set of ContentCon panes in its "content" layout slot, shows one active pane at a time,
 * and lists every pane as a tab on a ContentTabBar laid out above them. Panes arrive from the
 * right-click menu (offered only while the section is empty), from a drag out of another section,
 * or through initContents and inheritContents. Each of these paths appends the pane hidden,
 * rebuilds the tab bar and activates one pane through activateContent, which pauses the old pane
 * and resumes the new one. restoreParam keeps the saved form of the last pane the user closed so
 * the menu can offer to bring it back. Adding a pane clears restoreParam.
 */
package desktop

import java.awt.{Color, Point}
import java.awt.datatransfer.DataFlavor

import app._
import contents._
import raptor.RSide
import ui._
import util._

import scala.collection.mutable

class ContentSection(val winCon: WindowCon) extends Compo with DropReceiver
  with StyleCompo with PopupRoot with RightClickable {
  styleId = 'desktop_tabbar
  // A title change only needs the tab bar laid out and repainted again, and that work is skipped
  // while the bar is hidden.
  on('changeTitle) {a:Event =>{
    if (tabbar.isVisible) {
      tabbar.revalidate()
      tabbar.repaint()
    }
  }}

  onContext { _ =>
    // Reads the default template data for tempKind as a JSON map, overlays dynParam on it
    // (dynParam wins on equal keys, since ++ keeps the right side), and marshals the result again.
    // The template name and the content kind can differ; for example, 'rate uses template "rate"
    // but kind "ratelist".
    def createContentCon(tempKind: String, contentKind: String, dynParam: Map[String, Any]): ContentCon = {
      val base = tool.templateManager(tempKind).getDefault().data
      val json = Json.marshal(Json.unmarshal[Map[String, Any]](base) ++ dynParam)
      new ContentCon(contentKind, json)
    }

    if (contentConCount == 0) {
      val menu = rightClickMenu()
      val popupMenu = new Popup(menu)
      menu.onClick { e =>
        // Set only inside the 'restore branch, so restoreParam is cleared only when a restored
        // pane was actually added.
        var restored = false
        // The clicked item's id picks the kind, and any id not listed yields null, so nothing is
        // added. 'cashFlowCancel builds the same pane as 'money.
        val con = e.target.id match {
          case 'sell => createContentCon("openorder", "openorder", OpenOrder.createParam(tool, RSide.SELL))
          case 'buy => createContentCon("openorder", "openorder", OpenOrder.createParam(tool, RSide.BUY))
          case 'quickorder => createContentCon("quickorder", "quickorder", QuickOrder.createParam(tool))
          case 'customorder => createContentCon("customorder", "customorder", CustomOrder.createParam(tool))
          case 'kessai => createContentCon("position", "position", Map("mode" -> "asKessai"))
          case 'allkessai => createContentCon("allkessai", "allkessai", Map())
          case 'ikkatsuorder => createContentCon("ikkatsuorder", "ikkatsuorder", IkkatsuOrder.createDefaultParam())
          case 'repeattimeorder => {
            val param = new mutable.HashMap[String, Any]()
            param ++= OpenOrder.createParam(tool, RSide.BUY)
            // The warning flag is true only when the setting equals 1; any other value gives
            // false.
            param += "showWarrnng" -> (tool.appSetting.getRepeatTimeOrderWarnVisible == 1)
            createContentCon("repeattimeorder", "repeattimeorder", param.toMap)
          }
          case 'swaptransfer => createContentCon("swaptransfer", "swaptransfer", Map())
          case 'rate => createContentCon("rate", "ratelist", Map())
          case 'chart => createContentCon("chart", "chart", Map())
          case 'orderlist => createContentCon("orderlist", "orderlist", Map())
          case 'position => createContentCon("position", "position", Map("mode" -> "asPosition"))
          case 'orderhis => createContentCon("orderhis", "orderhis", Map())
          case 'yakujyohis => createContentCon("yakujyohis", "yakujyohis", Map())
          case 'money => createContentCon("money", "money", Map())
          case 'cashFlowCancel => createContentCon("money", "money", Map())
          case 'dailycontract => createContentCon("dailycontract", "dailycontract", Map())
          case 'economiccalendar => createContentCon("economiccalendar", "economiccalendar", Map())
          case 'swap => createContentCon("swap", "swap", Map())
          case 'torihiki => createContentCon("torihiki", "torihiki", Map())
          case 'news => createContentCon("news", "news", Map())
          case 'profitperiod => createContentCon("profitperiod", "profitperiod", Map())
          case 'profitmonthly => createContentCon("profitmonthly", "profitmonthly", Map())
          case 'tradecalendar => createContentCon("tradecalendar", "tradecalendar", Map())
          case 'alert => createContentCon("alert", "alert", Map())
          case 'comment => createContentCon("comment", "comment", Map())
          case 'log => createContentCon("log", "log", Map())
          case 'loginHistory => createContentCon("loginHistory", "loginHistory", Map())
          case 'analyzemousepos => createContentCon("analyzemousepos", "analyzemousepos", Map())
          case 'marginstatus => createContentCon("marginstatus", "marginstatus", Map())
          case 'restore => {
            // A restore needs both a non-empty String under "kind" and a String under "param"; if
            // either is missing or has another type the result is None, orNull turns it into null
            // and nothing is added.
            restoreParam.flatMap { case param =>
              val kindOpt = param.get("kind").flatMap {
                case v: String if v.nonEmpty => Some(v)
                case _ => None
              }
              val paramOpt = param.get("param").flatMap {
                case v: String => Some(v)
                case _ => None
              }
              kindOpt.flatMap(kind => {
                paramOpt.map(param => {
                  restored = true
                  new ContentCon(kind, param)
                })
              })
            }.orNull
          }
          case _ => null
        }
        if (con != null) {
          try {
            // チェック
            val desktop = tool.desktopManager.activeDesktop
            // The per-kind limit counts panes of the same kind across the whole active desktop,
            // not only this section. For example, with a limit of 2 and two such panes already
            // open, a third throws.
            ContentManager.limitedKinds(tool, con.kind).foreach { case (limit, txt) =>
              val cnt = desktop.getContents.map(_.kind).count(_ == con.kind)
              if (cnt >= limit) {
                throw new WindowLimitOverException(txt + s"の最大数を超えています。タブ毎に${limit}個が最大です。")
              }
            }

            // The overall cap also counts every pane on the active desktop, and it is checked
            // after the per-kind limits.
            if (desktop.getContents.length >= Desktop.MAX_CONTENTS_COUNT) {
              throw new WindowLimitOverException(s"コンテンツの最大数を超えています。タブ毎に${Desktop.MAX_CONTENTS_COUNT}個が最大です。")
            }

            // The pane must be appended before the tab bar is rebuilt, because buildTabBar reads
            // the current children, and it must be appended before it can be activated and shown.
            addContentCon(con)
            buildTabBar()
            activateContent(con)
            con.content match {
              // A new chart starts with chartId -1, and the desktop updates its chart ids only
              // after the pane is attached.
              case c:Chart => {
                c.chartId = -1
                desktop.updateChartId()
              }
              case _ =>
            }

            if (restored) restoreParam = None
            fireEvent(new Event('onChangeSectionStruct, null, this))
            revalidate()
            repaint()
          } catch {
            // Any failure, including the two limit exceptions, becomes an error toast whose link
            // opens WindowManageDialog, so nothing is thrown out of the click handler.
            case e: Throwable => {
              tool.toast(Toast.forErrorWithLink(e.getMessage, "ウィンドウの管理画面を開く", onClick = {
                () => WindowManageDialog.show(tool)
              }))
            }
          }
        }
        // The popup closes after every click, whether or not a pane was created.
        popupMenu.close()
      }
      showAsContext(tool, popupMenu)
    }
  }

  /**
   * Null whenever the section has no pane. Otherwise it is the only pane that should be visible.
   */
  private var activeContent: ContentCon = null
  /**
   * Saved form of the last pane removed by a close rather than a drag. The restore branch reads it
   * back through its "kind" and "param" keys.
   */
  private var restoreParam:Option[Map[String, Any]] = None
  /**
   * When true, the tab bar stays visible even when the section has a single pane.
   */
  private var _isAlwaysShowTabbar = false


  /**
   * "sel" is the active pane's index, which is -1 when there is none because indexOf finds
   * nothing. "d" holds each pane's json in tab order, and "r" is restoreParam marshalled, or null
   * marshalled when it is None.
   */
  def getSaveParam():Map[String,Any] = {
    val i = getContentCons().indexOf(activeContent)
    val d = getContentCons().map{_.json}
    val r = Json.marshal(restoreParam.orNull)
    Map("sel" -> i, "d" -> d.toSeq, "r" -> r)
  }

  def setRestoreParam(p:String):Unit = {
    this.restoreParam = Json.safeUnmarshal(p)
  }

  /**
   * Every child in the "content" layout is assumed to be a ContentCon, and the cast throws
   * otherwise.
   */
  def getContentCons(): List[ContentCon] = queryByLayout("content").map(_.asInstanceOf[ContentCon]).toList

  def contentConCount = queryByLayout("content").length

  def hasTabBar: Boolean = tabbar.isVisible

  def setAlwaysShowTabbar(isAlways: Boolean):Unit = {
    this._isAlwaysShowTabbar = isAlways
    buildTabBar()
  }

  /**
   * Appends every pane hidden and shows only the one at indexOfActive, falling back to the first
   * when the index is out of range. For example, three panes with index 5 make the first pane
   * active. It sets activeContent directly and does not resume the pane or rebuild the tab bar.
   */
  def initContents(cs: Seq[ContentCon], indexOfActive: Int): Unit = {
    for (c <- cs) {
      append(c, "content")
      c.isVisible = false
    }
    (if (cs.isDefinedAt(indexOfActive))
      Option(cs(indexOfActive))
    else
      cs.headOption).foreach { a:ContentCon =>
      activeContent = a
      a.isVisible = true
    }
  }

  /**
   * New panes always start hidden, and activateContent decides which pane shows.
   */
  private[desktop] def addContentCon(con: ContentCon): Unit = {
    con.isVisible = false
    restoreParam = None
    append(con, "content")
  }

  /**
   * The pane is found by identity, and a pane not in this section is ignored. If the removed pane
   * was active, the pane now at its old index takes over, or the last pane when it was at the end:
   * removing index 2 of 3 gives min(2, 1) = 1. When no pane remains, activeContent becomes null.
   */
  private[desktop] def removeContentCon(con: ContentCon, isDragAndDrop: Boolean) = {
    val indexWhere = queryByLayout("content").indexWhere({x => x eq  con})
    if (indexWhere >= 0) {
      // A drag moves the pane rather than closing it, so only a close records it for restore.
      if (!isDragAndDrop) {
        restoreParam = Some(con.json)
      }
      con.isVisible = false
      con.removeMe()
      if (activeContent eq con) {
        val contents = queryByLayout("content").toList
        val min = Math.min(indexWhere, contents.length - 1)
        if (min >= 0) {
          activateContent(contents(min).asInstanceOf[ContentCon])
        } else {
          activeContent = null
        }
      }
      buildTabBar()
      // コンテンツの構造が変わったイベント
      fireEvent(new Event('onChangeSectionStruct, null, this))
    }
  }

  /**
   * The pane is removed first, which records its saved form for restore, and only then disposed.
   */
  def disposeContentCon(con: ContentCon): Unit = {
    removeContentCon(con,isDragAndDrop = false)
    con.dispose()
  }

  /**
   * Null sections are skipped. All of their panes are detached, each source section's active pane
   * is reset and its tab bar rebuilt (now empty), and the panes are appended hidden here. A pane
   * is activated only if this section had none active.
   */
  def inheritContents(sections: ContentSection*): Unit = {
    val contents = sections.withFilter({x => x != null}).flatMap{ _.getContentCons()}
    contents.foreach({c => c.removeMe()})
    sections.withFilter({x => x != null}).foreach{ sec =>
      sec.activeContent = null
      sec.buildTabBar()
    }
    contents.foreach{c =>
      c.isVisible = false
      append(c, "content")
    }
    if (activeContent == null) {
      getContentCons().headOption.foreach{
        activateContent
      }
    }
    buildTabBar()
  }

  /**
   * Activating the pane that is already active does nothing. Otherwise the old pane is hidden
   * before onPause, and the new pane is resumed before it is made visible.
   */
  def activateContent(newCon: ContentCon): Unit = {
    val con = activeContent
    if (con != null) {
      if (con eq newCon) {
        return
      }
      con.isVisible = false
      con.onPause()
      activeContent = null
    }
    activeContent = newCon
    newCon.doResume()
    newCon.isVisible = true
  }

  def doInit(): Unit = getContentCons().foreach(_.doInit())

  def onResume(): Unit = {
    buildTabBar()
    Option(activeContent).foreach(_.doResume())
  }

  def onPause(): Unit = {
    Option(activeContent).foreach(_.onPause())
  }

  def dispose(): Unit = {
    queryByLayout("content").map(_.asInstanceOf[ContentCon]).foreach(_.dispose())
    children.foreach(_.removeMe())
  }

  /**
   * The restore item appears only while restoreParam is set. Submenus are built by their functions
   * when opened, and the analyze submenu exists only when the showAnalyzeMenu config flag is true.
   */
  private def rightClickMenu(): Menu = {
    val menu = new Menu()
    if (restoreParam.nonEmpty) {
      menu.addItem('restore, "復元")
    }
    menu.append(new SubMenuItem('orderSubMenu, Attr('text -> "注文"), isEnabled = false, {
      () => createOrderMenu()
    }))
    menu.addItem('rate, "レート")
    menu.addItem('chart, "チャート")
    menu.append(new SubMenuItem('infoSubMenu, Attr('text -> "取引情報"), isEnabled = false, {
      () => createInfoMenu()
    }))
    menu.append(new SubMenuItem('profitLossSubMenu, Attr('text -> "損益履歴"), isEnabled = false, {
      () => createProfitLossMenu()
    }))
    menu.append(new SubMenuItem('otherSubMenu, Attr('text -> "その他情報"), isEnabled = false, { () => createOtherMenu() }))
    if (Config.asBoolean('showAnalyzeMenu, false)) {
      menu.append(new SubMenuItem('analyzeSubMenu, Attr('text -> "解析"), isEnabled = false, { () => createAnalyzeMenu() }))
    }
    menu
  }

  /**
   * The "disable_menu" and "hide_menu" config entries are read as lists of symbols, and items
   * whose id matches are disabled or hidden. It is applied to each submenu, not to the top-level
   * menu.
   */
  private def setDisableAndHide(m: Menu): Unit = {
    Config.get("disable_menu")
      .map(x => x.asInstanceOf[Seq[Symbol]])
      .map(_.toSet)
      .foreach { case s => m.iterator.filter(a => s.contains(a.id)).foreach(_.isEnabled = false) }

    Config.get("hide_menu")
      .map(x => x.asInstanceOf[Seq[Symbol]])
      .map(_.toSet)
      .foreach { case s => m.iterator.filter(a => s.contains(a.id)).foreach(_.isVisible = false) }

  }

  private def createOrderMenu(): Menu = {
    val menu = new Menu()
    val orderMenu = Seq(('sell, "売注文"), ('buy, "買注文"), ('quickorder, "クイック注文")
      , ('customorder, "カスタムクイック注文画面")
      , ('kessai, "決済注文")
      , ('allkessai, "全決済注文")
      , ('ikkatsuorder, "一括注文")
      , ('repeattimeorder, "リピート時間指定成行注文")
      , ('swaptransfer, "スワップ振替")
    )
    orderMenu.foreach { a => menu.addItem(a._1, a._2) }
    setDisableAndHide(menu)
    menu
  }

  private def createInfoMenu(): Menu = {
    val menu = new Menu()
    val infoMenu = Seq(
      ('orderlist, "注文一覧")
      , ('position, "ポジション一覧")
      , ('orderhis, "注文履歴")
      , ('yakujyohis, "約定履歴")
      , ('money, "入出金")
      , ('dailycontract, "当日約定履歴")
      , ('economiccalendar, "経済指標")
      , ('swap, "スワップ ")
      , ('torihiki, "取引条件")
      , ('news, Config.dic('menunewslabel, "ニュース"))
      , ('marginstatus, "証拠金状況")
    )
    infoMenu.foreach { a => menu.addItem(a._1, a._2) }
    setDisableAndHide(menu)
    menu
  }

  private def createProfitLossMenu(): Menu = {
    val menu = new Menu()
    val profitLossMenu = Seq(('profitperiod, "期間損益集計"), ('profitmonthly, "月間損益集計"), ('tradecalendar, "取引カレンダー"))
    profitLossMenu.foreach { a => menu.addItem(a._1, a._2) }
    setDisableAndHide(menu)
    menu
  }

  private def createOtherMenu(): Menu = {
    val menu = new Menu()
    val otherMenu = Seq(('alert, "アラート"), ('comment, "コメント"), ('log, "ログ"), ('loginHistory, "ログイン履歴"))
    otherMenu.foreach { a => menu.addItem(a._1, a._2) }
    setDisableAndHide(menu)
    menu
  }

  private def createAnalyzeMenu(): Menu = {
    val menu = new Menu()
    val otherMenu = Seq(('analyzemousepos, "クリック座標解析"))
    otherMenu.foreach { a => menu.addItem(a._1, a._2) }
    setDisableAndHide(menu)
    menu
  }

  // コンテンツが無い時は背景色で塗りつぶす
  override def paint(g: UI.Graph): Unit = {
    // The background is filled only when there is no active pane to cover the area.
    if (activeContent == null) {
      g.color = background
      g.g2.fillRect(0, 0, client.w, client.h)
    }
  }

  // A fixed minimum size of 10 by 10, independent of the panes.
  onMeasure = {() => {
    (10, 10)
  }
  }

  padding(0, 0, 0, 0)
  // レイアウト
  onLayout = {() => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    var ch = h
    var cy = y
    // The tab bar is laid out at full width with free height, and the content area below shrinks
    // by its height plus a 6-pixel gap. For example, h = 400 with a 24-pixel bar gives a content
    // height of 370 starting at y + 30.
    if (tabbar.isVisible) {
      tabbar.doMeasure()
      tabbar.doLayoutWith(w, -1)
      tabbar.offset(x, y)
      ch -= tabbar.scroll.h + 6
      cy += tabbar.scroll.h + 6
    }
    val con = activeContent
    if (con != null) {
      con.doMeasure()
      con.doLayoutWith(w, ch)
      con.offset(x, cy)
    }
    // The drop overlay covers exactly the area that the active pane gets.
    val compo = dropWaku
    if (compo != null) {
      compo.doLayoutWith(w, ch)
      compo.offset(x, cy)
    }
  }
  }

  var dropFlavors: Array[DataFlavor] = ContentCon.dropFlavors
  var dropWaku: Compo = _

  /**
   * While a drag hovers, a translucent black overlay with a green border is appended with z 1000
   * so it draws above the panes. importLocationExited removes it again.
   */
  override def importLocationStart(sender: DragSender, p: Point): Unit = {
    dropWaku = new Paintable {
      override def paint(g: UI.Graph): Unit = {
        super.paint(g)
        g.color = new Color(0x0, 0x0, 0x0, 0x80)
        g.sg.fillRect(0, 0, client.w, client.h)
        g.color = Color.green
        g.sg.drawRect(0, 0, client.w - 1, client.h - 1)
      }
    }
    dropWaku.z = 1000
    append(dropWaku)
    revalidate()
    repaint()
  }

  override def importLocationExited(): Unit = {
    if (dropWaku != null) {
      dropWaku.removeMe()
      dropWaku = null
    }
    revalidate()
    repaint()
  }

  /**
   * The data is assumed to be a ContentCon, and drops that come from this same section are
   * ignored.
   */
  def importData(flavor: DataFlavor, data: Object, p: Point): Unit = {
    val con = data.asInstanceOf[ContentCon]
    val section = con.parentSection
    // 異なるセクションからの移動
    if (section ne this) {

      if (con.content.isInstanceOf[SectionMaximizableContent]) {
        // If the source section is maximized and the moved pane is its last
        // SectionMaximizableContent, the source is normalized before the pane leaves it.
        if (section.winCon.sectionMaximized) {
          val cnt = section.getContentCons().filter({a =>
            (a ne con) &&
              a.content.isInstanceOf[SectionMaximizableContent]
          }).size
          if (cnt == 0) {
            // 最大化されたセクションから最大化対象のコンテンツが無くなるので、
            // 最大化解除する
            section.winCon.normalizeSection(section)
          }
        }
      }
      // isDragAndDrop = true leaves the source's restoreParam untouched, while addContentCon
      // clears this section's restoreParam.
      section.removeContentCon(con, isDragAndDrop = true)
      section.revalidate()
      section.repaint()
      addContentCon(con)
      buildTabBar()
      activateContent(con)
      // コンテンツの構造が変わったイベント
      fireEvent(new Event('onChangeSectionStruct, null, this))
      revalidate()
      repaint()
    }
  }

  private[desktop] val tabbar = new ContentTabBar(this)
  append(tabbar, "tab")


  /**
   * Every call throws away all tabs and creates one ContentTab per pane, with fresh click and
   * press handlers. The bar is hidden with 0 panes, shown when _isAlwaysShowTabbar is true, hidden
   * with 1 pane, and shown with 2 or more.
   */
  private[desktop] def buildTabBar() = {
    tabbar.children.foreach({_.removeMe()})
    getContentCons().foreach({ contentCon =>
      val btn = new ContentTab(tabbar, contentCon)
      btn.onClick { event =>
        event.target.id match {
          case null =>
          // Closing any maximizable pane normalizes a maximized window, even if other maximizable
          // panes remain. A chart's trend lines are updated before the pane is disposed, and
          // disposing records the pane for restore.
          case 'close => UI.runOnUI {
            {
              // ドッキング最大化解除
              if (contentCon.content.isInstanceOf[SectionMaximizableContent]) {
                if (winCon.sectionMaximized) {
                  winCon.normalizeSection(this)
                }
              }
              contentCon.content match {
                case ch: Chart => tool.trendLineDB.updateByChartClose(ch.chartModel.cpCode, winCon.desktop.tabId, ch.chartId)
                case _ =>
              }
              disposeContentCon(contentCon)
              revalidate()
            }
          }
          case _ =>
        }
      }
      btn.onPress { event =>
        event.target match {
          // A press on the tab itself, not on one of its inner parts, activates that pane.
          case _:ContentTab => UI.runOnUI {
            activateContent(contentCon)
            revalidate()
          }
          // The gear first activates its pane, then pulls down the pane's settings popup only when
          // getSettingPopup returns non-null.
          case c:Compo if c.id == 'gear => {
            // 歯車：設定メニュー
            activateContent(contentCon)
            revalidate()
            repaint()

            Option(contentCon.content.getSettingPopup()).foreach{ p =>
              event.target.asInstanceOf[Popupper].pulldown(p)
            }
          }
          case _ =>
        }
      }
      tabbar.append(btn)
    })

    tabbar.isVisible = queryByLayout("content").length match {
      case 0 => false
      case _ if _isAlwaysShowTabbar => true
      case 1 => false
      case _ => true
    }
  }

}
