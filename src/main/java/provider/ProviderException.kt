/*
 * Raised when the provider account is missing or the provider's account response is rejected or
 * malformed.
 */
package provider

class ProviderException(message: String) : Exception(message)
