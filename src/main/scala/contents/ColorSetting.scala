package contents

import java.awt.Color

/**
 * レート表示の色の設定。color が null なら、isSpecial が null でなければスタイルの 'special で、
 * どちらも無ければ既定の色で描く。
 */
case class ColorSetting(color: Color, isSpecial: java.lang.Boolean = null)
