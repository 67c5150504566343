package com.selvario.client.android.app.common.nouifragments

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

/**
 * Fragment with no view that makes the action bar's up button go back.
 */
class BackMenuFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
