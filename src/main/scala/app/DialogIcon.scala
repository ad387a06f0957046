package app

import java.awt._
import javax.imageio._
import javax.swing._
import util.Config

object DialogIcon {

  /**
   * All four stay null until init runs, and init reads DPIManager.defaultScale, so DPIManager.init
   * must run first for the icons to be scaled.
   */
  var information: ImageIcon = null
  var error: ImageIcon = null
  var question: ImageIcon = null
  var warning: ImageIcon = null

  def init(): Unit = {
    // The final get throws if Config has no value for the key.
    def load(key: String) = {
      (Config.get(key).map {
        //リソースから読む時は先頭にスラッシュを入れて絶対パスっぽく書く必要がある
        case path: String => Images.getClass.getResource(path)
      }.map(ImageIO.read).map { a =>
        // At scale 1.5 a 32x32 image becomes 48x48; toInt truncates any fractional size.
        a.getScaledInstance((a.getWidth * DPIManager.defaultScale).toInt,
          (a.getHeight * DPIManager.defaultScale).toInt,
          Image.SCALE_SMOOTH)
      }.map(new ImageIcon(_)).get)
    }

    this.information = load("dlgInformationIcon")
    this.error = load("dlgErrorIcon")
    this.question = load("dlgQuestionIcon")
    this.warning = load("dlgWarningIcon")
  }
}
