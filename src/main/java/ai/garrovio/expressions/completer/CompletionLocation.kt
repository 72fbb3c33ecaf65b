/*
 * A span from start to end within an input string, ordered by input text, then start, then end;
 * for example, ("a",1,3) sorts before ("a",2,0).
 */
package ai.garrovio.expressions.completer

data class CompletionLocation(
    val input: String,
    val start: Int,
    val end: Int,
) : Comparable<CompletionLocation> {
    override fun compareTo(other: CompletionLocation): Int {
        val inputDiff = input.compareTo(other.input)
        return if (inputDiff != 0) {
            inputDiff
        } else {
            val startDiff = start.compareTo(other.start)
            if (startDiff != 0) {
                startDiff
            } else {
                end.compareTo(other.end)
            }
        }
    }
}
