package es.bellalia.citius.hmb.model;

/**
 * Extension of question
 */

public class TextQuestion extends Question {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TextQuestion";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public TextQuestion() {

    }


    /**
     * Constructor with ID
     */
    public TextQuestion(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TextQuestion(String id, boolean b) {

        super (id, false);
    }


    /**
     * Generation of the TextQuestion URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();
    }
}
