package ai.garrovio.expressions.parser.domain.columns

/**
 * Example: start 2 with name "Price" gives end 8.
 */
data class ColumnFound(
	val name: String,
	val start: Int,
) {
	/** name.length + 1 -> offset for braces */
	val end = start + name.length + 1
}
