/*
 * Subclasses Kodein's TypeReference so the generic argument FloorFunction stays known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.math.FloorFunction

import org.kodein.type.TypeReference

class FloorFunctionTypeReference:TypeReference<FloorFunction>()
