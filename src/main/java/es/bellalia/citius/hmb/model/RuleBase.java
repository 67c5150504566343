package es.bellalia.citius.hmb.model;

/**
 * Extension of rulereference
 */

public class RuleBase extends RuleReference {

    /** Ontology URI */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#RuleBase";

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID for the rule base where the rules are stored
     * Range: String
     */
    private String ruleBaseId;

    /**
     * Default constructor
     */
    public RuleBase() {

    }


    /**
     * Constructor with ID
     */
    public RuleBase(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public RuleBase(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property ruleBaseId
     */
    public void setRuleBaseId(String value) {

        // Only the ID of the store is kept, not the rules themselves.
        this.ruleBaseId = value;
    }

    /**
     * Gets the data property ruleBaseId
     */
    public String getRuleBaseId() {

        return this.ruleBaseId;
    }


    /**
     * Generation of the RuleBase URI and URI in range
     */
    @Override
    public void genURI() {

        // Inherits the provider from RuleReference; only the parent chain's URI generation runs.
        super.genURI();
    }
}
