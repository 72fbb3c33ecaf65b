package ai.garrovio.expressions.completer

data class CompletionLocation(
    val input: String,
    val start: Int,
    val end: Int,
) : Comparable<CompletionLocation> {
    /**
     * Orders by input text, then start, then end.
     */
    override fun compareTo(other: CompletionLocation): Int {
        val field1Diff = input.compareTo(other.input)
        return if (field1Diff != 0) {
            field1Diff
        } else {
            val field2Diff = start.compareTo(other.start)
            if (field2Diff != 0) {
                field2Diff
            } else {
                end.compareTo(other.end)
            }
        }
    }
}
