/*
 * Builds a popup for entering a volume percentage: an integer field seeded with the initial value,
 * a spinner capped at 100, a "%" unit, an OK button and a reset button; Escape restores the
 * initial value.
 */
package assist

import ui.{IntegerInput, SButton}

object VolumeInput {
  def apply(_init:Int) = new VolumeInput(_init) 
}

final class VolumeInput private(val _init:Int) extends AbstractInput {

  styleId = 'popupwindow

  override def popupOffset:(Int, Int) = (54, 28)
  
  val _numberOfPlace = 3
  val numberInput = new IntegerInput('input, _numberOfPlace)
  numberInput.setValue(Some(_init))
  append(numberInput, "head")
  numberInput.focus()
  numberInput.spinMax = new raptor.RDecimal(100, 0)
  appendUnit("%")
  appendOKBtn()
  val clearBtn = new SButton('clearBtn)("初期化", 'sbutton)
  // resets the volume to the fixed value 50
  clearBtn.onClick{e=>
    numberInput.setValue(Some(50))
    e.consume()
  }
  append(clearBtn, "tool")
  
  /**
   * Passes _init to getValueOrError and yields 0 whenever that call returns None.
   */
  def getValueAsInt(): Int = numberInput.getValueOrError(Some(_init)) getOrElse 0
  
  override def onEscape() = numberInput.setValue(Option(_init))
}
