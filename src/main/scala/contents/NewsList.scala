/*
 * Shows news headlines from the news DB in a sortable table, with the selected item's text in a
 * detail area below. refresh rebuilds the table rows and an id-to-headline map from the same
 * snapshot, and selection looks ids up in that map. onResume subscribes to the DB's init, insert
 * and remove events and runs refresh on the UI thread. Sort order and whether the detail area
 * shows come from param, and onSaveParam writes the sort back.
 */
package contents

import app.FontInfo
import assist.RowValue
import desktop.Content
import raptor.HeadLineDto
import ui._

object NewsList {
  /** ニュースティッカーの詳細の文字 (ニュース詳細のフォントの小さいもの) */
  class NewsDetailFonterForTicker(tool: UITool) extends Fonter {
    def font: FontInfo = app.Fonts('N11)
    /**
     * The metrics are fetched from the tool on each call, so they follow the current font.
     */
    def fm: FontMetrics = tool.getFontMetrics(font)
  }
}

/** ニュースの見出しの一覧。選ぶと下に本文を出す */
class NewsList(paramJson: String) extends InfoContent(paramJson, Map("detail" -> "show", "sortColumn" -> "time", "sortDir" -> Table.SortDescend)) {
  logTitle = "NewsList"
  def kind = "news"
  changeTitle("ニュース")

  private val table = new InfoTable(Seq(
    InfoTable.col('time, "日時", 150),
    InfoTable.col('title, "タイトル", 520)))
  Table.prepareSingleSelection(table)
  table.emptyText = "ニュースはありません"
  private val detail = new InfoDetailArea {
    // The fonter is replaced every time the area is attached, after the base attach has run.
    override def onAttached(): Unit = {
      super.onAttached()
      textArea.fonter = new Fonter {
        def font: FontInfo = app.Fonts('N13)
        def fm: FontMetrics = tool.getFontMetrics(font)
      }
    }
  }
  append(table)
  append(detail)
  fill = table

  /**
   * Keyed by newsId and rebuilt by each refresh, so a selection can only resolve headlines in the
   * latest snapshot.
   */
  private var headlines = Map[String, HeadLineDto]()

  table.onSelect { _ =>
    // Only the first selected id is used. An id that is not in headlines shows nothing.
    table.selection.iterator.toSeq.headOption.flatMap(id => headlines.get(id.toString)).foreach(showDetail)
  }

  private def showDetail(h: HeadLineDto): Unit = {
    // Headlines with no detail show their own text. Otherwise the detail is fetched with a success
    // callback that sets the text and an error callback that shows a toast.
    if (!h.detailExists) detail.setText(h.formattedText)
    else tool.raptor.newsDB.detailOf(h, { d => detail.setText(d.formattedText) }, { e =>
      tool.toast(Toast.forError(s"ニュースの詳細内容の取得に失敗しました。\n${errorText(e)}"))
    })
  }

  private def refresh(): Unit = {
    val list = tool.raptor.newsDB.headlineDataForUI
    headlines = list.map(h => h.newsId -> h).toMap
    table.setRows(list.map { h =>
      // The formatted time is the shown cell, and the second map keeps the raw time value beside
      // it.
      new InfoRow(h.newsId, Map('time -> h.time.toYMDHMS(), 'title -> h.title), Map('time -> h.time))
    })
  }

  protected def onInit(): Unit = onParamApplied(Content.PA_INIT)

  protected def onResume(): Unit = {
    val db = tool.raptor.newsDB
    // Each handler is passed to listen, and every event triggers a full refresh on the UI thread.
    Seq('onInit, 'onInsert, 'onRemove).foreach { n => listen(db.on(n) { _ => UI.runOnUI { refresh() } }) }
    refresh()
  }

  protected def onSaveParam(): Unit = table.saveSort(param)

  override protected def onParamApplied(paStatus: Int): Unit = {
    table.applySort(param)
    // Any value other than hide, including a missing key, keeps the detail visible.
    detail.isVisible = !param.get("detail").contains("hide")
    revalidate()
  }

  def getSettingScreen(): assist.SettingScreen = {
    val s = Content.createEmptySetting()
    s.addRow("detail", "本文", RowValue.radio(Seq("show" -> "表示する", "hide" -> "表示しない")))
    s
  }
}
