/*
 * Wraps a base image with optional state variants and picks one for each component state.
 */
package app

import ui.Compo
import javax.swing.ImageIcon
import java.awt.Image

class Icon(val img: ImageIcon, _other: collection.Seq[ImageIcon] = null) {
  val other: Array[ImageIcon] = if(_other == null) null else _other.toArray

  /**
   * Pressed maps to 1, enabled rollover to 3, disabled to 2, and anything else to 0.
   */
  def apply(a: Compo): ImageIcon = {
    val n =
      if(a.isPress) 1
      else if(a.isRollover && a.isEnabled) 3
      else if(!a.isEnabled) 2 else 0
    apply(n)
  }

  /**
   * n selects other(n - 1); 0, an absent index or a null entry gives img, so with two variants, 3
   * gives img.
   */
  def apply(n: Int): ImageIcon = {
    n match {
      case 0 => img
      case _ if other != null && other.isDefinedAt(n - 1) => other(n - 1) match {
        case null => img
        case a => a
      }
      case _ => img
    }
  }

  def getImage(): Image = img.getImage

  def getIconWidth(): Int = img.getIconWidth

  def getIconHeight(): Int = img.getIconHeight

}
