package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class Translation extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Translation";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The language code of the translation
     * Range: String
     */
    private String languageCode;

    /**
     * Default constructor
     */
    public Translation() {

    }


    /**
     * Constructor with ID
     */
    public Translation(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Translation(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property languageCode
     */
    public void setLanguageCode(String value) {

        this.languageCode = value;
    }

    /**
     * Gets the data property languageCode
     */
    public String getLanguageCode() {

        return this.languageCode;
    }


    /**
     * Generation of the Translation URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
