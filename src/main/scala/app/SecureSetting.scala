/*
 * Keeps a password and its save type in an untyped map that restore replaces. Both JSON forms
 * share the "secureSetting" wrapper. jsonForSave includes the password only under PW_SAVE_SAVE,
 * while jsonForNoSave always includes it. Missing values read as an empty password and save type
 * 0.
 */
package app

import util.Json

import scala.collection.mutable

final class SecureSetting() {

  protected val setting:mutable.HashMap[String,Any] = mutable.HashMap.empty[String,Any]

  def restore(data:Any):Unit = {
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
    val pw = getSaveType() match {
      case SecureSettingManager.PW_SAVE_SAVE => getPassword()
      // Under PW_SAVE_EVERYTIME the saved JSON carries an empty string in place of the password.
      case SecureSettingManager.PW_SAVE_EVERYTIME => ""
    }
    val m:Map[String,Any] = Map("secureSetting" -> Map(
      "pw" -> pw,
      "saveType" -> getSaveType()))
    Json.marshal(m)
  }

  /**
    * 保存しない用のjson
    */
  def jsonForNoSave():String = {
    val m:Map[String,Any] = Map("secureSetting" -> Map(
      "pw" -> getPassword(),
      "saveType" -> getSaveType()))
    Json.marshal(m)
  }

  //================================================================================
  // getter/setter
  //================================================================================
  def getPassword():String = {
    setting.getOrElse("pw","").asInstanceOf[String]
  }

  def setPassword(data:String):mutable.HashMap[String,Any] = {
    // Returns the underlying map itself after the update, since += on a mutable map returns the
    // receiver.
    setting += "pw" -> data
  }

  def setSaveType(origin:Int) = {
    setting += "saveType" -> origin
  }

  def getSaveType():Int = {
    setting.get("saveType") match {
      // Only an Int counts, so a missing key or a value of another type gives 0.
      case Some(n:Int) => n
      case _ => 0
    }
  }
}
