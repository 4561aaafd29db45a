/*
 * Holds the id, title and content columns of one subchapter row.
 */
package app.search

data class SearchedContent(val id: Int, val title: String, val content: String)
