/*
 * Feeds a RecyclerView laid out by StaggeredGridLayoutManager with one text cell per named-point
 * term, all sharing a single layout and view type. On each bind it decides whether the cell spans
 * all columns, hands the element and row view to the shared SelectionPairHelper, and shows the
 * point's term text.
 */
package com.selvario.client.android.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.fragments.tasks.IdTermsImageChallengeFragment;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper;
import com.selvario.client.android.app.common.helpers.SelectionPairHelper.Element;

import java.util.List;

public class TermToGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied, so list changes need adapter notifications.
     */
    private List<Element<IdTermsImageChallengeFragment.NamedPoint>> elements;
    
    private SelectionPairHelper selectionHelper;
    
    private View layoutView;

    public TermToGridAdapter(Context mContext, List<Element<IdTermsImageChallengeFragment.NamedPoint>> elements,
                             SelectionPairHelper selectionHelper) {
        this.mContext = mContext;
        this.elements = elements;
        this.selectionHelper = selectionHelper;
    }

    /**
     * There is only one view type, so getItemViewType is not overridden and every holder is a
     * GridItem.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_challenge_idtermsimg_term_item, parent, false);
        return new GridItem(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Element<IdTermsImageChallengeFragment.NamedPoint> element = elements.get(position);
        // The cast requires the RecyclerView to use StaggeredGridLayoutManager; any other layout
        // manager's params throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Terms longer than 30 characters take a full row: a 31-character term spans all columns,
        // while a 30-character one stays in one column. The span is set on every bind, true or
        // false, so a recycled holder does not keep an earlier span.
        params.setFullSpan(element.getValue().term.length() > 30);
        selectionHelper.attachView(element, holder.itemView);
        ((GridItem) holder).textView.setText(element.getValue().term);
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    class GridItem extends RecyclerView.ViewHolder {

        TextView textView;

        public GridItem(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.activity_challenge_idtermsimg_item_text);
        }
    }
}
