/*
 * Turns each 'change event into onColorSettingChanged carrying the current color.
 */
package assist

import ui.{Compo, Event}

trait ColorSetter extends Compo with ColorAccessor { self =>
  on('change) { e =>
    fireEvent(new Event('onColorSettingChanged, self, getColor))
    e.consume()
  }
}
