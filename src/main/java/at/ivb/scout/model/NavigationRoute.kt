/*
 * Pairs an origin with a destination, and history de-duplication compares routes through its
 * generated equality.
 */
package at.ivb.scout.model

import at.ivb.scout.model.data.NavigationInput

data class NavigationRoute(val origin: NavigationInput, val destination: NavigationInput)
