/*
 * Holds the completions offered for one location and applies one chosen by index. equals and
 * hashCode compare the array by content, because a data class's own equality compares Array
 * references.
 */
package ai.garrovio.expressions.completer

data class CompletionArray(
    val array: Array<Completion>,
    val location: CompletionLocation?,
) {
    override fun equals(other: Any?): Boolean {
        return if (other is CompletionArray) {
            location == other.location && array.contentEquals(other.array)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = array.contentHashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        return result
    }

    fun apply(index: Int): CompletionLocation {
        // A missing location or an out-of-range index gives an empty location at 0..0 instead of
        // throwing.
        return if (location == null || index < 0 || index >= array.size) {
            CompletionLocation("", 0, 0)
        } else {
            array[index].apply(location)
        }
    }
}
