/*
 * Builds a Template from a numeric id and a title.
 */
package app

trait TemplateFactory {
  def create(id:Int, title:String):Template
}
