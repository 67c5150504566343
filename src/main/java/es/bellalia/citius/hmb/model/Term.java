package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Term extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Term";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The term
     * Range: String
     */
    private String term;
    /**
     * The definition of the term
     * Range: String
     */
    private String definition;

    /**
     * Default constructor
     */
    public Term() {

    }


    /**
     * Constructor with ID
     */
    public Term(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Term(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property term
     */
    public void setTerm(String value) {

        this.term = value;
    }

    /**
     * Gets the data property term
     */
    public String getTerm() {

        return this.term;
    }


    /**
     * Sets the property definition
     */
    public void setDefinition(String value) {

        this.definition = value;
    }

    /**
     * Gets the data property definition
     */
    public String getDefinition() {

        return this.definition;
    }


    /**
     * Generation of the Term URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
