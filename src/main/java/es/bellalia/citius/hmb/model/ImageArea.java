package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class ImageArea extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageArea";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The position of the area among the areas of the image
     * Range: Integer
     */
    private Integer index;
    /**
     * The text of the area
     * Range: String
     */
    private String text;
    /**
     * The x coordinate of the area
     * Range: Float
     */
    private Float minX;
    /**
     * The y coordinate of the area
     * Range: Float
     */
    private Float minY;

    /**
     * Default constructor
     */
    public ImageArea() {

    }


    /**
     * Constructor with ID
     */
    public ImageArea(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public ImageArea(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property index
     */
    public void setIndex(Integer value) {

        this.index = value;
    }

    /**
     * Gets the data property index
     */
    public Integer getIndex() {

        return this.index;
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
     * Sets the property minX
     */
    public void setMinX(float value) {

        this.minX = value;
    }

    /**
     * Gets the data property minX
     */
    public Float getMinX() {

        return this.minX;
    }


    /**
     * Sets the property minY
     */
    public void setMinY(float value) {

        this.minY = value;
    }

    /**
     * Gets the data property minY
     */
    public Float getMinY() {

        return this.minY;
    }


    /**
     * Generation of the ImageArea URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
