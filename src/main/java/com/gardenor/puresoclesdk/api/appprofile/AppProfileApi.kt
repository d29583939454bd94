/*
 * Retrofit endpoint that suspends while fetching an app's config by numeric id, with the token
 * sent as a query parameter.
 */
package com.gardenor.puresoclesdk.api.appprofile

import com.gardenor.puresoclesdk.model.`object`.AppProfile
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AppProfileApi {
    @GET("app/{id}/config")
    suspend fun getAppProfile(@Path("id") id: Int, @Query("token") token: String): AppProfile
}
