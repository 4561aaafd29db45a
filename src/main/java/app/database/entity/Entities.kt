/*
 * Row types for subchapters, footnotes and favorites, filled positionally from selected columns.
 */
package app.database.entity

data class SubchapterEntity(val id: Int, val chapterId: Int, val title: String, val content: String)

data class FootnoteEntity(val id: Int, val content: String)

data class FavoriteEntity(val id: Int, val subchapterId: Int)
