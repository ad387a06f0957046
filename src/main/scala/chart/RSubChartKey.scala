package chart

import chart.technical.TechnicalKind
import raptor.RCAshiType

/** テクニカルが使う別の足のデータの鍵: どのテクニカルの、どの通貨ペアの、どの足か。 */
case class RSubChartKey(kind: TechnicalKind, cpCode: Int, ashiType: RCAshiType)
