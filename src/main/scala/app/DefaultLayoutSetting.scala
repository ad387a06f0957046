/*
 * Keeps the layout type as an integer code in an untyped map filled by restore. getLayoutType maps
 * the code back to a type, falling back to DESKTOP, and json writes the resolved type's code under
 * "layoutSetting".
 */
package app

import raptor.RDefaultLayoutType
import util.Json

import scala.collection.mutable

/**
  * Json形式でシリアライズ・デシリアライズする必要のある レイアウト設定を管理するクラス
  */
final class DefaultLayoutSetting() {

  protected val setting:mutable.HashMap[String,Any] = mutable.HashMap.empty[String,Any]

  def restore(data:Any):Unit = {
    setting.clear()
    data match {
      case j:Map[String, Any] @unchecked => setting ++= j
      case _ =>
    }
  }

  def json():String = {
    // Only layoutType is written, so other restored keys are dropped and a missing type is written
    // as DESKTOP's code.
    val m:Map[String, Any] = Map("layoutSetting" -> Map("layoutType" -> getLayoutType().code))
    Json.marshal(m)
  }

  def setLayoutType(layoutType: RDefaultLayoutType) = {
    setting += "layoutType" -> layoutType.code
  }

  def getLayoutType():RDefaultLayoutType = {
    setting.get("layoutType").flatMap {
      // Only an Int matches; a missing key or a code stored as another type yields DESKTOP.
      case c:Int =>
        Some(RDefaultLayoutType.getByCode(c))
      case _ => None
    }.getOrElse(RDefaultLayoutType.DESKTOP)
  }

}
