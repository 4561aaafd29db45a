/*
 * Checks each repository lookup against the seeded sample book, turning callback results into
 * return values through the result helper.
 */
package app.repository

import app.sampleRepository
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlinx.coroutines.runBlocking

class DatabaseRepositoryTest {
    private val repository = sampleRepository()

    /**
     * Runs the suspending job to completion and returns the last value passed to its callback. It
     * returns null if the callback never ran, which fails the assertion.
     */
    private fun <T> result(job: suspend (suspend (T) -> Unit) -> Unit): T? {
        var result: T? = null
        runBlocking { job { result = it } }
        return result
    }

    @Test fun instance() = assertSame(repository, DatabaseRepository.getInstance())

    @Test fun chapters() = assertEquals(listOf("Spring", "Autumn"), result(repository::getChaptersList)?.map { it.title })

    @Test fun subchapter() = assertEquals("leaves fall", result { repository.getSubchaptersById(3, it) }?.content)

    @Test fun subchaptersOfChapter() = assertEquals(listOf(3), result { repository.getSubchaptersListBySample(2, it) }?.map { it.id })

    @Test fun subchapters() = assertEquals(listOf("Rain", "Buds", "Leaves"), result(repository::getSubchaptersList)?.map { it.title })

    @Test fun footnote() = assertEquals("a note", result { repository.getFootnoteById(1, it) }?.content)

    /**
     * Saved subchapter 3 appears once, and saved id 9, which has no subchapter, is not in the
     * expected list.
     */
    @Test fun favorites() = assertEquals(listOf(3, 1), result(repository::getFavorites)?.map { it.id })

    /**
     * Joins the found content with the query that is passed back, so one string checks both
     * callback arguments.
     */
    @Test fun search() =
        assertEquals("buds open buds", result { done -> repository.getSearchContent("buds", 1) { found, query -> done("${found.content} $query") } })

    @Test fun contentIds() = assertEquals(listOf(1, 2, 3), result(repository::getContentIds)?.map { it.id })
}
