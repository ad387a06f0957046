package raptor

import sound.{PlayInfo, SoundEffect}

/**
 * レートアラート。isAbove ならBID が rate 以上に、でなければ rate 以下になったとき鳴る(向きは登録時のレートで決まる)。
 * firedDateTime は鳴った日時(まだなら null)。鳴らす音は利用者が設定したアラート音(単発かリピート)。
 */
class Alert(val alertId: String, val cp: CP, val rate: RDecimal, val isRepeat: Boolean, val isAbove: Boolean, val firedDateTime: RDateTime) {
  def isFired: Boolean = firedDateTime != null
  def playInfo: PlayInfo = SoundEffect.playConfig(if (isRepeat) SoundEffect.SND_REPEAT_ALERT else SoundEffect.SND_ALERT)
}
