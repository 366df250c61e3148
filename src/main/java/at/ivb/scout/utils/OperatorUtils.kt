/*
 * Sorts route names by operator and vehicle type: isBus excludes a fixed set of tram and train
 * names, and isVVT negates the private isIVB check, which accepts a listed name with an id up to
 * 500 or a nightliner or shuttle name.
 */
package at.ivb.scout.utils

class OperatorUtils {
    companion object {

        private val ivbRouteNames = listOf(
            "A", "B", "C", "D",
            "E", "DE", "F", "H",
            "J", "LK", "K", "M",
            "O", "OA", "OE", "R",
            "RR", "S", "ST", "T",
            "W", "1", "1SE", "1BUS",
            "2", "2SE", "2A", "2BUS",
            "3", "3SE", "3BUS", "3/1",
            "4", "5", "5SE", "5BUS",
            "5E", "6", "6SE", "6BUS",
            "STB", "STE", "HBB", "TS",
            "N"
        )

        /**
         * returns false for all trams and trains, true otherwise
         */
        fun isBus(route: String):Boolean {
            return  when (route) {
                "1","2","3","4","5","6","STB" -> false
                else -> true
            }
        }

        private fun isIVB(route:String , routeId:Long):Boolean {
            // && binds before ||, so the 500 limit applies only to listed names; "N3" with id 900
            // still passes through the nightliner pattern.
            return (ivbRouteNames.contains(route) && routeId <=500
                    || (route.isNotBlank() && (VaoRegexUtils.NIGHTLINER_REGEX.matches(route) || VaoRegexUtils.SHUTTLE_REGEX.matches(route)) ))
        }

        fun isVVT(route:String , routeId:Long):Boolean {
            return !isIVB(route,routeId)
        }
    }
}
