/*
 * Subclasses Kodein's TypeReference so the generic argument ArrayIfFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.ArrayIfFunction

import org.kodein.type.TypeReference

class ArrayIfFunctionTypeReference:TypeReference<ArrayIfFunction>()
