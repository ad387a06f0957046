package chart

import raptor.RCPrice4

/**
 * 一つの通貨ペア・足種別の足。rawData1 は新しい足から順 (rawData1(0) が最新の足)。
 */
class MainChartData(val rawData1: IndexedSeq[RCPrice4])
