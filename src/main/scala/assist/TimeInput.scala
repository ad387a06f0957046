/*
 * Builds a time entry widget from two or three two-digit numeric fields separated by drawn colons,
 * plus up and down spinner buttons. Each HigeInput paints its own text while unfocused, and shows
 * an overlaid Swing JTextField while focused. Typed text passes through LimitDocument, which lets
 * in only digits up to maxLength. Caret updates copy the text into `_value`, run checkError and
 * fire a 'change event with the old and new text. TimeInput reacts to 'change by recoloring every
 * field from the combined isError. Normal colors and the error style are captured in onChangeStyle
 * and reused by paint and updateColorStatus.
 */
package assist

import java.awt.event.KeyEvent
import java.awt.event.KeyListener
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.awt.Color
import java.awt.event.FocusEvent
import java.awt.event.FocusListener

import app.ColorTheme
import javax.swing.JTextField
import javax.swing.text.AttributeSet
import javax.swing.text.PlainDocument
import raptor.RTime
import ui.Compo
import ui.Event
import ui.FontStyle
import ui.MouseEvent
import ui.SpinnerBtn
import ui.UI
import ui.Wheeler
import javax.swing.event.CaretListener
import javax.swing.event.CaretEvent
import ui.Rect
import ui.Focusable
import java.awt.Cursor
import ui.Style

/**
 * HHMM hides the seconds field, so measure, layout, paint, isError and getValue all skip it and
 * getValue uses 0 seconds; HHMMSS keeps all three fields.
 */
object TimeInput {
  def HHMM(time : RTime) = {
    val r = new TimeInput()
    
    r.ss.isVisible = false
    
    r.setValue(time)
    
    r
  }
  
  def HHMMSS(time : RTime) = {
    val r = new TimeInput()

    r.setValue(time)
    
    r
  }  

}

/**
 * Spin input from the buttons and the mouse wheel goes to whichever field has focus, or to minutes
 * when none does.
 */
class TimeInput extends Compo with FontStyle with Wheeler  { 
  styleId = 'decimalinput
  
  val hh = new HigeInput('hh)
  // These ranges replace the default spinMax and spinMin computed inside HigeInput, and checkError
  // uses them to flag values such as 24 hours.
  hh.spinMax = 23
  hh.spinMin = 0 
  append(hh)
  val mm = new HigeInput('mm)
  mm.spinMax = 59
  mm.spinMin = 0
  append(mm)
  
  val ss = new HigeInput('mm)
  ss.spinMax = 59
  ss.spinMin = 0  
  append(ss)  
  
  val upBtn = new SpinnerBtn.Up
  // The buttons do not hold focus themselves, so they spin the focused field, or minutes by
  // default.
  upBtn.spin = { () =>
    focusInput.spin(1)
  }
  append(upBtn)
  val downBtn = new SpinnerBtn.Down
  downBtn.spin = {() =>
    focusInput.spin(-1)
  }
  append(downBtn)   
  
  // Every visible field is recolored, not just the one that changed, because error coloring
  // follows the combined isError of all fields.
  on('change){e : Event =>
    hh.updateColorStatus()
    hh.swingField.repaint()
    mm.updateColorStatus()
    mm.swingField.repaint()
    if (ss.isVisible) {
      ss.updateColorStatus()
      ss.swingField.repaint()
    }
    repaint()
  }  
  
  // the field that receives spin input; minutes when nothing has focus
  private def focusInput = {
    if (hh.isFocus) hh
    else if (ss.isFocus) ss
    else mm 
  }

  padding(3, 3,3,3)
  
  // The width is the padding, plus each visible field's width with a 6 px gap after it, plus the
  // button width. The height is the two stacked buttons plus padding.
  onMeasure = {() =>
    children.foreach(_.doMeasure)
    var w = padding.left_right
    w += hh.scroll.w
    w += 6
    w += mm.scroll.w
    w += 6
    if (ss.isVisible) {
      w += ss.scroll.w
      w += 6
    }
    w += upBtn.scroll.w
    (w, upBtn.scroll.h + downBtn.scroll.h + padding.top_bottom)
  }
  
  // This mirrors onMeasure: fields go left to right at their natural width and the full inner
  // height, with the same 6 px gaps, and the down button sits directly under the up button.
  onLayout = {() =>
    var tx = padding.left
    val y = padding.top 
    val w = client.w  - padding.left_right
    val h = client.h - padding.top_bottom

    hh.doLayoutWith(-1, h)
    hh.offset(tx, y)
    tx += hh.client.w
    tx += 6
    
    mm.doLayoutWith(-1, h)
    mm.offset(tx, y)       
    tx += mm.client.w
    tx += 6
    
    if (ss.isVisible) {
      ss.doLayoutWith(-1, h)
      ss.offset(tx, y)       
      tx += ss.client.w
      tx += 6
    }
    
    upBtn.doLayout
    upBtn.offset(tx, y)
    
    downBtn.doLayout
    downBtn.offset(tx, y + upBtn.client.h)
  }  
  
  /**
   * A null time clears all three fields; each then paints "--" and is flagged as an error once
   * attached.
   */
  def setValue(time : RTime) {
    Option(time) match {
      case Some(a) =>
        hh.setValue(Some(a.hour))
        mm.setValue(Some(a.minute))
        ss.setValue(Some(a.second))
      case None =>
        hh.setValue(None)
        mm.setValue(None)
        ss.setValue(None)
    }
  }
  
  /**
   * Returns null if any visible field is empty. The range is not checked here, so callers should
   * consult isError.
   */
  def getValue(): RTime = {
    if (ss.isVisible) {
      (hh.getValue, mm.getValue, ss.getValue) match {
        case (Some(a), Some(b), Some(c)) => new RTime(a, b, c)
        case _ => null
      }
    } else {
      (hh.getValue, mm.getValue) match {
        case (Some(a), Some(b)) => new RTime(a, b, 0)
        case _ => null
      }      
    }
  }

  def onWheel(me : MouseEvent, amount : Int) {
    // The wheel amount is negated, so scrolling down (a positive amount) decreases the value.
    focusInput.spin(amount * -1)
    repaint()
  }  
  
  def isError = {
    var f = hh.isError || mm.isError 
    if (ss.isVisible) f |= ss.isError
    f
  }
  
  /**
   * paint overwrites background and color with error colors, so these snapshots are what restore
   * the normal look afterwards.
   */
  var background_normal : Color = null
  var color_normal : Color = null
  var errStyle : ui.Style = null
  
  override def onChangeStyle() {
    super.onChangeStyle  
    background_normal = background
    color_normal = color
    errStyle = ColorTheme.style('err_text).get
  }
  
  /**
   * The colors are chosen before super.paint so the background uses them. Each colon is then
   * centered in the gap between neighboring fields, and a focus border is drawn while any field is
   * focused.
   */
  override def paint(g:ui.UI.Graph) {
    var tx = padding.left
    val y = padding.top 
    val w = client.w  - padding.left_right
    val h = client.h - padding.top_bottom
    
    if (isError) {
      background = errStyle.asColor('bg, null)
      color = errStyle.asColor('color, null)
    } else {
      background = background_normal
      color = if (isEnabled) color_normal else style.asColor('diable_color)
    }
    super.paint(g)
    
    g.font = this.font
    g.color = this.color
    
    val tx2 = hh.offset.x + hh.client.w
    val tw2 = (mm.offset.x - tx2)
    g.draw(":", tx2, y, tw2, h, Style.CENTER, Style.CENTER)
    
    if (ss.isVisible) {
      val tx3 = mm.offset.x + mm.client.w
      val tw3 = (ss.offset.x - tx3)       
      g.draw(":", tx3, y, tw3, h, Style.CENTER, Style.CENTER)
    }
    
    if (hh.isFocus || mm.isFocus || ss.isFocus) {
      g.color = style.asColor('focus_border, null)
      g.sg.drawRect(1, 1, client.w - 3, client.h - 3)
    }
  }  
  
  /**
   * A two-digit numeric cell that is painted as text and edited through a JTextField shown only
   * while it has focus.
   */
  class HigeInput(_id : Symbol) extends Compo with Focusable with FontStyle {
    /**
     * keta is the digit count used for zero padding and measuring; mojiW is the width per
     * character.
     */
    val keta = 2
    val mojiW = 11 
    styleId = 'decimalinput
    id = _id
    
    padding.set(0, 0, 0, 0)
    
   protected var _value = ""
    
    var isError = false
    
    cursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)
    
    // The value is zero-padded to keta digits, so 7 becomes "07".
    def setValue(v : Option[Int]) {
      _value = v match {
        case Some(a) => ("%0"+ keta +"d").format(a)
        case None => ""
      }
      checkError
      swingField.setText(_value)
      repaint()
    }
    
    def getValue(): Option[Int] = _value match {
      case a if(a == null || a.isEmpty) => None
      case a @ _ => Some(_value.toInt)
    }  
    
    // With keta = 2 the loop gives n = 0*11+9 = 9, then 9*11+9 = 108, so the defaults are
    // -108..108 until the owner overrides them.
    var spinMax = {
      var n = 0
      (0 until keta).foreach{_ =>
        n = n * mojiW + 9
      }
      n
    }
    var spinMin = {
      var n = 0
      (0 until keta).foreach{_ =>
        n = n * mojiW + 9
      }
      -n
    }
    
    // An empty field counts as 0 and the result is clamped: minutes at 59 spun by +1 stays 59, and
    // an empty hour spun by -1 becomes 0. Any exception is swallowed.
    def spin(delta : Int) {
      try {
        val a = getValue match {
          case Some(a) => a
          case None => 0
        }

        var b = a + delta
        b = b.max(spinMin)
        b = b.min(spinMax)
        _value = b.toString
        checkError
        swingField.setText(_value)
        swingField.selectAll()
        repaint()
      } catch {case _ : Throwable =>}
    }    
    
    var maxLength : Int = 2
    
    // Digits only; the empty string also matches, so deleting everything is allowed.
    def regex = """^[\d]*$""".r
    
    // Unpacks the (old, new) tuple that caretUpdate places in the event detail.
    final def onChange(f :(Event, String, String) => Unit) = {
      on('change){e : Event =>
        val (o, n) = e.detail.asInstanceOf[Tuple2[String, String]]
        f(e, o, n)
      }      
    }    

    val swingField = new JTextField
    swingField.setDocument(new LimitDocument)
    // With traversal keys disabled, Tab reaches keyPressed and is forwarded to the focus root.
    swingField.setFocusTraversalKeysEnabled(false)
    swingField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    swingField.setOpaque(false);
    swingField.setBorder(null)
    swingField.setVisible(false)
    swingField.setText(_value)
    
    // The inner rectangle set in onLayout, reused by paint and for the Swing field bounds.
    private val mesRect = Rect()  
    
    onPress{_ =>
      focus
    }
    
    // The visibility guard prevents a second setup on repeated focus. The font is scaled to Swing
    // pixels, and the outer component is repainted to draw its focus border.
    override def onFocus() {
      super.onFocus
      if (swingField.isVisible == false) {
        val nsize = font.font.getSize() * tool.swing.scale
        swingField.setFont(font.font.deriveFont(nsize.toFloat))
        swingField.setText(_value)      
        swingField.setVisible(true)
        updateColorStatus() 
        swingField.grabFocus()
        swingField.selectAll()
        handler.startListen()
        revalidate()
      }
      TimeInput.this.repaint()
    }  
    
    // The padded text is stored before the field is hidden, so the painted text matches what was
    // typed.
    override def onBlur() {
      super.onBlur
      if (swingField.isVisible) {
        _value = getSwingText
        swingField.setVisible(false)
        handler.stopListen()
        revalidate()
      }
      TimeInput.this.repaint()
    } 
    
    // accepts digits only, up to maxLength characters
    final class LimitDocument extends PlainDocument {
      var inputData = new java.lang.StringBuffer     
      override def insertString(offset:Int,  str:String,  attr:AttributeSet ){
        val l = maxLength - getLength()
        if (l > 0) {
          val tempData = new java.lang.StringBuffer(inputData)
          val s = str.take(l)
          tempData.insert(offset, s)
          regex findFirstIn tempData match {
            case None =>
            case _ =>
              inputData.insert(offset, s)
              super.insertString(offset, s, attr)
          }
        }
      } 
      /**
       * Deletes from the mirror too, keeping it in step with the document.
       */
      override def remove(offset : Int ,  len :Int) {
        inputData.delete(offset, offset + len)
        super.remove(offset, len)
      }
    }  
    
    // Only runs when attached; onAttached calls it again. An empty field counts as an error.
    protected def checkError() {
      if (isAttached) {
        isError = {
          var error = false
          getValue match {
            case Some(a) =>
              error |= spinMax < a
              error |= a < spinMin
            case None =>
              error = true
          }
          error
        }
      }
    }
   
    // listens on the swing field only while it is shown
    private val handler = new FocusListener with KeyListener  with CaretListener with MouseWheelListener {  
      def startListen() {
        swingField.addFocusListener(this)
        swingField.addKeyListener(this)
        swingField.addCaretListener(this)
        swingField.addMouseWheelListener(this)
      }
      
      def stopListen() {
        swingField.removeFocusListener(this)
        swingField.removeKeyListener(this)
        swingField.removeCaretListener(this)
        swingField.removeMouseWheelListener(this)
      }
      
      def focusGained(e : java.awt.event.FocusEvent){}
      def focusLost(e : FocusEvent) {
        isKeyPressed = false 
      }
      
      private var isKeyPressed = false
      
      // Only keys other than those handled here set isKeyPressed, so keyReleased advances focus
      // only for a key pressed while this field listened.
      def keyPressed(e : KeyEvent) {
        e.getKeyCode match {
          case KeyEvent.VK_TAB | KeyEvent.VK_ENTER | KeyEvent.VK_ESCAPE  =>
            searchFocusRoot.foreach(_.onKeyPressed(e))
          case KeyEvent.VK_UP =>
            spin(1)
          case KeyEvent.VK_DOWN =>
            spin(-1)            
          case _ =>
            isKeyPressed = true
        }        
      }   
      
      // moves focus on once a digit fills the field
      def keyReleased(e : KeyEvent){
        val keyCode = e.getKeyCode
        if ( ( (KeyEvent.VK_0 <= keyCode && KeyEvent.VK_9 >= keyCode) || 
              (KeyEvent.VK_NUMPAD0 <= keyCode && KeyEvent.VK_NUMPAD9 >= keyCode)) &&
             maxLength == swingField.getText().length() && isFocus &&
             isKeyPressed
        ) {
          searchFocusRoot.foreach(_.nextFocus())           
        }
        isKeyPressed = false
      }
      def keyTyped(e : KeyEvent){
      }  
      
      // Starts as null, so the first caret update always fires 'change.
      var oldValue : String = _
   
      // Caret events also fire on plain cursor moves; comparing the text keeps those from
      // producing duplicate 'change events.
      def caretUpdate(e:CaretEvent){
        val newText = getSwingText
        if(oldValue != newText){
          val old = _value
          _value = newText
          checkError 
          fireEvent(new Event('change, HigeInput.this, (old, newText)))
          oldValue = newText
        }
      }
      
      // Only unit scrolls spin, one step of the units in the opposite direction; other scroll
      // types are ignored.
      def mouseWheelMoved(e:java.awt.event.MouseWheelEvent) {
        (e.getScrollType) match{
          case MouseWheelEvent.WHEEL_UNIT_SCROLL =>
            val me = new MouseEvent(e, tool.swing.scale)
            val amount = me.src.asInstanceOf[MouseWheelEvent].getUnitsToScroll
            amount.signum match {
              case 1 | -1 =>
                spin(amount * -1)
              case _ =>
            }  
          case _ =>       
        }
      }
    }  
    
    // Uses the outer isError, so all fields switch to error colors together. The caret color
    // follows the color just assigned.
    def updateColorStatus() {
      if (TimeInput.this.isError) {
        background = errStyle.asColor('bg, null)
        color = errStyle.asColor('color, null)
        swingField.setForeground(errStyle.asColor('color, null))
        swingField.setCaretColor(color)
      } else {
        background = background_normal
        color = color_normal
        swingField.setForeground(color_normal)
        swingField.setCaretColor(color)        
      }     
    }      

    var color_normal : Color = _
    var errStyle : ui.Style = _
    
    override def onChangeStyle() {
      super.onChangeStyle
      color_normal = color
      errStyle = ColorTheme.style('err_text).get      
    } 
    
    // The Swing field joins the Swing host only while attached. checkError is rerun here because
    // it does nothing before attachment.
    override def onAttached() {
      super.onAttached
      tool.swing.add(swingField)
      checkError
    }
    
    override def onDetached() {
      super.onDetached
      tool.swing.remove(swingField)
    }
    
    // The inner rectangle is converted to root coordinates and scaled to Swing pixels, rounding by
    // +0.5, and the bounds are applied on the UI thread.
    onLayout = {() =>
      val x = padding.left
      val y = padding.top 
      val w = client.w  - padding.left_right
      val h = client.h - padding.top_bottom

      mesRect.set(x, y, w, h)
      
      val (sx, sy) = convertToRootClient(mesRect.x, mesRect.y)
      
      UI.runOnUI{() =>
        val x = (sx * tool.swing.scale + 0.5).toInt
        val y = (sy * tool.swing.scale + 0.5).toInt 
        val s = tool.swing.scaled(mesRect.size)
        swingField.setBounds(x, y, s.w, s.h)  
      }
    }
    
    // With keta 2 and mojiW 11 this gives 23 by 13 plus padding.
    onMeasure = {() =>
      (mojiW * keta + 1 + padding.left_right, 13 + padding.top_bottom)
    }
    
    override def paint(g:ui.UI.Graph) {
      color = if (TimeInput.this.isError) errStyle.asColor('color, null)      
              else if (isEnabled) color_normal
              else style.asColor('diable_color)
              
      // While the Swing field is visible it shows the text itself, so drawing here would double
      // it; an empty value paints as "--".
      if (swingField.isVisible == false) {
        g.color = color
        g.font = font
        val t = _value match{
          case a if(a == null || a == "") => "--"
          case a @ _ => a
        }
        g.draw(t, mesRect.x, mesRect.y, mesRect.w - 1, mesRect.h, Style.RIGHT, Style.CENTER)
      }
    }
    
    // Reads the mirror rather than the JTextField and zero-pads it, so "7" becomes "07" and an
    // empty mirror stays "".
    private def getSwingText(): String = (swingField.getDocument.asInstanceOf[LimitDocument].inputData.toString) match {
      case a if(a == null || a.isEmpty) => ""
      case a @ _ => ("%0"+ keta +"d").format(a.toInt)
    }
  }  
}
