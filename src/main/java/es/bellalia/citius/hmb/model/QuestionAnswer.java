package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class QuestionAnswer extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#QuestionAnswer";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ID of the question the user answered
     * Range: String
     */
    private String questionId;

    /**
     * Default constructor
     */
    public QuestionAnswer() {

    }


    /**
     * Constructor with ID
     */
    public QuestionAnswer(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public QuestionAnswer(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property questionId
     */
    public void setQuestionId(String value) {

        // The question is kept as a plain ID string, so genURI does not reach the question object.
        this.questionId = value;
    }

    /**
     * Gets the data property questionId
     */
    public String getQuestionId() {

        return this.questionId;
    }


    /**
     * Generation of the QuestionAnswer URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs; there is nothing else here to cascade to.
        super.genURI();
    }
}
