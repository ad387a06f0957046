/*
 * Lists the shared chart comments in a table that allows multiple selection, with a pair picker, a
 * text input and add and remove buttons on the bar. Rows are rebuilt from CommentList.manager
 * whenever it reports an add, update or remove, but only between onResume and onPause, which
 * register and drop those listeners. The companion object holds the shared manager and a
 * once-a-day repeat alert check.
 */
package contents

import app.{CommentAttr, CommentData, CommentManager}
import desktop._
import raptor._
import ui._

/**
 * チャートのコメントの一覧。通貨ペアとコメントを入れて追加(いまの BID の位置に置く)、選んで削除。
 * コメントは CommentList.manager が持ち、取引画面が全体設定の "comment" に保存する。
 */
class CommentList(paramJson: String) extends RowTableContent(paramJson, Map()) {
  changeTitle("コメント")
  def kind = "comment"
  def manager: CommentManager = CommentList.manager

  def columns = RowTable.columns(
    ('cp, "通貨ペア", 80, Style.LEFT),
    ('insertDate, "追加日時", 140, Style.LEFT),
    ('display, "表示方法", 90, Style.LEFT),
    ('location, "位置", 80, Style.LEFT),
    ('timing, "表示タイミング", 110, Style.LEFT),
    ('rate, "レート", 80, Style.RIGHT),
    ('comment, "コメント", 300, Style.LEFT))

  /**
   * Kept so onPause can remove exactly the listeners that onResume added.
   */
  private var handles: Seq[ListenerHandler] = Nil

  Table.prepareMultiSelection(table)

  private val cpSelect = new assist.CPPicker
  private val commentInput = new TextInput('comment)
  private val addButton = new Button('add, Attr('text -> "追加"))
  private val removeButton = new Button('remove, Attr('text -> "削除"))
  Seq(cpSelect, commentInput, addButton, removeButton).foreach(bar.append(_))
  bar.remove(info)

  addButton.onClick { e =>
    e.consume()
    // Blank text or a pair code unknown to cpMap leads to the error toast instead.
    val text = commentInput.text.trim
    tool.raptor.cpMap.get(cpSelect.selectedCPCode) match {
      case Some(cp) if text.nonEmpty =>
        // The new comment takes the current server time and the pair's current BID as its rate, or
        // null when no rate is stored.
        manager.appendComment(new CommentData(0, cp, tool.raptor.nowOnServerTime(), CommentDisplayType.Text, text,
          null, 0.5, 0.5, CommentTimingType.Always, tool.raptor.rateDB.rate(cp).map(_.bid).orNull,
          CommentAttr.commentInstance, CommentAttr.rateLabelInstance, new RTime(0, 0, 0), 1, 0,
          sound.SoundEffect.playConfig(sound.SoundEffect.SND_REPEAT_ALERT), true, RCAshiType.values.toSet))
        commentInput.text = ""
      case _ => tool.toast(Toast.forError("通貨ペアとコメントを入力してください"))
    }
  }
  removeButton.onClick { e =>
    e.consume()
    // Only selected keys of type Long are removed; an empty selection does nothing.
    val keys = table.selection.iterator.collect { case k: Long => k }.toSeq
    if (keys.nonEmpty) manager.removeAllComment(keys)
  }

  protected def reload(): Unit = setRows(manager.iterator.toSeq.map { c =>
    // The row key is the comment key, which is what removal reads from the selection.
    new MapRow(c.key, Map(
      'cp -> c.cp,
      'insertDate -> c.insertDateForList.orNull,
      'display -> c.display.text,
      'location -> Option(c.location).map(_.text).getOrElse("レート位置"),
      'timing -> Option(c.timing).map(_.text).orNull,
      'rate -> c.rate,
      'comment -> c.comment))
  })

  override protected def onResume(): Unit = {
    super.onResume()
    handles = Seq(manager.onAddComment(_ => reload()), manager.onUpdateComment(_ => reload()), manager.onRemoveComment(_ => reload()))
  }
  override protected def onPause(): Unit = { handles.foreach(_.remove()); handles = Nil }
  /**
   * Disposing reuses onPause so the manager keeps no listener into a disposed table.
   */
  override protected def onDispose(): Unit = onPause()
}

object CommentList {
  /** 取引画面で共有するコメント(チャートも読む) */
  val manager = new CommentManager

  /** 鳴らした繰り返しコメント (キー, 日付) */
  private var alerted = Set[(Long, RDate)]()

  /**
   * 繰り返しコメントのアラート: 繰り返し時刻の alertBeforeMinutes 分前から時刻までの間に now が入ったものを、
   * 日に一度だけサウンド (SoundEffect.playCommentAlert) で知らせる。知らせたものを返す。
   */
  def checkAlerts(now: RDateTime): Seq[CommentData] = synchronized {
    // Works in seconds of the day. At 08:59:30 that is 32370; a 09:00:00 repeat with 1 minute
    // before gives the window 32340 to 32400, so the comment is due.
    val t = now.toRTime
    val sec = t.hour * 3600 + t.minute * 60 + t.second
    // Entries from other days are pruned, so the set stays small and the next day can alert again.
    alerted = alerted.filter(_._2 == now.toRDate)
    val due = manager.getAlertComments().filter { c =>
      val at = c.repeatTime.hour * 3600 + c.repeatTime.minute * 60 + c.repeatTime.second
      // The window is counted within a single day. For 00:02:00 with 5 minutes before, only
      // 00:00:00 to 00:02:00 match.
      sec >= at - c.alertBeforeMinutes * 60 && sec <= at && !alerted.contains((c.key, now.toRDate))
    }.toList
    due.foreach { c =>
      alerted += ((c.key, now.toRDate))
      sound.SoundEffect.playCommentAlert(c)
    }
    due
  }
}
