/*
 * Holds a connection whose fields are all non-null: departure and arrival locations, lists of
 * sections and real-time notes, and integer transfers and duration.
 */
package at.ivb.scout.model.server

data class ServerVaoConnection(val id: String,
                          val realTimeNotes: List<ServerRealTimeNotes>,
                          val date: String,
                          val transfers: Int,
                          val duration: Int,
                          val departure: ServerVaoLocation,
                          val arrival: ServerVaoLocation,
                          val sections: List<ServerVaoSection>)
