package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Questionnaire extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Questionnaire";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference to the content of the questionnaire
     * Range: QuestionnaireReference
     */
    private QuestionnaireReference questionnaireReference;
    /**
     * The time when the questionnaire was completed
     * Range: Long
     */
    private Long timestamp;
    /**
     * The user who completed the questionnaire
     * Range: String
     */
    private String userId;

    /**
     * Default constructor
     */
    public Questionnaire() {

    }


    /**
     * Constructor with ID
     */
    public Questionnaire(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Questionnaire(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property questionnaireReference
     */
    public void setQuestionnaireReference(QuestionnaireReference value) {

        this.questionnaireReference = value;
    }

    /**
     * Gets the object property questionnaireReference
     */
    public QuestionnaireReference getQuestionnaireReference() {

        return this.questionnaireReference;
    }


    /**
     * Sets the property timestamp
     */
    public void setTimestamp(Long value) {

        // A Long, so null means the completion time was never set.
        this.timestamp = value;
    }

    /**
     * Gets the data property timestamp
     */
    public Long getTimestamp() {

        return this.timestamp;
    }


    /**
     * Sets the property userId
     */
    public void setUserId(String value) {

        this.userId = value;
    }

    /**
     * Gets the data property userId
     */
    public String getUserId() {

        return this.userId;
    }


    /**
     * Sets the property user
     */
    public void setSelvario_User(String value) {

        // Alias of setUserId: the user property maps onto the same userId field.
        this.userId = value;
    }


    public String getSelvario_User() {

        return this.userId;
    }


    /**
     * Generation of the Questionnaire URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        // Cascades only into the questionnaire reference, and skips it when it is null; the user
        // is a plain ID and is not reached.
        if (this.questionnaireReference != null) {

            this.questionnaireReference.genURI();
        }
    }
}
