/*
 * Sets up theme styles and theme images at startup. build first builds ColorTheme and activates
 * its "1st" theme. It then loads the image map of the design-setting source chosen by the same
 * companyId and isDaikou cases, once for each theme. convertToSymbolMap turns raw setting maps
 * into Symbol-keyed property maps for both styles and images.
 */
package app

import util.{ ColorUtil, Config }

import scala.collection.mutable.HashMap
import app.design._

object DesignManager {

  /**
   * Only top-level values are converted. A string starting with "#" goes through ColorUtil.parse,
   * and one starting with "'" becomes a Symbol of the rest, so "'center" gives Symbol("center").
   * Every other value is kept as is, including nested Seqs such as a "proto" list.
   */
  def convertToSymbolMap(data: Map[String, Any]): Map[Symbol, Any] = {
    val result = HashMap[Symbol, Any]()
    data.foreach {
      case (k, d) =>
        val id = Symbol(k)
        val v = d match {
          case s: String if s.startsWith("#") => ColorUtil.parse(s)
          case s: String if s.startsWith("'") => Symbol(s.tail)
          case other                          => other
        }
        result.put(id, v)
    }
    result.toMap
  }

  def build(): Unit = {

    ColorTheme.build()
    // Must follow ColorTheme.build, since setActiveTheme reads the themeMap and base map that
    // build assigns.
    ColorTheme.setActiveTheme("1st") // デフォルトテーマを適用

    (Config("companyId"), Config.isDaikou) match {
      case ("1", false) =>
        // The same image names load twice, from "/img" for theme "1st" and from "/img2" for "2nd",
        // so image set keys match ColorTheme's theme codes. change then shows the set of the
        // default theme.
        val imageSetting = convertToSymbolMap(DesignSettingLion.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("1", true) =>
        val imageSetting = convertToSymbolMap(DesignSettingLion_Daikou.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("2", false) =>
        val imageSetting = convertToSymbolMap(DesignSettingMatrix.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("2", true) =>
        val imageSetting = convertToSymbolMap(DesignSettingMatrix_Daikou.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("4", false) =>
        val imageSetting = convertToSymbolMap(DesignSettingActive.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("4", true) =>
        val imageSetting = convertToSymbolMap(DesignSettingActive_Daikou.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("7", _) =>
        val imageSetting = convertToSymbolMap(DesignSettingCentrade.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("9", false) =>
        val imageSetting = convertToSymbolMap(DesignSettingLionCub.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("9", true) =>
        val imageSetting = convertToSymbolMap(DesignSettingLionCub_Daikou.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("10", false) =>
        val imageSetting = convertToSymbolMap(DesignSettingBeginnerFX.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

      case ("10", true) =>
        val imageSetting = convertToSymbolMap(DesignSettingBeginnerFX_Daikou.imageMap)
        Images.loadAll(imageSetting, "1st", "/img")
        Images.loadAll(imageSetting, "2nd", "/img2")
        Images.change("1st")

    }
  }

}
