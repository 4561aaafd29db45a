/*
 * Wraps the app database's DAO queries so that each one runs on a background dispatcher and then
 * hands its result to a suspend callback. Every method follows the same path: withContext switches
 * dispatcher for the query, returns the value, and the callback then runs back in the caller's
 * coroutine context. One shared instance is reached through getInstance. It holds the database
 * taken from AppDatabase.lazyAppDB when that instance is first built.
 */
package app.repository

import app.database.AppDatabase
import app.database.chapter.ChapterEntity
import app.database.entity.FootnoteEntity
import app.database.entity.SubchapterEntity
import app.database.ids.SubchapterIdEntity
import app.model.SubchapterSummary
import app.search.SearchedContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DatabaseRepository {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Read once at construction, so the first getInstance call also triggers creation of the
     * lazily built database.
     */
    private val database: AppDatabase =
        AppDatabase.lazyAppDB.value

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * repository.
         */
        private val instanceLazy =
            lazy { DatabaseRepository() }

        @JvmStatic
        fun getInstance(): DatabaseRepository {
            return  instanceLazy.value
        }
    }

    /**
     * The callback is invoked after withContext returns, so it runs on the caller's dispatcher and
     * not on IO; the same holds for every method below.
     */
    suspend fun getChaptersList(callback: suspend (List<ChapterEntity>) -> Unit) {
        callback(
            withContext(
                ioDispatcher
            ) { database.chapterDao.getChapters() }
        )
    }

    suspend fun getSubchaptersById(id: Int, callback: suspend (SubchapterEntity) -> Unit) {
        callback(
            withContext(
                ioDispatcher
            ) { database.contentDao.subchapterById(id) }
        )
    }

    suspend fun getSubchaptersListBySample(id: Int, callback: suspend (List<SubchapterSummary>) -> Unit) {
        callback(
            withContext(
                ioDispatcher
            ) { database.contentDao.subchaptersListBySample(id) }
        )
    }

    suspend fun getSubchaptersList(callback: suspend (List<SubchapterSummary>) -> Unit) {
        callback(
            withContext(
                ioDispatcher
            ) { database.contentDao.subchaptersList() }
        )
    }

    suspend fun getFootnoteById(id: Int, callback: suspend (FootnoteEntity) -> Unit) {
        callback(
            withContext(
                ioDispatcher
            ) { database.contentDao.footnoteById(id) }
        )
    }

    suspend fun getFavorites(callback: suspend (List<SubchapterEntity>) -> Unit) {
        val favs: MutableList<SubchapterEntity> = withContext(
            ioDispatcher
        ) {
            val resultList: MutableList<SubchapterEntity> =
                mutableListOf()

            // A null favorites result yields an empty list instead of an error.
            val favoritesList = database.favoriteDao.getFavorites()
                ?: return@withContext resultList

            // a subchapter saved more than once is looked up only once
            val uniqueFav =
                favoritesList.distinctBy { it.subchapterId }

            // Lookups that return null are skipped, so the result can be shorter than uniqueFav,
            // and it keeps the order of first occurrence.
            uniqueFav.forEach { fav ->
                database.contentDao.favoriteSubchapterById(
                    id = fav.subchapterId
                )
                    ?.let {
                        resultList.add(it)
                    }
            }
            resultList
        }
        callback(favs)
    }

    suspend fun getSearchContent(query: String, offset: Int, callback: suspend (SearchedContent, String) -> Unit) {
        // Runs on Dispatchers.Default instead of ioDispatcher. Only offset reaches the query,
        // while query is passed to the callback unchanged.
        val searchData: SearchedContent = withContext(
            Dispatchers.Default
        ) {
            database.contentDao.searchContent(offset)
        }
        callback(searchData, query)
    }

    suspend fun getContentIds(callback: suspend (List<SubchapterIdEntity>) -> Unit) {
        val ids: List<SubchapterIdEntity> =
            withContext(ioDispatcher) { database.contentDao.subchapterIds() }
        callback(ids)
    }
}
