/*
 * Runs f on a resource, closing it afterwards even when f throws.
 */
package util

package object enhancing {
  def using[R <: AutoCloseable, A](r: R)(f: R => A): A =
    try f(r) finally if (r != null) r.close()
}
