package chart.technical

import raptor.{CP, RConverter}

import scala.collection.mutable
import scala.collection.mutable.ListBuffer
import scala.util.control.Breaks._

/**
  * Daily pivot points (R3, R2, R1, P, S1, S2, S3).
  *
  * @param latestOnly stop as soon as a pivot date is reached that is missing from a non-empty cache
  */
class PIVOTCalcDaily(latestOnly: Boolean) extends TechCalculator with POVOTCalc {
  val jstCal = new RConverter().jstCal
  def kind: TechnicalKind.PIVOT_DAILY.type = TechnicalKind.PIVOT_DAILY

  def calculate(data: scala.IndexedSeq[raptor.RCPrice4], cp: CP): Seq[Nothing] = {
    Seq()
  }

  /**
    *
    * @param data the master data
    * @param subData the previous-period data used for ashi types other than day, week and month
    * @param ptime the pivot time
    */
  override def calculate(data: scala.IndexedSeq[raptor.RCPrice4], cp: CP, subData: Option[scala.IndexedSeq[raptor.RCPrice4]], rCAshiType: raptor.RCAshiType, subAshiType: Option[raptor.RCAshiType] = None, ptime: raptor.RTime): Seq[Result] = {

    // Pivots are built only when sub data is supplied or the ashi type is day, week or month.
    // Otherwise the result is seven empty series.
    if(subData.isDefined || Seq(raptor.RCAshiType.DAY, raptor.RCAshiType.WEEK, raptor.RCAshiType.MONTH).contains(rCAshiType)) {

      var lastPreIndex: Int = 0

      // bars before ptime belong to the previous day
      def _getDate(rCPrice4: raptor.RCPrice4): raptor.RDate = {
        if(rCPrice4.logTime().toRTime >= ptime) {
          rCPrice4.logTime().toRDate
        } else {
          rCPrice4.logTime().toRDate.after(-1, jstCal)
        }
      }

      /**
        * finds the first sub data bar dated before the pivot date of the current bar.
        */
      def _getPreData(curData: raptor.RCPrice4): Option[raptor.RCPrice4] = {
        // the origin data and subData have different timeScale, and ptime is the standard pivot base time.
        val curDate = _getDate(curData)
        val preData = subData.get
        // lastPreIndex is never reset, so each search resumes where the last one stopped. It finds
        // the right bar only if successive current bars have non-increasing pivot dates.
        while(lastPreIndex < preData.length) {
          val d = preData(lastPreIndex)
          if(d.logTime().toRDate < curDate) {
            return Some(d)
          }
          lastPreIndex = lastPreIndex + 1
        }
        None
      }

      def _preAshi(indx: Int): Option[raptor.RCPrice4] = {
        // The previous bar is at index + 1. The last bar has none, so it yields None and a NaN
        // row.
        data.lift(indx + 1)
      }

      // One digit more than the effective digits, e.g. 3 effective digits give a length of 4.
      val flen = cp.decimalEffectiveDigit + 1
      val listP: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listR1: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listR2: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listR3: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listS1: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listS2: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]
      val listS3: mutable.ListBuffer[CDecimal] = mutable.ListBuffer.empty[CDecimal]

      breakable {
        for(i <- 0 until data.size) {
          val ashiData = data(i)
          // Null bars add no entry, so the series can be shorter than data and their indices
          // shift.
          if (ashiData != null) {
            val pivotAshi: Option[raptor.RCPrice4] = rCAshiType match {
              case raptor.RCAshiType.DAY | raptor.RCAshiType.WEEK | raptor.RCAshiType.MONTH => _preAshi(i)
              case _ => _getPreData(ashiData)
            }
            pivotAshi match {
              case Some(price: raptor.RCPrice4) => {

                val predate = _getDate(price)
                // break ends the whole loop, not just this bar, so the rest of data gets no
                // entries.
                if(latestOnly && !getCache(predate.toRaptorFormat()).isDefined && cacheCount != 0) {
                  // latest-only mode: earlier pivots are not needed once the cache is filled
                  break()
                }

                // A pivot already cached for this date is reused rather than rebuilt from price.
                val pivot: PIVOTData = getCache(predate.toRaptorFormat()).getOrElse(new PIVOTData(price))

                listP += CDecimal(pivot.p, flen)
                listR1 += CDecimal(pivot.r1, flen)
                listR2 += CDecimal(pivot.r2, flen)
                listR3 += CDecimal(pivot.r3, flen)
                listS1 += CDecimal(pivot.s1, flen)
                listS2 += CDecimal(pivot.s2, flen)
                listS3 += CDecimal(pivot.s3, flen)

                setCache(predate.toRaptorFormat(), pivot)

              }
              case _ => {
                // The NaN row keeps all seven series the same length.
                val edata = CDecimal(Double.NaN, flen)

                listP += edata
                listR1 += edata
                listR2 += edata
                listR3 += edata
                listS1 += edata
                listS2 += edata
                listS3 += edata
              }
            }

          }

        }
      }

      // The order is R3 down to S3, and the empty branch must keep the same count of seven.
      Seq(
        Result((listR3.toIndexedSeq)),
        Result((listR2.toIndexedSeq)),
        Result((listR1.toIndexedSeq)),
        Result((listP.toIndexedSeq)),
        Result((listS1.toIndexedSeq)),
        Result((listS2.toIndexedSeq)),
        Result((listS3.toIndexedSeq))
      )
    } else {
      Seq(
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal]),
        Result(ListBuffer.empty[CDecimal])
      )
    }

  }

}
