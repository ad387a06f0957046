/*
 * Loads bundled TrueType fonts alongside the system fonts and builds named font tables for every
 * alphanumeric, Japanese and news-detail font type. build must run first: it fills allFonts, and
 * each per-type builder then resolves its faces by family and name with fallbacks. Each builder
 * stores a Symbol-keyed table of sizes and styles. setActiveFont merges one table of each kind
 * into activeFontData, which apply reads, and unknown keys return empty.
 */
package app

import raptor.{ RAlNumFontType, RJPFontType, RNewsDetailFontType }
import util.Log
import java.io.InputStream
import java.awt.GraphicsEnvironment
import java.awt.{ Font => AwtFont }

object Fonts {

  /**
   * System fonts followed by bundled ones; null until build runs, so the find methods and toString
   * need build first.
   */
  private var allFonts: Array[AwtFont] = _

  private val alNumFontData = collection.mutable.HashMap[RAlNumFontType, collection.mutable.HashMap[Symbol, FontInfo]]()

  private val jpFontData = collection.mutable.HashMap[RJPFontType, collection.mutable.HashMap[Symbol, FontInfo]]()

  private val newsDetailFontData = collection.mutable.HashMap[RNewsDetailFontType, collection.mutable.HashMap[Symbol, FontInfo]]()

  /**
   * Merged tables of the current selection; empty until setActiveFont is called, so until then
   * apply returns empty for every key.
   */
  private var activeFontData = collection.mutable.HashMap[Symbol, FontInfo]()

  override def toString() = {
    allFonts.mkString("\n")
  }

  /**
   * Each type needs a table from build, or its .get throws NoSuchElementException. The tables are
   * merged in the order alphanumeric, Japanese, news detail, so a key present in two would take
   * the later value, though the keys built here do not overlap.
   */
  def setActiveFont(alNumFontType: RAlNumFontType, jpFontType: RJPFontType, newsDetailFontType: RNewsDetailFontType) = {
    activeFontData.clear
    Seq(
      alNumFontData.get(alNumFontType).get,
      jpFontData.get(jpFontType).get,
      newsDetailFontData.get(newsDetailFontType).get
    ).foreach(activeFontData ++= _)
  }

  /**
   * empty is null until build assigns it.
   */
  def apply(s: Symbol): FontInfo = activeFontData.getOrElse(s, empty)
  /**
   * These read one type's table directly and ignore the active selection; a type with no table
   * throws NoSuchElementException.
   */
  private[app] def applyAlNum(alNumFontType: RAlNumFontType, s: Symbol): FontInfo = alNumFontData(alNumFontType).getOrElse(s, empty)
  private[app] def applyJp(jpFontType: RJPFontType, s: Symbol): FontInfo = jpFontData(jpFontType).getOrElse(s, empty)
  private[app] def applyNewsDetail(newsDetailFontType: RNewsDetailFontType, s: Symbol): FontInfo = newsDetailFontData(newsDetailFontType).getOrElse(s, empty)

  /**
   * Fallback for unknown keys. buildJPFontData sets it for each Japanese type, and build then
   * replaces it with a plain 18-point Meiryo UI or MS UI Gothic font, or Serif if neither is
   * found.
   */
  var empty: FontInfo = _

  /**
   * Tries the families in list order and returns the first font of the first family found; the
   * return inside the closure exits findFont itself. If none is found it falls back to the Serif
   * family, and to null if Serif is absent too.
   */
  private[app] def findFont(families: List[String]): AwtFont = {
    families.foreach { name =>
      allFonts.find(_.getFamily == name).foreach { a => return a }
    }
    allFonts.find(_.getFamily == "Serif").orNull

  }
  /**
   * Like findFont, but each candidate must match both family and font name, so ("Arial", "Arial")
   * skips faces such as "Arial Bold" whose name differs. The last resort still matches Serif by
   * family only.
   */
  private[app] def findFontWithName(names: List[(String, String)]): AwtFont = {
    names.foreach { name =>
      allFonts.find(f => f.getFamily == name._1 && f.getName == name._2).foreach { a => return a }
    }
    allFonts.find(_.getFamily == "Serif").orNull

  }

  def printAllFonts() = println(this)

  /**
   * data maps a label, used only in log lines, to a TrueType stream. A stream that fails to load
   * is logged and its exception rethrown, so build stops before allFonts or any table changes.
   */
  def build(data: Map[String, InputStream]): Unit = {
    Log.dev("-- Font Data --")

    val buildInFonts = scala.collection.mutable.ListBuffer.empty[AwtFont]

    data.foreach {
      case (k, is) =>
        try {
          val font = AwtFont.createFont(AwtFont.TRUETYPE_FONT, is)
          buildInFonts += font
          Log.dev(s" loaded : $k")
        }
        catch {
          case e: Exception =>
            Log.err(s" load error(${e.getMessage}) : $k -> ${is.toString}")
            throw e
        }
    }

    val ge = GraphicsEnvironment.getLocalGraphicsEnvironment
    // Bundled fonts come after system fonts, so the find methods pick an installed font first when
    // both share a family and name.
    allFonts = ge.getAllFonts() ++ buildInFonts

    // Clearing first makes each build replace the tables rather than add to a previous run.
    alNumFontData.clear
    jpFontData.clear
    newsDetailFontData.clear

    RAlNumFontType.values.foreach(buildAlNumFontData)
    RJPFontType.values.foreach(buildJPFontData)
    RNewsDetailFontType.values.foreach(buildNewsDetailFontData)

    // Assigned after the Japanese builders, so this value replaces the empty they set.
    val emptyFont = new FontInfo(findFont("Meiryo UI" :: "MS UI Gothic" :: Nil), true)
    empty = emptyFont.deriveFont(AwtFont.PLAIN, 18f)

  }

  private[app] def buildAlNumFontData(fontType: RAlNumFontType) = {
    val f = new FontInfo(findFontWithName((fontType.family, fontType.name) :: ("Arial", "Arial") :: ("Serif", "Serif") :: Nil), true)
    val f1 = new FontInfo(findFontWithName(("Arial", "Arial") :: ("Serif", "Serif") :: Nil), true)
    val f2 = new FontInfo(findFontWithName(("Serif", "Serif") :: Nil), true)
    val d = collection.mutable.HashMap[Symbol, FontInfo]()
    d.put('A9, f.deriveFont(AwtFont.PLAIN, 9f))
    d.put('A10, f.deriveFont(AwtFont.PLAIN, 10f))
    d.put('A11, f.deriveFont(AwtFont.PLAIN, 11f))
    d.put('A12, f.deriveFont(AwtFont.PLAIN, 12f))
    d.put('A13, f.deriveFont(AwtFont.PLAIN, 13f))
    d.put('A14, f.deriveFont(AwtFont.PLAIN, 14f))
    d.put('A15, f.deriveFont(AwtFont.PLAIN, 15f))
    d.put('A17, f.deriveFont(AwtFont.PLAIN, 17f))
    d.put('A18, f.deriveFont(AwtFont.PLAIN, 18f))
    d.put('A19, f.deriveFont(AwtFont.PLAIN, 19f))
    d.put('A20, f.deriveFont(AwtFont.PLAIN, 20f))
    d.put('A22, f.deriveFont(AwtFont.PLAIN, 22f))
    d.put('A24, f.deriveFont(AwtFont.PLAIN, 24f))
    d.put('A34, f.deriveFont(AwtFont.PLAIN, 34f))

    d.put('A9B, f.deriveFont(AwtFont.BOLD, 9f))
    d.put('A10B, f.deriveFont(AwtFont.BOLD, 10f))
    d.put('A11B, f.deriveFont(AwtFont.BOLD, 11f))
    d.put('A12B, f.deriveFont(AwtFont.BOLD, 12f))
    d.put('A14B, f.deriveFont(AwtFont.BOLD, 14f))
    d.put('A17B, f.deriveFont(AwtFont.BOLD, 17f))
    d.put('A22B, f.deriveFont(AwtFont.BOLD, 22f))

    d.put('A9I, f.deriveFont(AwtFont.ITALIC, 9f))
    d.put('A10I, f.deriveFont(AwtFont.ITALIC, 10f))
    d.put('A11I, f.deriveFont(AwtFont.ITALIC, 11f))
    d.put('A12I, f.deriveFont(AwtFont.ITALIC, 12f))
    d.put('A14I, f.deriveFont(AwtFont.ITALIC, 14f))
    d.put('A17I, f.deriveFont(AwtFont.ITALIC, 17f))
    d.put('A22I, f.deriveFont(AwtFont.ITALIC, 22f))

    d.put('A9BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 9f))
    d.put('A10BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 10f))
    d.put('A11BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 11f))
    d.put('A12BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 12f))
    d.put('A14BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 14f))
    d.put('A17BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 17f))
    d.put('A22BI, f.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 22f))

    d.put('A14B_FS, f1.deriveFont(AwtFont.BOLD, 14f))
    d.put('T14I_FS, f2.deriveFont(AwtFont.ITALIC, 14f))
    alNumFontData.put(fontType, d)
  }

  /**
   * f1 and f4 use the same face, with Meiryo UI and MS UI Gothic fallbacks, and differ only in
   * antialiasing. f2 and f3 ignore the type and are not antialiased.
   */
  private[app] def buildJPFontData(fontType: RJPFontType) = {
    val f1 = new FontInfo(findFontWithName((fontType.family, fontType.name) :: ("Meiryo UI", "Meiryo UI") :: ("MS UI Gothic", "MS UI Gothic") :: Nil), true)
    val f2 = new FontInfo(findFont("MS UI Gothic" :: Nil), false)
    val f3 = new FontInfo(findFont("ＭＳ ゴシック" :: "MS Gothic" :: "Serif" :: Nil), false)
    val f4 = new FontInfo(findFontWithName((fontType.family, fontType.name) :: ("Meiryo UI", "Meiryo UI") :: ("MS UI Gothic", "MS UI Gothic") :: Nil), false)
    empty = f1.deriveFont(AwtFont.PLAIN, 18f) // emptyを上書き
    val d = collection.mutable.HashMap[Symbol, FontInfo]()
    d.put('M9, f1.deriveFont(AwtFont.PLAIN, 9f))
    d.put('M10, f1.deriveFont(AwtFont.PLAIN, 10f))
    d.put('M11, f1.deriveFont(AwtFont.PLAIN, 11f))
    d.put('M12, f1.deriveFont(AwtFont.PLAIN, 12f))
    d.put('M13, f1.deriveFont(AwtFont.PLAIN, 13f))
    d.put('M14, f1.deriveFont(AwtFont.PLAIN, 14f))
    // The 'M15 entry is sized 14.5 points.
    d.put('M15, f1.deriveFont(AwtFont.PLAIN, 14.5f))
    d.put('M17, f1.deriveFont(AwtFont.PLAIN, 17f))
    d.put('M20, f1.deriveFont(AwtFont.PLAIN, 20f))
    d.put('M22, f1.deriveFont(AwtFont.PLAIN, 22f))

    d.put('M9B, f1.deriveFont(AwtFont.BOLD, 9f))
    d.put('M10B, f1.deriveFont(AwtFont.BOLD, 10f))
    d.put('M11B, f1.deriveFont(AwtFont.BOLD, 11f))
    d.put('M12B, f1.deriveFont(AwtFont.BOLD, 12f))
    d.put('M13B, f1.deriveFont(AwtFont.BOLD, 13f))
    d.put('M14B, f1.deriveFont(AwtFont.BOLD, 14f))
    d.put('M16B, f1.deriveFont(AwtFont.BOLD, 16f))
    d.put('M17B, f1.deriveFont(AwtFont.BOLD, 17f))
    d.put('M20B, f1.deriveFont(AwtFont.BOLD, 20f))
    d.put('M22B, f1.deriveFont(AwtFont.BOLD, 22f))

    d.put('M9I, f1.deriveFont(AwtFont.ITALIC, 9f))
    d.put('M10I, f1.deriveFont(AwtFont.ITALIC, 10f))
    d.put('M11I, f1.deriveFont(AwtFont.ITALIC, 11f))
    d.put('M12I, f1.deriveFont(AwtFont.ITALIC, 12f))
    d.put('M14I, f1.deriveFont(AwtFont.ITALIC, 14f))
    d.put('M17I, f1.deriveFont(AwtFont.ITALIC, 17f))
    d.put('M20I, f1.deriveFont(AwtFont.ITALIC, 20f))
    d.put('M22I, f1.deriveFont(AwtFont.ITALIC, 22f))

    d.put('M9BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 9f))
    d.put('M10BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 10f))
    d.put('M11BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 11f))
    d.put('M12BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 12f))
    d.put('M14BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 14f))
    d.put('M17BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 17f))
    d.put('M20BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 20f))
    d.put('M22BI, f1.deriveFont(AwtFont.BOLD + AwtFont.ITALIC, 22f))

    // Two sizes depend on the type: NOTO_SANS_JP gets an 11-point 'AS12, and BIZ_UDPGOTHIC gets a
    // 16-point 'Y18B. Every other type uses 12 and 18 points.
    d.put('AS12, fontType match {
      case RJPFontType.NOTO_SANS_JP => f1.deriveFont(AwtFont.PLAIN, 11f)
      case _                        => f1.deriveFont(AwtFont.PLAIN, 12f)
    })
    d.put('Y18B, fontType match {
      case RJPFontType.BIZ_UDPGOTHIC => f4.deriveFont(AwtFont.BOLD, 16f)
      case _                         => f4.deriveFont(AwtFont.BOLD, 18f)
    })
    d.put('MS13, f3.deriveFont(AwtFont.PLAIN, 13f))
    d.put('button, f1.deriveFont(AwtFont.PLAIN, 13f))
    d.put('label, f1.deriveFont(AwtFont.PLAIN, 14f))
    d.put('menu, f2.deriveFont(AwtFont.PLAIN, 13f))
    jpFontData.put(fontType, d)

  }

  /**
   * Antialiasing follows fontType.needAnti, and the face falls back to MS Gothic and then Meiryo
   * UI.
   */
  private[app] def buildNewsDetailFontData(fontType: RNewsDetailFontType) = {
    val f = new FontInfo(findFontWithName((fontType.family, fontType.name) :: ("ＭＳ ゴシック", "MS Gothic") :: ("Meiryo UI", "Meiryo UI") :: Nil), fontType.needAnti)
    val d = collection.mutable.HashMap[Symbol, FontInfo]()
    d.put('N11, f.deriveFont(AwtFont.PLAIN, 11f))
    d.put('N13, f.deriveFont(AwtFont.PLAIN, 13f))
    d.put('N15, f.deriveFont(AwtFont.PLAIN, 15f))
    newsDetailFontData.put(fontType, d)
  }

}
