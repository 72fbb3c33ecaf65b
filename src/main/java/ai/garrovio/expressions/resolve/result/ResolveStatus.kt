/*
 * The three outcomes a resolution can report; no behaviour is attached.
 */
package ai.garrovio.expressions.resolve.result

enum class ResolveStatus {
    OK,
    MultipleCandidates,
    Unresolved
}
