/*
 * Adds the app's main options menu to whichever activity hosts this fragment and routes item taps
 * to screens. The host creates the fragment, can chain setHideDownloads, and attaches it. onCreate
 * then registers the fragment for menu callbacks, and onCreateOptionsMenu inflates and trims the
 * menu. onOptionsItemSelected opens the chosen screen, or closes the host on Up.
 */
package gal.xunta.alertasissga.menu

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.fragment.app.Fragment

import gal.xunta.alertasissga.R
import gal.xunta.alertasissga.activities.AboutActivity
import gal.xunta.alertasissga.activities.GameListActivity
import gal.xunta.alertasissga.activities.PointRankingActivity
import gal.xunta.alertasissga.activities.UserCareerActivity

/**
 * Main menu for the navigation bar.
 *
 * Implemented as a Fragment that contributes its own options menu.
 */
class MainNavMenu : Fragment() {
    /**
     * Read only in onCreateOptionsMenu, so it must be set before the menu is built or invalidated
     * for it to take effect.
     */
    private var hideDownloads: Boolean = false

    /**
     * Set to hide download option from navigation bar
     */
    fun setHideDownloads(hideDownloads: Boolean): MainNavMenu {
        this.hideDownloads = hideDownloads
        // Returning the fragment lets the call chain onto creation, e.g.
        // MainNavMenu().setHideDownloads(true).
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // indicate we have our own menu
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // inflate the menu resource just once.
        if (menu.findItem(R.id.menu_main_about) == null) {
            // The about item serves as a marker: when it is already present, the items from
            // main_nav_menu were added earlier, and inflating again would duplicate them.
            inflater.inflate(R.menu.main_nav_menu, menu)
        }

        // hide download option when indicated
        if (hideDownloads) {
            // The safe call leaves the menu unchanged when the resource has no downloads item.
            menu.findItem(R.id.menu_main_downloads)?.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to mark the tap as consumed. The four screen items pass
        // the host activity to the target class constructor, and the downloads item also passes
        // true. Unknown IDs fall through to the default Fragment handling.
        return when (item.itemId) {
            android.R.id.home -> {
                // Up (home) just finishes the host. When the fragment is detached, activity is
                // null and nothing happens, yet the tap still counts as handled.
                activity?.finish()
                true
            }
            R.id.menu_main_about -> {
                AboutActivity(activity!!)
                true
            }
            R.id.menu_main_downloads -> {
                GameListActivity(activity!!, true)
                return true
            }
            R.id.menu_main_ranking -> {
                PointRankingActivity(activity!!)
                return true
            }
            R.id.menu_main_career -> {
                UserCareerActivity(activity!!)
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
