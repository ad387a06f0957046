/*
 * Derives a pivot and three resistance and three support levels from one candle's high, low and
 * close.
 */
package chart.technical

import raptor.RCPrice4

class PIVOTData (ashi:RCPrice4) {
    val p = (ashi.fhigh + ashi.flow + ashi.fclose)/3
    val r1 = p * 2 - ashi.flow
    val r2 = p + (ashi.fhigh - ashi.flow)
    val r3 = r1 + (ashi.fhigh -ashi.flow)
    val s1 = p * 2 - ashi.fhigh
    val s2 = p -  (ashi.fhigh -ashi.flow)
    val s3 = s1 - (ashi.fhigh -ashi.flow)
}
