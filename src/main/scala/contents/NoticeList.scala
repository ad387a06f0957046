/*
 * Lists notices from the notice DB, marking unread ones NEW, and fetches the selected notice's
 * body into the area below. start clears old listeners, subscribes to the DB's onChange and
 * refreshes. It runs both on attach and on resume, and detach removes every listener, so the list
 * follows the DB whether it is shown as a popup or in a window. onInit hides the close footer.
 */
package contents

import assist.RowValue
import desktop.Content
import ui._

/**
 * お知らせの一覧。選ぶと下に本文を出す (読んだことになる)。
 * ヘッダーのお知らせボタンからはポップアップとして出し、そのときだけ footer の閉じるボタンを見せる。
 */
class NoticeList(paramJson: String) extends InfoContent(paramJson, Map("detail" -> "show", "sortColumn" -> "time", "sortDir" -> Table.SortDescend)) {
  logTitle = "NoticeList"
  def kind = "notice"
  changeTitle("お知らせ")

  private val table = new InfoTable(Seq(
    InfoTable.col('time, "日時", 150),
    InfoTable.col('read, "", 50, Style.CENTER),
    InfoTable.col('title, "タイトル", 420)))
  Table.prepareSingleSelection(table)
  table.emptyText = "お知らせはありません"
  private val detail = new InfoDetailArea
  val footer = new DialogButtonBar
  footer.addItemC2('ok, "閉じる")
  append(table)
  append(detail)
  append(footer)
  fill = table
  // Sort is applied at construction as well as in onParamApplied.
  table.applySort(param)

  table.onSelect { _ =>
    val db = tool.raptor.noticeDB
    // Looks up the first selected id among the DB's current notices. The body is shown as time,
    // title, a blank line, then the text.
    table.selection.iterator.toSeq.headOption.flatMap(id => db.notices.find(_.noticeId == id)).foreach { n =>
      db.detailOf(n, { d => detail.setText(s"${d.time.toYMDHMS()}\n${d.title}\n\n${d.body}") }, { e =>
        tool.toast(Toast.forError(s"お知らせの内容の取得に失敗しました。\n${errorText(e)}"))
      })
    }
  }

  private def refresh(): Unit = {
    table.setRows(tool.raptor.noticeDB.notices.map { n =>
      // Read notices get an empty mark.
      new InfoRow(n.noticeId, Map('time -> n.time.toYMDHMS(), 'read -> (if (n.isRead) "" else "NEW"), 'title -> n.title), Map('time -> n.time))
    })
  }

  /** ポップアップでも窓でも、木に付いている間は一覧を追う */
  private def start(): Unit = {
    // Clearing first means calling start from both onAttached and onResume never registers
    // onChange twice.
    unlistenAll()
    listen(tool.raptor.noticeDB.on('onChange) { _ => UI.runOnUI { refresh() } })
    refresh()
  }

  override def onAttached(): Unit = {
    super.onAttached()
    start()
  }

  override def onDetached(): Unit = {
    // Listeners are removed before the base detach runs.
    unlistenAll()
    super.onDetached()
  }

  // 窓の中では閉じるボタンは要らない
  protected def onInit(): Unit = {
    footer.isVisible = false
    onParamApplied(Content.PA_INIT)
  }

  protected def onResume(): Unit = start()

  protected def onSaveParam(): Unit = table.saveSort(param)

  override protected def onParamApplied(paStatus: Int): Unit = {
    table.applySort(param)
    detail.isVisible = !param.get("detail").contains("hide")
    revalidate()
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("detail", "本文", RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    s
  }
}
