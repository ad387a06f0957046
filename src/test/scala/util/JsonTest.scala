/*
 * Checks that Json.marshal followed by unmarshal returns an equal map. The map holds quoted,
 * multi-line and non-ASCII strings, numbers, booleans, null, and nested lists and maps. Each
 * malformed text must throw JSONSyntaxException.
 */
package util

import org.junit.Assert._
import org.junit.Test

import util.Json.JSONSyntaxException

class JsonTest {
  @Test def roundTripOfScalaValues(): Unit = {
    val m = Map("s" -> "建玉 \"a\"\n", "i" -> 7, "l" -> 12345678901L, "d" -> 1.5, "b" -> true, "n" -> null,
      "list" -> List(1, "x", List(), Map()))
    assertEquals(m, Json.unmarshal[Map[String, Any]](Json.marshal(m)))
    assertEquals(List(-2, 0.25, 1.0E10), Json.unmarshal[Any](" [ -2 , 2.5e-1, 1E10 ] "))
  }

  @Test def badTextThrowsJSONSyntaxException(): Unit = {
    for (bad <- Seq("", "{", "{\"a\" 1}", "[1,]", "tru", "\"abc", "1 2", "{a:1}")) {
      try {
        Json.unmarshal[Any](bad)
        fail(s"no exception for $bad")
      } catch {
        case _: JSONSyntaxException =>
      }
    }
    assertEquals(None, Json.safeUnmarshal("{bad"))
    // safeUnmarshal must give None for the literal null as well as for malformed text.
    assertEquals(None, Json.safeUnmarshal("null"))
  }
}
