/*
 * Keeps sub-chart state in mutable maps: chart data, live streams and the last MKT recorded per
 * key, ashi types per technical kind, and a list of listener handlers. A caller polls
 * getSubNewTickStreams for streams with a new tick, then records that tick with
 * setSubChartLatestMKT so it is not reported again. clearSubChartHandler resets everything except
 * the ashi types.
 */
package app

import chart.technical.TechnicalKind

import scala.collection.mutable.ListBuffer
import raptor.{ ChartListenerHandler, ChartStream }
import scala.collection.mutable.HashMap
import chart.RSubChartKey
import chart.MainChartData
import raptor.MKT
import raptor.RCAshiType

class SubChartContainer {

  private val subAshiType = HashMap[TechnicalKind, List[RCAshiType]]()

  private val subChartData = HashMap[RSubChartKey, MainChartData]()

  private val subChartStream = HashMap[RSubChartKey, ChartStream]()
  private val subChartLatestMKT = HashMap[RSubChartKey, MKT]()

  private val subChartHandler = new ListBuffer[ChartListenerHandler]()

  // Streams whose latest MKT differs from the last one recorded for their key
  def getSubNewTickStreams: HashMap[RSubChartKey, ChartStream] = {
    // filter builds a new map and leaves subChartStream unchanged.
    subChartStream filter {
      case (key, subCst) =>
        // Null means no MKT was ever recorded for this key.
        val mkt = subChartLatestMKT.getOrElse(key, null)
        val mkt1 = subCst.latestMKTForLooper()
        // A stream with no MKT yet is never reported.
        if (mkt1 == null) {
          false
        } else if (mkt == null) {
          true
        } else {
          // Only seq is compared: recorded seq 5 and stream seq 6 reports the stream, while both
          // at 5 skips it.
          mkt.seq != mkt1.seq
        }
    }
  }

  def setSubChartLatestMKT(key: RSubChartKey, mkt: MKT) {
    subChartLatestMKT.update(key, mkt)
  }
  def getSubChartData(key: RSubChartKey): Option[MainChartData] = subChartData.get(key)

  def getSubChartDataByKind(kind: TechnicalKind): Option[MainChartData] = {
    // If several keys share the kind, the first in HashMap order wins. The result is None when no
    // key matches.
    subChartData.find(_._1.kind == kind).map(_._2)
  }

  /**
   * Kinds that were never set yield Nil.
   */
  def getSubAshiTypes(kind: TechnicalKind) = subAshiType.getOrElse(kind, Nil)

  def removeSubChartLatestMKT(key: RSubChartKey) {
    subChartLatestMKT.remove(key)
  }

  def removeSubChartData(key: RSubChartKey) {
    subChartData.remove(key)
  }

  def removeSubChartStream(key: RSubChartKey) {
    subChartStream.remove(key)
  }

  def addSubChartHandler(handler: ChartListenerHandler) {
    subChartHandler += handler
  }

  def setSubChartStream(key: RSubChartKey, chartStream: ChartStream) {
    subChartStream.update(key, chartStream)
  }

  def setSubChartData(key: RSubChartKey, chartData: MainChartData) {
    subChartData.update(key, chartData)
  }

  def setSubAshiType(kind: TechnicalKind, subAshiTypes: List[RCAshiType]) {
    subAshiType.update(kind, subAshiTypes)
  }

  def clearSubChartHandler() {
    // Calls remove on each handler before dropping the list. subAshiType is not cleared here.
    subChartHandler.foreach { handler => handler.remove }
    subChartHandler.clear()
    subChartData.clear()
    subChartStream.clear()
    subChartLatestMKT.clear()
  }
}
