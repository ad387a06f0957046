/*
 * Builds the trading window's top menu bar. It is a row of pull-down buttons, and pressing one
 * builds a fresh popup menu and shows it below that button. Menu contents come from fixed tables
 * of (id, label) pairs, from Config switches and lists, and from the contents and windows open on
 * the active desktop, which are listed so they can be brought forward. Clicks on items inside a
 * popup are re-fired by the bar as a 'menuBar event carrying the item's id, so the listener
 * decides what to open. lastShowedMenu records which button owns the open popup; it drives the
 * pressed look and the hover switch between menus, and hidePopup clears it.
 */
package app

import scala.collection.mutable.ListBuffer

import contents.RateList
import desktop.ContentCon
import desktop.WindowCon
import javax.swing.Timer
import sound.SoundEffect
import ui.Attr
import ui.Button
import ui.Compo
import ui.Event
import ui.FullStyle
import ui.H3Item
import ui.HRItem
import ui.Layout
import ui.Menu
import ui.MouseEvent
import ui.Popup
import ui.Popupper
import ui.PopupRoot
import ui.Scroller
import ui.Style
import ui.StyleCompo
import ui.SubMenuItem
import ui.Toast
import ui.UI
import util.Config
import util.Json

/**
 * Pull buttons are all appended with the "left" layout, and onLayout packs them left to right
 * after the padding.
 */
class TradeMenuBar(trade:TradeWindow) extends Compo with StyleCompo with PopupRoot {
	
	id = 'menuBar
	styleId = 'header_menubar
	
	/**
	 * The analyze button is added only when showAnalyzeMenu is true (default false), so the bar
	 * has eight or nine buttons.
	 */
	val leftBarMenus = ListBuffer.empty[MenuPullButton]
	leftBarMenus += new MenuPullButton('orderMenu, "注文")		//注文メニュー
	leftBarMenus += new MenuPullButton('rateMenu, "レート")		//レートメニュー
	leftBarMenus += new MenuPullButton('chartMenu, "チャート")		//チャートメニュー
	leftBarMenus += new MenuPullButton('infoMenu, "取引情報")		//取引情報メニュー
	leftBarMenus += new MenuPullButton('profitLossMenu, "損益履歴")		//損益履歴メニュー
	leftBarMenus += new MenuPullButton('otherMenu, "その他情報")		//その他情報メニュー
	leftBarMenus += new MenuPullButton('moneyInOutMenu, "入出金")		//入出金メニュー
	leftBarMenus += new MenuPullButton('windowMenu, "ウィンドウ")		//ウィンドウメニュー
	if (Config.asBoolean('showAnalyzeMenu, false)){
		leftBarMenus += new MenuPullButton('analyzeMenu, "解析")			//解析メニュー
	}
	
	// A VCItem separator goes before every button except the first, so eight buttons get seven
	// separators.
	leftBarMenus.headOption.foreach{ m => append(m, "left") }
	leftBarMenus.tail.foreach{ m => append(new VCItem, "left"); append(m, "left") }
	
	// A menu opens on mouse press, not on click, and the press is consumed whatever the target.
	onPress{ e =>
		e.target match {
			case m:MenuPullButton => showMenu(m)
			case _                =>
		}
		e.consume()
	}
	// The event carries the item's id, not its label: clicking "注文一覧" fires Event('menuBar, this,
	// 'orderlist). Open-screen entries are BaseItems with a null id, so they also match here.
	onClick{ e =>
		e.target match {
			case t:Button     => fireEvent(new Event('menuBar, this, t.id))
			case t:BaseItem   => fireEvent(new Event('menuBar, this, t.id))
			case t:MenuButton => fireEvent(new Event('menuBar, this, t.id))
			case _            =>
		}
		e.consume()
	}
	
	padding(6,0,6,0)
	
	// The preferred size is always 100x37 whatever the children measure. The children are still
	// measured so their sizes are ready for onLayout.
	onMeasure = {()=>
		children.foreach{_.doMeasure()}
		(100, 37)
	}
	// 左寄せの子は左から、右寄せの子は右端から並べる
	onLayout = {()=>
		// Each left child gets the full inner height, and x advances by its width. The right group
		// starts from the right edge, but never left of where the left group ends. For example,
		// with width 500, no padding, left group ending at 420 and right group 120 wide, rx2
		// starts at 540, so the right group runs past the edge rather than overlapping.
		var x = padding.left
		val y = padding.top
		val w = client.w - padding.left_right
		val h = client.h - padding.top_bottom
		queryByLayout("left").foreach{ c =>
			c.doLayoutWith(-1, h)
			c.offset(x, y)
			x += c.scroll.w
		}
		val rw = queryByLayout("right").map{_.scroll.w}.sum
		var rx2 = (client.w - padding.right) max (x + rw)
		queryByLayout("right").foreach{ c =>
			c.doLayoutWith(-1, h)
			rx2 -= c.scroll.w
			c.offset(rx2, y)
		}
	}
	
	/**
	 * A null value means no bar menu is open; paint compares buttons against this by identity.
	 */
	private var lastShowedMenu:MenuPullButton = _
	/**
	 * Clearing the owner and repainting drops the pressed look from the button whose menu just
	 * closed.
	 */
	override def hidePopup() {
		super.hidePopup()
		lastShowedMenu = null
		repaint()
	}
	
	def dispose() {
	}
	/**
	 * The menu is rebuilt on every open, so its open-screen lists match the desktop at that
	 * moment. The Config lists disable_menu and hide_menu hold item ids, and matching items found
	 * through c.iterator are disabled or hidden. When the popup closes, its callback clears the
	 * button's rollover highlight.
	 */
	private def showMenu(btn:MenuPullButton) {
		hidePopup()
		val c = btn.id match {
			case 'chartMenu      => createChartMenu()
			case 'rateMenu       => createRateMenu()
			case 'orderMenu      => createOrderMenu()
			case 'infoMenu       => createInfoMenu()
			case 'profitLossMenu => createProfitLossMenu()
			case 'otherMenu      => createOtherMenu()
			case 'optionMenu     => createOptionMenu()
			case 'moneyInOutMenu => createMoneyInOutMenu()
			case 'windowMenu     => createWindowMenu()
			case 'analyzeMenu    => createAnalyzeMenu()
			case _               => null
		}
		
		Config.get("disable_menu").map{_.asInstanceOf[Seq[Symbol]].toSet}.foreach{ s =>
			c.iterator.filter{a => s.contains(a.id)}.foreach{_.isEnabled = false}
		}
		Config.get("hide_menu").map{_.asInstanceOf[Seq[Symbol]].toSet}.foreach{ s =>
			c.iterator.filter{a => s.contains(a.id)}.foreach{_.isVisible = false}
		}
		
		if (c == null){
			lastShowedMenu = null
		}else{
			lastShowedMenu = btn
			showAsPulldown(
				btn,
				new Popup(c, {p =>
					btn.isRollover = false
					btn.repaint()
				}),
				Popupper.Downward
			)
		}
		repaint()
	}
	
	/**
	 * Items are stacked vertically with no gap. A click anywhere in the box first closes the popup
	 * and then re-fires the event upward to the bar.
	 */
	private def createMenuBase(menus:Seq[Compo]):Compo = {
		val menu = new Compo with StyleCompo {
			styleId = 'menu_box
			padding(1,1,1,1)
			Layout.setVerticalLayoutTo(this, 0)
		}
		menu.onClick{e =>
			hidePopup()
			fireEvent(e)
		}
		menu.appendAll(menus)
		
		val scroller = new Scroller(menu)
		scroller.onMeasure = {() =>
			menu.doMeasure()
			scroller.barV.doMeasure()
			// Height is capped at 90% of the screen height divided by the UI scale. For example, a
			// screen 1000 high at scale 1.25 gives 720, so a 900-high menu is shown 720 high and
			// widened by the scrollbar, while a 500-high menu keeps its own size. One pixel is
			// added in each direction.
			val (w, h) = UI.currentScreenRect match {
				case Some(a) =>
					val limitH = (a.h * 0.9 / tool.swing.scale).toInt
					if (menu.scroll.h > limitH){
						(menu.scroll.w + scroller.barV.scroll.w, limitH)
					}else{
						(menu.scroll.w, menu.scroll.h)
					}
				case _ =>
					(menu.scroll.w, menu.scroll.h)
			}
			(w + 1, h + 1)
		}
		scroller
	}
	/**
	 * Lists contents on the active desktop whose kind is in kindSet, labelled by conv. Clicking an
	 * entry activates that content and closes the popup. If nothing matches, the result is empty
	 * and no heading is added.
	 */
	private def createVisibleContentMenus(kindSet:Set[String], conv:ContentCon=>String):Seq[Compo] = {
		val menus = ListBuffer.empty[Compo]
		val visibles = trade.desktopManager.activeDesktop.getContents.filter{a => kindSet.contains(a.kind)}.toSeq
		if (visibles.nonEmpty){
			menus += createH3("開いている画面")
			menus ++= visibles.map{con =>
				val item = new BaseItem(null, Attr('text -> conv(con)))
				tool.getWindowControler(con.content)
				item.onClick{e =>
					tool.desktopManager.activateContent(con)
					hidePopup()
				}
				item
			}
		}
		menus.toSeq
	}
	/**
	 * Same pattern for the active desktop's windows: an entry brings its window to the front.
	 */
	private def createVisibleWindowMenus(conv:WindowCon=>String):Seq[Compo] = {
		val menus = ListBuffer.empty[Compo]
		val visibles = trade.desktopManager.activeDesktop.windowList
		if (visibles.nonEmpty){
			menus += createH3("開いているウィンドウ一覧")
			menus ++= visibles.map{win =>
				val item = new BaseItem(null, Attr('text -> conv(win)))
				item.onClick{e =>
					win.toFront()
					hidePopup()
				}
				item
			}
		}
		menus.toSeq
	}
	
	// 取引情報
	private def createInfoMenu():Compo = {
		// 基本メニュー
		//ここのメニュー配列はシステムとしての順番
		val infoMenu = List(
			List('orderlist -> "注文一覧", 'position -> "ポジション一覧"),
			List('orderhis -> "注文履歴", 'yakujyohis -> "約定履歴", 'money -> "入出金"),
			List('dailycontract -> "当日約定履歴", 'economiccalendar -> "経済指標"),
			List('swap -> "スワップ ", 'torihiki -> "取引条件", 'news -> Config.dic('menunewslabel, "ニュース")),
			List('marginstatus -> "証拠金状況 ")
		)
		
		// メニュー作成
		val menu = ListBuffer.empty[Compo]
		// Each inner list becomes one HBar row, so the table's nesting decides which items share a
		// row.
		menu += createH3("新規画面の追加")
		menu ++= infoMenu.map{x => new HBar(x)}
		
		val kindSet = Set("orderlist","position","orderhis","yakujyohis","money","dailycontract","economiccalendar","swap","torihiki","news")
		menu ++= createVisibleContentMenus(kindSet, _.content.title)
		
		// externalInfoLinkList rows have the same (id, label) shape as the fixed table. The extra
		// section appears only when the list is non-empty.
		val a = Config.get("externalInfoLinkList").map(_.asInstanceOf[Seq[Seq[(Symbol,String)]]]).getOrElse(Seq.empty[Seq[(Symbol,String)]])
		if (a.nonEmpty){
			menu += createH3("画面を開く")
			menu ++= a.map{x => new HBar(x)}
		}
		
		createMenuBase(menu)
	}
	
	private def createProfitLossMenu():Compo = {
		val orderMenu = Seq(
			Seq('profitperiod -> "期間損益集計"),
			Seq('profitmonthly -> "月間損益集計"),
			Seq('tradecalendar -> "取引カレンダー")
		)
		
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu ++= orderMenu.map{x => new HBar(x)}
		
		menu ++= createVisibleContentMenus(Set("profitperiod","profitmonthly","tradecalendar"), _.content.title)
		
		createMenuBase(menu)
	}
	
	private def createOptionMenu():Compo = {
		val optionMenu = Seq(
			Seq('optionLogin -> "ログイン"),
			Seq('optionAccount -> "口座振替")
		)
		createMenuBase(optionMenu.map{x => new HBar(x)})
	}
	
	// その他メニュー画面
	private def createOtherMenu():Compo = {
		// 基本メニュー
		val otherMenu = List(
			List('alert -> "アラート", 'comment -> "コメント", 'log -> "ログ"),
			List('clock -> "時計", 'loginHistory -> "ログイン履歴")
		)
		val other2Menu = List(
			List('report -> "報告書ダウンロード")
		)
		
		// メニュー作成
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu ++= otherMenu.map{x => new HBar(x)}
		
		menu ++= createVisibleContentMenus(Set("alert","comment","log","clock","loginHistory"), _.content.title)
		
		menu += createH3("画面を開く")
		menu ++= other2Menu.map{x => new HBar(x)}
		
		val other3Links = ListBuffer.empty[(Symbol,String)]
		// The bank-account and my-number links share one row when both are enabled. The row is
		// left out when both flags are false, and both default to true.
		if (Config.getOrElse("enableBankAccountLink", true))
			other3Links += 'bankaccount -> "登録情報"
		// マイナンバー登録リンクを消すためのフラグ
		if (Config.getOrElse("enableMyNumberLink", true))
			other3Links += 'mynumber -> "マイナンバー登録"
		if (!other3Links.isEmpty){
			val other3Menu = List(other3Links)
			menu ++= other3Menu.map{x => new HBar(x)}
		}
		// The consent-status row defaults to off, unlike the two links above.
		if (Config.getOrElse("enableConsentStatusLink", false)){
			val other3Menu = List(
				List('consentstatus -> "書面の同意状況")
			)
			menu ++= other3Menu.map{x => new HBar(x)}
		}
		
		createMenuBase(menu)
	}
	
	private def createOrderMenu():Compo = {
		// 注文メニュー
		val orderMenu = Seq(
			Seq('sell -> "売注文", 'buy -> "買注文", 'quickorder -> "クイック注文"),
			Seq('kessai -> "決済注文", 'customorder -> "カスタムクイック注文"),
			Seq('allkessai -> "全決済注文"),
			Seq('ikkatsuorder -> "一括注文"),
			Seq('repeattimeorder -> "リピート時間指定成行注文"),
			Seq('swaptransfer -> "スワップ振替")
		)
		
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu ++= orderMenu.map{x => new HBar(x)}
		
		// These strings are matched against content kinds, which need not equal the item ids in
		// the table above.
		menu ++= createVisibleContentMenus(Set("openorder","closeorder","allkessai","quickorder","customorder","ikkatsuorder","repeattimeorder","swaptransfer"), _.content.title)
		
		createMenuBase(menu)
	}
	
	private def createRateMenu():Compo = {
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu += new BaseItem('rate, Attr('text->"レート"))
		
		// Labels show the layout name, a colon, and the visible pair names. Up to three are listed
		// in full. With five names A to E the label reads "一覧:A,B...全5個", and with none it is just
		// "一覧:".
		menu ++= createVisibleContentMenus(Set("ratelist"), {con =>
			val c = con.content.asInstanceOf[RateList]
			val lt = c.layoutType match {
				case RateList.LAYOUT_LIST => "一覧"
				case RateList.LAYOUT_PANEL => "パネル"
				case RateList.LAYOUT_FLEXPANEL => "伸縮パネル"
			}
			val s = c.getVisibleCPList match {
				case Nil => ""
				case a if a.size <= 3 => a.map{_.text}.mkString(",")
				case a => s"${a.take(2).map{_.text}.mkString(",")}...全${a.size}個"
			}
			s"$lt:$s"
		})
		
		createMenuBase(menu)
	}
	
	private def createChartMenu():Compo = {
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu += new BaseItem('chart, Attr('text->"チャート追加"))
		menu ++= createVisibleContentMenus(Set("chart"), _.content.title)
		
		// externalChartMenu adds optional rows in the same shape as the info menu's external
		// links.
		val a = Config.get("externalChartMenu").map{_.asInstanceOf[Seq[Seq[(Symbol,String)]]]}.getOrElse(Seq.empty[Seq[(Symbol,String)]])
		if (a.nonEmpty){
			menu += createH3("画面を開く")
			menu ++= a.map{x => new HBar(x)}
		}
		
		createMenuBase(menu)
	}
	
	// 入出金メニュー画面
	private def createMoneyInOutMenu():Compo = {
		
		// Each enabled entry becomes its own single-item row. Only 出金依頼 is unconditional.
		val moneyIOMenu = ListBuffer.empty[Seq[(Symbol,String)]]
		// クイック入金
		if (Config.asBoolean('enableQuickIn, true)){
			moneyIOMenu += Seq('quickIn -> "クイック入金")
		}
		if (Config.contains('exurl_deposit)){
			// 入金
			moneyIOMenu += Seq('deposit -> "入金")
		}
		// 出金依頼
		moneyIOMenu += Seq('payOut -> "出金依頼")
		// 出金取消のメニュー表示判定
		if (Config.asBoolean('showCashFlowCancel, false)){
			moneyIOMenu += Seq('cashFlowCancel -> "出金取消")
		}
		if (Config.asBoolean('enableRealTimeWithdrawal, true)){
			moneyIOMenu += Seq('realtimeOut -> "リアルタイム出金")
		}
		if (Config.asBoolean('enableCfdAmountTransfer, false)){
			moneyIOMenu += Seq('amountTransfer -> "口座振替")
		}
		if (Config.asURI('exurl_fxAmountTransfer).nonEmpty){
			moneyIOMenu += Seq('fxAmountTransfer -> "口座振替")
		}
		if (Config.asURI('exurl_cashFlowHelp).nonEmpty){
			moneyIOMenu += Seq('cashFlowHelp -> "入出金で困ったら")
		}
		
		val menu = ListBuffer.empty[Compo]
		menu += createH3("画面を開く")
		menu ++= moneyIOMenu.map{x => new HBar(x)}
		
		// Visibleな画面一覧
		val quickCond = Config.asBoolean('showCashFlowCancel, false) && 
				!Config.get("disable_menu").exists(_.asInstanceOf[Seq[Symbol]].contains('cashFlowCancel))
		// Open contents of kind "money" are listed only when the cash-flow cancel item is shown
		// and not disabled. The Option set is flattened so the None case simply drops out.
		menu ++= createVisibleContentMenus(Set(Some("quickIn"),Some("payOut"),(if(quickCond) Some("money") else None),Some("realtimeOut"),Some("amountTransfer")).flatten, _.content.title)
		
		createMenuBase(menu)
	}
	
	private def createWindowMenu():Compo = {
		// The submenu builder is passed as a function rather than called here. The row height is
		// fixed at 36 like BaseItem.
		val recentMenu = new SubMenuItem(null, Attr('text -> "最近使ったメニュー"), true, createRecentSubMenu _) {
			onMeasure = {() =>
				val w = tool.stringWidth(fm, text) + padding.left_right
				val h = fm.height() + padding.top_bottom
				(w,36)
			}
		}
		
		val menu = ListBuffer.empty[Compo]
		menu += recentMenu
		menu += createH3("ウィンドウ作成・操作")
		
		//ウィンドウメニュー
		val windowMenu = List(
			List('addNewWindowWithTemplate -> "テンプレートからウィンドウを追加"),
			List('openLatestWindow -> "最後に閉じたウィンドウを開く"),
			List('arrangeWindow -> "ウィンドウを整列する"),
			List('windowManage -> "ウィンドウの管理")
		)
		menu ++= windowMenu.map{x => new HBar(x)}
		// openLatestWindow is enabled only while the desktop manager holds a latest window
		// template.
		menu.foreach{ m =>
			m.children.find{_.id == 'openLatestWindow}.foreach{ a =>
				a.isEnabled = trade.desktopManager.latestWindowTemplate match {
					case Some(_) => true
					case None    => false
				}
			}
		}
		
		menu ++= createVisibleWindowMenus(_.getTitle)
		
		createMenuBase(menu)
	}
	
	/**
	 * One item per recent-menu entry, labelled with its close time in MDHM form and its title.
	 * paint is overridden so these labels are left-aligned instead of centred.
	 */
	private def createRecentSubMenu():Menu = {
		val menu = new Menu
		trade.desktopManager.recentMenuDB.menuList.foreach{m =>
			val text = s"${m.closeDateTime.toMDHM} ${m.title}"
			val item = new BaseItem(null, Attr('text -> text)){
				override def paint(g:UI.Graph) {
					val x = padding.left
					val y = padding.top
					val w = client.w - padding.left_right
					val h = client.h - padding.top_bottom
					
					g.color = getBgColor
					g.sg.fillRect(0,0,client.w,client.h)
					g.color = getTextColor
					g.font = font
					g.draw(text, x, y, w, h, Style.LEFT, Style.CENTER)
				}
			}
			
			// The stored param is JSON unmarshalled into a map and opened with a limit check. A
			// null window means nothing opened, so the sound and toast are skipped, but the popup
			// closes either way.
			item.onClick{e =>
				val src = Json.unmarshal(m.param).asInstanceOf[Map[String,Any]]
				val win = tool.desktopManager.openWindowByParamWithLimitCheck(src)
				if (win != null){
					SoundEffect.playBuiltIn("open")
					tool.toast(Toast.forMessage(s"""ウィンドウ"${win.getTitle}"を追加しました"""))
				}
				hidePopup()
			}
			menu.append(item)
		}
		menu
	}
	
	private def createAnalyzeMenu():Compo = {
		val menu = ListBuffer.empty[Compo]
		menu += createH3("新規画面の追加")
		menu += new BaseItem('analyzemousepos, Attr('text->"クリック座標解析"))
		
		menu ++= createVisibleContentMenus(Set("analyzemousepos"), _.content.title)
		
		createMenuBase(menu)
	}
	
	/**
	 * A horizontal rule with no padding that measures 1x1.
	 */
	def createHR():HRItem = {
		val hr = new HRItem
		hr.onMeasure = {()=> (1,1)}
		hr.padding(0,0,0,0)
		hr
	}
	/**
	 * Headings are disabled so they cannot act as clickable items.
	 */
	def createH3(title:String):H3Item = {
		val hr = new H3Item(title)
		hr.isEnabled = false
		hr
	}
	
	/**
	 * One row of items with a VCItem between neighbours. children.hasNext is false only before the
	 * first item is appended.
	 */
	class HBar(list:Seq[(Symbol,String)]) extends Compo {
		for ((id,text) <- list){
			if (children.hasNext) append(new VCItem)
			append(new BaseItem(id, Attr('text->text)))
		}
		
		onMeasure = {()=>
			children.foreach{_.doMeasure()}
			// The row is as wide as its children together and as tall as its tallest child.
			val w = children.map{_.scroll.w}.reduce(_ + _)
			val h = children.map{_.scroll.h}.max
			(w + padding.left_right, h + padding.top_bottom)
		}
		// 区切りを除いた項目で残りの幅を等分する
		onLayout = {()=>
			// Separators keep their own laid-out width, and the rest is shared equally among the
			// items using integer division. For example, 301 pixels with separators totalling 1
			// and three items gives 100 each.
			val x = padding.left
			val y = padding.top
			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom
			
			val _gapsum = children.collect{
				case c:VCItem =>
					c.doLayoutWith(-1, h)
					c.client.w
			}.sum
			val sw = (w-(_gapsum)) / children.filter{!_.isInstanceOf[VCItem]}.length
			
			var sx = x
			for (c <- children){
				if (!c.isInstanceOf[VCItem]) c.doLayoutWith(sw, h)
				c.offset(sx, y)
				sx += c.client.w
			}
		}
	}
	/**
	 * Measures zero, so its width comes only from what doLayoutWith gives it.
	 */
	final class VCItem extends Compo {
		onMeasure = {()=> (0,0)}
	}
	
	/**
	 * Width follows the text plus padding, but height is always 36.
	 */
	class BaseItem(_id:Symbol, val attr:Attr) extends Compo with FullStyle {
		id = _id
		styleId = 'menu_item
		padding(18,5,18,5)
		var isSelected = false
		var text = attr.asString('text, "")
		
		onMeasure = {()=>
			val w = tool.stringWidth(fm, text) + padding.left_right
			val h = fm.height() + padding.top_bottom
			(w,36)
		}
		override def paint(g:UI.Graph) {
			val x = padding.left
			val y = padding.top
			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom
			
			g.color = getBgColor
			g.sg.fillRect(0,0,client.w,client.h)
			g.color = getTextColor
			g.font = font
			// Centres by hand and then draws left-aligned: with inner width 100 and text width 40,
			// the text starts at x + 30.
			val cx = x + (w - tool.stringWidth(fm, text)) / 2 // HCenter
			g.draw(text, cx, y, w, h, Style.LEFT, Style.CENTER)
		}
	}
	
	// メニューボタン
	final class MenuButton(_id:Symbol, val text:String) extends Compo with FullStyle {
		// strW is cached during measure so paint does not recompute the text width.
		id = _id
		styleId = 'menu_btn
		padding(18,0,18,0)
		
		var strW = 0
		onMeasure = {()=>
			strW = tool.stringWidth(fm, text)
			val w = padding.left_right + strW
			val h = fm.height() + padding.top_bottom
			(w,h)
		}
		override def paint(g:UI.Graph) {
			super.paint(g)
			val x = padding.left
			val y = padding.top
			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom
			
			g.color = getBgColor
			g.sg.fillRect(0,0,client.w,client.h)
			g.color = getTextColor
			g.font = font
			g.draw(text, x, y, w, h, Style.LEFT, Style.CENTER)
		}
	}
	/**
	 * Measured width also leaves room for the arrow icon plus 12 pixels. paint draws the icon just
	 * after the text using strW.
	 */
	final class MenuPullButton(_id:Symbol, val text:String) extends Compo with FullStyle {
		id = _id
		styleId = 'menu_pulldown_btn
		padding(18,0,18,0)
		
		var strW = 0
		onMeasure = {()=>
			strW = tool.stringWidth(fm, text)
			val w = padding.left_right + strW + icon.getIconWidth + 12
			val h = fm.height() + padding.top_bottom
			(w,h)
		}
		
		private var delayTimer:Timer = _
		/**
		 * Leaving the button cancels any pending menu switch.
		 */
		override def onMouseExited(e:MouseEvent) {
			super.onMouseExited(e)
			if (delayTimer != null){
				delayTimer.stop()
				delayTimer = null
			}
		}
		override def onMouseEntered(e:MouseEvent) {
			super.onMouseEntered(e)
			// While another button's popup is open, hovering here switches menus after 100 ms.
			// Leaving first cancels the timer, so sweeping across the bar does not open every
			// menu.
			if (isPopupping && (lastShowedMenu ne MenuPullButton.this)){
				if (delayTimer != null){
					delayTimer.stop()
					delayTimer = null
				}
				delayTimer = UI.delay(100){
					hidePopup()
					showMenu(MenuPullButton.this)
				}
			}
		}
		
		override def paint(g:UI.Graph) {
			super.paint(g)
			val x = padding.left
			val y = padding.top
			val w = client.w - padding.left_right
			val h = client.h - padding.top_bottom
			
			// Pressed colours and the icon(1) variant are used only while this button owns the
			// open popup.
			g.color = if (lastShowedMenu eq MenuPullButton.this) press else getBgColor
			g.sg.fillRect(0,0,client.w,client.h)
			g.color = if (lastShowedMenu eq MenuPullButton.this) pressColor else getTextColor
			g.font = font
			g.draw(text, x, y, w, h, Style.LEFT, Style.CENTER)
			if (lastShowedMenu eq MenuPullButton.this){
				g.draw(icon(1), x + strW + padding.right, y, w, h, Style.LEFT, Style.CENTER)
			}else{
				g.draw(getIconImage, x + strW + padding.right, y, w, h, Style.LEFT, Style.CENTER)
			}
		}
	}
}
