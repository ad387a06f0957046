/*
 * Keeps a per-instance mutable cache of PIVOTData by string key; setCache replaces any entry under
 * the same key.
 */
package chart.technical

import scala.collection.mutable.Map

trait POVOTCalc {
  
  private val dataCache = Map.empty[String, PIVOTData]
  
  def setCache(key:String, pd:PIVOTData) = dataCache.update(key, pd)
  
  def getCache(key:String) = dataCache.get(key)
  
  def cacheCount = dataCache.size
  
}
