/*
 * Computes three psychological-line series from closing prices: the percentage of rising closes
 * per N-bar window, its M-term simple average, and an S-term average of that average, each rounded
 * to three decimals.
 */
package chart.technical

import raptor.RCPrice4

class PSYCOLINECalc(val rangePCI: Int, val rangePCIP: Int, val rangePCIS: Int) extends TechCalculator {

  def kind = TechnicalKind.PSYCOLINE

  /**
   *    1. PCI = (過去N日內收盤價 > 前一交易時段收盤價的次數 / N) * 100
   *	  2.PCI(P) = MA(PCI,M)
   *	  3.PSYCO-LINE = MA(PCI(P),S)
   *
   *  N = RangePCI,M = RangePCIP,S = RangePCIS
   */
  override def calculate(data: IndexedSeq[RCPrice4], cp: raptor.CP) = {

    val forwardIt = new ForwardIt(data)

    val pciList = CalcUtil.periodIt(data, rangePCI, 1) { (i: Int, d: RCPrice4) =>
      {
        var summVal = 0
        var idxCurr = 0
        forwardIt.init(i, rangePCI)
        // Pairs start one index behind i, so each value yielded by forwardIt is compared against
        // data at the matching position.
        idxCurr = i - 1
        forwardIt.foreach { prev =>
          val curr = data(idxCurr)
          if (curr.fclose > prev.fclose) {
            summVal += 1
          }
          idxCurr += 1
        }
        // Divides by rangePCI rather than by the pair count; with N = 10 and 6 rises this gives
        // 60.0.
        summVal * 100.0 / rangePCI
      }
    }.toIndexedSeq

    val pciPList = CalcUtil.sma(pciList, rangePCIP)
    val dataPCI = pciList.map(v => CDecimal(v, 3))
    val dataPCIP = pciPList.map(v => CDecimal(v, 3))
    // The third series smooths pciPList, the already averaged series, not pciList.
    val dataPCIS = CalcUtil.sma(pciPList, rangePCIS).map(v => CDecimal(v, 3))

    Seq(Result(dataPCI), Result(dataPCIP), Result(dataPCIS))
  }
}
