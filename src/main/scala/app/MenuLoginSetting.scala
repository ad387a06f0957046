/*
 * Builds the login settings screen: a row of buttons for password change, two-step login and
 * passkey registration sits above a tab bar that switches between a trusted-device list and a
 * passkey list. Passkey registration in MenuLoginSetting.registPasskey is a chain of steps. It
 * requests attestation options from the IDP server, hands them with a window handle to a native
 * JniProxy call, and sends an "ok" native result back as the attestation result; every failure
 * closes the progress toast and calls onError. PasskeyList fills a TreeSet-backed table model from
 * the passkey search service and offers a delete row menu that confirms through
 * PasskeyDeleteConfirmDlg, calls the delete service and reloads. A FireControlTimer check and the
 * isShowRegist flag gate the registration button.
 */
package app

import raptor.IDPServer
import raptor.RDateTime
import raptor.RValueBuilder
import raptor.Web
import ui.DialogBox
import ui.DButton
import ui.TextAreaWithScroller
import ui.PopupRoot
import ui.Table
import ui.RowData
import ui.Style
import ui.UI._
import ui.Toast
import ui.Compo
import ui.Label
import ui.StyleCompo
import ui.Attr
import ui.SimpleDialogBox
import ui.UITool
import javautil.JniProxy
import javax.swing.JFrame
import javax.swing.JDialog
import util.Json
import util.Log
import util.Platform
import util.FireControlTimer

object MenuLoginSetting {

  /**
   * Wraps a new MenuLoginSetting in a SimpleDialogBox whose only button, 'close, closes it; the
   * callback given to showBox does nothing.
   */
  def show(tool: UITool): Unit = {

    def createMenuLoginSettingDialog() = {

      val menuLoginSetting = new MenuLoginSetting()

      val box = new SimpleDialogBox(true) 
      box.title = "ログイン設定"
      box.contents = menuLoginSetting
      box.btnBase.addItemC2('close, "OK")
      box.btnBase.onClick{ e =>
        e.target.id match {
          // Clicks whose target carries no id are ignored rather than matched.
          case null =>
          case 'close => box.close(e.target)
          case _ =>
        }
      }

      box
    }

    tool.showBox(createMenuLoginSettingDialog(), { (e, c) => })

  }

  /**
   * hWnd must come from the settings window's JFrame or JDialog. onSuccess runs only after the
   * server accepts the attestation and the user closes the success dialog. onError runs on every
   * other exit, so callers can rely on exactly one of the two to reset their state.
   */
  def registPasskey(
    tool: UITool, 
    hWnd: Long,
    sessionId: String, 
    onSuccess: () => Unit,
    onError: () => Unit
  ):Unit = {

    // Returns a pair (text shown to the user, text written to the log); for non-PostError values
    // both halves are the same toString.
    def errorMessage(e: Any):(String, String) = {
      e match {
        case e:Web.PostError =>
          IDPServer.getErrorMessage(e)
        case _ =>
          (e.toString(), e.toString())
      }

    }

    // Off Windows 32 the call ends at once through onError with no dialog, toast or log, which
    // still lets the caller clear its in-progress flag.
    if(!Platform.isWindows32()){
      onError()
      return
    }

    val jniProxy = new JniProxy()
    // This progress toast stays open across both requests and the native call; fail, failWith and
    // the success branch each close it.
    val toast = tool.toast(Toast.forProgress("通信中"))

    // For outcomes the native layer or response shape reports itself, with separate user and log
    // texts; it runs inside runOnUI because it is called from request callbacks.
    def fail(message: String, logMessage: String):Unit = {
      runOnUI{
        toast.close()
        DialogBox.showErrorMessage(tool, message)
        Log.err{() => logMessage}
        onError()
      }
    }

    // For rejected requests and thrown values: the user text gets the standard failure sentence as
    // a prefix, and e is logged along with the message.
    def failWith(e: Any):Unit = {
      val msg = errorMessage(e)
      runOnUI {
        toast.close()
        DialogBox.showErrorMessage(tool, s"パスキーの登録に失敗しました。\n${msg._1}")
        Log.err(() => s"パスキーの登録に失敗しました。${msg._2}", e)
        onError()
      }
    }

    // Step one: fetch the attestation options for this session from the IDP server.
    IDPServer
      .requestAttestationOptions(tool.passkeyLooper, sessionId)
      .`then`{ r =>

        r match {
          // A successful response is expected as a triple of request, body map and header map; any
          // other shape falls to the final case below.
          case (req: Web.Request, map: Map[String, Any], head: Map[String, Any]) =>

            // Header values are lists, so the first String element is taken; a missing header or a
            // list without strings gives "". Example: List("abc") gives "abc".
            val challengeToken = head.get(IDPServer.HeaderParam.challenge)
              .collect { case l:List[_]  => 
                l.collectFirst{case s:String => s}.getOrElse("")
              }
              .getOrElse("")

            val resJson = IDPServer.convertIDPToJNIRegist(map)
      
            // The native call returns a JSON string; its "result" field ("ok", "cancelled",
            // "unsupport", "error") chooses the branch below.
            val regRes = jniProxy.RegistPasskey(resJson, hWnd)
            val unmarshalData = Json.unmarshal[Any](regRes) 

            unmarshalData match {
              // Step two, only for "ok": the native result is converted back and sent with the
              // same sessionId and the challenge token from step one.
              case m:Map[_, _] if(m.asInstanceOf[Map[String, String]].getOrElse("result", "") == "ok") =>
                val m2 = m.asInstanceOf[Map[String, String]]
                val pMap = IDPServer.convertJNIToIDPRegist(m2)
                IDPServer.requestAttestationResult(
                  tool.passkeyLooper, 
                  sessionId, 
                  challengeToken, 
                  pMap
                ).`then`{ r =>

                  // Reached only when the server accepted the attestation; onSuccess is deferred
                  // to the showBox close callback.
                  runOnUI{
                    toast.close()
                    val textArea = new TextAreaWithScroller('message)
                    textArea.setText("パスキーの登録に成功しました。\n次回以降パスキーでログインが可能です。")
                    val box = new ui.SimpleDialogBox(false)
                    box.title = "パスキー登録"
                    box.onMeasure = () => (300, 200)
                    box.contents = textArea
                    box.btnBase.append(new DButton('ok, Attr('text -> "OK", 'focus -> true)))
                    box.btnBase.onClick{ e =>
                      Option(e.target.id) match {
                        case Some('ok) => box.close(e.target)
                        case _ =>
                      }
                    }
                    tool.showBox(box, {(e, c) => onSuccess()})
                  }
                }.error{ e =>
                  failWith(e)
                }
              // Cancellation ends the flow without a second server request, just like the other
              // non-ok results.
              case m:Map[_, _] if(m.asInstanceOf[Map[String, String]].getOrElse("result", "") == "cancelled") =>
                fail("パスキーの登録がキャンセルされました。", "パスキーの登録がキャンセルされました。 ")
              case m:Map[_, _] if(m.asInstanceOf[Map[String, String]].getOrElse("result", "") == "unsupport") =>
                fail("パスキーの登録に失敗しました。端末がパスキー未対応です。", "パスキーの登録に失敗しました。パスキー未対応")
              case m:Map[_, _] if(m.asInstanceOf[Map[String, String]].getOrElse("result", "") == "error") =>
                val m2 = m.asInstanceOf[Map[String, String]]
                // The code is compared as a string; any code other than the one below shows the
                // native "message" field, which may be "".
                val errorCode = m2.getOrElse("code", "")
                // 既に登録済みのパスキーを示すエラーコード
                val errorMsg = if(errorCode == "2148073487"){
                  "指定されたパスキーは既に登録済みです。"
                } else {
                  m2.getOrElse("message", "")
                }
                fail(s"パスキーの登録に失敗しました。\n${errorMsg}", s"パスキーの登録に失敗しました。${errorMsg} ${errorCode}")
              // Catches JSON that is not a map, or a map whose result is missing or not one of the
              // four known values.
              case _ =>
                fail("パスキーの登録に失敗しました。", "パスキーの登録に失敗しました。")
            }
          // The step-one response did not have the expected triple shape.
          case _ =>
            fail("パスキーの登録に失敗しました。", "パスキーの登録に失敗しました。 json のパースに失敗した可能性があります。")
        }
      }.error{ e =>
        // Rejection of the step-one request ends here; step-two rejections are handled by the
        // inner error handler.
        failWith(e)
      }

  }

}

class MenuLoginSetting extends Compo with StyleCompo {

  styleId = 'target_mail
  padding(0, 0, 0, 0)

  /**
   * Gates passkeyBtn clicks: a click proceeds only while allGreen holds, and suppressFire is
   * called as soon as it does.
   */
  private val fireControlTimerRegist = new FireControlTimer()

  val passkeyList = new PasskeyList()
  append(passkeyList)

  val trustedDeviceList = new TrustedDeviceDlg()
  append(trustedDeviceList)

  /**
   * Only this button overrides isEnabled to always return true; the other two keep the DButton
   * default.
   */
  private val passwordChangeBtn = new DButton('passwordChangeBtn, Attr(
    'text -> "パスワード変更",
    'focus -> false
  ), 'dlg_btn01) {
    override def isEnabled:Boolean = true
  }
  append(passwordChangeBtn)

  private val loginMfaBtn = new DButton('loginMfaBtn, Attr(
    'text -> "ログイン2段階認証",
    'focus -> false
  ), 'dlg_btn01)
  append(loginMfaBtn)

  private val passkeyBtn = new DButton('passkeyBtn, Attr(
    'text -> "パスキー登録",
    'focus -> false
  ), 'dlg_btn01)
  append(passkeyBtn)

  /**
   * Starts on the trusted-device tab, which matches what onAttached shows first; each tab change
   * reloads the chosen list.
   */
  val tabBar = new ui.ContentTabBar()
  tabBar.padding(1, 1, 1, 1)
  tabBar.addTab('trustTab, "信頼済み端末一覧")
  tabBar.addTab('passkeyTab, "パスキー一覧")
  tabBar.selectedTabId = 'trustTab
  tabBar.onTabChange{(before, after) =>
    after match {
      case 'trustTab => setTabTrustedDevice()
      case 'passkeyTab => setTabPasskey()
    }
    revalidate()
  }
  append(tabBar)

  /**
   * True from the start of a registration until its onSuccess or onError callback runs; it stops a
   * second registration dialog from opening meanwhile.
   */
  var isShowRegist = false

  /**
   * Reloads the passkey list on every switch to this tab, so a passkey registered while the other
   * tab was showing still appears.
   */
  def setTabPasskey() = {
    passkeyList.isVisible = true
    passkeyList.loadData()
    trustedDeviceList.isVisible = false 
    this.revalidate()
  }

  def setTabTrustedDevice() = {
    passkeyList.isVisible = false
    trustedDeviceList.isVisible = true
    trustedDeviceList.loadData(tool.raptor)
    this.revalidate()
  }

  /**
   * Shows the trusted-device list on attach, so the visible list agrees with the tab bar's initial
   * 'trustTab selection.
   */
  override def onAttached():Unit = {
    super.onAttached()
    setTabTrustedDevice()
  }

  onClick{ e =>

    e.target.id match {
      case null => //nop
      case 'passwordChangeBtn =>
        MenuPw.show(tool){ () => 
          tool.toast(Toast.forMessage("パスワードは変更されました"))
        }
      case 'loginMfaBtn =>
        LoginMfaRegDlg.show(tool)
      case 'passkeyBtn =>
        if(fireControlTimerRegist.allGreen()) {
          fireControlTimerRegist.suppressFire()

          // The native call needs a window handle from the top-level ancestor; if that is neither
          // a JFrame nor a JDialog, the click does nothing and isShowRegist stays false.
          val hWndOpt: Option[Long] = tool.windowAncestor match {
            case jframe:JFrame =>
              Some(JniProxy.getHwnd(jframe))
            case jdialog:JDialog =>
              Some(JniProxy.getHwnd(jdialog))
            case _ =>
              None
          }

          if(isShowRegist){
            Log.info(() => "click : passkeyBtn , パスキー登録画面はすでに表示されています。")
          } else if(hWndOpt.isDefined){
            isShowRegist = true
            MenuLoginSetting.registPasskey(
              tool, 
              hWndOpt.get,
              tool.raptor.userInfoDto("sessionId").asInstanceOf[String],
              () => {
                tool.baseSetting.setPassKeyCreated()
                if(tabBar.selectedTabId == 'passkeyTab){
                  passkeyList.loadData()
                }
                isShowRegist = false
              }, { () =>
                isShowRegist = false
            })
          }
        }
      case _ =>
    }

  }

  onMeasure = () => (700, 400)

  // Lays out three bands: buttons left to right with 10px gaps, then the tab bar given height 30,
  // then both lists in the same remaining area, where only the visible one shows. Example: with
  // zero padding, 24px buttons and a 30px tab bar, the lists start at 24+14+30+5 = 73.
  onLayout = () => {

    val x = this.padding.left
    val y = this.padding.top
    val w = this.client.w - padding.left_right
    val h = this.client.h - padding.top_bottom
    var cursorY = y

    {
      val btns = Seq(passwordChangeBtn, loginMfaBtn, passkeyBtn)
      var bx = this.padding.left
      btns.foreach{ b =>
        b.doMeasure()
        b.doLayout()
        b.offset(bx, cursorY)
        bx += b.client.w + 10
      }
      // The row height is taken from the first button only, assuming all three buttons are equally
      // tall.
      cursorY += passwordChangeBtn.client.h + 14
    }

    {
      tabBar.doMeasure()
      tabBar.doLayoutWith(w, 30)
      tabBar.offset(x, cursorY)
      cursorY += tabBar.client.h + 5
    }

    {
      passkeyList.doMeasure()
      passkeyList.doLayoutWith(w, h - cursorY)
      passkeyList.offset(x, cursorY)
    }

    {
      trustedDeviceList.doMeasure()
      trustedDeviceList.doLayoutWith(w, h - cursorY)
      trustedDeviceList.offset(x, cursorY)
    }
  }

}

class PasskeyList extends Compo with StyleCompo {

  styleId = 'target_mail
  padding(0, 0, 0, 30)

  private val model = new PasskeyListModel()
  private val table = new Table()
  table.model = model
  // One render instance is reused for every row, with its data swapped before each use, so a
  // returned render is only valid until the next getRowRender call; a style change builds a fresh
  // one.
  table.rowRenderFactory = new ui.RowRenderFactory{
    private var render = new PasskeyListRowRender(table)
    def getRowRender(row: RowData):ui.RowRender = {
      render.data = row
      render
    }
    def onChangeStyle():Unit = {
      render = new PasskeyListRowRender(table)
    }
  }
  Table.prepareSingleSelection(table)

  val rowMenu = new ui.AdvRowMenu(model)
  rowMenu.addItem('doDelete, "削除", _.isInstanceOf[PasskeyListRow])
  rowMenu.onMenuClick{ (e, data) =>
    val key = (e.target.id, data)
    key match {
      // The menu data is a pair whose first element is the row id, i.e. the credentialIdHash that
      // getByID searches for.
      case ('doDelete, (id:Any, _)) =>
        model.getByID(id) match {
          case Some(row: PasskeyListRow) =>
            val rowData = row.src
            val box = new SimpleDialogBox(true)
            box.title = "パスキーの削除"
            box.contents = new PasskeyDeleteConfirmDlg(rowData)
            box.btnBase.addItemC1('execute, "決定")
            box.btnBase.addItemC2('cancel, "キャンセル")
            box.btnBase.onClick{ e =>
              e.target.id match {
                case null =>
                case 'cancel => box.close(e.target)
                case 'execute => box.close(e.target)
                case _ =>
              }
            }
            // The delete request is sent only when the dialog closes through 'execute; closing
            // through cancel or any other route sends nothing.
            tool.showBox(box, {(e, c) =>
              c.id match {
                case 'execute => sendDelete(rowData.credentialIdHash, rowData.passkeyProvider)
                case _ =>
              }
            })
          case _ =>
        }
      case _ =>
    }
  }
  table.setRowMenu(rowMenu)

  append(table)

  class PasskeyListModel extends ui.TableModel {

    import ui.Table.SortDescend
    import ui.Table.SortAscend

    sortColumnId = 'registrationDateTime
    sortDir = SortDescend

    /**
     * A var because the TreeSet's ordering is fixed at build time; onSortChanged swaps in a new
     * set.
     */
    private var tree = buildTreeSet(this.sortColumnId, this.sortDir)

    private def buildTreeSet(column: Symbol, dir: Int) = {
      val o0:(PasskeyListRow, PasskeyListRow) => Int = column match {
        case 'passkeyProvider => (a, b) => a.src.passkeyProvider.compareTo(b.src.passkeyProvider)
        case 'ipAddress => (a, b) => a.src.ipAddress.compareTo(b.src.ipAddress)
        // A null last-login time sorts before any real time when ascending and after it when
        // descending, since o2 flips the sign.
        case 'lastLoginDateTime => (a, b) => (a.src.lastLoginDateTime, b.src.lastLoginDateTime) match {
          case (null, null) => 0
          case (null, _) => -1
          case (_, null) => 1
          case (x, y) => x.compareTo(y)
        }
        // Covers 'registrationDateTime and any unknown column id, so the default sort and fallback
        // are both by registration time.
        case _ => (a, b) => a.src.registrationDateTime.compareTo(b.src.registrationDateTime)
      }
      val o1:(PasskeyListRow, PasskeyListRow) => Int = (a, b) => {
          o0(a, b) match {
            // Ties on the sort column are broken by credentialIdHash. Without this, two
            // passkeys with the same column value would compare as 0 and one would vanish from
            // the set.
            case 0 => a.src.credentialIdHash.compareTo(b.src.credentialIdHash)
            case d => d
          }
      }
      val o2:(PasskeyListRow, PasskeyListRow) => Int = dir match {
        case SortAscend => o1
        case SortDescend => (a, b) => o1(a, b) * -1
      }

      // Rows with equal ids compare as 0, so adding a second row with a credentialIdHash already
      // present leaves the set unchanged.
      val ordering = new Ordering[RowData]{
        def compare(a: RowData, b: RowData):Int = {
          if(a.id == b.id) 0 else {
            o2(a.asInstanceOf[PasskeyListRow], b.asInstanceOf[PasskeyListRow])
          }
        }
      }
      scala.collection.mutable.TreeSet.empty[RowData](ordering)
    }

    val allColumns:Seq[ui.Column] = List(
      new ui.Column('passkeyProvider, Attr(
          'title -> "パスキープロバイダ",
          'width -> 200,
          'halign -> Style.LEFT,
          'sortable -> ui.Column.Sortable)),
      new ui.Column('lastLoginDateTime, Attr(
          'title -> "最終ログイン日時",
          'width -> 160,
          'halign -> Style.LEFT,
          'sortable -> ui.Column.Sortable)),
      new ui.Column('ipAddress, Attr(
          'title -> "IPアドレス",
          'width -> 130,
          'halign -> Style.LEFT,
          'sortable -> ui.Column.Sortable)),
      new ui.Column('registrationDateTime, Attr(
          'title -> "登録日時",
          'width -> 160,
          'halign -> Style.LEFT,
          'sortable -> ui.Column.Sortable))
    )

    /**
     * Replaces all rows; duplicate credentialIdHash values in db collapse to the first one added.
     */
    def setSource(db: List[RaptorDataPasskeyDtos]) = {
      tree.clear()
      db.map{new PasskeyListRow(_)}.foreach{tree.add(_)}
      fireDataChange()
    }

    //TableModelの実装-->

    def count = tree.size

    def iterator = tree.iterator

    /**
     * The TreeSet's ordering is fixed when it is built, so a sort change copies every row into a
     * new set. Rows are ordered by the sort column, then credentialIdHash.
     */
    def onSortChanged():Unit = {
      val temp = buildTreeSet(sortColumnId, sortDir)
      tree.foreach{temp.add}
      tree = temp
      fireDataChange()
    }

    /**
     * Linear scan, since the set is ordered by the sort column rather than by id.
     */
    def getByID(id: Any) = {
      tree.find(_.id == id)
    }
  }

  // Measures the table so it is ready for layout, but always reports 100x100 as this component's
  // size.
  onMeasure = () => {
    this.table.doMeasure()
    (100, 100)
  }

  onLayout = () => {

    val x = this.padding.left
    val y = this.padding.top
    val w = this.client.w - padding.left_right
    val h = this.client.h - padding.top_bottom
    this.table.doMeasure()
    this.table.doLayoutWith(w, h)
    this.table.offset(x, y)
  }

  override def onAttached():Unit = {
    super.onAttached()
  }

  /**
   * The request asks the server for all rows (empty paging fields) sorted newest first; the model
   * then re-sorts by its current column anyway. The toast is closed in the response handler, in
   * the then handler and on error.
   */
  def loadData(): Unit = {

    val t = tool.toast(Toast.forProgress("データ取得中"))

    val param = scala.collection.mutable.HashMap.empty[String, Any]
    val searchDto = scala.collection.mutable.HashMap.empty[String, Any]
    searchDto += ("pageRowSize" -> "")
    searchDto += ("pageIndex" -> "")
    searchDto += ("sortname" -> "registrationDateTime")
    searchDto += ("sortorder" -> "DESC")
    param += ("tableResultConditionDto" -> searchDto)

    param += ("sessionId" -> tool.raptor.userInfoDto("sessionId"))

    tool.raptor
    .pull(new Web.Request("/condor-server-ws/services/passkeyService/searchPasskey", param, {res =>
      // Expects "passkeyDtos" as a sequence of string maps; one RValueBuilder is reused, with src
      // reassigned before each DTO is built.
      val srcList = res("passkeyDtos").asInstanceOf[Seq[Map[String, String]]]
      val builder = new RValueBuilder(tool.raptor)
      val temp =srcList.map{src =>
        builder.src = src
        new RaptorDataPasskeyDtos(
          credentialIdHash = builder.getAsString("credentialIdHash"),
          passkeyProvider = builder.getAsString("passkeyProvider"),
          lastLoginDateTime = builder.getAsDateTime("lastLoginDateTime"),
          ipAddress = builder.getAsString("ipAddress"),
          registrationDateTime = builder.getAsDateTime("registrationDateTime"))
      }.toList
      runOnUI{
        model.setSource(temp)
        t.close()
      }
    }))
    .`then`{_ =>
      runOnUI{
        t.close()
      }
    }
    .error{ e =>
      val msg = e match {
        case e:Web.PostError => 
          tool.getErrorMessage(e)
        case _ => e.toString
      }
      runOnUI{
        t.close()
        tool.toast(Toast.forError("パスキー一覧データ取得に失敗しました。\n" + msg))
        Log.err(() => "パスキー一覧データ取得に失敗しました。", e)
      }
    }
  }

  /**
   * settingId is the credentialIdHash sent to the service; providerName is used only in the
   * success message. On success the list is reloaded from the server.
   */
  private def sendDelete(settingId: String, providerName: String): Unit = {

    val toast = tool.toast(Toast.forProgress("パスキー削除中"))
    val service = "/condor-server-ws/services/passkeyService/deletePasskey"
    val params = scala.collection.mutable.HashMap.empty[String, Any]
    params += ("credentialIdHash" -> settingId)
    params += ("sessionId" -> tool.raptor.userInfoDto("sessionId"))

    var temp:Map[String, Any] = null
    tool.raptor
    .pull(new Web.Request(service, params, {res =>
      temp = res
    }))
    .`then`{_ =>
      runOnUI{
        toast.close()
        tool.toast(Toast.forMessage(s"${providerName}のパスキーを削除しました。"))
        loadData()
      }
    }
    .error{e =>
      val msg = e match {
        case e:Web.PostError => 
          tool.getErrorMessage(e)
        case _ => e.toString
      }
      runOnUI{
        toast.close()
        tool.toast(Toast.forError("パスキー削除処理に失敗しました。\n" + msg))
        Log.err(() => "パスキー削除処理に失敗しました。", e)
      }
    }
  }

}

/**
 * The id is credentialIdHash, which the model's ordering and getByID depend on; apply returns ""
 * because cell text comes from PasskeyListRowRender.getValue.
 */
class PasskeyListRow(
  val src: RaptorDataPasskeyDtos
) extends RowData {
  def id: Any = src.credentialIdHash
  def apply(columnID: Symbol):Any = ""
}

class PasskeyListRowRender(
  table: Table
) extends ui.SimpleRowRender(table) {

  override def getValue(row: RowData):Symbol => Any = {
    row match {
      case row_ :PasskeyListRow =>
        columnID_ => {
          columnID_ match {
            case 'passkeyProvider => row_.src.passkeyProvider
            // Both date columns go through the UI formatter; non-PasskeyListRow rows render every
            // column as "".
            case 'lastLoginDateTime => table.tool.raptor.fmtForUI.YMDHMS(row_.src.lastLoginDateTime)
            case 'ipAddress => row_.src.ipAddress
            case 'registrationDateTime => table.tool.raptor.fmtForUI.YMDHMS(row_.src.registrationDateTime)
          }
        }
      case _ =>
        columnID_ => ""
    }
  }

}

/**
 * Plain holder of one passkey record; lastLoginDateTime can be null, which the sort and the
 * confirm dialog handle.
 */
class RaptorDataPasskeyDtos(
 val credentialIdHash: String,
 val passkeyProvider: String,
 val lastLoginDateTime: RDateTime,
 val ipAddress: String,
 val registrationDateTime: RDateTime
) {
}

/**
 * Content of the delete confirmation: a question, then four label/value rows, at a fixed size of
 * 400x170.
 */
class PasskeyDeleteConfirmDlg(dto: RaptorDataPasskeyDtos) extends Compo with StyleCompo with PopupRoot {

  val labelTitle = Label("選択したパスキーを削除しますか？")
  append(labelTitle)

  val providerLabel = append(Label("パスキープロバイダ"))
  val providerValue = append(Label(s"：${dto.passkeyProvider}", 'black_label))

  val ipAddressLabel = append(Label("IPアドレス"))
  val ipAddressValue = append(Label(s"：${dto.ipAddress}", 'black_label))

  val registDateTimeLabel = append(Label("登録日時"))
  val registDateTimeValue = append(Label(s"：${dto.registrationDateTime.toYMDHMS}", 'black_label))

  val finalLoginDateTimeLabel = append(Label("最終ログイン日時"))
  /**
   * A null last-login time is shown as "-" instead of a formatted date.
   */
  val finalLoginDateTimeValue = append(Label(s"：${
  if(dto.lastLoginDateTime == null){
      "-"
    } else {
      dto.lastLoginDateTime.toYMDHMS
    }}", 'black_label))

  onMeasure = () => (400, 170)

  onLayout = () => {
    val x = padding.left
    var y = padding.top

    // Every child is measured and laid out before any offset, so the label widths used below are
    // known.
    children.foreach{ c =>
      c.doMeasure()
      c.doLayout()
    }

    labelTitle.offset(x, y)
    y += labelTitle.client.h + 20

    {
      val gap = 10
      val titleIndent = 8
      // All values share one column, placed after the width of the last-login label plus the gap.
      // Example: with that label 96px wide, labels sit at x+8 and values at x+106.
      val valueOffset = finalLoginDateTimeLabel.client.w + gap

      def row(label: Compo, value: Compo):Unit = {
        label.offset(x + titleIndent, y)
        value.offset(x + valueOffset, y)
        // Each row advances by its label's height plus 10px, so a taller value label does not push
        // the next row down.
        y += label.client.h + gap
      }

      row(providerLabel, providerValue)
      row(ipAddressLabel, ipAddressValue)
      row(registDateTimeLabel, registDateTimeValue)
      row(finalLoginDateTimeLabel, finalLoginDateTimeValue)
    }
  }

}
