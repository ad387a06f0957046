/*
 * Global settings held in one mutable map: each add merges its keys over the existing ones, so a
 * later map wins on a clash. The accessors read keys by string or Symbol name, and the company
 * flags compare companyId against fixed values.
 */
package util

import java.net.URI

/**
 * アプリの設定。app.data の AppConfig・EnvConfig・DemoConfig の map を add で重ねる(後が勝つ)。
 * 会社ごとの切り替え(isMatrix など)は companyId などの既存の設定から決める。
 */
object Config {
  private var config = Map[String, Any]()

  def add(m: Map[String, Any]): Unit = { config ++= m }

  /**
   * A missing key throws NoSuchElementException here; the other accessors return None or a
   * default.
   */
  def apply(key: String): Any = config(key)
  def get(key: String): Option[Any] = config.get(key)
  /**
   * The cast to a generic T is unchecked, so a stored value of the wrong type only fails where the
   * result is used.
   */
  def getOrElse[T](key: String, default: T): T = config.getOrElse(key, default).asInstanceOf[T]
  def contains(key: Symbol): Boolean = config.contains(key.name)

  def asString(key: Symbol, default: String): String = get(key.name).map(_.toString).getOrElse(default)
  def asBoolean(key: Symbol, default: Boolean): Boolean = getOrElse(key.name, default)
  /** 空でないURLの設定があればSome */
  def asURI(key: Symbol): Option[URI] = get(key.name).map(_.toString).filter(_.nonEmpty).map(new URI(_))
  /** 会社ごとの表示文言("dic")。なければdefault */
  def dic(key: Symbol, default: String): String =
    // dic is looked up with a Symbol key, so the stored map must use Symbol keys.
    getOrElse("dic", Map[Symbol, String]()).getOrElse(key, default)

  def getVersion(): VersionNo = VersionNo(asString('version, ""))
  /** ログイン画面・バージョン情報に出す文字列。本番(PRD)以外は環境名を添える */
  def getEnvVerStr(): String = asString('env_text, "") match {
    // "PRD" and a missing env_text both give the plain version string.
    case "PRD" | "" => s"ver${getVersion}"
    case env => s"ver${getVersion} ($env)"
  }

  /** レートの桁数 */
  def rateKeta: Int = apply("rateKeta").asInstanceOf[Int]
  /** レート桁数で表せる最大の数(rateKeta 7 なら 9999999) */
  def rateKetaMax: Int = ("9" * rateKeta).toInt
  /** 1Lotの分割数(10なら0.1Lot単位)。設定がなければNone */
  def lotRatioOpt: Option[Int] = get("lotRatio").map(_.asInstanceOf[Int])
  /**
   * A missing lotRatio counts as 1, so lotFlen is 0; a lotRatio of 100 gives a lotFlen of 2.
   */
  def lotRatio: Int = lotRatioOpt.getOrElse(1)
  /** Lotの小数桁数(lotRatio 10 なら 1) */
  def lotFlen: Int = lotRatio.toString.length - 1
  /** pips表示の小数桁数。FXミニはレートが1桁細かい */
  def pipsFlen: Int = if (isFxMini) 2 else 1

  def fxServiceName: String = asString('fxServiceName, "")
  def cfdServiceName: String = asString('cfdServiceName, "")
  def passkeyAccountLabel: String = asString('passkeyAccountLabel, "")

  /**
   * Missing companyId becomes "", which makes every company flag false.
   */
  private def companyId: String = asString('companyId, "")
  // companyId ごとのデザイン・サービス (app.ColorTheme の分岐と同じ番号)
  def isMatrix: Boolean = companyId == "2"
  def isJFX: Boolean = companyId == "2"
  def isFxMini: Boolean = companyId == "9"
  def isBeginnerFx: Boolean = companyId == "10"
  /** FXのサービスか(CFDだけのサービスはfxServiceNameを持たない) */
  def isFx: Boolean = fxServiceName.nonEmpty
  /** 代行ログイン版か。代行版を示す設定はこのビルドにないので通常版 */
  def isDaikou: Boolean = false
  /** デモ版か。デモ版の DemoConfig だけがログイン画面のバナーURLを持つ(LoginWindow.isDemo と同じ判定) */
  def isDEMO(): Boolean = get("bannerDataURLForLogin").exists(_.toString.nonEmpty)
}
