package at.ivb.scout.model.server

/**
 * Container for the server VAO stop mapping reply
 */
data class ServerVaoStopMappingsWrapper(
    val error: ServerVaoError?,
    val stops: List<ServerVaoStopMapping>
)
