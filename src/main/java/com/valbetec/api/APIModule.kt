/*
 * Dagger module that supplies APIClient from the shared APIManager, built with the App as context.
 */
package com.valbetec.api

import com.valbetec.App
import dagger.Module
import dagger.Provides

@Module
class APIModule {

    @Provides
    fun getAPIClient(application: App): APIClient {
        return APIManager.getInstance(application, true).createApi(APIClient::class.java)
    }

}
