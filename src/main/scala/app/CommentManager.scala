/*
 * Keeps the in-memory list of comments and tells listeners about changes. build turns saved maps
 * into CommentData, filling defaults for any key a map lacks, and getSaveData writes them back
 * through CommentData.toMap. appendComment, updateComment and removeAllComment change the list
 * first and then dispatch 'addComment, 'updateComment or 'removeComment. The onAddComment,
 * onUpdateComment and onRemoveComment helpers cast each event's detail back to the type their
 * callbacks take.
 */
package app

import scala.collection.mutable.ListBuffer
import ui.Event
import ui.EventDispatcher
import ui.ListenerHandler
import ui.UITool
import contents.CommentTimingType
import raptor.RCAshiType
import raptor.RConverter
import raptor.RTime
import raptor.RDecimal
import util.ColorUtil
import contents.CommentDisplayType
import sound.SoundEffect
import sound.PlayInfo
import contents.CommentLocationType

class CommentManager {

  private val data = ListBuffer.empty[CommentData]

  private val eventDispatcher = new EventDispatcher()

  final def on(eventName:Symbol)(f:Event=>Unit):ListenerHandler = eventDispatcher.on(eventName)(f)

  def onAddComment(f:CommentData=>Unit) = on('addComment){ e => f(e.detail.asInstanceOf[CommentData]) }

  def onUpdateComment(f:CommentData=>Unit) = on('updateComment){ e => f(e.detail.asInstanceOf[CommentData]) }

  def onRemoveComment(f:Seq[CommentData]=>Unit) = on('removeComment){ e => f(e.detail.asInstanceOf[Seq[CommentData]]) }

  /**
   * Iterates the live buffer, whereas the getters at the end iterate a filtered copy.
   */
  def iterator = data.iterator

  def allClear() = data.clear

  /**
   * Appends to the current list without clearing it. Keys are renumbered from 1 in input order and
   * any saved key is ignored, so three entries load as keys 1, 2 and 3.
   */
  def build(tool:UITool, saveData:Any) {
    val src = saveData.asInstanceOf[Seq[Map[String, Any]]]
    val conv = new RConverter()
    var nextKey = 1
    data ++= src.map{ _v =>
      val _k = nextKey

      //通貨
      val cp = tool.raptor.cpMap(_v("currency").asInstanceOf[String].toInt)

      //追加日付
      val insertDate = conv.toRDateTime(_v("insertDate").asInstanceOf[String])

      //表示方法
      val display = CommentDisplayType(_v("display").asInstanceOf[String])

      //コメント
      val comment = _v("comment").asInstanceOf[String]

      //固定位置/繰り返し
      val location = _v.get("location") match {
        case Some(v: String) => CommentLocationType(v)
        case _ => null
      }

      //チャート位置(x)
      val chartX = _v.get("chartX") match {
        case Some(v: String) => v.toDouble
        case _ => 0.5
      }

      //チャート位置(y)
      val chartY = _v.get("chartY") match {
        case Some(v: String) => v.toDouble
        case _ => 0.5
      }

      //表示タイミング
      val timing = _v.get("timing") match {
        case Some(v: String) => CommentTimingType(v)
        // A missing timing defaults to Always for text comments and MouseOver for rate labels and
        // icons.
        case _ => {
          CommentDisplayType(_v("display").asInstanceOf[String]) match {
            case CommentDisplayType.Text => CommentTimingType.Always
            case _ => CommentTimingType.MouseOver
          }
        }
      }

      //レート
      val rate = _v.get("rate") match {
        case Some(v: String) => RDecimal(v)
        case _ => null
      }

      val commentAttr = _v.get("commentAttr") match {
        case Some(v: Map[_, _]) => CommentAttr.build(v.asInstanceOf[Map[String, String]])
        // Without a nested commentAttr, the flat fontColor and fontSize keys are read on top of
        // the theme preset. For example, fontSize "large" with no fontColor gives the preset style
        // at size 17, while an unknown size name keeps the preset's 11.
        case _ => {
          val instance = CommentAttr.commentInstance
          //コメント-文字色
          val fontColor = _v.get("fontColor") match {
            case Some(v: String) => ColorUtil.parse(v)
            case _ => instance.fontColor
          }
          //コメント-文字サイズ
          val fontSize = _v.get("fontSize") match {
            case Some("small") => 11
            case Some("medium") => 14
            case Some("large") => 17
            case _ => instance.fontSize
          }

          new CommentAttr(
            fontColor,
            fontSize,
            instance.isBold,
            instance.isItalic,
            instance.isBordered,
            instance.borderColor,
            instance.isFilled,
            instance.fillColor
          )
        }
      }

      val rateLabelAttr = _v.get("rateLabelAttr") match {
        case Some(v: Map[_, _]) => CommentAttr.build(v.asInstanceOf[Map[String, String]])
        case _ => CommentAttr.rateLabelInstance
      }

      //繰り返し時刻
      val repeatTime = _v.get("repeatTime") match {
        case Some(v: String) => RTime.parse(v)
        case _ => new RTime(0, 0, 0)
      }

      //何分前からアラート表示するか
      val alertBeforeMinutes = _v.get("alertBeforeMinutes") match {
        case Some(v: String) => v.toInt
        case _ => 1
      }

      //サウンド
      val soundKind = _v.get("soundKind") match {
        // Matches only an Int, which is how CommentData.toMap stores soundKind; a string value
        // falls back to 0.
        case Some(v: Int) => v
        case _ => 0
      }

      //再生情報
      val playInfo = _v.get("playInfo") match {
        case Some(v: Map[_, _]) => PlayInfo.createFromMap(v.asInstanceOf[Map[String, Any]])
        case _ => SoundEffect.playConfig(SoundEffect.SND_REPEAT_ALERT)
      }

      //全てのあしにコメントを表示するか、特定のあしにコメントを表示するか
      val displayAllAshi = _v.get("displayAllAshi") match {
        case Some(v: Boolean) => v
        case _ => true
      }

      //表示対象のあし(displayAllAshiがfalseの場合のみ)
      val displayAshi = _v.get("displayAshi") match {
        // Codes for which getByCode returns null are dropped; when the key is absent, every
        // RCAshiType is a target.
        case Some(v: Seq[_]) => v.asInstanceOf[Seq[Int]].flatMap{ x => Option(RCAshiType.getByCode(x)) }.toSet
        case _ => RCAshiType.values.toSet
      }

      val v = new CommentData(
          key=_k,
          cp=cp,
          insertDate=insertDate,
          display=display,
          comment=comment,
          location=location,
          chartX=chartX,
          chartY=chartY,
          timing=timing,
          rate=rate,
          commentAttr=commentAttr,
          rateLabelAttr=rateLabelAttr,
          repeatTime=repeatTime,
          alertBeforeMinutes=alertBeforeMinutes,
          soundKind=soundKind,
          playInfo=playInfo,
          displayAllAshi=displayAllAshi,
          displayAshi=displayAshi)

      nextKey += 1
      v
    }

  }

  def getSaveData():Seq[Map[String, Any]] = {
    data.map(_.toMap).toSeq
  }

  /**
   * Uses one past the largest key rather than the count, so keys stay distinct after removals:
   * keys 1, 2 and 5 give 6, and an empty list gives 1.
   */
  def getNewID():Long = {
    if(data.isEmpty) {
      1
    } else {
      data.map(x => x.key).max + 1
    }
  }

  def appendComment(base:CommentData) {
    val c = CommentData.assignNewKey(getNewID(), base)
    data += c
    eventDispatcher dispatch (new Event('addComment, null, c))
  }

  /**
   * The key must already exist; otherwise indexWhere returns -1 and the assignment throws.
   */
  def updateComment(c:CommentData) {
    val i = data.indexWhere(_.key == c.key)
    data(i) = c
    eventDispatcher dispatch (new Event('updateComment, null, c))
  }

  /**
   * Each key must be present exactly once, because a missing or repeated key makes indexWhere
   * return -1 and remove throw. One event carries all removed comments in the order of keys.
   */
  def removeAllComment(keys:Seq[Long]) {
    val removedData = ListBuffer.empty[CommentData]
    keys.foreach{ k =>
      val i = data.indexWhere(_.key == k)
      removedData += data.remove(i)
    }
    eventDispatcher dispatch (new Event('removeComment, null, removedData.toSeq))
  }

  /**
   * filter builds a new buffer, so this iterator is not affected by later changes to the list.
   */
  def getCommentsByCpCode(cpCode:Int):Iterator[CommentData] = {
    data.filter(_.cp.code == cpCode).iterator
  }

  def getAlertComments():Iterator[CommentData] = {
    data.filter(_.location == CommentLocationType.Repeat).iterator
  }

}
