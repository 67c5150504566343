package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Question extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Question";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The number of points the question has
     * Range: Integer
     */
    private Integer points;
    /**
     * The text of the question
     * Range: String
     */
    private String text;
    /**
     * Range: String
     */
    private String userId;

    /**
     * Default constructor
     */
    public Question() {

    }


    /**
     * Constructor with ID
     */
    public Question(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Question(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property points
     */
    public void setPoints(Integer value) {

        // An Integer, so null means no points were set; unboxing it into an int throws
        // NullPointerException.
        this.points = value;
    }

    /**
     * Gets the data property points
     */
    public Integer getPoints() {

        return this.points;
    }


    /**
     * Sets the property text
     */
    public void setText(String value) {

        this.text = value;
    }

    /**
     * Gets the data property text
     */
    public String getText() {

        return this.text;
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
     * Generation of the Question URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs; the user is kept as a plain ID, so it is not
        // reached.
        super.genURI();
    }
}
