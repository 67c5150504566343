package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of questionanswer
 */

public class MultipleAnswerQuestionAnswer extends QuestionAnswer {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The selected options
     * Range: Option
     */
    private List<Option> selectedOptions = new ArrayList<Option>();

    /**
     * Default constructor
     */
    public MultipleAnswerQuestionAnswer() {

    }


    /**
     * Constructor with ID
     */
    public MultipleAnswerQuestionAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public MultipleAnswerQuestionAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property selectedOptions
     */
    public void setSelectedOptions(List<Option> value) {

        this.selectedOptions = value;
    }

    /**
     * Gets the object property selectedOptions
     */
    public List<Option> getSelectedOptions() {

        return this.selectedOptions;
    }


    public void addSelectedOptions(Option value) {

        this.selectedOptions.add(value);
    }


    public void removeSelectedOptions(Option value) {

        for (int i = 0; i < this.selectedOptions.size(); i++) {

            if (this.selectedOptions.get(i).getURI().equals(value.getURI())) {

                this.selectedOptions.remove(i);

                break;
            }
        }
    }


    /**
     * Generation of the MultipleAnswerQuestionAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.selectedOptions != null) {

            for (int i = 0;i < this.selectedOptions.size();i++) {
                this.selectedOptions.get(i).genURI();
            }
        }
    }
}
