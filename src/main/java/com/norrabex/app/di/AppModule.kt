/*
 * Builds the app-wide singletons through Hilt: one OkHttp client that runs the URL interceptor and
 * then the auth interceptor, a Retrofit ApiService on that client, the Room database with its
 * upload DAO, and the LocalizationManager. Everything here lives in SingletonComponent, so all
 * injections share these instances. The DAO is the exception: it is fetched again from the single
 * database on each injection.
 */
package com.norrabex.app.di

import android.content.Context
import androidx.room.Room
import com.norrabex.app.data.local.AppDatabase
import com.norrabex.app.data.local.PendingUploadDao
import com.norrabex.app.data.local.PreferencesManager
import com.norrabex.app.data.remote.ApiService
import com.norrabex.app.data.remote.AuthInterceptor
import com.norrabex.app.data.remote.DynamicUrlInterceptor
import com.norrabex.app.localization.LocalizationManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * OkHttp runs application interceptors in the order they were added, so the auth interceptor
     * sees the request only after the URL interceptor has rewritten it.
     */
    @Provides
    @Singleton
    fun provideOkHttp(authInterceptor: AuthInterceptor, dynamicUrlInterceptor: DynamicUrlInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(dynamicUrlInterceptor)
            .addInterceptor(authInterceptor)
            .build()

    // DynamicUrlInterceptor swaps the placeholder host for the domain saved at sign-in.
    @Provides
    @Singleton
    fun provideApiService(client: OkHttpClient): ApiService =
        Retrofit.Builder()
            .baseUrl("https://placeholder.local/api/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

    /**
     * The database file name is fixed, so every launch reopens the same database.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "norrabex.db").build()

    @Provides
    fun providePendingUploadDao(db: AppDatabase): PendingUploadDao = db.pendingUploadDao()

    @Provides
    @Singleton
    fun provideLocalizationManager(prefs: PreferencesManager): LocalizationManager = LocalizationManager(prefs)
}
