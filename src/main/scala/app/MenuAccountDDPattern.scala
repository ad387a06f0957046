/*
 * Distinct integer codes, zero to six, for up, bottom, top and none patterns.
 */
package app

object MenuAccountDDPattern {
  val UP_TO_UP = 0
  val UP_TO_BOTTOM = 1
  val UP_TO_NONE = 2
  
  val BOTTOM_TO_BOTTOM = 3
  val BOTTOM_TO_TOP = 4  
  val BOTTOM_TO_NONE = 5  
  
  val NONE = 6
}
