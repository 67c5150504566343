package es.bellalia.citius.hmb.model;

/**
 * Extension of sort: a value defined by the domain ontology
 */

public class DomainDataObject extends Sort {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#DomainDataObject";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The identifier of the referenced domain object
     * Range: String
     */
    private String referenceId;

    /**
     * Default constructor
     */
    public DomainDataObject() {

    }


    /**
     * Constructor with ID
     */
    public DomainDataObject(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public DomainDataObject(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property referenceId
     */
    public void setReferenceId(String value) {

        this.referenceId = value;
    }

    /**
     * Gets the data property referenceId
     */
    public String getReferenceId() {

        return this.referenceId;
    }


    /**
     * Generation of the DomainDataObject URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
