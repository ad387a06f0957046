/*
 * Keeps the user's settings in one mutable map from string keys to untyped values, written out as
 * JSON by json() and reloaded by restore(). restore runs in a fixed order. It loads the saved map
 * and migrates it according to its stored settingVersion. It then gives blank my-CP slots to newly
 * listed codes and removes codes that cannot be traded. After that it stamps the current version,
 * copies server-saved order settings and records which codes are now known. Each getter reads one
 * key and falls back to a default, often chosen by Config.isJFX or Config.isFxMini, and each
 * setter overwrites that key. customColor is a derived cache that the color getters read and that
 * only rebuildCustomColor() fills.
 */
package app

import java.awt.Color

import chart.trendline._
import raptor._
import util.{ColorUtil, Config, Json, Log, VersionNo}
import orderform.OrderAvailableLot

import scala.collection.mutable.{Queue, HashMap}

/**
 * getMyCpWithEmpty uses the constructor's raptor for its fallback list, while restore uses the
 * raptor passed to it, which shadows this one inside that method.
 */
final class AppSetting(raptor: Raptor) {
  /**
   * Values are stored untyped. Getters that use asInstanceOf fail on a stored value of the wrong
   * type. Getters that use collect fall back to their default instead.
   */
  protected val setting = HashMap.empty[String, Any]

  /**
   * Holds the version read from the saved data, or 1.16.0 when that key is missing. It stays None
   * when restore receives null.
   */
  var restoreSettingVersion: Option[VersionNo] = None
  /**
   * Codes in raptor.cpList that were absent from the saved knownCP, in cpList order. It is only
   * assigned when that list is non-empty, so a restore with no new codes leaves the previous value
   * in place.
   */
  var hereComesNewCP: Seq[Int] = Seq.empty

  /**
   * Starts empty and is filled only by rebuildCustomColor. The color getters call Map.apply, so a
   * key that is missing here throws NoSuchElementException.
   */
  var customColor: Map[Symbol, Color] = Map.empty

  /**
   * Clearing first means any key missing from data reads as its getter default afterwards. A
   * non-Map data leaves the map empty, but the version stamp, server settings and knownCP are
   * still written.
   */
  def restore(data: Any, raptor: Raptor): Unit = {
    setting.clear()

    data match {
      case data: Map[_, _] =>
        // The key type is not checked at runtime; keys are assumed to be strings.
        setting ++= data.asInstanceOf[Map[String, Any]]
      case _ =>
    }

    // With null data every migration is skipped, but knownCP is still recorded at the end. On the
    // next launch, codes listed now are therefore not treated as new.
    if (data != null) {
      try {
        val settingVersion =
          setting.get("settingVersion") match {
            case Some(version:String) => VersionNo(version)
            // A missing version counts as the oldest, so all three version-gated steps below run.
            // For example, missing → 1.16.0, which is below 1.19.0, 1.27.0 and 1.99.0.
            case _ => VersionNo("1.16.0") // 未設定の場合は最古
          }
        Log.info("AppSetting", s"patch setting : settingVersion=${settingVersion}")

        restoreSettingVersion = Option(settingVersion)

        // The gates are independent. A saved 1.20.0 skips this step but still runs the 1.27.0 and
        // 1.99.0 steps.
        if (settingVersion < VersionNo("1.19.0")) {
          setting.put("nationalFlgVisible", 0)
        }
        if (settingVersion < VersionNo("1.27.0")) {
          // 1.27.0 より前の設定では建玉リストの集計種別を1にする
          setting.put("positionSumType", 1)
        }

        // 新商品コード対応
        val unknownCP =
          // The Seq[Int] pattern checks only that the value is a Seq, because element types are
          // erased.
          setting.get("knownCP") match {
            // Example: knownCP = Seq(2001, 2002) and cpList codes 2001, 2002, 2005 give unknownCP
            // = Seq(2005).
            case Some(k:Seq[Int]) => raptor.cpList.withFilter { cp => !k.contains(cp.code) }.map {_.code }
            case _ => Nil // 初回起動時などknownCPが未設定
          }
        if (unknownCP.nonEmpty) {
          setting.get("mycp").map(_.asInstanceOf[Seq[Int]]) match {
            case Some(mycp) =>
              // マイ銘柄の空欄(-1)に、マイ銘柄に未登録の新しい銘柄を順に当てはめる
              val it = Queue(unknownCP.filterNot(mycp.contains):_*)
              val codes = mycp.map {
                // Blanks are filled left to right. mycp = Seq(2001, -1, -1) with new codes 2005
                // and 2006 becomes Seq(2001, 2005, 2006). With only 2005 it becomes Seq(2001,
                // 2005, -1). New codes beyond the number of blanks are not added.
                case -1   => if (it.nonEmpty) it.dequeue() else -1
                case other => other
              }
              setting += "mycp" -> codes
            case _ => // 初回起動時などmycpが未設定
          }
          // Assigned even when mycp was not set, so callers still learn about the new codes.
          hereComesNewCP = unknownCP
        }

        // Runs on every non-null restore. Blanks (-1) are kept, and codes not in enableCpMap are
        // removed, so the list can get shorter. With no saved mycp, the input is every enabled
        // code ordered by seqnum.
        val newMyCP = getMyCpWithEmpty.filter { code =>
          code == -1 || raptor.enableCpMap.contains(code)
        }
        // When no tradable code remains, the list is reset to 2001 followed by blanks, with the
        // same length as before filtering. For example, four entries become 2001, -1, -1, -1. An
        // empty list stays empty.
        setMyCp(
          if (newMyCP.filterNot(_ == -1).isEmpty) {
            // マイ銘柄の設定が全て取引不可になった場合旧設定を破棄
            ((1 to getMyCpWithEmpty.size) map { n =>
              if (n == 1) 2001
              else -1
            }).toArray
          } else {
            newMyCP
          })

        // Runs after the my-CP handling and only for data older than 1.99.0.
        if (settingVersion < VersionNo("1.99.0")) {
          // 1.99.0 より前の設定は損益項目を変換する
          convertProfitItems()
        }
      } catch {
        // An exception stops the remaining migration steps, but steps already applied stay in the
        // map. The stack trace is printed and restore carries on after the try.
        case ex:Exception => ex.printStackTrace()
        // Any other Throwable is swallowed without output.
        case _: Throwable =>
      }
    }

    // マージ後、バージョンを更新する
    setting.put("settingVersion", Config.getVersion.toString)

    // The flag defaults to "2" when absent. "1" copies the three order settings from the server
    // values. Any other value matches no case and throws MatchError. Values are parsed with toInt
    // outside the try, so non-numeric text throws.
    raptor.serverSavedSetting.getOrElse("serverSavedSettingFlg", "2") match {
      case "1" => // サーバ保存する
        raptor.serverSavedSetting.get("straddle").map{_.toInt}.foreach{setStraddle(_) }
        raptor.serverSavedSetting.get("closeSeq").map{_.toInt}.foreach{setCloseSeq(_) }
        raptor.serverSavedSetting.get("closeOption").map{_.toInt}.foreach{setCloseOption(_) }
      case "2" =>
    }
    // 既知の銘柄コードを記録
    setting += "knownCP" -> raptor.cpList.map {_.code }
  }

  /**
   * 1.99.0 より前の損益項目の設定を変換する
   *
   * accountInfoDisplay では以下のようにマッピングする。
   *
   *   newContract  -> newContractZero, newContractNycl
   *   settlement   -> settlementZero,  settlementNycl
   *   pipPL        -> pipPLZero,       pipPLNycl
   *   swapPL       -> swapPLZero,      swapPLNycl
   *   tradingPL    -> tradingPLZero,   tradingPLNycl
   *   settlementPL -> settlementPLZero, settlementPLNycl
   *
   * accountInfoPopupDisplay では各項目を Zero 側の項目に置き換える。
   */
  private def convertProfitItems(): Unit = {
    // Only the element-erased type Seq is checked. A missing or non-Seq value leaves the key
    // unchanged.
    setting.get("accountInfoDisplay") match {
      case Some(oldItems:Seq[String]) =>
        // Each old profit column expands into its Zero and Nycl pair in place, and other columns
        // pass through. Example: Seq("deposit", "pipPL") becomes deposit, the pipPLZero id, then
        // the pipPLNycl id.
        val newItems = oldItems.flatMap {
          case "newContract"  => Seq(AccountBarColumnId.newContractZero.toString, AccountBarColumnId.newContractNycl.toString)
          case "settlement"   => Seq(AccountBarColumnId.settlementZero.toString, AccountBarColumnId.settlementNycl.toString)
          case "pipPL"        => Seq(AccountBarColumnId.pipPLZero.toString, AccountBarColumnId.pipPLNycl.toString)
          case "swapPL"       => Seq(AccountBarColumnId.swapPLZero.toString, AccountBarColumnId.swapPLNycl.toString)
          case "tradingPL"    => Seq(AccountBarColumnId.tradingPLZero.toString, AccountBarColumnId.tradingPLNycl.toString)
          case "settlementPL" => Seq(AccountBarColumnId.settlementPLZero.toString, AccountBarColumnId.settlementPLNycl.toString)
          case other          => Seq(other)
        }
        // Written back as a List, replacing the old value under the same key.
        setting += "accountInfoDisplay" -> newItems.toList
      case _ =>
    }
    setting.get("accountInfoPopupDisplay") match {
      case Some(rows:Seq[String]) =>
        val newRows = collection.mutable.ListBuffer[String]()
        rows.foreach { row =>
          // Each row is a comma-joined list of cells.
          val oldItems = row.split(",", -1)
          // split with limit -1 keeps trailing empty strings, so every row keeps its cell count.
          if (oldItems.isEmpty) {
            newRows += row
          } else {
            // Cells are replaced one for one with the Zero id only, so the cell count and
            // positions in each row stay the same. Example: "pipPL,,alert" becomes the pipPLZero
            // id, then an empty cell, then alert.
            newRows += oldItems.map {
              case "newContract"  => AccountBarColumnId.newContractZero.toString
              case "settlement"   => AccountBarColumnId.settlementZero.toString
              case "pipPL"        => AccountBarColumnId.pipPLZero.toString
              case "swapPL"       => AccountBarColumnId.swapPLZero.toString
              case "tradingPL"    => AccountBarColumnId.tradingPLZero.toString
              case "settlementPL" => AccountBarColumnId.settlementPLZero.toString
              case other          => other
            }.mkString(",")
          }
        }
        // Rows are stored in their original order.
        setting += "accountInfoPopupDisplay" -> newRows.toList
      case _ =>
    }
    Log.info("convertProfitItems profit setting converted.")
  }

  def json(): String = {
    // Serializes the whole map, including the bookkeeping keys settingVersion and knownCP that
    // restore reads back.
    Json.marshal(setting)
  }

  /** マイ銘柄を取得 */
  def getMyCp(): Seq[Int] =
    // Removes the blank markers (-1), so only real codes remain, in slot order.
    getMyCpWithEmpty.filter(_ != -1)

  /** 空欄のマイ銘柄を含めて取得 */
  def getMyCpWithEmpty(): Seq[Int] = {
    // When mycp is absent, every enabled code is returned in seqnum order, with no blanks.
    setting.get("mycp")
      .map(_.asInstanceOf[Seq[Int]])
      .getOrElse(raptor.enableCpList.sortBy(_.seqnum).map(_.code))
  }

  /** マイ銘柄を設定 */
  def setMyCp(data: Seq[Int]) = setting += "mycp" -> data

  /** デフォルト表示の通貨ペアコードを取得 */
  def getDefaultCPCode(): Int = {
    // The first real my-CP code, or 2001 when every slot is blank or the list is empty.
    val cps = getMyCp
    if (cps.isDefinedAt(0))
      cps(0)
    else
      2001
  }

  def getChatRecalcInterval(): Int ={
    // A stored value always wins. The default is 200 under JFX and 1000 otherwise, and the cast
    // applies to the result of the whole block.
    val defval = if(Config.isJFX) 200 else 1000 //JFXのときのデフォルト
    setting.getOrElse("chatRecalcInterval",defval)     // Chat更新頻度
  }.asInstanceOf[Int]

  def setChatRecalcInterval(data: Int) = setting += "chatRecalcInterval" -> data

  def getPLRecalcInterval(): Int = {
    // Same defaulting rule as the chat interval: 200 under JFX, 1000 otherwise.
    val defval = if(Config.isJFX) 200 else 1000 //JFXのときのデフォルト
    setting.getOrElse("plRecalcInterval",defval) // PL更新頻度
  }.asInstanceOf[Int]

  def setPLRecalcInterval(data: Int) = setting += "plRecalcInterval" -> data

  def getTrendLineSettingSelectedTabId(): Symbol =
    // Stored as the symbol's name string, so the JSON holds plain text, and rebuilt into a Symbol
    // here.
    Symbol(setting.getOrElse("trendLineSettingSelectedTabId","chartDisplay").asInstanceOf[String])

  def setTrendLineSettingSelectedTabId(data: Symbol) =
    setting += "trendLineSettingSelectedTabId" -> data.name

  def getClosePipCalc(): Int =
    setting.getOrElse("closePipCalc",1).asInstanceOf[Int]

  def setClosePipCalc(data: Int) = setting += "closePipCalc" -> data

  def getTrendLineLimitOver(): Int =
    setting.getOrElse("trendLineLimitOver",3).asInstanceOf[Int]

  def setTrendLineLimitOver(data: Int) = setting += "trendLineLimitOver" -> data

  def getQuitConfirmDialog(): Int =
    setting.getOrElse("quitConfirmDialog",1).asInstanceOf[Int]
  def setQuitConfirmDialog(data: Int) = setting += "quitConfirmDialog" -> data

  def getQuitSave(): Int =
    setting.getOrElse("quitSave",1).asInstanceOf[Int]
  def setQuitSave(data: Int) = setting += "quitSave" -> data

  def getBSCloseOTypeForQuick(): String =
    // Any stored value is turned into text with toString, and "nari" is used when the key is
    // missing.
    setting.get("bscloseOtypeForQuick").map{_.toString}.getOrElse("nari")
  def setBSCloseOTypeForQuick(data: String) = setting += "bscloseOtypeForQuick" -> data

  def getExecSound(): Int =
    setting.getOrElse("execSound",0).asInstanceOf[Int]
  def setExecSound(data: Int) = setting += "execSound" -> data

  def getExecVolume(): Int =
    setting.getOrElse("execVolume",0).asInstanceOf[Int]
  def setExecVolume(data: Int) = setting += "execVolume" -> data

  def getLotSetting(): Seq[Option[Int]] = {
    // setLotSetting writes None as null so each position is kept. null is read back as None. An
    // element that is neither null nor Int matches no case and throws MatchError.
    val lotList = setting.getOrElse("lotset", List(1,5,10,50,100,500))
    lotList.asInstanceOf[Seq[Any]].map{
      case null => None
      case v:Int => Some(v)
    }
  }
  def setLotSetting(data: Seq[Option[Int]]) = setting += "lotset" -> data.map{_.getOrElse(null)}

  def getLotSpinSetting(): Seq[Seq[Option[Int]]] ={
    // Only under isFxMini is the separate lotSpinset key read. Otherwise this returns
    // getSpinSetting, so values written by setLotSpinSetting are not read back there.
    if(Config.isFxMini) {
      // The first row holds the positive step sizes and the second row the same sizes negated.
      val defval = Seq(Seq(1,10,100,500), Seq(-1,-10,-100,-500))
      val b = setting.getOrElse("lotSpinset", defval).asInstanceOf[Seq[Seq[Any]]]
      b.map{
        _.map {
          case null => None
          case v:Int => Some(v)
        }
      }
    }else{
      getSpinSetting
    }
  }
  def setLotSpinSetting(data: Seq[Seq[Option[Int]]]) = setting += "lotSpinset" -> data.map{_.map{_.getOrElse(null)}}

  def getSpinSetting(): Seq[Seq[Option[Int]]] ={
    val defval =
      // The FxMini defaults are ten times the other defaults, for example 10 instead of 1.
      if(Config.isFxMini) Seq(Seq(10,100,1000,10000), Seq(-10,-100,-1000,-10000))
      else Seq(Seq(1,10,100,1000), Seq(-1,-10,-100,-1000))
    // Uses the same null-to-None decoding as getLotSetting.
    val b = setting.getOrElse("spinset", defval).asInstanceOf[Seq[Seq[Any]]]
    b.map{
      _.map {
        case null => None
        case v:Int => Some(v)
      }
    }
  }
  def setSpinSetting(data: Seq[Seq[Option[Int]]]) = setting += "spinset" -> data.map{_.map{_.getOrElse(null)}}

  def getStraddle(): Int =
    // The default is the code of RStraddle.NASI. restore may overwrite this key from server
    // settings.
    setting.getOrElse("straddle",RStraddle.NASI.code).asInstanceOf[Int]
  def setStraddle(data: Int) = setting += "straddle" -> data

  def getCloseSeq(raptor: Raptor): Int =
    setting.getOrElse("closeSeq",RCloseSeq.FIFO.code).asInstanceOf[Int]
  def setCloseSeq(data: Int) = setting += "closeSeq" -> data

  def getCloseOption(raptor: Raptor): Int =
    setting.getOrElse("closeOption",RCloseOption.NOTHING.code).asInstanceOf[Int]
  def setCloseOption(data: Int) = setting += "closeOption" -> data

  def getCPSetting(): Seq[Map[String,Int]] =
    // Returns an empty Seq when nothing is stored.
    setting.getOrElse("cpsetting",Seq.empty).asInstanceOf[Seq[Map[String,Int]]]
  def setCPSetting(data: Seq[Map[String,Int]]) = setting += "cpsetting" -> data

  def getColorTheme(): String = {
    // With no stored theme, the default comes from Config's tradeTheme, and "1st" is used when
    // that is also missing.
    val tradeTheme = Config.getOrElse("tradeTheme", "1st")
    setting.getOrElse("colorTheme", tradeTheme).asInstanceOf[String]
  }
  def setColorTheme(data: String) = setting += "colorTheme" -> data

  def getThemeCustomers(): Map[String, Map[String, String]] = {
    // Builds a result for just the two themes "1st" and "2nd". Saved maps for any other theme name
    // are not returned.
    val themes = Seq("1st", "2nd")
    val saveDataAll = setting.getOrElse("themeCustomers", Map.empty)
      .asInstanceOf[Map[String, Map[String, String]]]

    themes.map { theme =>
      val defData = ColorTheme.themeMap(theme).styleData("customers_color").map {
        case (k, v) => k -> v.toString
      }
      val saveData = saveDataAll.getOrElse(theme, Map.empty[String, String])
      // Saved entries override defaults key by key, and saved-only keys are kept. Example:
      // defaults {a→x, b→y} with saved {b→z} give {a→x, b→z}.
      theme -> (defData ++ saveData)

    }.toMap
  }

  def setThemeCustomers(data: Map[String, Map[String, String]]) = setting += "themeCustomers" -> data
  /** チャートの色 (テーマコード → chart_design の項目 → c / e / l / s。ChartDesignModel.toMap / setSaveParam の形)。無ければ null */
  def setChartDesign(data: Map[String, Map[String, Any]]) = setting += "chartDesign" -> data
  /**
   * Returns null when nothing is stored or the stored value is not a Map.
   */
  def getChartDesign(): Map[String, Any] = setting.get("chartDesign").collect { case m: Map[_, _] => m.asInstanceOf[Map[String, Any]] }.orNull

  // 標準で使用するフォントタイプを設定
  def setFontType(fontType: RFontType) = setting += "fontType" -> fontType.code
  // 標準で使用するフォントタイプを取得
  def getFontType(): RFontType =
    // Only an Int code is decoded. A missing or non-Int value gives RFontType.DEFAULT.
    setting.get("fontType").collect {
      case fontType: Int => RFontType.getByCode(fontType)
    }.getOrElse {
      RFontType.DEFAULT
    }

  // 英数フォントタイプを設定
  def setAlNumFontType(fontType: RAlNumFontType) = setting += "alnumFontType" -> fontType.code
  // 英数フォントタイプを取得
  def getAlNumFontType(): RAlNumFontType =
    setting.get("alnumFontType").collect {
      case fontType: Int => RAlNumFontType.getByCode(fontType)
    }.getOrElse {
      RAlNumFontType.ARIAL
    }

  // 日本語フォントタイプを設定
  def setJpFontType(fontType: RJPFontType) = setting += "jpFontType" -> fontType.code
  // 日本語フォントタイプを取得
  def getJpFontType(): RJPFontType =
    setting.get("jpFontType").collect {
      case fontType: Int => RJPFontType.getByCode(fontType)
    }.getOrElse {
      RJPFontType.MEIRYO_UI
    }

  // ニュース詳細画面のフォントタイプを設定
  def setNewsDetailFontType(fontType: RNewsDetailFontType) = setting += "newsDetailFontType" -> fontType.code
  // ニュース詳細画面のフォントタイプを取得
  def getNewsDetailFontType(): RNewsDetailFontType =
    setting.get("newsDetailFontType").collect {
      case fontType: Int => RNewsDetailFontType.getByCode(fontType)
    }.getOrElse {
      RNewsDetailFontType.MS_GOTHIC
    }

  // 売買損益の文字色を取得
  def getProfitColor(signum: Int) = signum match {
    // Only -1, 0 and 1 have a case, and any other signum throws MatchError. It reads customColor,
    // so rebuildCustomColor must have run first.
    case -1 => customColor('pl_font_color_minus)
    case 0  => customColor('pl_font_color_zero)
    case 1  => customColor('pl_font_color_plus)
  }

  // KGの売買損益の文字色を取得
  def getKGProfitColor(signum: Int) = {
    // When the Config flag is off or missing, KG profits use the same colors as regular profits.
    val enabled = Config.getOrElse("enableCustomizeKGPLcolor", false)
    if (enabled) {
      signum match {
        case -1 => customColor('kgpl_font_color_minus)
        case 0  => customColor('kgpl_font_color_zero)
        case 1  => customColor('kgpl_font_color_plus)
      }
    } else {
      getProfitColor(signum)
    }
  }

  // 売買区分の背景色を取得
  def getSideColor(side: RSide) = side match {
    // Only BUY and SELL have a case.
    case RSide.BUY  => customColor('bg_color_buy)
    case RSide.SELL => customColor('bg_color_sell)
  }

  // 設定から客先画面のカラーを新規作成
  def rebuildCustomColor() {
    // The key set comes from the active theme's defaults alone, so saved keys that have no default
    // are ignored here, unlike in getThemeCustomers.
    val activeTheme = ColorTheme.getActiveThemeCode
    val defData = ColorTheme.themeMap(activeTheme).styleData("customers_color").map {
      case (k, v) => k -> v.toString
    }
    val data = setting.get("themeCustomers")
      .map(_.asInstanceOf[Map[String, Map[String, String]]])
      .map(_.apply(activeTheme))
      .getOrElse(Map())

    // Each default value is replaced by the saved value for the same key, then parsed into a
    // Color. Example: a saved pl_font_color_plus string overrides the theme's string before
    // ColorUtil.parse.
    customColor = defData.map {
      case (k, defValue) =>
        k -> data.getOrElse(k, defValue)
    }.map {
      case (k, v) =>
        Symbol(k) -> ColorUtil.parse(v)
    }
  }

  /** トースト表示設定 */
  def setToastSetting(code: Int) = setting += "toastSetting" -> code
  /** トースト表示設定 */
  def getToastSetting(): Int = setting.getOrElse("toastSetting", 1).asInstanceOf[Int]

  /** 磁石のように他のウィンドウの端に吸着する強さを設定する */
  def setWindowMagnet(strong: Int) = setting += "windowMagnet" -> strong
  /** 磁石のように他のウィンドウの端に吸着する強さを取得する */
  def getWindowMagnet(): Int =
    setting.getOrElse("windowMagnet", 5).asInstanceOf[Int]

  /** ウインドウを連動させるかさせないか
    * @param status 1:連動させる, other:連動させない
    */
  def setPositionLock(status: Int) = setting += "positionLock" -> status
  /** 現在の状態を返す
    * @return 1:連動させる, other:連動させない
    */
  def getPositionLock(): Int =
    // A stored value wins. The default is 1 (linked) under JFX and 0 otherwise.
    setting.getOrElse("positionLock", {
      if(Config.isJFX){
        1
      }else{
        0
      }
    }).asInstanceOf[Int]

  /** ニュースティッカー */
  def setNewsTickerVisible(isVisible: Int) = setting += "newsTickerVisible" -> isVisible
  def getNewsTickerVisible(): Int =
    // Getters in this collect style fall back to their default when the stored value is not an
    // Int, instead of throwing. Here the default is 0 under JFX and 1 otherwise.
    setting.get("newsTickerVisible").collect { case v: Int => v }.getOrElse({
      if(Config.isJFX){
        0
      }else{
        1
      }
    })

  /** Accept画面のスプレッド表示  */
  def setAcceptSpreadVisible(isVisible: Int) = setting += "acceptSpreadVisible" -> isVisible
  def getAcceptSpreadVisible(): Int =
    setting.get("acceptSpreadVisible").collect { case v: Int => v }.getOrElse(0)

  /** Bacsasiの表示 */
  def setBacsasiVisible (isVisible: Int) = setting += "bacsasiVisible" -> isVisible
  def getBacsasiVisible(): Int =
    setting.get("bacsasiVisible").collect { case v: Int => v }.getOrElse(0)

  /** 確認なし注文の設定 */
  def setOrderNoConfirmSetting(isSave: Int) = setting += "orderNoConfirmSetting" -> isSave
  def getOrderNoConfirmSetting(): Int =
    setting.get("orderNoConfirmSetting").collect { case v: Int => v }.getOrElse(0)

  /** 注文取消時の確認ダイアログ */
  def setDeleteOrderConfirmVisible(isVisible: Int) = setting += "deleteOrderConfirmVisible" -> isVisible
  def getDeleteOrderConfirmVisible(): Int =
    setting.get("deleteOrderConfirmVisible").collect { case v: Int => v }.getOrElse(1)

  /** 他注文をキャンセル */
  def setCancelOtherOrder(isCancel: Int) = setting += "cancelOtherOrder" -> isCancel
  def getCancelOtherOrder(): Int =
    setting.get("cancelOtherOrder").collect { case v: Int => v }.getOrElse(0)

  /** 通貨ペアの表示方法 */
  def setCPTextType(cpTextType: Int) = setting += "cpTextType" -> cpTextType
  def getCPTextType(): Int =
    setting.get("cpTextType").collect { case v: Int => v }.getOrElse(1)
  /** 通貨ペア先頭の国旗アイコン */
  def setNationalFlgVisible(isVisible: Int) = setting += "nationalFlgVisible" -> isVisible
  def getNationalFlgVisible(): Int =
    setting.get("nationalFlgVisible").collect { case v: Int => v }.getOrElse(1)
  /** 同時間帯多数注文の警告 */
  def setRepeatTimeOrderWarnVisible(isVisible: Int) = setting += "repeatTimeOrderWarnVisible" -> isVisible
  def getRepeatTimeOrderWarnVisible(): Int =
    setting.get("repeatTimeOrderWarnVisible").collect { case v: Int => v }.getOrElse(1)
  /** CP数字同期時のアラート */
  def setCpSyncAlertVisible(isVisible: Int) = setting += "cpSyncAlertVisible" -> isVisible
  def getCpSyncAlertVisible(): Int =
    setting.get("cpSyncAlertVisible").collect { case v: Int => v }.getOrElse(1)
  /** 建玉リスト集計種別 */
  def setPositionSumType(sumType: Int) = setting += "positionSumType" -> sumType
  def getPositionSumType(): Int =
    // Defaults to 2, but restore forces 1 for settings saved before 1.27.0.
    setting.get("positionSumType").collect { case v: Int => v }.getOrElse(2)

  /** 画面の最大表示枚数 */
  def setMaxWindowCount(maxCount: Int) = setting += "maxWindowCount" -> maxCount
  def getMaxWindowCount(): Int =
    setting.get("maxWindowCount").collect { case v: Int => v }.getOrElse({
      // The default limit is 16 under JFX and 8 otherwise.
      if(Config.isJFX) 16 else 8
    })

  def setChartTimeOrigin(origin: Int) = setting += "chartTimeOrigin" -> origin
  def getChartTimeOrigin(): Int = setting.get("chartTimeOrigin").collect { case v: Int => v }.getOrElse(0)

  /** 口座画面のレイアウト全体の設定 */
  def setAccountInfoLayout(layoutType: Int) = setting += "accountInfoLayout" -> layoutType
  def getAccountInfoLayout(): Int =
    setting.get("accountInfoLayout").collect { case v: Int => v }.getOrElse({
      // The default layout is 3 under JFX and 1 otherwise.
      if(Config.isJFX){ 3 } else { 1 }
    })

  /** 口座画面の表示内容設定 */
  def setProfitDispType(dispType: Int) = setting += "profitDispType" -> dispType
  def getProfitDispType(): Int =
    // Value 1 also selects which default column sets the two account-bar getters below return.
    setting.get("profitDispType").collect { case v: Int => v }.getOrElse(1)

  /** 口座画面のレイアウト表示設定 */
  def setCustomerInfoLayout(dispType: Int) = setting += "customerInfoLayout" -> dispType
  def getCustomerInfoLayout(): Int =
    setting.get("customerInfoLayout").collect { case v: Int => v }.getOrElse(1)

  /** 余力計算の比率 */
  def setRemainCalcRatio(ratio: Int) = setting += "remainCalcRatio" -> ratio
  def getRemainCalcRatio(): Int =
    // The default ratio is taken from OrderAvailableLot.
    setting.getOrElse("remainCalcRatio", OrderAvailableLot.defaultRemainRatio).asInstanceOf[Int]

  /** 口座画面の新規注文可能建玉の表示 */
  def setOrderAvailableLotVisible (isVisible: Int) = setting += "orderAvailableLotVisible" -> isVisible
  def getOrderAvailableLotVisible(): Int =
    setting.get("orderAvailableLotVisible").collect { case v: Int => v }.getOrElse(0)

  /** チャートのダブルクリックで画面最大化 */
  def setChartDoubleClickMaximize(useType: Int) = setting += "chartDoubleClickMaximize" -> useType
  def getChartDoubleClickMaximize(): Int =
    setting.get("chartDoubleClickMaximize").collect { case v: Int => v }.getOrElse(1)

  /** チャート画面での注文を確認するか */
  def setChartNoConfirmOrder(useType: Int) = setting += "chartNoConfirmOrder" -> useType
  def getChartNoConfirmOrder(): Int =
    setting.get("chartNoConfirmOrder").collect { case v: Int => v }.getOrElse({
      if(Config.isJFX) 1 else 0
    })

  /* リスクリワード注文ボタン押下後の動作 */
  def setRiskRewardOrderBtnType(btnType: String) = setting += "riskRewardOrderBtnType" -> btnType
  def getRiskRewardOrderBtnType(): String =
    setting.get("riskRewardOrderBtnType").collect {
      case btnType: String => btnType
    }.getOrElse("0")

  /* リスクリワード比率 */
  def setRiskRewardRatio(ratio: RDecimal) = {
    // Stored as a Double. getRiskRewardRatio rounds it back to RATIO_FLEN fractional digits.
    setting += ("riskRewardRatio" -> ratio.toDouble)
  }

  /* リスクリワード比率(少数点以下桁数を考慮) */
  def getRiskRewardRatio(): RDecimal = {
    setting.get("riskRewardRatio").collect { case v: Double =>
      // Only a stored Double is decoded. Anything else falls back to the constant built from 10L.
      RDecimal.fromDoubleByRound(v, contents.RiskRewardLine.RATIO_FLEN)
    }.getOrElse(new RDecimal(10L, contents.RiskRewardLine.RATIO_FLEN))
  }

  /* リスクリワード比率固定設定 */
  def setRiskRewardRatioFix(isFix: Boolean) = setting += "isRiskRewardRatioFix" -> isFix
  def isRiskRewardRatioFix(): Boolean =
    // Only a stored Boolean true counts. A missing key or any other value gives false.
    setting.get("isRiskRewardRatioFix").contains(true)

  /** 色選択のレイアウト表示設定 */
  def setColorChooserLayout(layoutType: Int) = setting += "colorChooserLayout" -> layoutType
  def getColorChooserLayout(): Int =
    setting.get("colorChooserLayout").collect { case v: Int => v }.getOrElse(1)

  /** トレンドライン設定 */
  def setTrendLineDisplay(data: Map[String, Any]) = setting += ("trendLineDisplay" -> data)
  /**
   * Follows the path trendLineDisplay → the line type's name → chartDisplayPolicy. A missing
   * level, a wrong type, or a null returned by getByCode all give ALL.
   */
  def getTrendLineChartDisplayPolicy(lineType: TrendLineType): RTrendLineChartDisplayPolicy = {
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("chartDisplayPolicy").flatMap {
              case chartDisplayPolicy: Int => Option(RTrendLineChartDisplayPolicy.getByCode(chartDisplayPolicy))
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(RTrendLineChartDisplayPolicy.ALL)
  }
  /**
   * Same path and fallback rules as the chart policy, but reads ashiDisplayPolicy and defaults to
   * ALL.
   */
  def getTrendLineAshiDisplayPolicy(lineType: TrendLineType): RTrendLineAshiDisplayPolicy = {
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("ashiDisplayPolicy").flatMap {
              case ashiDisplayPolicy: Int => Option(RTrendLineAshiDisplayPolicy.getByCode(ashiDisplayPolicy))
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(RTrendLineAshiDisplayPolicy.ALL)
  }
  /* 矩形の足数と pips の表示選択 */
  def getPipsAndAshiCountDisplay(): RPipsAndAshiCountDisplay =
    // Uses the fixed "rectangle" entry rather than a line type's name, and defaults to END.
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get("rectangle").flatMap {
          case rectangle: Map[String, Any] @unchecked =>
            rectangle.get("pipsAndAshiCountDisplay").flatMap {
              case pipsAndAshiCountDisplay: Int => Option(RPipsAndAshiCountDisplay.getByCode(pipsAndAshiCountDisplay))
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(RPipsAndAshiCountDisplay.END)
  /* 矩形の足数と pips の文字サイズ */
  def getPipsAndAshiCountTextSize(): Int = {
    // Each step of the for-comprehension yields None on a missing key or wrong type, so any break
    // in the path gives the default of 9.
    val sizeOpt = for {
      trendLineDisplay <- setting.get("trendLineDisplay").collect { case m: Map[String, Any] @unchecked => m }
      rectangle <- trendLineDisplay.get("rectangle").collect { case m: Map[String, Any] @unchecked => m }
      pipsAndAshiCountTextSize <- rectangle.get("pipsAndAshiCountTextSize").collect { case i: Int => i }
    } yield pipsAndAshiCountTextSize
    sizeOpt.getOrElse(9)
  }
  def getDefaultBgColorRectangle(): RBgColorDisplay =
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get("rectangle").flatMap {
          case rectangle: Map[String, Any] @unchecked =>
            rectangle.get("defaultBgColor").flatMap {
              case defaultBgColor: Int => Option(RBgColorDisplay.getByCode(defaultBgColor))
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(RBgColorDisplay.DISABLE)
  def getTrendLineDisplayLevels(lineType: TrendLineType): Seq[String] = {
    // Only the three Fibonacci types have default levels. Every other type gets an empty Seq.
    val defaultLevels = lineType match {
      case TrendLineType.FIBO_RETRACE => FiboRetrace.defaultLevels
      case TrendLineType.FIBO_EXPANSION => FiboExpansion.defaultLevels
      case TrendLineType.FIBO_FAN => FiboFan.defaultLevels
      case _ => Seq.empty
    }
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("displayLevels").flatMap {
              case displayLevels: Seq[String] @unchecked => Option(displayLevels)
              // A displayLevels value that is present but not a Seq returns the defaults
              // explicitly. A missing key reaches the same defaults through getOrElse.
              case _ => Some(defaultLevels)
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(defaultLevels)
  }
  /**
   * When nothing usable is stored, JFX uses 1 for retracement and expansion lines. Every other
   * case uses the caller's defaultValue.
   */
  def getTrendLineDisplayPrice(lineType: TrendLineType, defaultValue: Int = 0): Int =
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("displayPrice").flatMap {
              case displayPrice: Int => Option(displayPrice)
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(
      if(Config.isJFX && Seq(TrendLineType.FIBO_RETRACE,TrendLineType.FIBO_EXPANSION).contains(lineType)){ 1 } else { defaultValue }
    )
  /**
   * The price text size defaults to 9 when the path or type does not match.
   */
  def getTrendLineDisplayPriceSize(lineType: TrendLineType): Int =
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("priceTextSize").flatMap {
              case priceTextSize: Int => Option(priceTextSize)
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(9)
  /**
   * The fallback is the Left location code for JFX retracement and expansion lines, and the
   * location type's default code otherwise.
   */
  def getTrendLinePricePosition(lineType: TrendLineType): String =
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get(lineType.name).flatMap {
          case attr: Map[String, Any] @unchecked =>
            attr.get("pricePosition").flatMap {
              case pricePosition: String => Option(pricePosition)
              case _ => None
            }
          case _ => None
        }
      case _ => None
    }.getOrElse(
      if(Config.isJFX && Seq(TrendLineType.FIBO_RETRACE,TrendLineType.FIBO_EXPANSION).contains(lineType)){ TrendLinePriceLocationType.Left.code } else { TrendLinePriceLocationType.defaultValue.code }
    )
  /**
   * All four middle-line attributes must be present with the expected types, or the whole result
   * becomes (true, default line). The extend type is always taken from the default.
   */
  def getTrendLinePChannelMiddleLine(): (Boolean, LineSetting) = {
    val defaultVal = TrendLine.parallelMiddlelineDefaultVal
    setting.get("trendLineDisplay").flatMap {
      case data: Map[String, Any] @unchecked =>
        data.get("parallel_channel").flatMap {
          case attr: Map[String, Any] @unchecked =>
            for {
              showMiddleLine <- attr.get("showMiddleLine").collect { case b: Boolean => b }
              middleLineType <- attr.get("middleLineType").collect { case s: String => s }
              middleLineWidth <- attr.get("middleLineWidth").collect { case i: Int => i }
              // .get on the decoded color throws NoSuchElementException if the string does not
              // decode, and so does .get on DrawLineType below for an unknown type name.
              middleLineColor <- attr.get("middleLineColor").collect { case s: String => TrendLineDB.decodeColor(s).get }
            } yield {
              (
                showMiddleLine,
                LineSetting(
                  middleLineColor,
                  middleLineWidth,
                  DrawLineType.get(middleLineType).get,
                  defaultVal.extendType
                )
              )
            }
          case _ => None
        }
      case _ => None
    }.getOrElse((true, defaultVal))
  }

  /** 日柄管理開始時間を設定する */
  def setDailyContractStartTime(startTime: Int) = setting += "dailyContractStartTime" -> startTime
  /** 日柄管理開始時間を取得する */
  def getDailyContractStartTime(): Int =
    // The default start time is ContractDB.START_TIME_ZERO.
    setting.get("dailyContractStartTime").collect { case v: Int => v }.getOrElse(ContractDB.START_TIME_ZERO)

  /** 約定経過CSVの出力対象を設定する */
  def setCsvOutputType(outputType: RCsvOutputType) = setting += "csvOutputType" -> outputType.code
  /** 約定経過CSVの出力対象を取得する */
  def getCsvOutputType(): RCsvOutputType =
    // A missing or non-Int value gives DISPLAYING.
    setting.get("csvOutputType").collect { case v: Int => RCsvOutputType.getByCode(v) }
      .getOrElse(RCsvOutputType.DISPLAYING)

  /** 口座バーの表示カラムと並び順 */
  def setAccountInfoDisplay(columns: Seq[String]) = setting += "accountInfoDisplay" -> columns
  def getAccountInfoDisplay(): Seq[String] =
    setting.get("accountInfoDisplay").collect { case columns: Seq[String] @unchecked => columns }
      .getOrElse {
        // The defaults depend on the profit display type. 1 shows a single valuationPL column, and
        // any other value splits profit into plExceptLock and plLock.
        if (getProfitDispType == 1) {
          Seq("deposit", "effectiveMargin", "required", "order", "valuationPL", "effectiveRatio")
        } else {
          Seq("deposit", "effectiveMargin", "required", "order", "plExceptLock", "plLock", "effectiveRatio")
        }
      }

  /** ポップアップで表示する口座バーの表示カラム。行ごとにカンマ区切りで保持する */
  def setAccountInfoPopupDisplay(columns: Seq[String]) = setting += "accountInfoPopupDisplay" -> columns
  def getAccountInfoPopupDisplay(): Seq[String] =
    // Each default row has exactly five comma-separated cells, with empty cells left blank, and
    // there are six rows. The non-1 layout swaps positionPL and unrealizedSwap for their
    // except-lock and lock pairs.
    setting.get("accountInfoPopupDisplay").collect { case rows: Seq[String] @unchecked => rows }
      .getOrElse({
        if (getProfitDispType == 1) {
          List(
            s"${AccountBarColumnId.orderable.toString},${AccountBarColumnId.positionPL.toString},${AccountBarColumnId.alert.toString},,",
            s"${AccountBarColumnId.withdrawable.toString},${AccountBarColumnId.unrealizedSwap.toString},${AccountBarColumnId.lossCut.toString},,",
            s"${AccountBarColumnId.request.toString},,${AccountBarColumnId.leverage.toString},,",
            s",,,,",
            s",,,,",
            s",,,,"
          )
        } else {
          List(
            s"${AccountBarColumnId.orderable.toString},${AccountBarColumnId.positionPLExceptLock.toString},${AccountBarColumnId.positionPLLock.toString},${AccountBarColumnId.alert.toString},",
            s"${AccountBarColumnId.withdrawable.toString},${AccountBarColumnId.unrealizedSwapExceptLock.toString},${AccountBarColumnId.unrealizedSwapLock.toString},${AccountBarColumnId.lossCut.toString},",
            s"${AccountBarColumnId.request.toString},,${AccountBarColumnId.leverage.toString},,",
            s",,,,",
            s",,,,",
            s",,,,"
          )
        }
      })

  /** 口座バーの表示番号。初期値は0 */
  def setAccountBarDisplayIndex(index: Int) = setting += "accountBarDisplayIndex" -> index
  def getAccountBarDisplayIndex(): Int =
    // The display index defaults to 0 when missing or not an Int.
    setting.get("accountBarDisplayIndex").collect { case v: Int => v }.getOrElse(0)

  /** CFD新規建ボタンの表示設定 */
  def setCFDOpenButtonDisplay(dispType: Int): HashMap[String, Any] = setting += "CFDOpenButtonDisplay" -> dispType
  /**
   * The display type defaults to 0 when missing or not an Int.
   */
  def getCFDOpenButtonDisplay(): Int = setting.get("CFDOpenButtonDisplay").collect { case v: Int => v }.getOrElse(0)

  /** タブバーのフォントサイズID設定を記録する */
  def setTabBarFontSizeId(fontSizeId: Symbol): HashMap[String, Any] =
    setting += "tabBarFontSizeId" -> fontSizeId.name
  /** タブバーのフォントサイズIDを取得する */
  def getTabBarFontSizeId(): Symbol =
    // The function given to map is partial, so a stored non-String value throws MatchError. A
    // missing key gives 'changeTabFontSizeSmall.
    setting.get("tabBarFontSizeId").map {
      case s: String => Symbol(s)
    }.getOrElse(Symbol("changeTabFontSizeSmall"))
}
