/*
 * Holds the templates for each screen kind: fixed ones defined in code and user ones read from and
 * written back to the settings file. The companion object's fixData lists, for every kind, the
 * built-in templates, some of them chosen by Config flags. A TemplateManager instance turns the
 * saved "template" section into one TemplateKind per kind by merging the fixed entries with the
 * saved user entries and marking one default. TemplateKind owns that list, issues IDs for new user
 * templates and serialises back only the user templates plus the default ID, which is the same
 * shape build reads.
 */
package app

import scala.collection.mutable
import scala.collection.mutable.ListBuffer
import util.Config
import util.Json

/**
  * 全体のテンプレート取り扱いを行うクラス
  */
object TemplateManager {

  // 編集もコピーもできないテンプレート
  val fixData: Map[String, List[Map[String, Any]]] = Map(
    "tab" -> List(
      Map(
        "id" -> 0,
        "title" -> "空のタブ",
        "comment" -> "",
        "data" ->
          """{"title":"新規タブ","windows":[]}"""
      )
    ),

    "window" -> List(),

    "position" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" ->
          """{"allclosebtn":"show"}"""
      )
    ),

    "orderlist" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "log" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "rate" -> {
      // These Config flags are read once, when the TemplateManager object is first accessed,
      // because fixData is a val; Config must already be set by then. isMatrix is tested first, so
      // if both isMatrix and isBeginnerFx are true, this two-entry list is used.
      if(Config.isMatrix){
        // Entry 0 and entry 1 share the same curpairs array; they differ only in that entry 1 also
        // sets "layouttype":"list".
        List(
          Map(
            "id" -> 0,
            "title" -> "初期状態",
            "comment" -> "",
            "data" ->
              """{
                |"curpairs":[{"ktrailCheck":true,"cp":2001,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2003,"sasi":500},{"ktrailCheck":true,"cp":2004,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2002,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2010},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2012,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2011,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"cp":2037,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2045,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"cp":2008,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2007},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2005,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"cp":2024,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2032,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2041,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"cp":2047,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2021,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500}]
                |}""".stripMargin),
          Map("id" -> 1,
            "title" -> "レート1",
            "comment" -> "",
            "data" ->
              """{
                |"layouttype":"list",
                |"curpairs":[{"ktrailCheck":true,"cp":2001,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2003,"sasi":500},{"ktrailCheck":true,"cp":2004,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2002,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2010},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2012,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2011,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"cp":2037,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2045,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"cp":2008,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2007},{"ktrailCheck":true,"trail":"0.500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2005,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"cp":2024,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2032,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","cp":2041,"kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"cp":2047,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2021,"trail":"0.00500","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500}]
                |}""".stripMargin)
        )
      } else if(Config.isBeginnerFx){
        // Same two-entry shape as the branch above, with a shorter curpairs array of its own and a
        // different trail format.
        List(
          Map(
            "id" -> 0,
            "title" -> "初期状態",
            "comment" -> "",
            "data" ->
              """{
                |"curpairs":[{"ktrailCheck":true,"cp":2013,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2014,"sasi":500},{"ktrailCheck":true,"cp":2015,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2016,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2057},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2058,"sasi":500}]
                |}""".stripMargin),
          Map("id" -> 1,
            "title" -> "レート1",
            "comment" -> "",
            "data" ->
            """{
              |"layouttype":"list",
              |"curpairs":[{"ktrailCheck":true,"cp":2013,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2014,"sasi":500},{"ktrailCheck":true,"cp":2015,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"cp":2016,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"sasi":500,"cp":2057},{"ktrailCheck":true,"trail":"0.5000","kbacsasiCheck":true,"kcsasiCheck":true,"lot":1,"csasi":500,"ksasiCheck":true,"bacsasi":500,"straddle":2,"cp":2058,"sasi":500}]
              |}""".stripMargin)
        )
      } else {
        // Under neither flag the rate kind gets only the usual single empty "{}" template, like
        // most other kinds.
        List(
          Map(
            "id" -> 0,
            "title" -> "初期状態",
            "comment" -> "",
            "data" -> "{}"
          )
        )
      }
    },

    "swap" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "torihiki" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "alert" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "comment" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "loginHistory" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "report" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "yakujyohis" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "orderhis" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "orderupdhis" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "money" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "news" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "notice" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "openorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "changeopenorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "repeattimeorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "changerepeattimeorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "closeorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "changecloseorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),
    "quickorder" -> {
      // Under JFX, quickorder gets two fixed templates, and buildKind makes index 1 (id 1) the
      // fallback default instead of the head. This list and the check in buildKind must stay in
      // step.
      if (Config.isJFX) {
        // The first entry and entry 1 have the same closeopt and chk_ settings; entry 1 also sets
        // "layout" and "viewitem1".
        List(
          Map(
            "id" -> 0,
            "title" -> "初期状態",
            "comment" -> "",
            "data" -> """{"closeopt":{"kcsasi":true,"ksasi":true,"kbacsasi":false,"ktrail":false},"chk_ksasi":false,"chk_kcsasi":false}"""
          ),
          Map(
            "id" -> 1,
            "title" -> "クイック注文１",
            "comment" -> "",
            "data" -> """{
                |"layout":"v",
                |"closeopt":{"kcsasi":true,"ksasi":true,"kbacsasi":false,"ktrail":false},
                |"chk_ksasi":false,
                |"chk_kcsasi":false,
                |"viewitem1":{"hl":false,"nt":false,"od":false}
                |}""".stripMargin
          )
        )
      } else {
        // Without JFX there is only one entry, so the index-1 fallback in buildKind is never
        // reached for this kind.
        List(
          Map(
            "id" -> 0,
            "title" -> "初期状態",
            "comment" -> "",
            "data" -> "{}"
          )
        )
      }
    },

    "customorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "allkessai" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "chart" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "dailycontract" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "economiccalendar" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "ikkatsuorder" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "swaptransfer" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "profitperiod" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "profitmonthly" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "analyzemousepos" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "marginstatus" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "clock" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    ),

    "tradecalendar" -> List(
      Map(
        "id" -> 0,
        "title" -> "初期状態",
        "comment" -> "",
        "data" -> "{}"
      )
    )
  )

  // 全種類のリスト
  def allKind = fixData.keys

  // デフォルトを持たない種別
  def withoutDefaultKinds = Set[String]("window")

  // インポート・エクスポートが使用可能な種別
  def exportImportKinds = Set[String]("chart")
}

/**
 * Instance-side registry of TemplateKind objects keyed by kind name. It is empty until build runs,
 * so apply throws NoSuchElementException for every kind before that, and get returns None.
 */
class TemplateManager {
  import TemplateManager._

  /** テンプレートの種類一覧 */
  private val kindMap = mutable.HashMap.empty[String, TemplateKind]

  /**
    * 種別のテンプレートを取得する
    * @param kind 種別
    * @return 種別のテンプレート
    */
  def apply(kind :String) = kindMap(kind)

  /**
    * 種別のテンプレートを取得する
    * @param kind 種別
    * @return 種別のテンプレート。一致する種別がなければNone
    */
  def get(kind :String) = kindMap.get(kind)

  /**
    * ファイルに保存された内容からテンプレート情報を構築する
    * @param saveData 保存データ
    * @return テンプレート種別一覧
    */
  def build(saveData :AppSettingDataFileHandle) = {
    // A missing "template" section becomes an empty map, so every kind is then built from its
    // fixed templates alone.
    val save = saveData.getOrElse("template", Map.empty).asInstanceOf[Map[String, Any]]
    // Clearing first means calling build again replaces all earlier kinds, and any templates added
    // since the last build are lost.
    kindMap.clear()
    // Only the keys of fixData are built, so a saved kind whose name is not in fixData is dropped
    // and will not appear in the next json() output.
    kindMap ++= allKind.map{ key =>
      // A kind with nothing saved gets an empty map, which buildKind treats as having no user
      // templates and no saved default.
      key -> buildKind(key, save.getOrElse(key, Map.empty))
    }
  }

  /**
    * テンプレート情報を保存用のJSON文字列にして取得する
    * @return 保存データ
    */
  def json() = kindMap.map{case (k, v) => s""""$k":${v.json()}"""}.mkString("{", ",", "}")

  /**
    * 種別ごとのテンプレートを構築する
    * @param kind 種別
    * @param _d 保存データ
    * @return テンプレート種別
    */
  private def buildKind(kind :String, _d :Any) = {
    // The cast only checks Map at runtime, because type arguments are erased; a saved value that
    // is not a map at all throws ClassCastException here.
    val d = _d.asInstanceOf[Map[String, Any]]
    // Only saved entries whose "belong" is exactly "user" are kept; entries with any other or
    // missing belong are dropped. Each entry is built with Template.build, so its saved id, title,
    // comment and data are kept unchanged.
    val users = List.concat(for(m <- d.getOrElse("user", List.empty).asInstanceOf[Seq[Any]].map(_.asInstanceOf[Map[String, String]]); if m.getOrElse("belong", "") == "user")
      yield (Template.build(m)))
    // The fixed entries always come from code, never from the file. fixData(kind) throws for an
    // unknown kind, but build only passes keys of fixData.
    val fix = List.concat(TemplateManager.fixData(kind).map(m => Template.buildAsFix(kind, m)))
    // Every kind except "window" needs a default. "window" has no fixed templates, so it may end
    // up with an empty list.
    val needDefault = ! withoutDefaultKinds.contains(kind)
    // Only "chart" can be exported and imported.
    val useExportImport = exportImportKinds.contains(kind)

    // The list starts empty; adding fixed entries before user entries puts the first fixed
    // template at index 0, which the fallbacks below and getDefault rely on.
    val r = new TemplateKind(kind, needDefault, useExportImport)
    r.templates ++= fix
    r.templates ++= users

    if(needDefault){
      // A missing "default" gives -1, which no template has, so the fallback below is taken. A
      // saved value that is not an Int throws ClassCastException.
      val did = d.getOrElse("default", -1).asInstanceOf[Int]
      // IDs are matched across fixed and user templates together. Example: saved default 1003 with
      // user templates 1001 and 1003 marks 1003; if 1003 was not saved as a user template, the
      // search fails and the fallback is used.
      val template = r.templates.find(_.id == did) match {
        case Some(a) => a
        case _ =>
          // The fallback is normally the first fixed template. Under JFX, quickorder instead uses
          // the second fixed entry, "クイック注文１" (id 1).
          Config.isJFX match {
            case true if kind == "quickorder" => r.templates(1)  // クイック注文だけは変わった初期値が存在する
            case _ => r.templates.head
          }
      }
      // Only this one template is flagged here. A saved default that matches a fixed id such as 0
      // or 1 marks that fixed template.
      template.isDefault = true
    }

    // Kinds with needDefault false, such as "window", come back with no template flagged.
    r
  }
}

/**
  * 種類ごとのテンプレート一覧を保持するクラス
  * @param kind 種類
  * @param useDefault デフォルトのテンプレートを使用するか
  * @param useExportImport エクスポート・インポートが使用可能か
  */
class TemplateKind(val kind :String, val useDefault :Boolean, val useExportImport :Boolean) {

  /** IDの基準値。ユーザーが追加する値はここをベースにする */
  private var idbase = 1000

  /**
    * IDを払い出す
    * @return ID
    */
  def issueId() = Iterator.continually{idbase+=1; idbase}.find(s => templates.find(_.id == s).isEmpty).get

  /** テンプレート一覧 */
  val templates = ListBuffer.empty[Template]

  /**
    * 該当するテンプレートを取得する
    * @param id テンプレートのID
    * @return テンプレート。存在しない場合None
    */
  def get(id :Int) :Option[Template] = templates.find(_.id == id)

  /**
    * ユーザー定義のテンプレートを追加する
    * @param t テンプレート
    */
  def append(t :Template)={
    // No ID check is made here, so a caller should take the ID from issueId to keep IDs unique
    // within the kind.
    templates += t
  }

  /**
    * テンプレートを削除する
    * @param t テンプレート。同一インスタンスのものが削除される
    */
  def remove(t :Template)={
    // Matching is by reference, not by ID or content, so a separate Template with the same values
    // is not removed. Only the first match is removed, and a template not in the list leaves it
    // unchanged.
    val i = templates.indexWhere(_ eq t)
    // If the removed template was the default, no other template is flagged, and getDefault then
    // falls back to index 0.
    if (i >= 0) templates.remove(i)
  }

  /**
    * デフォルトのテンプレートを取得する
    * @return テンプレート
    */
  def getDefault() :Template = templates.find(_.isDefault) match {
    // When several templates are flagged, the first one in list order is returned.
    case Some(a) => a
    // The fallback is the first template, usually the first fixed one. On an empty list, which is
    // possible for "window", ListBuffer's apply throws IndexOutOfBoundsException.
    case _ => templates(0)
  }

  /**
    * デフォルトのテンプレートを設定する
    * @param t テンプレート
    */
  def setDefault(t :Template):Unit ={
    // Clearing every flag first keeps at most one default among the listed templates.
    templates.foreach(_.isDefault = false)
    // t is flagged even if it is not in templates; in that case no listed template is the default
    // afterwards.
    t.isDefault = true
  }

  /**
    * 自身の内容をJSON形式にして取得する
    * @return JSON
    */
  def json() :String ={
    // With no flagged template, 0 is written. On the next build that selects the fixed template
    // with id 0, if one exists, rather than the quickorder-style fallback.
    val id = templates.find(_.isDefault) match {
      // A user template's ID is written here, so after reload it is matched again only if that
      // user template is also saved below.
      case Some(a) => a.id
      case _ => 0
    }

    // Only templates with belong "user" are written; fixed templates are rebuilt from fixData on
    // load. The keys "default" and "user" are the ones buildKind reads back.
    Json.marshal(Map(
      "default" -> id,
      "user" -> templates.withFilter(_.belong == "user").map(t => Map(
        "id" -> t.id,
        "title" -> t.title,
        "comment" -> t.comment,
        "data" -> t.data,
        "belong" -> t.belong
      )).toList
    ))
  }
}

/**
  * テンプレート情報
  */
object Template {

  /**
    * ファイルに保存してある情報を展開する
    * @param _data 保存データ
    * @return テンプレート
    */
  def build(_data : Map[String, Any]) = {
    // Each call makes a new anonymous instance of the sealed trait, which is why remove can match
    // by reference. Every field falls back to a default when its key is missing from the map.
    new Template {
      // The saved id is used as is, with no check that it is unique or at least 1001. A value that
      // is not an Int throws ClassCastException.
      val id = _data.getOrElse("id", 0).asInstanceOf[Int]
      var title = _data.getOrElse("title", "").asInstanceOf[String]
      val comment = _data.getOrElse("comment", "").asInstanceOf[String]
      val data = _data.getOrElse("data", "").asInstanceOf[String]
      // The saved belong is kept. buildKind only passes in entries whose belong is "user", so
      // json() writes them again on the next save.
      val belong = _data.getOrElse("belong", "").asInstanceOf[String]
    }
  }

  /**
    * テンプレート固定の情報を展開する
    * @param kind 種別
    * @param _data 保存データ
    * @return テンプレート
    */
  def buildAsFix(kind :String, _data : Map[String, Any]) = {
    // Builds a template from a fixData entry.
    new Template {
      val id = _data.getOrElse("id", 0).asInstanceOf[Int]
      var title = _data.getOrElse("title", "").asInstanceOf[String]
      val comment = _data.getOrElse("comment", "").asInstanceOf[String]
      val data = _data.getOrElse("data", "").asInstanceOf[String]
      // The belong value is forced to "fix" whatever the map says, so json() never writes these
      // templates back to the file.
      val belong = "fix"
    }
  }

  /**
    * ユーザー定義のテンプレートを作成する
    * @param _id ID
    * @param _title タイトル
    * @param _comment コメント
    * @param _data 内容（JSON）
    * @return テンプレート
    */
  def createAsUser(_id :Int, _title :String, _comment :String, _data :String) = {
    // Makes a new user template in memory; it only becomes part of a kind once passed to
    // TemplateKind.append.
    new Template {
      val id = _id
      var title = _title
      val comment = _comment
      val data = _data
      // With belong "user", the template is written to the settings file by TemplateKind.json()
      // and read back by buildKind.
      val belong = "user"
    }
  }
}

/**
 * Sealed, so every implementation is one of the anonymous instances created by the three factories
 * in the Template object. Only title and isDefault can change after creation; isDefault is managed
 * by buildKind and TemplateKind.setDefault.
 */
sealed trait Template {

  /** テンプレートを一意に特定するID */
  val id :Int

  /** タイトル */
  var title :String

  /** コメント */
  val comment :String

  /**
    * データ
    * 文字列としてはJSON形式になっているが、JSONとして解釈するか否かは利用者に任される
    */
  val data :String

  /** データの帰属を示す。"user"ならユーザー定義のもの。他は固定的なもの */
  val belong :String

  /** 各種別中でデフォルトのテンプレートか否か */
  var isDefault = false

  /**
    * 自身を連想配列にして取得する
    * @param forExport エクスポート用か（エクスポート用の場合IDは0となる）
    * @return 自身の連想配列
    */
  def asMap(forExport :Boolean) = Map(
    "id" -> (if(forExport) 0 else id),
    "title" -> title,
    "comment" -> comment,
    "data" -> data,
    "belong" -> belong
  )

  /**
   * The comment and id are not included, so two templates with the same title, belong and data
   * print the same.
   */
  override def toString() = s"Template($title,$belong,$data)"
}
