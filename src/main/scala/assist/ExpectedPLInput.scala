/*
 * Builds a popup editor for an optional Long amount, starting at _init: an 8-place field that
 * takes zero and negatives but not empty, with OK, reset and spin controls; Escape restores _init.
 */
package assist

import ui._

object ExpectedPLInput {
  def apply( _init: Option[Long]) =
    new ExpectedPLInput( _init)
}

final class ExpectedPLInput( val _init: Option[Long]
                     ) extends AbstractInput {
  styleId = 'popupwindow
  /**
   * Null until a caller assigns it, which hides the reset button.
   */
  var initValue: ()=>Option[Long] = null

  private val _numberOfPlace = 8
  val _acceptNegativeNumber = true
      
  val numberInput = new LongInput( 'input, _numberOfPlace)
  numberInput.setValue( _init)
  append( numberInput, "head")
  numberInput.focus
  numberInput.acceptEmpty = false
  numberInput.acceptZero = true
  numberInput.acceptMinus = true
  appendUnit( "円")
  appendOKBtn()

  val resetBtn: SButton =
    new SButton('clearBtn, "初期化", 'sbutton) {
      override def isVisible = initValue != null
    }
  resetBtn.onClick { e: Event =>
    // Checking visibility keeps a null initValue from being called; the click is consumed either
    // way.
    if ( resetBtn.isVisible)
      numberInput.setValue( initValue())
    e.consume()
  }
  append( resetBtn, "tool")

  append( new SpinBox( numberInput), "bottom")

  def getValueAsInt(): Option[Long] = {
    numberInput.getValueOrError( _init)
  }

  override def popupOffset = (120, 28)

  override def onEscape(): Unit = {
    numberInput.setValue(_init)
  }
}
