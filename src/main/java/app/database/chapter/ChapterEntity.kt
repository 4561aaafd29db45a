/*
 * Holds one chapters row, built positionally from id and title.
 */
package app.database.chapter

data class ChapterEntity(val id: Int, val title: String)
