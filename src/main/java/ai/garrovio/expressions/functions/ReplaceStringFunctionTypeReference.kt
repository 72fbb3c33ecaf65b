/*
 * Subclasses Kodein's TypeReference so the generic argument ReplaceStringFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.string.ReplaceStringFunction

import org.kodein.type.TypeReference

class ReplaceStringFunctionTypeReference:TypeReference<ReplaceStringFunction>()
