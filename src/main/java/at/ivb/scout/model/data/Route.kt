/*
 * Pairs a route name with a flag telling whether it is VVT.
 */
package at.ivb.scout.model.data

data class Route(val name: String, val isVVT: Boolean)
