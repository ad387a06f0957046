package app

import javautil._
import util.{Log, Platform, RMath}

object DPIManager {
  /**
   * Stays 1 on platforms other than Windows 32 and until init runs; DialogIcon reads it through
   * defaultScale to size its icons.
   */
  private var _defaultScale: Double = 1

  def defaultScale(): Double = this._defaultScale

  def init(): Unit = {
    if (Platform.isWindows32()) {
      val jniProxy = new JniProxy
      val dpi = jniProxy.GetDPI
      // The lookup is exact, so a DPI between two keys that maxmin leaves unchanged, such as 100,
      // gets the fallback 1.0 rather than the nearer 1.25.
      this._defaultScale = Map[Int, Double](
        96 -> 1.0, //100%
        120 -> 1.25, //125%
        144 -> 1.5, //150%
        168 -> 1.5, //175%
        192 -> 2, //200%
        216 -> 2, //225%
        240 -> 2, //250%
        288 -> 3, //300%
        336 -> 3 //350%
      ).getOrElse(RMath.maxmin(dpi, 96, 336), 1.0) //範囲外は最大最小で丸める
      Log.info(() => s"DPI=$dpi デフォルト表示倍率=${this._defaultScale}")
    }
  }

}
