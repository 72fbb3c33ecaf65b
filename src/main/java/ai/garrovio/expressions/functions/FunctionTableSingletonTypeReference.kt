/*
 * Captures FunctionTable as a runtime type through another, separate TypeReference subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import org.kodein.type.TypeReference

class FunctionTableSingletonTypeReference:TypeReference<FunctionTable>()
