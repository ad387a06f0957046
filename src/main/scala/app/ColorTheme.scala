/*
 * Builds and holds the colour-theme style tables for the UI. build picks one design-setting source
 * from Config("companyId") and Config.isDaikou. It stores that source's shared base map and two
 * ColorTheme entries keyed "1st" and "2nd". setActiveTheme merges the base map with the chosen
 * theme's overrides through buildThemeData, turning each entry into a ui.Style, and style reads
 * from that merged table. The calls must come in the order build, setActiveTheme, style, since
 * each reads state the one before it assigns.
 */
package app

import ui.Style
import util._
import scala.collection.mutable

object ColorTheme {

  /**
   * Style entries shared by every theme of the chosen design; null until build runs, and the layer
   * that theme entries override in buildThemeData.
   */
  private var _baseStyleData: Map[String, Map[String, Any]] = _
  def baseStyleData: Map[String, Map[String, Any]] = _baseStyleData
  /**
   * Themes keyed by their code; each build replaces the whole map with exactly two entries, "1st"
   * and "2nd".
   */
  var themeMap: Map[String, ColorTheme] = _

  /**
   * Cases pair a companyId with the isDaikou flag, and the "7" case ignores the flag. Any
   * combination not listed raises a MatchError before any field is assigned.
   */
  def build(): Unit = {

    (Config("companyId"), Config.isDaikou) match {

      case ("1", false) =>
        _baseStyleData = design.DesignSettingLion.baseMap
        val a = new ColorTheme("1st", "伝説のホワイトライオン2.0")
        a.styleData = design.DesignSettingLion._1stMap
        val b = new ColorTheme("2nd", "グロリアス・ライオン・ゴールド")
        b.styleData = design.DesignSettingLion._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("1", true) =>
        _baseStyleData = design.DesignSettingLion_Daikou.baseMap
        val a = new ColorTheme("1st", "伝説のホワイトライオン2.0")
        a.styleData = design.DesignSettingLion_Daikou._1stMap
        val b = new ColorTheme("2nd", "グロリアス・ライオン・ゴールド")
        b.styleData = design.DesignSettingLion_Daikou._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("2", false) =>
        _baseStyleData = design.DesignSettingMatrix.baseMap
        val a = new ColorTheme("1st", "MATRIX 2.0（黒）")
        a.styleData = design.DesignSettingMatrix._1stMap
        val b = new ColorTheme("2nd", "MATRIX 2.0（白）")
        b.styleData = design.DesignSettingMatrix._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("2", true) =>
        _baseStyleData = design.DesignSettingMatrix_Daikou.baseMap
        val a = new ColorTheme("1st", "MATRIX 2.0（黒）")
        a.styleData = design.DesignSettingMatrix_Daikou._1stMap
        val b = new ColorTheme("2nd", "MATRIX 2.0（白）")
        b.styleData = design.DesignSettingMatrix_Daikou._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("4", false) =>
        _baseStyleData = design.DesignSettingActive.baseMap
        val a = new ColorTheme("1st", "Black")
        a.styleData = design.DesignSettingActive._1stMap
        val b = new ColorTheme("2nd", "Silver")
        b.styleData = design.DesignSettingActive._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("4", true) =>
        _baseStyleData = design.DesignSettingActive_Daikou.baseMap
        val a = new ColorTheme("1st", "Black")
        a.styleData = design.DesignSettingActive_Daikou._1stMap
        val b = new ColorTheme("2nd", "Silver")
        b.styleData = design.DesignSettingActive_Daikou._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("7", _) =>
        _baseStyleData = design.DesignSettingCentrade.baseMap
        val a = new ColorTheme("1st", "ダーク")
        a.styleData = design.DesignSettingCentrade._1stMap
        val b = new ColorTheme("2nd", "ライト")
        b.styleData = design.DesignSettingCentrade._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("9", false) =>
        _baseStyleData = design.DesignSettingLionCub.baseMap
        val a = new ColorTheme("1st", "ピュアホワイト")
        a.styleData = design.DesignSettingLionCub._1stMap
        val b = new ColorTheme("2nd", "スリーピーライオン")
        b.styleData = design.DesignSettingLionCub._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("9", true) =>
        _baseStyleData = design.DesignSettingLionCub_Daikou.baseMap
        val a = new ColorTheme("1st", "ピュアホワイト")
        a.styleData = design.DesignSettingLionCub_Daikou._1stMap
        val b = new ColorTheme("2nd", "スリーピーライオン")
        b.styleData = design.DesignSettingLionCub_Daikou._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("10", false) =>
        _baseStyleData = design.DesignSettingBeginnerFX.baseMap
        val a = new ColorTheme("1st", "ビギナーFX（黒）")
        a.styleData = design.DesignSettingBeginnerFX._1stMap
        val b = new ColorTheme("2nd", "ビギナーFX（白）")
        b.styleData = design.DesignSettingBeginnerFX._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

      case ("10", true) =>
        _baseStyleData = design.DesignSettingBeginnerFX_Daikou.baseMap
        val a = new ColorTheme("1st", "ビギナーFX（黒）")
        a.styleData = design.DesignSettingBeginnerFX_Daikou._1stMap
        val b = new ColorTheme("2nd", "ビギナーFX（白）")
        b.styleData = design.DesignSettingBeginnerFX_Daikou._2ndMap
        themeMap = Map("1st" -> a, "2nd" -> b)

    }

  }

  /**
   * Code and merged styles of the current theme; both stay null until setActiveTheme is first
   * called.
   */
  private var activeThemeCode: String = _
  private var activeData: Map[Symbol, ui.Style] = _

  def getActiveThemeCode = activeThemeCode;

  /**
   * code must be a key of themeMap, such as "1st" or "2nd"; an unknown code throws
   * NoSuchElementException inside buildThemeData.
   */
  def setActiveTheme(code: String): Unit = {
    activeThemeCode = code
    activeData = buildThemeData(code)
  }

  def buildThemeData(code: String): Map[Symbol, ui.Style] = {

    val result = collection.mutable.HashMap[Symbol, ui.Style]()

    // Copies the base map so that merging theme entries never alters baseStyleData, and the method
    // changes no state of the object.
    val data: mutable.Map[String, Map[String, Any]] = collection.mutable.HashMap.empty[String, Map[String, Any]] ++ baseStyleData

    // Merges per style key: a theme entry adds its properties to the base properties of the same
    // key, and the theme's value wins on a clash; keys found only in the theme are added whole.
    // For example, base "x" -> {"fg" -> "#000", "size" -> 12} and theme "x" -> {"fg" -> "#fff"}
    // give {"fg" -> "#fff", "size" -> 12}.
    themeMap(code).styleData.foreach {
      case (k, v) =>
        val map = data.get(k) match {
          case Some(a) => a ++ v
          case None    => v
        }
        data += k -> map
    }

    data.foreach {
      case (k, v) =>
        val id = Symbol(k)
        val prop = DesignManager.convertToSymbolMap(v)
        result.put(id, new ui.Style(id, prop))
    }
    // Proto check
    data.withFilter(_._2.contains("proto")).foreach {
      // Runs only after every style exists, so a "proto" list may name any style, whatever the
      // map's iteration order. Each name is looked up with result.apply, so a name with no style
      // throws NoSuchElementException.
      case (k, v) =>
        val id = Symbol(k)
        val style = result(id)
        // A Seq of style names becomes the list of those Styles in the same order; any other
        // "proto" value sets protos to null.
        val l = v("proto") match {
          case a: collection.Seq[_] => a.iterator.map(_.asInstanceOf[String]).map(Symbol.apply).map(result.apply).toList
          case _                   => null
        }
        style.protos = l
    }

    result.toMap
  }

  /**
   * Returns None for an id that the active theme's merged table lacks.
   */
  def style(id: Symbol): Option[ui.Style] = activeData.get(id)

}

/**
 * code is the key the theme sits under in themeMap; styleData stays null until build assigns the
 * theme's overrides.
 */
class ColorTheme(val code: String, val title: String) {
  var styleData: Map[String, Map[String, Any]] = _
}
