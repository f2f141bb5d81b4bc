/*
 * Raised when the device has no activation or the activation service refuses one.
 */
package errors

class ActivationException(message: String) : Exception(message)
