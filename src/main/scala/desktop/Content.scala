/*
 * Maps window kind strings to window policies and content objects, and defines the lifecycle,
 * parameter and settings behaviour that every window content shares. ContentManager holds lookups
 * by kind: which kinds are tool, top-most or fixed-layout windows, how many windows of a kind may
 * open, their initial size, and which Content class to build. Content keeps a status that moves
 * through init, resume, pause and dispose, and a mutable param map. setParamAsJson must fill that
 * map before the settings popup, template handling, capture sending or auto-save touch it. The
 * mixin traits add auto-save on close, window scaling and change listeners.
 */
package desktop

import app.Template
import app.TemplateDialog
import app.TemplateFactory
import contents.AgreementHistory
import contents.AlertList
import contents.AllKessai
import contents.AnalyzeMousePos
import contents.ChangeCloseOrder
import contents.ChangeOpenOrder
import contents.ChangeRepeatTimeOrder
import contents.Chart
import contents.ClockView
import contents.CloseOrder
import contents.CommentList
import contents.CustomOrder
import contents.DailyContractList
import contents.DealConditionList
import contents.EconomicCalendar
import contents.IkkatsuOrder
import contents.LogScreen
import contents.LoginHistory
import contents.MarginStatus
import contents.MoneyInOut
import contents.NewsList
import contents.NoticeList
import contents.OpenOrder
import contents.OrderHistory
import contents.OrderList
import contents.OrderUpdateHistory
import contents.PositionList
import contents.ProfitLossMonthly
import contents.ProfitLossPeriod
import contents.QuickOrder
import contents.RateList
import contents.RepeatTimeOrder
import contents.Swap
import contents.SwapTransfer
import contents.TradeCalendar
import ui._
import util._

import scala.collection.immutable.Map
import scala.collection.mutable
import scala.reflect.ClassTag
import scala.util.Try

import javax.imageio.ImageIO
import java.net.URI
import java.net.URLEncoder
import java.nio.file.Files
import java.io.File
import java.awt.image.BufferedImage

object ContentManager {
  val noBeBackKinds = Set("changeopenorder", "changerepeattimeorder", "changecloseorder")
  val toolWindowKinds = Set(
    "openorder"
  , "closeorder"
  , "quickorder"
  , "allkessai"
  , "ikkatsuorder"
  , "repeattimeorder"
  , "swaptransfer"
  , "alert"
  , "comment"
  , "customorder"
  )
  /**
   * Holds the three change-order kinds plus "orderupdhis". The other sets are plain membership
   * lookups, and a kind that appears in none of them gets none of these behaviours.
   */
  val fixLayoutWindowKinds = Set("changeopenorder", "changerepeattimeorder", "changecloseorder", "orderupdhis")
  val topMostWindowKinds = Set(
    "clock"
  )
  // 表示数を制限するウインドウ
  def limitedKinds(tool:UITool, kind:String):Option[(Int, String)] = {
    // Every fixed kind is capped at one window and paired with its display name.
    val fixed = Map(
        "changeopenorder"       -> (1, "注文変更")
      , "changerepeattimeorder" -> (1, "リピート時間指定成行注文変更")
      , "changecloseorder"      -> (1, "決済注文変更")
      , "ikkatsuorder"          -> (1, "一括注文")
      )
    // The chart cap is read from the app settings on each call. Any kind not listed here yields
    // None.
    if ("chart" == kind) Option((tool.appSetting.getMaxWindowCount(), "チャート")) else fixed.get(kind)
  }

  /**
   * Returns a (width, height) pair by kind. Unlisted kinds, such as "chart", get (600, 350). A
   * height of 0 on the order screens means only the width acts as a minimum, because the window
   * fits its contents.
   */
  def getInitialWindowSize(c:ContentCon): (Int, Int) = {
    Map(
      "ratelist"     -> (580, 380)
    , "position"     -> (800, 450)
    , "orderlist"    -> (800, 350)
    , "orderhis"     -> (900, 350)
    , "yakujyohis"   -> (900, 350)
    , "dailycontract"-> (900, 350)
    , "money"        -> (900, 350)
    , "news"         -> (700, 350)
    , "torihiki"     -> (690, 350)
    , "swap"         -> (470, 350)

    , "ikkatsuorder" -> (850, 380)
    , "changecloseorder" -> (800, 380)
    // 窓が中身に合う注文の画面: 中身がこれより小さくても、この大きさにする
    , "openorder" -> (520, 0)
    , "closeorder" -> (800, 0)
    , "quickorder" -> (520, 0)
    , "customorder" -> (520, 0)
    , "repeattimeorder" -> (520, 0)
    , "allkessai" -> (520, 0)
    , "changeopenorder" -> (520, 0)
    , "changerepeattimeorder" -> (520, 0)

    , "swaptransfer" -> (800, 450)
    , "alert"        -> (640, 350)
    , "log"          -> (600, 400)

    , "economiccalendar" -> (800, 450)
    , "profitperiod" -> (800, 250)
    , "profitmonthly"-> (800, 350)
    , "analyzemousepos" -> (800, 350)
    , "marginstatus" -> (800, 250)
    , "clock" -> (200, 100)
    , "tradecalendar" -> (1100, 600)
    , "comment" -> (950, 350)
    ).get(c.kind).getOrElse((600, 350))
  }

  /**
   * Keys are case-sensitive: "loginHistory" is camel case while every other key is lower case. Any
   * unmatched kind gets an EmptyContent whose title shows that kind.
   */
  def create(kind:String, param:String):Content = kind match {
  case "ratelist" => new RateList(param)
  case "position" => new PositionList(param)
  case "orderlist" => new OrderList(param)
  case "chart"    => new Chart(param)
  case "log" => new LogScreen(param)

  case "yakujyohis" => new AgreementHistory(param)
  case "orderhis" => new OrderHistory(param)
  case "orderupdhis" => new OrderUpdateHistory(param)
  case "money"    => new MoneyInOut(param)
  case "swap"     => new Swap(param)
  case "torihiki" => new DealConditionList(param)
  case "alert"    => new AlertList(param)
  case "comment"  => new CommentList(param)
  case "loginHistory"  => new LoginHistory(param)

  case "closeorder" => new CloseOrder(param)
  case "openorder"  => new OpenOrder(param)
  case "changeopenorder" => new ChangeOpenOrder(param)
  case "repeattimeorder" => new RepeatTimeOrder(param)
  case "changerepeattimeorder" => new ChangeRepeatTimeOrder(param)
  case "changecloseorder" => new ChangeCloseOrder(param)
  case "quickorder" => new QuickOrder(param)
  case "customorder" => new CustomOrder(param)
  case "allkessai" => new AllKessai(param)

  case "news" => new NewsList(param)
  case "notice" => new NoticeList(param)
  case "dailycontract" => new DailyContractList(param)
  case "economiccalendar" => new EconomicCalendar(param)

  case "ikkatsuorder" => new IkkatsuOrder(param)
  case "swaptransfer" => new SwapTransfer(param)
  case "profitperiod" => new ProfitLossPeriod(param)
  case "profitmonthly" => new ProfitLossMonthly(param)
  case "analyzemousepos" => new AnalyzeMousePos(param)
  case "marginstatus"  => new MarginStatus(param)
  case "clock" => new ClockView(param)
  case "tradecalendar" => new TradeCalendar(param)
  case _          => new EmptyContent(kind, param)
  }
}

object Content {
  /**
   * These codes are passed to onParamApplied so that a content can tell why param changed.
   */
  val PA_INIT = 0 // 初期化時
  val PA_TEMPLATE = 1 // テンプレート適用時
  val PA_CLOSING_GEAR = 2 // 歯車画面からの設定変更時

  /**
   * code gives each status a number, and toString returns the text label.
   */
  sealed abstract class Status(val code:Int, text:String) {
    override def toString = text
  }
  object Status {
    case object Nothing  extends Status(0, "Status.Nothing")
    case object Init     extends Status(1, "Status.Init")
    case object Active   extends Status(2, "Status.Active")
    case object Pause    extends Status(3, "Status.Pause")
    case object Disposed extends Status(4, "Status.Disposed")
  }
  /**
   * The footer ids 'sendCapture, 'template and 'ok are the ones matched in getSettingPopup. The
   * capture item is left out when the config is in demo mode.
   */
  def createEmptySetting() = {
    val s = new assist.SettingScreen()
    if (!util.Config.isDEMO()) s.footer.addItemSC2('sendCapture, "キャプチャ送信")
    s.footer.addItemSC2('template, "テンプレートの適用・保存・管理")
    s.footer.addItemC2('ok,"OK")
    s
  }
  /**
   * Only OK is offered, so neither the capture branch nor the template branch of the popup can be
   * reached.
   */
  def createBaseSetting() = {
    val s = new assist.SettingScreen()
    s.footer.addItemC2('ok,"OK")
    s
  }
}

/**
 * The alias content, and contentSelf, name this Content inside nested closures and anonymous
 * classes such as the TemplateFactory, where this would mean something else.
 */
abstract trait Content extends Compo { content =>
  val contentSelf:Content = this
  def kind:String

  private[desktop] var _status:Content.Status = Content.Status.Nothing
  def status = _status
  final def doResume() {
    doInit()
    _status = Content.Status.Active
    onResume()
  }
  /**
   * onInit runs only from Nothing. For example, a first doResume runs onInit and then onResume.
   * After doPause, a second doResume sets Init then Active and runs only onResume.
   */
  final def doInit() {
    if (_status == Content.Status.Nothing) onInit()
    _status = Content.Status.Init
  }
  final def doPause() {
    _status = Content.Status.Pause
    onPause()
  }
  /**
   * This method is not final, unlike the others. The status is set to Disposed before onDispose
   * runs.
   */
  def doDispose() {
    _status = Content.Status.Disposed
    onDispose()
  }
  /**
   * onSaveParam runs first so the subclass can write its current state into param before it is
   * marshalled.
   */
  def getSaveParamAsJSON() = {
    onSaveParam()
    Json.marshal(param)
  }

  // ライフサイクル
  protected def onInit():Unit
  protected def onResume():Unit
  protected def onPause():Unit
  protected def onDispose():Unit
  protected def onSaveParam():Unit
  def getSettingScreen():assist.SettingScreen
  def hasSettingPopup:Boolean = true
  def templateExportPrefix:String = ""
  def sendCapturePrefix:String = ""

  /**
   * The screen starts from a copy of param. The callback passed to Popup flushes state, merges the
   * screen's values, reports PA_CLOSING_GEAR and refits the window if it still has a controller.
   */
  def getSettingPopup():Popup = {
    val s = getSettingScreen()
    s.setParam(param.toMap)
    val p = new Popup( s, ctl => {
        onSaveParam()

        // This is a merge: keys that the screen does not return keep their old values.
        param ++= s.getParam()
        onParamApplied(Content.PA_CLOSING_GEAR)
        tool.getWindowControlerOpt(content).foreach{_.updateContentFitMode()}
    })
    s.footer.onClick {e =>
      Option(e.target.id) match {
      // Each branch closes the popup and consumes the event before doing its own work.
      case Some('ok) =>
        p.close(); e.consume
      case Some('sendCapture) =>
        p.close(); e.consume
        sendCapture()
      case Some('template) =>
        p.close(); e.consume
        val factory = new TemplateFactory {
          def create(id:Int, title:String) = {
            // A TemplateParamContent supplies its own map. Other contents flush and save the whole
            // param. The local p here shadows the popup p.
            val (p, come) = contentSelf match {
              case t:Content with TemplateParamContent =>
                val _param = t.getSaveParamForTemplate()
                (Json.marshal(_param), makeTemplateComment(_param))
              case _ =>
                onSaveParam()
                (Json.marshal(param), makeTemplateComment(param.toMap))
            }
            Template.createAsUser(id, title, come, p)
          }
        }
        // Applying a template rebuilds param from the defaults and then overlays the template.
        // Keys the template lacks go back to their defaults instead of keeping current values. For
        // example, current {a:1,b:2}, defaults {b:0} and template {a:5} give {b:0,a:5}.
        TemplateDialog.showSetting(tool, kind, factory, templateExportPrefix, (sel:Template, applyFunc:()=>Unit ) => {
          applyFunc()
          val t = Json.unmarshal[Any](sel.data)
          param = new mutable.HashMap()
          param ++= paramOrElseData
          param ++= t.asInstanceOf[Map[String, Any]]
          onParamApplied(Content.PA_TEMPLATE)
          tool.getWindowControler(content).updateContentFitMode()
        })
      case _ =>
      }
    }
    p
  }

  protected def makeTemplateComment(p:Map[String,Any]):String = ""
  protected def onParamApplied(paStatus:Int):Unit = ()

  /**
   * A null return means the content has no extra button.
   */
  def getExtendButton():Compo = null

  // --- タイトル系 ---
  private var _title = ""
  /**
   * Stores the title and fires a 'changeTitle event that carries it.
   */
  def changeTitle(title:String) {
    _title = title
    fireEvent(new Event('changeTitle, this, _title))
  }
  def title = _title

  // --- パラメータ系 ---
  protected var param:mutable.HashMap[String,Any] = _
  def getParam() = param
  protected var paramOrElseData:Map[String, Any] = _
  /**
   * Starts from the defaults, with null treated as an empty map, and overlays the parsed JSON. For
   * example, defaults {x:1} and JSON {"x":2,"y":3} give {x:2,y:3}. A parse failure is logged and
   * leaves only the defaults. The method returns param itself.
   */
  protected def setParamAsJson(paramJson:String, orElseData:Map[String, Any] = null):mutable.HashMap[String, Any] = {
    paramOrElseData = if (orElseData != null) orElseData else Map[String, Any]()
    param = new mutable.HashMap()
    param ++= paramOrElseData
    val map = try {
      util.Json.unmarshal(paramJson).asInstanceOf[Map[String, Any]]
    } catch {
      case ex:Exception =>
      Log.err(kind, "cannot parse ContentParam as JSON", ex)
      Map[String, Any]()
    }
    param ++= map
  }
  /**
   * Does what closing the gear popup does, but for a map supplied by the program. It uses
   * getWindowControler, not the Opt form.
   */
  def applyParam(_param:Map[String,Any]) = {
    onSaveParam()
    param ++= _param
    onParamApplied(Content.PA_CLOSING_GEAR)
    tool.getWindowControler(content).updateContentFitMode()
  }
  /**
   * OK closes the box, calls tool.lockScreen(false) and runs onOk 100 ms later, so the capture
   * runs after the dialog has closed. Cancel only closes the box.
   */
  def showSendCaptureConfirmDlg(onOk:()=>Unit) {
    val msg = s"""${util.Config.asString('appTitle, "")}アプリの取引画面のキャプチャを取得します。\r\n""" +
              s"""OKボタンを押下すると、キャプチャ画像を保存したフォルダとメールを起動しますので、\r\n""" + 
              s"""メールにキャプチャ画像を添付してメール送信を行なってください。\r\n"""
    val box = new MessageDialog("キャプチャ送信", msg, true)
    box.btnBase.addItemC2('way1,"OK")
    box.btnBase.addItemC2('cancel,"キャンセル")
    box.defaultButton = 'way1
    box.onMeasure = {() => (490, 200)}
    box.btnBase.onClick {e =>
      Option(e.target.id) match {
      case Some('cancel) => box.close(null)
      case Some('way1) => 
        box.close(null)
        tool.lockScreen(false)
        UI.delay(100) {
          onOk()
        }
      case _ =>
      }
    }
    tool.showBox(box, {(ctrl,_)=>
    })
  }
  protected def sendCapture() {
    showSendCaptureConfirmDlg{() =>
      try {
        // 画像を保存
        val captureDir = util.FileUtil.supportDir().resolve("capture")
        Files.createDirectories(captureDir)

        // 最新4件以外のキャプチャを削除
        val dirReg = """^[0-9]+_[0-9]+$""".r
        val fileReg = """^.+_[0-9]+_[0-9]+\.png$""".r
        val dirList = captureDir.toFile().listFiles()
            .filter(f =>{ f.isDirectory() && dirReg.findFirstIn(f.getName()).nonEmpty})
            .sortWith{(a, b) => a.getName() < b.getName()}
            .dropRight(4)
        dirList.foreach{dir =>
          val fileList = dir.listFiles().filter(f =>{ f.isFile() && fileReg.findFirstIn(f.getName()).nonEmpty})
          fileList.foreach{f =>
            f.delete()
          }
          Files.delete(dir.toPath())
        }

        // 非表示時は処理なし
        tool.getWindowControlerOpt(content).foreach{winCon => {
          // In MDI style the whole trade window is painted. Otherwise the content's own outer
          // window is painted.
          val window = if (Desktop.WStyleMDI == winCon.style) {
            winCon.desktop.desktoproot.tradeWindow.window
          } else {
            winCon.outerwin.window
          }
          val img = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB)
          val g = img.getGraphics()
          window.paint(g)  // 画面のキャプチャを取得
          // The timestamp comes from server time: eight date digits, an underscore, then six time
          // digits, which matches dirReg.
          val dtStr = {
            val now = tool.raptor.nowOnServerTime()
            f"${now.year}%04d${now.month}%02d${now.day}%02d_${now.hour}%02d${now.minute}%02d${now.second}%02d"
          }
          val fileDir = captureDir.resolve(dtStr)
          val fileName = f"${sendCapturePrefix}_${dtStr}.png"
          val file = new File(fileDir + "", fileName)
          Files.createDirectories(fileDir)
          ImageIO.write(img, "png", file)

          // メーラーを起動
          val to = util.Config.asString('companyMail, "")
          // URLEncoder turns spaces into '+', which mailto handlers do not read as spaces, so '+'
          // is rewritten to %20.
          val subject = URLEncoder.encode(
            s"""${util.Config.asString('companyName, "")} ${util.Config.asString('appTitle, "")}についての問い合わせ""",
            "utf-8").replaceAll("\\+", "%20")
          val id = tool.raptor.userInfoDto()("loginId").asInstanceOf[String]
          val name = tool.raptor.userInfoDto()("customerName").asInstanceOf[String]
          val body = URLEncoder.encode(s"お客様ID：${id}\nお名前：${name}", "utf-8")
          val mailCmd = f"mailto:${to}?subject=${subject}&body=${body}"

          val awtDesktop = java.awt.Desktop.getDesktop()
          awtDesktop.mail(new URI(mailCmd))
          // Blocks the running thread for one second between opening the mail client and opening
          // the capture folder.
          Thread.sleep(1000)
          awtDesktop.open(new File(fileDir + ""))
        }}
      } catch {
        // Any failure, including one in the pruning above, is logged and shown to the user as an
        // error toast.
        case t:Throwable => {
          Log.err{"sendCapture error : " + t.toString}
          tool.toast(Toast.forError("キャプチャ送信に失敗しました\n" + t.toString))
        }
      }
    }
  }
  /**
   * Returns Some only when the value is a runtime instance of T. A null value fails isInstance, so
   * it gives None.
   */
  def tryCast[T](value:Any)(implicit ct:ClassTag[T]):Option[T] = Try{ value }.toOption.filter { _ =>
      val clazz = ct.runtimeClass
      clazz.isInstance(value)
  }.asInstanceOf[Option[T]]
  /**
   * Walks parent, then its parent, expecting a ContentCon and then a ContentSection. Any other
   * shape, or a missing controller, gives None. Any exception is logged, shown as a toast and also
   * gives None.
   */
  def getContentImage(): Option[BufferedImage] = {
    try{
      tryCast[ContentCon](parent).flatMap{ conCon =>{
        tryCast[ContentSection](conCon.parent).flatMap{ conSec =>{
          tool.getWindowControlerOpt(content).map{ winCon =>{
            val padding = if (winCon.outerwin == null) { winCon.mdiwin.padding } else { winCon.outerwin.top.padding }
            val tool:UITool = if (winCon.outerwin == null) { winCon.mdiwin.tool } else { winCon.outerwin.tool } 
            val cRect = conSec.client
            // The section's client rect is scaled and offset by the window padding, with 8 units
            // added to the size. For example, left 10, top 20, w 100, h 50, scale 1.5 and padding
            // 4/4 give Rect(19,34,162,87).
            val contentRect =
              Rect((cRect.left * tool.swing.scale).toInt + padding.left,
                   (cRect.top * tool.swing.scale).toInt + padding.top,
                   ((cRect.w + 8) * tool.swing.scale).toInt,
                   ((cRect.h + 8) * tool.swing.scale).toInt)
            val window = if (Desktop.WStyleMDI == winCon.style) {
              winCon.desktop.desktoproot.tradeWindow.window
            } else {
              winCon.outerwin.window
            }

            contentRect.clip(Rect(0, 0, window.getWidth(), window.getHeight()))
            val img = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB)
            val g = img.getGraphics()
            window.paint(g)  // 画面のキャプチャを取得
            img.getSubimage(contentRect.x, contentRect.y, contentRect.w, contentRect.h)
          }}
        }}
      }}
    } catch {
      case t:Throwable => {
        Log.err{"getContentImage error : " + t.toString}
        tool.toast(Toast.forError("getContentImage 失敗しました\n" + t.toString))
        None
      }
    }
  }
}

// 閉じる時に設定を保存するか、確認してから閉じる
trait AutoSavableOnClose { this: Content =>
  val enableAutoSave:Boolean = true
  /**
   * Chooses what to do from param("closeAutoSave"). A forced save saves without closing, "save"
   * saves then closes, "confirm" asks first, and anything else closes without saving.
   */
  def closeAutoSave(isForceSave:Boolean)(doClose:()=>Unit) {
    // Writes param as a user template and makes it the kind's default. If the default is a fixed
    // template, a new copy is made with an issued id, unless the user-template cap has been
    // reached. A user default is replaced in place and keeps its id and title. Callers run
    // onSaveParam first.
    def autoSave() {
      for (templateKind <- tool.templateManager.get(kind)) {
        val defaultTemplate = templateKind.getDefault()
        val param = Json.marshal(this.param)
        val comment = makeTemplateComment(this.param.toMap)
        val template = if (defaultTemplate.belong == "fix") {
          if (TemplateDialog.MAX_USERTEMPLATE_COUNT <= templateKind.templates.count(_.belong == "user")) {
            // これ以上保存できない
            tool.toast(Toast.forError(s"これ以上テンプレートを保存できません。${TemplateDialog.MAX_USERTEMPLATE_COUNT}個が最大です。"))
            None
          } else {
            Some(Template.createAsUser(templateKind.issueId, "初期状態のコピー", comment, param))
          }
        } else {
          templateKind.remove(defaultTemplate)
          Some(Template.createAsUser(defaultTemplate.id, defaultTemplate.title, comment, param))
        }
        template.foreach { t =>
          templateKind.append(t)
          templateKind.setDefault(t)
          if (isForceSave) {
            tool.toast(Toast.forMessage("レイアウトを保存しました"))
          }
        }
      }
    }

    param.get("closeAutoSave") match {
    // This guard comes first, so a forced save wins over any stored mode and doClose is not
    // called.
    case _ if isForceSave =>
      onSaveParam
      autoSave()
    case Some("save") =>
      onSaveParam
      autoSave()
      doClose()
    case Some("confirm") =>
      val dialogBox = new SimpleDialogBox(true)
      val dialog = new ConfirmCloseAutoSaveDialog
      dialogBox.contents = dialog
      dialogBox.title = "レイアウト保存確認"
      dialogBox.btnBase.addItemC1('save,"設定を保存して終了")
      dialogBox.btnBase.addItemC2('noSave,"設定を上書きせず終了")
      dialogBox.btnBase.addItemC2('cancel,"キャンセル")
      dialogBox.btnBase.onClick {e => 
        Option(e.target.id) match {
        case Some('save) =>
          // With the box checked, "save" is stored in param before saving, so the saved template
          // carries the mode and later closes skip this dialog.
          if (dialog.sameSettingCheck.isCheck) {
            param.put("closeAutoSave", "save")
          }
          onSaveParam
          autoSave()
          dialogBox.close(e.target)
          doClose()
        case Some('noSave) =>
          // With the box checked, param is reloaded from the current default template and tagged
          // "noSave", then saved back. The layout stays unchanged but the mode is kept. Without
          // the check nothing is saved.
          if (dialog.sameSettingCheck.isCheck) {
            for (templateKind <- tool.templateManager.get(kind)) {
              Json.unmarshal[Any](templateKind.getDefault().data) match {
              case p:Map[String, Any] =>
                param.clear()
                param ++= p
              case _ =>
              }
            }
            param.put("closeAutoSave", "noSave")
            autoSave()
          }
          dialogBox.close(e.target)
          doClose()
        // Cancel only closes the dialog, so the content stays open.
        case _ => dialogBox.close(e.target)
        }
      }
      tool.showBox(dialogBox, {(_, _) => ()})
    case _ => doClose()
    }
  }
}

/**
 * Stacks the label and the checkbox vertically, with a 10-unit gap and the checkbox indented by
 * 10. The measured width comes from the label alone.
 */
class ConfirmCloseAutoSaveDialog extends Compo {
  val confirmLabel = Label("新規追加時の初期テンプレートにこのレイアウトを保存しますか？")
  append(confirmLabel)
  val sameSettingCheck = new CheckBox('check, Attr('text -> "次回以降同じ保存設定を適用する"))
  append(sameSettingCheck)
  val gap = 10
  padding(10, 10, 10, 10)

  onMeasure = {() =>
    children.foreach{_.doMeasure}
    (padding.left_right + confirmLabel.client.w, padding.top_bottom + confirmLabel.client.h + gap + sameSettingCheck.client.h)
  }
  onLayout = {() =>
    val x = padding.left
    var y = padding.top
    children.foreach{_.doLayout}
    confirmLabel.offset(x, y)
    y += (confirmLabel.client.h + gap)
    sameSettingCheck.offset(x + 10, y)
  }
}

// 歯車無し
trait NoSettinger extends Content {
  /**
   * getSettingPopup would call setParam on this null screen, so hasSettingPopup reports false.
   */
  def getSettingScreen():assist.SettingScreen = null
  override def hasSettingPopup:Boolean = false
}

// 設定値なし
trait EmptySettinger extends Content {
  def getSettingScreen() = Content.createEmptySetting()
}

/**
 * Placeholder for unknown kinds. It parses its JSON param in the constructor, and every lifecycle
 * hook does nothing.
 */
class EmptyContent(val _kind:String, paramJson:String) extends Content
    with StyleCompo {

  padding(10, 10, 10, 10)
  setParamAsJson(paramJson)
  changeTitle(s"未実装のウィンドウ（${kind}）")

  def kind = _kind
  protected def onInit() {}
  protected def onResume() {}
  protected def onPause() {}
  protected def onDispose() {}
  override def onSaveParam() {}
  def getSettingScreen() = Content.createEmptySetting()
  override def onAttached() {}
  override def onDetached() {}
}

// 独自ウインドウスケールに反応するウインドウ
trait ScalableWindowContent extends Content {

  /**
   * windowScale is a map whose "t" equal to "1" turns scaling on and whose "s" is a percentage
   * read as an Int. For example, t "1" and s 125 give 1.25. When no scale is set, outer, tool and
   * top styles fall back to the trade window's scale. customScale is installed even when the
   * window is not scalable, and it reads param each time it is called.
   */
  def applyWindowScale() {
    // windowScale の t が "1" のとき、s（%）を倍率にして返す
    def getWindowScale():Option[Double] = {
      param.get("windowScale") match {
        case Some(m) =>
          val scaleParam = m.asInstanceOf[Map[String, Any]]
          val isScaleOn = scaleParam.get("t") match {
            case Some(t) => t == "1"
            case _ => false
          }
          var res:Option[Double] = None
          if (isScaleOn) {
            scaleParam.get("s") match {
              case Some(s) => res = Some(s.asInstanceOf[Int] / 100.0)
              case _ =>
            }
          }
          res
        case _ => None
      }
    }

    tool.getWindowControlerOpt(this).foreach{ wc =>{ 
      if (wc.isWindowScalable) {
        wc.style match {
        case Desktop.WStyleOUTER | Desktop.WStyleTOOL | Desktop.WStyleTOP =>
          tool.swing.scale =  getWindowScale.getOrElse(tool.desktopManager.tradeWindow.swing.scale)
          tool.swing.revalidate()
          tool.swing.repaint()
        case _ =>
        }
      }
      wc.customScale = {() => getWindowScale()}
    }}
  }
}

trait AnalyzeMousePosContent extends Content {
  /**
   * Returns text only when param exists and isAnalyzeMode is true. For example, three clickParam
   * entries and cpCount 2 give " 表示件数：3件 通貨ペア数：2". Otherwise it returns "".
   */
  def getAnalyzeText():String = {
    Option(param) match {
    case Some(param) if (param.getOrElse("isAnalyzeMode", false).asInstanceOf[Boolean]) =>
      val cpCount = param.getOrElse("cpCount", 0).asInstanceOf[Int]
      val clickParamList = param.getOrElse("clickParam", Seq.empty).asInstanceOf[Seq[Int]]
      s" 表示件数：${clickParamList.length}件 通貨ペア数：${cpCount}"
    case _ => ""
    }
  }
}

// テンプレートを保存時に、設定値を保存したいコンテントのトレイト
trait TemplateParamContent extends Content {
  /**
   * The default is an empty map, so a template saved from a content that does not override this
   * has no settings in it.
   */
  def getSaveParamForTemplate():Map[String, Any] = {
    Map[String, Any]()
  }
}

// MyCp設定の変更を受けるコンテントのトレイト
trait MyCpSettingListener extends Content {
  /**
   * Called on contents that implement it when MyCp settings change.
   */
  def onChangeMyCpSettings():Unit
}

// オプション設定の変更を受けるコンテントのトレイト
trait OptionSettingListener extends Content {
  /**
   * Called on contents that implement it when option settings change.
   */
  def onChangeOptionSettings():Unit
}

// セクションの最大化が可能なコンテント
trait SectionMaximizableContent

// トレンドラインの変更を受けるコンテントのトレイト
trait TrendLineDisplaySettingListener extends Content {
  /**
   * Called on contents that implement it when the trend-line display settings change.
   */
  def onChangeTrendLineDisplaySettings():Unit
}
