package at.ivb.scout.model.server

/**
 * Mapping between a stop uid and its VAO query.
 */
data class ServerVaoStopMapping(
    val uid: String,
    val query: String
)
