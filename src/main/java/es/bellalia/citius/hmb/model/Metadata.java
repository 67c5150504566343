package es.bellalia.citius.hmb.model;

/**
 * Extension of thing
 */

public class Metadata extends Thing {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Metadata";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the metadata entry
     * Range: String
     */
    private String name;
    /**
     * The value of the metadata entry
     * Range: String
     */
    private String metadataValue;

    /**
     * Default constructor
     */
    public Metadata() {

    }


    /**
     * Constructor with ID
     */
    public Metadata(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Metadata(String id, boolean b) {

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
     * Sets the property name
     */
    public void setWfontology_Name(String value) {

        // Alias of setName: both write the same name field.
        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getWfontology_Name() {

        return this.name;
    }


    /**
     * Sets the property metadataValue
     */
    public void setMetadataValue(String value) {

        this.metadataValue = value;
    }

    /**
     * Gets the data property metadataValue
     */
    public String getMetadataValue() {

        return this.metadataValue;
    }


    /**
     * Generation of the Metadata URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
