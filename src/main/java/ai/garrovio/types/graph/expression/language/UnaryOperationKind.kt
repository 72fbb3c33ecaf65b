/*
 * Defines unary operator kinds; Not, like And, is an open class whose companion is the
 * position-less form used for !.
 */
package ai.garrovio.types.graph.expression.language

/**
 * The operator of a unary operation; toString is its name. keywordStart and keywordStop are the
 * inclusive positions of a keyword operator (not), null for a symbol operator (!).
 */
interface UnaryOperationKind {
    /**
     * Unlike the binary kinds, there is no default here: every kind must supply both positions.
     */
    val keywordStart: Int?
    val keywordStop: Int?
}

open class Not(override val keywordStart: Int? = null, override val keywordStop: Int? = null) : UnaryOperationKind {
    override fun toString(): String = "Not"

    companion object : Not()
}
