package es.bellalia.citius.hmb.model;

/**
 * Extension of operator
 */

public class SelvarioAlertOperator extends Operator {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#SelvarioAlertOperator";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public SelvarioAlertOperator() {

    }


    /**
     * Constructor with ID
     */
    public SelvarioAlertOperator(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public SelvarioAlertOperator(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the SelvarioAlertOperator URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
