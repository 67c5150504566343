package es.bellalia.citius.hmb.model;

/**
 * Extension of questionanswer
 */

public class TextQuestionAnswer extends QuestionAnswer {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestionAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The response given
     * Range: String
     */
    private String textResponse;

    /**
     * Default constructor
     */
    public TextQuestionAnswer() {

    }


    /**
     * Constructor with ID
     */
    public TextQuestionAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TextQuestionAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property textResponse
     */
    public void setTextResponse(String value) {

        this.textResponse = value;
    }

    /**
     * Gets the data property textResponse
     */
    public String getTextResponse() {

        return this.textResponse;
    }


    /**
     * Generation of the TextQuestionAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
