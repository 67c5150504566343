/*
 * Shows the app version, the bundled license text and a clickable privacy policy link. Callers
 * start it with AboutActivity(context) through the companion invoke. onCreate fills three
 * TextViews in turn, and each step is skipped quietly if its view is absent.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.selvario.client.android.app.common.bgtasks.DynamicContentActivity
import gal.xunta.alertasissga.R
import java.io.IOException
import org.apache.commons.io.IOUtils

class AboutActivity : DynamicContentActivity() {

    companion object {
        private const val PRIVACY_POLICY_URL = "https://policy-host.example/policy"
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_main)
        setupToolbar(true, true)
        findViewById<TextView>(R.id.act_about_version)?.let {
            // The version shown is a fixed literal, so it has to be edited by hand for each
            // release.
            it.text = "1.1.0"
        }

        // If the asset cannot be read, the IOException is only printed and the licenses view keeps
        // its layout text.
        findViewById<TextView>(R.id.act_about_licenses).let { view ->
            try {
                val stream = assets.open("licenses.txt")
                try {
                    val result = IOUtils.toString(stream)

                    if (view != null) {
                        view.text = result
                    }
                } finally {
                    // Runs even when reading fails, so the asset stream is always released.
                    IOUtils.closeQuietly(stream)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        findViewById<TextView>(R.id.act_about_privacy)?.let {
            it.text = privacyPolicyText(PRIVACY_POLICY_URL)
            // Without LinkMovementMethod, the anchor would render but would not respond to taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    private fun privacyPolicyText(privacyPolicyUrl: String): Spanned {
        // From API 24 on, the overload with flags is used. Older versions take the one-argument
        // form, and both build the same single anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<a href=\"$privacyPolicyUrl\">${getString(com.selvario.client.android.app.common.R.string.act_about_privacy)}</a>", Html.FROM_HTML_MODE_LEGACY)
        }
        return Html.fromHtml("<a href=\"$privacyPolicyUrl\">${getString(com.selvario.client.android.app.common.R.string.act_about_privacy)}</a>")
    }

}
