/*
 * marshal writes a value recursively into one StringBuilder, and unmarshal parses with a
 * recursive-descent Parser. The parser shares a single read position; each method consumes its own
 * token and leaves the position just after it, skipping whitespace where needed. Parsed objects
 * become immutable Maps, and when a key appears twice the later value wins.
 */
package util

/**
 * JSON文字列とScalaの値の相互変換。
 * オブジェクトはMap[String, Any]、配列はList、数は Int(入らなければLong)か Double、
 * ほかに String・Boolean・null。
 */
object Json {

  class JSONSyntaxException(msg: String) extends Exception(msg)

  def marshal(value: Any): String = {
    val sb = new StringBuilder
    write(sb, value)
    sb.toString
  }

  /** 不正なJSONならJSONSyntaxException */
  def unmarshal[T](text: String): T = new Parser(text).parseAll().asInstanceOf[T]

  /** JSONのオブジェクトならSome。nullや不正な文字列、オブジェクト以外はNone */
  def safeUnmarshal(text: String): Option[Map[String, Any]] = {
    try {
      unmarshal[Any](text) match {
        // @unchecked: only the Map type is checked, not the types of its keys or values.
        case m: Map[String, Any] @unchecked => Some(m)
        case _ => None
      }
    } catch {
      case _: Exception => None
    }
  }

  private def write(sb: StringBuilder, value: Any): Unit = value match {
    case null => sb ++= "null"
    case s: String => quote(sb, s)
    case b: Boolean => sb ++= b.toString
    // Numbers are written with toString, so 1.0 becomes "1.0".
    case n @ (_: Int | _: Long | _: Short | _: Byte | _: Double | _: Float | _: BigInt | _: BigDecimal) =>
      sb ++= n.toString
    // This case must come before Iterable: a Map is also an Iterable and would otherwise be
    // written as an array of pairs. Keys are turned into strings with toString.
    case m: collection.Map[_, _] =>
      sb += '{'
      m.iterator.zipWithIndex.foreach { case ((k, v), i) =>
        if (i > 0) sb += ','
        quote(sb, k.toString)
        sb += ':'
        write(sb, v)
      }
      sb += '}'
    case a: Array[_] => write(sb, a.toSeq)
    case s: collection.Iterable[_] =>
      sb += '['
      s.iterator.zipWithIndex.foreach { case (v, i) =>
        if (i > 0) sb += ','
        write(sb, v)
      }
      sb += ']'
    case other => throw new IllegalArgumentException(s"JSONにできない値です: ${other.getClass.getName}")
  }

  private def quote(sb: StringBuilder, s: String): Unit = {
    sb += '"'
    s.foreach {
      case '"' => sb ++= "\\\""
      case '\\' => sb ++= "\\\\"
      case '\n' => sb ++= "\\n"
      case '\r' => sb ++= "\\r"
      case '\t' => sb ++= "\\t"
      case c if c < ' ' => sb ++= "\\u%04x".format(c.toInt)
      case c => sb += c
    }
    sb += '"'
  }

  /**
   * Group 2 is the fraction and group 3 the exponent. Leading zeros are not matched: "01" reads as
   * 0 and then fails on the extra "1".
   */
  private val numberPattern = java.util.regex.Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")

  /** 再帰下降の構文解析 */
  private class Parser(s: String) {
    private var i = 0

    def parseAll(): Any = {
      val v = value()
      skipSpace()
      // Any non-space text after the top-level value is rejected.
      if (i < s.length) fail("値の後に余分な文字があります")
      v
    }

    private def fail(msg: String) = throw new JSONSyntaxException(s"$msg (位置 $i)")

    private def skipSpace(): Unit = while (i < s.length && " \t\r\n".indexOf(s(i)) >= 0) i += 1

    private def expect(c: Char): Unit = {
      skipSpace()
      if (i >= s.length || s(i) != c) fail(s"'$c' がありません")
      i += 1
    }

    /** 次の文字がcなら読み進めてtrue */
    private def accept(c: Char): Boolean = {
      skipSpace()
      val ok = i < s.length && s(i) == c
      if (ok) i += 1
      ok
    }

    private def value(): Any = {
      skipSpace()
      if (i >= s.length) fail("値がありません")
      s(i) match {
        case '{' => obj()
        case '[' => arr()
        case '"' => str()
        case 't' => word("true", true)
        case 'f' => word("false", false)
        case 'n' => word("null", null)
        case c if c == '-' || c.isDigit => num()
        case c => fail(s"不正な文字 '$c' です")
      }
    }

    private def word(w: String, v: Any): Any = {
      // The whole literal must be present, so "nul" fails.
      if (!s.startsWith(w, i)) fail("不正な語です")
      i += w.length
      v
    }

    private def obj(): Map[String, Any] = {
      i += 1
      var m = Map[String, Any]()
      if (!accept('}')) {
        do {
          // A trailing comma, as in {"a":1,}, fails here as a missing key; in an array, [1,] fails
          // in value() on ']'.
          skipSpace()
          if (i >= s.length || s(i) != '"') fail("キーがありません")
          val k = str()
          expect(':')
          m += k -> value()
        } while (accept(','))
        expect('}')
      }
      m
    }

    private def arr(): List[Any] = {
      i += 1
      val b = List.newBuilder[Any]
      if (!accept(']')) {
        do b += value() while (accept(','))
        expect(']')
      }
      b.result()
    }

    private def str(): String = {
      i += 1
      val sb = new StringBuilder
      while (i < s.length && s(i) != '"') {
        if (s(i) == '\\') {
          if (i + 1 >= s.length) fail("文字列が閉じていません")
          s(i + 1) match {
            case 'u' =>
              if (i + 6 > s.length) fail("\\u の後が4桁ではありません")
              // Advances 4 here and 2 below, 6 characters in all; a surrogate pair arrives as two
              // escapes and is rejoined in the String.
              try sb += Integer.parseInt(s.substring(i + 2, i + 6), 16).toChar
              catch { case _: NumberFormatException => fail("\\u の後が16進数ではありません") }
              i += 4
            case 'n' => sb += '\n'
            case 'r' => sb += '\r'
            case 't' => sb += '\t'
            case 'b' => sb += '\b'
            case 'f' => sb += '\f'
            case c @ ('"' | '\\' | '/') => sb += c
            case c => fail(s"不正なエスケープ \\$c です")
          }
          // Skips the backslash and the escape letter.
          i += 2
        } else {
          sb += s(i)
          i += 1
        }
      }
      if (i >= s.length) fail("文字列が閉じていません")
      i += 1
      sb.toString
    }

    private def num(): Any = {
      val m = numberPattern.matcher(s)
      m.region(i, s.length)
      if (!m.lookingAt()) fail("不正な数です")
      val t = m.group()
      i = m.end()
      // A fraction or exponent gives a Double, so "1e2" gives 100.0. Integers become an Int if
      // they fit, otherwise a Long ("3000000000"), and otherwise a Double.
      if (m.group(2) != null || m.group(3) != null) t.toDouble
      else {
        val n = BigInt(t)
        if (n.isValidInt) n.toInt else if (n.isValidLong) n.toLong else t.toDouble
      }
    }
  }
}
