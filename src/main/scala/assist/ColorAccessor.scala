/*
 * Declares a readable and writable color property for color controls.
 */
package assist

import java.awt.Color

trait ColorAccessor {
  def getColor(): Color
  def setColor(color: Color): Unit
}
