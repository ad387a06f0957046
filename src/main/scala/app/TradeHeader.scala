/*
 * Lays out the trade window header with the logo at the left, the customer info label in the
 * middle and a row of buttons aligned to the right. The setting, info and manual buttons each
 * build a fresh pulldown menu on every press from current settings and Config. A chosen item is
 * re-fired as a 'menu event carrying the item id. The header's own onClick also turns any clicked
 * child with an id into 'menu, so child handlers consume their clicks to avoid duplicates. A
 * notice listener registered on attach shows a NEW badge, and closing the notice popup hides it
 * again.
 */
package app

import java.awt.Color

import contents._
import raptor.{RStraddle, RValueBuilder}
import ui._
import ui.UI.Graph
import util._

import scala.collection.mutable

class TradeHeader (val tradeWindow:TradeWindow) extends StyleCompo with PopupRoot {
  id = 'header
  styleId = 'header_customerinfo

  val logo = new ImageCompo('header_logo, 'header_logo)

  val infoLabel = new InfoLabel

  /**
   * Holds every header button. Its onMeasure and onLayout compute widths and offsets by hand, so
   * adding a button means updating both closures.
   */
  val btnArea = new StyleCompo with Rolloverable {
    styleId = 'header_customerinfo
    padding(10, 0, 0, 0)

    val infoBtnText = if(Config.isJFX) "サポート/キャンペーン情報" else "サポート/サービス情報"
    val infoBtn = append(new SButton('infoBtn, infoBtnText, 'header_button))
    val manualBtn = append(new SButton('exurl_manual, "操作マニュアル", 'header_button))
    val qaBtn = append(new SButton('exurl_qanda, "Q&A", 'header_button))
    // The button is shown when the key is absent. A present value must be a Boolean or the cast
    // fails.
    qaBtn.isVisible = Config.getOrElse("enableQandA", true).asInstanceOf[Boolean]
    val settingBtn = append(new SButton('settingBtn, "設定", 'sbutton))
    val noticeBtn = append(new SButton('openNotice, "お知らせ", 'sbutton))
    // Starts hidden. The noticeDB listener from onAttached shows it, and closing the notice popup
    // hides it.
    val noticeBadge = append(new Badge(noticeBtn, "NEW"){ isVisible = false }).asInstanceOf[Badge]
    val logoutBtn = append(new SButton('menuLogout, "ログアウト", 'sbutton))
    val kozaBtn = append(new KozaKaisetsuButton('kozakaisetsu))
    kozaBtn.onClick{e=>
      TradeHeader.this.fireEvent(new Event('menu, kozaBtn, kozaBtn.id))
      e.consume() // 下のヘッダーの onClick が同じ 'menu をもう一度出さないように
    }
    // Shown only when Config has a non-empty "kozaKaisetsuURL". If the key is missing, the button
    // stays hidden.
    kozaBtn.isVisible = Config.get("kozaKaisetsuURL").map(_.toString.nonEmpty).getOrElse(false)

    // hGap1 separates the link-style and image buttons. hGap2 is the narrower gap between the
    // three padded buttons (setting, notice, logout).
    val hGap1 = 18
    val hGap2 = 6

    var cfdImageBtn:Option[ImageCompo] = None

    // The image button exists only outside DEMO and only if its image loaded. Otherwise
    // cfdImageBtn stays None and measure and layout skip it.
    if(!Config.isDEMO) {
      val img = Images('btn_cfd_account_open)
      if(img.img != null){
        val btn = new ImageCompo('cfd, 'btn_cfd_account_open) with RightClickable  {
          // Visibility is recomputed on every query. On FxMini only the display setting being 0
          // matters. Elsewhere the commodity account must also not be open yet.
          override def isVisible: Boolean = {
            if(Config.isFxMini) {
              tool.appSetting.getCFDOpenButtonDisplay == 0
            } else {
              !tool.raptor.isOpenCommodityAccount && tool.appSetting.getCFDOpenButtonDisplay == 0
            }
          }
        }

        btn.onClick{x =>
          TradeHeader.this.fireEvent(new Event('btnCfdOpenAccount, btn))
          x.consume() // ヘッダーの onClick に 'menu (cfd) として届かないように
        }

        // The right-click menu has one item, which raises 'onHideCFDButton. The popup closes after
        // any item click.
        btn.onContext{ e =>
          val menu = new Menu
          menu.addItem('hideButton, "口座開設ボタンを隠す")
          val popup = new Popup(menu)

          menu.onClick {e =>
            e.target.id match{
              case 'hideButton =>
                fireEvent(new Event('onHideCFDButton, btn))
              case _ =>
            }
            popup.close()
            e.consume() // ヘッダーの onClick に 'menu (hideButton) として届かないように
          }
          TradeHeader.this.showAsContext(tool, popup)
        }
        append(btn)
        cfdImageBtn = Some(btn)
      }
    }

    // Worked example with info 150, manual 90, and setting, notice and logout each 30 of text plus
    // 20 of padding, with optional buttons hidden: 10+150+18+90+18+50+6+50+6+50+18 = 466 wide. The
    // height is always 46.
    onMeasure = {()=>
      infoBtn.doMeasure()
      manualBtn.doMeasure()
      qaBtn.doMeasure()
      settingBtn.doMeasure()
      noticeBtn.doMeasure()
      logoutBtn.doMeasure()
      // kozaBtn must be measured before its scroll width is read below.
      kozaBtn.doMeasure()
      var w = 10 + getBtnTextW(infoBtn) + hGap1 +
        getBtnTextW(manualBtn) + hGap1 +
        getBtnTextW(settingBtn) + settingBtn.padding.left_right + hGap2 + getBtnTextW(noticeBtn) + noticeBtn.padding.left_right + hGap2 + getBtnTextW(logoutBtn) + logoutBtn.padding.left_right + hGap1

      if(qaBtn.isVisible) w += getBtnTextW(qaBtn) + hGap1
      if(kozaBtn.isVisible){
        w += kozaBtn.scroll.w + hGap1
      }
      cfdImageBtn.foreach{btn =>
        if(btn.isVisible){
          btn.doMeasure()
          w += btn.scroll.w + hGap1
        }
      }
      (w, 46)
    }

    // Buttons are placed left to right: the image button, kozaBtn, info, manual, Q&A, setting,
    // notice, logout. Link buttons sit at y 16 with height 14. Padded buttons sit at y 12 with
    // height 22.
    onLayout = {()=>
      var x = padding.left
      val y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom

      infoBtn.doLayoutWith(getBtnTextW(infoBtn), 14)
      manualBtn.doLayoutWith(getBtnTextW(manualBtn), 14)
      settingBtn.doLayoutWith(getBtnTextW(settingBtn)+settingBtn.padding.left_right, 22)
      noticeBtn.doLayoutWith(getBtnTextW(noticeBtn)+noticeBtn.padding.left_right, 22)
      logoutBtn.doLayoutWith(getBtnTextW(logoutBtn)+logoutBtn.padding.left_right, 22)

      cfdImageBtn.foreach{btn =>
        if(btn.isVisible) {
          btn.doLayout()
          // The image and kozaBtn are centred vertically in the padded area. The image button is
          // followed by a 10-pixel gap.
          btn.offset(x, y + (h-btn.client.h)/2)
          x = x + (btn.client.w + 10)
        }
      }

      if(kozaBtn.isVisible){
        kozaBtn.doLayout()
        kozaBtn.offset(x, y + (h-kozaBtn.client.h)/2)
        x += kozaBtn.client.w
        x += hGap1
      }

      infoBtn.offset(x, 16)
      x += infoBtn.client.w
      x += hGap1
      manualBtn.offset(x, 16)
      x += manualBtn.client.w
      x += hGap1
      if(qaBtn.isVisible){
        qaBtn.doLayoutWith(getBtnTextW(qaBtn), 14)
        qaBtn.offset(x, 16)
        x += qaBtn.client.w
        x += hGap1
      }
      settingBtn.offset(x, 12)
      x += settingBtn.client.w
      x += hGap2
      noticeBtn.offset(x, 12)
      x += noticeBtn.client.w
      x += hGap2
      logoutBtn.offset(x, 12)

      // Runs last, after noticeBtn has its final offset. The badge was built with noticeBtn as its
      // target.
      noticeBadge.doMeasure()
      noticeBadge.doLayout()
    }

    // Returns the bare text width without padding, and callers add padding.left_right for padded
    // buttons. The argument must be an SButton or the cast throws.
    private def getBtnTextW(btn:Compo):Int = {
      val _btn = btn.asInstanceOf[SButton]
      tool.stringWidth(_btn.fm, _btn.text())
    }

    // Draws a 1-pixel underline at y 31 under at most one rolled-over link button, checked in the
    // order info, manual, Q&A. The colour comes from the style's 'underline.
    override def paint(g:Graph): Unit = {
      import g._

      if(infoBtn.isRollover){
        g.color = style.asColor('underline, null)
        sg.fillRect(infoBtn.offset.x, 31, infoBtn.client.w, 1)
      } else if(manualBtn.isRollover){
        g.color = style.asColor('underline, null)
        sg.fillRect(manualBtn.offset.x, 31, manualBtn.client.w, 1)
      } else if(qaBtn.isVisible && qaBtn.isRollover){
        g.color = style.asColor('underline, null)
        sg.fillRect(qaBtn.offset.x, 31, qaBtn.client.w, 1)
      }
    }
  }

  append(btnArea)
  append(logo)
  append(infoLabel)

  // The menu is rebuilt on each press, so the PIN items follow the current secure-setting flags.
  // The disable and hide lists are also re-read each time.
  btnArea.settingBtn.onPress {e=>
    val menu = new Menu
    menu.addItem('menuOpt, "詳細オプションの設定")
    menu.addItem('menuMyCp, "My通貨設定")
    menu.addItem('menuDesign, "デザインの設定")
    menu.addItem('menuCP, "通貨ペア毎の各種初期値設定")
    menu.append(new SubMenuItem('subMenu, Attr('text -> "表示倍率"), false, createMagniMenu))

    menu.addItem('soundSetting, "サウンド設定")
    menu.addItem('menuTrendLineDisplay, "トレンドライン表示設定")
    menu.addItem('accountInfoDisplay, "口座情報表示設定")
    menu.addHR()
    menu.addItem('menuTarget, "ターゲットメール設定")
    menu.addItem('menuMail, "通知メール設定・メアド変更")

    if(tool.raptor.secureSetting.isNeedShowPwRegDlg) menu.addItem('securePwReg, "暗証番号登録")
    if(tool.raptor.secureSetting.isNeedShowPwOtherDlg){
      menu.addItem('securePwChg, "暗証番号変更")
      menu.addItem('securePwSave, "暗証番号保存設定変更")
      menu.addItem('securePwMfa, "セキュリティ設定")
    }
    menu.addItem('loginSetting, "ログイン設定")
    menu.addItem('menuServer, "サーバー保存設定")

    menu.addHR()

    menu.addItem('menuSave, "全体設定を保存する")
    menu.addItem('menuExport, "全体設定のエクスポート")
    menu.addItem('menuImport, "全体設定のインポート")
    menu.addHR()
    menu.addItem('menuInitSetting, "全体設定の初期化")

    // The popup is hidden before the event fires. Items without an id are ignored. The click is
    // consumed so it does not also reach the header's own onClick and fire 'menu twice.
    menu.onClick { e =>
      hidePopup()
      e.target match{
        case item:MenuItem =>
          if(item.id != null) {
            fireEvent(new Event('menu, item, item.id))
          }
        case _ =>
      }
      e.consume()
    }

    // "disable_menu" and "hide_menu" hold Symbol sequences. Matching item ids are disabled or
    // hidden before the popup is shown, and a missing key changes nothing.
    util.Config.get("disable_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
      menu.iterator.filter(a => s.contains(a.id)).foreach(_.isEnabled = false)
    }

    util.Config.get("hide_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
      menu.iterator.filter(a => s.contains(a.id)).foreach(_.isVisible = false)
    }

    showAsPulldown(btnArea.settingBtn, new Popup(menu))
  }

  btnArea.noticeBtn.onPress{e=>
    // The list is created with "{}" and a fixed 600x400 size. The popup's close callback hides the
    // NEW badge, so opening and dismissing the list clears it.
    val hoge = new NoticeList("{}")
    hoge.onMeasure = {()=> (600,400)}
    val popup = new Popup(hoge, {(_: Popup) =>
      btnArea.noticeBadge.isVisible = false
      btnArea.noticeBadge.repaint()
    })
    hoge.footer.onClick {e=>
      // Only a footer item with id 'ok closes the popup. Clicks with a null id are ignored.
      Option(e.target.id).foreach {
        case 'ok =>
          popup.close()
        case _ =>
      }
    }
    showAsPulldown(btnArea.noticeBtn, popup, Popupper.DownwardRight)
  }

  // Items come from "exurl_services_1", then the CFD links, then "exurl_services_2". The
  // "exurl_about" entry is relabelled using "appTitle".
  btnArea.infoBtn.onPress { e =>
    val m = new Menu

    val exurlServices1 = util.Config("exurl_services_1").asInstanceOf[Seq[Map[String, String]]]
    exurlServices1.foreach { exurl =>
      m.addItem(Symbol(exurl("id")), exurl("text"))
    }

    // The CFD image button is visible only while this setting is 0. When it is 1, the CFD links
    // are listed here instead.
    if(tool.appSetting.getCFDOpenButtonDisplay == 1) {
      util.Config.get("cfdexurl_services") match {
        case Some(a: Seq[Map[String, String]]) => a.map { exurl => m.addItem(Symbol(exurl("id")), exurl("text")) }
        case _ =>
      }
    }

    val exurlServices2 = util.Config("exurl_services_2").asInstanceOf[Seq[Map[String, String]]]
    exurlServices2.foreach { exurl =>
      if(exurl("id") == "exurl_about"){
        m.addItem(Symbol(exurl("id")), s"${util.Config("appTitle")}について")
      } else{
        m.addItem(Symbol(exurl("id")), exurl("text"))
      }
    }

    m.onClick { e =>
      hidePopup()
      Option(e.target.id) match {
        case Some(a) => fireEvent(new Event('menu,e.target,a))
        case _ =>
      }
      e.consume()
    }
    util.Config.get("disable_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
      m.iterator.filter(a => s.contains(a.id)).foreach(_.isEnabled = false)
    }

    util.Config.get("hide_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
      m.iterator.filter(a => s.contains(a.id)).foreach(_.isVisible = false)
    }

    showAsPulldown(btnArea.infoBtn, new Popup(m))
  }

  // The handler is attached only if "exurl_manuals" exists when the header is built. Without that
  // key, pressing the manual button opens nothing here.
  if(util.Config.get("exurl_manuals").asInstanceOf[Option[Seq[Map[String,String]]]].isDefined){
    btnArea.manualBtn.onPress{e=>
      val m = new Menu
      util.Config("exurl_manuals").asInstanceOf[Seq[Map[String,String]]].map{exurl=>
        m.addItem(Symbol(exurl("id")), exurl("text"))
      }

      m.onClick{e=>
        hidePopup()
        Option(e.target.id) match {
          case Some(a) => fireEvent(new Event('menu,e.target,a))
          case _ =>
        }
        e.consume()
      }
      util.Config.get("disable_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
        m.iterator.filter(a => s.contains(a.id)).foreach(_.isEnabled = false)
      }

      util.Config.get("hide_menu").map(_.asInstanceOf[Seq[Symbol]]).map(_.toSet).foreach{s =>
        m.iterator.filter(a => s.contains(a.id)).foreach(_.isVisible = false)
      }

      showAsPulldown(btnArea.manualBtn, new Popup(m))
    }
  }

  // Any click reaching the header whose target has a non-null id becomes 'menu with that id as
  // detail. This is why the button and menu handlers consume their events.
  onClick{ e =>
    Option(e.target.id) match {
      case Some(a) => fireEvent(new Event('menu,e.target,a))
      case _ =>
    }
  }

  /**
   * The handle is kept so that onDetached can remove the noticeDB listener it registered.
   */
  private[this] var receiveNewNoticeListener:Option[ListenerHandler] = None

  override def onChangeStyle(): Unit = {
    super.onChangeStyle()
    // Padding is re-read from the style on every style change, and defaults to zero on all sides.
    padding.set(style('padding, new Border(0, 0, 0, 0)))
  }

  override def onAttached(): Unit = {
    super.onAttached()
    receiveNewNoticeListener = Some(tool.noticeDB.onReceiveNew{_=>
      btnArea.noticeBadge.isVisible = true
      btnArea.noticeBadge.repaint()
    })
  }

  override def onDetached(): Unit = {
    super.onDetached()
    receiveNewNoticeListener.foreach(_.remove())
  }

  // The width is the sum of the three children plus horizontal padding. The height comes from the
  // style's 'height, defaulting to 52.
  onMeasure = {()=>
    logo.doMeasure()
    infoLabel.doMeasure()
    btnArea.doMeasure()
    val w = logo.scroll.w + infoLabel.scroll.w + btnArea.scroll.w + padding.left_right
    val h = style.asInt('height, 52)
    (w, h)
  }

  onLayout = {()=>
    // "adjLogoPaddingLeft" can override only the logo's left position. The info label's base still
    // uses padding.left.
    val x = util.Config.getOrElse("adjLogoPaddingLeft", padding.left).asInstanceOf[Int]
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    // zanW ends up as the width left over after the logo and button area.
    var zanW = w

    logo.doLayout()
    infoLabel.doLayout()
    btnArea.doLayout()

    logo.offset(x, y + (h-logo.client.h)/2)

    zanW -= logo.client.w

    btnArea.offset(client.w - padding.right - btnArea.client.w, y)
    zanW -= btnArea.client.w

    val infoBaseX = padding.left + logo.client.w

    // Centres the label in the leftover space, but offsets it by no more than 62 and no less than
    // 0. Example: zanW 300 with label 180 gives 60; label 100 gives 100, clamped to 62; label 400
    // gives a negative value, clamped to 0.
    val infoX = ((zanW - infoLabel.client.w)/2).min(62).max(0)

    // When the label is wider than the leftover space, it paints in its two-row form.
    infoLabel.flg = zanW < infoLabel.client.w

    infoLabel.offset(infoBaseX + infoX, y)
  }

  override def paint(g:Graph): Unit = {
    // A frame renderer under the style's 'bgrender replaces the default background paint.
    style.asFrameRender('bgrender) match{
      case Some(a)=>
        a(this, g)
      case None =>
        super.paint(g)
    }
  }

  /**
   * Eight scale choices share group "m". The item nearest the current scale is ticked: for scale
   * 1.2, 125% (distance 0.05) beats 110% (distance 0.1). A click fires 'changeScale with the
   * factor as detail.
   */
  private def createMagniMenu():Menu = {
    val m = new Menu
    m.addSelectableItem('magni075, "75%", 0.75, "m")
    m.addSelectableItem('magni090, "90%", 0.9, "m")
    m.addSelectableItem('magni100, "100%", 1.0, "m")
    m.addSelectableItem('magni110, "110%", 1.1, "m")
    m.addSelectableItem('magni125, "125%", 1.25, "m")
    m.addSelectableItem('magni150, "150%", 1.5, "m")
    m.addSelectableItem('magni200, "200%", 2.0, "m")
    m.addSelectableItem('magni300, "300%", 3.0, "m")

    val scale = tool.swing.scale
    val r = m.children.collect{
      case item:MenuItem =>
        item
    }.minBy(a=>(a.detail.asInstanceOf[Double] - scale).abs)

    m.getItem(r.id).get.asInstanceOf[MenuItem].isSelected = true


    m.onClick{e=>
      e.target match{
        case item:MenuItem =>
          fireEvent(new Event('changeScale,null,item.detail))
        case _ =>
      }
    }

    m
  }

  /**
   * Shows the customer name, an optional straddle label and the last login time. onChangeStyle
   * fills the strings and font, and the header's onLayout sets flg.
   */
  class InfoLabel extends StyleCompo with PopupRoot with RightClickable { p =>
    styleId = 'header_customerinfo
    padding(10, 0, 0, 0)

    var flg:Boolean = false
    var colorS:Color = _
    var fontS:FontInfo = _
    var fmS:FontMetrics = _
    var cnameWidth:Int = _
    var straddleSignWidth:Int = _
    var loginTimeWidth:Int = _
    var cname:String = ""
    var straddleSign:String = ""
    var logintime:String = ""

    // 顧客名付近の右クリックで表示/非表示を切り替える
    onContext { e =>
      val mouseEvent = e.detail.asInstanceOf[MouseEvent]
      val (mouseX, mouseY) = mouseEvent.posOnLocal(p)

      // The menu opens only for clicks within the name's width plus 10 pixels of the left padding.
      if (mouseX <= p.padding.left + cnameWidth + 10){
        val menu = new Menu
        menu.addSelectableItem('show, "表示する", 1, "size")
        menu.addSelectableItem('hide, "表示しない", 0, "size")

        val t = tool.appSetting.getCustomerInfoLayout
        // Ticks the item whose detail equals the stored layout value. That value must be 1 or 0
        // for find(...).get to succeed.
        menu.getItem(menu.children.collect{case item:MenuItem => item}.find(_.detail == t).get.id).get.asInstanceOf[MenuItem].isSelected = true

        val popup = new Popup(menu)
        menu.onClick{e=>
          Option(e.target).foreach {
            case item:MenuItem =>
              tool.appSetting.setCustomerInfoLayout(item.detail.asInstanceOf[Int])
              p.repaint()
            case _ =>
          }
          popup.close()
          e.consume()
        }

        showAsContext(tool, popup)
      }
    }

    // Relies on fmS and the strings set by onChangeStyle. Widths are joined with 16-pixel gaps,
    // for example name 120 and login 200 with no straddle give 336 plus padding. The single-row
    // width is used even when flg is true.
    onMeasure = {()=>
      cnameWidth = tool.stringWidth(fmS, cname)
      straddleSignWidth = tool.stringWidth(fmS, straddleSign)
      loginTimeWidth = tool.stringWidth(fmS, logintime)

      val buf = mutable.ListBuffer.empty[Int] ++ Seq(cnameWidth, loginTimeWidth)
      if(straddleSign.nonEmpty) buf += straddleSignWidth
      val w = buf.reduce((a,b)=>a + 16 + b)
      (w + padding.left_right, 46)
    }

    override def paint(g: Graph): Unit = {
      import g._
      var x = padding.left
      var y = padding.top

      g.color = colorS
      g.font = fontS

      // In one-row mode, everything is drawn at y+16. In two-row mode, the name and straddle go at
      // y+10 and the login time 12 lower from the left padding.
      if(!flg){
        /* 通常 */
        y += 16

        if(tool.appSetting.getCustomerInfoLayout == 1){
          draw(cname, x, y, cnameWidth, 12, Style.LEFT, Style.TOP)
        }
        // Space for the name is kept even when the layout setting hides it.
        x += cnameWidth + 16
        if(straddleSign.nonEmpty) {
          draw(straddleSign, x, y, straddleSignWidth, 12, Style.LEFT, Style.TOP)
          x += straddleSignWidth + 16
        }

        draw(logintime, x, y, loginTimeWidth, 12, Style.LEFT, Style.TOP)
      } else {
        /* 折り返し */
        y += 10

        if(tool.appSetting.getCustomerInfoLayout == 1){
          draw(cname, x, y, cnameWidth, 12, Style.LEFT, Style.TOP)
        }
        x += cnameWidth + 16
        if(straddleSign.nonEmpty) {
          draw(straddleSign, x, y, straddleSignWidth, 12, Style.LEFT, Style.TOP)
        }
        x = padding.left
        y += 12

        draw(logintime, x, y, loginTimeWidth, 12, Style.LEFT, Style.TOP)
      }
    }

    override def onChangeStyle(): Unit = {
      super.onChangeStyle()

      val name = tool.raptor.userInfoDto("customerName").asInstanceOf[String]
      val id = tool.raptor.userInfoDto("loginId").asInstanceOf[String]
      val rValueBuilder = new RValueBuilder(tool.raptor)
      rValueBuilder.src = tool.raptor.userInfoDto
      val rdt = rValueBuilder.getAsDateTime("loginDateTime")
      val time = tool.raptor.fmtForUI.YMDHMS(rdt)
      cname = s"$name 様($id)"

      // ARI shows a label and NASI gives an empty string, so measure and paint skip the straddle
      // part.
      straddleSign =
        tool.appSetting.getStraddle match {
          case RStraddle.ARI.code => "両建あり"
          case RStraddle.NASI.code => ""
        }

      logintime = "前回ログイン日時:"+time

      fontS = style.asFont('fontS)
      colorS = style.asColor('colorS, null)
      fmS = tool.getFontMetrics(fontS)
    }
  }

  /**
   * Does nothing. The notice listener is removed in onDetached instead.
   */
  def dispose():Unit = {}
}
