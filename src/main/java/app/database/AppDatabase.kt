/*
 * Wraps one SQLite JDBC connection, creates the four tables on construction, and gives DAOs that
 * all read through query. query binds the arguments and builds each row into T by passing its
 * columns, in order, to T's single constructor. So each select list must match that constructor's
 * parameter order and types.
 */
package app.database

import java.sql.Connection
import java.sql.DriverManager

class AppDatabase private constructor(val connection: Connection) {

    val chapterDao = ChapterDao(this)
    val contentDao = ContentDao(this)
    val favoriteDao = FavoriteDao(this)

    init {
        // IF NOT EXISTS lets an existing app.db open without error and keeps its rows.
        connection.createStatement().use { statement ->
            listOf(
                "chapters(id INTEGER PRIMARY KEY, title TEXT)",
                "subchapters(id INTEGER PRIMARY KEY, chapterId INTEGER, title TEXT, content TEXT)",
                "footnotes(id INTEGER PRIMARY KEY, content TEXT)",
                "favorites(id INTEGER PRIMARY KEY, subchapterId INTEGER)",
            ).forEach { statement.executeUpdate("CREATE TABLE IF NOT EXISTS $it") }
        }
    }

    /** Binds [args] and maps each row's columns, in order, onto T's constructor. */
    inline fun <reified T> query(sql: String, vararg args: Any): List<T> {
        // single() throws unless T has exactly one public constructor.
        val constructor = T::class.java.constructors.single()
        return connection.prepareStatement(sql).use { statement ->
            args.forEachIndexed { index, arg -> statement.setObject(index + 1, arg) }
            val rows = statement.executeQuery()
            // Rows are read inside use, before the statement and its result set close.
            buildList {
                while (rows.next()) add(constructor.newInstance(*Array(constructor.parameterCount) { rows.getObject(it + 1) }) as T)
            }
        }
    }

    companion object {
        /** app.db in the working directory, opened once for all callers. */
        val lazyAppDB = lazy { AppDatabase(DriverManager.getConnection("jdbc:sqlite:app.db")) }
    }
}
