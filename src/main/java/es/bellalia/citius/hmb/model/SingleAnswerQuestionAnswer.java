package es.bellalia.citius.hmb.model;

/**
 * Extension of questionanswer
 */

public class SingleAnswerQuestionAnswer extends QuestionAnswer {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SingleAnswerQuestionAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The selected option
     * Range: Option
     */
    private Option selectedOption;

    /**
     * Default constructor
     */
    public SingleAnswerQuestionAnswer() {

    }


    /**
     * Constructor with ID
     */
    public SingleAnswerQuestionAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public SingleAnswerQuestionAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property selectedOption
     */
    public void setSelectedOption(Option value) {

        // A child object: genURI cascades into it when it is not null.
        this.selectedOption = value;
    }

    /**
     * Gets the object property selectedOption
     */
    public Option getSelectedOption() {

        return this.selectedOption;
    }


    /**
     * Generation of the SingleAnswerQuestionAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        // Runs the parent's URI generation first, then gives the selected option its URI.
        super.genURI();

        if (this.selectedOption != null) {

            this.selectedOption.genURI();
        }
    }
}
