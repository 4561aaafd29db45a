/*
 * Holds only a subchapter id, for queries that select that column.
 */
package app.database.ids

data class SubchapterIdEntity(val id: Int)
