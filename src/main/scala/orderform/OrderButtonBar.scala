/*
 * Builds and runs an order-submission button bar. The factory methods append a no-confirm check
 * box or a notice text, then a send button and a confirm button. Each factory ends with
 * setNoConfirm, which shows one of the two buttons and hides the other. In the click handler, the
 * check box switches which button shows. The send button locks itself and fires an onSend event
 * with false and the click details, and the confirm button fires onSend with true and null.
 * Listeners register through onSend, and unlock enables the send button again.
 */
package orderform

import ui._
import assist.Locker

object OrderButtonBar {
  private val sendOrderKey = 'sendOrder
  private val confirmOrderKey = 'confirmOrder
  private val noConfirmCheckKey = 'noConfirmCheck
  private val textKey = 'text
  private val isCheckKey = 'isCheck
  private val focusKey = 'focus

  private val onSendKey = 'onSend

  def forIkkatsu() = {
    val r = new OrderButtonBar()
    val s = r.addItemC1(sendOrderKey, "注文送信");
    val c = r.addItemC4(confirmOrderKey, "注文確認画面");
    // The send button takes the confirm button's measure handler, so both buttons are sized alike
    // when they swap places.
    s.onMeasure = c.onMeasure;
    r.setNoConfirm(false);
    r
  }

  def forOpen(noConfirm: Boolean, isVisibleFunc: () => Boolean = null, getLotFunc: () => Int = null) = {

    // When isVisibleFunc is null, a plain bar is made; otherwise an anonymous subclass makes
    // isVisible call the function.
    val r = Option(isVisibleFunc) match {
      case None => new OrderButtonBar(getLotFunc)
      case Some(f) => new OrderButtonBar(getLotFunc) {
        override def isVisible() = f();
      }
    }

    // The check box id matches the noConfirmCheck case in onClick, so ticking it calls
    // setNoConfirm with the new state.
    r.append(new CheckBox(noConfirmCheckKey,
      Attr(textKey -> "確認不要", isCheckKey -> noConfirm)), null);
    val s = r.addItemC5(sendOrderKey, "注文送信");
    val c = r.addItemC4(confirmOrderKey, "注文確認画面");
    s.onMeasure = c.onMeasure;
    r.setNoConfirm(noConfirm);
    r
  }

  /**
   * getBtnPosFunc has no default but follows a defaulted parameter, so callers must still supply
   * it; getLotFunc is passed as null here.
   */
  def forClose(noConfirm: Boolean, isVisibleFunc: () => Boolean = null, getBtnPosFunc: () => String) = {
    val r = Option(isVisibleFunc) match {
      case None => new OrderButtonBarLeftAlign(null, getBtnPosFunc)
      case Some(f) => new OrderButtonBarLeftAlign(null, getBtnPosFunc) {
        override def isVisible() = f();
      }
    }
    r.append(new CheckBox(noConfirmCheckKey,
      Attr(textKey -> "確認不要", isCheckKey -> noConfirm)), null);
    val s = r.addItemC5(sendOrderKey, "注文送信");
    val c = r.addItemC4(confirmOrderKey, "注文確認画面");
    s.onMeasure = c.onMeasure;
    r.setNoConfirm(noConfirm);
    r
  }

  def forAllKessai(noConfirm: Boolean) = {
    val r = new OrderButtonBar()
    r.append(new CheckBox(noConfirmCheckKey,
      Attr(textKey -> "確認不要", isCheckKey -> noConfirm)), null);
    val s = r.addItemC1(sendOrderKey, "注文送信");
    val c = r.addItemC4(confirmOrderKey, "確認画面");
    s.onMeasure = c.onMeasure;
    r.setNoConfirm(noConfirm);
    r
  }

  def forSwapTransfer() = {
    val r = new OrderButtonBar()
    r.addText1(textKey, "振替したスワップ損益は、確定申告の対象となります。\n取引時間外に行ったスワップ振替の取引日は、翌営業日付となります。");
    val s = r.addItemC1(sendOrderKey, "振替送信");
    val c = r.addItemC4(confirmOrderKey, "振替確認画面");
    s.onMeasure = c.onMeasure;
    r.setNoConfirm(false);
    r
  }
}

class OrderButtonBar(getLotFunc: () => Int = null) extends DialogButtonBar {
  import OrderButtonBar._

  // Dispatches clicks on the check box and the send / confirm buttons
  onClick {
    (e: Event) =>
      // A target id may be null, and wrapping it in Option drops such events.
      Option(e.target.id) foreach {
        case Symbol("noConfirmCheck") => {
          e.target match {
            case c: CheckBox =>
              setNoConfirm(c.isCheck);
            case _ =>
          }
        }
        case Symbol("sendOrder") => {
          // The send button is locked before the event fires, so locker.onLock disables it until
          // the locker unlocks.
          val minLockTime = Locker.getMinLockTime(getLotFunc)
          locker.lock(minLockTime)
          val clickParam = new ClickParam()
          // Records the click position relative to the button, the button size and the server time
          // of the click.
          clickParam.mousePos = e.detail.asInstanceOf[MouseEvent].posOnLocal(e.target)
          clickParam.btnSize = (e.target.client.w, e.target.client.h)
          clickParam.clickTime = tool.raptor.getTimeOnServerTime
          // The first element, false, tells listeners that no confirmation screen is needed.
          fireEvent(new Event(onSendKey, null, (false, clickParam)))
        }
        case Symbol("confirmOrder") =>
          // true asks listeners for a confirmation screen, and there are no click details.
          fireEvent(new Event(onSendKey, null, (true, null)))
        case _ =>
      }
  }

  override def addItem(
    id: Symbol,
    text: String,
    style: Symbol,
    layout: String) = {
    val btn = new ui.Button(id,
      Attr(
        textKey -> text,
        focusKey -> false),
      style = style, packed = true);
    append(btn, layout);
  }

  /**
   * Lookups go through get, so a bar without one of the buttons skips it.
   */
  def setNoConfirm(noConfirm: Boolean) {
    if (noConfirm) {
      get(sendOrderKey).foreach(_.isVisible = true);
      get(confirmOrderKey).foreach(_.isVisible = false);
      revalidate();
    } else {
      get(sendOrderKey).foreach(_.isVisible = false);
      get(confirmOrderKey).foreach(_.isVisible = true);
      revalidate();
    }
  }
  /**
   * Returns None when no check box was appended, as in forIkkatsu and forSwapTransfer.
   */
  def noConfirmCheck = get(noConfirmCheckKey) match {
    case Some(a) => Option(a.asInstanceOf[CheckBox])
    case None => None
  }
  def onSend(f: (Boolean, ClickParam) => Unit) = on(onSendKey) {
    (e: Event) =>
      e.detail match {
        case (needConfirm: Boolean, clickParam: ClickParam) =>
          f(needConfirm, clickParam);
        // A typed pattern never matches null, so the (true, null) tuple from the confirm button
        // needs this case.
        case (needConfirm: Boolean, null) =>
          f(needConfirm, null);
        case _ =>
      }
      // The event is consumed whatever shape its detail has.
      e.consume;
  }

  private val locker = new Locker
  locker.logName = "OrderButtonBar";
  locker.onLock = () => {
    get(sendOrderKey).foreach(_.isEnabled = false);
  }
  locker.onUnlock = () => {
    get(sendOrderKey).foreach(_.isEnabled = true);
    repaint();
  }

  def unlock() {
    locker.unlock();
  }
}

class OrderButtonBarLeftAlign(getLotFunc: () => Int = null, getBtnPosFunc: () => String) extends OrderButtonBar(getLotFunc) {

  // Lays out only the visible children in one row, each vertically centred inside the padding.
  onLayout = () => {
    val y = padding.top;
    val w = client.w - padding.left_right;
    val h = client.h - padding.top_bottom;

    children withFilter (_.isVisible) foreach (_.doLayout);

    if (getBtnPosFunc() == "rightBottom") {
      val compos = children.withFilter(c => c.isVisible).toArray;
      if (compos.size > 0) {
        // For example, widths 80 and 100 with gap 8 give rw = 188, so x starts at client.w -
        // padding.right - 188 and the row ends at the right padding.
        val rw = compos.map(_.client.w).reduce(_ + gap + _);
        var x = client.w - (padding.right + rw);
        compos.foreach {
          ch =>
            // With h = 40 and a child 24 high, the child sits 8 below padding.top.
            val _y = y + (h - ch.client.h) / 2;
            ch.offset(x, _y);
            x += ch.client.w;
            x += gap;
        }
      }
    } else {
      val compos = children.withFilter(c => c.isVisible).toArray;
      if (compos.size > 0) {
        // Any other position value starts the row at the left padding.
        var x = padding.left;
        compos.foreach {
          ch =>
            val _y = y + (h - ch.client.h) / 2;
            ch.offset(x, _y);
            x += ch.client.w;
            x += gap;
        }
      }
    }
  }
}
