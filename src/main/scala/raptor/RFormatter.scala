package raptor

import util.Config

/**
 * Lot 数は内部では 10^-Config.lotFlen Lot を 1 とする整数で持つ(lotFlen 1 なら 15 が 1.5 Lot)。
 */
object RLotConverter {
  def toRDecimal(n: Int): RDecimal = new RDecimal(n, Config.lotFlen)
  /** 入力された Lot 数を内部の整数に。はみ出す桁は切り捨て */
  def toInt(d: RDecimal): Int = d.float(Config.lotFlen).value.toInt
}

/** 画面表示用の書式 */
class RFormatter {
  /** 3桁区切りの整数 */
  def apply(n: Long): String = "%,d".format(n)
  def apply(n: RInt): String = apply(n.value)
  /** 桁数どおり3桁区切り */
  def apply(d: RDecimal): String = d.formatString
  /** Lot 数(内部の整数)を Lot 表記に */
  def lot(n: Long): String = new RDecimal(n, Config.lotFlen).formatString
  def lot(n: RInt): String = lot(n.value)
  /** 円表記(3桁区切り) */
  val yen = new java.text.DecimalFormat("#,##0")
  /** 2 桁ゼロ埋め */
  def k2(n: Int): String = "%02d".format(n)
  def YMDHMS(d: RDateTime): String = d.toYMDHMS()
  def YMDHM(d: RDate, t: RTime): String = s"$d ${t.toFormatStringHHMM}"
  def HM(t: RTime): String = t.toFormatStringHHMM
  def HMS(t: RTime): String = t.toString
  /** レート差(レートの最小単位の数)を pips 表記に */
  def diffToPips(diff: Long)(cp: CP): String = new RDecimal(diff, cp.pipsFlen).toString
}
