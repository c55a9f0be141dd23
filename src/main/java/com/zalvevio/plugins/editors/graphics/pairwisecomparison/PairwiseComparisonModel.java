/*
 * Holds two view settings of one pairwise comparison triangle, whether it is shown and the index
 * of the chosen table among a fixed list of choices. Each setter fires a model change only when it
 * actually changes a value. saveModel and loadModel keep both settings under the keys "shown" and
 * "choice" of a State.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Side panel model of one triangle of a pairwise comparison: whether it is shown and which of the
 * comparison's tables it shows.
 */
public class PairwiseComparisonModel extends SidePanelModel {

    private final String id;
    private final String[] choices;
    private boolean optionSelected = true;
    private int selectedChoice = 0;

    public PairwiseComparisonModel(String id, String name, String[] choices) {
        super(name);
        this.id = id;
        // The array is cloned here and again in getChoices, so callers can't change the list that
        // the index is checked against. A null array throws NullPointerException.
        this.choices = choices.clone();
    }

    public String getId() {
        return id;
    }

    public String[] getChoices() {
        return choices.clone();
    }

    public boolean isOptionSelected() {
        return optionSelected;
    }

    public void setOptionSelected(boolean selected) {
        if (selected != optionSelected) {
            optionSelected = selected;
            fireModelChanged();
        }
    }

    public int getSelectedChoice() {
        return selectedChoice;
    }

    public void setSelectedChoice(int index) {
        // An index out of range, or equal to the current one, is ignored without firing.
        if (index >= 0 && index < choices.length && index != selectedChoice) {
            selectedChoice = index;
            fireModelChanged();
        }
    }

    protected State saveModel() {
        State s = new State();
        s.put("shown", optionSelected);
        s.put("choice", selectedChoice);
        return s;
    }

    protected void loadModel(State s) {
        Boolean shown = (Boolean) s.get("shown", Boolean.class);
        // A missing key counts as shown.
        optionSelected = shown == null || shown.booleanValue();
        Integer choice = (Integer) s.get("choice", Integer.class);
        // A stored index outside the choices, such as 5 with three choices, falls back to 0, as a
        // missing one does.
        selectedChoice = choice == null || choice < 0 || choice >= choices.length ? 0 : choice.intValue();
        // Fires even when nothing changed, so listeners see the loaded state.
        fireModelChanged();
    }
}
