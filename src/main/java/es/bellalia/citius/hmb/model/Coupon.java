package es.bellalia.citius.hmb.model;

/**
 * Extension of domaindataobject
 */

public class Coupon extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#Coupon";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public Coupon() {

    }


    /**
     * Constructor with ID
     */
    public Coupon(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Coupon(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the Coupon URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
