/*
 * Read-only font, text color, stroke, line and fill color for one price line.
 */
package chart.design

import java.awt.BasicStroke
import java.awt.Color

import app.FontInfo

class PriceLineDesignInfo(val font:FontInfo, val fontColor:Color, val lineStroke:BasicStroke, val lineColor:Color, val fillColor:Color) {
}
