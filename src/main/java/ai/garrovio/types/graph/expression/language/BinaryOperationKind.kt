/*
 * Defines binary operator kinds: most are data objects that switch on one category check, while
 * And and Or are open classes, so a keyword use can carry its positions and their companion
 * objects act as the plain symbol form.
 */
package ai.garrovio.types.graph.expression.language

/**
 * The operator of a binary operation. Every kind is exactly one of boolean, numeric or comparison,
 * except Concat, which is none of them. toString is the operator's name, e.g. And.
 *
 * keywordStart and keywordStop are the inclusive positions of a keyword operator (and, or) in the
 * text; they are null for symbol operators.
 */
interface BinaryOperationKind {
    /**
     * Null by default, which is the symbol case; only And and Or take real positions.
     */
    val keywordStart: Int? get() = null
    val keywordStop: Int? get() = null

    fun isBoolean(): Boolean = false
    fun isNumeric(): Boolean = false
    fun isComparison(): Boolean = false
}

/**
 * Created with the keyword's positions, or used as the companion value without them (&&).
 */
open class And(override val keywordStart: Int? = null, override val keywordStop: Int? = null) : BinaryOperationKind {
    override fun isBoolean(): Boolean = true
    override fun toString(): String = "And"

    /**
     * The companion is an And without positions; And has no equals of its own, so And(4, 6) and
     * the companion are distinct values, and is And or isBoolean matches both where == does not.
     */
    companion object : And()
}

open class Or(override val keywordStart: Int? = null, override val keywordStop: Int? = null) : BinaryOperationKind {
    override fun isBoolean(): Boolean = true
    override fun toString(): String = "Or"

    companion object : Or()
}

/**
 * Data objects print their own name, e.g. Plus, as the interface asks.
 */
data object Plus : BinaryOperationKind { override fun isNumeric(): Boolean = true }
data object Minus : BinaryOperationKind { override fun isNumeric(): Boolean = true }
data object Times : BinaryOperationKind { override fun isNumeric(): Boolean = true }
data object Div : BinaryOperationKind { override fun isNumeric(): Boolean = true }
data object Rem : BinaryOperationKind { override fun isNumeric(): Boolean = true }

/**
 * Comparisons are neither boolean nor numeric; Concat below answers false to all three checks.
 */
data object Eq : BinaryOperationKind { override fun isComparison(): Boolean = true }
data object Neq : BinaryOperationKind { override fun isComparison(): Boolean = true }
data object Lt : BinaryOperationKind { override fun isComparison(): Boolean = true }
data object Leq : BinaryOperationKind { override fun isComparison(): Boolean = true }
data object Gt : BinaryOperationKind { override fun isComparison(): Boolean = true }
data object Geq : BinaryOperationKind { override fun isComparison(): Boolean = true }

/**
 * String concatenation.
 */
data object Concat : BinaryOperationKind
