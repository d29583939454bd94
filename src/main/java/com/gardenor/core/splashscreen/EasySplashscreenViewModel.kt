package com.gardenor.core.splashscreen

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.gardenor.core.ads.interstitial.loaders.EasyInterstitialLoader
import com.gardenor.core.cmp.CMPManager
import com.gardenor.util.coroutines.FlowTimeoutException
import com.gardenor.util.coroutines.call
import com.gardenor.util.coroutines.timeout
import io.didomi.sdk.events.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Le java.util.concurrent.atomic.AtomicBoolean(false) persiste entre recréations de l'activity.
 */
@SuppressLint("CustomSplashScreen")
abstract class EasySplashscreenViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val initDone = java.util.concurrent.atomic.AtomicBoolean(false)
    }

    /**
     * Initialise les opérations que [needsAds] n'a pas besoin de consulter afin
     * de déterminer s'il faut ou non afficher une inter.
     */
    protected abstract suspend fun doInitOperations()

    protected abstract fun getLaunchArguments(intent: Intent): Bundle
    abstract val interstitialLoader: EasyInterstitialLoader<*>

    /**
     * Durée maximum, en ms, à attendre avant d'afficher l'inter de splash.
     */
    protected abstract val splashInterTimeoutMs: Long

    /**
     * Fonction qui détermine si le Splashscreen a besoin des pubs pour être terminé.
     */
    protected abstract fun needsAds(intent: Intent): Boolean
    protected open val cmpManager: CMPManager = CMPManager.get(application)
    protected open val maxCMPCheckDuration: Long = 5000L

    private var start = 0L
    private var interFinished = false
    private var interrupted = false
    private var needsHome: EasySplashscreenEndReason? = null

    val showCMPEvent = MutableSharedFlow<Unit>()
    val goToHomeEvent = MutableSharedFlow<EasySplashscreenDestination>()
    val showInterstitialEvent = MutableSharedFlow<Unit>()

    /** Arguments de lancement, à n'utiliser que dans le SplashScreenViewModel. */
    protected lateinit var launchArguments: Bundle

    /**
     * Doit être appelée à la création de l'activité.
     * @param intent L'intent qui a lancé l'activité
     */
    fun checkState(intent: Intent): State {
        // On commence à compter le temps
        start = SystemClock.elapsedRealtime()
        // goToHome reads launchArguments, so checkState must run before init.
        launchArguments = getLaunchArguments(intent)
        return if (initDone.get()) State.Initialized(launchArguments) else State.Uninitialized
    }

    fun init(intent: Intent) {
        viewModelScope.launch {
            val needsAds = needsAds(intent)
            // The init operations run concurrently with the consent check and ad loading.
            initJob = launch {
                doInitOperations()
                initDone.set(true)
            }
            val needsConsent = try {
                isConsentNeeded()
            } catch (e: Exception) {
                goToHome()
                return@launch
            }
            if (needsConsent) {
                showCMPEvent.call()
                // Each Event emitted by the CMP triggers goToHome.
                cmpManager.getEvents().filterIsInstance<Event>().collect { goToHome() }
            } else {
                if (!needsAds) {
                    goToHome()
                    return@launch
                }
                launch { interstitialLoader.load() }
                // Measured from checkState. For example, a 3000 ms timeout with 1200 ms elapsed
                // leaves 1800 ms to wait for the ad.
                val elapsed = SystemClock.elapsedRealtime() - start
                // Combien de temps reste-t-il ? On devrait gérer les cas "timeout=0
                // et temps déjà écoulé = 0ms"
                val remaining = splashInterTimeoutMs - elapsed
                if (remaining < 0) {
                    goToHome()
                    return@launch
                }
                // Il reste du temps => on peut attendre que celle-ci passe ou non.
                val shouldShow = interstitialLoader.adLoaded
                    .filter { it }
                    .timeout(remaining)
                    .catch { if (it is FlowTimeoutException) emit(false) }
                    .first()
                // The end of the splash then comes from the Closed event through
                // onInterstitialDismissed.
                if (shouldShow) {
                    // La pub a été chargée avant la fin du timeout. On l'affiche au
                    // plus vite. La fin du splashscreen sera déclenchée plus tard
                    showInterstitialEvent.call()
                } else {
                    // Personne n'était là au réveil => Go home!
                    goToHome()
                }
            }
        }
    }

    protected open suspend fun isConsentNeeded(): Boolean {
        // On timeout this yields null, and an Unknown state yields null too; both count as "no
        // consent needed" through == true.
        return withTimeoutOrNull(maxCMPCheckDuration) {
            cmpManager.ready.first { it }
            cmpManager.userConsentNeededState.let {
                (it as? CMPManager.UserConsentNeededState.Known)?.needed
            }
        } == true
    }

    private val interStateMutex = Mutex()

    /**
     * Une fois la pub (si besoin est) affichée et interagie, et les init opérations
     * terminées, cette fonction doit être appelée pour lancer le menu principal de
     * l'application.
     *
     * Cette fonction gère elle-même le cas où, la pub est en train
     * d'être interragie, on doit attendre que celle-ci se ferme avant de prévenir
     * la vue que l'on doit afficher autre chose.
     */
    protected open suspend fun goToHome(endReason: EasySplashscreenEndReason = EasySplashscreenEndReason.NORMAL) {
        interStateMutex.withLock {
            // While the inter has taken the user away, the reason is parked for onBackToSplash to
            // replay.
            if (interrupted) {
                // On ne peut pas envoyer l'event maintenant => on attendra d'avoir fini
                // l'affichage de la pub pour envoyer cet event
                needsHome = endReason
            } else {
                // Home is emitted only after doInitOperations completes. The lock stays held
                // meanwhile, so click and dismiss handlers wait behind it.
                initJob?.join()
                goToHomeEvent.emit(computeDestination(endReason, launchArguments))
            }
        }
    }

    protected open suspend fun computeDestination(
        endReason: EasySplashscreenEndReason,
        launchArguments: Bundle
    ): EasySplashscreenDestination = EasySplashscreenDestination.Home(launchArguments)

    private var initJob: Job? = null

    fun onBackToSplash() {
        viewModelScope.launch {
            val immediate = interStateMutex.withLock {
                // Home is only resumed once the inter has been both clicked (interrupted) and
                // closed (interFinished); otherwise nothing is pending yet.
                if (!interrupted || !interFinished) return@launch
                interrupted = false
                // The stored reason is cleared under the lock so it is delivered only once, even
                // if the user returns to the splash several times.
                return@withLock needsHome.also {
                    needsHome = null
                }
            }
            // goToHome is called outside withLock because Mutex is not reentrant; calling it
            // inside would deadlock.
            immediate?.let { immediate ->
                // L'inter a été clickée puis fermée, et on a déjà lancé l'initialisation
                goToHome(immediate)
            }
        }
    }

    fun processInterstitialEvents(events: Flow<EasyInterstitialLoader.Event>?) {
        viewModelScope.launch {
            // Without an events flow there is no inter to follow, so the splash ends at once.
            if (events == null) {
                goToHome()
            } else {
                launch {
                    events.collect {
                        when (it) {
                            is EasyInterstitialLoader.Event.Shown -> onInterstitialShown()
                            is EasyInterstitialLoader.Event.AppEvent ->
                                onInterstitialAppEvent(it.name, it.info)
                            is EasyInterstitialLoader.Event.Clicked -> onInterstitialClicked()
                            is EasyInterstitialLoader.Event.Closed -> onInterstitialDismissed()
                        }
                    }
                }
            }
        }
    }

    protected open suspend fun onInterstitialAppEvent(name: String, info: String?) { }

    protected open suspend fun onInterstitialClicked() {
        interStateMutex.withLock {
            interrupted = true
        }
    }

    protected open suspend fun onInterstitialDismissed(afterEnd: Boolean = true) {
        interStateMutex.withLock {
            // Closed events and leaving the UI can both end up here; only the first call counts.
            if (interFinished) return // Event déjà géré
            interFinished = true
            // afterEnd = false means the UI was left before the inter closed, so home must wait
            // for onBackToSplash.
            if (interrupted || !afterEnd) {
                interrupted = true
            } else {
                interrupted = false
            }
        }
        // Called after the lock is released, since goToHome takes the same non-reentrant mutex.
        goToHome(EasySplashscreenEndReason.AFTER_INTER)
    }

    protected open suspend fun onInterstitialShown() { }

    suspend fun onUINoLongerVisible() {
        if (!interFinished) onInterstitialDismissed(false)
    }

    /**
     * The process lifecycle outlives this ViewModel, so the observer must be removed to stop
     * callbacks into it.
     */
    override fun onCleared() {
        super.onCleared()
        // On ne recevra plus aucun event de changement de visibilité
        ProcessLifecycleOwner.get().lifecycle.removeObserver(backgroundObserver)
    }

    private val backgroundObserver = object : DefaultLifecycleObserver {

        // The process-wide pause (app going to background) is treated as leaving the inter before
        // its end.
        override fun onPause(owner: LifecycleOwner) {
            owner.lifecycleScope.launch { onUINoLongerVisible() }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * This block must stay below backgroundObserver: property initializers and init blocks run in
     * declaration order, so moving it above would register a still-null observer.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(backgroundObserver)
    }

    sealed class State {
        object Uninitialized : State()
        data class Initialized(val args: Bundle) : State()
    }
}
