/*
 * Names the location kinds used in requests, each with the string held in vaoValue, and maps three
 * other type enums onto them. The when blocks have no else branch, so a new constant in any source
 * enum fails to compile until it is mapped here.
 */
package at.ivb.scout.model.data

import at.ivb.scout.model.SearchItem

enum class VaoRequestType(val vaoValue: String) {
        ADDRESS("Address"),
        STATION("Station"),
        POI("Poi"),
        ALL("All");

        companion object {
            fun fromRefinementType(refinementType: RefinementOption.Type): VaoRequestType {
                return when (refinementType) {
                    RefinementOption.Type.ADDRESS -> ADDRESS
                    // Coordinates are requested as addresses.
                    RefinementOption.Type.COORD -> ADDRESS
                    RefinementOption.Type.STATION -> STATION
                    RefinementOption.Type.POI -> POI
                }
            }

            fun fromSearchItemType(searchItemType: SearchItem.SearchItemType): VaoRequestType {
                return when (searchItemType) {
                    SearchItem.SearchItemType.ADDRESS -> ADDRESS
                    SearchItem.SearchItemType.STOP -> STATION
                    // Recent searches map to ALL, the only mapping here that produces it.
                    SearchItem.SearchItemType.RECENT_SEARCH -> ALL
                }
            }

            fun fromVaoLocationTypeType(locationType: VaoLocation.VaoLocationType): VaoRequestType {
                return when (locationType) {
                    VaoLocation.VaoLocationType.ADDRESS -> ADDRESS
                    VaoLocation.VaoLocationType.COORD -> ADDRESS
                    VaoLocation.VaoLocationType.STATION -> STATION
                    VaoLocation.VaoLocationType.POI -> POI
                }
            }
        }
    }
