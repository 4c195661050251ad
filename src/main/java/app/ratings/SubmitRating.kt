/*
 * Sends a rating over HTTP on the IO dispatcher. It never throws for network or server errors, so
 * callers watch viewModel.state instead. The project id and language code are URL-encoded into the
 * path, and the JSON body carries the client id, app version and rating.
 */
package app.ratings

import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Posts the rating as JSON and records the outcome in viewModel.state; only 200 and 201 count as
 * success. The system property exchangerates.ratings.url (a base URL such as http://127.0.0.1:8765)
 * replaces https://{server}, so a stand-in on this machine can take the post.
 */
suspend fun submitRating(
    viewModel: RatingViewModel,
    rating: Int
) {
    withContext(Dispatchers.IO) {
        try {
            val server = viewModel.server
            val projectId = viewModel.projectId
            // URLEncoder escapes characters such as / so each value stays a single path segment.
            val encodedProjectId = URLEncoder.encode(projectId, "UTF8")
            val encodedLanguageCode = URLEncoder.encode(viewModel.languageCode, "UTF8")
            val url: URL =
                URL("${System.getProperty("exchangerates.ratings.url", "https://$server")}/v1/projects/public/$encodedProjectId/$encodedLanguageCode/ratings")
            val requestBody = JSONObject()
            requestBody.put("clientId", viewModel.clientId)
            requestBody.put("appVersion", viewModel.appVersion)
            requestBody.put("rating", rating)
            AppLog.logDebug(
                "Sending %s to %s",
                requestBody.toString(),
                url
            )

            val connection =
                url.openConnection() as HttpURLConnection
            connection.setRequestMethod("POST")
            // Android's connection allows the POST body without it; the JVM's (here) needs it.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("accept", "application/json")
            // use closes the writer and the output stream even if write throws.
            OutputStreamWriter(connection.outputStream).use { writer ->
                writer.write(requestBody.toString())
                writer.flush()
            }

            // The first getResponseCode call performs the request; the later call below returns
            // the cached code.
            AppLog.logDebug(
                "Response code: %d, message: %s", connection.getResponseCode(),
                connection.getResponseMessage()
            )
            when (connection.getResponseCode()) {
                HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_CREATED -> {
                    // postValue is used because this runs on an IO thread, where setValue would
                    // throw.
                    viewModel.state.postValue(RatingSubmitState.SUCCESS)
                }
                else -> {
                    viewModel.state.postValue(RatingSubmitState.ERROR)
                }
            }
            connection.disconnect()
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels. Any other Throwable, such
            // as an I/O error or a malformed URL, is logged and turned into ERROR.
            if (t is CancellationException) throw t
            AppLog.logWtfWithThrowable(t, "Error while submitting to the server")
            viewModel.state.postValue(RatingSubmitState.ERROR)
        }
    }
}
