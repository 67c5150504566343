package gal.xunta.alertasissga.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.selvario.client.android.app.common.ui.DynamicLoadingImageView

import gal.xunta.alertasissga.R

/**
 * The user's name and picture. Must be set before the view is created. When null, as in a
 * fragment that the system restores, the view is left empty.
 */
class UserInfoFragment : Fragment() {
    var user: UserInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_info, container, false)
        val user = user ?: return view
        view.findViewById<TextView>(R.id.games_list_user_area_name).text = user.name
        val pic = view.findViewById<DynamicLoadingImageView>(R.id.game_list_user_pic)
        // Without a profile picture the default one is shown.
        if (user.profile_pic != null) pic.setImageURL(user.profile_pic) else pic.setImageResource(R.mipmap.user_profile_pic)
        return view
    }
}
