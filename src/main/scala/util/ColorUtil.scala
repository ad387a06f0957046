/*
 * Converts colours to and from hex strings, scales or replaces their channels, and converts
 * between HSV and RGB through java.awt.Color's HSB functions, with hue scaled to 0..360 and
 * saturation and value to 0..100.
 */
package util

import java.awt.Color

object ColorUtil {

  /** "#RGB" "#RGBA" "#RRGGBB" "#RRGGBBAA" を Color にする */
  def parse(text: String): Color = {
    val hex = text.stripPrefix("#")
    // Short forms double each digit: "#F80" becomes "FF8800" and "#F808" becomes "FF880088". Other
    // lengths reach the default case and throw, and non-hex text throws from parseLong.
    val full = if (hex.length <= 4) hex.flatMap(c => s"$c$c") else hex
    val n = java.lang.Long.parseLong(full, 16)
    full.length match {
      case 6 => new Color(n.toInt)
      // Eight digits are read as RRGGBBAA, so alpha is the lowest byte.
      case 8 => new Color((n >> 24).toInt & 255, (n >> 16).toInt & 255, (n >> 8).toInt & 255, n.toInt & 255)
      case _ => throw new IllegalArgumentException(s"色の書式が不正です: $text")
    }
  }

  /** 不透明なら "#RRGGBB"、透明度があれば "#RRGGBBAA"(大文字) */
  def toString(color: Color): String =
    if (color.getAlpha == 255) f"#${color.getRed}%02X${color.getGreen}%02X${color.getBlue}%02X"
    else toRGBAString(color)

  /** 常に "#RRGGBBAA"(大文字) */
  def toRGBAString(color: Color): String =
    f"#${color.getRed}%02X${color.getGreen}%02X${color.getBlue}%02X${color.getAlpha}%02X"

  /** RGBに rate を掛けた色(透明度はそのまま) */
  def brightness(color: Color, rate: Float): Color = {
    // Each channel is rounded and clamped, so 200 at rate 1.5 gives 300, which becomes 255.
    def ch(v: Int) = ((v * rate).round max 0) min 255
    new Color(ch(color.getRed), ch(color.getGreen), ch(color.getBlue), color.getAlpha)
  }

  /** 透明度を alpha(0..255) にした色 */
  def blendAlpha(color: Color, alpha: Int): Color =
    new Color(color.getRed, color.getGreen, color.getBlue, alpha)

  /** H 0..360, S 0..100, V 0..100 から R, G, B (0..255) */
  def hsv2rgb(h: Int, s: Int, v: Int): (Int, Int, Int) = {
    val rgb = Color.HSBtoRGB(h / 360f, s / 100f, v / 100f)
    ((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255)
  }

  /** R, G, B (0..255) から H 0..360, S 0..100, V 0..100 */
  def rgb2hsv(r: Int, g: Int, b: Int): (Int, Int, Int) = {
    val hsb = Color.RGBtoHSB(r, g, b, null)
    ((hsb(0) * 360).round, (hsb(1) * 100).round, (hsb(2) * 100).round)
  }
}
