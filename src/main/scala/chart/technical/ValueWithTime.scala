package chart.technical

import raptor.RDateTime

/**
 * 足の時刻つきの計算値
 */
class ValueWithTime(val logTime: RDateTime, value: CDecimal) extends CDecimal(value.r, value.f)
