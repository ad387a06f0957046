/*
 * Reads typed values from one server DTO map. src is a var, so one builder can be pointed at each
 * record in turn. Missing keys give "" or null rather than throwing, but a non-numeric string
 * throws NumberFormatException.
 */
package raptor

/**
 * サーバーが返した DTO(項目名から値)の値を型付きで読む。src を差し替えて使い回せる。
 */
class RValueBuilder(raptor: Raptor, var src: Map[String, Any] = Map.empty) {
  /** 無い項目は "" */
  def getAsString(key: String): String = src.get(key) match {
    case Some(null) | None => ""
    case Some(v) => v.toString
  }
  /** 無い項目は null */
  def getAsInt(key: String): RInt = src.get(key) match {
    case Some(n: Number) => new RInt(n.longValue)
    case Some(s: String) if s.nonEmpty => new RInt(s.trim.toLong)
    case _ => null
  }
  /** サーバー形式(yyyyMMddHHmmss)の日時。無い項目は null */
  def getAsDateTime(key: String): RDateTime = src.get(key) match {
    case Some(s: String) if s.nonEmpty => new RConverter().toRDateTime(s)
    case _ => null
  }
}
