/*
 * Stores and fetches the app profile for the base helper. Resource flags decide whether profiles
 * are enabled and supply the id and token. getAppProfile fetches a profile through a lazily built
 * Retrofit client. storeProfile, storedProfile and deleteStoredProfile keep a presence flag and
 * the pulse campaign in the "appProfile" preferences DataStore.
 */
package com.gardenor.puresocle.helpers

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.gardenor.core.appprofile.EasyAppProfile
import com.gardenor.core.appprofile.EasyAppProfileHelper
import com.gardenor.core.helper.annotation.Helper
import com.gardenor.puresocle.R
import com.gardenor.puresoclesdk.api.appprofile.AppProfileApi
import com.gardenor.puresoclesdk.api.base.PureSocleApiBuilder
import com.gardenor.puresoclesdk.model.`object`.AppProfile
import com.gardenor.util.datastore.clear
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Helper
class AppProfileHelper(private val context: Context) : EasyAppProfileHelper() {
    companion object {
        /**
         * The flag, not the campaign, marks that a profile was stored, so a profile without a
         * campaign still counts as present.
         */
        private val HAS_PROFILE = booleanPreferencesKey("hasProfile")
        private val PULSE_CAMPAIGN = stringPreferencesKey("pulseCampaign")
    }

    private val prefs get() = context.prefs
    /**
     * id and token read isEnabled, so it must be initialised first; when disabled, both are null
     * and their resources are never read.
     */
    override val isEnabled = context.resources.getBoolean(R.bool.has_app_profile)
    override val id = if (isEnabled) context.resources.getInteger(R.integer.app_profile_id) else null
    override val token = if (isEnabled) context.getString(R.string.app_profile_token) else null
    /**
     * Built only on the first getAppProfile call; logging level NONE writes no HTTP traffic to the
     * log.
     */
    private val api by lazy {
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.app_profile_base_url))
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(PureSocleApiBuilder.gson))
            .build()
            .create(AppProfileApi::class.java)
    }

    override suspend fun storeProfile(profile: EasyAppProfile) {
        prefs.edit {
            it[HAS_PROFILE] = true
            // Preference values cannot be null, so a missing campaign is written as an empty
            // string.
            it[PULSE_CAMPAIGN] = profile.pulseCampaign ?: ""
        }
    }

    override suspend fun getAppProfile(id: Int, token: String) = api.getAppProfile(id, token)

    override suspend fun deleteStoredProfile() {
        prefs.clear()
    }

    // An empty stored campaign is read back as no campaign
    override val storedProfile get() = prefs.data.map {
        // Before any store the flag is absent and null is emitted; storing a null campaign later
        // emits AppProfile(null).
        if (it[HAS_PROFILE] == true) AppProfile(it[PULSE_CAMPAIGN].orEmpty().ifEmpty { null }) else null
    }
}
