/*
 * Describes one saved chart comment: its CP, text, display kind, placement, timing, rate, two
 * CommentAttr styles, repeat alert settings and the RCAshiType values it shows on. Instances are
 * immutable, and changes go through copy; assignNewKey is how CommentManager gives a new comment
 * its key. toMap flattens a comment into the map that CommentManager.build reads back.
 */
package app

import scala.collection.mutable.HashMap
import raptor.CP
import raptor.RCAshiType
import raptor.RDateTime
import raptor.RTime
import raptor.RDecimal
import contents.CommentDisplayType
import contents.CommentLocationType
import contents.CommentTimingType
import sound.PlayInfo

object CommentData {

  def assignNewKey(newKey:Long, src:CommentData):CommentData = src.copy(key=newKey)

}

class CommentData(
    val key:Long,
    val cp:CP,
    val insertDate:RDateTime,
    val display:CommentDisplayType,
    val comment:String,
    val location:CommentLocationType,
    val chartX:Double,
    val chartY:Double,
    val timing:CommentTimingType,
    val rate:RDecimal,
    val commentAttr:CommentAttr,
    val rateLabelAttr:CommentAttr,
    val repeatTime:RTime,
    val alertBeforeMinutes:Int,
    val soundKind:Int,
    val playInfo:PlayInfo,
    val displayAllAshi:Boolean,
    val displayAshi:Set[RCAshiType]) {

  /**
   * The parameter for display is named displayType. Both styles are copied rather than shared, so
   * the result never holds the same CommentAttr instances as its source.
   */
  def copy(
    key:Long = this.key,
    cp:CP = this.cp,
    insertDate:RDateTime = this.insertDate,
    displayType:CommentDisplayType = this.display,
    comment:String = this.comment,
    location:CommentLocationType = this.location,
    chartX:Double = this.chartX,
    chartY:Double = this.chartY,
    timing:CommentTimingType = this.timing,
    rate:RDecimal = this.rate,
    commentAttr:CommentAttr = this.commentAttr,
    rateLabelAttr:CommentAttr = this.rateLabelAttr,
    repeatTime:RTime = this.repeatTime,
    alertBeforeMinutes:Int = this.alertBeforeMinutes,
    soundKind:Int = this.soundKind,
    playInfo:PlayInfo = this.playInfo,
    displayAllAshi:Boolean = this.displayAllAshi,
    displayAshi:Set[RCAshiType] = this.displayAshi
    ) = {
    new CommentData(
        key,
        cp,
        insertDate,
        displayType,
        comment,
        location,
        chartX,
        chartY,
        timing,
        rate,
        commentAttr.copy(),
        rateLabelAttr.copy(),
        repeatTime,
        alertBeforeMinutes,
        soundKind,
        playInfo,
        displayAllAshi,
        displayAshi)
  }

  /**
   * RateLabel and every Icon count as not text, so isIcon below is true for rate labels too.
   */
  def isText = display match {
    case CommentDisplayType.Text => true
    case CommentDisplayType.RateLabel => false
    case _: CommentDisplayType.Icon => false
  }

  def isIcon = !isText

  /**
   * When displayAllAshi is set, the set is ignored; otherwise only types listed in displayAshi
   * pass, and an empty set matches none.
   */
  def isDisplayTarget(ashi:RCAshiType):Boolean = displayAllAshi || displayAshi.contains(ashi)

  /**
   * Fixed and Repeat comments get no date in a list; any other location, a null one included,
   * shows insertDate.
   */
  def insertDateForList:Option[RDateTime] = location match {
    case CommentLocationType.Fixed | CommentLocationType.Repeat => None
    case _ => Some(insertDate)
  }

  /**
   * Values keep the types that build matches on. Most become strings, soundKind and displayAllAshi
   * stay Int and Boolean, displayAshi becomes a Seq of codes, and the styles and playInfo become
   * nested maps. Null reference fields are left out.
   */
  def toMap = {
    val a = HashMap.empty[String, Any]
    a += "key" -> key.toString
    a += "currency" -> cp.code.toString
    a += "insertDate" -> insertDate.toRaptorFormat
    a += "display" -> display.code
    a += "comment" -> comment
    if (Option(location).isDefined) {
      a += "location" -> location.code
    }
    if (Option(chartX).isDefined) {
      a += "chartX" -> chartX.toString
    }
    if (Option(chartY).isDefined) {
      a += "chartY" -> chartY.toString
    }
    if (Option(timing).isDefined) {
      a += "timing" -> timing.code
    }
    if (Option(rate).isDefined) {
      a += "rate" -> rate.toString
    }
    if (Option(commentAttr).isDefined) {
      a += "commentAttr" -> commentAttr.toMap
    }
    if (Option(rateLabelAttr).isDefined) {
      a += "rateLabelAttr" -> rateLabelAttr.toMap
    }
    Option(repeatTime).foreach{ v => a += "repeatTime" -> v.toFormatStringHHMM }
    Option(alertBeforeMinutes).foreach{ v => a += "alertBeforeMinutes" -> v.toString }
    a += "soundKind" -> soundKind
    Option(playInfo).foreach{ v => a += "playInfo" -> v.toMap }
    a += "displayAllAshi" -> displayAllAshi
    a += "displayAshi" -> displayAshi.map{ x => x.code }.toSeq
    a.toMap
  }

}
