package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Option extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Option";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The text of the option
     * Range: String
     */
    private String text;

    /**
     * Default constructor
     */
    public Option() {

    }


    /**
     * Constructor with ID
     */
    public Option(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Option(String id, boolean b) {

        super (id, false);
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
     * Generation of the Option URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
