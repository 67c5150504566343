package com.selvario.client.android.app.common.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.selvario.client.android.app.common.R;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs terms with definitions by taps. A tap picks a term (or a definition); a tap on an element
 * of the other kind pairs the two in a colour of their own. A tap on a paired element undoes its
 * pair, and a second tap on the picked element drops it. At most nSelections pairs are made.
 */
public class SelectionPairHelper {

    /**
     * Colours of the pairs, one per pair.
     */
    private static final int[] PAIR_COLORS = {
            0xFFEF5350, 0xFF42A5F5, 0xFF66BB6A, 0xFFFFCA28, 0xFFAB47BC,
            0xFF26C6DA, 0xFFFF7043, 0xFF8D6E63, 0xFFEC407A, 0xFF9CCC65
    };

    private static final int PICKED_COLOR = Color.LTGRAY;

    /**
     * Something the user can pair: a term or a definition, holding a value and shown in a view.
     */
    public static abstract class Element<T> {
        private final T value;
        private final boolean isTerm;
        private View view;
        protected int deselColor;

        public Element(Context context, T value, boolean isTerm) {
            this.value = value;
            this.isTerm = isTerm;
            this.deselColor = context.getResources().getColor(R.color.white);
        }

        public T getValue() {
            return value;
        }

        public boolean isTerm() {
            return isTerm;
        }

        public View getView() {
            return view;
        }

        public abstract void select(int color);

        public abstract void deselect();
    }

    /**
     * A term paired with a definition.
     */
    public static class ElementSelection {
        private final Element term;
        private final Element definition;
        private final int color;

        ElementSelection(Element term, Element definition, int color) {
            this.term = term;
            this.definition = definition;
            this.color = color;
        }

        public Element getTerm() {
            return term;
        }

        public Element getDefinition() {
            return definition;
        }
    }

    private final int nSelections;
    private final List<ElementSelection> selections = new ArrayList<>();
    private final Map<Element, ElementSelection> pairOf = new IdentityHashMap<>();
    private Element picked = null;

    public SelectionPairHelper(Context context, int nSelections) {
        this.nSelections = nSelections;
    }

    /**
     * Shows the element in the view (a recycled view takes the element's current state) and makes
     * taps on the view pick it.
     */
    public void attachView(final Element element, View view) {
        element.view = view;
        ElementSelection pair = pairOf.get(element);
        if (pair != null) element.select(pair.color);
        else if (element == picked) element.select(PICKED_COLOR);
        else element.deselect();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(element);
            }
        });
    }

    private void onTap(Element element) {
        ElementSelection pair = pairOf.get(element);
        if (pair != null) {
            selections.remove(pair);
            pairOf.remove(pair.term);
            pairOf.remove(pair.definition);
            pair.term.deselect();
            pair.definition.deselect();
        } else if (picked == null) {
            pick(element);
        } else if (picked == element) {
            picked = null;
            element.deselect();
        } else if (picked.isTerm() == element.isTerm() || selections.size() >= nSelections) {
            picked.deselect();
            pick(element);
        } else {
            Element term = element.isTerm() ? element : picked;
            Element definition = element.isTerm() ? picked : element;
            ElementSelection newPair = new ElementSelection(term, definition, freeColor());
            selections.add(newPair);
            pairOf.put(term, newPair);
            pairOf.put(definition, newPair);
            picked = null;
            term.select(newPair.color);
            definition.select(newPair.color);
        }
    }

    private void pick(Element element) {
        picked = element;
        element.select(PICKED_COLOR);
    }

    private int freeColor() {
        for (int color : PAIR_COLORS) {
            boolean used = false;
            for (ElementSelection s : selections) used |= s.color == color;
            if (!used) return color;
        }
        return PAIR_COLORS[selections.size() % PAIR_COLORS.length];
    }

    public boolean areAllSelectionsFilled() {
        return selections.size() >= nSelections;
    }

    public List<ElementSelection> getSelections() {
        return selections;
    }
}
