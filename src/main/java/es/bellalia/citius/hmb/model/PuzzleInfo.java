package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class PuzzleInfo extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#PuzzleInfo";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifier of the image used
     * Range: String
     */
    private String image;
    /**
     * Number of pieces of the puzzle
     * Range: Integer
     */
    private Integer piecesNumber;
    /**
     * Text associated to the image
     * Range: String
     */
    private String text;

    /**
     * Default constructor
     */
    public PuzzleInfo() {

    }


    /**
     * Constructor with ID
     */
    public PuzzleInfo(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public PuzzleInfo(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property image
     */
    public void setImage(String value) {

        // Holds an identifier of the image, not the image data itself.
        this.image = value;
    }

    /**
     * Gets the data property image
     */
    public String getImage() {

        return this.image;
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
     * Sets the property piecesNumber
     */
    public void setPiecesNumber(Integer value) {

        // An Integer, so null means the piece count was never set; unboxing it into an int throws
        // NullPointerException.
        this.piecesNumber = value;
    }

    /**
     * Gets the data property piecesNumber
     */
    public Integer getPiecesNumber() {

        return this.piecesNumber;
    }

    /**
     * Generation of the PuzzleInfo URI and URI in range
     */
    @Override
    public void genURI() {

        // Only the parent's URI generation runs; there are no object properties here to cascade
        // to.
        super.genURI();
    }
}
