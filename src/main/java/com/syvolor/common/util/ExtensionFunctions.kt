/*
 * Extension helpers for activities, contexts, coroutine scopes and ints. doCoroutineTask runs
 * onPreExecute on Main, then doInBackground on IO, then onPostExecute back on Main with the
 * result. getActivityResultLauncher ties an activity result callback to a request code held in the
 * returned object.
 */
package com.syvolor.common.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import com.syvolor.common.listener.ActivityResultListener
import com.syvolor.common.page.BaseApp
import com.syvolor.firebase.crashlytics.listener.CrashlyticsException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Throws ClassCastException if the application is not a BaseApp.
 */
inline fun Activity.getBaseApp(): BaseApp {
	return this.application as BaseApp
}

/**
 * The three branches run the same body and differ only in the handler. With onError, it logs,
 * records to crashlytics if given, then calls onError. With crashlytics alone, it logs and
 * records. With neither, exceptions go to the scope's own handling. The returned job is never
 * null.
 */
private fun <Result : Any> CoroutineScope.executeAsyncTask(
		onPreExecute: (() -> Unit)?,
		doInBackground: () -> Result,
		onPostExecute: ((Result) -> Unit)?,
		onError: ((Throwable) -> Unit)?,
		crashlytics: CrashlyticsException?
): Job? {

	var job: Job? = null

	if (onError != null) {
		job = launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
			Logger.logError("CoroutineException:", throwable)

			crashlytics?.recordException(throwable)

			onError(throwable)

		}) {
			onPreExecute?.invoke()

			// An exception here skips onPostExecute and reaches the handler.
			val result = withContext(Dispatchers.IO) {
				doInBackground()
			}

			onPostExecute?.invoke(result)
		}
	}

	if (job == null) {
		if (crashlytics != null) {
			job = launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
				Logger.logError("CoroutineException:", throwable)

				crashlytics.recordException(throwable)

			}) {
				onPreExecute?.invoke()

				val result = withContext(Dispatchers.IO) {
					doInBackground()
				}

				onPostExecute?.invoke(result)
			}

		}

		if (job == null) {
			job = launch (Dispatchers.Main) {
				onPreExecute?.invoke()

				val result = withContext(Dispatchers.IO) {
					doInBackground()
				}

				onPostExecute?.invoke(result)
			}
		}
	}

	return job
}

fun Context.showToast(@StringRes messageId: Int) {
	Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show()
}

/**
 * The job is dropped, so cancelling the scope is the only way to cancel the task.
 */
fun <Result : Any> CoroutineScope.doCoroutineTask(
		onPreExecute: (() -> Unit)? = null,
		doInBackground: () -> Result,
		onPostExecute: ((Result) -> Unit)? = null,
		onError: ((Throwable) -> Unit)? = null,
		crashlytics: CrashlyticsException? = null
) {
	executeAsyncTask(onPreExecute, doInBackground, onPostExecute, onError, crashlytics)
}

inline fun ComponentActivity.getActivityResultLauncher(listener: ActivityResultListener): SingleActivityResultIntent {
	val singleActivityResultIntent = SingleActivityResultIntent()

	val activityResultLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		// Reads requestCode when the result arrives, not when registering.
		listener.onActivityResultCallback(singleActivityResultIntent.requestCode, it.resultCode, it.data)
	}

	singleActivityResultIntent.setActivityResultLauncher(activityResultLauncher)

	return singleActivityResultIntent
}

/**
 * Fractional pixels are truncated: 10 at density 2.75 gives 27.5, then 27.
 */
fun Int.toDp(context: Context): Int {
	return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			this.toFloat(),
			context.resources.displayMetrics
	).toInt()
}
