/*
 * Sets up the application so that every context it creates resolves resources in Galician, and
 * registers the modules that the shared client framework uses. attachBaseContext wraps the
 * incoming base context with fixContext before MultiDex is installed. getActivityEventHelpers
 * hands each activity a helper whose attachBaseContext applies the same locale change.
 * registerModules runs the superclass registration first, then adds the build config, filters,
 * Flex config, HMAC params, REST clients for the "pro" URL set, the local transition and style
 * providers, and a Spanish fallback translation module.
 */
package gal.xunta.alertasissga

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDex
import com.selvario.client.android.app.common.SelvarioClientApplication
import com.selvario.client.android.app.common.apiclient.ApiURLSelector
import com.selvario.client.android.app.common.apiclient.RESTAPIClients
import com.selvario.client.android.app.common.flex.FlexConfig
import com.selvario.client.android.app.common.flex.gamelistfilter.NullGameListFilter
import com.selvario.client.android.app.common.helpers.ActivityEventHelper
import com.selvario.client.android.app.common.module.BuildConfigHMACParamsProviderModule
import com.selvario.client.android.app.common.module.DefaultBuildConfigModule
import com.selvario.client.android.app.common.module.SimpleFallbackTranslationModule
import gal.xunta.alertasissga.module.IssgaChallengeTransitionProvider
import gal.xunta.alertasissga.style.IssgaStyleSelector
import java.util.Locale

class IssgaApplication : SelvarioClientApplication() {

    companion object {

        /**
         * Throws ClassCastException if the application context is not an IssgaApplication.
         */
        fun from(context: Context): IssgaApplication {
            return context.applicationContext as IssgaApplication
        }
    }

    private val PREFS_FILENAME = "moviam_prefs"

    override fun getPreferencesFileName(): String {
        return PREFS_FILENAME
    }

    /**
     * Sets the locale on the configuration read from base's resources and also sets the
     * process-wide default Locale, so locale-aware formatting follows Galician too. It returns a
     * new context built from that configuration.
     */
    private fun fixContext(base: Context) : Context {
        val config: Configuration = base.resources.configuration

        val locale = Locale("gl")
        config.setLocale(locale)
        Locale.setDefault(locale)

        return base.createConfigurationContext(config)
    }


    override fun attachBaseContext(base: Context) {
        // The superclass must receive the localized context, or the application's resources would
        // resolve in the device language.
        super.attachBaseContext(fixContext(base))
        MultiDex.install(this)
    }

    override fun registerModules() {
        super.registerModules()
        registerModule(DefaultBuildConfigModule(BuildConfig::class.java))
        registerModule(NullGameListFilter())
        registerModule(FlexConfig(this))

        registerModule(BuildConfigHMACParamsProviderModule())
        // The "pro" key picks which URL set the REST clients target.
        registerModule(RESTAPIClients(ApiURLSelector.getApiUrls(this, "pro")))
        // Custom modules
        registerModule(IssgaChallengeTransitionProvider())
        registerModule(IssgaStyleSelector(this))
        // Fallback translations used when a key is not found in the master language.
        registerModule(SimpleFallbackTranslationModule("es"))
    }


    /**
     * The activity must be an AppCompatActivity, or the cast throws.
     */
    override fun <T : Activity?> getActivityEventHelpers(activity: T): List<ActivityEventHelper> {
        return listOf(object : ActivityEventHelper(activity as AppCompatActivity) {
            override fun attachBaseContext(context: Context): Context {
                return fixContext(context)
            }

        })
    }
}
