/*
 * Groups fixed SELECT statements by table. Each method passes its SQL and arguments to
 * AppDatabase.query and gets back rows built into a class whose constructor order matches the
 * selected columns.
 */
package app.database

import app.database.chapter.ChapterEntity
import app.database.entity.FavoriteEntity
import app.database.entity.FootnoteEntity
import app.database.entity.SubchapterEntity
import app.database.ids.SubchapterIdEntity
import app.model.SubchapterSummary
import app.search.SearchedContent

class ChapterDao(private val db: AppDatabase) {
    fun getChapters() = db.query<ChapterEntity>("SELECT id, title FROM chapters ORDER BY id")
}

class ContentDao(private val db: AppDatabase) {
    /**
     * Throws NullPointerException when no subchapter has this id, because favoriteSubchapterById
     * then returns null.
     */
    fun subchapterById(id: Int) = favoriteSubchapterById(id)!!

    fun favoriteSubchapterById(id: Int) =
        db.query<SubchapterEntity>("SELECT id, chapterId, title, content FROM subchapters WHERE id = ?", id).firstOrNull()

    fun subchaptersListBySample(id: Int) = db.query<SubchapterSummary>("SELECT id, title FROM subchapters WHERE chapterId = ? ORDER BY id", id)

    fun subchaptersList() = db.query<SubchapterSummary>("SELECT id, title FROM subchapters ORDER BY id")

    fun footnoteById(id: Int) = db.query<FootnoteEntity>("SELECT id, content FROM footnotes WHERE id = ?", id).first()

    /**
     * Returns the one row at zero-based position offset in id order. For example, offset 1 on the
     * sample book gives id 2, Buds. first() throws when offset is past the last row.
     */
    fun searchContent(offset: Int) =
        db.query<SearchedContent>("SELECT id, title, content FROM subchapters ORDER BY id LIMIT 1 OFFSET ?", offset).first()

    fun subchapterIds() = db.query<SubchapterIdEntity>("SELECT id FROM subchapters ORDER BY id")
}

class FavoriteDao(private val db: AppDatabase) {
    fun getFavorites(): List<FavoriteEntity>? = db.query("SELECT id, subchapterId FROM favorites ORDER BY id")
}
