/*
 * Subclasses Kodein's TypeReference so the generic argument CeilingFunction stays known at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.math.CeilingFunction

import org.kodein.type.TypeReference

class CeilingFunctionTypeReference:TypeReference<CeilingFunction>()
