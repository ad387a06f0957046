/*
 * Keeps a newest-first list of at most ten closed-window records, each holding a title, the server
 * time and the window's save parameters as JSON. build replaces the list from a saved map's "data"
 * entry, and getSavePram turns it back into string maps.
 */
package desktop

import raptor.RDateTime
import util.Json
import scala.collection.mutable.{HashMap,ListBuffer}

class RecentMenuDB {
  var menuList = ListBuffer.empty[RecentMenu]
  val MAX_MENU_COUNT = 10

  def build(saveParam:Map[String,Any]) = {
    // A missing "data" key yields an empty list, so build then just clears the menu.
    val data = saveParam.getOrElse("data", List.empty[Map[String,Any]]).asInstanceOf[List[Map[String,Any]]]
    menuList.clear()
    menuList ++= (data.map{ RecentMenu.build(_) })
  }

  def getSavePram() = {
    val p = HashMap.empty[String,Any]
    p("data") = menuList.map{ _.getSaveParam() }
    p
  }

  def add(winCon:WindowCon) = {
    val win2i = Map.empty[WindowCon,Int]
    val p = winCon.getSaveParam(win2i)
    val m = new RecentMenu(winCon.getTitle(), winCon.desktop.tool.raptor.nowOnServerTime, Json.marshal(p))
    // Prepending keeps the newest first, so take keeps the ten most recent and drops the oldest.
    menuList = m +: menuList
    if (menuList.size > MAX_MENU_COUNT) {
      menuList = menuList.take(MAX_MENU_COUNT)
    }
  }
}

object RecentMenu {
  def build(saveData:Map[String,Any]) = {
    new RecentMenu(
      saveData.getOrElse("title", "").asInstanceOf[String],
      RDateTime.parse(saveData.getOrElse("closeDateTime", "").asInstanceOf[String]),
      saveData.getOrElse("param", "").asInstanceOf[String]
    )
  }
}

class RecentMenu(
  val title:String,
  val closeDateTime:RDateTime,
  val param:String) {
  
  def getSaveParam() = {
    Map[String,String](
      ("title",title),
      ("closeDateTime", closeDateTime.toYMDHMS),
      ("param", param)
    )
  }
}
