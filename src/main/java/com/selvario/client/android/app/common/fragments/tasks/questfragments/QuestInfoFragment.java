/*
 * Builds an information tab for a quest from values set beforehand: a task description, a grid of
 * images that open full screen, an embedded HTML page, and a quest name and description.
 * setInfoText must be called before the view is created, since onCreateView reads textInfo without
 * a null check; the image URLs and the other URL are optional. onBackPressed reuses the
 * full-screen handlers made for the images and the HTML child fragment to consume the back key
 * before the host does.
 */
package com.selvario.client.android.app.common.fragments.tasks.questfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.gridlayout.widget.GridLayout;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.helpers.FullScreenImageHelper;
import com.selvario.client.android.app.common.model.UrlInfo;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;
import com.selvario.client.android.app.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestInfoFragment extends Fragment implements TabQuestFragment {
    private QuestTextInfo textInfo;
    private List<String> imageUrls = null;
    private UrlInfo viewUrl = null;
    /**
     * One handler per image, created only when there is at least one image URL. Null means there
     * are no images, which onBackPressed checks.
     */
    private List<FullScreenImageHelper.PhotoViewHandler> handlers;

    public void setInfoText(QuestTextInfo textInfo){
        this.textInfo = textInfo;
    }

    public void setImageUrls(List<String> imageUrls){
        this.imageUrls = imageUrls;
    }

    public void setOtherUrl(UrlInfo otherUrl){
        this.viewUrl = otherUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){

        View r = inflater.inflate(R.layout.fragment_challenge_quest_info, container, false);

        TextView descriptionTv = (TextView)r.findViewById(R.id.activity_challenge_description);
        if (!StringUtils.isEmpty(textInfo.getTaskDescription())){
            descriptionTv.setText(textInfo.getTaskDescription());
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        // images
        GridLayout imagesLayout = (GridLayout)r.findViewById(R.id.activity_challenge_quest_info_images);
        // A null or empty list hides the grid. Otherwise each URL gets its own inflated item,
        // added to the grid in list order.
        if (imageUrls != null && imageUrls.size() > 0) {
            handlers = new ArrayList<>();

            for (String url : imageUrls ){
                ViewGroup hda = (ViewGroup)inflater.inflate(R.layout.fragment_challenge_quest_info_img_item, imagesLayout, false);
                DynamicLoadingImageView iv = (DynamicLoadingImageView)hda.findViewById(R.id.fragment_challenge_quest_info_img_item_img);
                iv.setImageURL(url);

                handlers.add(FullScreenImageHelper.attach(this, iv));
                imagesLayout.addView(hda);
            }

        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        // The child fragment is placed into the HTML container through the child fragment manager,
        // which is where onBackPressed later looks it up.
        if (viewUrl != null) { // other fragment
            HtmlInfoFragment frag = new HtmlInfoFragment();
            frag.setUrl(viewUrl);

            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            t.replace(R.id.activity_challenge_quest_info_html, frag, "html_fragment");
            t.commit();
        }

        //text
        if (textInfo.getQuestName() != null || textInfo.getQuestDescription() != null){
            TextView tv = (TextView)r.findViewById(R.id.activity_challenge_quest_info_name);
            // The name row is shown for any non-null name, even an empty one, while the
            // description below is also hidden when empty. If both are null, the whole text
            // container is hidden instead.
            if (textInfo.getQuestName() != null){
                tv.setText(textInfo.getQuestName());
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }

            TextView tv2 = (TextView)r.findViewById(R.id.activity_challenge_quest_info_description);
            if (!StringUtils.isEmpty(textInfo.getQuestDescription())){
                tv2.setText(textInfo.getQuestDescription());
                tv2.setVisibility(View.VISIBLE);
            } else {
                tv2.setVisibility(View.GONE);
            }
        } else {
            View cnt = r.findViewById(R.id.activity_challenge_quest_info_cnt);
            cnt.setVisibility(View.GONE);
        }



        return  r;
    }

    @Override
    public boolean onBackPressed(){
        // Handlers are asked in list order, and the || short-circuit stops calling close once one
        // returns true, so each back press closes only the first open image.
        if (handlers != null){
            // try closing handlers until one of them reports it was open
            boolean found = false;
            for (FullScreenImageHelper.PhotoViewHandler handler : handlers){
                found = found || handler.close();
            }
            if (found){
                return true;
            }
        }

        // With no open image, back is passed to the HTML child and its goBack result is returned.
        // False tells the caller it may handle back itself, which is also the result when there is
        // no HTML child.
        Fragment htmlFragment = getChildFragmentManager().findFragmentById(R.id.activity_challenge_quest_info_html);
        if (htmlFragment != null && htmlFragment instanceof HtmlInfoFragment){
            return ((HtmlInfoFragment) htmlFragment).goBack();
        }

        return false;
    }
}
