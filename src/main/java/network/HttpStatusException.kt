/*
 * A non-2xx answer from the activation service. It is an IOException, so the activity sync loop
 * reports it and keeps going, like other network failures.
 */
package network

import java.io.IOException

class HttpStatusException(val statusCode: Int) : IOException("HTTP $statusCode")
