/*
 * Locates a name in source text; the span from offset to offset plus length covers any quotes.
 */
package ai.garrovio.types.graph.expression

/**
 * A name in the source text: offset is its first character, length its length in the text
 * (quotes included), wasQuoted whether it was written between quotes.
 */
interface NameInfo {
    val name: String
    val offset: Int
    val length: Int
    val wasQuoted: Boolean
}
