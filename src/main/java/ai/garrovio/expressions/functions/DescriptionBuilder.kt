/*
 * Accumulates description text while recording, for each argument written through argument(), its
 * start and end offsets in the text so far. Offsets come from the current length, so the order of
 * calls fixes them; build() hands the text and ranges to a Description.
 */
package ai.garrovio.expressions.functions

class DescriptionBuilder(
    initialDescription: String = "",
) {
    private val argumentPositions = mutableMapOf<String, Pair<Int, Int>>()
    private var currentDescription = StringBuilder(initialDescription)

    operator fun String.unaryPlus() {
        currentDescription.append(this)
    }

    fun argument(arg: String) {
        // Example: after "Returns " (8 characters), argument("x") records 8 to 9; recording the
        // same name again keeps only the last range.
        argumentPositions[arg] = currentDescription.length to currentDescription.length + arg.length
        currentDescription.append(arg)
    }

    fun <T> Iterable<T>.appendTo(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        transform: DescriptionBuilder.(T) -> Unit
    ) {
        currentDescription.append(prefix)
        // Separators go only between elements, so an empty iterable appends just the prefix and
        // postfix.
        forEachIndexed { index, element ->
            if (index > 0) {
                currentDescription.append(separator)
            }
            this@DescriptionBuilder.transform(element)
        }
        currentDescription.append(postfix)
    }

    fun build(): Description {
        return Description(
            text = currentDescription.toString(),
            argumentPositions = argumentPositions,
        )
    }
}
