/*
 * A reference name that always passes false as the base class's fourth argument.
 */
package ai.garrovio.expressions.language.main

data class FlowReferenceName(override val name: String, override val offset: Int, override val length: Int) :
        ReferenceName(name, offset, length, false)
