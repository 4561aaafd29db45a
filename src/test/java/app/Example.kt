/*
 * Seeds app.db with a small two-chapter book and prints each repository lookup through callbacks
 * inside runBlocking.
 */
package app

import app.repository.DatabaseRepository
import java.sql.DriverManager
import kotlinx.coroutines.runBlocking

/** Subchapter 3 is saved twice; saved id 9 has no subchapter. */
const val SAMPLE_BOOK = """REPLACE INTO chapters VALUES (1, 'Spring'), (2, 'Autumn');
REPLACE INTO subchapters VALUES (1, 1, 'Rain', 'rain falls'), (2, 1, 'Buds', 'buds open'), (3, 2, 'Leaves', 'leaves fall');
REPLACE INTO footnotes VALUES (1, 'a note');
REPLACE INTO favorites VALUES (1, 3), (2, 1), (3, 3), (4, 9)"""

fun sampleRepository() = DatabaseRepository.getInstance().also {
    // Writes over a separate connection to the same relative app.db path, after the repository
    // instance is obtained.
    DriverManager.getConnection("jdbc:sqlite:app.db").use { it.createStatement().executeUpdate(SAMPLE_BOOK) }
}

fun main() = runBlocking {
    val repository = sampleRepository()
    repository.getChaptersList(::println)
    repository.getSubchaptersById(1, ::println)
    repository.getSubchaptersListBySample(1, ::println)
    repository.getSubchaptersList(::println)
    repository.getFootnoteById(1, ::println)
    repository.getFavorites(::println)
    // Prints whether the query text occurs in the returned subchapter's content.
    repository.getSearchContent("fall", 2) { found, query -> println("$found has '$query': ${query in found.content}") }
    repository.getContentIds(::println)
}
