/*
 * Keeps one mutable CPSetting per CP code and creates a default on first lookup. It also converts
 * the settings to and from string-to-int maps for storage. The companion builds a helper from
 * tool.appSetting.getCPSetting, skips maps without a "cp" key and looks up each code in
 * tool.raptor.cpMap.
 */
package app

import raptor.CP
import ui.UITool

import scala.collection.mutable

class CPSettingHelper {
  private val data = mutable.HashMap.empty[Int,CPSetting]
  
  /**
   * Caches the new setting, so later calls for the same code return the same instance.
   */
  def get(cp: CP): CPSetting = { data.get(cp.code) match {
    case Some(a) => a
    case None =>
      val n = new CPSetting(cp)
      data += cp.code -> n 
      n
  }}
  def allClear() { data.clear }
  def saveData(): Seq[Map[String,Int]] = {
    data.map{ (c: (Int, CPSetting)) =>
      val a = mutable.HashMap.empty[String,Int]
      // Lot and spread are optional, so a None leaves out the key, which loading reads back as
      // None.
      c._2.lot.foreach { x => a += "lot" -> x}
      a += "cp" -> c._2.cp.code
      a += "trail" -> c._2.trail
      a += "slip" -> c._2.slip
      c._2.spread.foreach { x => a += "spread" -> x}
      a += "sasi" -> c._2.sasi
      a += "csasi" -> c._2.csasi
      a.toMap
    }.toSeq
  }
}

object CPSettingHelper {
  def apply(tool: UITool): CPSettingHelper = {
    tool.appSetting.getCPSetting
    val d = tool.appSetting.getCPSetting.filter(_.contains("cp")).map{_v =>
      val cpCode = _v("cp")
      val v = new CPSetting(tool.raptor.cpMap(cpCode))
      v.lot = _v.get("lot")
      _v.get("trail").foreach {c => v.trail = c}
      _v.get("slip").foreach {c => v.slip = c}
      v.spread = _v.get("spread")
      _v.get("sasi").foreach {c => v.sasi = c}
      _v.get("csasi").foreach {c => v.csasi = c}
      v
    }
    val r = new CPSettingHelper
    r.data ++= d.map{c => (c.cp.code,c)}.toMap
    r
  }
}
