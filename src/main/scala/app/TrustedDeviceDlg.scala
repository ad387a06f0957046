/*
 * Shows and manages the user's trusted devices. A shared base class fetches the list, renews one
 * device's expiry and deletes a device through three server calls. Each call wraps the
 * asynchronous pull in a Completer whose future resolves on the UI thread after logging and
 * toasts. TrustedDeviceDlg shows the list in a table through TrustedDeviceModel and the row render
 * classes, and its row menu opens confirm dialogs whose execute button calls update or delete and
 * then fires an event that reloads the list. TrustedDeviceExpireAlertDlg reuses the same base to
 * renew the device flagged as local and updatable, using the expiry picked in
 * TrustedDeviceExpireRadio.
 */
package app

import scala.collection.mutable
import raptor._
import ui._
import util._

/**
 * 信頼済み端末の一覧画面
 */
abstract class AbstractTrustedDeviceDlg extends Compo with StyleCompo with PopupRoot with Log {
  /**
   * Fetches the session's trusted devices and returns a future that completes with a
   * Seq[TrustedDevice] on success. On failure it completes with an error only after logging and
   * toasting, so callers need only close their own progress toasts.
   */
  protected def _loadData(raptor: Raptor): MFuture = {
    // Filled by the response handler and read later in the then step; it stays Nil if the handler
    // never assigns it.
    var deviceList: Seq[TrustedDevice] = Nil
    val comp = new Completer

    raptor.pull(
      new Web.Request(
        "/condor-server-ws/services/trustedDeviceService/getTrustedDevice",
        Map("sessionId" -> raptor.userInfoDto("sessionId")),
        { res: Map[String, Object] =>
          // 信頼済み端末の一覧をクライアント側のDTOに変換する
          // Convert trusted device list to client DTO
          val builder = new RValueBuilder(raptor)
          // Each entry is a string map. The single builder is re-pointed at each map in turn, so
          // every field is read before the next entry is taken.
          val tmp = res("trustedDeviceDtos").asInstanceOf[Seq[Map[String, String]]]
          deviceList = tmp.map { src =>
            builder.src = src
            // Flags arrive as integers and only the value 1 becomes true, so 0, 2 or any other
            // number gives false.
            TrustedDevice(
              builder.getAsDateTime("registUpdateDateTime"),
              builder.getAsInt("sequenceNo"),
              builder.getAsInt("channel"),
              builder.getAsString("channelName"),
              builder.getAsString("operatingSystem"),
              builder.getAsString("ipAddress"),
              builder.getAsDateTime("expireDateTime"),
              builder.getAsDateTime("finalLoginDateTime"),
              builder.getAsInt("localDeviceFlg").asInt == 1,
              builder.getAsInt("updatableFlg").asInt == 1)
          }
        }))
      .`then` { _ =>
        // Completion is posted to the UI thread so continuations can touch widgets directly.
        UI.runOnUI {
          comp.complete(deviceList)
        }
      }
      .error { e =>
        UI.runOnUI {
          e match {
            // A Web.PostError adds the server-side message under the fixed text; any other failure
            // shows the fixed text alone.
            case e: Web.PostError =>
              err("PostError to get trusted device list", e)
              tool.toast(Toast.forError("信頼済み端末の取得に失敗しました。\n " + tool.getErrorMessage(e)))

            case e =>
              err("Failed to get trusted device list", e)
              tool.toast(Toast.forError("信頼済み端末の取得に失敗しました。"))
          }
          // The error value is Unit, so callers learn only that the load failed, not why.
          comp.completeError(())
        }
      }

    comp.future
  }

  /**
   * 信頼済み端末情報更新
   */
  def updateTrustedDevice(raptor: Raptor, sequenceNo: RInt, trustedDeviceExpireDate: String, operatingSystem: String) = {
    // Sends the new expiry code and device text for one sequence number, then stores the returned
    // device auth id against the login id. The future completes with Unit, or fails with Unit
    // after a toast.
    val comp = new Completer
    var deviceAuthId = ""

    // 信頼済み端末情報を更新する
    raptor.pull(
      new Web.Request(
        "/condor-server-ws/services/trustedDeviceService/updateTrustedDevice",
        Map(
          "deviceAuthInfoDto" -> Map(
            "sequenceNo" -> sequenceNo.asInt,
            "trustedDeviceExpireDate" -> trustedDeviceExpireDate,
            "operatingSystem" -> operatingSystem),
          "sessionId" -> raptor.userInfoDto("sessionId")),
        { res: Map[String, Object] =>
          val builder = new RValueBuilder(raptor)
          builder.src = res("trustedDeviceDto").asInstanceOf[Map[String, String]]
          // Captured here and used only in the then step after a successful response.
          deviceAuthId = builder.getAsString("deviceAuthId")
        }))
      .`then` { _ =>
        UI.runOnUI {
          // 端末認証IDを更新します
          // Update device authentication ID
          AppLauncher.updateDevideAuthId(raptor.userInfoDto("loginId").asInstanceOf[String], deviceAuthId)
          comp.complete(())
        }
      }
      .error { e =>
        UI.runOnUI {
          e match {
            case e: Web.PostError =>
              err("PostError to update trusted device", e)
              // Unlike the load, a PostError here shows only the server message.
              tool.toast(Toast.forError(tool.getErrorMessage(e)))

            case e =>
              err("Failed to update trusted device", e)
              tool.toast(Toast.forError("信頼済み端末の更新に失敗しました。"))
          }
          comp.completeError(())
        }
      }

    comp.future
  }

  /**
   * 信頼済み端末を削除
   */
  protected def deleteTrustedDevice(sequenceNo: RInt, localDeviceFlg: Boolean): MFuture = {
    // 削除中はトーストを表示します
    // Now deleting...
    val toast = tool.toast(Toast.forProgress("信頼済み端末の削除中"))

    // Deletes by sequence number. The progress toast opened above is closed on success and on
    // failure, and the future completes or fails with Unit.
    val comp = new Completer

    tool.raptor.pull(
      new Web.Request(
        "/condor-server-ws/services/trustedDeviceService/deleteTrustedDevice",
        Map(
          "deviceAuthInfoDto" -> Map("sequenceNo" -> sequenceNo.asInt),
          "sessionId" -> tool.raptor.userInfoDto("sessionId")),
        { res: Map[String, Object] => }))
      .`then` { _ =>
        UI.runOnUI {
          // Only when the deleted device is this one does the locally stored auth id for the login
          // id get removed; a missing or non-string login id skips the removal.
          if (localDeviceFlg) {
            // ログインIDに紐づく端末認証IDを削除します
            (tool.raptor.userInfoDto.get("loginId")
              collect { case loginID: String => loginID }
              foreach (AppLauncher.deleteDeviceAuthId(_)))
          }

          // The progress toast is closed before completing so follow-up toasts are not hidden
          // behind it.
          toast.close()
          comp.complete(())
        }
      }
      .error { e =>
        UI.runOnUI {
          toast.close()
          e match {
            case e: Web.PostError =>
              err("PostError to delete trusted device", e)
              tool.toast(Toast.forError(tool.getErrorMessage(e)))

            case _ =>
              err("Failed to delete trusted device", e)
              tool.toast(Toast.forError(s"信頼済み端末の削除に失敗しました。"))
          }
          comp.completeError(())
        }
      }

    comp.future
  }
}

/**
 * 信頼済み端末の一覧ダイアログ
 */
class TrustedDeviceDlg extends AbstractTrustedDeviceDlg {
  // Lists trusted devices in a table with a per-row menu for renewal and deletion; loadData fills
  // it.
  styleId = 'contents

  padding(0, 0, 0, 30)

  // Measures the table so its size is current but reports a fixed 100 by 100; the real size comes
  // from the parent and onLayout.
  onMeasure = { () =>
    table.doMeasure()
    (100, 100)
  }

  val model = new TrustedDeviceModel

  val table = new Table
  table.model = model
  table.rowRenderFactory = new TrustedDeviceRowRenderFactory(table)
  // Only one row can be selected at a time.
  Table.prepareSingleSelection(table)

  /**
   * テーブルの行メニュー
   * Table row menu
   */
  val rowMenu = new AdvRowMenu(model)
  // Renewal is offered only for a row that is both this device and updatable; other rows hide the
  // item.
  rowMenu.addItem('doChange, "期限更新", {
    case d: TrustedDeviceList.TrustedDeviceRowData if d.data.localDeviceFlg && d.data.updatableFlg => true
    case _ => false
  })
  // Delete is offered for every device row.
  rowMenu.addItem('doDelete, "削除", {
    case _: TrustedDeviceList.TrustedDeviceRowData => true
    case _ => false
  })
  // Menu data arrives as a pair whose first part is the TrustedDevice; other shapes fall to the
  // last case and do nothing.
  rowMenu.onMenuClick { (eve, data) =>
    (eve.target.id, data) match {
      case ('doChange, (device: TrustedDevice, _)) =>
        // 信頼済み端末の期限更新ダイアログ
        // Update trusted device confirm dialog
        val box = new SimpleDialogBox(true)
        box.title = "信頼済み端末の更新"
        val dlg = new TrustedDeviceUpdateConfirmDlg
        box.contents = dlg
        box.btnBase.addItemC1('execute, "決定")
        box.btnBase.addItemC2('cancel, "キャンセル")
        box.btnBase.onClick { e =>
          e.target.id match {
            case 'cancel => box.close(e.target)
            // Execute closes the box only when the device text is non-empty; otherwise inputValid
            // shows an error toast and the box stays open.
            case 'execute if dlg.inputValid => box.close(e.target)
            case _ =>
          }
        }
        // The callback receives the control that closed the box, and only execute proceeds.
        tool.showBox(box) { (_, c) =>
          c.id match {
            case 'execute => {
              // 信頼済み端末を更新します
              // Update trusted device
              (dlg.trustedDeviceExpireRadio.getSelectedId)
                .foreach { date =>
                  // If no expiry item is checked, getSelectedId is None and nothing is sent.
                  val toast = tool.toast(Toast.forProgress("信頼済み端末の更新中"))

                  // updateTrustedDevice already logs and toasts failures, so the error branch here
                  // only closes the progress toast.
                  updateTrustedDevice(tool.raptor, device.sequenceNo, date, dlg.operatingSystem.text)
                    .`then` { _ =>
                      toast.close()

                      // Success is signalled by an event so the reload lives in one handler below.
                      fireEvent(new Event('onUpdateExecute, TrustedDeviceDlg.this, null))
                    }
                    .error { e => toast.close() }
                }
            }
            case _ =>
          }
        }

      case ('doDelete, (device: TrustedDevice, _)) =>
        // 信頼済み端末の削除ダイアログ
        // Delete trusted device confirm dialog
        val box = new SimpleDialogBox(true)
        box.title = "信頼済み端末の削除"
        val dlg = new TrustedDeviceDeleteConfirmDlg(device)
        box.contents = dlg
        box.btnBase.addItemC1('execute, "決定")
        box.btnBase.addItemC2('cancel, "キャンセル")
        box.btnBase.onClick { e =>
          e.target.id match {
            case 'cancel => box.close(e.target)
            // Delete has no input to check, so execute always closes the box.
            case 'execute => box.close(e.target)
            case _ =>
          }
        }
        tool.showBox(box) { (_, c) =>
          c.id match {
            case 'execute =>
              // deleteTrustedDevice shows its own progress and error toasts; only success fires
              // the reload event.
              deleteTrustedDevice(device.sequenceNo, device.localDeviceFlg)
                .`then` { _ => fireEvent(new Event('onDeleteExecute, TrustedDeviceDlg.this, null)) }

            case _ =>
          }
        }

      case _ =>
    }
  }

  table.setRowMenu(rowMenu)

  append(table)

  // Both events confirm to the user and reload the whole list from the server instead of editing
  // the model in place.
  on('onUpdateExecute) { e =>
    tool.toast(Toast.forMessage("指定された信頼済み端末の有効期限を更新しました。"))

    // データ更新
    loadData(tool.raptor)
  }

  on('onDeleteExecute) { e =>
    tool.toast(Toast.forMessage("指定された信頼済み端末を削除しました。"))

    // データ更新
    loadData(tool.raptor)
  }

  // The table fills the client area minus padding; the height subtracts only the top padding.
  onLayout = { () =>
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top

    table.doMeasure()
    table.doLayoutWith(w, h)
    table.offset(x, y)
  }

  /**
   * 信頼済み端末リストを画面に設定
   * Set trusted device list to screen
   */
  private def setDeviceList(deviceList: Seq[TrustedDevice]) {
    // Old rows are cleared first so a reload replaces rather than appends. The empty text is set
    // only for an empty list and otherwise left as it was.
    model.deviceList.clear()
    if (deviceList.isEmpty) {
      table.emptyText = "信頼済み端末は登録されていません"
    } else {
      // Rows are added sorted by sequence number, ascending.
      model.deviceList ++= TrustedDeviceList.convertRowData(deviceList)
    }

    // データ更新
    model.fireDataChange()
  }

  /**
   * 信頼済み端末リストを読み込む
   * Load trusted device list
   */
  def loadData(raptor: Raptor) {
    // Shows a progress toast while fetching; every branch below closes it.
    val toast = tool.toast(Toast.forProgress("データ取得中"))
    _loadData(raptor)
      .`then` {
        // The future's value is untyped, so the Seq is filtered back to TrustedDevice values; a
        // value that is not a Seq shows an empty list.
        case deviceList: Seq[_] => {
          UI.runOnUI {
            toast.close()
            setDeviceList(deviceList.collect { case d: TrustedDevice => d })
          }
        }
        case _ => {
          UI.runOnUI {
            toast.close()
            setDeviceList(Seq())
          }
        }
      }
      .error { e =>
        UI.runOnUI {
          toast.close()

          // Only logged here, because _loadData already showed the error toast.
          err("Failed to load trusted device list", e)
        }
      }
  }
}

/**
 * 有効期限のラジオボタン
 */
class TrustedDeviceExpireRadio extends Compo with RadioGroup {
  // 有効期限のラジオボタンを追加します
  // Append validity for trusted device
  TrustedDeviceValidityDays.values.zipWithIndex.foreach {
    // One radio item per TrustedDeviceValidityDays value, in their order, each with the value's
    // code as its id.
    case (v, idx) =>
      val item = new RadioItem(Symbol(v.code.toString), v.text)
      item.isCheck = (idx == 0) //First radio item is check
      append(item)
  }

  /**
   * 選択された有効期限コードを取得します
   * Get selected validity code
   */
  def getSelectedId: Option[String] = {
    // Returns the code of the first checked item as a string: an item built from code 7 has id '7
    // and yields Some("7"). None if no item is checked.
    children.collect { case i: RadioItem => i }
      .find { _.isCheck }
      .map { _.id.name }
  }

  // Fixed size regardless of how many items there are.
  onMeasure = { () => (380, 100) }

  onLayout = { () =>
    val x = 0
    var y = 0

    children.foreach { i =>
      i.doMeasure()
      i.doLayout()
      i.offset(x, y)
      // Stacks items 5 apart, so items 20 high sit at y 0, 25 and 50.
      y += i.client.h + 5
    }
  }
}

/**
 * 信頼済み端末更新確認メッセージ・ダイアログ
 */
class TrustedDeviceUpdateConfirmDlg extends Compo with StyleCompo with PopupRoot {
  /**
   * Collects the device text and the expiry code for a renewal; the caller reads
   * operatingSystem.text and trustedDeviceExpireRadio after the box closes.
   */
  val labelTitle = new TextArea('label)
  labelTitle.setText(
    """信頼済み端末の有効期限内であれば、2段階認証を省略することができます。
      |この端末の有効期限を延長する場合は以下の有効日数を選択して決定ボタンを押下してください。
      |""".stripMargin)
  append(labelTitle)

  /**
   * 端末情報のタイトルラベル
   * Operating system title label
   */
  val operatingSystemLabel = Label("端末情報を半角英数記号で入力してください。", 'black_label_disable)
  append(operatingSystemLabel)

  /**
   * 端末情報入力エリア
   * Operating system input area
   */
  val operatingSystem = TextInput.forAscii('operatingSystem, Platform.getTrustedDeviceInfo, 30)
  append(operatingSystem)

  /**
   * 有効期限の選択ラベル
   * Validity days selection label
   */
  val expireSelectLabel = Label("有効期限を選択してください。", 'black_label_disable)
  append(expireSelectLabel)

  // 有効期限のラジオボタンを追加します
  // Append validity radio for trusted device
  val trustedDeviceExpireRadio = new TrustedDeviceExpireRadio
  append(trustedDeviceExpireRadio)

  onMeasure = { () => (400, 250) }

  onLayout = { () =>
    val x = padding.left
    var y = padding.top

    // All children are measured and laid out first because the offsets below depend on their
    // heights.
    children.foreach { c =>
      c.doMeasure()
      c.doLayout()
    }

    // The text wraps to the inner width.
    labelTitle.parseToLines(client.w - padding.left_right)
    // Laid out again at the wrapped height, so the rows below start under the last line.
    labelTitle.doLayout()
    labelTitle.offset(x, y)
    y += labelTitle.client.h + 20

    // Every row below the title is indented 20 and separated by this gap.
    val gap = 12
    /* 端末情報のタイトルラベルの高さ
     * Operating system title label's height */
    operatingSystemLabel.offset(x + 20, y)
    y += operatingSystemLabel.client.h + gap

    /* 端末情報入力エリアの高さ
     * Operating system input area's height */
    operatingSystem.doLayoutWith(client.w - padding.left_right - 20, -1)
    operatingSystem.offset(x + 20, y)
    y += operatingSystem.client.h + gap

    /* 有効期限の選択ラベル
     * Validity days selection label */
    expireSelectLabel.offset(x + 20, y)
    y += expireSelectLabel.client.h + gap

    /* 有効期限のラジオボタンの高さ
     * Trusted device expired radio's height */
    trustedDeviceExpireRadio.offset(x + 20, y)
  }

  /**
   * 入力チェック
   * Check for input values
   */
  def inputValid(): Boolean = {
    // Only checks that the device text is non-empty; false keeps the box open.
    if (operatingSystem.text.isEmpty) {
      tool.toast(Toast.forError("端末情報を入力してください。"))
      return false
    }

    return true
  }
}

/**
 * 信頼済み端末削除確認メッセージ・ダイアログ
 */
class TrustedDeviceDeleteConfirmDlg(device: TrustedDevice) extends Compo with StyleCompo with PopupRoot {
  /**
   * Read-only summary of the device about to be deleted, shown as label and value pairs.
   */
  val labelTitle = Label("選択した端末を信頼済み端末から削除しますか？")
  append(labelTitle)

  /**
   * Each label and value is appended and also kept in a field for onLayout.
   */
  val channelNameLabel = append(Label("チャネル名"))
  val channelNameValue = append(Label("：" + device.channelName, 'black_label))

  val operatingSystemLabel = append(Label("端末情報"))
  val operatingSystemValue = append(Label("：" + device.operatingSystem, 'black_label))

  val ipAddressLabel = append(Label("IPアドレス"))
  val ipAddressValue = append(Label("：" + device.ipAddress, 'black_label))

  val registUpdateDateTimeLabel = append(Label("登録・更新日時"))
  val registUpdateDateTimeValue = append(Label("：" + device.registUpdateDateTime.toYMDHMS, 'black_label))

  val expireDateTimeLabel = append(Label("有効期限"))
  val expireDateTimeValue = append(Label("：" + device.expireDateTime.toYMDHMS, 'black_label))

  val finalLoginDateTimeLabel = append(Label("最終ログイン日時"))
  val finalLoginDateTimeValue = append(Label("：" + device.finalLoginDateTime.toYMDHMS, 'black_label))

  val gap = 10
  val topGap = 20

  onMeasure = { () =>
    children.foreach { c => c.doMeasure() }

    // Title, top gap, the taller part of each of the six rows, six gaps and padding. With zero
    // padding, a 20-high title and 18-high rows: 20 + 20 + 108 + 60 = 208.
    val height = padding.top +
      labelTitle.scroll.h +
      topGap +
      Seq(
        Seq(channelNameLabel.scroll.h, channelNameValue.scroll.h).max,
        Seq(operatingSystemLabel.scroll.h, operatingSystemValue.scroll.h).max,
        Seq(ipAddressLabel.scroll.h, ipAddressValue.scroll.h).max,
        Seq(registUpdateDateTimeLabel.scroll.h, registUpdateDateTimeValue.scroll.h).max,
        Seq(expireDateTimeLabel.scroll.h, expireDateTimeValue.scroll.h).max,
        Seq(finalLoginDateTimeLabel.scroll.h, finalLoginDateTimeValue.scroll.h).max).sum +
      gap * 6 +
      padding.bottom

    (400, height)
  }

  onLayout = { () =>
    val x = padding.left
    var y = padding.top

    children.foreach { c =>
      c.doMeasure()
      c.doLayout()
    }

    labelTitle.offset(x, y)

    y += labelTitle.client.h + topGap

    val titleIndent = 8
    // Every value starts at the width of the last-login label plus the gap, so all values line up
    // in one column.
    val valueOffset = finalLoginDateTimeLabel.client.w + gap

    def l(lc: Compo, vc: Compo) = {
      lc.offset(x + titleIndent, y)
      vc.offset(x + valueOffset, y)
      // Each row advances by its label's height plus the gap, whereas onMeasure counts the taller
      // of label and value.
      y += lc.client.h + gap
    }

    l(channelNameLabel, channelNameValue)
    l(operatingSystemLabel, operatingSystemValue)
    l(ipAddressLabel, ipAddressValue)
    l(registUpdateDateTimeLabel, registUpdateDateTimeValue)
    l(expireDateTimeLabel, expireDateTimeValue)
    l(finalLoginDateTimeLabel, finalLoginDateTimeValue)
  }
}

/**
 * 信頼済み端末
 */
case class TrustedDevice(
  /* 登録・更新日時  Registration/update date and time */ registUpdateDateTime: RDateTime,
  /* シーケンス番号  Sequence number */ sequenceNo: RInt,
  /* チャネル  Channel */ channel: RInt,
  /* チャネル名  Channel name */ channelName: String,
  /* 端末情報  Operating system */ operatingSystem: String,
  /* IPアドレス  IP address */ ipAddress: String,
  /* 有効期限  Expiration date */ expireDateTime: RDateTime,
  /* 最終ログイン日時  Last login date and time*/ finalLoginDateTime: RDateTime,
  /* 端末フラグ  Device flag */ localDeviceFlg: Boolean,
  /* 更新可フラグ  Update flag */ updatableFlg: Boolean)

/**
 * 信頼済み端末の一覧
 */
object TrustedDeviceList {
  /**
   * Row wrapper whose id is the device itself, so getByID matches rows by case class equality on
   * all fields.
   */
  class TrustedDeviceRowData(val data: TrustedDevice) extends RowData {
    def id: Any = data

    /**
     * Maps column ids to display text, with dates as YMDHMS strings and unknown columns as an
     * empty string. Sequence number, channel and flags are not shown.
     */
    def apply(columnID: Symbol): Any = {
      columnID.name match {
        case "channelName" => data.channelName
        case "operatingSystem" => data.operatingSystem
        case "ipAddress" => data.ipAddress
        case "registUpdateDateTime" => data.registUpdateDateTime.toYMDHMS
        case "expireDateTime" => data.expireDateTime.toYMDHMS
        case "finalLoginDateTime" => data.finalLoginDateTime.toYMDHMS
        case _ => ""
      }
    }
  }

  def convertRowData(headlines: Seq[TrustedDevice]) = {
    // Sorted by sequence number, ascending.
    headlines.map(new TrustedDeviceRowData(_)).sortBy(_.data.sequenceNo)
  }
}

/**
 * Table model backed by a mutable buffer that setDeviceList rewrites; after changing it,
 * fireDataChange must be called. onSortChanged is empty, so column sort requests do nothing.
 */
class TrustedDeviceModel extends TableModel {
  /* 信頼済み端末リスト  Trusted device list */
  val deviceList = mutable.ListBuffer.empty[TrustedDeviceList.TrustedDeviceRowData]

  def count = deviceList.size

  /**
   * Ids are TrustedDevice values, matching TrustedDeviceRowData.id.
   */
  def getByID(id: Any): Option[RowData] = deviceList.find(_.data == id)

  def onSortChanged() {}

  def iterator: Iterator[RowData] = deviceList.iterator

  // すべてのカラム  All columns
  val allColumns = Seq(
    new Column('channelName, Attr('title -> "チャネル名", 'width -> 135, 'halign -> Style.CENTER)),
    new Column('operatingSystem, Attr('title -> "端末情報", 'width -> 200, 'halign -> Style.CENTER)),
    new Column('ipAddress, Attr('title -> "IPアドレス", 'width -> 135, 'halign -> Style.CENTER)),
    new Column('registUpdateDateTime, Attr('title -> "登録・更新日時", 'width -> 160, 'halign -> Style.CENTER)),
    new Column('expireDateTime, Attr('title -> "有効期限", 'width -> 160, 'halign -> Style.CENTER)),
    new Column('finalLoginDateTime, Attr('title -> "最終ログイン日時", 'width -> 160, 'halign -> Style.CENTER)))
}

class TrustedDeviceRowRender(table: Table) extends SimpleRowRender(table) {
  import TrustedDeviceList._

  override def getValue(row: RowData): Symbol => Any = row match {
    // Hands back the row's own column lookup.
    case row: TrustedDeviceRowData => row.apply
    // Non-device rows render every column as empty.
    case _ => columnID => ""
  }
}

class TrustedDeviceRowRenderFactory(table: Table) extends RowRenderFactory {
  /**
   * One renderer is shared: getRowRender rebinds it to each row, so a returned render reflects
   * only the last row asked for.
   */
  var render: TrustedDeviceRowRender = new TrustedDeviceRowRender(table)

  override def getRowRender(row: RowData): RowRender = {
    render.data = row
    render
  }

  def onChangeStyle() {
    // A style change replaces the shared renderer with a fresh one.
    render = new TrustedDeviceRowRender(table)
  }
}

/**
 * 信頼済み端末の有効期限延長ダイアログ
 */
class TrustedDeviceExpireAlertDlg(msg: String) extends AbstractTrustedDeviceDlg {
  // Shows a message and optionally renews this device's expiry; a caller uses inputValid and
  // updateExpire.
  styleId = 'contents

  padding(18, 18, 18, 18)

  val msgTextArea = new TextArea('label)
  msgTextArea.setText(msg)
  append(msgTextArea)

  /**
   * 有効期限を延長するチェックボックス
   * Trusted device expired alert check box
   */
  val expireCheckBox = new CheckBox('visible, Attr('text -> "有効期限を延長する。"))
  append(expireCheckBox)

  /**
   * 端末情報のタイトルラベル
   * Operating system title label
   */
  val operatingSystemLabel = Label("端末情報を半角英数記号で入力してください。", 'black_label_disable)
  append(operatingSystemLabel)

  /**
   * 端末情報入力エリア
   * Operating system input area
   */
  val operatingSystem = TextInput.forAscii('operatingSystem, Platform.getTrustedDeviceInfo, 30)
  append(operatingSystem)

  /**
   * 有効期限の選択ラベル
   * Validity days selection label
   */
  val expireSelectLabel = Label("有効期限を選択してください。", 'black_label_disable)
  append(expireSelectLabel)

  // 有効期限のラジオボタンを追加します
  // Append validity radio for trusted device
  val trustedDeviceExpireRadio = new TrustedDeviceExpireRadio
  append(trustedDeviceExpireRadio)

  // Toggling the checkbox enables or disables the whole input section.
  expireCheckBox.onClick { e =>
    setExpireEnabledStatus
  }
  // Applied once at construction so the initial enabled state matches the checkbox.
  setExpireEnabledStatus

  onMeasure = { () =>
    (352, 320)
  }

  onLayout = { () =>
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right

    // Wrapped before the children are measured, so the measured height counts every line.
    msgTextArea.parseToLines(w)

    children.foreach { c =>
      c.doMeasure()
      c.doLayout()
    }

    val gap = 12

    msgTextArea.offset(x, y)
    // A double gap separates the message from the checkbox.
    y += msgTextArea.client.h + gap + gap

    expireCheckBox.offset(x, y)
    y += expireCheckBox.client.h + gap

    /* 端末情報のタイトルラベルの高さ
     * Operating system title label's height */
    operatingSystemLabel.offset(x + 25, y)
    y += operatingSystemLabel.client.h + gap

    /* 端末情報入力エリアの高さ
     * Operating system input area's height */
    operatingSystem.doLayoutWith(client.w - padding.left_right - 25, -1)
    operatingSystem.offset(x + 25, y)
    y += operatingSystem.client.h + gap

    /* 有効期限の選択ラベル
     * Validity days selection label */
    expireSelectLabel.offset(x + 25, y)
    y += expireSelectLabel.client.h + gap

    /* 有効期限のラジオボタンの高さ
     * Trusted device expired radio's height */
    trustedDeviceExpireRadio.offset(x + 25, y)
  }

  /**
   * Every control in the section, each radio item included, follows the checkbox; revalidate then
   * refreshes the display.
   */
  def setExpireEnabledStatus() = {
    expireSelectLabel.isEnabled = expireCheckBox.isCheck
    operatingSystemLabel.isEnabled = expireCheckBox.isCheck
    operatingSystem.isEnabled = expireCheckBox.isCheck
    trustedDeviceExpireRadio.isEnabled = expireCheckBox.isCheck
    trustedDeviceExpireRadio.children.foreach { child => child.isEnabled = expireCheckBox.isCheck }
    revalidate
  }

  /**
   * 信頼済み端末の有効期限更新
   * Trusted device expired update
   */
  def updateExpire(raptor: Raptor): MFuture = {
    // Reloads the list to find the sequence number of the device that is both local and updatable,
    // then renews it with the selected code and the entered text.
    val comp = new Completer

    val toast = tool.toast(Toast.forProgress("信頼済み端末の有効期限の更新中"))

    // 信頼済み端末の一覧を読み込みます
    // Load trusted device list
    _loadData(raptor)
      .`then` {
        // The loaded value is untyped, so it is filtered back to TrustedDevice before searching.
        case deviceList: Seq[_] => {
          // 更新可能な信頼済み端末を取得します
          // Get updatable trusted device
          deviceList
            .collect { case d: TrustedDevice => d }
            .find(trustedDevice => trustedDevice.localDeviceFlg == true && trustedDevice.updatableFlg == true) match {
              // If several devices qualify, the first in server order is renewed.
              case Some(trustedDevice) => {
                // 信頼済み端末を更新します
                // Update trusted device
                (trustedDeviceExpireRadio.getSelectedId)
                  .foreach { date =>
                    updateTrustedDevice(raptor, trustedDevice.sequenceNo, date, operatingSystem.text)
                      .`then` { _ =>
                        toast.close()
                        comp.complete(())
                      }
                      .error { e =>
                        toast.close()

                        // The error from updateTrustedDevice is passed on after it has already
                        // been toasted there.
                        comp.completeError(e)
                      }
                  }
              }

              // With no local, updatable device, it logs, toasts and fails with Unit.
              case None => {
                // 信頼済み端末が見つかりませんでした。
                toast.close()

                err("NotFound trusted device")

                tool.toast(Toast.forError(s"信頼済み端末の有効期限の更新に失敗しました。"))
                comp.completeError(())
              }
            }
        }

        // Reached only when the loaded value is not a Seq.
        case _ => {
          // 取得失敗かつエラーが発生していたらそのまま処理を終了する
          // Terminate the process when something went wrong
        }
      }
      .error { e =>
        // _loadData has already logged and toasted, so only the progress toast is closed here.
        toast.close()

        comp.completeError(e)
      }

    comp.future
  }

  /**
   * 入力チェック
   * Check for input values
   */
  def inputValid(): Boolean = {
    // Only checks that the device text is non-empty, showing an error toast if it is empty.
    if (operatingSystem.text.isEmpty) {
      tool.toast(Toast.forError("端末情報を入力してください。"))
      return false
    }

    return true
  }
}
