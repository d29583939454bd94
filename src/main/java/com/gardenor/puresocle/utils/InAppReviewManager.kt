package com.gardenor.puresocle.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.core.app.ComponentActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.gardenor.util.datastore.getValue
import com.gardenor.util.datastore.update
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Declared at top level so only one DataStore instance opens the "inAppReview" file.
 */
internal val Context.prefs: DataStore<Preferences> by preferencesDataStore(name = "inAppReview")

class InAppReviewManager(
	private val context: Context,
	private val coroutineScope: CoroutineScope
) {
	companion object {
		private val NEEDS_REVIEW = booleanPreferencesKey("needsReview")
		private val HAS_REVIEWED = booleanPreferencesKey("hasReviewed")

		/**
		 * Only the application context is stored here.
		 */
		@SuppressLint("StaticFieldLeak")
		private var instance: InAppReviewManager? = null

		fun getInstance(context: Context): InAppReviewManager {
			if (instance == null) {
				instance =
					InAppReviewManager(context.applicationContext, CoroutineScope(Dispatchers.IO))
					// init runs detached, so a display call made early may find reviewInfoTask
					// still null and request the info itself.
					CoroutineScope(Dispatchers.IO).launch { instance!!.init() }
			}

			return instance!!
		}
	}

	internal val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
	private var reviewInfoTask: Deferred<ReviewInfo?>? = null
	private var currentSession = false

	var TAG = "InAppReviewManager";

	/**
	 * Permet de savoir si la review peut être demandée.
	 */
	private suspend fun canReview(): Boolean {
		// Blocks the review in the same session that first recorded the intent (see
		// setReviewNeeded).
		if (currentSession) return false

		val needsReview = context.prefs.getValue(NEEDS_REVIEW, false)

		if (!needsReview) {
			return false
		}

		val hasReviewed = context.prefs.getValue(HAS_REVIEWED, false)

		// No prompt after a crash in the previous run.
		return !hasReviewed && !Firebase.crashlytics.didCrashOnPreviousExecution()
	}

	/**
	 * Cette méthode doit être appelée très tôt dans l'exécution du code.
	 * Elle permet de lancer asynchroniquement la demande de review à l'API Play.
	 */
	suspend fun init() {
		// withContext waits for the async child, so init only returns once the Play request has
		// finished or failed.
		withContext(NonCancellable) {
			if (canReview()) {
				reviewInfoTask = async {
					requestReview()
				}
			}
		}
	}

	/**
	 * Permet de lancer la requête vers l'API Play pour préparer la popin de review.
	 */
	private suspend fun requestReview(): ReviewInfo? {
		// Any failure becomes null, letting the caller fall back or give up without showing
		// anything.
		return try {
			reviewManager.requestReview()
		} catch (e: Exception) {
			null
		}
	}

	/**
	 * Cette méthode doit être appelée par l'utilisateur afin de signaler l'intention de demande de review
	 * à la fin de la session.
	 *
	 */
	fun setReviewNeeded() {
		coroutineScope.launch {
			// Si l'utilisateur a déjà réalisé la review, il ne faut plus lui demander une seconde fois
			val hasReviewed = context.prefs.getValue(HAS_REVIEWED, false)
			if (hasReviewed) return@launch

			// Possiblement qu'un review a déjà été demandée dans cette session.
			currentSession = !(context.prefs.getValue(NEEDS_REVIEW, false))

			// On met à jour les préférences pour enregistrer l'intention.
			context.prefs.update(NEEDS_REVIEW, true)
		}
	}


	/**
	 * Demande de review
	 */
	fun displayInAppReviewIfNecessary(activity: ComponentActivity) {
		activity.lifecycleScope.launch {
			// Est-ce que le review doit être demandée à l'utilisateur ?
			if (!canReview()) return@launch

			// S'il n'y a pas encore eu de demande e review, on procède a la création de cette
			// requête. Cette requête est asynchrone A CE POINT. Elle ne sera terminée que
			// lorsque l'on invoquera reviewInfoTask.await()
			val reviewInfo = reviewInfoTask?.await() ?: requestReview() ?: return@launch

			try {
				withContext(Dispatchers.Main.immediate) {
					// On lance la popin de review Google si l'activité est au premier plan.
					// Si entre temps, elle est passée en arrière-plan, on s'arrête là.
					activity.lifecycle.whenResumed {
						// Suspends until the activity is resumed; if that never happens, the flags
						// below are not written.
						reviewManager.launchReview(activity, reviewInfo)
					}
				}

				// La popin de review a été affichée. On met à jour les préférences.
				context.prefs.edit {
					// Set once the flow returns; the Play API does not report whether a rating was
					// actually left.
					it[NEEDS_REVIEW] = false
					it[HAS_REVIEWED] = true
				}
			} catch (e: Exception) {
				Log.e(TAG, "Error in review process")
			}
		}
	}
}
