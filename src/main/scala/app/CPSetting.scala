/*
 * Holds one CP's trade and order parameters as mutable fields. lot starts at the CP's minimum
 * new-order amount, and trail's default depends on Config.isFxMini. Most values are tick counts,
 * and trailRate turns trail into an RDecimal using the CP's effective digit count.
 */
package app

import raptor.{CP, RDecimal}
import util.Config

/**
 * cp is fixed at construction, while every other field stays a var for callers to change.
 */
class CPSetting(
                val cp:CP,
                ) {
  //--------------------------------------------------------------------------------
  // Trade
  //--------------------------------------------------------------------------------
  /** 取引数量(lot) */
  var lot:Option[Int] = Some(cp.newOrderMinimumLimit.toInt)

  /** 許容スリッページ(XTick) */
  var trail:Int = if (Config.isFxMini) 5000 else 500

  /** 許容スリッページ(Xtick) */
  var slip:Int = 50

  /** 許容スプレッド(Xtick) */
  var spread:Option[Int] = None

  //--------------------------------------------------------------------------------
  // Order
  //--------------------------------------------------------------------------------
  /** 取引しない値幅（売り指値） Xtick */
  var sasi:Int = 500

  /** 取引しない値幅（買い指値） Xtick */
  var csasi:Int = 500

  //--------------------------------------------------------------------------------
  // Function
  //--------------------------------------------------------------------------------
  def trailRate():RDecimal = {
    // The result depends on both trail and the CP's digit setting and is rebuilt on each call, so
    // it reflects later changes to trail.
    new RDecimal(trail, cp.decimalEffectiveDigit)
  }

}
