package orderform

import ui.UITool
import raptor.CP
import raptor.ROrderType
import raptor.RDecimal
import raptor.RSide
import raptor.OrderBundle

object CloseOrderForm {
  def getFormTabCode(order: OrderBundle) = {
    val ocoSymbol = 'oco
    val normalSymbol = 'normal
    val jikanSymbol = 'jikan
    
    // Any count other than 1 or 2 throws a MatchError.
    order.count match {
      case 1 => order.o1.orderType match {
        case ROrderType.SASI    => normalSymbol
        case ROrderType.CSASI   => normalSymbol
        case ROrderType.TRAIL   => normalSymbol
        case ROrderType.BACSASI => normalSymbol
          
        case ROrderType.TNARI  => jikanSymbol
        case ROrderType.TSASI  => jikanSymbol
        case ROrderType.TCSASI => jikanSymbol
          
        case ROrderType.TRISASI   => normalSymbol
        case ROrderType.TRICSASI  => normalSymbol
        case ROrderType.TRITRAIL  => normalSymbol
          
        // Order types not listed give null, so callers must check before using the result.
        case _                 => null
      }
      case 2 => ocoSymbol
    }
  }
  
  def getTateneOrderType(
      tool : UITool, cp : CP, side : RSide, execPrice : RDecimal) : Option[ROrderType] = {
    
    // the first available rate decides the order type and returns from the method
    tool.raptor.rateDB.rate(cp) foreach { rate =>
      // A buy is compared with the bid and a sell with the ask. An equal price gives CSASI.
      val currentPrice = if (side == RSide.BUY) rate.bid else rate.ask
      return Some(if (execPrice > currentPrice) ROrderType.SASI else ROrderType.CSASI)
    }
    
    // Reached only when cp has no rate.
    None
  }
}
