package ai.garrovio.expressions.parser.common

/**
 * Lexical information.
 *
 * @param decorations The list of decorations
 * @param references The list of references
 * @param bracketMatcher Maps a bracket decoration to its matching bracket decoration
 */
data class LexicalInfo(val decorations: List<Decoration>,
                       val references: List<Reference>,
                       val bracketMatcher: Map<Decoration, Decoration>){
    companion object {
        /**
         * Shared instance for when there are no decorations, references or bracket pairs.
         */
        val empty: LexicalInfo = LexicalInfo(emptyList(), emptyList(), emptyMap())
    }
}
