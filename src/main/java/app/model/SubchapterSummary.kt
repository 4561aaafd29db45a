/*
 * Holds a subchapter's id and title, without chapter or content.
 */
package app.model

data class SubchapterSummary(val id: Int, val title: String)
