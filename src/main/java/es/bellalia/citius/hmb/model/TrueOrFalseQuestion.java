package es.bellalia.citius.hmb.model;

/**
 * Extension of question
 */

public class TrueOrFalseQuestion extends Question {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TrueOrFalseQuestion";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public TrueOrFalseQuestion() {

    }


    /**
     * Constructor with ID
     */
    public TrueOrFalseQuestion(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TrueOrFalseQuestion(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the TrueOrFalseQuestion URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
