/*
 * A fixed 200x20 radio group offering "on" and "off" items, starting with "on" checked and laying
 * them out in one row.
 */
package chart.trendline

import ui._

class MiddleLineRadios extends Compo with RadioGroup {

  val radioOn = new RadioItem('on, "表示");
  this.append(radioOn);
  val radioOff = new RadioItem('off, "非表示");
  this.append(radioOff);
  radioOff.isCheck = false;
  radioOn.isCheck = true;

  this.onMeasure = () => {
    (200, 20)
  }

  this.onLayout = () => {
    var x = 0
    var y = 0

    radioOn.doMeasure
    radioOn.doLayout
    radioOn.offset(x, y)
    // The 20-pixel gap follows radioOn's measured width, e.g. width 40 puts radioOff at x=60.
    x += radioOn.client.w + 20

    radioOff.doMeasure
    radioOff.doLayout
    radioOff.offset(x, y)
  }

}
