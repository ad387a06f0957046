package chart.trendline

//traits
//Command
trait TrendlineCommand {
  /**
   * Each command case class overrides this with its first constructor parameter, so every command
   * carries a cpCode set at construction.
   */
  val cpCode:Int
}

//Add Trendline
case class AddTrendline(override val cpCode:Int,source:TrendLine) extends TrendlineCommand

//Change Trendline
case class ChangeTrendline(override val cpCode:Int,source:TrendLine,dest:TrendLine) extends TrendlineCommand

//Delete Trendlines
case class RemoveTrendlines(override val cpCode:Int,removelines:Seq[TrendLine]) extends TrendlineCommand

//Lock/Unlock Trendline
case class ChangeLockTrendline(override val cpCode:Int,lines:Seq[TrendLine],isLock:Boolean) extends TrendlineCommand

//Trendline Edit dialog  info
case class ChangeTrendlineForEditDlg(override val cpCode:Int, source:TrendLine,dest:TrendLine) extends TrendlineCommand
