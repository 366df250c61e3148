package at.ivb.scout.model.server

/**
 * Section of a journey description
 */
data class ServerVaoSection(
    val name: String,
    val direction: String,
    val operator: String,
    val type: String,
    val duration: Int,
    val distance: Int?,
    val departure: ServerVaoSectionStop,
    val arrival: ServerVaoSectionStop,
    val polyline: String?,
    val passList: List<ServerVaoSectionStop>
)
