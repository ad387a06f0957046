/*
 * Holds the application's fixed settings as one immutable lookup table from string keys to values
 * of mixed types. The values cover display text and contact details, names of stored-setting
 * entries, resource paths for icons, sounds, fonts and licence texts, menu definitions, feature
 * switches and external URLs. Several entries refer to one another by name. The menu ids in
 * exurl_services_1 and cfdexurl_services match top-level exurl_ keys, and each Symbol in
 * externalInfoLinkList matches a key once exurl_ is put in front. Each builtInSoundId and most
 * sound-menu keys are ids in soundData, so renaming one side means renaming its partner.
 */
package app.data

import raptor.RAlNumFontType
import raptor.REconomicCalType
import raptor.RJPFontType
import raptor.RNewsDetailFontType
import raptor.RNewsVendor

/**
 * As a Scala object, AppConfig is a single instance, and its map is built once, on first use.
 * Every caller then reads the same map, which cannot itself be modified.
 */
object AppConfig {
  /**
   * The value type is Any, so a caller must cast what it reads, and a wrong cast fails only at run
   * time. For example, config("lotRatio").asInstanceOf[Int] gives 10, but casting that entry to
   * String throws ClassCastException. A cast of a sound entry to Map[String, Any] does not check
   * the type arguments. config(key) throws NoSuchElementException for an absent key, while
   * config.get returns None. A duplicated key would silently keep only its later value. Ordered
   * choices, such as the three sound menus, are Seqs of one-entry Maps, because a Seq keeps their
   * order and a Map does not promise one. Their keys are soundData ids, apart from local.
   */
  val config = Map[String, Any](
    "version"             -> "2.14.3_202610201745",
    "appTitle"            -> "LION cub C2",
    "companyId"           -> "9",
    "channel"             -> "34",
    "serverAPIVer"        -> "0174",
    "whiteLabel"          -> "111",
    "copyright"           -> "COPYRIGHT(C) サンプル株式会社 ALL RIGHTS RESERVED.",
    "downloadUrl"         -> "https://fxbroker.example/landing/login_lp/",
    "companyName"         -> "サンプル株式会社",
    "companyTel"          -> "0120-00-0000",
    "companyTelForPin"    -> "0120-00-0000",
    "companyMail"         -> "info@fxbroker.example",
    "fxServiceName"       -> "LION cub",

    "passkeyAccountLabel" -> "LION cub",

    "loginSettingKey"     -> "HiR$liCub16Login",
    "appSettingKey"       -> "AppSettingCub",
    "layoutSettingKey"    -> "HiR$liCub22Lay",
    "secureSettingKey"    -> "HiR$liCub21Sec",
    "templateSettingKey"  -> "HiR$liCub22Temp",

    "appIcon"             -> "/img/app_icon_32px.png",
    "dlgInformationIcon"  -> "/img/dlg_icon_information.png",
    "dlgErrorIcon"        -> "/img/dlg_icon_error.png",
    "dlgQuestionIcon"     -> "/img/dlg_icon_question.png",
    "dlgWarningIcon"      -> "/img/dlg_icon_warning.png",

    // 外部URL
    "exurl_services_1"    -> Seq(
      Map( "id" -> "exurl_service", "text" -> "サービス情報" ),
      Map( "id" -> "exurl_losscuttool", "text" -> "FX計算ツール" ),
      Map( "id" -> "exurl_swapsimulation", "text" -> "スワップシミュレーション" ),
      Map( "id" -> "exurl_homepage", "text" -> "ホームページ")
    ),
    "cfdexurl_services"   -> Seq(
      Map( "id" -> "exurl_fxKozaKaisetsu", "text" -> "FX口座開設申し込み")
    ),
    "exurl_services_2"    -> Seq(
      Map( "id" -> "exurl_about", "text" -> "" ),
      Map( "id" -> "exurl_license", "text" -> "ライセンス")
    ),

    "enableSecurePwUnlock" -> true,
    "showLoginMfa"        -> true,
    "useLargeCp"          -> false,
    "expandChartAreaDef"  -> "expand_off",
    "cashFlowTypeFilter"  -> Seq(
      Seq("ALL" -> "全て", "4" -> "出金のみ", "21" -> "入金のみ"),
      Seq("25" -> "リアルタイム出金", "1" -> "オンライン入金")
    ),
    "showCashFlowCancel"  -> true,
    "YA_OPEN" -> Map( "mute" -> false, "volume" -> 0.5, "builtInSoundId" -> "contract", "pathForLocal" -> "", "localData" -> null ), // 約定音 (新規)
    "YA_CLOSE_PROFIT" -> Map( "mute" -> false, "volume" -> 0.5, "builtInSoundId" -> "contract", "pathForLocal" -> "", "localData" -> null ), // 約定音 (決済 - 利)
    "YA_CLOSE_LOSS" -> Map( "mute" -> false, "volume" -> 0.5, "builtInSoundId" -> "contract", "pathForLocal" -> "", "localData" -> null ), // 約定音 (決済 - 損)
    "AL" -> Map( "mute" -> false, "volume" -> 0.5, "builtInSoundId" -> "alert", "pathForLocal" -> "", "localData" -> null ),  // アラート音 - 単発
    "REPEAT_AL" -> Map( "mute" -> false, "volume" -> 0.5, "builtInSoundId" -> "alert", "pathForLocal" -> "", "localData" -> null ),  // アラート音 - リピート
    "soundData" -> Map[String, String](
      "contract"      -> "/snd/contract.wav",
      "alert"         -> "/snd/alert.wav",
      "zou01"         -> "/snd/zou01.wav",
      "se02-a"        -> "/snd/se02-a.wav",
      "se03-a"        -> "/snd/se03-a.wav",
      "notice"        -> "/snd/correct2.wav",
      "close"         -> "/snd/decision9.wav",
      "error"         -> "/snd/switch1.wav",
    ),
    "fontData" -> Map(
      "ibm_plex_sans_medium"   -> "/font/IBMPlexSans-Medium.ttf",
      "noto_sans_jp_medium"    -> "/font/NotoSansJP-Medium.ttf",
      "biz_udp_gothic_regular" -> "/font/BIZUDPGothic-Regular.ttf",
      "biz_ud_gothic_bold"     -> "/font/BIZUDGothic-Bold.ttf",
      "biz_ud_mincho_regular"  -> "/font/BIZUDMincho-Regular.ttf",
    ),
    "licenseData" -> Seq(
      Map("id" -> RAlNumFontType.IBM_PLEX_SANS.text, "file" -> "/license/IBMPlexSans_OFL.txt"),
      Map("id" -> RJPFontType.NOTO_SANS_JP.text, "file" -> "/license/NotoSansJP_OFL.txt"),
      Map("id" -> RJPFontType.BIZ_UDPGOTHIC.text, "file" -> "/license/BIZUDPGothic_OFL.txt"),
      Map("id" -> RNewsDetailFontType.BIZ_UDGOTHIC_BOLD.text, "file" -> "/license/BIZUDGothic_Bold_OFL.txt"),
      Map("id" -> RNewsDetailFontType.BIZ_UDMINCHO.text, "file" -> "/license/BIZUDMincho_OFL.txt"),
      Map("id" -> "NLOHMANN_JSON", "file" -> "/license/nlohmann_json.txt"),
    ),
    "execSoundType" -> Seq(
      Map( "contract" -> "標準" ),
      Map( "zou01"    -> "タイプ１" ),
      Map( "se02-a"   -> "タイプ２" ),
      Map( "se03-a"   -> "タイプ３" ),
      Map( "local"    -> "自分で指定する" ),
    ),
    "alertSoundType" -> Seq(
      Map( "alert"    -> "標準" ),
      Map( "zou01"    -> "タイプ１" ),
      Map( "se02-a"   -> "タイプ２" ),
      Map( "se03-a"   -> "タイプ３" ),
      Map( "local"    -> "自分で指定する" ),
    ),
    "repeatAlertSoundType" -> Seq(
      Map( "alert"    -> "標準" ),
      Map( "zou01"    -> "タイプ１" ),
      Map( "se02-a"   -> "タイプ２" ),
      Map( "se03-a"   -> "タイプ３" ),
      Map( "local"    -> "自分で指定する" ),
    ),

    "informationVendorId" -> Seq(
      RNewsVendor.DAW_JONES,
      RNewsVendor.FXWAVE,
      RNewsVendor.KLUG,
      RNewsVendor.REUTERS,
    ),
    "economicCalendarType" -> REconomicCalType.REUTERS,
    "changeableEconomicCalendarType" -> true,
    "importance" -> Map(
      "0" -> "熱",
      "1" -> "激熱",
      "2" -> "超激熱",
    ),
    // 配信許可設定
    "deliveryMailList" -> Seq(
      Symbol("orderFlg"),
      Symbol("executeDeliveryFlg"),
      Symbol("cancelOrderFlg"),
      Symbol("depositFlg"),
      Symbol("alarmDeliveryFlg"),
      Symbol("lossCutDeliveryFlg"),
      Symbol("autoSettlementSettingFlg"),
      Symbol("autoSettlementFlg"),
      Symbol("swapTransferFlg"),
      Symbol("loginFlg")
    ),

    // 外部情報コンテンツ設定
    "externalInfoLinkList" -> Seq(
      Seq( // マーケットナビ
        Symbol("marketnavi") -> "山田太郎のマーケットナビ"
      ),
      Seq( // FXi24 高金利通貨ニュース
          Symbol("fxi24HighInterestCurrency") -> "FXi24 高金利通貨ニュース"
      ),
      Seq( // グローバルマーケット情報
        Symbol("globalmarket") -> "グローバルマーケット情報"
      ),
    ),
    "externalChartMenu" -> Seq(
    ),

    "exurl_globalmarket"  -> "https://info.marketinfo.example/cooperate.authorization/hrsinfo-secjijiauth.html",
    "exurl_marketnavi"    -> "https://info.marketinfo.example/jfxapl/marketnavi/hrsinfo-sec01.jsp",
    "exurl_service"       -> "https://fxbroker-jp.example/category/lioninfolink/service.html",
    "exurl_homepage"      -> "https://fxbroker.example/lioncub/",
    "exurl_manual"        -> "https://fxbroker.example/movie/lion_java/",
    "exurl_qanda"         -> "https://faq.fxbroker.example/",
    "exurl_cashFlowHelp"  -> "https://faq.fxbroker.example/faq/list?site=CR4AKC1J&category=63",
    "exurl_fxi24HighInterestCurrency" -> "https://fxbroker.example/cooperate.authorization/hrsinfo-dzhAuthorize.html",
    "exurl_fxKozaKaisetsu" -> "https://fxbroker.example/category/flow/",
    "exurl_losscuttool"         -> "https://fxbroker.example/contents/keisanmini/",
    "exurl_securePwUnlock" -> "https://form.fxbroker.example/change_form/change_idpass/form.cgi",

    "exurl_aboutPasskey"  -> "https://fxbroker.example/landing/lp_passkey/",   // パスキーの説明ページ
    "exurl_swapsimulation"      -> "https://fxbroker.example/contents/calcswapmini/",
    "exurl_fxAmountTransfer" -> "https://form.fxbroker.example/form/exchange/form.cgi",

    // ニュース関連の表示文言
    "dic" -> Map(
      Symbol("menunewslabel") -> "ニュース",
      Symbol("newslisttitle") -> "ニュース一覧",
      Symbol("userbanklabel") -> "登録金融機関"
    ),
    "enableForgotPw" -> true,               // 「パスワードを忘れた方」を有効にする場合はtrue
    "lotRatio"            -> 10,
    "rateKeta"            -> 7,   // レート桁数

    "_terminater"         -> ""
  )
}
