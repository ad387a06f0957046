/*
 * Holds base settings in an untyped key-value map. restore replaces the map wholesale from a
 * decoded map, and jsonForSave wraps it under a "baseSetting" key for marshalling. Its entries
 * record whether a passkey has been created and when the passkey registration prompt was last
 * shown. That time is stored as a YMDHMS string and parsed back into an RDateTime on read.
 */
package app

import raptor.RDateTime
import util.Json

import scala.collection.mutable

/**
  * 基本設定 管理クラス
  */
final class BaseSetting() {

  protected val setting:mutable.HashMap[String,Any] = mutable.HashMap.empty[String,Any]

  def restore(data:Any):Unit = {
    // Clearing first means input that is not a map leaves the setting empty instead of keeping old
    // values.
    setting.clear()
    data match {
      case j:Map[String, Any] @unchecked => setting ++= j
      case _ =>
    }
  }

  /**
    * 保存する用のjson
    */
  def jsonForSave():String = {
    val m:Map[String,Any] = Map("baseSetting" -> setting)
    Json.marshal(m)
  }

  /**
    * PassKeyが作成済みかどうか
    */
  def isPassKeyCreated():Boolean = {
    setting.getOrElse("isPassKeyCreated", false).asInstanceOf[Boolean]
  }

  def setPassKeyCreated() = {
    setting += "isPassKeyCreated" -> true
  }

  /**
    * passkey登録案内の最終表示日時を取得します
    */
  def getPasskeyRegistrationLastShownTime():Option[RDateTime] = {
    setting.get("passkeyRegistrationLastShownTime") match {
      case Some(s:String) => Option(RDateTime.parse(s))
      case _ => None
    }
  }

  /**
   * True when no last-shown time is stored, so the first check passes; otherwise only a strictly
   * later time passes.
   */
  def isAfterPasskeyRegistrationLastShownTime(dateTime: RDateTime):Boolean = {
    getPasskeyRegistrationLastShownTime() match {
      case Some(d) =>
        dateTime > d
      case None => true
    }
  }

  /**
    * passkey登録案内の最終表示日時を設定
    * @param dateTime 最終表示日時
    */
  def setPasskeyRegistrationLastShownTime(dateTime: RDateTime) = {
    setting += "passkeyRegistrationLastShownTime" -> dateTime.toYMDHMS
  }

}
