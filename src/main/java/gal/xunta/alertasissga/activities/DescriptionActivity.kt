/*
 * An intro screen with the main navigation menu. Its continue button opens the game list and
 * finishes this screen, so Back does not return to it.
 */
package gal.xunta.alertasissga.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selvario.client.android.app.common.bgtasks.DynamicContentActivity
import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.menu.MainNavMenu

class DescriptionActivity : DynamicContentActivity() {

    companion object {
        /**
         * The annotation only serializes concurrent calls on the companion's lock. It does not
         * stop two starts in a row.
         */
        @Synchronized
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, DescriptionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_description_main)
        addMenuFragment(MainNavMenu())

        findViewById<View>(R.id.act_description_continue).setOnClickListener {
            GameListActivity.invoke(this)
            finish()
        }

    }
}
