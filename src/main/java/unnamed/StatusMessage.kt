/*
 * A data class wrapping one message text, compared by that text.
 */
package unnamed

data class StatusMessage(val text: String)
