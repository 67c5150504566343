package es.bellalia.citius.hmb.model;

/**
 * Extension of knowledge
 */

public class RuleReference extends Knowledge {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleReference";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The provider of the knowledge
     * Range: String
     */
    private String provider;

    /**
     * Default constructor
     */
    public RuleReference() {

    }


    /**
     * Constructor with ID
     */
    public RuleReference(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public RuleReference(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property provider
     */
    public void setProvider(String value) {

        // A plain string; nothing checks it against a list of known providers.
        this.provider = value;
    }

    /**
     * Gets the data property provider
     */
    public String getProvider() {

        return this.provider;
    }


    /**
     * Generation of the RuleReference URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs; there are no object properties here to cascade
        // to.
        super.genURI();
    }
}
