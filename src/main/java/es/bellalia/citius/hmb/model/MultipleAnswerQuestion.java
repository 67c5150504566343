package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of question
 */

public class MultipleAnswerQuestion extends Question {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestion";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * List of options of the question
     * Range: Option
     */
    private List<Option> options = new ArrayList<Option>();

    /**
     * Default constructor
     */
    public MultipleAnswerQuestion() {

    }


    /**
     * Constructor with ID
     */
    public MultipleAnswerQuestion(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public MultipleAnswerQuestion(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property options
     */
    public void setOptions(List<Option> value) {

        this.options = value;
    }

    /**
     * Gets the object property options
     */
    public List<Option> getOptions() {

        return this.options;
    }


    public void addOptions(Option value) {

        this.options.add(value);
    }


    public void removeOptions(Option value) {

        for (int i = 0; i < this.options.size(); i++) {

            if (this.options.get(i).getURI().equals(value.getURI())) {

                this.options.remove(i);

                break;
            }
        }
    }


    /**
     * Generation of the MultipleAnswerQuestion URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.options != null) {

            for (int i = 0;i < this.options.size();i++) {
                this.options.get(i).genURI();
            }
        }
    }
}
