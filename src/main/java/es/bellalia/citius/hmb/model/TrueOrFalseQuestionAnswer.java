package es.bellalia.citius.hmb.model;

/**
 * Extension of questionanswer
 */

public class TrueOrFalseQuestionAnswer extends QuestionAnswer {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestionAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The response given
     * Range: Boolean
     */
    private Boolean booleanResponse;

    /**
     * Default constructor
     */
    public TrueOrFalseQuestionAnswer() {

    }


    /**
     * Constructor with ID
     */
    public TrueOrFalseQuestionAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TrueOrFalseQuestionAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property booleanResponse
     */
    public void setBooleanResponse(Boolean value) {

        this.booleanResponse = value;
    }

    /**
     * Gets the data property booleanResponse
     */
    public Boolean getBooleanResponse() {

        return this.booleanResponse;
    }


    /**
     * Generation of the TrueOrFalseQuestionAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
