/*
 * Holds a cpCode and ashiType pair with case-class value equality.
 */
package chart.technical

import raptor.RCAshiType

case class Dependency(cpCode: Int, ashiType: RCAshiType)
