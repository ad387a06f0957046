/*
 * Loads theme image sets from classpath resources and serves icons from the set that change
 * selects. change must be called before apply.
 */
package app

import javax.imageio.ImageIO
import javax.swing.ImageIcon

object Images {

  private val dataMap = collection.mutable.HashMap.empty[String, Map[Symbol, Icon]]
  private var activeImage: Map[Symbol, Icon] = _

  /**
   * A String value gives one Icon. A Seq gives the base image followed by the state variants, and
   * an empty or non-string entry becomes null, so Icon falls back to the base image. A resource
   * that is not found throws IOException.
   */
  def loadAll(urls: Map[Symbol, Any], key: String, path: String): Unit = {

    val imgMap = collection.mutable.HashMap.empty[Symbol, Icon]

    def load(str: String)(implicit k: Symbol) = {
      val url = getClass.getResource(str)
      if (url == null) {
        throw new java.io.IOException(s"Image Read Error : not found resource ${k} -> '${str}'")
      }
      val img = ImageIO.read(url)
      require(img != null, "ImageIO.read has returned null")
      new ImageIcon(img)
    }

    urls.foreach {
      case (k, value) =>
        value match {
          case str: String =>
            imgMap += k -> new Icon(load(path + str)(k))
          case images: collection.Seq[_] =>
            val images_ = images.map {
              case s: String if s.nonEmpty => load(path + s)(k)
              case _                       => null
            }.toList
            imgMap += k -> new Icon(images_.head, images_.tail)
        }
    }
    dataMap += key -> imgMap.toMap
  }

  def change(theme: String): Unit = {
    activeImage = dataMap(theme)
  }

  lazy val empty = new Icon(new ImageIcon())

  def apply(id: Symbol): Icon = activeImage.getOrElse(id, empty)

}
