package es.bellalia.citius.hmb.model;

/**
 * Extension of translation
 */

public class TaskTranslation extends Translation {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#TaskTranslation";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The translated name of the task
     * Range: String
     */
    private String name;
    /**
     * The translated description of the task
     * Range: String
     */
    private String description;
    /**
     * The translated image of the task
     * Range: String
     */
    private String imageUrl;

    /**
     * Default constructor
     */
    public TaskTranslation() {

    }


    /**
     * Constructor with ID
     */
    public TaskTranslation(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TaskTranslation(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property name
     */
    public void setName(String value) {

        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getName() {

        return this.name;
    }


    /**
     * Sets the property description
     */
    public void setDescription(String value) {

        this.description = value;
    }

    /**
     * Gets the data property description
     */
    public String getDescription() {

        return this.description;
    }


    /**
     * Sets the property imageUrl
     */
    public void setImageUrl(String value) {

        this.imageUrl = value;
    }

    /**
     * Gets the data property imageUrl
     */
    public String getImageUrl() {

        return this.imageUrl;
    }


    /**
     * Generation of the TaskTranslation URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
