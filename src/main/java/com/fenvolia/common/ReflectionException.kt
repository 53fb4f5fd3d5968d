package com.fenvolia.common

/**
 * A field that reflection looked for is missing; the message names it.
 */
class ReflectionException(message: String) : RuntimeException(message)
