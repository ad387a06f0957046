/*
 * Mutable click record, defaulting to zero position, size and time, and BUY.
 */
package orderform

import raptor.RSide

class ClickParam {
  var mousePos = (0, 0)
  var btnSize = (0, 0)
  var clickTime:Long = 0
  var side:RSide = RSide.BUY
}
