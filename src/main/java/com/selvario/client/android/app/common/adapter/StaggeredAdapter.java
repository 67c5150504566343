/*
 * Feeds a RecyclerView with a grid of term, definition and image cells. Each element maps to one
 * of three view types: 0 for a text term, which is also the fallback for other element classes; 1
 * for a text definition; and 2 for an image definition. onCreateViewHolder inflates the layout for
 * that type and wraps it in a holder that caches its child view. onBindViewHolder fills that view
 * and passes the element and row view to the shared SelectionPairHelper.
 */
package com.selvario.client.android.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.fragments.tasks.TermsAndDefinitionsChallengeFragment.GridElement;
import com.selvario.client.android.app.common.fragments.tasks.TermsAndDefinitionsChallengeFragment.GridImageElement;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper.Element;
import com.selvario.client.android.app.common.ui.DynamicLoadingImageView;

import java.util.List;

public class StaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context context;

    private View layoutView;

    /**
     * Held by reference, not copied; after changing the list the caller must notify the adapter.
     */
    private List<Element> elements;
    
    /**
     * Shared with the caller; every bind hands it the element and its current row view.
     */
    private SelectionPairHelper selection;

    public StaggeredAdapter(Context context, List<Element> elements,
            SelectionPairHelper selection) {
        this.context = context;
        this.elements = elements;
        this.selection = selection;
    }

    /**
     * Example: a GridElement whose isTerm is false yields 1, a GridImageElement yields 2, and any
     * other Element subtype yields 0 and is shown with the term layout.
     */
    @Override
    public int getItemViewType(int position) {
        Element element = elements.get(position);
        if (element instanceof GridElement) {
            return (! element.isTerm() ? 1 : 0); // 1: definitions, 0: terms
        } else if (element instanceof GridImageElement) {
            return 2; // only defs
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The cases match the three values getItemViewType can return; any other type would leave
        // holder null.
        switch (viewType) {
            case 1:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_challenge_termsdefs_def_item, parent, false);
                holder = new GridItem(layoutView);
                break;
            case 0:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_challenge_termsdefs_term_item, parent, false);
                holder = new GridTerm(layoutView);
                break;
            case 2:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_challenge_termsdefs_imgdef_item, parent, false);
                holder = new GridImage(layoutView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Element element = elements.get(position);
        // Switches on the holder's own view type so each cast below matches the holder class
        // created for that type.
        switch (holder.getItemViewType()) {
            // Text cells show getValue().toString(), so a null value throws NullPointerException.
            case 1:
                ((GridItem) holder).textView.setText(element.getValue().toString());
                // Called on every bind because a recycled row view may now show a different
                // element.
                selection.attachView(element, holder.itemView);
                break;
            case 0:
                ((GridTerm) holder).textView.setText(element.getValue().toString());
                selection.attachView(element, holder.itemView);
                break;
            case 2:
                // The cast holds because getItemViewType returns 2 only for GridImageElement.
                GridImageElement e = (GridImageElement) element;
                ((GridImage) holder).imageView.setImageURL(e.getValue().getImageUrl());
                selection.attachView(element, holder.itemView);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * Holds the definition text view so findViewById runs once per created holder instead of on
     * each bind.
     */
    class GridItem extends RecyclerView.ViewHolder {
        
        TextView textView;

        public GridItem(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.activity_challenge_termsdefs_def_item_text);
        }
    }

    /**
     * Same as GridItem, but for the term layout's text view.
     */
    class GridTerm extends RecyclerView.ViewHolder {
        
        TextView textView;

        public GridTerm(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.activity_challenge_termsdefs_term_item_text);
        }
    }
    
    /**
     * Caches the image view whose URL is set on each bind.
     */
    class GridImage extends RecyclerView.ViewHolder {
        
        DynamicLoadingImageView imageView;

        public GridImage(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.activity_challenge_termsdefs_item_img);
        }
    }
}
