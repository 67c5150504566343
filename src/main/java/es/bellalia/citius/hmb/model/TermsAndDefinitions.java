package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of domaindataobject
 */

public class TermsAndDefinitions extends DomainDataObject {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#TermsAndDefinitions";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * List of terms with their definitions
     * Range: Term
     */
    private List<Term> terms = new ArrayList<Term>();

    /**
     * Default constructor
     */
    public TermsAndDefinitions() {

    }


    /**
     * Constructor with ID
     */
    public TermsAndDefinitions(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public TermsAndDefinitions(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the object property terms
     */
    public void setTerms(List<Term> value) {

        this.terms = value;
    }

    /**
     * Gets the object property terms
     */
    public List<Term> getTerms() {

        return this.terms;
    }


    public void addTerms(Term value) {

        this.terms.add(value);
    }


    public void removeTerms(Term value) {

        for (int i = 0; i < this.terms.size(); i++) {

            if (this.terms.get(i).getURI().equals(value.getURI())) {

                this.terms.remove(i);

                break;
            }
        }
    }


    /**
     * Generation of the TermsAndDefinitions URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        if (this.terms != null) {

            for (int i = 0;i < this.terms.size();i++) {
                this.terms.get(i).genURI();
            }
        }
    }
}
