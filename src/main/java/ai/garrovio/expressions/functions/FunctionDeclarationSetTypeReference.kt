/*
 * Captures the full type Set<FunctionDeclaration>, element type included, through a TypeReference
 * subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import org.kodein.type.TypeReference

class FunctionDeclarationSetTypeReference:TypeReference<Set<FunctionDeclaration>>()
