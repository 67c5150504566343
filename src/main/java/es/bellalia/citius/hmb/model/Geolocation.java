package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Geolocation extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Geolocation";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The latitude in degrees
     * Range: Double
     */
    private Double latitude;
    /**
     * The longitude in degrees
     * Range: Double
     */
    private Double longitude;

    /**
     * Default constructor
     */
    public Geolocation() {

    }


    /**
     * Constructor with ID
     */
    public Geolocation(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Geolocation(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property latitude
     */
    public void setLatitude(Double value) {

        this.latitude = value;
    }

    /**
     * Gets the data property latitude
     */
    public Double getLatitude() {

        return this.latitude;
    }


    /**
     * Sets the property longitude
     */
    public void setLongitude(Double value) {

        this.longitude = value;
    }

    /**
     * Gets the data property longitude
     */
    public Double getLongitude() {

        return this.longitude;
    }


    /**
     * Generation of the Geolocation URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
