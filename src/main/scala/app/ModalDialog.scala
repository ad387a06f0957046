package app

/**
 * Contract for a dialog shown by showDialog that reports acceptance through isOK.
 */
trait ModalDialog {
  def showDialog(): Unit

  def isOK: Boolean
}
